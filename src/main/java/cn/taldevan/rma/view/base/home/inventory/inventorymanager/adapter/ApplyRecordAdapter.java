/*
 * Binds apply record rows, each with a fixed left column of apply and audit times (MM/dd HH:mm)
 * and a horizontally scrollable strip filled by a nested RightScrollAdapter. Touches on each row's
 * CustomHorizontalScrollView go to OnContentScrollListener, and bound holders are collected in a
 * list a caller can read, so all rows can be scrolled together; a new holder jumps to offestX once
 * laid out. The highlighted row is an index kept in the adapter, the position field, where -1
 * means none.
 */
package cn.taldevan.rma.view.base.home.inventory.inventorymanager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.taldevan.rma.R;
import cn.taldevan.rma.global.ViewEnumUtils;
import cn.taldevan.rma.global.data.AreaStockApplyData;
import cn.taldevan.rma.view.autoWidget.CustomHorizontalScrollView;
import cn.taldevan.rma.view.autoWidget.DimensKt;
import cn.taldevan.rma.view.base.procurement.RightScrollAdapter;

import java.util.ArrayList;
import java.util.List;

public class ApplyRecordAdapter extends RecyclerView.Adapter<ApplyRecordAdapter.ItemViewHolder> {
    private List<AreaStockApplyData> datas;
    private Context context;
    private OnContentScrollListener onContentScrollListener;
    /**
     * Position passed to the most recent bind; setPosition uses it as the row to refresh when a
     * selection is cleared.
     */
    private int index = -1;
    /**
     * Selected row index, or -1 for none; it starts at -1, so no row is highlighted until
     * setPosition chooses one.
     */
    private int position = -1;
    /**
     * Holders are added on their first bind and never removed, so the list also includes holders
     * that are off screen or recycled.
     */
    private List<ItemViewHolder> mViewHolderList = new ArrayList<>();//所有ViewHolder数据


    /**
     * Horizontal offset in pixels that a holder scrolls to after its first layout, read at layout
     * time rather than at bind time.
     */
    public int offestX = 0;


    public ApplyRecordAdapter(Context context) {
        this.context = context;
    }


    public void setOnContentScrollListener(OnContentScrollListener onContentScrollListener) {
        this.onContentScrollListener = onContentScrollListener;
    }

    /**
     * 设置右边内容的数据
     *
     * @param datas
     */
    public void setDatas(List<AreaStockApplyData> datas) {
        // Keeps the caller's list itself rather than a copy and redraws every row; a null list
        // gives zero rows through getItemCount.
        this.datas = datas;
        notifyDataSetChanged();
    }


