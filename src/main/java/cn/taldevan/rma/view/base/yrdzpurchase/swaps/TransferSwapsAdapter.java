/*
 * Backs a RecyclerView of tradable goods rows. Each row shows the goods name, a horizontally
 * scrolled strip of quote cells, and a panel that opens when the row is tapped. On each bind, the
 * row's GoodsInfo is matched by goods id and code against the quote, day-quote and delivery lists
 * in GlobalDataCollection, and the matched values become nine formatted cells for a nested
 * QhjRightScrollAdapter. Rows are kept horizontally aligned in two ways: each row's
 * CustomHorizontalScrollView forwards touches to OnContentScrollListener, and each row scrolls to
 * offestX on its first layout. Every bound holder is cached, so a caller can reach every row.
 */
package cn.taldevan.rma.view.base.yrdzpurchase.swaps;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.taldevan.rma.R;
import cn.taldevan.rma.global.GlobalDataCollection;
import cn.taldevan.rma.global.data.DeliveryRelationData;
import cn.taldevan.rma.global.data.GoodsInfoAndQuotes;
import cn.taldevan.rma.global.data.OrderQuoteData;
import cn.taldevan.rma.global.data.QuoteDayData;
import cn.taldevan.rma.global.data.QuoteGoodsListData;
import cn.taldevan.rma.global.data.account.loginQeruy.GoodsInfo;
import cn.taldevan.rma.view.autoWidget.CustomHorizontalScrollView;
import cn.taldevan.rma.view.autoWidget.DimensKt;
import cn.taldevan.rma.view.autoWidget.utils.NumberUtils;
import cn.taldevan.rma.view.base.platinumtreasure.adapter.QHjRightData;
import cn.taldevan.rma.view.base.platinumtreasure.adapter.QhjRightScrollAdapter;
import cn.taldevan.rma.view.base.warehousereceipt.BusinessHallDetailsActivity;
import cn.taldevan.rma.view.base.yrdzpurchase.chart.YrdzChartActivity;
import cn.taldevan.rma.view.base.yrdzpurchase.swaps.business.SwapsBusinessHallActivity;

