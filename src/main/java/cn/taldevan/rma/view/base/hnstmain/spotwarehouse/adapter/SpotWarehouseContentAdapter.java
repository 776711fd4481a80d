/*
 * Binds one list row per HnstWrPositionData: a fixed left column with the goods name and type
 * name, and a horizontally scrolling right part of the row's getRightData cells, shown through a
 * RightScrollAdapter. Every row's CustomHorizontalScrollView forwards its touch events to one
 * OnContentScrollListener. All bound holders are kept in a list that callers can fetch, so the
 * rows can be scrolled together, and each holder scrolls to offestX on its first layout. The type
 * given at construction decides whether tapping a row selects it: only "3" does, and it flips that
 * row's isOnClick flag, clears the others and rebinds. A row with a positive creditenableqty shows
 * warehouse_register, which opens ListedActivity with that row.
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
import cn.taldevan.rma.view.base.procurement.RightScrollAdapter;

import com.blankj.utilcode.util.ActivityUtils;

import java.util.ArrayList;
import java.util.List;

public class SpotWarehouseContentAdapter extends RecyclerView.Adapter<SpotWarehouseContentAdapter.ItemViewHolder> {
    private Context context;
    private List<HnstWrPositionData> datas;
    private int index = -1;
    private int position = -1;

    /**
     * Holders bound so far, each listed once; this class never removes them.
     */
    private List<ItemViewHolder> mViewHolderList = new ArrayList<>();    //存放item布局
    /**
     * Pixel offset that rows scroll to on their first layout; it is public and only read here.
     */
    public int offestX = 0;   // 偏移位置
    private OnContentScrollListener onContentScrollListener;
    /**
     * Compared with "3" in the row click handler, so a null type throws when a row is tapped.
     */
    private String type;

    public SpotWarehouseContentAdapter(Context context, String type) {
        this.context = context;
        this.type = type;
    }

    public void setOnContentScrollListener(OnContentScrollListener onContentScrollListener) {
        this.onContentScrollListener = onContentScrollListener;
    }

    /**
     * 设置数据
     *
     * @param datas
     */
    public void setDatas(List<HnstWrPositionData> datas) {
        // Keeps the passed list object itself and redraws every row; until a non-null list is set,
        // getItemCount gives 0.
        this.datas = datas;
        notifyDataSetChanged();
    }

    /**
     * 设置item点击
     *
     * @param index
     */
    private void setOnItemClick(int index) {
        // Keeps the same objects in the same order: the tapped index flips between 0 and 1 and all
        // others become 0, so at most one row stays selected. Flags [0, 0, 1] with index 0 become
        // [1, 0, 0].
        List<HnstWrPositionData> list = new ArrayList<>();

        for (int i = 0; i < datas.size(); i++) {

            if (index == i) {
                HnstWrPositionData data = datas.get(i);
                if (data.isOnClick() == 0) {
                    data.setOnClick(1);

                } else {
                    data.setOnClick(0);
                }
                list.add(data);
            } else {
                HnstWrPositionData data = datas.get(i);
                data.setOnClick(0);
                list.add(data);
            }
        }
        // Goes through setDatas so that notifyDataSetChanged redraws the highlight of every row.
        setDatas(list);
    }


    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.spot_warehouse_layout_item_content, parent, false);
        // The fixed column (load_more at its end) as wide as the autoSize(250) header of SpotSummaryUI, WarehouseSummaryUI and OrderSummaryUI over it.
        ((View) view.findViewById(R.id.tv_left_title).getParent().getParent()).getLayoutParams().width = DimensKt.autoSize(250, 900);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder itemViewHolder, int position) {
        //显示标题
        index = position;
        HnstWrPositionData data = datas.get(position);
        itemViewHolder.tvLeftTitle.setText(data.getDeliverygoodsname());
        itemViewHolder.tv_left_bottom_title.setText(data.getWrtypename());

        //显示右侧
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        itemViewHolder.rvItemRight.setLayoutManager(linearLayoutManager);
        itemViewHolder.rvItemRight.setHasFixedSize(true);
        RightScrollAdapter rightAdapter = new RightScrollAdapter(context);
        rightAdapter.setDatas(datas.get(position).getRightData());
        itemViewHolder.rvItemRight.setAdapter(rightAdapter);

        //ViewHolder来存放item布局 (这里因为Item布局会重复出现，所有需要此动作)
        if (!mViewHolderList.contains(itemViewHolder)){
            mViewHolderList.add(itemViewHolder);
        }
        itemViewHolder.allView.setVisibility(View.GONE);
        // A flag of 1 is the selected state, with the selection color and a visible allView; any
        // other value gives white and hides allView.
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
                // For any other type a tap does nothing, so rows keep the flags they came with.
                // The position is the one captured at this bind; a click rebinds all rows, which
                // refreshes these listeners.
                if (type.equals("3")) {
                    setOnItemClick(position);
                }
            }
        });
        // Parsed as a double on each bind: "2" or "0.5" shows the button, while "0" or "-1" hides
        // it. A null or non-numeric value throws.
        if (Double.parseDouble(data.getCreditenableqty()) > 0) {
            itemViewHolder.warehouse_register.setVisibility(View.VISIBLE);
        } else {
            itemViewHolder.warehouse_register.setVisibility(View.GONE);
        }
        itemViewHolder.warehouse_register.setOnClickListener(v -> {
            // Passes the row as "data1", the fixed type "2" and a new, empty HoldLBData as "data";
            // these putExtra calls compile only because both data classes are Serializable or
            // Parcelable.
            Intent intent = new Intent();
            intent.putExtra("data1", data);
            intent.putExtra("type", "2");
            intent.putExtra("data",new HoldLBData());
            intent.setClass(context, ListedActivity.class);
            ActivityUtils.startActivity(intent);
        });
        itemViewHolder.fanacel_register.setOnClickListener(v -> {

        });
        itemViewHolder.load_more.setOnClickListener(v -> {

        });

        //滑动监听
        itemViewHolder.horItemScrollview.setEventListener(new CustomHorizontalScrollView.EventListener() {
            @Override
            public void onEvent(MotionEvent event) {
                if (onContentScrollListener != null)
                    onContentScrollListener.onScroll(event);

            }
        });
        //布局完成后滚动到当前偏移位置
        ViewTreeObserver viewTreeObserver = itemViewHolder.horItemScrollview.getViewTreeObserver();
        // Drops the listener from this holder's previous bind so that only one stays registered;
        // the new one then runs on every global layout until the next bind replaces it.
        if (itemViewHolder.layoutListener != null) {
            viewTreeObserver.removeOnGlobalLayoutListener(itemViewHolder.layoutListener);
        }
        itemViewHolder.layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Acts only while the flag is false, and nothing here clears it, so only the first
                // layout of a holder moves it to offestX.
                if (!itemViewHolder.isLayoutFinish()) {
                    itemViewHolder.horItemScrollview.scrollTo(offestX, 0);
                    itemViewHolder.setLayoutFinish(true);
                }
            }
        };
        viewTreeObserver.addOnGlobalLayoutListener(itemViewHolder.layoutListener);

    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }
    /**
     * 获取ViewHoler集合，以便于同步滚动到同一个位置
     * @return
     */
    public List<ItemViewHolder> getViewHolderCacheList() {
        // The live list, not a copy.
        return mViewHolderList;
    }

    public int getOffestX() {
        return offestX;
    }

    /**
     * Holds one row's views, looked up by id once, plus the scroll flag and the layout listener
     * that onBindViewHolder swaps on each bind.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView details;
        TextView midpoints_registration;
        TextView tvLeftTitle;
        RecyclerView rvItemRight;
        public CustomHorizontalScrollView horItemScrollview;
        LinearLayout allView;
        TextView settlement_of_registration;
        TextView payment_registration;
        TextView warehouse_register;
        TextView fanacel_register;
        ImageView load_more;
        TextView invoice_register;

        TextView tv_left_bottom_title;
        LinearLayout all_click_View;
        LinearLayout roots_view;
        private boolean isLayoutFinish; //条目是否布局完成
        /**
         * Kept so that the next bind can unregister it before adding its replacement.
         */
        private ViewTreeObserver.OnGlobalLayoutListener layoutListener;

        public boolean isLayoutFinish() {
            return isLayoutFinish;
        }

        /**
         * Public so that a caller can clear the flag, letting the next global layout scroll this
         * row to offestX again.
         */
        public void setLayoutFinish(boolean layoutFinish) {
            isLayoutFinish = layoutFinish;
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


    /**
     * Gets each raw MotionEvent from any row's horizontal scroll view.
     */
    public interface OnContentScrollListener {
        void onScroll(MotionEvent ev);
    }

}
