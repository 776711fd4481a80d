/*
 * Mutable holder for one line series: its values, optional time labels, title, colour, start index
 * and a display flag. The lists are kept by reference as given. title has only a setter and
 * display only a getter, so display stays true.
 */
package com.garnerel.chart.entity;

import java.util.List;

/**
 * 一条折线：每个点的值，可选的时间轴，颜色和标题
 */
public class LineEntity {
    private List<Double> lineData;
    private List<String> lineTime;
    private String title;
    private int lineColor;
    /** 线从该下标开始和前一个点连接 */
    private int startIndex = 0;
    private boolean display = true;

    public List<Double> getLineData() {
        return lineData;
    }

    public void setLineData(List<Double> lineData) {
        this.lineData = lineData;
    }

    public List<String> getLineTime() {
        return lineTime;
    }

    public void setLineTime(List<String> lineTime) {
        this.lineTime = lineTime;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getLineColor() {
        return lineColor;
    }

    public void setLineColor(int lineColor) {
        this.lineColor = lineColor;
    }

    public int getStartIndex() {
        return startIndex;
    }

    public void setStartIndex(int startIndex) {
        this.startIndex = startIndex;
    }

    public boolean isDisplay() {
        return display;
    }
}