    /**
     * Choosing the already selected position clears the selection to -1 and asks for a rebind of
     * the row at index, the one bound most recently. Any other position becomes the selection, and
     * its row is rebound.
     */
    private void setPosition(int position) {
        if (this.position == position) {
            this.position = -1;
            notifyItemChanged(index);
        } else {
            this.position = position;
            notifyItemChanged(position);

        }

    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup viewGroup, final int i) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.layout_item_inventory_current, viewGroup, false);
        // The fixed column as wide as the autoSize(250) header over it (ApplyRecordUI, procurement's InventoryRecordUI).
        itemView.findViewById(R.id.all_click_View).getLayoutParams().width = DimensKt.autoSize(250, 900);
        return new ItemViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ItemViewHolder itemViewHolder, final int i) {
        index = i;
        itemViewHolder.exposure_tvLeftTitle.setText(ViewEnumUtils.INSTANCE.isShowTimeString(datas.get(i).getApplytime(), "MM/dd HH:mm"));
        itemViewHolder.exposure_tv_left_bottom_title.setText(ViewEnumUtils.INSTANCE.isShowTimeString(datas.get(i).getAudittime(), "MM/dd HH:mm"));
        // A new layout manager and RightScrollAdapter are built on every bind, so a recycled
        // holder shows only this row's cells.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        //设置RecyclerView 布局
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        itemViewHolder.exposure_rvItemRight.setLayoutManager(layoutManager);
        itemViewHolder.exposure_rvItemRight.setHasFixedSize(true);
        //设置RecyclerView 适配器
        RightScrollAdapter rAdapter = new RightScrollAdapter(context);
        rAdapter.setDatas(datas.get(i).getRightData());
        itemViewHolder.exposure_rvItemRight.setAdapter(rAdapter);

        if (!mViewHolderList.contains(itemViewHolder)) {
            mViewHolderList.add(itemViewHolder);
        }
        // The match is by index, so after setDatas replaces the list the same index stays
        // highlighted even if it now holds a different record.
        if (i == position) {
            itemViewHolder.exposure_roots_view.setBackgroundColor(context.getResources().getColor(R.color.rma_list_select_color));
            itemViewHolder.exposure_allView.setVisibility(View.VISIBLE);
        } else {
            itemViewHolder.exposure_roots_view.setBackgroundColor(context.getResources().getColor(R.color.white));
            itemViewHolder.exposure_allView.setVisibility(View.GONE);
        }
        itemViewHolder.exposure_all_click_View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        itemViewHolder.futures_subsidiary.setOnClickListener(view -> {
        });
        itemViewHolder.place_the_order.setOnClickListener(view -> {
        });
        /**
         * 设置水平滑动的ScrollView
         */
        itemViewHolder.exposure_horItemScrollview.setEventListener(event -> {
            if (onContentScrollListener != null) {
                onContentScrollListener.onScroll(event);
            }
        });

        // The offset waits for layout so the scroll view's content has a width to scroll within.
        // The listener removes itself on its first call, and isLayoutFinish limits the jump to a
        // holder's first layout, so a rebound holder keeps its current scroll.
        itemViewHolder.exposure_horItemScrollview.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                itemViewHolder.exposure_horItemScrollview.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                if (!itemViewHolder.isLayoutFinish()) {
                    itemViewHolder.exposure_horItemScrollview.scrollTo(offestX, 0);
                    itemViewHolder.setLayoutFinish(true);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView exposure_tvLeftTitle;
        RecyclerView exposure_rvItemRight;
        public CustomHorizontalScrollView exposure_horItemScrollview;
        LinearLayout exposure_roots_view;
        LinearLayout exposure_allView;
        TextView exposure_tv_left_bottom_title;
        LinearLayout exposure_all_click_View;
        TextView futures_subsidiary;
        TextView place_the_order;
        /**
         * Set once the holder has taken offestX and never cleared afterwards.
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
            futures_subsidiary = itemView.findViewById(R.id.futures_subsidiary);
            place_the_order = itemView.findViewById(R.id.place_the_order);
            exposure_tvLeftTitle = (TextView) itemView.findViewById(R.id.tv_left_title);
            exposure_rvItemRight = (RecyclerView) itemView.findViewById(R.id.exposure_rv_item_right);
            exposure_horItemScrollview = (CustomHorizontalScrollView) itemView.findViewById(R.id.exposure_hor_item_scrollview);
            exposure_allView = itemView.findViewById(R.id.exposure_all_view);
            exposure_tv_left_bottom_title = itemView.findViewById(R.id.tv_left_bottom_title);
            exposure_all_click_View = itemView.findViewById(R.id.all_click_View);
            exposure_roots_view = itemView.findViewById(R.id.exposure_roots_view);
        }
    }

    public interface OnContentScrollListener {
        void onScroll(MotionEvent ev);
    }

    /**
     * 获取所有的ItemViewHolder
     *
     * @return
     */
    public List<ItemViewHolder> getViewHolderCacheList() {
        // Returns the live list, not a copy; a caller can walk it to scroll every existing holder
        // so they stay aligned.
        return mViewHolderList;
    }

    public int getOffestX() {
        return offestX;
    }
}
