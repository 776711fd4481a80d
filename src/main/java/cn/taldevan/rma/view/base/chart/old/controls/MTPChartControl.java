/*
 * Keeps the chart series for one goods item: a time-sharing line (tab 0) and candlestick (K-line)
 * series for each period tab, each stored in its own ChartDataContainer in a map. For the
 * time-sharing line it builds a grid of slot times from the settlement plan's open time to its
 * reckon time, and keeps three parallel lists for those slots: slot label, price and running
 * average. A single-thread scheduler posts AutoDrawJob to the UI thread at every slot boundary.
 * That job carries the last price forward into slots that passed without a quote, records them as
 * virtual, and asks the listener to fetch history for that range. K-line data comes in through
 * inputCycleData, which also recomputes the MACD values and the stick list. The expected order is
 * setGoodsId (which resets all state and replaces the scheduler), then setSettlementPlan and
 * setCurrentTab, then an init or input call, then startExecutorService.
 */
package cn.taldevan.rma.view.base.chart.old.controls;

import android.app.Activity;
import android.content.res.Configuration;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import cn.taldevan.rma.R;
import cn.taldevan.rma.global.data.GoodsInfoAndQuotes;
import cn.taldevan.rma.view.base.chart.ChartDataAdapter;

import com.garnerel.chart.Configs;
import com.garnerel.chart.data.ChartData;
import com.garnerel.chart.data.ChartDataContainer;
import com.garnerel.chart.entity.OHLCEntity;
import com.garnerel.chart.entity.StickEntity;
import com.garnerel.chart.ui.old.OTC.datas.HistoryCycle;
import com.garnerel.chart.ui.old.OTC.datas.SettlementPlan;
import com.garnerel.chart.ui.old.OnQuoteAddListener;
import com.garnerel.chart.util.LogUtils;
import com.garnerel.chart.util.MathUtil;

import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * State is shared between callers and the job the scheduler posts to the UI thread; appendNewQupte
 * is the only synchronized method.
 */
public class MTPChartControl {
	/**
	 * Key of the time-sharing series, which get() selects for tab 0.
	 */
	public static final String TIME_M1 = "TIME_M1";

	/**
	 * Keys of the K-line series; get() maps the tab values 1, 5, 15, 30, 60, 120, 240, 1440,
	 * 10080, 43200, 518400 and 129600 onto these keys.
	 */
	public static final String K_M1 = "K_M1";
	public static final String K_M5 = "K_M5";
	public static final String K_M15 = "K_M15";
	public static final String K_M30 = "K_M30";
	public static final String K_M60 = "K_M60";
	public static final String K_M120 = "K_M120";
	public static final String K_M240 = "K_M240";
	public static final String K_DAY = "K_DAY";
	public static final String K_WEEK = "K_WEEK";
	public static final String K_MONTH = "K_MONTH";
	public static final String K_YEAR = "K_YEAR";
	public static final String K_QUARTER = "K_QUARTER";

	/**
	 * Period of the selected tab in minutes, or 0 for the time-sharing line; it chooses the
	 * container in get() and getType() and the bar length in setCurrentTab.
	 */
	private int currentTab;
	private Activity activity;
	/**
	 * The constructor and clearDatas both put a fresh container under each of the 13 keys, so
	 * get() finds a container for every known tab.
	 */
	private HashMap<String, ChartDataContainer> dataMap;

	/**
	 * -1 means unset; clearDatas restores it, and this class only stores it for its callers.
	 */
	private int startIndex = -1;
	private int preSize = 0;
	/**
	 * Indexes of slots filled by carrying a price forward instead of from a quote; contains checks
	 * keep each index in the list once, and byVirtualList uses them to choose where a history
	 * request starts.
	 */
	private ArrayList<Integer> virtualIndexList = new ArrayList<Integer>();

	private int goodsId;
	private int orientation = Configuration.ORIENTATION_PORTRAIT;
	private int decimalPlace;
	/**
	 * Minute-precision format shared by timeList, the lookups in findIndexOfTime and the history
	 * keys in toMap, so any two times inside the same minute map to the same slot.
	 */
	DateFormat df2 = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
	/**
	 * After an init or input call, timeList, timePriceList and avgList have one entry per slot,
	 * and equal indexes refer to the same slot.
	 */
	private List<String> timeList = new ArrayList<String>();
	private List<Double> timePriceList = new ArrayList<Double>();
	private List<Double> avgList = new ArrayList<Double>();
	private SettlementPlan settlementPlan = null;
	private GoodsInfoAndQuotes goodsInfo = null;
	/**
	 * Number of slots holding real quotes; it is the divisor of the running average in calcAvg and
	 * in the input methods.
	 */
	private int realCount = 0;
	/**
	 * Index of the newest slot on screen; the fill paths set data.mSize to showIndex + 1.
	 */
	private int showIndex = 0;
	/**
	 * Slot length in milliseconds, 5 minutes by default; the input methods set it to 1 minute for
	 * TIME_M1, and it is also the scheduler period read in startExecutorService.
	 */
	private int reduce = 5 * 60 * 1000;
	private OnQuoteAddListener listener;
	private ScheduledExecutorService _sExecutorService;
	private double max = 0;
	private double min = 0;
	/**
	 * Length of one K bar in milliseconds, set from the tab in setCurrentTab; kChartHandle starts
	 * a new bar only once the gap from the last bar reaches this length.
	 */
	private long kReduce = 60 * 1000;

	public void setStartIndex(int startIndex) {
		this.startIndex = startIndex;
	}

	public void setPreSize(int preSize) {
		this.preSize = preSize;
	}

	public int getStartIndex() {
		return startIndex;
	}

	/**
	 * Moves the external start index forward by one without bounds checks.
	 */
	public void indexIncrease() {
		this.startIndex = this.startIndex + 1;
	}

	public double getMax() {
		return max;
	}

	public void setMax(double max) {
		this.max = max;
	}

	public double getMin() {
		return min;
	}

