/*
 * Shows funds report rows as a two-part list: a fixed left column with the currency name, and a
 * horizontally scrollable nested list built from each row's right-side data. Tapping a row toggles
 * that row's selected flag and clears the flag on every other row, then rebinds the whole list
 * through setDatas. A selected row is highlighted and shows an action panel. Its brand and
 * category buttons open ReportCommonDetailsActivity with the tapped row and the transaction values
 * stored by the setters, so those setters should run before the user taps. Touch events from each
 * row's horizontal scroller go to the registered OnContentScrollListener, and every bound holder
 * is recorded and scrolled to the public offestX on its first layout.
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
 * 报表查询 - 资金
 *
 * 主列表数据Adapter
 *
 */
public class FanacelReportContentAdapter extends RecyclerView.Adapter<FanacelReportContentAdapter.ItemViewHolder> {

    /**
     * Null until setDatas is called, in which case getItemCount reports 0. The row objects are not
     * replaced on a tap: setOnItemClick changes their onClick flags in place.
     */
    private List<FinanceReportData> datas;

    private Context context;
    private int index = -1;
    private int position = -1;

    private String listType;
    private String type;

    private OnContentScrollListener onContentScrollListener;
    private List<ItemViewHolder> mViewHolderList = new ArrayList<>();
    /**
     * Horizontal offset that each holder scrolls to on its first layout; it starts at 0 and
     * nothing in this class changes it afterwards, so the owner writes it directly.
     */
    public int offestX = 0;

    private String time;
    /**
     * Sent unchanged as the "transaction" extra from both detail buttons; it stays null unless
     * setTransaction runs first.
     */
    private String transaction;
    private String transactionUserid;

    private String tabtitle;

    private String timeType = "1";

