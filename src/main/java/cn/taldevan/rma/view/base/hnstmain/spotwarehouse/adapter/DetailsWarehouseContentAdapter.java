/*
 * Shows HoldLBData rows for a spot-warehouse detail list, each with a fixed left column and a
 * horizontally scrolling right part backed by RightScrollAdapter. Tapping a row selects it only
 * when its enableqty is above zero; selecting flips that row's onClick flag, clears every other
 * row and rebinds all, and the selected row is highlighted and shows its action bar. The action
 * bar opens ListedActivity or PickUpGoodsActivity with the row attached. Scroll touches are
 * forwarded to an OnContentScrollListener, and the cached holders plus offestX let the owner keep
 * all rows at one horizontal offset.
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
import cn.taldevan.rma.global.data.HnstWrPositionData;
import cn.taldevan.rma.global.data.HoldLBData;
import cn.taldevan.rma.view.autoWidget.CustomHorizontalScrollView;
import cn.taldevan.rma.view.autoWidget.DimensKt;
import cn.taldevan.rma.view.base.hnstmain.spotwarehouse.listed.ListedActivity;
import cn.taldevan.rma.view.base.hnstmain.spotwarehouse.pickup.PickUpGoodsActivity;
import cn.taldevan.rma.view.base.procurement.RightScrollAdapter;

import com.blankj.utilcode.util.ActivityUtils;

import java.util.ArrayList;
import java.util.List;

//我的现货仓库-仓库明细
public class DetailsWarehouseContentAdapter extends RecyclerView.Adapter<DetailsWarehouseContentAdapter.ItemViewHolder> {

    private List<HoldLBData> datas;
    private Context context;

    private int index = -1;
    private int position = -1;
    private String type;

    /**
     * Each bound holder is added once and never removed here, so the owner can scroll every row,
     * recycled ones included.
     */
    private List<ItemViewHolder> mViewHolderList = new ArrayList<>();

    /**
     * This is the offset applied on a row's first layout. It is public and is not written by this
     * class.
     */
    public int offestX = 0;

    private OnContentScrollListener onContentScrollListener;


    public DetailsWarehouseContentAdapter(Context context){
        this.context = context;
    }

    public void setOnContentScrollListener(OnContentScrollListener onContentScrollListener) {
        this.onContentScrollListener = onContentScrollListener;
    }

    /**
     * The list reference is stored as given, not copied, so toggled flags change the caller's
     * objects. Every call rebinds all rows.
     */
    public void setDatas(List<HoldLBData> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    /**
     * The tapped row toggles and every other row resets to 0. For example, with flags [1,0],
     * tapping index 1 gives [0,1]. Requires datas to be non-null.
     */
    private void setOnItemClick(int position) {
        List<HoldLBData>  list = new ArrayList<>();
        for (int i = 0; i < datas.size(); i++) {
            if (position == i) {
                HoldLBData data = datas.get(i);
                if (data.isOnClick() == 0) {
                    data.setOnClick(1);
                } else {
                    data.setOnClick(0);
                }
                list.add(data);
            } else {
                HoldLBData data = datas.get(i);
                data.setOnClick(0);
                list.add(data);
            }
        }
        setDatas(list);
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.spot_warehouse_layout_item_content,parent,false);
        // The fixed column (load_more at its end) as wide as DetailsWarehouseUI's 250.autoSize() header over it.
        ((View) view.findViewById(R.id.tv_left_title).getParent().getParent()).getLayoutParams().width = DimensKt.autoSize(250, 900);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ItemViewHolder itemViewHolder, int i) {
        this.index = i;
        final HoldLBData data = datas.get(i);
        itemViewHolder.tvLeftTitle.setText(data.getDeliverygoodsname());
        itemViewHolder.tv_left_bottom_title.setText(data.getWrtypename());
        // The layout manager and the inner adapter are rebuilt on every bind so a recycled holder
        // shows this row's right-hand data.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        itemViewHolder.rvItemRight.setLayoutManager(layoutManager);
        itemViewHolder.rvItemRight.setHasFixedSize(true);

        RightScrollAdapter rightScrollAdapter = new RightScrollAdapter(context);
        rightScrollAdapter.setDatas(datas.get(i).getRightData());
        itemViewHolder.rvItemRight.setAdapter(rightScrollAdapter);

        if(!mViewHolderList.contains(itemViewHolder)){
            mViewHolderList.add(itemViewHolder);
        }
        itemViewHolder.allView.setVisibility(View.GONE);

        // A flag of 1 gives the highlighted background and an open action bar; any other value
        // gives white and collapsed.
        if (data.isOnClick() == 1) {
            itemViewHolder.roots_view.setBackgroundColor(context.getResources().getColor(R.color.rma_list_select_color));
            itemViewHolder.allView.setVisibility(View.VISIBLE);
        } else {
            itemViewHolder.roots_view.setBackgroundColor(context.getResources().getColor(R.color.white));
            itemViewHolder.allView.setVisibility(View.GONE);
        }
        itemViewHolder.all_click_View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The quantity is parsed on every tap. A row with enableqty "0" can't be selected,
                // and a null or non-numeric value makes Double.valueOf throw.
                if (Double.valueOf(data.getEnableqty()) > 0) {
                    setOnItemClick(i);
                }
            }
        });
        //入库登记
        itemViewHolder.warehouse_register.setVisibility(View.VISIBLE);
        //摘单登记
        itemViewHolder.fanacel_register.setVisibility(View.VISIBLE);

        //入库登记
        itemViewHolder.warehouse_register.setOnClickListener(v -> {
            Intent intent = new Intent();
            // ListedActivity receives a newly constructed HnstWrPositionData as "data1", type "1"
            // and the row as "data".
            HnstWrPositionData hnstWrPositionData= new HnstWrPositionData();
            intent.putExtra("data1",hnstWrPositionData);
            intent.putExtra("type","1");
            intent.putExtra("data",data);
            intent.setClass(context, ListedActivity.class);
            ActivityUtils.startActivity(intent);
        });
        //摘单登记
        itemViewHolder.fanacel_register.setOnClickListener(v -> {
            Intent intent = new Intent();
            // The row alone is passed as "data", which needs HoldLBData to match a putExtra
            // overload.
            intent.putExtra("data",data);
            intent.setClass(context, PickUpGoodsActivity.class);
            ActivityUtils.startActivity(intent);
        });
        //加载更多
        itemViewHolder.load_more.setOnClickListener(v -> {

        });
        // Touch events are passed on only when a listener is set; otherwise they are dropped.
        itemViewHolder.horItemScrollview.setEventListener(new CustomHorizontalScrollView.EventListener() {
            @Override
            public void onEvent(MotionEvent ev) {
                if (onContentScrollListener!=null){
                    onContentScrollListener.onScroll(ev);
                }
            }
        });
        itemViewHolder.horItemScrollview.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            /**
             * Callback method to be invoked when the global layout state or the visibility of views
             * within the view tree changes
             */
            @Override
            public void onGlobalLayout() {
                // The listener is removed first, so it runs once per bind even if the code after
                // it throws.
                itemViewHolder.horItemScrollview.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                if (!itemViewHolder.isLayoutFinish()) {
                    // On a holder's first layout this aligns it with offestX and calls resetClick
                    // on the scroller. A holder already flagged keeps its offset.
                    itemViewHolder.horItemScrollview.scrollTo(offestX, 0);
                    itemViewHolder.horItemScrollview.resetClick();
                    itemViewHolder.setLayoutFinish(true);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Null data counts as 0 rows, so the adapter is usable before setDatas.
        return datas == null ? 0 : datas.size();
    }


    /**
     * 获取所有的item的ViewHolder
     */
    public List<ItemViewHolder> getViewHolderCacheList() {
        // This returns the live cache, not a copy.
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
        TextView warehouse_register;//入库登记
        TextView fanacel_register;//摘单登记
        TextView midpoints_registration;//中点登记
        TextView settlement_of_registration;//转拆分
        TextView payment_registration;//付款登记
        TextView invoice_register;//发票登记
        ImageView load_more;//加载列表
        LinearLayout roots_view;
        /**
         * This flag is false for a new holder and becomes true after the first-layout scroll. It
         * is never cleared here.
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
