/*
 * Robolectric tests that drive the tjmd 仓单贸易 screens, dialogs and buy hall through the Screen and
 * AppHost helpers, then check what a user sees or what the server stores. Each test logs in with
 * Session, builds a view model or launches the app, and polls with AppHost.await until a LiveData
 * value, a view or a stored row appears; the test fails once the timeout passes. A call whose
 * condition is just false only lets the given milliseconds pass. The two buy-listing tests derive
 * the expected maximum from the account's usable amount, the price and the market's buy margin,
 * then search the dialog's texts joined by '|'. The last test runs two users in turn: tjmd01
 * places an order, its id is read from the server store, and trader02 takes it from the buy hall.
 */
package cn.taldevan.rma.warehousereceipt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import cn.taldevan.rma.AppHost;
import cn.taldevan.rma.Screen;
import cn.taldevan.rma.Session;
import cn.taldevan.rma.global.GlobalDataCollection;
import cn.taldevan.rma.view.MainActivity;
import cn.taldevan.rma.view.MainViewModel;
import cn.taldevan.rma.view.base.WebActivity;
import cn.taldevan.rma.view.base.tjmd.TjmdCdysWarehouseScreeningDialogKt;
import cn.taldevan.rma.view.base.tjmd.TjmdMarketFragment;
import cn.taldevan.rma.view.base.tjmd.TjmdMarketViewModel;
import cn.taldevan.rma.view.base.tjmd.TjmdWarehouseOneListedDialogKt;
import cn.taldevan.rma.view.base.tjmd.TjmdWarehouseScreeningDialogKt;
import cn.taldevan.rma.view.base.tjmd.WarehouseOnePriceUI;
import cn.taldevan.rma.view.base.warehousereceipt.BusinessBuyHallViewHolder;
import cn.taldevan.rma.view.base.warehousereceipt.BusinessHallActivity;
import cn.taldevan.rma.view.base.warehousereceipt.dialog.ListedData;
import cn.taldevan.rma.view.autoWidget.view.MangeNumberEditText2;

import com.qmuiteam.qmui.widget.tab.QMUITabSegment;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.Server;

/** tjmd 仓单贸易: buy listings' maximum, the quote list's columns, and a hall buy listing another user takes. */
@RunWith(RobolectricTestRunner.class)
public class TjmdReceiptTradeTest {
    /** A host for the tjmd screens, with a fragment of its own (the listing forms and the list take one). */
    private static Fragment fragment(WebActivity host) {
        Fragment f = new Fragment();
        // commitNow attaches the fragment synchronously, so it already belongs to the host when a
        // dialog or UI receives it. It has no container, so it only serves as an owner and adds no
        // view.
        host.getSupportFragmentManager().beginTransaction().add(f, "tjmd").commitNow();
        return f;
    }

