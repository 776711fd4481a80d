/*
 * Binds AreaStockReportData rows into list items, each with a fixed left column of two labels, a
 * horizontally scrolling inner list of right-side cells, and an expandable strip of detail
 * buttons. pageType chooses which fields fill the labels and which buttons are shown, based on
 * three-level menu permission lookups. Tapping the fixed column toggles that row's onClick flag,
 * clears it on every other row and rebinds the whole list, so at most one row is expanded. Each
 * detail button starts ReportCommonDetailsActivity with the row and a detail tab key. Bound
 * holders are collected, and offestX sets each new row's first horizontal scroll position, so a
 * caller can keep all rows scrolled together.
 */
package cn.taldevan.rma.view.base.home.reportquery;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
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

import java.util.ArrayList;
import java.util.List;

public class InventoryRecordAdapter extends RecyclerView.Adapter<InventoryRecordAdapter.ItemViewHolder> {
    /**
     * Null until setDatas is called, and getItemCount then reports 0; setOnItemClick changes the
     * onClick flag of these same row objects in place.
     */
    private List<AreaStockReportData> datas;
    private Context context;
    /**
     * Sent as the "time" extra, but every detail click then overwrites that extra with the row's
     * own date or date range.
     */
    private String time;
    private String transaction;
    private String transactionUserid;
    private String tabtitle;
    /**
     * 1 labels rows by goods name over standard name and checks the warehouse and brand buttons; 2
     * labels by warehouse code over goods name; any value other than 1 checks only the stock
     * detail button.
     */
    private int pageType;
    /**
     * Holds the position of the most recent bind.
     */
    private int index = -1;
    private InventoryRecordAdapter.OnContentScrollListener onContentScrollListener;
    /**
     * Holders are only added here, never removed, so the list keeps every holder this adapter has
     * bound, including recycled ones.
     */
    private List<InventoryRecordAdapter.ItemViewHolder> mViewHolderList = new ArrayList<>(); // 用于缓存所有的ItemViewHolder
    /**
     * Read when a holder is first laid out, so a row entering the screen starts at the shared
     * horizontal offset.
     */
    public int offestX = 0;  // 用于偏移量同步
    private int position = -1;
    private String timeType = "1"; // 时间类型

    public void setTime(String time) {
        this.time = time;
    }

