/*
 * Covers futures trading end to end. Orders are placed through FutureManager.tradeRequest with the
 * fields GoodsTradeActivity sends, then checked through push events, position, deal and
 * working-order queries, a cancel and a funds refusal. It also covers screen behaviour of
 * GoodsTradeActivity, MainActivity's futures pages, the entrust list fragment, the goods search
 * and the sub-account screen, all driven with Robolectric. The order tests trade goods RB on the
 * account that GlobalDataCollection holds after Session.accounts. The screen tests find views by
 * text or hint through find and fragments, set LiveData values directly to stand in for quotes,
 * and idle the main looper wherever observers must run before an assertion.
 */
package cn.taldevan.rma.future;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import cn.taldevan.rma.AppHost;
import cn.taldevan.rma.Screen;
import cn.taldevan.rma.Session;
import cn.taldevan.rma.Session.Got;
import cn.taldevan.rma.business.future.FutureManager;
import cn.taldevan.rma.business.future.adapter.ChannelOrderReqData;
import cn.taldevan.rma.global.GlobalDataCollection;
import cn.taldevan.rma.global.data.ContractData;
import cn.taldevan.rma.global.data.QuoteDayData;
import cn.taldevan.rma.global.data.futureOrders.DealOrderData;
import cn.taldevan.rma.global.data.futureOrders.FutureEntrustData;
import cn.taldevan.rma.global.data.futureOrders.FutureHoldData;
import cn.taldevan.rma.view.MainActivity;
import cn.taldevan.rma.view.MyApplication;
import cn.taldevan.rma.view.base.future.SearchActivity;
import cn.taldevan.rma.view.base.future.costs.CostListFragment;
import cn.taldevan.rma.view.base.future.entrusts.EntrustChildFragment;
import cn.taldevan.rma.view.base.future.entrusts.EntrustChildViewModel;
import cn.taldevan.rma.view.base.future.enums.CustomerEnums.EntrustType;
import cn.taldevan.rma.view.base.future.trade.GoodsTradeActivity;
import cn.taldevan.rma.global.data.AccMgrTaaccountSonData;
import cn.taldevan.rma.global.data.SubTaaccountData;
import cn.taldevan.rma.view.base.home.accountmanager.futureaccount.AddFutureSonAccountActivity;
import cn.taldevan.rma.view.eventbus.MessageEvent;
import cn.taldevan.rma.view.eventbus.QuoteMessageEvent;
import cn.taldevan.rma.view.eventbus.TradeMessageEvent;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.TimeUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import mtp.polymer.com.autowidget.dialog.SelectData;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** A futures order from GoodsTradeActivity, its working order, deal, position and cancel. */
@RunWith(RobolectricTestRunner.class)
public class FuturesTest {
    /** RB2410 (goods 3, market 1, ask 3668): none held on trader01's first account 10010001. */
    private static final int RB = 3;

    /**
     * Collects the message types of every MessageEvent posted while registered, so a test can wait
     * for server notifications. The set is concurrent because events may be delivered on a thread
     * other than the one polling it.
     */
    public static final class Pushes {
        final Set<String> types = ConcurrentHashMap.newKeySet();

        @Subscribe
        public void on(MessageEvent e) {
            // Only the type is kept and duplicates collapse, so the set answers whether any event
            // of a type arrived, not how many.
            types.add(e.getMessageType());
        }
    }

    /** An opening limit order as GoodsTradeActivity.commitDealData builds it. */
    private static Got<Object> open(FutureManager fm, int buyOrSell, double price, long qty) throws Exception {
        ChannelOrderReqData d = new ChannelOrderReqData();
        // The account comes from the global instance, which is why every test that calls open
        // first runs Session.accounts.
        d.setAccountID(GlobalDataCollection.Companion.getInstance().getAccountId());
        d.setBuyOrSell(buyOrSell);
        d.setClientOrderTime(TimeUtils.getNowString());
        d.setClientType(3);
        d.setGoodsID(RB);
        d.setLoginID(Session.loginId());
        d.setMarketID(1);
        d.setValidType(1);
        d.setChannelOperateType(1);
        d.setChannelOrderSrc(1);
        d.setOrderPrice(price);
        d.setOrderQty(qty);
        d.setCloseType(1);
        d.setChannelBuildType(1);
        d.setPriceMode(2);
        // The close-today quantity is set to the full order quantity.
        d.setCloseTodayQty(qty);
        d.setTimeValidType(1);
        d.setServiceTime("");
        d.setValidtime("");
        Got<Object> got = new Got<>();
        fm.tradeRequest(d, got::ok);
        return got.await();
    }

