/*
 * Shows stock rows as a fixed left title column beside a horizontally scrolling strip of cells,
 * which a nested RightScrollAdapter fills from each item's getRightData. Tapping a row's click
 * area toggles an isOnClick flag kept on the data item itself, clears it on every other item and
 * rebinds the whole list. That leaves at most one row highlighted with its extra panel shown.
 * Touch events from each row's horizontal scroller go to one OnContentScrollListener, and bound
 * holders are collected in a list an outside caller can fetch. A holder is scrolled to offestX on
 * its first layout. Two buttons, shown according to getThreeLevelMenu, open
 * InventoryDetailsActivity for in-detail or out-detail records.
 */
package cn.taldevan.rma.view.base.home.inventory.inventorymanager.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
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
import cn.taldevan.rma.global.data.AreaStockData;
import cn.taldevan.rma.view.autoWidget.CustomHorizontalScrollView;
import cn.taldevan.rma.view.autoWidget.DimensKt;
import cn.taldevan.rma.view.base.home.inventory.inventorymanager.InventoryDetailsActivity;
import cn.taldevan.rma.view.base.procurement.RightScrollAdapter;

import com.blankj.utilcode.util.ActivityUtils;

import java.util.ArrayList;
import java.util.List;

public class InventoryCurrentAdapter extends RecyclerView.Adapter<InventoryCurrentAdapter.ItemViewHolder> {

    private List<AreaStockData> datas;
    private OnContentScrollListener onContentScrollListener;
    private int index = -1;
    private int position = -1;

    private Context context;

    /**
     * Each holder is added the first time it is bound; nothing in this class removes entries, so
     * the list can reach every row view that has been created.
     */
    private List<ItemViewHolder> mViewHolderList = new ArrayList<>();
    //偏移量
    public int offestX = 0;

    public InventoryCurrentAdapter(Context context) {
        this.context = context;
    }

    public void setOnContentScrollListener(OnContentScrollListener onContentScrollListener) {
        this.onContentScrollListener = onContentScrollListener;
    }

