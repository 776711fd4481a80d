/*
 * Shows exposure report rows in a RecyclerView. Each row has a fixed left title column and a
 * horizontally scrolling right part, filled by a nested RightScrollAdapter. Tapping a row toggles
 * its selected flag, which highlights the row and shows a panel of detail entries; each entry
 * opens ReportCommonDetailsActivity with extras built from the row and from the adapter's
 * transaction fields. Which entries are shown depends on type and on menu permissions from
 * GlobalDataCollection. Horizontal scrolling is coordinated through one OnContentScrollListener
 * that gets every row's touch events, the list of bound holders, and offestX, the offset a newly
 * laid-out row jumps to.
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

/**
 * 风险敞口报表
 */
public class ExposureReportContentAdapter extends RecyclerView.Adapter<ExposureReportContentAdapter.ItemViewHolder> {


    /**
     * Rows to display; null until setDatas is called, and getItemCount counts null as zero rows.
     * Binding and click toggling both index straight into this list.
     */
    private List<ExposureReportData> datas;

    private String time;
    /**
     * Read by the click handlers when a tap happens, not when the row is bound, so a later
     * setTransaction changes every detail screen opened afterwards.
     */
    private String transaction;
    private String transactionUserid;
    private String tabtitle;
    private String type;
    /**
     * Used to inflate rows, resolve colors, build the nested layout managers and target the detail
     * Intents.
     */
    private Context context;
    private int index = -1;
    private int position = -1;
    private String listType;
    /**
     * May stay null; row touch events are then dropped.
     */
    private OnContentScrollListener onContentScrollListener;

    /**
     * Every holder that has gone through onBindViewHolder, each stored once, so the caller can
     * reach all live rows through getViewHolderCacheList.
     */
    private List<ItemViewHolder> mViewHolderList = new ArrayList<>();
    /**
     * Horizontal offset, written by the caller, that a row scrolls to on its first layout so it
     * lines up with rows already on screen.
     */
    public int offestX = 0;
    private String timeType = "1";