	public void setMin(double min) {
		this.min = min;
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Sets up a container under every key so that get() works before any data arrives; the
	 * scheduler is created here but does nothing until startExecutorService schedules the job.
	 */
	public MTPChartControl(Activity activity) {
		dataMap = new HashMap<String, ChartDataContainer>();
		dataMap.put(TIME_M1, new ChartDataContainer());
		dataMap.put(K_M15, new ChartDataContainer());
		dataMap.put(K_M1, new ChartDataContainer());
		dataMap.put(K_M5, new ChartDataContainer());
		dataMap.put(K_M30, new ChartDataContainer());
		dataMap.put(K_M60, new ChartDataContainer());
		dataMap.put(K_M120, new ChartDataContainer());
		dataMap.put(K_M240, new ChartDataContainer());
		dataMap.put(K_DAY, new ChartDataContainer());
		dataMap.put(K_WEEK, new ChartDataContainer());
		dataMap.put(K_MONTH, new ChartDataContainer());
		dataMap.put(K_YEAR, new ChartDataContainer());
		dataMap.put(K_QUARTER, new ChartDataContainer());
		this.activity = activity;
		_sExecutorService = Executors.newSingleThreadScheduledExecutor();
	}

	private int getPreSize() {
		return this.preSize;
	}

	public boolean getCanSellCloseOrNot(int type) {
		return false;
	}

	public Boolean getCanBuyCloseOrNot(int type) {
		return false;
	}

	public int getShowIndex() {
		return showIndex;
	}

	/**
	 * Callers may move the visible slot directly; the fill paths then treat this value as the last
	 * slot already drawn.
	 */
	public void setShowIndex(int showIndex) {
		this.showIndex = showIndex;
	}

	public SettlementPlan getSettlementPlan() {
		return settlementPlan;
	}

	public void setSettlementPlan(SettlementPlan settlementPlan) {
		this.settlementPlan = settlementPlan;
	}

	/**
	 * Posted to the UI thread by the scheduler once per slot boundary. It fills slots that have passed without
	 * a quote.
	 */
	private class AutoDrawJob implements Runnable {

		@Override
		public void run() {
			try {
				// Does nothing outside the trading plan; settlementPlan must be set before the
				// scheduler starts, otherwise the exception is caught and printed below.
				if (!settlementPlan
						.inPlan(new Date(System.currentTimeMillis()))) {

					return;
				}
				// Skips the run once disposed or clearDatas has shut the scheduler down.
				if (_sExecutorService.isShutdown()) {
					return;
				}
				long cMillis = System.currentTimeMillis();
				// Floors the clock to the start of its slot, e.g. with reduce at 5 minutes,
				// 09:37:42 becomes 09:35:00, which is formatted and looked up in timeList.
				cMillis = cMillis - cMillis % reduce;
				Date date = new Date(cMillis);
				String currentTime = df2.format(date);
				// A time that is not a slot gives -1 or -2, which is never greater than a
				// showIndex of zero or more, so no fill happens.
				int index = findIndexOfTime(currentTime);
				if (index > showIndex) {
					int span = index - showIndex;
					// Exactly one slot has passed: it takes the previous slot's price and is
					// marked virtual.
					if (span == 1) {
						// The history request uses the old showIndex as its end, before the index
						// moves forward.
						if (virtualIndexList.size() > 0) {
							byVirtualList(showIndex);
						}
						showIndex = index;
						ChartDataContainer data = get();
						data.mSize = data.mSize + 1;
						// showIndex has already advanced, so showIndex - 1 is the slot that was
						// last drawn.
						Double price = timePriceList.get(showIndex - 1);
						ChartData ohlc = (ChartData) data.mOHLCList
								.get(showIndex);
						ohlc.setOpen(price);
						ohlc.setHigh(price);
						ohlc.setLow(price);
						ohlc.setClose(price);
						// Type 1 marks a carried-forward slot; timeChartHandle replaces type 1
						// slots with real values when a quote arrives for them.
						ohlc.setDataType(1);
						ohlc.setTime(timeList.get(showIndex));
						timePriceList.set(showIndex, price);
						// The average is carried forward unchanged, since no real quote was added.
						avgList.set(showIndex, avgList.get(showIndex - 1)); // 计算Market time的数据，生成曲线
						if (!virtualIndexList.contains(showIndex)) {
							virtualIndexList.add(showIndex);
						}
						listener.reFreshChartAfterAdd(true, false);
					} else if (span > 1) {
						ChartDataContainer data = get();
						Double price = timePriceList.get(showIndex);
						// Every slot after the current one through index gets the price at
						// showIndex.
						for (int i = showIndex + 1; i <= index; i++) {
							ChartData ohlc = (ChartData) data.mOHLCList.get(i);
							ohlc.setOpen(price);
							ohlc.setHigh(price);
							ohlc.setLow(price);
							ohlc.setClose(price);
							ohlc.setDataType(1);
							ohlc.setVolume("0");
							timePriceList.set(i, price);
							if (!virtualIndexList.contains(i)) {
								virtualIndexList.add(i);
							}
						}
						showIndex = index;
						data.mSize = showIndex + 1;
						listener.reFreshChartAfterAdd(true, false);
						// The request is made after the refresh, so the filled line is drawn while
						// the history is being fetched.
						byVirtualList(showIndex);
					}
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Schedules the fill job to fire on each slot boundary, e.g. with reduce at 300000 ms and now
	 * at 09:37:42, now % 300000 is 162000, so the delay is 138000 ms and the first run is at
	 * 09:40:00. The period is taken from reduce at this moment, so later changes to reduce do not
	 * change it. Each run is posted to the activity's UI thread, and the listener must not be null
	 * because the job calls it.
	 */
	public void startExecutorService(OnQuoteAddListener plistener) {
		this.listener = plistener;
		long now = System.currentTimeMillis();
		int cycleTime = reduce;
		long delay = now - now % cycleTime + cycleTime - now;
		LogUtils.e("chart", "predelay" + delay);
		final AutoDrawJob job = new AutoDrawJob();
		_sExecutorService.scheduleAtFixedRate(new Runnable() {
			@Override
			public void run() {
				activity.runOnUiThread(job);
			}
		}, delay, cycleTime, TimeUnit.MILLISECONDS);
		// Fills the slots that passed before the first tick at once, on the calling thread.
		beforeLoop();
	}

	/**
	 * The dates are not used; the whole day's grid is rebuilt.
	 */
	public void timeDataNullHandle(Date start, Date end) {
		timeDataInit();
	}

	/**
	 * Stops any further scheduled runs and creates a new scheduler, so startExecutorService can be
	 * called again; a scheduler that has been shut down rejects new tasks.
	 */
	public void disposed() {
		try {
			LogUtils.e("chart", "disposed了");
			_sExecutorService.shutdown();
			_sExecutorService = Executors.newSingleThreadScheduledExecutor();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void timeDataTimeoutHandle() {
		timeDataInit();
	}

	/**
	 * Builds one slot for every reduce step from open to reckon time, both ends included, keeping
	 * only the times inside the plan; e.g. 09:00 to 10:00 at 5 minutes gives 13 candidate times.
	 * Every slot is then seeded with the previous settlement price.
	 */
	private void timeDataInit() {
		long openTime = settlementPlan.getOpenTime().getTime();
		long reckoningTime = settlementPlan.getReckonTime().getTime();
		// 产品交易时间列表
		timeList.clear();
		timePriceList.clear();
		avgList.clear();

		while (openTime <= reckoningTime) {
			Date time = new Date(openTime);
			if (settlementPlan.inPlan(time)) {
				timeList.add(df2.format(time));
			}
			openTime += reduce;
		}

		// Reads presettle directly, without the fallback to the opening price that getPreSettle
		// applies.
		double preClose = 0;
		try {
			preClose = goodsInfo.getQuoteDayData().getPresettle();
		} catch (Exception ex) {

		}
		// When that price is 0 or cannot be read, timeList is filled but the price lists stay
		// empty and the container is not touched.
		if (preClose == 0) {
			return;
		}

		// get() follows currentTab, so the container that is rebuilt depends on the tab at call
		// time.
		ChartDataContainer chartData = get();
		chartData.mOHLCList.clear();

		for (int i = 0; i < timeList.size(); i++) {
			timePriceList.add(preClose);
			avgList.add(preClose);
			ChartData container = new ChartData();
			container.setOpen(preClose);
			container.setHigh(preClose);
			container.setLow(preClose);
			container.setClose(preClose);
			container.setVolume("0");
			chartData.mOHLCList.add(container);
			chartData.mOHLCList.get(i).setTime(timeList.get(i));
		}
		// Right after seeding, min and max are both the seed price.
		min = getMinValue();
		max = getMaxValue();
	}

	// 根据传入的分时图产品，初始化空数据
	public void charttimeDataInit() {
		// Same as timeDataInit except that it steps a fixed 1 minute instead of reduce, e.g. 09:00
		// to 10:00 gives 61 candidate times.
		long openTime = settlementPlan.getOpenTime().getTime();
		long reckoningTime = settlementPlan.getReckonTime().getTime();
		// 产品交易时间列表
		timeList.clear();
		timePriceList.clear();
		avgList.clear();

		while (openTime <= reckoningTime) {
			Date time = new Date(openTime);
			if (settlementPlan.inPlan(time)) {
				timeList.add(df2.format(time));
			}
			openTime += 1 * 60 * 1000;
		}

		double preClose = 0;
		try {
			preClose = goodsInfo.getQuoteDayData().getPresettle();
		} catch (Exception ex) {

		}
		if (preClose == 0) {
			return;
		}

		ChartDataContainer chartData = get();
		chartData.mOHLCList.clear();

		for (int i = 0; i < timeList.size(); i++) {
			timePriceList.add(preClose);
			avgList.add(preClose);
			ChartData container = new ChartData();
			container.setOpen(preClose);
			container.setHigh(preClose);
			container.setLow(preClose);
			container.setClose(preClose);
			container.setVolume("0");
			chartData.mOHLCList.add(container);
			chartData.mOHLCList.get(i).setTime(timeList.get(i));
		}
		min = getMinValue();
		max = getMaxValue();
	}

	/**
	 * Runs once from startExecutorService to catch up from showIndex to the current slot before
	 * the first scheduled tick, using the same fills as AutoDrawJob but without requesting
	 * history.
	 */
	private void beforeLoop() {
		// 填充当前时间前的所有时间
		long cMillis = System.currentTimeMillis();
		cMillis -= cMillis % reduce;
		Date date = new Date(cMillis);
		String currentTime = df2.format(date);
		int index = findIndexOfTime(currentTime);
		// Unlike the scheduled job, this guards against a negative index. Both fills move
		// mSize.
		if (index > showIndex && index >= 0) {
			int span = index - showIndex;
			if (span == 1) {
				showIndex = index;
				ChartDataContainer data = get();
				// Price of the slot before the new one, carried forward.
				Double price = timePriceList.get(showIndex - 1);
				ChartData ohlc = (ChartData) data.mOHLCList.get(showIndex);
				ohlc.setOpen(price);
				ohlc.setHigh(price);
				ohlc.setLow(price);
				ohlc.setClose(price);
				ohlc.setVolume("0");
				ohlc.setDataType(1);
				timePriceList.set(showIndex, price);
				data.mSize = showIndex + 1;
				if (!virtualIndexList.contains(showIndex)) {
					virtualIndexList.add(showIndex);
				}
				listener.reFreshChartAfterAdd(true, false);
			} else if (span > 1) {
				ChartDataContainer data = get();
				// The list is empty when timeDataInit stopped early because there was no
				// settlement price, and reading it would throw.
				if (timePriceList != null && timePriceList.size() > 0) {
					Double price = timePriceList.get(showIndex);
					for (int i = showIndex + 1; i <= index; i++) {
						ChartData ohlc = (ChartData) data.mOHLCList.get(i);
						ohlc.setDataType(1);
						ohlc.setOpen(price);
						ohlc.setHigh(price);
						ohlc.setLow(price);
						ohlc.setClose(price);
						ohlc.setVolume("0");
						timePriceList.set(i, price);
						if (!virtualIndexList.contains(i)) {
							virtualIndexList.add(i);
						}
					}
					showIndex = index;
					data.mSize = showIndex + 1;
					listener.reFreshChartAfterAdd(true, false);
				}
			}
		}
	}

	// 通过缺失的虚线，请求历史数据, timeIndex -> 当前的时间
	private void byVirtualList(int timeIndex) {
		// m ends as the last entry in list order that is below timeIndex, e.g. list [4, 7, 9] with
		// timeIndex 9 gives m = 7, and slots 7 to 9 are requested. When no entry qualifies, m
		// stays Integer.MAX_VALUE and no request is sent. Parse errors and bad indexes are
		// ignored.
		if (virtualIndexList.size() > 0) {
			int m = Integer.MAX_VALUE;
			for (int i = 0; i < virtualIndexList.size(); i++) {
				if (virtualIndexList.get(i) < timeIndex) {
					m = virtualIndexList.get(i);
				}
			}
			if (m < timeList.size()) {
				String startTime = timeList.get(m);
				try {
					Date endDate = df2.parse(timeList.get(timeIndex));
					Date startDate = df2.parse(startTime);
					listener.requestTimeData(startDate, endDate, goodsId);
				} catch (Exception ex) {

				}
			}
		}
	}

	/**
	 * When Configs.Chart_Color is set, several line colours return p_item_click instead of their
	 * own colour. All colour getters need a non-null activity.
	 */
	public int getM5Color() {
		if (Configs.Chart_Color) {
			return activity.getResources().getColor(
					R.color.p_item_click);
		}
		return this.activity.getResources().getColor(
				R.color.mtp_chart_t_m5_m1);
	}

	public int getAVGColor() {
		return this.activity.getResources().getColor(
				R.color.mtp_chart_t_avg);
	}

	public int getMA5Color() {
		if (Configs.Chart_Color) {
			return activity.getResources().getColor(
					R.color.p_item_click);
		}
		return this.activity.getResources().getColor(
				R.color.mtp_chart_k_ma5);
	}

	public int getMA10Color() {
		return this.activity.getResources().getColor(
				R.color.mtp_chart_k_ma10);
	}

	public int getMA15Color() {
		return this.activity.getResources().getColor(
				R.color.mtp_chart_k_ma15);
	}

	public int getMACDDEAColor() {
		return this.activity.getResources().getColor(
				R.color.mtp_chart_k_macd_dea);
	}

	public int getMACDDIFColor() {
		if (Configs.Chart_Color) {
			return activity.getResources().getColor(
					R.color.p_item_click);
		}
		return this.activity.getResources().getColor(
				R.color.mtp_chart_k_macd_dif);
	}

	/**
	 * Colour for plain summary text; it does not depend on Configs.Chart_Color.
	 */
	public int getNormalTextColor() {
		return this.activity.getResources().getColor(
				R.color.p_normal_summary_txt_color);
	}

	public int getRSI6Color() {
		return this.activity.getResources().getColor(
				R.color.mtp_chart_k_rsi6);
	}

	public int getRSI12Color() {
		return this.activity.getResources().getColor(
				R.color.mtp_chart_k_rsi12);
	}

	public int getRSI24Color() {
		return this.activity.getResources().getColor(
				R.color.mtp_chart_k_rsi24);
	}

	public int getPSYColor() {
		return activity.getResources().getColor(
				R.color.mtp_chart_k_psy);
	}

	public int getPSYMAColor() {
		if (Configs.Chart_Color) {
			return activity.getResources().getColor(
					R.color.p_item_click);

		}
		return this.activity.getResources().getColor(
				R.color.mtp_chart_k_psy_ma);
	}

	public int getDMAColor() {
		return this.activity.getResources().getColor(
				R.color.mtp_chart_k_dma);
	}

	public int getDMAAMAColor() {
		if (Configs.Chart_Color) {
			return activity.getResources().getColor(
					R.color.p_item_click);
		}
		return this.activity.getResources().getColor(
				R.color.mtp_chart_k_dma_ama);
	}

	public int getKDJKColor() {
		return this.activity.getResources().getColor(
				R.color.mtp_chart_k_kdj_k);
	}

	public int getKDJDColor() {
		return this.activity.getResources().getColor(
				R.color.mtp_chart_k_kdj_d);
	}

	public int getKDJJColor() {
		if (Configs.Chart_Color) {
			return activity.getResources().getColor(
					R.color.p_item_click);
		}
		return this.activity.getResources().getColor(
				R.color.mtp_chart_k_kdj_j);
	}

	public int getBIAS6Color() {
		return this.activity.getResources().getColor(
				R.color.mtp_chart_k_bias_6);
	}

	public int getBIAS12Color() {
		return this.activity.getResources().getColor(
				R.color.mtp_chart_k_bias_12);
	}

	public int getBIAS24Color() {
		if (Configs.Chart_Color) {
			return activity.getResources().getColor(
					R.color.p_item_click);
		}
		return this.activity.getResources().getColor(
				R.color.mtp_chart_k_bias_24);
	}

	public int getCCIColor() {
		return this.activity.getResources().getColor(
				R.color.mtp_chart_k_cci);
	}

	public int getVOL5Color() {
		return this.activity.getResources().getColor(
				R.color.mtp_chart_k_total5);
	}

	public int getVOL10Color() {
		return this.activity.getResources().getColor(
				R.color.mtp_chart_k_total10);
	}

	/**
	 * Converts the tab in minutes to a bar length in milliseconds. Month, quarter and year use
	 * long arithmetic because 30 days is 2,592,000,000 ms, which is above the int maximum of
	 * 2,147,483,647; the week, 604,800,000 ms, fits in an int. Tab 0 and unknown tabs leave
	 * kReduce unchanged.
	 */
	public void setCurrentTab(int currentTab) {
		this.currentTab = currentTab;
		switch (currentTab) {
		case 1:
			kReduce = 1 * 60 * 1000;
			break;
		case 5:
			kReduce = 5 * 60 * 1000;
			break;
		case 15:
			kReduce = 15 * 60 * 1000;
			break;
		case 30:
			kReduce = 30 * 60 * 1000;
			break;
		case 60:
			kReduce = 60 * 60 * 1000;
			break;
		case 120:
			kReduce = 2 * 60 * 60 * 1000;
			break;
		case 240:
			kReduce = 4 * 60 * 60 * 1000;
			break;
		case 1440:
			kReduce = 24 * 60 * 60 * 1000;
			break;
		case 10080:
			kReduce = 7 * 24 * 60 * 60 * 1000;
			break;
		case 43200:
			kReduce = 30 * 24 * 60 * 60 * 1000l;
			break;
		case 518400:
			kReduce = 360 * 24 * 60 * 60 * 1000l;
			break;
		case 129600:
			kReduce = 90 * 24 * 60 * 60 * 1000l;
			break;
		}
	}

	/**
	 * Clearing the averages means they have to be rebuilt by an init or input call before calcAvg
	 * is used again.
	 */
	public void setOrientation(int orientation) {
		this.orientation = orientation;
		avgList.clear();
	}

	/**
	 * Maps the tab to its container key; a tab that matches no case leaves the key as initialised,
	 * which is none of the 13 constants, so the lookup finds a container only if reMove stored one
	 * under it.
	 */
	public ChartDataContainer get() {
		String key = "";
		switch (currentTab) {
		case 0:
			key = TIME_M1;
			break;
		case 1:
			key = K_M1;
			break;
		case 5:
			key = K_M5;
			break;
		case 15:
			key = K_M15;
			break;
		case 30:
			key = K_M30;
			break;
		case 60:
			key = K_M60;
			break;
		case 120:
			key = K_M120;
			break;
		case 240:
			key = K_M240;
			break;
		case 1440:
			key = K_DAY;
			break;
		case 10080:
			key = K_WEEK;
			break;
		case 43200:
			key = K_MONTH;
			break;
		case 518400:
			key = K_YEAR;
			break;
		case 129600:
			key = K_QUARTER;
			break;
		}
		return dataMap.get(key);
	}

	/**
	 * Replaces the container instead of deleting it, so the key keeps a container.
	 */
	public void reMove(String key) {
		try {
			dataMap.put(key, new ChartDataContainer());
		} catch (Exception ex) {

		}
	}

	/**
	 * The tab-to-key mapping mirrors get(). Tab 120 maps to K_M120 as there.
	 */
	private String getType() {
		// Used by kChartHandle to pass the active key to updateMinusStickData.
		String key = "";
		switch (currentTab) {
		case 0:
			key = TIME_M1;
			break;
		case 1:
			key = K_M1;
			break;
		case 5:
			key = K_M5;
			break;
		case 15:
			key = K_M15;
			break;
		case 30:
			key = K_M30;
			break;
		case 60:
			key = K_M60;
			break;
		case 120:
			key = K_M120;
			break;
		case 240:
			key = K_M240;
			break;
		case 1440:
			key = K_DAY;
			break;
		case 10080:
			key = K_WEEK;
			break;
		case 43200:
			key = K_MONTH;
			break;
		case 518400:
			key = K_YEAR;
			break;
		case 129600:
			key = K_QUARTER;
			break;
		}
		return key;
	}

	public ChartDataContainer get(String key) {
		return dataMap.get(key);
	}

	/**
	 * Finds the first goods entry with this id from the adapter. When none matches, goodsInfo
	 * becomes null and returns early, keeping the old decimalPlace and all data. Otherwise every
	 * series and the scheduler are reset through clearDatas.
	 */
	public void setGoodsId(int goodsId) {
		this.goodsId = goodsId;
		this.goodsInfo = new ChartDataAdapter().getGoodsData()
				.getGoodsInfoAndQuotesList().stream().filter(g -> g.getGoodsInfo().getGoodsid() == goodsId).findFirst().orElse(null);
		if (this.goodsInfo == null) {
			return;
		}

		decimalPlace = this.goodsInfo.getGoodsInfo().getDecimalplace();

		// 清除之前的所有数据(走势图，k线图和其它指标数据，画map初始化)
		this.clearDatas();
	}

	/**
	 * Replaces every container, stops the scheduler and installs a new one, so
	 * startExecutorService has to be called again. The slot lists are new objects, so lists
	 * obtained earlier from getTimeLists, getTimePriceList or getAvgLists no longer change.
	 * settlementPlan, goodsInfo and currentTab are kept.
	 */
	private void clearDatas() {
		try {
			dataMap.put(TIME_M1, new ChartDataContainer());
			dataMap.put(K_M1, new ChartDataContainer());
			dataMap.put(K_M5, new ChartDataContainer());
			dataMap.put(K_M15, new ChartDataContainer());
			dataMap.put(K_M30, new ChartDataContainer());
			dataMap.put(K_M60, new ChartDataContainer());
			dataMap.put(K_M120, new ChartDataContainer());
			dataMap.put(K_M240, new ChartDataContainer());
			dataMap.put(K_DAY, new ChartDataContainer());
			dataMap.put(K_WEEK, new ChartDataContainer());
			dataMap.put(K_MONTH, new ChartDataContainer());
			dataMap.put(K_YEAR, new ChartDataContainer());
			dataMap.put(K_QUARTER, new ChartDataContainer());
			_sExecutorService.shutdown();
			_sExecutorService = Executors.newSingleThreadScheduledExecutor();
			showIndex = 0;
			virtualIndexList.clear();
			timeList = new ArrayList<String>();
			timePriceList = new ArrayList<Double>();
			avgList = new ArrayList<Double>();
			realCount = 0;
			showIndex = 0;
			reduce = 5 * 60 * 1000;
			max = 0;
			min = 0;
			kReduce = 60 * 1000;
			startIndex = -1;
			preSize = 0;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public int getDecimalPlace() {
		return decimalPlace;
	}

	// 产品交易信息
	public void inputTimeData() {
		SimpleDateFormat sdfA = new SimpleDateFormat("yyyy-MM-dd HH:mm",
				Locale.CHINA);
		try {
			Date startDate = settlementPlan.getOpenTime();
			Date endDate = settlementPlan.getReckonTime();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void inputAllCycleData(int type) {

	}

	public void inputCycleData(int type) {

	}

	/**
	 * Keys history by its start minute in the timeList format, so the input methods can look slots
	 * up directly; when two cycles fall in the same minute, the one iterated later replaces the
	 * earlier one.
	 */
	private HashMap<String, HistoryCycle> toMap(List<HistoryCycle> allList) {
		HashMap<String, HistoryCycle> cycleMap = new HashMap<String, HistoryCycle>();
		for (HistoryCycle k : allList) {
			String key = df2.format(k.getStartTime());
			cycleMap.put(key, k);
		}
		return cycleMap;
	}

	/**
	 * Returns the latest start time in milliseconds, or 0 when the map is empty or holds only null
	 * values.
	 */
	private long getMaxTime(HashMap<String, HistoryCycle> cycleMap) {
		long maxstartTime = 0;
		for (String key : cycleMap.keySet()) {
			HistoryCycle c = cycleMap.get(key);
			if (c == null)
				continue;
			long temp = c.getStartTime().getTime();
			if (temp > maxstartTime) {
				maxstartTime = temp;
			}
		}
		return maxstartTime;
	}

	/**
	 * Binary search over timeList, which is built in ascending time order. It returns the index,
	 * -1 for a null or empty input or a parse failure, and -2 when the time is not a slot.
	 * Example: with slots 09:00 to 09:20 every 5 minutes, searching for 09:15 probes mid 2
	 * (09:10), moves start to 3, probes (4 - 3) / 2 + 3 = 3 and returns 3.
	 */
	private int findIndexOfTime(String tiemStr) {
		if (tiemStr == null || timeList == null || timeList.isEmpty())
			return -1;
		try {
			// 二分法查找时间
			int mid = 0;
			int start = 0;
			int end = timeList.size() - 1;
			// The first probe is size / 2, and later probes use (end - start) / 2 + start.
			mid = timeList.size() / 2;
			Date timeDate = df2.parse(tiemStr);
			String midTimeString = timeList.get(mid);// 中间值
			Date midDate = df2.parse(midTimeString);
			while (true) {
				if (timeDate.compareTo(midDate) == 0) {
					return mid;
				}
				if (timeDate.compareTo(midDate) > 0) {
					start = mid + 1;
				} else {
					end = mid - 1;
				}
				if (end < start) {
					return -2;
				}
				mid = (end - start) / 2 + start;
				midTimeString = timeList.get(mid);
				midDate = df2.parse(midTimeString);
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return -1;
	}

	// otc模式
	private void otcInputAndCalcTimeData(String period,
			HashMap<String, HistoryCycle> cycleMap) {
		// Rebuilds the slot grid for this period, merges history matched by minute key, fills gaps
		// with the previous slot's close (the settlement price for slot 0), and keeps the average
		// over real quotes only. showIndex becomes the slot of the latest in-plan cycle and mSize
		// becomes showIndex + 1. Any exception is only logged.
		try {
			long start = System.currentTimeMillis();
			if (cycleMap == null || cycleMap.size() == 0) {
				return;
			}
			// 如果是mT 模式则这里是 1分钟，其他模式是5分钟
			if (period.equals(TIME_M1)) {
				reduce = 1 * 60 * 1000;
			} else {
				reduce = 5 * 60 * 1000;
			}
			// Creates the container when the key is missing, so the clear below has a container to
			// work on.
			ChartDataContainer data = dataMap.get(period);
			if (data == null) {
				dataMap.put(period, new ChartDataContainer());
			}
			data = dataMap.get(period);
			this.timeList.clear();
			this.timePriceList.clear();
			this.avgList.clear();
			realCount = 0;
			data.mOHLCList.clear();
			long openTime = settlementPlan.getOpenTime().getTime();
			long reckoningTime = settlementPlan.getReckonTime().getTime();
			// Keeps only the cycles whose start time lies inside the trading plan.
			HashMap<String, HistoryCycle> haveInPlan = new HashMap<String, HistoryCycle>();
			// 过滤是否处于交易当中
			Iterator<String> iterator = cycleMap.keySet().iterator();
			while (iterator.hasNext()) {
				String key = iterator.next();
				HistoryCycle c = cycleMap.get(key);
				if (c != null) {
					if (settlementPlan.inPlan(c.getStartTime())) {
						haveInPlan.put(key, c);
					}
				}
			}
			// 遍历交易日开始和结束
			long cursor = openTime;
			while (cursor <= reckoningTime) {
				Date time = new Date(cursor);
				if (settlementPlan.inPlan(time)) {
					// 根据offset 按分钟递增
					timeList.add(df2.format(time));
				}
				cursor += reduce;
			}
			// 从传入的数组中，遍历最大的startTime
			long maxstartTime = getMaxTime(haveInPlan);
			// A negative result means the latest cycle is not a slot; the method then returns with
			// the grid rebuilt but the price lists empty and the container cleared.
			this.showIndex = findIndexOfTime(df2.format(new Date(maxstartTime)));
			if (showIndex < 0)
				return;
			for (int i = 0; i < timeList.size(); i++) {
				HistoryCycle c = haveInPlan.get(timeList.get(i));
				if (c == null) {
					c = new HistoryCycle();
					if (i == 0) {
						double preClose = getPreSettle();
						c.setOpened(preClose);
						c.setHighest(preClose);
						c.setLowest(preClose);
						c.setClosed(preClose);
						avgList.add(getPreSettle());
					} else {
						// A gap slot copies the previous slot's close and carries the average
						// forward.
						Double preClose = timePriceList.get(i - 1);
						c.setOpened(preClose);
						c.setHighest(preClose);
						c.setLowest(preClose);
						c.setClosed(preClose);
						avgList.add(avgList.get(i - 1));
					}
				} else {
					if (i == 0) {
						avgList.add(c.getClosed());
						realCount++;
					} else {
						// Running average over real quotes, e.g. a previous average of 10.0 with
						// realCount 2 and a close of 13 gives (20 + 13) / 3 = 11.0.
						Double preAvg = avgList.get(i - 1);
						avgList.add((preAvg * realCount + c.getClosed())
								/ (realCount + 1));
						realCount++;
					}
				}
				timePriceList.add(c.getClosed());
				ChartData lastData = null;
				if (i < data.mOHLCList.size()) {
					lastData = (ChartData) data.mOHLCList.get(i);
				}
				if (lastData == null) {
					data.mOHLCList.add(new ChartData(c.getOpened(), c
							.getHighest(), c.getLowest(), c.getClosed(),
							timeList.get(i)));
				} else {
					lastData.setOpen(c.getOpened());
					lastData.setHigh(c.getHighest());
					lastData.setLow(c.getLowest());
					lastData.setClose(c.getClosed());
					lastData.setTime(timeList.get(i));
				}
			}
			max = getMaxValue();
			min = getMinValue();
			long end = System.currentTimeMillis();
			LogUtils.e("timespan", (end - start) + "");
			data.mSize = this.showIndex + 1;
			LogUtils.e("chart", maxstartTime + "  " + openTime);
			LogUtils.e("chart", data.mSize + " "
					+ df2.format(new Date(openTime)) + "  "
					+ df2.format(new Date(maxstartTime)));
		} catch (Exception ex) {
			LogUtils.e("chart", "出错了");
		}
	}

	/**
	 * Works like otcInputAndCalcTimeData but also sets a data type on each slot: real quotes at or
	 * before the reckon slot get 0, gaps get 2, and slots after the reckon slot keep their type.
	 * mSize comes from the container's getTrustNum() plus 2, not from showIndex.
	 */
	private void inputTimeAndCalcData(String period,
			HashMap<String, HistoryCycle> cycleMap) {
		try {
			long start = System.currentTimeMillis();
			if (cycleMap == null || cycleMap.size() == 0) {
				return;
			}
			// 如果是mT 模式则这里是 1分钟，其他模式是5分钟
			if (period.equals(TIME_M1)) {
				reduce = 1 * 60 * 1000;
			} else {
				reduce = 5 * 60 * 1000;
			}
			ChartDataContainer data = dataMap.get(period);
			if (data == null) {
				dataMap.put(period, new ChartDataContainer());
			}
			data = dataMap.get(period);
			this.timeList.clear();
			this.timePriceList.clear();
			this.avgList.clear();
			realCount = 0;
			data.mOHLCList.clear();
			long openTime = settlementPlan.getOpenTime().getTime();
			long reckoningTime = settlementPlan.getReckonTime().getTime();

			HashMap<String, HistoryCycle> haveInPlan = new HashMap<String, HistoryCycle>();
			// 过滤是否处于交易当中
			Iterator<String> iterator = cycleMap.keySet().iterator();
			while (iterator.hasNext()) {
				String key = iterator.next();
				HistoryCycle c = cycleMap.get(key);
				if (c != null) {
					if (settlementPlan.inPlan(c.getStartTime())) {
						haveInPlan.put(key, c);
					}
				}
			}
			// 遍历交易日开始和结束
			long cursor = openTime;
			while (cursor <= reckoningTime) {
				Date time = new Date(cursor);
				if (settlementPlan.inPlan(time)) {
					// 根据offset 按分钟递增
					timeList.add(df2.format(time));
				}
				cursor += reduce;
			}
			// 从传入的数组中，遍历最大的startTime
			long maxstartTime = getMaxTime(haveInPlan);
			this.showIndex = findIndexOfTime(df2.format(new Date(maxstartTime)));
			if (showIndex < 0)
				return;
			// 非交易时间
			String closeTime = df2.format(settlementPlan.getReckonTime());
			// When the reckon time is not a slot this is negative, so every slot counts as after
			// the reckon slot and none gets a type.
			int reckoningIndex = findIndexOfTime(closeTime);
			for (int i = 0; i < timeList.size(); i++) {
				HistoryCycle c = haveInPlan.get(timeList.get(i));
				// -1 表示不设置数据类型
				int dataType = 2;
				if (c == null) {
					if (i > reckoningIndex) {
						dataType = -1;
					}
					c = new HistoryCycle();
					if (i == 0) {
						double preClose = getPreSettle();
						c.setOpened(preClose);
						c.setHighest(preClose);
						c.setLowest(preClose);
						c.setClosed(preClose);
						avgList.add(getPreSettle());
					} else {
						Double preClose = timePriceList.get(i - 1);
						c.setOpened(preClose);
						c.setHighest(preClose);
						c.setLowest(preClose);
						c.setClosed(preClose);
						avgList.add(avgList.get(i - 1));
					}
				} else {
					if (i <= reckoningIndex) {
						dataType = 0;
					} else {
						dataType = -1;
					}

					if (i == 0) {
						avgList.add(c.getClosed());
						realCount++;
					} else {
						Double preAvg = avgList.get(i - 1);
						avgList.add((preAvg * realCount + c.getClosed())
								/ (realCount + 1));
						realCount++;
					}
				}
				timePriceList.add(c.getClosed());
				ChartData lastData = null;
				if (i < data.mOHLCList.size()) {
					lastData = (ChartData) data.mOHLCList.get(i);
				}
				if (lastData == null) {
					data.mOHLCList.add(new ChartData(c.getOpened(), c
							.getHighest(), c.getLowest(), c.getClosed(),
							timeList.get(i)));
				} else {
					lastData.setOpen(c.getOpened());
					lastData.setHigh(c.getHighest());
					lastData.setLow(c.getLowest());
					lastData.setClose(c.getClosed());
					lastData.setTime(timeList.get(i));
				}
				// The -1 marker skips setting a type, so the container's default is kept.
				if (dataType != -1) {
					((ChartData) data.mOHLCList.get(i)).setDataType(dataType);
				}
			}
			max = getMaxValue();
			min = getMinValue();
			long end = System.currentTimeMillis();
			LogUtils.e("timespan", (end - start) + "");
			// mSize depends on the container's trust count, so it can differ from showIndex + 1.
			data.mSize = data.getTrustNum() + 2;
			LogUtils.e("chart", maxstartTime + "  " + openTime);
			LogUtils.e("chart", data.mSize + " "
					+ df2.format(new Date(openTime)) + "  "
					+ df2.format(new Date(maxstartTime)));
		} catch (Exception ex) {
			LogUtils.e("chart", "出错了");
		}
	}

	/**
	 * The maximum starts at 0, so a series with only negative prices reports 0; an empty list also
	 * reports 0.
	 */
	public double getMaxValue() {
		if (timePriceList == null || timePriceList.isEmpty()) {
			return 0;
		}
		double max = 0;
		for (Double v : timePriceList) {
			if (v > max) {
				max = v;
			}
		}
		return max;
	}

	/**
	 * The minimum starts at Double.MAX_VALUE, and an empty list reports 0.
	 */
	public double getMinValue() {
		if (timePriceList == null || timePriceList.isEmpty()) {
			return 0;
		}
		double min = Double.MAX_VALUE;
		for (Double v : timePriceList) {
			if (v < min) {
				min = v;
			}
		}
		return min;
	}

	/**
	 * These getters return the live lists; clearDatas swaps in new lists, so a reference taken
	 * before setGoodsId stops changing.
	 */
	public List<String> getTimeLists() {
		return timeList;
	}

	public List<Double> getAvgLists() {
		return avgList;
	}

	public List<Double> getTimePriceList() {
		return timePriceList;
	}

	/**
	 * Simple moving average of the closes of the first mSize bars. Before the window is full, it
	 * averages the bars seen so far; after that, the window slides. Example: days 2 and closes 10,
	 * 12, 14 give 10, 11, then 22 + 14 - 10 = 26 divided by 2 = 13. It returns null for days below
	 * 2, for empty data, or when mSize is larger than the list. Any exception later leaves a
	 * partial list.
	 */
	public List<Double> initMA(int days, ChartDataContainer data) {
		List<Double> ret = null;
		if (days < 2) {
			return null;
		}
		try {
			if (data.mSize == 0 || data.mOHLCList.size() == 0
					|| data.mSize > data.mOHLCList.size()) {
				return null;
			}
			ret = new ArrayList<Double>();
			double total = 0;
			double value = 0;

			// On the time-sharing tab, when the grid starts on the open day before the first bar,
			// one settlement-price value is added in front for each 5-minute step up to that bar.
			if (currentTab == 0) {
				SimpleDateFormat df3 = new SimpleDateFormat("yyyy-MM-dd HH:mm",
						Locale.CHINA);
				DateFormat df = new SimpleDateFormat("yyyy-MM-dd",
						Locale.CHINA);
				String dataStartStr = data.mOHLCList.get(0).getTime();
				String openDay = df.format(settlementPlan.getOpenTime());
				try {
					long dataStartTime = df3.parse(dataStartStr).getTime();
					long timeStartDay = df.parse(timeList.get(0).split(" ")[0])
							.getTime();
					long timeStartTime = df3.parse(timeList.get(0)).getTime();
					// 开盘当天，首条数据之前的时间段需要补齐
					if (timeStartTime < dataStartTime
							&& timeStartDay == df.parse(openDay).getTime()) {
						for (; timeStartTime < dataStartTime; timeStartTime += 5 * 60 * 1000) {
							value = getPreSettle();
							ret.add(value);
						}
					}
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
			for (int i = 0; i < data.mSize; i++) {
				if (data.mOHLCList.size() > 0) {
					value = data.mOHLCList.get(i).getClose();
					if (i < days) {
						total += value;
						value = total / (i + 1f);
					} else {
						if (data.mOHLCList.size() >= i - days) {
							total = total + value
									- data.mOHLCList.get(i - days).getClose();
							value = total / days;
						}
					}
					// Each value is rounded to 3 decimals through MathUtil.roundNum and parsed
					// back into a double.
					value = Double.parseDouble(MathUtil.roundNum(value, 3));
					ret.add(value);
				}
			}
		} catch (Exception e) {

		}
		return ret;
	}

	/**
	 * Falls back to the day's opening price when the previous close is 0, and returns 0 when no
	 * goods info is set.
	 */
	public double getPreClosed() {
		if (goodsInfo != null) {
			if (goodsInfo.getQuoteDayData().getPreclose() == 0) {
				return goodsInfo.getQuoteDayData().getOpened();
			} else {
				return goodsInfo.getQuoteDayData().getPreclose();
			}
		}
		return 0;
	}

	/**
	 * Same fallback for the previous settlement price; it seeds slot 0 in the input methods and
	 * the padding in initMA.
	 */
	public double getPreSettle() {
		if (goodsInfo != null) {
			if (goodsInfo.getQuoteDayData().getPresettle() == 0) {
				return goodsInfo.getQuoteDayData().getOpened();
			} else {
				return goodsInfo.getQuoteDayData().getPresettle();
			}
		}
		return 0;
	}

	/**
	 * Replaces the key's bars with the given cycles, read from the last element to the first. The
	 * list is cleared first, so every cycle is appended in that reversed order, e.g. cycles [A, B,
	 * C] become bars [C, B, A]. An unknown key changes nothing, and an empty array leaves mSize at
	 * 0 with no bars. MACD is recomputed at the end.
	 */
	public void inputCycleData(String key, HistoryCycle[] cycles) {
		ChartDataContainer data = dataMap.get(key);
		if (data == null) {
			return;
		}
		if (data.mOHLCList == null) {
			data.mOHLCList = new ArrayList<OHLCEntity>();
		}
		data.mOHLCList.clear();
		data.mSize = cycles.length;
		if (data.mSize == 0) {
			return;
		}
		// A local formatter with the same pattern as the field, used for the bar labels.
		SimpleDateFormat df2 = new SimpleDateFormat("yyyy-MM-dd HH:mm",
				Locale.CHINA);
		List<OHLCEntity> bigListEntry = new ArrayList<OHLCEntity>();
		int ohlcSize = data.mOHLCList.size();
		for (int i = data.mSize - 1; i >= 0; i--) {
			HistoryCycle c = cycles[i];
			String time = df2.format(c.getStartTime());
			if (data.mSize - 1 - i < ohlcSize) {
				ChartData lastData = (ChartData) data.mOHLCList.get(data.mSize
						- 1 - i);
				lastData.reset();
				lastData.setOpen(c.getOpened());
				lastData.setClose(c.getClosed());
				lastData.setHigh(c.getHighest());
				lastData.setLow(c.getLowest());
				lastData.setVolume(c.getTotleVolume() + "");
				lastData.setTime(time);
			} else {
				ChartData ohlc = new ChartData(c.getOpened(), c.getHighest(),
						c.getLowest(), c.getClosed(), time);
				ohlc.setVolume(c.getTotleVolume() + "");
				bigListEntry.add(ohlc);
			}
		}
		if (bigListEntry.size() > 0) {
			data.mOHLCList.addAll(bigListEntry);
		}
		data.mSize = data.mOHLCList.size();
		updateMinusStickData(key);
	}

	/**
	 * Weights the new close by 2/13, e.g. a previous value of 10 and a close of 13 give (110 + 26)
	 * / 13 ≈ 10.46.
	 */
	public static double getEMA12(double pre12Ema, double closing) {
		return (pre12Ema * 11 + closing * 2) / (11 + 2);
	}

	/**
	 * Same form with weight 2/27.
	 */
	public static double getEMA26(double pre26Ema, double closing) {
		return (pre26Ema * 25 + closing * 2) / (25 + 2);
	}

	public static double getDIF(double ema12, double ema26) {
		return ema12 - ema26;
	}

	/**
	 * Weights the new DIF by 2/10.
	 */
	public static double getDEA(double preDea, double dif) {
		return (preDea * 8 + dif * 2) / (8 + 2);
	}

	public static double getMACD(double dif, double dea) {
		return (dif - dea) * 2;
	}

	/**
	 * Computes EMA12, EMA26, DIF, DEA and MACD for bars 0 to mSize - 1. Each bar uses the values
	 * stored on the bar before it, so the loop must start at 0; the first bar seeds both EMAs with
	 * its close and zeros the rest. The key must have a container. Sticks that exist are updated
	 * in place and missing ones are appended; a positive MACD is stored as the high with 0 as the
	 * low, and otherwise 0 is the high and MACD the low.
	 */
	public void updateMinusStickData(String key) {
		ChartDataContainer data = dataMap.get(key);
		int size = data.mSize;
		List<OHLCEntity> ohlcList = data.mOHLCList;
		List<StickEntity> sticks = data.mStickList;
		if (size == 0 || ohlcList.size() == 0 || size > ohlcList.size()) {
			return;
		}
		for (int i = 0; i < size; i++) {
			ChartData curStock = (ChartData) ohlcList.get(i);
			double curClosed = curStock.getClose();
			double curEma12, curEma26, curDIF, curDea, curMACD;
			if (i == 0) {
				curEma12 = curEma26 = curClosed;
				curDIF = curDea = curMACD = 0;
			} else {
				ChartData preData = (ChartData) ohlcList.get(i - 1);
				// EMA(12):=(11*REF(EMA(12),1)+2*CLOSE)/13;
				double preEma12 = preData.getEMA12();
				curEma12 = getEMA12(preEma12, curClosed);
				// EMA(26):=(25*REF(EMA(26),1)+2*CLOSE)/27;
				double preEma26 = preData.getEMA26();
				curEma26 = getEMA26(preEma26, curClosed);
				// DIF:=EMA(12)-EMA(26);
				curDIF = getDIF(curEma12, curEma26);
				// DEA:=(8*REF(DEA,1)+2*DIF)/10;
				double preDEA = preData.getDEA();
				curDea = getDEA(preDEA, curDIF);
				// MACD:=2*(DIF-DEA);
				curMACD = getMACD(curDIF, curDea);
			}
			curStock.setEMA12(curEma12);
			curStock.setEMA26(curEma26);
			curStock.setDIF(curDIF);
			curStock.setDEA(curDea);
			curStock.setMACD(curMACD);
			if (i < sticks.size()) {
				if (curMACD > 0) {
					sticks.get(i).setHigh(curMACD);
					sticks.get(i).setLow(0);
				} else {
					sticks.get(i).setHigh(0);
					sticks.get(i).setLow(curMACD);
				}
			} else {
				if (curMACD > 0) {
					sticks.add(new StickEntity(curMACD, 0, 2014));
				} else {
					sticks.add(new StickEntity(0, curMACD, 2014));
				}
			}
		}
	}

	public void setOHLC(TextView tView, double open, double high, double low,
			double close) {
		int decimalPlace = goodsInfo.getGoodsInfo().getDecimalplace();
	}

	/**
	 * Shows both values with the goods item's decimal places (2 when no goods is set) and no
	 * grouping, then builds HTML text with the colour getters' integers in the font tags.
	 */
	public void setTimeText(TextView view, double m5Value, double avgValue) {
		view.setVisibility(View.VISIBLE);
		NumberFormat format = NumberFormat.getInstance();
		format.setGroupingUsed(false);
		int decimalPlace = 2;
		if (goodsInfo != null) {
			decimalPlace = goodsInfo.getGoodsInfo().getDecimalplace();
		}
		format.setMaximumFractionDigits(decimalPlace);
		format.setMinimumFractionDigits(decimalPlace);
		String m5Str = format.format(m5Value);
		String avgStr = format.format(avgValue);
		String text = String.format("<font color='" + getM5Color()
				+ "'>M5:%s </font>" + "<font color='" + getAVGColor()
				+ "'>AVG10:%s</font>", new Object[] { m5Str, avgStr });
		view.setText(Html.fromHtml(text));
		System.gc();
	}

	/**
	 * Uses the decimalPlace field, which stays 0 until setGoodsId finds the goods item.
	 */
	public void setCandleStickText(TextView view, OHLCEntity ohlcEntity,
			double big, double small, double medium) {
		String mThree = "";
		mThree += "<font color='" + getMA5Color() + "'>MA5:%s </font>";
		mThree += "<font color='" + getMA10Color() + "'>MA10:%s </font>";
		mThree += "<font color='" + getMA15Color() + "'>MA15:%s</font>";
		NumberFormat format = NumberFormat.getInstance();
		format.setGroupingUsed(false);
		format.setMaximumFractionDigits(decimalPlace);
		format.setMinimumFractionDigits(decimalPlace);
		view.setText(Html.fromHtml(String.format(mThree,
				new Object[] { format.format(big), format.format(small),
						format.format(medium) })));
	}

	/**
	 * A null listener is ignored. For any K-line tab the quote goes to kChartHandle; for tab 0, no
	 * series handler is called from here.
	 */
	public synchronized void appendNewQupte(OnQuoteAddListener listener) {
		if (listener == null) {
			return;
		}
		try {
			double v = Double.parseDouble("");
			if (goodsInfo.getQuoteDayData() != null) {
				max = Math.max(v, max);
				min = Math.min(v, min);
			}
		} catch (NumberFormatException e1) {
			e1.printStackTrace();
		}
		if (currentTab != 0) {
			kChartHandle(listener);
		}
	}

	/**
	 * Compares the slot of the computed time with showIndex: 0 updates the newest bar, 1 opens the
	 * next slot, more than 1 asks the listener to reload history, and a negative span is ignored.
	 */
	private void otcTimeChartHandle(OnQuoteAddListener listener) {
		long date = 0;
		date -= date % reduce;
		String cTimeStr = df2.format(new Date(date));
		ChartDataContainer data = get();
		List<OHLCEntity> ohlcList = data.mOHLCList;
		if (ohlcList.isEmpty()) {
			return;
		}
		int oldestIndex = showIndex;
		int index = findIndexOfTime(cTimeStr);
		if (oldestIndex < 0) {
			return;
		}
		int span = index - oldestIndex;
		if (span < 0) {
			return;
		} else if (span >= 0) {
			if (span == 0) {
				ChartData ohlc = (ChartData) ohlcList.get(data.mSize - 1);
				double close = ohlc.getClose();
				if (close == Double.parseDouble("")) {
					return;
				}
				ohlc.setClose(Double.parseDouble(""));
				if (Double.parseDouble("") < ohlc.getLow()) {
					ohlc.setLow(Double.parseDouble(""));
				}
				if (Double.parseDouble("") > ohlc.getHigh()) {
					ohlc.setHigh(Double.parseDouble(""));
				}
				Double price = timePriceList.set(data.mSize - 1,
						ohlc.getClose());
				calcAvg(showIndex, price);
				// 刷新图表
				listener.reFreshChartAfterAdd(false, false);
			} else if (span == 1) {
				ChartData ohlc = (ChartData) ohlcList.get(data.mSize);
				ohlc.setOpen(Double.parseDouble(""));
				ohlc.setClose(Double.parseDouble(""));
				ohlc.setHigh(Double.parseDouble(""));
				ohlc.setLow(Double.parseDouble(""));
				ohlc.setTime(cTimeStr);
				data.mSize += 1;
				showIndex += 1;
				Double preClose = timePriceList.get(data.mSize - 1);
				Double price = timePriceList.set(data.mSize - 1,
						ohlc.getClose());
				calcAvg(showIndex, price);
				listener.reFreshChartAfterAdd(false, false);// LineChart会变
			} else if (span > 1) {
				// 如果时间相差大于1 则请求服务器，重新拿数据
				listener.reRequestHistoryDatas();
			}
		}
	}

	/**
	 * Time-sharing update that also tracks virtual slots. A quote for a type 1 slot turns it into
	 * type 0 and increases realCount. For a jump of more than one slot, the skipped slots are
	 * filled with the last price as virtual and the quote goes into the target slot. History is
	 * then requested for the virtual range.
	 */
	private void timeChartHandle(OnQuoteAddListener listener) {
		long date = 0;
		date -= date % reduce;
		String cTimeStr = df2.format(new Date(date));
		ChartDataContainer data = get();
		List<OHLCEntity> ohlcList = data.mOHLCList;
		if (ohlcList.isEmpty()) {
			return;
		}
		int oldest = showIndex;
		int index = findIndexOfTime(cTimeStr);
		if (oldest < 0) {
			return;
		}
		int span = index - oldest;
		// An earlier slot than the one shown: unless a non-virtual slot lies past the old index,
		// the slots from there to the old index become type 3, are removed from the virtual list,
		// and history is requested.
		if (span < 0) {
			// 传进来的时间小于原来的时间
			int last = index;
			for (int i = oldest; i <= index; i++) {
				ChartData iData = (ChartData) ohlcList.get(i);
				if (iData.getDataType() != 1) {
					last = i;
				}
			}
			if (last > oldest) {
				return;
			}
			for (int i = index; i <= oldest; i++) {
				if (index >= 0) {
					ChartData ohlc = (ChartData) ohlcList.get(i);
					ohlc.setDataType(3);
					if (virtualIndexList.contains(i)) {
						virtualIndexList.remove(Integer.valueOf(i));
					}
				}
			}
			listener.reFreshChartAfterAdd(false, false);
			byVirtualList(index);
			return;
		} else if (span >= 0) {
			if (span == 0) {
				// 把过去补上
				ChartData ohlc = (ChartData) ohlcList.get(showIndex);
				if (ohlc.getDataType() == 1) {
					if (virtualIndexList.contains(index)) {
						virtualIndexList.remove(Integer.valueOf(oldest));
					}
					if (ohlc.getClose() == Double.parseDouble("")) {
						ohlc.setDataType(0);
						byVirtualList(index);
						realCount += 1;
						return;
					}
					ohlc.setOpen(Double.parseDouble(""));
					ohlc.setHigh(Double.parseDouble(""));
					ohlc.setLow(Double.parseDouble(""));
					ohlc.setClose(Double.parseDouble(""));
					ohlc.setDataType(0);
					realCount += 1;
				}
				byVirtualList(index);
				ohlc.setDataType(0);
				ohlc.setClose(Double.parseDouble(""));
				if (Double.parseDouble("") < ohlc.getLow()) {
					ohlc.setLow(Double.parseDouble(""));
				}
				if (Double.parseDouble("") > ohlc.getHigh()) {
					ohlc.setHigh(Double.parseDouble(""));
				}
				Double price = timePriceList.set(data.mSize - 1,
						ohlc.getClose());
				calcAvg(showIndex, price);
				// 刷新图表
				listener.reFreshChartAfterAdd(false, false);
			} else if (span == 1) {
				ChartData ohlc = (ChartData) ohlcList.get(data.mSize);
				ohlc.setOpen(Double.parseDouble(""));
				ohlc.setClose(Double.parseDouble(""));
				ohlc.setHigh(Double.parseDouble(""));
				ohlc.setLow(Double.parseDouble(""));
				ohlc.setDataType(0);
				ohlc.setTime(cTimeStr);
				data.mSize += 1;
				showIndex += 1;
				Double preClose = timePriceList.get(data.mSize - 1);
				Double price = timePriceList.set(data.mSize - 1,
						ohlc.getClose());
				calcAvg(showIndex, price);
				listener.reFreshChartAfterAdd(false, false);// LineChart会变
				byVirtualList(index);// 通过请求历史数据，填写面积的部分
			} else if (span > 1) {
				Double preClose = timePriceList.get(data.mSize - 1);
				for (int i = showIndex; i < index; i++) {
					ChartData ohlc = (ChartData) data.mOHLCList.get(i);
					ohlc.setOpen(preClose);
					ohlc.setHigh(preClose);
					ohlc.setLow(preClose);
					ohlc.setClose(preClose);
					ohlc.setVolume("0");
					ohlc.setDataType(1);
					if (!virtualIndexList.contains(i)) {
						virtualIndexList.add(i);
					}
					calcAvg(i, preClose); // 计算Market time的数据，生成曲线
				}
				Double newV = Double.parseDouble("");
				ChartData ohlc = (ChartData) data.mOHLCList.get(index);
				ohlc.setOpen(newV);
				ohlc.setHigh(newV);
				ohlc.setLow(newV);
				ohlc.setClose(newV);
				ohlc.setDataType(0);
				data.mSize = index + 1;
				showIndex = index;
				realCount += 1;
				calcAvg(index, newV); // 计算Market time的数据，生成曲线
				listener.reFreshChartAfterAdd(false, false);// LineChart会变
				byVirtualList(index - 1);
			}
		}
	}

	/**
	 * An empty series gets its first bar. After that, a time equal to the last bar's start updates
	 * that bar, a gap of at least kReduce appends a new bar and recomputes MACD for the active
	 * key, and gaps between those two are ignored.
	 */
	private void kChartHandle(OnQuoteAddListener listener) {
		try {
			long date = 0;
			date -= date % kReduce;
			ChartDataContainer data = get();
			List<OHLCEntity> ohlcList = data.mOHLCList;
			if (ohlcList.isEmpty()) {
				Date time = new Date(date);
				ChartData ohlc = new ChartData();
				ohlc.setOpen(Double.parseDouble(""));
				ohlc.setClose(Double.parseDouble(""));
				ohlc.setHigh(Double.parseDouble(""));
				ohlc.setLow(Double.parseDouble(""));
				ohlc.setTime(df2.format(time));
				data.mOHLCList.add(ohlc);
				data.mSize = data.mOHLCList.size();
				updateMinusStickData(getType());
				listener.reFreshChartAfterAdd(false, true);// LineChart会变
				return;
			}
			OHLCEntity entity = ohlcList.get(ohlcList.size() - 1);
			Date time = df2.parse(entity.getTime());
			// When the time is an exact multiple of 24 hours since the epoch and more than 8 hours
			// after the last bar's start, it is moved back 8 hours before the comparison.
			if (date % (24 * 60 * 60 * 1000) == 0
					&& ((date - time.getTime()) > 8 * 60 * 60 * 1000)) {
				date -= 8 * 60 * 60 * 1000;
			}

			long span = date - time.getTime();
			if (span < 0) {
				// 传进来的时间小于原来的时间
				return;
			} else if (span >= 0) {
				if (span == 0) {
					ChartData ohlc = (ChartData) ohlcList.get(ohlcList.size() - 1);
					ohlc.setClose(Double.parseDouble(""));
					if (Double.parseDouble("") < ohlc.getLow()) {
						ohlc.setLow(Double.parseDouble(""));
					}
					if (Double.parseDouble("") > ohlc.getHigh()) {
						ohlc.setHigh(Double.parseDouble(""));
					}
					listener.reFreshChartAfterAdd(false, false);
				} else if (span >= kReduce) {
					Date dateName = new Date(date);
					ChartData ohlc = new ChartData();
					ohlc.setOpen(Double.parseDouble(""));
					ohlc.setClose(Double.parseDouble(""));
					ohlc.setHigh(Double.parseDouble(""));
					ohlc.setLow(Double.parseDouble(""));
					ohlc.setTime(df2.format(dateName));
					data.mOHLCList.add(ohlc);
					data.mSize = data.mOHLCList.size();
					updateMinusStickData(getType());
					listener.reFreshChartAfterAdd(false, false);// LineChart会变
				}
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Fills slots startIndex to endIndex with the price of the slot before startIndex, as type 2,
	 * and updates the average, e.g. slots 4 to 6 get the price of slot 3. A start at slot 0 or a
	 * start that is not found is ignored, and an end that is not found makes the loop run zero
	 * times.
	 */
	public void loseTimeDataNull(Date start, Date end, long requestSpan) {
		String startTime = df2.format(start);
		String endTime = df2.format(end);
		int startIndex = findIndexOfTime(startTime);
		int endIndex = findIndexOfTime(endTime);
		if (startIndex <= 0) {
			return;
		}
		ChartDataContainer data = get();
		Double value = timePriceList.get(startIndex - 1);
		for (int i = startIndex; i <= endIndex; i++) {
			ChartData ohlc = (ChartData) data.mOHLCList.get(i);
			ohlc.setOpen(value);
			ohlc.setHigh(value);
			ohlc.setLow(value);
			ohlc.setClose(value);
			ohlc.setDataType(2);
			calcAvg(i, value); // 计算Market time的数据，生成曲线
		}
	}

	/**
	 * Same fill as loseTimeDataNull, applied to the active container.
	 */
	public void otcLoseTimeDataNull(Date start, Date end, long requestSpan) {
		String startTime = df2.format(start);
		String endTime = df2.format(end);
		int startIndex = findIndexOfTime(startTime);
		int endIndex = findIndexOfTime(endTime);
		if (startIndex <= 0) {
			return;
		}
		ChartDataContainer data = get();
		Double value = timePriceList.get(startIndex - 1);
		for (int i = startIndex; i <= endIndex; i++) {
			ChartData ohlc = (ChartData) data.mOHLCList.get(i);
			ohlc.setOpen(value);
			ohlc.setHigh(value);
			ohlc.setLow(value);
			ohlc.setClose(value);
			ohlc.setDataType(2);
			calcAvg(i, value); // 计算Market time的数据，生成曲线
		}
	}

	/**
	 * Rebuilds the whole day's grid through timeDataInit, discarding the current prices.
	 */
	public void loseTimeDataBack(Date start, Date end, long requestSpan) {
		timeDataNullHandle(start, end);
	}

	/**
	 * Slots from the latest cycle's slot up to reckStart - 1 become virtual (type 1). Slots from
	 * canTradeStart up to that latest slot are first set to 1 and then, since 1 is not 0, each
	 * ends as type 2 and is removed from the virtual list.
	 */
	private void calcChartDataType(HashMap<String, HistoryCycle> cycleMap,
			int canTradeStart, int reckStart, ChartDataContainer container) {
		long maxstartTime = getMaxTime(cycleMap);
		int index = findIndexOfTime(df2.format(new Date(maxstartTime)));
		for (int i = index; i < reckStart; i++) {
			ChartData ohlc = (ChartData) container.mOHLCList.get(i);
			ohlc.setDataType(1);
			if (!virtualIndexList.contains(i)) {
				virtualIndexList.add(i);
			}
		}
		for (int i = canTradeStart; i < index; i++) {
			ChartData ohlc = (ChartData) container.mOHLCList.get(i);
			ohlc.setDataType(1);
			if (ohlc.getDataType() != 0) {
				ohlc.setDataType(2);
				if (virtualIndexList.contains(i)) {
					virtualIndexList.remove(Integer.valueOf(i));
				}
			}
		}
	}

	/**
	 * Updates the running average at slot i, e.g. realCount 3, a previous average of 10 and a
	 * value of 13 give (20 + 13) / 3 = 11. avgList must already have slot i. With realCount at 0
	 * the double division gives infinity or NaN and does not throw.
	 */
	private void calcAvg(int i, double value) {
		if (i <= 0) {
			avgList.set(0, value);
		} else {
			double preAvg = avgList.get(i - 1);
			Double newAvg = (preAvg * (realCount - 1) + value) / realCount;
			avgList.set(i, newAvg);
		}
	}

	public Calendar getKLastTime(int currentTab, int lastDataCount) {
		return null;
	}

	/**
	 * Returns the difference in milliseconds cast to int, which overflows for gaps above about
	 * 24.8 days. The pattern is parsed in the default locale, and a parse failure leaves oldDate
	 * null, which makes the subtraction throw.
	 */
	private int timeDifference(long currentTime, String timeStr, String fm) {
		SimpleDateFormat sdf = new SimpleDateFormat(fm);
		Date curDate = null;
		Date oldDate = null;
		try {
			curDate = new Date(currentTime);
			oldDate = sdf.parse(timeStr);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		long c = curDate.getTime();
		long old = oldDate.getTime();
		return (int) (c - old);
	}

	public Calendar getOldestTime(int type, int data) {
		return null;
	}

	public GoodsInfoAndQuotes getGoodsInfo() {
		return goodsInfo;
	}

	/**
	 * Unlike setGoodsId, this replaces the goods info without resetting data or decimalPlace.
	 */
	public void setGoodsInfo(GoodsInfoAndQuotes goodsInfo) {
		this.goodsInfo = goodsInfo;
	}
}
