package cn.taldevan.rma.qhj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.taldevan.rma.AppHost;
import cn.taldevan.rma.R;
import cn.taldevan.rma.Screen;
import cn.taldevan.rma.Session;
import cn.taldevan.rma.Session.Got;
import cn.taldevan.rma.business.contractgoods.ContractGoodsManager;
import cn.taldevan.rma.business.contractgoods.adapter.OrderData;
import cn.taldevan.rma.global.data.ContractTradePositionData;
import cn.taldevan.rma.global.data.PayOrderData;
import cn.taldevan.rma.global.data.UserNodeCfgAndStatusData;
import cn.taldevan.rma.global.data.account.loginQeruy.GoodsInfo;
import cn.taldevan.rma.global.database.DataBase;
import cn.taldevan.rma.protobuf.protoclasses.TkernelMI1;
import cn.taldevan.rma.view.MainActivity;
import cn.taldevan.rma.view.MyApplication;
import cn.taldevan.rma.view.base.chart.ChartActivity;
import cn.taldevan.rma.view.base.main.PayActivity;
import cn.taldevan.rma.view.base.main.PayViewModel;
import cn.taldevan.rma.view.base.main.SeaKingMainFragment;
import cn.taldevan.rma.view.base.main.pickup.PickUpGoodsActivity;
import cn.taldevan.rma.view.base.main.pickup.PickUpGoodsViewModel;
import cn.taldevan.rma.view.base.main.team.MyTeamActivity;
import cn.taldevan.rma.view.autoWidget.SwipeToLoadLayout;
import cn.taldevan.rma.view.base.platinumtreasure.adapter.PlatnumTreasureAdapter;
import cn.taldevan.rma.view.base.platinumtreasure.trade.PlatinumTradeActivity;
import cn.taldevan.rma.view.base.platinumtreasure.trade.PlatinumTradeViewModel;
import cn.taldevan.rma.view.base.platinumtreasure.trade.PositionViewHolder;
import cn.taldevan.rma.view.base.recycling.RecyclingViewModel;
import cn.taldevan.rma.view.base.recycling.adapter.RecyclingAdapter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import kotlin.Unit;

import mtp.polymer.com.autowidget.adapter.BaseAdapter;
import mtp.polymer.com.autowidget.dialog.CustomDialogFragment;
import mtp.polymer.com.autowidget.utils.TaskStatus;

import com.blankj.utilcode.util.SPUtils;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * A 铂金宝 buy on PlatinumTradeActivity is held as a position with a pay order waiting;
 * the 铂金宝 and 饰品回收 rows; the rows of Mine(qhj).
 */
@RunWith(RobolectricTestRunner.class)
public class PlatinumTradeTest {
    /** trader02's funds account; it holds 100 g of PT9995 (goods 5, market 69201). */
    private static final long ACCOUNT = 10020001;

    /** As PlatinumTradeViewModel builds a buy (type "1") or a sell of a quantity (pay type "1"). */
    private static Got<TkernelMI1.OrderRsp> order(ContractGoodsManager cg, boolean buy, long qty) throws Exception {
        // Goods 5 on market 69201 at a fixed price of 215.8. Only buildType and buyOrSell depend
        // on buy.
        OrderData o = new OrderData();
        o.setAccountID(ACCOUNT);
        // A buy is buildType 1 with buyOrSell 0; a sell is buildType 2 with buyOrSell 1.
        o.setBuildType(buy ? 1 : 2);
        o.setBuyOrSell(buy ? 0 : 1);
        o.setOperateType(1);
        o.setGoodsID(5);
        o.setMarketID(69201);
        o.setOrderPrice(215.8);
        o.setOrderFlag(1);
        o.setOrderQty(qty);
        o.setOrderSrc(1);
        o.setPriceMode(2);
        o.setTimevalidType(1);
        o.setValidType(1);
        o.setDelistingType(2);
        o.setTriggerType(1);
        o.setListingSelectType(2);
        o.setOptionType(1);
        o.setTriggerOperator(1);
        Got<TkernelMI1.OrderRsp> got = new Got<>();
        cg.orderReq(o, got::rsp);
        return got.await();
    }