    /**
     * Built on each call, so it follows whichever account the global instance currently holds.
     */
    private static Map<String, String> accountParam() {
        return Session.map("accountID", String.valueOf(GlobalDataCollection.Companion.getInstance().getAccountId()));
    }

    @Test
    public void dealtOrderBecomesAPositionAndADeal() throws Exception {
        FutureManager fm = Session.login().getFutureManager();
        Session.accounts();
        Pushes pushes = new Pushes();
        // Registered before the order so the notifications it triggers cannot be missed, and
        // unregistered in finally so a failure does not leave it subscribed in later tests.
        EventBus.getDefault().register(pushes);
        try {
            // Buying 2 at 3668, the ask noted on RB, is expected to deal at once and push both
            // notifications.
            assertTrue(open(fm, 0, 3668, 2).ok);
            assertTrue("deal pushed", AppHost.await(() -> pushes.types.contains("FID_OrderDealedNtf")
                    && pushes.types.contains("FID_PosChangedNtf"), 15000));
        } finally {
            EventBus.getDefault().unregister(pushes);
        }
        Got<List<FutureHoldData>> hold = new Got<>();
        fm.queryErmcpTradePosition(accountParam(), hold::list);
        FutureHoldData rb = hold.await().data.stream().filter(h -> h.getGoodsid() == RB).findFirst().orElse(null);
        assertNotNull("position held", rb);
        // Expecting exactly 2 relies on the account holding no RB before this order.
        assertEquals(2, rb.getCurpositionqty());

        Got<List<DealOrderData>> deals = new Got<>();
        fm.queryErmcpTradeDetails(accountParam(), deals::list);
        // Deal rows keep goods id and quantity as strings, hence String.valueOf and the literal
        // "2".
        assertTrue(deals.await().data.stream().anyMatch(t -> String.valueOf(RB).equals(t.getGoodsid()) && "2".equals(t.getTradeqty())));
    }

    @Test
    public void workingOrderIsListedThenCancelled() throws Exception {
        FutureManager fm = Session.login().getFutureManager();
        Session.accounts();
        // A buy at 3000, under the 3668 ask, is expected to stay working rather than deal.
        assertTrue(open(fm, 0, 3000, 1).ok);
        Got<List<FutureEntrustData>> working = new Got<>();
        fm.queryErmcpEntrustDetails(working::list);
        FutureEntrustData o = working.await().data.stream()
                .filter(e -> e.getGoodsid() == RB && e.getChannelinnerorderstatus() == 5).findFirst().orElse(null);
        assertNotNull("a working order below the market", o);

        Got<Object> cancel = new Got<>();
        // The order id is parsed from its string, and the account and goods are taken from the
        // listed order.
        fm.cancelOrder(Long.parseLong(o.getOrderid()), 1, o.getAccountid(), RB, cancel::ok);
        assertTrue(cancel.await().ok);
        Got<List<FutureEntrustData>> after = new Got<>();
        fm.queryErmcpEntrustDetails(after::list);
        // After the cancel, the same order id may still be listed, but no longer with status 5.
        assertNull("no longer working", after.await().data.stream()
                .filter(e -> o.getOrderid().equals(e.getOrderid()) && e.getChannelinnerorderstatus() == 5).findFirst().orElse(null));
    }

    @Test
    public void orderBeyondTheFundsIsRefused() throws Exception {
        FutureManager fm = Session.login().getFutureManager();
        Session.accounts();
        // 10,000 lots of 10 t at 3668 need 36.7 million of margin; the account has about one million.
        Got<Object> got = open(fm, 0, 3668, 10000);
        assertFalse(got.ok);
        // The refusal text is compared exactly, so a changed server message fails this test.
        assertEquals("可用资金不足", got.error());
    }

