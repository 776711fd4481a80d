/*
 * Shows bargain-apply rows in a RecyclerView, each with a fixed left title column and a
 * horizontally scrolling right part whose nested RecyclerView gets the row's getRightData through
 * a RightScrollAdapter. Tapping a row toggles its isOnClick flag, which highlights it and reveals
 * an action panel; only one row stays selected. Each row's scroller forwards its touch events to
 * an OnContentScrollListener, and the public offestX is applied to each holder on its first
 * layout. Holders are cached in mViewHolderList, and both are exposed through getters. The bargain
 * action opens BargainActivity, while invoice_register posts the row to the view model's
 * cancel-bargain LiveData.
 */
package cn.taldevan.rma.view.base.hnstmain.bookingwarehouse.adapter;

import android.annotation.SuppressLint;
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
import cn.taldevan.rma.global.data.WrTradeBargainApplyData;
import cn.taldevan.rma.view.autoWidget.CustomHorizontalScrollView;
import cn.taldevan.rma.view.autoWidget.DimensKt;
import cn.taldevan.rma.view.base.hnstmain.bookingwarehouse.BookingWarehouseViewModel;
import cn.taldevan.rma.view.base.hnstmain.spotwarehouse.bargain.BargainActivity;
import cn.taldevan.rma.view.base.procurement.RightScrollAdapter;

import com.blankj.utilcode.util.ActivityUtils;

import java.util.ArrayList;
import java.util.List;

