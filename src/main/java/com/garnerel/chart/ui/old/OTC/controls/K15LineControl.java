/*
 * A BaseKLineControl whose step is fixed at 5.
 */
package com.garnerel.chart.ui.old.OTC.controls;

public class K15LineControl extends BaseKLineControl {
    @Override
    public long getStep(){
        return 5;
    }
}
