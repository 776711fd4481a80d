/*
 * Bar chart view on GridChart that rebuilds its state on every draw. onDraw runs onUpdate, which
 * swaps in sticks queued by setStickData, clamps startIndex to a window of maxSticksNum sticks,
 * and scans that window for the highest high and lowest low. It then widens an empty or flat range
 * and hands the range to buildAxisYTitles. drawChart paints the grid and each windowed stick over
 * it. Zooming and move or scale events only change maxSticksNum or startIndex and then call
 * invalidate, so the next draw applies them.
 */
package com.garnerel.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.garnerel.chart.entity.StickEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 柱状图：显示窗口内的柱子按最大最小值缩放，每根从low画到high
 */
public class StickChart extends GridChart {
    public static final int DEFAULT_STICK_BORDER_COLOR = 0xffff0000;
    public static final int DEFAULT_STICK_FILL_COLOR = 0xffff0000;

    private int stickBorderColor = DEFAULT_STICK_BORDER_COLOR;
    private int stickFillColor = DEFAULT_STICK_FILL_COLOR;

    /** 显示窗口的柱子数 */
    private int maxSticksNum = ChartConstant.MAXSTICKNUM;
    /** 显示数据的起始下标，小于0表示显示最新的数据 */
    private int startIndex = 0;
    /** 显示窗口内的最大值和最小值 */
    protected double maxValue;
    protected double minValue;

    /** 正在画的柱子 */
    private List<StickEntity> stickData;
    /** 用户传入的柱子，下次更新时生效 */
    private List<StickEntity> newStickData;
    /**
     * Set by setStickData and cleared by updateStickData, so queued sticks are copied into
     * stickData once, at the next update.
     */
    private boolean isChangeStickData = false;

    public StickChart(Context context) {
        super(context);
    }

    public StickChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StickChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Swaps in pending sticks, places the window, then takes the value range and the y titles
     * from it.
     */
    protected void onUpdate() {
        // Order matters: the window is clamped against the new data size, and the range scan reads
        // the clamped start.
        updateStickData();
        checkStartIndex();
        initMaxAndMin();
        if (maxValue < minValue) {
            // Nothing shown: a range of 0 to 1 keeps the y mapping finite.
            maxValue = 1;
            minValue = 0;
        } else if (maxValue == minValue) {
            // A flat range is widened by 5% each side, e.g. 20 gives 19..21 and -20 gives
            // -21..-19; a value of 0 uses 1, giving -1..1.
            double d = maxValue == 0 ? 1 : Math.abs(maxValue) * 0.05;
            maxValue += d;
            minValue -= d;
        }
        // Only the top comes back from buildAxisYTitles; minValue keeps the value computed above.
        maxValue = buildAxisYTitles(minValue, maxValue);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        onUpdate();
        super.onDraw(canvas);
    }

    @Override
    protected void drawChart(Canvas canvas) {
        super.drawChart(canvas);
        drawSticks(canvas);
    }

    /**
     * Highest high and lowest low of the sticks in [startIndex, startIndex + maxSticksNum).
     */
    protected void initMaxAndMin() {
        // Starting from opposite extremes means an empty window leaves maxValue below minValue,
        // which onUpdate replaces with 0..1.
        maxValue = -Double.MAX_VALUE;
        minValue = Double.MAX_VALUE;
        if (stickData == null) {
            return;
        }
        // Stops at the end of the data or of the window, e.g. 50 sticks, start 40 and window 20
        // give indices 40 to 49.
        for (int i = startIndex; i >= 0 && i < stickData.size() && i < startIndex + maxSticksNum; i++) {
            StickEntity stick = stickData.get(i);
            if (stick.getHigh() > maxValue) {
                maxValue = stick.getHigh();
            }
            if (stick.getLow() < minValue) {
                minValue = stick.getLow();
            }
        }
    }

    /**
     * A negative start shows the newest sticks; a start past the last full window is pulled back.
     */
    private void checkStartIndex() {
        int size = stickData == null ? 0 : stickData.size();
        // Last start that still fills a window: 50 sticks and a window of 20 give 30, so -1 or 35
        // both become 30; fewer sticks than the window give 0.
        int last = Math.max(0, size - maxSticksNum);
        if (startIndex < 0 || startIndex > last) {
            startIndex = last;
        }
    }

    protected void drawSticks(Canvas canvas) {
        if (stickData == null) {
            return;
        }
        float itemWidth = getItemWidth();
        float stickWidth = getItemShowWidth();
        // Half the unused slot width goes on each side, centring the stick: a 15 px slot with a 12
        // px stick leaves 1.5 px each side.
        float interval = (itemWidth - stickWidth) / 2;
        Paint fillPaint = new Paint();
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(stickFillColor);
        Paint borderPaint = new Paint();
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(stickBorderColor);
        float x = 0;
        for (int i = startIndex; i >= 0 && i < stickData.size() && i < startIndex + maxSticksNum; i++, x += itemWidth) {
            StickEntity stick = stickData.get(i);
            float top = getValueY(stick.getHigh());
            float bottom = getValueY(stick.getLow());
            canvas.drawRect(x + interval, top, x + interval + stickWidth, bottom, fillPaint);
            // Drawn after the fill on the same rectangle, so the outline stays on top.
            canvas.drawRect(x + interval, top, x + interval + stickWidth, bottom, borderPaint);
        }
    }

