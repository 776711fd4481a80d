/*
 * Holds a three-string record that Gson reads from JSON and parcels it to pass between Android
 * components. The parcel constructor reads brandid, isvalid and brandname in the order
 * writeToParcel writes them.
 */
package cn.taldevan.rma.global.data

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class Xhnrand(
        @SerializedName("brandid")
        val brandid: String? = "",
        @SerializedName("isvalid")
        val isvalid: String? = "",
        @SerializedName("brandname")
        val brandname: String? = ""
) : Parcelable {
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readString()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(brandid)
        parcel.writeString(isvalid)
        parcel.writeString(brandname)
    }

    /**
     * Returns 0 because the parcel carries only strings and no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Xhnrand> {
        override fun createFromParcel(parcel: Parcel): Xhnrand {
            return Xhnrand(parcel)
        }

        /**
         * Returns an array of nulls for the framework to fill.
         */
        override fun newArray(size: Int): Array<Xhnrand?> {
            return arrayOfNulls(size)
        }
    }
}
