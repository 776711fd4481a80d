/*
 * RecyclerView adapter for the cancelled-receipts list in booking warehouse. Each row has a fixed
 * left column with the goods name and receipt type, a horizontally scrolling right part filled by
 * RightScrollAdapter, and an action bar that is visible only while the row is selected. Tapping a
 * row flips its isOnClick flag and clears every other row's flag, so after a tap at most that row
 * is expanded. Touch events from each row's scroll view go to OnContentScrollListener. Bound
 * holders are kept in mViewHolderList so the owner can scroll every row together, and offestX is
 * the offset a newly laid-out row jumps to.
 */
package cn.taldevan.rma.view.base.hnstmain.bookingwarehouse.adapter;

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
import cn.taldevan.rma.global.data.WrOrderDetailData;
import cn.taldevan.rma.view.autoWidget.CustomHorizontalScrollView;
import cn.taldevan.rma.view.autoWidget.DimensKt;
import cn.taldevan.rma.view.base.hnstmain.bookingwarehouse.BookingWarehouseViewModel;
import cn.taldevan.rma.view.base.hnstmain.spotwarehouse.arecancelled.AreCancelledActivity;
import cn.taldevan.rma.view.base.hnstmain.spotwarehouse.bargain.BargainActivity;
import cn.taldevan.rma.view.base.procurement.RightScrollAdapter;

import com.blankj.utilcode.util.ActivityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @Overview: 预约仓单的撤仓已注销的内容适配器
 */
public class BookingAreCancelContentAdapter extends RecyclerView.Adapter<BookingAreCancelContentAdapter.ItemViewHolder> {
    private List<WrOrderDetailData> datas;
    private BookingWarehouseViewModel viewModel;
    private OnContentScrollListener onContentScrollListener;
    private String type;
    private int index = -1;
    private int position = -1;

    /**
     * Holds every holder that has been bound, each added only once and never removed, so it grows
     * to the number of holders the RecyclerView creates. The owner reads it through
     * getViewHolderCacheList to scroll all rows together.
     */
    private List<ItemViewHolder> mViewHolderList = new ArrayList<>();//缓存的viewHolder

    /**
     * 当前RecyclerView右边滑动的偏移量
     */
    public int offestX = 0;

    private Context context;

    public BookingAreCancelContentAdapter(Context context,BookingWarehouseViewModel viewModel) {
        this.viewModel = viewModel;
        this.context = context;
    }

    public void setOnContentScrollListener(OnContentScrollListener onContentScrollListener) {
        this.onContentScrollListener = onContentScrollListener;
    }

    public void setDatas(List<WrOrderDetailData> datas) {
        // Replaces the list reference and rebinds every row. getItemCount treats a null list as
        // zero rows.
        this.datas = datas;
        notifyDataSetChanged();
    }

    /**
     * @Overview: 点击事件
     **/
    private void setOnItemClick(int position) {
        // Builds a new list of the same objects in the same order. The tapped entry flips between
        // 0 and 1 and every other entry is set to 0. For example, flags [1,0,0] become [0,0,0]
        // when index 0 is tapped and [0,0,1] when index 2 is tapped. The objects are changed in
        // place, so the old list shows the same flags.
        List<WrOrderDetailData> data1 = new ArrayList<>();
        for (int i = 0; i < datas.size(); i++) {
            if (position == i) {
                WrOrderDetailData data = datas.get(i);
                if (data.isOnClick() == 0) {
                    data.setOnClick(1);
                }else{
                    data.setOnClick(0);
                }
                data1.add(data);
            }else{
                WrOrderDetailData data = datas.get(i);
                data.setOnClick(0);
                data1.add(data);
            }
        }
        setDatas(data1);
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.spot_warehouse_layout_item_content, parent, false);
        // The fixed column (load_more at its end) as wide as BookingAreCancelledUI's autoSize(250) header over it.
        ((View) view.findViewById(R.id.tv_left_title).getParent().getParent()).getLayoutParams().width = DimensKt.autoSize(250, 900);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        index = position;
        WrOrderDetailData wrData = datas.get(position);
        holder.tvLeftTitle.setText(wrData.getDeliverygoodsname());
        holder.tv_left_bottom_title.setText(wrData.getWrtypename());
        // A new horizontal layout manager and RightScrollAdapter are made on every bind, so a
        // reused holder always shows this row's getRightData and never a previous row's cells.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        holder.rvItemRight.setLayoutManager(layoutManager);
        holder.rvItemRight.setHasFixedSize(true);
        RightScrollAdapter adapter = new RightScrollAdapter(context);
        adapter.setDatas(datas.get(position).getRightData());
        holder.rvItemRight.setAdapter(adapter);
        // Holders are rebound many times, and the contains check keeps each one in the cache only
        // once.
        if (!mViewHolderList.contains(holder)) {
            mViewHolderList.add(holder);
        }

