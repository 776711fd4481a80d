/*
 * Pairs a selection flag with a middle-goods model, a list of goods groups and a conversion ratio,
 * parsed by Gson and passed through Android Parcel. writeToParcel emits an int, a nested
 * parcelable, a typed list and a string in that sequence. The Parcel constructor, reached through
 * CREATOR, consumes them in the same sequence.
 */
package cn.taldevan.rma.global.data

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 *<br></br>
 * 厂库中包、上游厂库中包、品种配比
 */
data class Ermcp3MiddleGoodsDetail(
        @SerializedName("isSelect") var isSelect: Int = 0,// 1-被选中
        @SerializedName("mg") val mg: ErmcpMiddleGoodsModel? = ErmcpMiddleGoodsModel(),
        @SerializedName("gplist") val gplist: MutableList<Ermcp3GoodsGroupEx>? = mutableListOf(),
        @SerializedName("convertratio") val convertratio: String? = "" // 中包转化系数/含量
) : Parcelable {

    companion object CREATOR : Parcelable.Creator<Ermcp3MiddleGoodsDetail> {
        override fun createFromParcel(parcel: Parcel): Ermcp3MiddleGoodsDetail {
            return Ermcp3MiddleGoodsDetail(parcel)
        }

        override fun newArray(size: Int): Array<Ermcp3MiddleGoodsDetail?> {
            return arrayOfNulls(size)
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.apply {
            writeInt(isSelect)
            writeParcelable(mg, flags)
            // A null gplist is written as length -1, which createTypedArrayList reads back as null
            // rather than an empty list.
            writeTypedList(gplist)
            writeString(convertratio)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Reads must follow the write order exactly; the list elements are rebuilt with
     * Ermcp3GoodsGroupEx.CREATOR.
     */
    constructor(parcel: Parcel) : this(
            isSelect = parcel.readInt(),
            mg = parcel.readParcelable(ErmcpMiddleGoodsModel::class.java.classLoader),
            gplist = parcel.createTypedArrayList(Ermcp3GoodsGroupEx.CREATOR),
            convertratio = parcel.readString()
    )
}
