/*
 * Holds one market goods record, filled from JSON through the @SerializedName keys, and carries it
 * between Android components as a Parcelable. writeToParcel writes six strings and the Parcel
 * constructor reads them back purely by position, in declaration order. Reordering only one side
 * would shift every value into the wrong field.
 */
package cn.taldevan.rma.global.data

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

// 市场商品表
data class Ermcp3Goods(
    @SerializedName("agreeunit") val agreeunit: String? = "",
    @SerializedName("enumdicname") val enumdicname: String? = "",
    @SerializedName("exexchangecode") val exexchangecode: String? = "",
    @SerializedName("goodscode") val goodscode: String? = "",
    @SerializedName("goodsid") val goodsid: String? = "",
    @SerializedName("goodsname") val goodsname: String? = ""
):Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(agreeunit)
        parcel.writeString(enumdicname)
        parcel.writeString(exexchangecode)
        parcel.writeString(goodscode)
        parcel.writeString(goodsid)
        parcel.writeString(goodsname)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Ermcp3Goods> {
        override fun createFromParcel(parcel: Parcel): Ermcp3Goods {
            return Ermcp3Goods(parcel)
        }

        /**
         * Returns an array of the requested size with every slot null, for the Parcel framework to
         * fill.
         */
        override fun newArray(size: Int): Array<Ermcp3Goods?> {
            return arrayOfNulls(size)
        }
    }
}
