/*
 * Holds one variety's spot trade summary, with average prices, reckon dates and change figures,
 * parsed from JSON by Gson and sent between Android components as a Parcelable. Alongside the
 * server fields it carries a mutable isOnClick int for click state. The Parcel constructor and
 * writeToParcel must agree on field order, including the int in ninth place.
 */
package cn.taldevan.rma.global.data

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * 现货品种成交汇总  实体类
 *
 */
data class WrSpotGroupTradeSumData(
        @SerializedName("deliverygoodscode") val deliverygoodscode:String?="", // 品种编号
        @SerializedName("deliverygoodsid") val deliverygoodsid:String?="", // 品种id
        @SerializedName("deliverygoodsname") val deliverygoodsname:String?="", // 品种名
        @SerializedName("lastavgprice") val lastavgprice:String?="", // 上次均价
        @SerializedName("lastreckondate") val lastreckondate:String?="", // 上次结算日期
        @SerializedName("reckondate") val reckondate:String?="", // 结算日期
        @SerializedName("todayavgprice") val todayavgprice:String?="", // 本日均价
        @SerializedName("updown") val updown:String?="" ,// 涨跌
        var isOnClick:Int=0, // 点击状态
        @SerializedName("updownratio") val updownratio:String?="" // 涨跌幅

) : Parcelable {

    /**
     * The companion is named CREATOR so the framework can rebuild instances from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<WrSpotGroupTradeSumData> {
        override fun createFromParcel(parcel: Parcel) = WrSpotGroupTradeSumData(parcel)

        override fun newArray(size: Int) = arrayOfNulls<WrSpotGroupTradeSumData>(size)
    }

    /**
     * Reads eight strings, then readInt for isOnClick, then the last string. Moving isOnClick in
     * the constructor without changing both sides would shift every later read.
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
            parcel.readInt(),
            parcel.readString()

    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.apply {
            writeString(deliverygoodscode)
            writeString(deliverygoodsid)
            writeString(deliverygoodsname)
            writeString(lastavgprice)
            writeString(lastreckondate)
            writeString(reckondate)
            writeString(todayavgprice)
            writeString(updown)
            writeInt(isOnClick)
            writeString(updownratio)
        }

    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    override fun describeContents(): Int = 0
}
