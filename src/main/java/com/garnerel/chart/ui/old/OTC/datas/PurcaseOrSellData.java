package com.garnerel.chart.ui.old.OTC.datas;

/**
 * One row of PurcaseOrSellAdapter's buy/sell hall list; the adapter reads no field of it yet.
 */
public class PurcaseOrSellData {
}
