/*
 * Shows exposure detail rows with a fixed left column and a horizontally scrolling strip of cells
 * from a nested RightScrollAdapter. The type passed in picks the left column. With "1" it shows a
 * reformatted creation time over a label built from contract type and log type. With "2" it shows
 * goods name and code. With any other value the two left texts are left as they were. Touch events
 * from each row's scroll view go to one listener, each bound holder is kept for shared scrolling,
 * and a row scrolls to offestX once after its first layout.
 */
package cn.taldevan.rma.view.base.exposure;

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
import cn.taldevan.rma.global.data.ExposureRealTimeDetailsData;
import cn.taldevan.rma.global.utils.VIewUtils;
import cn.taldevan.rma.view.autoWidget.CustomHorizontalScrollView;
import cn.taldevan.rma.view.autoWidget.DimensKt;
import cn.taldevan.rma.view.base.procurement.RightScrollAdapter;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

public class ExposureDetailsContentAdapter extends RecyclerView.Adapter<ExposureDetailsContentAdapter.ItemViewHolder> {

    private Context context;//上下文
    private List<ExposureRealTimeDetailsData> datas;//数据
    private OnContentScrollListener onContentScrollListener;
    /**
     * Holds the position of the last row bound; setPosition redraws this row when it clears a
     * selection.
     */
    private int index = -1;
    /**
     * Selected position, or -1 when none; only setPosition changes it.
     */
    private int position = -1;
    private List<ItemViewHolder> mViewHolderList = new ArrayList<ItemViewHolder>();//内容的viewHolder管理列表
    public int   offestX = 0;

    /**
     * "1" or "2" selects which fields fill the left column.
     */
    private String type;

    public ExposureDetailsContentAdapter(Context context,String type) {
        this.type = type;
        this.context = context;
    }

    public void setOnContentScrollListener(OnContentScrollListener onContentScrollListener) {
        this.onContentScrollListener = onContentScrollListener;
    }

    public void setDatas(List<ExposureRealTimeDetailsData> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }


    /**
     * Selecting the current position again clears it to -1; any other position becomes selected
     * and only that row redraws. For example, with position 3, setPosition(3) gives -1 and
     * setPosition(5) gives 5.
     */
    private void setPosition(int position){
        if (this.position == position) {
            this.position = -1;
            notifyItemChanged(this.index);
        } else {
            this.position = position;
            notifyItemChanged(position);
        }
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false so the RecyclerView adds the row itself and applies its own layout
        // params.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_item_exposure_content,viewGroup,false);
        // The fixed column as wide as RealTimeExposureDetailsActivity's 250.autoSize() header over it.
        ((View) view.findViewById(R.id.exposure_tv_left_title).getParent()).getLayoutParams().width = DimensKt.autoSize(250, 900);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ItemViewHolder itemViewHolder, final int index) {
        this.index = index;
        // The equals checks are written on the literal, so a null type falls through both branches
        // without throwing.
        if ("1".equals(type)){
            // If the creation time fails to parse, the stack trace is printed and the title
            // shows the raw creation time.
            try {
                itemViewHolder.exposure_tvLeftTitle.setText(VIewUtils.getShowTime(datas.get(index).getCreatetime(),"MM-dd HH:mm","yyyy-MM-dd HH:mm:ss"));
            } catch (ParseException e) {
                e.printStackTrace();
                itemViewHolder.exposure_tvLeftTitle.setText(datas.get(index).getCreatetime());
            }
            // The label combines both codes; see getType.
            itemViewHolder.exposure_tv_left_bottom_title.setText(getType(datas.get(index).getContracttype(),datas.get(index).getLogtype()));
        }else if ("2".equals(type)){
            itemViewHolder.exposure_tvLeftTitle.setText(datas.get(index).getGoodsname());
            itemViewHolder.exposure_tv_left_bottom_title.setText(datas.get(index).getGoodscode());
        }
        //设置右边内容列表
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        itemViewHolder.exposure_rvItemRight.setLayoutManager(layoutManager);
        itemViewHolder.exposure_rvItemRight.setHasFixedSize(true);
        RightScrollAdapter rightScrollAdapter = new RightScrollAdapter(context);
        rightScrollAdapter.setDatas(datas.get(index).getRightData());
        itemViewHolder.exposure_rvItemRight.setAdapter(rightScrollAdapter);
        // Prevents a rebound holder from being added to the shared list a second time.
        if (!mViewHolderList.contains(itemViewHolder)) {
            mViewHolderList.add(itemViewHolder);
        }
        // Touch events are forwarded raw so the owner can scroll the header and other rows in step
        // with this one.
        itemViewHolder.exposure_horItemScrollview.setEventListener(event -> {
            if (onContentScrollListener != null) {
                onContentScrollListener.onScroll(event);
            }
        });
        //设置内容滚动到指定位置
        itemViewHolder.exposure_horItemScrollview.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (!itemViewHolder.isLayoutFinish()) {
                    itemViewHolder.exposure_horItemScrollview.scrollTo(offestX, 0);
                    itemViewHolder.setLayoutFinish(true);
                }
                itemViewHolder.exposure_horItemScrollview.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    /**
     * Builds the label from two words: "采购" when contracttype is "1", otherwise "销售", then "计划"
     * when logtype is "1", otherwise "合同". For example, ("1","2") gives "采购合同" and ("2","1") gives
     * "销售计划". Any value other than "1", including empty, takes the second word. A null argument
     * throws NullPointerException.
     */
    private String getType(String contracttype,String logtype){
        String type = "";
        if (contracttype.equals("1")){
            type = type+"采购";
        }else{
            type = type+"销售";
        }

        if (logtype.equals("1")){
            type = type+"计划";
        }else{
            type = type+"合同";
        }
        return type;
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return (datas == null)?0:datas.size();
    }


    /**
     * The live list is returned, so callers see holders added by later binds.
     */
    public List<ItemViewHolder> getViewHolderCacheList() {
        return mViewHolderList;
    }

    public int getOffestX() {
        return offestX;
    }

    /**
     * Looks up the same view IDs as the exposure list row; this adapter binds only the titles, the
     * cell strip and the scroll view.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {

        TextView exposure_tvLeftTitle  ; //左边第一列的标题

        TextView exposure_tv_left_bottom_title  ; //左边第一列的标题的底部显示的文字

        RecyclerView exposure_rvItemRight; //需要水平滚动的整体内容列表

        public CustomHorizontalScrollView exposure_horItemScrollview; //自定义内容滚动视图

        /**
         * Set to true after the first post-layout scroll.
         */
        private boolean isLayoutFinish; //标记是否完成了布局

        LinearLayout exposure_allView ;//子内容

        TextView spot_subsidiary, futures_subsidiary,place_the_order;

        LinearLayout exposure_all_click_View ;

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
     * Called with each touch event from a row's horizontal scroll view.
     */
    public interface OnContentScrollListener{
        void onScroll(MotionEvent event);
    }

}
