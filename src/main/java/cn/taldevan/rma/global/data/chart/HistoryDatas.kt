/*
 * Holds one bar as raw strings and exposes them through getters; ChartTSData reads closePrice,
 * highestPrice, lowestPrice, time and isSupplementaryData.
 */
package cn.taldevan.rma.global.data.chart

/**
 * Each getter calls toString on its field, so a null field reads as the text "null". The price
 * getters also trim, while time, totalAmount and total do not. isSupplementaryData is true only
 * for exactly "true", and its JvmName gives the Java getter the name getIsSupplementaryData. c and
 * f are var, and getTimeChartAVG sets both on a fresh instance.
 */
data class HistoryDatas(
        /**
         * 现价
         */
        var c: String? = "",
        /**
         * 是否补全数据
         */
        var f: String? = "",
        /**
         * 最高价
         */
        val h: String? = "",
        /**
         * 看多/空（持仓量）
         */
        val hv: String? = "",
        /**
         * 最低价
         */
        val l: String? = "",
        /**
         * 开盘价
         */
        val o: String? = "",
        /**
         * 结算价
         */
        val s: String? = "",
        /**
         * 时间戳
         */
        val ts: String? = "",
        /**
         * 总金额
         */
        val tt: String? = "",
        /**
         * 交易量
         */
        val tv: String? = ""
){
        /**
         * 现价
         */
        val closePrice: String
                get() = c.toString().trim()
        /**
         * 是否补全数据
         */
        @get:JvmName("getIsSupplementaryData")
        val isSupplementaryData: Boolean
                get() = f=="true"
        /**
         * 最高价
         */
        val highestPrice: String
                get() = h.toString().trim()
        /**
         * 看多/空（持仓量）
         */
        val holderPrice: String
                get() = hv.toString().trim()
        /**
         * 最低价
         */
        val lowestPrice: String
                get() = l.toString().trim()
        /**
         * 开盘价
         */
        val openingPrice: String
                get() = o.toString().trim()
        /**
         * 结算价
         */
        val settlementPrice: String
                get() = s.toString().trim()
       /**
        * 时间戳
        */
        val time: String
                get() = ts.toString()
        /**
         * 金额
         */
        val totalAmount: String
                get() = tt.toString()
       /**
        * 交易量
        */
        val total: String
                get() = tv.toString()
}
