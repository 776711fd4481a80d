/*
 * Holds one order-quote record that Gson fills from JSON keys named by @SerializedName, and lets
 * it travel between Android components as a Parcelable. writeToParcel and the Parcel constructor
 * are a matched pair: the constructor reads the fields back in exactly the order they were
 * written. The CREATOR companion is the entry point Android uses to rebuild instances. The
 * rightData property is a second name for list, so both always read and write the same reference.
 */
package cn.taldevan.rma.global.data

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * Every JSON-backed value is a nullable String defaulting to an empty string. isOnClick is a
 * mutable Int defaulting to 0. list is a mutable list of strings defaulting to empty; it and
 * isOnClick are the only fields code can change after construction.
 */
data class OrderQuoteMyqData(
        @SerializedName("buyorsell") val buyorsell: String? = "",
        var isOnClick: Int=0,
        @SerializedName("canbargain") val canbargain: String? = "",
        @SerializedName("canpart") val canpart: String? = "",

        @SerializedName("delistminqty") val delistminqty: String? = "",
        @SerializedName("deliverymonth") val deliverymonth: String? = "",
        @SerializedName("enumdicname") val enumdicname: String? = "",
        @SerializedName("deliverygoodsname") val deliverygoodsname: String? = "",
        @SerializedName("fixedprice") val fixedprice: String? = "",
        @SerializedName("wrfactortypeid") val wrfactortypeid: String? = "",
        @SerializedName("wrstandardid") val wrstandardid: String? = "",
        @SerializedName("goodscode") val goodscode: String? = "",

        @SerializedName("marginflag") val marginflag: String? = "",
        @SerializedName("marginvalue") val marginvalue: String? = "",
        @SerializedName("minivalue") val minivalue: String? = "",
        @SerializedName("orderqty") val orderqty: String? = "",
        @SerializedName("ordertime") val ordertime: String? = "",
        @SerializedName("performancetemplateid") val performancetemplateid: String? = "",
        @SerializedName("deliverygoodsid") val deliverygoodsid: String? = "",
        @SerializedName("pricemove") val pricemove: String? = "",

        @SerializedName("templatename") val templatename: String? = "",
        @SerializedName("userid") val userid: String? = "",
        @SerializedName("username") val username: String? = "",
        @SerializedName("validtime") val validtime: String? = "",
        @SerializedName("validtype") val validtype: String? = "",
        @SerializedName("warehousename") val warehousename: String? = "",
        @SerializedName("wrtradeorderid") val wrtradeorderid: String? = "",
        @SerializedName("wrtypename") val wrtypename: String? = "",
        var list: MutableList<String>? = mutableListOf()
        ) : Parcelable {

    /** Java 适配器读取的右侧列，与 list 为同一列表 */
    var rightData: MutableList<String>?
        get() = list
        set(value) {
            // Assigning rightData replaces list itself, so a later read of either property returns
            // the new list, or null if null was assigned.
            list = value
        }

    // Reads buyorsell as a string, then isOnClick as an Int, then the remaining 26 strings, then
    // the list. This sequence must stay identical to writeToParcel's write sequence, since a
    // Parcel has no field names and any shift would put values into the wrong properties.
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readInt(),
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
            parcel.createStringArrayList()) {

    }

    // The write order here defines the wire layout read back by the Parcel constructor. Adding,
    // removing or reordering a field means changing both in the same way.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(buyorsell)
        parcel.writeInt(isOnClick)
        parcel.writeString(canbargain)
        parcel.writeString(canpart)
        parcel.writeString(delistminqty)
        parcel.writeString(deliverymonth)
        parcel.writeString(enumdicname)
        parcel.writeString(deliverygoodsname)
        parcel.writeString(fixedprice)
        parcel.writeString(wrfactortypeid)
        parcel.writeString(wrstandardid)
        parcel.writeString(goodscode)
        parcel.writeString(marginflag)
        parcel.writeString(marginvalue)
        parcel.writeString(minivalue)
        parcel.writeString(orderqty)
        parcel.writeString(ordertime)
        parcel.writeString(performancetemplateid)
        parcel.writeString(deliverygoodsid)
        parcel.writeString(pricemove)
        parcel.writeString(templatename)
        parcel.writeString(userid)
        parcel.writeString(username)
        parcel.writeString(validtime)
        parcel.writeString(validtype)
        parcel.writeString(warehousename)
        parcel.writeString(wrtradeorderid)
        parcel.writeString(wrtypename)
        // rightData is list under another name, so this writes the same list the constructor
        // restores through createStringArrayList. A null list is written as null and comes back as
        // null.
        parcel.writeStringList(rightData)
    }

    // Returns 0 because none of the written values are file descriptors.
    override fun describeContents(): Int {
        return 0
    }

    // Android finds this companion by the name CREATOR to turn a Parcel back into an
    // OrderQuoteMyqData.
    companion object CREATOR : Parcelable.Creator<OrderQuoteMyqData> {
        override fun createFromParcel(parcel: Parcel): OrderQuoteMyqData {
            return OrderQuoteMyqData(parcel)
        }

        /**
         * Returns an array of the requested size with every slot null, which the framework fills
         * in afterwards.
         */
        override fun newArray(size: Int): Array<OrderQuoteMyqData?> {
            return arrayOfNulls(size)
        }
    }

}
