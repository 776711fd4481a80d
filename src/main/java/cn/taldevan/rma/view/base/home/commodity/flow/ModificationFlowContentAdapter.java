/*
 * Shows a list of parameter-change rows, each with a fixed title column beside a horizontally
 * scrolling strip that holds its own horizontal RecyclerView of the row's right-side values.
 * Tapping a row toggles its click flag, clears the flag on every other row and rebinds the whole
 * list, so at most one row is highlighted and shows its extra panel. Touch events from each row's
 * scroll view are passed to an outside OnContentScrollListener. Every bound holder is kept in a
 * list that callers can reach, and on a holder's first layout its strip is scrolled to the shared
 * offestX so the columns line up.
 */
package cn.taldevan.rma.view.base.home.commodity.flow;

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
import cn.taldevan.rma.global.data.ParamChangeAppData;
import cn.taldevan.rma.view.autoWidget.CustomHorizontalScrollView;
import cn.taldevan.rma.view.autoWidget.DimensKt;
import cn.taldevan.rma.view.base.procurement.RightScrollAdapter;

import java.util.ArrayList;
import java.util.List;

public class ModificationFlowContentAdapter extends RecyclerView.Adapter<ModificationFlowContentAdapter.ItemViewHolder> {
    private Context context;
    private OnContentScrollListener onContentScrollListener;
    private List<ParamChangeAppData> datas;
    private int index = -1;
    private int position = -1;

    /**
     * Every holder ever bound, with no duplicates, handed out by getViewHolderCacheList; holders
     * are added but never removed, so it covers recycled holders too.
     */
    private List<ModificationFlowContentAdapter.ItemViewHolder> mViewHolderList = new ArrayList<>();


    public ModificationFlowContentAdapter(Context context) {
        this.context = context;
    }

    public void setOnContentScrollListener(OnContentScrollListener onContentScrollListener) {
        this.onContentScrollListener = onContentScrollListener;
    }

    /**
     * Replaces the backing list and rebinds every row; the list is used as given, and a null list
     * yields zero rows.
     */
    public void setDatas(List<ParamChangeAppData> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    /**
     * Works on the same row objects, changing them in place, then rebinds all rows. Example with
     * three rows where row 1 has click 1: tapping row 1 sets it to 0, leaving none selected;
     * tapping row 2 sets row 2 to 1 and row 1 to 0.
     */
    private void setOnItemClick(int position) {
        List<ParamChangeAppData> clickData = new ArrayList<>();
        for (int i = 0; i < datas.size(); i++) {
            if (position == i) {
                ParamChangeAppData data = datas.get(i);
                if (data.isClick() == 0) {
                    data.setClick(1);
                } else {
                    data.setClick(0);
                }
                clickData.add(data);
            } else {
                ParamChangeAppData data = datas.get(i);
                data.setClick(0);
                clickData.add(data);
            }
        }
        setDatas(clickData);
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.layout_item_inventory_content, parent, false);
        // The fixed column as wide as the autoSize(250) header over it (VatRateUI, ConvertCoefficientUI, CostWeightUI).
        ((View) itemView.findViewById(R.id.inventory_tv_left_title).getParent()).getLayoutParams().width = DimensKt.autoSize(250, 900);
        return new ModificationFlowContentAdapter.ItemViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ModificationFlowContentAdapter.ItemViewHolder itemVH, int position) {
        index = position;
        ParamChangeAppData data = datas.get(position);
        itemVH.exposure_tvLeftTitle.setText(data.getWrstandardname());

        // A new layout manager and RightScrollAdapter are made on each bind, so a recycled holder
        // never shows the previous row's values.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        itemVH.exposure_rvItemRight.setLayoutManager(linearLayoutManager);
        itemVH.exposure_rvItemRight.setHasFixedSize(true);
        RightScrollAdapter rightContentAdapter = new RightScrollAdapter(context);
        rightContentAdapter.setDatas(datas.get(position).getRightData());

        itemVH.exposure_rvItemRight.setAdapter(rightContentAdapter);
        // The contains check keeps a rebound holder from being added twice.
        if (!mViewHolderList.contains(itemVH))
            mViewHolderList.add(itemVH);

        // Both branches set the background and the panel visibility, because a recycled holder may
        // still carry the selected look from another row.
        if (datas.get(position).isClick() == 1) {
            itemVH.exposure_roots_view.setBackgroundColor(context.getResources().getColor(R.color.rma_list_select_color));
            itemVH.exposure_allView.setVisibility(View.VISIBLE);
        } else {
            itemVH.exposure_roots_view.setBackgroundColor(context.getResources().getColor(R.color.white));
            itemVH.exposure_allView.setVisibility(View.GONE);
        }

        // The listener keeps the position this holder was bound at; each toggle calls
        // notifyDataSetChanged, so every holder is rebound with a fresh listener.
        itemVH.exposure_roots_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                setOnItemClick(position);


            }
        });

        // Raw touch events go to the outside listener only when one has been set; otherwise they
        // are dropped.
        itemVH.exposure_horItemScrollview.setEventListener(event -> {
            if (onContentScrollListener != null)
                onContentScrollListener.onScroll(event);
        });
        // The listener removes itself on its first callback. Because isLayoutFinish is never reset
        // here, offestX is applied only at the first layout after a holder's first bind, and later
        // rebinds leave the scroll position as it was.
        itemVH.exposure_horItemScrollview.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                itemVH.exposure_horItemScrollview.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                if (!itemVH.isLayoutFinish()) {
                    itemVH.exposure_horItemScrollview.scrollTo(offestX, 0);
                    itemVH.setLayoutFinish(true);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // Zero rows until setDatas has been given a list.
        return datas == null ? 0 : datas.size();
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {

        TextView spot_subsidiary;
        TextView futures_subsidiary;
        TextView place_the_order;

        TextView exposure_tvLeftTitle;
        RecyclerView exposure_rvItemRight;
        public CustomHorizontalScrollView exposure_horItemScrollview;
        LinearLayout exposure_allView;
        TextView exposure_tv_left_bottom_title;
        LinearLayout exposure_all_click_View;
        LinearLayout exposure_roots_view;
        /**
         * Set once the strip has been scrolled to offestX; nothing in this adapter clears it.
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
            exposure_tvLeftTitle = itemView.findViewById(R.id.inventory_tv_left_title);
            exposure_rvItemRight = itemView.findViewById(R.id.exposure_rv_item_right);
            exposure_horItemScrollview = itemView.findViewById(R.id.exposure_hor_item_scrollview);
            exposure_allView = itemView.findViewById(R.id.exposure_all_view);
            exposure_tv_left_bottom_title = itemView.findViewById(R.id.exposure_tv_left_bottom_title);
            exposure_all_click_View = itemView.findViewById(R.id.exposure_all_click_View);
            exposure_roots_view = itemView.findViewById(R.id.exposure_roots_view);
        }
    }

    public List<ModificationFlowContentAdapter.ItemViewHolder> getViewHolderCacheList() {
        return mViewHolderList;
    }

    /**
     * This class reads the value only in the first-layout scroll and never writes it apart from
     * this initializer.
     */
    public int offestX = 0;//当前的偏移量 主要用于RecycleView复用ViewHolder的时候用到

    /**
     * 当前水平的偏移量 主要用于RecycleView复用ViewHolder的时候用到
     */
    public int getOffestX() {
        return offestX;
    }


    /**
     * Receives each touch event from any row's horizontal scroll view.
     */
    public interface OnContentScrollListener {
        void onScroll(MotionEvent e);
    }
}
