/*
 * Holds one row of per-area profit-and-loss summary data. Gson fills it from the JSON keys named
 * in @SerializedName, and it travels between Android components as a Parcelable. The secondary
 * constructor reads a Parcel in exactly the order writeToParcel writes it, and CREATOR wraps that
 * constructor for the framework. rightData is only an alias of cells, so both names reach one
 * list.
 */
package cn.taldevan.rma.global.data

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * As a data class, its equals, hashCode and copy cover every primary-constructor property,
 * including the mutable isOnClick and cells. Changing either one changes equality and the hash
 * value.
 */
data class AreaSumPLData(
        @SerializedName("accountname")
        val accountname: String? = "",
        @SerializedName("enumdicname")
        val enumdicname: String? = "",
        @SerializedName("goodsunitid")  //单位
        val goodsunitid: String? = "",
        @SerializedName("futurespotratio") //现货比例
        val futurespotratio: String? = "",
        @SerializedName("hedgeexposurepl") //套保敞口
        val hedgeexposurepl: String? = "",
        @SerializedName("totalfutureqty") //期货净持仓
        val totalfutureqty: String? = "",
        @SerializedName("totalneedhedgeqty") //待敞口
        val totalneedhedgeqty: String? = "",
        @SerializedName("totalspotqty") //现货净持仓
        val totalspotqty: String? = "",

        @SerializedName("areauserid")
        val areauserid: String? = "",


        var isOnClick: Int = 0,
        @SerializedName("currencyid")
        val currencyid: String? = "",
        @SerializedName("currencyname")
        val currencyname: String? = "",
        @SerializedName("cycletime")
        val cycletime: String? = "",
        @SerializedName("cycletype")
        val cycletype: String? = "",
        @SerializedName("futureactualpl")
        val futureactualpl: String? = "",
        @SerializedName("futurefloatpl")
        val futurefloatpl: String? = "",
        @SerializedName("middlegoodsid")
        val middlegoodsid: String? = "",
        @SerializedName("reckondate")
        val reckondate: String? = "",
        @SerializedName("spotactualpl")
        val spotactualpl: String? = "",
        @SerializedName("spotfloatpl")
        val spotfloatpl: String? = "",
        @SerializedName("sumactualpl")
        val sumactualpl: String? = "",
        @SerializedName("sumpl")
        val sumpl: String? = "",
        @SerializedName("updatetime")
        val updatetime: String? = "",
        @SerializedName("begindate")
        val begindate: String? = "",
        @SerializedName("enddate")
        val enddate: String? = "",
        @SerializedName("middlegoodscode")
        val middlegoodscode: String? = "",
        @SerializedName("middlegoodsname")
        val middlegoodsname: String? = "",
        @SerializedName("rightData")
        var cells: List<String>? = mutableListOf()

) : Parcelable {

    /** Java 适配器读取的右侧列，与 cells 为同一列表 */
    var rightData: List<String>?
        get() = cells
        set(value) {
            // Assigning rightData replaces cells itself, so afterwards both names refer to the new
            // list.
            cells = value
        }
    // Arguments are positional and follow the primary constructor. There are nine readString
    // calls, then readInt for isOnClick, then seventeen more readString calls, then the list. Any
    // drift from writeToParcel's order shifts values into the wrong fields.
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
            parcel.createStringArrayList()) {
    }

    // The write order here is the contract the Parcel constructor reads against. Add, remove or
    // reorder a field in both places together.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(accountname)
        parcel.writeString(enumdicname)
        parcel.writeString(goodsunitid)
        parcel.writeString(futurespotratio)
        parcel.writeString(hedgeexposurepl)
        parcel.writeString(totalfutureqty)
        parcel.writeString(totalneedhedgeqty)
        parcel.writeString(totalspotqty)
        parcel.writeString(areauserid)
        // isOnClick is a non-null Int, so a plain int suffices. The String fields may be null, and
        // writeString carries that null through.
        parcel.writeInt(isOnClick)
        parcel.writeString(currencyid)
        parcel.writeString(currencyname)
        parcel.writeString(cycletime)
        parcel.writeString(cycletype)
        parcel.writeString(futureactualpl)
        parcel.writeString(futurefloatpl)
        parcel.writeString(middlegoodsid)
        parcel.writeString(reckondate)
        parcel.writeString(spotactualpl)
        parcel.writeString(spotfloatpl)
        parcel.writeString(sumactualpl)
        parcel.writeString(sumpl)
        parcel.writeString(updatetime)
        parcel.writeString(begindate)
        parcel.writeString(enddate)
        parcel.writeString(middlegoodscode)
        parcel.writeString(middlegoodsname)
        // A null list is written with a marker, and createStringArrayList on the reading side
        // returns null for it.
        parcel.writeStringList(rightData)
    }

    // Zero, because no file descriptors are written into the parcel.
    override fun describeContents(): Int {
        return 0
    }

    // Naming the companion CREATOR gives the class the static CREATOR field that Android looks up
    // when unparcelling.
    companion object CREATOR : Parcelable.Creator<AreaSumPLData> {
        override fun createFromParcel(parcel: Parcel): AreaSumPLData {
            return AreaSumPLData(parcel)
        }

        /**
         * Returns an array of nulls, which the caller fills in.
         */
        override fun newArray(size: Int): Array<AreaSumPLData?> {
            return arrayOfNulls(size)
        }
    }
}
