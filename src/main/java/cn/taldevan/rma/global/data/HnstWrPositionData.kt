/*
 * Holds one warehouse-receipt position record parsed from JSON by Gson, with quantities kept as
 * strings exactly as received, and lets it travel between Android components as a Parcelable. The
 * secondary constructor and writeToParcel must stay mirror images: fields are written and read
 * back purely by position, so the order in both lists has to match field for field. The cells
 * list, also reachable as rightData, rides along at the end of the parcel.
 */
package cn.taldevan.rma.global.data

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class HnstWrPositionData(@SerializedName("accountid")
                              val accountid: String? = "",
                              var isOnClick: Int = 0,
                              @SerializedName("buyexcuteqty")
                              val buyexcuteqty: String? = "",
                              @SerializedName("creditcurqty")
                              val creditcurqty: String? = "",
                              @SerializedName("creditenableqty")
                              val creditenableqty: String? = "0",
                              @SerializedName("creditfreezeqty")
                              val creditfreezeqty: String? = "",
                              @SerializedName("credittotalqty")
                              val credittotalqty: String? = "",
                              @SerializedName("credittradeqty")
                              val credittradeqty: String? = "",
                              @SerializedName("deliverygoodscode")
                              val deliverygoodscode: String? = "",
                              @SerializedName("deliverygoodsid")
                              val deliverygoodsid: String? = "",
                              @SerializedName("deliverygoodsname")
                              val deliverygoodsname: String? = "",
                              @SerializedName("enalbeqty")
                              val enalbeqty: String? = "",
                              @SerializedName("enumdicname")
                              val enumdicname: String? = "",
                              @SerializedName("minivalue")
                              val minivalue: String? = "",
                              @SerializedName("freezeqty")
                              val freezeqty: String? = "",
                              @SerializedName("modifytime")
                              val modifytime: String? = "",
                              @SerializedName("optioncompare")
                              val optioncompare: String? = "",
                              @SerializedName("pledgeqty")
                              val pledgeqty: String? = "",
                              @SerializedName("querytype")
                              val querytype: String? = "",
                              @SerializedName("sellexcuteqty")
                              val sellexcuteqty: String? = "",
                              @SerializedName("totalqty")
                              val totalqty: String? = "",
                              @SerializedName("warehouseid")
                              val warehouseid: String? = "",
                              @SerializedName("warehousename")
                              val warehousename: String? = "",
                              @SerializedName("wrfactortypeid")
                              val wrfactortypeid: String? = "0",
                              @SerializedName("wrfactortypename")
                              val wrfactortypename: String? = "",
                              @SerializedName("wrpositionid")
                              val wrpositionid: String? = "",
                              @SerializedName("wrpositionno")
                              val wrpositionno: String? = "",
                              @SerializedName("wrstandardcode")
                              val wrstandardcode: String? = "",
                              @SerializedName("wrstandardid")
                              val wrstandardid: String? = "",
                              @SerializedName("wrstandardname")
                              val wrstandardname: String? = "",
                              @SerializedName("wrtypename")
                              val wrtypename: String? = "",
                              @SerializedName("wruserid")
                              val wruserid: String? = "",
                              var cells: List<String>? = mutableListOf()) : Parcelable {

    /** Java 适配器读取的右侧列，与 cells 为同一列表 */
    var rightData: List<String>?
        get() = cells
        set(value) {
            // No backing field exists here, so writes through rightData replace cells itself, and
            // a later read of either property sees the same list.
            cells = value
        }

    // Rebuilds an instance from a parcel in the exact order writeToParcel used: one string, one
    // int for isOnClick, a run of strings, then the string list. Adding or moving a field without
    // changing both sides shifts every later read onto the wrong value. For example, if one
    // writeString were dropped, each following string would land in its neighbour's field, and the
    // int read would consume string data.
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
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.createStringArrayList()
    )

    // Returns 0 because the parcel carries only strings, an int and a string list, with no file
    // descriptors.
    override fun describeContents() = 0

    // The with block makes the Parcel the receiver so each write call needs no prefix. The block's
    // result is Unit, which matches the interface's return type.
    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        writeString(accountid)
        writeInt(isOnClick)
        writeString(buyexcuteqty)
        writeString(creditcurqty)
        writeString(creditenableqty)
        writeString(creditfreezeqty)
        writeString(credittotalqty)
        writeString(credittradeqty)
        writeString(deliverygoodscode)
        writeString(deliverygoodsid)
        writeString(deliverygoodsname)
        writeString(enalbeqty)
        writeString(enumdicname)
        writeString(minivalue)
        writeString(freezeqty)
        writeString(modifytime)
        writeString(optioncompare)
        writeString(pledgeqty)
        writeString(querytype)
        writeString(sellexcuteqty)
        writeString(totalqty)
        writeString(warehouseid)
        writeString(warehousename)
        writeString(wrfactortypeid)
        writeString(wrfactortypename)
        writeString(wrpositionid)
        writeString(wrpositionno)
        writeString(wrstandardcode)
        writeString(wrstandardid)
        writeString(wrstandardname)
        writeString(wrtypename)
        writeString(wruserid)
        // Writes cells through the rightData getter. A null list is written as a marker that
        // createStringArrayList turns back into null, so an absent list stays absent rather than
        // becoming empty.
        writeStringList(rightData)
    }

    // Naming the companion CREATOR exposes it as the static CREATOR field that the Android
    // framework looks up when unparceling this class.
    companion object CREATOR : Parcelable.Creator<HnstWrPositionData> {
        override fun createFromParcel(parcel: Parcel): HnstWrPositionData = HnstWrPositionData(parcel)
        /**
         * Returns an array of the requested size filled with nulls. The framework fills the slots
         * afterwards, for example when it reads a parcelled array of these records.
         */
        override fun newArray(size: Int): Array<HnstWrPositionData?> = arrayOfNulls(size)
    }

}