public class BookingTradeBarginContentAdapter extends RecyclerView.Adapter<BookingTradeBarginContentAdapter.ItemViewHolder> {
    private List<WrTradeBargainApplyData> datas;
    private int index=-1;
    private Context context;
    private int position=-1;
    /**
     * Each holder goes in at most once, on its first bind, and is never removed, so the list grows
     * to the number of holders the RecyclerView creates.
     */
    private List<ItemViewHolder> mViewHolderList = new ArrayList<>();
    private OnContentScrollListener onContentScrollListener;
    public void setOnContentScrollListener(OnContentScrollListener onContentScrollListener) {
        this.onContentScrollListener = onContentScrollListener;
    }
    /**
     * Horizontal scroll offset in pixels given to a holder's scroller after that holder's first
     * layout; it starts at 0, which leaves rows at their start.
     */
    public int offestX = 0;
    private String type;
    private BookingWarehouseViewModel viewModel;
    public BookingTradeBarginContentAdapter(Context context, BookingWarehouseViewModel viewModel) {
        this.viewModel=viewModel;
        this.context=context;
    }
    /**
     * Keeps the given list by reference and redraws every row; a null list shows nothing, because
     * getItemCount returns 0 for it.
     */
    public void setDatas(List<WrTradeBargainApplyData> datas) {
        this.datas=datas;
        notifyDataSetChanged();
    }
    /**
     * Builds a new list from the same row objects: the tapped row's flag flips between 0 and 1 and
     * every other row is set to 0, so at most one row ends up selected. For example, flags [0,1,0]
     * with index 2 become [0,0,1], and index 1 gives [0,0,0].
     */
    private void setOnItemClick(int index){
        List<WrTradeBargainApplyData> ordersDataLit=new ArrayList<>();
        for (int i=0;i<datas.size();i++){
            if (index==i){
               WrTradeBargainApplyData ordersData=datas.get(i);
                if (ordersData.isOnClick()==0){
                    ordersData.setOnClick(1);
                }else{
                    ordersData.setOnClick(0);
                }
                ordersDataLit.add(ordersData);
            }else{
                WrTradeBargainApplyData ordersData=datas.get(i);
                ordersData.setOnClick(0);
                ordersDataLit.add(ordersData);
            }
        }
        setDatas(ordersDataLit);
    }
    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.spot_warehouse_layout_item_content, parent, false);
        // The fixed column (load_more at its end) as wide as BookingBargainUI's 250.autoSize() header over it.
        ((View) view.findViewById(R.id.tv_left_title).getParent().getParent()).getLayoutParams().width = DimensKt.autoSize(250, 900);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder itemViewHolder, @SuppressLint("RecyclerView") final int i) {
        index=i;
        WrTradeBargainApplyData wrTradeBargainApplyData=datas.get(i);
        itemViewHolder.tvLeftTitle.setText(wrTradeBargainApplyData.getDeliverygoodsname());
        itemViewHolder.tv_left_bottom_title.setText(wrTradeBargainApplyData.getWrtypename());
        // Each bind creates a new LayoutManager and RightScrollAdapter, so a recycled holder never
        // keeps the previous row's right-hand cells.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        itemViewHolder.rvItemRight.setLayoutManager(layoutManager);
        itemViewHolder.rvItemRight.setHasFixedSize(true);
        RightScrollAdapter mRightAdapter = new RightScrollAdapter(context);
        mRightAdapter.setDatas(datas.get(i).getRightData());
        itemViewHolder.rvItemRight.setAdapter(mRightAdapter);
        // A recycled holder is bound again for other positions, so the contains check stops it
        // being cached twice.
        if (!mViewHolderList.contains(itemViewHolder)) {
            mViewHolderList.add(itemViewHolder);
        }

        itemViewHolder.allView.setVisibility(View.GONE);
        // Both branches set the background and panel visibility, because a reused holder still
        // shows whatever state it had for its previous row.
        if (wrTradeBargainApplyData.isOnClick()==1){
            itemViewHolder.roots_view.setBackgroundColor(context.getResources().getColor(R.color.rma_list_select_color));
            itemViewHolder.allView.setVisibility(View.VISIBLE);
        }else {
            itemViewHolder.roots_view.setBackgroundColor(context.getResources().getColor(R.color.white));
            itemViewHolder.allView.setVisibility(View.GONE);
        }
        itemViewHolder.all_click_View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position captured at bind time; each bind replaces the listener, and
                // any data change runs through setDatas, which rebinds every visible row.
                setOnItemClick(i);
            }
        });

        itemViewHolder.invoice_register.setVisibility(View.VISIBLE);
        itemViewHolder.bargain.setVisibility(View.VISIBLE);

        itemViewHolder.bargain.setOnClickListener(view->{
            Intent intent=new Intent();
            intent.putExtra("wrtradeorderid",wrTradeBargainApplyData.getWrtradeorderid());
            intent.putExtra("haswr","0");//当前订货仓有无仓单
            intent.putExtra("type","2");//判断 当前页
            intent.setClass(context, BargainActivity.class);
            ActivityUtils.startActivity(intent);
        });
        itemViewHolder.invoice_register.setOnClickListener(view->{
            // Uses postValue, so observers receive the dialog flag and the selected row on the
            // main thread, not during this click call.
            viewModel.getShowCancelBargainDialog().postValue(true);
            viewModel.getSelectCancelBargainData().postValue(wrTradeBargainApplyData);
        });
        itemViewHolder.load_more.setOnClickListener(view->{
        });
        // Passes the raw MotionEvent from this row's scroller; when no listener is set, the events
        // are dropped.
        itemViewHolder.horItemScrollview.setEventListener(new CustomHorizontalScrollView.EventListener() {
            @Override
            public void onEvent(MotionEvent ev) {
                if (onContentScrollListener != null) {
                    onContentScrollListener.onScroll(ev);
                }
            }
        });
        // Before the first layout the scroller's child has no width, so scrolling earlier would be
        // clamped to 0. The flag applies offestX only once per holder, and each bind's listener
        // removes itself after its first layout.
        itemViewHolder.horItemScrollview.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                itemViewHolder.horItemScrollview.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // Nothing in this adapter sets the flag back to false, so a recycled holder keeps
                // its current scroll position and does not re-apply offestX on later binds.
                if (!itemViewHolder.isLayoutFinish()) {
                    itemViewHolder.horItemScrollview.scrollTo(offestX, 0);
                    itemViewHolder.setLayoutFinish(true);
                }
            }
        });
    }
    @Override
    public int getItemCount() {
        // Null data counts as an empty list, so the RecyclerView can show the adapter before
        // setDatas is called.
        return datas == null ? 0 : datas.size();
    }

    /**
     * Returns the live cached list, not a copy, so callers reach each holder's public
     * horItemScrollview.
     */
    public List<ItemViewHolder> getViewHolderCacheList() {
        return mViewHolderList;
    }

    public int getOffestX() {
        return offestX;
    }

    /**
     * Holds the row's views, looked up once per inflated row, and a flag that records whether the
     * first-layout scroll to offestX has been applied.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        /**
         * Starts false for each new holder and is set true inside the one-shot global layout
         * listener.
         */
        private boolean isLayoutFinish;

        TextView details;
        TextView bargain;
        TextView midpoints_registration;
        TextView settlement_of_registration;
        TextView payment_registration;
        TextView warehouse_register;
        TextView fanacel_register;
        ImageView load_more;
        TextView tvLeftTitle;
        RecyclerView rvItemRight;
        public CustomHorizontalScrollView horItemScrollview;
        LinearLayout allView;
        TextView tv_left_bottom_title;
        LinearLayout all_click_View;
        TextView invoice_register;
        LinearLayout roots_view;


        public boolean isLayoutFinish() {
            return isLayoutFinish;
        }

        public void setLayoutFinish(boolean layoutFinish) {
            isLayoutFinish = layoutFinish;
        }

        /**
         * Looks up every view by id from the inflated spot_warehouse_layout_item_content layout. A
         * cast fails at once if an id points to a view of another type.
         */
        public ItemViewHolder(View itemView) {
            super(itemView);
            details = (TextView) itemView.findViewById(R.id.details);
            bargain = (TextView) itemView.findViewById(R.id.bargain);
            midpoints_registration = (TextView) itemView.findViewById(R.id.midpoints_registration);
            settlement_of_registration = (TextView) itemView.findViewById(R.id.settlement_of_registration);
            payment_registration = (TextView) itemView.findViewById(R.id.payment_registration);
            warehouse_register = (TextView) itemView.findViewById(R.id.warehouse_register);
            fanacel_register = (TextView) itemView.findViewById(R.id.fanacel_register);
            load_more = (ImageView) itemView.findViewById(R.id.load_more);
            tvLeftTitle = (TextView) itemView.findViewById(R.id.tv_left_title);
            rvItemRight = (RecyclerView) itemView.findViewById(R.id.rv_item_right);
            horItemScrollview = (CustomHorizontalScrollView) itemView.findViewById(R.id.hor_item_scrollview);
            allView=(LinearLayout) itemView.findViewById(R.id.all_view);
            tv_left_bottom_title=(TextView) itemView.findViewById(R.id.tv_left_bottom_title);
            all_click_View=(LinearLayout) itemView.findViewById(R.id.all_click_View);
            invoice_register=(TextView) itemView.findViewById(R.id.invoice_register);
            roots_view=(LinearLayout) itemView.findViewById(R.id.roots_view);
        }
    }
    /**
     * Called with each touch event from any row's horizontal scroller, so one receiver gets the
     * gestures of all rows.
     */
    public interface OnContentScrollListener {
        void onScroll(MotionEvent ev);
    }
}
