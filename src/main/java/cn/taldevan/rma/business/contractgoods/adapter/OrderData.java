/*
 * Holds the entry values of one order as a mutable bean, where each private field has a getter
 * that returns it and a setter that overwrites it. No setter validates, converts or touches any
 * other field. Every field has an initializer, so a new instance holds zeros, empty strings, and 1
 * for both triggerType and OrderFlag. The class shares no state and needs no call order: any
 * setter may run at any time, and the last call for a field decides what its getter returns.
 */
package cn.taldevan.rma.business.contractgoods.adapter;

/**
 * 委托类
 */
public class OrderData {
    /**
     * Each field is a primitive or a String with an explicit default, so a getter returns null
     * only if its setter was given null.
     */
    private long loginID = 0;//登录ID
    private long accountID = 0;	//账户ID
    private int goodsID = 0;//商品ID
    private int marketID = 0; //市场ID
    private int validType = 0; //有效类型
    private int operateType = 0; //操作类型
    private int orderSrc = 0; //委托来源
    private long operatorID = 0; //操作员ID
    private double orderPrice = 0;	//委托价格
    private double marketMaxSub = 0;	//市价与最新价的距离
    /**
     * Stored as a long, unlike usedQty, which is an int. The setter stores zero or negative values
     * unchanged, so setOrderQty(-5) followed by getOrderQty() returns -5.
     */
    private long orderQty = 0; //委托数量
    private int buyOrSell = 0; //买入卖出
    private int buildType = 0; //建仓类型
    private double curtQuotePrice = 0; //当前行情价
    private double spPrice = 0; //止盈价
    private double slPrice = 0; //止损价
    private int priceMode = 0;//价格方式（价格模式）
    private int timevalidType = 0;//使用的时间有效类型
    /**
     * This is the only trading field that starts at 1 rather than 0, and a new order keeps that
     * value until setTriggerType is called.
     */
    private int triggerType = 1; //触发类型
    private double triggerPrice = 0;	//触发价格
    private int listingSelectType = 0;//上市查找
    private int delistingType = 0;//摘牌处理类型
    private long relatedID = 0; //相关委托ID
    private int optionType = 0; //期权类型(普通期权)
    private double premium = 0;//权利金(普通期权)
    /**
     * Starts as an empty string. setClientOrderTime does not enforce the format in the comment and
     * stores any string, including null.
     */
    private String clientOrderTime = ""; //客户端委托时间yyyyMMddHHmmssSSS
    private int triggerOperator = 0; //触发运算符
    private String serviceTime = "";//中远期指标使用
    /**
     * Kept as a primitive long, so an unset value reads as 0; OrderReqData holds a field of the
     * same name as a nullable Long.
     */
    private long couponTypeID = 0;//套保券id
    private int usedQty = 0;//已使用数量
    private String validTime ="";//bat有效时间类型（临时）
    //以下为APP预留
    private long receiveInfoID = 0;//选中要领券
    /**
     * Starts at 1, so getOrderFlag returns 1 for an order whose flag was never set.
     */
    private int OrderFlag = 1; //委托状态, 1、成功提交  2、委托失败
    /**
     * Not computed from orderPrice and orderQty. With orderPrice 2.5 and orderQty 4,
     * getOrderAmount still returns 0 until setOrderAmount stores a value.
     */
    private double OrderAmount =0; //委托金额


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

    public long getReceiveInfoID() {
        return receiveInfoID;
    }

    public void setReceiveInfoID(long receiveInfoID) {
        this.receiveInfoID = receiveInfoID;
    }

    public long getCouponTypeID() {
        return couponTypeID;
    }

    public void setCouponTypeID(long couponTypeID) {
        this.couponTypeID = couponTypeID;
    }

    public int getUsedQty() {
        return usedQty;
    }

    public void setUsedQty(int usedQty) {
        this.usedQty = usedQty;
    }

    public String getValidTime() {
        return validTime;
    }

    public void setValidTime(String validTime) {
        this.validTime = validTime;
    }

    public long getLoginID() {
        return loginID;
    }

    public void setLoginID(long loginID) {
        this.loginID = loginID;
    }

