/*
 * Lists bargain applications for spot warehouse receipts. Each row has a fixed left column and a
 * horizontally scrolling right part, whose cells come from an inner RecyclerView over the row's
 * right-hand data. A tap on a row toggles its expanded state in the data and rebinds the whole
 * list. An expanded row shows its action area: the bargain button opens BargainActivity, and the
 * cancel button hands the row to the view model's cancel dialog. Every bound holder is kept and
 * each row's scroll events go to one listener, so the caller can move all rows together; offestX
 * is where a newly laid-out row starts.
 */
package cn.taldevan.rma.view.base.hnstmain.spotwarehouse.adapter;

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
import cn.taldevan.rma.global.data.WrTradeBargainApplyData;
import cn.taldevan.rma.view.autoWidget.CustomHorizontalScrollView;
import cn.taldevan.rma.view.autoWidget.DimensKt;
import cn.taldevan.rma.view.base.hnstmain.spotwarehouse.SpotWareHouseViewModel;
import cn.taldevan.rma.view.base.hnstmain.spotwarehouse.bargain.BargainActivity;
import cn.taldevan.rma.view.base.procurement.RightScrollAdapter;

import com.blankj.utilcode.util.ActivityUtils;

import java.util.ArrayList;
import java.util.List;

//现货仓单 议价单
public class TradeBarginContentAdapter extends RecyclerView.Adapter<TradeBarginContentAdapter.ItemViewHolder> {

    /**
     * This is null until setDatas is called, and the list then counts as empty.
     */
    private List<WrTradeBargainApplyData> datas;
    private Context context;
    /**
     * Holds each holder that has been bound, each kept once. Nothing here removes one, so the list
     * also holds holders that are off screen or recycled.
     */
    private List<ItemViewHolder> mViewHolderList = new ArrayList<>();
    private OnContentScrollListener onContentScrollListener;
    private SpotWareHouseViewModel viewModel;

    /**
     * Horizontal offset shared by every row; a row applies it once after its first layout.
     */
    public int offestX = 0;

    public TradeBarginContentAdapter(Context context, SpotWareHouseViewModel viewModel) {
        this.context = context;
        this.viewModel = viewModel;
    }

    public void setOnContentScrollListener(OnContentScrollListener onContentScrollListener) {
        this.onContentScrollListener = onContentScrollListener;
    }

    public void setDatas(List<WrTradeBargainApplyData> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    /**
     * Toggles the tapped row and clears the others, so at most one row is expanded.
     */
    private void setOnItemClick(int position) {
        // The same data objects are changed in place, and only the list is new. With states [0, 1,
        // 0], a tap on row 0 gives [1, 0, 0], and a tap on row 1 gives [0, 0, 0].
        List<WrTradeBargainApplyData> list = new ArrayList<>();
        for (int i = 0; i < datas.size(); i++) {
            WrTradeBargainApplyData data = datas.get(i);
            data.setOnClick(i == position && data.isOnClick() == 0 ? 1 : 0);
            list.add(data);
        }
        setDatas(list);
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.spot_warehouse_layout_item_content, parent, false);
        // The fixed column (load_more at its end) as wide as BargainUI's autoSize(250) header over it.
        ((View) view.findViewById(R.id.tv_left_title).getParent().getParent()).getLayoutParams().width = DimensKt.autoSize(250, 900);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, final int i) {
        WrTradeBargainApplyData data = datas.get(i);
        holder.tvLeftTitle.setText(data.getDeliverygoodsname());
        holder.tv_left_bottom_title.setText(data.getWrtypename());
        // A new layout manager and a new inner adapter are made on each bind.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        holder.rvItemRight.setLayoutManager(layoutManager);
        holder.rvItemRight.setHasFixedSize(true);
        RightScrollAdapter rightAdapter = new RightScrollAdapter(context);
        rightAdapter.setDatas(data.getRightData());
        holder.rvItemRight.setAdapter(rightAdapter);
        // Holders are bound many times, so the contains check keeps each one in the list only
        // once.
        if (!mViewHolderList.contains(holder)) {
            mViewHolderList.add(holder);
        }
        if (data.isOnClick() == 1) {
            holder.roots_view.setBackgroundColor(context.getResources().getColor(R.color.rma_list_select_color));
            holder.allView.setVisibility(View.VISIBLE);
        } else {
            holder.roots_view.setBackgroundColor(context.getResources().getColor(R.color.white));
            holder.allView.setVisibility(View.GONE);
        }
        // i is the position at bind time. It stays correct because every click calls setDatas,
        // which rebinds all rows.
        holder.all_click_View.setOnClickListener(v -> setOnItemClick(i));
        holder.invoice_register.setVisibility(View.VISIBLE);
        holder.bargain.setVisibility(View.VISIBLE);
        //议价
        holder.bargain.setOnClickListener(v -> {
            Intent intent = new Intent();
            intent.putExtra("wrtradeorderid", data.getWrtradeorderid());
            intent.putExtra("haswr", "1");
            // The order id goes out with haswr and type both set to "1".
            intent.putExtra("type", "1");
            intent.setClass(context, BargainActivity.class);
            ActivityUtils.startActivity(intent);
        });
        //撤销议价
        holder.invoice_register.setOnClickListener(v -> {
            // Raises the cancel-dialog flag and hands this row over as the one chosen for
            // cancelling.
            viewModel.getShowCancelBargainDialog().postValue(true);
            viewModel.getSelectCancelBargainData().postValue(data);
        });
        // Touch events of the row's scroll view go to the listener; with none set, they are
        // dropped.
        holder.horItemScrollview.setEventListener(ev -> {
            if (onContentScrollListener != null) {
                onContentScrollListener.onScroll(ev);
            }
        });
        holder.horItemScrollview.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself on its first call, so this runs once per bind.
                holder.horItemScrollview.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // Only a holder's first layout scrolls it to offestX; a reused holder keeps
                // whatever offset it was last given.
                if (!holder.isLayoutFinish()) {
                    holder.horItemScrollview.scrollTo(offestX, 0);
                    holder.setLayoutFinish(true);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }

    public List<ItemViewHolder> getViewHolderCacheList() {
        return mViewHolderList;
    }

    public int getOffestX() {
        return offestX;
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        /**
         * False until the first layout has applied offestX, and never reset, even when the holder
         * is reused.
         */
        private boolean isLayoutFinish;
        TextView bargain;
        TextView tvLeftTitle;
        TextView tv_left_bottom_title;
        TextView invoice_register;
        RecyclerView rvItemRight;
        public CustomHorizontalScrollView horItemScrollview;
        LinearLayout allView;
        LinearLayout all_click_View;
        LinearLayout roots_view;

        public boolean isLayoutFinish() {
            return isLayoutFinish;
        }

        public void setLayoutFinish(boolean layoutFinish) {
            isLayoutFinish = layoutFinish;
        }

        public ItemViewHolder(View itemView) {
            super(itemView);
            bargain = itemView.findViewById(R.id.bargain);
            tvLeftTitle = itemView.findViewById(R.id.tv_left_title);
            tv_left_bottom_title = itemView.findViewById(R.id.tv_left_bottom_title);
            invoice_register = itemView.findViewById(R.id.invoice_register);
            rvItemRight = itemView.findViewById(R.id.rv_item_right);
            horItemScrollview = itemView.findViewById(R.id.hor_item_scrollview);
            allView = itemView.findViewById(R.id.all_view);
            all_click_View = itemView.findViewById(R.id.all_click_View);
            roots_view = itemView.findViewById(R.id.roots_view);
        }
    }

    public interface OnContentScrollListener {
        void onScroll(MotionEvent ev);
    }
}
