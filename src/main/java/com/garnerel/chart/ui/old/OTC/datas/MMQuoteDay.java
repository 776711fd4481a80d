/*
 * Keeps one instrument's running day quote and updates it from QuoteTik messages along two paths.
 * inputQuote takes incremental ticks: it drops any tick older than the last time seen and copies
 * the tagged fields it knows. It then advances the times and recomputes the tick-to-tick
 * direction, the direction against the previous close, open/high/low, change, percent change and
 * amplitude. inputDayQuote takes a full snapshot: toDayQuote turns the tick into a separate
 * MMQuoteDay whose fields are merged in, with price, bid and ask taken only when the snapshot is
 * not older than the held one. Numbers are kept as strings and parsed on each use.
 */
package com.garnerel.chart.ui.old.OTC.datas;

import java.util.Date;
import java.util.HashMap;
import java.util.Set;

public class MMQuoteDay extends QuoteDayBase {

	/**
	 * Direction of the latest price against the price of the tick before it: 1 higher, 2 lower, 0
	 * equal, and -1 until updateByLast has seen two ticks with a non-zero price.
	 */
	private int raisedFlag;

	/**
	 * Direction of the price against the previous close, set by updateByLast and toDayQuote; -1
	 * means not yet known.
	 */
	private int upDown = -1;

	/**
	 * Price held after the last updateByLast run, used as the baseline for raisedFlag on the next
	 * tick.
	 */
	private String prePrice;

	/**
	 * Only toDayQuote builds through this constructor, for a snapshot whose codes are then copied
	 * from the tick.
	 */
	private MMQuoteDay() {
		super();
		raisedFlag = -1;
		upDown = -1;
	}

	public MMQuoteDay(int eCode, String gCode) {
		super();
		raisedFlag =  -1;
		setExchangeCode(eCode);
		setGoodsCode(gCode);
	}

	@Override
	public int getRaisedFlag() {
		return raisedFlag;
	}

	@Override
	public int getUpDown() {
		return upDown;
	}

	/**************************************************************************
	 * @param upDown 0持平；1高于昨收;2低于昨收；
	 */
	public void setUpDown(int upDown) {
		this.upDown = upDown;
	}

	/**
	 * Exchange time text as carried by the tick, stored without parsing.
	 */
	private String exchangeTime;

	public String getExchangeTime() {
		return exchangeTime;
	}

	public void setExchangeTime(String exchangeTime) {
		this.exchangeTime = exchangeTime;
	}

