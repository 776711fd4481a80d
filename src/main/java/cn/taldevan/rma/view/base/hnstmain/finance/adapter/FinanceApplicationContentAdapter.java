/*
 * Lists financing buy-apply records as rows, each with a fixed left column, a status label and a
 * horizontally scrolling strip of extra values drawn by a nested RightScrollAdapter. Tapping a row
 * toggles it as the single selected row, which is highlighted and shows its action area. The
 * details and cancel buttons either open a details screen or push the record into the shared view
 * model. Each row's scroll view forwards its touch events to one external listener. Every bound
 * holder is kept in a list the caller can read, and offestX gives the horizontal offset that newly
 * laid-out rows scroll to.
 */
package cn.taldevan.rma.view.base.hnstmain.finance.adapter;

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
import cn.taldevan.rma.global.data.WrFinanceBuyApplyData;
import cn.taldevan.rma.view.autoWidget.CustomHorizontalScrollView;
import cn.taldevan.rma.view.autoWidget.DimensKt;
import cn.taldevan.rma.view.base.hnstmain.finance.FinanceManagementDetailsActivity;
import cn.taldevan.rma.view.base.hnstmain.finance.FinanceManagementViewModel;
import cn.taldevan.rma.view.base.procurement.RightScrollAdapter;

import com.blankj.utilcode.util.ActivityUtils;

import java.util.ArrayList;
import java.util.List;

public class FinanceApplicationContentAdapter extends RecyclerView.Adapter<FinanceApplicationContentAdapter.ItemViewHolder> {
    private int index = -1;

    /**
     * Adapter position of the selected row, or -1 when no row is selected. It drives the highlight
     * and the visible action area in onBindViewHolder.
     */
    private int position = -1;

    private FinanceManagementViewModel viewModel;

    private OnContentScrollListener onContentScrollListener;
    private List<WrFinanceBuyApplyData> datas;

    private Context context;

    public FinanceApplicationContentAdapter(Context context, FinanceManagementViewModel viewModel) {
        this.viewModel = viewModel;
        this.context = context;
    }

    public void setOnContentScrollListener(FinanceApplicationContentAdapter.OnContentScrollListener onContentScrollListener) {
        this.onContentScrollListener = onContentScrollListener;
    }

