/*
 * Runs three flows on a tjmd login and one on the default login. The tile test sets the server
 * config's oem to tjmd, launches the whole app, and logs in through LoginActivity's fields. It
 * then taps home tiles and reads the selected tab through EasyNavigationBar's private fields. The
 * account test adds a login account, edits it on AddLoginRoleActivity and reads the change back
 * through AccountManagerViewModel. The pre-sale tests build TjmdMarketViewModel's listing data,
 * drive the float-price sell dialog and the one-price buy form, and count listings with
 * preSaleOrders.
 */
package cn.taldevan.rma.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.viewpager.widget.ViewPager;

import cn.taldevan.rma.AppHost;
import cn.taldevan.rma.Screen;
import cn.taldevan.rma.Session;
import cn.taldevan.rma.Session.Got;
import cn.taldevan.rma.global.data.AccMgrLoginUserData;
import cn.taldevan.rma.global.data.Userlist;
import cn.taldevan.rma.view.MainActivity;
import cn.taldevan.rma.view.base.hnstmain.performance.PerformanceInformationActivity;
import cn.taldevan.rma.view.base.home.accountmanager.AccountManagerViewModel;
import cn.taldevan.rma.view.base.home.rolemanagement.AddLoginRoleActivity;
import cn.taldevan.rma.view.base.login.LoginActivity;

import com.next.easynavigation.view.EasyNavigationBar;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import standin.Server;

import android.app.Dialog;
import cn.taldevan.rma.global.data.WrOrderDetailData;
import cn.taldevan.rma.view.autoWidget.view.MangeNumberEditText2;
import cn.taldevan.rma.view.base.WebActivity;
import cn.taldevan.rma.view.base.hnstmain.bookingwarehouse.BookingWarehouseViewModel;
import cn.taldevan.rma.view.base.tjmd.CdysOneBuyListedUI;
import cn.taldevan.rma.view.base.tjmd.TjmdHnstFloatListedDialogKt;
import cn.taldevan.rma.view.base.tjmd.TjmdMarketViewModel;
import cn.taldevan.rma.view.base.warehousereceipt.dialog.ListedData;
import mtp.polymer.com.autowidget.dialog.SelectData;
import org.robolectric.shadows.ShadowDialog;

/** tjmd home tiles, the login-account edit, and tjmd pre-sale listings. */
@RunWith(RobolectricTestRunner.class)
public class HomeTilesAccountEditAndPreSaleTest {
    /** The view (or its clickable parent) showing text inside the tjmd home's scroller. */
    private static View homeTile(MainActivity main, String text) {
        // Only TextViews inside a NestedScrollView are searched. From a match it climbs parents
        // until one is clickable, stopping at the top of the tree if none is.
        for (NestedScrollView s : Screen.all(main.getWindow().getDecorView(), NestedScrollView.class)) {
            for (TextView t : Screen.all(s, TextView.class)) {
                if (!text.contentEquals(t.getText())) continue;
                View v = t;
                while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
                return v;
            }
        }
        throw new AssertionError("the home shows no " + text + ": " + Screen.texts(main));
    }

    private static String selectedTab(MainActivity main) throws Exception {
        EasyNavigationBar bar = Screen.all(main.getWindow().getDecorView(), EasyNavigationBar.class).get(0);
        // viewPager and titles are private fields read by reflection; the selected tab's title is
        // the entry in titles at the pager's current index.
        Field pager = EasyNavigationBar.class.getDeclaredField("viewPager");
        Field titles = EasyNavigationBar.class.getDeclaredField("titles");
        pager.setAccessible(true);
        titles.setAccessible(true);
        return ((String[]) titles.get(bar))[((ViewPager) pager.get(bar)).getCurrentItem()];
    }

    /** tjmd home: each market-section tile opens its section's tab, 履约管理 opens its screen. */
    @Test
    public void tjmdHomeTilesOpenTheirTabOrScreen() throws Exception {
        Server server = AppHost.standIn();
        // put returns the previous value, which is kept so finally can restore it even if the
        // launch or login fails.
        Object oem = server.store.config().put("oem", "tjmd");
        MainActivity main;
        AppHost host;
        try {
            host = new AppHost().launch();
            // settle returns the activity now in front, which must be LoginActivity here.
            LoginActivity login = (LoginActivity) host.settle(3000, 30000);
            View root = login.getWindow().getDecorView();
            for (EditText e : Screen.all(root, EditText.class)) {
                if ("手机号码/登录账号".contentEquals(e.getHint())) e.setText("tjmd01");
            }
            // The main looper is idled after the account text is set, so any work it queued runs
            // before the password is entered.
            Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
            login.getLoginPwdEditText().setText("123456");
            // The agreement is tapped only when its LiveData is not already true.
            if (!Boolean.TRUE.equals(login.isReadAgreement().getValue())) Screen.tap(root, "我已阅读并同意");
            Screen.tap(root, "登录");
            main = (MainActivity) host.settle(5000, 30000);
        } finally {
            // The oem config is put back right after login, before any assertion runs.
            server.store.config().put("oem", oem);
        }
        // Each section tile must switch the bar to the tab with the same title; 首页 is tapped
        // afterwards to get back to the tiles.
        for (String section : new String[]{"订单交易", "仓单贸易"}) {
            homeTile(main, section).performClick();
            host.settle(1000, 10000);
            assertEquals(section, selectedTab(main));
            Screen.tap(main, "首页");
            host.settle(1000, 10000);
        }
        homeTile(main, "履约管理").performClick();
        // 履约管理 must bring PerformanceInformationActivity to the front rather than switch tabs.
        assertEquals(PerformanceInformationActivity.class, host.settle(2000, 20000).getClass());
    }

