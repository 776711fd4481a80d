/*
 * Shows each goods item as a row with a fixed name column and a horizontally scrolling strip of
 * quote cells, plus an action panel that opens when the row is tapped. On bind, a row looks up two
 * quotes in the global quote list. The row's own quote gives bid and ask, and the quote of a
 * related goods read from DataBase gives the day figures. These become QHjRightData cells with a
 * colour code, and a fresh QhjRightScrollAdapter draws them. Only one row is expanded at a time,
 * tracked by position and changed through setPosition. Touches on each row's scroller go to
 * OnContentScrollListener, and every bound holder is kept in mViewHolderList so the rows can be
 * scrolled together.
 */
package cn.taldevan.rma.view.base.platinumtreasure.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import cn.taldevan.rma.global.utils.TimeUtils;
import cn.taldevan.rma.view.autoWidget.CustomHorizontalScrollView;
import cn.taldevan.rma.view.autoWidget.DimensKt;
import cn.taldevan.rma.view.autoWidget.utils.NumberUtils;
import cn.taldevan.rma.view.base.chart.ChartActivity;
import cn.taldevan.rma.view.base.platinumtreasure.PlatinumTrasureDetailsActivity;
import cn.taldevan.rma.view.base.platinumtreasure.trade.PlatinumTradeActivity;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class PlatnumTreasureAdapter extends RecyclerView.Adapter<PlatnumTreasureAdapter.ItemViewHolder> {

    /**
     * Used to inflate rows, read colours and build the Intents that start the trade, chart and
     * details screens.
     */
    private Context context;
    private int index = -1;
    /**
     * Adapter position of the expanded row, or -1 when no row is expanded.
     */
    private int position = -1;
    private List<GoodsInfo> datas;
    /**
     * Every holder bound so far, with no duplicates and none ever removed, so its size is capped
     * by how many holders RecyclerView creates.
     */
    private List<ItemViewHolder> mViewHolderList = new ArrayList<>();
    private OnContentScrollListener onContentScrollListener;

    /**
     * Horizontal offset a holder jumps to on its first layout. This class never writes it;
     * getOffestX only reads it.
     */
    public int offestX = 0;
    float start;
    float end;
    float distance = 0;
    boolean isclick = false;
    boolean isFirst = false;

    /**
     * May stay null, in which case row touch events are simply dropped.
     */
    public void setOnContentScrollListener(OnContentScrollListener onContentScrollListener) {
        this.onContentScrollListener = onContentScrollListener;
    }

    public PlatnumTreasureAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the given list itself and rebinds every row. position is not reset, so the expanded
     * index stays on whatever item now sits there.
     */
    public void setDatas(List<GoodsInfo> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    /**
     * Toggles the expanded row and refreshes only the rows that changed. With 3 expanded, tapping
     * 3 sets -1 and refreshes row 3. Tapping 5 refreshes rows 3 and 5 and expands 5.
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
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflated without attaching, as RecyclerView adds the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_item_platinum_content, viewGroup, false);
        // The goods column as wide as the autoSize(250) 商品 header over it (PlatinumTreasureFragment).
        view.findViewById(R.id.item_onclick).getLayoutParams().width = DimensKt.autoSize(250, 900);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ItemViewHolder itemViewHolder, final int i) {
        index = i;
        final GoodsInfo data = datas.get(i);
        itemViewHolder.tvLeftTitle.setText(datas.get(i).getGoodsname());

        //设置右侧滚动列表的Item布局
        LinearLayoutManager llm = new LinearLayoutManager(context);
        // A new layout manager and inner adapter are made on every bind, so the strip shows the
        // global quote data as it is at bind time.
        llm.setOrientation(LinearLayoutManager.HORIZONTAL);
        itemViewHolder.rvItemRight.setLayoutManager(llm);
        itemViewHolder.rvItemRight.setHasFixedSize(true);
        QhjRightScrollAdapter adapter = new QhjRightScrollAdapter(context);
        List<QHjRightData> list = new ArrayList<>();
        // Synchronous database read of the related goods. If it is missing, quoteDayData2 stays
        // null and the seven day-figure cells are left out.
        GoodsInfo goodsInfo = DataBase.Companion.getInstance().goodsInfoDao().getGoodsInfo(data.getRelatedgoodsid());
        List<GoodsInfoAndQuotes> mGoodsInfoAndQuotesList = GlobalDataCollection.Companion.getInstance().getGoodsInfoAndQuotesList();
        QuoteDayData quoteDayData = null;
        QuoteDayData quoteDayData2 = null;
        // The loop never breaks, so when several quote entries share an outgoodscode the last
        // match wins for each of the two quotes.
        for (int k = 0; k < mGoodsInfoAndQuotesList.size(); k++) {
            if (data.getOutgoodscode().equals(mGoodsInfoAndQuotesList.get(k).getOutgoodscode())) {
                quoteDayData = mGoodsInfoAndQuotesList.get(k).getQuoteDayData();
            }
            if (goodsInfo != null) {
                if (goodsInfo.getOutgoodscode().equals(mGoodsInfoAndQuotesList.get(k).getOutgoodscode())) {
                    quoteDayData2 = mGoodsInfoAndQuotesList.get(k).getQuoteDayData();
                }
            }

        }

        // Without the row's own quote the bid and ask cells are skipped, so the strip holds 7
        // cells, 2 cells or none instead of 9.
        if (quoteDayData != null) {
            // 买一价
            QHjRightData bid1 = new QHjRightData();
            bid1.setValue(NumberUtils.roundNum(NumberUtils.doubleDistortion(String.valueOf(quoteDayData.getBid())), 2));
            bid1.setColorType("1");
            list.add(bid1);

            // 卖一价
            QHjRightData ask1 = new QHjRightData();
            ask1.setValue(NumberUtils.roundNum(NumberUtils.doubleDistortion(String.valueOf(quoteDayData.getAsk())), 2));
            ask1.setColorType("1");
            list.add(ask1);
        }

        if (quoteDayData2 != null) {

            // 涨跌比例
            QHjRightData riseRatio = new QHjRightData();
            // 涨跌数量
            QHjRightData riseNumber = new QHjRightData();

            // 今开
            QHjRightData openToday = new QHjRightData();
            openToday.setValue(NumberUtils.roundNum(NumberUtils.doubleDistortion(String.valueOf(quoteDayData2.getOpened())), 2));
            // Colour codes compare against the previous close. For example, open 10.5 with
            // preclose 10.0 gives "3", below gives "2", and equal gives "1". The inner adapter
            // draws these as red, green and black.
            double openChange = quoteDayData2.getOpened() - quoteDayData2.getPreclose();
            if (openChange > 0) {
                openToday.setColorType("3");
            } else if (openChange < 0) {
                openToday.setColorType("2");

            } else {
                openToday.setColorType("1");
            }
            // 最高
            QHjRightData highValue = new QHjRightData();
            highValue.setValue(NumberUtils.roundNum(NumberUtils.doubleDistortion(String.valueOf(quoteDayData2.getHighest())), 2));
            double highChange = quoteDayData2.getHighest() - quoteDayData2.getPreclose();
            if (highChange > 0) {
                highValue.setColorType("3");
            } else if (highChange < 0) {
                highValue.setColorType("2");

            } else {
                highValue.setColorType("1");
            }
            highValue.setColorType("1");
            // 最低
            QHjRightData LowValue = new QHjRightData();
            // Low and previous close are rounded to the goods' own decimalplace, while the other
            // prices use 2 places.
            LowValue.setValue(NumberUtils.roundNum(NumberUtils.doubleDistortion(String.valueOf(quoteDayData2.getLowest())), data.getDecimalplace()));
            double lowChange = quoteDayData2.getLowest() - quoteDayData2.getPreclose();
            if (lowChange > 0) {
                LowValue.setColorType("3");
            } else if (lowChange < 0) {
                LowValue.setColorType("2");

            } else {
                LowValue.setColorType("1");
            }
            LowValue.setColorType("1");
            // 昨收
            QHjRightData yesterDayClose = new QHjRightData();
            yesterDayClose.setValue(NumberUtils.roundNum(NumberUtils.doubleDistortion(String.valueOf(quoteDayData2.getPreclose())), data.getDecimalplace()));
            yesterDayClose.setColorType("1");
            // 更新时间
            QHjRightData updateTime = new QHjRightData();
            // An empty last time shows "--"; otherwise only the HH:mm:ss part is shown.
            if (quoteDayData2.getLasttime().isEmpty()) {
                updateTime.setValue("--");
            } else {
                updateTime.setValue(TimeUtils.formatTime2(quoteDayData2.getLasttime(), "HH:mm:ss"));
            }
            updateTime.setColorType("1");
            // A zero last price or previous close blanks both change cells as neutral "--".
            // Otherwise the change is measured from the previous settlement, not the previous
            // close. For example, price 102 and presettle 100 give a change of 2 and a rate of 2
            // before rounding, shown with a trailing "%".
            if (quoteDayData2.getLast() == 0 || quoteDayData2.getPreclose() == 0) {
                riseRatio.setValue("--");
                riseRatio.setColorType("1");
                riseNumber.setValue("--");
                riseNumber.setColorType("1");
            } else {
                String rise = NumberUtils.roundNum(NumberUtils.doubleDistortion(String.valueOf(quoteDayData2.getPrice() - quoteDayData2.getPresettle())), 2);
                String rate;
                if (quoteDayData2.getPresettle() != 0) {
                    rate = NumberUtils.roundNum(String.valueOf((quoteDayData2.getPrice() - quoteDayData2.getPresettle()) / quoteDayData2.getPresettle() * 100), 2);
                } else {
                    rate = "--";
                }
                riseNumber.setValue(rise);
                riseRatio.setValue(rate + "%");
                // The sign is read back from the rounded string, so a change that rounds to zero
                // counts as neutral.
                if (Double.valueOf(rise) > 0) {
                    riseNumber.setColorType("3");
                    riseRatio.setColorType("3");
                } else if (Double.valueOf(rise) < 0) {
                    riseNumber.setColorType("2");
                    riseRatio.setColorType("2");
                } else {
                    riseNumber.setColorType("1");
                    riseRatio.setColorType("1");
                }
            }

            // This append order, after bid and ask, fixes the column order of the day figures in
            // the strip.
            list.add(riseRatio);
            list.add(riseNumber);
            list.add(openToday);
            list.add(highValue);
            list.add(LowValue);
            list.add(yesterDayClose);
            list.add(updateTime);
        }

        // Goods ids are compared as strings against the position list. The sell button shows only
        // when an entry for this goods exists.
        List<ContractTradePositionData> mContractTradePositionDataArrayList = GlobalDataCollection.Companion.getInstance().getContractTradePositionDataArrayList();

        ContractTradePositionData contr = null;
        for (int q = 0; q < mContractTradePositionDataArrayList.size(); q++) {
            if (String.valueOf(data.getGoodsid()).equals(mContractTradePositionDataArrayList.get(q).getGoodsid())) {
                contr = mContractTradePositionDataArrayList.get(q);
            }
        }
        if (contr == null) {
            itemViewHolder.platnum_sell.setVisibility(View.GONE);
        } else {
            itemViewHolder.platnum_sell.setVisibility(View.VISIBLE);
        }

        // The list is filled before the adapter is attached, so the strip lays out with its full
        // cell set.
        adapter.setDatas(list);
        itemViewHolder.rvItemRight.setAdapter(adapter);
        //缓存已绑定的ViewHolder
        if (!mViewHolderList.contains(itemViewHolder)) {
            mViewHolderList.add(itemViewHolder);
        }

        // The expanded row gets the highlight background and its action panel. Every other row is
        // reset to white with the panel hidden, which also clears state left on a recycled holder.
        if (i == position) {
            itemViewHolder.roots_view.setBackgroundColor(context.getResources().getColor(R.color.qhj_click_bg));
            itemViewHolder.allView.setVisibility(View.VISIBLE);
        } else {
            itemViewHolder.roots_view.setBackgroundColor(context.getResources().getColor(R.color.white));
            itemViewHolder.allView.setVisibility(View.GONE);
        }

        // Both the panel's click area and the scroller toggle expansion for the position captured
        // at this bind. notifyItemChanged rebinds the row, which refreshes that captured value.
        itemViewHolder.all_click_View.setOnClickListener(v -> setPosition(i));

        itemViewHolder.horItemScrollview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setPosition(i);
            }
        });

        // Buy and sell both open PlatinumTradeActivity and differ only in the "index" extra, 0 for
        // buy and 1 for sell. Both pass getGoodscode under the "outGoodsCode" key.
        itemViewHolder.platnum_buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.putExtra("goodsId", String.valueOf(data.getGoodsid()));
                intent.putExtra("outGoodsCode", data.getGoodscode());
                intent.putExtra("index", 0);
                intent.setClass(context, PlatinumTradeActivity.class);
                ActivityUtils.startActivity(intent);
            }
        });

        itemViewHolder.platnum_sell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.putExtra("goodsId", String.valueOf(data.getGoodsid()));
                intent.putExtra("outGoodsCode", data.getGoodscode());
                intent.putExtra("index", 1);
                intent.setClass(context, PlatinumTradeActivity.class);
                ActivityUtils.startActivity(intent);
            }
        });

        itemViewHolder.platnum_chart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The chart opens for the related goods, which is looked up again at click time. If it
                // is missing, nothing opens.
                GoodsInfo goodsInfo = DataBase.Companion.getInstance().goodsInfoDao().getGoodsInfo(data.getRelatedgoodsid());
                if (goodsInfo == null) {
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra("outGoodsCode", goodsInfo.getOutgoodscode());
                intent.putExtra("goodsCode", goodsInfo.getGoodscode());
                intent.putExtra("goodsId", String.valueOf(goodsInfo.getGoodsid()));
                intent.putExtra("marketId", String.valueOf(goodsInfo.getMarketid()));
                intent.setClass(context, ChartActivity.class);
                ActivityUtils.startActivity(intent);
            }
        });

        // The details button shows only when the goods has a picture URL, since that URL is what
        // the details screen receives.
        if (data.getPictureurl().isEmpty()) {
            itemViewHolder.platnum_details.setVisibility(View.GONE);
        } else {
            itemViewHolder.platnum_details.setVisibility(View.VISIBLE);
        }

        itemViewHolder.platnum_details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.putExtra("goodsname", data.getGoodsname());
                intent.putExtra("imageString", data.getPictureurl());
                intent.setClass(context, PlatinumTrasureDetailsActivity.class);
                ActivityUtils.startActivity(intent);
            }
        });

        itemViewHolder.rvItemRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ToastUtils.showLong("ahhahahha");
            }
        });

        //设置HorizontalScrollView滚动事件监听(该接口为自己创建）HorizontalScrollView Item手指触摸时调用
        itemViewHolder.horItemScrollview.setEventListener(new CustomHorizontalScrollView.EventListener() {
            @Override
            public void onEvent(MotionEvent ev) {
                // Every touch on this row's scroller is passed on raw, so the listener can move
                // the other rows in step.
                if (onContentScrollListener != null) {
                    onContentScrollListener.onScroll(ev);
                }
            }
        });

        //首次布局完成后滚动到统一的偏移位置
        itemViewHolder.horItemScrollview.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // The holder flag is set once and never cleared here, so only a holder's
                        // first layout jumps to offestX. The listener removes itself after one
                        // callback, so the listeners added on each bind do not pile up.
                        if (!itemViewHolder.isLayoutFinish()) {
                            itemViewHolder.horItemScrollview.scrollTo(offestX, 0);
                            itemViewHolder.setLayoutFinish(true);
                        }
                        itemViewHolder.horItemScrollview.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                }
        );
    }

    @Override
    public int getItemCount() {
        // An unset list counts as empty, so the adapter can be attached before setDatas.
        return datas == null ? 0 : datas.size();
    }

    public interface OnContentScrollListener {
        void onScroll(MotionEvent ev);
    }

    /**
     * Returns the live cache, not a copy, so changes to it affect this adapter.
     */
    public List<ItemViewHolder> getViewHolderCacheList() {
        return mViewHolderList;
    }

    public int getOffestX() {
        return offestX;
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView platnum_buy, platnum_sell, platnum_chart, platnum_details, tvLeftTitle;
        ImageView click_icon;
        RecyclerView rvItemRight;
        public CustomHorizontalScrollView horItemScrollview;
        RelativeLayout item_onclick;
        LinearLayout allView,all_click_View,roots_view;
        /**
         * Tells whether this holder has already had its first-layout jump to offestX.
         */
        public boolean isLayoutFinish() {
            return isLayoutFinish;
        }

        public void setLayoutFinish(boolean isLayoutFinish) {
            this.isLayoutFinish = isLayoutFinish;
        }

        private boolean isLayoutFinish;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            item_onclick = itemView.findViewById(R.id.item_onclick);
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
}
