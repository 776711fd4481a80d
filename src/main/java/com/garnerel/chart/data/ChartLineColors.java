/*
 * Holds chart colors as ARGB ints in public static fields that are not final. Any code may change
 * a color at run time, and every later reader sees the new value.
 */
package com.garnerel.chart.data;

/**
 * 分时图线和坐标轴颜色配置
 */

public class ChartLineColors {
    /*-------------------------------分时图边框颜色---------------------------------------*/
    //边框颜色
    public static int BORDERCOLOR = 0xFFCCCCCC;

    /*-------------------------------技术指标颜色---------------------------------------*/
    //KDJ三条线的颜色  K蓝色，D红色，J黑色
    public static  int KDJ_K_LINE_COLOR = 0xFF0000FF;
    /**
     * Colors use the 0xAARRGGBB layout, so the leading FF makes each one fully opaque.
     */
    public static  int KDJ_D_LINE_COLOR = 0xFFFF0000;
    public static  int KDJ_J_LINE_COLOR = 0xFF000000;

    //DMA中DMA和AMA，红色黑色
    public static  int DMA_DMA_LINE_COLOR = 0xFFFF0000;
    public static  int DMA_AMA_LINE_COLOR = 0xFF000000;

    //RSI
    public static  int RSI_14_COLOR = 0xFFFF0000;

    //CCI
    public static  int CCI_CCI_LINE_COLOR = 0xFFFF0000;

    //BIAS
    public static  int BIAS_BIAS6_LINE_COLOR = 0xFF0000FF;
    /**
     * In the same layout, BIAS24 is opaque black and BIAS12 is opaque red.
     */
    public static  int BIAS_BIAS24_LINE_COLOR = 0xFF000000;
    public static  int BIAS_BIAS12_LINE_COLOR = 0xFFFF0000;

    //PSY
    public static  int PSY_PSYMA_LINE_COLOR = 0xFF000000;
    public static  int PSY_PSY_LINE_COLOR = 0xFFFF0000;
}
