/*
 * Holds three RSI series, rsi6, rsi12 and rsi24, as plain list fields. Unlike the other series
 * holders in this package, these getters do not create lists, so each returns null until a list is
 * set.
 */
package com.garnerel.chart.data;

import java.util.List;

public class ChartRSIDatas {
    private List<Double> rsi6 = null;
    private List<Double> rsi12 = null;
    private List<Double> rsi24 = null;

    public List<Double> getRsi6() {
        return rsi6;
    }
    public void setRsi6(List<Double> rsi6) {
        this.rsi6 = rsi6;
    }
    public List<Double> getRsi12() {
        return rsi12;
    }
    public void setRsi12(List<Double> rsi12) {
        this.rsi12 = rsi12;
    }
    public List<Double> getRsi24() {
        return rsi24;
    }
    public void setRsi24(List<Double> rsi24) {
        this.rsi24 = rsi24;
    }

}