    /** The 业务 login list as AccountManagerActivity's first page loads it. */
    private static List<Userlist> businessLogins() throws Exception {
        AccountManagerViewModel vm = new AccountManagerViewModel();
        vm.queryBusinessAccMgrLoginUser();
        assertTrue(AppHost.await(() -> vm.getAccountManagerList().getValue() != null, 15000));
        List<Userlist> out = new ArrayList<>();
        // Flattens each group's userlist into one list, skipping groups whose list is null.
        for (AccMgrLoginUserData group : vm.getAccountManagerList().getValue()) {
            if (group.getUserlist() != null) out.addAll(group.getUserlist());
        }
        return out;
    }

    private static Userlist row(String logincode) throws Exception {
        for (Userlist u : businessLogins()) if (logincode.equals(u.getLogincode())) return u;
        throw new AssertionError("no row " + logincode);
    }

    /** 修改 of a login account closes the edit screen, and the list shows the change. */
    @Test
    public void loginAccountEditClosesItsScreenAndTheListShowsIt() throws Exception {
        Session.login();
        // The code is u plus up to eight digits of nanoTime, so it is new on each run.
        String code = "u" + (System.nanoTime() % 100000000);
        Got<Object> add = new Got<>();
        cn.taldevan.rma.view.MyApplication.Companion.getInstance().getAccountManager()
                .LoginaccountOperateReq(1, 0L, 0L, code, "业务甲", "123456", "13900000000", List.of(22L), List.of(), add::ok);
        assertTrue(add.await().ok);

        // The row's 修改, as AccountUserViewHolder starts it.
        Intent edit = new Intent().putExtra("data1", row(code)).putExtra("data", new AccMgrLoginUserData())
                .putExtra("seletType", new ArrayList<Integer>()).putExtra("type", "3");
        // The screen opens on the stored row and gets 300 ms to fill its fields; then only the
        // account name is changed.
        AddLoginRoleActivity screen = Screen.open(AddLoginRoleActivity.class, edit);
        AppHost.await(() -> false, 300);
        screen.account_name.setText("业务乙");
        Screen.tap(screen, "完成");
        Screen.closes(screen);
        // row queries again, so the name read back is the stored one.
        assertEquals("业务乙", row(code).getAccountname());
    }

    /** The 预售仓单 screen's 挂单 list (BookingWarehouseViewModel, haswr 0), newest first. */
    public static List<WrOrderDetailData> preSaleOrders() throws Exception {
        // A new view model re-queries each time, so the counts taken before and after a sale
        // differ only by what was stored in between.
        BookingWarehouseViewModel vm = new BookingWarehouseViewModel();
        vm.queryAreCancelWrPosition();
        assertTrue(AppHost.await(() -> vm.getAreCancelledContentDataList().getValue() != null, 15000));
        return vm.getAreCancelledContentDataList().getValue();
    }

