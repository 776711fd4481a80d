/*
 * Robolectric tests for the chart library and the old OTC chart classes: the candlestick window
 * and scale, touch selection, parceling, quote times, the time-tab average, the five-data rows,
 * deep tick volumes, the tick list row and the old chart screen. drawnChart builds one chart
 * shared by the first two tests. It shows four of six candles, has one average line, and is laid
 * out and drawn on a W×H bitmap before any getter is read. The other tests each build their own
 * object and check a single result.
 */
package com.garnerel.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Parcel;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.garnerel.chart.data.ChartData;
import com.garnerel.chart.data.ChartDataContainer;
import com.garnerel.chart.entity.LineEntity;
import com.garnerel.chart.entity.OHLCEntity;
import com.garnerel.chart.event.ITouchEventNotify;
import com.garnerel.chart.ui.old.OTC.adapters.TikAdapter;
import com.garnerel.chart.ui.old.OTC.controls.FiveDataControl;
import com.garnerel.chart.ui.old.OTC.datas.BidQuoteDay;
import com.garnerel.chart.ui.old.OTC.datas.QuoteTik;
import com.garnerel.chart.ui.old.OTC.datas.SettlementPlan;
import com.garnerel.chart.ui.old.OTC.datas.StartEnd;
import com.garnerel.chart.ui.old.adapter.HistoryTik;

import cn.taldevan.rma.global.data.GoodsInfoAndQuotes;
import cn.taldevan.rma.view.base.chart.old.OTCChartActivity;
import cn.taldevan.rma.view.base.chart.old.controls.MTPChartControl;
import cn.taldevan.rma.view.base.chart.old.controls.OTCChartControl;

@RunWith(RobolectricTestRunner.class)
public class MACandleStickChartTest {
    /**
     * One size serves both for layout and for the bitmap, so pixel math against W and H matches
     * what was drawn.
     */
    private static final int W = 442, H = 300;

    private MACandleStickChart drawnChart() {
        MACandleStickChart chart = new MACandleStickChart(RuntimeEnvironment.getApplication());
        // Four sticks shown out of six, with startIndex −1, leaves the window for the chart to
        // place. The first two candles, with highs 50 and 40, lows 5 and 1 and average 60, lie
        // outside it, so they must not affect the scale.
        chart.setMaxSticksNum(4);
        chart.setStartIndex(-1);
        chart.setOHLCData(Arrays.asList(
                new OHLCEntity(10, 50, 5, 12, "09:00"),   // before the window
                new OHLCEntity(10, 40, 1, 12, "09:01"),   // before the window
                new OHLCEntity(20, 24, 18, 22, "09:02"),
                new OHLCEntity(22, 26, 21, 25, "09:03"),
                new OHLCEntity(25, 27, 19, 20, "09:04"),
                new OHLCEntity(20, 23, 20, 21, "09:05")));
        LineEntity ma = new LineEntity();
        ma.setLineData(Arrays.asList(60.0, 60.0, 22.0, 24.0, 28.0, 22.0));
        chart.setLineData(List.of(ma));
        // Layout comes before draw so the chart knows its size when it computes the window and
        // scale.
        chart.layout(0, 0, W, H);
        chart.draw(new Canvas(Bitmap.createBitmap(W, H, Bitmap.Config.ARGB_8888)));
        return chart;
    }

    @Test
    public void newestWindowSetsTheRangeAndTheScale() {
        MACandleStickChart chart = drawnChart();

        // Six candles with a window of four give a start index of 6 − 4 = 2, the newest window.
        assertEquals(2, chart.getStartIndex());
        assertEquals("lowest low shown", 18, chart.getMinValue(), 1e-9);
        assertEquals("the average line's 28 tops the highest high 27", 28, chart.getMaxValue(), 1e-9);
        List<String> titles = chart.getAxisYTitles();
        assertEquals(5, titles.size());
        assertEquals("18.00", titles.get(0));
        assertEquals("28.00", titles.get(4));

        // Max 28 maps to the top margin and min 18 to H minus both margins. 23, halfway between
        // them, must land halfway in y, which shows the scale is linear.
        float top = chart.getValueY(28), bottom = chart.getValueY(18);
        assertEquals(chart.getAxisMarginTop(), top, 1e-3);
        assertEquals(H - chart.getAxisMarginBottom() - chart.getAxisMarginTop(), bottom, 1e-3);
        assertEquals((top + bottom) / 2, chart.getValueY(23), 1e-3);
    }

    @Test
    public void touchSelectsTheCandleUnderTheFinger() {
        MACandleStickChart chart = drawnChart();
        List<String> selected = new ArrayList<>();
        List<Integer> events = new ArrayList<>();
        // Every event type is recorded. Only the cross-touch event adds the x-axis label at the
        // touched position.
        chart.addNotify((type, grid) -> {
            events.add(type);
            if (type == ITouchEventNotify.EVENT_CROSSONTOUCH) {
                selected.add(grid.getAxisXValue(grid.getClickPostX()));
            }
        });
        // The plot width is split over the four shown candles.
        float itemWidth = (W - chart.getAxisMarginLeft() - chart.getAxisMarginRight()) / 4;

        // At 1.5 item widths the finger lies in the second slot of the window, index 2 + 1 = 3,
        // which is "09:03". The UP event that follows selects nothing.
        touch(chart, MotionEvent.ACTION_DOWN, chart.getAxisMarginLeft() + itemWidth * 1.5f);
        touch(chart, MotionEvent.ACTION_UP, chart.getAxisMarginLeft() + itemWidth * 1.5f);
        touch(chart, MotionEvent.ACTION_DOWN, W + 50);   // past the right edge: the last candle

        assertEquals(List.of("09:03", "09:05"), selected);
        assertEquals(List.of(ITouchEventNotify.EVENT_CROSSONTOUCH, ITouchEventNotify.EVENT_UP,
                ITouchEventNotify.EVENT_CROSSONTOUCH), events);
    }

