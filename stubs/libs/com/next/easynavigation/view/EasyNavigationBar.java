// Replacement for the EasyNavigation library (com.next.easynavigation), written for this project: only
// the members the project calls. A ViewPager showing the fragments above a row of tabs (icon over
// title), keeping every tab's page; tapping a tab asks the listener, then shows that tab's fragment.
package com.next.easynavigation.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

public class EasyNavigationBar extends LinearLayout {
    private final PagerView viewPager;
    private final LinearLayout tabBar;
    private String[] titles;
    private int[] normalIcons;
    private int[] selectIcons;
    private List<Fragment> fragments;
    private FragmentManager fragmentManager;
    private float iconSizeDp;
    private int tabTextSizeSp;
    private int tabTextTopDp;
    private int normalTextColor;
    private int selectTextColor;
    private boolean smoothScroll;
    private OnTabClickListener onTabClickListener;
    private int current = -1;

    /**
     * This stub has only this Context constructor, so the bar can be built in code but not
     * inflated from a layout file, unlike the library's bar, which also takes an AttributeSet and
     * can be declared in XML.
     */
    public EasyNavigationBar(Context context) {
        super(context);
        setOrientation(VERTICAL);
        viewPager = new PagerView(context);
        viewPager.setId(View.generateViewId());
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        tabBar = new LinearLayout(context);
        tabBar.setOrientation(HORIZONTAL);
        addView(tabBar, new LayoutParams(LayoutParams.MATCH_PARENT, dp(50)));
        defaultSetting();
    }

    public EasyNavigationBar defaultSetting() {
        titles = new String[0];
        normalIcons = new int[0];
        selectIcons = new int[0];
        fragments = new ArrayList<>();
        iconSizeDp = 22;
        tabTextSizeSp = 12;
        tabTextTopDp = 2;
        normalTextColor = 0xFF666666;
        selectTextColor = 0xFF333333;
        smoothScroll = false;
        viewPager.canScroll = true;
        onTabClickListener = null;
        return this;
    }

    public EasyNavigationBar titleItems(String[] titles) {
        this.titles = titles;
        return this;
    }

    public EasyNavigationBar normalIconItems(int[] icons) {
        this.normalIcons = icons;
        return this;
    }

    public EasyNavigationBar selectIconItems(int[] icons) {
        this.selectIcons = icons;
        return this;
    }

    public EasyNavigationBar fragmentList(List<Fragment> fragments) {
        this.fragments = fragments;
        return this;
    }

    public EasyNavigationBar fragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
        return this;
    }

    public EasyNavigationBar iconSize(float dp) {
        this.iconSizeDp = dp;
        return this;
    }

    public EasyNavigationBar tabTextSize(int sp) {
        this.tabTextSizeSp = sp;
        return this;
    }

    public EasyNavigationBar tabTextTop(int dp) {
        this.tabTextTopDp = dp;
        return this;
    }

    public EasyNavigationBar normalTextColor(int color) {
        this.normalTextColor = color;
        return this;
    }

    public EasyNavigationBar selectTextColor(int color) {
        this.selectTextColor = color;
        return this;
    }

    public EasyNavigationBar smoothScroll(boolean smoothScroll) {
        this.smoothScroll = smoothScroll;
        return this;
    }

    public EasyNavigationBar canScroll(boolean canScroll) {
        viewPager.canScroll = canScroll;
        return this;
    }

    public EasyNavigationBar setOnTabClickListener(OnTabClickListener listener) {
        this.onTabClickListener = listener;
        return this;
    }

    /** Builds the tabs and the pages from the settings above and shows the first tab. */
    public void build() {
        tabBar.removeAllViews();
        for (int i = 0; i < titles.length; i++) {
            LinearLayout tab = new LinearLayout(getContext());
            tab.setOrientation(VERTICAL);
            tab.setGravity(Gravity.CENTER);
            ImageView icon = new ImageView(getContext());
            tab.addView(icon, new LayoutParams(dp(iconSizeDp), dp(iconSizeDp)));
            TextView title = new TextView(getContext());
            title.setText(titles[i]);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, tabTextSizeSp);
            LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            titleParams.topMargin = dp(tabTextTopDp);
            tab.addView(title, titleParams);
            final int index = i;
            tab.setOnClickListener(v -> onTabClick(v, index));
            tabBar.addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        viewPager.setAdapter(new FragmentPagerAdapter(fragmentManager) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                // A page once built stays built: the tab fragments build their view once.
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showTab(position);
            }
        });
        current = -1;
        if (titles.length > 0) selectTab(0, false);
    }

    private void onTabClick(View view, int index) {
        if (index == current) {
            if (onTabClickListener != null) onTabClickListener.onTabReSelectEvent(view, index);
            return;
        }
        if (onTabClickListener != null && onTabClickListener.onTabSelectEvent(view, index)) return;
        selectTab(index, smoothScroll);
    }

    public void selectTab(int index, boolean showSmoothScroll) {
        if (index < 0 || index >= tabBar.getChildCount()) return;
        showTab(index);
        if (index < fragments.size()) viewPager.setCurrentItem(index, showSmoothScroll);
    }

    private void showTab(int index) {
        current = index;
        for (int i = 0; i < tabBar.getChildCount(); i++) {
            LinearLayout tab = (LinearLayout) tabBar.getChildAt(i);
            int[] icons = i == index ? selectIcons : normalIcons;
            if (i < icons.length) ((ImageView) tab.getChildAt(0)).setImageResource(icons[i]);
            ((TextView) tab.getChildAt(1)).setTextColor(i == index ? selectTextColor : normalTextColor);
        }
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public interface OnTabClickListener {
        /** Returns true to keep the current tab. */
        boolean onTabSelectEvent(View view, int position);

        boolean onTabReSelectEvent(View view, int position);
    }

    /** A ViewPager that follows swipes only when scrolling is allowed. */
    private static class PagerView extends ViewPager {
        boolean canScroll = true;

        PagerView(Context context) {
            super(context);
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            return canScroll && super.onInterceptTouchEvent(ev);
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            return canScroll && super.onTouchEvent(ev);
        }
    }
}
