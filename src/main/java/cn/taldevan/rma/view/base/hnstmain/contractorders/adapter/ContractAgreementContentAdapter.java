package cn.taldevan.rma.view.base.hnstmain.contractorders.adapter;

import android.annotation.SuppressLint;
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
import cn.taldevan.rma.global.data.TjmdTransferApplyData;
import cn.taldevan.rma.view.autoWidget.CustomHorizontalScrollView;
import cn.taldevan.rma.view.autoWidget.DimensKt;
import cn.taldevan.rma.view.base.hnstmain.contractorders.ContractOrdersViewModel;
import cn.taldevan.rma.view.base.procurement.RightScrollAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for agreement rows with a fixed left title and a horizontally scrolling right part. All
 * rows share one horizontal offset, and tapping a row expands its action panel.
 */
public class ContractAgreementContentAdapter extends RecyclerView.Adapter<ContractAgreementContentAdapter.ItemViewHolder> {
    private List<TjmdTransferApplyData> datas;
    private int index = -1;
    private Context context;
    private int position = -1;
    private List<ItemViewHolder> mViewHolderList = new ArrayList<>();
    private OnContentScrollListener onContentScrollListener;

    public void setOnContentScrollListener(OnContentScrollListener onContentScrollListener) {
        this.onContentScrollListener = onContentScrollListener;
    }

    /**
     * Horizontal scroll offset in pixels shared by every row. A new holder scrolls to it once on
     * its first layout.
     */
    public int offestX = 0;
    private ContractOrdersViewModel viewModel;
    private String type;



    /**
     * type decides which actions a row offers: "1" shows cancel, anything else shows agree and
     * refuse. It must not be null, because onBindViewHolder calls equals on it.
     */
    public ContractAgreementContentAdapter(Context context, ContractOrdersViewModel viewModel, String type) {
        this.viewModel = viewModel;
        this.context = context;
        this.type = type;
    }

