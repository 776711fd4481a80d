/*
 * Shows one row per SCMiddleGoodsReportData: a fixed left column with the name and a contract
 * label, and a horizontal scroll view holding a nested horizontal RecyclerView that
 * RightScrollAdapter fills from the row's right-hand data. Rows form a single-selection accordion.
 * Tapping a row's click area flips its onClick flag, clears every other row's flag and installs
 * the list again through setDatas, so binding repaints the highlight and the expandable allView.
 * Every row's scroll view passes its touch events to one shared OnContentScrollListener. Bound
 * holders collect in a cache list that getViewHolderCacheList exposes, and getOffestX exposes the
 * offset that new holders scroll to.
 */
package cn.taldevan.rma.view.base.report;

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
import cn.taldevan.rma.global.data.SCMiddleGoodsReportData;
import cn.taldevan.rma.view.autoWidget.CustomHorizontalScrollView;
import cn.taldevan.rma.view.autoWidget.DimensKt;
import cn.taldevan.rma.view.base.procurement.RightScrollAdapter;
import com.blankj.utilcode.util.SizeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc Recyler内容适配器
 */
public class PricingReportContentAdapter extends RecyclerView.Adapter<PricingReportContentAdapter.ItemViewHolder> {
    private List<SCMiddleGoodsReportData> datas;
    private int index = -1;
    private int position = -1;
    /**
     * Holds every holder bound at least once, in order of first bind. Entries are never removed,
     * so recycled holders stay in it and it grows to the number of holders RecyclerView creates.
     */
    private List<ItemViewHolder> mViewHolderList = new ArrayList<>();
    /**
     * This class never writes this offset, so it stays 0 unless code assigns the public field.
     * Each holder's first layout pass passes it to scrollTo.
     */
    public int offestX = 0;
    private Context context;
    private String time;

    private String timeType = "1";
    private String transaction;
    private String transactionUserid;
    private String tabtitle;

    public PricingReportContentAdapter(Context context) {
        this.context = context;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setTimeType(String timeType) {
        this.timeType = timeType;
    }

    public void setTransaction(String transaction) {
        this.transaction = transaction;
    }

    public void setTransactionUserid(String transactionUserid) {
        this.transactionUserid = transactionUserid;
    }

    public void setTabtitle(String tabtitle) {
        this.tabtitle = tabtitle;
    }

    /**
     * One listener serves all rows and receives each MotionEvent that a row's
     * CustomHorizontalScrollView reports.
     */
    public interface OnContentScrollListener {
        void onScroll(MotionEvent ev);
    }

    private OnContentScrollListener onContentScrollListener;

    public void setOnContentScrollListener(OnContentScrollListener onContentScrollListener) {
        this.onContentScrollListener = onContentScrollListener;
    }

    /**
     * Keeps the caller's list by reference and rebinds all rows. A null list is allowed and gives
     * zero rows through getItemCount.
     */
    public void setDatas(List<SCMiddleGoodsReportData> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    /**
     * Toggles the tapped row and collapses all the others. For example, flags [0,1,0] with a tap
     * on index 0 become [1,0,0], and a second tap on index 0 gives [0,0,0]. The same data objects
     * are changed in place and put into a new list, and setDatas then forces every visible row to
     * rebind.
     */
    private void setOnItemClick(int position) {
        //这里的postion是上面传回来的,
        //而data.isOnClick()判断的是当前条目点了没,因为data中的isOnClick是当前item点击事件的状态

        List<SCMiddleGoodsReportData> list = new ArrayList<>();
        for (int i = 0; i < datas.size(); i++) {
            if (position == i) {
                SCMiddleGoodsReportData data = datas.get(i);

                if (data.isOnClick() == 0) {
                    data.setOnClick(1);
                } else {
                    data.setOnClick(0);
                }

                list.add(data);
            } else {
                SCMiddleGoodsReportData data = datas.get(i);
                data.setOnClick(0);
                list.add(data);
            }

        }


        setDatas(list);
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view is inflated with attachToRoot false because RecyclerView adds the row view to
        // the parent itself.
        View view = LayoutInflater.from(context)
                .inflate(R.layout.exposure_report_layout_item_content, parent, false);
        // The fixed column as wide as PricingReportUI's autoSize(dp2px(135)) header over it.
        ((View) view.findViewById(R.id.tv_left_title).getParent().getParent()).getLayoutParams().width = DimensKt.autoSize(SizeUtils.dp2px(135f), 900);
        return new ItemViewHolder(view);
    }


    /**
     * Each bind rebuilds the whole row: titles, a new layout manager and adapter for the nested
     * list, highlight and expansion from the onClick flag, and new listeners. A recycled holder
     * still carries the previous row's state.
     */
    @Override
    public void onBindViewHolder(final ItemViewHolder itemViewHolder, final int position) {
        index = position;
        final SCMiddleGoodsReportData data = datas.get(position);

        itemViewHolder.tvLeftTitle.setText(datas.get(position).getMathname());
        // Contract type "1" shows 采购合同 and any other value shows 销售合同. equals is called on the
        // value, so a null contract type throws here.
        if (data.getContracttype().equals("1")) {
            itemViewHolder.tv_left_bottom_title.setText("采购合同");
        } else {
            itemViewHolder.tv_left_bottom_title.setText("销售合同");
        }

        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(RecyclerView.HORIZONTAL);
        //设置布局管理器
        itemViewHolder.rvItemRight.setLayoutManager(manager);
        //设置Adapter
        itemViewHolder.rvItemRight.setHasFixedSize(true);
        // A new RightScrollAdapter is made on every bind, so the nested list always shows this
        // row's getRightData.
        RightScrollAdapter adapter = new RightScrollAdapter(context);
        adapter.setDatas(datas.get(position).getRightData());
        itemViewHolder.rvItemRight.setAdapter(adapter);
        //每次布局都缓存一份BindViewHolder
        if (!mViewHolderList.contains(itemViewHolder)) {
            mViewHolderList.add(itemViewHolder);
        }

        itemViewHolder.allView.setVisibility(View.GONE);

        // Only the value 1 counts as selected. Any other value, not just 0, gives the white
        // background and a collapsed allView.
        if (data.isOnClick() == 1) {
            itemViewHolder.roots_view.setBackgroundColor(context.getResources().getColor(R.color.rma_list_select_color));
            itemViewHolder.allView.setVisibility(View.VISIBLE);
        } else {
            itemViewHolder.roots_view.setBackgroundColor(context.getResources().getColor(R.color.white));
            itemViewHolder.allView.setVisibility(View.GONE);

        }

        // Tapping the click area toggles this row through setOnItemClick, which then rebinds every
        // row and sets these listeners again.
        itemViewHolder.all_click_View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setOnItemClick(position);
            }
        });

