/*
 * Callback with a single hook that is invoked on a timeout.
 */
package com.garnerel.chart.ui.old;

public interface LocalHandleListener {
	public void onTimeOut();

}
