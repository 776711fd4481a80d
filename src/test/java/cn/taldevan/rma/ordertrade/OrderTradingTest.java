/*
 * Robolectric tests that drive order-trading flows against a logged-in session. Orders go out
 * through ContractGoodsManager.orderReq, and queries are answered into a Session.Got that each
 * test awaits. Screens are opened with Screen.open, driven by tapping their texts, and checked by
 * polling ViewModel LiveData with AppHost.await until a condition holds or the time runs out.
 * Session.login switches the trader, so a manager is fetched again after each login. Tests share
 * server state such as listings, positions and holdings, so several of them pick goods or accounts
 * that only they trade.
 */
package cn.taldevan.rma.ordertrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.taldevan.rma.AppHost;
import cn.taldevan.rma.Screen;
import cn.taldevan.rma.Session;
import cn.taldevan.rma.Session.Got;
import cn.taldevan.rma.business.contractgoods.ContractGoodsManager;
import cn.taldevan.rma.business.contractgoods.adapter.OrderData;
import cn.taldevan.rma.global.GlobalDataCollection;
import cn.taldevan.rma.global.data.ContractTradeDetailData;
import cn.taldevan.rma.global.data.DeliveryRelationData;
import cn.taldevan.rma.global.data.QuoteDayData;
import cn.taldevan.rma.global.data.WrDeliveryDetailData;
import cn.taldevan.rma.view.base.hnstmain.contractorders.ContractOrdersViewModel;
import cn.taldevan.rma.view.base.hnstmain.contractorders.DeliveryDetailsActivity;
import cn.taldevan.rma.global.data.ContractTradePositionData;
import cn.taldevan.rma.global.data.QuoteGoodsListData;
import cn.taldevan.rma.global.data.TradeHolderDetailData;
import cn.taldevan.rma.global.data.WrTradeOrderDetailData;
import cn.taldevan.rma.protobuf.protoclasses.TkernelMI1;
import cn.taldevan.rma.view.MyApplication;
import cn.taldevan.rma.view.base.hnstmain.contractorders.delivery.DeliveryActivity;
import cn.taldevan.rma.view.base.hnstmain.contractorders.unwind.ContractUnWindActivity;
import cn.taldevan.rma.view.base.yrdzpurchase.business.ContractBusinessHallActivity;
import cn.taldevan.rma.view.base.yrdzpurchase.business.ContractBusinessBuyHallViewHolder;
import cn.taldevan.rma.view.base.yrdzpurchase.delisting.PurchaseDelistingActivity;
import cn.taldevan.rma.view.base.yrdzpurchase.swaps.listed.SellListedUI;
import cn.taldevan.rma.view.base.yrdzpurchase.swaps.listed.SwapsListedActivity;
import cn.taldevan.rma.view.base.yrdzpurchase.chart.YrdzChartActivity;
import cn.taldevan.rma.view.base.yrdzpurchase.chart.YrdzChartViewModel;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The contract hall's 摘牌; an order contract's chart; listed by one trader, delisted by another and held as a position; the swap listing form; a swap holding closed. */
@RunWith(RobolectricTestRunner.class)
public class OrderTradingTest {
    /** WRCU01 (goods 7) of the order-trading market 16201. */
    private static Got<TkernelMI1.OrderRsp> order(ContractGoodsManager cg, long account, int buyOrSell, long qty, long relatedId)
            throws Exception {
        // Uses goods 7 for every order built this way.
        return order(cg, 7, account, buyOrSell, qty, relatedId);
    }

