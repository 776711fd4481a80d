/*
 * Holds two mutable global flags that any code can change at runtime.
 */
package com.garnerel.chart;

public class Configs {
    public static boolean Chart_Color = true;//红涨绿跌为true,绿涨红跌为false
    public static boolean MANAGEMENT = false;//是否是组合管理图表
}
