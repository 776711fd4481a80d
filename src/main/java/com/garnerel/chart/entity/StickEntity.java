package com.garnerel.chart.entity;

/**
 * 柱状图的一根柱子，从low画到high
 */
public class StickEntity {
    /**
     * Flags below -1 leave the color to the sign of the stick (see MinusStickChart.drawSticks);
     * 1, 0 and -1 force the rising, flat and falling colors.
     */
    private static final int COLOR_BY_VALUE = -2;

    private double high;
    private double low;
    private long date;
    private int colorFlag = COLOR_BY_VALUE;

    public StickEntity() {
    }

    public StickEntity(double high, double low, long date) {
        this.high = high;
        this.low = low;
        this.date = date;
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

    public int getColorFlag() {
        return colorFlag;
    }

    public void setColorFlag(int colorFlag) {
        this.colorFlag = colorFlag;
    }
}
