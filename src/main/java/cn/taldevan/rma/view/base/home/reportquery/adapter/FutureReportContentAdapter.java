/*
 * Shows futures report rows as a fixed left column with currency and goods group names, plus a
 * horizontally scrollable nested list of each row's right-side values. A tap toggles that row's
 * selected flag and clears the flag on every other row, then rebinds everything through setDatas.
 * A selected row is highlighted and opens its action panel. Its account detail button starts
 * ReportCommonDetailsActivity with the tapped row and the stored transaction values. Each row's
 * scroller forwards touch events to the registered listener, and each bound holder is recorded and
 * scrolled to the public offestX once, on its first layout.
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
 * 报表查询 - 期货
 *
 * 主列表数据Adapter
 *
 */
public class FutureReportContentAdapter extends RecyclerView.Adapter<FutureReportContentAdapter.ItemViewHolder> {

    /**
     * Null until setDatas runs, in which case getItemCount returns 0. The rows are changed in
     * place when selection toggles.
     */
    private List<FutureDataReportData> datas;

    private Context context;
    private int index = -1;
    private int position = -1;

    private String listType;
    private String type;

    private OnContentScrollListener onContentScrollListener;
    private List<FutureReportContentAdapter.ItemViewHolder> mViewHolderList = new ArrayList<>();
    /**
     * Offset applied to each holder on its first layout; this class only reads it, so the owner
     * writes it directly.
     */
    public int offestX = 0;

    private String time;
    private String transaction;
    private String transactionUserid;

    private String tabtitle;

    private String timeType = "1";

    /**
     * type is compared with equals on each bind, so it must not be null. Only "6" changes the
     * account detail button's visibility.
     */
    public FutureReportContentAdapter(Context context,String type) {
        this.context = context;
        this.listType=listType;
        this.type=type;
    }
    public void setTime(String time) {
        this.time=time;
    }
    public void setTimeType(String timeType) {
        this.timeType=timeType;
    }
    public void setTransaction(String transaction) {
        this.transaction=transaction;
    }
    public void setTransactionUserid(String transactionUserid) {
        this.transactionUserid=transactionUserid;
    }
    public void setTabtitle(String tabtitle) {
        this.tabtitle=tabtitle;
    }

    public void setOnContentScrollListener(OnContentScrollListener onContentScrollListener){
        this.onContentScrollListener = onContentScrollListener;
    }

    /**
     * Stores the given list as-is and rebinds every row.
     */
    public void setDatas(List<FutureDataReportData> datas){
        this.datas = datas;
        notifyDataSetChanged();
    }

    /**
     * With flags [1,0,0], tapping 2 gives [0,0,1] and tapping 0 again gives [0,0,0]. At most one
     * row stays selected, and each list position keeps the same row object.
     */
    private void setOnItemClick(int position){
        List<FutureDataReportData> mFinanceReportDataLists= new ArrayList<>();
        for(int i=0;i<datas.size();i++){
            if(position==i) {
                FutureDataReportData mFinanceReportData = datas.get(i);
                if(mFinanceReportData.isOnClick()==0) {
                    mFinanceReportData.setOnClick(1);
                }else {
                    mFinanceReportData.setOnClick(0);
                }
                mFinanceReportDataLists.add(mFinanceReportData);
            }else {
                FutureDataReportData mFinanceReportData = datas.get(i);
                mFinanceReportData.setOnClick(0);
                mFinanceReportDataLists.add(mFinanceReportData);
            }
        }

        setDatas(mFinanceReportDataLists);
    }


    @Override
    public FutureReportContentAdapter.ItemViewHolder onCreateViewHolder(ViewGroup parent, final int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.exposure_report_layout_item_content, parent, false);
        // The fixed column as wide as FutureReportUI's autoSize(dp2px(135)) header over it.
        ((View) view.findViewById(R.id.tv_left_title).getParent().getParent()).getLayoutParams().width = DimensKt.autoSize(SizeUtils.dp2px(135f), 900);

