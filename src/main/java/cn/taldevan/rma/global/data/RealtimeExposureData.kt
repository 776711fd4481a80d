/*
 * Holds one set of real-time exposure figures for a customer and an intermediate good, with every
 * value kept as a nullable string, and lets it cross Android component boundaries as a Parcelable.
 * writeToParcel flattens all 26 fields in declaration order. CREATOR.createFromParcel rebuilds an
 * instance through the Parcel constructor, which reads them back in that same order. No field is
 * parsed or checked here, so numeric text is carried exactly as received.
 */
package cn.taldevan.rma.global.data

import android.os.Parcel
import android.os.Parcelable

/**
 * Being a data class, equals, hashCode and copy cover all 26 constructor properties. Any property
 * added here must also be written in writeToParcel and read in the Parcel constructor at the same
 * position.
 */
data class RealtimeExposureData(
    /**
     * 客户ID
     */
    val areaUserID: String?,
    /**
     * 期货买量
     */
    val buyFutureQty: String?,
    /**
     * 计划买入
     */
    val buyPlanQty: String?,
    /**
     * 买定价量
     */
    val buyPricedQty: String?,
    /**
     * 中间品编码
     */
    val middleGoodsCode: String?,
    /**
     * 中间品对冲比例
     */
    val middleGoodsHedgeRatio: String?,
    /**
     * 中间品ID
     */
    val middleGoodsID: String?,
    /**
     * 中间品名
     */
    val middleGoodsName: String?,
    /**
     * 中间品敞口
     */
    val needHedgeExposoure: String?,
    /**
     * 对冲比例
     */
    val needHedgeRatio: String?,
    /**
     * 原始买入期货量
     */
    val oriBuyFutureQty: String?,
    /**
     * 原始买计划数量
     */
    val oriBuyPlanQty: String?,
    /**
     * 原始买定价量
     */
    val oriBuyPricedQty: String?,
    /**
     * 原始卖期现货量
     */
    val oriSellFutureQty: String?,
    /**
     * 原始卖计划数量
     */
    val oriSellPlanQty: String?,
    /**
     * 原始卖定价量
     */
    val oriSellPricedQty: String?,
    /**
     * 原始总期现量
     */
    val oriTotalFutuQty: String?,
    /**
     * 原始总现货量
     */
    val oriTotalSpotQty: String?,
    /**
     * 期货卖量
     */
    val sellFutureQty: String?,
    /**
     * 计划卖出
     */
    val sellPlanQty: String?,
    /**
     * 卖定价量
     */
    val sellPricedQty: String?,
    /**
     * 总头寸
     */
    val totalExposure: String?,
    /**
     * 总期货量
     */
    val totalFutureQty: String?,
    /**
     * 总对冲比例
     */
    val totalHedgeRatio: String?,
    /**
     * 总中间品需对冲头寸
     */
    val totalNeedHedgeQty: String?,
    /**
     * 总现货量
     */
    val totalSpotQty: String?
) : Parcelable {
    /**
     * Each readString call fills the next positional parameter, so the reads follow the primary
     * constructor's order. A null written by writeToParcel comes back as null. If the read and
     * write orders differ by one slot, every later value lands in the wrong property without any
     * error.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    ) {
    }

    /**
     * The write order is the wire format. It must mirror the reads in the Parcel constructor, so
     * the first string written (areaUserID) is the first read back. The flags are unused.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(areaUserID)
        parcel.writeString(buyFutureQty)
        parcel.writeString(buyPlanQty)
        parcel.writeString(buyPricedQty)
        parcel.writeString(middleGoodsCode)
        parcel.writeString(middleGoodsHedgeRatio)
        parcel.writeString(middleGoodsID)
        parcel.writeString(middleGoodsName)
        parcel.writeString(needHedgeExposoure)
        parcel.writeString(needHedgeRatio)
        parcel.writeString(oriBuyFutureQty)
        parcel.writeString(oriBuyPlanQty)
        parcel.writeString(oriBuyPricedQty)
        parcel.writeString(oriSellFutureQty)
        parcel.writeString(oriSellPlanQty)
        parcel.writeString(oriSellPricedQty)
        parcel.writeString(oriTotalFutuQty)
        parcel.writeString(oriTotalSpotQty)
        parcel.writeString(sellFutureQty)
        parcel.writeString(sellPlanQty)
        parcel.writeString(sellPricedQty)
        parcel.writeString(totalExposure)
        parcel.writeString(totalFutureQty)
        parcel.writeString(totalHedgeRatio)
        parcel.writeString(totalNeedHedgeQty)
        parcel.writeString(totalSpotQty)
    }

    /**
     * Zero tells the framework that the parcel carries no file descriptors, which holds because
     * only strings are written.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up a public static field named CREATOR on Parcelable classes. Naming the
     * companion object CREATOR supplies that field.
     */
    companion object CREATOR : Parcelable.Creator<RealtimeExposureData> {
        override fun createFromParcel(parcel: Parcel): RealtimeExposureData {
            return RealtimeExposureData(parcel)
        }

        /**
         * The framework fills the returned null slots itself. Size 3 gives an array of three
         * nulls.
         */
        override fun newArray(size: Int): Array<RealtimeExposureData?> {
            return arrayOfNulls(size)
        }
    }
}