    /** tjmd 仓单预售, 浮动价: the sell listing is placed from TjmdFloatSellListedUI's 卖出 and shows in 挂单; an empty quantity is refused. */
    @Test
    public void tjmdFloatSellListingIsPlacedAndAnEmptyQuantityRefused() throws Exception {
        Session.login("tjmd01", "123456");
        Session.accounts();
        // MainActivity's start also loads the market's trade config (the margin ratios the form reads).
        new cn.taldevan.rma.view.MainViewModel().queryWrMarketTradeConfig();
        // String.valueOf keeps a null value from throwing while the config is awaited.
        assertTrue(AppHost.await(() -> !String.valueOf(cn.taldevan.rma.global.GlobalDataCollection.Companion.getInstance()
                .getMarketTradeConfigData().getSellmarginvalue2()).isEmpty(), 15000));
        // What the 筛选 dialog's 挂牌 does: standard A级铜, 上海仓 and 江铜 picked, the reference contract CU2406.
        TjmdMarketViewModel vm = new TjmdMarketViewModel();
        vm.queryFtDeliveryGoods();
        vm.queryWrStandardFactoryItem("1");
        assertTrue(AppHost.await(() -> vm.getFtDeliveryGoodsDataList().getValue() != null && vm.getWrStandardFactoryItemDataList().getValue() != null, 15000));
        // Each pick and the reference goods get 200 ms before the next step reads them.
        vm.setOnRightItemClick("1", "1");
        AppHost.await(() -> false, 200);
        vm.setOnRightItemClick("2", "3");
        vm.getSelectGoodsInfoData().setValue(new SelectData("1", "沪铜2406", "0", "CU2406", "", "", "", "", "", "", ""));
        AppHost.await(() -> false, 200);
        // The quote for the picked choices fills getNoWRFactorTypeIdDataForListed, which becomes
        // the dialog's ListedData.
        vm.queryysFloatOrderQuoteByListed("1", "1", "3", "");
        assertTrue(AppHost.await(() -> vm.getNoWRFactorTypeIdDataForListed().getValue() != null, 15000));
        ListedData data = vm.getNoWRFactorTypeIdDataForListed().getValue();

        // TjmdMarketFragment opens the dialog for a 预售 浮动价 section (auctionwrtype 1, listingmode 2).
        WebActivity host = Screen.open(WebActivity.class, new Intent().putExtra("url", "").putExtra("title", ""));
        // An empty WebActivity serves as both context and host for the dialog.
        TjmdHnstFloatListedDialogKt.TjmdHnstFloatListedDialog(host, host, "2", vm, data).show();
        AppHost.await(() -> false, 500);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The 卖挂牌 tab (the dialog opens on 买挂牌).
        Screen.all(dialog.getWindow().getDecorView(), com.qmuiteam.qmui.widget.tab.QMUITabSegment.class).get(0).selectTab(0);
        AppHost.await(() -> false, 1000);
        View page = Screen.sellPage(dialog);
        EditText start = null;
        // The start-quantity field is found by its hint and set to 1, so only the listing quantity
        // is left empty below.
        for (EditText e : Screen.all(page, EditText.class)) if ("请输入起摘数量".contentEquals(String.valueOf(e.getHint()))) start = e;
        start.setText("1");
        MangeNumberEditText2 qty = Screen.all(page, MangeNumberEditText2.class).get(0);
        // The count taken before any tap; both the refused and the placed sale are measured
        // against it.
        int before = preSaleOrders().size();

        // An empty quantity must produce the 请输入挂牌数量 toast, keep the dialog open and add no
        // listing.
        qty.getP_number().setText("");
        Screen.tap(page, "卖出");
        assertEquals("请输入挂牌数量", Screen.lastToast());
        assertTrue(dialog.isShowing());
        assertEquals(before, preSaleOrders().size());

        qty.getP_number().setText("5");
        AppHost.await(() -> false, 1200); // 卖出 takes one tap a second
        Screen.tap(page, "卖出");
        assertTrue("the dialog closes once placed", AppHost.await(() -> !dialog.isShowing(), 15000));
        List<WrOrderDetailData> after = preSaleOrders();
        assertEquals(before + 1, after.size());
        // The newest listing comes first, and it must be the sell of 5 just placed.
        WrOrderDetailData newest = after.get(0);
        assertEquals("1", newest.getBuyorsell());
        assertEquals(5.0, Double.parseDouble(newest.getOrderqty()), 0);
        // The 基差 as entered (the form's 0), not the goods info's fixed priceMove 1.0.
        assertEquals(0.0, Double.parseDouble(newest.getPricemove()), 0);
    }

    /** tjmd 仓单预售 一口价 买挂牌 (CdysOneBuyListedUI): the slider dragged before the price is edited leaves the quantity as it was, not "null". */
    @Test
    public void tjmdOnePriceBuySliderBeforeAPriceLeavesTheQuantity() throws Exception {
        Session.login("tjmd01", "123456");
        Session.accounts();
        // MainActivity's start loads the market's trade config (the buy margin the form reads).
        new cn.taldevan.rma.view.MainViewModel().queryWrMarketTradeConfig();
        assertTrue(AppHost.await(() -> !String.valueOf(cn.taldevan.rma.global.GlobalDataCollection.Companion.getInstance()
                .getMarketTradeConfigData().getBuymarginvalue()).isEmpty(), 15000));
        // The standard A级铜, as the 筛选 dialog's 挂牌 passes it.
        TjmdMarketViewModel vm = new TjmdMarketViewModel();
        vm.queryFtDeliveryGoods();
        assertTrue(AppHost.await(() -> vm.getFtDeliveryGoodsDataList().getValue() != null, 15000));
        ListedData data = new ListedData();
        // Only the standard is set on the ListedData; no price is entered before the slider moves.
        data.setWrFtWrstandard(vm.getWrFtWrstandardByWRStandardID("1"));
        WebActivity host = Screen.open(WebActivity.class, new Intent().putExtra("url", "").putExtra("title", ""));
        CdysOneBuyListedUI ui = new CdysOneBuyListedUI(host, vm, "1", data);
        host.setContentView(ui.getRoot());
        AppHost.await(() -> false, 300);
        // The quantity text is read before the drag; dragging to 50 before any price is entered
        // must leave it unchanged.
        String before = ui.getOneNumberInputEdittext().getText();
        ui.getSeekBar().setProgress(50);
        assertEquals(before, ui.getOneNumberInputEdittext().getText());
    }
}
