/*
 * Holds the two series described by the field comments as lists of doubles. Each list is created
 * empty on first read, so neither getter returns null.
 */
package com.garnerel.chart.data;

import java.util.ArrayList;
import java.util.List;

public class ChartDMADatas {
    //平行线差指标
    private List<Double> DMA = null;
    //DMA的平均值
    private List<Double> AMA = null;

    public List<Double> getAMA() {
        if (AMA == null) {
            AMA = new ArrayList<Double>();
        }
        return AMA;
    }

    public void setAMA(List<Double> AMA) {
        this.AMA = AMA;
    }

    public List<Double> getDMA() {
        if (DMA == null) {
            DMA = new ArrayList<Double>();
        }
        return DMA;
    }

    public void setDMA(List<Double> DMA) {
        this.DMA = DMA;
    }
}
