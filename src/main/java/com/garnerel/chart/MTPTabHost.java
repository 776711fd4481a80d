/*
 * Builds a horizontally scrolling row of tab labels from a title array and tracks which one is
 * selected. initViews inflates the container layout at construction. show must then be called to
 * size and fill the tabs, since selectTab and the click handlers read the titles array and the
 * children that show creates. A tap records the new index, restyles every tab through selectTab
 * and then reports the new and previous index to the registered listener.
 */
package com.garnerel.chart;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnerel.chart.ui.old.ParamConfigData;

public class MTPTabHost extends LinearLayout {

    /**
     * Notified after a tap has already updated columnSelectIndex and restyled the tabs; it may
     * stay null, in which case taps only restyle.
     */
    private MTPTabHostListener mtpTabHostListener;
    /**
     * Kept from the constructor and cast to Activity in show, so this view must be created with an
     * Activity context.
     */
    private Context context;
    private LinearLayout linear_lay;
    /**
     * Holds one inflated tab per title, in title order, so a child's index equals its tab index.
     */
    private LinearLayout mRadioGroup_content;
    private ColumnHorizontalScrollView mColumnHorizontalScrollView;
    /**
     * Set in show from the display width in pixels; selectTab uses it to centre the chosen tab.
     */
    private int mScreenWidth = 0;
    private int mItemWidth = 0;
    private String[] titles;
    /**
     * Index of the selected tab, changed by taps and by setColumnSelectIndex, and read by
     * getCurrentView and getCurrentValue.
     */
    private int columnSelectIndex = 0;

    public int getColumnSelectIndex() {
        return columnSelectIndex;
    }

    /**
     * Only stores the index; it does not restyle or scroll, so call selectTab as well to make the
     * change visible.
     */
    public void setColumnSelectIndex(int columnSelectIndex) {
        this.columnSelectIndex = columnSelectIndex;
    }

