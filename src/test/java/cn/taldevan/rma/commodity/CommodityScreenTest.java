/*
 * Drives the commodity screens under Robolectric after a login: each activity is opened with the
 * intent extras its list rows send, typed into or tapped as a user would, and the result is
 * checked either by a fresh server query or through the activity's view model. The variety helper
 * reloads the commodity list on every call, so checks read what the server holds after the
 * screen's request, not an object cached earlier. Several tests pause with an await whose
 * condition never holds, letting view-model updates and list redraws land before they are read.
 */
package cn.taldevan.rma.commodity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import cn.taldevan.rma.AppHost;
import cn.taldevan.rma.Screen;
import cn.taldevan.rma.Session;
import cn.taldevan.rma.Session.Got;
import cn.taldevan.rma.business.commodity.CommodityManager;
import cn.taldevan.rma.global.data.DeliveryGoodsDetailData;
import cn.taldevan.rma.global.data.ParamChangeAppData;
import cn.taldevan.rma.view.MyApplication;
import cn.taldevan.rma.view.base.home.commodity.AddSpotGoodsActivity;
import cn.taldevan.rma.view.base.home.commodity.modify.ChangeRateActivity;
import cn.taldevan.rma.view.base.home.commodity.newspot.NewAddSpotGoodsActivity;
import cn.taldevan.rma.view.base.home.commodity.newspot.NewAddSpotGoodsViewModel;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** On their screens: a spot variety stopped and restored, a tax-rate change applied for in percent. */
@RunWith(RobolectricTestRunner.class)
public class CommodityScreenTest {
    /** The variety as the commodity list holds it (/Ermcp3/QueryDeliveryGoodsDetail). */
    private static DeliveryGoodsDetailData variety(CommodityManager cm, String name) throws Exception {
        Got<List<DeliveryGoodsDetailData>> got = new Got<>();
        cm.queryDeliveryGoodsDetail(Session.map("userid", String.valueOf(Session.userId())), got::list);
        // findFirst().get() fails the test with NoSuchElementException when the list has no
        // variety of that name.
        return got.await().data.stream().filter(d -> name.equals(d.getDeliverygoodsname())).findFirst().get();
    }

    /** DemoViewHolder's 停用 (type 3) or 恢复 (type 5): the screen of that type, and its button. */
    private static void stopOrRestore(DeliveryGoodsDetailData dg, String type, String button) throws Exception {
        // The variety goes in as the data extra and the type chooses which of the two screens the
        // activity shows; after the button the activity is expected to close.
        NewAddSpotGoodsActivity a = Screen.open(NewAddSpotGoodsActivity.class, new Intent().putExtra("type", type).putExtra("data", dg));
        Screen.tap(a, button);
        Screen.closes(a);
    }

    @Test
    public void spotVarietyIsStoppedThenRestored() throws Exception {
        CommodityManager cm = Session.login().getCommodityManager();
        // The variety is fetched again before each step, so the screen gets the current row and
        // the assert sees isvalid 0 after stopping and 1 after restoring.
        stopOrRestore(variety(cm, "铂金"), "3", "停用");
        assertEquals("0", variety(cm, "铂金").getIsvalid());
        stopOrRestore(variety(cm, "铂金"), "5", "恢复");
        assertEquals("1", variety(cm, "铂金").getIsvalid());
    }

    @Test
    public void taxRateTypedInPercentIsAppliedForAsAFraction() throws Exception {
        CommodityManager cm = Session.login().getCommodityManager();
        DeliveryGoodsDetailData dg = variety(cm, "黄金");
        // SpotCategoryViewHolder's 修改税率 on the variety's goods.
        ChangeRateActivity a = Screen.open(ChangeRateActivity.class, new Intent().putExtra("data", dg.getWdlst().get(0)).putExtra("deliveryGoodsDetailData", dg));
        // Typed as 9; the query below looks for an application whose after-value is 0.09, so the
        // screen must divide by 100.
        a.rate_input_edittext.setText("9");
        Screen.tap(a, "确定");
        Screen.closes(a);

        Got<List<ParamChangeAppData>> apps = new Got<>();
        // Applications are queried for the standard id of the first goods, the same goods the
        // screen was opened with.
        MyApplication.Companion.getInstance().getSpotManager().queryParamChangeApp(
                Session.map("userid", String.valueOf(Session.userId()), "wrstandardid", dg.getWdlst().get(0).getWrstandardid()), apps::list);
        // The after-value is compared within 1e-9 because 0.09 has no exact double.
        assertTrue(apps.await().data.stream().anyMatch(p -> Math.abs(Double.parseDouble(p.getAftervalue()) - 0.09) < 1e-9));
    }

