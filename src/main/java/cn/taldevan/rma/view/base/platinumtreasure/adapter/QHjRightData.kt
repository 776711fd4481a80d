/*
 * Holds a color type and a value as strings, both defaulting to empty.
 */
package cn.taldevan.rma.view.base.platinumtreasure.adapter

data class QHjRightData(var colorType: String = "",
                        var value: String = "")
