/*
 * Draws the frame that the data charts here share: grid lines, border, axes, axis titles, a dashed
 * last-price line and a touch cross. It also turns touches into scrolling, zooming and cross
 * positions, and passes these on to linked charts. A subclass supplies the value range, start
 * index, item width and zoom steps, and fills the y titles through buildAxisYTitles before onDraw
 * here runs. It draws its data in drawChart, on a canvas clipped and shifted to the data area.
 * Linked charts register through addNotify, and notifyEventAll sends each event to every
 * registered response. Touch state lives in fields that the next onDraw reads, so it is set before
 * invalidate is called.
 */
package com.garnerel.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.garnerel.chart.event.ITouchEventNotify;
import com.garnerel.chart.event.ITouchEventResponse;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 网格图：边框、坐标轴、经纬线、坐标标题、最新价线和触摸十字线
 *
 * The data area runs from axisMarginTop down to height - axisMarginBottom - axisMarginTop, and
 * from axisMarginLeft to width - axisMarginRight. Subclasses draw their data in drawChart, where
 * x = 0 is the left edge of the data area. The y titles sit in the left margin and the x titles
 * below the data area.
 */
public abstract class GridChart extends View implements ITouchEventNotify, ITouchEventResponse {
    /**
     * Used for the cross lines and also for the filled boxes behind the cross labels, whose text
     * is drawn white on top.
     */
    private static final int DEFAULT_CROSS_LINES_COLOR = 0xff666666;

    private int axisXColor = Color.LTGRAY;
    private int axisYColor = Color.LTGRAY;
    private int borderColor = Color.LTGRAY;
    private int latitudeColor = Color.GRAY;
    private int longitudeColor = Color.GRAY;
    private int latitudeFontColor = Color.GRAY;
    private int longitudeFontColor = Color.GRAY;
    private int newPriceColor = Color.RED;

    /**
     * getDataHeight subtracts this twice, leaving an equal gap between the bottom of the data area
     * and the x title band.
     */
    private float axisMarginTop = 5;
    private float axisMarginRight = 1;
    /** Below 0 the bottom margin follows the x title font size. */
    private float axisMarginBottom = -1;
    /**
     * Starts at 42 and only grows, in buildAxisYTitles, when the y titles are wider, or follows a
     * linked chart in followAxisMarginLeft.
     */
    private float axisMarginLeft = 42;
    /** 联动图表共同使用的左边距 */
    private float notifyAxisMarginLeft = 42;

    /** 纬线(横线)的间隔数 */
    private int latitudeNum = 4;
    /** 经线(竖线)的间隔数 */
    private int longitudeNum = 1;
    private int latitudeFontSize;
    private int longitudeFontSize;

    private boolean displayAxisXTitle = true;
    private boolean displayAxisYTitle = true;
    private boolean displayLatitude = true;
    private boolean displayLongitude = true;
    private boolean displayCrossXOnTouch = true;
    private boolean displayCrossYOnTouch = true;
    private boolean enableCrossOnTouch = true;
    /** 十字线显示时是否跟随手指移动 */
    private boolean can_move = false;

    /**
     * Sets both the fraction digits of the y titles and the smallest y step, 10 to the power of
     * minus decimalNum.
     */
    private int decimalNum = 2;
    private NumberFormat numberFormat;
    private int axisYMaxTitleLength = 5;
    /**
     * Parsed at draw time; an empty, blank or unparsable value hides the last-price line.
     */
    private String tasLastPrice = "";

    private List<String> axisXTitles;
    private List<String> axisYTitles;

    /**
     * The last touch point in view coordinates, margins included; on a linked chart clickPostX is
     * copied from the touched chart.
     */
    private float clickPostX = 0;
    private float clickPostY = 0;
    /**
     * Non-zero only while onScroll sends EVENT_MOVE, and then always a whole number of item
     * widths.
     */
    private float touchDistanceX = 0;
    /**
     * Holds the part of a drag not yet worth a full item; reset at the start of each gesture.
     */
    private float scrollDistanceX = 0;
    /** 数据实际画到的长度，十字线不超过它；0表示不限制 */
    private float maxDatasLength = 0;
    private boolean showCross = false;
    /**
     * False when the cross came from a linked chart, in which case only the vertical line is
     * drawn.
     */
    private boolean crossFromSelf = false;

