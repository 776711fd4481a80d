package cn.taldevan.rma.warehousereceipt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import cn.taldevan.rma.AppHost;
import cn.taldevan.rma.Screen;
import cn.taldevan.rma.Session;
import cn.taldevan.rma.Session.Got;
import cn.taldevan.rma.business.warehouse.WarehouseManager;
import cn.taldevan.rma.global.data.OrderQuoteMyqData;
import cn.taldevan.rma.global.data.WrOrderDetailData;
import cn.taldevan.rma.global.data.WrUserFriendData;
import cn.taldevan.rma.global.GlobalDataCollection;
import cn.taldevan.rma.view.MainViewModel;
import cn.taldevan.rma.view.MyApplication;
import cn.taldevan.rma.view.base.hnstmain.performancetemplate.SelectPerformanceTemplateActivity;
import cn.taldevan.rma.global.data.QuoteGoodsListData;
import cn.taldevan.rma.view.base.warehousereceipt.WarehouseReceiptViewModel;
import cn.taldevan.rma.view.base.warehousereceipt.dialog.ListedData;
import mtp.polymer.com.autowidget.dialog.SelectData;
import cn.taldevan.rma.view.base.yrdzpurchase.swaps.listed.BuyListedUI;
import cn.taldevan.rma.view.base.yrdzpurchase.swaps.listed.SwapsListedActivity;
import cn.taldevan.rma.view.base.yrdzpurchase.swaps.listed.SwapsListedViewModel;
import cn.taldevan.rma.view.base.warehousereceipt.tradecircle.TradeCircleListedSellUI;
import cn.taldevan.rma.view.base.warehousereceipt.tradecircle.TradeCircleListedingActivity;

import com.google.gson.Gson;

import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import standin.Server;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Warehouse-receipt listing forms: trade-circle sell and buy listings, swap listings and the float listing dialog. */
@RunWith(RobolectricTestRunner.class)
public class ListingFormsTest {

    /**
     * Trade circle (贸易圈 → 挂牌 → 卖挂牌): the 现货仓单 row opens the sheet of the user's bills (SpotDetailClick),
     * the picked bill fills the row, and 卖出 lists it.
     */
    @Test
    public void tradeCircleSellListingPicksItsBill() throws Exception {
        TradeCircleListedingActivity form = circleSellForm();
        TradeCircleListedSellUI sell = form.getSellUI();
        sell.getNo_friend().setChecked(true);
        AppHost.await(() -> false, 200);
        Screen.tap(form, "卖出");
        Screen.closes(form);

        WarehouseManager wm = MyApplication.Companion.getInstance().getWarehouseManager();
        WrOrderDetailData o = newestListing(wm);
        assertEquals("2", o.getOrderqty());
        Got<Object> undo = new Got<>();
        wm.requeryWRListingCancelOrder(17201, Integer.parseInt(o.getGoodsid()), 10010001L, Long.parseLong(o.getWrtradeorderid()), 3, 1, 0L, undo::ok);
        assertTrue(undo.await().ok);
    }

    /** trader01's newest open listing of bill 1. */
    private static WrOrderDetailData newestListing(WarehouseManager wm) throws Exception {
        Got<List<WrOrderDetailData>> got = new Got<>();
        wm.queryWrOrderDetail(Session.map("userid", String.valueOf(Session.userId()), "querytype", "2", "haswr", "1"), got::list);
        return got.await().data.stream().filter(d -> "1".equals(d.getLadingbillid()) && "3".equals(d.getWrtradeorderstatus()))
                .max(Comparator.comparingLong(d -> Long.parseLong(d.getWrtradeorderid()))).get();
    }

    /**
     * 贸易圈 卖挂牌 for a friend: the form sends the picked friend's user id, and the friend (trader02, user 102)
     * finds the listing in its 贸易圈 sell list.
     */
    @Test
    public void tradeCircleListingForAFriendShowsInTheFriendsCircle() throws Exception {
        TradeCircleListedingActivity form = circleSellForm();
        // As the friend picker's result (SelectFriendActivity, request 1000) posts the chosen friend.
        form.getSellUI().getSelectFriendList().setValue(List.of(new WrUserFriendData("李四", "102", "1", "101", 0)));
        AppHost.await(() -> false, 200);
        Screen.tap(form, "卖出");
        Screen.closes(form);
        WrOrderDetailData o = newestListing(MyApplication.Companion.getInstance().getWarehouseManager());
        String id = o.getWrtradeorderid();

        Session.login("trader02", "abc123");
        WarehouseReceiptViewModel vm = new WarehouseReceiptViewModel();
        vm.queryOrderSellQuoteMyq("", "");
        assertTrue("trader02's 贸易圈 lists the listing", AppHost.await(() -> vm.getCircleSellContentDataList().getValue() != null
                && vm.getCircleSellContentDataList().getValue().stream().anyMatch(q -> id.equals(q.getWrtradeorderid())), 15000));
        Got<Object> undo = new Got<>();
        Session.login().getWarehouseManager().requeryWRListingCancelOrder(17201, Integer.parseInt(o.getGoodsid()), 10010001L, Long.parseLong(id), 3, 1, 0L, undo::ok);
        assertTrue(undo.await().ok);
    }

