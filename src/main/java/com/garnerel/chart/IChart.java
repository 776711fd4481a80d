/*
 * Declares an empty interface with no methods for chart types.
 */
package com.garnerel.chart;

public interface IChart {
}
