/*
 * Holds one spot-goods delivery price record, such as a brand, delivery goods, warehouse standard,
 * area and currency, plus the price and operator details. Gson fills it from JSON keys given by
 * each SerializedName, and Android Parcelable lets it pass between components. The secondary
 * constructor and writeToParcel must read and write the fields in the same order, since a Parcel
 * carries no field names. The CREATOR companion connects the two by calling the Parcel constructor
 * when a record is unparceled.
 */
package cn.taldevan.rma.global.data

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * Every field is a nullable String defaulting to "" except isClick, which is a mutable Int
 * defaulting to 0. isClick is part of the generated equals and hashCode, so changing it changes
 * how the record compares.
 */
data class SpotGoodsPriceData(
        @SerializedName("areauserid") val areauserid: String?="",//地区Userid
        @SerializedName("brandname") val brandname: String?="",//品牌名称
        @SerializedName("currencyid") val currencyid: String? = "",//货币UserId
        @SerializedName("deliverygoodscode") val deliverygoodscode: String? = "",//交收品名code
        @SerializedName("deliverygoodsid") val deliverygoodsid: String? = "",//交收品名
        @SerializedName("deliverygoodsname") val deliverygoodsname: String? = "", //交收品名name
        @SerializedName("enumdicname") val enumdicname: String?="", // 地区名称
        @SerializedName("gbenumdicname") val gbenumdicname: String?="",//约定货币名称
        @SerializedName("gmunitid") val gmunitid: String?="",//重量单位userid
        @SerializedName("isvalid") val isvalid: String?="",
        @SerializedName("operateid") val operateid: String?="",
        @SerializedName("operatesrc") val operatesrc: String?="",
        @SerializedName("operatetime") val operatetime: String?="",
        @SerializedName("operatorname") val operatorname: String?="",
        @SerializedName("spotgoodsbrandid") val spotgoodsbrandid: String?="", //品牌Userid
        @SerializedName("spotgoodsprice") val spotgoodsprice: String?="", //交收价格
        @SerializedName("tradedate") val tradedate:String?="",
        @SerializedName("unitid") val unitid: String?="",//地区价格单位userid
        @SerializedName("wrstandardcode") val wrstandardcode: String?="",//标准仓库code
        @SerializedName("wrstandardid") val wrstandardid: String?="",//仓库Userid
        @SerializedName("wrstandardname") val wrstandardname: String?="",// 仓库名称
        @SerializedName("logid") val logid: String?="",// logid
        @SerializedName("isClick") var isClick:Int = 0,//判断是否点击
        @SerializedName("currencyname") val currencyname: String? = "" // 货币名称
    ):Parcelable{
    // Reads the 22 strings for areauserid through logid, then one Int for isClick, then
    // currencyname. This matches the order of writeToParcel exactly. A null written for a string
    // comes back as null, not as the "" default.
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
            parcel.readInt(),
            parcel.readString()
    )

    // When a field is added or moved, change this method and the Parcel constructor at the same
    // position. A mismatch shifts every later value into the wrong property.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(areauserid)
        parcel.writeString(brandname)
        parcel.writeString(currencyid)
        parcel.writeString(deliverygoodscode)
        parcel.writeString(deliverygoodsid)
        parcel.writeString(deliverygoodsname)
        parcel.writeString(enumdicname)
        parcel.writeString(gbenumdicname)
        parcel.writeString(gmunitid)
        parcel.writeString(isvalid)
        parcel.writeString(operateid)
        parcel.writeString(operatesrc)
        parcel.writeString(operatetime)
        parcel.writeString(operatorname)
        parcel.writeString(spotgoodsbrandid)
        parcel.writeString(spotgoodsprice)
        parcel.writeString(tradedate)
        parcel.writeString(unitid)
        parcel.writeString(wrstandardcode)
        parcel.writeString(wrstandardid)
        parcel.writeString(wrstandardname)
        parcel.writeString(logid)
        // isClick is the only Int, written between logid and currencyname. The reader must
        // therefore call readInt at that same point.
        parcel.writeInt(isClick)
        parcel.writeString(currencyname)
    }

    // Returns 0 because nothing written here is a file descriptor.
    override fun describeContents(): Int {
        return 0
    }

    // Naming the companion CREATOR makes Kotlin emit the static CREATOR field that Android looks
    // up to rebuild Parcelable objects.
    companion object CREATOR : Parcelable.Creator<SpotGoodsPriceData> {
        override fun createFromParcel(parcel: Parcel): SpotGoodsPriceData {
            return SpotGoodsPriceData(parcel)
        }

        /**
         * The array starts with every slot null, and the caller fills it.
         */
        override fun newArray(size: Int): Array<SpotGoodsPriceData?> {
            return arrayOfNulls(size)
        }
    }
}