	/** 从tik中更新信息 */
	private void updateFromTik(QuoteTik tik) {
		HashMap dic = tik.getFields();
		// Keys are Byte tags; the loop unboxes each to byte for the switch and dic.get(b) boxes it
		// back, so the lookup finds the same Byte key.
		Set<Byte> byteArrays = (Set<Byte>) dic.keySet();
		for(byte b : byteArrays){
			switch(b){
			case 124: 	// 交易所时间
				setExchangeTime((String)dic.get(b));
				break;
			case 36: 	// 最新价
				{
					String price = dic.get(b).toString();
					// A price is taken only when it parses above zero, so a zero or blank price in
					// a tick keeps the last one; a non-numeric value throws NumberFormatException
					// out of this method, which has no try block.
					if (price != null && !price.equals("") && Double.parseDouble(price) > 0) {
						setPrice(price);
					}
				}
				break;
			case 66: 	// 买价
					setBid((dic.get(b)).toString());
				break;
			case 88:			// 小数位数
				{
					int decimal = Integer.parseInt(dic.get(b).toString());
					// A negative decimal count is ignored, leaving the previous setting in place.
					if(decimal>=0){
						setDecimalPlace((decimal));
					}
				}
				break;
			case 76: 		// 卖价
				setAsk((dic.get(b)).toString());
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Recomputes every derived figure from the price just stored, so inputQuote calls it after
	 * updateFromTik and updateTime. A NumberFormatException from any parse is caught and printed,
	 * keeping the figures set before it and leaving the rest as they were.
	 */
	private void updateByLast() {
		try {
			// 更新涨跌标识
			if(getPrice().equals("0")){
				// getPrice returns "0" for a missing price, so a tick without one leaves every
				// figure and prePrice unchanged.
				return;
			}
			// The first priced tick only records the baseline; raisedFlag stays -1 until the next
			// one.
			if (prePrice == null) {
				prePrice = getPrice();
			} else {
				if (Double.parseDouble(prePrice) < Double.parseDouble(getPrice())) {
					raisedFlag = 1;
				} else if (Double.parseDouble(prePrice) > Double.parseDouble(getPrice())) {
					raisedFlag = 2;
				} else {
					raisedFlag = 0;
				}
				prePrice = getPrice();
			}
			// Example: price 10.8 against a previous close of 10.0 gives upDown 1.
			if (getPreClose() != null){
				if (Double.parseDouble(getPrice()) > Double.parseDouble(getPreClose())) {
					upDown = 1;
				}else if (Double.parseDouble(getPrice()) < Double.parseDouble(getPreClose())) {
					upDown = 2;
				}else {
					upDown = 0;
				}
			}
			// 根据价格更新其他数值
			double pricedValue = Double.parseDouble(getPrice());

			// Open, high and low move only while canUseQuote allows the current trade type; change
			// and amplitude below are recomputed either way.
			if(canUseQuote()){
				// 更新开盘价, 最高价, 最低价
				if (getOpened() == null || getOpened().isEmpty() || Double.parseDouble(getOpened()) == 0 )  {
					// A missing or zero open, high or low is seeded from the current price, so the
					// first traded price opens the day.
					setOpened(getPrice());
				}
				if (getHighest() == null || getHighest().isEmpty() || Double.parseDouble(getHighest()) == 0 ){
					setHighest(getPrice());
				}
				if (getLowest() == null || getLowest().isEmpty() || Double.parseDouble(getLowest()) == 0 ){
					setLowest(getPrice());
				}

				// Example: high 10.5, low 10.0 and price 10.8 set high to 10.8 and keep low at
				// 10.0.
				if (pricedValue > 0) {
					setHighest(pricedValue > Double.parseDouble(getHighest()) ? getPrice() : getHighest());
					setLowest(pricedValue < Double.parseDouble(getLowest()) ? getPrice() : getLowest());
				}
			}
			// 涨跌额和涨跌幅
			if (getPrice() != null && !getPrice().isEmpty() && getPreClose() != null && !getPreClose().isEmpty()) {
				double prevClosedValue = Double.parseDouble(getPreClose());
				// A zero price or previous close shows "--" instead of dividing by zero.
				if (pricedValue == 0 || prevClosedValue == 0) {
					setUpDownValue("--");
					setUpDownRange("--");
				} else {
					// Example: price 10.8 and previous close 10.0 give change 0.8 and range 8.0
					// percent; the text comes from double concatenation, so 10.8 - 10.0 prints as
					// 0.8000000000000007.
					double upDownV = pricedValue - prevClosedValue;
					setUpDownValue((upDownV) + "");
					setUpDownRange((upDownV * 100 / prevClosedValue) + "");
				}
			}
			// 振幅
			if (getHighest() == null || getHighest().isEmpty() || getLowest() == null || getLowest().isEmpty() ||
					getPreClose() == null || getPreClose().isEmpty() || !(Double.parseDouble(getPreClose()) > 0) ) {
				setAmplitude("--");
			} else {
				// Amplitude is (high - low) * 100 / previous close: high 10.8, low 10.0 and close
				// 10.0 give 8.0; any missing input or a close not above zero leaves "--".
				double highest = Double.parseDouble(getHighest());
				double lowest = Double.parseDouble(getLowest());

				double prevClosedValue = Double.parseDouble(getPreClose());
				if (prevClosedValue == 0) {
					setAmplitude("--");
				} else {
					setAmplitude(((highest - lowest) * 100 / prevClosedValue) + "");
				}
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Expects lastTime to be non-null, which inputQuote ensures first; lastTime only moves
	 * forward, and openTime is set once, from the first tick that reaches here.
	 */
	private void updateTime(Date date) {
		if (getLastTime().before(date)) {
			setLastTime(date);
		}
		if (getOpenTime() == null) {
			setOpenTime(date);
		}
	}

	@Override
	public void inputDayQuote(QuoteTik tik) {
		// The snapshot is a separate object, so its fields can be compared with the held ones
		// before anything is overwritten.
		MMQuoteDay tikday = toDayQuote(tik);
		// Read before price is replaced below, so the change figures for an older snapshot use the
		// price held before this call.
		double price = Double.parseDouble(getPrice());
		// A snapshot older than the held last time merges only day-level fields (open, high, low,
		// settle values, previous close) and keeps the current price, bid, ask and last time; if
		// either time is null the newer path below runs.
		if(tikday.getLastTime()!=null && getLastTime()!=null && tikday.getLastTime().before(getLastTime())){
			if(tikday.getHighest()!=null){
				double f = Double.parseDouble(tikday.getHighest());
				// getHighest returns "0" when no high is held, so the larger value wins and a held
				// high of 0 gives way to the snapshot's high.
				double d = Double.parseDouble(getHighest());
				setHighest(((d>f?d:f)) + "");
			}
			if(tikday.getLowest()!=null) {
				double f = Double.parseDouble(tikday.getLowest());
				// The held low is used only when it has a value and is non-zero; otherwise the
				// snapshot's low stands in, so an empty or zero low never wins the minimum.
				// Example: held "" and snapshot 9.5 give 9.5.
				double d = isEmpty(getLowest()) && Double.parseDouble(getLowest()) != 0 ? Double.parseDouble(getLowest()) : f;
				setLowest(((d<f?d:f)) + "");
			}
			if(tikday.getOpened()!=null){
				setOpened(tikday.getOpened());
			}
			if(tikday.getOpenTime()!=null){
				setOpenTime(tikday.getOpenTime());
			}
			setPreSettle(tikday.getPreSettle());
			setStrPctChange(tikday.getStrPctChange());
			// A pre-settle that fails to parse or is not positive falls back to the snapshot's own
			// previous close.
			double preSettle = 0;
			try {
				preSettle=Double.parseDouble(tikday.getPreSettle());
			} catch (Exception e) {
			}
			if(preSettle>0){
				setPreClose(tikday.getPreSettle());
			}else{
				setPreClose(tikday.getPreClose());
			}
			setSettle(tikday.getSettle());
			// 涨跌额和涨跌幅
			if (getPrice() != null && !getPrice().isEmpty() && getPreClose() != null && !getPreClose().isEmpty()) {
				double prevClosedValue = Double.parseDouble(getPreClose());
				// Uses the price read before the branch, which is still the held price because
				// this branch never replaces it.
				if (price == 0 || prevClosedValue == 0) {
					setUpDownValue("--");
					setUpDownRange("--");
				} else {
					double upDownV = price - prevClosedValue;
					setUpDownValue((upDownV) + "");
					setUpDownRange((upDownV * 100 / prevClosedValue) + "");
				}
			}
			// 振幅
			if (getHighest() == null || getHighest().isEmpty() || getLowest() == null || getLowest().isEmpty() ||
					getPreClose() == null || getPreClose().isEmpty()) {
				setAmplitude("--");
			} else {
				double highest = Double.parseDouble(getHighest());
				double lowest = Double.parseDouble(getLowest());

				double prevClosedValue = Double.parseDouble(getPreClose());
				if (prevClosedValue == 0) {
					setAmplitude("--");
				} else {
					setAmplitude(((highest - lowest) * 100 / prevClosedValue) + "");
				}
			}
			// Returning here keeps the newer-snapshot path below from overwriting price, bid and
			// ask with older values.
			return;
		}
		// Newer path: copies open, open time, price, bid and ask, then merges high and low as
		// above.
		if(tikday.getOpened()!=null){
			setOpened(tikday.getOpened());
		}
		if(tikday.getOpenTime()!=null){
			setOpenTime(tikday.getOpenTime());
		}
		if(tikday.getPrice()!=null){
			setPrice(tikday.getPrice());
		}
		if(tikday.getAsk()!=null){
			setAsk(tikday.getAsk());
		}
		if(tikday.getBid()!=null){
			setBid(tikday.getBid());
		}
		if(tikday.getHighest()!=null){
			double f = Double.parseDouble(tikday.getHighest());
			double d = Double.parseDouble(getHighest());
			setHighest(((d>f?d:f)) + "");
		}
		if(tikday.getLowest()!=null) {
			double f = Double.parseDouble(tikday.getLowest());
			double d = isEmpty(getLowest()) && Double.parseDouble(getLowest()) != 0 ? Double.parseDouble(getLowest()) : f;
			setLowest(((d<f?d:f)) + "");
		}
		// lastTime only moves forward; a snapshot at the same time leaves it unchanged.
		if(tikday.getLastTime()!=null) {
			if(getLastTime()==null || tikday.getLastTime().after(getLastTime())){
				setLastTime(tikday.getLastTime());
			}
		}
		setPreSettle(tikday.getPreSettle());
		setStrPctChange(tikday.getStrPctChange());
		double preSettle = 0;
		try {
			preSettle=Double.parseDouble(tikday.getPreSettle());
		} catch (Exception e) {
		}
		if(preSettle>0){
			setPreClose(tikday.getPreSettle());
		}else{
			setPreClose(tikday.getPreClose());
		}
		setSettle(tikday.getSettle());
		// Read again because the price may just have been replaced from the snapshot.
		price = Double.parseDouble(getPrice());
		// 涨跌额和涨跌幅
		if (getPrice() != null && !getPrice().isEmpty() && getPreClose() != null && !getPreClose().isEmpty()) {
			double prevClosedValue = Double.parseDouble(getPreClose());
			if (price == 0 || prevClosedValue == 0) {
				setUpDownValue("--");
				setUpDownRange("--");
			} else {
				double upDownV = price - prevClosedValue;
				setUpDownValue((upDownV) + "");
				setUpDownRange((upDownV * 100 / prevClosedValue) + "");
			}
		}
		// 振幅
		if (getHighest() == null || getHighest().isEmpty() || getLowest() == null || getLowest().isEmpty() ||
				getPreClose() == null || getPreClose().isEmpty() || !(Double.parseDouble(getPreClose()) > 0) ) {
			setAmplitude("--");
		} else {
			double highest = Double.parseDouble(getHighest());
			double lowest = Double.parseDouble(getLowest());

			double prevClosedValue = Double.parseDouble(getPreClose());
			if (prevClosedValue == 0) {
				setAmplitude("--");
			} else {
				setAmplitude(((highest - lowest) * 100 / prevClosedValue) + "");
			}
		}
	}

	/**
	 * Builds a fresh snapshot from the tick's bid, ask, time, codes and tagged values, with the
	 * tick time filling both lastTime and openTime; each call returns a new object.
	 */
	public static MMQuoteDay toDayQuote(QuoteTik tik) {
		MMQuoteDay day = new MMQuoteDay();
		day.setAsk(tik.getAsk());
		day.setBid(tik.getBid());
		day.setLastTime(tik.getAtTime());
		day.setOpenTime(tik.getAtTime());
		day.setDecimalPlace(tik.getDecimalPlace());
		day.setExchangeCode(tik.getExchangeCode());
		day.setGoodsCode(tik.getGoodsCode());
		day.setHighest(tik.getValue((byte) 44));
		day.setGoodsCode(tik.getGoodsCode());
		day.setLowest(tik.getValue((byte) 45));
		day.setOpened(tik.getValue((byte) 46));
		day.setPrice(tik.getValue((byte) 36));
		day.setExchangeTime(tik.getValue((byte) 124));
		day.setPreSettle(tik.getValue((byte) 50));
		double preSettle = 0;
		try {
			preSettle=Double.parseDouble(day.getPreSettle());
		} catch (Exception e) {
		}
		// Previous close becomes the pre-settle when that parses above zero, written back through
		// double so "12" becomes "12.0"; otherwise the tick's own close value is used as is.
		if(preSettle>0){
			day.setPreClose(preSettle+"");
		}else{
			day.setPreClose(tik.getValue((byte) 43));
		}
		day.setStrPctChange(tik.getValue((byte) 59));
		day.setSettle(tik.getValue((byte) 51));
		// upDown stays -1 when price equals previous close, since only the strictly higher and
		// lower cases are set here.
		if(day.getPreClose()!=null && day.getPrice()!=null){
			if(Double.parseDouble(day.getPreClose())>Double.parseDouble(day.getPrice())){
				day.setUpDown(2);
			}
			if(Double.parseDouble(day.getPreClose())<Double.parseDouble(day.getPrice())){
				day.setUpDown(1);
			}
		}
		double pricedValue = Double.parseDouble(day.getPrice());
		// 涨跌额和涨跌幅
		if (day.getPrice() != null && !day.getPrice().isEmpty() && day.getPreClose() != null && !day.getPreClose().isEmpty()) {
			// Change figures here divide by the pre-settle value rather than getPreClose, so a
			// snapshot without a positive pre-settle gets "--".
			double prevClosedValue = Double.parseDouble(day.getPreSettle());
			if (pricedValue == 0 || prevClosedValue == 0) {
				day.setUpDownValue("--");
				day.setUpDownRange("--");
			} else {
				double upDownV = pricedValue - prevClosedValue;
				day.setUpDownValue((upDownV) + "");
				day.setUpDownRange((upDownV * 100 / prevClosedValue) + "");
			}
		}
		// 振幅
		if (day.getHighest() == null || day.getHighest().isEmpty() || day.getLowest() == null ||
				day.getLowest().isEmpty() || day.getPreClose() == null || day.getPreClose().isEmpty() ||
				!(Double.parseDouble(day.getPreClose()) > 0) ) {
			day.setAmplitude("--");
		} else {
			double highest = Double.parseDouble(day.getHighest());
			double lowest = Double.parseDouble(day.getLowest());

			double prevClosedValue = Double.parseDouble(day.getPreClose());
			if (prevClosedValue == 0) {
				day.setAmplitude("--");
			} else {
				day.setAmplitude(((highest - lowest) * 100 / prevClosedValue) + "");
			}
		}
		return day;
	}

	/** 输入tik, 更新当日行情; 早于最后更新时间的tik被忽略 */
	@Override
	public void inputQuote(QuoteTik tik) {
		// inRang returns true for any date, so every tick passes this check.
		if (inRang(tik.getAtTime())) {
			if(getLastTime()==null){
				setLastTime(tik.getAtTime());
			}
			// A tick at the same time as lastTime is still applied; only strictly older ones are
			// dropped, and the first tick passes because lastTime was just set to its time.
			if (getLastTime().after(tik.getAtTime())) {
				return;
			}
			// Fields are copied first so updateByLast sees the new price, and updateTime runs
			// before it.
			updateFromTik(tik);

			updateTime(tik.getAtTime());
			updateByLast();
		}
	}

	@Override
	public String toString() {
		// super.toString() here is Object's class-name-and-hash form, since QuoteDayBase does not
		// override it.
		return "MMQuoteDay [getExchangeCode()=" + getExchangeCode() + ", getGoodsCode()=" + getGoodsCode()
				+ ", getSymbol()=" + getSymbol() + ", getLastTime()=" + getLastTime() + ", getPrice()=" + getPrice()
				+ ", getBid()=" + getBid() + ", getAsk()=" + getAsk() + ", getOpened()=" + getOpened()
				+ ", getHighest()=" + getHighest() + ", getLowest()=" + getLowest() + ", getDecimalPlace()="
				+ getDecimalPlace() + ", getOpenTime()=" + getOpenTime() + ", toString()=" + super.toString() + "]";
	}


	/** 不限制时间范围, 始终返回true */
	private boolean inRang(Date date) {
		return true;
	}
}
