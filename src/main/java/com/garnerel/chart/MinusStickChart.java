/*
 * Draws a stick chart whose bars may extend below zero, with optional overlaid lines, on top of
 * the StickChart base. Line data is double-buffered: setLineData copies into a pending list, and
 * onUpdate moves it into the drawn list before the base update runs. initMaxAndMin widens the base
 * value range so that visible line points fit, and every y coordinate is then mapped linearly from
 * that range into the plot height. drawSticks draws a zero axis and one coloured rectangle per
 * visible stick, while drawChart lets the base draw first and then draws the lines.
 */
package com.garnerel.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;

import com.garnerel.chart.data.ChartLineColors;
import com.garnerel.chart.entity.LineEntity;
import com.garnerel.chart.entity.StickEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 柱状负值图，能够显示包含负值的柱状数据
 */
public class MinusStickChart extends StickChart {
    public static final int DEFAULT_POSITIVE_STICK_BORDER_COLOR = 0xffff0000;
    public static final int DEFAULT_POSITIVE_STICK_FILL_COLOR = 0xffff0000;
    public static final int DEFAULT_NEGATIVE_STICK_BORDER_COLOR = 0xff00ff00;
    public static final int DEFAULT_NEGATIVE_STICK_FILL_COLOR = 0xff00ff00;
    public static final int DEFAULT_CROSS_STAR_COLOR = 0xffcccccc;

    private int positiveStickBorderColor = DEFAULT_POSITIVE_STICK_BORDER_COLOR;//实边框颜色
    private int positiveStickFillColor = DEFAULT_POSITIVE_STICK_FILL_COLOR;//实体填充颜色
    private int negativeStickBorderColor = 0xff009933;//空心边框颜色
    private int negativeStickFillColor = 0xff009933;//空心体颜色
    /**
     * Used for both the fill and the border of sticks whose colour flag is 0.
     */
    private int crossStarColor = DEFAULT_CROSS_STAR_COLOR;

    /**
     * Lines actually drawn and used for the value range; they are replaced only by updateLineData.
     */
    private List<LineEntity> lineData = null;
    /**
     * Pending copy from setLineData, waiting for the next onUpdate.
     */
    private List<LineEntity> newLineData = null;
    private boolean showStick = true;
    /**
     * Set by setLineData and cleared by updateLineData, so each new list is applied once.
     */
    private boolean isChangeLineData = false;

    private int tickStartIndex = 0;

    public MinusStickChart(Context context) {
        super(context);
    }

    public MinusStickChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MinusStickChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onUpdate() {
        // Applied before the base update so that the new lines are in place when it runs.
        updateLineData();
        super.onUpdate();
    }

    public void setCrossStarColor(int crossStarColor) {
        this.crossStarColor = crossStarColor;
    }

    public int getCrossStarColor() {
        return this.crossStarColor;
    }

    @Override
    protected void drawChart(Canvas canvas) {
        super.drawChart(canvas);
        // Nothing more is drawn when no lines are set; getLineData never returns null.
        if (getLineData() == null || getLineData().size() == 0)
            return;
        drawLines(canvas);
    }

    @Override
    protected void initMaxAndMin() {
        super.initMaxAndMin();
        if (getLineData() == null)
            return;
        // Only displayed lines, and only their points in the visible window from getStartIndex for
        // getMaxSticksNum points, can widen the range set by the base class.
        for (int i = 0; i < getLineData().size(); i++) { // 最大值最小值，依附于主线段
            LineEntity lineEntity = getLineData().get(i);
            if (!lineEntity.isDisplay())
                continue;
            List<Double> linedata = lineEntity.getLineData();
            if (linedata == null)
                continue;
            for (int e = getStartIndex(); e >= 0 && e < linedata.size() && e < getStartIndex() + getMaxSticksNum(); e++) {
                double num = linedata.get(e).floatValue();
                if (num > maxValue) {
                    maxValue = num;
                } else if (num < minValue) {
                    minValue = num;
                }
            }
        }
    }

