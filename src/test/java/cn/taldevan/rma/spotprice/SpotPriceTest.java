/*
 * Saves spot prices through SpotManager, completing each callback into a Got, and reads them back
 * from the price list query by goods, grade and brand ids. The first test posts a valid price and
 * then a zero price, which must be refused and leave the listed price as it was. The second test
 * saves a price with grade and brand 0, then edits it on AddSpotMarketPriceActivity and checks the
 * stored value.
 */
package cn.taldevan.rma.spotprice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import cn.taldevan.rma.Screen;
import cn.taldevan.rma.Session;
import cn.taldevan.rma.Session.Got;
import cn.taldevan.rma.business.spot.SpotManager;
import cn.taldevan.rma.global.data.SpotGoodsPriceData;
import cn.taldevan.rma.view.base.home.spotmarket.AddSpotMarketPriceActivity;

import com.google.gson.Gson;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A spot market price entered on AddSpotMarketPriceActivity is the one the price list shows. */
@RunWith(RobolectricTestRunner.class)
public class SpotPriceTest {
    /** 电解铜 (1), 1#电解铜 (1), brand 铜陵 (2): priced by no seed row. */
    private static Got<Object> price(SpotManager sm, double price) throws Exception {
        Got<Object> got = new Got<>();
        // The ids 1, 1 and 2 are the same goods, grade and brand ids that listed filters on, so
        // the read-back finds this price.
        sm.ErmcpSpotGoodsPriceReq(1L, 1L, 2L, price, 1L, 1, got::ok);
        // await returns the Got once the callback has filled it, so callers read ok or error from
        // it directly.
        return got.await();
    }

    private static String listed(SpotManager sm) throws Exception {
        Got<List<SpotGoodsPriceData>> got = new Got<>();
        sm.querySpotGoodsPrice(Session.map("userid", String.valueOf(Session.userId())), got::list);
        // The ids are compared as strings. When no row matches, the method returns null, and
        // Double.parseDouble then throws in the caller.
        return got.await().data.stream().filter(p -> "1".equals(p.getDeliverygoodsid()) && "1".equals(p.getWrstandardid())
                && "2".equals(p.getSpotgoodsbrandid())).map(SpotGoodsPriceData::getSpotgoodsprice).findFirst().orElse(null);
    }

    @Test
    public void enteredPriceIsListedAndAZeroPriceRefused() throws Exception {
        SpotManager sm = Session.login().getSpotManager();
        assertTrue(price(sm, 69100.5).ok);
        // A tolerance of 0.001 allows for the listed price coming back as a string that parses to
        // a nearby double.
        assertEquals(69100.5, Double.parseDouble(listed(sm)), 0.001);

        // The request leaves a zero price out, so the server sees none.
        Got<Object> zero = price(sm, 0);
        assertFalse(zero.ok);
        assertEquals("价格必须大于0", zero.error());
        // Reading the list again after the refusal shows the earlier 69100.5 is unchanged, so the
        // failed request overwrote nothing.
        assertEquals(69100.5, Double.parseDouble(listed(sm)), 0.001);
    }

    @Test
    public void priceWithoutGradeOrBrandIsChanged() throws Exception {
        SpotManager sm = Session.login().getSpotManager();
        Got<Object> add = new Got<>();
        sm.ErmcpSpotGoodsPriceReq(1L, 0L, 0L, 68000, 1L, 1, add::ok);
        assertTrue(add.await().ok);
        // Its row as the price list gets it, the zero grade and brand left out.
        SpotGoodsPriceData row = new Gson().fromJson("{\"deliverygoodsid\":\"1\",\"deliverygoodsname\":\"电解铜\","
                + "\"currencyid\":\"1\",\"spotgoodsprice\":\"68000\"}", SpotGoodsPriceData.class);
        // The type "2" and data extras open the screen on the existing row rather than on an empty
        // form.
        AddSpotMarketPriceActivity a = Screen.open(AddSpotMarketPriceActivity.class, new Intent().putExtra("type", "2").putExtra("data", row));
        a.spot_price.setText("68800");
        Screen.tap(a, "完成");
        // The request must finish and the screen close before the list is queried, or the query
        // could see the old price.
        Screen.closes(a);
        Got<List<SpotGoodsPriceData>> got = new Got<>();
        sm.querySpotGoodsPrice(Session.map("userid", String.valueOf(Session.userId())), got::list);
        // The edited row is found by grade and brand "0", and get() fails if saving created no
        // such row.
        assertEquals(68800, Double.parseDouble(got.await().data.stream().filter(p -> "1".equals(p.getDeliverygoodsid())
                && "0".equals(p.getWrstandardid()) && "0".equals(p.getSpotgoodsbrandid())).findFirst().get().getSpotgoodsprice()), 0.001);
    }
}