    /** 贸易圈 → 挂牌 → 买挂牌: deleting the 0 before the bond's point keeps the typed figure ("0.5" stays 0.5, not 0). */
    @Test
    public void tradeCircleBuyBondKeepsItsFigureWhenItsLeadingZeroIsDeleted() throws Exception {
        Session.login();
        Session.accounts();
        new MainViewModel().queryWrMarketTradeConfig();
        assertTrue("trade config", AppHost.await(() -> !"".equals(GlobalDataCollection.Companion.getInstance().getMarketTradeConfigData().getBuymarginvalue()), 15000));
        OrderQuoteMyqData quote = new Gson().fromJson("{\"wrfactortypeid\":\"1\",\"deliverygoodsid\":\"1\",\"wrstandardid\":\"1\","
                + "\"minivalue\":\"1\",\"orderqty\":\"10\",\"enumdicname\":\"吨\",\"deliverygoodsname\":\"电解铜\"}", OrderQuoteMyqData.class);
        TradeCircleListedingActivity form = Screen.open(TradeCircleListedingActivity.class, new Intent()
                .putExtra("data", quote).putExtra("modelType", "1").putExtra("listedData", new ListedData()).putExtra("hasType", "1"));
        android.widget.EditText bond = form.getBuyUI().getPerformance_bond();
        bond.setText("0.5");
        bond.getText().delete(0, 1);
        assertTrue("0.5 kept", AppHost.await(() -> "0.5".contentEquals(bond.getText()), 5000));
    }

    /** 贸易圈 → 挂牌 → 卖挂牌 of trader01: bill 1 picked on the 现货仓单 sheet, 标准履约, 2 t at 68200 from 1 t, 20 % bond. */
    private static TradeCircleListedingActivity circleSellForm() throws Exception {
        Session.login();
        Session.accounts();
        // As MainViewModel.initiaData fetches it for the yrdz flavour: the market's trade config (margin ratios).
        new MainViewModel().queryWrMarketTradeConfig();
        GlobalDataCollection global = GlobalDataCollection.Companion.getInstance();
        assertTrue("trade config", AppHost.await(() -> !"".equals(global.getMarketTradeConfigData().getBuymarginvalue()), 15000));
        // As WarehouseReceiptFragment opens it for a quote of the screening dialog's 挂牌 (circleDataByListed).
        OrderQuoteMyqData quote = new Gson().fromJson("{\"wrfactortypeid\":\"1\",\"deliverygoodsid\":\"1\",\"wrstandardid\":\"1\","
                + "\"minivalue\":\"1\",\"orderqty\":\"10\",\"enumdicname\":\"吨\",\"deliverygoodsname\":\"电解铜\"}", OrderQuoteMyqData.class);
        TradeCircleListedingActivity form = Screen.open(TradeCircleListedingActivity.class, new Intent()
                .putExtra("data", quote).putExtra("modelType", "1").putExtra("listedData", new ListedData()).putExtra("hasType", "1"));
        form.getSegment().selectTab(0);
        TradeCircleListedSellUI sell = form.getSellUI();
        View page = sell.getRoot();
        assertTrue("bills loaded", AppHost.await(() -> form.getViewModel().getDetailsWarehouseContentDataList().getValue() != null, 15000));

        Screen.tap(page, "请选择现货仓单");
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertNotNull("the bill sheet opens", sheet);
        String bill = Screen.all(sheet.getWindow().getDecorView(), android.widget.TextView.class).stream()
                .map(t -> t.getText().toString()).filter(s -> s.startsWith("1_1(")).findFirst().orElse(null);
        assertNotNull("the sheet lists bill 1", bill);
        Screen.tap(sheet.getWindow().getDecorView(), bill);
        assertTrue(AppHost.await(() -> sell.getSelectSpotDetailsData().getValue() != null, 5000));
        assertTrue(AppHost.await(() -> Screen.all(page, android.widget.TextView.class).stream().anyMatch(t -> "电解铜[1]".contentEquals(t.getText())), 5000));

        Screen.tap(page, "请选择履约模版");
        ShadowActivity.IntentForResult pickTemplate = Shadows.shadowOf(form).getNextStartedActivityForResult();
        SelectPerformanceTemplateActivity templates = Screen.open(SelectPerformanceTemplateActivity.class, pickTemplate.intent);
        assertTrue(AppHost.await(() -> Screen.texts(templates).contains("标准履约"), 15000));
        Screen.tap(templates, "标准履约");
        Shadows.shadowOf(form).receiveResult(pickTemplate.intent, Shadows.shadowOf(templates).getResultCode(), Shadows.shadowOf(templates).getResultIntent());
        assertTrue(AppHost.await(() -> sell.getSelectPerformanceStepData().getValue() != null, 5000));
        sell.getOnePriceInputEdittext().setText("68200");
        sell.getListednumberEdittext().setText("2");
        sell.getStartInputNumber().setText("1");
        sell.getPerformance_bond().setText("20");
        return form;
    }

