/*
 * Holds one market brand record, filled from JSON through the @SerializedName keys, and passes it
 * between Android components as a Parcelable. writeToParcel writes the four strings in declaration
 * order. The Parcel constructor, reached through CREATOR, reads them back in that same order, so
 * both lists must change together. describeContents returns 0 because no file descriptors are
 * written.
 */
package cn.taldevan.rma.global.data

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

// 市场品牌表
data class Ermcp3Brand(
    @SerializedName("areauserid") val areauserid: String? = "",
    @SerializedName("brandid") val brandid: String? = "",
    @SerializedName("brandname") val brandname: String? = "",
    @SerializedName("deliverygoodsid") val deliverygoodsid: String? = ""
    ) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(areauserid)
        parcel.writeString(brandid)
        parcel.writeString(brandname)
        parcel.writeString(deliverygoodsid)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Ermcp3Brand> {
        override fun createFromParcel(parcel: Parcel): Ermcp3Brand {
            return Ermcp3Brand(parcel)
        }

        override fun newArray(size: Int): Array<Ermcp3Brand?> {
            return arrayOfNulls(size)
        }
    }
}
