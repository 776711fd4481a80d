/*
 * Holds a record that Gson reads from JSON and that owns a list of XhMiddlergoods, and parcels the
 * whole tree so it can pass between Android components. writeToParcel and the parcel constructor
 * share one field order. Each nested XhMiddlergoods is written and rebuilt through its own
 * CREATOR. Unlike the other properties, isClickMiddle has no SerializedName and is a mutable Int,
 * so Gson maps it by its property name and callers may change it after construction.
 */
package cn.taldevan.rma.global.data

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class XhWrstandard(
        @SerializedName("deliverygoodsid")
        val deliverygoodsid: String? = "",
        @SerializedName("enumdicname")
        val enumdicname: String? = "",
        @SerializedName("unitid")
        val unitid: String? = "",
        @SerializedName("vatrate")
        val vatrate: String? = "",
        @SerializedName("wrstandardcode")
        val wrstandardcode: String? = "",
        @SerializedName("wrstandardid")
        val wrstandardid: String? = "",
        @SerializedName("wrstandardname")
        val wrstandardname: String? = "",
        @SerializedName("mglst")
        val mglst: MutableList<XhMiddlergoods>? = mutableListOf(),
        var isClickMiddle: Int = 0,
        @SerializedName("convertfactor")
        val convertfactor: String? = ""
) : Parcelable {
    /**
     * Order must mirror writeToParcel: seven strings, the XhMiddlergoods list, isClickMiddle as an
     * Int, then convertfactor.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.createTypedArrayList(XhMiddlergoods),
            parcel.readInt(),
            parcel.readString()) {
    }

    /**
     * Strings go through writeString, so null values survive the round trip. Adding a field here
     * needs the matching read at the same point in the parcel constructor.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(deliverygoodsid)
        parcel.writeString(enumdicname)
        parcel.writeString(unitid)
        parcel.writeString(vatrate)
        parcel.writeString(wrstandardcode)
        parcel.writeString(wrstandardid)
        parcel.writeString(wrstandardname)
        parcel.writeTypedList(mglst)
        parcel.writeInt(isClickMiddle)
        parcel.writeString(convertfactor)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<XhWrstandard> {
        override fun createFromParcel(parcel: Parcel): XhWrstandard {
            return XhWrstandard(parcel)
        }

        override fun newArray(size: Int): Array<XhWrstandard?> {
            return arrayOfNulls(size)
        }
    }
}
