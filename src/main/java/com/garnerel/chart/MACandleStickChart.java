/*
 * Overlays LineEntity polylines on the CandleStickChart candles. Series passed to setLineData are
 * staged and copied into lineData at the start of onUpdate, before the base update runs.
 * initMaxAndMin first takes the base range and then widens it with the line values in the visible
 * stick window, so lines and candles share one vertical scale. drawLines places each point at the
 * center of its stick slot, using that scale.
 */
package com.garnerel.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;

import com.garnerel.chart.entity.LineEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * K线图(带均线)
 */
public class MACandleStickChart extends CandleStickChart {
    private List<LineEntity> lineData;
    private List<LineEntity> newLineData;
    /**
     * Set by setLineData and cleared when updateLineData copies the staged series.
     */
    private boolean isChangeLineData = false;

    public MACandleStickChart(Context context) {
        super(context);
    }

    public MACandleStickChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MACandleStickChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onUpdate(){
        updateLineData();
        super.onUpdate();
    }

    @Override
    protected void drawChart(Canvas canvas) {
        super.drawChart(canvas);
        if(lineData==null||lineData.size()==0){
            return;
        }
        drawLines(canvas);
    }

    @Override
    protected void initMaxAndMin(){
        // Base range first, then widened by line values in the window from getStartIndex spanning
        // getMaxSticksNum sticks; here zero and negative values also count.
        super.initMaxAndMin();
        if(this.lineData!=null){
            for(int i=0;i<this.lineData.size();i++){
                LineEntity line = this.lineData.get(i);
                if(line.isDisplay()){
                    List<Double> data = line.getLineData();
                    if(data!=null){
                        for(int j=getStartIndex();j>=0&&j<data.size()&&j<getStartIndex()+getMaxSticksNum();j++){
                            double value = (double)data.get(j).floatValue();
                            if(value>getMaxValue()){
                                setMaxValue(value);
                            }else if(value<getMinValue()){
                                setMinValue(value);
                            }
                        }
                    }
                }
            }
        }

    }
    //小数点位数
    public void setDeicmal(int decimialNum) {
        setDecimalNum(decimialNum);
    }
    protected void drawLines(Canvas canvas){
        float barWidth = getItemWidth();
        PointF beforePoint = null;
        for(int i=0;i<this.lineData.size();i++){
            LineEntity line = this.lineData.get(i);
            if(line.isDisplay()) {
                beforePoint = null;
                Paint p = new Paint();
                p.setColor(line.getLineColor());
                p.setAntiAlias(true);
                p.setStrokeWidth(2f);

                List<Double> data = line.getLineData();
                // Starting at half an item width puts each point in the middle of its stick slot.
                float start_x = barWidth/2;
                if(data!=null){
                    for(int j=getStartIndex();j>=0&&j<data.size()&&j<getStartIndex()+getMaxSticksNum();j++){
                        float value = data.get(j).floatValue();
                        // Uses the same y mapping as the candles' shared min/max, so lines and
                        // candles line up vertically.
                        float start_y = this.getAxisMarginTop() + (float)((1-(value - super.getMinValue())*10000000/((super.getMaxValue()-super.getMinValue())*10000)/1000)*(this.getHeight()- this.getAxisMarginBottom() - this.getAxisMarginTop()*2));
                        if(j>getStartIndex()) {
                            canvas.drawLine(beforePoint.x, beforePoint.y, start_x, start_y, p);
                        }
                        beforePoint = new PointF(start_x, start_y);
                        start_x += barWidth;
                    }
                }
            }
        }
    }

    public void updateLineData() {
        if (lineData == null) {
            lineData = new ArrayList<LineEntity>();
        }
        if (isChangeLineData) {
            isChangeLineData = false;
            if (newLineData != null) {
                lineData.clear();
                lineData.addAll(newLineData);
            }
        }
    }

    public List<LineEntity> getLineData() {
        if (newLineData == null) {
            newLineData = new ArrayList<LineEntity>();
        }
        return newLineData;
    }

    /**
     * Replaces the staged lines; they are drawn after the next onUpdate.
     */
    public void setLineData(List<LineEntity> data) {
        if (newLineData == null) {
            newLineData = new ArrayList<LineEntity>();
        }
        newLineData.clear();
        newLineData.addAll(data);
        isChangeLineData = true;
    }
}
