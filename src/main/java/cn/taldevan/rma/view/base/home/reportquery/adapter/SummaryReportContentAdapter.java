/*
 * Shows summary profit-and-loss rows, one row per AreaSumPLData, using the same item layout as the
 * other report lists. Each row has a fixed left column showing the currency name and a
 * horizontally scrolling right part filled by a new RightScrollAdapter each time it is bound.
 * Tapping a row flips the selected flag in its data object, clears it on all other rows and
 * rebinds the list, so selection lives in the data. The caller keeps rows aligned by setting
 * offestX, reading the cached holders and receiving each row's touch events through
 * OnContentScrollListener. For type "5", a detail button opens ReportCommonDetailsActivity
 * carrying the tapped row.
 */
package cn.taldevan.rma.view.base.home.reportquery.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.taldevan.rma.R;
import cn.taldevan.rma.global.GlobalDataCollection;
import cn.taldevan.rma.global.data.ReportAreaSpotPLData;
import cn.taldevan.rma.global.data.AreaStockReportData;
import cn.taldevan.rma.global.data.AreaSumPLData;
import cn.taldevan.rma.global.data.ExposureReportData;
import cn.taldevan.rma.global.data.FinanceReportData;
import cn.taldevan.rma.global.data.FutureDataReportData;
import cn.taldevan.rma.view.autoWidget.CustomHorizontalScrollView;
import cn.taldevan.rma.view.autoWidget.DimensKt;
import cn.taldevan.rma.view.base.home.reportquery.reportdetail.ReportCommonDetailsActivity;
import cn.taldevan.rma.view.base.procurement.RightScrollAdapter;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SizeUtils;

import java.util.ArrayList;
import java.util.List;

public class SummaryReportContentAdapter extends RecyclerView.Adapter<SummaryReportContentAdapter.ItemViewHolder> {
    /**
     * Null until setDatas is first called, which makes getItemCount return 0 rows.
     */
    private List<AreaSumPLData> datas; // 数据源
    private int index = -1;
    private int position = -1;
    /**
     * Each holder joins this list on its first bind and stays there, even after it scrolls off
     * screen.
     */
    private List<ItemViewHolder> mViewHolderList = new ArrayList<>(); // ViewHolder缓存集合，用来缓存页面上所有的ViewHolder
    /**
     * Set by the caller and applied only once per holder, in its first global layout, through
     * scrollTo(offestX, 0).
     */
    public int offestX = 0;
    private String timeType = "1";
    private Context context;
    private String listType;
    private String type;

