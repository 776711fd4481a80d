/*
 * Shows OrderQuoteMyqData quotes as rows. Each row has a fixed-width left column with the goods
 * and type names and a horizontal strip of cells from a nested RightScrollAdapter. Tapping a row
 * makes it the only selected row and shows its expanded panel. Every bound holder is cached,
 * scroll touches are forwarded to OnContentScrollListener, and offestX is applied after the first
 * layout so rows stay aligned. Each row also has a delist button that opens
 * TradeCircleDelistedActivity, and a details button that opens BusinessHallDetailsActivity.
 */
package cn.taldevan.rma.view.base.warehousereceipt.circle;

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
import cn.taldevan.rma.global.data.OrderQuoteData;
import cn.taldevan.rma.global.data.OrderQuoteMyqData;
import cn.taldevan.rma.view.autoWidget.CustomHorizontalScrollView;
import cn.taldevan.rma.view.autoWidget.DimensKt;
import cn.taldevan.rma.view.base.procurement.RightScrollAdapter;
import cn.taldevan.rma.view.base.warehousereceipt.BusinessHallDetailsActivity;
import cn.taldevan.rma.view.base.warehousereceipt.tradecircle.TradeCircleDelistedActivity;

import com.blankj.utilcode.util.ActivityUtils;

import java.util.ArrayList;
import java.util.List;

public class TradeCircleContentAdapter extends RecyclerView.Adapter<TradeCircleContentAdapter.ItemViewHolder> {

    private Context context;
    private List<OrderQuoteMyqData> datas;
    private String type;
    private int index = -1;
    private int position = -1;
    private OnContentScrollListener onContentScrollListener;
    //mViewHolderList缓存了所有创建的ContentViewHolder，用于实时响应RightHead的滚动事件。
    private List<ItemViewHolder> mViewHolderList = new ArrayList<>();

    //记录前一次content的水平偏移，存储该偏移上次是为了当content重新绘制时可以恢复上一次的位置。
    public int offestX = 0;


    /**
     * The listener receives every raw MotionEvent from each row's scroll view; while it is null
     * those events are dropped.
     */
    public void setOnContentScrollListener(OnContentScrollListener onContentScrollListener) {
        this.onContentScrollListener = onContentScrollListener;
    }

    /**
     * type is stored as given and is used only as the "modelType" extra of the delist screen.
     */
    public TradeCircleContentAdapter(Context context, String type) {
        this.context = context;
        this.type = type;
    }

    /**
     * Keeps the given list itself, not a copy, and redraws every row; a null list makes
     * getItemCount return 0.
     */
    public void setDatas(List<OrderQuoteMyqData> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    /**
     * Flips the tapped row's flag and clears every other one, so at most one row is selected.
     * Example: flags [1,0] become [0,0] when index 0 is tapped, or [0,1] when index 1 is tapped.
     * The same objects are put into a new list and setDatas redraws all rows.
     */
    private void setOnItemClick(int index) {
        List<OrderQuoteMyqData> islistdata = new ArrayList<>();
        for (int i = 0; i < datas.size(); i++) {
            if (index == i) {
                OrderQuoteMyqData data = datas.get(i);
                if (data.isOnClick() == 0) {
                    data.setOnClick(1);
                } else {
                    data.setOnClick(0);
                }
                islistdata.add(data);
            } else {
                OrderQuoteMyqData data = datas.get(i);
                data.setOnClick(0);
                islistdata.add(data);
            }

        }
        setDatas(islistdata);

    }
    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View mItemView = LayoutInflater.from(context).inflate(R.layout.spot_warehouse_layout_item_content, viewGroup, false);
        // The fixed column (load_more at its end) as wide as the autoSize(250) header of the 贸易圈 lists (OnePriceCircle*UI, CdysCircle*UI, tjmd's *Circle*UI) over it.
        ((View) mItemView.findViewById(R.id.tv_left_title).getParent().getParent()).getLayoutParams().width = DimensKt.autoSize(250, 900);
        return new ItemViewHolder(mItemView);
    }

