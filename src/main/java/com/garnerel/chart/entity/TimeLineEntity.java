/*
 * Line entity that adds a list of dates, stored and returned by reference.
 */
package com.garnerel.chart.entity;

import java.util.Date;
import java.util.List;

public class TimeLineEntity extends LineEntity {
    private List<Date> lineDate;

    public List<Date> getLineDate() {
        return lineDate;
    }

    public void setLineDate(List<Date> lineDate) {
        this.lineDate = lineDate;
    }
}
