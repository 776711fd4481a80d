/*
 * Holds the stick and OHLC entity lists for a chart together with a chart size. The list getters
 * create empty lists on first read and return the stored list, so callers fill it in place.
 */
package com.garnerel.chart.data;

import com.garnerel.chart.entity.OHLCEntity;
import com.garnerel.chart.entity.StickEntity;

import java.util.ArrayList;
import java.util.List;

public class XChartDatas {
    private List<StickEntity> stickEntities;
    private List<OHLCEntity> ohlcEntities;
    /**
     * chartSize changes only through setChartSize and is not tied to the length of either list.
     */
    private  int chartSize = 0;

    public int getChartSize() {
        return chartSize;
    }

    public void setChartSize(int chartSize) {
        this.chartSize = chartSize;
    }

    public List<StickEntity> getStickEntities() {
        if (stickEntities == null){
            stickEntities = new ArrayList<>();
        }
        return stickEntities;
    }

    public void setStickEntities(List<StickEntity> stickEntities) {
        this.stickEntities = stickEntities;
    }

    public List<OHLCEntity> getOhlcEntities() {
        if (ohlcEntities == null){
            ohlcEntities = new ArrayList<>();
        }
        return ohlcEntities;
    }

    /**
     * The given list is stored as is. Passing null makes the next getOhlcEntities call create a
     * new empty list.
     */
    public void setOhlcEntities(List<OHLCEntity> ohlcEntityList) {
        this.ohlcEntities = ohlcEntityList;
    }
}
