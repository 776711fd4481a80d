/*
 * Hosts a line chart that draws a price series and an "AVG10" series from ChartTSData, and keeps a
 * caller-supplied TextView showing either the latest values or the values under a touch. setData
 * builds both lines, fixes the value range and Y axis, and redraws. refreshDate appends a new
 * entry to the held history, or tells the listener when it does not match, and then rebuilds
 * through setData. The chart reports touches back through notifyEvent, which setLineConfig
 * registers. setTimeText relies on setData putting the average line at index 0 and the price line
 * at index 1.
 */
package cn.taldevan.rma.view.base.chart.old.timeCharts;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.taldevan.rma.R;
import cn.taldevan.rma.global.data.chart.ChartTSData;
import cn.taldevan.rma.global.data.chart.HistoryDatas;
import cn.taldevan.rma.view.base.chart.ChartDataAdapter;

import com.garnerel.chart.GridChart;
import com.garnerel.chart.LineChart;
import com.garnerel.chart.entity.LineEntity;
import com.garnerel.chart.entity.OHLCEntity;
import com.garnerel.chart.event.ITouchEventResponse;

import java.util.ArrayList;
import java.util.List;

public class TimeChartView extends FrameLayout implements ITouchEventResponse {

    View view;
    LineChart lineChart;
    ChartTSData timeChartData;
    TextView textView;
    Context context;
    /**
     * Only when true does setData refresh the text view; it is set through setIsTimeChart.
     */
    private boolean isTimeCharts=false;
    TimeChartListener timeChartListener;
    public TimeChartView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public TimeChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public void setUpTextInGone(TextView one_time_view) {
        this.textView=one_time_view;
        textView.setText("");
    }

    public void setTextView(TextView one_time_view) {
        this.textView=one_time_view;
        setTimeText(one_time_view);
    }

    public void initView() {
        // Inflating with this view as root attaches the layout here, so findViewById can find the
        // chart; setLineConfig has to run after this because it uses lineChart.
        view = LayoutInflater.from(getContext()).inflate(R.layout.time_chart_view, this);
        lineChart = (LineChart) view.findViewById(R.id.line_chart_view);
        setLineConfig();
    }

    private void setLineConfig() {
        lineChart.setAxisXColor(Color.LTGRAY);
        lineChart.setAxisYColor(Color.LTGRAY);
        lineChart.setBorderColor(Color.LTGRAY);
        int fontSize = getResources().getDimensionPixelSize(R.dimen.chart_font_size);
        lineChart.setLongitudeFontSize(fontSize);
        lineChart.setLatitudeFontSize(fontSize);
        lineChart.setLongitudeColor(Color.GRAY);
        lineChart.setLongitudeFontColor(Color.GRAY);
        lineChart.setLatitudeNum(4);
        lineChart.setLongitudeNum(1);
        // Start index is 1 only until the first setData, which sets it to -1.
        lineChart.setStartIndex(1);
        lineChart.setLatitudeColor(Color.GRAY);
        lineChart.setLatitudeFontColor(Color.GRAY);
        lineChart.setBackgroundColor(getResources().getColor(R.color.chart_background_color));
        // This capacity matches the 1440 that setData passes to getTimeChartAVG.
        lineChart.setMaxPointNum(1440);
        lineChart.setDisplayAxisXTitle(true);
        lineChart.setDisplayAxisYTitle(true);
        lineChart.setDisplayLatitude(true);
        lineChart.setDisplayLongitude(true);
        lineChart.setDisplayCrossXOnTouch(true);
        lineChart.setDisplayCrossYOnTouch(true);
        // Registers this view so chart touch events arrive at notifyEvent.
        lineChart.addNotify(this);
    }


    public void setData(ChartTSData timeChartData) {

        // The argument is stored before the null check, so passing null clears the held data and
        // makes refreshDate, notifyEvent and setTimeText return early.
        this.timeChartData = timeChartData;
        if(timeChartData==null||timeChartData.getHistoryDatas()==null){
            return ;
        }
        List<LineEntity> lineData = new ArrayList<LineEntity>();
        LineEntity line = new LineEntity();
        LineEntity lineAVG10 = new LineEntity();
        /** 标题 */
        line.setTitle("M");
        List<String> xData = timeChartData.getTimeChartPriceTime();
        /**设置线上的数据*/
        line.setLineData(timeChartData.getTimeChartPriceData(xData));
        /** 设置线条颜色*/
        line.setLineColor(getResources().getColor(R.color.chart_time_min_line_color));
        line.setLineTime(xData);
        /** 平均线*/
        lineAVG10.setTitle("AVG10");
        lineAVG10.setLineData(timeChartData.getTimeChartAVG(1440, xData));
        lineAVG10.setLineTime(xData);
        lineAVG10.setLineColor(getResources().getColor(R.color.chart_avg_line_color));

        // Order matters: the average line goes to index 0 and the price line to index 1, which is
        // how setTimeText reads them.
        lineData.add(lineAVG10);
        lineData.add(line);


        /** 设置视图最大max和min*/
        if (timeChartData.getMaxValue() == timeChartData.getMinValue()) {
            // When max equals min the series is flat, so the range is widened: max=min=200 gives a
            // top of 210 and a bottom of 0.
            double fixValue = timeChartData.getMaxValue() * 1.05;
            lineChart.setMaxValue(fixValue);
            lineChart.setMinValue(0);
        } else{
            lineChart.setMaxValue(timeChartData.getMaxValue());
            lineChart.setMinValue(timeChartData.getMinValue());
        }
        ChartDataAdapter chartDataAdapter=new ChartDataAdapter();
        // The Y axis takes the pre-settle value, the last quote price looked up by goods code, and
        // the decimal place string; that same string is then parsed with Integer.parseInt, so it
        // must hold a whole number or a NumberFormatException is thrown.
        lineChart.initAxisY(timeChartData.getPreSettle(),
                String.valueOf(chartDataAdapter.getGoodsInfoMarket(timeChartData.getGoodsCode()).getQuoteDayData().getLast()),
                timeChartData.getDecimalPlace());
        /** 设置Y轴的小数位*/
        lineChart.setDecimalNum(Integer.parseInt(timeChartData.getDecimalPlace()));
        /** 设置点的数量 && 当前行情最新的数量*/
        lineChart.setLineData(lineData);
        // The point count is the number of history entries, not the length of the line data.
        lineChart.setDatasNum(timeChartData.getHistoryDatas().size());
        /*** 设置时间显示单元格*/
        if(textView!=null&&isTimeCharts)
            setTimeText(textView);

        /** notify*/
        lineChart.setNotifyAxisMarginLeft(42);
        lineChart.setStartIndex(-1);

        /** notify**/
        lineChart.invalidate();
    }



