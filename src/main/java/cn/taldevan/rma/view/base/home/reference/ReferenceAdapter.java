/*
 * Binds a list of goods to rows with a fixed name column on the left and a horizontally scrolling
 * strip of live quote cells on the right. Each bind finds the goods' quote in the global data
 * collection and turns it into an ordered list of value and colour-type cells for a nested
 * horizontal RecyclerView. At most one row is expanded at a time: setPosition stores the chosen
 * row and refreshes the rows involved, and the bind step draws the expanded or collapsed state
 * from that field. The touch events from each row's scroll view go to one listener. Every holder
 * is kept in a cache, and each newly laid-out row starts at the shared offestX, so the host can
 * keep all rows scrolled together.
 */
package cn.taldevan.rma.view.base.home.reference;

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
import cn.taldevan.rma.global.utils.TimeUtils;
import cn.taldevan.rma.view.autoWidget.CustomHorizontalScrollView;
import cn.taldevan.rma.view.autoWidget.DimensKt;
import cn.taldevan.rma.view.autoWidget.utils.NumberUtils;
import cn.taldevan.rma.view.base.platinumtreasure.PlatinumTrasureDetailsActivity;
import cn.taldevan.rma.view.base.platinumtreasure.adapter.QHjRightData;
import cn.taldevan.rma.view.base.platinumtreasure.adapter.QhjRightScrollAdapter;
import cn.taldevan.rma.view.base.yrdzpurchase.chart.YrdzChartActivity;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class ReferenceAdapter extends RecyclerView.Adapter<ReferenceAdapter.ItemViewHolder>{
    /**
     * Receives the raw touch events from any row's horizontal scroll view. It may be null, and
     * then events are dropped.
     */
    private OnContentScrollListener onContentScrollListener;
    private List<GoodsInfo> datas;
    /**
     * Written on every bind but never read in the code here.
     */
    private int index =-1;
    /**
     * Adapter position of the one expanded row, or -1 when none is expanded.
     */
    private int position = -1;
    private Context context;
    /**
     * Each holder this adapter has bound, added once. A holder stays here after RecyclerView
     * recycles it.
     */
    private List<ItemViewHolder> mViewHolderList = new ArrayList<>();
    /**
     * Horizontal scroll offset that rows take on their first layout. Nothing in this class changes
     * it, so the code that tracks scrolling must write it.
     */
    public int offestX = 0;
    float start;
    float end;
    float distance = 0;
    boolean isclick = false;
    boolean isFirst = false;



    public ReferenceAdapter(Context context) {
        this.context = context;
    }

    public void setOnContentScrollListener(OnContentScrollListener onContentScrollListener) {
        this.onContentScrollListener = onContentScrollListener;
    }

    /**
     * Keeps the caller's list itself rather than a copy and redraws every row. A null list shows
     * zero rows, because getItemCount checks for null.
     */
    public void setDatas(List<GoodsInfo> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    /**
     * Makes the tapped row expand, or collapse if it is already the open one. Only the rows that
     * change are redrawn. Example: with row 2 open, tapping row 5 sets position to 5 and refreshes
     * rows 2 and 5. Tapping row 5 again sets position to -1 and refreshes only row 5.
     */
    private void setPosition(int positions) {
        if (position == positions) {
            position = -1;
            notifyItemChanged(positions);
        } else {
            int previous = position;
            position = positions;
            if (previous != -1) {
                notifyItemChanged(previous);
            }
            notifyItemChanged(positions);
        }
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_item_transfer_content, parent, false);
        // The 合约 column as wide as the autoSize(250) header over it (ReferenceFragment, ReferenceActivity).
        view.findViewById(R.id.item_onclick).getLayoutParams().width = DimensKt.autoSize(250, 900);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ItemViewHolder holder, final int i) {
        // index holds the most recently bound position.
        index = i;
        // Each bind rebuilds the whole right-hand strip, with a new layout manager, adapter and
        // cell list. A rebind from notifyItemChanged therefore always shows current global quotes.
        final GoodsInfo goodsInfo = datas.get(i);
        holder.tvLeftTitle.setText(datas.get(i).getGoodsname());
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        holder.rvItemRight.setLayoutManager(layoutManager);
        holder.rvItemRight.setHasFixedSize(true);

        QhjRightScrollAdapter mAdapter = new QhjRightScrollAdapter(context);
        List<QHjRightData> mList = new ArrayList<>();
        List<GoodsInfoAndQuotes> quotesList = GlobalDataCollection.Companion.getInstance().getGoodsInfoAndQuotesList();
        QuoteDayData quotes = null;
        // The loop does not stop at the first match, so if several quotes share the goods code,
        // the last one wins. With no match, quotes stays null, the cell list stays empty and the
        // strip shows nothing.
        for (int j = 0; j < quotesList.size(); j++) {
            if (goodsInfo.getGoodscode().equals(quotesList.get(j).getOutgoodscode())) {
                quotes = quotesList.get(j).getQuoteDayData();
            }
        }
        if (quotes != null) {
            QHjRightData qhjRightData = new QHjRightData();
            // A price of exactly zero is shown as "--" rather than 0. Ask, bid, price, open and
            // high are rounded with 2 as the digit count, while low and previous close use the
            // goods' own decimalplace.
            if (quotes.getAsk() == (0.000000000000)) {
                qhjRightData.setValue("--");
            } else {
                qhjRightData.setValue(NumberUtils.roundNum(NumberUtils.doubleDistortion(String.valueOf(quotes.getAsk())), 2));
            }
            mList.add(qhjRightData);
            QHjRightData qhjRightData2 = new QHjRightData();
            qhjRightData2.setValue(String.valueOf(quotes.getAskvolume()));
            qhjRightData2.setColorType("1");
            mList.add(qhjRightData2);
            QHjRightData qhjRightData3 = new QHjRightData();
            if (quotes.getBid() == (0.000000000000)) {
                qhjRightData3.setValue("--");
            } else {
                qhjRightData3.setValue(NumberUtils.roundNum(NumberUtils.doubleDistortion(String.valueOf(quotes.getBid())), 2));
            }
            mList.add(qhjRightData3);
            QHjRightData qhjRightData4 = new QHjRightData();
            qhjRightData4.setValue(String.valueOf(quotes.getBidvolume()));
            qhjRightData4.setColorType("1");
            mList.add(qhjRightData4);
            QHjRightData qhjRightData5 = new QHjRightData();
            if (quotes.getPrice() == (0.000000000000)) {
                qhjRightData5.setValue("--");
            } else {
                qhjRightData5.setValue(NumberUtils.roundNum(NumberUtils.doubleDistortion(String.valueOf(quotes.getPrice())), 2));
            }
            mList.add(qhjRightData5);
            QHjRightData qhjRightData6 = new QHjRightData();
            QHjRightData qhjRightData7 = new QHjRightData();
            QHjRightData qhjRightData8 = new QHjRightData();
            if (quotes.getOpened() == (0.000000000000)) {
                qhjRightData8.setValue("--");
            } else {
                qhjRightData8.setValue(NumberUtils.roundNum(NumberUtils.doubleDistortion(String.valueOf(quotes.getOpened())), 2));
            }
            // The open, high and low cells take colour type "3" above the previous close, "2"
            // below it and "1" when equal. Example: open 101 with previous close 100 gives y = 1,
            // so the type is "3".
            double y = quotes.getOpened() - quotes.getPreclose();
            if (y > 0) {
                qhjRightData8.setColorType("3");
            } else if (y < 0) {
                qhjRightData8.setColorType("2");
            } else {
                qhjRightData8.setColorType("1");
            }
            QHjRightData qhjRightData9 = new QHjRightData();

            if (quotes.getHighest() == (0.000000000000)) {
                qhjRightData9.setValue("--");
            } else {
                qhjRightData9.setValue(NumberUtils.roundNum(NumberUtils.doubleDistortion(String.valueOf(quotes.getHighest())), 2));
            }
            double h = quotes.getHighest() - quotes.getPreclose();
            if (h > 0) {
                qhjRightData9.setColorType("3");
            } else if (h < 0) {
                qhjRightData9.setColorType("2");
            } else {
                qhjRightData9.setColorType("1");
            }

            QHjRightData qhjRightData10 = new QHjRightData();
            if (quotes.getLowest() == (0.000000000000)) {
                qhjRightData10.setValue("--");
            } else {
                qhjRightData10.setValue(NumberUtils.roundNum(NumberUtils.doubleDistortion(String.valueOf(quotes.getLowest())), goodsInfo.getDecimalplace()));
            }
            QHjRightData qhjRightData62= new QHjRightData();
            if (quotes.getPreclose() == (0.000000000000)) {
                qhjRightData62.setValue("--");
            } else {
                qhjRightData62.setValue(NumberUtils.roundNum(NumberUtils.doubleDistortion(String.valueOf(quotes.getPreclose())), goodsInfo.getDecimalplace()));
            }

            double l = quotes.getLowest() - quotes.getPreclose();
            qhjRightData62.setColorType("1");
            if (l > 0) {
                qhjRightData10.setColorType("3");
            } else if (l < 0) {
                qhjRightData10.setColorType("2");
            } else {
                qhjRightData10.setColorType("1");
            }
            QHjRightData qhjRightData7x = new QHjRightData();
            // A non-empty last-trade time is shown in the form HH:mm:ss. An empty one is shown as
            // "--".
            if (quotes.getLasttime().isEmpty()) {
                qhjRightData7x.setValue("--");
            } else {
                qhjRightData7x.setValue(TimeUtils.formatTime2(quotes.getLasttime(), "HH:mm:ss"));
            }
            qhjRightData7x.setColorType("1");
            // Change and change percent are measured against the previous settlement, and they
            // need both last and presettle to be non-zero. Example: price 105 and presettle 100
            // give a change of 5 and (5 / 100) * 100 = 5, shown as "5%" after rounding.
            if (quotes.getLast() != 0.000000000000 && quotes.getPresettle() != 0.000000000000) {

                String qhjRightData63 = NumberUtils.roundNum(NumberUtils.doubleDistortion(String.valueOf(quotes.getPrice() - quotes.getPresettle())), 2);
                String chengd;
                if (quotes.getPresettle() == 0.000000000000) {
                    chengd = "--";
                } else {
                    chengd = NumberUtils.roundNum(String.valueOf((quotes.getPrice() - quotes.getPresettle()) / quotes.getPresettle() * 100), 2);
                }

                qhjRightData7.setValue(qhjRightData63);
                qhjRightData6.setValue(chengd+"%");
                // The sign of the rounded change string sets one colour type on five cells
                // together: change, percent, ask, bid and price.
                if (Double.valueOf(qhjRightData63) > 0) {
                    qhjRightData7.setColorType("3");
                    qhjRightData6.setColorType("3");
                    qhjRightData.setColorType("3");
                    qhjRightData3.setColorType("3");
                    qhjRightData5.setColorType("3");

                } else if (Double.valueOf(qhjRightData63) < 0) {
                    qhjRightData7.setColorType("2");
                    qhjRightData6.setColorType("2");
                    qhjRightData.setColorType("2");
                    qhjRightData3.setColorType("2");
                    qhjRightData5.setColorType("2");
                } else {
                    qhjRightData5.setColorType("1");
                    qhjRightData7.setColorType("1");
                    qhjRightData6.setColorType("1");
                    qhjRightData.setColorType("1");
                    qhjRightData3.setColorType("1");
                }
            } else {
                // In this branch only change and percent get a colour type. Ask, bid and price get
                // no colour type set.
                qhjRightData6.setValue("--");
                qhjRightData6.setColorType("1");
                qhjRightData7.setValue("--");
                qhjRightData7.setColorType("1");
            }

            QHjRightData qhjRightData11 = new QHjRightData();
            // Amplitude is the day's range as a percent of the current price, and it shows "--"
            // when the price is zero. Example: high 110, low 100 and price 105 give 10 / 105 *
            // 100, which is about 9.52%.
            qhjRightData11.setValue(quotes.getPrice()==0?"--":NumberUtils.roundNum(String.valueOf(((quotes.getHighest() - quotes.getLowest()) / quotes.getPrice() * 100)), 2) + "%");
            qhjRightData11.setColorType("1");
            QHjRightData qhjRightData12 = new QHjRightData();
            qhjRightData12.setValue(NumberUtils.turnoverShort(quotes.getTotalvolume()));
            qhjRightData12.setColorType("1");
            QHjRightData qhjRightData13 = new QHjRightData();
            qhjRightData13.setValue("--");
            qhjRightData13.setColorType("1");
            QHjRightData qhjRightData14 = new QHjRightData();
            qhjRightData14.setValue(NumberUtils.turnoverShort(String.valueOf(quotes.getHoldvolume())));
            qhjRightData14.setColorType("1");
            QHjRightData qhjRightData15 = new QHjRightData();
            qhjRightData15.setValue("--");
            qhjRightData15.setColorType("1");
            QHjRightData qhjRightData16 = new QHjRightData();
            qhjRightData16.setValue(NumberUtils.turnoverShort(String.valueOf(quotes.getTotalturnover())));

            qhjRightData16.setColorType("1");
            // The cell order is fixed here, after the first five: change, change percent, open,
            // previous close, low, high, amplitude, total volume, a "--" cell, hold volume,
            // another "--" cell, and turnover. Reordering these lines reorders the columns.
            mList.add(qhjRightData7);
            mList.add(qhjRightData6);
            mList.add(qhjRightData8);
            mList.add(qhjRightData62);
            mList.add(qhjRightData10);
            mList.add(qhjRightData9);
            mList.add(qhjRightData11);
            mList.add(qhjRightData12);
            mList.add(qhjRightData13);
            mList.add(qhjRightData14);
            mList.add(qhjRightData15);
            mList.add(qhjRightData16);
        }
        List<ContractTradePositionData> traded = GlobalDataCollection.Companion.getInstance().getContractTradePositionDataArrayList();
        ContractTradePositionData traded2 = null;
        for (int j = 0; j < traded.size(); j++) {
            if (String.valueOf(goodsInfo.getGoodsid()).equals(traded.get(j).getGoodsid())) {
                traded2 = traded.get(j);
            }
        }
        mAdapter.setDatas(mList);
        holder.rvItemRight.setAdapter(mAdapter);
        // 缓存尚未记录的 ViewHolder
        if (!mViewHolderList.contains(holder)) {
            mViewHolderList.add(holder);
        }
        // Both branches must set the background and visibility, because a recycled holder may
        // still show an earlier row's expanded state.
        if (i == position) {
            holder.roots_view.setBackgroundColor(context.getResources().getColor(R.color.qhj_click_bg));
            holder.allView.setVisibility(View.VISIBLE);
        } else {
            holder.roots_view.setBackgroundColor(context.getResources().getColor(R.color.white));
            holder.allView.setVisibility(View.GONE);

        }
        // The listeners capture the bound position i. A refresh through setPosition rebinds the
        // row and so renews them.
        holder.all_click_View.setOnClickListener(v -> setPosition(i));
        holder.horItemScrollview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setPosition(i);
            }
        });

        // The transfer button is hidden on every row in this adapter.
        holder.transfer_buy.setVisibility(View.GONE);
        holder.platnum_chart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent yrdzChart =new Intent();
                yrdzChart.putExtra("outGoodsCode",goodsInfo.getOutgoodscode());
                yrdzChart.putExtra("goodsCode",goodsInfo.getGoodscode());
                yrdzChart.putExtra("goodsId",String.valueOf(goodsInfo.getGoodsid()));
                // The chart screen gets the goods identifiers plus a fixed type value of "2" and
                // the market id.
                yrdzChart.putExtra("type","2");
                yrdzChart.putExtra("marketId",goodsInfo.getMarketid());
                yrdzChart.setClass(context, YrdzChartActivity.class);
                ActivityUtils.startActivity(yrdzChart);
            }
        });
        // The details button appears only when the goods has a picture URL. The details screen
        // receives that URL together with the goods name.
        if (goodsInfo.getPictureurl().isEmpty()){
            holder.platnum_details.setVisibility(View.GONE);
        } else {
            holder.platnum_details.setVisibility(View.VISIBLE);
        }
        holder.platnum_details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent yrdzdetail =new Intent();
                yrdzdetail .putExtra("goodsname",goodsInfo.getGoodsname());
                yrdzdetail .putExtra("imageString",goodsInfo.getPictureurl());
                yrdzdetail .setClass(context,PlatinumTrasureDetailsActivity.class);
                ActivityUtils.startActivity(yrdzdetail );
            }
        });
        holder.rvItemRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtils.showLong("ahhahahha");
            }
        });
        // Forwards every touch on this row's horizontal scroll view, so the host can apply the
        // same scroll to the other rows.
        holder.horItemScrollview.setEventListener(new CustomHorizontalScrollView.EventListener() {
            @Override
            public void onEvent(MotionEvent ev) {
                if (onContentScrollListener != null) {
                    onContentScrollListener.onScroll(ev);
                }
            }
        });

        // The scroll position can only be applied after layout, so it waits for the first global
        // layout. isLayoutFinish limits this to the first time a holder is laid out. A recycled
        // holder that is bound again is not moved by this step. The listener removes itself after
        // its first call.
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
        return datas == null ? 0 : datas.size();
    }

    /**
     * Looks up all the row's child views once, when the holder is created. isLayoutFinish starts
     * false and is only set to true.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView tvLeftTitle;
        RelativeLayout item_onclick;
        ImageView click_icon;
        RecyclerView rvItemRight;
        TextView transfer_buy;
        TextView platnum_chart;
        TextView platnum_details;

        LinearLayout allView;

        LinearLayout all_click_View;
        LinearLayout roots_view;
        public CustomHorizontalScrollView horItemScrollview;
        private boolean isLayoutFinish;


        public boolean isLayoutFinish() {
            return this.isLayoutFinish;
        }

        public void setLayoutFinish(boolean isLayoutFinish) {
            this.isLayoutFinish = isLayoutFinish;
        }

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            item_onclick = itemView.findViewById(R.id.item_onclick);
            click_icon = itemView.findViewById(R.id.click_icon);
            transfer_buy = itemView.findViewById(R.id.transfer_buy);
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

    /**
     * Returns the live cache list, not a copy. Rows that are off screen or recycled are still in
     * it.
     */
    public List<ItemViewHolder> getViewHolderCacheList() {
        return mViewHolderList;
    }

    //得到偏移量
    public int getOffestX() {
        return offestX;
    }


    /**
     * Gives the host each MotionEvent seen by any row's horizontal scroll view.
     */
    public interface OnContentScrollListener {
        void onScroll(MotionEvent ev);
    }

}
