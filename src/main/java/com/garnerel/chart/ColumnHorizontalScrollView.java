package com.garnerel.chart;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;

/**
 * 横向滚动的栏目条，MTPTabHost 的标签放在其中
 */
public class ColumnHorizontalScrollView extends HorizontalScrollView {

    public ColumnHorizontalScrollView(Context context) {
        super(context);
    }

    public ColumnHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ColumnHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Binds the row of tabs: the row is at least as wide as the activity's screen, and the bar
     * scrolls without a scroll bar when the tabs are wider.
     */
    public void setParam(Activity activity, View content) {
        setHorizontalScrollBarEnabled(false);
        content.setMinimumWidth(activity.getResources().getDisplayMetrics().widthPixels);
    }
}
