/*
 * Displays one row per GoodsInfo as a fixed name cell beside a horizontally scrolling strip of
 * quote cells, which a nested horizontal RecyclerView with a QhjRightScrollAdapter renders. Each
 * bind builds the strip by matching the row against lists held by GlobalDataCollection, then wires
 * the buttons of an expandable action panel that start other activities. Tapping a row flips its
 * hasquoter flag and clears every other row's flag, so at most one panel is open. Touch events
 * from each row's scroll view go to one OnContentScrollListener, and after its first layout each
 * row scrolls to offestX so a rebuilt row lines up with the others.
 */
package cn.taldevan.rma.view.base.yrdzpurchase.adapter;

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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.taldevan.rma.R;
import cn.taldevan.rma.global.GlobalDataCollection;
import cn.taldevan.rma.global.data.ContractTradePositionData;
import cn.taldevan.rma.global.data.DeliveryRelationData;
import cn.taldevan.rma.global.data.GoodsInfoAndQuotes;
import cn.taldevan.rma.global.data.OrderQuoteData;
import cn.taldevan.rma.global.data.QuoteDayData;
import cn.taldevan.rma.global.data.account.loginQeruy.GoodsInfo;
import cn.taldevan.rma.global.database.DataBase;
import cn.taldevan.rma.view.autoWidget.CustomHorizontalScrollView;
import cn.taldevan.rma.view.autoWidget.DimensKt;
import cn.taldevan.rma.view.autoWidget.utils.NumberUtils;
import cn.taldevan.rma.view.base.platinumtreasure.adapter.QHjRightData;
import cn.taldevan.rma.view.base.platinumtreasure.adapter.QhjRightScrollAdapter;
import cn.taldevan.rma.view.base.warehousereceipt.BusinessHallDetailsActivity;
import cn.taldevan.rma.view.base.yrdzpurchase.business.ContractBusinessHallActivity;
import cn.taldevan.rma.view.base.yrdzpurchase.chart.YrdzChartActivity;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class TransferAdapter extends RecyclerView.Adapter<TransferAdapter.ItemViewHolder> {
    private Context context;
    private OnContentScrollListener onContentScrollListener;
    private List<GoodsInfo> datas;
    /**
     * Overwritten with the adapter position on every bind, so it only ever holds the most recently
     * bound row.
     */
    private int index = -1;
    private int position = -1;
    /**
     * Every holder that has been bound at least once, each stored once. Entries are never removed,
     * including when RecyclerView recycles a holder.
     */
    private List<ItemViewHolder> mViewHolderList = new ArrayList<>();
    /**
     * Horizontal offset that a row's scroll view jumps to after its first layout. Nothing in this
     * class writes it besides the initial 0, so any other value comes from outside through this
     * public field.
     */
    public int offestX = 0;
    float start;
    float end;
    float distance = 0.0F;
    boolean isclick = false;
    boolean isFirst = false;

    public TransferAdapter(Context context) {
        this.context = context;
    }

    /**
     * 内容横向滚动监听器
     */
    public void setOnContentScrollListener(OnContentScrollListener onContentScrollListener) {
        // May be left null; the scroll handler set in onBindViewHolder checks for null before
        // forwarding events.
        this.onContentScrollListener = onContentScrollListener;
    }

    /**
     * Keeps the caller's list reference rather than a copy and rebinds every row. A null list is
     * allowed and shows zero rows through getItemCount.
     */
    public void setDatas(List<GoodsInfo> goodsInfoList) {
        this.datas = goodsInfoList;
        notifyDataSetChanged();
    }

    /**
     * Mutates the GoodsInfo objects in place, then passes a new list holding the same objects to
     * setDatas for a full rebind. Example with flags [0,1,0]: tapping 1 gives [0,0,0], and tapping
     * 2 gives [0,0,1].
     */
    private void setOnItemClick(int position) {
        List<GoodsInfo> goodsInfoList = new ArrayList<GoodsInfo>();
        for (int i = 0; i < datas.size(); i++) {
            if (position == i) {
                GoodsInfo rteInfo = datas.get(i);

                // Any value other than 0 counts as expanded and is reset to 0.
                if (rteInfo.getHasquoter() == 0) {
                    rteInfo.setHasquoter(1);
                } else {
                    rteInfo.setHasquoter(0);
                }
                goodsInfoList.add(rteInfo);
            } else {
                GoodsInfo rteInfo = datas.get(i);
                rteInfo.setHasquoter(0);
                goodsInfoList.add(rteInfo);
            }
        }
        setDatas(goodsInfoList);
    }

    @NonNull
    @Override
    public TransferAdapter.ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view itself.
        View inflate = LayoutInflater.from(context).inflate(R.layout.layout_item_transfer_content, parent, false);
        // The 合约 column as wide as the autoSize(250) header over it (PurchaseOrderUI, PurchaseOrderFragment, BasePriceFragment).
        inflate.findViewById(R.id.item_onclick).getLayoutParams().width = DimensKt.autoSize(250, 900);
        return new ItemViewHolder(inflate);
    }

    @SuppressLint("RecyclerView")
    @Override
    public void onBindViewHolder(@NonNull TransferAdapter.ItemViewHolder holder, int position) {
        this.index = position;
        GoodsInfo data = datas.get(index);
        holder.tvLeftTitle.setText(datas.get(position).getGoodsname());
        // Each bind creates a fresh horizontal layout manager, adapter and cell list for the
        // nested list, so a reused holder never shows the previous row's cells.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        holder.rvItemRight.setLayoutManager(layoutManager);
        holder.rvItemRight.setHasFixedSize(true);
        QhjRightScrollAdapter rightScrollAdapter = new QhjRightScrollAdapter(context);
        List<QHjRightData> rightDataList = new ArrayList<>();
        DataBase.Companion.getInstance().goodsInfoDao().getGoodsInfo(data.getRelatedgoodsid());
        // Linear scan matching this row's goodscode to each entry's outgoodscode, skipping null
        // entries. A later match overwrites an earlier one. With no match quoteDayData stays null,
        // both cell blocks below are skipped, and the strip is empty.
        List<GoodsInfoAndQuotes> goodsInfoAndQuotesList = GlobalDataCollection.Companion.getInstance().getGoodsInfoAndQuotesList();
        QuoteDayData quoteDayData = null;
        for (int j = 0; j < goodsInfoAndQuotesList.size(); j++) {
            if (goodsInfoAndQuotesList.get(j) != null) {
                if (data.getGoodscode().equals(goodsInfoAndQuotesList.get(j).getOutgoodscode())) {
                    quoteDayData = goodsInfoAndQuotesList.get(j).getQuoteDayData();
                }
            }
        }


        // Adds the first five cells in this order: ask price, ask volume, bid price, bid volume,
        // latest price. A price of exactly 0.0 is shown as "--" instead of a number.
        if (quoteDayData != null) {
            QHjRightData qHjRightData2 = new QHjRightData();
            if (quoteDayData.getAsk() == 0.0) {
                qHjRightData2.setValue("--");

            } else {
                // The price goes through NumberUtils.doubleDistortion and then roundNum with 2 as
                // the place count.
                qHjRightData2.setValue(NumberUtils.roundNum(NumberUtils.doubleDistortion(String.valueOf(quoteDayData.getAsk())), 2));
            }
            qHjRightData2.setColorType("3");
            rightDataList.add(qHjRightData2);
            QHjRightData qHjRightData3 = new QHjRightData();
            qHjRightData3.setValue(String.valueOf(quoteDayData.getAskvolume()));
            qHjRightData3.setColorType("1");
            rightDataList.add(qHjRightData3);
            QHjRightData qHjRightData4 = new QHjRightData();
            if (quoteDayData.getBid() == 0.0) {
                qHjRightData4.setValue("--");

            } else {
                qHjRightData4.setValue(NumberUtils.roundNum(NumberUtils.doubleDistortion(String.valueOf(quoteDayData.getBid())), 2));
            }
            qHjRightData4.setColorType("3");
            rightDataList.add(qHjRightData4);
            QHjRightData qHjRightData5 = new QHjRightData();
            qHjRightData5.setValue(String.valueOf(quoteDayData.getBidvolume()));
            qHjRightData5.setColorType("1");
            rightDataList.add(qHjRightData5);
            QHjRightData qHjRightData6 = new QHjRightData();
            // Whether the cell shows "--" depends on getLast, but the number it shows comes from
            // getPrice and its colour from getColorByPresettleReturnInt.
            if (quoteDayData.getLast() == 0.0) {
                qHjRightData6.setValue("--");
                qHjRightData6.setColorType("1");
            } else {
                qHjRightData6.setValue(NumberUtils.roundNum(NumberUtils.doubleDistortion(String.valueOf(quoteDayData.getPrice())), 2));
                qHjRightData6.setColorType(String.valueOf(quoteDayData.getColorByPresettleReturnInt()));
            }
            rightDataList.add(qHjRightData6);
        }

        // Builds six more cells but appends them in a different order from their construction:
        // change, change percent, open, previous close, lowest, highest. With a quote present the
        // strip holds 11 cells in total.
        if (quoteDayData != null) {
            QHjRightData qHjRightData1 = new QHjRightData();
            QHjRightData qHjRightData0 = new QHjRightData();
            // 开盘
            QHjRightData qHjRightData7 = new QHjRightData();
            if (quoteDayData.getOpened() == 0.0) {
                qHjRightData7.setValue("--");

            } else {
                qHjRightData7.setValue(NumberUtils.roundNum(NumberUtils.doubleDistortion(String.valueOf(quoteDayData.getOpened())), 2));
            }
            // Colour compares open with the previous close, using the same codes as the cells
            // below: "3" when above, "2" when below, "1" when equal. For example, open 101 and
            // preclose 100 gives 1, so the code is "3".
            double opendValue = quoteDayData.getOpened() - quoteDayData.getPreclose();
            if (opendValue > 0) {
                qHjRightData7.setColorType("3");
            } else if (opendValue < 0) {
                qHjRightData7.setColorType("2");
            } else {
                qHjRightData7.setColorType("1");
            }

            QHjRightData qHjRightData8 = new QHjRightData();
            //最高
            if (quoteDayData.getHighest() == 0.0) {
                qHjRightData8.setValue("--");

            } else {
                qHjRightData8.setValue(NumberUtils.roundNum(NumberUtils.doubleDistortion(String.valueOf(quoteDayData.getHighest())), 2));
            }

            double highestValue = quoteDayData.getHighest() - quoteDayData.getPreclose();
            if (highestValue > 0) {
                qHjRightData8.setColorType("3");
            } else if (highestValue < 0) {
                qHjRightData8.setColorType("2");
            } else {
                qHjRightData8.setColorType("1");
            }

            QHjRightData qHjRightData9 = new QHjRightData();
            QHjRightData qHjRightData10 = new QHjRightData();
            //最低
            if (quoteDayData.getLowest() == 0.0) {
                qHjRightData9.setValue("--");
            } else {
                // Lowest and previous close are rounded to the goods' own decimal place count,
                // while the other prices use 2.
                qHjRightData9.setValue(NumberUtils.roundNum(NumberUtils.doubleDistortion(String.valueOf(quoteDayData.getLowest())), data.getDecimalplace()));
            }

            //最低
            double lowestValue = quoteDayData.getLowest() - quoteDayData.getPreclose();
            // In every branch the previous-close cell (qHjRightData10) gets code "3". Only the
            // lowest cell follows the comparison.
            if (lowestValue > 0) {
                qHjRightData9.setColorType("3");
                qHjRightData10.setColorType("3");
            } else if (lowestValue < 0) {
                qHjRightData9.setColorType("2");
                qHjRightData10.setColorType("3");
            } else {
                qHjRightData9.setColorType("1");
                qHjRightData10.setColorType("3");
            }
            if (quoteDayData.getPreclose() == 0.0) {
                qHjRightData10.setValue("--");
            } else {
                qHjRightData10.setValue(NumberUtils.roundNum(NumberUtils.doubleDistortion(String.valueOf(quoteDayData.getPreclose())), data.getDecimalplace()));
            }

            // Change and change percent need both last and preclose to be non-zero, otherwise both
            // cells show "--" with code "1". Change is price minus presettle: price 105 and
            // presettle 100 give 5, and the percent is 5 / 100 * 100 = 5 before rounding.
            if (quoteDayData.getLast() == 0.0 || quoteDayData.getPreclose() == 0.0) {
                qHjRightData0.setValue("--");
                qHjRightData0.setColorType("1");
                qHjRightData1.setValue("--");
                qHjRightData1.setColorType("1");
            } else {
                String change = NumberUtils.roundNum(NumberUtils.doubleDistortion(String.valueOf(quoteDayData.getPrice() - quoteDayData.getPresettle())), 2);
                String pres_Last;

                if (quoteDayData.getPresettle() != 0) {
                    pres_Last = NumberUtils.roundNum(String.valueOf((quoteDayData.getPrice() - quoteDayData.getPresettle()) / quoteDayData.getPresettle() * 100.0), 2);
                } else {
                    pres_Last = "--";
                }
                qHjRightData1.setValue(change);
                qHjRightData0.setValue(pres_Last + "%");

                // Both colours follow the sign of the rounded change string, so the percent cell
                // always matches the change cell.
                if (Double.valueOf(change) > 0) {
                    qHjRightData1.setColorType("3");
                    qHjRightData0.setColorType("3");
                } else if (Double.valueOf(change) < 0) {
                    qHjRightData1.setColorType("2");
                    qHjRightData0.setColorType("2");
                } else {
                    qHjRightData1.setColorType("1");
                    qHjRightData0.setColorType("1");
                }
            }

            rightDataList.add(qHjRightData1);
            rightDataList.add(qHjRightData0);
            rightDataList.add(qHjRightData7);
            rightDataList.add(qHjRightData10);
            rightDataList.add(qHjRightData9);
            rightDataList.add(qHjRightData8);
        }
        ContractTradePositionData contractTradePositionData = null;
        List<ContractTradePositionData> contractTradePositionDataArrayList = GlobalDataCollection.Companion.getInstance().getContractTradePositionDataArrayList();
        for (int s = 0; s < contractTradePositionDataArrayList.size(); s++) {

            if (String.valueOf(data.getGoodsid()).equals(contractTradePositionDataArrayList.get(s).getGoodsid())) {

                contractTradePositionData = contractTradePositionDataArrayList.get(s);
            }
        }
        // Matches by turning the numeric goodsid into a string, because the relation list stores
        // goodsid as a string. The last match wins, and the details button is visible only when
        // some entry matches.
        DeliveryRelationData deliveryRelationData = null;
        List<DeliveryRelationData> deliveryRelationDataArrayList = GlobalDataCollection.Companion.getInstance().getDeliveryRelationDataArrayList();
        for (int j = 0; j < deliveryRelationDataArrayList.size(); j++) {
            if (String.valueOf(data.getGoodsid()).equals(deliveryRelationDataArrayList.get(j).getGoodsid())) {
                deliveryRelationData = deliveryRelationDataArrayList.get(j);
            }
        }
        if (deliveryRelationData == null) {
            holder.platnum_details.setVisibility(View.GONE);
        } else {
            holder.platnum_details.setVisibility(View.VISIBLE);
        }

        // The cells are set on the adapter before it is attached, so the nested list has its data
        // when it first binds.
        rightScrollAdapter.setDatas(rightDataList);
        holder.rvItemRight.setAdapter(rightScrollAdapter);
        // The contains check is a linear scan that keeps each reused holder in the list only once.
        if (!mViewHolderList.contains(holder)) {
            mViewHolderList.add(holder);
        }
        // Both branches set background and panel visibility, because a reused holder still carries
        // the state of whatever row it showed before.
        if (data.getHasquoter() == 1) {
            holder.roots_view.setBackgroundColor(context.getResources().getColor(R.color.qhj_click_bg));
            holder.allView.setVisibility(View.VISIBLE);
        } else {
            holder.roots_view.setBackgroundColor(context.getResources().getColor(R.color.white));
            holder.allView.setVisibility(View.GONE);
        }
        // The lambda captures the position from this bind. Every tap calls setDatas, which rebinds
        // all rows and replaces each listener with one carrying a current position.
        holder.all_click_View.setOnClickListener(v -> setOnItemClick(position));
        // Passes the goods id as a string and the goods code to ContractBusinessHallActivity.
        holder.transfer_buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.putExtra("goodsId", String.valueOf(data.getGoodsid()));
                intent.putExtra("goodsCode", data.getGoodscode());
                intent.setClass(context, ContractBusinessHallActivity.class);
                ActivityUtils.startActivity(intent);
            }
        });
        // Opens YrdzChartActivity with the outer and inner goods codes, the goods id as a string,
        // type "1" and the market id.
        holder.platnum_chart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.putExtra("outGoodsCode", data.getOutgoodscode());
                intent.putExtra("goodsCode", data.getGoodscode());
                intent.putExtra("goodsId", String.valueOf(data.getGoodsid()));
                intent.putExtra("type", "1");
                intent.putExtra("marketId", data.getMarketid());
                intent.setClass(context, YrdzChartActivity.class);
                ActivityUtils.startActivity(intent);
            }
        });
        // Sends a newly constructed, unfilled OrderQuoteData under "data" along with type "3",
        // isCircle "0" and the goods id.
        holder.platnum_details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                OrderQuoteData orderQuoteData = new OrderQuoteData();
                intent.putExtra("data", orderQuoteData);
                intent.putExtra("type", "3");
                intent.putExtra("isCircle", "0");
                intent.putExtra("goodsId", String.valueOf(data.getGoodsid()));
                intent.setClass(context, BusinessHallDetailsActivity.class);
                ActivityUtils.startActivity(intent);
            }
        });
        holder.rvItemRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ToastUtils.showLong("ahhahahha");
            }
        });
        // Forwards every MotionEvent from this row's scroll view without scrolling it or any other
        // row. Any syncing between rows is left to the listener.
        holder.horItemScrollview.setEventListener(new CustomHorizontalScrollView.EventListener() {
            @Override
            public void onEvent(MotionEvent event) {
                if (onContentScrollListener != null) {
                    onContentScrollListener.onScroll(event);
                }
            }
        });
        // A one-shot listener added on every bind. On the next layout it scrolls to the offestX
        // value current at that moment, but only if the holder has not done so yet, and then
        // removes itself either way. Nothing here resets the flag, so a holder reused for another
        // row is not re-aligned by this listener.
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
        // A null list counts as empty, so the adapter is safe to attach before setDatas is called.
        return datas == null ? 0 : datas.size();
    }

    /**
     * Returns the live list rather than a copy, so callers see holders that are added later.
     */
    public  List<ItemViewHolder> getViewHolderCacheList() {
        return mViewHolderList;
    }

    /**
     * 页面带回来偏移值
     */

    public int getOffestX() {
        // Reads the same public field that is applied to rows on their first layout.
        return offestX;
    }

    /**
     * Looks up its child views once when created. isLayoutFinish starts false, so the first layout
     * after the first bind applies the offset.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView tvLeftTitle, transfer_buy, platnum_details, platnum_chart;
        RecyclerView rvItemRight;
        LinearLayout allView, all_click_View, roots_view;
        public CustomHorizontalScrollView horItemScrollview;
        RelativeLayout item_onclick;
        ImageView click_icon;
        private boolean isLayoutFinish; //刷新回来是否回到偏移处


        public boolean isLayoutFinish() {
            return isLayoutFinish;
        }

        public void setLayoutFinish(boolean layoutFinish) {
            isLayoutFinish = layoutFinish;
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
     * Receives the raw MotionEvents from every row's horizontal scroll view, all through this one
     * listener.
     */
    public interface OnContentScrollListener {
        void onScroll(MotionEvent event);
    }

}
