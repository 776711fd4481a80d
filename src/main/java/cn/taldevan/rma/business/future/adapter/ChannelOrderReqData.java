/*
 * Holds the parameters of one channel order request as plain mutable fields, each with a getter
 * and a setter. Nothing is computed, validated or defaulted beyond Java's own defaults, so unset
 * numeric fields read as zero (0.0 for OrderPrice) and unset String fields read as null. Callers
 * fill it through the setters and read it back through the getters.
 */
package cn.taldevan.rma.business.future.adapter;

/**
 * The accessor names come from these capitalised field names as they stand, for example
 * getValidtime and getIp, so renaming a field means renaming its getter and setter too.
 */
public class ChannelOrderReqData {

	/**
	 * AccountID, LoginID, OperatorID and RelatedID are long while GoodsID and MarketID are int, so
	 * a value above Integer.MAX_VALUE fits only the long ones.
	 */
	private long AccountID;
	private int BuyOrSell;
	private int ChannelBuildType;
	private int ChannelOperateType;
	private int ChannelOrderSrc;
	private String ClientOrderTime;
	private String ClientSerialNo;
	private int ClientType;
	/**
	 * CloseTodayQty and OrderQty are separate long quantities, and nothing here checks one against
	 * the other.
	 */
	private long CloseTodayQty;
	private int CloseType;
	private int GoodsID;
	private int HedgeFlag;
	private String Ip;
	private long LoginID;
	private int MarketID;
	private long OperatorID;
	/**
	 * OrderPrice is a double, so prices are held as binary floating point and a value such as 0.1
	 * is stored only approximately.
	 */
	private double OrderPrice;
	private long OrderQty;
	private int PriceMode;
	private long RelatedID;
	/**
	 * ServiceTime, ClientOrderTime and Validtime are plain Strings with no format enforced here,
	 * so whatever text is set is returned unchanged.
	 */
	private String ServiceTime;

	private int TimeValidType;
	private int ValidType;
	private String Validtime;



	public String getIp() {
		return Ip;
	}

	/**
	 * Setters assign the argument as is, so passing null clears the Ip, and no trimming or
	 * checking takes place.
	 */
	public void setIp(String ip) {
		Ip = ip;
	}

	public long getCloseTodayQty() {
		return CloseTodayQty;
	}

	public void setCloseTodayQty(long closeTodayQty) {
		CloseTodayQty = closeTodayQty;
	}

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

	public int getChannelBuildType() {
		return ChannelBuildType;
	}

	public void setChannelBuildType(int channelBuildType) {
		ChannelBuildType = channelBuildType;
	}

	public int getChannelOperateType() {
		return ChannelOperateType;
	}

	public void setChannelOperateType(int channelOperateType) {
		ChannelOperateType = channelOperateType;
	}

	public int getChannelOrderSrc() {
		return ChannelOrderSrc;
	}

	public void setChannelOrderSrc(int channelOrderSrc) {
		ChannelOrderSrc = channelOrderSrc;
	}

	public String getClientOrderTime() {
		return ClientOrderTime;
	}

	public void setClientOrderTime(String clientOrderTime) {
		ClientOrderTime = clientOrderTime;
	}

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

	public int getMarketID() {
		return MarketID;
	}

	public void setMarketID(int marketID) {
		MarketID = marketID;
	}

}
