package com.garnerel.chart.data;

/**
 * Goods handed to the block-order transfer view (AttornDataControl); the view reads nothing from
 * it yet.
 */
public class ChartMarketGoodsDatas {
}