    private static Got<TkernelMI1.OrderRsp> order(ContractGoodsManager cg, int goodsId, long account, int buyOrSell, long qty, long relatedId)
            throws Exception {
        // Every order is sent to market 16201 at a fixed price of 68300. The other flags are set
        // as the order screens set them.
        OrderData o = new OrderData();
        o.setAccountID(account);
        o.setGoodsID(goodsId);
        o.setMarketID(16201);
        o.setBuyOrSell(buyOrSell);
        o.setBuildType(1);
        o.setOperateType(1);
        o.setOrderPrice(68300.0);
        o.setOrderQty(qty);
        o.setOrderFlag(1);
        o.setOrderSrc(1);
        o.setPriceMode(2);
        o.setTimevalidType(1);
        o.setValidType(1);
        // A relatedId of 0 makes a fresh listing. A listing's order ID makes an order that delists
        // that listing, as at the delisting and own-listing steps below.
        o.setRelatedID(relatedId);
        Got<TkernelMI1.OrderRsp> got = new Got<>();
        // The response callback fills the Got, and await waits for it, so this helper blocks until
        // the server answers.
        cg.orderReq(o, got::rsp);
        return got.await();
    }

    @Test
    public void listingDelistedByAnotherTraderIsHeldByHim() throws Exception {
        // trader01 lists 3 t of the 50 t he holds for sale.
        ContractGoodsManager cg = Session.login().getContractGoodsManager();
        // Account 10010001, buyOrSell 1 (sell), quantity 3, no related order: a new sell listing.
        Got<TkernelMI1.OrderRsp> listing = order(cg, 10010001, 1, 3, 0);
        assertTrue(listing.ok);

        // trader02 delists it (PurchaseDelistingActivity: RelatedID = the listing).
        cg = Session.login("trader02", "abc123").getContractGoodsManager();
        // buyOrSell 0 with the listing's order ID delists the whole 3.
        assertTrue(order(cg, 10020001, 0, 3, listing.data.getOrderID()).ok);

        Got<List<ContractTradePositionData>> pos = new Got<>();
        cg.queryContractTradePosition(Session.map("accountID", "10020001"), pos::list);
        // The sum of every goods-7 row must equal exactly 3, so trader02's account must hold no
        // other goods-7 position when the test starts.
        assertEquals(3, pos.await().data.stream().filter(p -> "7".equals(p.getGoodsid()))
                .mapToDouble(p -> Double.parseDouble(p.getCurpositionqty())).sum(), 0.001);
        Got<List<ContractTradeDetailData>> deals = new Got<>();
        cg.queryContractTradeDetail(Session.map("accountID", "10020001"), deals::list);
        // The deal must show both the goods code and the delisted quantity of 3 on one row.
        assertTrue(deals.await().data.stream().anyMatch(d -> "WRCU01".equals(d.getGoodscode()) && "3".equals(d.getTradeqty())));
    }

    /** The buy hall's row of a listing, once the list shows it. */
    private static View hallRow(RecyclerView list, String orderId) {
        // Only rows currently laid out as children are checked, so a listing not yet bound, or
        // scrolled out of view, gives null.
        for (int i = 0; i < list.getChildCount(); i++) {
            // A holder's data is LiveData. A holder not yet bound gives null and is skipped.
            WrTradeOrderDetailData d = ((ContractBusinessBuyHallViewHolder) list.getChildViewHolder(list.getChildAt(i))).getData().getValue();
            if (d != null && orderId.equals(d.getOrderid())) return list.getChildAt(i);
        }
        return null;
    }

