package cn.taldevan.rma.warehousereceipt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import cn.taldevan.rma.AppHost;
import cn.taldevan.rma.Screen;
import cn.taldevan.rma.global.data.WrOrderDetailData;
import cn.taldevan.rma.view.autoWidget.view.MangeNumberEditText2;
import cn.taldevan.rma.view.base.hnstmain.bookingwarehouse.BookingWarehouseViewModel;
import cn.taldevan.rma.view.base.login.LoginActivity;

import com.qmuiteam.qmui.widget.tab.QMUITabSegment;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.Server;

/** Jobs 111/112 (仓单预售, 浮动价): a sell listing placed from the section's 筛选 → 挂牌 → 卖挂牌, for yrdz and tjmd. */
@RunWith(RobolectricTestRunner.class)
public class PreSaleFloatListingTest {
    /** The app from its launcher, the stand-in answering this oem, logged in on the login screen. */
    private static Activity launch(String oem, String user) throws Exception {
        Server server = AppHost.standIn();
        Object was;
        synchronized (server.store) { was = server.store.config().put("oem", oem); }
        try {
            AppHost host = new AppHost().launch();
            LoginActivity login = (LoginActivity) host.settle(3000, 30000);
            View root = login.getWindow().getDecorView();
            for (EditText e : Screen.all(root, EditText.class)) if ("手机号码/登录账号".contentEquals(e.getHint())) e.setText(user);
            AppHost.await(() -> false, 100);
            login.getLoginPwdEditText().setText("123456");
            if (!Boolean.TRUE.equals(login.isReadAgreement().getValue())) Screen.tap(root, "我已阅读并同意");
            Screen.tap(root, "登录");
            return host.settle(5000, 30000);
        } finally {
            synchronized (server.store) { server.store.config().put("oem", was); }
        }
    }

    /** The section under the title bar showing title: its tab i, then its 筛选 icon (the bar's left image); returns the filter. */
    private static View filter(Activity main, String title, int tab) throws Exception {
        for (TextView t : Screen.all(main.getWindow().getDecorView(), TextView.class)) {
            ViewGroup bar = (ViewGroup) t.getParent();
            if (!title.contentEquals(t.getText()) || bar.getChildCount() < 4) continue;
            Screen.all((View) bar.getParent(), QMUITabSegment.class).get(0).selectTab(tab);
            AppHost.await(() -> false, 1000);
            Screen.all(bar.getChildAt(0), ImageView.class).get(0).performClick();
            AppHost.await(() -> false, 1000);
            return ShadowDialog.getLatestDialog().getWindow().getDecorView();
        }
        throw new AssertionError("no title bar " + title);
    }

