/*
 * Binds rows of a contract trade detail list using the same row layout as the position list. Each
 * row shows goods name and code in a fixed left column beside a horizontal strip, whose cells come
 * ready-made from each record's getRightData. Highlight and expansion follow each record's onClick
 * flag, which setOnItemClick toggles for one row while clearing the others before a full rebind.
 * Every bound holder is cached in a shared list and its scroller's touch events go to one
 * listener. A per-bind layout listener scrolls each holder to offestX once, at its first layout.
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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.taldevan.rma.R;
import cn.taldevan.rma.global.data.ContractTradeDetailData;
import cn.taldevan.rma.view.autoWidget.CustomHorizontalScrollView;
import cn.taldevan.rma.view.autoWidget.DimensKt;
import cn.taldevan.rma.view.base.hnstmain.contractorders.ContractOrdersViewModel;
import cn.taldevan.rma.view.base.procurement.RightScrollAdapter;

import java.util.ArrayList;
import java.util.List;

public class ContractTraderContentAdapter extends RecyclerView.Adapter<ContractTraderContentAdapter.ItemViewHolder> {

    private Context context;
    private List<ContractTradeDetailData> datas;
    private OnContentScrollListener onContentScrollListener;
    private int index = -1;
    private int position = -1;
    /**
     * Every holder bound so far, added once and never removed here; getViewHolderCacheList returns
     * this live list.
     */
    private List<ItemViewHolder> mViewHolderList = new ArrayList<>();
    /**
     * Pixel offset a holder scrolls to at its first layout; being public, it may be set directly.
     */
    public int offestX = 0;

    private ContractOrdersViewModel viewModel;
    public ContractTraderContentAdapter(Context context,  ContractOrdersViewModel viewModel) {
        this.viewModel = viewModel;
        this.context = context;
    }

    public void setOnContentScrollListener(OnContentScrollListener onContentScrollListener) {
        this.onContentScrollListener = onContentScrollListener;
    }

    public void setDatas(List<ContractTradeDetailData> datas){
        this.datas = datas;
        notifyDataSetChanged();
    }


    /**
     * The clicked row flips between 0 and 1 and all others become 0. The same objects go into a
     * new list, so a caller's list sees the changes, and setDatas then rebinds every row.
     */
    private void setOnItemClick(int what){
        List<ContractTradeDetailData> datas = new ArrayList<>();
        for(int i=0;i<this.datas.size();i++) {
            if (what == i) {
                ContractTradeDetailData data = this.datas.get(i);
                if (data.isOnClick() == 0) {
                    data.setOnClick(1);
                }else{
                    data.setOnClick(0);
                }
                datas.add(data);
            }else{
                ContractTradeDetailData data = this.datas.get(i);
                data.setOnClick(0);
                datas.add(data);
            }
        }

        setDatas(datas);
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.contract_layout_item_content, viewGroup, false);
        // The fixed column (its 更多 icon inside) as wide as TraderUI's 250.autoSize() header over it.
        ((View) view.findViewById(R.id.tv_left_title).getParent().getParent()).getLayoutParams().width = DimensKt.autoSize(250, 900);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder itemViewHolder,final int i) {
        index = i;
        // This local named datas shadows the list field, which is why the list is reached through
        // this.datas below.
        ContractTradeDetailData datas = this.datas.get(i);
        itemViewHolder.tvLeftTitle.setText(datas.getGoodsname());
        itemViewHolder.tv_left_bottom_title.setText(datas.getGoodscode());

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        itemViewHolder.rvItemRight.setLayoutManager(layoutManager);
        itemViewHolder.rvItemRight.setHasFixedSize(true);
        // A fresh strip adapter per bind, fed the record's ready-made cells without any
        // conversion.
        RightScrollAdapter rightScrollAdapter = new RightScrollAdapter(context);
        rightScrollAdapter.setDatas(this.datas.get(i).getRightData());

        itemViewHolder.rvItemRight.setAdapter(rightScrollAdapter);

        if(!mViewHolderList.contains(itemViewHolder))
            mViewHolderList.add(itemViewHolder);
        itemViewHolder.allView.setVisibility(View.GONE);
            // Highlight and expansion follow the flag that setOnItemClick sets.
            if(datas.isOnClick()==1){
                itemViewHolder.roots_view.setBackgroundColor(context.getResources().getColor(R.color.rma_list_select_color));
                itemViewHolder.allView.setVisibility(View.VISIBLE);
            }else{
                itemViewHolder.roots_view.setBackgroundColor(context.getResources().getColor(R.color.white));
                itemViewHolder.allView.setVisibility(View.GONE);
            }

        // The click area's handler is empty, so a tap here does not reach setOnItemClick.
        itemViewHolder.all_click_View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });


        // The listener field is read when each event arrives, so one set after binding still
        // receives events.
        itemViewHolder.horItemScrollview.setEventListener(new CustomHorizontalScrollView.EventListener() {
            @Override
            public void onEvent(MotionEvent ev) {
                if(onContentScrollListener!=null)
                    onContentScrollListener.onScroll(ev);
            }
        });

        // Each bind installs a new listener and records it in the holder. A listener that is no
        // longer the holder's current one removes itself at its next callback, so rebinding does
        // not pile up active listeners. The current one stays registered, but it scrolls only
        // while isLayoutFinish is false, which is once per holder.
        itemViewHolder.layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (itemViewHolder.layoutListener != this) {
                    itemViewHolder.horItemScrollview.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    return;
                }
                if(!itemViewHolder.isLayoutFinish()) {
                    itemViewHolder.horItemScrollview.scrollTo(offestX, 0);
                    itemViewHolder.setLayoutFinish(true);
                }
            }
        };
        itemViewHolder.horItemScrollview.getViewTreeObserver().addOnGlobalLayoutListener(itemViewHolder.layoutListener);

    }

    @Override
    public int getItemCount() {
        // Before setDatas, or after it is given null, the list shows zero rows.
        return datas==null?0:datas.size();
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView details;
        ImageView load_more;
        TextView tvLeftTitle;
        RecyclerView rvItemRight;
        public CustomHorizontalScrollView horItemScrollview;
        LinearLayout allView;
        TextView tv_left_bottom_title;
        LinearLayout all_click_View;
        TextView invoice_register;
        LinearLayout roots_view;

        /**
         * Set after the first scroll to offestX; never cleared here, so later binds of a recycled
         * holder skip that scroll.
         */
        private boolean isLayoutFinish;
        /**
         * Listener installed by the most recent bind; older listeners compare themselves against
         * it to detach.
         */
        ViewTreeObserver.OnGlobalLayoutListener layoutListener;

        public boolean isLayoutFinish() {
            return isLayoutFinish;
        }
        public void setLayoutFinish(boolean layoutFinish) {
            isLayoutFinish = layoutFinish;
        }
        public ItemViewHolder(View itemView) {
            super(itemView);
            details = itemView.findViewById(R.id.details);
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

    public List<ItemViewHolder> getViewHolderCacheList() {
        return mViewHolderList;
    }

    public int getOffestX() {
        return offestX;
    }

    public interface OnContentScrollListener{
        void onScroll(MotionEvent ev);
    }
}
