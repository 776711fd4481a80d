/*
 * Holds four series, rsv, k, d and j, as lists of doubles. Each getter creates an empty list when
 * its field is null and returns the stored list itself, so appends made through a getter stay in
 * this object.
 */
package com.garnerel.chart.data;

import java.util.ArrayList;
import java.util.List;

public class ChartKDJDatas {
    private List<Double> rsv = null;
    private List<Double> k = null;
    private List<Double> d = null;
    private List<Double> j = null;

    public List<Double> getK() {
        if (k == null){
            k = new ArrayList<>();
        }
        return k;
    }

    /**
     * Setters store the caller's list as is, so later changes made through that list show up here
     * too.
     */
    public void setK(List<Double> k) {
        this.k = k;
    }

    public List<Double> getD() {
        if (d == null){
            d = new ArrayList<>();
        }
        return d;
    }

    public void setD(List<Double> d) {
        this.d = d;
    }

    public List<Double> getJ() {
        if (j == null){
            j = new ArrayList<>();
        }
        return j;
    }

    public void setJ(List<Double> j) {
        this.j = j;
    }

    public List<Double> getRsv() {
        if (rsv == null){
            rsv = new ArrayList<>();
        }
        return rsv;
    }

    public void setRsv(List<Double> rsv) {
        this.rsv = rsv;
    }
}
