/*
 * Binds rows of a contract position list. Each row has a fixed left column with the goods name and
 * code, and a horizontally scrollable strip of cells. The cells are rebuilt on each bind from
 * three sources: the position, the goods record read from the local database, and the matching day
 * quote from the global quote list. Tapping a row toggles an onClick flag on its data object,
 * clears the flag on every other row and rebinds the whole list, so at most one row is highlighted
 * and expanded. The expanded area holds action buttons whose visibility depends on available
 * quantity, delivery relations, trade mode and user type, and each button starts an activity with
 * the position as its "data" extra. Every bound holder is kept in one shared list, its scroller's
 * touch events go to a single listener, and offestX sets where its scroller starts on first
 * layout.
 */
package cn.taldevan.rma.view.base.hnstmain.contractorders.adapter;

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
import cn.taldevan.rma.global.GlobalDataCollection;
import cn.taldevan.rma.global.data.ContractTradePositionData;
import cn.taldevan.rma.global.data.DeliveryRelationData;
import cn.taldevan.rma.global.data.GoodsInfoAndQuotes;
import cn.taldevan.rma.global.data.QuoteDayData;
import cn.taldevan.rma.global.data.account.loginQeruy.GoodsInfo;
import cn.taldevan.rma.global.database.DataBase;
import cn.taldevan.rma.view.autoWidget.CustomHorizontalScrollView;
import cn.taldevan.rma.view.autoWidget.DimensKt;
import cn.taldevan.rma.view.autoWidget.utils.NumberUtils;
import cn.taldevan.rma.view.base.hnstmain.contractorders.ContractOrdersViewModel;
import cn.taldevan.rma.view.base.hnstmain.contractorders.delivery.DeliveryActivity;
import cn.taldevan.rma.view.base.hnstmain.contractorders.transfer.ContractTransferActivity;
import cn.taldevan.rma.view.base.hnstmain.contractorders.unwind.AgreementUnwindActivity;
import cn.taldevan.rma.view.base.hnstmain.contractorders.unwind.ContractUnWindActivity;
import cn.taldevan.rma.view.base.platinumtreasure.adapter.QHjRightData;

import com.blankj.utilcode.util.ActivityUtils;

import java.util.ArrayList;
import java.util.List;

public class ContractPositionContentAdapter extends RecyclerView.Adapter<ContractPositionContentAdapter.ItemViewHolder> {

    private Context context;
    private List<ContractTradePositionData> datas;
    /**
     * Receives each MotionEvent from any bound row's horizontal scroller; while null, those events
     * are dropped.
     */
    private OnContentScrollListener onContentScrollListener;
    private int index = -1;
    private int position = -1;
    /**
     * Every holder this adapter has bound, added once on its first bind and never removed here, so
     * it also keeps recycled and off-screen holders.
     */
    private List<ItemViewHolder> mViewHolderList = new ArrayList<>();
    /**
     * Pixel offset a holder's scroller jumps to at its first layout after its first bind; being
     * public, it can be set directly as well as read through getOffestX.
     */
    public int offestX = 0;
    /**
     * Overwritten by each bind whose goods id matches a delivery relation, so it holds the outcome
     * of the most recent such bind, not a per-row value.
     */
    private String type = "1";//1：交割类型为1或3，否则为2
    private ContractOrdersViewModel viewModel;

    public ContractPositionContentAdapter(Context context, ContractOrdersViewModel viewModel) {
        this.viewModel = viewModel;
        this.context = context;
    }

    public void setOnContentScrollListener(OnContentScrollListener onContentScrollListener) {
        this.onContentScrollListener = onContentScrollListener;
    }

