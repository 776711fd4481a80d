/*
 * Holds one quote row that pairs a goods item with a delivery goods, warehouse and standard, along
 * with buy and sell prices, quantities and price moves. Gson fills it from JSON using the keys in
 * the annotations, and every value arrives as a nullable string, so numeric fields such as "8.0"
 * must be parsed by callers. Parcelable support lets a row pass between Android components. The
 * parcel constructor must read fields in exactly the order writeToParcel writes them.
 */
package cn.taldevan.rma.global.data

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * As a data class, equals and hashCode include the mutable isOnClick and wrfactortypeid. Changing
 * either one after the object is placed in a hash set or used as a map key breaks lookups. The
 * isOnClick selection flag has no SerializedName, so Gson can only fill it from a JSON key spelled
 * "isOnClick"; otherwise it keeps its default of 0.
 */
data class OrderQuoteData (
    /**
     * 申买价
     * buyprice : 8.0
     */
    @SerializedName(value = "buyprice")
    val buyprice: String? = "",

    /**
     * 最小变动单位
     * minivalue : 1.0
     */
    @SerializedName(value = "minivalue")
    val minivalue: String? = "",

    /**
     * 申买价涨跌
     * buypricemove : -0.99
     */
    @SerializedName(value = "buypricemove")
    val buypricemove: String? = "",

    /**
     * 交割月份
     * deliverymonth : 2001
     */
    @SerializedName(value = "deliverymonth")
    val deliverymonth: String? = "",

    /**
     * 申买量
     * buyqty : 415.0
     */
    @SerializedName(value = "buyqty")
    val buyqty: String? = "",

    /**
     * 枚举字典名称
     * enumdicname : 否
     */
    @SerializedName(value = "enumdicname")
    val enumdicname: String? = "",

    /**
     * 交割商品代码
     * deliverygoodscode : lc
     */
    @SerializedName(value = "deliverygoodscode")
    val deliverygoodscode: String? = "",

    /**
     * 交割商品id
     * deliverygoodsid : 2975891501
     */
    @SerializedName(value = "deliverygoodsid")
    val deliverygoodsid: String? = "",

    /**
     * 交割商品名称
     * deliverygoodsname : lc电碳
     */
    @SerializedName(value = "deliverygoodsname")
    val deliverygoodsname: String? = "",

    /**
     * 商品代码
     * goodscode : lc
     */
    @SerializedName(value = "goodscode")
    val goodscode: String? = "",

    /**
     * 商品id
     * goodsid : 2976790601
     */
    @SerializedName(value = "goodsid")
    val goodsid: String? = "",

    /**
     * 申卖价
     * sellprice : 366.0
     */
    @SerializedName(value = "sellprice")
    val sellprice: String? = "",


    /**
     * 申卖价涨跌
     * sellpricemove : -0.99
     */
    @SerializedName(value = "sellpricemove")
    val sellpricemove: String? = "",

    /**
     * 申卖量
     * sellqty : 374.0
     */
    @SerializedName(value = "sellqty")
    val sellqty: String? = "",

    /**
     * 交割仓库代码
     * warehousecode : wxy
     */
    @SerializedName(value = "warehousecode")
    val warehousecode: String? = "",

    /**
     * 交割仓库id
     * warehouseid : 2978011401
     */
    @SerializedName(value = "warehouseid")
    val warehouseid: String? = "",

    /**
     * 交割仓库名称
     * warehousename : 无锡仓库
     */
    @SerializedName(value = "warehousename")
    val warehousename: String? = "",

    /**
     * 合约类型 fb:远期
     * wrfactortypeid : fb
     */
    @SerializedName(value = "wrfactortypeid")
    var wrfactortypeid: String? = "",

    /**
     * wrfactortypename : 远期
     */
    @SerializedName(value = "wrfactortypename")
    val wrfactortypename: String? = "",

    /**
     * wrgoodsname : 导入碳14
     */
    @SerializedName(value = "wrgoodsname")
    val wrgoodsname: String? = "",

    /**
     * wrstandardcode : dr
     */
    @SerializedName(value = "wrstandardcode")
    val wrstandardcode: String? = "",

    /**
     * wrstandardid : 2975878401
     */
    @SerializedName(value = "wrstandardid")
    val wrstandardid: String? = "",
    /**
     * 是否被选中
     */
    var isOnClick: Int = 0,


    /**
     * wrstandardname : 导入碳14
     */
    @SerializedName(value = "wrstandardname")
    val wrstandardname: String? = ""

):Parcelable {
    // Reads 22 strings, then one int, then a final string, so the int lands in the 23rd position,
    // which is isOnClick. A null written for any string field comes back as null, which the
    // nullable types accept.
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

    // Returns 0 because the written contents hold no file descriptors.
    override fun describeContents() = 0

    // Each write must sit at the same position as its read in the parcel constructor. If a field
    // is added at one end only, every later value shifts. For example, the int for isOnClick would
    // then be read back as a string.
    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        writeString(buyprice)
        writeString(minivalue)
        writeString(buypricemove)
        writeString(deliverymonth)
        writeString(buyqty)
        writeString(enumdicname)
        writeString(deliverygoodscode)
        writeString(deliverygoodsid)
        writeString(deliverygoodsname)
        writeString(goodscode)
        writeString(goodsid)
        writeString(sellprice)
        writeString(sellpricemove)
        writeString(sellqty)
        writeString(warehousecode)
        writeString(warehouseid)
        writeString(warehousename)
        writeString(wrfactortypeid)
        writeString(wrfactortypename)
        writeString(wrgoodsname)
        writeString(wrstandardcode)
        writeString(wrstandardid)
        // The int is written between wrstandardid and wrstandardname, mirroring its place in the
        // primary constructor rather than coming last.
        writeInt(isOnClick)
        writeString(wrstandardname)
    }

    // The companion is named CREATOR so that it compiles to the static CREATOR field that Android
    // looks up when it recreates Parcelable objects. newArray returns an array of the requested
    // size filled with nulls.
    companion object CREATOR : Parcelable.Creator<OrderQuoteData> {
        override fun createFromParcel(parcel: Parcel): OrderQuoteData = OrderQuoteData(parcel)
        override fun newArray(size: Int): Array<OrderQuoteData?> = arrayOfNulls(size)
    }
}