    /** tjmd01 → 仓单贸易 → 筛选 A级铜/上海仓/江铜 → 挂牌 → 买挂牌: the listable maximum reads with the standard's unit (OneBuyStandardTextObserver). */
    @Test
    public void buyListingShowsItsMaximumWithTheUnit() throws Exception {
        // Login comes before any query, so every later request in this test runs for tjmd01.
        Session.login("tjmd01", "123456");
        Session.accounts();
        // MainActivity's start loads the market's trade config (the buy margin the maximum divides by).
        new MainViewModel().queryWrMarketTradeConfig();
        // The maximum below divides by buymarginvalue, so the test waits up to 15 s for the config
        // to arrive before anything reads it.
        assertTrue(AppHost.await(() -> GlobalDataCollection.Companion.getInstance().getMarketTradeConfigData() != null
                && !String.valueOf(GlobalDataCollection.Companion.getInstance().getMarketTradeConfigData().getBuymarginvalue()).isEmpty(), 15000));
        // The 筛选 dialog's picks: A级铜, 上海仓 and 江铜.
        TjmdMarketViewModel vm = new TjmdMarketViewModel();
        // Both queries run at once. The await below needs both lists, because the ListedData
        // lookups further down read them.
        vm.queryFtDeliveryGoods();
        vm.queryWrStandardFactoryItem("1");
        assertTrue(AppHost.await(() -> vm.getFtDeliveryGoodsDataList().getValue() != null && vm.getWrStandardFactoryItemDataList().getValue() != null, 15000));
        // The 200 ms pause after each pick lets the first pick settle before the second one is
        // made.
        vm.setOnRightItemClick("1", "1");
        AppHost.await(() -> false, 200);
        vm.setOnRightItemClick("2", "3");
        AppHost.await(() -> false, 200);
        // What queryOneOrderQuoteByListed posts when no listing matches (built here: the store may hold other tests' listings).
        ListedData data = new ListedData();
        // These lookups by WRStandardID "1" search the lists loaded above, which is why they must
        // come after that await.
        data.setDeliveryGoodsID(vm.getDeliveryGoodsIDByWRStandardID("1"));
        data.setDeliveryGoodsName(vm.getDeliveryGoodsNameByWRStandardID("1"));
        data.setWrFtWrstandard(vm.getWrFtWrstandardByWRStandardID("1"));
        data.setWrStandardFactoryItemDataList(vm.getWrStandardFactoryItemDataList().getValue());

        // TjmdMarketFragment opens this dialog for a 仓单贸易 一口价 section (auctionwrtype 2, listingmode 1).
        WebActivity host = Screen.open(WebActivity.class, new Intent().putExtra("url", "").putExtra("title", ""));
        TjmdWarehouseOneListedDialogKt.TjmdWarehouseOneListedDialog(host, fragment(host), host, "1", vm, data).show();
        AppHost.await(() -> false, 500);
        // The dialog built on the line above was the last one shown, so the shadow hands back that
        // same dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Tab index 1 is the second tab, the 买挂牌 page named in the test's doc comment. The test
        // then waits for the account data that the maximum is computed from.
        Screen.all(dialog.getWindow().getDecorView(), QMUITabSegment.class).get(0).selectTab(1);
        assertTrue(AppHost.await(() -> vm.getUsedAccountData().getValue() != null, 10000));
        // The expected maximum is usable amount / price / margin, cut down to an int. The price is
        // 1 here because nothing has been typed. For example, an amount of 10000 and a margin of
        // 0.3 give 33333.3, which becomes "33333吨".
        int max = (int) (vm.getUsedAccountData().getValue().getCanUserAmount() / 1 / Double.parseDouble(
                String.valueOf(GlobalDataCollection.Companion.getInstance().getMarketTradeConfigData().getBuymarginvalue())));
        String label = max + "吨";
        // Each text is wrapped in '|', so "|20000吨|" matches only a whole TextView. It does not
        // match a longer text such as "120000吨".
        assertTrue(label + " in " + texts(dialog), AppHost.await(() -> texts(dialog).contains("|" + label + "|"), 10000));
    }