    /**
     * Sums the current quantity of all goods-5 rows. Each row's decimal text is truncated to a
     * long before summing.
     */
    private static long held(ContractGoodsManager cg) throws Exception {
        Got<List<ContractTradePositionData>> got = new Got<>();
        cg.queryContractTradePosition(Session.map("accountID", String.valueOf(ACCOUNT)), got::list);
        return got.await().data.stream().filter(p -> "5".equals(p.getGoodsid()))
                .mapToLong(p -> (long) Double.parseDouble(p.getCurpositionqty())).sum();
    }


    /**
     * Depth-first, parent before children: returns the first matching view in tree order, or null
     * if none matches.
     */
    private static <T extends View> T find(View v, Class<T> type, Predicate<T> ok) {
        if (type.isInstance(v) && ok.test(type.cast(v))) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type, ok);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Matches the whole text exactly, not a part of it.
     */
    private static TextView text(View root, String text) {
        return find(root, TextView.class, t -> text.contentEquals(t.getText()));
    }

    /** Taps a view as a user does: the view or its nearest clickable parent. */
    private static void tap(View v) {
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
    }

    /**
     * Fixed exact specs make the view and its children measure and lay out even though no real
     * window attaches them.
     */
    private static void layout(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 1920);
    }

    /** A list of the goods of one trade mode, shown by the adapter in a plain screen and laid out. */
    private static RecyclerView shown(RecyclerView.Adapter<?> adapter) {
        // A bare Activity hosts the list, so adapters are tested without the screens that normally
        // own them.
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(screen);
        list.setLayoutManager(new LinearLayoutManager(screen));
        list.setAdapter(adapter);
        screen.setContentView(list);
        // Laying out here binds the first rows, so getChildAt(0) is usable right after.
        layout(list);
        return list;
    }

    /**
     * Keeps the database's order, so get(0) is the first goods of that mode as stored.
     */
    private static List<GoodsInfo> goods(int tradeMode) {
        return DataBase.Companion.getInstance().goodsInfoDao().getAll().stream().filter(g -> g.getTrademode() == tradeMode)
                .collect(java.util.stream.Collectors.toList());
    }

    @Test
    public void boughtMetalIsHeldWithAPayOrder() throws Exception {
        ContractGoodsManager cg = Session.login("trader02", "abc123").getContractGoodsManager();
        // The position is read before the buy, so the check compares against it and not against a
        // fixed amount.
        long before = held(cg);
        Got<TkernelMI1.OrderRsp> buy = order(cg, true, 2);
        assertTrue(buy.ok);
        String orderId = String.valueOf(buy.data.getOrderID());

        Got<List<PayOrderData>> pay = new Got<>();
        // payflag "1" limits the query to pay orders still waiting for payment.
        cg.queryPayOrder(Session.map("accountid", String.valueOf(ACCOUNT), "payflag", "1"), pay::list);
        // The pay order is matched to the buy through its buyorderid.
        assertTrue("a pay order waits for the buy", pay.await().data.stream().anyMatch(p -> orderId.equals(p.getBuyorderid())));
        // The 2 bought are held at once, before payment.
        assertEquals(before + 2, held(cg));
    }

    @Test
    public void sellingMoreThanHeldIsRefused() throws Exception {
        ContractGoodsManager cg = Session.login("trader02", "abc123").getContractGoodsManager();
        long before = held(cg);
        // The server's reason (可用持仓不足) comes back as RetCode -1, which the app maps to its own text.
        assertFalse(order(cg, false, 100000).ok);
        assertEquals(before, held(cg));
    }

    /** PayActivity, opened as the 待付款 row's 付款 opens it, sends /pay the order's trade date as yyyy-MM-dd. */
    @Test
    public void onlinePaySendsTheOrdersTradeDate() throws Exception {
        ContractGoodsManager cg = Session.login("trader02", "abc123").getContractGoodsManager();
        // The buy is made today, so the pay order's trade date is today's date.
        String orderId = String.valueOf(order(cg, true, 1).data.getOrderID());
        Got<List<PayOrderData>> pay = new Got<>();
        cg.queryPayOrder(Session.map("accountid", String.valueOf(ACCOUNT), "payflag", "1"), pay::list);
        // Picks the pay order of this buy. get() throws if the server made none.
        PayOrderData p = pay.await().data.stream().filter(o -> orderId.equals(o.getBuyorderid())).findFirst().get();
        // Extras are filled from the pay order as the 付款 row fills them; orderId is sent empty.
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), PayActivity.class)
                .putExtra("goodsId", p.getGoodsid()).putExtra("marketId", p.getMarketid()).putExtra("orderNo", p.getTradeid())
                .putExtra("orderDate", p.getTradedate()).putExtra("paytype", "1").putExtra("totalAmount", p.getPayamount())
                .putExtra("paylimitedtime", p.getPaylimitedtime()).putExtra("orderId", "");
        PayActivity screen = Robolectric.buildActivity(PayActivity.class, intent).setup().get();
        // Lets the screen's opening queries run before the request count is taken.
        AppHost.await(() -> false, 300);
        List<Map<String, Object>> sent = AppHost.standIn().store.table("payrequests");
        int before = sent.size();
        // Choose 支付宝支付 (the first view with that text); the submit button then shows it too (the last one).
        View root = screen.getWindow().getDecorView();
        tap(text(root, "支付宝支付"));
        List<TextView> labelled = new java.util.ArrayList<>();
        assertTrue("submit shows the method", AppHost.await(() -> {
            labelled.clear();
            // add always returns true, so the predicate is always false and find visits every
            // view, collecting all matching labels in tree order.
            find(root, TextView.class, t -> "支付宝支付".contentEquals(t.getText()) && !labelled.add(t));
            // Two labels with the method's text means the option row and the submit button now
            // both show it.
            return labelled.size() == 2;
        }, 5000));
        // The second match in tree order is the submit button.
        tap(labelled.get(1));
        assertTrue("pay request sent", AppHost.await(() -> sent.size() > before, 10000));
        String body = String.valueOf(sent.get(sent.size() - 1).get("params"));
        // LocalDate.toString gives yyyy-MM-dd, so this checks the date form as well as its value.
        assertTrue(body, body.contains(java.time.LocalDate.now().toString()));
    }

    /** A pay request the payment service fails (404) reaches PayActivity's dialog as a failure. */
    @Test
    public void failedPayRequestIsReported() throws Exception {
        Session.login("trader02", "abc123");
        SPUtils sp = SPUtils.getInstance();
        String url = sp.getString("otherPayUrl");
        // Appending a path to the stored pay URL makes the service answer 404 for this test.
        sp.put("otherPayUrl", url + "/none");
        try {
            PayViewModel vm = new PayViewModel();
            vm.getPayInfo("69201", "1", "2024-01-15", "1", "9", "1");
            // Only a FAILURE status on the loading dialog's LiveData passes. A pending or success
            // status keeps the poll waiting.
            assertTrue("failure posted", AppHost.await(() -> vm.getLoadingDialogStatus().getValue() != null
                    && vm.getLoadingDialogStatus().getValue().getTaskStatus() == TaskStatus.FAILURE, 10000));
        } finally {
            // Restored in finally, so a failed assertion does not leave later tests with the
            // broken URL.
            sp.put("otherPayUrl", url);
        }
    }

    /** The server's time (PayViewModel.getServerTime, via covnDate) keeps its clock where the zone's short name is ambiguous (CST). */
    @Test
    public void serverTimeKeepsItsClockInACstZone() {
        java.util.TimeZone zone = java.util.TimeZone.getDefault();
        // Chicago's short zone name is also CST, so a conversion that went through the short name
        // would shift the clock.
        java.util.TimeZone.setDefault(java.util.TimeZone.getTimeZone("America/Chicago"));
        try {
            // Both converters must keep 10:00:00 unchanged while the zone is switched.
            assertEquals("2024-01-15 10:00:00", cn.taldevan.rma.global.utils.TimeUtils.covnDate("2024-01-15T10:00:00"));
            assertEquals("2024-01-15 10:00:00", cn.taldevan.rma.view.autoWidget.utils.MainTimeUtils.covnDate("2024-01-15T10:00:00"));
        } finally {
            // The JVM-wide default zone is restored so later tests run in their usual zone.
            java.util.TimeZone.setDefault(zone);
        }
    }

    /** A time not in the server's yyyy-MM-ddTHH:mm:ss form converts to an empty text. */
    @Test
    public void timeInAnotherFormConvertsToEmpty() {
        // The same time written with a space instead of the T gives "" rather than an exception.
        assertEquals("", cn.taldevan.rma.global.utils.TimeUtils.covnDate("2024-01-15 10:00:00"));
    }

    /** 持仓 tab: a row that showed a position with nothing free, rebound to one with free quantity, offers 卖出 again. */
    @Test
    public void sellIsOfferedAgainOnARowReboundToAFreePosition() throws Exception {
        Session.login("trader02", "abc123");
        AppCompatActivity screen = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        PlatinumTradeViewModel vm = new PlatinumTradeViewModel();
        // Every row gets a PositionViewHolder built on this screen and one shared ViewModel.
        BaseAdapter<ContractTradePositionData, PositionViewHolder> adapter = new BaseAdapter<>((c, type) -> new PositionViewHolder(screen, vm));
        RecyclerView list = new RecyclerView(screen);
        list.setLayoutManager(new LinearLayoutManager(screen));
        list.setAdapter(adapter);
        screen.setContentView(list);
        com.google.gson.Gson gson = new com.google.gson.Gson();
        // First bind: a position of 100 with an enableqty of 0, nothing free to sell.
        adapter.setList(List.of(gson.fromJson("{\"goodsid\":\"5\",\"buyorsell\":\"0\",\"curpositionqty\":\"100\",\"curholderamount\":\"21460\",\"enableqty\":\"0\"}", ContractTradePositionData.class)));
        layout(list);
        // A one-row list set again rebinds the same row, now with 100 free. The holder must undo
        // what the first bind hid.
        adapter.setList(List.of(gson.fromJson("{\"goodsid\":\"5\",\"buyorsell\":\"0\",\"curpositionqty\":\"100\",\"curholderamount\":\"21460\",\"enableqty\":\"100\"}", ContractTradePositionData.class)));
        layout(list);
        assertEquals(View.VISIBLE, text(list.getChildAt(0), "卖出").getVisibility());
    }

    /** PlatinumTradeActivity as a 铂金宝 row's 买入 opens it, for goods 5. */
    private static ActivityController<PlatinumTradeActivity> trade() throws Exception {
        Session.login("trader02", "abc123");
        // The goods code comes from the local database's goods 5, as the row would pass it.
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), PlatinumTradeActivity.class).putExtra("goodsId", "5")
                .putExtra("outGoodsCode", DataBase.Companion.getInstance().goodsInfoDao().getGoodsInfo(5).getGoodscode()).putExtra("index", 0);
        // Returns the controller rather than the activity so a test can recreate the screen.
        return Robolectric.buildActivity(PlatinumTradeActivity.class, intent).setup();
    }

    /** Taps 买入 while its agreement (one unsigned row) is unread: the 协议 dialog it opens. */
    private static CustomDialogFragment buyAgreement(PlatinumTradeActivity screen) throws Exception {
        PlatinumTradeViewModel vm = screen.getViewModel();
        // Waits for the screen's own agreement query first, so it cannot overwrite the row posted
        // next.
        assertTrue("agreements queried", AppHost.await(() -> vm.getBuyAgreementDataList().getValue() != null, 15000));
        // Replaces the list with one unsigned agreement, which makes 买入 show the 协议 dialog instead
        // of buying.
        vm.getBuyAgreementDataList().setValue(List.of(new com.google.gson.Gson().fromJson("{\"agreementname\":\"铂金宝买卖协议\",\"nodetype\":\"3\"}", UserNodeCfgAndStatusData.class)));
        // Only the 买入 view with a click listener is tapped, which leaves out labels with the same
        // text.
        tap(find(screen.getWindow().getDecorView(), TextView.class, t -> "买入".contentEquals(t.getText()) && t.hasOnClickListeners()));
        // A one-element array lets the polling lambda keep the fragment it found.
        CustomDialogFragment[] shown = {null};
        // The dialog counts as shown only once the fragment is attached under its class-name tag
        // and its Dialog exists.
        assertTrue("协议 dialog shown", AppHost.await(() -> (shown[0] = (CustomDialogFragment) screen.getSupportFragmentManager()
                .findFragmentByTag(CustomDialogFragment.class.getName())) != null && shown[0].getDialog() != null, 5000));
        return shown[0];
    }

    /** The buy 协议 dialog's tick shows the buy agreement unread, though the sell one was read on the 卖出 page. */
    @Test
    public void buyAgreementTickIgnoresTheSellAgreement() throws Exception {
        PlatinumTradeActivity screen = trade().get();
        screen.getViewModel().isReadSellAgreement().setValue(true);
        // The first ImageView in the dialog's window is taken as its tick.
        ImageView tick = find(buyAgreement(screen).getDialog().getWindow().getDecorView(), ImageView.class, v -> true);
        // The tick must use the normal (unticked) drawable even though the sell agreement was
        // marked read.
        assertEquals(R.mipmap.qhj_trade_normal, shadowOf(tick.getDrawable()).getCreatedFromResId());
    }

    /** A 协议 dialog open when the screen is turned: the screen comes back, and the dialog, its content gone, closes. */
    @Test
    public void agreementDialogClosesWhenTheScreenIsRecreated() throws Exception {
        ActivityController<PlatinumTradeActivity> trade = trade();
        buyAgreement(trade.get());
        // recreate tears the activity down and builds a new one, as a screen rotation does, while
        // the dialog fragment is still attached.
        trade.recreate();
        PlatinumTradeActivity again = trade.get();
        assertTrue("dialog closed", AppHost.await(() -> again.getSupportFragmentManager().findFragmentByTag(CustomDialogFragment.class.getName()) == null, 5000));
    }

    /** The 铂金宝 row's 图表 opens the chart of the goods' related (reference) goods. */
    @Test
    public void metalChartOpensForItsRelatedGoods() throws Exception {
        Session.login("trader02", "abc123");
        PlatnumTreasureAdapter adapter = new PlatnumTreasureAdapter(org.robolectric.RuntimeEnvironment.getApplication());
        // Trade mode 69 gives the 铂金宝 goods list, in database order.
        adapter.setDatas(goods(69));
        RecyclerView list = shown(adapter);
        tap(list.getChildAt(0).findViewById(R.id.platnum_chart));
        Intent next = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ChartActivity.class.getName(), next.getComponent().getClassName());
        // The started chart must carry the goodsId of the first goods' related goods, not the
        // goods' own ID.
        GoodsInfo related = DataBase.Companion.getInstance().goodsInfoDao().getGoodsInfo(goods(69).get(0).getRelatedgoodsid());
        assertEquals(String.valueOf(related.getGoodsid()), next.getStringExtra("goodsId"));
    }

    /** A 铂金宝 goods without a related goods (relatedgoodsid 0): its 图表 opens nothing, and the list stays. */
    @Test
    public void metalChartWithoutRelatedGoodsOpensNothing() throws Exception {
        Session.login("trader02", "abc123");
        GoodsInfo metal = goods(69).get(0);
        // The goods is changed in memory only; the adapter receives this copy alone.
        metal.setRelatedgoodsid(0);
        PlatnumTreasureAdapter adapter = new PlatnumTreasureAdapter(org.robolectric.RuntimeEnvironment.getApplication());
        adapter.setDatas(java.util.Collections.singletonList(metal));
        RecyclerView list = shown(adapter);
        tap(list.getChildAt(0).findViewById(R.id.platnum_chart));
        // No activity may be started at all after the tap.
        assertEquals(null, shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /**
     * 饰品回收's list is in place when initData goes on to queryQuoteDay, which subscribes the quotes of the
     * rows it finds there (a list still being posted left none, and prices never moved); a row tap opens the row.
     */
    @Test
    public void recyclingRowsAreSubscribedAndOpen() throws Exception {
        Session.login("trader02", "abc123");
        RecyclingViewModel vm = new RecyclingViewModel();
        // The completion callback ignores its result; the test checks the list that initData
        // leaves behind.
        vm.initData("RecyclingFragment", (ok, err) -> Unit.INSTANCE);
        // Read right after initData returns, the list must already equal goods of trade mode 97,
        // not be still posting.
        assertEquals(goods(97), vm.getDemoList().getValue());
        RecyclingAdapter adapter = new RecyclingAdapter(org.robolectric.RuntimeEnvironment.getApplication());
        adapter.setDatas(goods(97));
        RecyclerView list = shown(adapter);
        // The title's tap goes through its nearest clickable parent; laying out again afterwards
        // applies the visibility change the tap makes.
        tap(list.getChildAt(0).findViewById(R.id.tv_left_title));
        layout(list);
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.all_view).getVisibility());
    }

    /** 提货: a quantity typed past what an Int holds is refused with the most that may be picked up. */
    @Test
    public void pickUpOfAnOverlongQuantityIsRefused() throws Exception {
        ContractGoodsManager cg = Session.login("trader02", "abc123").getContractGoodsManager();
        Got<List<ContractTradePositionData>> got = new Got<>();
        cg.queryContractTradePosition(Session.map("accountID", String.valueOf(ACCOUNT)), got::list);
        ContractTradePositionData position = got.await().data.stream().filter(p -> "5".equals(p.getGoodsid())).findFirst().get();
        PickUpGoodsActivity screen = Screen.open(PickUpGoodsActivity.class, new Intent().putExtra("data", position));
        PickUpGoodsViewModel vm = screen.getViewModel();
        // Queries goods 5's pickup options. The first one listed is then handed back as the chosen
        // row.
        vm.queryPickGoods("5");
        assertTrue("pickup goods listed", AppHost.await(() -> vm.getPickUpGoodsDataList().getValue() != null, 10000));
        vm.getPickGoodsData().setValue(vm.getPickUpGoodsDataList().getValue().get(0)); // as the goods list hands back the chosen row
        // The cap is computed only once a row is chosen, so the check waits for it before typing.
        assertTrue("most to pick up known", AppHost.await(() -> screen.getCanPickUpMaxNumber().getValue() != null, 5000));
        // 99999999999 is above Int's maximum of 2147483647, so it cannot be read as an Int
        // quantity.
        screen.getNumber_input().setText("99999999999");
        Screen.tap(screen, "确定");
        // The refusal must name the cap computed for the chosen row, shown as the last toast.
        assertEquals("提货数量不能大于" + screen.getCanPickUpMaxNumber().getValue(), Screen.lastToast());
    }

    /** 我的团队's orders past the first 20 are added when the list is pulled up for more, and the footer then stops loading. */
    @Test
    public void teamOrdersLoadTheirNextPage() throws Exception {
        Session.login("qhj02", "123456");
        standin.Server server = AppHost.standIn();
        List<Map<String, Object>> added = new ArrayList<>();
        try {
            // The store is locked while rows are copied and inserted, as the server may read it
            // from other threads.
            synchronized (server.store) {
                // An existing deal of user 104 serves as a template, and each copy gets only a new
                // trade ID and time.
                Map<String, Object> deal = server.store.find("tradedetails", "userid", 104);
                for (int i = 0; i < 25; i++) {
                    Map<String, Object> row = new LinkedHashMap<>(deal);
                    row.put("tradeid", 469000001L + i);
                    // Minutes 00 to 24 give the 25 copies distinct times.
                    row.put("tradetime", String.format("2024-07-01 10:%02d:00", i));
                    added.add(server.store.insert("tradedetails", row));
                }
            }
            // The total counts the original deals too, so the expected size below does not depend
            // on how many there were.
            int total = server.store.where("tradedetails", "userid", 104).size();
            MyTeamActivity screen = Robolectric.buildActivity(MyTeamActivity.class).setup().get();
            List<?>[] shown = {null};
            assertTrue("first page shown", AppHost.await(() -> (shown[0] = screen.getViewModel().getMyTeamOrderDataList().getValue()) != null
                    && shown[0].size() == 20, 15000));
            SwipeToLoadLayout orders = Screen.all(screen.getWindow().getDecorView(), SwipeToLoadLayout.class).stream()
                    .filter(SwipeToLoadLayout::getEnableLoadMore).findFirst().get();
            orders.autoLoadMore();
            // A second page adds at most 20, so the list grows to 40, or to the total when fewer
            // exist.
            assertTrue("next page added", AppHost.await(() -> screen.getViewModel().getMyTeamOrderDataList().getValue().size() == Math.min(total, 40), 15000));
            // The footer must also stop its loading state once the page arrives.
            assertTrue("load-more finished", AppHost.await(() -> !orders.getIsLoadingMore(), 5000));
        } finally {
            // Removes exactly the inserted rows, keeping the store as other tests expect it.
            synchronized (server.store) { server.store.table("tradedetails").removeAll(added); }
        }
    }

    /** Mine(qhj) shows its rows, the service number, and each row opens its screen. */
    @Test
    public void mineRowsOpenTheirScreens() throws Exception {
        Session.login("trader01", "123456");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        SeaKingMainFragment mine = main.getSeaKingMainFragment();
        // The fragment's view is only made once its tab shows, so the 我的 tab is tapped when the
        // view is still null.
        if (mine.getView() == null) tap(text(main.getWindow().getDecorView(), "我的")); // its tab, the first 我的 of the bar
        assertTrue("service number shown", AppHost.await(() -> mine.getView() != null
                && "400-000-0000".contentEquals(mine.phone_num.getText()), 15000));
        // Each pair is a row's label and its screen's class name, relative to
        // cn.taldevan.rma.view.base.main.
        String[][] rows = {{"定投管理", "castsurely.MyCastSurelyActivity"}, {"提货查询", "pickup.PickUpGoodsSearchActivity"},
                {"我的团队", "team.MyTeamActivity"}, {"我的奖励", "reward.MyRewardActivity"}, {"我的积分", "integral.MyIntegralActivity"}};
        try {
            for (String[] row : rows) {
                tap(text(mine.getView(), row[0]));
                Intent next = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
                // The row's label is the failure message. A tap that starts nothing compares as
                // null.
                assertEquals(row[0], "cn.taldevan.rma.view.base.main." + row[1], next == null ? null : next.getComponent().getClassName());
            }
        } finally {
            MyApplication.Companion.getInstance().getQuoteSocketManager().dealloc(); // MainActivity's quote link: no pushes into later tests
        }
    }
}
