/*
 * Holds one business group setting with its account list and wr list. Gson fills it from JSON by
 * the SerializedName keys, and Parcelable carries it between Android components. The parcel
 * constructor reads fields in exactly the order writeToParcel writes them, so the two must be
 * changed together.
 */
package cn.taldevan.rma.global.data

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class AccMgrBizGroupSetData(
    @SerializedName("bizgroupid")
    val bizgroupid: String? = "",
    @SerializedName("biztype")
    val biztype: String? = "",
    @SerializedName("wrName")
    var wrName: String? = "",
    @SerializedName("acclist")
    val acclist: List<Acclist>? = arrayListOf(),
    @SerializedName("wrlist")
    val wrlist: List<Wrlist>? = arrayListOf(),
    @SerializedName("indexSelect")
    var indexSelect: Int = 0
):Parcelable {

    /**
     * Null strings and null lists survive the round trip, because readString and
     * createTypedArrayList return null where writeString or writeTypedList wrote a null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.createTypedArrayList(Acclist.CREATOR),
        parcel.createTypedArrayList(Wrlist.CREATOR),
        parcel.readInt()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(bizgroupid)
        parcel.writeString(biztype)
        parcel.writeString(wrName)
        parcel.writeTypedList(acclist)
        parcel.writeTypedList(wrlist)
        // indexSelect is written last, after both lists, to match where the constructor reads it.
        parcel.writeInt(indexSelect)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android rebuilds instances through the static CREATOR field, and naming the companion
     * CREATOR provides that field.
     */
    companion object CREATOR : Parcelable.Creator<AccMgrBizGroupSetData> {
        override fun createFromParcel(parcel: Parcel): AccMgrBizGroupSetData {
            return AccMgrBizGroupSetData(parcel)
        }

        override fun newArray(size: Int): Array<AccMgrBizGroupSetData?> {
            return arrayOfNulls(size)
        }
    }
}
