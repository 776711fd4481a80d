/*
 * Checks the home grid and several home screens by building their UI classes on bare activities
 * and feeding view models directly. pendingContracts reloads HomeViewModel's pending-audit counts.
 * A contract submitted through ContractManager.orderContract must raise the spot-contract count by
 * one, and its audit must bring it back. tile searches a page's views for a label and climbs to
 * the tile around it; open taps that tile and returns the class of the activity it started. Other
 * tests cover the yrdz market fragment after recreate, the tjmd price tile's colour, and the 折算系数
 * list of DuctAuditViewModel.
 */
package cn.taldevan.rma.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import cn.taldevan.rma.AppHost;
import cn.taldevan.rma.Screen;
import cn.taldevan.rma.Session;
import cn.taldevan.rma.Session.Got;
import cn.taldevan.rma.business.contract.ContractManager;
import cn.taldevan.rma.business.contract.SpotContractInfo;
import cn.taldevan.rma.R;
import cn.taldevan.rma.global.database.DataBase;
import cn.taldevan.rma.global.GlobalDataCollection;
import cn.taldevan.rma.global.data.ClientMenuData;
import cn.taldevan.rma.global.data.ContractData;
import cn.taldevan.rma.global.data.ParamChangeAppData;
import cn.taldevan.rma.global.data.PendingAuditInfoData;
import cn.taldevan.rma.global.data.QuoteDayData;
import cn.taldevan.rma.view.base.home.HomeViewModel;
import cn.taldevan.rma.view.base.home.NewFirstTabUI;
import cn.taldevan.rma.view.base.home.NewSecondTabUI;
import cn.taldevan.rma.view.base.home.ductaudit.DuctAuditActivity;
import cn.taldevan.rma.view.base.home.ductaudit.DuctAuditViewModel;
import cn.taldevan.rma.view.base.home.ductaudit.convertcoefficient.ConvertCoefficientUI;
import cn.taldevan.rma.view.base.home.spotmarket.SpotMarketPriceActivity;
import cn.taldevan.rma.view.base.home.tjmd.TjmdDemoData;
import cn.taldevan.rma.view.base.home.tjmd.TjmdHomeMarketViewHolder;
import cn.taldevan.rma.view.base.home.tjmd.TjmdHomeViewModel;
import cn.taldevan.rma.view.base.home.warehouse.WarehouseInformationActivity;
import cn.taldevan.rma.view.base.home.yrdz.market.YrdzMarketFragment;

import com.google.gson.Gson;

import java.lang.reflect.Method;
import java.util.List;

