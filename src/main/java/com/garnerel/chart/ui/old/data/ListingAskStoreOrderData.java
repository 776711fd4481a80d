/*
 * Holds one order record as strings, running from order id and time through goods, direction,
 * quantities, price, status, margin and account to precision, contract unit and operation type.
 * Every field starts as an empty string, so a new object returns "" rather than null until a value
 * is set. Numbers stay as text; nothing here parses them or applies the precision to the price.
 */
package com.garnerel.chart.ui.old.data;

public class ListingAskStoreOrderData {

    private String orderid = "";            // 订单号
    /**
     * Stored as text with no format check; any date parsing is left to the caller.
     */
    private String entrusttime = "";        // 委托时间
    private String goodscode = "";          // 商品代码
    private String goodsid = "";            // 商品id
    private String goodsname = "";          // 商品名称
    private String buyorsell = "";          // 买卖方向
    private String ordertype = "";          // 订单类型
    /**
     * Entrust, trade, cancellable and cancelled quantities are independent strings, and no code
     * here checks that they add up.
     */
    private String entrustqty = "";         // 委托数量
    private String tradeqty = "";           // 成交数量
    private String enableqty = "";          // 可撤销数量
    private String cancelqty = "";          // 撤销数量
    /**
     * Kept as text exactly as set. No code in this class ties its scale to decimalplace.
     */
    private String orderprice = "";         // 委托价格
    private String orderstatus = "";        // 委托状态
    private String freezemargin = "";       // 保证金总额
    private String accountid = "";          // 资金账号
    private String accountname = "";        // 用户名
    private String decimalplace = "";       // 精度
    /**
     * Contract unit kept as text; no arithmetic with the quantities happens here.
     */
    private String agreeunit = "";          //合约单位
    private String operatetype = "";        //操作类型
    public String getOrderid() {
        return orderid;
    }

    /**
     * Setters store whatever they are given, including null, which replaces the empty default.
     * After that, getters other than getDecimalplace return null.
     */
    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public String getEntrusttime() {
        return entrusttime;
    }

    public void setEntrusttime(String entrusttime) {
        this.entrusttime = entrusttime;
    }

    public String getGoodscode() {
        return goodscode;
    }

    public void setGoodscode(String goodscode) {
        this.goodscode = goodscode;
    }

    public String getGoodsid() {
        return goodsid;
    }

    public void setGoodsid(String goodsid) {
        this.goodsid = goodsid;
    }

    public String getGoodsname() {
        return goodsname;
    }

    public void setGoodsname(String goodsname) {
        this.goodsname = goodsname;
    }

    public String getBuyorsell() {
        return buyorsell;
    }

    public void setBuyorsell(String buyorsell) {
        this.buyorsell = buyorsell;
    }

    public String getOrdertype() {
        return ordertype;
    }

    public void setOrdertype(String ordertype) {
        this.ordertype = ordertype;
    }

    public String getEntrustqty() {
        return entrustqty;
    }

    public void setEntrustqty(String entrustqty) {
        this.entrustqty = entrustqty;
    }

    public String getTradeqty() {
        return tradeqty;
    }

    public void setTradeqty(String tradeqty) {
        this.tradeqty = tradeqty;
    }

    public String getEnableqty() {
        return enableqty;
    }

    public void setEnableqty(String enableqty) {
        this.enableqty = enableqty;
    }

    public String getCancelqty() {
        return cancelqty;
    }

    public void setCancelqty(String cancelqty) {
        this.cancelqty = cancelqty;
    }

    public String getOrderprice() {
        return orderprice;
    }

    public void setOrderprice(String orderprice) {
        this.orderprice = orderprice;
    }

    public String getOrderstatus() {
        return orderstatus;
    }

    public void setOrderstatus(String orderstatus) {
        this.orderstatus = orderstatus;
    }

    public String getFreezemargin() {
        return freezemargin;
    }

    public void setFreezemargin(String freezemargin) {
        this.freezemargin = freezemargin;
    }

    public String getAccountid() {
        return accountid;
    }

    public void setAccountid(String accountid) {
        this.accountid = accountid;
    }

    public String getAccountname() {
        return accountname;
    }

    public void setAccountname(String accountname) {
        this.accountname = accountname;
    }

    public String getDecimalplace() {
        // Null or empty is normalised to "0" and written back to the field, so this getter changes
        // state: after one call, later reads also return "0".
        if(decimalplace==null||"".equals(decimalplace)){
            decimalplace="0";
        }
        return decimalplace;
    }

    /**
     * Accepts null or "". The next getDecimalplace call turns either one into "0", so a caller
     * parsing the result as an integer gets 0 instead of failing.
     */
    public void setDecimalplace(String decimalplace) {
        this.decimalplace = decimalplace;
    }

    public String getAgreeunit() {
        return agreeunit;
    }

    public void setAgreeunit(String agreeunit) {
        this.agreeunit = agreeunit;
    }

    public String getOperatetype() {
        return operatetype;
    }

    public void setOperatetype(String operatetype) {
        this.operatetype = operatetype;
    }
}
