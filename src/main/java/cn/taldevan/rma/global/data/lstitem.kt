/*
 * Name and value pair that Gson fills from the keys name and value, and that Android can pass
 * through a Parcel. Both properties are mutable and nullable.
 */
package cn.taldevan.rma.global.data

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class lstitem(@SerializedName(value = "name") var name: String? = "",
                   @SerializedName(value = "value") var value: String? = "") : Parcelable {
    /**
     * Read order must match writeToParcel, with name first and then value.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString()
    )

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        writeString(name)
        writeString(value)
    }

    companion object CREATOR : Parcelable.Creator<lstitem> {
        override fun createFromParcel(parcel: Parcel): lstitem = lstitem(parcel)
        override fun newArray(size: Int): Array<lstitem?> = arrayOfNulls(size)
    }
}
