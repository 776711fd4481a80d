/*
 * Robolectric tests that drive the app's own screens to place a 浮动价 sell listing in the 仓单预售
 * section and check that the order is stored. Each test launches a host and user, then calls
 * filter, which opens the section's filter dialog, and pickGoods, which fills it in. It then
 * either calls sell or opens the listing dialog itself. The helpers must run in that order,
 * because each one reads the dialog the previous step left on top. The texts helper turns a view
 * tree into one pipe-joined string, which the tests search for exact labels.
 */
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


import cn.taldevan.rma.AppHost;
import cn.taldevan.rma.Screen;
import cn.taldevan.rma.global.data.WrOrderDetailData;
import cn.taldevan.rma.home.HomeTilesAccountEditAndPreSaleTest;
import cn.taldevan.rma.view.autoWidget.view.MangeNumberEditText2;
import cn.taldevan.rma.view.autoWidget.view.MangeNumberEditText3;

import com.qmuiteam.qmui.widget.tab.QMUITabSegment;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;


/** 仓单预售, 浮动价: a sell listing placed from the section's 筛选 → 挂牌 → 卖挂牌, for yrdz and tjmd. */
@RunWith(RobolectricTestRunner.class)
public class PreSaleFloatListingTest {
    /** The section under the title bar showing title: its tab i, then its 筛选 icon (the bar's left image); returns the filter. */
    private static View filter(Activity main, String title, int tab) throws Exception {
        // The same title text can appear elsewhere, such as on the tile tapped to open the
        // section, so only a TextView whose parent bar holds at least four children counts as the
        // title bar.
        for (TextView t : Screen.all(main.getWindow().getDecorView(), TextView.class)) {
            ViewGroup bar = (ViewGroup) t.getParent();
            if (!title.contentEquals(t.getText()) || bar.getChildCount() < 4) continue;
            // The tab strip is searched in the bar's parent, the section itself, and tab 1 is the
            // one the tests use for 浮动价.
            Screen.all((View) bar.getParent(), QMUITabSegment.class).get(0).selectTab(tab);
            // The condition is never true, so this call is only a pause of up to 1000 ms that lets
            // the tab switch settle.
            AppHost.await(() -> false, 1000);
            Screen.all(bar.getChildAt(0), ImageView.class).get(0).performClick();
            AppHost.await(() -> false, 1000);
            // The filter opens as a dialog, so its decor view is the root for all later taps.
            return ShadowDialog.getLatestDialog().getWindow().getDecorView();
        }
        // Reached only when no TextView matches title with a wide enough bar.
        throw new AssertionError("no title bar " + title);
    }