    @Test
    public void parceledCandleKeepsItsPricesAndTime() {
        ChartData candle = new ChartData(20, 24, 18, 22, "09:02");
        candle.setVolume("300");
        Parcel parcel = Parcel.obtain();
        candle.writeToParcel(parcel, 0);
        // Writing leaves the parcel's position at the end, so it is rewound before reading.
        parcel.setDataPosition(0);
        ChartData copy = ChartData.CREATOR.createFromParcel(parcel);
        parcel.recycle();

        assertEquals(List.of(20.0, 24.0, 18.0, 22.0), List.of(copy.getOpen(), copy.getHigh(), copy.getLow(), copy.getClose()));
        assertEquals("09:02", copy.getTime());
        assertEquals("300", copy.getVolume());
    }

    @Test
    public void quoteTimeComesFromItsDateAndTime() {
        QuoteTik tik = new QuoteTik();
        tik.setDate("20240115");
        tik.setTime("103005");

        // Date "20240115" and time "103005" are combined into one Date, formatted here in the
        // default time zone.
        assertEquals("2024-01-15 10:30:05",
                new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(tik.getAtTime()));
    }

    @Test
    public void timeTabAverageStartsWithTheSlotsBeforeTheFirstData() throws Exception {
        java.text.SimpleDateFormat f = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm", java.util.Locale.CHINA);
        StartEnd session = new StartEnd();
        session.setStartTime(f.parse("2024-01-15 09:00"));
        session.setEndTime(f.parse("2024-01-15 09:20"));
        SettlementPlan plan = new SettlementPlan();
        plan.setOpenTime(session.getStartTime());
        plan.setReckonTime(session.getEndTime());
        plan.getList().add(session);
        MTPChartControl control = new MTPChartControl(null);
        control.setSettlementPlan(plan);
        control.setCurrentTab(0);
        control.charttimeDataInit();
        ChartDataContainer data = control.get();
        data.mOHLCList.add(new ChartData(10, 10, 10, 10, "2024-01-15 09:10"));
        data.mOHLCList.add(new ChartData(12, 12, 12, 12, "2024-01-15 09:11"));
        // Adding to mOHLCList does not update mSize, so the count is set by hand.
        data.mSize = 2;

        // 09:00 and 09:05 precede the first data and take the previous settlement (0 without goods)
        assertEquals(List.of(0.0, 0.0, 10.0, 11.0), control.initMA(5, data));
    }

    @Test
    public void fiveDataRefreshKeepsTwoLimitRows() {
        FiveDataControl control = new FiveDataControl(7, RuntimeEnvironment.getApplication());
        control.setDatas(7);
        // A second call with the same argument must replace the rows, not append to them, so the
        // count stays 2.
        control.setDatas(7);

        assertEquals(2, control.getDataItemDatas().size());
    }

    @Test
    public void liveTickDeepVolumesKeepTheirSide() {
        QuoteTik tik = new QuoteTik();
        tik.setAtTime(new java.util.Date());
        tik.addField((byte) 146, "7");   // bidvolume6 on the wire
        tik.addField((byte) 156, "9");   // askvolume6
        BidQuoteDay day = new BidQuoteDay(1, "G1");
        // inputQuote copies each field into the day, and each volume must land on its own side.
        day.inputQuote(tik);

        assertEquals(List.of("7", "9"), List.of(day.getBidVolume6(), day.getAskVolume6()));
    }

    @Test
    public void tickRowShowsItsPriceAndQuantity() {
        HistoryTik tik = new HistoryTik();
        tik.setAtTime(new java.util.Date());
        tik.setLast(12.5);
        tik.setVolume(3);
        TikAdapter adapter = new TikAdapter(RuntimeEnvironment.getApplication());
        adapter.setDatas(new ArrayList<>(List.of(tik)));
        // With a null convertView the adapter inflates a fresh row for position 0.
        android.view.View row = adapter.getView(0, null, new android.widget.FrameLayout(RuntimeEnvironment.getApplication()));

        assertEquals("12.5", ((android.widget.TextView) row.findViewById(R.id.price)).getText().toString());
        assertEquals("3", ((android.widget.TextView) row.findViewById(R.id.qty)).getText().toString());
    }

    @Test
    public void oldChartScreenHandsTheTimeChartTheControlsGoods() {
        GoodsInfoAndQuotes goods = new GoodsInfoAndQuotes();
        OTCChartControl.getInstance(null).setGoodsInfo(goods);

        // setupActivity runs the activity through its start, and the goods it exposes must be the
        // very object set on the control, not a copy.
        assertSame(goods, Robolectric.setupActivity(OTCChartActivity.class).getGoodsInfoAndQuotes());
    }

    private static void touch(MACandleStickChart chart, int action, float x) {
        // The event has time 0, sits at mid-height and carries no meta state. It is recycled after
        // dispatch.
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, H / 2f, 0);
        chart.dispatchTouchEvent(event);
        event.recycle();
    }
}
