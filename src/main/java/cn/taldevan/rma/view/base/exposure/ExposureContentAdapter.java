/*
 * Shows one row per exposure record: a fixed left column with the goods name and code, and a
 * horizontally scrolling strip whose cells come from a nested RightScrollAdapter. Tapping a row's
 * click area toggles that row's expanded panel and collapses every other row. The panel holds
 * three actions whose visibility follows three-level menu lookups in GlobalDataCollection: two
 * open RealTimeExposureDetailsActivity with type "1" or "2", and the third asks the view model to
 * query goods. Each row's scroll touch events go to one registered listener, and each bound holder
 * is kept in a list so callers can scroll all rows together. A row scrolls to offestX once, after
 * its first layout.
 */
package cn.taldevan.rma.view.base.exposure;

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
import cn.taldevan.rma.global.data.RealExposureData;
import cn.taldevan.rma.view.autoWidget.CustomHorizontalScrollView;
import cn.taldevan.rma.view.autoWidget.DimensKt;
import cn.taldevan.rma.view.base.procurement.RightScrollAdapter;

import com.blankj.utilcode.util.ActivityUtils;

import java.util.ArrayList;
import java.util.List;

public class ExposureContentAdapter extends RecyclerView.Adapter<ExposureContentAdapter.ItemViewHolder> {

    private Context               context;//上下文
    private List<RealExposureData> datas;//数据
    private OnContentScrollListener onContentScrollListener;
    /**
     * Set to the position of the most recently bound row and overwritten on every bind.
     */
    private int index = -1;
    private int position = -1;
    /**
     * Holders are added at bind time and this class never removes them, so the list holds at most
     * one entry per holder the RecyclerView has created.
     */
    private List<ItemViewHolder> mViewHolderList = new ArrayList<ItemViewHolder>();//内容的viewHolder管理列表
    /**
     * Horizontal offset that newly laid-out rows scroll to; this class only reads it, so callers
     * keep it current as the shared scroll moves.
     */
    public int   offestX = 0;

    private ExposureViewModel viewModel ;

    public ExposureContentAdapter(Context context, ExposureViewModel viewModel) {
        this.context = context;
        this.viewModel = viewModel ;
    }

    public void setOnContentScrollListener(OnContentScrollListener onContentScrollListener) {
        this.onContentScrollListener = onContentScrollListener;
    }

