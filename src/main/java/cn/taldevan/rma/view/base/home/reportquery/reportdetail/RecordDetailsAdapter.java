/*
 * Feeds a report-detail RecyclerView in which each row pairs a fixed two-line label with a
 * horizontally scrolling strip of cells. Each bind splits the row's leftContent into the two
 * labels and gives the strip its own horizontal list backed by RightScrollAdapter. It also records
 * the holder in mViewHolderList and forwards the strip's touch events to the host's
 * OnContentScrollListener. getViewHolderCacheList exposes every holder bound so far. A holder's
 * first layout scrolls its strip to offestX, so rows that appear after the strip has moved line up
 * with the rows already shown.
 */
package cn.taldevan.rma.view.base.home.reportquery.reportdetail;

import android.content.Context;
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
import cn.taldevan.rma.global.data.ReportCommonDetailData;
import cn.taldevan.rma.view.autoWidget.CustomHorizontalScrollView;
import cn.taldevan.rma.view.autoWidget.DimensKt;
import cn.taldevan.rma.view.base.procurement.RightScrollAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the report detail table: leftContent ("top\nbottom") in the fixed column, rightData in
 * the row's horizontally scrolling list, kept at the header's offset through offestX.
 */
public class RecordDetailsAdapter extends RecyclerView.Adapter<RecordDetailsAdapter.ItemViewHolder> {

    private Context context;
    /**
     * Null until setDatas runs; getItemCount then reports 0.
     */
    private List<ReportCommonDetailData> datas;
    private OnContentScrollListener onContentScrollListener;
    /**
     * Holds each holder bound at least once, with no duplicates. Nothing here removes entries, so
     * the list keeps every holder the RecyclerView has created and bound.
     */
    private List<ItemViewHolder> mViewHolderList = new ArrayList<ItemViewHolder>();
    /**
     * Horizontal offset in pixels applied to a strip on its first layout. It is public and only
     * read here, so whatever scrolls the rows has to keep it current.
     */
    public int offestX = 0;

    public RecordDetailsAdapter(Context context) {
        this.context = context;
    }

    public void setOnContentScrollListener(OnContentScrollListener onContentScrollListener) {
        this.onContentScrollListener = onContentScrollListener;
    }

    /**
     * Keeps the given list reference rather than a copy, then redraws all rows.
     */
    public void setDatas(List<ReportCommonDetailData> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_item_exposure_content, viewGroup, false);
        // The fixed column as wide as ReportCommonDetailsActivity's autoSize(250) header over it.
        ((View) view.findViewById(R.id.exposure_tv_left_title).getParent()).getLayoutParams().width = DimensKt.autoSize(250, 900);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ItemViewHolder itemViewHolder, final int index) {
        // With limit 2 only the first newline splits: "Lot A\nNo. 7\nextra" gives "Lot A" on top
        // and "No. 7\nextra" below. Text with no newline leaves the bottom label empty.
        String[] left = datas.get(index).getLeftContent().split("\n", 2);
        itemViewHolder.exposure_tvLeftTitle.setText(left[0]);
        itemViewHolder.exposure_tv_left_bottom_title.setText(left.length > 1 ? left[1] : "");
        // detail rows have no actions
        itemViewHolder.exposure_allView.setVisibility(View.GONE);
        // A new layout manager and RightScrollAdapter are built on every bind, so a recycled
        // holder's strip shows only this row's rightData.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        itemViewHolder.exposure_rvItemRight.setLayoutManager(layoutManager);
        itemViewHolder.exposure_rvItemRight.setHasFixedSize(true);
        RightScrollAdapter rightScrollAdapter = new RightScrollAdapter(context);
        rightScrollAdapter.setDatas(datas.get(index).getRightData());
        itemViewHolder.exposure_rvItemRight.setAdapter(rightScrollAdapter);
        // Recycled holders are bound again, so the contains check keeps each holder listed once.
        if (!mViewHolderList.contains(itemViewHolder)) {
            mViewHolderList.add(itemViewHolder);
        }
        // Raw touch events from every row go to the single host listener; with no listener set
        // they are dropped.
        itemViewHolder.exposure_horItemScrollview.setEventListener(event -> {
            if (onContentScrollListener != null) {
                onContentScrollListener.onScroll(event);
            }
        });
        // The listener removes itself on its first callback, so it runs once per bind. The scroll
        // waits for layout because before then the strip has no measured width to scroll.
        itemViewHolder.exposure_horItemScrollview.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                itemViewHolder.exposure_horItemScrollview.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // Nothing in this adapter resets the flag. Only a holder's first layout applies
                // offestX, and later binds of the same holder keep whatever scroll position it
                // already has.
                if (!itemViewHolder.isLayoutFinish()) {
                    itemViewHolder.exposure_horItemScrollview.scrollTo(offestX, 0);
                    itemViewHolder.setLayoutFinish(true);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return (datas == null) ? 0 : datas.size();
    }

    /**
     * Returns the live list rather than a copy, so callers also see holders added by later binds.
     */
    public List<ItemViewHolder> getViewHolderCacheList() {
        return mViewHolderList;
    }

    public int getOffestX() {
        return offestX;
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {

        TextView exposure_tvLeftTitle;

        TextView exposure_tv_left_bottom_title;

        RecyclerView exposure_rvItemRight;

        public CustomHorizontalScrollView exposure_horItemScrollview;

        LinearLayout exposure_allView;

        /**
         * Becomes true once the strip has been scrolled to offestX after its first layout.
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
            exposure_tvLeftTitle = itemView.findViewById(R.id.exposure_tv_left_title);
            exposure_tv_left_bottom_title = itemView.findViewById(R.id.exposure_tv_left_bottom_title);
            exposure_rvItemRight = itemView.findViewById(R.id.exposure_rv_item_right);
            exposure_horItemScrollview = itemView.findViewById(R.id.exposure_hor_item_scrollview);
            exposure_allView = itemView.findViewById(R.id.exposure_all_view);
        }
    }

    /**
     * Receives each MotionEvent seen by any row's strip.
     */
    public interface OnContentScrollListener {
        void onScroll(MotionEvent event);
    }
}