        holder.allView.setVisibility(View.GONE);
        // Both branches set the background and the visibility because holders are reused, and a
        // row that was selected earlier must be reset to white and collapsed.
        if (wrData.isOnClick() == 1) {
            holder.roots_view.setBackgroundColor(context.getResources().getColor(R.color.rma_list_select_color));
            holder.allView.setVisibility(View.VISIBLE);
        }else{
            holder.roots_view.setBackgroundColor(context.getResources().getColor(R.color.white));
            holder.allView.setVisibility(View.GONE);

        }
        holder.all_click_View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the position captured at bind time. Every change through setDatas rebinds
                // all rows, so that position matches the list on screen.
                setOnItemClick(position);

            }
        });



        // The invoice_register action appears only for order status "3" or "7".
        if (wrData.getWrtradeorderstatus().equals("3") || wrData.getWrtradeorderstatus().equals("7")) {
            holder.invoice_register.setVisibility(View.VISIBLE);
        } else {
            holder.invoice_register.setVisibility(View.GONE);
        }
        // The bargain action appears only when canbargain is "1".
        if (wrData.getCanbargain().equals("1")) {
            holder.bargain.setVisibility(View.VISIBLE);
        } else {
            holder.bargain.setVisibility(View.GONE);
        }

        holder.details.setVisibility(View.VISIBLE);//点击详情

        holder.bargain.setOnClickListener(view -> {
            Intent intent = new Intent();
            intent.putExtra("wrtradeorderid", wrData.getWrtradeorderid());
            // haswr and type are passed as the strings "0" and "1", not as numbers.
            intent.putExtra("haswr", "0");//是否有仓单 数字类型（有：1 没有0）
            intent.putExtra("type", "1");
            intent.setClass(context, BargainActivity.class);
            ActivityUtils.startActivity(intent);

        });
        holder.invoice_register.setOnClickListener(view -> {
            // Hands the row to the view model through LiveData, where the observing screen opens
            // the cancel dialog. postValue delivers on the main thread later, not during this
            // click.
            viewModel.getShowCancelDialog().postValue(true);
            viewModel.getSelectCancelData().postValue(wrData);
        });

        holder.details.setOnClickListener(view -> {
            Intent intent = new Intent();
            // Putting wrData into the Intent requires WrOrderDetailData to be Parcelable or
            // Serializable.
            intent.putExtra("data", wrData);
            intent.setClass(context, AreCancelledActivity.class);
            ActivityUtils.startActivity(intent);

        });


        holder.load_more.setOnClickListener(view -> {
        });

        //设置内容布局的左右滑动监听
        holder.horItemScrollview.setEventListener(new CustomHorizontalScrollView.EventListener() {
            @Override
            public void onEvent(MotionEvent event) {
                // Raw touch events are passed up so the owner can move the header and the other
                // rows in step with this one.
                if (onContentScrollListener != null) {
                    onContentScrollListener.onScroll(event);
                }
            }
        });
        // A new listener is added on each bind and removes itself after its first layout. Only the
        // first time a holder is laid out does it jump to offestX, so a new row lines up with rows
        // already scrolled. After that, isLayoutFinish stays true, and reused holders have to be
        // scrolled through the cached list instead.
        holder.horItemScrollview.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                holder.horItemScrollview.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                if (!holder.isLayoutFinish()) {
                    holder.horItemScrollview.scrollTo(offestX, 0);
                    holder.setLayoutFinish(true);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // A list that was never set counts as zero rows.
        return datas == null ? 0 : datas.size();
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView tvLeftTitle;
        TextView tv_left_bottom_title;
        TextView bargain;//申报
        TextView details;//详情
        TextView midpoints_registration;//是否中途备案
        TextView settlement_of_registration;//结算登记
        TextView payment_registration;//付款登记
        TextView warehouse_register;//入仓
        TextView fanacel_register;//撤仓
        TextView invoice_register;

        RecyclerView rvItemRight;
        public CustomHorizontalScrollView horItemScrollview;
        /**
         * Becomes true after the first jump to offestX and is never reset in this adapter.
         */
        private boolean isLayoutFinish;
        ImageView load_more;

        public boolean isLayoutFinish() {
            return isLayoutFinish;
        }

        public void setLayoutFinish(boolean isLayoutFinish) {
            this.isLayoutFinish = isLayoutFinish;
        }

        LinearLayout allView;
        LinearLayout all_click_View;//点击事件
        LinearLayout roots_view;

        public ItemViewHolder(View itemView) {
            super(itemView);
            bargain = (TextView) itemView.findViewById(R.id.bargain);

            details = (TextView) itemView.findViewById(R.id.details);

            midpoints_registration = (TextView) itemView.findViewById(R.id.midpoints_registration);

            settlement_of_registration = (TextView) itemView.findViewById(R.id.settlement_of_registration);

            payment_registration = (TextView) itemView.findViewById(R.id.payment_registration);

            warehouse_register = (TextView) itemView.findViewById(R.id.warehouse_register);

            fanacel_register = (TextView) itemView.findViewById(R.id.fanacel_register);
            load_more = (ImageView) itemView.findViewById(R.id.load_more);


            tvLeftTitle = (TextView) itemView.findViewById(R.id.tv_left_title);
            rvItemRight = (RecyclerView) itemView.findViewById(R.id.rv_item_right);
            horItemScrollview = (CustomHorizontalScrollView) itemView.findViewById(R.id.hor_item_scrollview);
            allView = (LinearLayout) itemView.findViewById(R.id.all_view);

            tv_left_bottom_title = (TextView) itemView.findViewById(R.id.tv_left_bottom_title);
            all_click_View = (LinearLayout) itemView.findViewById(R.id.all_click_View);

            invoice_register = (TextView) itemView.findViewById(R.id.invoice_register);

            roots_view = (LinearLayout) itemView.findViewById(R.id.roots_view);
        }
    }

    /**
     * 内容布局的左右滑动监听接口
     */
    public interface OnContentScrollListener {
        void onScroll(MotionEvent event);
    }

    /**
     * 获取缓存的viewHolder集合
     */
    public List<ItemViewHolder> getViewHolderCacheList() {
        // Returns the live cache list itself, so the caller sees holders added later.
        return mViewHolderList;
    }

    public int getOffestX() {
        // The shared horizontal offset that newly laid-out rows scroll to.
        return offestX;
    }
}