    public void setLastPrice(String tasLastPrice,int color){
        /*** 设置最新价格*/
        lineChart.setTasLastPrice(tasLastPrice);
        lineChart.setNewPriceColor(color);
        lineChart.invalidate();
    }


    /**
     * 刷新最新一根均线长度有变化*
     */
    public void refreshDate(HistoryDatas datas) {
        if(timeChartData==null||timeChartData.getHistoryDatas()==null){
            return ;
        }
        ChartDataAdapter chartDataAdapter = new ChartDataAdapter();
        // Reads the last held entry, so this needs a non-empty history list.
        HistoryDatas lastDate = timeChartData.getHistoryDatas().get(timeChartData.getHistoryDatas().size() - 1);
        String lastTime = lastDate.getTime();
        // Turns an ISO-style time into the form checkSameMin compares: "yyyy-MM-ddTHH:mm:ss+08:00"
        // becomes "yyyy-MM-dd HH:mm:ss".
        lastTime = lastTime.replace("T", " ").replace("+08:00", "");
        boolean isSame = chartDataAdapter.checkSameMin(lastTime, datas.getTime());
        if (isSame) {
            /** 刷新数据*/
            timeChartData.getHistoryDatas().add(datas);
        } else {
            /** 数据出问题 需要重新申请*/
            if(timeChartListener!=null){
                // The mismatched entry is dropped, not stored, and the listener is asked to
                // recover.
                timeChartListener.onTimeRepairFail();
            }
        }
        // Both branches redraw, so the chart is rebuilt even when the entry was rejected.
        setData(timeChartData);
    }


    public void setTimeChartListener(TimeChartListener timeChartListener) {
        this.timeChartListener = timeChartListener;
    }


    @Override
    public void notifyEvent(int what, GridChart gridchart) {
        // Only event codes 2 and 3 are handled; any other code is ignored.
        switch (what) {
            case 2:
                try {
                    /**
                     * 根据点击位置，得到x值对应的索引位置  **/
                    int indexOfX = gridchart.getAxisXPos(gridchart.getClickPostX());
                    if(timeChartData==null||timeChartData.getHistoryDatas()==null){
                        return ;
                    }
                    if(indexOfX<timeChartData.getHistoryDatas().size()) {
                        ChartDataAdapter chartDataAdapter = new ChartDataAdapter();
                        // The whole history is converted on every touch, and indexOfX is used to
                        // pick one entry from it.
                        List<OHLCEntity> data = chartDataAdapter.historyDataToOHLDate(timeChartData.getHistoryDatas());
                        OHLCEntity ohlcEntity = data.get(indexOfX);
                        StickChartTools.setOHLC(context, textView, ohlcEntity.getOpen(), ohlcEntity.getHigh(), ohlcEntity.getLow(), ohlcEntity.getClose());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 3:
                // Code 3 puts the text view back to the latest values.
                if (textView != null) {
                    try {
                        setTimeText(textView);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }

    public void setTimeText(TextView time_view) {
        // Both lines must exist, so the list needs at least two entries.
        if (lineChart == null || lineChart.getLineData() == null || lineChart.getLineData().size() <= 1) {
            return;
        }
        LineEntity lineEntyPriceM = lineChart.getLineData().get(1);
        LineEntity lineAvg = lineChart.getLineData().get(0);
        if (lineEntyPriceM.getLineData() == null || lineAvg.getLineData() == null) {
            time_view.setText("");
            return;
        }

        if (timeChartData == null || timeChartData.getHistoryDatas() == null) {
            time_view.setText("");
            return;
        }
        List<OHLCEntity> timeList = new ChartDataAdapter().historyDataToOHLDate(timeChartData.getHistoryDatas());
        // The price point is read at the last history position. For example, 30 history entries
        // and 240 price points read price index 29. If there are more history entries than price
        // points, the text is cleared instead.
        if (timeList.size() > lineEntyPriceM.getLineData().size()) {
            time_view.setText("");
            return;
        }
        // The price line (index 1) is read at the last history position, the average line (index 0)
        // at its own last point.
        double lastLineMValue = lineEntyPriceM.getLineData().get(timeList.size() - 1);
        double lastLineAVGValue = lineAvg.getLineData().get(lineAvg.getLineData().size() - 1);
        // The average value is the last point of the average line, whatever its length.
        StickChartTools.setTimeText(context, time_view, lastLineMValue, lastLineAVGValue);
    }


    public void setIsTimeChart(boolean timeChart) {
        isTimeCharts=timeChart;
    }


    /**
     * Called by refreshDate when a new entry does not fall in the same minute as the last held
     * one.
     */
    public interface TimeChartListener{
        void onTimeRepairFail();
    }

}
