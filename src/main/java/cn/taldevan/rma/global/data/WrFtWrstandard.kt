/*
 * Describes one standard entry with five Gson-mapped strings plus an integer isSelect flag, and
 * makes it Parcelable. The five strings are written in declaration order and isSelect is written
 * last as an int. The Parcel constructor reads them back in that same sequence.
 */
package cn.taldevan.rma.global.data

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class WrFtWrstandard(
        @SerializedName("enumdicname")
        val enumdicname: String? = "",
        @SerializedName("minivalue")
        val minivalue: String? = "",
        @SerializedName("wrstandardcode")
        val wrstandardcode: String? = "",
        @SerializedName("wrstandardid")
        val wrstandardid: String? = "",
        @SerializedName("wrstandardname")
        val wrstandardname: String? = "",
        val isSelect: Int = 0
) : Parcelable {
    /**
     * Five readString calls, then readInt, mirror writeToParcel; inserting a field requires
     * editing both places at the same position.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(enumdicname)
        parcel.writeString(minivalue)
        parcel.writeString(wrstandardcode)
        parcel.writeString(wrstandardid)
        parcel.writeString(wrstandardname)
        // Written with writeInt after the strings, so it must be read with readInt in that final
        // position.
        parcel.writeInt(isSelect)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<WrFtWrstandard> {
        override fun createFromParcel(parcel: Parcel): WrFtWrstandard {
            return WrFtWrstandard(parcel)
        }

        override fun newArray(size: Int): Array<WrFtWrstandard?> {
            return arrayOfNulls(size)
        }
    }
}
