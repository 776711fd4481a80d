package com.garnerel.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.garnerel.chart.entity.OHLCEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * K线图：显示窗口内的蜡烛按最高最低价缩放
 */
public class CandleStickChart extends GridChart {
    public static final int DEFAULT_RED_COLOR = 0xffff0000;
    public static final int DEFAULT_GREEN_COLOR = 0xff009933;
    public static final int DEFAULT_CROSS_STAR_COLOR = 0xffcccccc;

    /** 十字星(开盘价等于收盘价)的颜色 */
    private int crossStarColor = DEFAULT_CROSS_STAR_COLOR;
    /** 显示窗口的蜡烛数 */
    private int maxSticksNum = ChartConstant.MAXSTICKNUM;
    /** 显示数据的起始下标，小于0表示显示最新的数据 */
    private int startIndex = 0;
    private double maxValue;
    private double minValue;
    private List<OHLCEntity> ohlcData;

    public CandleStickChart(Context context) {
        super(context);
    }

    public CandleStickChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CandleStickChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Places the window, takes the value range from it, then builds the y and x titles.
     */
    protected void onUpdate() {
        checkStartIndex();
        initMaxAndMin();
        if (maxValue < minValue) {
            // Nothing shown: a range of 0 to 1 keeps the y mapping finite.
            maxValue = 1;
            minValue = 0;
        } else if (maxValue == minValue) {
            // A flat window is widened by 5% each side, for example 100 becomes 95 to 105.
            double d = maxValue == 0 ? 1 : Math.abs(maxValue) * 0.05;
            maxValue += d;
            minValue -= d;
        }
        maxValue = buildAxisYTitles(minValue, maxValue);
        initAxisX();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        onUpdate();
        super.onDraw(canvas);
    }

    @Override
    protected void drawChart(Canvas canvas) {
        super.drawChart(canvas);
        drawCandleSticks(canvas);
    }

    /**
     * Highest high and lowest low of the candles in [startIndex, startIndex + maxSticksNum).
     */
    protected void initMaxAndMin() {
        maxValue = -Double.MAX_VALUE;
        minValue = Double.MAX_VALUE;
        if (ohlcData == null) {
            return;
        }
        for (int i = startIndex; i >= 0 && i < ohlcData.size() && i < startIndex + maxSticksNum; i++) {
            OHLCEntity entity = ohlcData.get(i);
            if (entity.getHigh() > maxValue) {
                maxValue = entity.getHigh();
            }
            if (entity.getLow() < minValue) {
                minValue = entity.getLow();
            }
        }
    }

    /**
     * A negative start shows the newest candles; a start past the last full window is pulled
     * back.
     */
    private void checkStartIndex() {
        int size = ohlcData == null ? 0 : ohlcData.size();
        int last = Math.max(0, size - maxSticksNum);
        if (startIndex < 0 || startIndex > last) {
            startIndex = last;
        }
    }

    /**
     * The times at the longitude lines of the window, then the time of its last candle.
     */
    private void initAxisX() {
        List<String> titles = new ArrayList<String>();
        if (ohlcData != null && ohlcData.size() > 0) {
            int num = Math.max(1, getLongitudeNum());
            float step = (float) maxSticksNum / num;
            for (int i = 0; i < num; i++) {
                int index = startIndex + (int) Math.floor(i * step);
                if (index < ohlcData.size()) {
                    titles.add(ohlcData.get(index).getTime());
                }
            }
            int last = startIndex + maxSticksNum - 1;
            if (last < ohlcData.size()) {
                titles.add(ohlcData.get(last).getTime());
            }
        }
        setAxisXTitles(titles);
    }