    public void setTimeType(String timeType) {
        this.timeType = timeType;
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

    public InventoryRecordAdapter(Context mContext, int pageType) {
        this.context = mContext;
        this.pageType = pageType;
    }

    public void setOnContentScrollListener(InventoryRecordAdapter.OnContentScrollListener onContentScrollListener) {
        this.onContentScrollListener = onContentScrollListener;
    }

    /**
     * Keeps the given list reference and redraws every row, so each visible holder is bound again
     * and gets a fresh layout listener.
     */
    public void setDatas(List<AreaStockReportData> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    /**
     * Rebuilds the list with the same objects in the same order: the tapped row flips between 0
     * and 1 and every other row is set to 0. Example: flags 0,1,0 and a tap on row 0 give 1,0,0; a
     * second tap on row 0 gives 0,0,0.
     */
    private void setOnItemClick(int layoutPosition) {
        List<AreaStockReportData> positionDatas = new ArrayList<>();
        for (int i = 0; i < datas.size(); i++) {
            if (layoutPosition == i) {
                AreaStockReportData position = datas.get(i);
                if (position.isOnClick() == 0) {
                    position.setOnClick(1);
                } else {
                    position.setOnClick(0);
                }
                positionDatas.add(position);
            } else {
                AreaStockReportData position = datas.get(i);
                position.setOnClick(0);
                positionDatas.add(position);
            }
        }
        setDatas(positionDatas);
    }

    @NonNull
    @Override
    public InventoryRecordAdapter.ItemViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // Inflates the same item layout for every row; viewType is ignored.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_item_inventory_current, viewGroup, false);
        // The fixed column as wide as the 250.autoSize() header over it (InvertoryReportUI, InvertoryWarehouseReportUI).
        view.findViewById(R.id.all_click_View).getLayoutParams().width = DimensKt.autoSize(250, 900);
        return new InventoryRecordAdapter.ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final InventoryRecordAdapter.ItemViewHolder holder, final int position) {
        this.index = position;
        final AreaStockReportData reportData = datas.get(position);
        // Values other than 1 and 2 leave both labels with whatever text the recycled holder
        // already had.
        if (pageType == 1) {
            holder.exposure_tvLeftTitle.setText(reportData.getDeliverygoodsname());
            holder.exposure_tv_left_bottom_title.setText(reportData.getWrstandardname());
        } else if (pageType == 2) {
            holder.exposure_tvLeftTitle.setText(reportData.getWarehousecode());
            holder.exposure_tv_left_bottom_title.setText(reportData.getDeliverygoodsname());
        }
        // A new layout manager and RightScrollAdapter are created on every bind, so the inner
        // cells always show the current row's getRightData even on a recycled holder.
        LinearLayoutManager rightLayoutManager = new LinearLayoutManager(context);
        rightLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        holder.exposure_rvItemRight.setLayoutManager(rightLayoutManager);
        holder.exposure_rvItemRight.setHasFixedSize(true);
        RightScrollAdapter rightAdapter = new RightScrollAdapter(context);
        rightAdapter.setDatas(datas.get(position).getRightData());
        holder.exposure_rvItemRight.setAdapter(rightAdapter);

        // The identity check keeps a holder from being listed twice when it is rebound.
        if (!mViewHolderList.contains(holder)) {
            mViewHolderList.add(holder);
        }
        // Selection comes from the row object's own flag, so it stays with the data when rows are
        // rebound.
        if (reportData.isOnClick() == 1) {
            holder.exposure_roots_view.setBackgroundColor(context.getResources().getColor(R.color.rma_list_select_color));
            holder.exposure_allView.setVisibility(View.VISIBLE);
        } else {
            holder.exposure_roots_view.setBackgroundColor(context.getResources().getColor(R.color.white));
            holder.exposure_allView.setVisibility(View.GONE);
        }

        // Permission lookups run on every bind; only one branch's buttons are set, and the other
        // branch's buttons keep the visibility from the layout.
        if (this.pageType == 1) {
            if (GlobalDataCollection.Companion.getInstance().getThreeLevelMenu("client_report", "client_report_wrstandstock", "client_report_wrstandstock_warehouse")) {
                // 仓库明细
                holder.futures_subsidiary.setVisibility(View.VISIBLE);
            } else {
                // 仓库明细
                holder.futures_subsidiary.setVisibility(View.GONE);
            }
            if (GlobalDataCollection.Companion.getInstance().getThreeLevelMenu("client_report", "client_report_wrstandstock", "client_report_wrstandstock_brand")) {
                // 品牌明细
                holder.place_the_order.setVisibility(View.VISIBLE);
            } else {
                holder.place_the_order.setVisibility(View.GONE);
            }
        } else {
            if (GlobalDataCollection.Companion.getInstance().getThreeLevelMenu("client_report", "client_report_warehousestock", "client_report_warehousestock_stock")) {
                // 库存明细
                holder.inventory_details.setVisibility(View.VISIBLE);
            } else {
                holder.inventory_details.setVisibility(View.GONE);
            }
        }
        // The bound position is captured here and passed to setOnItemClick when the fixed column
        // is tapped.
        holder.exposure_all_click_View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setOnItemClick(position);
            }
        });
        // 库存明细
        holder.inventory_details.setOnClickListener(v -> {
            Intent intent = new Intent();
            intent.putExtra("title", "库存明细");
            intent.putExtra("time", time);
            intent.putExtra("transaction", transaction);
            // A cycle type of "0" selects the day detail with reckondate as the time; any other
            // value selects week/month detail with the time begindate~enddate, e.g. "A" and "B"
            // give "A~B".
            if (reportData.getCycletype().equals("0")) {
                // 日
                intent.putExtra("tabtitle", "table_mobile_report_warehousestock_daydetail");
                intent.putExtra("time", reportData.getReckondate());
            } else {
                // 周或者月
                intent.putExtra("tabtitle", "table_mobile_report_warehousestock_weekmonthdetail");
                intent.putExtra("time", reportData.getBegindate() + "~" + reportData.getEnddate());
            }
            intent.putExtra("FutureDataReportData", new FutureDataReportData());
            // Only this extra carries the tapped row's data.
            intent.putExtra("AreaStockReportData", reportData);
            intent.putExtra("AreaSumPLData", new AreaSumPLData());
            intent.putExtra("AreaSpotplReportData", new ReportAreaSpotPLData());
            intent.putExtra("ExposureReportData", new ExposureReportData());
            intent.putExtra("transactionUserid", transactionUserid);
            intent.putExtra("FinanceReportData", new FinanceReportData());
            intent.setClass(context, ReportCommonDetailsActivity.class);
            ActivityUtils.startActivity(intent);
        });
        // 仓库明细
        holder.futures_subsidiary.setOnClickListener(v -> {
            Intent intent = new Intent();
            intent.putExtra("title", "仓库明细");
            intent.putExtra("time", time);
            intent.putExtra("transaction", transaction);
            if (reportData.getCycletype().equals("0")) {
                // 日
                intent.putExtra("tabtitle", "table_mobile_report_wrstandstock_warehouse_daydetail");
                intent.putExtra("time", reportData.getReckondate());
            } else {
                // 周或者月
                intent.putExtra("tabtitle", "table_mobile_report_wrstandstock_warehouse_weekmonthdetail");
                intent.putExtra("time", reportData.getBegindate() + "~" + reportData.getEnddate());
            }
            intent.putExtra("FutureDataReportData", new FutureDataReportData());
            intent.putExtra("AreaStockReportData", reportData);
            intent.putExtra("AreaSumPLData", new AreaSumPLData());
            intent.putExtra("AreaSpotplReportData", new ReportAreaSpotPLData());
            intent.putExtra("ExposureReportData", new ExposureReportData());
            intent.putExtra("transactionUserid", transactionUserid);
            intent.putExtra("FinanceReportData", new FinanceReportData());
            intent.setClass(context, ReportCommonDetailsActivity.class);
            ActivityUtils.startActivity(intent);
        });
        // 品牌明细
        holder.place_the_order.setOnClickListener(v -> {
            Intent intent = new Intent();
            intent.putExtra("title", "品牌明细");
            intent.putExtra("time", time);
            intent.putExtra("transaction", transaction);
            if (reportData.getCycletype().equals("0")) {
                // 日
                intent.putExtra("tabtitle", "table_mobile_report_wrstandstock_brand_daydetail");
                intent.putExtra("time", reportData.getReckondate());
            } else {
                // 周或者月
                intent.putExtra("tabtitle", "table_mobile_report_wrstandstock_brand_weekmonthdetail");
                intent.putExtra("time", reportData.getBegindate() + "~" + reportData.getEnddate());
            }
            intent.putExtra("FutureDataReportData", new FutureDataReportData());
            intent.putExtra("AreaStockReportData", reportData);
            intent.putExtra("AreaSumPLData", new AreaSumPLData());
            intent.putExtra("AreaSpotplReportData", new ReportAreaSpotPLData());
            intent.putExtra("ExposureReportData", new ExposureReportData());
            intent.putExtra("transactionUserid", transactionUserid);
            intent.putExtra("FinanceReportData", new FinanceReportData());
            intent.setClass(context, ReportCommonDetailsActivity.class);
            ActivityUtils.startActivity(intent);
        });
        // Touch events from each row's scroller go to the owner, which can then move the other
        // cached rows.
        holder.exposure_horItemScrollview.setEventListener(event -> {
            if (onContentScrollListener != null) {
                onContentScrollListener.onScroll(event);
            }
        });
        // Every bind adds a layout listener that removes itself on its first callback. Once the
        // holder's flag is true, it does nothing, so the sync to offestX happens only on the first layout.
        holder.exposure_horItemScrollview.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (!holder.isLayoutFinish()) {
                    holder.exposure_horItemScrollview.scrollTo(offestX, 0);
                    holder.setLayoutFinish(true);
                }
                holder.exposure_horItemScrollview.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list reports no rows instead of throwing.
        return datas == null ? 0 : datas.size();
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView exposure_tvLeftTitle;
        TextView exposure_tv_left_bottom_title;
        RecyclerView exposure_rvItemRight;
        public CustomHorizontalScrollView exposure_horItemScrollview;
        LinearLayout exposure_allView;
        TextView futures_subsidiary;// 仓库明细
        TextView inventory_details; // 库存明细
        TextView place_the_order; // 品牌明细
        LinearLayout exposure_all_click_View;
        LinearLayout exposure_roots_view;


        /**
         * Starts false for each new holder and is never reset in this class, so a recycled holder
         * is not scrolled to offestX again when it is rebound.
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
            inventory_details = itemView.findViewById(R.id.inventory_details);
            futures_subsidiary = itemView.findViewById(R.id.futures_subsidiary);
            place_the_order = itemView.findViewById(R.id.place_the_order);
            exposure_tvLeftTitle = itemView.findViewById(R.id.tv_left_title);
            exposure_rvItemRight = itemView.findViewById(R.id.exposure_rv_item_right);
            exposure_horItemScrollview = itemView.findViewById(R.id.exposure_hor_item_scrollview);
            exposure_allView = itemView.findViewById(R.id.exposure_all_view);
            exposure_tv_left_bottom_title = itemView.findViewById(R.id.tv_left_bottom_title);
            exposure_all_click_View = itemView.findViewById(R.id.all_click_View);
            exposure_roots_view = itemView.findViewById(R.id.exposure_roots_view);
        }
    }

    public interface OnContentScrollListener {
        void onScroll(MotionEvent event);
    }

    /**
     * Returns the live list, so the caller sees holders added by later binds.
     */
    public List<InventoryRecordAdapter.ItemViewHolder> getViewHolderCacheList() {
        return mViewHolderList;
    }

    public int getOffestX() {
        return offestX;
    }
}
