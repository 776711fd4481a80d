/*
 * Describes a market goods group along with its member goods, decoded from JSON where the GDLST
 * key fills glist, and makes the whole tree Parcelable. writeToParcel sends isFutureSelect as an
 * int, then six strings, then glist as a typed list. The Parcel constructor reads that same
 * sequence and rebuilds each Ermcp3Goods through its CREATOR. isFutureSelect is the only var, so
 * it alone can change after construction.
 */
package cn.taldevan.rma.global.data

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

//市场商品组合表扩展
data class Ermcp3GoodsGroupEx(
    @SerializedName("isFutureSelect") var isFutureSelect: Int = 0, //是否是可选的期货品
    @SerializedName("convertratio") val convertratio: String? = "",
    @SerializedName("enumdicname") val enumdicname: String? = "",
    @SerializedName("exexchangecode") val exexchangecode: String? = "",
    @SerializedName("goodsgroupid") val goodsgroupid: String? = "",
    @SerializedName("goodsgroupname") val goodsgroupname: String? = "",
    @SerializedName("middlegoodsid") val middlegoodsid: String? = "",
    @SerializedName("GDLST") val glist: List<Ermcp3Goods>? = ArrayList()
):Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.createTypedArrayList(Ermcp3Goods.CREATOR)
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(isFutureSelect)
        parcel.writeString(convertratio)
        parcel.writeString(enumdicname)
        parcel.writeString(exexchangecode)
        parcel.writeString(goodsgroupid)
        parcel.writeString(goodsgroupname)
        parcel.writeString(middlegoodsid)
        // Each element is written by Ermcp3Goods.writeToParcel, so that class's field order also
        // shapes this parcel.
        parcel.writeTypedList(glist)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Ermcp3GoodsGroupEx> {
        override fun createFromParcel(parcel: Parcel): Ermcp3GoodsGroupEx {
            return Ermcp3GoodsGroupEx(parcel)
        }

        override fun newArray(size: Int): Array<Ermcp3GoodsGroupEx?> {
            return arrayOfNulls(size)
        }
    }
}
