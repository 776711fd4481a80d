/*
 * Carries the values of one order request as a mutable bean, where each capitalised private field
 * is read by a getter and replaced by a setter. There are no checks, defaults or links between
 * fields. No field has an initializer, so a new instance holds 0 for numbers and null for every
 * String and for the Long coupon ID. Compared with OrderData, it adds client type, serial number,
 * hedge flag, close-today quantity, close type and IP. It also types the coupon ID as Long and the
 * receive-info ID as String. No call order is required, and the last setter call for a field
 * decides what its getter returns.
 */
package cn.taldevan.rma.business.contractgoods.adapter;

/**
 * 委托请求类
 */
public class OrderReqData {

	/**
	 * With no initializers, each numeric field reads 0 until it is set, so an unset ID cannot be
	 * told apart from an explicit 0.
	 */
	private long LoginID;//登录ID
	private long AccountID; //账户ID
	private int GoodsID;//商品ID
	private int MarketID; //市场ID
	private int BuyOrSell; //买入卖出
	private int BuildType; //建仓类型
	private int OperateType; //操作类型
	private int ClientType; //客户端类型
	private int OrderSrc; //委托来源
	private long OperatorID;	//操作员ID
	/**
	 * Null until setClientSerialNo is called; the class does not generate a serial number itself.
	 */
	private String ClientSerialNo;//客户自定义委托流水号
	/**
	 * Like every String field here, this starts as null rather than the empty string OrderData
	 * uses, and the setter checks no format.
	 */
	private String ClientOrderTime; //客户端委托时间yyyyMMddHHmmssSSS
	private double OrderPrice; //委托价格
	private double CurtQuotePrice; //当前行情价
	private double MarketMaxSub;	//市价与最新价的距离
	private double SpPrice; //止盈价
	private double SlPrice; //止损价
	private int HedgeFlag;	//投机套保标志
	private long OrderQty; //委托数量
	/**
	 * Independent of OrderQty: setting one does not change the other, so OrderQty 10 with
	 * CloseTodayQty 3 reads back as 10 and 3.
	 */
	private long CloseTodayQty;//平今仓数量
	private int CloseType;//平仓方式
	private String Ip; //委托 IP
	private int PriceMode;//价格方式（价格模式）
	private int ValidType; //有效类型
	private int TimeValidType;//使用的时间有效类型
	/**
	 * Stored as one free-form string; the class does not split it into separate start and end
	 * times.
	 */
	private String Validtime; //开始时间和结束时间(EA下，只传ValidType, EA不管时间)
	private int TriggerType; //触发类型
	private double TriggerPrice;	//触发价格
	private int ListingSelectType;//上市查找
	private int DelistingType;//摘牌处理类型
	private long RelatedID; //相关委托ID
	private int OptionType; //期权类型(普通期权)
	private double Premium; //权利金(普通期权)
	private int TriggerOperator; //触发运算符
	private String ServiceTime;//中远期指标使用
	/**
	 * A boxed Long, so it can hold null, and it is null on a new instance.
	 */
	private Long CouponTypeID;//套保券id
	private int UsedQty;//已使用数量
	/**
	 * Typed as String, while OrderData keeps receiveInfoID as a long, so moving the value between
	 * the two classes needs a conversion.
	 */
	private String ReceiveInfoID;//领券数组
	/**
	 * Defaults to 0 here, whereas OrderData starts its OrderFlag at 1.
	 */
	private int OrderFlag; //委托状态, 1、成功提交  2、委托失败
	private double OrderAmount; //委托金额