    @Override
    protected float getItemShowWidth() {
        // Leaves 6 px between neighbouring sticks: drawSticks centres the narrower bar, giving 3
        // px of interval on each side.
        return super.getItemWidth() - 6f;
    }

    @Override
    protected void drawSticks(Canvas canvas) {
        float itemWidth = getItemWidth();
        float interval = 0;
        // Initial x offset of the first slot, and the border width of the positive paints.
        float strokeWidth = 2;
        float sticksWidth = getItemShowWidth();
        interval = (itemWidth - sticksWidth) / 2;
        Paint positiveStickBorderPaint, positiveStickFillPaint; //正值部分（包括边框和中心）
        Paint negativeStickBorderPaint, negativeStickFillPaint; //负值部分（包括边框和中心）
        Paint crossStarPaint;
        Paint crossStarBorderPaint;

        //正值部分的画笔
        positiveStickFillPaint = new Paint();
        positiveStickFillPaint.setStyle(Paint.Style.FILL);
        positiveStickFillPaint.setStrokeWidth(strokeWidth);
        positiveStickFillPaint.setColor(positiveStickFillColor);
        //正值部分的边框
        positiveStickBorderPaint = new Paint();
        positiveStickBorderPaint.setStyle(Paint.Style.STROKE);
        positiveStickBorderPaint.setStrokeWidth(strokeWidth);
        positiveStickBorderPaint.setColor(positiveStickBorderColor);
        //负值部分的画笔
        negativeStickFillPaint = new Paint();
        negativeStickFillPaint.setStyle(Paint.Style.FILL);
        negativeStickFillPaint.setColor(negativeStickFillColor);
        //负值部分的边框
        negativeStickBorderPaint = new Paint();
        negativeStickBorderPaint.setStyle(Paint.Style.STROKE);
        negativeStickBorderPaint.setStrokeWidth(2);
        negativeStickBorderPaint.setColor(negativeStickBorderColor);
        //十字线模式
        crossStarPaint = new Paint();
        crossStarPaint.setStyle(Paint.Style.FILL);
        crossStarPaint.setColor(crossStarColor);
        //十字线边框
        crossStarBorderPaint = new Paint();
        crossStarBorderPaint.setStyle(Paint.Style.STROKE);
        crossStarBorderPaint.setStrokeWidth(2);
        crossStarBorderPaint.setColor(crossStarColor);

        List<StickEntity> stickData = super.getStickData();
        if (stickData == null)
            return;
        // Pulls the start back so that a full window fits: 120 sticks with a window of 50 give
        // temp 70, so a start of 90 becomes 70. With no more sticks than the window, temp is not
        // positive and the start is kept.
        int temp = stickData.size() - getMaxSticksNum();
        if (getStartIndex() > temp && temp > 0) {
            setStartIndex(temp);
        }

        // The clamp above still applies when sticks are hidden.
        if (!isShowStick()) { // 不显示线段
            return;
        }
        Paint linePaint = new Paint();
        linePaint.setColor(ChartLineColors.BORDERCOLOR);
        // 把中轴线画出来
        // 0 的位置转换
        float zeroValue = (float) ((1 - ((0.0 - minValue) * 10000000L / ((maxValue - minValue) * 10000.0)) / 1000) * (super.getHeight() - super.getAxisMarginBottom() - super.getAxisMarginTop() * 2) + super.getAxisMarginTop());
        // The zero axis runs from x 2 to the view width less the left margin.
        canvas.drawLine(2, zeroValue, super.getWidth() - super.getAxisMarginLeft(), zeroValue, linePaint);
        float i = strokeWidth;
        //增量从startIndex开始，而不是从0开始，上面的startIndex用于计算每个蜡烛的位置
        for (int m = getStartIndex(); m >= 0 && m < stickData.size() && m < getStartIndex() + getMaxSticksNum(); m++, i += itemWidth) {
            StickEntity stick = stickData.get(m);
            // 高的线性转换
            float highValue = (float) ((1 - ((stick.getHigh() - minValue) * 10000000L / ((maxValue - minValue) * 10000.0)) / 1000) * (super.getHeight() - super.getAxisMarginBottom() - super.getAxisMarginTop() * 2) + super.getAxisMarginTop());
            // 低的线性转换
            float lowValue = (float) ((1 - ((stick.getLow() - minValue) * 10000000L / ((maxValue - minValue) * 10000.0)) / 1000) * (super.getHeight() - super.getAxisMarginBottom() - super.getAxisMarginTop() * 2) + super.getAxisMarginTop());
            // highValue and lowValue use the same mapping as the zero line, so a stick that spans
            // zero is drawn from above the axis to below it, between left and right inside its
            // slot.
            float left = 0, right = 0;
            left = i + interval;
            right = left + sticksWidth;
            // Sticks are drawn only when lineData holds more than one entry.
            if (lineData.size() > 1) {
                // Flags below -1 take their colour from the sign of the low value: a low of 0 or
                // above is drawn in the positive colours, otherwise in the negative colours.
                if (stick.getColorFlag() < -1) {
                    //正值
                    if (stick.getLow() >= 0) {
                        canvas.drawRect(left, highValue, right, lowValue, positiveStickFillPaint);
                        canvas.drawRect(left, highValue, right, lowValue, positiveStickBorderPaint);
                    }
                    //负值
                    else {
                        canvas.drawRect(left, highValue, right, lowValue, negativeStickFillPaint);
                        canvas.drawRect(left, highValue, right, lowValue, negativeStickBorderPaint);
                    }
                }
                // This check is separate from the one above: flags above 0 draw positive, 0 draws
                // the cross-star colour, and -1 draws negative; flags below -1 match none of
                // these.
                if (stick.getColorFlag() > 0) {
                    canvas.drawRect(left, highValue, right, lowValue, positiveStickFillPaint);
                    canvas.drawRect(left, highValue, right, lowValue, positiveStickBorderPaint);
                } else if (stick.getColorFlag() == 0) {
                    canvas.drawRect(left, highValue, right, lowValue, crossStarPaint);
                    canvas.drawRect(left, highValue, right, lowValue, crossStarBorderPaint);
                } else if (stick.getColorFlag() == -1) {
                    canvas.drawRect(left, highValue, right, lowValue, negativeStickFillPaint);
                    canvas.drawRect(left, highValue, right, lowValue, negativeStickBorderPaint);
                }
            }
        }
    }

