/*
 * Static helpers that load indicator data into a MinusStickChart and write matching coloured
 * summary text into TextViews. Each set method runs the same steps. It converts the HistoryDatas
 * through ChartDataAdapter into OHLC candles, asks TargetControl for the indicator series, and
 * wraps each series in a coloured LineEntity. It then gives the chart a stick list, which is drawn
 * for MACD and volume and hidden for the other indicators, and finally calls postInvalidate. Most
 * show…Sum methods read values back from the chart's getNewLineData by position, so they depend on
 * the line order the matching set method used. No state is kept between calls.
 */
package cn.taldevan.rma.view.base.chart.old.timeCharts;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.TextView;

import cn.taldevan.rma.R;
import cn.taldevan.rma.global.data.chart.HistoryDatas;
import cn.taldevan.rma.view.base.chart.ChartDataAdapter;

import com.garnerel.chart.MinusStickChart;
import com.garnerel.chart.data.BidChartTotalDatas;
import com.garnerel.chart.data.ChartBIASDatas;
import com.garnerel.chart.data.ChartDMADatas;
import com.garnerel.chart.data.ChartData;
import com.garnerel.chart.data.ChartKDJDatas;
import com.garnerel.chart.data.ChartPSYDatas;
import com.garnerel.chart.data.ChartRSIDatas;
import com.garnerel.chart.entity.LineEntity;
import com.garnerel.chart.entity.OHLCEntity;
import com.garnerel.chart.entity.StickEntity;
import com.garnerel.chart.ui.old.OTC.controls.TargetControl;
import com.garnerel.chart.util.MathUtil;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds no fields and no state. Every method is static and builds fresh adapter, TargetControl and
 * entity objects on each call.
 */
public class StickChartTools {
    /**
     * Plots three RSI lines and gives the chart one hidden stick per candle. Unlike the other set
     * methods, it never calls setDecimalNum, so the chart keeps whatever decimal setting it
     * already had.
     */
    public static void setRSILine(Context context, MinusStickChart mChart, List<HistoryDatas> datas) {
        List<OHLCEntity> list = new ChartDataAdapter().historyDataToOHLDate(datas);
        // The check is on the converted list rather than on datas. When no candles come back, the
        // chart is only redrawn and its earlier line and stick data stay as they were.
        if (list.size() == 0) {
            mChart.postInvalidate();
            return;
        }
        List<LineEntity> mLineList = new ArrayList<LineEntity>();
        TargetControl control = new TargetControl();
        ChartRSIDatas rsi = control.getRSI(list);

        LineEntity line = new LineEntity();
        line.setLineData(rsi.getRsi6());
        line.setLineColor(context.getResources().getColor(R.color.mtp_chart_k_rsi6));
        // Each start index here is one below the number in its getter's name: 5 for getRsi6, 11
        // for getRsi12 and 23 for getRsi24.
        line.setStartIndex(5);
        mLineList.add(line);
        line = new LineEntity();
        line.setLineData(rsi.getRsi12());
        line.setLineColor(context.getResources().getColor(R.color.mtp_chart_k_rsi12));
        line.setStartIndex(11);
        mLineList.add(line);
        line = new LineEntity();
        line.setLineData(rsi.getRsi24());
        line.setLineColor(context.getResources().getColor(R.color.mtp_chart_k_rsi24));
        line.setStartIndex(23);
        mLineList.add(line);
        // Lines are added in the order 6, 12, 24. showRSISum reads them back by position 0, 1 and
        // 2, so reordering these blocks would swap the labels in the summary text.
        mChart.setLineData(mLineList);

        // Every stick spans 0 to 100, one per candle. The hidden sticks therefore carry a fixed
        // range instead of one taken from the RSI values, as the KDJ and BIAS methods do.
        List<StickEntity> stick = new ArrayList<StickEntity>();
        for (int i = 0; i < list.size(); i++) {
            StickEntity entity = new StickEntity();

            entity.setHigh(100);
            entity.setLow(0);
            stick.add(entity);
        }
        mChart.setShowStick(false);
        mChart.setStickData(stick);

        mChart.postInvalidate();
    }