        // Both detail links are hidden on every row of this report.
        itemViewHolder.spot_details.setVisibility(View.GONE);
        itemViewHolder.contract_details.setVisibility(View.GONE);

        itemViewHolder.contract_details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View c) {
            }
        });

        // Each bind replaces the scroll view's event listener. The null check lets rows scroll
        // before any content listener is set.
        itemViewHolder.horItemScrollview.setEventListener(new CustomHorizontalScrollView.EventListener() {
            @Override
            public void onEvent(MotionEvent ev) {
                if (onContentScrollListener != null) {
                    onContentScrollListener.onScroll(ev);
                }
            }
        });

        // Scrolls to offestX only on the holder's first layout pass. The flag is set right after
        // and never cleared. Each listener removes itself on its first call. Later binds of the
        // same holder add listeners that return without scrolling, and a recycled row keeps its
        // current offset.
        itemViewHolder.horItemScrollview.getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        itemViewHolder.horItemScrollview.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        if (!itemViewHolder.isLayoutFinish()) {
                            itemViewHolder.horItemScrollview.scrollTo(offestX, 0);
                            itemViewHolder.setLayoutFinish(true);
                        }
                    }
                });
    }


    @Override
    public int getItemCount() {
        // A null list counts as empty, so RecyclerView can lay out before setDatas is first
        // called.
        return datas == null ? 0 : datas.size();
    }

    /**
     * Looks up the child views once per holder so that binds can reuse them without calling
     * findViewById again.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView tvLeftTitle;
        TextView tv_left_bottom_title;
        RecyclerView rvItemRight;
        public CustomHorizontalScrollView horItemScrollview;
        LinearLayout allView;
        TextView spot_details;
        TextView details;
        TextView summary_details;
        TextView midpoints_registration;
        TextView settlement_of_registration;
        TextView payment_registration;
        TextView warehouse_register;
        TextView invoice_register;
        TextView contract_details;
        LinearLayout all_click_View;
        ImageView load_more;
        LinearLayout roots_view;
        /**
         * Starts false for each new holder. The first global-layout callback after a bind sets it
         * to true, and nothing in this class resets it.
         */
        private boolean isLayoutFinish;

        public boolean isLayoutFinish() {
            return isLayoutFinish;
        }

        public void setLayoutFinish(boolean layoutFinish) {
            isLayoutFinish = layoutFinish;
        }

        public ItemViewHolder(View itemView) {
            super(itemView);
            contract_details = (TextView) itemView.findViewById(R.id.contract_details);
            midpoints_registration = (TextView) itemView.findViewById(R.id.midpoints_registration);
            settlement_of_registration = (TextView) itemView.findViewById(R.id.settlement_of_registration);
            payment_registration = (TextView) itemView.findViewById(R.id.payment_registration);
            warehouse_register = (TextView) itemView.findViewById(R.id.warehouse_register);
            spot_details = (TextView) itemView.findViewById(R.id.spot_details);
            load_more = (ImageView) itemView.findViewById(R.id.load_more);
            tvLeftTitle = (TextView) itemView.findViewById(R.id.tv_left_title);
            summary_details = (TextView) itemView.findViewById(R.id.summary_details);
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
     * Returns the internal list itself, so a caller that changes it changes this adapter's cache.
     */
    public List<ItemViewHolder> getViewHolderCacheList() {
        return mViewHolderList;
    }

    public int getOffestX() {
        return offestX;
    }
}
