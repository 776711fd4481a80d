/*
 * Renders delivery detail rows: each row shows goods name and code in a fixed left column, and a
 * horizontal scroll view holding a nested horizontal RecyclerView filled by RightScrollAdapter
 * from the row's right-side data. Tapping a row toggles its selection flag, clears the flag on
 * every other row and reloads the whole list, so every row is rebound with its highlight and
 * expanded section. Each holder is recorded once in a list the owner can fetch. Touch events from
 * each row's scroll view go to the registered scroll listener, and each new holder scrolls to the
 * public offestX after its first layout. The details button opens DeliveryDetailsActivity with the
 * row's data.
 */
package cn.taldevan.rma.view.base.hnstmain.contractorders.adapter;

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
import cn.taldevan.rma.global.data.WrDeliveryDetailData;
import cn.taldevan.rma.view.autoWidget.CustomHorizontalScrollView;
import cn.taldevan.rma.view.autoWidget.DimensKt;
import cn.taldevan.rma.view.base.hnstmain.contractorders.ContractOrdersViewModel;
import cn.taldevan.rma.view.base.hnstmain.contractorders.DeliveryDetailsActivity;
import cn.taldevan.rma.view.base.procurement.RightScrollAdapter;

import com.blankj.utilcode.util.ActivityUtils;

import java.util.ArrayList;
import java.util.List;

public class ContractDeliveryContentAdapter extends RecyclerView.Adapter<ContractDeliveryContentAdapter.ItemViewHolder> {

    /**
     * Null until setDatas is called; getItemCount treats null as an empty list.
     */
    private List<WrDeliveryDetailData> datas;
    private OnContentScrollListener onContentScrollListener;
    private int index = -1;
    private int position = -1;
    /**
     * Holders are added on their first bind and never removed, so the list grows to the number of
     * holders the RecyclerView creates.
     */
    private List<ItemViewHolder> mViewHolderList = new ArrayList<>();
    /**
     * Horizontal offset applied to a holder's scroll view after its first layout; it is public so
     * the owner can keep it current.
     */
    public int offestX = 0;

    private ContractOrdersViewModel viewModel;
    private Context context;

    public ContractDeliveryContentAdapter(Context context,ContractOrdersViewModel viewModel) {
        this.viewModel = viewModel;
        this.context = context;
    }

    public void setOnContentScrollListener(OnContentScrollListener onContentScrollListener) {
        this.onContentScrollListener = onContentScrollListener;
    }