    /**
     * type selects the detail entries: "2" shows four entries, each gated by a permission, and "1"
     * shows the warehouse entry.
     */
    public ExposureReportContentAdapter(Context context, String type) {
        this.context = context;
        listType = listType;
        this.type = type;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setTimeType(String s) {
        timeType = s;
    }
    public void setTransaction(String transaction) {
        this.transaction = transaction;
    }

    public void setTransactionUserid(String transactionUserid) {
        this.transactionUserid = transactionUserid;
    }

    public void setTabtitle(String tabtitle) {
        this.tabtitle = tabtitle;
    }

    public void setOnContentScrollListener(OnContentScrollListener onContentScrollListener) {
        this.onContentScrollListener = onContentScrollListener;
    }

    /**
     * Keeps the given list reference and rebinds every row through notifyDataSetChanged.
     */
    public void setDatas(List<ExposureReportData> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    /**
     * Single-selection toggle: the tapped row flips between 0 and 1 and every other row is forced
     * to 0. For example, with A=1 and B=0, tapping B gives A=0 and B=1, and tapping B again gives
     * both 0. The same row objects are changed in place and collected into a new list, which
     * setDatas then installs.
     */
    private void setOnItemClick(int position) {
        List<ExposureReportData> exposureReportDataList = new ArrayList<>();
        for (int i = 0; i < datas.size(); i++) {
            if (position == i) {
                ExposureReportData data = datas.get(i);
                if (data.isOnClick() == 0) {
                    data.setOnClick(1);
                } else {
                    data.setOnClick(0);
                }
                exposureReportDataList.add(data);
            } else {
                ExposureReportData data = datas.get(i);
                data.setOnClick(0);
                exposureReportDataList.add(data);
            }
        }
        setDatas(exposureReportDataList);
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false, so the row gets layout params from the RecyclerView without being
        // added to it here; the RecyclerView attaches it later.
        View view = LayoutInflater.from(context).inflate(R.layout.exposure_report_layout_item_content, parent, false);
        // The fixed column as wide as ExposureReportUI's autoSize(dp2px(135)) header over it.
        ((View) view.findViewById(R.id.tv_left_title).getParent().getParent()).getLayoutParams().width = DimensKt.autoSize(SizeUtils.dp2px(135f), 900);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        index = position;
        // Captured by the click lambdas below, so each entry acts on the row that was bound to
        // this holder at bind time.
        ExposureReportData exposureReportData = datas.get(position);
        holder.tvLeftTitle.setText(datas.get(position).getMiddlegoodsname());
        // Every bind builds a fresh horizontal layout manager and RightScrollAdapter for the row's
        // right-hand cells. setHasFixedSize tells the RecyclerView that adapter changes do not
        // alter its own size.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        holder.rvItemRight.setLayoutManager(layoutManager);
        holder.rvItemRight.setHasFixedSize(true);
        RightScrollAdapter adapter = new RightScrollAdapter(context);
        adapter.setDatas(datas.get(position).getRightData());
        holder.rvItemRight.setAdapter(adapter);
        // RecyclerView hands recycled holders back here, and the contains check keeps the list
        // free of duplicates.
        if (!mViewHolderList.contains(holder)) {
            mViewHolderList.add(holder);
        }
        // Reset first so a recycled holder never keeps the panel of the row it showed before. Then
        // a flag of 1 gives the highlight color with the panel visible, and any other value gives
        // white with the panel hidden.
        holder.allView.setVisibility(View.GONE);
        if (exposureReportData.isOnClick() == 1) {
            holder.roots_view.setBackgroundColor(context.getResources().getColor(R.color.rma_list_select_color));
            holder.allView.setVisibility(View.VISIBLE);
        } else {
            holder.allView.setVisibility(View.GONE);
            holder.roots_view.setBackgroundColor(context.getResources().getColor(R.color.white));
        }
        // Captures the bind-time position. This is safe to reuse because each toggle calls
        // notifyDataSetChanged, which rebinds every row with a current position.
        holder.all_click_View.setOnClickListener(view -> {
            setOnItemClick(position);
        });

        // 按菜单权限显示各明细入口
        if (type.equals("2")) {
            // Each of the four entries is shown only when getThreeLevelMenu returns true for its
            // client_report / client_report_exposure / item key path, and is hidden otherwise.
            if (GlobalDataCollection.Companion.getInstance().getThreeLevelMenu("client_report", "client_report_exposure", "client_report_exposure_parmateradjust")) {
                holder.midpoints_registration.setVisibility(View.VISIBLE);
            } else {
                holder.midpoints_registration.setVisibility(View.GONE);
            }
            if (GlobalDataCollection.Companion.getInstance().getThreeLevelMenu("client_report", "client_report_exposure", "client_report_exposure_futures")) {

                holder.settlement_of_registration.setVisibility(View.VISIBLE);
            } else {
                holder.settlement_of_registration.setVisibility(View.GONE);
            }
            if (GlobalDataCollection.Companion.getInstance().getThreeLevelMenu("client_report", "client_report_exposure", "client_report_exposure_hedgeplan")) {
                holder.payment_registration.setVisibility(View.VISIBLE);
            } else {
                holder.payment_registration.setVisibility(View.GONE);
            }
            if (GlobalDataCollection.Companion.getInstance().getThreeLevelMenu("client_report", "client_report_exposure", "client_report_exposure_spotcontract")) {
                holder.invoice_register.setVisibility(View.VISIBLE);
            } else {
                holder.invoice_register.setVisibility(View.GONE);
            }
        } else if (type.equals("1")) {
            // Only the warehouse entry's visibility is set on this branch; the other four keep
            // whatever visibility the layout or an earlier bind gave them.
            holder.warehouse_register.setVisibility(View.VISIBLE);
        }


        holder.warehouse_register.setOnClickListener(v -> {
        });
        // Spot-contract change detail. A cycletype of "0" picks the daily tab and sends reckondate
        // as the time. Any other value picks the week/month tab and sends begindate and enddate
        // joined by "~". getCycletype must not return null here.
        holder.invoice_register.setOnClickListener(v -> {
            Intent intent = new Intent();
            intent.putExtra("title", "现货合同变动量明细");
            intent.putExtra("transaction", transaction);
            if (exposureReportData.getCycletype().equals("0")) {
                intent.putExtra("tabtitle", "table_mobile_report_expose_spotcontract_day");
                intent.putExtra("time", exposureReportData.getReckondate());
            } else {
                intent.putExtra("tabtitle", "table_mobile_report_expose_spotcontract_weekmonth");
                intent.putExtra("time", exposureReportData.getBegindate() + "~" + exposureReportData.getEnddate());
            }
            // Each detail Intent carries the same set of keys: new empty objects for the other
            // report types, plus this row under ExposureReportData.
            intent.putExtra("FutureDataReportData", new FutureDataReportData());
            intent.putExtra("AreaStockReportData", new AreaStockReportData());
            intent.putExtra("AreaSumPLData", new AreaSumPLData());
            intent.putExtra("AreaSpotplReportData", new ReportAreaSpotPLData());
            intent.putExtra("ExposureReportData", exposureReportData);
            intent.putExtra("transactionUserid", transactionUserid);
            intent.putExtra("FinanceReportData", new FinanceReportData());
            intent.setClass(context, ReportCommonDetailsActivity.class);
            ActivityUtils.startActivity(intent);
        });
        // Parameter-adjustment detail, built like the spot-contract entry but with the adjust tab
        // keys.
        holder.midpoints_registration.setOnClickListener(v -> {
            Intent intent = new Intent();
            intent.putExtra("title", "参数调整明细");
            intent.putExtra("transaction", transaction);
            if (exposureReportData.getCycletype().equals("0")) {
                intent.putExtra("tabtitle", "table_mobile_report_expose_adjust_day");
                intent.putExtra("time", exposureReportData.getReckondate());
            } else {
                intent.putExtra("tabtitle", "table_mobile_report_expose_adjust_weekmonth");
                intent.putExtra("time", exposureReportData.getBegindate() + "~" + exposureReportData.getEnddate());
            }
            intent.putExtra("FutureDataReportData", new FutureDataReportData());
            intent.putExtra("AreaStockReportData", new AreaStockReportData());
            intent.putExtra("AreaSumPLData", new AreaSumPLData());
            intent.putExtra("AreaSpotplReportData", new ReportAreaSpotPLData());
            intent.putExtra("ExposureReportData", exposureReportData);
            intent.putExtra("transactionUserid", transactionUserid);
            intent.putExtra("FinanceReportData", new FinanceReportData());
            intent.setClass(context, ReportCommonDetailsActivity.class);
            ActivityUtils.startActivity(intent);
        });
        // Futures change detail, built the same way with the futures tab keys.
        holder.settlement_of_registration.setOnClickListener(v -> {
            Intent intent = new Intent();
            intent.putExtra("title", "期货变动量明细");
            intent.putExtra("transaction", transaction);
            if (exposureReportData.getCycletype().equals("0")) {
                intent.putExtra("tabtitle", "table_mobile_report_expose_futures_day");
                intent.putExtra("time", exposureReportData.getReckondate());
            } else {
                intent.putExtra("tabtitle", "table_mobile_report_expose_futures_weekmonth");
                intent.putExtra("time", exposureReportData.getBegindate() + "~" + exposureReportData.getEnddate());
            }
            intent.putExtra("FutureDataReportData", new FutureDataReportData());
            intent.putExtra("AreaStockReportData", new AreaStockReportData());
            intent.putExtra("AreaSumPLData", new AreaSumPLData());
            intent.putExtra("AreaSpotplReportData", new ReportAreaSpotPLData());
            intent.putExtra("ExposureReportData", exposureReportData);
            intent.putExtra("transactionUserid", transactionUserid);
            intent.putExtra("FinanceReportData", new FinanceReportData());
            intent.setClass(context, ReportCommonDetailsActivity.class);
            ActivityUtils.startActivity(intent);
        });
        // Hedge-plan change detail, built the same way with the hedgeplan tab keys.
        holder.payment_registration.setOnClickListener(v -> {
            Intent intent = new Intent();
            intent.putExtra("title", "套保计划变动量明细");
            intent.putExtra("transaction", transaction);
            if (exposureReportData.getCycletype().equals("0")) {
                intent.putExtra("tabtitle", "table_mobile_report_expose_hedgeplan_day");
                intent.putExtra("time", exposureReportData.getReckondate());
            } else {
                intent.putExtra("tabtitle", "table_mobile_report_expose_hedgeplan_weekmonth");
                intent.putExtra("time", exposureReportData.getBegindate() + "~" + exposureReportData.getEnddate());
            }
            intent.putExtra("FutureDataReportData", new FutureDataReportData());
            intent.putExtra("AreaStockReportData", new AreaStockReportData());
            intent.putExtra("AreaSumPLData", new AreaSumPLData());
            intent.putExtra("AreaSpotplReportData", new ReportAreaSpotPLData());
            intent.putExtra("ExposureReportData", exposureReportData);
            intent.putExtra("transactionUserid", transactionUserid);
            intent.putExtra("FinanceReportData", new FinanceReportData());
            intent.setClass(context, ReportCommonDetailsActivity.class);
            ActivityUtils.startActivity(intent);
        });
        holder.load_more.setOnClickListener(v -> {
        });

        // Raw touch events from each row's scroll view go to the single listener, which lets the
        // caller treat all rows as one scrolling surface.
        holder.horItemScrollview.setEventListener(new CustomHorizontalScrollView.EventListener() {
            @Override
            public void onEvent(MotionEvent ev) {
                if (onContentScrollListener != null) {
                    onContentScrollListener.onScroll(ev);
                }
            }
        });

        // 首次布局完成后同步到当前横向偏移
        holder.horItemScrollview.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The flag starts false and is only ever set to true, so a holder jumps to offestX
                // only on its first global layout, not again after being recycled.
                if (!holder.isLayoutFinish()) {
                    holder.horItemScrollview.scrollTo(offestX, 0);
                    holder.setLayoutFinish(true);
                }
                // Removing the listener after its first callback stops it from running on every
                // later layout pass. Each bind registers a new one, which runs once.
                holder.horItemScrollview.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });


    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }


