package cn.taldevan.rma.view.base.home.contract

import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

/**
 * Number helpers of the contract form.
 */
object RmaUtils {

    /**
     * value rounded half-up to the pattern's decimals, e.g. 4.5678 with "0.00#" gives 4.568.
     */
    fun changeFormatTwo(value: Double, pattern: String): Double =
        DecimalFormat(pattern, DecimalFormatSymbols(Locale.US)).apply { roundingMode = RoundingMode.HALF_UP }.format(value).toDouble()
}
