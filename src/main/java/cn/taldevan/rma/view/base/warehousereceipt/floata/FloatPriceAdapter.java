/*
 * Shows one row per OrderQuoteData: two stacked titles on the left and, on the right, a horizontal
 * strip of quote cells inside a scroll view whose position can be kept in line across rows.
 * Tapping a row flips its onClick flag, clears every other flag and rebinds the whole list, so
 * each row redraws its highlight and hidden panel from its own flag. The details and buy buttons
 * of a row start BusinessHallDetailsActivity or BusinessHallActivity with the item and the
 * adapter's type. Touch events from every row's scroll view go to one OnContentScrollListener, a
 * row's first layout scrolls it to offestX, and every bound holder is kept in a list that
 * getViewHolderCacheList returns.
 */
package cn.taldevan.rma.view.base.warehousereceipt.floata;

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
import cn.taldevan.rma.global.data.OrderQuoteData;
import cn.taldevan.rma.view.autoWidget.CustomHorizontalScrollView;
import cn.taldevan.rma.view.autoWidget.DimensKt;
import cn.taldevan.rma.view.base.platinumtreasure.adapter.QHjRightData;
import cn.taldevan.rma.view.base.platinumtreasure.adapter.QhjRightScrollAdapter;
import cn.taldevan.rma.view.base.warehousereceipt.BusinessHallActivity;
import cn.taldevan.rma.view.base.warehousereceipt.BusinessHallDetailsActivity;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SizeUtils;

import java.util.ArrayList;
import java.util.List;

public class FloatPriceAdapter extends RecyclerView.Adapter<FloatPriceAdapter.ItemViewHolder>{
    /**
     * Receives every MotionEvent from any row's scroll view; while it is null, events are dropped.
     */
    private OnContentScrollListener onContentScrollListener;//滚动事件
    private List<OrderQuoteData> datas;
    private Context context;
    private int index=-1;
    /**
     * Compared as a string: "1" gives the dp-based left column width and any other value gives
     * 250, while only "2" adds the delivery-month cell. It is also passed on to both started
     * activities, and it must not be null because equals is called on it.
     */
    private String type;
    private int position=-1;
  /**
   * Every holder that has been bound, each added once; nothing removes entries, so recycled
   * holders stay in it too.
   */
  private   List<ItemViewHolder> mViewHolderList = new ArrayList<>();
    /**
     * Horizontal offset a row scrolls to on its first layout. This adapter only reads it, and it
     * is public so its value can be set from outside.
     */
    public int  offestX=0;

    public FloatPriceAdapter(Context context, String type) {
        this.type=type;
        this.context=context;
    }

    public interface OnContentScrollListener {
        void onScroll(MotionEvent event);
    }

