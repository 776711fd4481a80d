/*
 * Shows cancelled warehouse-receipt rows (WrOrderDetailData) as RecyclerView items, each with a
 * fixed left column and a horizontally scrolling right part filled by a nested RightScrollAdapter.
 * Tapping a row flips its onClick flag, clears the flag on every other row and rebinds the whole
 * list, so after a tap at most one row shows the highlight and its action bar. Each row's
 * horizontal scroller forwards raw touch events to an OnContentScrollListener. Every bound holder
 * is kept in a list so a caller can scroll them together, and offestX is the offset a newly
 * laid-out row starts at. The action buttons open other activities or post values to the shared
 * SpotWareHouseViewModel.
 */
package cn.taldevan.rma.view.base.hnstmain.spotwarehouse.adapter;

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
import cn.taldevan.rma.view.base.hnstmain.spotwarehouse.SpotWareHouseViewModel;
import cn.taldevan.rma.view.base.hnstmain.spotwarehouse.arecancelled.AreCancelledActivity;
import cn.taldevan.rma.view.base.hnstmain.spotwarehouse.bargain.BargainActivity;
import cn.taldevan.rma.view.base.procurement.RightScrollAdapter;

import com.blankj.utilcode.util.ActivityUtils;

import java.util.ArrayList;
import java.util.List;

//已注销仓单
public class AreCancelContentAdapter extends RecyclerView.Adapter<AreCancelContentAdapter.ItemViewHolder> {

    private List<WrOrderDetailData> datas;
    private Context context;

    private int index = -1;
    private int position = -1;
    private String type;

    /**
     * Holders are added once each, on first bind, and are never removed here, so recycled holders
     * stay in the list. The owner can walk the list to move every row's scroller.
     */
    private List<ItemViewHolder> mViewHolderList = new ArrayList<>();

    /**
     * This is the horizontal offset each row scrolls to on its first layout. Nothing in this class
     * writes it; the code that keeps the scrolling in sync updates it.
     */
    public int offestX = 0;

    private OnContentScrollListener onContentScrollListener;

    private SpotWareHouseViewModel viewModel;

    public AreCancelContentAdapter(Context context, SpotWareHouseViewModel viewModel){
        this.viewModel = viewModel;
        this.context = context;
    }

    public void setOnContentScrollListener(OnContentScrollListener onContentScrollListener) {
        this.onContentScrollListener = onContentScrollListener;
    }

