/*
 * Carries one goods entry that Gson fills from its JSON keys, and flattens its five nullable
 * strings into a Parcel so it can pass between Android components. The Parcel constructor must
 * read the strings in the same order writeToParcel writes them, because Parcel values are
 * positional.
 */
package cn.taldevan.rma.global.data

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class TBGoods(
    @SerializedName("agreeunit")
    val agreeunit: String? = "",
    @SerializedName("enumdicname")
    val enumdicname: String? = "",
    @SerializedName("goodscode")
    val goodscode: String? = "",
    @SerializedName("goodsid")
    val goodsid: String? = "",
    @SerializedName("goodsname")
    val goodsname: String? = ""
):Parcelable{

    constructor(parcel: Parcel) : this(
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
        parcel.writeString(goodscode)
        parcel.writeString(goodsid)
        parcel.writeString(goodsname)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * TBGoodsGroup passes this object to createTypedArrayList, so it also rebuilds the goods
     * nested inside each group.
     */
    companion object CREATOR : Parcelable.Creator<TBGoods> {
        override fun createFromParcel(parcel: Parcel): TBGoods {
            return TBGoods(parcel)
        }

        override fun newArray(size: Int): Array<TBGoods?> {
            return arrayOfNulls(size)
        }
    }
}