    /**
     * Plots the PSY line and its moving average, both starting at index 25. The sticks come
     * straight from the adapter and are hidden.
     */
    public static void setPSYLine(Context context, MinusStickChart mChart, List<HistoryDatas> datas) {
        // Unlike the other set methods, an empty input returns without postInvalidate. No chart
        // setter runs, so the chart keeps its previous data until something else redraws it.
        if (datas.size() == 0) return;
        ArrayList<OHLCEntity> list = new ArrayList<OHLCEntity>();
        ChartDataAdapter adapter = new ChartDataAdapter();

        // The list starts empty and is handed to the adapter. Nothing else in this method adds to
        // it, so the candles passed to getPSYs are whatever the adapter placed there.
        List<StickEntity> stick = adapter.historyDataToStickList(datas, list);

        TargetControl control = new TargetControl();
        ChartPSYDatas csDatas = control.getPSYs(list);
        List<LineEntity> mLineList = new ArrayList<LineEntity>();
        LineEntity line = new LineEntity();
        line.setLineData(csDatas.getPsy());
        line.setLineColor(context.getResources().getColor(R.color.mtp_chart_k_psy));
        line.setStartIndex(25);
        mLineList.add(line);
        line = new LineEntity();
        line.setLineData(csDatas.getPsyMa());
        line.setLineColor(context.getResources().getColor(R.color.mtp_chart_k_psy_ma));
        line.setStartIndex(25);
        mLineList.add(line);
        mChart.setLineData(mLineList);
        mChart.setShowStick(false);
        mChart.setStickData(stick);
        //可以设置小数位,保证与Summary的小数位吻合
        mChart.setDecimalNum(2);
        mChart.postInvalidate();
    }

    /**
     * Plots MACD. The DEA and DIF values are read from each candle, and the sticks returned by the
     * adapter are drawn. The text for this chart comes from showMACDSum, which reads ChartData
     * directly instead of the chart's lines.
     */
    public static void setMinusStickData(Context context, MinusStickChart mChart, List<HistoryDatas> datas) {
        ArrayList<OHLCEntity> list = new ArrayList<OHLCEntity>();
        ChartDataAdapter adapter = new ChartDataAdapter();

        List<StickEntity> stick = adapter.historyDataToStickList(datas, list);

        // The adapter runs even for empty input. The result is judged by the candle list it
        // filled, and an empty list only triggers a redraw of the old data.
        if (list.size() == 0) {
            mChart.postInvalidate();
            return;
        }
        List<LineEntity> mLineList = new ArrayList<LineEntity>();
        LineEntity line = new LineEntity();
        LineEntity difline = new LineEntity();

        line.setLineColor(context.getResources().getColor(R.color.mtp_chart_k_macd_dea));

        difline.setLineColor(context.getResources().getColor(R.color.mtp_chart_k_macd_dif));

        List<Double> lineValue = new ArrayList<Double>();
        List<Double> difValue = new ArrayList<Double>();

        // Each candle is cast to ChartData to reach its DEA and DIF values, so the two value lists
        // end with exactly one entry per candle in the same order.
        for (int i = 0; i < list.size(); i++) {
            if (list.size() != i) {
                ChartData data = (ChartData) list.get(i);
                lineValue.add(data.getDEA());
                difValue.add(data.getDIF());
            }
        }
        line.setLineData(lineValue);
        line.setLineColor(context.getResources().getColor(R.color.mtp_chart_k_macd_dea));
        mLineList.add(line);

        difline.setLineData(difValue);
        mLineList.add(difline);

        mChart.setLineData(mLineList);


        // This is one of the two set methods that draws its sticks; the other is setBidTotalLine.
        mChart.setShowStick(true);
        mChart.setStickData(stick);

        mChart.setDecimalNum(2);

        mChart.postInvalidate();
    }

    /**
     * Plots a single CCI line from the plain list that getCCIs returns. The line starts at index
     * 12 and the adapter's sticks stay hidden.
     */
    public static void setCCILine(Context context, MinusStickChart mChart, List<HistoryDatas> datas) {
        ArrayList<OHLCEntity> list = new ArrayList<OHLCEntity>();
        ChartDataAdapter adapter = new ChartDataAdapter();

        List<StickEntity> stick = adapter.historyDataToStickList(datas, list);

        // The adapter is called before the emptiness test. An empty datas therefore still goes
        // through conversion, then only redraws the chart without replacing its data.
        if (datas.size() == 0) {
            mChart.postInvalidate();
            return;
        }
        TargetControl control = new TargetControl();
        List<Double> csDatas = control.getCCIs(list);
        List<LineEntity> mLineList = new ArrayList<LineEntity>();
        LineEntity line = new LineEntity();
        line.setLineData(csDatas);
        line.setLineColor(context.getResources().getColor(R.color.mtp_chart_k_cci));
        line.setStartIndex(12);

        mLineList.add(line);

        mChart.setLineData(mLineList);

        mChart.setShowStick(false);

        mChart.setStickData(stick);
        //可以设置小数位,保证与Summary的小数位吻合
        mChart.setDecimalNum(2);
        mChart.postInvalidate();
    }

