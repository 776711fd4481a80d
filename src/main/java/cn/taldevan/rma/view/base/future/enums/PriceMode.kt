package cn.taldevan.rma.view.base.future.enums

/**
 * 期货价格方式
 */
enum class PriceMode {
    /** 市价 */
    MARKET_PRICE,
    /** 限价 */
    LIMIT_PRICE
}