    /**
     * type decides which action buttons onBindViewHolder shows, and it is compared with equals on
     * every bind, so it must not be null.
     */
    public FanacelReportContentAdapter(Context context,String type) {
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
     * Keeps the caller's list reference as given and rebinds every visible row, so selection
     * highlights and nested lists are rebuilt each time.
     */
    public void setDatas(List<FinanceReportData> datas){
        this.datas = datas;
        notifyDataSetChanged();
    }


    /**
     * Selection is exclusive and a second tap collapses the row: with flags [0,1,0], tapping 0
     * gives [1,0,0] and tapping 1 gives [0,0,0]. The new list holds the same row objects in the
     * same order.
     */
    private void setOnItemClick(int position){
        List<FinanceReportData> mFinanceReportDataLists= new ArrayList<>();
        for(int i=0;i<datas.size();i++){
            if(position==i) {
                FinanceReportData mFinanceReportData = datas.get(i);
                if(mFinanceReportData.isOnClick()==0) {
                    mFinanceReportData.setOnClick(1);
                }else {
                    mFinanceReportData.setOnClick(0);
                }
                mFinanceReportDataLists.add(mFinanceReportData);
            }else {
                FinanceReportData mFinanceReportData = datas.get(i);
                mFinanceReportData.setOnClick(0);
                mFinanceReportDataLists.add(mFinanceReportData);
            }
        }

        setDatas(mFinanceReportDataLists);
    }


    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, final int position) {
        // The same item layout serves every row; buttons this report does not use stay as the
        // layout defines them unless the type checks below change them.
        View view = LayoutInflater.from(context).inflate(R.layout.exposure_report_layout_item_content, parent, false);
        // The fixed column as wide as FinancialReportUI's autoSize(dp2px(135)) header over it.
        ((View) view.findViewById(R.id.tv_left_title).getParent().getParent()).getLayoutParams().width = DimensKt.autoSize(SizeUtils.dp2px(135f), 900);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ItemViewHolder holder, final int position) {
        index = position;
        final FinanceReportData mFinanceReportData = datas.get(position);
        // The currency name must be non-null; an empty name is shown as "--".
        if(datas.get(position).getCurrencyname().isEmpty()){
            holder.tvLeftTitle.setText("--");
        }else {
            holder.tvLeftTitle.setText(datas.get(position).getCurrencyname());
        }

        //默认的LinearLayoutManager  实现水平滑动列表
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        holder.rvItemRight.setLayoutManager(manager);
        holder.rvItemRight.setHasFixedSize(true);
        // A fresh adapter and layout manager on every bind make a reused holder show this row's
        // right-side data instead of the cells of its previous row.
        RightScrollAdapter adapter = new RightScrollAdapter(context);
        adapter.setDatas(datas.get(position).getRightData());
        holder.rvItemRight.setAdapter(adapter);

        // The contains check stops a rebound holder from being added twice. The list keeps each
        // holder that has been bound and never removes one.
        if(!mViewHolderList.contains(holder)){
            mViewHolderList.add(holder);
        }

        // Selected rows get the highlight colour and an open action panel. Others get white and a
        // hidden panel, which resets holders that last showed a selected row.
        holder.allView.setVisibility(View.GONE);
        if(mFinanceReportData.isOnClick()==1) {
            holder.roots_view.setBackgroundColor(context.getResources().getColor(R.color.rma_list_select_color));
            holder.allView.setVisibility(View.VISIBLE);
        }else {
            holder.roots_view.setBackgroundColor(context.getResources().getColor(R.color.white));
            holder.allView.setVisibility(View.GONE);
        }

        // The position is captured at bind time. Each tap rebinds all rows through setDatas, so
        // the captured positions are refreshed after every tap.
        holder.all_click_View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setOnItemClick(position);
            }
        });

        // Type "2" shows the four registration buttons without touching brand or category. Type
        // "1" shows brand and category detail only when the matching three-level menu permission
        // is granted. Any other type leaves every button as the layout sets it.
        if(type.equals("2")){
            holder.invoice_register.setVisibility(View.VISIBLE);
            holder.midpoints_registration.setVisibility(View.VISIBLE);
            holder.settlement_of_registration.setVisibility(View.VISIBLE);
            holder.payment_registration.setVisibility(View.VISIBLE);
        }else if(type.equals("1")){
            if(GlobalDataCollection.Companion.getInstance().getThreeLevelMenu("client_report","client_report_finance","client_report_finance_brand")){
                holder.warehouse_register.setVisibility(View.VISIBLE);
            }else {
                holder.warehouse_register.setVisibility(View.GONE);
            }
            if(GlobalDataCollection.Companion.getInstance().getThreeLevelMenu("client_report","client_report_finance","client_report_finance_wrstand")){
                holder.fanacel_register.setVisibility(View.VISIBLE);
            }else {
                holder.fanacel_register.setVisibility(View.GONE);
            }
        }

        //品牌明细
        holder.warehouse_register.setOnClickListener(v -> {
            // The "title" extra reads brand detail.
            Intent intent=new Intent();
            intent.putExtra("title", "品牌明细");// 页面标题
            intent.putExtra("transaction", transaction);// 交易商
            // Cycletype "0" selects the daily detail tag and sends the single reckondate. Any
            // other value selects the week/month tag and sends begindate and enddate joined by
            // "~", for example "A~B".
            if(mFinanceReportData.getCycletype().equals("0")){
                intent.putExtra("tabtitle", "table_mobile_report_fincial_brand_daydetail");// 标签
                intent.putExtra("time",mFinanceReportData.getReckondate());//时间

            }else {
                intent.putExtra("tabtitle", "table_mobile_report_fincial_brand_weekmonthdetail");// 标签
                intent.putExtra("time",mFinanceReportData.getBegindate()+"~"+mFinanceReportData.getEnddate());//时间

            }

            // All six report data keys are filled on each launch, using new default objects for
            // the other report kinds, while FinanceReportData carries the tapped row.
            intent.putExtra("FutureDataReportData", new FutureDataReportData());//期货数据
            intent.putExtra("AreaSpotplReportData", new ReportAreaSpotPLData());
            intent.putExtra("AreaStockReportData", new AreaStockReportData());
            intent.putExtra("AreaSumPLData", new AreaSumPLData());
            intent.putExtra("ExposureReportData", new ExposureReportData());//风险敞口

            intent.putExtra("transactionUserid", transactionUserid);
            intent.putExtra("FinanceReportData", mFinanceReportData);//当前行的资金数据

            intent.setClass(context, ReportCommonDetailsActivity.class);
            ActivityUtils.startActivity(intent);
        });

        //品类明细
        holder.fanacel_register.setOnClickListener(v -> {
            // The "title" extra reads category detail.
            Intent intent=new Intent();
            intent.putExtra("title", "品类明细");// 页面标题
            // This time extra is overwritten a few lines later, because both branches below put
            // the row's own date under the same "time" key.
            intent.putExtra("time", time);//时间
            intent.putExtra("transaction", transaction);// 交易商
            if(mFinanceReportData.getCycletype().equals("0")){
                intent.putExtra("tabtitle", "table_mobile_report_fincial_wrstandard_daydetail");// 标签
                intent.putExtra("time",mFinanceReportData.getReckondate());//时间
            }else {
                intent.putExtra("tabtitle", "table_mobile_report_fincial_wrstandard_weekmonthdetail");// 标签
                intent.putExtra("time",mFinanceReportData.getBegindate()+"~"+mFinanceReportData.getEnddate());//时间
            }
            intent.putExtra("FutureDataReportData", new FutureDataReportData());//期货数据
            intent.putExtra("AreaSpotplReportData", new ReportAreaSpotPLData());
            intent.putExtra("AreaStockReportData", new AreaStockReportData());
            intent.putExtra("AreaSumPLData", new AreaSumPLData());
            intent.putExtra("ExposureReportData", new ExposureReportData());//风险敞口
            intent.putExtra("transactionUserid", transactionUserid);
            intent.putExtra("FinanceReportData", mFinanceReportData);//当前行的资金数据

            intent.setClass(context, ReportCommonDetailsActivity.class);
            ActivityUtils.startActivity(intent);
        });

        holder.load_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // Raw touch events from this row's scroller are passed on to the content scroll listener.
        // When no listener is set, they are dropped.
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
                // The listener removes itself on the next layout, and the flag limits the
                // jump to offestX to the first one. The flag is not cleared on rebind, so a reused
                // holder does not jump again.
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
        // A null list counts as empty, so the list can be attached before any data arrives.
        return datas == null ? 0 : datas.size();
    }


    /**
     * Returns the adapter's own list rather than a copy, so callers see holders added later and
     * can act on every recorded row.
     */
    public List<ItemViewHolder> getViewHolderCacheList(){
        return mViewHolderList;
    }

    public int getOffestX() {
        return offestX;
    }

    /**
     * Looks up each child view once per inflated row and carries the first-layout flag used by
     * onBindViewHolder.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        /**
         * Starts false and, once set to true, is never cleared anywhere in this class.
         */
        private boolean isLayoutFinish;

        public boolean isLayoutFinish() {
            return isLayoutFinish;
        }

        public void setLayoutFinish(boolean layoutFinish) {
            isLayoutFinish = layoutFinish;
        }

        TextView midpoints_registration;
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
     * Receives every MotionEvent from any row's horizontal scroller.
     */
    public interface OnContentScrollListener {
        void onScroll(MotionEvent event);
    }

}