    public static void setDMALine(Context context, MinusStickChart mChart, List<HistoryDatas> datas) {
        ArrayList<OHLCEntity> list = new ArrayList<OHLCEntity>();
        ChartDataAdapter adapter = new ChartDataAdapter();

        List<StickEntity> stick = adapter.historyDataToStickList(datas, list);

        if (datas.size() == 0) {
            mChart.postInvalidate();
            return;
        }
        TargetControl control = new TargetControl();
        ChartDMADatas csDatas = control.getDMAs(list);
        List<LineEntity> mLineList = new ArrayList<LineEntity>();
        LineEntity line = new LineEntity();
        line.setLineData(csDatas.getDMA());
        line.setLineColor(context.getResources().getColor(R.color.mtp_chart_k_dma));
        line.setStartIndex(49);
        mLineList.add(line);

        line = new LineEntity();
        line.setLineData(csDatas.getAMA());
        line.setLineColor(context.getResources().getColor(R.color.mtp_chart_k_dma_ama));
        line.setStartIndex(5);
        mLineList.add(line);
        mChart.setLineData(mLineList);
        mChart.setShowStick(false);
        mChart.setStickData(stick);
        //可以设置小数位,保证与Summary的小数位吻合
        mChart.setDecimalNum(2);
        mChart.postInvalidate();
    }

    /**
     * Plots K, D and J, all starting at index 8. The sticks returned by the adapter are discarded;
     * a hidden stick list is built from the three line series instead.
     */
    public static void setKDJLine(Context context, MinusStickChart mChart, List<HistoryDatas> datas) {
        ArrayList<OHLCEntity> list = new ArrayList<OHLCEntity>();
        ChartDataAdapter adapter = new ChartDataAdapter();

        // The return value is ignored. The call is kept because it fills the candle list that
        // getKDJs reads.
        adapter.historyDataToStickList(datas, list);

        if (datas.size() == 0) {
            mChart.postInvalidate();
            return;
        }
        TargetControl control = new TargetControl();
        ChartKDJDatas csDatas = control.getKDJs(list);
        List<LineEntity> mLineList = new ArrayList<LineEntity>();
        LineEntity line = new LineEntity();
        line.setLineData(csDatas.getK());
        line.setLineColor(context.getResources().getColor(R.color.mtp_chart_k_kdj_k));
        line.setStartIndex(8);
        mLineList.add(line);

        line = new LineEntity();
        line.setLineData(csDatas.getD());
        line.setLineColor(context.getResources().getColor(R.color.mtp_chart_k_kdj_d));
        line.setStartIndex(8);
        mLineList.add(line);

        line = new LineEntity();
        line.setLineData(csDatas.getJ());
        line.setLineColor(context.getResources().getColor(R.color.mtp_chart_k_kdj_j));
        line.setStartIndex(8);
        mLineList.add(line);

        mChart.setLineData(mLineList);
        mChart.setShowStick(false);

        // Sticks are hidden; they only carry the value range of the K, D and J lines
        List<StickEntity> stick = new ArrayList<StickEntity>();
        // The K pass creates one stick per K value. A high that reads 0 is replaced by K even when
        // K is lower. For example, K = -5 on a fresh stick whose high reads 0 sets the high to -5.
        // The D and J passes have no such test.
        for (int i = 0; i < csDatas.getK().size(); i++) {
            if (i >= stick.size()) {
                stick.add(new StickEntity());
            }
            if (stick.get(i).getHigh() < csDatas.getK().get(i) || stick.get(i).getHigh() == 0)
                stick.get(i).setHigh(csDatas.getK().get(i));
            if (stick.get(i).getLow() > csDatas.getK().get(i))
                stick.get(i).setLow(csDatas.getK().get(i));
        }
        // The D pass adds sticks only if D is longer than K, then raises the high or lowers the
        // low where D falls outside them. For example, K = 80 then D = 70 leaves the high at 80,
        // and the low drops to 70 only if it was above 70.
        for (int i = 0; i < csDatas.getD().size(); i++) {
            if (i >= stick.size()) {
                stick.add(new StickEntity());
            }
            if (stick.get(i).getHigh() < csDatas.getD().get(i))
                stick.get(i).setHigh(csDatas.getD().get(i));
            if (stick.get(i).getLow() > csDatas.getD().get(i))
                stick.get(i).setLow(csDatas.getD().get(i));
        }
        // The J pass widens the same sticks. With K = 80, D = 70 and J = 100 at one index, the
        // high ends at 100, so each stick spans the widest of the three values.
        for (int i = 0; i < csDatas.getJ().size(); i++) {
            if (i >= stick.size()) {
                stick.add(new StickEntity());
            }
            if (stick.get(i).getHigh() < csDatas.getJ().get(i))
                stick.get(i).setHigh(csDatas.getJ().get(i));
            if (stick.get(i).getLow() > csDatas.getJ().get(i))
                stick.get(i).setLow(csDatas.getJ().get(i));
        }

        mChart.setStickData(stick);
        //可以设置小数位,保证与Summary的小数位吻合
        mChart.setDecimalNum(2);
        mChart.postInvalidate();
    }

