/*
 * Keeps one chart data container per period key for an intraday time-share chart and for K-line
 * charts, plus the intraday state: time slots, closes, a running average, the last drawn slot and
 * the slots filled with copied prices. Slots are built by stepping from the settlement plan's open
 * time to its reckon time and keeping only times the plan accepts. History cycles are matched to
 * slots by their minute-formatted start time, and gaps are filled with the previous close. A
 * single-thread scheduled executor posts an AutoDrawJob to the UI thread at each slot boundary;
 * the job advances the last drawn slot with copied prices and asks the listener to refetch the
 * span back to an earlier filled slot. K-line quotes update or append the last candle, and
 * updateMinusStickData then recomputes EMA12, EMA26, DIF, DEA, MACD and the MACD sticks. The
 * settlement plan, activity and listener must be set before the slot-building and timer methods
 * run.
 */
package com.garnerel.chart.ui.old.OTC.controls;

import android.app.Activity;
import android.graphics.Color;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.garnerel.chart.Configs;
import com.garnerel.chart.R;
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
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class MTPChartControl {
	/**
	 * Period keys for dataMap; getType maps currentTab minutes to one of them (0 gives TIME_M1,
	 * 1440 gives K_DAY).
	 */
	public static final String TIME_M1="TIME_M1";
	public static final String K_M1="K_M1";
	public static final String K_M5="K_M5";
	public static final String K_M15="K_M15";
	public static final String K_M30="K_M30";
	public static final String K_M60="K_M60";
	public static final String K_M120="K_M120";
	public static final String K_M240="K_M240";
	public static final String K_DAY="K_DAY";
	public static final String K_WEEK="K_WEEK";
	public static final String K_MONTH="K_MONTH";
	public static final String K_QUARTER="K_QUARTER";
	public static final String K_YEAR="K_YEAR";
	/**
	 * Holds one container per period key. The constructor fills it, clearDatas rebuilds it and
	 * reMove replaces one entry; get() reads the entry for the current tab.
	 */
	private HashMap<String, ChartDataContainer> dataMap = new HashMap<String, ChartDataContainer>();
	/**
	 * Returns 0, so a first intraday slot without a cycle and the front padding in initMA are both
	 * filled with 0.
	 */
	public double getPreSettle(){
		return 0;
	}
	public double getPreClosed(){
		return 0;
	}
	
	public int getShowIndex() {
		return showIndex;
	}
	/**
	 * The timer, beforeLoop and the quote handlers add points only for slots after this index, so
	 * moving it changes how many points they fill.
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
	 * Stores the listener that the scheduled job and the catch-up step call, then schedules the
	 * job every reduce milliseconds, aligned to the next slot boundary.
	 */
	public void startExecutorService(OnQuoteAddListener listener){
		this.listener = listener;
		long cu = System.currentTimeMillis();
		// cu/reduce*reduce rounds down to a slot boundary and +cu-cu cancels out, so this is the
		// time left to the next boundary. With reduce 300000 and cu 1,000,100,000, the floor is
		// 999,900,000, so predelay is 100,000 ms.
		long predelay = reduce-(cu-cu/reduce*reduce)+cu-cu;
		LogUtils.e("chart","predelay"+predelay);
		// The job is posted to the UI thread, where quotes and data resets change the same lists.
		final AutoDrawJob job = new AutoDrawJob();
		// The executor thread only posts the same job instance to the activity's UI thread; all
		// list changes then happen in AutoDrawJob.run.
		_sExecutorService.scheduleAtFixedRate(new Runnable() {
			@Override
			public void run() {
				activity.runOnUiThread(job);
			}
		}, predelay, reduce, TimeUnit.MILLISECONDS);
		// Runs one catch-up pass on the calling thread at once, so slots that passed before the
		// first tick are filled without waiting up to a full interval.
		beforeLoop();
	}
	
	/**
	 * 数据为空，初始化数据
	 * @param sDate
	 * @param eDate
	 */
	public void timeDataNullHandle(Date sDate,Date eDate){
			// Both dates are ignored; the whole slot list is rebuilt at the current reduce step,
			// and the price and average lists are left empty.
			timeDataInit();
	}
	
	/**
	 * A shut-down executor cannot be reused, so a fresh one replaces it and startExecutorService
	 * can schedule again later. Shutdown stops further periodic runs of the scheduled task.
	 */
	public void disposed(){
		try {
			LogUtils.e("chart", "disposed了");
			_sExecutorService.shutdown();
			_sExecutorService = Executors.newSingleThreadScheduledExecutor();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 请求超时，初始化分时数据
	 */
	public void timeDataTimeoutHandle(){
		// Uses the same rebuild as the null-data case, so after a timeout the chart has slots but
		// no prices or averages.
		timeDataInit();
	}
	
	/**
	 * 分时数据初始化
	 */
	private void timeDataInit() {
		// Steps by reduce from open time to reckon time inclusive and keeps only the times inPlan
		// accepts, formatted by df2. timeList ends up full while timePriceList and avgList are
		// empty, so callers that index those lists need them refilled first.
		long minDate = settlementPlan.getOpenTime().getTime();
		long maxDate = settlementPlan.getReckonTime().getTime();
		timeList.clear();
		timePriceList.clear();
		avgList.clear();
		while (minDate<=maxDate) {
			Date date = new Date(minDate);
			if(settlementPlan.inPlan(date)){
				timeList.add(df2.format(date));
			}
			minDate+=reduce;
		}
		
	}
	
	/**
	 * 按1分钟间隔初始化时间列表
	 */
	public void charttimeDataInit() {
		// Same rebuild as timeDataInit but with a fixed one-minute step whatever reduce is. An
		// open time of 09:00 and a reckon time of 09:05, all in plan, give six slots from 09:00 to
		// 09:05.
		long minDate = settlementPlan.getOpenTime().getTime();
		long maxDate = settlementPlan.getReckonTime().getTime();
		timeList.clear();
		timePriceList.clear();
		avgList.clear();
		while (minDate<=maxDate) {
			Date date = new Date(minDate);
			if(settlementPlan.inPlan(date)){
				timeList.add(df2.format(date));
			}
			minDate = 60*1000+minDate;
		}
		
	}
	
	/**
	 * 页面加载后(加载完数据后)，检查分时数据自动绘制是否停止
	 */
	private void beforeLoop(){
		// Rounds now down to a slot boundary and looks it up. The lookup returns -1 or -2 when the
		// time is not a slot, and that case returns here just like a slot at or before showIndex.
		long cu = System.currentTimeMillis();
		long min = cu-cu%reduce;
		Date tempDate = new Date(min);
		String time = df2.format(tempDate);
		int showIndex = findIndexOfTime(time);
		if(showIndex<=this.showIndex||showIndex<0){
			return;
		}
		int value = showIndex-this.showIndex;
		// One slot ahead: the new slot copies the close at the old showIndex and is marked
		// dataType 1 as a filled point. Unlike AutoDrawJob, this path leaves timePriceList and
		// avgList unchanged.
		if(value==1){
			this.showIndex+=1;
			ChartDataContainer container = get();
			container.mSize+=1;
			double pre = timePriceList.get(showIndex-1);
			ChartData entity = (ChartData) container.mOHLCList.get(this.showIndex);
			entity.setOpen(pre);
			entity.setHigh(pre);
			entity.setLow(pre);
			entity.setClose(pre);
			entity.setVolume(0+"");
			entity.setDataType(1);
			if(!virtualIndexList.contains(this.showIndex)){
				virtualIndexList.add(this.showIndex);
			}
			listener.reFreshChartAfterAdd(true,false);
		}else if(value>1){
			ChartDataContainer container = get();
			// An empty price list means no history has been loaded, so nothing is filled and
			// showIndex stays put.
			if(timePriceList!=null&&timePriceList.size()>0){
				double pre = timePriceList.get(this.showIndex);
				for(int i = this.showIndex+1;i<=showIndex;i++){
					ChartData entity = (ChartData) container.mOHLCList.get(i);
					entity.setDataType(1);
					entity.setOpen(pre);
					entity.setHigh(pre);
					entity.setLow(pre);
					entity.setClose(pre);
					entity.setVolume(0+"");
					if(!virtualIndexList.contains(i)){
						virtualIndexList.add(i);
					}
				}
				this.showIndex = showIndex;
				container.mSize = showIndex+1;
				listener.reFreshChartAfterAdd(true,false);
			}
			
		}
	}
	
	/**
	 * 自动绘制定时任务
	 */
	private class AutoDrawJob implements Runnable{
		/**
		 * Runs on the UI thread after each tick and compares the current slot with showIndex, the
		 * same way beforeLoop does, to add filled points.
		 */
		@Override
		public void run() {
			try {
				Date curDate = new Date(System.currentTimeMillis());
				// Outside the plan's trading times the job does nothing, so the chart freezes
				// between sessions.
				if(!settlementPlan.inPlan(curDate)){
					return;
				}
				
				// A job posted just before disposed or clearDatas shut the executor down still
				// reaches the UI thread; this check drops it.
				if(_sExecutorService.isShutdown()){
					return;
				}
				long cu = System.currentTimeMillis();
				long min = cu-cu%reduce;
				Date tempDate = new Date(min);
				String time = df2.format(tempDate);
				int showIndex = findIndexOfTime(time);
				// Also covers -1 and -2 from findIndexOfTime, because showIndex is never below -1
				// after a successful load.
				if(showIndex<=MTPChartControl.this.showIndex){
					return;
				}
				int value = showIndex-MTPChartControl.this.showIndex;
				if(value==1){//虚拟数据检测
					if(virtualIndexList.size()>0){
						// The refetch request uses the old showIndex as its end, so it covers
						// filled slots up to the last drawn point before this one is added.
						byVirtualList(MTPChartControl.this.showIndex);
					}
					MTPChartControl.this.showIndex+=value;
					ChartDataContainer container = get();
					container.mSize+=value;
					double pre = timePriceList.get(MTPChartControl.this.showIndex-1);
					ChartData entity = (ChartData) container.mOHLCList.get(MTPChartControl.this.showIndex);
					entity.setOpen(pre);
					entity.setHigh(pre);
					entity.setLow(pre);
					entity.setClose(pre);
					entity.setDataType(1);
					// This path also sets the slot label and writes the copied close into
					// timePriceList, so later ticks copy from it.
					entity.setTime(timeList.get(MTPChartControl.this.showIndex));
					
					timePriceList.set(MTPChartControl.this.showIndex, pre);
					// realCount is not raised for filled points, so the running average weights
					// this point as if it replaced the last real one.
					calcAvg(MTPChartControl.this.showIndex,pre);
					if(!virtualIndexList.contains(MTPChartControl.this.showIndex)){
						virtualIndexList.add(MTPChartControl.this.showIndex);
					}
					listener.reFreshChartAfterAdd(true,false);
				}else if(value>1){
					ChartDataContainer container = get();
					// All new slots copy the close at the old showIndex. timePriceList is not
					// updated here, so those slots keep their loaded prices in that list.
					double pre = timePriceList.get(MTPChartControl.this.showIndex);
					for(int i = MTPChartControl.this.showIndex+1;i<=showIndex;i++){
						ChartData entity = (ChartData) container.mOHLCList.get(i);
						entity.setOpen(pre);
						entity.setHigh(pre);
						entity.setLow(pre);
						entity.setClose(pre);
						entity.setVolume(0+"");
						entity.setDataType(1);
						if(!virtualIndexList.contains(i)){
							virtualIndexList.add(i);
						}
					}
					MTPChartControl.this.showIndex = showIndex;
					container.mSize = showIndex+1;
					listener.reFreshChartAfterAdd(true,false);
					// Runs after the refresh, with the new showIndex as its end, so the request
					// spans from the latest earlier filled slot to now.
					byVirtualList(MTPChartControl.this.showIndex);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
	}
	/**
	 * 自动绘制虚拟点，再次遇到真实数据时替换
	 * @param start 在虚拟点列表中查找小于start的点，请求该点到start之间的数据
	 */
	private void byVirtualList(int start){
		// Asks the listener to refetch history from an earlier filled slot up to start, so real
		// data can replace the copied prices.
		if(virtualIndexList.size()>0){
			int max = Integer.MAX_VALUE;
			// Keeps the last entry in insertion order that is below start, not the smallest or
			// largest. With a list of [12,13,20] and start 15, max ends at 13.
			for(int i = 0;i<virtualIndexList.size();i++){
				if(virtualIndexList.get(i)<start){
					max = virtualIndexList.get(i);
				}
			}
			// When no entry is below start, max stays Integer.MAX_VALUE and no request is sent.
			if(max<timeList.size()){
				String maxStr = timeList.get(max);
				try {
					// Parse or index errors, such as start being past the last slot, are swallowed
					// and no request is made.
					Date curDate = df2.parse(timeList.get(start));
					Date maxDate = df2.parse(maxStr);
					listener.requestTimeData(maxDate, curDate,goodsId);
				} catch (Exception e) {
				}
			}
		}
	}
	/**
	 * Number of fraction digits used by setCandleStickText.
	 */
	private int decimalPlace;
	//交易时间段
	private SettlementPlan settlementPlan;
	//屏幕方向
	private int orientation = 1;
	private int currentTab;
	private int goodsId;
	/**
	 * Clears the running average, so calcAvg has nothing to index until a load method rebuilds
	 * avgList.
	 */
	public void setOrientation(int arientation){
		this.orientation = arientation;
		avgList.clear();
	}
	private Activity activity;
	/**
	 * Creates all thirteen containers so that get(type) finds each period key before any data
	 * arrives.
	 */
	public MTPChartControl(Activity activity){
		dataMap.put(TIME_M1, new ChartDataContainer());
		dataMap.put(K_M15,new ChartDataContainer());
		dataMap.put(K_M1,new ChartDataContainer());
		dataMap.put(K_M5,new ChartDataContainer());
		dataMap.put(K_M30,new ChartDataContainer());
		dataMap.put(K_M60,new ChartDataContainer());
		dataMap.put(K_M120,new ChartDataContainer());
		dataMap.put(K_M240,new ChartDataContainer());
		dataMap.put(K_DAY,new ChartDataContainer());
		dataMap.put(K_WEEK,new ChartDataContainer());
		dataMap.put(K_MONTH,new ChartDataContainer());
		dataMap.put(K_YEAR,new ChartDataContainer());
		dataMap.put(K_QUARTER,new ChartDataContainer());
		this.activity = activity;
		// Gives each controller its own single-thread scheduler; startExecutorService schedules on
		// it.
		this._sExecutorService = Executors.newSingleThreadScheduledExecutor();
	}
	/**
	 * 计数起点
	 */
	private int startIndex = -1;
	/**
	 * Start of the count, -1 until set; clearDatas sets it back to -1.
	 */
	public void setStartIndex(int startIndex){
		this.startIndex = startIndex;
	}
	/**
	 * 计数起点偏移量
	 */
	private int preSize = 0;
	public void setPreSize(int preSize){
		this.preSize = preSize;
	}
	/**
	 * 获取计数起点
	 * @return
	 */
	public int getStartIndex(){
		return startIndex;
	}
	/**
	 * 起点递增
	 */
	public void indexIncrease(){
		this.startIndex++;
	}
	/**
	 * 数据最大值
	 */
	private double max = 0;
	/**
	 * 获取数据最大值
	 * @return
	 */
	public double getMax(){
		return max;
	}
	/**
	 * 设置数据最大值
	 * @param max
	 */
	public void setMax(double max){
		this.max = max;
	}
	/**
	 * 数据最小值
	 */
	private double min = 0;
	/**
	 * 获取数据最小值
	 * @return
	 */
	public double getMin(){
		return min;
	}
	/**
	 * 设置数据最小值
	 * @param min
	 */
	public void setMin(double min){
		this.min = min;
	}
	
	public void setActivity(Activity activity){
		this.activity = activity;
	}
	/**
	 * 获取计数起点偏移量
	 * @return
	 */
	private int getPreSize(){
		return preSize;
	}
	/**
	 * Returns false for every goods id.
	 */
	public Boolean getCanBuyCloseOrNot(int goodsId){
		return false;
	}
	/**
	 * 判断是否可以卖出平仓
	 * @param goodsId
	 * @return
	 */
	public boolean getCanSellCloseOrNot(int goodsId){
		return false;
	}
	/**
	 * 获取历史最早时间
	 * @return
	 */
	public Calendar getOldestTime(int tab,int goodsId){
		// Returns null for every tab and goods id, so callers must handle null.
		return null;
	}
	/**
	 * 获取最新时间
	 * @return
	 */
	public Calendar getKLastTime(int tab,int goodsId){
		return null;
	}
	
	/**
	 * 填充周期数据，传入的数据按时间倒序排列
	 * @param type 类型
	 * @param cycles 周期数据
	 */
	public void inputCycleData(String type,HistoryCycle cycles[]){
		// Loads K-line cycles that arrive newest first and stores them oldest first. With cycles
		// for 10:02, 10:01 and 10:00, the list becomes 10:00, 10:01, 10:02. MACD values are then
		// recomputed. An unknown type does nothing.
		ChartDataContainer container = dataMap.get(type);
		if(container==null){
			return;
		}
		if(container.mOHLCList==null){
			container.mOHLCList = new ArrayList<OHLCEntity>();
		}
		container.mOHLCList.clear();
		// An empty array leaves the container with an empty list and mSize 0, and the MACD update
		// is skipped.
		container.mSize = cycles.length;
		if(container.mSize==0){
			return;
		}
		// A local formatter with the same minute pattern as df2, so K-line times compare with the
		// times kChartHandle writes.
		DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
		List<OHLCEntity> newList = new ArrayList<OHLCEntity>();
		int oldSize = container.mOHLCList.size();
		// Walks the array from its end, so the oldest cycle goes first; the list was cleared just
		// above, so each cycle gets a new ChartData.
		for(int i = container.mSize-1;i>=0;i--){
			HistoryCycle cycle = cycles[i];
			String time = sdf.format(cycle.getStartTime());
			if(container.mSize-1-i<oldSize){
				ChartData entity = (ChartData) container.mOHLCList.get(container.mSize-1-i);
				entity.reset();
				entity.setOpen(cycle.getOpened());
				entity.setClose(cycle.getClosed());
				entity.setHigh(cycle.getHighest());
				entity.setLow(cycle.getLowest());
				entity.setVolume(""+cycle.getTotleVolume());
				entity.setTime(time);
			}else{
				ChartData entity = new ChartData(cycle.getOpened(),cycle.getHighest(),cycle.getLowest(),cycle.getClosed(),time);
				entity.setVolume(""+cycle.getTotleVolume());
				newList.add(entity);
			}
		}
		if(newList.size()>0){
			container.mOHLCList.addAll(newList);
		}
		// Syncs mSize with the real list length, since updateMinusStickData gives up when mSize
		// exceeds the list size.
		container.mSize = container.mOHLCList.size();
		updateMinusStickData(type);
	}
	public void inputAllCycleData(int goodsId){
		
	}
	private ScheduledExecutorService _sExecutorService;
	/**
	 * K-line period in milliseconds, set by setCurrentTab; kChartHandle appends a candle once the
	 * gap reaches it.
	 */
	private long kReduce = 60*1000;
	/**
	 * Intraday slot width in milliseconds; the load methods switch it between one and five minutes
	 * by key, and clearDatas sets it back to five.
	 */
	private int reduce = 5*60*1000;//最小精度1分钟
	private List<String> timeList = new ArrayList<String>();//时间列表
	private List<Double> timePriceList = new ArrayList<Double>();//价格列表
	/**
	 * Running average of real closes, one entry per slot, parallel to timeList and timePriceList.
	 */
	private List<Double> avgList = new ArrayList<Double>();
	/**
	 * Slots whose prices were copied (dataType 1). The contains checks keep entries unique, and
	 * insertion order decides which entry byVirtualList picks.
	 */
	private ArrayList<Integer> virtualIndexList = new ArrayList<Integer>();
	/**
	 * Number of real closes in the running average; calcAvg divides by it.
	 */
	private int realCount;
	/**
	 * Index of the last drawn intraday slot. mSize is usually showIndex+1 after a load or a tick.
	 */
	private int showIndex = 0;
	private OnQuoteAddListener listener;
	/**
	 * 设置当前周期，并更新K线时间间隔
	 * @param tab
	 */
	public  void setCurrentTab(int tab){
		// The tab is a period in minutes. Tab 0, the intraday chart, and unknown tabs leave
		// kReduce as it was.
		this.currentTab = tab;
		switch (currentTab) {
		case 1:
			kReduce = 60*1000;
			break;
		case 5:
			kReduce = 5*60*1000;
			break;
		case 15:
			kReduce = 15*60*1000;
			break;
		case 30:
			kReduce = 30*60*1000;
			break;
		case 60:
			kReduce = 60*60*1000;
			break;
		case 120:
			kReduce = 2*60*60*1000;
			break;
		case 240:
			kReduce = 4*60*60*1000;
			break;
		case 1440:
			kReduce = 24*60*60*1000;
			break;
		case 10080:
			kReduce = 7*24*60*60*1000;
			break;
		case 43200:
			// Month and longer periods need the long literal: 30*24*60*60*1000 is 2,592,000,000,
			// above the int maximum of 2,147,483,647. The week value of 604,800,000 still fits in
			// an int.
			kReduce = 30*24*60*60*1000L;
			break;
		case 129600:
			kReduce = 90*24*60*60*1000L;
			break;
		case 518400:
			kReduce = 360*24*60*60*1000L;
			break;
		}
		
	}
	
	/**
	 * 重新置空某一个
	 * @param type
	 */
	public void reMove(String type){
		// Swaps in an empty container, so a later get(type) starts from no data.
		try {
			dataMap.put(type,new ChartDataContainer());
		} catch (Exception e) {
		}
	}
	
	/**
	 * 获取当前的绘制类
	 * @return
	 */
	private String getType(){
		// Unknown tab values return "", which has no entry in dataMap, so get() then returns null.
		String type = "";
		switch (currentTab) {
		case 0:
			type = TIME_M1;
			break;
		case 1:
			type = K_M1;
			break;
		case 5:
			type = K_M5;
			break;
		case 15:
			type = K_M15;
			break;
		case 30:
			type = K_M30;
			break;
		case 60:
			type = K_M60;
			break;
		case 120:
			type = K_M120;
			break;
		case 240:
			type = K_M240;
			break;
		case 1440:
			type = K_DAY;
			break;
		case 10080:
			type = K_WEEK;
			break;
		case 43200:
			type = K_MONTH;
			break;
		case 129600:
			type = K_QUARTER;
			break;
		case 518400:
			type = K_YEAR;
			break;
		}
		return type;
	}
	/**
	 * 获取数据容器
	 * @return
	 */
	public ChartDataContainer get(){
		// The container depends on currentTab, so call setCurrentTab first.
		return dataMap.get(getType());
	}
	/**
	 * 获取指定类型的容器
	 * @param type
	 * @return
	 */
	public ChartDataContainer get(String type){
		return dataMap.get(type);
	}
	/**
	 * Changing goods wipes all containers and lists and stops the timer; data must be reloaded and
	 * startExecutorService called again.
	 */
	public void setGoodsId(int goodsId){
		this.goodsId = goodsId;
		clearDatas();
	}
	/**
	 * 更换货物清空数据
	 */
	private void clearDatas(){
		// New list objects replace the old ones instead of clearing them, so lists already
		// returned by getTimeLists, getAvgLists or getTimePriceList keep their old contents.
		try {
			//释放数据内存
			dataMap.put(TIME_M1, new ChartDataContainer());
			dataMap.put(K_M1,new ChartDataContainer());
			dataMap.put(K_M5,new ChartDataContainer());
			dataMap.put(K_M15,new ChartDataContainer());
			dataMap.put(K_M30,new ChartDataContainer());
			dataMap.put(K_M60,new ChartDataContainer());
			dataMap.put(K_M120,new ChartDataContainer());
			dataMap.put(K_M240,new ChartDataContainer());
			dataMap.put(K_DAY,new ChartDataContainer());
			dataMap.put(K_WEEK,new ChartDataContainer());
			dataMap.put(K_MONTH,new ChartDataContainer());
			dataMap.put(K_YEAR,new ChartDataContainer());
			dataMap.put(K_QUARTER,new ChartDataContainer());
			//重置计时器
			this._sExecutorService.shutdown();
			this._sExecutorService = Executors.newSingleThreadScheduledExecutor();
			showIndex = 0;
			timeList = new ArrayList<String>();
			timePriceList = new ArrayList<Double>();
			avgList = new ArrayList<Double>();
			realCount = 0;
			showIndex = 0;
			reduce = 5*60*1000;
			max = 0;
			min = 0;
			kReduce = 60*1000;
			startIndex = -1;
			preSize = 0;
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 获取货物精度
	 * @return
	 */
	public int getDecimalPlace() {
		return decimalPlace;
	}
	
	public void inputCycleData(int goodId){
		
	}
	/**
	 * Shared minute-precision formatter. Slot strings, cycle map keys and lookups all use it, so
	 * findIndexOfTime and map.get only match when the patterns agree.
	 */
	DateFormat df2 = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
	/**
	 * 数据填充
	 */
	public void inputTimeData(){
		//获取开始交易时间
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
		try {
			Date oDate = settlementPlan.getOpenTime();
			Date eDate = settlementPlan.getReckonTime();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Keys cycles by their minute-formatted start time; two cycles in the same minute keep only
	 * the later one in iteration order.
	 */
	private HashMap<String,HistoryCycle> toMap(List<HistoryCycle> mList){
		HashMap<String,HistoryCycle> map = new HashMap<String, HistoryCycle>();
		for(HistoryCycle cycle:mList){
			map.put(df2.format(cycle.getStartTime()), cycle);
		}
		return map;
	}
	/**
	 * Returns the latest cycle start in milliseconds, or 0 for an empty map; that time is not a
	 * slot, so the lookup on it fails.
	 */
	private long getMaxTime(HashMap<String,HistoryCycle> map){
		long nd = 0;
		for(String key:map.keySet()){
			HistoryCycle orgCycle = map.get(key);
			if(orgCycle==null){
				continue;
			}
			long target = orgCycle.getStartTime().getTime();
			if(target>nd){
				nd = target;
			}
		}
		return nd;
	}
	/**
	 * 根据当前节点时间查找当前点在时间表中的位置
	 * @param targetDate
	 * @return
	 */
	private int findIndexOfTime(String targetDate){
		// Binary search over timeList, which is ascending because every builder steps forward in
		// time. Returns the slot index, -2 when the time is not a slot, and -1 for null, an empty
		// list or a parse error.
		if(targetDate==null){
			return -1;
		}
		if(timeList==null||timeList.isEmpty()){
			return -1;
		}
		try {
			Date target = df2.parse(targetDate);
			int low = 0;
			int high = timeList.size()-1;
			// With slots 09:00 to 09:20 in 5-minute steps and a target of 09:15, the first probe
			// is index 2 (09:10). Since the target is later, low becomes 3, mid becomes
			// 3+(4-3)/2=3, and 09:15 matches.
			int mid = timeList.size()/2;
			String midStr = timeList.get(mid);
			Date mDate = df2.parse(midStr);
			while (true) {
				if(target.compareTo(mDate)==0){
					return mid;
				}
				if(target.compareTo(mDate)>0){
					low = mid+1;
					mid = low;
				}else {
					high = mid-1;
					mid = high;
				}
				if(high<low){
					return -2;
				}
				// Recomputes mid from the narrowed bounds; this overwrites the mid values set in
				// the branches above.
				mid = low+(high-low)/2;
				mDate = df2.parse(timeList.get(mid));
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return -1;
	}
	/**
	 * 分时数据填充
	 * @param key
	 * @param maps
	 */
	private void otcInputAndCalcTimeData(String key,HashMap<String,HistoryCycle> maps){
		// Rebuilds the intraday slots for key and fills every slot from the cycle map. Missing
		// slots copy the previous close, and a running average of real closes is kept. showIndex
		// becomes the slot of the latest in-plan cycle, and mSize shows the slots up to it.
		try {
			long start = System.currentTimeMillis();
			if(maps==null||maps.size()==0){
				return;
			}
			// The TIME_M1 key gives one-minute slots; every other key gives five-minute slots.
			if(key.equals("TIME_M1")){
				reduce = 1*60*1000;
			}else{
				reduce = 5*60*1000;
			}
			if(dataMap.get(key)==null){
				dataMap.put(key, new ChartDataContainer());
			}
			ChartDataContainer container = dataMap.get(key);
			timeList.clear();
			timePriceList.clear();
			avgList.clear();
			realCount = 0;
			// The entity list is emptied, so the loop below creates one new ChartData per slot in
			// slot order.
			container.mOHLCList.clear();
			long minDate = settlementPlan.getOpenTime().getTime();
			long maxDate = settlementPlan.getReckonTime().getTime();
			
			HashMap<String,HistoryCycle> map =new HashMap<String, HistoryCycle>();
			for(String key2:maps.keySet()){
				HistoryCycle orgCycle = maps.get(key2);
				// Cycles outside the plan's trading times are dropped before matching, so they
				// affect neither prices nor averages.
				if(orgCycle!=null&&settlementPlan.inPlan(orgCycle.getStartTime())){
					map.put(key2, orgCycle);
				}
			}
			long curDate = minDate;
			while (curDate<=maxDate) {
				Date date = new Date(curDate);
				if(settlementPlan.inPlan(date)){
					timeList.add(df2.format(date));
				}
				curDate+=reduce;
			}
			
			long nd = getMaxTime(map);
			Date maxDateTemp = new Date(nd);
			// If the latest cycle's minute is not a slot, std is negative and the method returns
			// with timeList built but no prices, averages or entities.
			int std = findIndexOfTime(df2.format(maxDateTemp));
			showIndex = std;
			if(std<0){
				return;
			}
			// Every slot gets an entity, including slots after showIndex, so the list is as long
			// as timeList; mSize limits what is drawn.
			for(int i = 0;i<timeList.size();i++){
				HistoryCycle orgCycle = map.get(timeList.get(i));
				HistoryCycle cycle;
				// A missing slot copies the previous close, or the pre-settle value at index 0,
				// and carries the previous average forward unchanged.
				if(orgCycle==null){
					cycle = new HistoryCycle();//保证数据连续性，赋值
					if(i==0){
						double settle = getPreSettle();
						cycle.setOpened(settle);
						cycle.setHighest(settle);
						cycle.setLowest(settle);
						cycle.setClosed(settle);
						avgList.add(getPreSettle());
					}else{
						double settle = timePriceList.get(i-1);
						cycle.setOpened(settle);
						cycle.setHighest(settle);
						cycle.setLowest(settle);
						cycle.setClosed(settle);
						avgList.add(avgList.get(i-1));
					}
				}else{
					cycle = orgCycle;
					if(i==0){
						avgList.add(cycle.getClosed());
						realCount+=1;
					}else{
						double pre = avgList.get(i-1);
						// Incremental mean: with a previous average of 10.0 over realCount 2 and a
						// close of 13, the new average is (13+20)/3 = 11.0 and realCount becomes
						// 3.
						avgList.add((cycle.getClosed()+pre*realCount)/(1+realCount));
						realCount++;
					}
				}
				timePriceList.add(cycle.getClosed());
				ChartData entity = null;
				if(i<container.mOHLCList.size()){
					entity = (ChartData) container.mOHLCList.get(i);
				}
				if(entity==null){
					entity = new ChartData(cycle.getOpened(),cycle.getHighest(),cycle.getLowest(),cycle.getClosed(),timeList.get(i));
					container.mOHLCList.add(entity);
				}else{//数据替换
					entity.setOpen(cycle.getOpened());
					entity.setHigh(cycle.getHighest());
					entity.setLow(cycle.getLowest());
					entity.setClose(cycle.getClosed());
					entity.setTime(timeList.get(i));
				}
			}
			// Max and min are taken over all slots, including copied and future ones.
			max = getMaxValue();
			min = getMinValue();
			LogUtils.e("timespan",System.currentTimeMillis()-start+"");
			// Drawing stops at the slot of the latest real cycle.
			container.mSize = showIndex+1;
			LogUtils.e("chart",nd+"  "+minDate);
			LogUtils.e("chart",container.mSize+" "+df2.format(new Date(minDate))+"  "+df2.format(new Date(nd)));
		} catch (Exception e) {
			// Any exception is only logged, so lists and containers can be left partly rebuilt.
			LogUtils.e("chart", "出错了");
		}
		
		
	}
	/**
	 * 分时数据填充，并标记数据类型
	 * @param key
	 * @param maps
	 */
	private void inputTimeAndCalcData(String key,HashMap<String,HistoryCycle> maps){
		// Same rebuild as otcInputAndCalcTimeData, but also tags each slot up to the reckon-time
		// slot: 0 for a real cycle and 2 for a filled gap. mSize comes from the container's
		// getTrustNum()+2 instead of showIndex.
		try {
			long start = System.currentTimeMillis();
			if(maps==null||maps.size()==0){
				return;
			}
			if(key.equals("TIME_M1")){
				reduce = 1*60*1000;
			}else{
				reduce = 5*60*1000;
			}
			if(dataMap.get(key)==null){
				dataMap.put(key, new ChartDataContainer());
			}
			ChartDataContainer container = dataMap.get(key);
			timeList.clear();
			timePriceList.clear();
			avgList.clear();
			realCount = 0;
			container.mOHLCList.clear();
			long minDate = settlementPlan.getOpenTime().getTime();
			long maxDate = settlementPlan.getReckonTime().getTime();
			
			HashMap<String,HistoryCycle> map =new HashMap<String, HistoryCycle>();
			for(String key2:maps.keySet()){
				HistoryCycle orgCycle = maps.get(key2);
				if(orgCycle!=null&&settlementPlan.inPlan(orgCycle.getStartTime())){
					map.put(key2, orgCycle);
				}
			}
			long curDate = minDate;
			while (curDate<=maxDate) {
				Date date = new Date(curDate);
				if(settlementPlan.inPlan(date)){
					timeList.add(df2.format(date));
				}
				curDate+=reduce;
			}
			
			long nd = getMaxTime(map);
			Date maxDateTemp = new Date(nd);
			int std = findIndexOfTime(df2.format(maxDateTemp));
			showIndex = std;
			if(std<0){
				return;
			}
			// If the reckon time is not a slot, xxx is negative, every i is above it, and no slot
			// gets a data type here.
			int xxx = findIndexOfTime(df2.format(settlementPlan.getReckonTime()));
			for(int i = 0;i<timeList.size();i++){
				HistoryCycle orgCycle = map.get(timeList.get(i));
				HistoryCycle cycle;
				int v = -1;
				if(orgCycle==null){
					// Slots after the reckon slot keep v at -1, so their data type is left as the
					// entity was built.
					if(i>xxx){
						v = -1;
					}else{
						v = 2;
					}
					cycle = new HistoryCycle();//保证数据连续性，赋值
					if(i==0){
						double settle = getPreSettle();
						cycle.setOpened(settle);
						cycle.setHighest(settle);
						cycle.setLowest(settle);
						cycle.setClosed(settle);
						avgList.add(getPreSettle());
					}else{
						double settle = timePriceList.get(i-1);
						cycle.setOpened(settle);
						cycle.setHighest(settle);
						cycle.setLowest(settle);
						cycle.setClosed(settle);
						avgList.add(avgList.get(i-1));
					}
				}else{
					cycle = orgCycle;
					if(i>xxx){
						v = -1;
					}else{
						v = 0;
					}
					if(i==0){
						avgList.add(cycle.getClosed());
						realCount+=1;
					}else{
						double pre = avgList.get(i-1);
						avgList.add((cycle.getClosed()+pre*realCount)/(1+realCount));
						realCount++;
					}
				}
				timePriceList.add(cycle.getClosed());
				ChartData entity = null;
				if(i<container.mOHLCList.size()){
					entity = (ChartData) container.mOHLCList.get(i);
				}
				if(entity==null){
					entity = new ChartData(cycle.getOpened(),cycle.getHighest(),cycle.getLowest(),cycle.getClosed(),timeList.get(i));
					container.mOHLCList.add(entity);
				}else{//数据替换
					entity.setOpen(cycle.getOpened());
					entity.setHigh(cycle.getHighest());
					entity.setLow(cycle.getLowest());
					entity.setClose(cycle.getClosed());
					entity.setTime(timeList.get(i));
				}
				// Only the tagged slots, those at or before the reckon slot, get a data type set.
				if(v!=-1){
					((ChartData) container.mOHLCList.get(i)).setDataType(v);
				}
				
			}
			max = getMaxValue();
			min = getMinValue();
			LogUtils.e("timespan",System.currentTimeMillis()-start+"");
			container.mSize = container.getTrustNum()+2;
			LogUtils.e("chart",nd+"  "+minDate);
			LogUtils.e("chart",container.mSize+" "+df2.format(new Date(minDate))+"  "+df2.format(new Date(nd)));
		} catch (Exception e) {
			LogUtils.e("chart", "出错了");
		}
	}
	/**
	 * 获取数据最大值
	 * @return
	 */
	public double getMaxValue(){
		// The search starts from 0, so the result is never below 0; an empty list also gives 0.
		double max = 0;
		if(timePriceList==null||timePriceList.isEmpty()){
			return max;
		}
		for(Double price:timePriceList){
			if(price>max){
				max = price;
			}
		}
		return max;
	}
	/**
	 * 获取数据最小值
	 * @return
	 */
	public double getMinValue(){
		// Starts at Double.MAX_VALUE so the first price always replaces it; an empty list returns
		// 0 instead.
		double min = Double.MAX_VALUE;
		if(timePriceList==null||timePriceList.isEmpty()){
			return 0;
		}
		for(Double price:timePriceList){
			if(price<min){
				min = price;
			}
		}
		return min;
	}
	/**
	 * 获取时间列表
	 * @return
	 */
	public List<String> getTimeLists(){
		// Returns the live list; a later rebuild clears it in place, while clearDatas replaces it.
		return timeList;
	}
	/**
	 * 获取平均值列表
	 * @return
	 */
	public List<Double> getAvgLists(){
		return avgList;
	}
	/**
	 * 获取价格列表
	 * @return
	 */
	public List<Double> getTimePriceList(){
		return timePriceList;
	}
	
	/**
	 * 计算ma数据
	 * @param type 周期数
	 * @param container 数据容器
	 * @return
	 */
	public List<Double> initMA(int type, ChartDataContainer container) {
		// Moving average of closes over type points for the first mSize entities. Types below 2
		// and an mSize larger than the list return null. Any later exception is swallowed and
		// returns whatever was built so far.
		List<Double> ma = null;
		if(type<2){
			return null;
		}
		try {
			int size = container.mSize;
			List<OHLCEntity> datas = container.mOHLCList;
			if (size == 0||datas.size()==0||size>datas.size()) {
				return null;
			}
			ma = new ArrayList<Double>();
			double ma_sum = 0;
			double ma_avg = 0;
            // On the intraday tab, a pre-settle value is added every five minutes from the first
            // slot up to the first entity's time, but only when the first slot falls on the open
            // day. This makes the result longer than mSize.
            if(currentTab==0){
    			SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
    			SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
    			String sd = container.mOHLCList.get(0).getTime();
    			String tt = sdf2.format(settlementPlan.getOpenTime());
    			try {
    				long td = sdf1.parse(sd).getTime();//真实数据开始时间
    				String std = timeList.get(0).split(" ")[0];
    				long std2 = sdf2.parse(std).getTime();
    				long std3 = sdf1.parse(timeList.get(0)).getTime();//开始交易时间
    				if(std3<td&&std2==sdf2.parse(tt).getTime()){
    					while (std3<td) {
    						double pre = getPreSettle();
    						ma.add(pre);
        					std3+=5*60*1000;
        				}
    				}
    			} catch (ParseException e) {
    				e.printStackTrace();
    			}
            }
			for (int i = 0; i < size; i++) {
				/**
				 * 使用公式为 ma = (c1+c2+c3+ ...)/type;
				 * a.乘法改为加法，提升运行效率
				 * b.下次数据通过ma的平均值计算公式: ma_new = ma_old +
				 * (datanew-datanewFirst)/type;
				 */
				if(datas.size()>0){
					double closePrice= datas.get(i).getClose();
					// The first type points use the average of what exists so far. With type 5,
					// point 2 is (c0+c1+c2)/3, and point 5 adds c5 and subtracts c0 from the
					// running sum, then divides by 5.
					if (i < type) {
						ma_sum += closePrice;
						ma_avg = ma_sum / (i + 1);
					} else {
						if(datas.size()>=i-type){
							ma_sum = ma_sum + closePrice
									- datas.get(i - type).getClose();

							ma_avg = ma_sum / type;
						}
					}
					
					// The average is rounded to three places through MathUtil.roundNum's string
					// and parsed back.
					ma_avg = Double.parseDouble(MathUtil.roundNum(ma_avg, 3));
					ma.add(ma_avg);
				}
			}
		} catch (Exception e) {
		}
		return ma;
	}
	/**
	 * 定义画笔对象
	 * @return
	 */
	public int getM5Color(){
		// With Configs.Chart_Color set, this and several other line colors switch to p_item_click.
		if(Configs.Chart_Color){
			return activity.getResources().getColor(R.color.p_item_click);
		}else{
			return activity.getResources().getColor(R.color.mtp_chart_t_m5_m1);
		}
	}
	public int getAVGColor(){
		return activity.getResources().getColor(R.color.mtp_chart_t_avg);
	}
	public int getMA5Color(){
		if(Configs.Chart_Color){
			return activity.getResources().getColor(R.color.p_item_click);
		}else{
			return activity.getResources().getColor(R.color.mtp_chart_k_ma5);
		}
	}
	public int getMA10Color(){
		return activity.getResources().getColor(R.color.mtp_chart_k_ma10);
	}
	public int getMA15Color(){
		return activity.getResources().getColor(R.color.mtp_chart_k_ma15);
	}
	public int getMACDDEAColor(){
		return activity.getResources().getColor(R.color.mtp_chart_k_macd_dea);
	}
	public int getMACDDIFColor(){
		if(Configs.Chart_Color){
			return activity.getResources().getColor(R.color.p_item_click);
		}else{
			return activity.getResources().getColor(R.color.mtp_chart_k_macd_dif);
		}
	}
	public int getNormalTextColor(){
		return activity.getResources().getColor(R.color.p_normal_summary_txt_color);
	}
	public int getRSI6Color(){
		return activity.getResources().getColor(R.color.mtp_chart_k_rsi6);
	}
	public int getRSI12Color(){
		return activity.getResources().getColor(R.color.mtp_chart_k_rsi12);
	}
	public int getRSI24Color(){
		return activity.getResources().getColor(R.color.mtp_chart_k_rsi24);
	}
	public int getPSYColor(){
		return activity.getResources().getColor(R.color.mtp_chart_k_psy);
	}
	public int getPSYMAColor(){
		if(Configs.Chart_Color){
			return activity.getResources().getColor(R.color.p_item_click);
		}else{
			return activity.getResources().getColor(R.color.mtp_chart_k_psy_ma);
		}
	}
	public int getDMAColor(){
		return activity.getResources().getColor(R.color.mtp_chart_k_dma);
	}
	public int getDMAAMAColor(){
		if(Configs.Chart_Color){
			return activity.getResources().getColor(R.color.p_item_click);
		}else{
			return activity.getResources().getColor(R.color.mtp_chart_k_dma_ama);
		}
	}
	public int getKDJKColor(){
		return activity.getResources().getColor(R.color.mtp_chart_k_kdj_k);
	}
	public int getKDJDColor(){
		return activity.getResources().getColor(R.color.mtp_chart_k_kdj_d);
	}
	public int getKDJJColor(){
		if(Configs.Chart_Color){
			return activity.getResources().getColor(R.color.p_item_click);
		}else{
			return activity.getResources().getColor(R.color.mtp_chart_k_kdj_j);
		}
	}
	public int getBIAS6Color(){
		return activity.getResources().getColor(R.color.mtp_chart_k_bias_6);
	}
	public int getBIAS12Color(){
		return activity.getResources().getColor(R.color.mtp_chart_k_bias_12);
	}
	public int getBIAS24Color(){
		if(Configs.Chart_Color){
			return activity.getResources().getColor(R.color.p_item_click);
		}else{
			return activity.getResources().getColor(R.color.mtp_chart_k_bias_24);
		}
	}
	public int getCCIColor(){
		return activity.getResources().getColor(R.color.mtp_chart_k_cci);
	}
	public int getVOL5Color(){
		return activity.getResources().getColor(R.color.mtp_chart_k_total5);
	}
	public int getVOL10Color(){
		return activity.getResources().getColor(R.color.mtp_chart_k_total10);
	}
	
	/**
	 * 获取EMA
	 * @param previousEMA
	 * @param closeValue
	 * @return
	 */
	public static double getEMA12(double previousEMA, double closeValue) {
		// EMA with weight 2/13 on the new close. A previous value of 10 and a close of 13 give
		// (26+110)/13 ≈ 10.46. updateMinusStickData feeds it the previous entity's stored value.
		return (2.0 * closeValue + 11.0 * previousEMA) / 13.0;
	}
	public static double getEMA26(double previousEMA, double closeValue) {
		return (2.0 * closeValue + 25.0 * previousEMA) / 27.0;
	}
	public static double getDIF(double ema12, double ema26) {
		return ema12 - ema26;
	}
	public static double getDEA(double preEDA, double dif) {
		// 0.8 of the previous DEA plus 0.2 of the current DIF.
		return (8.0 * preEDA + 2.0 * dif) / 10.0;
	}
	public static double getMACD(double dif, double dea) {
		// The MACD bar is twice the gap between DIF and DEA; its sign decides whether the stick
		// goes above or below zero.
		return 2.0 * (dif - dea);
	}	
	
	/**
	 * 设置中间文本方法
	 */
	public void setOHLC(TextView titleTxt, double value, double high,
			double low, double close) {
		// Only sets the text color: red when value is below close, the down color when it is
		// above, and normal when equal.
		if (value < close) {
			titleTxt.setTextColor(Color.RED);
		} else if (value > close) {
			titleTxt.setTextColor(activity.getResources().getColor(R.color.p_down_color));
		} else {
			titleTxt.setTextColor(getNormalTextColor());
		}
	}
	
	public void setTimeText(TextView txt, double m5ma15Val, double avgVal){
		txt.setVisibility(View.VISIBLE);
		// Both values always show exactly two decimals with no grouping, so 3 becomes "3.00".
		NumberFormat format2 = NumberFormat.getInstance();
		format2.setGroupingUsed(false);
		format2.setMaximumFractionDigits(2);
		format2.setMinimumFractionDigits(2);
		String m5ma15Value = format2.format(m5ma15Val);
		String avgValue = format2.format(avgVal);
		// The colors from getColor are ints written as decimal text inside the font tags, which
		// Html.fromHtml then reads.
		txt.setText(Html.fromHtml(String.format("<font color='"+getM5Color()+"'>M5:%s </font><font color='"+getAVGColor()+"'>AVG10:%s</font>",
				m5ma15Value, avgValue)));
		System.gc();
	}
	public void setCandleStickText(TextView txt,OHLCEntity entity, double md5Val, double avg5Val, double avg15Val){
		String format = "<font color='"+getMA5Color()+"'>MA5:%s </font>";
		format += "<font color='"+getMA10Color()+"'>MA10:%s </font>";
		format += "<font color='"+getMA15Color()+"'>MA15:%s</font>";
		NumberFormat format2 = NumberFormat.getInstance();
		format2.setGroupingUsed(false);
		// Uses the goods precision from decimalPlace for all three MA values.
		format2.setMaximumFractionDigits(decimalPlace);
		format2.setMinimumFractionDigits(decimalPlace);
		String md5 = format2.format(md5Val);
		String a5 = format2.format(avg5Val);
		String a15 = format2.format(avg15Val);
		txt.setText(Html.fromHtml(String.format(format,  md5, a5, a15)));
	}
	/**
	 * 添加行情
	 * @param listener
	 */
	public synchronized void appendNewQupte(OnQuoteAddListener listener){
		// synchronized so quotes from different threads update the containers one at a time; a
		// null listener is ignored.
		if(listener==null){
			return;
		}
		// Only K-line tabs are handled; quotes on tab 0 do nothing here.
		if(currentTab!=0){
			kChartHandle(listener);
		}
	}
	
	private void otcTimeChartHandle(OnQuoteAddListener listener){
		long cu = 0;
		long min = cu-cu%reduce;
		String timeStr = df2.format(new Date(min));
		ChartDataContainer container = get();
		List<OHLCEntity> list = container.mOHLCList;
		if(list.isEmpty()){
			return;
		}
		int std = showIndex;
		int showIndex = findIndexOfTime(timeStr);
		if(std<0){
			return;
		}
		// The quote's slot minus showIndex decides the branch: 0 updates the last point, 1 opens
		// the next slot, more than 1 asks the listener to reload history, and a negative gap is
		// ignored.
		int value = showIndex-std;
		if (value < 0) {//倒推时间<显示点
			return;
		}
		
		if (value >= 0) {
			if (value == 0) {//时间相同
				ChartData cycle = (ChartData)list.get(container.mSize-1);
				if(cycle.getClose()==Double.parseDouble("")){
					return;
				}
				cycle.setClose(Double.parseDouble(""));
				if (Double.parseDouble("") < cycle.getLow()) {
					cycle.setLow(Double.parseDouble(""));
				}
				if (Double.parseDouble("") > cycle.getHigh()) {
					cycle.setHigh(Double.parseDouble(""));
				}
				Double num5 = timePriceList.set(container.mSize-1, cycle.getClose());
				calcAvg(this.showIndex,num5);
				listener.reFreshChartAfterAdd(false,false);
			}else if(value == 1){
				ChartData cycle = (ChartData)list.get(container.mSize);
				cycle.setOpen(Double.parseDouble(""));
				cycle.setClose(Double.parseDouble(""));
				cycle.setLow(Double.parseDouble(""));
				cycle.setHigh(Double.parseDouble(""));
				cycle.setTime(timeStr);
				container.mSize+=1;
				this.showIndex+=1;
				Double num1 = timePriceList.get(container.mSize-1);
				Double num5 = timePriceList.set(container.mSize-1, cycle.getClose());
				calcAvg(this.showIndex,num5);
				listener.reFreshChartAfterAdd(false,false);
			}else if(value>1){
				//需要重新请求
				listener.reRequestHistoryDatas();
			}
		}
	}
	
	/**
	 * 分时台处理
	 * @param listener
	 */
	private void timeChartHandle(OnQuoteAddListener listener){
		//换算为精度时间
		long cu = 0;
		long min = cu-cu%reduce;
		String timeStr = df2.format(new Date(min));
		// Intraday quote handling that also keeps filled slots in step: it turns filled slots back
		// into real ones, fills skipped slots with copies, and asks for a refetch through
		// byVirtualList.
		ChartDataContainer container = get();
		List<OHLCEntity> list = container.mOHLCList;
		if(list.isEmpty()){
			return;
		}
		int std = showIndex;
		int showIndex = findIndexOfTime(timeStr);
		if(std<0){
			return;
		}
		// A negative gap means the quote belongs to an already drawn slot.
		int value = showIndex-std;
		if (value < 0) {//倒推时间<显示点
			int v  = showIndex;
			for(int i = std;i<=showIndex;i++){
				if(((ChartData)list.get(i)).getDataType()!=1){
					v = i;
				}
			}
			if(v>std){
				return;
			}
			// Slots from the quote's slot through the old showIndex get dataType 3 and are removed
			// from the filled list before the refresh and refetch.
			for(int i = showIndex;i<=std;i++){
				if(showIndex>=0){
					((ChartData)list.get(i)).setDataType(3);
					if(virtualIndexList.contains(i)){
						virtualIndexList.remove(Integer.valueOf(i));
					}
				}
			}
			listener.reFreshChartAfterAdd(false,false);
			byVirtualList(showIndex);
			return;
		}
		
		if (value >= 0) {
			if (value == 0) {//时间相同
				ChartData cycle = (ChartData)list.get(showIndex);
				// A slot that held a copied price becomes real (type 0) and is counted in
				// realCount.
				if(cycle.getDataType()==1){
					if(virtualIndexList.contains(showIndex)){
						virtualIndexList.remove(Integer.valueOf(std));
					}
					if(cycle.getClose()==Double.parseDouble("")){
						cycle.setDataType(0);
						byVirtualList(showIndex);
						realCount++;
						return;
					}
					cycle.setOpen(Double.parseDouble(""));
					cycle.setHigh(Double.parseDouble(""));
					cycle.setLow(Double.parseDouble(""));
					cycle.setClose(Double.parseDouble(""));
					cycle.setDataType(0);
					realCount++;
				}
				byVirtualList(showIndex);
				cycle.setDataType(0);
				cycle.setClose(Double.parseDouble(""));
				if (Double.parseDouble("") < cycle.getLow()) {
					cycle.setLow(Double.parseDouble(""));
				}
				if (Double.parseDouble("") > cycle.getHigh()) {
					cycle.setHigh(Double.parseDouble(""));
				}
				Double num5 = timePriceList.set(container.mSize-1, cycle.getClose());
				calcAvg(this.showIndex,num5);
				listener.reFreshChartAfterAdd(false,false);
			}else if(value == 1){
				// The next slot is taken by index mSize, so it depends on mSize being showIndex+1.
				ChartData cycle = (ChartData)list.get(container.mSize);
				cycle.setOpen(Double.parseDouble(""));
				cycle.setClose(Double.parseDouble(""));
				cycle.setLow(Double.parseDouble(""));
				cycle.setHigh(Double.parseDouble(""));
				cycle.setDataType(0);
				cycle.setTime(timeStr);
				container.mSize+=1;
				this.showIndex+=1;
				Double num1 = timePriceList.get(container.mSize-1);
				Double num5 = timePriceList.set(container.mSize-1, cycle.getClose());
				calcAvg(this.showIndex,num5);
				listener.reFreshChartAfterAdd(false,false);
				byVirtualList(showIndex);
			}else if(value>1){
				//时间差值大于1,进行虚拟数据填充
				Double pre = timePriceList.get(container.mSize-1);
				// Skipped slots from showIndex up to, but not including, the quote's slot copy the
				// last close, are marked filled and update the average.
				for(int i = this.showIndex;i<showIndex;i++){
					ChartData cycle = (ChartData)container.mOHLCList.get(i);
					cycle.setOpen(pre);
					cycle.setHigh(pre);
					cycle.setLow(pre);
					cycle.setClose(pre);
					cycle.setVolume(0+"");
					cycle.setDataType(1);
					if(!virtualIndexList.contains(i)){
						virtualIndexList.add(i);
					}
					calcAvg(i,pre);
				}
				Double pre2 = Double.parseDouble("");
				ChartData cycle = (ChartData)container.mOHLCList.get(showIndex);
				cycle.setOpen(pre2);
				cycle.setHigh(pre2);
				cycle.setLow(pre2);
				cycle.setClose(pre2);
				cycle.setDataType(0);
				// The quote's slot becomes the last drawn point, and the refetch ends one slot
				// before it.
				container.mSize = showIndex+1;
				this.showIndex = showIndex;
				realCount++;
				calcAvg(showIndex,pre2);
				listener.reFreshChartAfterAdd(false,false);
				byVirtualList(showIndex-1);
			}
		}
	}
	
	/**
	 * k线行情处理
	 * @param listener
	 */
	private void kChartHandle(OnQuoteAddListener listener){
		//换算为精度时间
		try {
			long cu = 0;
			long min = cu-cu%kReduce;
			// K-line quote handling: an empty list gets a first candle; otherwise the rounded time
			// is compared with the last candle's time.
			ChartDataContainer container = get();
			List<OHLCEntity> list = container.mOHLCList;
			if(list.isEmpty()){
				Date tempDate = new Date(min);
				ChartData cycle =  new ChartData();
				cycle.setOpen(Double.parseDouble(""));
				cycle.setClose(Double.parseDouble(""));
				cycle.setLow(Double.parseDouble(""));
				cycle.setHigh(Double.parseDouble(""));
				cycle.setTime(df2.format(tempDate));
				container.mOHLCList .add(cycle);
				container.mSize = container.mOHLCList.size();
				updateMinusStickData(getType());
				listener.reFreshChartAfterAdd(false, true);
				return;
			}else{
				OHLCEntity suc = list.get(list.size()-1);
				Date showDate = null;
				showDate = df2.parse(suc.getTime());	
				// When the rounded time is a whole multiple of a day and more than 8 hours past
				// the last candle, it is moved back 8 hours before the gap is measured. With a
				// 10-hour gap, the gap becomes 2 hours.
				if(min%(24*60*60*1000L)==0){
					if(min-showDate.getTime()>8*60*60*1000){
						min = min-8*60*60*1000;
					}
				}
				long value = min-showDate.getTime();
				if (value >= 0) {
					// A zero gap updates the last candle. A gap of at least kReduce appends a
					// candle and recomputes MACD. Smaller positive gaps and negative gaps change
					// nothing.
					if (value == 0) {//时间相同
						ChartData cycle = (ChartData)list.get(list.size()-1);
						if(cycle.getClose()==Double.parseDouble("")){
							return;
						}
						cycle.setClose(Double.parseDouble(""));
						if (Double.parseDouble("") < cycle.getLow()) {
							cycle.setLow(Double.parseDouble(""));
						}
						if (Double.parseDouble("") > cycle.getHigh()) {
							cycle.setHigh(Double.parseDouble(""));
						}
						listener.reFreshChartAfterAdd(false,false);
					}else {//时间差值达到一个周期时新增数据
						if(value>=kReduce){
							Date tempDate = new Date(min);
							ChartData cycle =  new ChartData();
							cycle.setOpen(Double.parseDouble(""));
							cycle.setClose(Double.parseDouble(""));
							cycle.setLow(Double.parseDouble(""));
							cycle.setHigh(Double.parseDouble(""));
							cycle.setTime(df2.format(tempDate));
							container.mOHLCList .add(cycle);
							container.mSize = container.mOHLCList.size();
							updateMinusStickData(getType());
							listener.reFreshChartAfterAdd(false,false);
						}
					}
				}
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * 用起始点之前的价格填充缺失区间
	 * @param startDate
	 * @param endDate
	 * @param millions
	 */
	public void loseTimeDataNull(Date startDate,Date endDate,long millions){
		String mStartTime = df2.format(startDate);
		String mEndTime = df2.format(endDate);
		// Fills slots from the start time through the end time with the close just before the
		// start, marks them type 2 and updates the average. The method returns when the start is
		// the first slot or not a slot. If the end is not a slot, mEndIndex is negative and the
		// loop does not run.
		int mStartIndex =  findIndexOfTime(mStartTime);
		int mEndIndex = findIndexOfTime(mEndTime);
		if(mStartIndex<=0){
			return;
		}
		ChartDataContainer container = get();
		// With mStartIndex 7, every filled slot takes the close of slot 6.
		Double p=timePriceList.get(mStartIndex-1);
		for(int i=mStartIndex;i<=mEndIndex;i++){
			ChartData item = (ChartData) container.mOHLCList.get(i);
			item.setOpen(p);
			item.setHigh(p);
			item.setLow(p);
			item.setClose(p);
			item.setDataType(2);
			calcAvg(i,p);
		}
	}
	
	/**
	 * 用起始点之前的价格填充缺失区间
	 * @param startDate
	 * @param endDate
	 * @param millions
	 */
	public void otcLoseTimeDataNull(Date startDate,Date endDate,long millions){
		String mStartTime = df2.format(startDate);
		String mEndTime = df2.format(endDate);
		// Same fill as loseTimeDataNull: the close before the start slot, type 2, and an average
		// update for each slot.
		int mStartIndex =  findIndexOfTime(mStartTime);
		int mEndIndex = findIndexOfTime(mEndTime);
		if(mStartIndex<=0){
			return;
		}
		ChartDataContainer container = get();
		Double p=timePriceList.get(mStartIndex-1);
		for(int i=mStartIndex;i<=mEndIndex;i++){
			ChartData item = (ChartData) container.mOHLCList.get(i);
			item.setOpen(p);
			item.setHigh(p);
			item.setLow(p);
			item.setClose(p);
			item.setDataType(2);
			calcAvg(i,p);
		}
	}
	
	/**
	 * Both dates and millions are ignored; this rebuilds the whole slot list through
	 * timeDataNullHandle.
	 */
	public void loseTimeDataBack(Date sDate,Date eDate,long millions){
		timeDataNullHandle(sDate, eDate);
	}
	
	/**
	 * Retags slots after a history reload. Slots from the latest cycle's slot up to oldMax become
	 * filled (type 1). Every slot from oldStartIndex up to that slot ends as type 2 and is removed
	 * from the filled list.
	 */
	private void calcChartDataType(HashMap<String,HistoryCycle> map,int oldStartIndex,int oldMax,ChartDataContainer container){
		
		long nd = getMaxTime(map);
		Date maxDateTemp = new Date(nd);
		int nit = findIndexOfTime(df2.format(maxDateTemp));
		for(int i = nit;i<oldMax;i++){
			ChartData cycle  =(ChartData) container.mOHLCList.get(i);
			cycle.setDataType(1);
			if(!virtualIndexList.contains(i)){
				virtualIndexList.add(i);
			}
		}
		for(int i = oldStartIndex;i<nit;i++){
			ChartData cycle  =(ChartData) container.mOHLCList.get(i);
			cycle.setDataType(1);
			if(cycle.getDataType()!=0){
				cycle.setDataType(2);
				if(virtualIndexList.contains(i)){
					virtualIndexList.remove(Integer.valueOf(i));
				}
			}
		}
	}
	/**
	 * 计算均值
	 * @param showPosition
	 */
	private void calcAvg(int showPosition,double p){
		// At position 0 or below, the first average is set to p, so avgList must hold at least one
		// entry.
		if(showPosition<=0){
			avgList.set(0, p);
			return;
		}
		double pre = avgList.get(showPosition-1);
		// Replaces one real point in the mean: a previous average of 10, realCount 4 and p of 14
		// give (30+14)/4 = 11. With realCount 0, the double division gives a non-finite value.
		Double cur = (pre*(realCount-1)+p)/realCount;
		avgList.set(showPosition, cur);
	}
	/**
	 * 时间差距
	 * @param currentTime
	 * @param endTime
	 * @param pattern
	 * @return
	 */
	private int timeDifference(long currentTime,String endTime,String pattern) {
		// Parses endTime with the caller's pattern and returns now minus that time in
		// milliseconds, narrowed to int.
		SimpleDateFormat sdf = new SimpleDateFormat(pattern);
		Date cuDate = null;
		Date endDate = null;
		try {
			cuDate = new Date(currentTime);
			endDate = sdf.parse(endTime);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return (int) (cuDate.getTime() - endDate.getTime());
	}
	/**
	 * Recomputes EMA12, EMA26, DIF, DEA and MACD for entities 0 to mSize-1 in order, because each
	 * step reads the previous entity's stored values. The MACD stick list is reused by index and
	 * grows when it is shorter. A zero mSize, an empty list or an mSize past the list returns with
	 * nothing changed.
	 */
	public void updateMinusStickData(String type){
		ChartDataContainer container = dataMap.get(type);
		int start = 0;
		int end = container.mSize;
		
		List<OHLCEntity> mList = container.mOHLCList;
		List<StickEntity> msList = container.mStickList;
		if (end <= 0 || mList.size() == 0 || end > mList.size()) {
			return;
		}
		double preMACD = 0.0d;
		double preEMA12 = 0.0d;
		double preEMA26 = 0.0d;
		double preDEA = 0.0d;
		for (int i = start; i < end; i++) {
			ChartData entity = (ChartData) mList.get(i);
			double closeValue = entity.getClose();
			preEMA12=closeValue;
			preEMA26=closeValue;
		
			// The first entity starts both EMAs at its own close, so its DIF is 0.
			if (i != 0) {
				ChartData preEntity = (ChartData) mList.get(i - 1);
				preEMA12 = getEMA12(preEntity.getEMA12(), closeValue);
				preEMA26 = getEMA26(preEntity.getEMA26(), closeValue);
			}
			
			double dif = getDIF(preEMA12, preEMA26);

			// DEA starts at 0 on the first entity and then follows getDEA from the previous
			// entity's stored DEA.
			if (i == 0) {
				preDEA = 0.0;
			}else{
				ChartData preEntity = (ChartData) mList.get(i - 1);
				preDEA = getDEA(preEntity.getDEA(), dif);
			}
			preMACD = getMACD(dif, preDEA);
			
			entity.setEMA12(preEMA12);
			entity.setEMA26(preEMA26);
			entity.setDIF(dif);
			entity.setDEA(preDEA);
			entity.setMACD(preMACD);
			// 填充MACD
			if (i<msList.size()) {
				if(preMACD>0){
					msList.get(i).setHigh(preMACD);
					msList.get(i).setLow(0);
				}else{
					msList.get(i).setHigh(0);
					msList.get(i).setLow(preMACD);
				}
			}else{
				if(preMACD>0){
					msList.add(new StickEntity(preMACD,0,Math.abs(2013+1)));
				}else{
					msList.add(new StickEntity(0,preMACD,Math.abs(2013+1)));
				}
			}
		}
	}
}
