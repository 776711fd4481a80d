/*
 * A ListView that measures itself with a very large AT_MOST height, so it takes the full height of
 * all its rows instead of a scrollable window.
 */
package cn.taldevan.rma.view.base.chart.old.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class ScrollListView extends ListView {

	private float mDownY;

	public ScrollListView(Context context) {
		super(context);
	}

	public ScrollListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ScrollListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		// Measure with an effectively unbounded height so every item is laid out
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		// Shifting by 2 keeps the size within the 30 bits a MeasureSpec allows, because the top
		// two bits hold the mode.
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
