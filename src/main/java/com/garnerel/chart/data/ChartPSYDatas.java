/*
 * Holds a PSY series and its moving average psyMa as lists of doubles. Each getter creates an
 * empty list when its field is null, so neither getter returns null.
 */
package com.garnerel.chart.data;

import java.util.ArrayList;
import java.util.List;

public class ChartPSYDatas {
    private List<Double> psy = null;
    private List<Double> psyMa = null;

    public List<Double> getPsyMa() {
        if (psyMa == null) {
            psyMa = new ArrayList<Double>();
        }
        return psyMa;
    }

    public void setPsyMa(List<Double> psyMa) {
        this.psyMa = psyMa;
    }

    public List<Double> getPsy() {
        if (psy == null){
            psy = new ArrayList<Double>();
        }
        return psy;
    }

    public void setPsy(List<Double> psy) {
        this.psy = psy;
    }
}