    /**
     * Keeps the given list reference without copying and rebinds every row; a null list shows no
     * rows because getItemCount returns 0.
     */
    public void setDatas(List<ContractTradePositionData> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    /**
     * Flips the clicked row's onClick flag between 0 and 1 and sets it to 0 on all other rows. The
     * new list holds the same data objects, so the flags also change in any list the caller still
     * holds. Example: with row 2 open, clicking row 2 closes it; clicking row 4 instead opens row
     * 4 and closes row 2. An index outside the list just clears every row.
     */
    private void setOnItemClick(int what) {
        List<ContractTradePositionData> datas = new ArrayList<>();
        for (int i = 0; i < this.datas.size(); i++) {
            if (what == i) {
                ContractTradePositionData data = this.datas.get(i);
                if (data.isOnClick() == 0) {
                    data.setOnClick(1);
                } else {
                    data.setOnClick(0);
                }
                datas.add(data);
            } else {
                ContractTradePositionData data = this.datas.get(i);
                data.setOnClick(0);
                datas.add(data);
            }
        }

        setDatas(datas);
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.contract_layout_item_content, parent, false);
        // The fixed column (its 更多 icon inside) as wide as PositionUI's 250.autoSize() header over it.
        ((View) view.findViewById(R.id.tv_left_title).getParent().getParent()).getLayoutParams().width = DimensKt.autoSize(250, 900);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder itemViewHolder, int i) {
        index = i;
        ContractTradePositionData positionData = datas.get(i);
        itemViewHolder.tvLeftTitle.setText(positionData.getGoodsname());
        itemViewHolder.tv_left_bottom_title.setText(positionData.getGoodscode());

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        itemViewHolder.rvItemRight.setLayoutManager(layoutManager);
        itemViewHolder.rvItemRight.setHasFixedSize(true);
        TjmdRightScrollAdapter rightScrollAdapter = new TjmdRightScrollAdapter(context);
        List<QHjRightData> rightDatas = new ArrayList<>();
        // Synchronous lookup by numeric goods id, which supplies the decimal places for the
        // average price and the trade unit for floating profit; Integer.valueOf throws
        // NumberFormatException on a non-numeric id.
        GoodsInfo goodsInfo = DataBase.Companion.getInstance().goodsInfoDao().getGoodsInfo(Integer.valueOf(positionData.getGoodsid()));
        //行情数据
        List<GoodsInfoAndQuotes> goodsInfoAndQuotesList = GlobalDataCollection.Companion.getInstance().getGoodsInfoAndQuotesList();

        // Scans the whole quote list without breaking, so when several entries match, the last one
        // wins; null means no quote was found.
        QuoteDayData quoteDayData = null;
        for (int m = 0; m < goodsInfoAndQuotesList.size(); m++) {
            if (positionData.getMarketid().startsWith("16")) {//市场id以16开头时按商品代码匹配
                if (positionData.getGoodscode()
                        .equals(goodsInfoAndQuotesList.get(m).getOutgoodscode())) {
                    quoteDayData = goodsInfoAndQuotesList.get(m).getQuoteDayData();
                }
            } else {
                if (positionData.getRefgoodsCode()
                        .equals(goodsInfoAndQuotesList.get(m).getOutgoodscode())) {
                    quoteDayData = goodsInfoAndQuotesList.get(m).getQuoteDayData();
                }
            }
        }
        QHjRightData direction = new QHjRightData();
        // Any side code other than "0" is shown as sell.
        if (positionData.getBuyorsell().equals("0")) {
            direction.setValue("买入");
        } else {
            direction.setValue("卖出");
        }
        direction.setColorType("1");

        QHjRightData number = new QHjRightData();
        number.setValue(positionData.getCurpositionqty());
        number.setColorType("1");

        QHjRightData enablenumber = new QHjRightData();
        enablenumber.setValue(positionData.getEnableqty());
        enablenumber.setColorType("1");

        QHjRightData frozenqty = new QHjRightData();
        frozenqty.setValue(positionData.getFrozenqty());
        frozenqty.setColorType("1");

        // Only the exact string "0" shows "--"; any other value is rounded to the goods' decimal
        // places. Its color code compares it with the previous settlement price: "3" above, "2"
        // below, "1" equal.
        QHjRightData buyPriceAvg = new QHjRightData();
        if (positionData.getAverageprice().equals("0")) {
            buyPriceAvg.setValue("--");
        } else {
            buyPriceAvg.setValue(NumberUtils.roundNum(positionData.getAverageprice(), goodsInfo.getDecimalplace()));
        }
        // Every cell, including the direction and quantities built above, is added only inside
        // this block, so a position with no matching quote gets an empty strip.
        if (quoteDayData != null) {
            double result = Double.valueOf(positionData.getAverageprice()) - quoteDayData.getPresettle();
            if (result > 0) {
                buyPriceAvg.setColorType("3");
            } else if (result < 0) {
                buyPriceAvg.setColorType("2");
            } else {
                buyPriceAvg.setColorType("1");
            }

            QHjRightData redianPrice = new QHjRightData();
            // A latest price of exactly 0 shows "--"; otherwise the price is shown to two places
            // and colored by the quote's own getPrecloseColor2.
            if (quoteDayData.getPrice() == 0) {
                redianPrice.setValue("--");
                redianPrice.setColorType("1");
            } else {
                redianPrice.setValue(NumberUtils.roundNum(String.valueOf(quoteDayData.getPrice()), 2));
                redianPrice.setColorType(quoteDayData.getPrecloseColor2(quoteDayData.getPrice()));
            }

            QHjRightData takeDelivery = new QHjRightData();
            takeDelivery.setValue(NumberUtils.roundNum(positionData.getCurholderamount(), 2));
            takeDelivery.setColorType("1");

            QHjRightData marketValue = new QHjRightData();//市值
            // Computed only for trade property "2": quantity times the position's agreeunit times
            // the latest price, to two places. For example, 10 × 5 × 3.2 = 160.00. Other
            // properties, and a zero price, show "--".
            if (positionData.getTradeproperty().equals("2")) {
                if (quoteDayData.getPrice() == 0) {
                    marketValue.setValue("--");
                } else {
                    marketValue.setValue(NumberUtils.roundNum(Double.valueOf(positionData.getCurpositionqty()) * Double.valueOf(positionData.getAgreeunit()) * quoteDayData.getPrice(), 2));
                }
            } else {
                marketValue.setValue("--");
            }
            marketValue.setColorType("1");

            //浮动盈亏=（当前最新价格-均价）*持仓数量*交易单位
            String floatingProfit = "--";
            // Stays "--" unless both latest and average price are non-zero. Trace: a buy with
            // average 100, latest 103, quantity 2 and unit 10 gives (103 − 100) × 2 × 10 = 60.00,
            // and the same sell position gives −60.00. Unlike market value, the unit here comes
            // from the goods record.
            double avgPrice = Double.parseDouble(positionData.getAverageprice());
            double curPrice = quoteDayData.getPrice();
            double calculateFloatingProfit = curPrice - avgPrice;
            if (quoteDayData.getPrice() != 0 && avgPrice != 0) {
                if (positionData.getBuyorsell().equals("1")) {//卖出
                    //(最新价-均价)*-1*持仓*交易单位
                    floatingProfit = NumberUtils.roundNum(-1 * (calculateFloatingProfit * Double.parseDouble(positionData.getCurpositionqty()) * goodsInfo.getAgreeunit()), 2);
                } else {//买入
                    //（最新价-均价）*持仓*交易单位
                    double positionqty = calculateFloatingProfit * Double.parseDouble(positionData.getCurpositionqty());
                    floatingProfit = NumberUtils.roundNum(positionqty * goodsInfo.getAgreeunit(), 2);
                }
            }
            QHjRightData suspenseProfit = new QHjRightData();
            suspenseProfit.setValue(floatingProfit);
            //最新价与昨结算价的差值，决定颜色
            double difference = quoteDayData.getPrice() - quoteDayData.getPresettle();
            // The difference goes through doubleDistortion and is rounded to two places before the
            // sign test. The color therefore follows the rounded price move, not the sign of the
            // floating profit.
            String increase = NumberUtils.doubleDistortion(String.valueOf(difference));
            increase = NumberUtils.roundNum(increase, 2);
            if (Double.valueOf(increase) > 0) {
                suspenseProfit.setColorType("3");
            } else if (Double.valueOf(increase) < 0) {
                suspenseProfit.setColorType("2");
            } else {
                suspenseProfit.setColorType("1");
            }


            //右边
            rightDatas.add(direction);
            rightDatas.add(number);
            rightDatas.add(enablenumber);
            rightDatas.add(frozenqty);
            rightDatas.add(buyPriceAvg);
            rightDatas.add(redianPrice);
            rightDatas.add(takeDelivery);
            rightDatas.add(marketValue);
            rightDatas.add(suspenseProfit);
        }
        // A new strip adapter is built on every bind. It gets either no cells or nine in this
        // order: direction, current, available and frozen quantity, average price, latest price,
        // holding amount, market value and floating profit.
        rightScrollAdapter.setDatas(rightDatas);
        itemViewHolder.rvItemRight.setAdapter(rightScrollAdapter);

        // Holders are rebound many times as they recycle; this flag limits the cache add and the
        // initial-scroll listener to once per holder.
        boolean firstBind = !mViewHolderList.contains(itemViewHolder);
        if (firstBind)
            mViewHolderList.add(itemViewHolder);
        itemViewHolder.allView.setVisibility(View.GONE);
        if (datas.get(i).isOnClick() == 1) {
            itemViewHolder.roots_view.setBackgroundColor(context.getResources().getColor(R.color.rma_list_select_color));
            itemViewHolder.allView.setVisibility(View.VISIBLE);
        } else {
            itemViewHolder.roots_view.setBackgroundColor(context.getResources().getColor(R.color.white));
            itemViewHolder.allView.setVisibility(View.GONE);
        }

        // Captures position i at bind time; a click runs setOnItemClick, which rebinds rows and so
        // refreshes each row's captured index.
        itemViewHolder.all_click_View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setOnItemClick(i);
            }
        });

        // Like the termination and delivery buttons below, this passes the bound position as the
        // "data" extra.
        itemViewHolder.warehouse_register.setOnClickListener(v -> {
            Intent intent = new Intent();
            intent.putExtra("data", positionData);
            intent.setClass(context, ContractTransferActivity.class);
            ActivityUtils.startActivity(intent);
        });
        //交收关联数据
        List<DeliveryRelationData> deliveryRelationDataArrayList = GlobalDataCollection.Companion.getInstance().getDeliveryRelationDataArrayList();
        //查找交收关联
        DeliveryRelationData deliveryRelationData = null;
        // The last relation matching the goods id wins, both for deliveryRelationData and for
        // type.
        for (int j = 0; j < deliveryRelationDataArrayList.size(); j++) {
            if (positionData.getGoodsid()
                    .equals(deliveryRelationDataArrayList.get(j)
                            .getGoodsid())) {
                deliveryRelationData = deliveryRelationDataArrayList.get(j);
                if (deliveryRelationDataArrayList.get(j)
                        .getDeliverytype()
                        .equals("1")
                        || deliveryRelationDataArrayList.get(j)
                        .getDeliverytype()
                        .equals("3")) {
                    type = "1";
                } else {
                    type = "2";
                }
            }
        }
        // Visibility is decided in two passes. With available quantity above 0, the delivery
        // button shows only when a relation was found; at 0 or below, both the delivery and
        // warehouse buttons are hidden. The trade-mode pass below sets warehouse_register again,
        // so a position with 0 available in a mode other than "46" still ends with it visible.
        if (Double.parseDouble(positionData.getEnableqty()) > 0) {
            if (deliveryRelationData == null) {//无交收关联，不显示
                itemViewHolder.fanacel_register.setVisibility(View.GONE);
            } else {
                //显示
                itemViewHolder.fanacel_register.setVisibility(View.VISIBLE);
            }
        } else {
            itemViewHolder.fanacel_register.setVisibility(View.GONE);
            itemViewHolder.warehouse_register.setVisibility(View.GONE);
        }
        // Mode "46" with a positive current quantity hides warehouse registration and always shows
        // agreement termination. Every other case hides both termination buttons and shows
        // warehouse registration.
        if (positionData.getTrademode().equals("46")) {
            if (Double.parseDouble(positionData.getCurpositionqty()) > 0) {
                //用户类型为5时才显示合同解约
                if (GlobalDataCollection.Companion.getInstance()
                        .getLoginQueryData()
                        .getUserInfo()
                        .getUsertype() == 5) {
                    itemViewHolder.to_unwind.setVisibility(View.VISIBLE);
                } else {
                    itemViewHolder.to_unwind.setVisibility(View.GONE);
                }
                itemViewHolder.agreement_to_unwind.setVisibility(View.VISIBLE);
                itemViewHolder.warehouse_register.setVisibility(View.GONE);
            } else {//为0，显示入库申请
                itemViewHolder.to_unwind.setVisibility(View.GONE);
                itemViewHolder.agreement_to_unwind.setVisibility(View.GONE);
                itemViewHolder.warehouse_register.setVisibility(View.VISIBLE);
            }
        } else {//其他交易模式，显示入库申请
            itemViewHolder.to_unwind.setVisibility(View.GONE);
            itemViewHolder.agreement_to_unwind.setVisibility(View.GONE);
            itemViewHolder.warehouse_register.setVisibility(View.VISIBLE);
        }

        itemViewHolder.to_unwind.setOnClickListener(v -> {//合同解约
            Intent intent = new Intent();
            intent.putExtra("data", positionData);
            intent.setClass(context, ContractUnWindActivity.class);
            ActivityUtils.startActivity(intent);
        });
        itemViewHolder.agreement_to_unwind.setOnClickListener(v -> {//协议解除
            Intent intent = new Intent();
            intent.putExtra("data", positionData);
            intent.setClass(context, AgreementUnwindActivity.class);
            ActivityUtils.startActivity(intent);
        });
        // Rescans the relation list read at bind time, and the last match decides the "type"
        // extra. With no match no "type" extra is set, but bind shows this button only when a
        // match exists.
        itemViewHolder.fanacel_register.setOnClickListener(v -> {//交收申请
            Intent intent = new Intent();
            GlobalDataCollection.Companion.getInstance().getDeliveryRelationDataArrayList();
            for (int j = 0; j < deliveryRelationDataArrayList.size(); j++) {
                if (positionData.getGoodsid().equals(deliveryRelationDataArrayList.get(j).getGoodsid())) {
                    DeliveryRelationData deliveryRelationData1 = deliveryRelationDataArrayList.get(j);
                    if (deliveryRelationDataArrayList.get(j).getDeliverytype().equals("1")
                            || deliveryRelationDataArrayList.get(j).getDeliverytype().equals("3")) {
                        intent.putExtra("type", "1");
                    } else {
                        intent.putExtra("type", "2");
                    }
                }
            }
            intent.putExtra("data", positionData);
            intent.setClass(context, DeliveryActivity.class);
            ActivityUtils.startActivity(intent);
        });

        // The listener field is read when each event arrives, so a listener set after binding
        // still receives events.
        itemViewHolder.horItemScrollview.setEventListener(new CustomHorizontalScrollView.EventListener() {
            @Override
            public void onEvent(MotionEvent ev) {
                if (onContentScrollListener != null)
                    onContentScrollListener.onScroll(ev);
            }
        });

        if (firstBind) {
            // On first bind only: at the first global layout the scroller jumps to offestX, the
            // holder is marked finished and the listener removes itself. A later rebind of the
            // same holder leaves its scroll position untouched here.
            itemViewHolder.horItemScrollview.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (!itemViewHolder.isLayoutFinish()) {
                        itemViewHolder.horItemScrollview.scrollTo(offestX, 0);
                        itemViewHolder.setLayoutFinish(true);
                    }
                    itemViewHolder.horItemScrollview.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Before setDatas, or after it is given null, the list shows zero rows.
        return datas == null ? 0 : datas.size();
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView agreement_to_unwind;
        TextView fanacel_register;
        TextView warehouse_register;
        TextView details;
        ImageView load_more;
        TextView tvLeftTitle;
        TextView to_unwind;
        RecyclerView rvItemRight;
        public CustomHorizontalScrollView horItemScrollview;
        LinearLayout allView;
        TextView tv_left_bottom_title;
        LinearLayout all_click_View;
        TextView invoice_register;
        LinearLayout roots_view;
        /**
         * Set once the first-layout scroll to offestX has been applied; nothing in this adapter
         * clears it.
         */
        private boolean isLayoutFinish;

        public boolean isLayoutFinish() {
            return isLayoutFinish;
        }

        public void setLayoutFinish(boolean layoutFinish) {
            this.isLayoutFinish = layoutFinish;
        }

        public ItemViewHolder(View itemView) {
            super(itemView);
            agreement_to_unwind = itemView.findViewById(R.id.agreement_to_unwind);
            fanacel_register = itemView.findViewById(R.id.fanacel_register);
            warehouse_register = itemView.findViewById(R.id.warehouse_register);
            details = itemView.findViewById(R.id.details);
            load_more = itemView.findViewById(R.id.load_more);
            tvLeftTitle = itemView.findViewById(R.id.tv_left_title);
            to_unwind = itemView.findViewById(R.id.to_unwind);
            rvItemRight = itemView.findViewById(R.id.rv_item_right);
            horItemScrollview = itemView.findViewById(R.id.hor_item_scrollview);
            allView = itemView.findViewById(R.id.all_view);
            tv_left_bottom_title = itemView.findViewById(R.id.tv_left_bottom_title);
            all_click_View = itemView.findViewById(R.id.all_click_View);
            invoice_register = itemView.findViewById(R.id.invoice_register);
            roots_view = itemView.findViewById(R.id.roots_view);
        }
    }

    /**
     * Returns the live list, not a copy, holding every holder bound so far.
     */
    public List<ItemViewHolder> getViewHolderCacheList() {
        return mViewHolderList;
    }

    public int getOffestX() {
        return offestX;
    }

    public interface OnContentScrollListener {
        void onScroll(MotionEvent ev);
    }
}
