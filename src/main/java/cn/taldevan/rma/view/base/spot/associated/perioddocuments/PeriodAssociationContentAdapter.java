/*
 * Shows a list of PaTradeLinkData rows, each with goods name and code, a horizontally scrolling
 * RecyclerView of the row's right-hand data, and a collapsible action area. Tapping a row flips
 * its onClick flag, clears every other row's flag and resets the list, so after each tap at most
 * one row is highlighted. Each row's horizontal scroll events are forwarded to the
 * OnContentScrollListener, bound holders are kept for the caller, and offestX sets the starting
 * scroll of a newly laid-out row. A permission check controls the associate button, which opens an
 * activity with the row's record.
 */
package cn.taldevan.rma.view.base.spot.associated.perioddocuments;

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
import cn.taldevan.rma.global.data.PaTradeLinkData;
import cn.taldevan.rma.view.autoWidget.CustomHorizontalScrollView;
import cn.taldevan.rma.view.base.procurement.RightScrollAdapter;

import com.blankj.utilcode.util.ActivityUtils;

import java.util.ArrayList;
import java.util.List;

public class PeriodAssociationContentAdapter extends RecyclerView.Adapter<PeriodAssociationContentAdapter.ItemViewHolder> {
    private int index = -1;
    private List<PaTradeLinkData> datas;
    private OnContentScrollListener onContentScrollListener;
    /**
     * Collects each bound holder once and never removes it here, so the list can hold more holders
     * than there are visible rows.
     */
    private List<ItemViewHolder> mViewHolderList = new ArrayList<>();
    /**
     * Pixel offset applied through scrollTo on a holder's first layout pass; it starts at 0 and
     * can be written from outside the adapter.
     */
    public int offestX = 0;

    private Context context;
    private String listType;
    private int position = -1;

    public PeriodAssociationContentAdapter(Context context) {
        this.context = context;
    }

    public void setOnContentScrollListener(OnContentScrollListener onContentScrollListener) {
        this.onContentScrollListener = onContentScrollListener;
    }

    /**
     * Stores the reference as given and triggers a full rebind; a null list shows no rows.
     */
    public void setDatas(List<PaTradeLinkData> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    /**
     * Returns the same records in the same order with updated flags; for example, tapping position
     * 0 when the flags are [1,0] gives [0,0], and tapping position 1 gives [0,1].
     */
    private void setOnItemClick(int position) {
       List<PaTradeLinkData> datas1=new ArrayList<>();

        for (int i=0;i<datas.size();i++){

            if (position==i){
                PaTradeLinkData data=datas.get(i);
                // A non-zero flag, whatever its value, is switched back to 0.
                if (data.isOnClick()==0)
                    data.setOnClick(1);
                else
                    data.setOnClick(0);
                datas1.add(data);
            }else {
                PaTradeLinkData data=datas.get(i);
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
        PaTradeLinkData data=datas.get(position);
        //一级菜单标题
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
        // Building a new layout manager and RightScrollAdapter on every bind stops a reused holder
        // from showing the previous row's right-hand items.
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(RecyclerView.HORIZONTAL);
        itemViewHolder.rvItemRight.setLayoutManager(manager);

        itemViewHolder.rvItemRight.setHasFixedSize(true);
        RightScrollAdapter adapter = new RightScrollAdapter(context);
        adapter.setDatas(datas.get(position).getRightData());
        itemViewHolder.rvItemRight.setAdapter(adapter);

        if (!mViewHolderList.contains(itemViewHolder))
            mViewHolderList.add(itemViewHolder);

        itemViewHolder.allView.setVisibility(View.GONE);
        // A row counts as selected only when its flag equals 1, the value set by setOnItemClick;
        // that row gets the highlight color and a visible action area.
        if (data.isOnClick()=='\001'){
            itemViewHolder.roots_view.setBackgroundColor(context.getResources().getColor(R.color.rma_list_select_color));
            itemViewHolder.allView.setVisibility(View.VISIBLE);
        }else {
            itemViewHolder.roots_view.setBackgroundColor(context.getResources().getColor(R.color.white));
            itemViewHolder.allView.setVisibility(View.GONE);
        }
        // The captured position stays valid after a tap, because the list's size and order do not
        // change and every row is bound again.
        itemViewHolder.all_click_View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setOnItemClick(position);
            }
        });
        // Only the associate button is shown in this list, and only when getFourLevelMenu returns
        // true for its four-key path.
        if (GlobalDataCollection.Companion.getInstance().getFourLevelMenu("client_spots","client_spots_link","client_spots_link_pa","client_spots_link_pa_link")){
            itemViewHolder.associated.setVisibility(View.VISIBLE);
        }else {
            itemViewHolder.associated.setVisibility(View.GONE);
        }
        // The row's record is passed under the "data" key to BusinessAssociationsActivity, which
        // is launched through ActivityUtils.
        itemViewHolder.associated.setOnClickListener(v -> {
            Intent intent = new Intent();
            intent.putExtra("data",data);
            intent.setClass(context, BusinessAssociationsActivity.class);
            ActivityUtils.startActivity(intent);
        });
        // Touch events go to the host only after a listener has been registered with
        // setOnContentScrollListener.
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
                // Removing the listener inside its first callback limits the restore attempt to a
                // single layout pass per bind.
                itemViewHolder.horItemScrollview.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // Because isLayoutFinish is never cleared here, only a holder's first layout after
                // creation jumps to offestX.
                if (!itemViewHolder.isLayoutFinish()) {
                    itemViewHolder.horItemScrollview.scrollTo(offestX, 0);
                    itemViewHolder.setLayoutFinish(true);
                }
            }
        });




    }


    @Override
    public int getItemCount() {
        // A null list means no rows.
        return datas == null ? 0 : datas.size();
    }


    /**
     * Hands out the live cache list, so the caller can reach every holder bound so far.
     */
    public List<ItemViewHolder> getViewHolderCacheList() {
        return mViewHolderList;
    }


    public int getOffestX() {
        return offestX;
    }

    /**
     * All views are looked up once in the constructor, and isLayoutFinish starts false until the
     * first offset restore.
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

            dissociated= itemView.findViewById(R.id.dissociated);
            associated = itemView.findViewById(R.id.associated);
            tvLeftTitle = itemView.findViewById(R.id.tv_left_title);

            rvItemRight = itemView.findViewById(R.id.rv_item_right);
            horItemScrollview = itemView.findViewById(R.id.hor_item_scrollview);
            allView=itemView.findViewById(R.id.all_view);
            tv_left_bottom_title=itemView.findViewById(R.id.tv_left_bottom_title);
            all_click_View=itemView.findViewById(R.id.all_click_View);
            roots_view=itemView.findViewById(R.id.roots_view);

        }


    }

    /**
     * Receives each MotionEvent from any row's horizontal scroll view.
     */
    public interface OnContentScrollListener {
        void onScroll(MotionEvent ev);
    }
}
