/*
 * Binds GoodsInfo items into rows that show the goods name on the left and a horizontal list of up
 * to three quote cells on the right, drawn by QhjRightScrollAdapter. On every bind the cells are
 * rebuilt by matching the row's own goods code, and that of its related goods looked up in the
 * database, against the quote list in GlobalDataCollection. A tap on a row calls setPosition,
 * which moves the single selection and refreshes the rows involved, so the selected row is
 * highlighted and expanded. Each bound holder is cached once, passes its touch events to one
 * OnContentScrollListener, and jumps to offestX on its first layout.
 */
package cn.taldevan.rma.view.base.recycling.adapter;

import android.annotation.SuppressLint;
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.taldevan.rma.R;
import cn.taldevan.rma.global.GlobalDataCollection;
import cn.taldevan.rma.global.data.ContractTradePositionData;
import cn.taldevan.rma.global.data.GoodsInfoAndQuotes;
import cn.taldevan.rma.global.data.QuoteDayData;
import cn.taldevan.rma.global.data.account.loginQeruy.GoodsInfo;
import cn.taldevan.rma.global.database.DataBase;
import cn.taldevan.rma.view.autoWidget.CustomHorizontalScrollView;
import cn.taldevan.rma.view.autoWidget.DimensKt;
import cn.taldevan.rma.view.autoWidget.utils.NumberUtils;
import cn.taldevan.rma.view.base.platinumtreasure.PlatinumTrasureDetailsActivity;
import cn.taldevan.rma.view.base.platinumtreasure.adapter.QHjRightData;
import cn.taldevan.rma.view.base.platinumtreasure.adapter.QhjRightScrollAdapter;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SizeUtils;

import java.util.ArrayList;
import java.util.List;

public class RecyclingAdapter extends RecyclerView.Adapter<RecyclingAdapter.ItemViewHolder> {
    private Context context;
    private int index = -1;
    private int position = -1;
    private List<ItemViewHolder> mViewHolderList = new ArrayList<>();
    public int offestX = 0;//滚动偏移量
    private List<GoodsInfo> datas;

    public RecyclingAdapter(Context context) {
        this.context = context;
    }

    private RecyclingAdapter.OnContentScrollListener onContentScrollListener;

    public void setOnContentScrollListener(RecyclingAdapter.OnContentScrollListener listener) {
        this.onContentScrollListener = listener;
    }

    public void setDatas(List<GoodsInfo> data) {
        this.datas = data;
        notifyDataSetChanged();
    }

