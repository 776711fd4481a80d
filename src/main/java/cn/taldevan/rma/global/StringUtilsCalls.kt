package cn.taldevan.rma.global

import java.util.Date

/*
 * Plain-call forms of the StringUtils.kt extensions, for callers that pass the string as the
 * first argument (isBlankString(s) instead of s.isBlankString()). Each one hands over to the
 * extension of the same name.
 */

fun isShowTimeString(s: String, format: String): String = s.isShowTimeString(format)

fun isBlankString(s: String): String = s.isBlankString()

fun toDoubleNoNull(s: String): Double = s.toDoubleNoNull()

fun isZeroBlankString(s: String): String = s.isZeroBlankString()

fun colorType(s: String): Int = s.colorType()

fun isBlankNumber(s: String): String = s.isBlankNumber()

fun toPercentage(s: String): String = s.toPercentage()

fun toShowTime(s: String): String = s.toShowTime()

fun toShowTime3(s: String): String = s.toShowTime3()

fun toTimeNormalData(s: String): Date = s.toTimeNormalData()

fun channelinnerorderstatus(s: String): String = s.channelinnerorderstatus()

fun performancestatus(s: String): String = s.performancestatus()

fun wrtradeorderstatus(s: String): String = s.wrtradeorderstatus()

fun bargainapplystatus(s: String): String = s.bargainapplystatus()

fun inouttype(s: String): String = s.inouttype()

fun inventoryapplystatus(s: String): String = s.inventoryapplystatus()

fun pickupapplystatus(s: String): String = s.pickupapplystatus()

fun loginstatus(s: String): String = s.loginstatus()

fun tradestatus(s: String): String = s.tradestatus()

fun takeorderstatus(s: String): String = s.takeorderstatus()

fun payflag(s: String): String = s.payflag()