    private ScaleGestureDetector scaleGestureDetector;
    private GestureDetector gestureDetector;
    /**
     * Responses that get every event this chart sends; it holds no duplicates and no null.
     */
    private List<ITouchEventResponse> notifyList = new ArrayList<ITouchEventResponse>();

    public GridChart(Context context) {
        super(context);
        init(context);
    }

    public GridChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GridChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Titles start at 10 scaled pixels, so they follow the device font scale.
        int fontSize = (int) (10 * context.getResources().getDisplayMetrics().scaledDensity);
        latitudeFontSize = fontSize;
        longitudeFontSize = fontSize;
        // Builds numberFormat, which buildAxisYTitles and the subclasses use, so it must run
        // before any titles are built.
        setDecimalNum(decimalNum);
        scaleGestureDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                return GridChart.this.onScale(detector);
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                return GridChart.this.onScroll(e1, e2, distanceX, distanceY);
            }
        });
    }

    /*-------------------------------------子类提供------------------------------------------*/

    public abstract double getMaxValue();

    public abstract double getMinValue();

    public abstract int getStartIndex();

    public abstract void setStartIndex(int startIndex);

    /** 一个数据点(一根柱)占的宽度 */
    protected abstract float getItemWidth();

    /** 放大，少显示几条；改变了返回true */
    protected abstract boolean zoomIn();

    /** 缩小，多显示几条；改变了返回true */
    protected abstract boolean zoomOut();

    /**
     * Draws the data. The canvas is shifted so that x = 0 is the left edge of the data area.
     */
    protected void drawChart(Canvas canvas) {
    }

    /*-------------------------------------绘制------------------------------------------*/

    @Override
    protected void onDraw(Canvas canvas) {
        // Grid and titles come first, the data next, and the last-price line and cross last, so
        // the data never covers them.
        super.onDraw(canvas);
        drawGrid(canvas);
        if (displayAxisYTitle) {
            drawAxisYTitles(canvas);
        }
        if (displayAxisXTitle) {
            drawAxisXTitles(canvas);
        }
        canvas.save();
        // The clip keeps data drawing out of the margins; the translate makes x = 0 the left edge
        // of the data area. restore undoes both, so the overlays drawn afterwards use view
        // coordinates.
        canvas.clipRect(axisMarginLeft, 0, getWidth() - axisMarginRight, getHeight());
        canvas.translate(axisMarginLeft, 0);
        drawChart(canvas);
        canvas.restore();
        drawLastPrice(canvas);
        if (showCross) {
            drawCrossLines(canvas);
        }
    }

    private float getDataHeight() {
        return getHeight() - getAxisMarginBottom() - axisMarginTop * 2;
    }

    private float getDataWidth() {
        return getWidth() - axisMarginLeft - axisMarginRight;
    }

    /**
     * Maps a value between getMinValue and getMaxValue to its y in the data area, the max at the
     * top. For example, with min 10 and max 20 the value 15 lands halfway down.
     */
    protected float getValueY(double value) {
        double max = getMaxValue();
        double min = getMinValue();
        // When max is not above min, rate is 0 and every value lands on the bottom line. For
        // example, with top margin 5, data height 200, min 10 and max 20, the value 15 gives rate
        // 0.5 and y = 5 + 0.5 * 200 = 105.
        double rate = max > min ? (value - min) / (max - min) : 0;
        return (float) (axisMarginTop + (1 - rate) * getDataHeight());
    }

    private void drawGrid(Canvas canvas) {
        float left = axisMarginLeft;
        float right = getWidth() - axisMarginRight;
        float top = axisMarginTop;
        float bottom = top + getDataHeight();

        Paint paint = new Paint();
        paint.setStrokeWidth(1);
        if (displayLatitude && latitudeNum > 0) {
            paint.setColor(latitudeColor);
            paint.setPathEffect(new DashPathEffect(new float[]{4, 4}, 0));
            float step = (bottom - top) / latitudeNum;
            // Only interior lines are drawn: latitudeNum 4 gives 3 dashed lines at the quarters.
            // The border and the x axis supply the top and bottom edges.
            for (int i = 1; i < latitudeNum; i++) {
                canvas.drawLine(left, bottom - step * i, right, bottom - step * i, paint);
            }
        }
        if (displayLongitude && longitudeNum > 0) {
            paint.setColor(longitudeColor);
            paint.setPathEffect(new DashPathEffect(new float[]{4, 4}, 0));
            float step = (right - left) / longitudeNum;
            for (int i = 1; i < longitudeNum; i++) {
                canvas.drawLine(left + step * i, top, left + step * i, bottom, paint);
            }
        }
        // Clears the dash, so the border and axes are solid.
        paint.setPathEffect(null);
        paint.setColor(borderColor);
        canvas.drawLine(right, top, right, bottom, paint);
        canvas.drawLine(left, top, right, top, paint);
        paint.setColor(axisXColor);
        canvas.drawLine(left, bottom, right, bottom, paint);
        paint.setColor(axisYColor);
        canvas.drawLine(left, top, left, bottom, paint);
    }

    /**
     * Title i of n sits on the i-th latitude from the bottom, right-aligned in the left margin.
     */
    private void drawAxisYTitles(Canvas canvas) {
        if (axisYTitles == null || axisYTitles.size() == 0) {
            return;
        }
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(latitudeFontColor);
        paint.setTextSize(latitudeFontSize);
        paint.setTextAlign(Paint.Align.RIGHT);
        int size = axisYTitles.size();
        float bottom = axisMarginTop + getDataHeight();
        // The titles are spread evenly over the data height. The latitudeNum + 1 titles from
        // buildAxisYTitles therefore line up with the latitude lines.
        float step = size > 1 ? getDataHeight() / (size - 1) : 0;
        for (int i = 0; i < size; i++) {
            float y = bottom - step * i;
            // The bottom title is lifted 2px so it sits above the x axis, and the top one is
            // pushed down a font size so it stays inside the view. The rest have their baselines
            // about half a font size below their lines.
            if (i == 0) {
                y -= 2;
            } else if (i == size - 1) {
                y += latitudeFontSize;
            } else {
                y += latitudeFontSize / 2f - 2;
            }
            canvas.drawText(axisYTitles.get(i), axisMarginLeft - 5, y, paint);
        }
    }

    /**
     * Title i of n sits at i / (n - 1) of the data width, the first left-aligned and the last
     * right-aligned.
     */
    private void drawAxisXTitles(Canvas canvas) {
        if (axisXTitles == null || axisXTitles.size() == 0) {
            return;
        }
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(longitudeFontColor);
        paint.setTextSize(longitudeFontSize);
        int size = axisXTitles.size();
        // The baseline sits one font size plus 2px below the bottom of the data area, inside the
        // band that getAxisMarginBottom reserves.
        float y = axisMarginTop + getDataHeight() + longitudeFontSize + 2;
        float step = size > 1 ? getDataWidth() / (size - 1) : 0;
        for (int i = 0; i < size; i++) {
            String title = axisXTitles.get(i);
            // A null title is skipped but keeps its slot, so later titles do not shift.
            if (title == null) {
                continue;
            }
            float x = axisMarginLeft + step * i;
            if (i == 0) {
                paint.setTextAlign(Paint.Align.LEFT);
            } else if (i == size - 1) {
                paint.setTextAlign(Paint.Align.RIGHT);
            } else {
                paint.setTextAlign(Paint.Align.CENTER);
            }
            canvas.drawText(title, x, y, paint);
        }
    }

    /**
     * A dashed line at tasLastPrice with the price at its right end, when the price parses and
     * lies within the shown range.
     */
    private void drawLastPrice(Canvas canvas) {
        if (tasLastPrice == null || tasLastPrice.trim().length() == 0) {
            return;
        }
        double price;
        try {
            price = Double.parseDouble(tasLastPrice.trim());
        } catch (NumberFormatException e) {
            return;
        }
        // Written as a negated comparison so that a NaN range also hides the line. A price outside
        // the shown range is not drawn at all, rather than being clamped to an edge.
        if (!(getMaxValue() > getMinValue()) || price > getMaxValue() || price < getMinValue()) {
            return;
        }
        float y = getValueY(price);
        float right = getWidth() - axisMarginRight;
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(newPriceColor);
        paint.setTextSize(latitudeFontSize);
        paint.setPathEffect(new DashPathEffect(new float[]{6, 4}, 0));
        canvas.drawLine(axisMarginLeft, y, right, y, paint);
        paint.setTextAlign(Paint.Align.RIGHT);
        canvas.drawText(tasLastPrice.trim(), right - 2, y - 2, paint);
    }

    private void drawCrossLines(Canvas canvas) {
        float left = axisMarginLeft;
        float right = getWidth() - axisMarginRight;
        float top = axisMarginTop;
        float bottom = top + getDataHeight();
        Paint line = new Paint();
        line.setColor(DEFAULT_CROSS_LINES_COLOR);
        line.setStrokeWidth(1);
        Paint text = new Paint();
        text.setAntiAlias(true);
        text.setColor(Color.WHITE);

        if (displayCrossXOnTouch) {
            // The line is clamped to the data area, then to maxDatasLength from its left edge, so
            // it cannot pass the last drawn item.
            float x = Math.max(left, Math.min(clickPostX, right));
            if (maxDatasLength > 0) {
                x = Math.min(x, left + maxDatasLength);
            }
            canvas.drawLine(x, top, x, bottom, line);
            String title = crossTitle(true, x);
            if (displayAxisXTitle && title != null) {
                text.setTextSize(longitudeFontSize);
                float w = text.measureText(title) + 6;
                // The label box is centred on the line and then shifted to stay between the left
                // and right edges of the data area.
                float boxLeft = Math.max(left, Math.min(x - w / 2, right - w));
                canvas.drawRect(boxLeft, bottom, boxLeft + w, bottom + longitudeFontSize + 4, line);
                canvas.drawText(title, boxLeft + 3, bottom + longitudeFontSize, text);
            }
        }
        // Only the chart that was touched draws the horizontal line and its value label.
        if (displayCrossYOnTouch && crossFromSelf) {
            float y = Math.max(top, Math.min(clickPostY, bottom));
            canvas.drawLine(left, y, right, y, line);
            String title = crossTitle(false, y);
            if (displayAxisYTitle && title != null) {
                text.setTextSize(latitudeFontSize);
                // The y label box fills the whole left margin at the cross height.
                canvas.drawRect(0, y - latitudeFontSize / 2f - 2, left, y + latitudeFontSize / 2f + 2, line);
                text.setTextAlign(Paint.Align.RIGHT);
                canvas.drawText(title, left - 3, y + latitudeFontSize / 2f - 2, text);
            }
        }
    }

    /** The cross label for a position; null when the chart has no value there. */
    private String crossTitle(boolean axisX, float pos) {
        try {
            // Any runtime exception from the subclass lookup, such as a parse failure, gives null,
            // and the label is then not drawn.
            return axisX ? getAxisXValue(pos) : getAxisYGraduate(pos);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /*-------------------------------------坐标换算------------------------------------------*/

    /**
     * The fraction 0..1 of the data width at touch x, with x held inside the drawn data length.
     */
    public String getAxisXGraduate(Object value) {
        // The value's string form must parse as a float view x. For example, with left margin 42
        // and data width 300, x 192 gives 150 / 300 = 0.5.
        float x = Float.parseFloat(String.valueOf(value)) - axisMarginLeft;
        if (maxDatasLength > 0 && x > maxDatasLength) {
            x = maxDatasLength;
        }
        float width = getDataWidth();
        float graduate = width > 0 ? x / width : 0;
        graduate = Math.max(0, Math.min(graduate, 1));
        return String.valueOf(graduate);
    }

    /**
     * The fraction 0..1 of the data height at touch y, 0 at the bottom.
     */
    public String getAxisYGraduate(Object value) {
        float y = Float.parseFloat(String.valueOf(value)) - axisMarginTop;
        float height = getDataHeight();
        // Inverted so the bottom gives 0 and the top gives 1. Touches outside the data area are
        // clamped into 0..1.
        float graduate = height > 0 ? 1 - y / height : 0;
        graduate = Math.max(0, Math.min(graduate, 1));
        return String.valueOf(graduate);
    }

    /**
     * The data index under touch x: whole items from the left edge plus the start index.
     */
    public int getAxisXPos(Object value) {
        float graduate = Float.valueOf(getAxisXGraduate(value));
        float itemWidth = getItemWidth();
        // For example, with fraction 0.5, data width 300 and item width 10, this gives item 15
        // plus the start index.
        int index = itemWidth > 0 ? (int) (graduate * getDataWidth() / itemWidth) : 0;
        // At the right edge the fraction 1 would give 30, one past the last slot, so it is pulled
        // back to 29.
        if (graduate >= 1 && index > 0) {
            index--;
        }
        return index + getStartIndex();
    }

    public String getAxisXValue(Object value) {
        return String.valueOf(getAxisXPos(value));
    }

    /**
     * Builds latitudeNum + 1 y titles from minValue upwards and widens the left margin to fit
     * them, telling the linked charts (event 0). The step is never finer than one unit of the last
     * decimal shown, so the top title can pass maxValue; the value of the top title is returned.
     */
    protected double buildAxisYTitles(double minValue, double maxValue) {
        int num = Math.max(1, latitudeNum);
        double step = (maxValue - minValue) / num;
        double unit = Math.pow(10, -decimalNum);
        // For example, with min 1.000, max 1.002, latitudeNum 4 and decimalNum 2, the raw step
        // 0.0005 is below 0.01 and becomes 0.01. The titles then run 1.00 to 1.04, and 1.04 is
        // returned.
        step = step < unit ? unit : step;
        List<String> titles = new ArrayList<String>();
        for (int i = 0; i <= num; i++) {
            titles.add(numberFormat.format(minValue + step * i));
        }
        setAxisYTitles(titles);
        if (displayAxisYTitle) {
            float width = measureAxisYTitles();
            // This compares with the shared margin, not the own one. Any linked chart with wider
            // titles therefore widens its margin and tells the others through EVENT_MOVE.
            // touchDistanceX is 0 at this point, so the event carries only the margin.
            if (width > notifyAxisMarginLeft) {
                setAxisMarginLeft(width);
                setNotifyAxisMarginLeft(width);
                notifyEventAll(EVENT_MOVE, this);
            }
        }
        double top = minValue + step * num;
        return top > maxValue ? top : maxValue;
    }

    /**
     * Takes the left margin of a linked chart when this chart's own y titles fit inside it.
     */
    protected void followAxisMarginLeft(float marginLeft) {
        // A linked margin is taken when this chart's titles are hidden or narrower than it. The
        // shared value is recorded either way, so the next buildAxisYTitles compares against it.
        if ((!displayAxisYTitle || measureAxisYTitles() < marginLeft) && marginLeft != axisMarginLeft) {
            setAxisMarginLeft(marginLeft);
            invalidate();
        }
        setNotifyAxisMarginLeft(marginLeft);
    }

    /** Widest y title plus 10px of padding. */
    private float measureAxisYTitles() {
        float maxWidth = 0;
        if (axisYTitles != null) {
            Paint paint = new Paint();
            paint.setTextSize(latitudeFontSize);
            for (String title : axisYTitles) {
                // The 10px covers the 5px gap that drawAxisYTitles leaves before the data area,
                // plus 5px on the other side.
                maxWidth = Math.max(maxWidth, paint.measureText(title) + 10);
            }
        }
        return maxWidth;
    }

    /*-------------------------------------触摸------------------------------------------*/

    /**
     * One finger: the cross shows at the touch point (when enabled) and follows the finger when
     * can_move is set; otherwise dragging scrolls the data. Two fingers zoom. Lifting the finger
     * hides the cross and sends event 3.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The scale detector sees every event first. While more than one finger is down or a scale
        // is in progress, the cross and scroll handling is skipped.
        scaleGestureDetector.onTouchEvent(event);
        if (event.getPointerCount() > 1 || scaleGestureDetector.isInProgress()) {
            return true;
        }
        gestureDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new gesture starts with no leftover scroll and records the touch even when the
                // cross is disabled.
                scrollDistanceX = 0;
                clickPostX = event.getX();
                clickPostY = event.getY();
                if (enableCrossOnTouch) {
                    showCrossAt(event.getX(), event.getY());
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (can_move && showCross) {
                    showCrossAt(event.getX(), event.getY());
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Lifting or cancelling always hides the cross here and in the linked charts
                // through EVENT_UP.
                showCross = false;
                invalidate();
                notifyEventAll(EVENT_UP, this);
                break;
            default:
                break;
        }
        return true;
    }

    private void showCrossAt(float x, float y) {
        clickPostX = x;
        clickPostY = y;
        showCross = true;
        // Marks the cross as this chart's own, so it draws the horizontal line too. Linked charts
        // get EVENT_CROSSONTOUCH and show only the vertical line at the same view x, which matches
        // only because the left margins are shared.
        crossFromSelf = true;
        invalidate();
        notifyEventAll(EVENT_CROSSONTOUCH, this);
    }

    /**
     * Drags move the data by whole items: the distance is gathered until it reaches one item, then
     * this chart and the linked ones get event 0 with getTouchDistanceX set. A cross shown by the
     * touch is hidden first (event 3).
     */
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // While the cross follows the finger, a drag moves the cross and never the data.
        if (can_move && showCross) {
            return true;
        }
        if (showCross) {
            showCross = false;
            invalidate();
            notifyEventAll(EVENT_UP, this);
        }
        // distanceX is positive when the finger moves left. For example, with item width 10 and
        // 23px gathered, 2 items are sent as touchDistanceX 20 and 3px are kept for the next call.
        scrollDistanceX += distanceX;
        float itemWidth = getItemWidth();
        if (itemWidth > 0 && Math.abs(scrollDistanceX) >= itemWidth) {
            int items = Math.round(scrollDistanceX / itemWidth);
            touchDistanceX = items * itemWidth;
            scrollDistanceX -= touchDistanceX;
            // This chart is told directly, since notifyList need not contain it. touchDistanceX is
            // reset afterwards, so getTouchDistanceX reads 0 outside these calls.
            notifyEvent(EVENT_MOVE, this);
            notifyEventAll(EVENT_MOVE, this);
            touchDistanceX = 0;
        }
        return true;
    }

    public boolean onScale(ScaleGestureDetector detector) {
        // Only a zoom that changed something is redrawn and sent as EVENT_SCALE. Linked charts run
        // zoomChart with this same detector.
        if (zoomChart(detector)) {
            invalidate();
            notifyEventAll(EVENT_SCALE, this);
            return true;
        }
        return false;
    }

    /**
     * A span shrinking by more than 5px shows more items, a growing one fewer.
     */
    public boolean zoomChart(ScaleGestureDetector detector) {
        float xSpan = detector.getPreviousSpan();
        float currentSpan = detector.getCurrentSpan();
        // Spans within 5px of each other do nothing. For example, a previous span of 200 and a
        // current span of 190 pinch inward and call zoomOut.
        if (xSpan > currentSpan + 5) {
            return zoomOut();
        } else if (xSpan < currentSpan - 5) {
            return zoomIn();
        }
        return false;
    }

    public ScaleGestureDetector getScaleGestureDetector() {
        return scaleGestureDetector;
    }

    public float getClickPostX() {
        return clickPostX;
    }

    public float getTouchDistanceX() {
        return touchDistanceX;
    }

    /*-------------------------------------事件通知------------------------------------------*/

    @Override
    public void addNotify(ITouchEventResponse response) {
        // Adding the same response twice or adding null has no effect.
        if (response != null && !notifyList.contains(response)) {
            notifyList.add(response);
        }
    }

    /** Removes the response registered at that position. */
    @Override
    public void removeNotify(int eventType) {
        // The int is taken as a list position; out-of-range positions are ignored.
        if (eventType >= 0 && eventType < notifyList.size()) {
            notifyList.remove(eventType);
        }
    }

    @Override
    public void removeAllNotify() {
        notifyList.clear();
    }

    @Override
    public void notifyEventAll(int eventType, GridChart grid) {
        // A copy is iterated, so responses may add or remove registrations while being notified.
        for (ITouchEventResponse response : new ArrayList<ITouchEventResponse>(notifyList)) {
            response.notifyEvent(eventType, grid);
        }
    }

    /**
     * A linked chart shows its vertical cross line where the other chart was touched (event 2)
     * and hides it when the finger lifts (event 3).
     */
    @Override
    public void notifyEvent(int eventType, GridChart grid) {
        // Events this chart sent itself are ignored here, including when it is registered in its
        // own list.
        if (grid == this) {
            return;
        }
        switch (eventType) {
            case EVENT_CROSSONTOUCH:
                // Only x is copied and crossFromSelf is cleared, so this chart draws just the
                // vertical line.
                clickPostX = grid.getClickPostX();
                showCross = true;
                crossFromSelf = false;
                invalidate();
                break;
            case EVENT_UP:
                // Redraws only if a cross was actually shown.
                if (showCross) {
                    showCross = false;
                    invalidate();
                }
                break;
            default:
                break;
        }
    }

    /*-------------------------------------属性------------------------------------------*/

    public void setAxisXColor(int axisXColor) {
        this.axisXColor = axisXColor;
    }

    public void setAxisYColor(int axisYColor) {
        this.axisYColor = axisYColor;
    }

    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
    }

    public float getAxisMarginTop() {
        return axisMarginTop;
    }

    public void setAxisMarginTop(float axisMarginTop) {
        this.axisMarginTop = axisMarginTop;
    }

    public float getAxisMarginRight() {
        return axisMarginRight;
    }

    public void setAxisMarginRight(float axisMarginRight) {
        this.axisMarginRight = axisMarginRight;
    }

    /**
     * Unless set, the bottom margin holds one line of x titles, or nothing when they are hidden.
     */
    public float getAxisMarginBottom() {
        if (axisMarginBottom >= 0) {
            return axisMarginBottom;
        }
        // The default is one line of x titles plus 6px; for example, font size 30 gives 36, and
        // hidden x titles give 0.
        return displayAxisXTitle ? longitudeFontSize + 6 : 0;
    }

    public void setAxisMarginBottom(float axisMarginBottom) {
        this.axisMarginBottom = axisMarginBottom;
    }

    public float getAxisMarginLeft() {
        return axisMarginLeft;
    }

    public void setAxisMarginLeft(float axisMarginLeft) {
        this.axisMarginLeft = axisMarginLeft;
    }

    public float getNotifyAxisMarginLeft() {
        return notifyAxisMarginLeft;
    }

    public void setNotifyAxisMarginLeft(float notifyAxisMarginLeft) {
        this.notifyAxisMarginLeft = notifyAxisMarginLeft;
    }

    public int getLatitudeNum() {
        return latitudeNum;
    }

    public void setLatitudeNum(int latitudeNum) {
        this.latitudeNum = latitudeNum;
    }

    public int getLongitudeNum() {
        return longitudeNum;
    }

    public void setLongitudeNum(int longitudeNum) {
        this.longitudeNum = longitudeNum;
    }

    public int getLatitudeFontSize() {
        return latitudeFontSize;
    }

    public void setLatitudeFontSize(int latitudeFontSize) {
        this.latitudeFontSize = latitudeFontSize;
    }

    public void setLongitudeFontSize(int longitudeFontSize) {
        this.longitudeFontSize = longitudeFontSize;
    }

    public void setLatitudeColor(int latitudeColor) {
        this.latitudeColor = latitudeColor;
    }

    public void setLongitudeColor(int longitudeColor) {
        this.longitudeColor = longitudeColor;
    }

    public void setLatitudeFontColor(int latitudeFontColor) {
        this.latitudeFontColor = latitudeFontColor;
    }

    public void setLongitudeFontColor(int longitudeFontColor) {
        this.longitudeFontColor = longitudeFontColor;
    }

    public void setDisplayAxisXTitle(boolean displayAxisXTitle) {
        this.displayAxisXTitle = displayAxisXTitle;
    }

    public boolean isDisplayAxisYTitle() {
        return displayAxisYTitle;
    }

    public void setDisplayAxisYTitle(boolean displayAxisYTitle) {
        this.displayAxisYTitle = displayAxisYTitle;
    }

    public void setDisplayLatitude(boolean displayLatitude) {
        this.displayLatitude = displayLatitude;
    }

    public void setDisplayLongitude(boolean displayLongitude) {
        this.displayLongitude = displayLongitude;
    }

    public void setDisplayCrossXOnTouch(boolean displayCrossXOnTouch) {
        this.displayCrossXOnTouch = displayCrossXOnTouch;
    }

    public void setDisplayCrossYOnTouch(boolean displayCrossYOnTouch) {
        this.displayCrossYOnTouch = displayCrossYOnTouch;
    }

    public void setEnableCrossOnTouch(boolean enableCrossOnTouch) {
        this.enableCrossOnTouch = enableCrossOnTouch;
    }

    public void setCan_move(boolean can_move) {
        this.can_move = can_move;
    }

    public int getDecimalNum() {
        return decimalNum;
    }

    /** Also sets the number format of the y titles to that many decimals, without grouping. */
    public void setDecimalNum(int decimalNum) {
        this.decimalNum = decimalNum;
        // Locale.US keeps the decimal separator a dot whatever the device locale. A negative
        // decimalNum is treated as 0 digits here, but buildAxisYTitles still uses the raw value
        // for its minimum step.
        numberFormat = NumberFormat.getInstance(java.util.Locale.US);
        numberFormat.setGroupingUsed(false);
        numberFormat.setMinimumFractionDigits(Math.max(0, decimalNum));
        numberFormat.setMaximumFractionDigits(Math.max(0, decimalNum));
    }

    public NumberFormat getNumberFormat() {
        return numberFormat;
    }

    public int getAxisYMaxTitleLength() {
        return axisYMaxTitleLength;
    }

    public void setNewPriceColor(int newPriceColor) {
        this.newPriceColor = newPriceColor;
    }

    public String getTasLastPrice() {
        return tasLastPrice;
    }

    public void setTasLastPrice(String tasLastPrice) {
        // No invalidate is called here; the line changes at the next draw.
        this.tasLastPrice = tasLastPrice;
    }

    public void setAxisXTitles(List<String> axisXTitles) {
        this.axisXTitles = axisXTitles;
    }

    public List<String> getAxisYTitles() {
        return axisYTitles;
    }

    public void setAxisYTitles(List<String> axisYTitles) {
        this.axisYTitles = axisYTitles;
    }

    public void setMaxDatasLength(float maxDatasLength) {
        // Set to 0 to let the cross reach the right edge of the data area.
        this.maxDatasLength = maxDatasLength;
    }
}