    /**
     * For example, selecting 3 while 1 is selected sets position to 3 and refreshes rows 1 and 3,
     * which clears the old highlight. Tapping 3 again sets position to -1 and refreshes only row
     * 3, which folds it.
     */
    private void setPosition(int position) {
        if (this.position == position) {
            this.position = -1;
            notifyItemChanged(position);
        } else {
            int previous = this.position;
            this.position = position;
            if (previous != -1) {
                notifyItemChanged(previous);
            }
            notifyItemChanged(position);
        }
    }


    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_item_platinum_content, parent, false);
        // The goods column as wide as RecyclingFragment's 商品 header beside it (铂金宝's rows share this layout under a narrower header).
        view.findViewById(R.id.item_onclick).getLayoutParams().width = DimensKt.autoSize(SizeUtils.dp2px(100f), 900);
        return new ItemViewHolder(view);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, @SuppressLint("RecyclerView") int position) {
        // Records the position bound most recently.
        index = position;
        GoodsInfo data = datas.get(position);
        //初始化标题
        holder.tvLeftTitle.setText(datas.get(position).getGoodsname());
        //右侧横向数据列表
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(RecyclerView.HORIZONTAL);
        holder.rvItemRight.setLayoutManager(manager);
        holder.rvItemRight.setHasFixedSize(true);
        QhjRightScrollAdapter adapter = new QhjRightScrollAdapter(context);
        List<QHjRightData> list = new ArrayList<>();

        // The related goods record is read from the database by getRelatedgoodsid; when none is
        // found, goodsInfo stays null and the two change cells are left out.
        GoodsInfo goodsInfo = DataBase.Companion.getInstance().goodsInfoDao().getGoodsInfo(data.getRelatedgoodsid());

        List<GoodsInfoAndQuotes> goodsInfoAndQuotesList = GlobalDataCollection.Companion.getInstance().getGoodsInfoAndQuotesList();

        QuoteDayData currentQuoteDayData = null;//买入行情

        QuoteDayData lastQuoteDayData = null;//关联商品行情

        // One pass over the global quote list fills both quotes. When several entries share a
        // code, the last match wins; a code with no match leaves its quote null.
        for (int i = 0; i < goodsInfoAndQuotesList.size(); i++) {
            //通过商品编码获取具体的行情数据
            if (data.getOutgoodscode().equals(goodsInfoAndQuotesList.get(i).getOutgoodscode())) {
                currentQuoteDayData = goodsInfoAndQuotesList.get(i).getQuoteDayData();
            }
            //通过商品关联ID获取具体的行情数据
            if (null != goodsInfo) {
                if (goodsInfo.getOutgoodscode().equals(goodsInfoAndQuotesList.get(i).getOutgoodscode())) {
                    lastQuoteDayData = goodsInfoAndQuotesList.get(i).getQuoteDayData();
                }
            }
        }

        // The first cell is the bid of the row's own goods, passed through doubleDistortion and
        // then roundNum with 2. Without that quote the cell is missing, and the change cells
        // become the first two.
        if (null != currentQuoteDayData) {
            QHjRightData qHjRightData = new QHjRightData();
            qHjRightData.setValue(NumberUtils.roundNum(NumberUtils.doubleDistortion(String.valueOf(currentQuoteDayData.getBid())), 2));
            qHjRightData.setColorType("1");
            list.add(qHjRightData);
        }

        if (null != lastQuoteDayData) {

            QHjRightData qHjRightData_zf = new QHjRightData();
            QHjRightData qHjRightData_zde = new QHjRightData();

            // A zero last price or a zero preclose marks the related quote as unusable, and both
            // change cells then show -- with color type 1.
            if (lastQuoteDayData.getLast() == 0 || lastQuoteDayData.getPreclose() == 0) {
                qHjRightData_zf.setValue("--");
                qHjRightData_zf.setColorType("1");
                qHjRightData_zde.setValue("--");
                qHjRightData_zde.setColorType("1");
            } else {
                // 卖出涨跌
                String str_1 = "--";
                // 卖出涨跌幅
                String str_2 = "--";

                // The change is price minus presettle. For example, price 105 and presettle 100
                // give 5, and the percentage (105 - 100) / 100 * 100 also gives 5; each value is
                // formatted by roundNum with 2, and % is appended to the percentage.
                str_1 = NumberUtils.roundNum(NumberUtils.doubleDistortion(String.valueOf((lastQuoteDayData.getPrice() - lastQuoteDayData.getPresettle()))), 2);

                // The percentage stays -- when presettle is zero, which avoids dividing by zero;
                // the change is still computed.
                if (lastQuoteDayData.getPresettle() != 0) {
                    str_2 = NumberUtils.roundNum(String.valueOf(((lastQuoteDayData.getPrice() - lastQuoteDayData.getPresettle()) / lastQuoteDayData.getPresettle()) * 100), 2);
                }

                qHjRightData_zf.setValue(str_2 + "%");
                qHjRightData_zde.setValue(str_1);
                // The color follows the sign of the rounded change, parsed back from str_1: type 3
                // above zero, 2 below zero and 1 at zero. Both cells share that type.
                if (Double.valueOf(str_1) > 0) {
                    qHjRightData_zf.setColorType("3");
                    qHjRightData_zde.setColorType("3");
                } else if (Double.valueOf(str_1) < 0) {
                    qHjRightData_zf.setColorType("2");
                    qHjRightData_zde.setColorType("2");
                } else {
                    qHjRightData_zf.setColorType("1");
                    qHjRightData_zde.setColorType("1");
                }
            }
            // The percentage cell is added before the change cell, which fixes their column order.
            list.add(qHjRightData_zf);
            list.add(qHjRightData_zde);
        }
		ContractTradePositionData contractTradePositionData_current = null;

        List<ContractTradePositionData> contractTradePositionDataArrayList = GlobalDataCollection.Companion.getInstance().getContractTradePositionDataArrayList();
        // The sell button shows only when some trade position's goodsid equals the row's goodsid;
        // the row's id is turned into a String before the comparison.
        for (int i = 0; i < contractTradePositionDataArrayList.size(); i++) {
            if (String.valueOf(data.getGoodsid()).equals(contractTradePositionDataArrayList.get(i).getGoodsid())){
                contractTradePositionData_current = contractTradePositionDataArrayList.get(i);
            }
        }

        if (contractTradePositionData_current == null){
            holder.platnum_sell.setVisibility(View.GONE);
        }else{
            holder.platnum_sell.setVisibility(View.VISIBLE);
        }

        // Data is attached only once the list is complete, and the fresh adapter made on each bind
        // keeps a recycled holder from showing the previous row's cells.
        adapter.setDatas(list);
        holder.rvItemRight.setAdapter(adapter);
        //缓存HolderItem至List中,便于同步水平滚动
        if (!mViewHolderList.contains(holder)) {
            mViewHolderList.add(holder);
        }
        //选中项高亮并展开
        if (position == this.position) {
            // The selected row gets the qhj_click_bg color and its expanded area. Every other row
            // is reset to white and collapsed, which matters because holders are reused across
            // positions.
            holder.roots_view.setBackgroundColor(context.getResources().getColor(R.color.qhj_click_bg));
            holder.allView.setVisibility(View.VISIBLE);
        } else {
            holder.roots_view.setBackgroundColor(context.getResources().getColor(R.color.white));
            holder.allView.setVisibility(View.GONE);
        }

        // A tap on the row expands it, or folds it when it is the expanded one.
        holder.all_click_View.setOnClickListener(v -> setPosition(position));

        // The details button appears only when the picture URL is not empty. Its click passes that
        // URL and the goods name to PlatinumTrasureDetailsActivity under the keys imageString and
        // goodsname.
        if (data.getPictureurl().isEmpty()){
            holder.platnum_details.setVisibility(View.GONE);
        }else{
            holder.platnum_details.setVisibility(View.VISIBLE);
        }

        holder.platnum_details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.putExtra("goodsname",data.getGoodsname());
                intent.putExtra("imageString",data.getPictureurl());
                intent.setClass(context, PlatinumTrasureDetailsActivity.class);
                ActivityUtils.startActivity(intent);
            }
        });

        //设置自定义的滑动监听
        holder.horItemScrollview.setEventListener(new CustomHorizontalScrollView.EventListener() {
            @Override
            public void onEvent(MotionEvent event) {
                // Passes each touch event from this row's scroll view to whichever listener is set
                // when the event arrives.
                if (onContentScrollListener != null) {
                    onContentScrollListener.onScroll(event);
                }
            }
        });

        // Defers the jump to offestX until the scroll view has been laid out; the flag keeps it to
        // the holder's first layout, and the listener removes itself after one call.
        holder.horItemScrollview.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (!holder.isLayoutFinish()) {
                    //根据偏移量设置具体滚动位置
                    holder.horItemScrollview.scrollTo(offestX, 0);
                    holder.setLayoutFinish(true);
                }
                holder.horItemScrollview.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    @Override
    public int getItemCount() {
        return (datas == null) ? 0 : datas.size();
    }

    /**
     * Holds a row's views plus isLayoutFinish, which is set true after the first offset jump and
     * is not reset in this class.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView platnum_buy, platnum_sell, platnum_chart, platnum_details;
        TextView tvLeftTitle;
        RecyclerView rvItemRight;
        public CustomHorizontalScrollView horItemScrollview;
        LinearLayout allView, all_click_View, roots_view;
        ImageView click_icon;
        private boolean isLayoutFinish;

        public boolean isLayoutFinish() {
            return isLayoutFinish;
        }

        public void setLayoutFinish(boolean layoutFinish) {
            isLayoutFinish = layoutFinish;
        }

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            click_icon = itemView.findViewById(R.id.click_icon);
            platnum_buy = itemView.findViewById(R.id.platnum_buy);
            platnum_sell = itemView.findViewById(R.id.platnum_sell);
            platnum_chart = itemView.findViewById(R.id.platnum_chart);
            platnum_details = itemView.findViewById(R.id.platnum_details);
            tvLeftTitle = itemView.findViewById(R.id.tv_left_title);
            rvItemRight = itemView.findViewById(R.id.rv_item_right);
            horItemScrollview = itemView.findViewById(R.id.hor_item_scrollview);
            allView = itemView.findViewById(R.id.all_view);
            all_click_View = itemView.findViewById(R.id.all_click_View);
            roots_view = itemView.findViewById(R.id.roots_view);
        }
    }

    //	同步水平滚动-接口回调
    public interface OnContentScrollListener {
        void onScroll(MotionEvent event);
    }

    //返回holder缓存list
    public List<ItemViewHolder> getViewHolderCacheList() {
        // Returns the live list, not a copy; entries are added on bind and never removed here, so
        // it can include holders that are not on screen.
        return mViewHolderList;
    }

    //返回最新的滚动偏移量
    public int getOffestX() {
        return offestX;
    }
}