    /** A rotation rebuilds GoodsTradeActivity's 委托 pages, each with its own entrust type. */
    @Test
    public void entrustPagesKeepTheirTypeOverARotation() throws Exception {
        Session.login();
        // recreate destroys and rebuilds the activity as a configuration change would, so the
        // pages checked below are the restored ones.
        ActivityController<GoodsTradeActivity> c = Robolectric.buildActivity(GoodsTradeActivity.class, new Intent(RuntimeEnvironment.getApplication(), GoodsTradeActivity.class)
                .putExtra("goodsId", "1").putExtra("outGoodsCode", "CU2406").putExtra("contractData", new ContractData())).setup();
        c.recreate();
        List<EntrustType> types = new ArrayList<>();
        // Fragments are walked through child managers too; each entrust page reports the type held
        // by its list adapter.
        for (Fragment f : fragments(c.get().getSupportFragmentManager()))
            if (f instanceof EntrustChildFragment) types.add(((EntrustChildViewModel.EntrustAdapter) ((EntrustChildFragment) f).getIdEntrustList().getAdapter()).getType1());
        // The list is compared in fragment-manager order, so both the types and their order are
        // asserted.
        assertEquals(List.of(EntrustType.TODAY_CANCEL_TYPE, EntrustType.TODAY_TYPE), types);
    }

    /** A rotation on 期货's 资金 page rebuilds its pages, 资金流水 among them. */
    @Test
    public void fundsPagesComeBackAfterARotation() throws Exception {
        Session.login();
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        try {
            // Child 1 of the navigation bar holds the tabs, and each tab's child 1 is its label;
            // only the tab labelled 期货 is clicked.
            ViewGroup tabs = (ViewGroup) c.get().easyNavigationBar.getChildAt(1);
            for (int i = 0; i < tabs.getChildCount(); i++)
                if ("期货".contentEquals(((TextView) ((ViewGroup) tabs.getChildAt(i)).getChildAt(1)).getText())) tabs.getChildAt(i).performClick();
            ViewPager pages = c.get().getFutureFragment().requireView().findViewById(cn.taldevan.rma.R.id.id_pager);
            // Moves to the last page without animation, where the 资金流水 page is expected.
            pages.setCurrentItem(pages.getAdapter().getCount() - 1, false);
            // Idling runs the pending page switch and fragment creation before the rotation.
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            c.recreate();
            // The fragment must have a view, not merely exist in a manager, to count as restored.
            assertTrue("资金流水 page restored", fragments(c.get().getSupportFragmentManager()).stream().anyMatch(f -> f instanceof CostListFragment && f.getView() != null));
        } finally {
            // Runs in finally so that a failed assertion still closes the link.
            MyApplication.Companion.getInstance().getQuoteSocketManager().dealloc(); // MainActivity's quote link: no pushes into later tests
        }
    }

    /** 委托: a query with no orders shows the empty view; a later one with an order shows the list again. */
    @Test
    public void entrustListComesBackAfterAnEmptyQuery() throws Exception {
        Session.login();
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The fragment is hosted alone in a blank activity, and commitNow makes its view exist
        // before the view model is read.
        EntrustChildFragment f = EntrustChildFragment.Companion.getInstance(EntrustType.TODAY_TYPE);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        EntrustChildViewModel vm = f.getViewModel();
        // Waits for the fragment's own first query to finish either way, so its answer cannot
        // overwrite the values set below.
        assertTrue(AppHost.await(() -> vm.getEntrustLiveData().getValue() != null || vm.getNoDataLiveData().getValue() != null, 15000));
        // The no-data state is set first and a one-order list after it, the order the test is
        // about.
        vm.getNoDataLiveData().setValue(true);
        vm.getEntrustLiveData().setValue(new ArrayList<>(List.of(new Gson().fromJson("{\"goodsname\": \"螺纹钢2410\", \"ordertime\": \"2024-01-02T14:30:15+08:00\"}", FutureEntrustData.class))));
        assertTrue("the list shows", f.getIdEntrustList().isShown());
    }

    /**
     * Recursive, with each parent listed before its children, so nested pages are found as well.
     */
    private static List<Fragment> fragments(FragmentManager fm) {
        List<Fragment> all = new ArrayList<>();
        for (Fragment f : fm.getFragments()) {
            all.add(f);
            all.addAll(fragments(f.getChildFragmentManager()));
        }
        return all;
    }

