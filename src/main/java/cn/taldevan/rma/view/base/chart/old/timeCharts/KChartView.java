/*
 * Shows a candlestick chart with three moving-average lines above a lower indicator chart, with
 * the indicator picked from a tab bar. setDates copies the history into the view, builds the MA5,
 * MA10 and MA15 lines and the OHLC data for the candle chart, then calls setStickChart and showSum
 * to draw the selected indicator and its summary text. The candle chart notifies both this view
 * and the lower chart of touches, and the lower chart notifies the candle chart. notifyEvent then
 * updates the optional upText and the summary. The history list is the state shared by the
 * indicator drawing, summary and touch methods, so they have nothing to show before setDates has
 * run with data.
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
import cn.taldevan.rma.global.data.chart.HistoryDatas;
import cn.taldevan.rma.view.base.chart.ChartDataAdapter;
import cn.taldevan.rma.view.base.chart.KChartTools;

import com.blankj.utilcode.util.StringUtils;
import com.garnerel.chart.GridChart;
import com.garnerel.chart.MACandleStickChart;
import com.garnerel.chart.MTPTabHost;
import com.garnerel.chart.MTPTabHostListener;
import com.garnerel.chart.MinusStickChart;
import com.garnerel.chart.data.ChartData;
import com.garnerel.chart.entity.LineEntity;
import com.garnerel.chart.entity.OHLCEntity;
import com.garnerel.chart.event.ITouchEventResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements ITouchEventResponse so that the candle chart can call notifyEvent;
 * setCandleChartConfig registers this view for that.
 */
public class KChartView extends FrameLayout implements ITouchEventResponse {

	View view;
	/** k线的图表 */
	MACandleStickChart candle_chart;
	/** 下方的各个技术指标的图表 */
	MinusStickChart minusStickChart;
	/** 下方的显示信息表格 */
	TextView info_text;
	/** 显示现在选的是哪个技术指标 */
	MTPTabHost tab;
	/** 下拉式板图上方显示信息 */
	TextView upText;

	String state = "BIAS";

	/** 传输过来的历史记录对象对象 */
	List<HistoryDatas> history = new ArrayList<HistoryDatas>();

	private boolean isTimeCharts = false;

