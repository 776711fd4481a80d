/*
 * Holds one row of exposure figures that Gson fills from the JSON keys named in each
 * @SerializedName, and lets the row travel between Android components as a Parcelable. Every
 * figure is a nullable String defaulting to "", so numeric values arrive as text and callers must
 * parse them. writeToParcel and the secondary constructor must list the 47 values in the same
 * order, because a Parcel holds no field names, only a sequence. The CREATOR companion rebuilds
 * rows from that sequence, and rightData is a second name for the list in list1.
 */
package cn.taldevan.rma.global.data

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class RealExposureData(
        //	权证产品ID(表名：产品ID)
        @SerializedName("AreaUserID")
        val areaUserID: String? = "",
        //	品种敞口Buy Future qty
        @SerializedName("BuyFutureQty")
        val buyFutureQty: String? = "",
        //	品种敞口Buy Planned qty
        @SerializedName("BuyPlanQty")
        val buyPlanQty: String? = "",
        //	品种敞口Buy Proto Priced qty
        @SerializedName("BuyPricedQty")
        val buyPricedQty: String? = "",
        //价差敞口期货腿
        @SerializedName("DiffFutuQty")
        val diffFutuQty: String? = "",
        //价差敞口期权仓
        @SerializedName("DiffSpotQty")
        val diffSpotQty: String? = "",
        @SerializedName("ENUMDICNAME")
        val ENUMDICNAME: String? = "",
        //权证代码(表名Code)
        @SerializedName("MiddleGoodsCode")
        val middleGoodsCode: String? = "",
        //权证产品价差敞口占比(表名：价差敞口占比)
        @SerializedName("MiddleGoodsHedgeRatio")
        val middleGoodsHedgeRatio: String? = "",
        //权证ID(表名ID)
        @SerializedName("MiddleGoodsID")
        val middleGoodsID: String? = "",
        //权证名称
        @SerializedName("MiddleGoodsName")
        val middleGoodsName: String? = "",
        //价差当前总需对冲仓位
        @SerializedName("NeedHedgeExposoure")
        val needHedgeExposoure: String? = "",
        //品种需对冲比例
        @SerializedName("NeedHedgeRatio")
        val needHedgeRatio: String? = "",
        //	价差敞口Buy Future qty
        @SerializedName("OriBuyFutureQty")
        val oriBuyFutureQty: String? = "",
        //	价差敞口BuyPlanned qty
        @SerializedName("OriBuyPlanQty")
        val oriBuyPlanQty: String? = "",
        //	价差敞口BuyPricedqty
        @SerializedName("OriBuyPricedQty")
        val oriBuyPricedQty: String? = "",
        //	价差敞口Sell Future qty
        @SerializedName("OriSellFutureQty")
        val oriSellFutureQty: String? = "",
        //	价差敞口Sell Planned qty
        @SerializedName("OriSellPlanQty")
        val oriSellPlanQty: String? = "",
        //	价差敞口Sell Priced qty
        @SerializedName("OriSellPricedQty")
        val oriSellPricedQty: String? = "",
        //	品种敞口期货腿
        @SerializedName("OriTotalFutuQty")
        val oriTotalFutuQty: String? = "",
        //	品种敞口期权腿
        @SerializedName("OriTotalSpotQty")
        val oriTotalSpotQty: String? = "",
        //	品种敞口Sell Future qty
        @SerializedName("SellFutureQty")
        val sellFutureQty: String? = "",
        //	品种敞口Sell Planned qty
        @SerializedName("SellPlanQty")
        val sellPlanQty: String? = "",
        //	品种敞口Sell Proto Priced qty
        @SerializedName("SellPricedQty")
        val sellPricedQty: String? = "",
        //品种敞口
        @SerializedName("TotalExposure")
        val totalExposure: String? = "",
        //品种敞口期货仓
        @SerializedName("TotalFutureQty")
        val totalFutureQty: String? = "",
        //权证产品敞口占比(表名：品种敞口占比)
        @SerializedName("TotalHedgeRatio")
        val totalHedgeRatio: String? = "",
        //品种当前总需对冲仓位
        @SerializedName("TotalNeedHedgeQty")
        val totalNeedHedgeQty: String? = "",
        //品种敞口期权仓
        @SerializedName("TotalSpotQty")
        val totalSpotQty: String? = "",
        var list1: MutableList<String>? = arrayListOf(),
        //品种敞口价差期货仓
        @SerializedName("arbitrageqty")
        val arbitrageqty: String? = "",
        //价差敞口价差期货仓
        @SerializedName("DiffArbitrageQty")
        val diffArbitrageQty: String? = "",
        //价差敞口
        @SerializedName("DiffExposoureQty")
        val diffExposoureQty: String? = "",
        @SerializedName("DiffHedgeQty")
        val diffHedgeQty: String? = "",
        //价差敞口期货仓
        @SerializedName("DiffQty")
        val diffQty: String? = "",
        //价差敞口期权腿
        @SerializedName("DiffSpotHedgeQty")
        val diffSpotHedgeQty: String? = "",
        //品种敞口期权仓
        @SerializedName("hedgeqty")
        val hedgeqty: String? = "",
        @SerializedName("needarbitrageqty")
        val needarbitrageqty: String? = "",
        //价差敞口需对冲比例
        @SerializedName("needarbitrageratio")
        val needarbitrageratio: String? = "",
        //品种敞口当前总需对冲仓位
        @SerializedName("needhedgeqty")
        val needhedgeqty: String? = "",
        @SerializedName("oriarbitrageqty")
        val oriarbitrageqty: String? = "",
        //价差敞口期权仓
        @SerializedName("orihedgeqty")
        val orihedgeqty: String? = "",
        @SerializedName("orineedhedgeexposoure")
        val orineedhedgeexposoure: String? = "",
        @SerializedName("oritotalexposure")
        val oritotalexposure: String? = "",
        @SerializedName("oritotalfutureqty")
        val oritotalfutureqty: String? = "",
        //是不是添加的一条数据
        var isOnClick:Int= 0,
        @SerializedName("oritotalneedhedgeqty")
        val oritotalneedhedgeqty: String? = ""
) : Parcelable {

    /** Java 适配器读取的右侧列，与 list1 为同一列表 */
    var rightData: MutableList<String>?
        get() = list1
        set(value) {
            // The setter swaps the reference held in list1, so afterwards both names point at the
            // same list and a change made through one is visible through the other.
            list1 = value
        }
    // Each argument's position selects the primary-constructor parameter, so this read order is
    // the schema. The 30th value is read with createStringArrayList into list1, and the 46th with
    // readInt into isOnClick. Adding a field means inserting a read here at the same position as
    // its write in writeToParcel; otherwise every later value shifts into the wrong field.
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
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.createStringArrayList(),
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
        parcel.readInt(),
        parcel.readString()) {
    }

    // Writes the 47 values in exactly the order the Parcel constructor reads them back, so both
    // lists must change together.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The first write pairs with the first readString, which fills areaUserID.
        parcel.writeString(areaUserID)
        parcel.writeString(buyFutureQty)
        parcel.writeString(buyPlanQty)
        parcel.writeString(buyPricedQty)
        parcel.writeString(diffFutuQty)
        parcel.writeString(diffSpotQty)
        // ENUMDICNAME is the 7th value and keeps its upper-case name in both the JSON key and the
        // property.
        parcel.writeString(ENUMDICNAME)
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
        // totalSpotQty is the 29th and last string before the list.
        parcel.writeString(totalSpotQty)
        // rightData returns list1, so this writes the same list that createStringArrayList reads
        // back into list1. A null list is written as a null marker and comes back as null rather
        // than an empty list.
        parcel.writeStringList(rightData)
        // The 15 strings from here to oritotalfutureqty follow the list in the same order as the
        // constructor's reads.
        parcel.writeString(arbitrageqty)
        parcel.writeString(diffArbitrageQty)
        parcel.writeString(diffExposoureQty)
        parcel.writeString(diffHedgeQty)
        parcel.writeString(diffQty)
        parcel.writeString(diffSpotHedgeQty)
        parcel.writeString(hedgeqty)
        parcel.writeString(needarbitrageqty)
        parcel.writeString(needarbitrageratio)
        parcel.writeString(needhedgeqty)
        parcel.writeString(oriarbitrageqty)
        parcel.writeString(orihedgeqty)
        parcel.writeString(orineedhedgeexposoure)
        parcel.writeString(oritotalexposure)
        parcel.writeString(oritotalfutureqty)
        // Written as a 4-byte int, so it must be read with readInt at the matching 46th position,
        // not readString.
        parcel.writeInt(isOnClick)
        // The final value, after the int; it must also be read last.
        parcel.writeString(oritotalneedhedgeqty)
    }

    // 0 means the contents carry no file descriptors that need special handling.
    override fun describeContents(): Int {
        return 0
    }

    // Android looks up a static field named CREATOR on a Parcelable class, and naming the
    // companion object CREATOR exposes it under that name.
    companion object CREATOR : Parcelable.Creator<RealExposureData> {
        override fun createFromParcel(parcel: Parcel): RealExposureData {
            // Delegates to the Parcel constructor, which consumes the values in write order.
            return RealExposureData(parcel)
        }

        /**
         * Returns a null-filled array of the requested size, which the framework fills when it
         * unparcels an array of rows.
         */
        override fun newArray(size: Int): Array<RealExposureData?> {
            return arrayOfNulls(size)
        }
    }
}