import com.blankj.utilcode.util.ActivityUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class TransferSwapsAdapter extends RecyclerView.Adapter<TransferSwapsAdapter.ItemViewHolder> {

    /**
     * Used to inflate rows, build each row's nested layout manager and adapter, read colors and
     * build the intents started from the buttons.
     */
    private final Context context;
    /**
     * Each holder is added the first time it is bound and is never removed, so the list covers
     * every holder this adapter has created, on screen or not.
     */
    private final List<ItemViewHolder> mViewHolderList = new ArrayList<>();
    /**
     * Horizontal offset a row scrolls to on its first layout. It starts at 0, and nothing in this
     * adapter writes it.
     */
    public int offestX = 0;
    private List<GoodsInfo> datas;
    /**
     * Scratch value for the bind in progress. It is shared by all rows and overwritten by every
     * onBindViewHolder call, so listeners must copy it rather than read it later.
     */
    private QuoteGoodsListData quoteGoodsListData = null;
    private TransferSwapsAdapter.OnContentScrollListener onContentScrollListener;

    public TransferSwapsAdapter(Context context) {
        this.context = context;
    }

    public void setOnContentScrollListener(TransferSwapsAdapter.OnContentScrollListener onContentScrollListener) {
        this.onContentScrollListener = onContentScrollListener;
    }

    /**
     * Holds the caller's list as is, without copying it, and redraws every row, because
     * notifyDataSetChanged gives no per-item change information.
     */
    public void setDatas(List<GoodsInfo> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    /**
     * Gives the tapped row the expand toggle, and collapses every other row by setting its
     * hasquoter to 0. Example: flags [0,1,0] and a tap on row 0 give [1,0,0], while a tap on row 1
     * gives [0,0,0]. It mutates the shared GoodsInfo objects and then rebinds everything through
     * setDatas.
     */
    private void setOnItemClick(int position) {

        List<GoodsInfo> datas1 = new ArrayList<>();
        for (int i = 0; i < datas.size(); i++) {

            if (position == i) {
                GoodsInfo data = datas.get(i);
                if (data.getHasquoter() == 0) {
                    data.setHasquoter(1);
                } else {
                    data.setHasquoter(0);
                }
                datas1.add(data);
            } else {
                GoodsInfo data = datas.get(i);
                data.setHasquoter(0);
                datas1.add(data);
            }
        }
        setDatas(datas1);
    }

    @NonNull
    @Override
    public TransferSwapsAdapter.ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_item_transfer_content, parent, false);
        // The 商品/标的 column as wide as the autoSize(250) header over it (GoodsSwapsUI, GoodsSwapsFragment).
        view.findViewById(R.id.item_onclick).getLayoutParams().width = DimensKt.autoSize(250, 900);
        return new TransferSwapsAdapter.ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TransferSwapsAdapter.ItemViewHolder holder, int position) {
        // Needs setDatas to have been called with a list that covers this position. getItemCount
        // returns 0 while datas is null, so no bind happens before that.
        GoodsInfo data = datas.get(position);

        // requireNonNull turns a missing GlobalDataCollection instance into an immediate
        // NullPointerException.
        ArrayList<QuoteGoodsListData> quoteGoodsListDataArrayList = Objects.requireNonNull(GlobalDataCollection.Companion.getInstance()).getQuoteGoodsListDataArrayList();


        // If several entries share the goods id, the last match wins. quoteGoodsListData is a
        // field, reset here, so when nothing matches it stays null for this bind.
        quoteGoodsListData = null;
        for (int i = 0; i < quoteGoodsListDataArrayList.size(); i++) {
            if (Objects.equals(quoteGoodsListDataArrayList.get(i).getGoodsid(), String.valueOf(data.getGoodsid()))) {
                quoteGoodsListData = quoteGoodsListDataArrayList.get(i);
            }
        }
        // Title is the goods name alone, or the goods name, a newline, then the matched reference
        // goods name.
        holder.tvLeftTitle.setText(quoteGoodsListData == null ? datas.get(position).getGoodsname() : datas.get(position).getGoodsname() + "\n" + quoteGoodsListData.getRefgoodsname());


        // A new layout manager and a new inner adapter are made on every bind, so a recycled
        // holder never shows the previous row's cells.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        holder.rvItemRight.setLayoutManager(layoutManager);
        holder.rvItemRight.setHasFixedSize(true);


        QhjRightScrollAdapter adapter = new QhjRightScrollAdapter(context);
        List<QHjRightData> qHjRightData = new ArrayList<>();

        List listTestData2 = GlobalDataCollection.Companion.getInstance().getGoodsInfoAndQuotesList();

        QuoteDayData quoteDayData2 = null;

        // Null entries are skipped. The day quote is only looked up when a quote entry matched, by
        // comparing its refgoodscode with each entry's outgoodscode. The last match wins, and no
        // match leaves the strip empty.
        for (int i = 0; i < listTestData2.size(); i++) {

            if (listTestData2.get(i) == null) {
                continue;
            }

            if (quoteGoodsListData != null && Objects.equals(quoteGoodsListData.getRefgoodscode(), ((GoodsInfoAndQuotes) listTestData2.get(i)).getOutgoodscode())) {
                quoteDayData2 = (((GoodsInfoAndQuotes) listTestData2.get(i)).getQuoteDayData());
            }
        }

        if (quoteDayData2 != null) {

            QHjRightData data2 = new QHjRightData();

            // A price of 0 means there is no trade yet, so "--" is shown. Otherwise the price is
            // passed through doubleDistortion, rounded to 2 places, and colored by
            // getPrecloseColor2.
            if (quoteDayData2.getPrice() == 0) {
                data2.setValue("--");
                data2.setColorType("1");
            } else {
                data2.setValue(NumberUtils.roundNum(NumberUtils.doubleDistortion(String.valueOf(quoteDayData2.getPrice())), 2));
                data2.setColorType(quoteDayData2.getPrecloseColor2(quoteDayData2.getPrice()));
            }

            QHjRightData data3 = new QHjRightData();
            data3.setValue(String.valueOf(quoteDayData2.getAskvolume()));
            data3.setColorType("1");
            QHjRightData data8 = new QHjRightData();
            data8.setValue(String.valueOf(quoteDayData2.getBidvolume()));
            data8.setColorType("1");

            QHjRightData data4 = new QHjRightData();
            QHjRightData data6 = new QHjRightData();

            QHjRightData data5 = new QHjRightData();
            data5.setColorType("1");
            // Amplitude is (highest - lowest) / presettle * 100. Example: highest 105, lowest 95
            // and presettle 100 give 10.0 before rounding. A presettle of 0 shows "--" instead of
            // dividing by zero.
            if (quoteDayData2.getPresettle() != 0) {
                String num = String.valueOf((quoteDayData2.getHighest() - quoteDayData2.getLowest()) / quoteDayData2.getPresettle() * 100);
                String stringNum = NumberUtils.roundNum(num, 2);

                data5.setValue(stringNum + "%");
            } else {
                data5.setValue("--");
            }


            QHjRightData data9 = new QHjRightData();
            // Open, high, low and settle all show "--" when zero. The zero branches for open, high
            // and low set no color type, so those cells keep QHjRightData's default.
            if (quoteDayData2.getOpened() == 0) {
                data9.setValue("--");
            } else {
                data9.setValue(NumberUtils.roundNum(quoteDayData2.getOpened(), 2));
                data9.setColorType(quoteDayData2.getPrecloseColor2(quoteDayData2.getOpened()));
            }

            QHjRightData data10 = new QHjRightData();
            if (quoteDayData2.getHighest() == 0) {
                data10.setValue("--");
            } else {
                data10.setValue(NumberUtils.roundNum(quoteDayData2.getHighest(), 2));
                data10.setColorType(quoteDayData2.getPrecloseColor2(quoteDayData2.getHighest()));
            }

            QHjRightData data11 = new QHjRightData();
            if (quoteDayData2.getLowest() == 0) {
                data11.setValue("--");
            } else {
                data11.setValue(NumberUtils.roundNum(quoteDayData2.getLowest(), 2));
                data11.setColorType(quoteDayData2.getPrecloseColor2(quoteDayData2.getLowest()));
            }

            QHjRightData data12 = new QHjRightData();
            if (quoteDayData2.getSettle() != 0) {
                data12.setValue(NumberUtils.roundNum(quoteDayData2.getSettle(), 2));
                data12.setColorType(quoteDayData2.getPrecloseColor2(quoteDayData2.getSettle()));
            } else {
                data12.setValue("--");
            }

            QHjRightData data13 = new QHjRightData();
            // Previous settlement is always drawn with color type "1", whatever its value.
            if (quoteDayData2.getPresettle() != 0) {
                data13.setValue(NumberUtils.roundNum(quoteDayData2.getPresettle(), 2));
            } else {
                data13.setValue("--");
            }
            data13.setColorType("1");

            // Change is price minus presettle, and change% is change / presettle * 100. Both are
            // needed, because a zero price or presettle shows "--" in both cells. Example: price
            // 102 and presettle 100 give change 2 and change% 2.0 before rounding.
            if (quoteDayData2.getPrice() != 0 && quoteDayData2.getPresettle() != 0) {

                String num = NumberUtils.roundNum(NumberUtils.doubleDistortion(String.valueOf(quoteDayData2.getPrice() - quoteDayData2.getPresettle())), 2);


                String num2;
                if (quoteDayData2.getPresettle() != 0) {
                    num2 = NumberUtils.roundNum(String.valueOf((quoteDayData2.getPrice() - quoteDayData2.getPresettle()) / quoteDayData2.getPresettle() * 100), 2);

                } else {
                    num2 = "--";

                }


                data6.setValue(num);

                data4.setValue(num2 + "%");

                // The sign test reads the rounded string, so the color follows the number shown. A
                // positive change gives "3", a negative one "2", and zero gives "1" for both
                // cells.
                if (Double.parseDouble(num) > 0) {
                    data6.setColorType("3");
                    data4.setColorType("3");
                } else if (Double.parseDouble(num) < 0) {
                    data6.setColorType("2");

                    data4.setColorType("2");

                } else {
                    data6.setColorType("1");
                    data4.setColorType("1");
                }

            } else {
                data4.setValue("--");
                data4.setColorType("1");
                data6.setValue("--");
                data6.setColorType("1");
            }

            // Cell order must match the header columns: price, change, change%, amplitude, open,
            // high, low, settle, presettle.
            qHjRightData.add(data2);
            qHjRightData.add(data6);
            qHjRightData.add(data4);
            qHjRightData.add(data5);
            qHjRightData.add(data9);
            qHjRightData.add(data10);
            qHjRightData.add(data11);
            qHjRightData.add(data12);
            qHjRightData.add(data13);

        }

        List listTestData1 = GlobalDataCollection.Companion.getInstance().getDeliveryRelationDataArrayList();
        DeliveryRelationData deliveryRelationData1 = null;
        // Goods ids are compared as strings, and the last match wins. List entries are cast, so an
        // entry of any other type throws ClassCastException.
        for (int i = 0; i < listTestData1.size(); i++) {
            if (String.valueOf(data.getGoodsid()).equals(((DeliveryRelationData) listTestData1.get(i)).getGoodsid())) {
                deliveryRelationData1 = ((DeliveryRelationData) listTestData1.get(i));

            }
        }
        if (deliveryRelationData1 == null) {
            holder.platnum_details.setVisibility(View.GONE);
        } else {
            holder.platnum_details.setVisibility(View.VISIBLE);
        }

        adapter.setDatas(qHjRightData);
        holder.rvItemRight.setAdapter(adapter);
        // The contains check stops a recycled holder from being listed twice.
        if (!mViewHolderList.contains(holder)) {
            mViewHolderList.add(holder);
        }


        // A hasquoter value of 1 highlights the row and shows the expanded panel. Any other value
        // gives a white background and a hidden panel.
        if (data.getHasquoter() == 1) {

            holder.roots_view.setBackgroundColor(context.getResources().getColor(R.color.qhj_click_bg));


            holder.allView.setVisibility(View.VISIBLE);

        } else {
            //隐藏
            holder.roots_view.setBackgroundColor(context.getResources().getColor(R.color.white));

            holder.allView.setVisibility(View.GONE);

        }


        // Uses the position captured at bind time, and every tap redraws the whole list through
        // setOnItemClick.
        holder.all_click_View.setOnClickListener(view -> {
            //点击整个View背景变色内容变色
            setOnItemClick(position);
        });

        // quote data matched for this item at bind time
        QuoteGoodsListData itemQuoteGoodsListData = quoteGoodsListData;
        // Reads the local copy, because by tap time the shared field holds whatever the last bind
        // matched, or null.
        holder.transfer_buy.setOnClickListener(v -> {
            Intent intent = new Intent();
            intent.putExtra("goodsId", String.valueOf(data.getGoodsid()));
            intent.putExtra("goodsCode", data.getGoodscode());
            intent.putExtra("quoteGoodsListData", itemQuoteGoodsListData);
            intent.setClass(context, SwapsBusinessHallActivity.class);
            ActivityUtils.startActivity(intent);
        });


        //TODO 暂时不用这个按钮
        holder.platnum_chart.setVisibility(View.GONE);
        // The button is hidden, but the listener is still attached. It would open the chart with
        // type "1" and the row's codes, goods id and market id.
        holder.platnum_chart.setOnClickListener(view -> {
            Intent intent = new Intent();
            intent.putExtra("outGoodsCode", data.getOutgoodscode());
            intent.putExtra("goodsCode", data.getGoodscode());
            intent.putExtra("goodsId", String.valueOf(data.getGoodsid()));
            intent.putExtra("type", "1");
            intent.putExtra("marketId", data.getMarketid());
            intent.setClass(context, YrdzChartActivity.class);
            ActivityUtils.startActivity(intent);
        });


        holder.platnum_details.setVisibility(View.GONE);
        // Opens the details screen with an empty OrderQuoteData, type "3", isCircle "0" and the
        // row's goods id.
        holder.platnum_details.setOnClickListener(view -> {
            OrderQuoteData orderQuoteData = new OrderQuoteData();

            Intent intent = new Intent();
            intent.putExtra("data", orderQuoteData);
            intent.putExtra("type", "3");
            intent.putExtra("isCircle", "0");
            intent.putExtra("goodsId", String.valueOf(data.getGoodsid()));
            intent.setClass(context, BusinessHallDetailsActivity.class);
            ActivityUtils.startActivity(intent);


        });

        //右侧滑动位置 初始值 0
        holder.horItemScrollview.setEventListener(event -> {
            // The listener is read when each event arrives, so a listener set after binding still
            // receives events. Raw touch events are passed on, and the receiver decides how to
            // scroll the other rows.
            if (onContentScrollListener != null) {
                onContentScrollListener.onScroll(event);
            }
        });


        // Scrolling only works once the scroll view has been measured, so the initial scrollTo
        // waits for a global layout pass.
        holder.horItemScrollview.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The flag stops a holder from jumping to offestX again after its first layout.
                // Nothing here clears the flag, so a rebound holder skips this scroll.
                if (!holder.isLayoutFinish()) {
                    holder.horItemScrollview.scrollTo(offestX, 0);
                    holder.setLayoutFinish(true);
                }
                // Removes itself after the first pass, so each bind adds at most one short-lived
                // listener.
                holder.horItemScrollview.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

    }

    @Override
    public int getItemCount() {
        // Returns 0 before setDatas has been called, so the adapter can be attached early.
        return datas == null ? 0 : datas.size();
    }

    /**
     * Returns the live cache list itself, so the caller sees every holder added later.
     */
    public List<TransferSwapsAdapter.ItemViewHolder> getViewHolderCacheList() {
        return mViewHolderList;
    }

    public int getOffestX() {
        return offestX;
    }

    /**
     * Receives each row's touch events from its horizontal scroll view.
     */
    public interface OnContentScrollListener {
        void onScroll(MotionEvent event);
    }

    /**
     * Looks up every child view once when the row is inflated. onBindViewHolder then only sets
     * their content and listeners.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView tvLeftTitle;
        RecyclerView rvItemRight;

        RelativeLayout item_onclick;
        ImageView click_icon;

        TextView transfer_buy;
        TextView platnum_chart;
        TextView platnum_details;

        public CustomHorizontalScrollView horItemScrollview;
        LinearLayout allView;

        LinearLayout all_click_View;
        LinearLayout roots_view;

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

        public boolean isLayoutFinish() {
            return isLayoutFinish;
        }

        public void setLayoutFinish(boolean layoutFinish) {
            isLayoutFinish = layoutFinish;
        }

        /**
         * Starts false for a new holder, and is set true after the first horizontal scroll to
         * offestX.
         */
        private boolean isLayoutFinish;

    }
}