	public KChartView(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	public KChartView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	/**
	 * Kept from the constructor and passed to every StickChartTools call.
	 */
	Context context;

	/**
	 * The text view is optional. MA values and OHLC details go to it only after it is set, and
	 * most writes check it for null first.
	 */
	public void setUpText(TextView textview) {
		upText = textview;
	}

	/**
	 * The configuration calls below must follow the findViewById calls, because each setter works
	 * on the views found here.
	 */
	private void initView() {
		LayoutInflater inflater = LayoutInflater.from(getContext());

		view = inflater.inflate(R.layout.k_chart_view, this);

		candle_chart = (MACandleStickChart) view
				.findViewById(R.id.candle_chart);
		minusStickChart = (MinusStickChart) view.findViewById(R.id.minus_chart);
		info_text = (TextView) view.findViewById(R.id.info_text);
		tab = (MTPTabHost) view.findViewById(R.id.mtp_chart_k_tab);

		// 初始化K线的图表
		setCandleChartConfig();
		// 初始化下方的图表
		setMinusStickChartConfig();
		// 初始化tab,初始化candle_chart, minusStickChart 之间的联系
		initMinusInfo();

		// 增加下面tab的事件
		tab.setOnMtpTabHostListener(new MTPTabHostListener() {
			@Override
			public void onTabChanged(int oldIndex, int newIndex, View btn) {
				// Reselecting the current tab does nothing. Any other change redraws the lower
				// chart for the new indicator and resets its summary to bar index 0.
				if (oldIndex == newIndex) {
					return;
				}
				setStickChart();
				showSum(minusStickChart, 0);
			}
		});
	}

	/**
	 * 初始化K线的图表
	 */
	private void setCandleChartConfig() {
		int font_size = getResources().getDimensionPixelSize(
				R.dimen.chart_font_size);
		candle_chart.setLongitudeFontSize(font_size);
		candle_chart.setLatitudeFontSize(font_size);
		candle_chart.setAxisXColor(Color.LTGRAY);
		candle_chart.setAxisYColor(Color.LTGRAY);
		candle_chart.setLatitudeColor(Color.GRAY);
		candle_chart.setLongitudeColor(Color.GRAY);
		candle_chart.setBorderColor(Color.LTGRAY);
		candle_chart.setLongitudeFontColor(Color.GRAY);
		candle_chart.setLatitudeFontColor(Color.GRAY);
		candle_chart.setAxisMarginRight(1);
		candle_chart.setAxisMarginTop(5);
		candle_chart.setMaxSticksNum(38);
		candle_chart.setLatitudeNum(4);
		candle_chart.setLongitudeNum(1);
		candle_chart.setStartIndex(-1);
		candle_chart.setDisplayAxisXTitle(true);
		candle_chart.setDisplayAxisYTitle(true);
		candle_chart.setDisplayLatitude(true);
		candle_chart.setDisplayLongitude(true);
		candle_chart.setBackgroundColor(getResources().getColor(
				R.color.p_global_write_color));
		candle_chart.setDisplayCrossXOnTouch(true);
		candle_chart.setDisplayCrossYOnTouch(true);

		// Registers this view so that its notifyEvent receives the candle chart's touch events.
		candle_chart.addNotify(this);
	}

	/**
	 * 初始化下方的图表
	 */
	private void setMinusStickChartConfig() {
		// Uses the same stick count (38) and start index (-1) as the candle chart.
		minusStickChart.setMaxSticksNum(38);
		minusStickChart.setAxisMarginRight(1);
		minusStickChart.setAxisMarginTop(5);
		int font_size_min = getResources().getDimensionPixelSize(
				R.dimen.chart_font_size);
		minusStickChart.setLongitudeFontSize(font_size_min);
		minusStickChart.setLatitudeFontSize(font_size_min);
		minusStickChart.setBorderColor(Color.GRAY);
		minusStickChart.setAxisXColor(getResources().getColor(
				R.color.p_global_write_color));
		minusStickChart.setAxisYColor(getResources().getColor(
				R.color.p_global_write_color));
		minusStickChart.setLatitudeFontColor(Color.GRAY);
		minusStickChart.setLatitudeColor(Color.GRAY);
		minusStickChart.setLongitudeFontColor(Color.GRAY);
		minusStickChart.setLongitudeColor(Color.GRAY);
		minusStickChart.setBackgroundColor(getResources().getColor(
				R.color.p_global_write_color));
		minusStickChart.setLatitudeNum(2);
		minusStickChart.setLongitudeNum(1);
		minusStickChart.setStartIndex(-1);
		minusStickChart.setAxisMarginBottom(0);
		minusStickChart.setDisplayAxisXTitle(false);
		minusStickChart.setDisplayAxisYTitle(true);
		minusStickChart.setDisplayLatitude(true);
		minusStickChart.setDisplayLongitude(true);
		minusStickChart.setStickBorderColor(Color.TRANSPARENT);
		minusStickChart.setStickFillColor(0xFF00FF00);
		minusStickChart.setDisplayCrossXOnTouch(true);
		minusStickChart.setEnableCrossOnTouch(false);
	}

	/**
	 * 设置历史记录，并更新界面
	 * 
	 * @param code
	 *            商品代码
	 * @param history
	 *            历史记录对象
	 */
	public void setDates(String code, List<HistoryDatas> history) {
		// Null or empty input returns at once, leaving the data and charts already shown
		// unchanged.
		if (history == null || 0 == history.size()) {
			return;
		}
		// The rows are copied into this view's own list, and clearing first drops any previously
		// shown history.
		this.history.clear();
		// 初始化K线的图表的历史记录
		this.history.addAll(history);
		// 均线的集合
		List<LineEntity> lineData = new ArrayList<LineEntity>();
		// 设置MA5的线的数据
		LineEntity m1Line = new LineEntity();
		m1Line.setTitle("MA5");
		m1Line.setLineColor(this.getResources().getColor(
				R.color.mtp_chart_k_ma5));
		// Builds the line for period 5 from the history. The lines are added in the order MA5,
		// MA10, MA15, and later code reads them back by index 0, 1 and 2.
		m1Line.setLineData(new KChartTools().getMDatesAdapter(5, history));
		lineData.add(m1Line);

		// 设置MA10的线的数据
		LineEntity m2Line = new LineEntity();
		m2Line.setTitle("MA10");
		m2Line.setLineColor(this.getResources().getColor(
				R.color.mtp_chart_k_ma5));
		m2Line.setLineData(new KChartTools().getMDatesAdapter(10, history));
		lineData.add(m2Line);

		// 设置MA15的线的数据
		LineEntity m3Line = new LineEntity();
		m3Line.setTitle("MA15");
		m3Line.setLineColor(this.getResources().getColor(
				R.color.mtp_chart_k_ma5));
		m3Line.setLineData(new KChartTools().getMDatesAdapter(15, history));
		lineData.add(m3Line);

		candle_chart.setMaxSticksNum(candle_chart.getMaxSticksNum());
		candle_chart.setNotifyAxisMarginLeft(42);
		candle_chart.setStartIndex(-1);
		// Marks the commodity's latest price, taken from its day quote, on the candle chart.
		candle_chart.setTasLastPrice(String.valueOf(new ChartDataAdapter()
				.getGoodsInfoMarket(code).getQuoteDayData().getLast()));
		candle_chart.setNewPriceColor(this.getResources().getColor(
				R.color.p_up_color));
		// 增加线的数据
		candle_chart.setLineData(lineData);
		// 设置OHLC的数据
		candle_chart
				.setOHLCData(new ChartDataAdapter().historyDataToOHLDate(history));

		// 当前的5,10,15日的均线的字符串
		LineEntity m1 = candle_chart.getLineData().get(0);
		LineEntity m2 = candle_chart.getLineData().get(1);
		LineEntity m3 = candle_chart.getLineData().get(2);
		// If any average line has no data, upText and the decimal places are left as they were,
		// but the lower chart is still refreshed.
		if (m1.getLineData() == null || m2.getLineData() == null
				|| m3.getLineData() == null) {
			setStickChart();
			showSum(minusStickChart, 0);
			return;
		}

		// Takes the last value of each line, which belongs to the newest bar, for the header text.
		double price1 = m1.getLineData().get(m1.getLineData().size() - 1);
		double price2 = m2.getLineData().get(m2.getLineData().size() - 1);
		double price3 = m3.getLineData().get(m3.getLineData().size() - 1);
		if (upText != null) {
			StickChartTools.setCandleStickText(context, upText, price1, price2,
					price3);
		}
		// Price labels use the commodity's decimal places; invalidate then redraws the chart with
		// all the new data.
		candle_chart.setDecimalNum(new ChartDataAdapter()
				.getGoodsInfoMarket(code).getGoodsInfo().getDecimalplace());
		candle_chart.invalidate();

		// 设置下方的图表的数据
		setStickChart();
		showSum(minusStickChart, 0);
	}

	/**
	 * 初始化tab,初始化candle_chart, minusStickChart 之间的联系
	 * 
	 */
	public void initMinusInfo() {
		// candle_chart 与 minusStickChart 互相通知事件
		minusStickChart.addNotify(candle_chart);
		// Linking in both directions lets a touch on either chart reach the other.
		candle_chart.addNotify(minusStickChart);

		// setStickChart and showSum compare tab.getCurrentValue() with string resources, so these
		// titles must equal those resource strings for an indicator to draw.
		String[] tag_titles = { "MACD", "RSI", "PSY", "DMA", "KDJ", "BIAS",
				"CCI" };
		tab.show(tag_titles, false);
		// Selecting the current index applies the initial selection once the titles are shown.
		tab.selectTab(tab.getCurrentIndxe());
	}

	/**
	 * 设置下方的图表的数据
	 */
	public void setStickChart() {
		try {
			// Only the branch whose resource string equals the tab value runs; a value that
			// matches none draws nothing. Exceptions are printed and swallowed, so a failing
			// indicator leaves the lower chart as it was.
			String tag = tab.getCurrentValue();
			if (StringUtils.getString(R.string.mtp_rsi).equals(tag)) {
				StickChartTools.setRSILine(context, minusStickChart, history);
			} else if (StringUtils.getString(R.string.mtp_macd).equals(tag)) {
				StickChartTools.setMinusStickData(context, minusStickChart,
						history);
			} else if (StringUtils.getString(R.string.mtp_psy).equals(tag)) {
				StickChartTools.setPSYLine(context, minusStickChart, history);
			} else if (StringUtils.getString(R.string.mtp_cci).equals(tag)) {
				StickChartTools.setCCILine(context, minusStickChart, history);
			} else if (StringUtils.getString(R.string.mtp_dma).equals(tag)) {
				StickChartTools.setDMALine(context, minusStickChart, history);
			} else if (StringUtils.getString(R.string.mtp_kdj).equals(tag)) {
				StickChartTools.setKDJLine(context, minusStickChart, history);
			} else if (StringUtils.getString(R.string.mtp_bias).equals(tag)) {
				StickChartTools.setBIASLine(context, minusStickChart, history);
			} else if (StringUtils.getString(R.string.tas_total).equals(tag)) {
				StickChartTools
						.setBidTotalLine(context, minusStickChart, history);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * 显示技术指标的信息
	 * 
	 * @param stickChart
	 *            图表对象
	 * @param pos
	 *            点击的位置
	 */
	private void showSum(MinusStickChart stickChart, int pos) {
		try {
			// pos is the bar index whose values go into info_text; callers pass 0 after a data or
			// tab change.
			String tag = tab.getCurrentValue();
			if (StringUtils.getString(R.string.mtp_rsi).equals(tag)) {
				// 设置RSI的sum
				StickChartTools.showRSISum(context, stickChart,
						new ChartDataAdapter().historyDataToOHLDate(history),
						info_text, pos);
			} else if (StringUtils.getString(R.string.mtp_macd).equals(tag)) {
				// 设置MACD的sum
				ArrayList<ChartData> prices = new ArrayList<ChartData>();
				// MACD needs ChartData values, which historyDataToStickList_2 writes into prices.
				// The other indicators take the history converted to OHLC entities, and this
				// conversion is redone on each call.
				new ChartDataAdapter().historyDataToStickList_2(history, prices);
				StickChartTools.showMACDSum(context, prices, info_text, pos);
			} else if (StringUtils.getString(R.string.mtp_psy).equals(tag)) {
				StickChartTools.showPSYSum(context, stickChart,
						new ChartDataAdapter().historyDataToOHLDate(history),
						info_text, pos);
			} else if (StringUtils.getString(R.string.mtp_cci).equals(tag)) {
				StickChartTools.showCCISum(context, stickChart,
						new ChartDataAdapter().historyDataToOHLDate(history),
						info_text, pos);
			} else if (StringUtils.getString(R.string.mtp_dma).equals(tag)) {
				StickChartTools.showDMASum(context, stickChart,
						new ChartDataAdapter().historyDataToOHLDate(history),
						info_text, pos);
			} else if (StringUtils.getString(R.string.mtp_kdj).equals(tag)) {
				StickChartTools.showKDJSum(context, stickChart,
						new ChartDataAdapter().historyDataToOHLDate(history),
						info_text, pos);
			} else if (StringUtils.getString(R.string.mtp_bias).equals(tag)) {
				StickChartTools.showBIASSum(context, stickChart,
						new ChartDataAdapter().historyDataToOHLDate(history),
						info_text, pos);
			} else if (StringUtils.getString(R.string.tas_total).equals(tag)) {
				StickChartTools.showTotalSum(context, stickChart,
						new ChartDataAdapter().historyDataToOHLDate(history),
						info_text, pos);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public void notifyEvent(int what, GridChart charObj) {
		switch (what) {
		// Puts the newest value of each average line into upText, the same figures that setDates
		// writes.
		case 3:
			// 拖动图表时，显示最后的均线数据
			try {
				LineEntity m1 = candle_chart.getLineData().get(0);
				LineEntity m2 = candle_chart.getLineData().get(1);
				LineEntity m3 = candle_chart.getLineData().get(2);
				// Returns early when any line is missing or empty, because reading its last
				// element would fail.
				if (m1.getLineData() == null || m1.getLineData().size() <= 0
						|| m2.getLineData() == null
						|| m2.getLineData().size() <= 0
						|| m3.getLineData() == null
						|| m3.getLineData().size() <= 0) {
					return;
				}
				double price1 = m1.getLineData().get(
						m1.getLineData().size() - 1);
				double price2 = m2.getLineData().get(
						m2.getLineData().size() - 1);
				double price3 = m3.getLineData().get(
						m3.getLineData().size() - 1);
				if (upText != null) {
					StickChartTools.setCandleStickText(context, upText,
							price1, price2, price3);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 2:
			// 点击图表时，显示该位置的数据
			try {
				float posX = charObj.getClickPostX();
				// Sets the plot width (view width minus both axis margins) before getAxisXPos
				// turns the click x into a bar index.
				charObj.setMaxDatasLength(charObj.getWidth()
						- charObj.getAxisMarginLeft()
						- charObj.getAxisMarginRight());
				int pos = charObj.getAxisXPos(posX);

				// With no history there is no bar to show.
				if (history.size() == 0) {
					return;
				}
				if (pos > history.size()) {
					return;
				}
				// K线的那个图要显示当前的数据
				OHLCEntity stick = new ChartDataAdapter()
						.historyDataToOHLDate(history).get(pos);
				// Overwrites upText with the tapped bar's open, high, low and close first. The
				// average values below are appended to that text, so this order matters.
				StickChartTools.setOHLC(context, upText, stick.getOpen(),
						stick.getHigh(), stick.getLow(), stick.getClose());

				// The lower chart's summary follows the same bar index.
				showSum(minusStickChart, pos);

				try {
					// 当前的5,10,15日的均线的字符串
					LineEntity m1 = candle_chart.getLineData().get(0);
					LineEntity m2 = candle_chart.getLineData().get(1);
					LineEntity m3 = candle_chart.getLineData().get(2);
					if (m1.getLineData() == null || m1.getLineData().size() <= 0
							|| m2.getLineData() == null
							|| m2.getLineData().size() <= 0
							|| m3.getLineData() == null
							|| m3.getLineData().size() <= 0) {
						return;
					}
					// Reads the averages at the tapped index rather than at the last one, e.g. pos
					// 10 shows the MA5, MA10 and MA15 values of the eleventh bar.
					double price1 = m1.getLineData().get(pos);
					double price2 = m2.getLineData().get(pos);
					double price3 = m3.getLineData().get(pos);
					if (upText != null) {
						String priceString = upText.getText().toString() + "\n"
								+ StickChartTools.setCandleStickText(
										context, price1, price2, price3);
						upText.setText(priceString);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			break;
		}
	}

	/**
	 * 是否是分时图
	 * 
	 * @param isTimeCharts
	 */
	public void setIsTimeChart(boolean isTimeCharts) {
		this.isTimeCharts = isTimeCharts;
	}
}
