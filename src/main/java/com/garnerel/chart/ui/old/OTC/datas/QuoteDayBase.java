/*
 * Holds the shared day-quote state for one instrument and leaves the update logic to subclasses
 * through inputQuote and inputDayQuote. Prices are stored as strings; most getters turn null, ""
 * or "null" into "0", some by writing "0" back into the field, so callers can parse them directly.
 * getPreClose chooses between pre-settle, previous close and open, and canUseQuote gates quote use
 * by trade type.
 */
package com.garnerel.chart.ui.old.OTC.datas;

import java.util.ArrayList;
import java.util.Date;

public abstract class QuoteDayBase {

	private int exchangeCode;
	private String goodsCode;
	private String symbol;
	private Date lastTime;
	private Date openTime;

	private String price;
	private String bid;
	private String ask;
	private String opened;
	private String highest;
	/**
	 * Starts as "" and getLowest returns the raw field, so callers must handle an empty low,
	 * unlike highest, which getHighest turns into "0".
	 */
	private String lowest = "";
	private String preClose;
	private String preSettle;
	private String settle;
	private String upDownValue;
	private String upDownRange;
	private String amplitude;
	/**
	 * Compared against tradeTypes by canUseQuote.
	 */
	protected String tradeType = "";
	private String strChange = "0";
	private String strPctChange = "0";
	private String strChangeSinceOpen;
	
	public String getStrChange() {
		return strChange;
	}

	public void setStrChange(String strChange) {
		this.strChange = strChange;
	}

	public String getStrPctChange() {
		return strPctChange;
	}

	public void setStrPctChange(String strPctChange) {
		this.strPctChange = strPctChange;
	}

	public String getStrChangeSinceOpen() {
		return strChangeSinceOpen;
	}

	public void setStrChangeSinceOpen(String strChangeSinceOpen) {
		this.strChangeSinceOpen = strChangeSinceOpen;
	}
	
	

	public String getTradeType() {
		return tradeType;
	}

	public void setTradeType(String tradeType) {
		this.tradeType = tradeType;
	}

	/**
	 * Empty until init fills it, so before that canUseQuote accepts any trade type.
	 */
	protected ArrayList<String> tradeTypes =  new ArrayList<>();

	/**
	 * Clears first so repeated calls do not add duplicate codes.
	 */
	protected void init() {
		tradeTypes.clear();
		tradeTypes.add("P");
		tradeTypes.add("U");
		tradeTypes.add("D");
		tradeTypes.add("M");
		tradeTypes.add("X");
		tradeTypes.add("Y");
		tradeTypes.add("C");
	}

	/**
	 * True when the current trade type is not among the listed codes; after init, "P" gives false
	 * and "" gives true.
	 */
	public boolean canUseQuote() {
		return !this.tradeTypes.contains(this.tradeType);
	}

	private String bidQueueInfo = "";

	public String getBidQueueInfo() {
		return bidQueueInfo;
	}

	public void setBidQueueInfo(String bidQueueInfo) {
		this.bidQueueInfo = bidQueueInfo;
	}

	public String getAskQueueInfo() {
		return askQueueInfo;
	}

	public void setAskQueueInfo(String askQueueInfo) {
		this.askQueueInfo = askQueueInfo;
	}

	private String askQueueInfo = "";

	private int decimalPlace;
	
	public String getUpDownRange() {
		return upDownRange;
	}

	public String getAmplitude() {
		return amplitude;
	}

	public String getUpDownValue() {
		return upDownValue;
	}

	public void setAmplitude(String amplitude) {
		this.amplitude = amplitude;
	}

	public void setUpDownRange(String upDownRange) {
		this.upDownRange = upDownRange;
	}

	public void setUpDownValue(String upDownValue) {
		this.upDownValue = upDownValue;
	}

	public int getExchangeCode() {
		return exchangeCode;
	}

	public void setExchangeCode(int exchangeCode) {
		this.exchangeCode = exchangeCode;
	}

	public String getGoodsCode() {
		return goodsCode;
	}

	public void setGoodsCode(String goodsCode) {
		this.goodsCode = goodsCode;
	}

	/**
	 * Built once from exchange code and goods code, e.g. 12 and "AB" give "12AB", then cached;
	 * clearData resets it to "" so it is rebuilt on the next call.
	 */
	public String getSymbol() {
		if(symbol==null || symbol.isEmpty()) {
			symbol = this.exchangeCode + this.goodsCode;
		}
		return symbol;
	}

