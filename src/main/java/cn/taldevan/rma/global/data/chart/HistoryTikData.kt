package cn.taldevan.rma.global.data.chart

/**
 * AV 卖量
 * Ask 卖价
 * BV 买量
 * Bid 买价
 * HI 单标仓位
 * HV 持仓量
 * PE 现价
 * TDR 交易方向
 * TK 交易类型
 * TS 行情时间
 * TT 成交金额
 * Vol 成交量
 */
data class HistoryTikData(
        var AV: String? = "",  // 卖量
        var Ask: String? = "",  // 卖价
        var BV: String? = "",  // 买量
        var Bid: String? = "",  // 买价
        var HI: String? = "",  // 单标仓位
        var HV: String? = "",  // 持仓量
        var PE: String? = "",  // 现价
        var TDR: String? = "",  // 交易方向
        var TK: String? = "",  // 交易类型
        var TS: String? = "",  // 行情时间
        var TT: String? = "",  // 成交金额
        var Vol: String? = ""  // 成交量
) {
    // 卖量
    fun getSalesVolume(): String {
        // A null field comes back as the text "null", not an empty string, because toString() on a
        // nullable value never returns null. Fields left unset default to "" instead.
        return AV.toString()
    }

    // 卖价
    fun getSalesPrice(): String {
        return Ask.toString()
    }

    // 买量
    fun getBuyVolume(): String {
        return BV.toString()
    }

    // 买价
    fun getBuyPrice(): String {
        return Bid.toString()
    }

    // 单标仓位
    fun getSinglePosition(): String {
        return HI.toString()
    }

    // 持仓量
    fun getHolderVolume(): String {
        return HV.toString()
    }

    // 现价
    fun getCurrentPrice(): String {
        return PE.toString()
    }

    // 交易方向
    fun getTransactionDirection(): String {
        return TDR.toString()
    }

    // 交易类型
    fun getTransactionType(): String {
        return TK.toString()
    }

    // 行情时间
    fun getQuoteTime(): String {
        return TS.toString()
    }

    // 成交金额
    fun getCashAmount(): String {
        return TT.toString()
    }

    // 成交量
    fun getCurrentAmount(): String {
        // Like every getter above, this passes the stored text through unparsed and never returns
        // null.
        return Vol.toString()
    }
}