    /**
     * Keeps the caller's list reference rather than a copy and redraws every row; null gives zero
     * rows.
     */
    public void setDatas(List<RealExposureData> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    /**
     * Flips the tapped row's flag between 0 and 1 and sets every other row to 0, so at most one
     * row is expanded. For example, flags [0,1,0] with index 1 become [0,0,0], and with index 0
     * become [1,0,0]. The same data objects are changed in place, then handed to setDatas in a new
     * list so all rows redraw; datas must be non-null.
     */
    private void setOnItemClick(int index){
        List<RealExposureData> realExposureList = new ArrayList<RealExposureData>();
        for (int i = 0; i <datas.size() ; i++) {
            if (index == i){
                RealExposureData data = datas.get(i);
                if (data.isOnClick() == 0){
                    data.setOnClick(1);
                }else{
                    data.setOnClick(0);
                }
                realExposureList.add(data);
            }else{
                RealExposureData data = datas.get(i);
                data.setOnClick(0);
                realExposureList.add(data);
            }

        }
        setDatas(realExposureList);
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflating against the parent with attachToRoot false gives the row
        // RecyclerView-compatible layout params without adding it twice.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_item_exposure_content,viewGroup,false);
        // The fixed column as wide as RealTimeExposureUI's autoSize(250) header over it.
        ((View) view.findViewById(R.id.exposure_tv_left_title).getParent()).getLayoutParams().width = DimensKt.autoSize(250, 900);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ItemViewHolder itemViewHolder, final int index) {
        this.index = index;
        itemViewHolder.exposure_tvLeftTitle.setText(datas.get(index).getMiddleGoodsName());
        itemViewHolder.exposure_tv_left_bottom_title.setText(datas.get(index).getMiddleGoodsCode());
        //设置右边内容列表
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        itemViewHolder.exposure_rvItemRight.setLayoutManager(layoutManager);
        // Each cell strip gets a new horizontal layout manager and adapter on every bind, so a
        // recycled holder never shows the previous row's cells.
        itemViewHolder.exposure_rvItemRight.setHasFixedSize(true);
        RightScrollAdapter rightScrollAdapter = new RightScrollAdapter(context);
        rightScrollAdapter.setDatas(datas.get(index).getRightData());
        itemViewHolder.exposure_rvItemRight.setAdapter(rightScrollAdapter);
        // A recycled holder comes back through here on rebind; the contains check keeps it from
        // being listed twice.
        if (!mViewHolderList.contains(itemViewHolder)) {
            mViewHolderList.add(itemViewHolder);
        }
        // An onClick value of 1 marks the expanded row, shown with the selection colour and a
        // visible action panel; any other value collapses it.
        if (datas.get(index).isOnClick() ==1){
            itemViewHolder.exposure_roots_view.setBackgroundColor(context.getResources().getColor(R.color.rma_list_select_color));
            itemViewHolder.exposure_allView.setVisibility(View.VISIBLE);
        }else{
            itemViewHolder.exposure_roots_view.setBackgroundColor(context.getResources().getColor(R.color.white));
            itemViewHolder.exposure_allView.setVisibility(View.GONE);
        }

        // The listener captures this bind's index, and rebinding the holder replaces it, so a tap
        // always toggles the row currently shown.
        itemViewHolder.exposure_all_click_View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setOnItemClick(index);
            }
        });

        // Each action button is shown only when the matching third-level menu entry under
        // "client_exposure"/"client_exposure_real" is granted; the click listeners are set either
        // way.
        if (GlobalDataCollection.Companion.getInstance().getThreeLevelMenu("client_exposure", "client_exposure_real", "client_exposure_spotdetail")){
            itemViewHolder.spot_subsidiary.setVisibility(View.VISIBLE);
        }else{
            itemViewHolder.spot_subsidiary.setVisibility(View.GONE);
        }

        // Passing the row object as an Intent extra requires RealExposureData to be Serializable
        // or Parcelable; type "1" tells the details screen which kind of detail to load.
        itemViewHolder.spot_subsidiary.setOnClickListener(view ->{
            Intent intent = new Intent();
            intent.putExtra("type","1");
            intent.putExtra("data",datas.get(index));
            intent.setClass(context,RealTimeExposureDetailsActivity.class);
            ActivityUtils.startActivity(intent);
        });

        if (GlobalDataCollection.Companion.getInstance().getThreeLevelMenu("client_exposure", "client_exposure_real", "client_exposure_futuresdetail")){
            itemViewHolder.futures_subsidiary.setVisibility(View.VISIBLE);
        }else{
            itemViewHolder.futures_subsidiary.setVisibility(View.GONE);
        }
        itemViewHolder.futures_subsidiary.setOnClickListener(view ->{
            Intent intent = new Intent();
            intent.putExtra("type","2");
            intent.putExtra("data",datas.get(index));
            intent.setClass(context,RealTimeExposureDetailsActivity.class);
            ActivityUtils.startActivity(intent);
        });

        if (GlobalDataCollection.Companion.getInstance().getThreeLevelMenu("client_exposure", "client_exposure_real", "client_exposure_trade")){
            itemViewHolder.place_the_order.setVisibility(View.VISIBLE);
        }else{
            itemViewHolder.place_the_order.setVisibility(View.GONE);
        }


        // Only the row's middle goods ID is passed; what the query returns is handled by the view
        // model.
        itemViewHolder.place_the_order.setOnClickListener(view -> {
            viewModel.queryExposureGoods(datas.get(index).getMiddleGoodsID());
        });

        // Raw touch events are forwarded so the owner can mirror this row's horizontal scroll onto
        // the header and the other rows.
        itemViewHolder.exposure_horItemScrollview.setEventListener(event -> {
            if (onContentScrollListener != null) {
                onContentScrollListener.onScroll(event);
            }
        });
        //设置内容滚动到指定位置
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
        return (datas == null)?0:datas.size();
    }


    /**
     * Returns the live list, not a copy, so callers iterate the same holders this adapter keeps
     * adding.
     */
    public List<ItemViewHolder> getViewHolderCacheList() {
        return mViewHolderList;
    }

    public int getOffestX() {
        return offestX;
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {

        TextView exposure_tvLeftTitle  ; //左边第一列的标题

        TextView exposure_tv_left_bottom_title  ; //左边第一列的标题的底部显示的文字

        RecyclerView exposure_rvItemRight; //需要水平滚动的整体内容列表

        public CustomHorizontalScrollView exposure_horItemScrollview; //自定义内容滚动视图

        /**
         * Becomes true after the first post-layout scroll to offestX.
         */
        private boolean isLayoutFinish; //标记是否完成了布局

        LinearLayout exposure_allView ;//子内容

        /**
         * Action buttons inside the expandable panel.
         */
        TextView spot_subsidiary, futures_subsidiary,place_the_order;

        /**
         * Tap target that toggles this row's expanded state.
         */
        LinearLayout exposure_all_click_View ;

        /**
         * Row root whose background colour shows whether the row is expanded.
         */
        LinearLayout exposure_roots_view;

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
            exposure_tvLeftTitle = itemView.findViewById(R.id.exposure_tv_left_title);
            exposure_rvItemRight = itemView.findViewById(R.id.exposure_rv_item_right);
            exposure_horItemScrollview = itemView.findViewById(R.id.exposure_hor_item_scrollview);
            exposure_allView = itemView.findViewById(R.id.exposure_all_view);
            exposure_tv_left_bottom_title = itemView.findViewById(R.id.exposure_tv_left_bottom_title);
            exposure_all_click_View = itemView.findViewById(R.id.exposure_all_click_View);
            exposure_roots_view = itemView.findViewById(R.id.exposure_roots_view);
        }
    }

    /**
     * Receives every touch event from a row's horizontal scroll view.
     */
    public interface OnContentScrollListener{
        void onScroll(MotionEvent event);
    }

}