    /**
     * Draws each displayed line as segments joining slot centres, starting half an item width in,
     * with y mapped through the base minimum and maximum.
     */
    protected void drawLines(Canvas canvas) {
        float itemWidth = getItemWidth();
        for (int e = 0; e < getLineData().size(); e++) {
            PointF prePoint = null;
            LineEntity lineEntity = getLineData().get(e);
            if (!lineEntity.isDisplay())
                continue;// 不显示
            Paint paint = new Paint();
            paint.setColor(lineEntity.getLineColor());
            paint.setAntiAlias(true);
            paint.setStrokeWidth(2);
            List<Double> linedata = lineEntity.getLineData();
            float x = itemWidth / 2;
            if (linedata == null)
                continue;
            for (int i = getStartIndex(); i >= 0 && i < linedata.size() && i < getStartIndex() + getMaxSticksNum(); i++) {
                float realValue = linedata.get(i).floatValue();
                float y = super.getAxisMarginTop() + (float) ((1 - ((realValue - super.getMinValue()) * 10000000L / ((super.getMaxValue() - super.getMinValue()) * 10000.0)) / 1000) * (super.getHeight() - super.getAxisMarginBottom() - super.getAxisMarginTop() * 2));
                // No segment ends at the first visible point, where prePoint is still null, or at
                // points before the line's own start index. prePoint is still updated at those
                // points, so the next segment starts in the right place.
                if (i >= lineEntity.getStartIndex() && i > getStartIndex()) { // 线和线中间要实现联通
                    canvas.drawLine(prePoint.x, prePoint.y, x, y, paint);
                }
                prePoint = new PointF(x, y);
                x += itemWidth;
            }
        }
    }