        return new FutureReportContentAdapter.ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final FutureReportContentAdapter.ItemViewHolder holder, final int position) {
        index = position;
        final FutureDataReportData mFinanceReportData = datas.get(position);
        // The currency name and goods group name must both be non-null; an empty value shows "--".
        if(datas.get(position).getCurrencyname().isEmpty()){
            holder.tvLeftTitle.setText("--");
        }else {
            holder.tvLeftTitle.setText(datas.get(position).getCurrencyname());
        }
        if(datas.get(position).getGoodsgroupname().isEmpty()){
            holder.tv_left_bottom_title.setText("--");
        }else {
            holder.tv_left_bottom_title.setText(datas.get(position).getGoodsgroupname());
        }

        //默认的LinearLayoutManager  实现水平滑动列表
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        holder.rvItemRight.setLayoutManager(manager);
        holder.rvItemRight.setHasFixedSize(true);
        // Rebuilding the nested adapter on each bind keeps a recycled holder from showing its
        // previous row's cells.
        RightScrollAdapter adapter = new RightScrollAdapter(context);
        adapter.setDatas(datas.get(position).getRightData());
        holder.rvItemRight.setAdapter(adapter);

        // Holders are added once and never removed, so this list holds each holder bound so far.
        if(!mViewHolderList.contains(holder)){
            mViewHolderList.add(holder);
        }

        // Both branches set the colour and panel visibility, so a reused holder never keeps the
        // state of the row it showed before.
        holder.allView.setVisibility(View.GONE);
        if(mFinanceReportData.isOnClick()==1) {
            holder.roots_view.setBackgroundColor(context.getResources().getColor(R.color.rma_list_select_color));
            holder.allView.setVisibility(View.VISIBLE);
        }else {
            holder.roots_view.setBackgroundColor(context.getResources().getColor(R.color.white));
            holder.allView.setVisibility(View.GONE);
        }

        // The bind-time position stays valid because each tap rebinds all rows.
        holder.all_click_View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setOnItemClick(position);
            }
        });


        // Account detail is shown for type "6" only with the matching futures menu permission. For
        // other types its visibility stays as the layout sets it.
        if(type.equals("6")){
            if(GlobalDataCollection.Companion.getInstance().getThreeLevelMenu("client_report","client_report_futures","client_report_futures_account")){
                holder.future_details.setVisibility(View.VISIBLE);
            }else {
                holder.future_details.setVisibility(View.GONE);
            }

        }
        //账户明细
        holder.future_details.setOnClickListener(v -> {
            Intent intent = new Intent();
            // The "title" extra reads account detail.
            intent.putExtra("title", "账户明细");// 页面标题
            intent.putExtra("transaction", transaction);//交易商
            // Cycletype "0" sends the daily tag with reckondate. Other values send the week/month
            // tag with begindate and enddate joined as "A~B".
            if (mFinanceReportData.getCycletype().equals("0")) {
                intent.putExtra("tabtitle", "table_mobile_report_futures_daydetail");// 标签
                intent.putExtra("time", mFinanceReportData.getReckondate());//时间
            } else {
                intent.putExtra("tabtitle", "table_mobile_report_futures_weekmonthdetail");// 标签
                intent.putExtra("time", mFinanceReportData.getBegindate() + "~" + mFinanceReportData.getEnddate());//时间
            }
            // The tapped row travels under the FutureDataReportData key. The remaining five report
            // keys get new default objects, so all six keys are filled on each launch.
            intent.putExtra("FutureDataReportData", mFinanceReportData);
            intent.putExtra("AreaSpotplReportData", new ReportAreaSpotPLData());
            intent.putExtra("AreaStockReportData", new AreaStockReportData());
            intent.putExtra("AreaSumPLData", new AreaSumPLData());
            intent.putExtra("ExposureReportData", new ExposureReportData());//风险敞口
            intent.putExtra("transactionUserid", transactionUserid);
            intent.putExtra("FinanceReportData", new FinanceReportData());

            intent.setClass(context, ReportCommonDetailsActivity.class);
            ActivityUtils.startActivity(intent);
        });


        // Touch events reach the listener only if one is set; with none set they are dropped.
        holder.horItemScrollview.setEventListener(new CustomHorizontalScrollView.EventListener() {
            @Override
            public void onEvent(MotionEvent event) {
                if (onContentScrollListener != null) {
                    onContentScrollListener.onScroll(event);
                }
            }
        });

        //首次布局完成后滚动到当前的水平偏移位置
        holder.horItemScrollview.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // This fires once and then removes itself. The flag limits the jump to offestX to
                // the first layout for this holder.
                holder.horItemScrollview.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                if(!holder.isLayoutFinish()){
                    holder.horItemScrollview.scrollTo(offestX,0);
                    holder.setLayoutFinish(true);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return datas == null ? 0 : datas.size();
    }


    /**
     * Returns the live list of bound holders, not a copy.
     */
    public List<FutureReportContentAdapter.ItemViewHolder> getViewHolderCacheList(){
        return mViewHolderList;
    }

    public int getOffestX() {
        return offestX;
    }

    /**
     * Finds every child view once per inflated row and keeps the first-layout flag used when
     * scrolling to offestX.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        /**
         * Once set to true, this flag is not reset anywhere in this class.
         */
        private boolean isLayoutFinish;

        public boolean isLayoutFinish() {
            return isLayoutFinish;
        }

        public void setLayoutFinish(boolean layoutFinish) {
            isLayoutFinish = layoutFinish;
        }

        TextView midpoints_registration;
        TextView future_details;
        TextView settlement_of_registration;
        TextView payment_registration;
        TextView warehouse_register;
        TextView fanacel_register;
        ImageView load_more;
        TextView tvLeftTitle;
        RecyclerView rvItemRight;
        public CustomHorizontalScrollView horItemScrollview;
        TextView details;
        LinearLayout allView;
        TextView tv_left_bottom_title;
        LinearLayout all_click_View;
        TextView invoice_register;
        LinearLayout roots_view;

        public ItemViewHolder(View rootView) {
            super(rootView);
            this.midpoints_registration = rootView.findViewById(R.id.midpoints_registration);
            this.future_details = rootView.findViewById(R.id.future_details);
            this.settlement_of_registration = rootView.findViewById(R.id.settlement_of_registration);
            this.payment_registration= rootView.findViewById(R.id.payment_registration);
            this.warehouse_register= rootView.findViewById(R.id.warehouse_register);
            this.fanacel_register= rootView.findViewById(R.id.fanacel_register);
            this.load_more= rootView.findViewById(R.id.load_more);
            this.tvLeftTitle = rootView.findViewById(R.id.tv_left_title);
            this.rvItemRight = (RecyclerView) rootView.findViewById(R.id.rv_item_right);
            this.horItemScrollview = (CustomHorizontalScrollView) rootView.findViewById(R.id.hor_item_scrollview);
            this.allView=(LinearLayout)rootView.findViewById(R.id.all_view);
            this.tv_left_bottom_title=rootView.findViewById(R.id.tv_left_bottom_title);
            this.all_click_View=rootView.findViewById(R.id.all_click_View);
            this.invoice_register=rootView.findViewById(R.id.invoice_register);
            this.roots_view=rootView.findViewById(R.id.roots_view);
        }

    }

    /**
     * Called with each MotionEvent from any row's horizontal scroller.
     */
    public interface OnContentScrollListener {
        void onScroll(MotionEvent event);
    }

}
