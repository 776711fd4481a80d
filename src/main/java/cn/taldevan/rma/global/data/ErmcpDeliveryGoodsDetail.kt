/*
 * Groups one delivery-goods record with its brand list and its wrstandard list, plus an
 * isSpotSelect flag and a conversion ratio. Gson builds it from JSON, and it is parcelled field by
 * field in declaration order.
 */
package cn.taldevan.rma.global.data

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * @Description: 交货物资详情时用
 */
data class ErmcpDeliveryGoodsDetail(
    @SerializedName("data")
    val `data`: ErmcpDeliveryGoods? = ErmcpDeliveryGoods(),
    @SerializedName("gblist")
    val gblist: List<Ermcp3Brand>? = arrayListOf(),
    @SerializedName("isSpotSelect")
    var isSpotSelect: Int = 0,
    @SerializedName("convertratio")
    val convertratio: String? = "",
    @SerializedName("gmlist")
    val gmlist: List<Ermcp3Wrstandard>? = arrayListOf()
) : Parcelable {
    /**
     * The nested record is rebuilt with its own class loader, and each list is rebuilt through its
     * element type's CREATOR; a null list comes back as null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readParcelable(ErmcpDeliveryGoods::class.java.classLoader),
        parcel.createTypedArrayList(Ermcp3Brand.CREATOR),
        parcel.readInt(),
        parcel.readString(),
        parcel.createTypedArrayList(Ermcp3Wrstandard.CREATOR)
    ) {
    }

    /**
     * The order here is data, gblist, isSpotSelect, convertratio, gmlist, and it must match the
     * constructor above.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(`data`, flags)
        parcel.writeTypedList(gblist)
        parcel.writeInt(isSpotSelect)
        parcel.writeString(convertratio)
        parcel.writeTypedList(gmlist)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Parcelable requires this companion to be named CREATOR.
     */
    companion object CREATOR : Parcelable.Creator<ErmcpDeliveryGoodsDetail> {
        override fun createFromParcel(parcel: Parcel): ErmcpDeliveryGoodsDetail {
            return ErmcpDeliveryGoodsDetail(parcel)
        }

        override fun newArray(size: Int): Array<ErmcpDeliveryGoodsDetail?> {
            return arrayOfNulls(size)
        }
    }

}
