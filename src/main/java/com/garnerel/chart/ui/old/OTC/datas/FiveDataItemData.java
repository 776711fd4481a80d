/*
 * Both fields are null until set, and they are stored as the given strings with no parsing or
 * checks.
 */
package com.garnerel.chart.ui.old.OTC.datas;

/**
 * 五档行情的一行：标签(价格)和数量
 */
public class FiveDataItemData {
    private String value;
    private String sum;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getSum() {
        return sum;
    }

    public void setSum(String sum) {
        this.sum = sum;
    }
}