    public void setDatas(List<WrFinanceBuyApplyData> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    /**
     * Toggles the selection and rebinds only the rows whose look changes. For example, with row 2
     * selected, tapping 2 again sets -1 and rebinds 2. Tapping 5 instead rebinds 2 to clear it and
     * 5 to highlight it.
     */
    private void setPosition(int positon){

        if (this.position == positon){
            this.position = -1;
            notifyItemChanged(positon);
        }else{
            int previous = this.position;
            this.position = positon;
            if (previous != -1) {
                notifyItemChanged(previous);
            }
            notifyItemChanged(positon);

        }
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The width is set on the layout params of tv_left_title's grandparent right after
        // inflating and before the row is attached, so the first measure pass already uses it.
        View rootView = LayoutInflater.from(context).inflate(R.layout.finance_layout_item_content, parent, false);
        // The fixed column (its 更多 icon inside) as wide as ApplicationUI's autoSize(250) header over it.
        ((View) rootView.findViewById(R.id.tv_left_title).getParent().getParent()).getLayoutParams().width = DimensKt.autoSize(250, 900);
        return new ItemViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder itemViewHolder, final int i) {

        index = i;

        WrFinanceBuyApplyData data = datas.get(i);

        itemViewHolder.tvLeftTitle.setText("融资回购");

        // Maps applystatus codes "1" through "8" to fixed label text. Only code "1" also shows the
        // cancel button further down.
        if (data.getApplystatus().equals("1"))
            itemViewHolder.tv_left_bottom_title.setText("待审核");
        else if (data.getApplystatus().equals("2"))
            itemViewHolder.tv_left_bottom_title.setText("审核中");
        else if (data.getApplystatus().equals("3"))
            itemViewHolder.tv_left_bottom_title.setText("审核通过");
        else if (data.getApplystatus().equals("4"))
            itemViewHolder.tv_left_bottom_title.setText("审核拒绝");
        else if (data.getApplystatus().equals("5"))
            itemViewHolder.tv_left_bottom_title.setText("审核失败");
        else if (data.getApplystatus().equals("6"))
            itemViewHolder.tv_left_bottom_title.setText("已撤销");
        else if (data.getApplystatus().equals("7"))
            itemViewHolder.tv_left_bottom_title.setText("自动审核");
        else if (data.getApplystatus().equals("8"))
            itemViewHolder.tv_left_bottom_title.setText("融资失败");

        // Each bind builds a new horizontal layout manager and a new RightScrollAdapter for the
        // nested list, filled from this record's getRightData().
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(RecyclerView.HORIZONTAL);
        itemViewHolder.rvItemRight.setLayoutManager(manager);
        itemViewHolder.rvItemRight.setHasFixedSize(true);
        RightScrollAdapter adapter = new RightScrollAdapter(context);
        adapter.setDatas(datas.get(i).getRightData());
        itemViewHolder.rvItemRight.setAdapter(adapter);

        // The contains check keeps each holder in the cache list only once, since the same holder
        // is bound again whenever it is recycled.
        if (!mViewHolderList.contains(itemViewHolder)) {
            mViewHolderList.add(itemViewHolder);
        }

        itemViewHolder.allView.setVisibility(View.GONE);

        // Only the row matching the selected position gets the highlight colour and a visible
        // action area. All other rows are reset to white with the area hidden, which also clears
        // what a recycled holder last showed.
        if (i == position){
            itemViewHolder.roots_view.setBackgroundColor(context.getResources().getColor(R.color.rma_list_select_color));
            itemViewHolder.allView.setVisibility(View.VISIBLE);
        }else{
            itemViewHolder.roots_view.setBackgroundColor(context.getResources().getColor(R.color.white));
            itemViewHolder.allView.setVisibility(View.GONE);
        }

        //条目的点击事件
        itemViewHolder.all_click_View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // i is the position captured at bind time, so the toggle acts on that index.
                setPosition(i);
            }
        });
        itemViewHolder.details.setVisibility(View.VISIBLE);

        if (data.getApplystatus().equals("1"))
            itemViewHolder.invoice_register.setVisibility(View.VISIBLE);
        else
            itemViewHolder.invoice_register.setVisibility(View.GONE);

        //撤销
        itemViewHolder.invoice_register.setOnClickListener(view ->{
            // Tapping posts two values to the view model: a flag to show the cancel dialog, and
            // the record that the dialog acts on.
            viewModel.getShowCancelDialog().postValue(true);
            viewModel.getSelectCancelData().postValue(data);
        });

        //详情
        itemViewHolder.details.setOnClickListener(view ->{

            Intent intent=new Intent();
            // The whole record travels to the details screen as an intent extra under the key
            // "data".
            intent.putExtra("data", data);
            intent.setClass(context, FinanceManagementDetailsActivity.class);
            ActivityUtils.startActivity(intent);
        });


        itemViewHolder.horItemScrollview.setEventListener(new CustomHorizontalScrollView.EventListener() {
            @Override
            public void onEvent(MotionEvent event) {
                // Every touch event on this row's scroll view goes to the registered listener.
                // When no listener is set, the events are dropped here.
                if (onContentScrollListener!=null){
                    onContentScrollListener.onScroll(event);
                }
            }
        });

        itemViewHolder.horItemScrollview.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself on the first layout pass. The holder flag, which
                // nothing resets, limits the jump to offestX to the first layout of each holder,
                // so newly created rows start at the current shared offset.
                itemViewHolder.horItemScrollview.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                if(!itemViewHolder.isLayoutFinish()) {
                    itemViewHolder.horItemScrollview.scrollTo(offestX,0);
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
        ImageView load_more;
        TextView tvLeftTitle,details,tv_left_bottom_title,invoice_register;
        RecyclerView rvItemRight;
        public CustomHorizontalScrollView horItemScrollview;
        /**
         * Set once this holder's scroll view has been moved to offestX.
         */
        private boolean isLayoutFinish;

        LinearLayout allView,roots_view,all_click_View;

        public boolean isLayoutFinish() {
            return isLayoutFinish;
        }

        public void setLayoutFinish(boolean layoutFinish) {
            isLayoutFinish = layoutFinish;
        }

        public ItemViewHolder(View item) {
            super(item);
            details = item.findViewById(R.id.details);
            load_more = item.findViewById(R.id.load_more);
            tvLeftTitle = item.findViewById(R.id.tv_left_title);
            rvItemRight = item.findViewById(R.id.rv_item_right);
            horItemScrollview = item.findViewById(R.id.hor_item_scrollview);
            allView = item.findViewById(R.id.all_view);
            tv_left_bottom_title = item.findViewById(R.id.tv_left_bottom_title);
            all_click_View =item.findViewById(R.id.all_click_View);
            invoice_register =item.findViewById(R.id.invoice_register);
            roots_view =item.findViewById(R.id.roots_view);
        }
    }
    /**
     * Receives the raw touch events from any row's horizontal scroll view.
     */
    public interface OnContentScrollListener {
        void onScroll(MotionEvent event);
    }
    /**
     * Every holder bound so far, in first-bind order, exposed through getViewHolderCacheList.
     */
    private List<ItemViewHolder> mViewHolderList = new ArrayList<>();
    public int getOffestX() {
        return offestX;
    }
    /**
     * Horizontal scroll offset in pixels, applied to a holder's scroll view on its first layout.
     * It is public, so callers can also set it directly.
     */
    public int offestX = 0;
    public List<ItemViewHolder> getViewHolderCacheList() {
        return mViewHolderList;
    }
}