import mtp.polymer.com.autowidget.adapter.BaseViewHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The home grid (NewHomeFragment's two pages) shows each of the login's home menus with its
 * own title and badge, and a tile opens its screen; a contract submitted for audit counts on the
 * home page's to-do badge until it is audited.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /** NewHomeFragment's pending-audit count of spot contracts. */
    private static int pendingContracts(HomeViewModel vm) throws Exception {
        // Clearing the value first means the wait below sees only this query's answer, not a count
        // left from an earlier call.
        vm.getPendingAudit().setValue(null);
        vm.queryPendingAuditInfo();
        assertTrue(AppHost.await(() -> vm.getPendingAudit().getValue() != null, 15000));
        return Integer.parseInt(vm.getPendingAudit().getValue().getSpotcontractqty());
    }

    @Test
    public void submittedContractCountsAsPendingUntilAudited() throws Exception {
        ContractManager cm = Session.login().getContractManager();
        HomeViewModel home = new HomeViewModel();
        int before = pendingContracts(home);

        // AddContractActivity's submit: a fixed-price purchase of 10 t of 1#电解铜 from customer 201.
        String no = "HT-H" + System.nanoTime();
        SpotContractInfo info = new SpotContractInfo();
        info.setContractNo(no);
        info.setContractType(1);
        info.setBuyUserID(Session.userId());
        info.setSellUserID(201);
        info.setDeliveryGoodsID(1);
        info.setWrStandardID(1);
        info.setProductType(1);
        info.setConvertFactor(1.0);
        info.setPriceType(1);
        info.setQty(10.0);
        info.setPrice(68000.0);
        info.setCurrencyID(1);
        Got<Object> submit = new Got<>();
        // Operate type 2 with an empty id submits the new contract. The audit below repeats the
        // same info with type 4 and the stored id.
        cm.orderContract(info, "2", "", "", submit::ok);
        assertTrue(submit.await().ok);
        assertEquals(before + 1, pendingContracts(home));

        Got<List<ContractData>> pending = new Got<>();
        // The stored id is found by contract number among the querytype 2 results.
        cm.queryContract(Session.map("userid", String.valueOf(Session.userId()), "querytype", "2"), pending::list);
        String id = pending.await().data.stream().filter(c -> no.equals(c.getContractno())).findFirst().get().getSpotcontractid();
        Got<Object> audit = new Got<>();
        cm.orderContract(info, "4", "", id, audit::ok);
        assertTrue(audit.await().ok);
        assertEquals(before, pendingContracts(home));
    }

    /** The tile (NewFirstTabUI / NewSecondTabUI cell) whose label shows this title. */
    private static ViewGroup tile(View page, String title) {
        // A TextView showing the title is a tile's label, and the tile is taken as its
        // grandparent. Otherwise children are searched depth-first, and the first match wins; null
        // means no match under this view.
        if (page instanceof TextView && title.contentEquals(((TextView) page).getText())) return (ViewGroup) page.getParent().getParent();
        if (page instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) page).getChildCount(); i++) {
                ViewGroup t = tile(((ViewGroup) page).getChildAt(i), title);
                if (t != null) return t;
            }
        }
        return null;
    }

    /** Taps a tile and returns the screen it starts. */
    private static String open(ViewGroup tile) {
        // The tile's first child is tapped. Idling the main looper runs the click's queued work
        // before the next started activity is read.
        tile.getChildAt(0).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void gridTilesShowTheirMenusAndOpenTheirScreens() throws Exception {
        Session.login("erm01", "123456");
        List<ClientMenuData> menus = GlobalDataCollection.Companion.getInstance().getHomeMenuTabName();
        // erm01 must have 16 menus: the first 8 go on page1 and the last 8 on page2.
        assertEquals("erm01's role holds 16 home menus", 16, menus.size());
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment fragment = new Fragment();
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "home").commitNow();
        HomeViewModel vm = new HomeViewModel();
        View page1 = new NewFirstTabUI(fragment, vm).getRoot();
        View page2 = new NewSecondTabUI(fragment, vm).getRoot();
        vm.getHomeMenuTabList().setValue(menus);
        // Only the sixth count is nonzero, so the 2 expected on 套保计划's badge can only come from
        // it.
        vm.getPendingAudit().setValue(new PendingAuditInfoData("0", "0", "0", "0", "0", "2", "0", "0"));

        for (int i = 0; i < 16; i++) {
            assertTrue("tile " + i + " shows " + menus.get(i).getTitle(), tile(i < 8 ? page1 : page2, menus.get(i).getTitle()) != null);
        }
        // The badge is the tile's second child.
        assertEquals("套保计划 (tile 7) counts the plans pending audit", "2", ((TextView) tile(page1, "套保计划").getChildAt(1)).getText().toString());
        assertEquals(SpotMarketPriceActivity.class.getName(), open(tile(page1, "现货行情")));
        assertEquals(WarehouseInformationActivity.class.getName(), open(tile(page1, "仓库信息")));
        assertEquals(DuctAuditActivity.class.getName(), open(tile(page2, "品种参数审核")));
    }

    /** The yrdz market page, rebuilt by the system on a rotation, comes back with its title. */
    @Test
    public void yrdzMarketPageKeepsItsTitleOverARotation() throws Exception {
        // recreate destroys and rebuilds the activity, so the fragment read back is the restored
        // one, and its data must still be 行情.
        ActivityController<FragmentActivity> c = Robolectric.buildActivity(FragmentActivity.class).setup();
        c.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, YrdzMarketFragment.Companion.getInstance("行情")).commitNow();
        c.recreate();
        assertEquals("行情", ((YrdzMarketFragment) c.get().getSupportFragmentManager().getFragments().get(0)).getData());
    }

    /** The tjmd home's price tile colours a trade-mode-99 goods (参考行情) by its rise against yesterday's close. */
    @Test
    public void tjmdMarketTileColoursThePriceByItsChange() throws Exception {
        cn.taldevan.rma.view.MyApplication app = Session.login("tjmd01", "123456");
        Got<List<QuoteDayData>> quotes = new Got<>();
        // The ALREF quote is read straight from FutureManager to work out the colour the tile
        // should use.
        app.getFutureManager().queryQuoteDay(Session.map("goodsCodes", "ALREF"), quotes::list);
        QuoteDayData q = quotes.await().data.get(0);
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        TjmdHomeMarketViewHolder holder = new TjmdHomeMarketViewHolder(activity, new TjmdHomeViewModel());
        // Every method whose name starts with createContent$ is invoked on the holder by
        // reflection, so its views exist before data is set.
        for (Method m : BaseViewHolder.class.getDeclaredMethods()) {
            if (m.getName().startsWith("createContent$")) { m.setAccessible(true); m.invoke(holder); } // as BaseAdapter builds its holders
        }
        // Goods 9 from the local database is set as the holder's data.
        holder.getData().setValue(new TjmdDemoData("9", 0, DataBase.Companion.getInstance().goodsInfoDao().getGoodsInfo(9)));
        // The price is the second child of the item view's first child.
        TextView price = (TextView) ((ViewGroup) ((ViewGroup) holder.itemView).getChildAt(0)).getChildAt(1);
        assertTrue("the tile shows the goods' quote", !"--".contentEquals(price.getText()));
        // The expected colour is red above the previous close, green below it, and black when
        // equal. For example, price 3710 against a close of 3700 gives red.
        int colour = q.getPrice() > q.getPreclose() ? R.color.rma_red_color : q.getPrice() < q.getPreclose() ? R.color.rma_green_color : R.color.rma_black_33;
        assertEquals(activity.getResources().getColor(colour), price.getCurrentTextColor());
    }

    /** 品种参数审核's 折算系数 page with its first query answered; one application row to show. */
    private static final String COEFFICIENT = "{\"applicationid\":\"1\",\"wrstandardname\":\"1#电解铜\",\"middlegoodsname\":\"沪铜套保\",\"deliverygoodsname\":\"电解铜\",\"beforevalue\":\"1\",\"aftervalue\":\"1.02\"}";

    /**
     * Logs in, puts ConvertCoefficientUI's root on the activity, and waits up to 15 s until the
     * list holds the first query's answer.
     */
    private static DuctAuditViewModel coefficientPage(AppCompatActivity a) throws Exception {
        Session.login();
        DuctAuditViewModel vm = new DuctAuditViewModel();
        a.setContentView(new ConvertCoefficientUI(a, vm).getRoot());
        assertTrue(AppHost.await(() -> vm.getConvertcoefficientDataList().getValue() != null, 15000));
        return vm;
    }

    /** 折算系数: after a query with no applications shows the empty view, a later one's rows show again. */
    @Test
    public void coefficientListComesBackAfterAnEmptyQuery() throws Exception {
        AppCompatActivity a = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        DuctAuditViewModel vm = coefficientPage(a);
        // An empty list and then a one-row list are set back to back; idling the looper delivers
        // both before the text is checked.
        vm.getConvertcoefficientDataList().setValue(List.of());
        vm.getConvertcoefficientDataList().setValue(List.of(new Gson().fromJson(COEFFICIENT, ParamChangeAppData.class)));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Screen.texts(a).contains("1#电解铜"));
    }

    /** 折算系数: a row shows its hedged variety under 套保品种, and its spot variety once, under 现货品种. */
    @Test
    public void coefficientRowShowsItsHedgedVariety() throws Exception {
        AppCompatActivity a = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        DuctAuditViewModel vm = coefficientPage(a);
        vm.getConvertcoefficientDataList().setValue(List.of(new Gson().fromJson(COEFFICIENT, ParamChangeAppData.class)));
        shadowOf(Looper.getMainLooper()).idle();
        // 沪铜套保 and 电解铜 must show as separate, adjacent texts, checked through the | between
        // entries in Screen.texts' output.
        assertTrue(Screen.texts(a).contains("|沪铜套保|电解铜|"));
    }
}
