/*
 * Shows stock-in or stock-out records (type "1" or otherwise) as a fixed left column with two
 * formatted times beside a horizontally scrolling strip of cells from RightScrollAdapter. Unlike
 * the stock list, the selected row is kept in the adapter's position field rather than on the
 * data. Tapping a row's click area selects it or clears it again, and only the affected rows are
 * redrawn. Touch events from each row's scroller go to one OnContentScrollListener, bound holders
 * are cached for outside use, and a holder is scrolled to offestX on its first layout.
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

import androidx.annotation.NonNull;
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

public class InventoryDetailsAdapter extends RecyclerView.Adapter<InventoryDetailsAdapter.ItemViewHolder> {

    private List<AreaStockApplyData> datas;
    private OnContentScrollListener onContentScrollListener;
    private int index = -1;
    /**
     * Index of the highlighted row, or -1 when no row is selected.
     */
    private int position = -1;

    private Context context;

    private List<ItemViewHolder> mViewHolderList = new ArrayList<>();
    //偏移量
    public int offestX = 0;
    /**
     * Compared with "1" in onBindViewHolder, so it must not be null.
     */
    private String type;

    public InventoryDetailsAdapter(Context context, String type) {
        this.type = type;
        this.context = context;
    }

    public void setOnContentScrollListener(OnContentScrollListener onContentScrollListener) {
        this.onContentScrollListener = onContentScrollListener;
    }

    public void setDatas(List<AreaStockApplyData> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    /**
     * Tapping the selected row clears the selection; tapping another row moves it there. For
     * example, with row 2 selected, tapping 2 gives -1 and redraws row 2; tapping 5 instead sets 5
     * and redraws rows 2 and 5. Only these rows rebind, not the whole list.
     */
    private void setPosition(int position){
        int oldPosition = this.position;
        if (this.position == position){
            this.position = -1;
            notifyItemChanged(position);
        }else {
            this.position = position;
            // 取消之前选中的行
            if (oldPosition != -1) {
                notifyItemChanged(oldPosition);
            }
            notifyItemChanged(position);
        }
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_item_inventory_current, parent, false);
        // The fixed column as wide as InventoryDetailsActivity's autoSize(250) header over it.
        view.findViewById(R.id.all_click_View).getLayoutParams().width = DimensKt.autoSize(250, 900);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder itemViewHolder, int i) {
        index = i;

        // Both branches fill the same two fields in the same format; type only decides whether the
        // bottom time is read as the inbound or the outbound time.
        if (type.equals("1")){// 1：入库明细；2：出库明细
            //申请时间
            itemViewHolder.exposure_tvLeftTitle.setText(ViewEnumUtils.INSTANCE.isShowTimeString(datas.get(i).getApplytime(),"MM/dd HH:mm"));
            //入库时间
            itemViewHolder.exposure_tv_left_bottom_title.setText(ViewEnumUtils.INSTANCE.isShowTimeString(datas.get(i).getAudittime(),"MM/dd HH:mm"));
        }else {
            //申请时间
            itemViewHolder.exposure_tvLeftTitle.setText(ViewEnumUtils.INSTANCE.isShowTimeString(datas.get(i).getApplytime(),"MM/dd HH:mm"));
            //出库时间
            itemViewHolder.exposure_tv_left_bottom_title.setText(ViewEnumUtils.INSTANCE.isShowTimeString(datas.get(i).getAudittime(),"MM/dd HH:mm"));
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        itemViewHolder.exposure_rvItemRight.setLayoutManager(layoutManager);
        itemViewHolder.exposure_rvItemRight.setHasFixedSize(true);
        RightScrollAdapter rightScrollAdapter = new RightScrollAdapter(context);
        rightScrollAdapter.setDatas(datas.get(i).getRightData());
        itemViewHolder.exposure_rvItemRight.setAdapter(rightScrollAdapter);
        if (!mViewHolderList.contains(itemViewHolder)) {
            mViewHolderList.add(itemViewHolder);
        }

        // Highlight and extra panel for the row at position; every other row is reset to white
        // with the panel hidden, which matters because holders are recycled.
        if (i == position){
            itemViewHolder.exposure_roots_view.setBackgroundColor(context.getResources().getColor(R.color.rma_list_select_color));
            itemViewHolder.exposure_allView.setVisibility(View.VISIBLE);
        }else {
            itemViewHolder.exposure_roots_view.setBackgroundColor(context.getResources().getColor(R.color.white));
            itemViewHolder.exposure_allView.setVisibility(View.GONE);
        }
        // Captures the bind position i, so a tap toggles the row this holder currently shows.
        itemViewHolder.exposure_all_click_View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setPosition(i);
            }
        });

        itemViewHolder.futures_subsidiary.setOnClickListener(v -> {

        });

        itemViewHolder.place_the_order.setOnClickListener(v -> {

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
        // Gives zero rows until setDatas supplies a list.
        return datas == null ? 0 : datas.size();
    }

    /**
     * Caches the row's child views; the bottom title here uses the id tv_left_bottom_title from
     * this adapter's layout.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView futures_subsidiary;
        TextView place_the_order;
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
            exposure_tv_left_bottom_title = itemView.findViewById(R.id.tv_left_bottom_title);
            exposure_all_click_View = itemView.findViewById(R.id.all_click_View);
            exposure_roots_view = itemView.findViewById(R.id.exposure_roots_view);
        }
    }

    public interface OnContentScrollListener {
        /**
         * 滑动事件回调
         *
         * @param event
         */
        void onScroll(MotionEvent event);
    }

    /**
     * Returns the live cache list, not a copy.
     */
    public List<ItemViewHolder> getViewHolderCacheList() {
        return mViewHolderList;
    }

    public int getOffestX() {
        return offestX;
    }

}