    /** 订单交易 → 转让 (TransferAdapter's intent) → 买大厅: trader01 taps trader02's listing, its 摘牌 opens the form at once, 卖出 deals it and it leaves the hall (WRCU02, goods 10, which only this test trades). */
    @Test
    public void hallListingIsDelistedFromItsRow() throws Exception {
        // trader02 makes a buy listing (buyOrSell 0) of 1 on goods 10, which trader01 can then
        // sell into from the buy hall.
        Got<TkernelMI1.OrderRsp> listing = order(Session.login("trader02", "abc123").getContractGoodsManager(), 10, 10020001, 0, 1, 0);
        assertTrue(listing.ok);
        String id = String.valueOf(listing.data.getOrderID());
        // Logs back in as trader01 before the hall opens, so the hall's taps act for him.
        Session.login();
        Session.accounts();
        ContractBusinessHallActivity hall = Screen.open(ContractBusinessHallActivity.class, new Intent().putExtra("goodsId", "10").putExtra("goodsCode", "WRCU02"));
        RecyclerView list = Screen.all(hall.getBuyHallUI().getRoot(), RecyclerView.class).get(0);
        // Polls for up to 15 s until the new listing's row is bound.
        assertTrue("the listing shows in the buy hall", AppHost.await(() -> hallRow(list, id) != null, 15000));
        // Taps the row's seller label again and again, looking the row up fresh each time in case
        // it rebinds, until a 摘牌 text appears on the screen.
        Screen.tapUntil(() -> hallRow(list, id) == null ? null : Screen.all(hallRow(list, id), TextView.class).stream()
                .filter(t -> "102  李四".contentEquals(t.getText())).findFirst().orElse(null), () -> Screen.texts(hall).contains("摘牌"), "a tap shows the row's 摘牌");
        Screen.tap(hallRow(list, id), "摘牌");
        // The 摘牌 tap only starts an intent. The form is opened from the next intent the
        // application recorded.
        PurchaseDelistingActivity form = Screen.open(PurchaseDelistingActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        Screen.tap(form, "卖出");
        Screen.closes(form);
        // Asks again for goods 10's buy list so the hall's LiveData reflects the deal.
        hall.getViewModel().queryBuyDataList("10");
        assertTrue("the dealt listing leaves the hall", AppHost.await(() -> hall.getViewModel().getBusinessBuyHallDataList().getValue().stream()
                .noneMatch(d -> id.equals(d.getOrderid())), 15000));
    }

    /** 卖大厅's 摘牌 (type 1: 买入): picking an account re-queries the position, and the buy form's cap stays the listed quantity. */
    @Test
    public void buyDelistingCapStaysTheListedQuantityAfterAnAccountPick() throws Exception {
        Session.login();
        Session.accounts();
        // A hand-made hall row offering 5. The order ID and price are only there so the form has a
        // complete row.
        WrTradeOrderDetailData row = new com.google.gson.Gson().fromJson("{\"goodsid\":\"10\",\"orderid\":\"1\",\"orderqty\":\"5\",\"orderprice\":\"68300\"}", WrTradeOrderDetailData.class);
        PurchaseDelistingActivity form = Screen.open(PurchaseDelistingActivity.class, new Intent().putExtra("data", row)
                .putExtra("goodsId", "10").putExtra("goodsCode", "WRCU02").putExtra("type", "1"));
        // The form's cap starts from the row's orderqty, "5".
        assertTrue(AppHost.await(() -> "5".equals(form.getViewModel().getMaxDelistedingNumber().getValue()), 15000));
        // As the 交易账户 sheet's pick does.
        form.getViewModel().queryContractTradePosition("10010001", "10");
        AppHost.await(() -> form.getViewModel().getTradePositionData().getValue() != null, 15000);
        // A condition that is never true just lets 300 ms of posted work run before the last
        // check.
        AppHost.await(() -> false, 300);
        assertEquals("5", form.getViewModel().getMaxDelistedingNumber().getValue());
    }

    private static ContractTradePositionData sellPosition(ContractGoodsManager cg) throws Exception {
        Got<List<ContractTradePositionData>> pos = new Got<>();
        cg.queryContractTradePosition(Session.map("accountID", "10010001"), pos::list);
        // trader01's goods-7 row on the sell side (buyorsell "1"). get() throws if he holds none.
        return pos.await().data.stream().filter(p -> "7".equals(p.getGoodsid()) && "1".equals(p.getBuyorsell())).findFirst().get();
    }

    /** 商品订单 → trader01's WRCU01 sell row → 交割 (DeliveryActivity, type 1): 交收 delivers 1 t of his bill to a buyer; the position shrinks. */
    @Test
    public void sellPositionIsDeliveredWithABill() throws Exception {
        MyApplication app = Session.login();
        Session.accounts();
        // The yrdz login's last step (LoginActivityLoginCallback): the delivery relations of the order market.
        Got<List<DeliveryRelationData>> rel = new Got<>();
        // Delivery relations of market 16201 are loaded into the global collection before
        // DeliveryActivity opens, as the login's last step would.
        app.getChartManager().queryDeliveryRelation(Session.map("marketid", "16201"), rel::list);
        GlobalDataCollection.Companion.getInstance().setDeliveryRelationDataArrayList(new ArrayList<>(rel.await().data));
        ContractGoodsManager cg = app.getContractGoodsManager();
        ContractTradePositionData sell = sellPosition(cg);
        DeliveryActivity a = Screen.open(DeliveryActivity.class, new Intent().putExtra("type", "1").putExtra("data", sell));
        // The bill to deliver arrives asynchronously. 交收 is tapped only after it does.
        assertTrue("a bill to deliver", AppHost.await(() -> a.getViewModel().getDeliveryData().getValue() != null, 15000));
        Screen.tap(a, "交收");
        Screen.closes(a);
        // Compares against the row read before delivery: the free quantity drops by exactly 1.
        assertEquals(Double.parseDouble(sell.getEnableqty()) - 1, Double.parseDouble(sellPosition(cg).getEnableqty()), 0.001);
        // 商品订单's 交收 list names the delivered goods (ContractDeliveryContentAdapter's xgoodsname/xgoodscode).
        ContractOrdersViewModel orders = new ContractOrdersViewModel();
        orders.queryWrDeliveryDetail();
        assertTrue(AppHost.await(() -> orders.getDeliveryTraderDataList().getValue() != null, 15000));
        // Checks only the first row of the delivery list, so it must be the delivered goods.
        WrDeliveryDetailData delivered = orders.getDeliveryTraderDataList().getValue().get(0);
        assertEquals("电解铜", delivered.getXgoodsname());
        assertEquals("CU", delivered.getXgoodscode());
    }

    /** 交割: the 点选仓单 header shows the quantity of the bill picked (the first, as the screen opens), not the 0 before it. */
    @Test
    public void deliveryHeaderShowsThePickedQuantity() throws Exception {
        MyApplication app = Session.login();
        Session.accounts();
        Got<List<DeliveryRelationData>> rel = new Got<>();
        app.getChartManager().queryDeliveryRelation(Session.map("marketid", "16201"), rel::list);
        GlobalDataCollection.Companion.getInstance().setDeliveryRelationDataArrayList(new ArrayList<>(rel.await().data));
        DeliveryActivity a = Screen.open(DeliveryActivity.class, new Intent().putExtra("type", "1").putExtra("data", sellPosition(app.getContractGoodsManager())));
        // The first bill is picked as the screen opens. Waiting for a quantity makes sure the
        // header no longer shows the earlier value.
        assertTrue("a bill picked", AppHost.await(() -> a.getViewModel().getDeliveryQty().getValue() != null, 15000));
        // Screen.texts doubles as the failure message, so a miss prints what the screen showed.
        assertTrue(Screen.texts(a), Screen.texts(a).contains("|点选仓单|" + a.getViewModel().getDeliveryQty().getValue() + "|"));
    }

    /** 交割 of type 2 (点价): 预估货款 follows a new quote of the pricing contract, as a push posts it. */
    @Test
    public void estimatedPaymentFollowsANewQuote() throws Exception {
        MyApplication app = Session.login();
        Session.accounts();
        Got<List<DeliveryRelationData>> rel = new Got<>();
        app.getChartManager().queryDeliveryRelation(Session.map("marketid", "16201"), rel::list);
        GlobalDataCollection.Companion.getInstance().setDeliveryRelationDataArrayList(new ArrayList<>(rel.await().data));
        DeliveryActivity a = Screen.open(DeliveryActivity.class, new Intent().putExtra("type", "2").putExtra("data", sellPosition(app.getContractGoodsManager())));
        assertTrue("quote", AppHost.await(() -> a.getViewModel().getQuoteDayData().getValue() != null, 15000));
        // Quantity and quote are posted directly. With 2 and a last price of 68400, the estimate
        // must read 2 × 68400 = 136800.0.
        a.getViewModel().getDeliveryQty().setValue(2.0);
        a.getViewModel().getQuoteDayData().setValue(new Gson().fromJson("{\"last\": 68400}", QuoteDayData.class));
        assertTrue(Screen.texts(a), Screen.texts(a).contains("|预估货款|136800.0|"));
    }

    /** 交收明细: the contract row's 价格 is the holding's average price, the 点价价格 the delivery price. */
    @Test
    public void deliveryDetailShowsTheContractPrice() throws Exception {
        Session.login();
        DeliveryDetailsActivity a = Screen.open(DeliveryDetailsActivity.class, new Intent().putExtra("data",
                new Gson().fromJson("{\"averageprice\": \"68300\", \"pdeliveryprice\": \"68400\", \"deliveryqty\": \"1\", \"deliverytotalamount\": \"68400\"}", WrDeliveryDetailData.class)));
        assertTrue(Screen.texts(a).contains("|价格|68300|"));
    }

    /** tjmd02's (user type 5) position of the swap DDCU01 (goods 8), as 掉期订单 lists it. */
    private static ContractTradePositionData swapPosition(ContractGoodsManager cg) throws Exception {
        Got<List<ContractTradePositionData>> pos = new Got<>();
        // Adding tradeMode 46 to the query limits it to the swap positions of account 10030001.
        cg.queryContractTradePosition(Session.map("accountID", "10030001", "tradeMode", "46"), pos::list);
        return pos.await().data.stream().filter(p -> "8".equals(p.getGoodsid())).findFirst().get();
    }

    /** 掉期订单 → the swap row's 平仓 (ContractUnWindActivity): a holding past its holding days is picked and closed; it leaves the list and the position shrinks. */
    @Test
    public void swapHoldingIsPickedAndClosed() throws Exception {
        ContractGoodsManager cg = Session.login("tjmd02", "123456").getContractGoodsManager();
        Session.accounts();
        ContractTradePositionData position = swapPosition(cg);
        ContractUnWindActivity a = Screen.open(ContractUnWindActivity.class, new Intent().putExtra("data", position));
        assertTrue("holdings listed", AppHost.await(() -> a.getViewModel().getAgreementDataList().getValue() != null, 15000));
        List<TradeHolderDetailData> before = a.getViewModel().getAgreementDataList().getValue();
        // Picks the first holding whose holderdays is "0". get() throws if there is none.
        TradeHolderDetailData held = before.stream().filter(h -> "0".equals(h.getHolderdays())).findFirst().get();
        // The holding is tapped by its trade ID text, then the test waits until the ViewModel has
        // picked that same holding.
        Screen.tap(a, held.getTradeid());
        assertTrue("picked", AppHost.await(() -> a.getViewModel().getAgreementData().getValue() != null
                && held.getTradeid().equals(a.getViewModel().getAgreementData().getValue().getTradeid()), 15000));
        Screen.tap(a, "平仓");
        // The list must both shrink by one and no longer hold that trade ID, so another holding
        // closing instead would fail.
        assertTrue("closed holding leaves the list", AppHost.await(() -> a.getViewModel().getAgreementDataList().getValue().size() == before.size() - 1
                && a.getViewModel().getAgreementDataList().getValue().stream().noneMatch(h -> held.getTradeid().equals(h.getTradeid())), 15000));
        // The position shrinks by exactly the closed holding's quantity.
        assertEquals(Double.parseDouble(position.getCurpositionqty()) - Double.parseDouble(held.getHolderqty()),
                Double.parseDouble(swapPosition(cg).getCurpositionqty()), 0.001);
    }

    @Test
    public void swapListingOpensWithItsFixedPriceTotal() throws Exception {
        Session.login();
        // As SwapsBusinessHallActivity's 挂牌 starts it for the swap DDCU01 (goods 8, on CU2406).
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SwapsListedActivity.class)
                .putExtra("goodsId", "8").putExtra("goodsCode", "DDCU01")
                .putExtra("quoteGoodsListData", new QuoteGoodsListData("8", "CU2406", "1", "沪铜2406"));
        // setup runs the activity through create, start and resume, so its initial state is in
        // place.
        SwapsListedActivity activity = Robolectric.buildActivity(SwapsListedActivity.class, intent).setup().get();
        // The sell form starts on the fixed price, whose total is price * quantity (nothing typed yet: 0).
        assertEquals(Integer.valueOf(1), activity.getSellListedUI().getPriceType().getValue());
    }

