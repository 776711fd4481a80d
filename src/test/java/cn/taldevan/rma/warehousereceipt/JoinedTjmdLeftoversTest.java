package cn.taldevan.rma.warehousereceipt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import cn.taldevan.rma.AppHost;
import cn.taldevan.rma.Screen;
import cn.taldevan.rma.Session;
import cn.taldevan.rma.global.GlobalDataCollection;
import cn.taldevan.rma.view.MainViewModel;
import cn.taldevan.rma.view.base.WebActivity;
import cn.taldevan.rma.view.base.tjmd.TjmdMarketViewModel;
import cn.taldevan.rma.view.base.tjmd.TjmdWarehouseOneListedDialogKt;
import cn.taldevan.rma.view.base.tjmd.WarehouseOnePriceUI;
import cn.taldevan.rma.view.base.warehousereceipt.dialog.ListedData;

import com.qmuiteam.qmui.widget.tab.QMUITabSegment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** tjmd 仓单贸易: first-commit parts joined to the screens they were made for, and the quote list's columns. */
@RunWith(RobolectricTestRunner.class)
public class JoinedTjmdLeftoversTest {
    /** A host for the tjmd screens, with a fragment of its own (the listing forms and the list take one). */
    private static Fragment fragment(WebActivity host) {
        Fragment f = new Fragment();
        host.getSupportFragmentManager().beginTransaction().add(f, "tjmd").commitNow();
        return f;
    }

    /** Job 112 (tjmd01 → 仓单贸易 → 筛选 A级铜/上海仓/江铜 → 挂牌 → 买挂牌): the listable maximum reads with the standard's unit (OneBuyStandardTextObserver). */
    @Test
    public void buyListingShowsItsMaximumWithTheUnit() throws Exception {
        Session.login("tjmd01", "123456");
        Session.accounts();
        // MainActivity's start loads the market's trade config (the buy margin the maximum divides by).
        new MainViewModel().queryWrMarketTradeConfig();
        assertTrue(AppHost.await(() -> GlobalDataCollection.Companion.getInstance().getMarketTradeConfigData() != null
                && !String.valueOf(GlobalDataCollection.Companion.getInstance().getMarketTradeConfigData().getBuymarginvalue()).isEmpty(), 15000));
        // The 筛选 dialog's picks: A级铜, 上海仓 and 江铜.
        TjmdMarketViewModel vm = new TjmdMarketViewModel();
        vm.queryFtDeliveryGoods();
        vm.queryWrStandardFactoryItem("1");
        assertTrue(AppHost.await(() -> vm.getFtDeliveryGoodsDataList().getValue() != null && vm.getWrStandardFactoryItemDataList().getValue() != null, 15000));
        vm.setOnRightItemClick("1", "1");
        AppHost.await(() -> false, 200);
        vm.setOnRightItemClick("2", "3");
        AppHost.await(() -> false, 200);
        // What queryOneOrderQuoteByListed posts when no listing matches (built here: the store may hold other tests' listings).
        ListedData data = new ListedData();
        data.setDeliveryGoodsID(vm.getDeliveryGoodsIDByWRStandardID("1"));
        data.setDeliveryGoodsName(vm.getDeliveryGoodsNameByWRStandardID("1"));
        data.setWrFtWrstandard(vm.getWrFtWrstandardByWRStandardID("1"));
        data.setWrStandardFactoryItemDataList(vm.getWrStandardFactoryItemDataList().getValue());

        // TjmdMarketFragment opens this dialog for a 仓单贸易 一口价 section (auctionwrtype 2, listingmode 1).
        WebActivity host = Screen.open(WebActivity.class, new Intent().putExtra("url", "").putExtra("title", ""));
        TjmdWarehouseOneListedDialogKt.TjmdWarehouseOneListedDialog(host, fragment(host), host, "1", vm, data).show();
        AppHost.await(() -> false, 500);
        Dialog dialog = ShadowDialog.getLatestDialog();
        Screen.all(dialog.getWindow().getDecorView(), QMUITabSegment.class).get(0).selectTab(1);
        assertTrue(AppHost.await(() -> vm.getUsedAccountData().getValue() != null, 10000));
        int max = (int) (vm.getUsedAccountData().getValue().getCanUserAmount() / 1 / Double.parseDouble(
                String.valueOf(GlobalDataCollection.Companion.getInstance().getMarketTradeConfigData().getBuymarginvalue())));
        String label = max + "吨";
        assertTrue(label + " in " + texts(dialog), AppHost.await(() -> texts(dialog).contains("|" + label + "|"), 10000));
    }

    private static String texts(Dialog dialog) {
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
        WarehouseOnePriceUI ui = new WarehouseOnePriceUI(fragment(host), new TjmdMarketViewModel());
        host.setContentView(ui.getRoot());
        assertTrue(AppHost.await(() -> ui.getDataRecyclerview().getChildCount() > 0, 15000));
        TextView title = Screen.all(ui.getRoot(), TextView.class).stream().filter(t -> "卖价".contentEquals(t.getText())).findFirst().get();
        RecyclerView cells = (RecyclerView) ui.getDataRecyclerview().getChildAt(0).findViewById(cn.taldevan.rma.R.id.rv_item_right);
        assertNotNull(cells);
        View first = cells.getChildAt(0);
        int[] t = new int[2], v = new int[2];
        title.getLocationOnScreen(t);
        first.getLocationOnScreen(v);
        assertEquals("the first value's column starts where 卖价's does", t[0], v[0]);
    }
}
