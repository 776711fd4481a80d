/*
 * Provides one shared OTCChartControl, created lazily on first request under a lock and reused
 * afterwards.
 */
package cn.taldevan.rma.view.base.chart.old.controls;

import android.app.Activity;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 图表控件操作的单例
 */
public class OTCChartControl extends MTPChartControl {

    protected static OTCChartControl _instance;
    private static Lock _lock = new ReentrantLock();

    /**
     * Checks again after taking the lock so racing threads still create only one instance;
     * contexts passed on later calls are ignored.
     */
    public static OTCChartControl getInstance(Activity context) {
        if (_instance == null) {
            _lock.lock();
            if (_instance == null) {
                _instance = new OTCChartControl(context);
            }
            _lock.unlock();
        }
        return _instance;
    }

    private OTCChartControl(Activity context) {
        super(context);
    }
}
