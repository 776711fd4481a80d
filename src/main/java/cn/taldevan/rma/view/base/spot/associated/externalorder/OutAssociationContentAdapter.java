/*
 * Shows a list of OutTradeLinkData rows. Each row has the goods name and code on the left, a
 * horizontally scrolling RecyclerView of that row's right-hand data, and a hidden action area.
 * Tapping a row flips its onClick flag, clears the flag on every other row and resets the list,
 * which rebinds all rows so that at most the tapped one shows as selected. Touch events from each
 * row's horizontal scroll view go to the OnContentScrollListener, bound holders are kept in a list
 * the caller can read, and offestX sets where a newly laid-out row starts scrolled. Which of the
 * associate or dissociate buttons shows depends on the row's inner-order value and a menu
 * permission check, and either one opens an activity carrying the row's record.
 */
package cn.taldevan.rma.view.base.spot.associated.externalorder;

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
import cn.taldevan.rma.global.GlobalDataCollection;
import cn.taldevan.rma.global.data.OutTradeLinkData;
import cn.taldevan.rma.view.autoWidget.CustomHorizontalScrollView;
import cn.taldevan.rma.view.base.procurement.RightScrollAdapter;

import com.blankj.utilcode.util.ActivityUtils;

import java.util.ArrayList;
import java.util.List;

public class OutAssociationContentAdapter extends RecyclerView.Adapter<OutAssociationContentAdapter.ItemViewHolder> {
    private int index = -1;
    private List<OutTradeLinkData> datas;
    private OnContentScrollListener onContentScrollListener;
    /**
     * Every holder that has been bound, each added once and never removed in this class, so it
     * also includes holders whose rows are now offscreen or recycled.
     */
    private List<ItemViewHolder> mViewHolderList = new ArrayList<>();
    /**
     * Horizontal scroll offset in pixels that a holder is moved to on its first layout pass; it
     * starts at 0 and is public, so code outside the adapter can write it.
     */
    public int offestX = 0;

    private Context context;
    private String listType;
    private int position = -1;

    public OutAssociationContentAdapter(Context context) {
        this.context = context;
    }

    public void setOnContentScrollListener(OnContentScrollListener onContentScrollListener) {
        this.onContentScrollListener = onContentScrollListener;
    }