    /** 柱子实际画出的宽度 */
    protected float getItemShowWidth() {
        return getItemWidth() * 0.8f;
    }

    @Override
    protected float getItemWidth() {
        // Slot width follows the window count, not the data size, so a part-filled window leaves
        // the right side empty; width 500, margins 40 and 10, window 30 give 15.
        return (getWidth() - getAxisMarginLeft() - getAxisMarginRight()) / maxSticksNum;
    }

    @Override
    public String getAxisYGraduate(Object value) {
        // The base label is taken as a fraction of the axis and mapped linearly: 0.5 on a 10..30
        // range prints 20.
        float graduate = Float.valueOf(super.getAxisYGraduate(value));
        return getNumberFormat().format(graduate * (maxValue - minValue) + minValue);
    }

    /** Shows 3 sticks fewer, down to 10. */
    @Override
    protected boolean zoomIn() {
        if (maxSticksNum > 10) {
            // e.g. 30 becomes 27, 12 becomes 10, and 10 reports no change.
            maxSticksNum = Math.max(10, maxSticksNum - 3);
            return true;
        }
        return false;
    }

    /** Shows 3 sticks more while there are more sticks than shown. */
    @Override
    protected boolean zoomOut() {
        if (stickData != null && maxSticksNum < stickData.size()) {
            // Can pass the data size by up to 2; the next update then clamps the start to 0.
            maxSticksNum += 3;
            return true;
        }
        return false;
    }

    /**
     * Event 0 moves the window by the other chart's drag distance in whole sticks and takes its
     * left margin; event 1 zooms along with it.
     */
    @Override
    public void notifyEvent(int type, GridChart grid) {
        switch (type) {
            case EVENT_MOVE:
                if (grid != this) {
                    // Only a move from another chart copies its left margin; the drag itself is
                    // applied in both cases.
                    followAxisMarginLeft(grid.getAxisMarginLeft());
                }
                moveSticks(grid.getTouchDistanceX());
                break;
            case EVENT_SCALE:
                // Scale events raised by this chart itself are ignored here; a redraw follows only
                // when zoomChart reports a change.
                if (grid != this && zoomChart(grid.getScaleGestureDetector())) {
                    invalidate();
                }
                break;
            default:
                super.notifyEvent(type, grid);
                break;
        }
    }

    private void moveSticks(float touchDistanceX) {
        // The drag is rounded to whole sticks: 37 px over 15 px slots gives 2, and less than half
        // a slot does nothing.
        int item = Math.round(touchDistanceX / getItemWidth());
        if (item == 0 || stickData == null) {
            return;
        }
        // Clamped to the last full window, then to 0: 50 sticks, window 20, start 25 and a move of
        // 10 give 30.
        int next = Math.min(startIndex + item, stickData.size() - maxSticksNum);
        setStartIndex(Math.max(0, next));
        invalidate();
    }

    private void updateStickData() {
        if (isChangeStickData) {
            isChangeStickData = false;
            if (stickData == null) {
                stickData = new ArrayList<StickEntity>();
            }
            // The list is reused and refilled, so stickData never holds the caller's list.
            stickData.clear();
            if (newStickData != null) {
                stickData.addAll(newStickData);
            }
        }
    }

    public List<StickEntity> getStickData() {
        return stickData;
    }

    /**
     * Copies the sticks into the pending list; they are drawn from the next update on.
     */
    public void setStickData(List<StickEntity> data) {
        if (newStickData == null) {
            newStickData = new ArrayList<StickEntity>();
        }
        newStickData.clear();
        // A null list throws NullPointerException here after the pending list was cleared, and the
        // flag stays as it was.
        newStickData.addAll(data);
        isChangeStickData = true;
    }

    /** The pending sticks, those given to setStickData last. */
    public List<StickEntity> getNewStickData() {
        // Created on demand so never null; this is the live pending list, and edits to it reach
        // the chart only at an update with the flag set.
        if (newStickData == null) {
            newStickData = new ArrayList<StickEntity>();
        }
        return newStickData;
    }

    public void setStickBorderColor(int stickBorderColor) {
        this.stickBorderColor = stickBorderColor;
    }

    public void setStickFillColor(int stickFillColor) {
        this.stickFillColor = stickFillColor;
    }

    public int getMaxSticksNum() {
        return maxSticksNum;
    }

    public void setMaxSticksNum(int maxSticksNum) {
        this.maxSticksNum = maxSticksNum;
    }

    @Override
    public int getStartIndex() {
        return startIndex;
    }

    @Override
    public void setStartIndex(int startIndex) {
        // Not clamped here; checkStartIndex pulls a negative or too large start to the last full
        // window at the next draw.
        this.startIndex = startIndex;
    }

    @Override
    public double getMaxValue() {
        return maxValue;
    }

    @Override
    public double getMinValue() {
        return minValue;
    }
}