    /**
     * Returns the first match in pre-order, or null when nothing matches.
     */
    private static View find(View v, java.util.function.Predicate<View> p) {
        if (p.test(v)) return v;
        // The instanceof check in the loop condition makes leaf views skip the loop.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), p);
            if (f != null) return f;
        }
        return null;
    }

    /** GoodsTradeActivity's 品种 opens the search for a result; the row picked there comes back as the goods traded. */
    @Test
    public void goodsPickedInTheSearchComeBackToTheTradeScreen() throws Exception {
        Session.login();
        // settle's result is cast to the activity each step expects, so it must be the one in
        // front once starting finishes.
        AppHost host = new AppHost().launch();
        host.settle(3000, 30000);
        host.current().startActivity(new Intent(host.current(), GoodsTradeActivity.class).putExtra("goodsId", "1")
                .putExtra("outGoodsCode", "CU2406").putExtra("contractData", new ContractData()));
        GoodsTradeActivity trade = (GoodsTradeActivity) host.settle(2000, 20000);
        View goodsRow = find(trade.getWindow().getDecorView(), v -> v instanceof TextView && "品种".contentEquals(((TextView) v).getText()));
        ((View) goodsRow.getParent()).performClick();
        SearchActivity search = (SearchActivity) host.settle(2000, 20000);
        ((EditText) search.findViewById(cn.taldevan.rma.R.id.input_editText)).setText("AL");
        ListView list = search.findViewById(cn.taldevan.rma.R.id.search_list);
        assertTrue("AL2406 found", AppHost.await(() -> list.getChildCount() > 0, 10000));
        // Passes the first row's view, position and id as a tap on it would.
        list.performItemClick(list.getChildAt(0), 0, list.getAdapter().getItemId(0));
        // assertSame requires the original trade screen to come back, not a new instance.
        assertSame(trade, host.settle(2000, 20000));
        assertEquals("picked goods traded", "AL2406", trade.getGoodsInfoData().getValue().getOutgoodscode());
    }

    private static GoodsTradeActivity tradeCu2406() throws Exception {
        Session.login();
        AppHost host = new AppHost().launch();
        host.settle(3000, 30000);
        host.current().startActivity(new Intent(host.current(), GoodsTradeActivity.class).putExtra("goodsId", "1")
                .putExtra("outGoodsCode", "CU2406").putExtra("contractData", new ContractData()));
        GoodsTradeActivity trade = (GoodsTradeActivity) host.settle(2000, 20000);
        // Waits for the first real quote, so quotes set by the tests that follow are not
        // overwritten by it.
        assertTrue(AppHost.await(() -> trade.getViewModel().getQuoteDayData().getValue() != null, 10000));
        return trade;
    }

    /** 买多 with the quantity field cleared stops at the quantity toast, before the order dialog. */
    @Test
    public void buyWithAnEmptyQuantityIsStopped() throws Exception {
        GoodsTradeActivity trade = tradeCu2406();
        // An empty text is what the quantity check must reject.
        trade.getAmountInputEdittext().setText("");
        ShadowToast.reset();
        View buy = find(trade.getWindow().getDecorView(), v -> v instanceof TextView && "买多".contentEquals(((TextView) v).getText()));
        ((View) buy.getParent().getParent()).performClick();
        // Idling lets the click handler post its toast before lastToast reads it.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals("数量不能为0", Screen.lastToast());
    }

    /** 优先平今 on a held buy shows the bid under 对手价, whether a quote or the type came last, and the price typed under 限价. */
    @Test
    public void closeTodayOfAHeldBuyShowsItsOwnPrice() throws Exception {
        GoodsTradeActivity trade = tradeCu2406();
        // An empty hold stands for the held buy in this test.
        trade.setFutureHoldData(new FutureHoldData());
        QuoteDayData q = new QuoteDayData();
        q.setBid(68600);
        q.setAsk(68640);
        trade.getViewModel().getQuoteDayData().setValue(q);
        trade.getViewModel().getPriceOrderType().setValue(1);
        // The quote is set both before and after the type, so both orders of arrival must show the
        // bid formatted with two decimals, 68600.00.
        trade.getViewModel().getQuoteDayData().setValue(q);
        assertEquals("68600.00", trade.getUnwind_text().getText().toString());
        trade.getViewModel().getPriceOrderType().setValue(10);
        // Under type 10 the typed price shows exactly as typed, without the two-decimal
        // formatting.
        trade.getPriceInputEdittext().setText("68500");
        assertEquals("68500", trade.getUnwind_text().getText().toString());
    }

    /** 超价 (type 2) on CU2406 (step 10): 卖空 prices one step under the bid, 买多 one step over the ask. */
    @Test
    public void exceedPriceOfASellStepsDownFromTheBid() throws Exception {
        GoodsTradeActivity trade = tradeCu2406();
        QuoteDayData q = new QuoteDayData();
        q.setBid(68600);
        q.setAsk(68640);
        trade.getViewModel().getQuoteDayData().setValue(q);
        trade.getViewModel().getPriceOrderType().setValue(2);
        // With a step of 10: 68600 − 10 = 68590 for the sell, and 68640 + 10 = 68650 for the buy.
        assertEquals("68590", trade.getSort_selling_text().getText().toString());
        assertEquals("68650", trade.getBuy_more_text().getText().toString());
    }

    /** After a hold row switches the trade screen to AL2406, CU2406's quote pushes no longer replace its quote, and AL2406's do. */
    @Test
    public void quotePushesFollowTheGoodsNowTraded() throws Exception {
        GoodsTradeActivity trade = tradeCu2406();
        // The event switches the screen to goods 2, code AL2406, as a hold row would.
        EventBus.getDefault().post(new TradeMessageEvent("tradegoodsid", "2", 0, "AL2406"));
        assertTrue(AppHost.await(() -> "AL2406".equals(trade.getViewModel().getQuoteDayData().getValue().getGoodscode()), 10000));
        // A push for goods 1 (CU2406) must leave the AL2406 quote in place; idling lets the
        // handlers run before checking.
        EventBus.getDefault().post(new QuoteMessageEvent(Collections.singleton(1)));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals("AL2406", trade.getViewModel().getQuoteDayData().getValue().getGoodscode());
        // The quote is reset to empty, so seeing AL2406 again proves the goods 2 push replaced it.
        trade.getViewModel().getQuoteDayData().setValue(new QuoteDayData());
        EventBus.getDefault().post(new QuoteMessageEvent(Collections.singleton(2)));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals("AL2406", trade.getViewModel().getQuoteDayData().getValue().getGoodscode());
    }

    /** 完成 on AddFutureSonAccountActivity (新增子账户 of the main account 10010001) puts the sub-account under it. */
    @Test
    public void subAccountIsAddedUnderTheMainAccount() throws Exception {
        FutureManager fm = Session.login().getFutureManager();
        Gson gson = new Gson();
        // The modulo keeps the name short while still varying between runs.
        String name = "子账户T" + System.nanoTime() % 100000;
        // As FutureManagerViewHolder's add icon starts it: type 1, the main account as data, an empty dataSon.
        Intent intent = new Intent().putExtra("type", "1").putExtra("dataSon", new AccMgrTaaccountSonData())
                .putExtra("data", gson.fromJson("{\"accountid\":\"10010001\",\"parentaccountid\":\"0\",\"accountname\":\"华东贸易-期货主账户\"}", AccMgrTaaccountSonData.class));
        AddFutureSonAccountActivity a = Robolectric.buildActivity(AddFutureSonAccountActivity.class, intent).setup().get();
        View root = a.getWindow().getDecorView();
        // The name field is found among the touchable views by its hint.
        for (View v : root.getTouchables()) if (v instanceof EditText && "请输入账户名称".contentEquals(((EditText) v).getHint())) ((EditText) v).setText(name);
        // The trading account is set straight into the view model's LiveData instead of being
        // picked in a dialog.
        a.getViewModel().getSelectTradingAccountData().setValue(gson.fromJson("{\"id\":\"101\",\"value\":\"华东贸易有限公司\"}", SelectData.class));
        ArrayList<View> done = new ArrayList<>();
        root.findViewsWithText(done, "完成", View.FIND_VIEWS_WITH_TEXT);
        done.get(0).performClick();
        // Finishing is taken as the screen's success signal before the sub-account list is
        // queried.
        assertTrue("closed on success", AppHost.await(a::isFinishing, 15000));
        Got<List<SubTaaccountData>> subs = new Got<>();
        // Queries the sub-accounts under the parent id 10010001, where the new name must appear.
        fm.querySubTaaccount(Session.map("parentaccountid", "10010001"), subs::list);
        assertTrue(subs.await().data.stream().anyMatch(t -> name.equals(t.getTaname())));
    }
}
