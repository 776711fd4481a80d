package cn.taldevan.rma.netManage.utils

object SignUtils {
    /**
     * A whole number without ".0" (12.0 -> "12"); any other value as Double.toString (12.5 -> "12.5").
     */
    fun doubleTrans(d: Double): String {
        return if (d == Math.rint(d) && !d.isInfinite()) d.toLong().toString() else d.toString()
    }
}