    /**
     * Replaces any earlier listener; passing null stops the forwarding.
     */
    public void setOnContentScrollListener(OnContentScrollListener listener) {
        this.onContentScrollListener = listener;
    }
    /**
     * Keeps the given list itself, not a copy, and rebinds every row. A null list is accepted and
     * shows as empty.
     */
    public void setDatas(List<OrderQuoteData> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    /**
     * Makes the tapped row the only one with a set flag. Its onClick flips (0 becomes 1, anything
     * else becomes 0) and every other item is set to 0. For flags [1,0,0], a tap on index 2 gives
     * [0,0,1] and a tap on index 0 gives [0,0,0]. Items are changed in place, so the list first
     * passed to setDatas sees the new flags too.
     */
    private void setOnItemClick(int poistion){
        List<OrderQuoteData> listDatas=new ArrayList<>();
        for(int i=0;i<datas.size();i++){
            if(poistion==i){
                OrderQuoteData one=datas.get(i);
                if(one.isOnClick()==0){
                    one.setOnClick(1);
                }else{
                    one.setOnClick(0);
                }
                listDatas.add(one);
            }else{
                OrderQuoteData two=datas.get(i);
                two.setOnClick(0);
                listDatas.add(two);
            }
        }
        // The same items, in the same order, go back through setDatas so notifyDataSetChanged
        // redraws every row's highlight and panel.
        setDatas(listDatas);
    }

    @Override
    public FloatPriceAdapter.ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself. The parent is still
        // passed so the row gets layout params from the item layout.
        View view= LayoutInflater.from(context).inflate(R.layout.layout_item_hnst_content,parent,false);
        // The goods column as wide as the 品种/商品 header beside it: autoSize(dp2px(100)) in the "1" lists, autoSize(250) in the "2" lists.
        ((View) view.findViewById(R.id.tv_left_title).getParent()).getLayoutParams().width = DimensKt.autoSize(type.equals("1") ? SizeUtils.dp2px(100f) : 250, 900);
        ItemViewHolder holder=new ItemViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final  ItemViewHolder holder, int position) {
        this.index=position;
        final OrderQuoteData data=datas.get(position);
       // Captured for the row click listener. It stays current because every tap ends in a full
       // rebind, which sets new listeners with fresh positions.
       final int index= position;
        holder.tvLeftTitle.setText(data.getDeliverygoodsname());
        holder.tv_left_bottom_title.setText(data.getWrgoodsname());
        // A new layout manager and QhjRightScrollAdapter are made on each bind, so a recycled row
        // never keeps the previous item's cells.
        LinearLayoutManager layoutManager=new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        holder.rvItemRight.setLayoutManager(layoutManager);
        holder.rvItemRight.setHasFixedSize(true);
        QhjRightScrollAdapter adapter=new QhjRightScrollAdapter(context);
        // Cells in display order: sell price move, sell quantity, buy price move, buy quantity,
        // goods code and warehouse name. Delivery month is added only when type is "2", giving six
        // or seven cells, all with colour type "1".
        List<QHjRightData> rights=new ArrayList<>();
        QHjRightData one=new QHjRightData();
        one.setValue(data.getSellpricemove());
        one.setColorType("1");

        QHjRightData two=new QHjRightData();
        two.setValue(data.getSellqty());
        two.setColorType("1");

        QHjRightData three=new QHjRightData();
        three.setValue(data.getBuypricemove());
        three.setColorType("1");

        QHjRightData four=new QHjRightData();
        four.setValue(data.getBuyqty());
        four.setColorType("1");

        QHjRightData five=new QHjRightData();
        five.setValue(data.getGoodscode());
        five.setColorType("1");

        QHjRightData six=new QHjRightData();
        six.setValue(data.getWarehousename());
        six.setColorType("1");

        QHjRightData seven=new QHjRightData();
        seven.setValue(data.getDeliverymonth());
        seven.setColorType("1");

        rights.add(one);
        rights.add(two);
        rights.add(three);
        rights.add(four);
        rights.add(five);
        rights.add(six);
        if(type.equals("2")){
            rights.add(seven);
        }
        adapter.setDatas(rights);
        holder.rvItemRight.setAdapter(adapter);

        // contains is a linear search, so each holder enters the list once however often it is
        // rebound.
        if(!mViewHolderList.contains(holder)){
            mViewHolderList.add(holder);
        }

        // Only a flag of exactly 1 shows the highlight and the hidden panel. Any other value
        // resets both, which a recycled row needs because it may still show the previous item's
        // state.
        if(data.isOnClick()==1){
            holder.roots_view.setBackgroundColor(context.getResources().getColor(R.color.qhj_click_bg));
            holder.allView.setVisibility(View.VISIBLE);
        }else{
            holder.roots_view.setBackgroundColor(context.getResources().getColor(R.color.white));
            holder.allView.setVisibility(View.GONE);

        }


        holder.platnum_buy.setVisibility(View.VISIBLE);
            holder.platnum_details.setVisibility(View.VISIBLE);
            // Tapping the row toggles its expanded state through setOnItemClick.
            holder.all_click_View.setOnClickListener(v -> {
            setOnItemClick(index);
            });

        // Opens the details screen with the whole item, the type and the goods id.
        holder.platnum_details.setOnClickListener(v -> {
            Intent intent = new Intent();
            intent.putExtra("data",data);
            intent.putExtra("type",type);
            intent.putExtra("goodsId",data.getGoodsid());
            intent.setClass(context, BusinessHallDetailsActivity.class);
            ActivityUtils.startActivity(intent);
        });
            // Opens the trading screen with isCircle "0" and pricetype "2"; OnePriceAdapter sends
            // pricetype "1" at this point.
            holder.platnum_buy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.putExtra("data",data);
                    intent.putExtra("type",type);
                    intent.putExtra("isCircle","0");
                    intent.putExtra("pricetype","2");
                    intent.setClass(context, BusinessHallActivity.class);
                    ActivityUtils.startActivity(intent);
                }
            });

        // Set again on each bind, replacing the listener left by the holder's earlier item.
        holder.horItemScrollview.setEventListener(new CustomHorizontalScrollView.EventListener() {
            @Override
            public void onEvent(MotionEvent event) {
                if (onContentScrollListener != null) {
                    onContentScrollListener.onScroll(event);
                }
            }
        });

        // Runs on the next layout pass and then removes itself. A holder's first layout scrolls it
        // to offestX and marks it finished. The flag is never cleared, so later binds of the same
        // holder leave its scroll position alone.
        holder.horItemScrollview.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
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
        // Zero until setDatas has been given a list, so no row is bound before then.
        return datas==null?0:datas.size();
    }

    /**
     * Looks up the row's views once; the adapter refills them on each bind.
     */
    public   static  class ItemViewHolder extends  RecyclerView.ViewHolder {
        TextView tv_left_bottom_title,platnum_buy,platnum_sell,platnum_chart,platnum_details; //左侧下标题
        ImageView click_icon;//点击下标
        TextView tvLeftTitle;//主题，
        RecyclerView rvItemRight;
        public CustomHorizontalScrollView horItemScrollview;
        LinearLayout allView,  roots_view, all_click_View;//隐藏条目容器

        /**
         * Starts false and is set true by the first global layout after a bind.
         */
        private boolean isLayoutFinish;    // 用于记录当前ViewHolder所对应的View是否绘制完毕



        public ItemViewHolder(View itemView) {
            super(itemView);
            tv_left_bottom_title=itemView.findViewById(R.id.tv_left_bottom_title);
            click_icon=itemView.findViewById(R.id.click_icon);
            platnum_buy=itemView.findViewById(R.id.platnum_buy);
            platnum_sell=itemView.findViewById(R.id.platnum_sell);
            platnum_chart=itemView.findViewById(R.id.platnum_chart);
            platnum_details=itemView.findViewById(R.id.platnum_details);
            tvLeftTitle=itemView.findViewById(R.id.tv_left_title);
            rvItemRight=itemView.findViewById(R.id.rv_item_right);
            horItemScrollview = (CustomHorizontalScrollView) itemView.findViewById(R.id.hor_item_scrollview);

            allView=itemView.findViewById(R.id.all_view);
            all_click_View=itemView.findViewById(R.id.all_click_View);
            roots_view=itemView.findViewById(R.id.roots_view);

        }

        public boolean isLayoutFinish() {
            return isLayoutFinish;
        }


        public void setLayoutFinish(boolean layoutFinish) {
            isLayoutFinish = layoutFinish;
        }
    }

    /**
     * Returns the live list of every holder bound so far, not a copy.
     */
    public  List<ItemViewHolder> getViewHolderCacheList(){
        return mViewHolderList;
    }

    public int  getOffestX() {
        return offestX;
    }
}
