/*
 * Callback for tab taps, receiving the new index, the previous index and the tapped view.
 */
package com.garnerel.chart;

import android.view.View;

public interface MTPTabHostListener {
    void onTabChanged(int checkId, int oldCheckId, View view);
}
