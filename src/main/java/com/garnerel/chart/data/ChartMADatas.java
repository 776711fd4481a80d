/*
 * Holds two moving-average series as lists of doubles, created lazily so neither getter returns
 * null, plus a separate size count.
 */
package com.garnerel.chart.data;

import java.util.ArrayList;
import java.util.List;

public class ChartMADatas {
    //10日均线
    private List<Double> MA10 = null;
    //50日均线
    private List<Double> MA50 = null;

    /**
     * size changes only through its setter and is not derived from either list, so it can differ
     * from their lengths.
     */
    private int size = 0;

    public List<Double> getMA10() {
        if (MA10 == null) {
            MA10 = new ArrayList<Double>();
        }
        return MA10;
    }

    public void setMA10(List<Double> MA10) {
        this.MA10 = MA10;
    }

    public List<Double> getMA50() {
        if (MA50 == null) {
            MA50 = new ArrayList<Double>();
        }
        return MA50;
    }

    public void setMA50(List<Double> MA50) {
        this.MA50 = MA50;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }
}
