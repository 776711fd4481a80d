/*
 * Drives screens against a logged-in session. The first test opens point-price registration for a
 * known sales contract and checks that an over-large quantity brings up the server's refusal in a
 * dialog. Two tests open the futures chart: one checks that the time-sharing data survives the
 * later day quote, and one checks the colour of the CCI line on day bars. The last test swaps the
 * shared goods list for three entries and restores it afterwards.
 */
package cn.taldevan.rma.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import cn.taldevan.rma.AppHost;
import cn.taldevan.rma.R;
import cn.taldevan.rma.Screen;
import cn.taldevan.rma.Session;
import cn.taldevan.rma.Session.Got;
import cn.taldevan.rma.global.GlobalDataCollection;
import cn.taldevan.rma.global.data.ContractData;
import cn.taldevan.rma.global.data.GoodsInfoAndQuotes;
import cn.taldevan.rma.global.data.QuoteDayData;
import cn.taldevan.rma.global.data.account.loginQeruy.GoodsInfo;
import cn.taldevan.rma.view.base.chart.old.controls.MTPChartControl;
import cn.taldevan.rma.view.base.chart.ChartActivity;
import cn.taldevan.rma.view.base.home.registration.MidpointsRegistrationActivity;

import com.garnerel.chart.MinusStickChart;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** A refused registration shows the server's message; the futures chart keeps its time-sharing data. */
@RunWith(RobolectricTestRunner.class)
public class ScreenFaultsTest {
    /**
     * Looks through every dialog Robolectric recorded, skipping those no longer showing, and
     * searches all TextViews in each window for an exact text. contentEquals compares the
     * characters of any CharSequence, including styled text.
     */
    private static boolean dialogShows(String text) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (!d.isShowing()) continue;
            for (TextView t : Screen.all(d.getWindow().getDecorView(), TextView.class)) if (text.contentEquals(t.getText())) return true;
        }
        return false;
    }

    @Test
    public void refusedPricingShowsTheServersMessage() throws Exception {
        MyApplication app = Session.login();
        Got<List<ContractData>> got = new Got<>();
        // Contracts are queried by user id with querytype "3", and the list is the pool the sale
        // is picked from below.
        app.getContractManager().queryContract(Session.map("userid", String.valueOf(Session.userId()), "querytype", "3"), got::list);
        // trader01's sale of 500 t of rebar, 200 t of it priced
        ContractData sale = got.await().data.stream().filter(c -> "HT202401020002".equals(c.getContractno())).findFirst().get();
        // the 销售 row's 点价登记 (ContentAdapter)
        MidpointsRegistrationActivity a = Screen.open(MidpointsRegistrationActivity.class, new Intent().putExtra("type", "2").putExtra("data", sale));
        // The fields are taken by their order in the view tree, so reordering the layout changes
        // which field receives the price and which the quantity.
        List<EditText> fields = Screen.all(a.getWindow().getDecorView(), EditText.class);
        fields.get(0).setText("3700");
        // 99999 is far above the contract's unpriced quantity, so the server must refuse the
        // registration.
        fields.get(1).setText("99999");
        Screen.tap(a, "点价登记");
        // Waits up to 15 seconds, because the refusal arrives from the server and is shown
        // asynchronously.
        assertTrue("the refusal shows", AppHost.await(() -> dialogShows("点价数量超过未点价数量"), 15000));
    }

    @Test
    public void futuresChartKeepsItsTimeSharingData() throws Exception {
        Session.login();
        // Opens the screen three times so that each open builds a fresh activity that must get its
        // data again.
        for (int open = 0; open < 3; open++) {
            // a row of the futures 行情 list (MarketBaseModel): 沪铜2406
            ChartActivity a = Screen.open(ChartActivity.class, new Intent().putExtra("outGoodsCode", "CU2406").putExtra("goodsCode", "CU2406")
                    .putExtra("goodsId", "1").putExtra("goodsGroupId", 1).putExtra("marketId", 1));
            // both answers (time-sharing data, then the day quote) are in before the main looper runs on
            Thread.sleep(1500);
            // The condition is always false, so this only runs the main looper for about 500 ms.
            // Its return value is ignored.
            AppHost.await(() -> false, 500);
            assertNotNull("time-sharing data on open " + open, a.getViewModel().getTsData().getValue());
            // Finishing before the next open keeps only one chart activity alive at a time.
            a.finish();
        }
    }

    @Test
    public void futuresDayKDrawsCciUnderItsTab() throws Exception {
        Session.login();
        ChartActivity a = Screen.open(ChartActivity.class, new Intent().putExtra("outGoodsCode", "CU2406").putExtra("goodsCode", "CU2406")
                .putExtra("goodsId", "1").putExtra("goodsGroupId", 1).putExtra("marketId", 1));
        Screen.tap(a, "日 K");
        MinusStickChart lower = a.findViewById(R.id.minus_chart);
        // the day bars (fewer than CCI's 12) are in and the lower chart shows MACD
        assertTrue(AppHost.await(() -> !lower.getNewLineData().isEmpty(), 15000));
        Screen.tap(a, "CCI");
        // After the CCI tap, the first line of the lower chart must use the CCI colour resource,
        // even though there are too few bars for a full CCI.
        assertEquals(a.getColor(R.color.mtp_chart_k_cci), lower.getNewLineData().get(0).getLineColor());
    }

    /** The old chart control takes its goods by goods id, not by the place in the quote list. */
    @Test
    public void oldChartControlTakesTheGoodsById() {
        ArrayList<GoodsInfoAndQuotes> list = GlobalDataCollection.Companion.getInstance().getGoodsInfoAndQuotesList();
        // The list is a shared singleton, so a copy is kept and put back in the finally block for
        // the tests that follow.
        List<GoodsInfoAndQuotes> was = new ArrayList<>(list);
        try {
            list.clear();
            // The ids 1 to 3 sit at places 0 to 2, so id 2 is at place 1. A control that indexed
            // by the id would get goods 3 instead.
            for (int id = 1; id <= 3; id++) list.add(new GoodsInfoAndQuotes(new com.google.gson.Gson().fromJson("{\"goodsid\":" + id + "}", GoodsInfo.class), "G" + id, new QuoteDayData()));
            // A null context is enough here, because only the goods lookup is exercised.
            MTPChartControl control = new MTPChartControl(null);
            control.setGoodsId(2);
            assertEquals(2, control.getGoodsInfo().getGoodsInfo().getGoodsid());
        } finally {
            list.clear();
            list.addAll(was);
        }
    }
}