    /**
     * type is compared with "1", "2" and "5" on every bind, so it must not be null. Other values
     * change no button.
     */
    public SummaryReportContentAdapter(Context ctx, String type) {
        this.context = ctx;
        this.listType = listType;
        this.type = type;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setTimeType(String timeType) {
        this.timeType = timeType;
    }

    /**
     * Like transactionUserid, this is read when the detail button is tapped, so a later call still
     * reaches the detail screen.
     */
    public void setTransaction(String transaction) {
        this.transaction = transaction;
    }

    public void setTransactionUserid(String transactionUserid) {
        this.transactionUserid = transactionUserid;
    }

    public void setTabtitle(String tabtitle) {
        this.tabtitle = tabtitle;
    }

    private String time, transaction, transactionUserid, tabtitle;

    /**
     * Called once for each touch event from any row's scroll view. The event carries no row
     * position.
     */
    public interface OnContentScrollListener {
        void onScroll(MotionEvent event);
    }

    private OnContentScrollListener onContentScrollListener;

    public void setOnContentScrollListener(OnContentScrollListener onContentScrollListener) {
        this.onContentScrollListener = onContentScrollListener;
    }

    /**
     * Keeps the caller's list itself, then rebinds every visible row.
     */
    public void setDatas(List<AreaSumPLData> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    /**
     * Example with rows A, B and C, where B is selected: tapping B clears all three, and tapping C
     * clears B and selects C. A second tap on the selected row therefore deselects it.
     */
    private void setOnItemClick(int index) {
        List<AreaSumPLData> tempData = new ArrayList<>();
        for (int i = 0; i < datas.size(); i++) {
            if (index == i) {
                AreaSumPLData areaSpotplReportData = datas.get(i);
                if (areaSpotplReportData.isOnClick() == 0) {
                    areaSpotplReportData.setOnClick(1);
                } else {
                    areaSpotplReportData.setOnClick(0);
                }
                tempData.add(areaSpotplReportData);
            } else {
                AreaSumPLData areaSpotplReportData = datas.get(i);
                areaSpotplReportData.setOnClick(0);
                tempData.add(areaSpotplReportData);
            }
        }
        // Rebinding through setDatas repaints both the newly selected row and the row that lost
        // its selection.
        setDatas(tempData);
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int layoutRes = R.layout.exposure_report_layout_item_content;
        View itemView = LayoutInflater.from(context).inflate(layoutRes, parent, false);
        // The fixed column as wide as SpotEarningReportUI's autoSize(dp2px(135)) header over it.
        ((View) itemView.findViewById(R.id.tv_left_title).getParent().getParent()).getLayoutParams().width = DimensKt.autoSize(SizeUtils.dp2px(135f), 900);
        return new ItemViewHolder(itemView);

    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int pos) {//pos 索引值

        // Safe to capture, because every selection change rebinds rows and captures their new
        // positions.
        final int i = pos;
        index = pos;
        final AreaSumPLData areaSumPLData = datas.get(pos);
        holder.tvLeftTitle.setText(datas.get(pos).getCurrencyname());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        holder.rvItemRight.setLayoutManager(linearLayoutManager);
        holder.rvItemRight.setHasFixedSize(true); // 如果是已知的RecyclerView内部itemView的大小不会发生变化的时候，可以设置这个属性为true，提高效率

        // The row's getRightData list becomes the horizontal cells.
        RightScrollAdapter mAdapter = new RightScrollAdapter(context);
        mAdapter.setDatas(datas.get(pos).getRightData());
        holder.rvItemRight.setAdapter(mAdapter);
        // Without this check, each rebind of a holder would add a duplicate to the cache.
        if (!mViewHolderList.contains(holder)) {
            mViewHolderList.add(holder);
        }
        // Reset on every bind, because a reused holder may still show the state of its previous
        // row.
        holder.allView.setVisibility(View.GONE);
        if (areaSumPLData.isOnClick() == 1) {
            holder.roots_view.setBackgroundColor(context.getResources().getColor(R.color.rma_list_select_color));
            holder.allView.setVisibility(View.VISIBLE);

        } else {
            holder.roots_view.setBackgroundColor(context.getResources().getColor(R.color.white));
            holder.allView.setVisibility(View.GONE);
        }
        holder.all_click_View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View curView) {
                setOnItemClick(i);
            }
        });
        // Buttons for types "1" and "2" are only made visible, never hidden, so the whole list
        // shares one button set.
        if (type.equals("2")) {
            holder.invoice_register.setVisibility(View.VISIBLE);
            holder.midpoints_registration.setVisibility(View.VISIBLE);
            holder.settlement_of_registration.setVisibility(View.VISIBLE);
            holder.payment_registration.setVisibility(View.VISIBLE);
        } else if (type.equals("1")) {
            holder.warehouse_register.setVisibility(View.VISIBLE);
        } else if (type.equals("5")) {
            // The detail button needs both the menu lookup to return true and a cycletype other
            // than "0". Example: a row with cycletype "0" keeps the button hidden even when the
            // lookup allows it.
            Boolean result = GlobalDataCollection.Companion.getInstance().getThreeLevelMenu("client_report", "client_report_sumprofit","client_report_sumprofit_detail");
            if (result) {
                if (areaSumPLData.getCycletype().equals("0")) {
                    holder.summary_details.setVisibility(View.GONE);
                }
                else
                {
                    holder.summary_details.setVisibility(View.VISIBLE);
                }
            } else {
                holder.summary_details.setVisibility(View.GONE);
            }

        }
        // areaSumPLData is the row captured at bind time. time, transaction and transactionUserid
        // are read from the adapter when tapped.
        holder.summary_details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent details = new Intent();
                details.putExtra("title", "损益明细");
                details.putExtra("time", time);
                details.putExtra("transaction", transaction);
                // A cycletype of "0" sends reckondate as the time. Otherwise the time is the range
                // "B~E" built from begindate B and enddate E, which replaces the "time" extra put
                // above.
                if (areaSumPLData.getCycletype().equals("0")) {
                    details.putExtra("tabtitle", "table_mobile_report_sumprofit_daydetail");
                    details.putExtra("time", areaSumPLData.getReckondate());
                }
                else{
                    details.putExtra("tabtitle", "table_mobile_report_sumprofit_weekmonthdetail");
                    details.putExtra("time",areaSumPLData.getBegindate() + "~"+ areaSumPLData.getEnddate());
                }
                details.putExtra("FutureDataReportData", new FutureDataReportData());
                details.putExtra("AreaStockReportData", new AreaStockReportData());
                // Only the AreaSumPLData extra carries this row. The other five report extras,
                // including AreaSpotplReportData, are new empty instances, so all six keys are
                // always present.
                details.putExtra("AreaSumPLData", areaSumPLData);
                details.putExtra("AreaSpotplReportData", new ReportAreaSpotPLData());
                details.putExtra("ExposureReportData", new ExposureReportData());
                details.putExtra("transactionUserid", transactionUserid);
                details.putExtra("FinanceReportData", new FinanceReportData());
                details.setClass(context, ReportCommonDetailsActivity.class);
                ActivityUtils.startActivity(details);
            }
        });
        holder.load_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // Forwards each raw touch event, so the caller can scroll the other rows to match.
        holder.horItemScrollview.setEventListener(new CustomHorizontalScrollView.EventListener() {

            @Override
            public void onEvent(MotionEvent event) {//当右侧内容滑动时，回调调用者。调用者可以同步左侧滑动
                if (onContentScrollListener != null) {
                    onContentScrollListener.onScroll(event);
                }
            }
        });

        holder.horItemScrollview.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {//滚动视图的布局监听
            @Override
            public void onGlobalLayout() {
                // Removing the listener first means the scrollTo below cannot trigger it again. A
                // new listener is still added on every bind.
                holder.horItemScrollview.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // Because the flag is never reset, a holder scrolls to offestX only on its first
                // layout.
                if (!holder.isLayoutFinish()) {
                    //首次布局完成后，滚动到当前记录的横向偏移位置
                    holder.horItemScrollview.scrollTo(offestX, 0);
                    holder.setLayoutFinish(true);
                }
            }
        });
    }

    /**
     * 返回数据项数量
     */
    @Override
    public int getItemCount() {
        // Returns 0 rows before the first setDatas call.
        return datas == null ? 0 : datas.size();
    }

    /**
     * The live list, which the caller iterates to scroll every cached row together.
     */
    public List<ItemViewHolder> getViewHolderCacheList() {
        return mViewHolderList;
    }

    public int getOffestX() {
        return offestX;
    }

    /**
     * Looks up each child view once, at creation; bind only changes content and visibility.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView midpoints_registration, settlement_of_registration, payment_registration, invoice_register, warehouse_register, details, summary_details;
        TextView tvLeftTitle, tv_left_bottom_title;
        ImageView load_more;
        RecyclerView rvItemRight;
        public CustomHorizontalScrollView horItemScrollview;
        /**
         * Starts false and is set true after the first layout scroll.
         */
        private boolean isLayoutFinish; // 标记布局是否已经完成
        LinearLayout allView, all_click_View, roots_view;

        public boolean isLayoutFinish() {
            return isLayoutFinish;
        }

        public void setLayoutFinish(boolean layoutFinish) {
            isLayoutFinish = layoutFinish;
        }

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            midpoints_registration = itemView.findViewById(R.id.midpoints_registration);
            settlement_of_registration = itemView.findViewById(R.id.settlement_of_registration);
            payment_registration = itemView.findViewById(R.id.payment_registration);
            warehouse_register = itemView.findViewById(R.id.warehouse_register);
            load_more = itemView.findViewById(R.id.load_more);
            tvLeftTitle = itemView.findViewById(R.id.tv_left_title);
            summary_details = itemView.findViewById(R.id.summary_details);
            rvItemRight = itemView.findViewById(R.id.rv_item_right);
            horItemScrollview = itemView.findViewById(R.id.hor_item_scrollview);
            allView = itemView.findViewById(R.id.all_view);
            tv_left_bottom_title = itemView.findViewById(R.id.tv_left_bottom_title);
            all_click_View = itemView.findViewById(R.id.all_click_View);
            invoice_register = itemView.findViewById(R.id.invoice_register);
            roots_view = itemView.findViewById(R.id.roots_view);
        }
    }
}
