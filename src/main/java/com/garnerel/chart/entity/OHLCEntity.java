/*
 * Serializable value holder for one candle: open, high, low and close prices plus a time string.
 * It can be built empty and filled through the setters, or given all five values at once.
 */
package com.garnerel.chart.entity;

import java.io.Serializable;

/**
 * 一根K线的开高低收和时间
 */
public class OHLCEntity implements Serializable {
    private double open;
    private double high;
    private double low;
    private double close;
    private String time;

    public OHLCEntity() {
    }

    /**
     * Arguments follow the field order open, high, low, close, time; nothing checks that low ≤
     * open, close ≤ high.
     */
    public OHLCEntity(double open, double high, double low, double close, String time) {
        this.open = open;
        this.high = high;
        this.low = low;
        this.close = close;
        this.time = time;
    }

    public double getOpen() {
        return open;
    }

    public void setOpen(double open) {
        this.open = open;
    }

    public double getHigh() {
        return high;
    }

    public void setHigh(double high) {
        this.high = high;
    }

    public double getLow() {
        return low;
    }

    public void setLow(double low) {
        this.low = low;
    }

    public double getClose() {
        return close;
    }

    public void setClose(double close) {
        this.close = close;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
