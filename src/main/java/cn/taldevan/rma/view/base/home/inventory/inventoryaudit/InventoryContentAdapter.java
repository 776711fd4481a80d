/*
 * Binds stock apply rows, each with a fixed left column showing apply and audit times as MM/dd
 * HH:mm and a horizontally scrollable strip filled by a nested RightScrollAdapter. Every touch on
 * a row's CustomHorizontalScrollView goes to OnContentScrollListener, and every bound holder is
 * kept in a list a caller can read, so all rows can be scrolled together; a new holder jumps to
 * offestX after its first layout. Tapping a row toggles a selected flag stored in the row data and
 * then rebinds every row. The constructor's type and status decide which action buttons show,
 * their labels, and the extras sent to the detail screens those buttons open.
 */
package cn.taldevan.rma.view.base.home.inventory.inventoryaudit;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.taldevan.rma.R;
import cn.taldevan.rma.global.GlobalDataCollection;
import cn.taldevan.rma.global.ViewEnumUtils;
import cn.taldevan.rma.global.data.AreaStockApplyData;
import cn.taldevan.rma.view.autoWidget.CustomHorizontalScrollView;
import cn.taldevan.rma.view.autoWidget.DimensKt;
import cn.taldevan.rma.view.base.procurement.RightScrollAdapter;

import com.blankj.utilcode.util.ActivityUtils;

import java.util.ArrayList;
import java.util.List;

public class InventoryContentAdapter extends RecyclerView.Adapter<InventoryContentAdapter.ItemViewHolder> {
    private List<AreaStockApplyData> datas;
    private Context context;
    private OnContentScrollListener onContentScrollListener;
    private int index = -1;
    private int position = -1;
    /**
     * Compared with "1" to pick the stock-in permission keys and the stock-in label; any other
     * value takes the stock-out path. It must not be null, because equals is called on it during
     * every bind.
     */
    private String status;
    /**
     * Only "1" lets the audit buttons show, subject to permissions; any other value hides both. It
     * must not be null, for the same reason as status.
     */
    private String type;
    /**
     * Holders are added on their first bind and never removed, so the list holds every holder this
     * adapter has bound, including ones that are off screen or waiting in the recycled pool.
     */
    private List<ItemViewHolder> mViewHolderList = new ArrayList<>();//所有ViewHolder数据


    /**
     * Horizontal offset in pixels that a holder scrolls to after its first layout. It is read at
     * layout time, so the value in place then is the one that holder uses.
     */
    public int offestX = 0;


    public InventoryContentAdapter(Context context, String status, String type) {
        this.context = context;
        this.status = status;
        this.type = type;
    }


    public void setOnContentScrollListener(OnContentScrollListener onContentScrollListener) {
        this.onContentScrollListener = onContentScrollListener;
    }

    /**
     * 设置右边内容的数据
     *
     * @param datas
     */
    public void setDatas(List<AreaStockApplyData> datas) {
        // Keeps the caller's list itself rather than a copy, then redraws every row; a null list
        // shows no rows because getItemCount returns 0.
        this.datas = datas;
        notifyDataSetChanged();
    }


