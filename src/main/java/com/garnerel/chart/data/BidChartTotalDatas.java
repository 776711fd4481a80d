/*
 * Holds two lists of doubles, total5 and total10. Each list is created empty on first read, so
 * neither getter returns null.
 */
package com.garnerel.chart.data;

import java.util.ArrayList;
import java.util.List;

public class BidChartTotalDatas {
    private List<Double> total5 = null;
    private List<Double> total10 = null;

    public List<Double> getTotal10() {
        // If setTotal10 was given null, the next read replaces it here with a new empty list.
        if (total10 == null) {
            total10 = new ArrayList<Double>();
        }
        return total10;
    }

    public void setTotal10(List<Double> total10) {
        this.total10 = total10;
    }

    public List<Double> getTotal5() {
        if (total5 == null) {
            total5 = new ArrayList<Double>();
        }
        return total5;
    }

    public void setTotal5(List<Double> total5) {
        this.total5 = total5;
    }
}