    @Test
    public void taxRateThatIsNoNumberIsAskedForAgain() throws Exception {
        CommodityManager cm = Session.login().getCommodityManager();
        DeliveryGoodsDetailData dg = variety(cm, "黄金");
        ChangeRateActivity a = Screen.open(ChangeRateActivity.class, new Intent().putExtra("data", dg.getWdlst().get(0)).putExtra("deliveryGoodsDetailData", dg));
        // A dot typed first shows as "0.", and the user then deletes the 0.
        a.rate_input_edittext.setText(".");
        a.rate_input_edittext.getText().delete(0, 1);
        assertEquals(".", a.rate_input_edittext.getText().toString());
        // The confirm tap must show the rate prompt as a toast and leave the activity open instead
        // of failing on the unparsable text.
        Screen.tap(a, "确定");
        assertEquals("请输入增值税税率", Screen.lastToast());
        assertFalse(a.isFinishing());
    }

    @Test
    public void brandTypedAfterAnotherBrandIsRemovedIsKept() throws Exception {
        Session.login();
        NewAddSpotGoodsActivity a = Screen.open(NewAddSpotGoodsActivity.class, new Intent().putExtra("type", "1"));
        NewAddSpotGoodsViewModel vm = a.getViewModel();
        // 添加品牌 twice, then the second row's delete, as the form sends them.
        vm.changeBrandModelList("1", "2", "");
        // The condition is always false, so this await only lets up to 200 ms pass for the view
        // model's list change to reach the form.
        AppHost.await(() -> false, 200);
        vm.changeBrandModelList("1", "3", "");
        AppHost.await(() -> false, 200);
        vm.changeBrandModelList("2", "2", "");
        AppHost.await(() -> false, 200);
        List<EditText> brands = new ArrayList<>();
        // Brand fields are found by their hint; after two adds and one delete, two must remain.
        for (EditText e : Screen.all(a.getWindow().getDecorView(), EditText.class)) {
            if ("请输入品牌".contentEquals(e.getHint())) brands.add(e);
        }
        assertEquals(2, brands.size());
        brands.get(0).setText("江铜");
        AppHost.await(() -> false, 200);
        // Text typed in the first remaining row must reach index 0 of the view model's cache list.
        assertEquals("江铜", vm.getBrandModelcacheList().getValue().get(0).getValue());
    }

    /** 添加套保品种 twice on the spot add screen: three rows to fill. */
    @Test
    public void hedgeVarietyRowsAddedTwiceAreAllShown() throws Exception {
        Session.login();
        AddSpotGoodsActivity a = Screen.open(AddSpotGoodsActivity.class, new Intent().putExtra("type", "1"));
        Screen.tap(a, "添加套保品种");
        AppHost.await(() -> false, 1100);
        Screen.tap(a, "添加套保品种");
        AppHost.await(() -> false, 200);
        // One row is there from the start, so two taps end at three.
        assertEquals(3, a.getViewModel().getMiddlegoodList().getValue().size());
    }

    /** A coefficient typed in the first row stays once the second row's is typed. */
    @Test
    public void hedgeCoefficientsTypedInTwoRowsAreBothKept() throws Exception {
        Session.login();
        AddSpotGoodsActivity a = Screen.open(AddSpotGoodsActivity.class, new Intent().putExtra("type", "1"));
        Screen.tap(a, "添加套保品种");
        List<EditText> rows = new ArrayList<>();
        for (EditText e : Screen.all(a.getWindow().getDecorView(), EditText.class)) if ("请输入套保系数".contentEquals(e.getHint())) rows.add(e);
        rows.get(0).setText("1");
        AppHost.await(() -> false, 200);
        rows.get(1).setText("2");
        AppHost.await(() -> false, 200);
        // Index 0 still holding "1" shows that typing the second row did not overwrite the first.
        assertEquals("1", a.getViewModel().getMiddlegoodCacheList().getValue().get(0).getValue());
    }

    /** A species picked on a row and then changed for another is offered again. */
    @Test
    public void hedgeVarietyPickedThenChangedIsOfferedAgain() throws Exception {
        Session.login();
        AddSpotGoodsActivity a = Screen.open(AddSpotGoodsActivity.class, new Intent().putExtra("type", "1"));
        // Waits up to 15 s for the species list, since the picker offers its choices from it.
        assertTrue(AppHost.await(() -> a.getViewModel().getMiddleGoodsNormalList().getValue() != null, 15000));
        Screen.pick(a, "请选择套保品种", "铜");
        AppHost.await(() -> false, 1100);
        // The row now shows 铜, so it is found by that text and changed; 铜 must then be back among
        // the species still offered.
        Screen.pick(a, "铜", "螺纹钢");
        assertTrue(a.getViewModel().getRemainingMiddleGoodsList().stream().anyMatch(d -> "铜".equals(d.getMiddlegoodsname())));
    }
}
