/*
 * Holds one brand record of four nullable strings that Gson fills by their serialized names and
 * that Android Parcel carries between components. writeToParcel writes the fields in declaration
 * order, and the Parcel constructor, called by CREATOR when unparcelling, reads them back in that
 * same order.
 */
package cn.taldevan.rma.global.data

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/** <br>
Ermcp3GoodsbrandData:品牌监管品种信息实体。
 */
data class Ermcp3GoodsbrandData(
        @SerializedName("areauserid")
        val areauserid: String? = "",
        @SerializedName("brandid")
        val brandid: String? = "",
        @SerializedName("brandname")
        val brandname: String? = "",
        @SerializedName("deliverygoodsid")
        val deliverygoodsid: String? = ""
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<Ermcp3GoodsbrandData> {
        override fun createFromParcel(parcel: Parcel): Ermcp3GoodsbrandData {
            return Ermcp3GoodsbrandData(parcel)
        }

        override fun newArray(size: Int): Array<Ermcp3GoodsbrandData?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Reads positionally, so the order here must match writeToParcel; swapping two reads would
     * silently exchange the values of those fields.
     */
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
}