    /**
     * Runs only once per setLineData call. The drawn list is cleared and refilled rather than
     * replaced, so references obtained from getLineData stay current.
     */
    public void updateLineData() {
        if (isChangeLineData) {
            isChangeLineData = false;
            if (newLineData != null) {
                if (lineData == null) {
                    lineData = new ArrayList<LineEntity>();
                }
                lineData.clear();
                lineData.addAll(newLineData);
            }
        }
    }

    /**
     * Created lazily, so callers never get null.
     */
    public List<LineEntity> getLineData() {
        if (lineData == null) {
            lineData = new ArrayList<LineEntity>();
        }
        return lineData;
    }

    /**
     * Lazily created pending list; it is applied only once setLineData has set isChangeLineData.
     */
    public List<LineEntity> getNewLineData() {
        if (newLineData == null) {
            newLineData = new ArrayList<LineEntity>();
        }
        return newLineData;
    }


    /**
     * Copies the given list, so later changes to the caller's list are not seen; the copy takes
     * effect on the next onUpdate.
     */
    public void setLineData(List<LineEntity> lineData) {
        if (newLineData == null) {
            newLineData = new ArrayList<LineEntity>();
        }
        newLineData.clear();
        newLineData.addAll(lineData);
        isChangeLineData = true;
    }

    /**
     * @return the positiveStickBorderColor
     */
    public int getPositiveStickBorderColor() {
        return positiveStickBorderColor;
    }

    /**
     * 正值柱的边框颜色设置
     *
     * @param positiveStickBorderColor the positiveStickBorderColor to set
     */
    public void setPositiveStickBorderColor(int positiveStickBorderColor) {
        this.positiveStickBorderColor = positiveStickBorderColor;
    }

    /**
     * @return the positiveStickFillColor
     */
    public int getPositiveStickFillColor() {
        return positiveStickFillColor;
    }

    /**
     * 正值柱的填充颜色设置
     *
     * @param positiveStickFillColor the positiveStickFillColor to set
     */
    public void setPositiveStickFillColor(int positiveStickFillColor) {
        this.positiveStickFillColor = positiveStickFillColor;
    }

    /**
     * @return the negativeStickBorderColor
     */
    public int getNegativeStickBorderColor() {
        return negativeStickBorderColor;
    }

    /**
     * 负值柱的边框颜色设置
     *
     * @param negativeStickBorderColor the negativeStickBorderColor to set
     */
    public void setNegativeStickBorderColor(int negativeStickBorderColor) {
        this.negativeStickBorderColor = negativeStickBorderColor;
    }

    /**
     * @return the negativeStickFillColor
     */
    public int getNegativeStickFillColor() {
        return negativeStickFillColor;
    }

    /**
     * 负值柱的填充颜色设置
     *
     * @param negativeStickFillColor the negativeStickFillColor to set
     */
    public void setNegativeStickFillColor(int negativeStickFillColor) {
        this.negativeStickFillColor = negativeStickFillColor;
    }

    public int getTickStartIndex() {
        return tickStartIndex;
    }

    public void setTickStartIndex(int tickStartIndex) {
        this.tickStartIndex = tickStartIndex;
    }

    /**
     * @return the showStick
     */
    public boolean isShowStick() {
        return showStick;
    }

    /**
     * @param showStick the showStick to set
     */
    public void setShowStick(boolean showStick) {
        this.showStick = showStick;
    }

}
