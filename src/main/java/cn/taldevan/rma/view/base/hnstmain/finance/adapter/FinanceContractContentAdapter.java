/*
 * Lists financing contracts as rows, each with a fixed left column, a status label and a
 * horizontally scrolling strip of extra values drawn by a nested RightScrollAdapter. Tapping a row
 * toggles it as the single selected row, which is highlighted and shows its action area. Inside
 * that area, the repayment, warehouse-out and details buttons each open a different screen with
 * the same record. The repayment and warehouse-out buttons are shown only when the record's
 * numbers and status allow it. Touch events from each row's scroll view go to one external
 * listener. Bound holders are cached in a readable list, and offestX sets the offset that newly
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
import cn.taldevan.rma.global.data.WrScfContractData;
import cn.taldevan.rma.view.autoWidget.CustomHorizontalScrollView;
import cn.taldevan.rma.view.autoWidget.DimensKt;
import cn.taldevan.rma.view.base.hnstmain.finance.FinanceContractDetailsActivity;
import cn.taldevan.rma.view.base.hnstmain.finance.FinanceManagementViewModel;
import cn.taldevan.rma.view.base.hnstmain.finance.FinancePayalanceActivity;
import cn.taldevan.rma.view.base.hnstmain.finance.FinanceRepoActivity;
import cn.taldevan.rma.view.base.procurement.RightScrollAdapter;

import com.blankj.utilcode.util.ActivityUtils;

import java.util.ArrayList;
import java.util.List;

public class FinanceContractContentAdapter extends RecyclerView.Adapter<FinanceContractContentAdapter.ItemViewHolder> {

    private Context context;

    private int index = -1;

    /**
     * Adapter position of the selected row, or -1 when no row is selected. It is read by
     * onBindViewHolder to choose the highlight.
     */
    private int position = -1;

    private OnContentScrollListener onContentScrollListener;
    private List<WrScfContractData> datas;

    private FinanceManagementViewModel viewModel;

    public FinanceContractContentAdapter(Context context, FinanceManagementViewModel viewModel) {
        this.context = context;
        this.viewModel = viewModel;
    }

    public void setOnContentScrollListener(FinanceContractContentAdapter.OnContentScrollListener onContentScrollListener) {
        this.onContentScrollListener = onContentScrollListener;
    }

    public void setDatas(List<WrScfContractData> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    /**
     * Toggles the selection and rebinds only the affected rows. For example, with row 4 selected,
     * tapping 4 clears the selection and rebinds 4. Tapping 1 instead rebinds 4 to unhighlight it
     * and 1 to highlight it.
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
        // The width goes onto the layout params of tv_left_title's grandparent before the row is
        // attached, so it holds from the first measure pass.
        View rootView = LayoutInflater.from(context).inflate(R.layout.finance_layout_item_content, parent, false);
        // The fixed column (its 更多 icon inside) as wide as ContractUI's autoSize(250) header over it.
        ((View) rootView.findViewById(R.id.tv_left_title).getParent().getParent()).getLayoutParams().width = DimensKt.autoSize(250, 900);
        return new ItemViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder itemViewHolder, final int i) {

        index = i;

        WrScfContractData data =datas.get(i);

        itemViewHolder.tvLeftTitle.setText("融资回购");

        // Maps scfcontractstatus codes "1" to "11" and "99" to label text. Status "5" is also one
        // of the two conditions for showing the warehouse-out button below.
        if (data.getScfcontractstatus().equals("1"))
            itemViewHolder.tv_left_bottom_title.setText("待确认");
        else if (data.getScfcontractstatus().equals("2"))
            itemViewHolder.tv_left_bottom_title.setText("已确认");
        else if (data.getScfcontractstatus().equals("3"))
            itemViewHolder.tv_left_bottom_title.setText("确认拒绝");
        else if (data.getScfcontractstatus().equals("4"))
            itemViewHolder.tv_left_bottom_title.setText("已支付保证金");
        else if (data.getScfcontractstatus().equals("5"))
            itemViewHolder.tv_left_bottom_title.setText("已激活");
        else if (data.getScfcontractstatus().equals("6"))
            itemViewHolder.tv_left_bottom_title.setText("已违约");
        else if (data.getScfcontractstatus().equals("7"))
            itemViewHolder.tv_left_bottom_title.setText("到期结束");
        else if (data.getScfcontractstatus().equals("8"))
            itemViewHolder.tv_left_bottom_title.setText("延期结束");
        else if (data.getScfcontractstatus().equals("9"))
            itemViewHolder.tv_left_bottom_title.setText("违约结束");
        else if (data.getScfcontractstatus().equals("10"))
            itemViewHolder.tv_left_bottom_title.setText("已注销");
        else if (data.getScfcontractstatus().equals("11"))
            itemViewHolder.tv_left_bottom_title.setText("已关闭");
        else if (data.getScfcontractstatus().equals("99"))
            itemViewHolder.tv_left_bottom_title.setText("未提交");

        // A fresh horizontal layout manager and RightScrollAdapter are built on every bind, filled
        // from this contract's getRightData().
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(RecyclerView.HORIZONTAL);
        itemViewHolder.rvItemRight.setLayoutManager(manager);
        itemViewHolder.rvItemRight.setHasFixedSize(true);
        RightScrollAdapter adapter = new RightScrollAdapter(context);
        adapter.setDatas(datas.get(i).getRightData());
        itemViewHolder.rvItemRight.setAdapter(adapter);

        // A holder is bound again each time it is recycled, so the contains check stops it being
        // cached twice.
        if (!mViewHolderList.contains(itemViewHolder)) {
            mViewHolderList.add(itemViewHolder);
        }

        itemViewHolder.allView.setVisibility(View.GONE);

        // The selected row gets the highlight colour and a visible action area. Every other row is
        // reset to white with the area hidden, which also clears state left on a recycled holder.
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

                // Uses the position i captured when this row was bound.
                setPosition(i);
            }
        });

        // The repayment button appears only when the interest debt parses to a nonzero number. For
        // example, "0.00" parses to 0.0 and hides the button, while "-3" still shows it.
        if (Double.parseDouble(data.getInterestdebt()) != 0)
            itemViewHolder.fanacel_register.setVisibility(View.VISIBLE);
        else
            itemViewHolder.fanacel_register.setVisibility(View.GONE);

        itemViewHolder.details.setVisibility(View.VISIBLE);

        // The warehouse-out button needs both a positive remaining position quantity and status
        // "5". For example, "12.5" with status "5" shows it, while a quantity of "0" or a status
        // of "7" hides it.
        if (Double.parseDouble(data.getRemainwrpositionqty()) > 0 && data.getScfcontractstatus().equals("5"))
            itemViewHolder.warehouse_register.setVisibility(View.VISIBLE);
        else
            itemViewHolder.warehouse_register.setVisibility(View.GONE);

        //出库登记
        itemViewHolder.warehouse_register.setOnClickListener(view ->{
            // All three action buttons send this same record as an intent extra under the key
            // "data", each to a different screen. This one opens FinanceRepoActivity.
            Intent intent=new Intent();
            intent.putExtra("data", data);
            intent.setClass(context, FinanceRepoActivity.class);
            ActivityUtils.startActivity(intent);
        });

        //还款登记
        itemViewHolder.fanacel_register.setOnClickListener(view ->{
            // The repayment screen receives the same record under the same key.
            Intent intent=new Intent();
            intent.putExtra("data", data);
            intent.setClass(context, FinancePayalanceActivity.class);
            ActivityUtils.startActivity(intent);
        });

        //详情
        itemViewHolder.details.setOnClickListener(view ->{
            // The details screen receives the same record as well.
            Intent intent=new Intent();
            intent.putExtra("data", data);
            intent.setClass(context, FinanceContractDetailsActivity.class);
            ActivityUtils.startActivity(intent);
        });

        itemViewHolder.horItemScrollview.setEventListener(new CustomHorizontalScrollView.EventListener() {
            @Override
            public void onEvent(MotionEvent event) {
                // Forwards every touch event on this row's scroll view to the single registered
                // listener. When no listener is set, the events are dropped.
                if (onContentScrollListener!=null){
                    onContentScrollListener.onScroll(event);
                }
            }
        });

        itemViewHolder.horItemScrollview.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener unregisters itself on the first layout pass. The holder flag, never
                // reset, means only the first layout of each holder scrolls it to offestX.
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
        TextView tvLeftTitle,details,fanacel_register,tv_left_bottom_title,invoice_register,warehouse_register;
        RecyclerView rvItemRight;
        public CustomHorizontalScrollView horItemScrollview;
        /**
         * Becomes true once this holder's scroll view has been moved to offestX.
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
            fanacel_register = item.findViewById(R.id.fanacel_register);
            warehouse_register = item.findViewById(R.id.warehouse_register);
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
     * Every holder bound so far, in first-bind order, returned as-is by getViewHolderCacheList.
     */
    private List<ItemViewHolder> mViewHolderList = new ArrayList<>();
    public int getOffestX() {
        return offestX;
    }
    /**
     * Horizontal offset in pixels, applied to a holder's scroll view on its first layout. It is
     * public, so callers can set it directly as well as read it through getOffestX.
     */
    public int offestX = 0;
    public List<ItemViewHolder> getViewHolderCacheList() {
        return mViewHolderList;
    }
}