    public MTPTabHost(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public MTPTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public MTPTabHost(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    /**
     * Rebuilds all tabs from titles; no tab is highlighted until selectTab runs. When isROC is
     * true, titles must be non-empty because its length is used as a divisor.
     */
    public void show(String[] titles, boolean isROC) {
        this.titles = titles;

        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        mScreenWidth = dm.widthPixels;
        // With isROC each tab gets an equal share of the screen, e.g. 1080 px and 3 titles gives
        // 360 px; otherwise each tab is a quarter, 270 px, so titles beyond four extend past the
        // screen edge and must be scrolled to.
        mItemWidth = (isROC ? mScreenWidth / titles.length : mScreenWidth / 4);//一个Item宽度为屏幕宽度的1/4

        // Clears the tabs from any earlier call so that repeated calls do not stack duplicates.
        mRadioGroup_content.removeAllViews();

        mColumnHorizontalScrollView.setParam((Activity) context, mRadioGroup_content);
        for (int i = 0; i < titles.length; i++) {
            LayoutParams params = new LayoutParams(mItemWidth, LayoutParams.WRAP_CONTENT);
            params.leftMargin = 5;
            params.rightMargin = 5;
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.order_add, null);
            TextView line = (TextView) view.findViewById(R.id.line);
            line.setWidth(mItemWidth);
            TextView order_names = (TextView) view.findViewById(R.id.order_names);
            order_names.setWidth(mItemWidth);
            order_names.setGravity(Gravity.CENTER);
            order_names.setPadding(5, 5, 5, 5);
            order_names.setText(titles[i]);
            // The tag carries the tab index to the click handler, which unboxes it in onClick.
            order_names.setTag(Integer.valueOf(i));
            order_names.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    int index = (int) v.getTag();
                    // The previous index is captured before it is overwritten so the listener can
                    // receive both.
                    int tempSelectIndex = columnSelectIndex;
                    columnSelectIndex = index;
                    selectTab(index);
                    if (mtpTabHostListener != null) {
                        mtpTabHostListener.onTabChanged(index, tempSelectIndex, v);
                    }
                }
            });
            // Inserted at position i so that getChildAt(i) in selectTab finds this title's tab.
            mRadioGroup_content.addView(view, i, params);
        }
    }

    /**
     * Does not change columnSelectIndex; callers set it separately. Requires show to have run,
     * since it loops over titles and expects one child per title.
     */
    public void selectTab(int selectIndex) {
        for (int i = 0; i < titles.length; i++) {
            View checkView = mRadioGroup_content.getChildAt(i);
            TextView line = (TextView) checkView.findViewById(R.id.line);
            TextView order_names = (TextView) checkView.findViewById(R.id.order_names);
            // First resets every tab to the unselected look: hidden underline, the plain title
            // colour and size 13.
            line.setVisibility(View.INVISIBLE);
            order_names.setTextColor(context.getResources().getColor(R.color.manager_title_bg));
            order_names.setTextSize(13);
        }
        View checkView = mRadioGroup_content.getChildAt(selectIndex);
        // An out-of-range index yields no child, which leaves all tabs in the reset state.
        if (checkView != null) {
            int k = checkView.getMeasuredWidth();

            int l = checkView.getLeft();

            // Scroll offset that puts the tab's centre at the screen's centre: for a 270 px tab
            // whose left edge is at 565 on a 1080 px screen, 565 + 135 - 540 = 160.
            int i3 = l + k / 2 - mScreenWidth / 2;
            mColumnHorizontalScrollView.smoothScrollTo(i3, 0);
            View checks = mRadioGroup_content.getChildAt(selectIndex);
            // The underline and the title share one highlight colour, chosen by the
            // Configs.Chart_Color flag.
            if (Configs.Chart_Color) {
                checks.findViewById(R.id.line).setBackgroundColor(context.getResources().getColor(R.color.manager_yellow_bg));
            } else {
                checks.findViewById(R.id.line).setBackgroundColor(context.getResources().getColor(R.color.p_bottom_g_color));
            }
            checks.findViewById(R.id.line).setVisibility(View.VISIBLE);
            if (Configs.Chart_Color) {
                ((TextView) checks.findViewById(R.id.order_names)).setTextColor(context.getResources().getColor(R.color.manager_yellow_bg));
            } else {
                ((TextView) checks.findViewById(R.id.order_names)).setTextColor(context.getResources().getColor(R.color.p_bottom_g_color));
            }
            // The selected title stays at size 13 when DisplayMode is 2 and grows to 15 otherwise.
            if (ParamConfigData.DisplayMode == 2) {
                ((TextView) checks.findViewById(R.id.order_names)).setTextSize(13);
            } else {
                ((TextView) checks.findViewById(R.id.order_names)).setTextSize(15);
            }
        }
    }

    /**
     * Inflates the scroll container once per construction and adds it as a child of this view;
     * show later fills mRadioGroup_content inside it.
     */
    private void initViews() {
        View v = LayoutInflater.from(getContext()).inflate(R.layout.chart_tab_host, null);
        linear_lay = (LinearLayout) v.findViewById(R.id.linear_lay);
        mColumnHorizontalScrollView = (ColumnHorizontalScrollView) v.findViewById(R.id.mColumnHorizontalScrollView);
        mRadioGroup_content = (LinearLayout) v.findViewById(R.id.mRadioGroup_content);

        Drawable drawable = getResources().getDrawable(R.color.p_global_write_color);
        linear_lay.setBackground(drawable);

        addView(v);
    }

    public void setOnMtpTabHostListener(MTPTabHostListener listener) {
        this.mtpTabHostListener = listener;
    }

    public View getCurrentView() {
        if (mRadioGroup_content == null) {
            return null;
        }
        return mRadioGroup_content.getChildAt(columnSelectIndex);
    }

    /**
     * Returns the same value as getColumnSelectIndex.
     */
    public int getCurrentIndxe() {
        return columnSelectIndex;
    }

    /**
     * Returns an empty string before show has supplied titles; otherwise it returns the title at
     * the selected index.
     */
    public String getCurrentValue() {
        if (titles == null) {
            return "";
        }
        return titles[columnSelectIndex];
    }

}
