/*
 * Holds one row of an area stock report as parsed from JSON with Gson, and lets that row travel
 * between Android components through a Parcel. Gson fills the constructor properties by their
 * serialized names, and the cells list arrives under "rightData". The Parcel constructor and
 * writeToParcel must keep the same field order. CREATOR is what Android calls to rebuild single
 * instances and arrays.
 */
package cn.taldevan.rma.global.data

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin also emits a no-argument constructor. Quantities, dates
 * and ids are all kept as nullable strings. Because isOnClick and cells are constructor
 * properties, changing either one changes equals and hashCode.
 */
data class AreaStockReportData(

        @SerializedName("brandname")
        val brandname: String? = "",

        var isOnClick: Int = 0,

        @SerializedName("curstock")
        val curstock: String? = "",
        @SerializedName("deliverygoodscode")
        val deliverygoodscode: String? = "",
        @SerializedName("deliverygoodsid")
        val deliverygoodsid: String? = "",
        @SerializedName("deliverygoodsname")
        val deliverygoodsname: String? = "",
        @SerializedName("enumdicname")
        val enumdicname: String? = "",
        @SerializedName("goodsunitid")
        val goodsunitid: String? = "",
        @SerializedName("modelname")
        val modelname: String? = "",
        @SerializedName("oristock")
        val oristock: String? = "",
        @SerializedName("spotgoodsbrandid")
        val spotgoodsbrandid: String? = "",
        @SerializedName("spotgoodsmodelid")
        val spotgoodsmodelid: String? = "",
        @SerializedName("todaybuyinqty")
        val todaybuyinqty: String? = "",
        @SerializedName("todayproduceinqty")
        val todayproduceinqty: String? = "",
        @SerializedName("todayproduceoutqty")
        val todayproduceoutqty: String? = "",
        @SerializedName("todayselloutqty")
        val todayselloutqty: String? = "",
        @SerializedName("unitid")
        val unitid: String? = "",
        @SerializedName("updatetime")
        val updatetime: String? = "",
        @SerializedName("userid")
        val userid: String? = "",
        @SerializedName("username")
        val username: String? = "",
        @SerializedName("warehousecode")
        val warehousecode: String? = "",
        @SerializedName("warehouseinfoid")
        val warehouseinfoid: String? = "",
        @SerializedName("warehousename")
        val warehousename: String? = "",
        @SerializedName("warehousetype")
        val warehousetype: String? = "",
        @SerializedName("wrstandardcode")
        val wrstandardcode: String? = "",
        @SerializedName("wrstandardid")
        val wrstandardid: String? = "",
        @SerializedName("wrstandardname")
        val wrstandardname: String? = "",
        @SerializedName("rightData")
        var cells: MutableList<String>? = mutableListOf(),
        @SerializedName("cycletime")
        val cycletime: String? = "",
        @SerializedName("cycletype")
        val cycletype: String? = "",
        @SerializedName("diffqty")
        val diffqty: String? = "",
        @SerializedName("reckondate")
        val reckondate: String? = "",
        @SerializedName("unbuyinqty")
        val unbuyinqty: String? = "",
        @SerializedName("begindate")
        val begindate: String? = "",
        @SerializedName("enddate")
        val enddate: String? = "",
        @SerializedName("unselloutqty")
        val unselloutqty: String? = ""

) : Parcelable{

    /** Java 适配器读取的右侧列，与 cells 为同一列表 */
    var rightData: MutableList<String>?
        get() = cells
        set(value) {
            // rightData has no backing field, so it is neither a second JSON field nor a second
            // Parcel entry. Setting it replaces cells, and both names then see the new list.
            cells = value
        }
    // Reads values in exactly the order writeToParcel writes them: brandname, the isOnClick int,
    // 25 strings, the string list, then 8 strings, 36 values in all. Adding, removing or
    // reordering a property on one side without the other shifts every later read.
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
        parcel.createStringArrayList(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(brandname)
        // This value sits second and is an Int, so the Parcel constructor must read it with
        // readInt rather than readString.
        parcel.writeInt(isOnClick)
        parcel.writeString(curstock)
        parcel.writeString(deliverygoodscode)
        parcel.writeString(deliverygoodsid)
        parcel.writeString(deliverygoodsname)
        parcel.writeString(enumdicname)
        parcel.writeString(goodsunitid)
        parcel.writeString(modelname)
        parcel.writeString(oristock)
        parcel.writeString(spotgoodsbrandid)
        parcel.writeString(spotgoodsmodelid)
        parcel.writeString(todaybuyinqty)
        parcel.writeString(todayproduceinqty)
        parcel.writeString(todayproduceoutqty)
        parcel.writeString(todayselloutqty)
        parcel.writeString(unitid)
        parcel.writeString(updatetime)
        parcel.writeString(userid)
        parcel.writeString(username)
        parcel.writeString(warehousecode)
        parcel.writeString(warehouseinfoid)
        parcel.writeString(warehousename)
        parcel.writeString(warehousetype)
        parcel.writeString(wrstandardcode)
        parcel.writeString(wrstandardid)
        parcel.writeString(wrstandardname)
        // The list is the 28th value written. A null list is written as a length of -1 and comes
        // back from createStringArrayList as null, while an empty list comes back empty.
        parcel.writeStringList(rightData)
        parcel.writeString(cycletime)
        parcel.writeString(cycletype)
        parcel.writeString(diffqty)
        parcel.writeString(reckondate)
        parcel.writeString(unbuyinqty)
        parcel.writeString(begindate)
        parcel.writeString(enddate)
        parcel.writeString(unselloutqty)
    }

    // Returns 0 because no property holds a file descriptor.
    override fun describeContents(): Int {
        return 0
    }

    // Naming the companion CREATOR makes Kotlin expose it as the static CREATOR field that Parcel
    // looks up when unparcelling this class.
    companion object CREATOR : Parcelable.Creator<AreaStockReportData> {
        override fun createFromParcel(parcel: Parcel): AreaStockReportData {
            return AreaStockReportData(parcel)
        }

        /**
         * Gives an array of the requested size with every slot null, which Parcel then fills when
         * reading arrays of these rows.
         */
        override fun newArray(size: Int): Array<AreaStockReportData?> {
            return arrayOfNulls(size)
        }
    }
}
