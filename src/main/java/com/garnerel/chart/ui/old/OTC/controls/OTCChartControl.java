/*
 * Keeps one shared instance of this MTPChartControl subclass, created on the first request while
 * holding a static lock.
 */
package com.garnerel.chart.ui.old.OTC.controls;

import android.app.Activity;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class OTCChartControl extends MTPChartControl {
    protected static OTCChartControl _instance;
    private static Lock _lock = new ReentrantLock();

    public static OTCChartControl getInstance(Activity ownerActivity){
        // The null check is repeated inside the lock so that two concurrent first calls build one
        // instance; the activity from that first call is kept, and later calls ignore their
        // argument.
        if(_instance == null) {
            _lock.lock();
            if(_instance == null) {
                _instance = new OTCChartControl(ownerActivity);
            }
            _lock.unlock();
        }
        return _instance;
    }

    private OTCChartControl(Activity ownerActivity){
        super(ownerActivity);
    }
}