    /** … → 挂牌 → 买挂牌: with 挂牌价格 2 typed, an account that comes afterwards gives the maximum for price 2, not for 1. */
    @Test
    public void buyListingMaximumKeepsTheTypedPriceWhenTheAccountComesLater() throws Exception {
        Session.login("tjmd01", "123456");
        Session.accounts();
        new MainViewModel().queryWrMarketTradeConfig();
        assertTrue(AppHost.await(() -> GlobalDataCollection.Companion.getInstance().getMarketTradeConfigData() != null
                && !String.valueOf(GlobalDataCollection.Companion.getInstance().getMarketTradeConfigData().getBuymarginvalue()).isEmpty(), 15000));
        TjmdMarketViewModel vm = new TjmdMarketViewModel();
        vm.queryFtDeliveryGoods();
        vm.queryWrStandardFactoryItem("1");
        assertTrue(AppHost.await(() -> vm.getFtDeliveryGoodsDataList().getValue() != null && vm.getWrStandardFactoryItemDataList().getValue() != null, 15000));
        ListedData data = new ListedData();
        data.setDeliveryGoodsID(vm.getDeliveryGoodsIDByWRStandardID("1"));
        data.setDeliveryGoodsName(vm.getDeliveryGoodsNameByWRStandardID("1"));
        data.setWrFtWrstandard(vm.getWrFtWrstandardByWRStandardID("1"));
        data.setWrStandardFactoryItemDataList(vm.getWrStandardFactoryItemDataList().getValue());
        WebActivity host = Screen.open(WebActivity.class, new Intent().putExtra("url", "").putExtra("title", ""));
        TjmdWarehouseOneListedDialogKt.TjmdWarehouseOneListedDialog(host, fragment(host), host, "1", vm, data).show();
        AppHost.await(() -> false, 500);
        Dialog dialog = ShadowDialog.getLatestDialog();
        Screen.all(dialog.getWindow().getDecorView(), QMUITabSegment.class).get(0).selectTab(1);
        assertTrue(AppHost.await(() -> vm.getUsedAccountData().getValue() != null, 10000));
        // The test finds the "挂牌价格" label and goes two parents up to reach its row. It then types
        // 2 into every number field in that row.
        for (TextView t : Screen.all(dialog.getWindow().getDecorView(), TextView.class)) {
            if (!"挂牌价格".contentEquals(t.getText())) continue;
            for (MangeNumberEditText2 price : Screen.all((View) t.getParent().getParent(), MangeNumberEditText2.class)) price.getP_number().setText("2");
        }
        AppHost.await(() -> false, 500);
        // Posting the value the model already holds fires its observers again. This imitates the
        // account arriving after the price was typed, and the maximum must then be based on price
        // 2.
        vm.getUsedAccountData().postValue(vm.getUsedAccountData().getValue());
        AppHost.await(() -> false, 1000);
        // This is the same formula as above, with the typed price 2 in place of 1.
        int max = (int) (vm.getUsedAccountData().getValue().getCanUserAmount() / 2 / Double.parseDouble(
                String.valueOf(GlobalDataCollection.Companion.getInstance().getMarketTradeConfigData().getBuymarginvalue())));
        // The check runs once, after the 1 s wait, with no polling.
        assertTrue(max + "吨 in " + texts(dialog), texts(dialog).contains("|" + max + "吨|"));
    }

    private static String texts(Dialog dialog) {
        // The builder starts with '|' and appends '|' after each text, so two views "A" and "B"
        // give "|A|B|".
        StringBuilder b = new StringBuilder("|");
        for (TextView t : Screen.all(dialog.getWindow().getDecorView(), TextView.class)) b.append(t.getText()).append('|');
        return b.toString();
    }

    /** tjmd01 → 仓单贸易 list (WarehouseOnePriceUI): a row's first value stands under the first title (卖价), not one column over. */
    @Test
    public void quoteRowValuesStandUnderTheirTitles() throws Exception {
        Session.login("tjmd01", "123456");
        Session.accounts();
        WebActivity host = Screen.open(WebActivity.class, new Intent().putExtra("url", "").putExtra("title", ""));
        // The view model is new, so this UI has no list data left over from other tests.
        WarehouseOnePriceUI ui = new WarehouseOnePriceUI(fragment(host), new TjmdMarketViewModel());
        // Setting the root as content lays it out, so child positions on screen become real.
        host.setContentView(ui.getRoot());
        assertTrue(AppHost.await(() -> ui.getDataRecyclerview().getChildCount() > 0, 15000));
        // get() throws NoSuchElementException when no "卖价" title exists, which fails the test.
        TextView title = Screen.all(ui.getRoot(), TextView.class).stream().filter(t -> "卖价".contentEquals(t.getText())).findFirst().get();
        // The test takes the first row's inner RecyclerView, which holds that row's value cells in
        // order.
        RecyclerView cells = (RecyclerView) ui.getDataRecyclerview().getChildAt(0).findViewById(cn.taldevan.rma.R.id.rv_item_right);
        assertNotNull(cells);
        View first = cells.getChildAt(0);
        int[] t = new int[2], v = new int[2];
        title.getLocationOnScreen(t);
        first.getLocationOnScreen(v);
        // Index 0 of getLocationOnScreen is x, so only the horizontal start of the two views is
        // compared.
        assertEquals("the first value's column starts where 卖价's does", t[0], v[0]);
    }

