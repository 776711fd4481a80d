/*
 * Checks hedge species from two sides: the add and edit screen, driven with picks, typing and
 * taps, and the manager's direct add request, with results read back through queryMiddleGoods or
 * the view models. The add helper serves the tests that need species created directly or in bulk,
 * and callers make names unique with System.nanoTime so earlier runs do not clash. Screen tests
 * wait up to 15 s for a view-model list to load before acting, because picks and rows depend on
 * it.
 */
package cn.taldevan.rma.commodity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.taldevan.rma.AppHost;
import cn.taldevan.rma.Screen;
import cn.taldevan.rma.Session;
import cn.taldevan.rma.Session.Got;
import cn.taldevan.rma.business.commodity.CommodityManager;
import cn.taldevan.rma.global.data.MiddleGoodsData;
import cn.taldevan.rma.global.data.MiddleGoodsDetail;
import cn.taldevan.rma.view.base.home.commodity.AddHedgeGoodsActivity;
import cn.taldevan.rma.view.base.home.commodity.CommodityInformationActivity;
import cn.taldevan.rma.view.base.home.commodity.CommodityInformationViewModel;
import cn.taldevan.rma.view.base.home.commodity.newcommodity.NewCommodityInformationActivity;
import cn.taldevan.rma.view.base.home.commodity.newcommodity.NewCommodityInformationViewModel;
import cn.taldevan.rma.view.base.home.commodity.newcommodity.newhedge.NewHedgeSpeciesViewHolder;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A hedge species added on AddHedgeGoodsActivity (the 套保品种 tab's +) shows in the commodity list; a second of its name is refused. */
@RunWith(RobolectricTestRunner.class)
public class HedgeSpeciesTest {
    private static Got<Object> add(CommodityManager cm, String name) throws Exception {
        Got<Object> got = new Got<>();
        // The species code is "T" followed by the name's hashCode, which can be negative; the
        // callback is got::ok, so the result only tells success and, on failure, the error text.
        cm.requestErmsMiddelGoodsReq(name, "T" + name.hashCode(), 1, 0L, 1.0, 0, Session.loginId(), Session.loginId(), 0, 0.8,
                Session.userId(), 3L, "", got::ok);
        return got.await();
    }

    @Test
    public void hedgeSpeciesIsAddedOnItsScreen() throws Exception {
        CommodityManager cm = Session.login().getCommodityManager();
        // The + of NewCommodityInformationActivity's 套保品种 tab: type 1, no data.
        AddHedgeGoodsActivity a = Screen.open(AddHedgeGoodsActivity.class, new Intent().putExtra("type", "1"));
        assertTrue(AppHost.await(() -> a.getViewModel().getAvalidGoodsList().getValue() != null, 15000));
        Screen.pick(a, "套保品种名称", "黄金");
        // Typed as the percentage 70; the check below expects the stored ratio to be 0.7.
        a.hedge_ratio_edtittext.setText("70");
        Screen.tap(a, "完成");
        Screen.closes(a);
        Got<List<MiddleGoodsData>> list = new Got<>();
        cm.queryMiddleGoods(Session.map("userid", String.valueOf(Session.userId())), list::list);
        // get() fails the test if 黄金 is not listed once the screen has closed.
        MiddleGoodsData added = list.await().data.stream().filter(m -> "黄金".equals(m.getMiddlegoodsname())).findFirst().get();
        assertEquals(0.7, Double.parseDouble(added.getNeedhedgeratio()), 1e-9);
    }

    @Test
    public void addedHedgeSpeciesIsListedOnce() throws Exception {
        CommodityManager cm = Session.login().getCommodityManager();
        String name = "套保品种" + System.nanoTime();
        assertTrue(add(cm, name).ok);
        Got<List<MiddleGoodsData>> list = new Got<>();
        cm.queryMiddleGoods(Session.map("userid", String.valueOf(Session.userId())), list::list);
        assertEquals(1, list.await().data.stream().filter(m -> name.equals(m.getMiddlegoodsname())).count());

        // Adding under the same name must fail with the exists message rather than create a second
        // entry.
        Got<Object> again = add(cm, name);
        assertFalse(again.ok);
        assertEquals("套保品种已存在", again.error());
    }

    @Test
    public void editedHedgeSpeciesListsItsFuturesGroups() throws Exception {
        CommodityManager cm = Session.login().getCommodityManager();
        // 修改 on the 铜 row (CommodityMiddleViewHolder): type 2 with the species' detail as the list holds it.
        Got<List<MiddleGoodsDetail>> details = new Got<>();
        // The assert below expects middlegoodsid 1 to belong to 铜; its first detail row is passed
        // as a Parcelable under data.
        cm.queryMiddleGoodsDetail(Session.map("userid", String.valueOf(Session.userId()), "middlegoodsid", "1"), details::list);
        MiddleGoodsDetail cu = details.await().data.get(0);
        AddHedgeGoodsActivity a = Screen.open(AddHedgeGoodsActivity.class, new Intent().putExtra("type", "2").putExtra("data", (android.os.Parcelable) cu));
        // 期货品种信息: the convert configs of its goods group 铜, queried once its detail answers.
        assertTrue(AppHost.await(() -> a.getViewModel().getGgConvertConfigDataList().getValue() != null, 15000));
        assertEquals("铜", a.getViewModel().getGgConvertConfigDataList().getValue().get(0).getSrcname());
    }

    /** The 单位 row shows the unit of the hedge species picked on the + screen. */
    @Test
    public void pickedHedgeSpeciesShowsItsUnit() throws Exception {
        Session.login();
        AddHedgeGoodsActivity a = Screen.open(AddHedgeGoodsActivity.class, new Intent().putExtra("type", "1"));
        assertTrue(AppHost.await(() -> a.getViewModel().getAvalidGoodsList().getValue() != null, 15000));
        Screen.pick(a, "套保品种名称", "黄金");
        // The unit is the TextView right after the 单位 label within the same parent; get() fails if
        // no such label is shown.
        TextView label = Screen.all(a.getWindow().getDecorView(), TextView.class).stream().filter(t -> "单位".contentEquals(t.getText())).findFirst().get();
        ViewGroup row = (ViewGroup) label.getParent();
        assertEquals("吨", ((TextView) row.getChildAt(row.indexOfChild(label) + 1)).getText().toString());
    }

    /** The 正常 page of 商品信息's 套保品种 tab lists the species in use. */
    @Test
    public void hedgeSpeciesInUseAreListed() throws Exception {
        Session.login();
        CommodityInformationActivity a = Screen.open(CommodityInformationActivity.class, new Intent());
        a.getSegment().selectTab(1);
        // Name and code show as one text joined by a newline.
        assertTrue(AppHost.await(() -> Screen.texts(a).contains("螺纹钢\nRB"), 15000));
    }

    /** After a reload hands row 0 the holder of another row (the list keeps five spare ones), row 0's 期货品种 arrow folds row 0's group. */
    @Test
    @Config(qualifiers = "h2000dp")
    public void futuresGroupArrowFoldsItsOwnRowAfterReload() throws Exception {
        CommodityManager cm = Session.login().getCommodityManager();
        NewCommodityInformationActivity a = Screen.open(NewCommodityInformationActivity.class, new Intent());
        NewCommodityInformationViewModel vm = a.getViewModel();
        assertTrue(AppHost.await(() -> vm.getMiddleGoodsDetailsList().getValue() != null, 15000));
        // Adds species until there are at least six, more than the spare holders, then reloads so
        // row 0 may be bound to a reused holder.
        for (int i = vm.getMiddleGoodsDetailsList().getValue().size(); i < 6; i++) assertTrue(add(cm, "套保品种" + System.nanoTime()).ok);
        vm.queryMiddleGoodsDetailList();
        assertTrue(AppHost.await(() -> vm.getMiddleGoodsDetailsList().getValue().size() >= 6, 15000));
        // A one-second pause lets the reloaded rows bind before the list of hedge-species holders
        // is looked up.
        AppHost.await(() -> false, 1000);
        RecyclerView rv = Screen.all(a.getWindow().getDecorView(), RecyclerView.class).stream()
                .filter(r -> r.getChildCount() > 0 && r.getChildViewHolder(r.getChildAt(0)) instanceof NewHedgeSpeciesViewHolder).findFirst().get();
        int n = vm.getMiddleGoodsDetailsList().getValue().size();
        // Clicks the view at child 0 of child 0 of row n - 5's item and then row 0's, pausing
        // after each; with n = 6 the rows are 1 then 0.
        for (int row : new int[] {n - 5, 0}) {
            ((ViewGroup) ((ViewGroup) rv.findViewHolderForAdapterPosition(row).itemView).getChildAt(0)).getChildAt(0).performClick();
            AppHost.await(() -> false, 1000);
        }
        int before = vm.getMiddleGoodsDetailsList().getValue().get(0).getGplist().get(0).isFutureSelect();
        RecyclerView futures = Screen.all(rv.findViewHolderForAdapterPosition(0).itemView, RecyclerView.class).get(0);
        // The first ImageView in the first futures row is the arrow being tapped.
        Screen.all(futures.findViewHolderForAdapterPosition(0).itemView, ImageView.class).get(0).performClick();
        AppHost.await(() -> false, 500);
        // The flag must flip: a value of 0 before expects 1, and 1 expects 0.
        assertEquals(1 - before, vm.getMiddleGoodsDetailsList().getValue().get(0).getGplist().get(0).isFutureSelect());
    }

    /** A species detail query that finds nothing answers null on 商品信息's view model. */
    @Test
    public void emptySpeciesDetailAnswersNull() throws Exception {
        Session.login();
        // The view model is built without an activity; observeForever records each posted value,
        // null included.
        CommodityInformationViewModel vm = new CommodityInformationViewModel();
        List<Object> posted = new java.util.ArrayList<>();
        vm.getMiddleGoodsDetails().observeForever(posted::add);
        // An id with no detail; the first posted value must be null, and no post at all fails the
        // 15 s wait.
        vm.queryMiddleGoodsDetails("999999");
        assertTrue(AppHost.await(() -> !posted.isEmpty(), 15000));
        assertEquals(null, posted.get(0));
    }
}