    /**
     * Keeps the given list reference rather than a copy, then notifies a full data change so every
     * visible row is rebound.
     */
    public void setDatas(List<WrDeliveryDetailData> data){
        this.datas = data;
        notifyDataSetChanged();
    }
    /**
     * 修改ontClick的值
     * @param position
     */
    private void setOnItemClick(int position){
        List<WrDeliveryDetailData> dataList = new ArrayList<>();
        for(int i=0;i<datas.size();i++){
            if(position == i){
                WrDeliveryDetailData data = datas.get(i);
                if(data.isOnClick() == 0){
                    data.setOnClick(1);
                }else {
                    data.setOnClick(0);
                }
                dataList.add(data);
            }else {
                WrDeliveryDetailData data = datas.get(i);
                data.setOnClick(0);
                dataList.add(data);
            }
        }
        setDatas(dataList);
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with the parent but without attaching gives the root layout params sized
        // against the RecyclerView, which adds the view itself.
        View rootView = LayoutInflater.from(context)
                .inflate(R.layout.contract_layout_item_content, parent, false);
        // The fixed column (its 更多 icon inside) as wide as DeliveryUI's autoSize(250) header over it.
        ((View) rootView.findViewById(R.id.tv_left_title).getParent().getParent()).getLayoutParams().width = DimensKt.autoSize(250, 900);
        return new ItemViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        index = position;
        WrDeliveryDetailData data = datas.get(position);
        holder.tvLeftTitle.setText(data.getXgoodsname());
        holder.tv_left_bottom_title.setText(data.getXgoodscode());

        // A new layout manager and RightScrollAdapter are created on every bind, so a recycled
        // holder never keeps the previous row's cells.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        holder.rvItemRight.setLayoutManager(linearLayoutManager);
        holder.rvItemRight.setHasFixedSize(true);

        RightScrollAdapter scrollAdapter = new RightScrollAdapter(context);
        scrollAdapter.setDatas(datas.get(position).getRightData());
        holder.rvItemRight.setAdapter(scrollAdapter);
        // The contains check keeps a recycled holder from being listed twice when it is bound
        // again.
        if (!mViewHolderList.contains(holder)) {
            mViewHolderList.add(holder);
        }
        holder.allView.setVisibility(View.GONE);
        // Only a flag of exactly 1 counts as selected; any other value takes the white, collapsed
        // branch.
        if(data.isOnClick() == 1){
            holder.roots_view.setBackgroundColor(context.getResources().getColor(R.color.rma_list_select_color));
            holder.allView.setVisibility(View.VISIBLE);
        }else {
            holder.roots_view.setBackgroundColor(context.getResources().getColor(R.color.white));
            holder.allView.setVisibility(View.GONE);
        }
        // The position is captured at bind time. It stays valid because every click ends in
        // notifyDataSetChanged, which rebinds all rows with fresh listeners.
        holder.all_click_View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setOnItemClick(position);
            }
        });

        holder.spot_details.setVisibility(View.VISIBLE);
        // putExtra only compiles here if WrDeliveryDetailData is Serializable or Parcelable; the
        // receiving screen reads it under the key "data".
        holder.spot_details.setOnClickListener(v -> {
            Intent intent = new Intent();
            intent.putExtra("data",data);
            intent.setClass(context,DeliveryDetailsActivity.class);
            ActivityUtils.startActivity(intent);
        });

        // Every touch event on this row's scroll view is passed on. The null check lets the
        // adapter run before a listener is registered.
        holder.horItemScrollview.setEventListener(new CustomHorizontalScrollView.EventListener() {
            @Override
            public void onEvent(MotionEvent movingEvent) {
                if(onContentScrollListener != null) {
                    onContentScrollListener.onScroll(movingEvent);
                }
            }
        });

        // The listener removes itself on its first call, so it fires once per bind. Because
        // isLayoutFinish is never reset, offestX is applied only the first time a holder is laid
        // out, not when a recycled holder is rebound.
        holder.horItemScrollview.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener(){

            @Override
            public void onGlobalLayout() {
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
        return datas == null ? 0 : datas.size();
    }

    /**
     * Returns the live list, so later binds keep adding to what the caller holds.
     */
    public List<ItemViewHolder> getViewHolderCacheList() {
        return mViewHolderList;
    }

    /**
     * Receives the raw MotionEvents from any row's horizontal scroll view.
     */
    public interface OnContentScrollListener {
        void onScroll(MotionEvent movingEvent);
    }

    /**
     * Looks up the row's child views once when the holder is created, so binding only sets values
     * on them.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView details;
        TextView spot_details;
        ImageView load_more;
        TextView tvLeftTitle;
        TextView tv_left_bottom_title;
        RecyclerView rvItemRight;
        public CustomHorizontalScrollView horItemScrollview;
        LinearLayout allView;
        LinearLayout roots_view;
        LinearLayout all_click_View;
        TextView invoice_register;


        /**
         * False until the first global layout after binding scrolls the row to offestX.
         */
        private boolean isLayoutFinish;

        public boolean isLayoutFinish() {
            return isLayoutFinish;
        }

        public void setLayoutFinish(boolean layoutFinish) {
            isLayoutFinish = layoutFinish;
        }

        public ItemViewHolder(View rootView) {
            super(rootView);
            spot_details = rootView.findViewById(R.id.spot_details);
            details = rootView.findViewById(R.id.details);
            load_more = rootView.findViewById(R.id.load_more);
            tvLeftTitle = rootView.findViewById(R.id.tv_left_title);
            rvItemRight = rootView.findViewById(R.id.rv_item_right);
            horItemScrollview = rootView.findViewById(R.id.hor_item_scrollview);
            allView= rootView.findViewById(R.id.all_view);
            tv_left_bottom_title = rootView.findViewById(R.id.tv_left_bottom_title);
            all_click_View = rootView.findViewById(R.id.all_click_View);
            invoice_register = rootView.findViewById(R.id.invoice_register);
            roots_view = rootView.findViewById(R.id.roots_view);
        }

    }
    /**
     * Reads the same public offestX field that the layout listener applies.
     */
    public int getOffestX() {
        return offestX;
    }
}