	public long getAccountID() {
		return AccountID;
	}
	public void setAccountID(long accountID) {
		AccountID = accountID;
	}
	public int getBuyOrSell() {
		return BuyOrSell;
	}
	public void setBuyOrSell(int buyOrSell) {
		BuyOrSell = buyOrSell;
	}
	public int getBuildType() {
		return BuildType;
	}
	public void setBuildType(int buildType) {
		BuildType = buildType;
	}
	public int getOperateType() {
		return OperateType;
	}
	public void setOperateType(int operateType) {
		OperateType = operateType;
	}
	public int getOrderSrc() {
		return OrderSrc;
	}
	public void setOrderSrc(int orderSrc) {
		OrderSrc = orderSrc;
	}
	public String getClientOrderTime() { return ClientOrderTime; }
	public void setClientOrderTime(String clientOrderTime) {  ClientOrderTime = clientOrderTime; }
	public String getClientSerialNo() {
		return ClientSerialNo;
	}
	public void setClientSerialNo(String clientSerialNo) {
		ClientSerialNo = clientSerialNo;
	}
	public int getClientType() {
		return ClientType;
	}
	public void setClientType(int clientType) {
		ClientType = clientType;
	}
	public int getCloseType() {
		return CloseType;
	}
	public void setCloseType(int closeType) {
		CloseType = closeType;
	}
	public int getGoodsID() {
		return GoodsID;
	}
	public void setGoodsID(int goodsID) {
		GoodsID = goodsID;
	}
	public long getLoginID() {
		return LoginID;
	}
	public void setLoginID(long loginID) {
		LoginID = loginID;
	}
	public int getMarketID() {
		return MarketID;
	}
	public void setMarketID(int marketID) {
		MarketID = marketID;
	}
	public long getOperatorID() {
		return OperatorID;
	}
	public void setOperatorID(long operatorID) {
		OperatorID = operatorID;
	}
	public double getOrderPrice() {
		return OrderPrice;
	}
	public void setOrderPrice(double orderPrice) {
		OrderPrice = orderPrice;
	}
	public int getHedgeFlag() {
		return HedgeFlag;
	}
	public void setHedgeFlag(int hedgeFlag) {
		HedgeFlag = hedgeFlag;
	}
	public long getOrderQty() {
		return OrderQty;
	}
	public void setOrderQty(long orderQty) {
		OrderQty = orderQty;
	}
	public int getPriceMode() {
		return PriceMode;
	}
	public void setPriceMode(int priceMode) {
		PriceMode = priceMode;
	}
	public long getRelatedID() {
		return RelatedID;
	}
	public void setRelatedID(long relatedID) {
		RelatedID = relatedID;
	}
	public String getServiceTime() {
		return ServiceTime;
	}
	public void setServiceTime(String serviceTime) {
		ServiceTime = serviceTime;
	}
	public int getValidType() {
		return ValidType;
	}
	public void setValidType(int validType) {
		ValidType = validType;
	}
	public String getValidtime() {
		return Validtime;
	}
	public void setValidtime(String validtime) {
		Validtime = validtime;
	}
	public int getTimeValidType() {
		return TimeValidType;
	}
	public void setTimeValidType(int timeValidType) {
		TimeValidType = timeValidType;
	}
	public long getCloseTodayQty() {
		return CloseTodayQty;
	}
	public void setCloseTodayQty(long closeTodayQty) {
		CloseTodayQty = closeTodayQty;
	}
	public String getIp() {
		return Ip;
	}
	public void setIp(String ip) {
		Ip = ip;
	}
	public double getMarketMaxSub() {
		return MarketMaxSub;
	}
	public void setMarketMaxSub(double marketMaxSub) {
		MarketMaxSub = marketMaxSub;
	}
	public double getCurtQuotePrice() {
		return CurtQuotePrice;
	}
	public void setCurtQuotePrice(double curtQuotePrice) {
		CurtQuotePrice = curtQuotePrice;
	}
	public double getSpPrice() {
		return SpPrice;
	}
	public void setSpPrice(double spPrice) {
		SpPrice = spPrice;
	}
	public double getSlPrice() {
		return SlPrice;
	}
	public void setSlPrice(double slPrice) {
		SlPrice = slPrice;
	}
	public int getTriggerType() {
		return TriggerType;
	}
	public void setTriggerType(int triggerType) {
		TriggerType = triggerType;
	}
	public double getTriggerPrice() {
		return TriggerPrice;
	}
	public void setTriggerPrice(double triggerPrice) {
		TriggerPrice = triggerPrice;
	}
	public int getListingSelectType() {
		return ListingSelectType;
	}
	public void setListingSelectType(int listingSelectType) {
		ListingSelectType = listingSelectType;
	}
	public int getDelistingType() {
		return DelistingType;
	}
	public void setDelistingType(int delistingType) {
		DelistingType = delistingType;
	}
	public int getOptionType() {
		return OptionType;
	}
	public void setOptionType(int optionType) { OptionType = optionType; }
	public double getPremium() {
		return Premium;
	}
	public void setPremium(double premium) {
		Premium = premium;
	}
	public int getTriggerOperator() {
		return TriggerOperator;
	}
	public void setTriggerOperator(int triggerOperator) {  TriggerOperator = triggerOperator; }
	/**
	 * Returns null until a value is set, so unboxing the result, as in long id =
	 * getCouponTypeID(), throws NullPointerException.
	 */
	public Long getCouponTypeID() { return CouponTypeID; }
	/**
	 * Accepts null, which clears a coupon ID that was set earlier.
	 */
	public void setCouponTypeID(Long couponTypeID) {
		CouponTypeID = couponTypeID;
	}
	public int getUsedQty() { return UsedQty; }
	public void setUsedQty(int usedQty) {
		UsedQty = usedQty;
	}
	public String getReceiveInfoID() {
		return ReceiveInfoID;
	}
	public void setReceiveInfoID(String receiveInfoID) {
		ReceiveInfoID = receiveInfoID;
	}

	public int getOrderFlag() {
		return OrderFlag;
	}
	public void setOrderFlag(int orderFlag) {
		OrderFlag = orderFlag;
	}
	public double getOrderAmount() {
		return OrderAmount;
	}
	public void setOrderAmount(double orderAmount) {
		OrderAmount = orderAmount;
	}
}