    /** Taps label in root, then choice in the sheet it opens. */
    private static void pick(View root, String label, String choice) throws Exception {
        Screen.tap(root, label);
        Screen.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), choice);
        AppHost.await(() -> false, 300);
    }

    /** 挂牌 → the dialog's 卖挂牌 → 交易账户 10010001; an empty quantity is refused, then 2 t is listed. */
    private static void sell(View filter) throws Exception {
        Screen.tap(filter, "挂牌");
        assertTrue("the listing dialog opens", AppHost.await(() -> texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("|卖出|"), 15000));
        Dialog dialog = ShadowDialog.getLatestDialog();
        Screen.all(dialog.getWindow().getDecorView(), QMUITabSegment.class).get(0).selectTab(0);
        AppHost.await(() -> false, 1000);
        View page = sellPage(dialog);
        pick(page, "交易账户", "10010001");
        for (EditText e : Screen.all(page, EditText.class)) if ("请输入起摘数量".contentEquals(String.valueOf(e.getHint()))) e.setText("1");
        EditText qty = Screen.all(page, MangeNumberEditText2.class).get(0).getP_number();
        int before = preSaleOrders().size();
        qty.setText("");
        Screen.tap(page, "卖出");
        assertEquals("请输入挂牌数量", lastToast());
        assertEquals(before, preSaleOrders().size());
        qty.setText("2");
        AppHost.await(() -> false, 1200); // 卖出 takes one tap a second
        Screen.tap(page, "卖出");
        assertTrue("the dialog closes once placed", AppHost.await(() -> !dialog.isShowing(), 15000));
        assertEquals(before + 1, preSaleOrders().size());
    }

    /** The 预售仓单 screen's 挂单 list (BookingWarehouseViewModel, haswr 0), newest first. */
    private static List<WrOrderDetailData> preSaleOrders() throws Exception {
        BookingWarehouseViewModel vm = new BookingWarehouseViewModel();
        vm.queryAreCancelWrPosition();
        assertTrue(AppHost.await(() -> vm.getAreCancelledContentDataList().getValue() != null, 15000));
        return vm.getAreCancelledContentDataList().getValue();
    }

    /** yrdz01 → 仓单预售 → 浮动价 → 筛选 (A级铜, 上海仓, 江铜, 品种 and 合约) → 挂牌 → 卖挂牌 → 卖出: stored with the contract picked. */
    @Test
    public void yrdzFloatSellListingIsStored() throws Exception {
        Activity main = launch("yrdz", "yrdz01");
        Screen.tap(main, "仓单预售");
        AppHost.await(() -> false, 1000);
        View filter = filter(main, "仓单预售", 1);
        Screen.tap(filter, "A级铜");
        assertTrue(AppHost.await(() -> texts(filter).contains("|江铜|"), 15000));
        Screen.tap(filter, "上海仓");
        Screen.tap(filter, "江铜");
        pick(filter, "请选择品种", "铝锭参考价");
        pick(filter, "请选择合约", "铝锭参考价");
        sell(filter);
        WrOrderDetailData newest = preSaleOrders().get(0);
        assertEquals("1", newest.getBuyorsell());
        assertEquals(2.0, Double.parseDouble(newest.getOrderqty()), 0);
        assertEquals("9", newest.getGoodsid()); // ALREF, the 铝锭参考价 contract
    }

    /** tjmd01 → 仓单贸易 → 仓单预售 → 筛选: 品种, 合约 and 交收月 pick and show their values; 挂牌 → 卖挂牌 → 卖出 stores them. */
    @Test
    public void tjmdFilterPicksAndTheFloatSellListingIsStored() throws Exception {
        Activity main = launch("tjmd", "tjmd01");
        Screen.tap(main, "仓单贸易");
        AppHost.await(() -> false, 1000);
        View filter = filter(main, "仓单贸易", 1);
        Screen.tap(filter, "A级铜");
        assertTrue(AppHost.await(() -> texts(filter).contains("|江铜|"), 15000));
        Screen.tap(filter, "上海仓");
        Screen.tap(filter, "江铜");
        pick(filter, "请选择品种", "铝锭参考价");
        pick(filter, "请选择合约", "铝锭参考价");
        View month = Screen.all(filter, TextView.class).stream().filter(t -> t.getText().toString().matches("\\d{4}-\\d{2}")).findFirst().get();
        ((View) month.getParent()).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(2030, 1, 1);
        date.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        assertTrue(texts(filter), AppHost.await(() -> texts(filter).contains("|2030-02|期货合约|铝锭参考价|铝锭参考价|"), 5000));
        sell(filter);
        WrOrderDetailData newest = preSaleOrders().get(0);
        assertEquals("2030-02", newest.getDeliverymonth());
        assertEquals("9", newest.getGoodsid());
    }

    private static String texts(View root) {
        StringBuilder b = new StringBuilder("|");
        for (TextView t : Screen.all(root, TextView.class)) b.append(t.getText()).append('|');
        return b.toString();
    }

    /** The text of the latest toast (ToastUtils shows it in a view of its own). */
    private static String lastToast() {
        android.widget.Toast toast = ShadowToast.getLatestToast();
        if (toast == null) return null;
        if (toast.getView() == null) return ShadowToast.getTextOfLatestToast();
        return String.valueOf(Screen.all(toast.getView(), TextView.class).get(0).getText());
    }

    /** The dialog's 卖挂牌 page: the pager's child holding 卖出. */
    private static View sellPage(Dialog dialog) {
        for (TextView t : Screen.all(dialog.getWindow().getDecorView(), TextView.class)) {
            if (!"卖出".contentEquals(t.getText())) continue;
            View v = t;
            while (!(v.getParent() instanceof ViewPager)) v = (View) v.getParent();
            return v;
        }
        throw new AssertionError("no 卖出");
    }
}
