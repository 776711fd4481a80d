/*
 * Holds one goods record as six nullable strings. Gson fills it from JSON using the SerializedName
 * keys, and it is passed as a Parcelable. The Parcel constructor and writeToParcel must handle the
 * fields in the same order, and CREATOR rebuilds an instance on the receiving side.
 */
package cn.taldevan.rma.global.data

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class ErmcpGoodsSortByPositionData(
    @SerializedName("goodscode")
    val goodscode: String? = "",
    @SerializedName("goodsgroupcode")
    val goodsgroupcode: String? = "",
    @SerializedName("prepositionqty")
    val prepositionqty: String? = "",
    @SerializedName("sortindex")
    val sortindex: String? = "",
    @SerializedName("tradedate")
    val tradedate: String? = "",
    @SerializedName("updatetime")
    val updatetime: String? = ""
) :Parcelable {
    /**
     * Reads the six strings back by position only, so swapping two writes would put, for example,
     * the group code into goodscode. A null that was written is read back as null rather than
     * taking the empty default.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(goodscode)
        parcel.writeString(goodsgroupcode)
        parcel.writeString(prepositionqty)
        parcel.writeString(sortindex)
        parcel.writeString(tradedate)
        parcel.writeString(updatetime)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ErmcpGoodsSortByPositionData> {
        override fun createFromParcel(parcel: Parcel): ErmcpGoodsSortByPositionData {
            return ErmcpGoodsSortByPositionData(parcel)
        }

        override fun newArray(size: Int): Array<ErmcpGoodsSortByPositionData?> {
            return arrayOfNulls(size)
        }
    }
}
