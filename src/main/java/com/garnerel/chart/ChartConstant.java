/*
 * Holds shared chart constants: period values, a candle cap, a default draw count and time line,
 * and indicator name strings.
 */
package com.garnerel.chart;

public class ChartConstant {
    public static final int K_1 = 1;
    public static final int K_5 = 5;
    public static final int K_15 = 15;
    public static final int K_30 = 30;
    public static final int K_60 = 60;
    public static final int K_120 = 120;
    public static final int K_240 = 240;
    /**
     * 1440 is 24 × K_60.
     */
    public static final int K_DAY = 1440;
    /**
     * K_WEEK is 7 × K_DAY (7 × 1440 = 10080), and K_MONTH is 30 × K_DAY.
     */
    public static final int K_WEEK = 10080;
    public static final int K_MONTH = 43200;
    /**
     * K_QUARTER is 3 × K_MONTH and K_YEAR is 12 × K_MONTH (12 × 43200 = 518400).
     */
    public static final int K_QUARTER = 129600;
    public static final int K_YEAR = 518400;

    public static final int MAXSTICKNUM = 38;//最多蜡烛数
    public static final int COUNT     	=	300;		//设置默认绘图数量
    public static final int TIME		= 	0;			//默认的时间线
    public static final String VOL	= "VOL";
    public static final String MACD	= "MACD";
    public static final String KDJ	= "KDJ";
    public static final String RSI	= "RSI";
    public static final String DMA	= "DMA";
    public static final String BIAS	= "BIAS";
    public static final String PSY	= "PSY";
    public static final String CCI	= "CCI";
}
