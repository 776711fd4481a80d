/*
 * Renders contract trade order rows: each row shows goods name and code in a fixed left column,
 * and a horizontal scroll view holding a nested horizontal RecyclerView filled by
 * RightScrollAdapter. Tapping a row toggles its selection flag, clears the flag on every other row
 * and reloads the list, so every row is rebound with its highlight and expanded section. Rows
 * whose order status is "3" or "7" show an invoice button that posts to two
 * ContractOrdersViewModel values for the screen to observe. Touch events from each row's scroll
 * view go to the registered listener, and each new holder scrolls to the public offestX after its
 * first layout.
 */
package cn.taldevan.rma.view.base.hnstmain.contractorders.adapter;

import android.content.Context;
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
import cn.taldevan.rma.global.data.ContractTradeOrderDetailData;
import cn.taldevan.rma.view.autoWidget.CustomHorizontalScrollView;
import cn.taldevan.rma.view.autoWidget.DimensKt;
import cn.taldevan.rma.view.base.hnstmain.contractorders.ContractOrdersViewModel;
import cn.taldevan.rma.view.base.procurement.RightScrollAdapter;

import java.util.ArrayList;
import java.util.List;

public class ContractOrderContentAdapter extends RecyclerView.Adapter<ContractOrderContentAdapter.ItemViewHolder> {

    /**
     * Null until setDatas is called; getItemCount then reports 0.
     */
    private List<ContractTradeOrderDetailData> datas;
    private OnContentScrollListener onContentScrollListener;
    private int index = -1;
    private int position = -1;
    /**
     * Each holder is added on its first bind and is never removed.
     */
    private List<ItemViewHolder> mViewHolderList = new ArrayList<>();
    /**
     * Offset applied to a holder's scroll view after its first layout; the owner can set it
     * because it is public.
     */
    public int offestX = 0;

    private ContractOrdersViewModel viewModel;
    private Context context;

    public ContractOrderContentAdapter(Context context,ContractOrdersViewModel viewModel) {
        this.viewModel = viewModel;
        this.context = context;
    }

    public void setOnContentScrollListener(OnContentScrollListener onContentScrollListener) {
        this.onContentScrollListener = onContentScrollListener;
    }

    /**
     * Stores the caller's list itself and rebinds every visible row through notifyDataSetChanged.
     */
    public void setDatas(List<ContractTradeOrderDetailData> data){
        this.datas = data;
        notifyDataSetChanged();
    }
    /**
     * 修改ontClick的值
     * @param position
     */
    private void setOnItemClick(int position){
        List<ContractTradeOrderDetailData> dataList = new ArrayList<>();
        for(int i=0;i<datas.size();i++){
            if(position == i){
                ContractTradeOrderDetailData data = datas.get(i);
                if(data.isOnClick() == 0){
                    data.setOnClick(1);
                }else {
                    data.setOnClick(0);
                }
                dataList.add(data);
            }else {
                ContractTradeOrderDetailData data = datas.get(i);
                data.setOnClick(0);
                dataList.add(data);
            }
        }
        setDatas(dataList);
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(context)
                .inflate(R.layout.contract_layout_item_content, parent, false);
        // The fixed column (its 更多 icon inside) as wide as OrderUI's autoSize(250) header over it.
        ((View) rootView.findViewById(R.id.tv_left_title).getParent().getParent()).getLayoutParams().width = DimensKt.autoSize(250, 900);
        return new ItemViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        index = position;
        ContractTradeOrderDetailData data = datas.get(position);
        holder.tvLeftTitle.setText(data.getGoodsname());
        holder.tv_left_bottom_title.setText(data.getGoodscode());

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // The layout manager and scroll adapter are rebuilt on each bind, so recycled holders
        // start clean.
        holder.rvItemRight.setLayoutManager(linearLayoutManager);
        holder.rvItemRight.setHasFixedSize(true);

        RightScrollAdapter scrollAdapter = new RightScrollAdapter(context);
        scrollAdapter.setDatas(datas.get(position).getRightData());
        holder.rvItemRight.setAdapter(scrollAdapter);
        // Guards against listing a recycled holder twice.
        if (!mViewHolderList.contains(holder)) {
            mViewHolderList.add(holder);
        }
        holder.allView.setVisibility(View.GONE);
        // A flag of 1 means selected; any other value gets a white, collapsed row.
        if(data.isOnClick() == 1){
            holder.roots_view.setBackgroundColor(context.getResources().getColor(R.color.rma_list_select_color));
            holder.allView.setVisibility(View.VISIBLE);
        }else {
            holder.roots_view.setBackgroundColor(context.getResources().getColor(R.color.white));
            holder.allView.setVisibility(View.GONE);
        }
        // The captured position stays correct because each click ends in a full rebind that
        // installs new listeners.
        holder.all_click_View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setOnItemClick(position);
            }
        });

        // Both branches set the visibility because a recycled holder keeps the previous row's
        // state; only statuses "3" and "7" show the button.
        if(data.getOrderstatus().equals("3") || data.getOrderstatus().equals("7")){
            holder.invoice_register.setVisibility(View.VISIBLE);
        }else {
            holder.invoice_register.setVisibility(View.GONE);
        }
        // Posts true to the dialog flag and the row's data to the selected value; postValue hands
        // both to the main thread rather than setting them at once.
        holder.invoice_register.setOnClickListener(v -> {
            viewModel.getShowCancelDialog().postValue(true);
            viewModel.getSelectCancelData().postValue(data);
        });

        // Passes each touch event from this row's scroll view to the listener, if one is set.
        holder.horItemScrollview.setEventListener(new CustomHorizontalScrollView.EventListener() {
            @Override
            public void onEvent(MotionEvent movingEvent) {
                if(onContentScrollListener != null) {
                    onContentScrollListener.onScroll(movingEvent);
                }
            }
        });

        // Runs once per bind because the listener removes itself at the end of its first call. The
        // offset is applied only on a holder's first layout, since isLayoutFinish is never reset
        // to false.
        holder.horItemScrollview.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener(){

            @Override
            public void onGlobalLayout() {
                if(!holder.isLayoutFinish()){
                    holder.horItemScrollview.scrollTo(offestX,0);
                    holder.setLayoutFinish(true);
                }
                holder.horItemScrollview.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }

    /**
     * Returns the live list rather than a copy.
     */
    public List<ItemViewHolder> getViewHolderCacheList() {
        return mViewHolderList;
    }

    public interface OnContentScrollListener {
        void onScroll(MotionEvent movingEvent);
    }

    /**
     * Finds the row's child views once per holder so that binding only updates them.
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
         * Set to true after the first global layout scrolls the row to offestX.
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
     * Returns the same value that new rows scroll to.
     */
    public int getOffestX() {
        return offestX;
    }
}
