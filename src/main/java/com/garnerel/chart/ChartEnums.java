/*
 * Defines int codes for history data periods and trade modes as plain constants, so the compiler
 * does not stop the two sets being mixed.
 */
package com.garnerel.chart;

public class ChartEnums {
    public  static final int HistoryData_Second         =   0;
    public  static final int HistoryData_Minute         =   1;
    public  static final int HistoryData_Minute5        =   2;
    public  static final int HistoryData_Minute30       =   3;
    public  static final int HistoryData_Minute60       =   4;
    public  static final int HistoryData_Minute120      =   5;
    /**
     * Codes do not follow period length: Minute15 is 22 and Minute240 is 240, so numeric order
     * does not sort periods.
     */
    public  static final int HistoryData_Minute15       =   22;
    public  static final int HistoryData_Minute240      =   240;
    public  static final int HistoryData_Day            =   11;
    public  static final int HistoryData_Week           =   13;
    public  static final int HistoryData_Month          =   14;
    public  static final int HistoryData_Year           =   15;
    public  static final int HistoryData_Quarter        =   16;
    /**
     * Trade mode codes overlap history codes: 13 is both TRADEMODE_BIDDING and HistoryData_Week.
     */
    public  static final int TRADEMODE_MARKETMAKE       =   10;
    public  static final int TRADEMODE_BIDDING          =   13;
}
