/*
 * Carries four nullable strings describing a related goods item and lets Android pass it between
 * components as a Parcel: writeToParcel writes the fields in declaration order, and CREATOR
 * rebuilds an instance through the Parcel constructor.
 */
package cn.taldevan.rma.global.data

import android.os.Parcel
import android.os.Parcelable

data class ErmcpRelatedGoods(
    val deliverygoodsid: String? = "",
    val goodscode: String? = "",
    val goodsid: String? = "",
    val goodsname: String? = ""
) : Parcelable {
    /**
     * The reads must follow the exact order writeToParcel uses; swapping two would silently mix up
     * values such as goodscode and goodsid.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(deliverygoodsid)
        parcel.writeString(goodscode)
        parcel.writeString(goodsid)
        parcel.writeString(goodsname)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ErmcpRelatedGoods> {
        override fun createFromParcel(parcel: Parcel): ErmcpRelatedGoods {
            return ErmcpRelatedGoods(parcel)
        }

        override fun newArray(size: Int): Array<ErmcpRelatedGoods?> {
            return arrayOfNulls(size)
        }
    }
}
