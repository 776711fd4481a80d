/*
 * Describes a goods group: its exchange and unit fields plus the goods that Gson reads from the
 * JSON key GDLST, passed between Android components as a Parcelable. writeToParcel emits the Int
 * flag first, then seven strings, then the typed list, and the Parcel constructor consumes them in
 * exactly that order. Each nested TBGoods is flattened through its own writeToParcel and rebuilt
 * through its CREATOR.
 */
package cn.taldevan.rma.global.data

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class TBGoodsGroup(
    @SerializedName("isFutureSelect")
    var isFutureSelect: Int = 0,
    @SerializedName("convertratio")
    val convertratio: String? = "",
    @SerializedName("enumdicname")
    val enumdicname: String? = "",
    @SerializedName("exexchangecode")
    val exexchangecode: String? = "",
    @SerializedName("exexchangename")
    val exexchangename: String? = "",
    @SerializedName("goodsgroupid")
    val goodsgroupid: String? = "",
    @SerializedName("goodsgroupname")
    val goodsgroupname: String? = "",
    @SerializedName("goodunitid")
    val goodunitid: String? = "",
    @SerializedName("GDLST")
    val glist: List<TBGoods>? = arrayListOf()
):Parcelable{

    /**
     * A null glist is written as a length of -1, which createTypedArrayList turns back into null
     * rather than an empty list.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.createTypedArrayList(TBGoods)
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // isFutureSelect is the only mutable property, and it is parceled as a plain Int ahead of
        // the strings.
        parcel.writeInt(isFutureSelect)
        parcel.writeString(convertratio)
        parcel.writeString(enumdicname)
        parcel.writeString(exexchangecode)
        parcel.writeString(exexchangename)
        parcel.writeString(goodsgroupid)
        parcel.writeString(goodsgroupname)
        parcel.writeString(goodunitid)
        parcel.writeTypedList(glist)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TBGoodsGroup> {
        override fun createFromParcel(parcel: Parcel): TBGoodsGroup {
            return TBGoodsGroup(parcel)
        }

        override fun newArray(size: Int): Array<TBGoodsGroup?> {
            return arrayOfNulls(size)
        }
    }

}
