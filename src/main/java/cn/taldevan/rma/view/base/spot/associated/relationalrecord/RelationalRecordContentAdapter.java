/*
 * Shows PaTradeLinkDetailData records as rows. Each row has a fixed left title and a horizontal
 * strip of cells filled by a nested RightScrollAdapter. Tapping a row makes it the only selected
 * row, which highlights it and shows its expanded panel. Every bound holder is cached so a caller
 * can reach all rows at once. Touch events from each row's scroll view go to
 * OnContentScrollListener, and offestX is applied after the first layout so new rows line up with
 * the others.
 */
package cn.taldevan.rma.view.base.spot.associated.relationalrecord;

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
import cn.taldevan.rma.global.data.PaTradeLinkDetailData;
import cn.taldevan.rma.view.autoWidget.CustomHorizontalScrollView;
import cn.taldevan.rma.view.base.procurement.RightScrollAdapter;

import com.blankj.utilcode.util.ActivityUtils;

import java.util.ArrayList;
import java.util.List;

public class RelationalRecordContentAdapter extends RecyclerView.Adapter<RelationalRecordContentAdapter.ItemViewHolder> {

    private Context context;
    private String listType;
    private List<PaTradeLinkDetailData> datas;
    private int index = -1;
    private int position = -1;
    private OnContentScrollListener onContentScrollListener;

    //mViewHolderList缓存了所有创建的ContentViewHolder，用于实时响应RightHead的滚动事件。
    private List<ItemViewHolder> mViewHolderList = new ArrayList<>();

    //记录前一次content的水平偏移，存储该偏移上次是为了当content重新绘制时可以恢复上一次的位置。
    public int offestX = 0;


    /**
     * The listener receives every raw MotionEvent from every row's scroll view; while it is null
     * those events are dropped.
     */
    public void setOnContentScrollListener(OnContentScrollListener onContentScrollListener) {
        this.onContentScrollListener = onContentScrollListener;
    }

    public RelationalRecordContentAdapter(Context context) {
        this.context = context;

    }

