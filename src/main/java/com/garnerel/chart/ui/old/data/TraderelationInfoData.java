/*
 * Holds three string attributes of a trade relation (customer name, goods group and market type)
 * with plain getters and setters. Unlike the order records, these fields have no initial value, so
 * each getter returns null until its setter is called.
 */
package com.garnerel.chart.ui.old.data;

public class TraderelationInfoData {

    private String customername;            // 客户名称
    private String goodsgroupid;            // 商品组别
    private String markettypeid;            // 市场类型

    public String getMarkettypeid() {
        return markettypeid;
    }

    public void setMarkettypeid(String markettypeid) {
        this.markettypeid = markettypeid;
    }

    public String getGoodsgroupid() {
        return goodsgroupid;
    }

    public void setGoodsgroupid(String goodsgroupid) {
        this.goodsgroupid = goodsgroupid;
    }

    public String getCustomername() {
        return customername;
    }

    public void setCustomername(String customername) {
        this.customername = customername;
    }
}