    public void setDatas(List<TjmdTransferApplyData> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    /**
     * Flips the tapped row's onClick between 0 and 1 and resets the others to 0, so at most one
     * row is expanded. Tapping it again collapses it. setDatas then rebinds every row.
     */
    private void setOnItemClick(int index) {
        List<TjmdTransferApplyData> ordersDataLit = new ArrayList<>();
        for (int i = 0; i < datas.size(); i++) {
            if (index == i) {
                TjmdTransferApplyData ordersData = datas.get(i);
                if (ordersData.isOnClick() == 0) {
                    ordersData.setOnClick(1);
                } else {
                    ordersData.setOnClick(0);
                }
                ordersDataLit.add(ordersData);
            } else {
                TjmdTransferApplyData ordersData = datas.get(i);
                ordersData.setOnClick(0);
                ordersDataLit.add(ordersData);
            }
        }
        setDatas(ordersDataLit);
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.contract_layout_item_content, parent, false);
        // The fixed column (its 更多 icon inside) as wide as Main/OtherAgreementUI's autoSize(250) header over it.
        ((View) view.findViewById(R.id.tv_left_title).getParent().getParent()).getLayoutParams().width = DimensKt.autoSize(250, 900);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder itemViewHolder, @SuppressLint("RecyclerView") final int i) {
        index = i;
        TjmdTransferApplyData tjmdTransferApplyData = datas.get(i);
        itemViewHolder.tvLeftTitle.setText(tjmdTransferApplyData.getGoodsname());
        itemViewHolder.tv_left_bottom_title.setText(tjmdTransferApplyData.getGoodscode());
        // A new layout manager and RightScrollAdapter are built on each bind, so recycled holders
        // show this position's getRightData.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        itemViewHolder.rvItemRight.setLayoutManager(layoutManager);
        itemViewHolder.rvItemRight.setHasFixedSize(true);
        RightScrollAdapter mRightAdapter = new RightScrollAdapter(context);
        mRightAdapter.setDatas(datas.get(i).getRightData());
        itemViewHolder.rvItemRight.setAdapter(mRightAdapter);
        // Each distinct holder is added once so the owner can scroll all rows together. Entries
        // are never removed.
        if (!mViewHolderList.contains(itemViewHolder)) {
            mViewHolderList.add(itemViewHolder);
        }

        itemViewHolder.allView.setVisibility(View.GONE);
        // Recycled holders keep the previous row's look, so both branches set the background and
        // panel visibility.
        if (tjmdTransferApplyData.isOnClick() == 1) {
            itemViewHolder.roots_view.setBackgroundColor(context.getResources().getColor(R.color.rma_list_select_color));
            itemViewHolder.allView.setVisibility(View.VISIBLE);
        } else {
            itemViewHolder.roots_view.setBackgroundColor(context.getResources().getColor(R.color.white));
            itemViewHolder.allView.setVisibility(View.GONE);
        }
        // Uses the bind-time position, which stays correct because each toggle rebinds every row.
        itemViewHolder.all_click_View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setOnItemClick(i);
            }
        });
        // getApplystatus must be non-null here. With type "1", cancel shows for status "1" or "2"
        // and hides for "6".
        if (type.equals("1")) {
            if (tjmdTransferApplyData.getApplystatus().equals("1") || tjmdTransferApplyData.getApplystatus().equals("2")) {
                itemViewHolder.invoice_register.setVisibility(View.VISIBLE);
            } else if (tjmdTransferApplyData.getApplystatus().equals("6")) {
                itemViewHolder.invoice_register.setVisibility(View.GONE);
            }
        } else {
            // Agree and refuse appear only while status is "1".
            if (tjmdTransferApplyData.getApplystatus().equals("1")) {
                itemViewHolder.agree.setVisibility(View.VISIBLE);
                itemViewHolder.refuse.setVisibility(View.VISIBLE);
            } else {
                itemViewHolder.agree.setVisibility(View.GONE);
                itemViewHolder.refuse.setVisibility(View.GONE);
            }
        }
        // postValue delivers on the main thread in call order, so observers see the show flag
        // before the selected agreement arrives.
        itemViewHolder.invoice_register.setOnClickListener(view -> {
            //取消
            viewModel.getShowAgreeMentCancelDialog().postValue(true);
            viewModel.getSelectCancelAgreementData().postValue(tjmdTransferApplyData);//取消合约
        });
        itemViewHolder.agree.setOnClickListener(view -> {
            //同意
            viewModel.getShowAgreementAgreeDialog().postValue(true);
            viewModel.getSelectAgreeAgreementData().postValue(tjmdTransferApplyData);//同意合约
        });
        itemViewHolder.refuse.setOnClickListener(view -> {
            //拒绝
            viewModel.getShowAgreementRefuseDialog().postValue(true);
            viewModel.getSelectRefuseAgreementData().postValue(tjmdTransferApplyData);//拒绝合约
        });

        // Forwards each touch event of this row's scroller so the owner can mirror it on the other
        // rows.
        itemViewHolder.horItemScrollview.setEventListener(new CustomHorizontalScrollView.EventListener() {
            @Override
            public void onEvent(MotionEvent ev) {
                if (onContentScrollListener != null) {
                    onContentScrollListener.onScroll(ev);
                }
            }
        });
        // Before the first layout the child has no width, so an earlier scroll would be clamped to
        // 0. The flag applies offestX once per holder, although every bind adds another listener.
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
        // Empty until setDatas supplies a list.
        return datas == null ? 0 : datas.size();
    }

    public List<ItemViewHolder> getViewHolderCacheList() {
        return mViewHolderList;
    }

    public int getOffestX() {
        return offestX;
    }

    /**
     * isLayoutFinish starts false and becomes true once this holder has scrolled to the shared
     * offset.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        private boolean isLayoutFinish;
        TextView refuse;
        TextView agree;
        TextView spot_details;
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


        public boolean isLayoutFinish() {
            return isLayoutFinish;
        }

        public void setLayoutFinish(boolean layoutFinish) {
            isLayoutFinish = layoutFinish;
        }

        public ItemViewHolder(View itemView) {
            super(itemView);
            refuse = (TextView) itemView.findViewById(R.id.refuse);
            agree = (TextView) itemView.findViewById(R.id.agree);
            spot_details = (TextView) itemView.findViewById(R.id.spot_details);
            details = (TextView) itemView.findViewById(R.id.details);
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

    public interface OnContentScrollListener {
        void onScroll(MotionEvent ev);
    }
}