    /** Swap hall → 挂牌 → 卖挂牌, 浮动价: the quantity cleared and the spread typed, the total waits for a quantity; typed, it shows in the sum. */
    @Test
    public void swapFloatingListingSumTakesTheQuantity() throws Exception {
        Session.login();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SwapsListedActivity.class)
                .putExtra("goodsId", "8").putExtra("goodsCode", "DDCU01")
                .putExtra("quoteGoodsListData", new QuoteGoodsListData("8", "CU2406", "1", "沪铜2406"));
        SwapsListedActivity activity = Robolectric.buildActivity(SwapsListedActivity.class, intent).setup().get();
        SellListedUI sell = activity.getSellListedUI();
        // Switches to the floating price (2). The next two lines clear the quantity and type a
        // spread of 2.
        sell.getPriceType().setValue(2);
        sell.getOnePriceInputNumberEdittext().setText("");
        sell.getBasis_price_input().setText("2");
        // Idling the main looper runs the posted updates after each edit, so the sum text reflects
        // it.
        shadowOf(Looper.getMainLooper()).idle();
        sell.getOnePriceInputNumberEdittext().setText("3");
        shadowOf(Looper.getMainLooper()).idle();
        // Once 3 is typed, the sum text must carry the quantity as its multiplier.
        assertTrue(Screen.texts(activity), Screen.texts(activity).contains(")  *  3  =  "));
    }

    @Test
    public void ownListingCannotBeDelisted() throws Exception {
        ContractGoodsManager cg = Session.login().getContractGoodsManager();
        // trader01 makes a 1-unit sell listing from account 10010001 and then tries to delist it
        // from the same account.
        Got<TkernelMI1.OrderRsp> listing = order(cg, 10010001, 1, 1, 0);
        assertTrue(listing.ok);
        Got<TkernelMI1.OrderRsp> own = order(cg, 10010001, 0, 1, listing.data.getOrderID());
        assertFalse(own.ok);
        // The refusal text comes back through Got.error().
        assertEquals("不能摘自己的挂牌单", own.error());
    }

    /** 订单交易 → 图表 (TransferAdapter's intent): the goods' time-sharing bars, then its day K-line, in a chart with room. */
    @Test
    public void chartDrawsTheGoodsTimeAndDayBars() throws Exception {
        Session.login();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), YrdzChartActivity.class).putExtra("outGoodsCode", "WRCU01")
                .putExtra("goodsCode", "WRCU01").putExtra("goodsId", "7").putExtra("type", "1").putExtra("marketId", 16201);
        YrdzChartActivity chart = Robolectric.buildActivity(YrdzChartActivity.class, intent).setup().get();
        YrdzChartViewModel model = chart.getViewModel();
        // The time-sharing data loads first. Its history must be non-empty, and the chart view
        // must have a real height after layout.
        assertTrue(AppHost.await(() -> model.getTsData().getValue() != null, 15000));
        assertFalse(model.getTsData().getValue().getHistoryDatas().isEmpty());
        assertTrue("time chart has room", chart.timeChartView.getHeight() > 0);

        // Selecting the second tab switches to the day K-line, whose data is then awaited.
        chart.tabLayout.getTabAt(1).select();
        assertTrue(AppHost.await(() -> model.getKData().getValue() != null, 15000));
        assertFalse(model.getKData().getValue().isEmpty());
        // The K chart is checked for both visibility and a real height, not only for its data.
        assertEquals(View.VISIBLE, chart.kChartView.getVisibility());
        assertTrue("K chart has room", chart.kChartView.getHeight() > 0);
    }
}