	private void setSymbol(String symbol) {
		this.symbol = symbol;
	}

	public Date getLastTime() {
		return lastTime;
	}

	public void setLastTime(Date lastTime) {
		this.lastTime = lastTime;
	}

	/**
	 * Returns "0" for a missing price without storing it, whereas getBid and getAsk write "0" back
	 * into their fields.
	 */
	public String getPrice() {
		if(price==null || "".equals(price) || "null".equals(price)){
			return "0";
		}
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getBid() {
		if(bid==null || bid.equals("") || bid.equals("null")){
			bid = "0";
		}
		return bid;
	}

	public void setBid(String bid) {
		this.bid = bid;
	}

	public String getAsk() {
		if(ask==null || ask.equals("") || ask.equals("null")){
			ask="0";
		}
		return ask;
	}

	public void setAsk(String ask) {
		this.ask = ask;
	}

	/**
	 * A missing open or high reads as "0" and that "0" is stored; isEmpty is true only when a
	 * value is present, hence the negation.
	 */
	public String getOpened() {
		if(!isEmpty(opened)){
			opened="0";
		}
		return opened;
	}

	public void setOpened(String opened) {
		this.opened = opened;
	}

	public String getHighest() {
		if(!isEmpty(highest)){
			highest="0";
		}
		return highest;
	}

	/** 有值时返回true, 为null、空串或"null"时返回false */
	public static boolean isEmpty(String s){
		// Returns true only when s holds a value, that is, not null, "" or "null"; every caller
		// here relies on that meaning.
		if(s==null || s.equals("") || s.equals("null")){
			return false;
		}
		return true;
	}
	public void setHighest(String highest) {
		this.highest = highest;
	}

	public String getLowest() {
		return lowest;
	}

	public void setLowest(String lowest) {
		this.lowest = lowest;
	}

	public int getDecimalPlace() {
		return decimalPlace;
	}

	public void setDecimalPlace(int decimalPlace) {
		this.decimalPlace = decimalPlace;
	}

	public void setPreClose(String preClose) {
		this.preClose = preClose;
	}

	public String getPreClose() {
		// Example: pre-settle "0", stored close null and opened "10.2" return "10.2"; a non-zero
		// pre-settle such as "10.5" wins outright. A non-numeric pre-settle or close throws
		// NumberFormatException.
		if(Double.parseDouble(getPreSettle())!=0){
			return getPreSettle();
		}
		if(preClose==null || preClose.equals("") || preClose.equals("null")){
			preClose = "0";
		}
		if (Double.parseDouble(preClose) == 0 && isEmpty(opened)) {
			return opened;
		}
		return preClose;
	}
	/** 原始昨收 */
	public String getRealPreClose() {
		// Skips the pre-settle and open fallbacks of getPreClose and returns only the stored
		// close, normalised to "0".
		if(preClose==null || preClose.equals("") || preClose.equals("null")){
			preClose = "0";
		}
		return preClose;
	}

	public void setPreSettle(String preSettle){
		this.preSettle = preSettle;
	}
	/**
	 * Normalises the field to "0" so getPreClose can parse it without a null check.
	 */
	public String getPreSettle(){
		if(preSettle==null || preSettle.equals("") || preSettle.equals("null")){
			preSettle = "0";
		}
		return preSettle;
	}

	public void setSettle(String settle){
		this.settle = settle;
	}
	public String getSettle(){
		if(settle==null || settle.equals("") || settle.equals("null")){
			settle = "0";
		}
		return settle;
	}

	public Date getOpenTime() {
		return openTime;
	}

	public void setOpenTime(Date openTime) {
		this.openTime = openTime;
	}

	/**清空报价对象-数值重置为空*/
	public void clearData() {
		exchangeCode=0;
		goodsCode="";
		symbol="";
		price="";
		bid="";
		ask="";
		opened="";
		highest="";
		lowest="";
		preClose="";
		preSettle="";
		settle="";
		decimalPlace=0;
		upDownValue="";
		upDownRange="";
		amplitude="";
	}

	public abstract int getRaisedFlag();

	public abstract int getUpDown();

	public abstract void inputDayQuote(QuoteTik day);
	/** 输入tik, 更新行情数据 */
	public abstract void inputQuote(QuoteTik tik);

}