    public void setDatas(List<AreaStockData> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    /**
     * Toggles isOnClick (0 or 1) on the tapped item and sets it to 0 on all others. For example,
     * flags [0,1,0] become [0,0,0] after tapping index 1, and [0,0,1] after tapping index 2. The
     * same AreaStockData objects are changed in place, and datas must already be set.
     */
    private void setOnItemClick(int position){
        List<AreaStockData> list = new ArrayList<>();
        for (int i = 0 ; i < datas.size(); i ++){
            if (position == i){
                AreaStockData areaStockData = datas.get(i);
                if (areaStockData.isOnClick() == 0){
                    areaStockData.setOnClick(1);
                }else {
                    areaStockData.setOnClick(0);
                }
                list.add(areaStockData);
            }else {
                AreaStockData areaStockData = datas.get(i);
                areaStockData.setOnClick(0);
                list.add(areaStockData);
            }
        }
        // Replacing the list calls notifyDataSetChanged, so every visible row rebinds and re-reads
        // its flag for background and panel visibility.
        setDatas(list);
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_item_inventory_manager_current, parent, false);
        // The fixed column as wide as CurrentInventoryUI's 250.autoSize() header over it.
        ((View) view.findViewById(R.id.tv_left_title).getParent()).getLayoutParams().width = DimensKt.autoSize(250, 900);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder itemViewHolder, int i) {
        index = i;
        //加载数据到标题布局和内容布局
        if (TextUtils.isEmpty(datas.get(i).getDeliverygoodsname())){
            itemViewHolder.exposure_tvLeftTitle.setText("--");
        }else {
            itemViewHolder.exposure_tvLeftTitle.setText(datas.get(i).getDeliverygoodsname());
        }

        // A new layout manager and RightScrollAdapter are set on each bind because a recycled
        // holder may now show a different item's cells.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        itemViewHolder.exposure_rvItemRight.setLayoutManager(layoutManager);
        itemViewHolder.exposure_rvItemRight.setHasFixedSize(true);
        RightScrollAdapter rightScrollAdapter = new RightScrollAdapter(context);
        rightScrollAdapter.setDatas(datas.get(i).getRightData());
        itemViewHolder.exposure_rvItemRight.setAdapter(rightScrollAdapter);
        // Recycled holders are bound many times, so the contains check keeps each one in the cache
        // only once.
        if (!mViewHolderList.contains(itemViewHolder)) {
            mViewHolderList.add(itemViewHolder);
        }

        // Flag 1 means selected: highlight colour and the extra panel; any other value gives white
        // and hides the panel.
        if (datas.get(i).isOnClick() == 1){
            itemViewHolder.exposure_roots_view.setBackgroundColor(context.getResources().getColor(R.color.rma_list_select_color));
            itemViewHolder.exposure_allView.setVisibility(View.VISIBLE);
        }else {
            itemViewHolder.exposure_roots_view.setBackgroundColor(context.getResources().getColor(R.color.white));
            itemViewHolder.exposure_allView.setVisibility(View.GONE);
        }
        // The listener captures this bind's position i and replaces the one set on the previous
        // bind of this holder.
        itemViewHolder.exposure_all_click_View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setOnItemClick(i);
            }
        });

        // The button is visible only when getThreeLevelMenu returns true for these three keys; the
        // next check does the same for the out-detail button.
        if (GlobalDataCollection.Companion.getInstance().getThreeLevelMenu("client_stock_manage", "client_stock_manage_current",
                "client_stock_manage_in_detail")){
            itemViewHolder.futures_subsidiary.setVisibility(View.VISIBLE);//入库明细
        }else {
            itemViewHolder.futures_subsidiary.setVisibility(View.GONE);
        }

        if (GlobalDataCollection.Companion.getInstance().getThreeLevelMenu("client_stock_manage", "client_stock_manage_current",
                "client_stock_manage_out_detail")){
            itemViewHolder.place_the_order.setVisibility(View.VISIBLE);//出库详情
        }else {
            itemViewHolder.place_the_order.setVisibility(View.GONE);
        }

        // Both buttons send the same extras, differing only in detailtype ("1" here, "2" below)
        // and title key. The other filters are empty strings, and wrstandardname is read from the
        // item at position i when clicked.
        itemViewHolder.futures_subsidiary.setOnClickListener(v -> {//入库明细
            Intent i1 = new Intent();
            i1.putExtra("isFrom", "1");
            i1.putExtra("detailtype", "1");
            i1.putExtra("wrstandardname", datas.get(i).getWrstandardname());
            i1.putExtra("title",  "table_mobile_stock_indetail");
            i1.putExtra("querytype",  "");
            i1.putExtra("querydate",  "");
            i1.putExtra("wrstandardid", "");
            i1.putExtra("spotgoodsbrandid", "");
            i1.putExtra("spotgoodsmodelid", "");
            i1.putExtra("warehouseinfoid", "");
            // 生成Intent，并启动Activity
            i1.setClass(context, InventoryDetailsActivity.class);
            ActivityUtils.startActivity(i1);
        });

        itemViewHolder.place_the_order.setOnClickListener(v -> {//出库详情
            Intent i1 = new Intent();
            i1.putExtra("isFrom", "1");
            i1.putExtra("detailtype", "2");
            i1.putExtra("wrstandardname", datas.get(i).getWrstandardname());
            i1.putExtra("title",  "table_mobile_stock_outdetail");
            i1.putExtra("querytype",  "");
            i1.putExtra("querydate",  "");
            i1.putExtra("wrstandardid", "");
            i1.putExtra("spotgoodsbrandid", "");
            i1.putExtra("spotgoodsmodelid", "");
            i1.putExtra("warehouseinfoid", "");
            // 生成Intent，并启动Activity
            i1.setClass(context, InventoryDetailsActivity.class);
            ActivityUtils.startActivity(i1);
        });
        //滑动事件
        itemViewHolder.exposure_horItemScrollview.setEventListener(event -> {
            if (onContentScrollListener != null){
                onContentScrollListener.onScroll(event);
            }
        });
        //重排滑动到水平某位置
        itemViewHolder.exposure_horItemScrollview.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (!itemViewHolder.isLayoutFinish()) {
                    itemViewHolder.exposure_horItemScrollview.scrollTo(offestX, 0);
                    itemViewHolder.setLayoutFinish(true);
                }
                itemViewHolder.exposure_horItemScrollview.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Gives zero rows while datas is still null, before setDatas is first called.
        return datas == null ? 0 : datas.size();
    }

    /**
     * Holds the row's child views so they are looked up once per created view rather than on each
     * bind.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView futures_subsidiary;//入库明细
        TextView place_the_order;//出库详情
        TextView exposure_tvLeftTitle;
        RecyclerView exposure_rvItemRight;
        public CustomHorizontalScrollView exposure_horItemScrollview;
        LinearLayout exposure_allView;
        TextView exposure_tv_left_bottom_title;
        LinearLayout exposure_all_click_View;
        LinearLayout exposure_roots_view;
        // 标记当前View有没有重排
        private boolean isLayoutFinish;

        public boolean isLayoutFinish() {
            return isLayoutFinish;
        }

        public void setLayoutFinish(boolean layoutFinish) {
            isLayoutFinish = layoutFinish;
        }

        public ItemViewHolder(View itemView) {
            super(itemView);
            futures_subsidiary = itemView.findViewById(R.id.futures_subsidiary);//入库明细
            place_the_order = itemView.findViewById(R.id.place_the_order);//出库详情
            exposure_tvLeftTitle = itemView.findViewById(R.id.tv_left_title);
            exposure_rvItemRight = itemView.findViewById(R.id.exposure_rv_item_right);
            exposure_horItemScrollview = itemView.findViewById(R.id.exposure_hor_item_scrollview);
            exposure_allView = itemView.findViewById(R.id.exposure_all_view);
            exposure_tv_left_bottom_title = itemView.findViewById(R.id.exposure_tv_left_bottom_title);
            exposure_all_click_View = itemView.findViewById(R.id.all_click_View);
            exposure_roots_view = itemView.findViewById(R.id.exposure_roots_view);
        }
    }

    /**
     * One callback shared by all rows, so whoever implements it sees touch events from every row's
     * scroller.
     */
    public interface OnContentScrollListener {
        /**
         * 滑动事件回调
         *
         * @param event
         */
        void onScroll(MotionEvent event);
    }

    /**
     * Returns the live cache list itself, which is the same list onBindViewHolder adds to.
     */
    public List<ItemViewHolder> getViewHolderCacheList() {
        return mViewHolderList;
    }

    public int getOffestX() {
        return offestX;
    }

}