    /** Swap hall → 挂牌 → 买挂牌: the buy form's price follows the quote (BuyListedUIQuoteSync), so a fixed-price buy listing goes out at the quote. */
    @Test
    public void swapBuyListingTakesTheQuotePrice() throws Exception {
        Session.login();
        // As SwapsBusinessHallActivity's 挂牌 starts it for the swap DDCU01 (goods 8, on CU2406).
        SwapsListedActivity activity = Screen.open(SwapsListedActivity.class, new Intent().putExtra("goodsId", "8").putExtra("goodsCode", "DDCU01")
                .putExtra("quoteGoodsListData", new QuoteGoodsListData("8", "CU2406", "1", "沪铜2406")));
        BuyListedUI buy = activity.getBuyListedUI();
        assertTrue("quote", AppHost.await(() -> activity.getViewModel().getQuoteDayData().getValue() != null, 15000));
        double quote = activity.getViewModel().getQuoteDayData().getValue().getPrice();
        assertTrue("price " + buy.getOnePriceInputEdittext().getText(), AppHost.await(() -> {
            String p = buy.getOnePriceInputEdittext().getText().toString();
            return !p.isEmpty() && Math.abs(Double.parseDouble(p) - quote) < 0.01;
        }, 5000));
    }

    /**
     * Swap hall → 挂牌: the margin answer comes after the quote has filled both prices; the form opens without a throw,
     * and both sides' maximum is computed once the margin data is there.
     */
    @Test
    public void swapListingMaximumFollowsMarginDataThatComesAfterTheQuote() throws Exception {
        Session.login("tjmd02", "123456");
        Session.accounts();
        Server server = AppHost.standIn();
        List<Map<String, Object>> goods = server.store.table("goods");
        Map<String, Object> swap;
        int at;
        // Held back: while the swap DDCU01 (goods 8) is out of the store, QueryTjmdTodayAccountMargin answers no margin data.
        synchronized (server.store) {
            swap = server.store.find("goods", "goodsid", 8);
            at = goods.indexOf(swap);
            goods.remove(at);
        }
        SwapsListedActivity activity;
        try {
            activity = Screen.open(SwapsListedActivity.class, new Intent().putExtra("goodsId", "8").putExtra("goodsCode", "DDCU01")
                    .putExtra("quoteGoodsListData", new QuoteGoodsListData("8", "CU2406", "1", "沪铜2406")));
            assertTrue("quote shown", AppHost.await(() -> !"0".contentEquals(activity.getSellListedUI().getOnePriceInputEdittext().getText())
                    && !"0".contentEquals(activity.getBuyListedUI().getOnePriceInputEdittext().getText()), 15000));
        } finally {
            synchronized (server.store) {
                goods.add(at, swap);
            }
        }
        SwapsListedViewModel vm = activity.getViewModel();
        assertNull("no margin data yet", vm.getTjmdTodayAccountMarginData().getValue());
        // The margin answer, let through now (as the screen's onCreate asks for it).
        vm.queryTjmdTodayAccountMargin("8");
        boolean computed = AppHost.await(() -> lots(vm.getMaxBuyListedingNumber().getValue()) > 0 && lots(vm.getMaxSellListedingNumber().getValue()) > 0, 15000);
        assertTrue("buy " + vm.getMaxBuyListedingNumber().getValue() + ", sell " + vm.getMaxSellListedingNumber().getValue(), computed);
    }

    private static double lots(String max) {
        return max == null ? 0 : Double.parseDouble(max);
    }

    /**
     * 仓单贸易 → 浮动价 → 筛选 → 期货合约 → 挂牌, no listing of the kind yet: the listing dialog gets the picked contract's
     * code and id under their own names, so its quote query finds the contract (and its submit reads a numeric goods id).
     */
    @Test
    public void floatListingDialogGetsTheContractsCodeAndId() throws Exception {
        Session.login();
        WarehouseReceiptViewModel vm = new WarehouseReceiptViewModel();
        // As the screening dialog's 请选择合约 sheet posts the picked contract: 铂金现货 (goods 31, PTSPOT).
        vm.getSelectGoodsInfoData().setValue(new SelectData("31", "铂金现货", "0", "PTSPOT", "", "", "", "", "", "", ""));
        vm.queryFloatOrderQuoteByListed("1", "1", "");
        assertTrue("listing data", AppHost.await(() -> vm.getNoWRFactorTypeIdDataForListed().getValue() != null, 15000));
        ListedData data = vm.getNoWRFactorTypeIdDataForListed().getValue();
        assertEquals("31", data.getGoodsId());
        assertEquals("PTSPOT", data.getGoodsCode());
        // As WarehouseFloatListedDialog queries the quote that its estimated price adds the basis to.
        vm.queryQuoteDayByListed("ListingFormsTest", data.getGoodsCode(), false);
        assertTrue("quote", AppHost.await(() -> vm.getQuoteDayData().getValue() != null, 15000));
        assertTrue(vm.getQuoteDayData().getValue().getPrice() > 0);
        vm.removeSubscriptQuote("ListingFormsTest");
    }
}