    /**
     * Flips the tapped row's isOnClick between 0 and 1 and forces every other row to 0, so at most
     * one row is selected; for example flags [0,1,0] become [1,0,0] after tapping row 0, and
     * [0,0,0] after tapping row 1. Any flag other than 0 counts as selected and is reset to 0. The
     * same data objects go into a new list, which setDatas installs and redraws.
     */
    private void setOnItemClick(int position) {
        List<AreaStockApplyData> dataList = new ArrayList<>();
        for (int i = 0; i < datas.size(); i++) {
            if (position == i) {
                AreaStockApplyData data = datas.get(i);
                if (data.isOnClick() == 0) {
                    data.setOnClick(1);
                } else {
                    data.setOnClick(0);
                }
                dataList.add(data);
            } else {
                AreaStockApplyData data = datas.get(i);
                data.setOnClick(0);
                dataList.add(data);
            }
        }
        setDatas(dataList);
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup viewGroup, final int i) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.layout_item_inventory_content, viewGroup, false);
        // The fixed column as wide as the 250.autoSize() header over it (InventoryToAuditUI, InventoryAuditedUI).
        ((View) itemView.findViewById(R.id.inventory_tv_left_title).getParent()).getLayoutParams().width = DimensKt.autoSize(250, 900);
        return new ItemViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ItemViewHolder itemViewHolder, final int position) {
        index = position;
        itemViewHolder.exposure_tvLeftTitle.setText(ViewEnumUtils.INSTANCE.isShowTimeString(datas.get(position).getApplytime(), "MM/dd HH:mm"));
        itemViewHolder.exposure_tv_left_bottom_title.setText(ViewEnumUtils.INSTANCE.isShowTimeString(datas.get(position).getAudittime(), "MM/dd HH:mm"));
        // A fresh horizontal layout manager and RightScrollAdapter are built on every bind, so a
        // recycled holder never keeps the previous row's cells.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        //设置RecyclerView 布局
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        itemViewHolder.exposure_rvItemRight.setLayoutManager(layoutManager);
        itemViewHolder.exposure_rvItemRight.setHasFixedSize(true);
        //设置RecyclerView 适配器
        RightScrollAdapter rAdapter = new RightScrollAdapter(context);
        rAdapter.setDatas(datas.get(position).getRightData());
        itemViewHolder.exposure_rvItemRight.setAdapter(rAdapter);

        // contains is a linear scan, but it stops a rebound holder from being listed twice.
        if (!mViewHolderList.contains(itemViewHolder)) {
            mViewHolderList.add(itemViewHolder);
        }
        // Selection is read from the flag that setOnItemClick writes into the data, so it survives
        // the full rebind that follows each tap.
        if (datas.get(position).isOnClick() == 1) {
            //选中
            itemViewHolder.exposure_roots_view.setBackgroundColor(context.getResources().getColor(R.color.rma_list_select_color));
            itemViewHolder.exposure_allView.setVisibility(View.VISIBLE);
        } else {
            //非选中
            itemViewHolder.exposure_roots_view.setBackgroundColor(context.getResources().getColor(R.color.white));
            itemViewHolder.exposure_allView.setVisibility(View.GONE);
        }

        // The listener captures this bind's position. Each selection change goes through setDatas,
        // which rebinds every row and so replaces this listener with one holding the current
        // position.
        itemViewHolder.exposure_roots_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setOnItemClick(position);
            }
        });

        // With type "1", the audit button shows only with its three-level menu permission, while
        // the cancel-audit button needs a permission for stock-in but always shows for stock-out.
        // With any other type both are hidden. place_the_order's visibility is not changed here.
        if (type.equals("1")) {
            // 如果是审核
            if (status.equals("1")) {
                //( 入库)
                if (GlobalDataCollection.Companion.getInstance().getThreeLevelMenu("client_stock", "client_stock_in", "client_stock_in_aduit")) {
                    itemViewHolder.futures_subsidiary.setVisibility(View.VISIBLE);
                } else {
                    itemViewHolder.futures_subsidiary.setVisibility(View.GONE);
                }
                if (GlobalDataCollection.Companion.getInstance().getThreeLevelMenu("client_stock", "client_stock_in", "client_stock_aduit_cancel")) {
                    itemViewHolder.spot_subsidiary.setVisibility(View.VISIBLE);

                } else {
                    itemViewHolder.spot_subsidiary.setVisibility(View.GONE);

                }
            } else {
                //(出库)
                if (GlobalDataCollection.Companion.getInstance().getThreeLevelMenu("client_stock", "client_stock_out", "client_stock_out_aduit")) {
                    itemViewHolder.futures_subsidiary.setVisibility(View.VISIBLE);
                } else {
                    itemViewHolder.futures_subsidiary.setVisibility(View.GONE);
                }
                itemViewHolder.spot_subsidiary.setVisibility(View.VISIBLE);

            }
        } else {
            itemViewHolder.spot_subsidiary.setVisibility(View.GONE);
            itemViewHolder.futures_subsidiary.setVisibility(View.GONE);
        }
        // The audit label depends only on status, so it is set even when type has hidden the
        // button.
        if (status.equals("1")) {
            itemViewHolder.futures_subsidiary.setText("入库审核");
        } else {
            itemViewHolder.futures_subsidiary.setText("出库审核");

        }
        // 取消审核
        itemViewHolder.spot_subsidiary.setOnClickListener(view -> {
            Intent intent = new Intent();
            intent.putExtra("type", "2");
            intent.putExtra("status", status);
            intent.putExtra("data", datas.get(position));
            if (datas.get(position).getInouttype().equals("5") || datas.get(position).getInouttype().equals("6")) {
                //买卖合约仓
                intent.setClass(context, BuySellInventoryActivity.class);
            } else {
                intent.setClass(context, ProductionInventoryActivity.class);
            }
            ActivityUtils.startActivity(intent);

        });
        // 审核
        itemViewHolder.futures_subsidiary.setOnClickListener(view -> {
            Intent intent = new Intent();
            intent.putExtra("type", "1");
            intent.putExtra("status", status);
            intent.putExtra("data", datas.get(position));
            if (datas.get(position).getInouttype().equals("5") || datas.get(position).getInouttype().equals("6")) {
                //买卖合约仓
                intent.setClass(context, BuySellInventoryActivity.class);
            } else {
                intent.setClass(context, ProductionInventoryActivity.class);
            }
            ActivityUtils.startActivity(intent);

        });
        //取消
        itemViewHolder.place_the_order.setOnClickListener(view -> {
            Intent intent = new Intent();
            intent.putExtra("type", "3");
            intent.putExtra("status", status);
            intent.putExtra("data", datas.get(position));
            if (datas.get(position).getInouttype().equals("5") || datas.get(position).getInouttype().equals("6")) {
                //买卖合约仓
                intent.setClass(context, BuySellInventoryActivity.class);
            } else {
                intent.setClass(context, ProductionInventoryActivity.class);
            }
            ActivityUtils.startActivity(intent);
        });

        /**
         * 设置水平滑动的ScrollView
         */
        itemViewHolder.exposure_horItemScrollview.setEventListener(event -> {
            if (onContentScrollListener != null) {
                onContentScrollListener.onScroll(event);
            }
        });

        // The starting offset is applied only after layout, when the scroll view's content has a
        // width to scroll within. The listener removes itself on its first call, and the
        // isLayoutFinish check limits the jump to a holder's first layout, so a rebound holder
        // keeps its current scroll.
        itemViewHolder.exposure_horItemScrollview.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                itemViewHolder.exposure_horItemScrollview.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                if (!itemViewHolder.isLayoutFinish()) {
                    itemViewHolder.exposure_horItemScrollview.scrollTo(offestX, 0);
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
        TextView exposure_tvLeftTitle;
        RecyclerView exposure_rvItemRight;
        public CustomHorizontalScrollView exposure_horItemScrollview;
        LinearLayout exposure_roots_view;
        LinearLayout exposure_allView;
        TextView exposure_tv_left_bottom_title;
        LinearLayout exposure_all_click_View;
        TextView futures_subsidiary;
        TextView place_the_order;
        TextView spot_subsidiary;
        /**
         * Set once the holder has taken offestX and never cleared, so later binds leave its scroll
         * position alone.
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
            spot_subsidiary = itemView.findViewById(R.id.spot_subsidiary);
            futures_subsidiary = itemView.findViewById(R.id.futures_subsidiary);
            place_the_order = itemView.findViewById(R.id.place_the_order);
            exposure_tvLeftTitle = (TextView) itemView.findViewById(R.id.inventory_tv_left_title);
            exposure_rvItemRight = (RecyclerView) itemView.findViewById(R.id.exposure_rv_item_right);
            exposure_horItemScrollview = (CustomHorizontalScrollView) itemView.findViewById(R.id.exposure_hor_item_scrollview);
            exposure_allView = itemView.findViewById(R.id.exposure_all_view);
            exposure_tv_left_bottom_title = itemView.findViewById(R.id.exposure_tv_left_bottom_title);
            exposure_all_click_View = itemView.findViewById(R.id.exposure_all_click_View);
            exposure_roots_view = itemView.findViewById(R.id.exposure_roots_view);
        }
    }

    public interface OnContentScrollListener {
        void onScroll(MotionEvent ev);
    }

    /**
     * 获取所有的ItemViewHolder
     *
     * @return
     */
    public List<ItemViewHolder> getViewHolderCacheList() {
        // Returns the live list, not a copy; a caller can walk it to scroll every existing holder,
        // visible or not, so they stay aligned.
        return mViewHolderList;
    }

    public int getOffestX() {
        return offestX;
    }
}