    @Override
    public void onBindViewHolder(final ItemViewHolder holder, int i) {

        index = i;
        final OrderQuoteMyqData data = datas.get(i);
        // Both left texts are set on every bind, so a recycled holder never keeps another row's
        // names.
        holder.tvLeftTitle.setText(data.getDeliverygoodsname());
        holder.tv_left_bottom_title.setText(data.getWrtypename());
        // A new layout manager and RightScrollAdapter are made on every bind, so the strip shows
        // this row's getRightData cells even when the holder comes from another position.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        holder.rvItemRight.setLayoutManager(layoutManager);
        holder.rvItemRight.setHasFixedSize(true);
        RightScrollAdapter rightAdapter = new RightScrollAdapter(context);
        rightAdapter.setDatas(datas.get(i).getRightData());
        holder.rvItemRight.setAdapter(rightAdapter);

        // Holders are added once and are never removed here; the cache grows to the number of
        // holders created.
        if (!mViewHolderList.contains(holder)) {
            mViewHolderList.add(holder);
        }
        // Selection state is reset on every bind; only a row whose flag is 1 gets the highlight
        // and the visible panel.
        holder.allView.setVisibility(View.GONE);
        if (data.isOnClick()==1) {
            holder.roots_view.setBackgroundColor(context.getResources().getColor(R.color.rma_list_select_color));
            holder.allView.setVisibility(View.VISIBLE);
        } else {
            holder.roots_view.setBackgroundColor(context.getResources().getColor(R.color.white));
            holder.allView.setVisibility(View.GONE);
        }
        // The captured position stays valid because every tap rebinds all rows through setDatas.
        holder.all_click_View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setOnItemClick(i);
            }
        });


        // Both action buttons are shown on every row, whatever the row's data.
        holder.delisted.setVisibility(View.VISIBLE);
        holder.details.setVisibility(View.VISIBLE);
        // The row object is sent as "data", together with the adapter's type as "modelType".
        holder.delisted.setOnClickListener( (View view) -> {

            Intent intent = new Intent();
            intent.putExtra("data", data);
            intent.putExtra("modelType", type);
            intent.setClass(context, TradeCircleDelistedActivity.class);
            ActivityUtils.startActivity(intent);
        });
        holder.details.setOnClickListener( (View view) -> {

            // Only the factor type id is copied into a new OrderQuoteData. The template id comes
            // from the row, and "type", "isCircle" and "goodsId" are fixed values that are the
            // same for every row.
            OrderQuoteData data2 = new OrderQuoteData();
            data2.setWrfactortypeid(data.getWrfactortypeid());
            Intent intent = new Intent();
            intent.putExtra("data", data2);
            intent.putExtra("type", "3");
            intent.putExtra("tmplateid",data.getPerformancetemplateid());
            intent.putExtra("isCircle","1");
            intent.putExtra("goodsId","1");
            intent.setClass(context, BusinessHallDetailsActivity.class);
            ActivityUtils.startActivity(intent);
        });
        // Forwards each touch on this row's scroll view unchanged, so the listener can move the
        // other rows as well.
        holder.horItemScrollview.setEventListener(new CustomHorizontalScrollView.EventListener() {
            @Override
            public void onEvent(MotionEvent ev) {
                if (onContentScrollListener != null) {
                    onContentScrollListener.onScroll(ev);
                }
            }
        });

        /* offestX表示前一次content的水平方向偏移。
         * 重新绘制时，新的holder会偏移在0位置，因此需要将新的holder移动至其应该在的offestX位置。
         * 重新绘制会多次调用该方法，但是holder的位置只需改变一次便可以，因此使用“holder.isLayoutFinish()”来标记是否已经为该holder调整位置了。
         */
        holder.horItemScrollview.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            // Removes itself after the first layout pass. A holder not yet marked is scrolled to
            // offestX and then marked. For example, with offestX 80 a newly created row moves from
            // 0 to 80. A marked holder is not moved again here when it is rebound.
            @Override
            public void onGlobalLayout() {
                if (!holder.isLayoutFinish()) {
                    holder.horItemScrollview.scrollTo(offestX, 0);
                    holder.setLayoutFinish(true);
                }
                holder.horItemScrollview.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });


    }

    @Override
    public int getItemCount() {
        // An unset list counts as empty, so nothing is bound before setDatas is called.
        return datas == null ? 0 : datas.size();
    }

    /**
     * 用于返回现有Content ViewHolder的缓存数组
     */
    public List<ItemViewHolder> getViewHolderCacheList() {
        // Returns the live cache, not a copy, so holders created later also show up in it.
        return mViewHolderList;
    }

    /**
     * 返回前一次的水平滚动偏移值，
     * 该接口用于当content重新绘制时，可以获取其上一次滚动后的偏移值，然后新的holder可以进行位置的调整。
     *
     * @return 前一次的水平滚动距离。
     */
    public int getOffestX() {
        return offestX;
    }

    /**
     * Every child view is looked up once in the constructor, so binding does not search the view
     * tree again.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView delisted;
        TextView details;
        TextView tvLeftTitle;
        TextView tv_left_bottom_title;
        RecyclerView rvItemRight;
        public CustomHorizontalScrollView horItemScrollview;
        LinearLayout allView;
        LinearLayout all_click_View;
        ImageView load_more;
        TextView bargain ;
        TextView midpoints_registration ;
        TextView settlement_of_registration ;
        TextView payment_registration ;
        TextView warehouse_register ;
        TextView invoice_register ;
        TextView fanacel_register ;
        LinearLayout roots_view;

        //用于标记该holder是否已经绘制
        private boolean isLayoutFinish;

        public boolean isLayoutFinish() {
            return isLayoutFinish;
        }

        public void setLayoutFinish(boolean layoutFinish) {
            isLayoutFinish = layoutFinish;
        }


        public ItemViewHolder(View itemView) {
            super(itemView);
            delisted = itemView.findViewById(R.id.delisted);
            details = itemView.findViewById(R.id.details);
            bargain = itemView.findViewById(R.id.bargain);
            midpoints_registration = itemView.findViewById(R.id.midpoints_registration);
            settlement_of_registration = itemView.findViewById(R.id.settlement_of_registration);
            payment_registration = itemView.findViewById(R.id.payment_registration);
            warehouse_register = itemView.findViewById(R.id.warehouse_register);
            fanacel_register = itemView.findViewById(R.id.fanacel_register);
            load_more=itemView.findViewById(R.id.load_more);
            tvLeftTitle = itemView.findViewById(R.id.tv_left_title);
            rvItemRight = itemView.findViewById(R.id.rv_item_right);
            horItemScrollview = itemView.findViewById(R.id.hor_item_scrollview);
            allView = itemView.findViewById(R.id.all_view);
            tv_left_bottom_title = itemView.findViewById(R.id.tv_left_bottom_title);
            all_click_View = itemView.findViewById(R.id.all_click_View);
            invoice_register = itemView.findViewById(R.id.invoice_register);
            roots_view =itemView.findViewById(R.id.roots_view);

        }
    }

    /**
     * Callers get every touch event from any row's horizontal scroll view.
     */
    public interface OnContentScrollListener {
        void onScroll(MotionEvent ev);
    }
}
