/*
 * Holds one goods' day quote as mutable Double, Int and String fields that Gson fills by key.
 * price, lastprice, precloseColor and colorByPresettleReturnInt are computed on each read and have
 * no backing fields. They therefore never appear in JSON, and a field-name lookup finds nothing
 * for them. The colour getters compare a value with preclose or presettle through colorCode.
 * ontheprice has no annotation, so Gson matches it by its own name.
 */
package cn.taldevan.rma.global.data

import com.google.gson.annotations.SerializedName

/**
 * 行情快照（/Quote/QueryQuoteDay 的一行）。行情推送按字段名反射写入（FutureManager.updateQuoteInfo），
 * 只写 int、double、String 字段，所以这些字段都不可为空。价格已按商品小数位换算。
 * 颜色代码同 StringUtils.colorType："3" 涨（红）、"2" 跌（绿）、"1" 平（灰）。
 */
data class QuoteDayData(
        @SerializedName("goodscode") var goodscode: String = "",
        @SerializedName("last") var last: Double = 0.0,//最新价
        @SerializedName("lastvolume") var lastvolume: Int = 0,//现量
        @SerializedName("lasttime") var lasttime: String = "",//最新成交时间
        @SerializedName("totalvolume") var totalvolume: String = "",//成交量
        @SerializedName("totalturnover") var totalturnover: Double = 0.0,//成交额
        @SerializedName("preclose") var preclose: Double = 0.0,//昨收
        @SerializedName("presettle") var presettle: Double = 0.0,//昨结
        @SerializedName("opened") var opened: Double = 0.0,//开盘
        @SerializedName("highest") var highest: Double = 0.0,//最高
        @SerializedName("lowest") var lowest: Double = 0.0,//最低
        @SerializedName("settle") var settle: Double = 0.0,//结算价
        @SerializedName("averageprice") var averageprice: Double = 0.0,//均价
        @SerializedName("limitup") var limitup: Double = 0.0,//涨停价
        @SerializedName("limitdown") var limitdown: Double = 0.0,//跌停价
        @SerializedName("holdvolume") var holdvolume: Int = 0,//持仓量
        @SerializedName("bid") var bid: Double = 0.0,//买一价
        @SerializedName("bidvolume") var bidvolume: Int = 0,//买一量
        @SerializedName("ask") var ask: Double = 0.0,//卖一价
        @SerializedName("askvolume") var askvolume: Int = 0,//卖一量
        @SerializedName("margin") var margin: Double = 0.0,//保证金（每单位）
        var ontheprice: Double = 0.0//上一笔最新价（推送更新 last 前保存）
) {
    /** 现价：有成交取最新价，否则取昨收 */
    val price: Double
        get() = if (last != 0.0) last else preclose

    /** 最新价 */
    val lastprice: Double
        get() = last

    /** 现价相对昨收的颜色代码 */
    val precloseColor: String
        get() = getPrecloseColor2(price)

    /** 任一价格相对昨收的颜色代码；价格或昨收为 0 时为平 */
    fun getPrecloseColor2(value: Double): String = colorCode(value, preclose).toString()

    /** 现价相对昨结的颜色代码（Int） */
    val colorByPresettleReturnInt: Int
        get() = colorCode(price, presettle)

    /** 涨跌：现价减昨结；现价或昨结为 0 时为 0 */
    fun pricesDifference(): Double = if (price == 0.0 || presettle == 0.0) 0.0 else price - presettle

    /**
     * Returns the colour code of value against base. For example, with preclose 10.0, a price of
     * 10.5 gives 3, 9.8 gives 2 and 10.0 gives 1. The String getters wrap this Int with toString.
     */
    private fun colorCode(value: Double, base: Double): Int = when {
        // A zero on either side counts as unchanged, so a quote still at its 0.0 defaults shows
        // neutral rather than up or down.
        value == 0.0 || base == 0.0 || value == base -> 1
        // This is an exact Double comparison, so any amount above base, however small, counts as
        // up.
        value > base -> 3
        else -> 2
    }
}