    /**
     * Plots three BIAS lines starting at indexes 5, 11 and 23. Like KDJ, it replaces the adapter's
     * sticks with hidden ones spanning the line values.
     */
    public static void setBIASLine(Context context, MinusStickChart mChart, List<HistoryDatas> datas) {
        ArrayList<OHLCEntity> list = new ArrayList<OHLCEntity>();
        ChartDataAdapter adapter = new ChartDataAdapter();

        adapter.historyDataToStickList(datas, list);

        if (datas.size() == 0) {
            mChart.postInvalidate();
            return;
        }
        TargetControl control = new TargetControl();
        ChartBIASDatas csDatas = control.getBIASs(list);
        List<LineEntity> mLineList = new ArrayList<LineEntity>();
        LineEntity line = new LineEntity();
        line.setLineData(csDatas.getBias6());
        line.setLineColor(context.getResources().getColor(R.color.mtp_chart_k_bias_6));
        line.setStartIndex(5);
        mLineList.add(line);

        line = new LineEntity();
        line.setLineData(csDatas.getBias12());
        line.setLineColor(context.getResources().getColor(R.color.mtp_chart_k_bias_12));
        line.setStartIndex(11);
        mLineList.add(line);

        line = new LineEntity();
        line.setLineData(csDatas.getBias24());
        line.setLineColor(context.getResources().getColor(R.color.mtp_chart_k_bias_24));
        line.setStartIndex(23);
        mLineList.add(line);

        mChart.setLineData(mLineList);
        mChart.setShowStick(false);

        List<StickEntity> stick = new ArrayList<StickEntity>();
        // Unlike the K pass in setKDJLine, none of the three passes here tests for a zero high. A
        // stick's high only rises above its starting value and its low only falls below it.
        for (int i = 0; i < csDatas.getBias6().size(); i++) {
            if (i >= stick.size()) {
                stick.add(new StickEntity());
            }
            if (stick.get(i).getHigh() < csDatas.getBias6().get(i))
                stick.get(i).setHigh(csDatas.getBias6().get(i));
            if (stick.get(i).getLow() > csDatas.getBias6().get(i))
                stick.get(i).setLow(csDatas.getBias6().get(i));
        }
        for (int i = 0; i < csDatas.getBias12().size(); i++) {
            if (i >= stick.size()) {
                stick.add(new StickEntity());
            }
            if (stick.get(i).getHigh() < csDatas.getBias12().get(i))
                stick.get(i).setHigh(csDatas.getBias12().get(i));
            if (stick.get(i).getLow() > csDatas.getBias12().get(i))
                stick.get(i).setLow(csDatas.getBias12().get(i));
        }
        for (int i = 0; i < csDatas.getBias24().size(); i++) {
            if (i >= stick.size()) {
                stick.add(new StickEntity());
            }
            if (stick.get(i).getHigh() < csDatas.getBias24().get(i))
                stick.get(i).setHigh(csDatas.getBias24().get(i));
            if (stick.get(i).getLow() > csDatas.getBias24().get(i))
                stick.get(i).setLow(csDatas.getBias24().get(i));
        }
        mChart.setStickData(stick);
        //可以设置小数位,保证与Summary的小数位吻合
        mChart.setDecimalNum(2);
        mChart.postInvalidate();
    }