    /** Taps label in root, then choice in the sheet it opens. */
    private static void pick(View root, String label, String choice) throws Exception {
        Screen.tap(root, label);
        // The sheet opened by the first tap is the newest dialog, so the choice is looked up
        // there.
        Screen.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), choice);
        AppHost.await(() -> false, 300);
    }

    /** The filter's A级铜 / 上海仓 / 江铜, then 品种 and 合约 铝锭参考价 (ALREF). */
    private static void pickGoods(View filter) throws Exception {
        Screen.tap(filter, "A级铜");
        // 江铜 appears only after A级铜 is picked, so this waits up to 15000 ms for it as a whole
        // label.
        assertTrue(AppHost.await(() -> texts(filter).contains("|江铜|"), 15000));
        Screen.tap(filter, "上海仓");
        Screen.tap(filter, "江铜");
        pick(filter, "请选择品种", "铝锭参考价");
        pick(filter, "请选择合约", "铝锭参考价");
    }

    /** 挂牌 → the dialog's 卖挂牌 → 交易账户 10010001; an empty quantity is refused, then 2 t is listed. */
    private static void sell(View filter) throws Exception {
        Screen.tap(filter, "挂牌");
        assertTrue("the listing dialog opens", AppHost.await(() -> texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("|卖出|"), 15000));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Tab 0 of the listing dialog is the sell page, and Screen.sellPage reads from it.
        Screen.all(dialog.getWindow().getDecorView(), QMUITabSegment.class).get(0).selectTab(0);
        AppHost.await(() -> false, 1000);
        View page = Screen.sellPage(dialog);
        pick(page, "交易账户", "10010001");
        // The minimum-pick field is found by its hint and set to 1, so the only gap left is the
        // listing quantity.
        for (EditText e : Screen.all(page, EditText.class)) if ("请输入起摘数量".contentEquals(String.valueOf(e.getHint()))) e.setText("1");
        EditText qty = Screen.all(page, MangeNumberEditText2.class).get(0).getP_number();
        int before = HomeTilesAccountEditAndPreSaleTest.preSaleOrders().size();
        qty.setText("");
        Screen.tap(page, "卖出");
        assertEquals("请输入挂牌数量", Screen.lastToast());
        // The refused tap must not add an order, so the count stays at before.
        assertEquals(before, HomeTilesAccountEditAndPreSaleTest.preSaleOrders().size());
        qty.setText("2");
        AppHost.await(() -> false, 1200); // 卖出 takes one tap a second
        Screen.tap(page, "卖出");
        assertTrue("the dialog closes once placed", AppHost.await(() -> !dialog.isShowing(), 15000));
        // A single placed listing adds exactly one order, so 2 t takes the count from before to
        // before + 1.
        assertEquals(before + 1, HomeTilesAccountEditAndPreSaleTest.preSaleOrders().size());
    }

    /** yrdz01 → 仓单预售 → 浮动价 → 筛选 (A级铜, 上海仓, 江铜, 品种 and 合约) → 挂牌 → 卖挂牌 → 卖出: stored with the contract picked. */
    @Test
    public void yrdzFloatSellListingIsStored() throws Exception {
        Activity main = Screen.launch("yrdz", "yrdz01").current();
        Screen.tap(main, "仓单预售");
        AppHost.await(() -> false, 1000);
        View filter = filter(main, "仓单预售", 1);
        pickGoods(filter);
        sell(filter);
        // Index 0 is read as the newest order, so the test relies on preSaleOrders listing newest
        // first.
        WrOrderDetailData newest = HomeTilesAccountEditAndPreSaleTest.preSaleOrders().get(0);
        assertEquals("1", newest.getBuyorsell());
        // The quantity is parsed as a number, so both "2" and "2.0" pass with a delta of 0.
        assertEquals(2.0, Double.parseDouble(newest.getOrderqty()), 0);
        assertEquals("9", newest.getGoodsid()); // ALREF, the 铝锭参考价 contract
    }

    /** tjmd01 → 仓单贸易 → 仓单预售 → 筛选: 品种, 合约 and 交收月 pick and show their values; 挂牌 → 卖挂牌 → 卖出 stores them. */
    @Test
    public void tjmdFilterPicksAndTheFloatSellListingIsStored() throws Exception {
        Activity main = Screen.launch("tjmd", "tjmd01").current();
        Screen.tap(main, "仓单贸易");
        AppHost.await(() -> false, 1000);
        View filter = filter(main, "仓单贸易", 1);
        pickGoods(filter);
        // The 交收月 field is the first text shaped like yyyy-MM, and its parent is what takes the
        // click.
        View month = Screen.all(filter, TextView.class).stream().filter(t -> t.getText().toString().matches("\\d{4}-\\d{2}")).findFirst().get();
        ((View) month.getParent()).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so (2030, 1, 1) is February 2030, which the filter
        // shows as 2030-02.
        date.updateDate(2030, 1, 1);
        date.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        // The four labels must appear side by side in this order, and on failure the message
        // carries every text in the filter.
        assertTrue(texts(filter), AppHost.await(() -> texts(filter).contains("|2030-02|期货合约|铝锭参考价|铝锭参考价|"), 5000));
        sell(filter);
        WrOrderDetailData newest = HomeTilesAccountEditAndPreSaleTest.preSaleOrders().get(0);
        assertEquals("2030-02", newest.getDeliverymonth());
        assertEquals("9", newest.getGoodsid());
    }

    /** yrdz01 → 仓单预售 → 浮动价 → 筛选 → 挂牌 → 卖挂牌: a 基差 typed while the quantity is empty shows no 估算总额. */
    @Test
    public void yrdzBasisWithAnEmptyQuantityShowsNoAmount() throws Exception {
        Activity main = Screen.launch("yrdz", "yrdz01").current();
        Screen.tap(main, "仓单预售");
        AppHost.await(() -> false, 1000);
        View filter = filter(main, "仓单预售", 1);
        pickGoods(filter);
        Screen.tap(filter, "挂牌");
        assertTrue("the listing dialog opens", AppHost.await(() -> texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("|卖出|"), 15000));
        Dialog dialog = ShadowDialog.getLatestDialog();
        Screen.all(dialog.getWindow().getDecorView(), QMUITabSegment.class).get(0).selectTab(0);
        AppHost.await(() -> false, 1000);
        View page = Screen.sellPage(dialog);
        // The quantity is cleared so that the amount has no quantity to multiply the basis by.
        Screen.all(page, MangeNumberEditText2.class).get(0).getP_number().setText("");
        Screen.all(Screen.all(page, MangeNumberEditText3.class).get(0), EditText.class).get(0).setText("10");
        AppHost.await(() -> false, 500);
        TextView amount = null;
        // The value is the sibling just after the 估算总额 label, and the last label found wins.
        for (TextView t : Screen.all(page, TextView.class)) {
            if ("估算总额".contentEquals(t.getText())) amount = (TextView) ((ViewGroup) t.getParent()).getChildAt(((ViewGroup) t.getParent()).indexOfChild(t) + 1);
        }
        assertEquals("--", amount.getText().toString());
        // Typing a basis alone must not place or close the listing.
        assertTrue(dialog.isShowing());
    }

    /**
     * Each text is followed by '|' and the string starts with '|', so "|江铜|" matches only a whole
     * label: A级铜 then 江铜 gives "|A级铜|江铜|".
     */
    private static String texts(View root) {
        StringBuilder b = new StringBuilder("|");
        for (TextView t : Screen.all(root, TextView.class)) b.append(t.getText()).append('|');
        return b.toString();
    }
}
