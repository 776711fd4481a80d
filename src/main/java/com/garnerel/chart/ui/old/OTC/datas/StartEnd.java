/*
 * Mutable pair of Date values for one period; the setters store the given Date objects themselves,
 * and nothing checks that start precedes end.
 */
package com.garnerel.chart.ui.old.OTC.datas;

import java.util.Date;

/**
 * 一个交易时间段的开始和结束时间
 */
public class StartEnd {
    private Date startTime;
    private Date endTime;

    public Date getStartTime() {
        return startTime;
    }

    public void setStartTime(Date startTime) {
        this.startTime = startTime;
    }

    public Date getEndTime() {
        return endTime;
    }

    public void setEndTime(Date endTime) {
        this.endTime = endTime;
    }
}
