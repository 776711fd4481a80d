/*
 * Binds ReportAreaSpotPLData rows into the same item layout: a fixed left column showing the goods
 * name over standard/brand, an inner horizontal list of right-side cells, and a detail strip that
 * is shown only for the selected row. Selection is one adapter-wide position instead of a flag on
 * each row, and setPosition toggles it and redraws only the affected item. The warehouse and brand
 * buttons have empty click handlers. As in the stock adapter, holders are cached for synced
 * horizontal scrolling, and offestX sets each new holder's first scroll position.
 */
package cn.taldevan.rma.view.base.home.reportquery;

import android.content.Context;
import android.text.TextUtils;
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
import cn.taldevan.rma.global.data.ReportAreaSpotPLData;
import cn.taldevan.rma.view.autoWidget.CustomHorizontalScrollView;
import cn.taldevan.rma.view.base.procurement.RightScrollAdapter;

import java.util.ArrayList;
import java.util.List;

public class SpotEarningRecordAdapter extends RecyclerView.Adapter<SpotEarningRecordAdapter.ItemViewHolder> {
    /**
     * Null until setDatas is called; getItemCount then reports 0.
     */
    private List<ReportAreaSpotPLData> datas;
    private Context context;
    private SpotEarningRecordAdapter.OnContentScrollListener onContentScrollListener;
    private List<SpotEarningRecordAdapter.ItemViewHolder> mViewHolderList = new ArrayList<>(); // 用于缓存所有的ItemViewHolder
    /**
     * Read once per holder on its first layout to line up new rows with the rest.
     */
    public int offestX = 0;  // 用于偏移量同步
    private int index = -1;
    /**
     * Selected row, -1 when none; onBindViewHolder highlights only the row whose position equals
     * it.
     */
    private int position = -1;
    private String querytype = "1"; // 日期类型
    private String querydate;

    public SpotEarningRecordAdapter(Context context) {
        this.context = context;
    }

    public void setOnContentScrollListener(SpotEarningRecordAdapter.OnContentScrollListener onContentScrollListener) {
        this.onContentScrollListener = onContentScrollListener;
    }

    /**
     * Keeps the given list reference and rebinds every row.
     */
    public void setDatas(List<ReportAreaSpotPLData> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    public void setquerytype(String querytype) {
        this.querytype = querytype;
    }

    public void setquerydate(String querydate) {
        this.querydate = querydate;
    }

    /**
     * Selecting the already selected position clears the selection to -1 and refreshes the item at
     * index; any other position becomes the selection and only that item is refreshed. Example:
     * selection 3, setPosition(3) gives -1; then setPosition(5) gives 5.
     */
    private void setPosition(int position) {
        if (this.position == position) {
            this.position = -1;
            notifyItemChanged(index);
        } else {
            this.position = position;
            notifyItemChanged(position);
        }
    }

    @NonNull
    @Override
    public SpotEarningRecordAdapter.ItemViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_item_inventory_current, viewGroup, false);
        return new SpotEarningRecordAdapter.ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final SpotEarningRecordAdapter.ItemViewHolder holder, final int position) {
        // Records the position of the latest bind, which setPosition refreshes when it clears a
        // selection.
        this.index = position;
        // An empty or null goods name shows "--" instead.
        if (TextUtils.isEmpty(datas.get(position).getDeliverygoodsname())) {
            holder.exposure_tvLeftTitle.setText("--");
        } else {
            holder.exposure_tvLeftTitle.setText(datas.get(position).getDeliverygoodsname());
        }
        // Standard and brand are joined by "/", e.g. "S" and "B" give "S/B"; by Java string
        // concatenation a null part shows as the text null.
        holder.exposure_tv_left_bottom_title.setText(datas.get(position).getWrstandardname() + "/" + datas.get(position).getBrandname());
        LinearLayoutManager rightLayoutManager = new LinearLayoutManager(context);
        rightLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        holder.exposure_rvItemRight.setLayoutManager(rightLayoutManager);
        holder.exposure_rvItemRight.setHasFixedSize(true);
        // A new inner adapter on every bind keeps recycled holders from showing the previous row's
        // cells.
        RightScrollAdapter rightAdapter = new RightScrollAdapter(context);
        rightAdapter.setDatas(datas.get(position).getRightData());
        holder.exposure_rvItemRight.setAdapter(rightAdapter);

        if (!mViewHolderList.contains(holder)) {
            mViewHolderList.add(holder);
        }
        // With no selection (-1), no position matches, so every row is white with the strip
        // hidden.
        if (position == this.position) {
            holder.exposure_roots_view.setBackgroundColor(context.getResources().getColor(R.color.rma_list_select_color));
            holder.exposure_allView.setVisibility(View.VISIBLE);
        } else {
            holder.exposure_roots_view.setBackgroundColor(context.getResources().getColor(R.color.white));
            holder.exposure_allView.setVisibility(View.GONE);
        }
        // 仓库明细
        holder.futures_subsidiary.setOnClickListener(v -> {
        });
        // 品牌明细
        holder.place_the_order.setOnClickListener(v -> {
        });
        holder.exposure_horItemScrollview.setEventListener(event -> {
            if (onContentScrollListener != null) {
                onContentScrollListener.onScroll(event);
            }
        });
        // The listener removes itself on its first layout callback, and the holder flag limits the
        // scroll to offestX to the first layout of each holder.
        holder.exposure_horItemScrollview.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                holder.exposure_horItemScrollview.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                if (!holder.isLayoutFinish()) {
                    holder.exposure_horItemScrollview.scrollTo(offestX, 0);
                    holder.setLayoutFinish(true);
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
        TextView exposure_tv_left_bottom_title;
        RecyclerView exposure_rvItemRight;
        public CustomHorizontalScrollView exposure_horItemScrollview;
        LinearLayout exposure_allView;
        TextView futures_subsidiary;// 仓库明细
        TextView place_the_order; // 品牌明细
        LinearLayout exposure_all_click_View;
        LinearLayout exposure_roots_view;


        /**
         * Starts false and is never reset in this class, so later binds of the same holder skip
         * the offset scroll.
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
            futures_subsidiary = itemView.findViewById(R.id.futures_subsidiary);
            place_the_order = itemView.findViewById(R.id.place_the_order);
            exposure_tvLeftTitle = itemView.findViewById(R.id.exposure_tv_left_title);
            exposure_rvItemRight = itemView.findViewById(R.id.exposure_rv_item_right);
            exposure_horItemScrollview = itemView.findViewById(R.id.exposure_hor_item_scrollview);
            exposure_allView = itemView.findViewById(R.id.exposure_all_view);
            exposure_tv_left_bottom_title = itemView.findViewById(R.id.exposure_tv_left_bottom_title);
            exposure_all_click_View = itemView.findViewById(R.id.exposure_all_click_View);
            exposure_roots_view = itemView.findViewById(R.id.exposure_roots_view);
        }
    }

    public interface OnContentScrollListener {
        void onScroll(MotionEvent event);
    }

    /**
     * Returns the live cache, which grows as new holders are bound.
     */
    public List<SpotEarningRecordAdapter.ItemViewHolder> getViewHolderCacheList() {
        return mViewHolderList;
    }

    public int getOffestX() {
        return offestX;
    }
}
