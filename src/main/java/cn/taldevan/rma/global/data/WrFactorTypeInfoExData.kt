/*
 * Carries a name/value pair parsed by Gson and made Parcelable. writeToParcel and the Parcel
 * constructor handle name first, then value, and both must keep that order.
 */
package cn.taldevan.rma.global.data

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * 因子值
 */
data class WrFactorTypeInfoExData(
        @SerializedName("name")
        val name: String? = "",
        @SerializedName("value")
        val value: String? = ""
) : Parcelable {
    /**
     * A null string written by writeString comes back as null from readString, so null fields
     * survive the round trip.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(value)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android calls this creator to rebuild instances from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<WrFactorTypeInfoExData> {
        override fun createFromParcel(parcel: Parcel): WrFactorTypeInfoExData {
            return WrFactorTypeInfoExData(parcel)
        }

        override fun newArray(size: Int): Array<WrFactorTypeInfoExData?> {
            return arrayOfNulls(size)
        }
    }
}