    /**
     * Caches the row's views once per holder so binding avoids repeated findViewById calls.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView midpoints_registration;
        TextView settlement_of_registration;
        TextView payment_registration;
        TextView warehouse_register;
        TextView invoice_register;
        ImageView load_more;
        TextView tvLeftTitle;
        RecyclerView rvItemRight;
        public CustomHorizontalScrollView horItemScrollview;
        LinearLayout allView;
        TextView tv_left_bottom_title;
        LinearLayout all_click_View;
        TextView details;
        LinearLayout roots_view;

        /**
         * Marks that this holder's scroll view has already been moved to offestX after its first
         * layout.
         */
        private boolean isLayoutFinish;

        public boolean isLayoutFinish() {
            return isLayoutFinish;
        }

        public void setLayoutFinish(boolean layoutFinish) {
            isLayoutFinish = layoutFinish;
        }

        public ItemViewHolder(View itemView) {
            super(itemView);
            midpoints_registration = itemView.findViewById(R.id.midpoints_registration);
            settlement_of_registration = itemView.findViewById(R.id.settlement_of_registration);
            payment_registration = itemView.findViewById(R.id.payment_registration);
            warehouse_register = itemView.findViewById(R.id.warehouse_register);
            load_more = itemView.findViewById(R.id.load_more);
            tvLeftTitle = itemView.findViewById(R.id.tv_left_title);
            rvItemRight = itemView.findViewById(R.id.rv_item_right);
            horItemScrollview = itemView.findViewById(R.id.hor_item_scrollview);
            allView = itemView.findViewById(R.id.all_view);
            tv_left_bottom_title = itemView.findViewById(R.id.tv_left_bottom_title);
            all_click_View = itemView.findViewById(R.id.all_click_View);
            invoice_register = itemView.findViewById(R.id.invoice_register);
            roots_view = itemView.findViewById(R.id.roots_view);
        }
    }

    /**
     * Returns the live list rather than a copy, so the caller sees holders added by later binds.
     */
    public List<ItemViewHolder> getViewHolderCacheList() {
        return mViewHolderList;
    }

    public int getOffestX() {
        return offestX;
    }

    /**
     * Gets each MotionEvent from any row's CustomHorizontalScrollView, in the order the rows
     * report them.
     */
    public interface OnContentScrollListener {
        void onScroll(MotionEvent event);
    }

}