    public long getAccountID() {
        return accountID;
    }

    public void setAccountID(long accountID) {
        this.accountID = accountID;
    }

    public int getGoodsID() {
        return goodsID;
    }

    public void setGoodsID(int goodsID) {
        this.goodsID = goodsID;
    }

    public int getMarketID() {
        return marketID;
    }

    public void setMarketID(int marketID) {
        this.marketID = marketID;
    }

    public int getValidType() {
        return validType;
    }

    public void setValidType(int validType) {
        this.validType = validType;
    }

    public int getOperateType() {
        return operateType;
    }

    public void setOperateType(int operateType) {
        this.operateType = operateType;
    }

    public int getOrderSrc() {
        return orderSrc;
    }

    public void setOrderSrc(int orderSrc) {
        this.orderSrc = orderSrc;
    }

    public long getOperatorID() {
        return operatorID;
    }

    public void setOperatorID(long operatorID) {
        this.operatorID = operatorID;
    }

    public double getOrderPrice() {
        return orderPrice;
    }

    public void setOrderPrice(double orderPrice) {
        this.orderPrice = orderPrice;
    }

    public double getMarketMaxSub() {
        return marketMaxSub;
    }

    public void setMarketMaxSub(double marketMaxSub) {
        this.marketMaxSub = marketMaxSub;
    }

    public long getOrderQty() {
        return orderQty;
    }

    public void setOrderQty(long orderQty) {
        this.orderQty = orderQty;
    }

    public int getBuyOrSell() {
        return buyOrSell;
    }

    public void setBuyOrSell(int buyOrSell) {
        this.buyOrSell = buyOrSell;
    }

    public int getBuildType() {
        return buildType;
    }

    public void setBuildType(int buildType) {
        this.buildType = buildType;
    }

    public double getCurtQuotePrice() {
        return curtQuotePrice;
    }

    public void setCurtQuotePrice(double curtQuotePrice) {
        this.curtQuotePrice = curtQuotePrice;
    }

    public double getSpPrice() {
        return spPrice;
    }

    public void setSpPrice(double spPrice) {
        this.spPrice = spPrice;
    }

    public double getSlPrice() {
        return slPrice;
    }

    public void setSlPrice(double slPrice) {
        this.slPrice = slPrice;
    }

    public int getPriceMode() {
        return priceMode;
    }

    public void setPriceMode(int priceMode) {
        this.priceMode = priceMode;
    }

    public int getTimevalidType() {
        return timevalidType;
    }

    public void setTimevalidType(int timevalidType) {
        this.timevalidType = timevalidType;
    }

    public int getTriggerType() {
        return triggerType;
    }

    public void setTriggerType(int triggerType) {
        this.triggerType = triggerType;
    }

    public double getTriggerPrice() {
        return triggerPrice;
    }

    public void setTriggerPrice(double triggerPrice) {
        this.triggerPrice = triggerPrice;
    }

    public int getListingSelectType() {
        return listingSelectType;
    }

    public void setListingSelectType(int listingSelectType) {
        this.listingSelectType = listingSelectType;
    }

    public int getDelistingType() {
        return delistingType;
    }

    public void setDelistingType(int delistingType) {
        this.delistingType = delistingType;
    }

    public long getRelatedID() {
        return relatedID;
    }

    public void setRelatedID(long relatedID) {
        this.relatedID = relatedID;
    }

    public int getOptionType() {
        return optionType;
    }

    public void setOptionType(int optionType) {
        this.optionType = optionType;
    }

    public double getPremium() {
        return premium;
    }

    public void setPremium(double premium) {
        this.premium = premium;
    }

    public String getClientOrderTime() {
        return clientOrderTime;
    }

    public void setClientOrderTime(String clientOrderTime) {
        this.clientOrderTime = clientOrderTime;
    }

    public int getTriggerOperator() {
        return triggerOperator;
    }

    public void setTriggerOperator(int triggerOperator) {
        this.triggerOperator = triggerOperator;
    }

    public String getServiceTime() {
        return serviceTime;
    }

    public void setServiceTime(String serviceTime) {
        this.serviceTime = serviceTime;
    }
}
