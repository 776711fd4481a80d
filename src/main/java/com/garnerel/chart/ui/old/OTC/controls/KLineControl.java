/*
 * A BaseKLineControl whose step is fixed at 30.
 */
package com.garnerel.chart.ui.old.OTC.controls;

public class KLineControl extends BaseKLineControl {
    @Override
    public long getStep(){
        return 30;
    }
}
