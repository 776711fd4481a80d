/*
 * Holds one record that Gson reads from JSON, with each property bound to the key in its
 * SerializedName, and lets that record pass between Android components as a Parcelable. The parcel
 * constructor and writeToParcel must handle the same fields in the same order. The CREATOR
 * companion rebuilds instances through that constructor. The gplst list nests Ermcp3GoodsGroupEx
 * records, which are parcelled through that type's own creator.
 */
package cn.taldevan.rma.global.data

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class XhMiddlergoods(
        @SerializedName("convertratio")
        val convertratio: String? = "",
        @SerializedName("costratio")
        val costratio: String? = "",
        @SerializedName("enumdicname")
        val enumdicname: String? = "",
        @SerializedName("middlegoodscode")
        val middlegoodscode: String? = "",
        @SerializedName("middlegoodsid")
        val middlegoodsid: String? = "",
        @SerializedName("middlegoodsname")
        val middlegoodsname: String? = "",
        @SerializedName("GPLST")
        val gplst: MutableList<Ermcp3GoodsGroupEx>? = mutableListOf(),
        @SerializedName("unitid")
        val unitid: String? = ""
) : Parcelable {
    /**
     * Reads six strings, then the typed list, then unitid, in the order writeToParcel writes them.
     * A null list written there comes back as null, not as an empty list.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.createTypedArrayList(Ermcp3GoodsGroupEx),
            parcel.readString()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(convertratio)
        parcel.writeString(costratio)
        parcel.writeString(enumdicname)
        parcel.writeString(middlegoodscode)
        parcel.writeString(middlegoodsid)
        parcel.writeString(middlegoodsname)
        parcel.writeTypedList(gplst)
        parcel.writeString(unitid)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so that Android finds it as the static creator field of the Parcelable.
     */
    companion object CREATOR : Parcelable.Creator<XhMiddlergoods> {
        override fun createFromParcel(parcel: Parcel): XhMiddlergoods {
            return XhMiddlergoods(parcel)
        }

        override fun newArray(size: Int): Array<XhMiddlergoods?> {
            return arrayOfNulls(size)
        }
    }
}