    /**
     * The list reference is stored as given, not copied. The flag changes made in setOnItemClick
     * therefore change the caller's objects, and every call rebinds all rows.
     */
    public void setDatas(List<WrOrderDetailData> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    /**
     * The tapped row toggles and every other row resets to 0. With flags [0,1,0], tapping index 0
     * gives [1,0,0], while tapping index 1 gives [0,0,0]. The new list holds the same objects, and
     * setDatas redraws everything. Requires datas to be non-null.
     */
    private void setOnItemClick(int position) {
        List<WrOrderDetailData>  list = new ArrayList<>();
        for (int i = 0; i < datas.size(); i++) {
            if (position == i) {
                WrOrderDetailData data = datas.get(i);
                if (data.isOnClick() == 0) {
                    data.setOnClick(1);
                } else {
                    data.setOnClick(0);
                }
                list.add(data);
            } else {
                WrOrderDetailData data = datas.get(i);
                data.setOnClick(0);
                list.add(data);
            }
        }
        setDatas(list);
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false lets the layout params resolve while leaving
        // RecyclerView to attach the view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.spot_warehouse_layout_item_content,parent,false);
        // The fixed column (load_more at its end) as wide as AreCancelledUI's autoSize(250) header over it.
        ((View) view.findViewById(R.id.tv_left_title).getParent().getParent()).getLayoutParams().width = DimensKt.autoSize(250, 900);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ItemViewHolder itemViewHolder, int i) {
        this.index = i;
        final WrOrderDetailData data = datas.get(i);
        itemViewHolder.tvLeftTitle.setText(data.getDeliverygoodsname());
        itemViewHolder.tv_left_bottom_title.setText(data.getWrtypename());
        // A fresh layout manager and a fresh RightScrollAdapter are set on every bind. A recycled
        // holder's inner list therefore shows this row's getRightData(), not the data of the row
        // it showed before.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        itemViewHolder.rvItemRight.setLayoutManager(layoutManager);
        itemViewHolder.rvItemRight.setHasFixedSize(true);

        RightScrollAdapter rightScrollAdapter = new RightScrollAdapter(context);
        rightScrollAdapter.setDatas(datas.get(i).getRightData());
        itemViewHolder.rvItemRight.setAdapter(rightScrollAdapter);

        // Binding repeats for recycled holders; the contains check keeps each holder in the cache
        // only once.
        if(!mViewHolderList.contains(itemViewHolder)){
            mViewHolderList.add(itemViewHolder);
        }
        itemViewHolder.allView.setVisibility(View.GONE);

        // Only a flag of exactly 1 highlights the row and shows the action bar allView. Any other
        // value gives the white, collapsed look.
        if (data.isOnClick() == 1) {
            itemViewHolder.roots_view.setBackgroundColor(context.getResources().getColor(R.color.rma_list_select_color));
            itemViewHolder.allView.setVisibility(View.VISIBLE);
        } else {
            itemViewHolder.roots_view.setBackgroundColor(context.getResources().getColor(R.color.white));
            itemViewHolder.allView.setVisibility(View.GONE);
        }
        // The click captures i, the position at bind time. Every tap ends in notifyDataSetChanged,
        // which rebinds all rows, so the captured indices are refreshed.
        itemViewHolder.all_click_View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setOnItemClick(i);
            }
        });
        //详情
        itemViewHolder.details.setVisibility(View.VISIBLE);
        //发票登记
        if (data.getWrtradeorderstatus().equals("3") || data.getWrtradeorderstatus().equals("7")) {
            // The invoice button is shown only when the status is "3" or "7". A null status throws
            // here, because equals is called on it.
            itemViewHolder.invoice_register.setVisibility(View.VISIBLE);
        } else {
            itemViewHolder.invoice_register.setVisibility(View.GONE);
        }
        //议价
        if (data.getCanbargain().equals("1")) {
            // The bargain button is shown only when canbargain is "1". It also throws if that
            // value is null.
            itemViewHolder.bargain.setVisibility(View.VISIBLE);
        } else {
            itemViewHolder.bargain.setVisibility(View.GONE);
        }
        //议价
        itemViewHolder.bargain.setOnClickListener(v -> {
            // BargainActivity receives the order id along with the fixed strings haswr "1" and
            // type "1".
            Intent intent = new Intent();
            intent.putExtra("wrtradeorderid",data.getWrtradeorderid());
            intent.putExtra("haswr","1");
            intent.putExtra("type","1");
            intent.setClass(context, BargainActivity.class);
            ActivityUtils.startActivity(intent);
        });
        //详情
        itemViewHolder.details.setOnClickListener(v -> {
            Intent intent = new Intent();
            // The whole row travels as the "data" extra, which needs WrOrderDetailData to match a
            // putExtra overload such as Serializable or Parcelable.
            intent.putExtra("data",data);
            intent.setClass(context, AreCancelledActivity.class);
            ActivityUtils.startActivity(intent);

        });
        //发票登记
        itemViewHolder.invoice_register.setOnClickListener(v -> {
            // Both values go through postValue, so observers receive them on a later main-thread
            // pass, not during this click.
            viewModel.getShowCancelDialog().postValue(true);
            viewModel.getSelectCancelData().postValue(data);
        });
        //加载更多
        itemViewHolder.load_more.setOnClickListener(v -> {

        });
        // Every MotionEvent on this row's scroller is passed out so the owner can repeat the
        // gesture on the header and on other rows. If no listener is set, the events are dropped.
        itemViewHolder.horItemScrollview.setEventListener(new CustomHorizontalScrollView.EventListener() {
            @Override
            public void onEvent(MotionEvent ev) {
                if (onContentScrollListener!=null){
                    onContentScrollListener.onScroll(ev);
                }

            }
        });
        // This one-shot listener scrolls the row to offestX on its first layout so it lines up
        // with the others, then removes itself. A holder already flagged as finished keeps its
        // current offset.
        itemViewHolder.horItemScrollview.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (!itemViewHolder.isLayoutFinish()) {
                    itemViewHolder.horItemScrollview.scrollTo(offestX, 0);
                    itemViewHolder.setLayoutFinish(true);
                }
                itemViewHolder.horItemScrollview.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    @Override
    public int getItemCount() {
        // With null data the count is 0, so the adapter can be attached before setDatas is called.
        return datas == null ? 0 : datas.size();
    }


    /**
     * 获取所有的item的ViewHolder
     */
    public List<ItemViewHolder> getViewHolderCacheList() {
        // This returns the live cache itself, so changes the caller makes to the list affect the
        // adapter.
        return mViewHolderList;
    }
    public int getOffestX() {
        return offestX;
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView tvLeftTitle;
        TextView tv_left_bottom_title;
        RecyclerView rvItemRight;
        public CustomHorizontalScrollView horItemScrollview;
        LinearLayout allView;
        LinearLayout all_click_View;
        TextView details;//详情
        TextView bargain;//议价
        TextView warehouse_register;//入库登记
        TextView fanacel_register;//摘单登记
        TextView midpoints_registration;//中点登记
        TextView settlement_of_registration;//转拆分
        TextView payment_registration;//付款登记
        TextView invoice_register;//发票登记
        ImageView load_more;//加载列表
        LinearLayout roots_view;
        /**
         * This flag starts false for each new holder and is set true once the first layout has
         * applied offestX. Nothing here resets it.
         */
        private boolean mIsLayoutFinish;

        public boolean isLayoutFinish() {
            return mIsLayoutFinish;
        }

        public void setLayoutFinish(boolean isLayoutFinish) {
            mIsLayoutFinish = isLayoutFinish;
        }

        public ItemViewHolder(View itemView) {
            super(itemView);
            details = itemView.findViewById(R.id.details);
            bargain = itemView.findViewById(R.id.bargain);
            midpoints_registration = itemView.findViewById(R.id.midpoints_registration);
            settlement_of_registration = itemView.findViewById(R.id.settlement_of_registration);
            payment_registration = itemView.findViewById(R.id.payment_registration);
            warehouse_register = itemView.findViewById(R.id.warehouse_register);
            fanacel_register = itemView.findViewById(R.id.fanacel_register);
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

    public interface OnContentScrollListener{
        void onScroll(MotionEvent event);
    }
}