    /** 仓单预售's 筛选 on the circle's 卖 tab (CdysScreeningDialog, listingmode 3): 重置 queries that tab's list again. */
    @Test
    public void cdysCircleResetQueriesItsListAgain() throws Exception {
        Session.login("tjmd01", "123456");
        TjmdMarketViewModel vm = new TjmdMarketViewModel();
        WebActivity host = Screen.open(WebActivity.class, new Intent().putExtra("url", "").putExtra("title", ""));
        TjmdCdysWarehouseScreeningDialogKt.CdysScreeningDialog(host, vm, host, "0", "3").show();
        AppHost.await(() -> false, 500);
        Screen.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "重置");
        // The view model was created in this test, so a non-null 卖 list cannot have been left over
        // from an earlier test.
        assertTrue("the 卖 list is queried again", AppHost.await(() -> vm.getYscircleSellContentDataList().getValue() != null, 10000));
    }

    /** The buy hall's row of a listing, once the list shows it. */
    private static View buyHallRow(BusinessHallActivity hall, String id) {
        // Only rows laid out as children are scanned, so a listing that is not on screen yet gives
        // null. Callers poll for that reason.
        for (RecyclerView list : Screen.all(hall.getWindow().getDecorView(), RecyclerView.class)) {
            for (int i = 0; i < list.getChildCount(); i++) {
                Object h = list.getChildViewHolder(list.getChildAt(i));
                // The row must hold both a bound data value and a matching wrtradeorderid. Holders
                // of other types, or holders with no value yet, are skipped.
                if (h instanceof BusinessBuyHallViewHolder && ((BusinessBuyHallViewHolder) h).getData().getValue() != null
                        && id.equals(((BusinessBuyHallViewHolder) h).getData().getValue().getWrtradeorderid())) return list.getChildAt(i);
            }
        }
        return null;
    }

    /** tjmd01 → 仓单贸易 → 筛选 A级铜/无锡仓/铜陵有色 → 挂牌 opens the hall (that type is listed) → 买挂牌 68400 × 2; trader02's 买大厅 lists it, its 摘牌 opens on the first tap and deals it. */
    @Test
    public void hallBuyListingShowsInAnotherUsersBuyHallAndIsDelisted() throws Exception {
        // The server is kept so its store can be read after the order is placed.
        Server server = AppHost.standIn();
        AppHost host = Screen.launch("tjmd", "tjmd01");
        MainActivity main = (MainActivity) host.current();
        // The market fragment is picked by its title. get() fails the test when no 仓单贸易 section
        // exists.
        TjmdMarketFragment market = (TjmdMarketFragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof TjmdMarketFragment && "仓单贸易".equals(((TjmdMarketFragment) f).getTitlename())).findFirst().get();
        // The section's 筛选 icon opens this dialog (auctionwrtype 2, listingmode 1).
        TjmdWarehouseScreeningDialogKt.WarehouseScreeningDialog(main, market.getViewModel(), main, "-1", "1").show();
        AppHost.await(() -> false, 500);
        View filter = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The picks are tapped in order. 挂牌 comes last, because that tap opens the hall and the
        // listing dialog.
        for (String pick : new String[]{"A级铜", "无锡仓", "铜陵有色", "挂牌"}) Screen.tap(filter, pick);
        // settle is expected to return the hall as the current activity. Any other activity makes
        // this cast fail.
        BusinessHallActivity hall = (BusinessHallActivity) host.settle(2000, 20000);
        Dialog listing = ShadowDialog.getLatestDialog();
        Screen.all(listing.getWindow().getDecorView(), QMUITabSegment.class).get(0).selectTab(1);
        AppHost.await(() -> false, 500);
        View buyPage = Screen.all(listing.getWindow().getDecorView(), androidx.viewpager.widget.ViewPager.class).get(0).getChildAt(1);
        // Choosing a template leaves the hall for another screen, where 标准履约 is tapped. The assert
        // then checks that control came back to the same hall.
        Screen.tap(buyPage, "请选择履约模板");
        Screen.tap(host.settle(2000, 20000), "标准履约");
        assertEquals(hall, host.settle(2000, 20000));
        // The first field takes the price and the second the quantity, each followed by a short
        // pause so its watchers run.
        Screen.all(buyPage, EditText.class).get(0).setText("68400");
        AppHost.await(() -> false, 200);
        Screen.all(buyPage, EditText.class).get(1).setText("2");
        AppHost.await(() -> false, 200);
        Screen.tap(buyPage, "买入");
        // The dialog closing is the test's signal that the order was sent, so the store is read
        // only after this point.
        assertTrue("the listing dialog closes once placed", AppHost.await(() -> !listing.isShowing(), 15000));
        String id;
        // The store is locked because the server writes to it from outside the test thread. The
        // last row of wrorders is taken as the order just placed.
        synchronized (server.store) {
            Map<String, Object> o = server.store.table("wrorders").get(server.store.table("wrorders").size() - 1);
            assertEquals(68400.0, Double.parseDouble(String.valueOf(o.get("fixedprice"))), 0);
            id = String.valueOf(o.get("wrtradeorderid"));
        }

        // trader02 → 仓单贸易 → the row's 买入 (OnePriceAdapter's intent, type "1") → 买大厅.
        Session.login("trader02", "abc123");
        Session.accounts();
        // trader02 opens the hall with tjmd01's "data" parcelable, so both users look at the same
        // goods.
        BusinessHallActivity other = Screen.open(BusinessHallActivity.class, new Intent().putExtra("data", (android.os.Parcelable) hall.getIntent().getParcelableExtra("data"))
                .putExtra("isCircle", "0").putExtra("type", "1").putExtra("pricetype", "1"));
        assertTrue("the listing shows in trader02's 买大厅", AppHost.await(() -> buyHallRow(other, id) != null, 15000));
        // tapUntil keeps tapping the row's first text until "摘牌" shows. The supplier returns null
        // while the row is missing.
        Screen.tapUntil(() -> buyHallRow(other, id) == null ? null : Screen.all(buyHallRow(other, id), TextView.class).get(0), () -> Screen.texts(other).contains("摘牌"), "a tap shows the row's 摘牌");
        Screen.tap(buyHallRow(other, id), "摘牌");
        Dialog delist = ShadowDialog.getLatestDialog();
        // The check against the listing dialog makes sure a new form opened and that the test is
        // not looking at the old, closed dialog.
        assertTrue("摘牌 opens its form on the first tap", delist != listing && delist.isShowing());
        Screen.tap(delist.getWindow().getDecorView(), "请选择现货仓单");
        // The picker's first entry ending in "吨)" is taken as the bill to pick.
        TextView bill = Screen.all(ShadowDialog.getLatestDialog().getWindow().getDecorView(), TextView.class).stream()
                .filter(t -> t.getText().toString().endsWith("吨)")).findFirst().get();
        Screen.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), bill.getText().toString());
        Screen.all(delist.getWindow().getDecorView(), EditText.class).get(0).setText("2");
        Screen.tap(delist.getWindow().getDecorView(), "卖出");
        assertTrue("the deal is stored", AppHost.await(() -> {
            // The store is locked on every poll. The deal must match both the order id and a
            // quantity of 2.
            synchronized (server.store) {
                return server.store.table("wrdeals").stream().anyMatch(t -> id.equals(String.valueOf(t.get("wrtradeorderid")))
                        && "2".equals(String.valueOf(t.get("tradeqty"))));
            }
        }, 15000));
    }
}