    /**
     * Candle k of the window fills its slot [k * itemWidth, (k + 1) * itemWidth) less a gap each
     * side, with the high-low wick through its centre. Rising candles take the rising color of
     * Configs.Chart_Color, falling ones the other, and flat ones the cross-star color.
     */
    protected void drawCandleSticks(Canvas canvas) {
        if (ohlcData == null) {
            return;
        }
        float itemWidth = getItemWidth();
        float gap = Math.max(1, itemWidth * 0.1f);
        int riseColor = Configs.Chart_Color ? DEFAULT_RED_COLOR : DEFAULT_GREEN_COLOR;
        int fallColor = Configs.Chart_Color ? DEFAULT_GREEN_COLOR : DEFAULT_RED_COLOR;
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(1);
        float x = 0;
        for (int i = startIndex; i >= 0 && i < ohlcData.size() && i < startIndex + maxSticksNum; i++, x += itemWidth) {
            OHLCEntity entity = ohlcData.get(i);
            float open = getValueY(entity.getOpen());
            float close = getValueY(entity.getClose());
            float high = getValueY(entity.getHigh());
            float low = getValueY(entity.getLow());
            float center = x + itemWidth / 2;
            if (entity.getClose() > entity.getOpen()) {
                paint.setColor(riseColor);
                canvas.drawRect(x + gap, close, x + itemWidth - gap, open, paint);
            } else if (entity.getClose() < entity.getOpen()) {
                paint.setColor(fallColor);
                canvas.drawRect(x + gap, open, x + itemWidth - gap, close, paint);
            } else {
                paint.setColor(crossStarColor);
                canvas.drawLine(x + gap, open, x + itemWidth - gap, open, paint);
            }
            canvas.drawLine(center, high, center, low, paint);
        }
    }

    @Override
    protected float getItemWidth() {
        return (getWidth() - getAxisMarginLeft() - getAxisMarginRight()) / maxSticksNum;
    }

    @Override
    public String getAxisYGraduate(Object value) {
        float graduate = Float.valueOf(super.getAxisYGraduate(value));
        return getNumberFormat().format(graduate * (maxValue - minValue) + minValue);
    }

    /** The time of the candle under touch x, or "" past the last candle. */
    @Override
    public String getAxisXValue(Object value) {
        int pos = getAxisXPos(value);
        if (ohlcData != null && pos < ohlcData.size()) {
            return ohlcData.get(pos).getTime();
        }
        return "";
    }

    /** Shows 3 candles fewer, down to 10. */
    @Override
    protected boolean zoomIn() {
        if (maxSticksNum > 10) {
            maxSticksNum = Math.max(10, maxSticksNum - 3);
            return true;
        }
        return false;
    }

    /** Shows 3 candles more while there are more candles than shown. */
    @Override
    protected boolean zoomOut() {
        if (ohlcData != null && maxSticksNum < ohlcData.size()) {
            maxSticksNum += 3;
            return true;
        }
        return false;
    }

    /**
     * Event 0 moves the window by the drag distance in whole candles and takes the other chart's
     * left margin; event 1 zooms along with the other chart.
     */
    @Override
    public void notifyEvent(int type, GridChart grid) {
        switch (type) {
            case EVENT_MOVE:
                if (grid != this) {
                    followAxisMarginLeft(grid.getAxisMarginLeft());
                }
                moveCandles(grid.getTouchDistanceX());
                break;
            case EVENT_SCALE:
                if (grid != this && zoomChart(grid.getScaleGestureDetector())) {
                    invalidate();
                }
                break;
            default:
                super.notifyEvent(type, grid);
                break;
        }
    }

    private void moveCandles(float touchDistanceX) {
        int item = Math.round(touchDistanceX / getItemWidth());
        if (item == 0 || ohlcData == null) {
            return;
        }
        int next = Math.min(startIndex + item, ohlcData.size() - maxSticksNum);
        setStartIndex(Math.max(0, next));
        invalidate();
    }

    /** Copies the candles; they are drawn from the next update on. */
    public void setOHLCData(List<OHLCEntity> data) {
        ohlcData = data == null ? null : new ArrayList<OHLCEntity>(data);
    }

    public void setCrossStarColor(int crossStarColor) {
        this.crossStarColor = crossStarColor;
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
        this.startIndex = startIndex;
    }

    @Override
    public double getMaxValue() {
        return maxValue;
    }

    public void setMaxValue(double maxValue) {
        this.maxValue = maxValue;
    }

    @Override
    public double getMinValue() {
        return minValue;
    }

    public void setMinValue(double minValue) {
        this.minValue = minValue;
    }
}