    /**
     * Plots the two volume totals, 5 and 10, and draws one stick per candle. Each stick's height
     * is the candle's volume and its colour flag comes from comparing close to open.
     */
    public static void setBidTotalLine(Context context, MinusStickChart mChart, List<HistoryDatas> datas) {
        ArrayList<OHLCEntity> list = new ArrayList<OHLCEntity>();
        ChartDataAdapter adapter = new ChartDataAdapter();

        adapter.historyDataToStickList(datas, list);

        if (datas.size() == 0) {
            mChart.postInvalidate();
            return;
        }
        TargetControl control = new TargetControl();
        BidChartTotalDatas bidChartTotalDatass = control.getBidTotalData(list);
        List<LineEntity> mLineList = new ArrayList<LineEntity>();
        LineEntity line = new LineEntity();
        line.setStartIndex(5);
        line.setLineData(bidChartTotalDatass.getTotal5());
        line.setLineColor(context.getResources().getColor(R.color.mtp_chart_k_total5));
        mLineList.add(line);
        line = new LineEntity();
        line.setStartIndex(10);
        line.setLineData(bidChartTotalDatass.getTotal10());
        line.setLineColor(context.getResources().getColor(R.color.mtp_chart_k_total10));
        mLineList.add(line);
        mChart.setLineData(mLineList);
        mChart.setShowStick(true);

        List<StickEntity> stick = new ArrayList<StickEntity>();

        for (int i = 0; i < list.size(); i++) {
            StickEntity entity = new StickEntity();
            try {
                // Volume is held as text on ChartData and parsed here. A candle that is not
                // ChartData, or whose volume does not parse, throws before stick.add.
                entity.setHigh(Double.parseDouble(((ChartData) list.get(i)).getVolume()));
                // The flag is 1 when close is above open, 0 when they are equal and -1 otherwise.
                // For example, open 10.0 and close 10.2 gives 1.
                if (list.get(i).getClose() > list.get(i).getOpen()) {
                    entity.setColorFlag(1);
                } else if (list.get(i).getClose() == list.get(i).getOpen()) {
                    entity.setColorFlag(0);
                } else {
                    entity.setColorFlag(-1);
                }
                stick.add(entity);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        mChart.setStickData(stick);

        //可以设置小数位,保证与Summary的小数位吻合
        mChart.setDecimalNum(2);
        mChart.postInvalidate();
    }

    /**
     * Writes VOL5, VOL10 and the stick volume for one index into the TextView. The datas argument
     * is used only for its emptiness test; every value comes from the chart.
     */
    public static void showTotalSum(Context context, MinusStickChart mChart, List<OHLCEntity> datas, TextView tv, int showIndex) {
        if (datas.size() == 0) {
            tv.setText("");
            return;
        }

        String total5 = "";
        String total10 = "";
        String volNum = "";
        try {
            // An index of 0 means the latest point. With 30 line values it becomes 29, so the
            // first point can never be shown through this argument. The same rule appears in every
            // show…Sum method.
            if (showIndex == 0) {
                showIndex = mChart.getNewLineData().get(0).getLineData().size() - 1;
            }
            total5 = MathUtil.roundNum(mChart.getNewLineData().get(0).getLineData().get(showIndex), 2);
            total10 = MathUtil.roundNum(mChart.getNewLineData().get(1).getLineData().get(showIndex), 2);
            // The stick high is cast to int, which truncates: a volume of 1234.9 shows as 1234.
            volNum = (int) mChart.getNewStickData().get(showIndex).getHigh() + "";
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Resources.getColor returns an int, so each font colour goes into the markup as a decimal
        // number. Color.RED, for example, is written as -65536.
        tv.setText(Html.fromHtml(String.format("<font color='%s'> VOL5：%s </font>" +
                        "<font color='%s'> VOL10：%s </font>" +
                        "<font color='%s'> VOLNUM：%s </font>",
                context.getResources().getColor(R.color.mtp_chart_k_total5), total5,
                context.getResources().getColor(R.color.mtp_chart_k_total10), total10,
                Color.RED, volNum)));
    }

    public static void showBIASSum(Context context, MinusStickChart mChart, List<OHLCEntity> datas, TextView tv, int showIndex) {
        if (datas.size() == 0) {
            tv.setText("");
            return;
        }

        String bias6 = "0.0";
        String bias12 = "0.0";
        String bias24 = "0.0";
        try {
            if (showIndex == 0) {
                showIndex = mChart.getNewLineData().get(0).getLineData().size() - 1;
            }
            // Any failure in this block is swallowed. Values not yet read keep their "0.0"
            // defaults, so a bad index shows zeros rather than throwing.
            bias6 = MathUtil.roundNum(mChart.getNewLineData().get(0).getLineData().get(showIndex), 2);
            bias12 = MathUtil.roundNum(mChart.getNewLineData().get(1).getLineData().get(showIndex), 2);
            bias24 = MathUtil.roundNum(mChart.getNewLineData().get(2).getLineData().get(showIndex), 2);
        } catch (Exception e) {

        }
        tv.setText(Html.fromHtml(String.format("<font color='%s'> BIAS6：%s </font>" +
                        "<font color='%s'> BIAS12：%s </font>" +
                        "<font color='%s'> BIAS24：%s</font>",
                context.getResources().getColor(R.color.mtp_chart_k_bias_6), bias6,
                context.getResources().getColor(R.color.mtp_chart_k_bias_12), bias12,
                context.getResources().getColor(R.color.mtp_chart_k_bias_24), bias24)));
    }

    public static void showKDJSum(Context context, MinusStickChart mChart, List<OHLCEntity> datas, TextView tv, int showIndex) {
        if (datas.size() == 0) {
            tv.setText("");
            return;
        }

        String kdjSum = "0.0";
        String k = "0.0";
        String d = "0.0";
        try {
            if (showIndex == 0) {
                showIndex = mChart.getNewLineData().get(0).getLineData().size() - 1;
            }
            k = MathUtil.roundNum(mChart.getNewLineData().get(0).getLineData().get(showIndex), 2);
            d = MathUtil.roundNum(mChart.getNewLineData().get(1).getLineData().get(showIndex), 2);
            // The variable kdjSum holds the J line's value and fills the J label.
            kdjSum = MathUtil.roundNum(mChart.getNewLineData().get(2).getLineData().get(showIndex), 2);
        } catch (Exception e) {

        }
        tv.setText(Html.fromHtml(String.format("<font color='%s'> K：%s </font>" +
                        "<font color='%s'> D：%s </font>" +
                        "<font color='%s'> J：%s </font>",
                context.getResources().getColor(R.color.mtp_chart_k_kdj_k), k,
                context.getResources().getColor(R.color.mtp_chart_k_kdj_d), d,
                context.getResources().getColor(R.color.mtp_chart_k_kdj_j), kdjSum)));
    }

    public static void showDMASum(Context context, MinusStickChart mChart, List<OHLCEntity> datas, TextView tv, int showIndex) {
        if (datas.size() == 0) {
            tv.setText("");
            return;
        }

        String ama = "0.0";
        String dma = "0.0";
        try {
            if (showIndex == 0) {
                showIndex = mChart.getNewLineData().get(0).getLineData().size() - 1;
            }
            dma = MathUtil.roundNum(mChart.getNewLineData().get(0).getLineData().get(showIndex), 2);
            ama = MathUtil.roundNum(mChart.getNewLineData().get(1).getLineData().get(showIndex), 2);
        } catch (Exception e) {

        }
        tv.setText(Html.fromHtml(String.format("<font color='%s'> DMA：%s </font>" +
                        "<font color='%s'> AMA：%s</font>",
                context.getResources().getColor(R.color.mtp_chart_k_dma), dma,
                context.getResources().getColor(R.color.mtp_chart_k_dma_ama), ama)));
    }

    public static void showCCISum(Context context, MinusStickChart mChart, List<OHLCEntity> datas, TextView tv, int showIndex) {
        if (datas.size() == 0) {
            tv.setText("");
            return;
        }

        String cci = "0.0";
        try {
            if (showIndex == 0) {
                showIndex = mChart.getNewLineData().get(0).getLineData().size() - 1;
            }
            cci = MathUtil.roundNum(mChart.getNewLineData().get(0).getLineData().get(showIndex), 2);
        } catch (Exception e) {

        }
        tv.setText(Html.fromHtml(String.format("<font color='%s'> CCI：%s </font>",
                context.getResources().getColor(R.color.mtp_chart_k_cci), cci)));
    }

    public static void showRSISum(Context context, MinusStickChart mChart, List<OHLCEntity> datas, TextView tv, int showIndex) {
        if (datas.size() == 0) {
            tv.setText("");
            return;
        }

        String rsi6 = "0.0";
        String rsi12 = "0.0";
        String rsi24 = "0.0";
        String text = "RSI:0.0";
        try {
            if (showIndex == 0) {
                showIndex = mChart.getNewLineData().get(0).getLineData().size() - 1;
            }
            rsi6 = MathUtil.roundNum(mChart.getNewLineData().get(0).getLineData().get(showIndex), 2);
            rsi12 = MathUtil.roundNum(mChart.getNewLineData().get(1).getLineData().get(showIndex), 2);
            rsi24 = MathUtil.roundNum(mChart.getNewLineData().get(2).getLineData().get(showIndex), 2);
            // The whole markup is built inside the try. A failure at any step leaves the plain
            // fallback "RSI:0.0" instead of three labelled zeros.
            text = String.format("<font color='%s'> RSI6：%s </font>" +
                            "<font color='%s'> RSI12：%s </font>" +
                            "<font color='%s'> RSI24：%s </font>",
                    context.getResources().getColor(R.color.mtp_chart_k_rsi6), rsi6,
                    context.getResources().getColor(R.color.mtp_chart_k_rsi12), rsi12,
                    context.getResources().getColor(R.color.mtp_chart_k_rsi24), rsi24);
        } catch (Exception e) {

        }
        tv.setText(Html.fromHtml(text));
    }

    /**
     * Unlike the other show methods, this one reads MACD, DIF and DEA straight from the given
     * ChartData list, not from the chart. Errors such as an index past the end are printed and
     * leave the TextView unchanged.
     */
    public static void showMACDSum(Context context, List<ChartData> datas, TextView tv, int showInex) {
        if (datas.size() == 0) {
            tv.setText("");
            return;
        }
        try {
            // As elsewhere, 0 selects the last entry. With 50 entries it reads index 49.
            if (showInex == 0) {
                showInex = datas.size() - 1;
            }
            setMinusStickText(context, tv, datas.get(showInex));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Formats MACD, DIF and DEA with exactly two decimals and no grouping, using the default
     * locale's separator. For example, 1234.5 becomes "1234.50" where the decimal mark is a point.
     */
    private static void setMinusStickText(Context context, TextView mTxtChartInfo, ChartData entity) {
        NumberFormat formact = NumberFormat.getInstance();
        formact.setGroupingUsed(false);
        formact.setMaximumFractionDigits(2);
        formact.setMinimumFractionDigits(2);
        String stickColotText = "#FF0000";
        String macd = formact.format(entity.getMACD());
        // The MACD colour is red unless MACD is below zero, when it turns green. A value of
        // exactly 0 stays red.
        if (entity.getMACD() < 0) {
            stickColotText = "#009900";
        }
        final String dif = formact.format(entity.getDIF());
        final String dea = formact.format(entity.getDEA());
        String colorText = "<font color='%s'>MACD:%s </font>";
        final int difColor = context.getResources().getColor(R.color.mtp_chart_k_macd_dif);
        final int deaColor = context.getResources().getColor(R.color.mtp_chart_k_macd_dea);
        // The DIF and DEA colours are joined into the markup as decimal ints. Only the MACD colour
        // is a format argument, so the arguments below are the MACD colour, MACD, DIF and DEA, in
        // that order.
        String formatString = colorText + "<font color='" + difColor + "'>DIF:%s </font>";
        String tvText = formatString + "<font color='" + deaColor + "'>DEA:%s</font>";
        mTxtChartInfo.setText(Html.fromHtml(String.format(tvText,
                stickColotText, macd,
                dif,
                dea)));
    }

    public static void showPSYSum(Context context, MinusStickChart mChart, List<OHLCEntity> datas, TextView tv, int showIndex) {
        if (datas.size() == 0) {
            tv.setText("");
            return;
        }

        String psy = "0.0";
        String psyma = "0.0";
        try {
            if (showIndex == 0) {
                showIndex = mChart.getNewLineData().get(0).getLineData().size() - 1;
            }
            psy = MathUtil.roundNum(mChart.getNewLineData().get(0).getLineData().get(showIndex), 2);
            psyma = MathUtil.roundNum(mChart.getNewLineData().get(1).getLineData().get(showIndex), 2);
        } catch (Exception e) {

        }
        tv.setText(Html.fromHtml(String.format("<font color='%s'> PSY：%s </font>" +
                        "<font color='%s'> PSYMA：%s </font>",
                context.getResources().getColor(R.color.mtp_chart_k_psy), psy,
                context.getResources().getColor(R.color.mtp_chart_k_psy_ma), psyma)));
    }

    /**
     * Writes MA5, MA10 and MA15 into the TextView, each with exactly two decimals and without
     * grouping. For example, 9.5 shows as "9.50".
     */
    public static void setCandleStickText(Context context, TextView tv, double ma5, double ma10, double ma15) {
        String tvText = "<font color='" + context.getResources().getColor(R.color.mtp_chart_k_ma5) + "'>MA5:%s </font>";
        tvText += "<font color='" + context.getResources().getColor(R.color.mtp_chart_k_ma10) + "'>MA10:%s </font>";
        tvText += "<font color='" + context.getResources().getColor(R.color.mtp_chart_k_ma15) + "'>MA15:%s</font>";
        NumberFormat formact = NumberFormat.getInstance();
        formact.setGroupingUsed(false);
        formact.setMaximumFractionDigits(2);
        formact.setMinimumFractionDigits(2);

        tv.setText(Html.fromHtml(String.format(tvText,
                formact.format(ma5),
                formact.format(ma10),
                formact.format(ma15))));
    }

    /**
     * Builds the same three-value markup as the overload above but returns the Spanned instead of
     * setting it on a view.
     */
    public static Spanned setCandleStickText(Context context, double ma5, double ma10, double ma15) {
        String tvText = "<font color='" + context.getResources().getColor(R.color.mtp_chart_k_ma5) + "'>MA5:%s </font>";
        tvText += "<font color='" + context.getResources().getColor(R.color.mtp_chart_k_ma10) + "'>MA10:%s </font>";
        tvText += "<font color='" + context.getResources().getColor(R.color.mtp_chart_k_ma15) + "'>MA15:%s</font>";
        NumberFormat formact = NumberFormat.getInstance();
        formact.setGroupingUsed(false);
        formact.setMaximumFractionDigits(2);
        formact.setMinimumFractionDigits(2);

        return Html.fromHtml(String.format(tvText,
                formact.format(ma5),
                formact.format(ma10),
                formact.format(ma15)));
    }

    /**
     * Writes open, high, low and close (labelled 开, 高, 低, 收), each rounded to two places, and
     * colours the whole line by comparing open with preClose.
     */
    public static void setOHLC(Context context, TextView tv, double open, double ceilPrice, double floorPrice, double preClose) {
        StringBuilder mOHLCString = new StringBuilder();
        mOHLCString.append("开：").append(MathUtil.roundNum(open, 2))
                .append(" 高：").append(MathUtil.roundNum(ceilPrice, 2))
                .append(" 低：").append(MathUtil.roundNum(floorPrice, 2))
                .append(" 收：").append(MathUtil.roundNum(preClose, 2));

        tv.setText(mOHLCString.toString());
        // Open below preClose gives red, above gives p_down_color, and equal gives the normal
        // summary colour. For example, open 10.0 with preClose 10.5 is red.
        if (open < preClose) {
            tv.setTextColor(Color.RED);
        } else if (open > preClose) {
            tv.setTextColor(context.getResources().getColor(R.color.p_down_color));
        } else {
            tv.setTextColor(context.getResources().getColor(R.color.p_normal_summary_txt_color));
        }
    }

    /**
     * 实时更新分时图的 M5 / AVG10 文字说明.
     *
     * @param context
     * @param tvSticksMA 显示文字的控件
     * @param volume5    M5 值
     * @param avgPrice   AVG10 值
     */
    public static void setTimeText(Context context, TextView tvSticksMA, double volume5, double avgPrice) {
        // The view is made visible on every call, so a caller that hid it gets it back on the next
        // update.
        tvSticksMA.setVisibility(View.VISIBLE);
        String tvSubColorText_M5_M1 = "<font color='" + context.getResources().getColor(R.color.mtp_chart_t_m5_m1) + "'>M5:%s </font>";
        String tvSubColorText_AVG = "<font color='" + context.getResources().getColor(R.color.mtp_chart_t_avg) + "'>AVG10:%s</font>";
        String tvSubColorTexts = tvSubColorText_M5_M1 + tvSubColorText_AVG;
        NumberFormat formact = NumberFormat.getInstance();
        formact.setGroupingUsed(false);

        formact.setMaximumFractionDigits(2);
        formact.setMinimumFractionDigits(2);
        String m5 = formact.format(volume5);
        String avg = formact.format(avgPrice);

        tvSticksMA.setText(Html.fromHtml(String.format(tvSubColorTexts,
                m5,
                avg)));
        // Asks the runtime for a garbage collection on every text update.
        System.gc();
    }

}