    /**
     * Keeps the given list itself, not a copy, and rebinds every row; a null list makes
     * getItemCount return 0.
     */
    public void setDatas(List<PaTradeLinkDetailData> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    /**
     * Flips the tapped row's flag and clears all others, so at most one row is selected
     * afterwards. Example: flags [0,1,0] become [0,0,0] when index 1 is tapped, or [0,0,1] when
     * index 2 is tapped. The same objects are put into a new list in the same order, and setDatas
     * redraws every row.
     */
    private void setOnItemClick(int index) {
        List<PaTradeLinkDetailData> islistdata = new ArrayList<>();
        for (int i = 0; i < datas.size(); i++) {
            if (index == i) {
                PaTradeLinkDetailData data = datas.get(i);
                if (data.isOnClick() == 0) {
                    data.setOnClick(1);
                } else {
                    data.setOnClick(0);
                }
                islistdata.add(data);
            } else {
                PaTradeLinkDetailData data = datas.get(i);
                data.setOnClick(0);
                islistdata.add(data);
            }
        }
        setDatas(islistdata);

    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView adds the item view itself.
        View mItemView = LayoutInflater.from(context).inflate(R.layout.association_layout_item_content, viewGroup, false);
        return new ItemViewHolder(mItemView);
    }

    @Override
    public void onBindViewHolder(final ItemViewHolder holder, int i) {

        index = i;
        final PaTradeLinkDetailData data = datas.get(i);
        holder.tvLeftTitle.setText(ViewEnumUtils.INSTANCE.gethedgeflagStatus(data.getHedgeflag()));
        // A new horizontal layout manager and RightScrollAdapter are made on every bind, so a
        // recycled holder shows this row's getRightData cells and not those of its previous
        // position.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        holder.rvItemRight.setLayoutManager(layoutManager);
        holder.rvItemRight.setHasFixedSize(true);
        RightScrollAdapter rightAdapter = new RightScrollAdapter(context);
        rightAdapter.setDatas(datas.get(i).getRightData());
        holder.rvItemRight.setAdapter(rightAdapter);

        // Holders are added once and are never removed here, so the cache grows to the number of
        // holders created; contains keeps out duplicates when a holder is rebound.
        if (!mViewHolderList.contains(holder)) {
            mViewHolderList.add(holder);
        }
        // Selection state is reset on every bind because holders are reused; only a row whose flag
        // is 1 gets the highlight and the visible panel.
        holder.allView.setVisibility(View.GONE);
        if (data.isOnClick() == 1) {
            holder.roots_view.setBackgroundColor(context.getResources().getColor(R.color.rma_list_select_color));
            holder.allView.setVisibility(View.VISIBLE);
        } else {
            holder.roots_view.setBackgroundColor(context.getResources().getColor(R.color.white));
            holder.allView.setVisibility(View.GONE);
        }
        // Captures this bind's position; setOnItemClick rebinds every row, so the captured
        // positions are renewed after each tap.
        holder.all_click_View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setOnItemClick(i);
            }
        });

        // The unlink button shows only if the permission check passes, relatedmode is "1" or "2",
        // and linkstatus is "1"; in every other case it is hidden.
        if (GlobalDataCollection.Companion.getInstance().getFourLevelMenu("client_spots",
                "client_spots_link", "client_spots_link_logs", "client_spots_link_logs_unlink")) {
            if (data.getRelatedmode().equals("1") || data.getRelatedmode().equals("2")) {
                if (data.getLinkstatus().equals("1")) {
                    holder.dissociated.setVisibility(View.VISIBLE);
                } else {
                    holder.dissociated.setVisibility(View.GONE);
                }

            } else {
                holder.dissociated.setVisibility(View.GONE);
            }

        } else {
            holder.dissociated.setVisibility(View.GONE);
        }

        // Passes the row object itself as the "data" extra to the unlink screen.
        holder.dissociated.setOnClickListener((View view) -> {
            Intent intent = new Intent();
            intent.putExtra("data", data);
            intent.setClass(context, RemoveRelationalRecordActivity.class);
            ActivityUtils.startActivity(intent);

        });

        holder.horItemScrollview.setEventListener(new CustomHorizontalScrollView.EventListener() {
            @Override
            public void onEvent(MotionEvent ev) {
                if (onContentScrollListener != null) {
                    onContentScrollListener.onScroll(ev);
                }
            }
        });

        /* offestX表示前一次content的水平方向偏移。
         * 重新绘制时，新的holder会偏移在0位置，因此需要将新的holder移动至其应该在的offestX位置。
         * 重新绘制会多次调用该方法，但是holder的位置只需改变一次便可以，因此使用“holder.isLayoutFinish()”来标记是否已经为该holder调整位置了。
         */
        holder.horItemScrollview.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            // Runs once per listener because it removes itself. A holder that is not yet marked is
            // scrolled to the shared offestX and then marked. For example, with offestX 120 a
            // newly created row starting at 0 jumps to 120. Once marked, a holder is not moved
            // here again when it is rebound.
            @Override
            public void onGlobalLayout() {
                if (!holder.isLayoutFinish()) {
                    holder.horItemScrollview.scrollTo(offestX, 0);
                    holder.setLayoutFinish(true);
                }
                holder.horItemScrollview.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });


    }

    @Override
    public int getItemCount() {
        // An unset list counts as empty, so nothing is bound before setDatas is called.
        return datas == null ? 0 : datas.size();
    }

    /**
     * 用于返回现有Content ViewHolder的缓存数组
     */
    public List<ItemViewHolder> getViewHolderCacheList() {
        // Returns the live cache, not a copy, so the caller sees holders added later.
        return mViewHolderList;
    }

    /**
     * 返回前一次的水平滚动偏移值，
     * 该接口用于当content重新绘制时，可以获取其上一次滚动后的偏移值，然后新的holder可以进行位置的调整。
     *
     * @return 前一次的水平滚动距离。
     */
    public int getOffestX() {
        return offestX;
    }

    /**
     * Child views are looked up once in the constructor, so binding does not search the view tree
     * again.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView dissociated;
        TextView associated;
        TextView tvLeftTitle;
        TextView tv_left_bottom_title;
        RecyclerView rvItemRight;
        public CustomHorizontalScrollView horItemScrollview;
        LinearLayout allView;
        LinearLayout all_click_View;
        LinearLayout roots_view;

        //用于标记该holder是否已经绘制
        private boolean isLayoutFinish;

        public boolean isLayoutFinish() {
            return isLayoutFinish;
        }

        public void setLayoutFinish(boolean layoutFinish) {
            isLayoutFinish = layoutFinish;
        }


        public ItemViewHolder(View itemView) {
            super(itemView);
            dissociated = itemView.findViewById(R.id.dissociated);
            associated = itemView.findViewById(R.id.associated);
            tvLeftTitle = itemView.findViewById(R.id.tv_left_title);
            rvItemRight = itemView.findViewById(R.id.rv_item_right);
            horItemScrollview = itemView.findViewById(R.id.hor_item_scrollview);
            allView = itemView.findViewById(R.id.all_view);
            tv_left_bottom_title = itemView.findViewById(R.id.tv_left_bottom_title);
            all_click_View = itemView.findViewById(R.id.all_click_View);
            roots_view = itemView.findViewById(R.id.roots_view);

        }
    }

    /**
     * Callers get every touch event from any row's horizontal scroll view.
     */
    public interface OnContentScrollListener {
        void onScroll(MotionEvent ev);
    }
}