    /**
     * Keeps the given list reference without copying it and redraws every row; a null list gives
     * zero rows through getItemCount.
     */
    public void setDatas(List<OutTradeLinkData> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    /**
     * Builds a new list of the same record objects in the same order, changing their flags in
     * place; for example, flags [0,1,0] become [0,0,0] when position 1 is tapped and [0,0,1] when
     * position 2 is tapped, and setDatas then rebinds all rows.
     */
    private void setOnItemClick(int position) {
        List<OutTradeLinkData> datas1 = new ArrayList<>();

        for (int i = 0; i < datas.size(); i++) {

            if (position == i) {
                OutTradeLinkData data = datas.get(i);
                // Any non-zero flag counts as set, so a tap switches it back to 0.
                if (data.isOnClick() == 0)
                    data.setOnClick(1);
                else
                    data.setOnClick(0);
                datas1.add(data);
            } else {
                OutTradeLinkData data = datas.get(i);
                data.setOnClick(0);
                datas1.add(data);
            }

        }
        setDatas(datas1);
    }


    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.association_layout_item_content, viewGroup, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder itemViewHolder, int position) {
        index = position;
        //一级菜单标题
        OutTradeLinkData data=datas.get(position);
        // An empty goods name or goods code is shown as "--"; both getters are dereferenced
        // directly, so they must not return null.
        if (datas.get(position).getGoodsname().isEmpty()) {
            itemViewHolder.tvLeftTitle.setText("--");
        } else {
            itemViewHolder.tvLeftTitle.setText(datas.get(position).getGoodsname());
        }
        if (datas.get(position).getGoodscode().isEmpty()) {
            itemViewHolder.tv_left_bottom_title.setText("--");
        } else {
            itemViewHolder.tv_left_bottom_title.setText(datas.get(position).getGoodscode());
        }
        // A new horizontal layout manager and a new RightScrollAdapter are built on every bind, so
        // a recycled holder never keeps the previous row's right-hand data.
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(RecyclerView.HORIZONTAL);
        itemViewHolder.rvItemRight.setLayoutManager(manager);

        itemViewHolder.rvItemRight.setHasFixedSize(true);
        RightScrollAdapter adapter = new RightScrollAdapter(context);
        adapter.setDatas(datas.get(position).getRightData());
        itemViewHolder.rvItemRight.setAdapter(adapter);

        // The contains check keeps a recycled holder from being added a second time.
        if (!mViewHolderList.contains(itemViewHolder))
            mViewHolderList.add(itemViewHolder);

        itemViewHolder.allView.setVisibility(View.GONE);
        // Only a flag equal to 1, the value setOnItemClick sets, highlights the row and shows its
        // action area; any other value gives a white background and hides the area.
        if (data.isOnClick() == '\001') {
            itemViewHolder.roots_view.setBackgroundColor(context.getResources().getColor(R.color.rma_list_select_color));
            itemViewHolder.allView.setVisibility(View.VISIBLE);
        } else {
            itemViewHolder.roots_view.setBackgroundColor(context.getResources().getColor(R.color.white));
            itemViewHolder.allView.setVisibility(View.GONE);
        }
        // The listener captures this bind's position; because setOnItemClick keeps the list size
        // and order and rebinds every row, that index still points to the same record after a tap.
        itemViewHolder.all_click_View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setOnItemClick(position);
            }
        });
        // A hasinnerorder value of "0" allows only the associate button, and any other value
        // allows only the dissociate button; each one stays hidden unless getFourLevelMenu returns
        // true for its four-key path.
        if (data.getHasinnerorder().equals("0")) {
            if (GlobalDataCollection.Companion.getInstance().getFourLevelMenu("client_spots","client_spots_link","client_spots_link_outorder","client_spots_link_outorder_link")){
                itemViewHolder.associated.setVisibility(View.VISIBLE);
            }else {
                itemViewHolder.associated.setVisibility(View.GONE);
            }

            itemViewHolder.dissociated.setVisibility(View.GONE);
        } else {
            if (GlobalDataCollection.Companion.getInstance().getFourLevelMenu("client_spots","client_spots_link","client_spots_link_outorder","client_spots_link_outorder_unlink")){
                itemViewHolder.dissociated.setVisibility(View.VISIBLE);
            }else {
                itemViewHolder.dissociated.setVisibility(View.GONE);
            }

            itemViewHolder.associated.setVisibility(View.GONE);

        }
        // The lambda captures this row's record and sends it as the "data" extra to the
        // association screen, which is started through ActivityUtils rather than through the
        // adapter's context.
        itemViewHolder.associated.setOnClickListener(v -> {
            Intent intent = new Intent();
            intent.putExtra("data", data);
            intent.setClass(context, ExternalOrderAssociationActivity.class);
            ActivityUtils.startActivity(intent);
        });
        // Same pattern as the associate button, but it opens the screen that removes the
        // association.
        itemViewHolder.dissociated.setOnClickListener(v -> {
            Intent intent = new Intent();
            intent.putExtra("data", data);
            intent.setClass(context, RemoveExternalOrderAssociationActivity.class);
            ActivityUtils.startActivity(intent);
        });
        // Passes every raw touch event from this row's scroll view to the host, when a listener is
        // set, so the host can react to the drag.
        itemViewHolder.horItemScrollview.setEventListener(new CustomHorizontalScrollView.EventListener() {
            @Override
            public void onEvent(MotionEvent ev) {
                if (onContentScrollListener != null)
                    onContentScrollListener.onScroll(ev);
            }
        });

        //当滚动手动滑到看不见的列表，再滑到可见这里会调用bindViewHolder，默认就会滑到之前的位置（这里需要纠错恢复到 “滑动过的同步位置 offsetX”）
        itemViewHolder.horItemScrollview.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself on its first call, so each bind triggers at most one
                // restore attempt.
                itemViewHolder.horItemScrollview.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // The flag limits the restore to the first layout pass that finds it false.
                // Without it, every later bind would scroll the row back to offestX.
                if (!itemViewHolder.isLayoutFinish()) {
                    itemViewHolder.horItemScrollview.scrollTo(offestX, 0);
                    itemViewHolder.setLayoutFinish(true);
                }
            }
        });




    }


    @Override
    public int getItemCount() {
        // Returns zero rows until setDatas has supplied a list.
        return datas == null ? 0 : datas.size();
    }


    /**
     * Returns the live list rather than a copy, so any change the caller makes also changes the
     * adapter's cache.
     */
    public List<ItemViewHolder> getViewHolderCacheList() {
        return mViewHolderList;
    }


    public int getOffestX() {
        return offestX;
    }

    /**
     * Looks up its views once at creation. isLayoutFinish starts false and is set to true after
     * the first offset restore, and nothing in this file sets it back.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {

        TextView dissociated,associated, tvLeftTitle;


        RecyclerView rvItemRight;
        public CustomHorizontalScrollView horItemScrollview;
        TextView tv_left_bottom_title;
        LinearLayout all_click_View;
        LinearLayout allView;
        LinearLayout roots_view;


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
     * Callback that receives every MotionEvent from any row's horizontal scroll view.
     */
    public interface OnContentScrollListener {
        void onScroll(MotionEvent ev);
    }
}
