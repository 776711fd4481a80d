/*
 * Holds one standard warehouse receipt record that Gson parses from JSON, with each field bound to
 * its JSON key. It is passed between Android components as a Parcelable. writeToParcel and the
 * Parcel constructor handle the seven strings in the same fixed order.
 */
package cn.taldevan.rma.global.data

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * 标准仓单详情
 */
data class TBWrstandard(
        @SerializedName(value = "convertratio")
        val convertratio: String? = "",//折算比例
        @SerializedName(value = "deliverygoodsname")
        val deliverygoodsname: String? = "",//交割物料名称
        @SerializedName(value = "enumdicname")
        val enumdicname: String? = "",
        @SerializedName(value = "vatrate")
        val vatrate: String? = "",//增值税率
        @SerializedName(value = "wrstandardcode")
        val wrstandardcode: String? = "",//仓单代码
        @SerializedName(value = "wrstandardid")
        val wrstandardid: String? = "",//仓单ID
        @SerializedName(value = "wrstandardname")
        val wrstandardname: String? = ""//仓单名称

) : Parcelable {
    /**
     * Reads the strings back in exactly the order writeToParcel wrote them. Changing either order
     * on its own shifts values into the wrong fields. A field written as null comes back as null,
     * not as the empty-string default.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(convertratio)
        parcel.writeString(deliverygoodsname)
        parcel.writeString(enumdicname)
        parcel.writeString(vatrate)
        parcel.writeString(wrstandardcode)
        parcel.writeString(wrstandardid)
        parcel.writeString(wrstandardname)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR because Android looks up that static field to rebuild single instances and
     * arrays of this type.
     */
    companion object CREATOR : Parcelable.Creator<TBWrstandard> {
        override fun createFromParcel(parcel: Parcel): TBWrstandard {
            return TBWrstandard(parcel)
        }

        override fun newArray(size: Int): Array<TBWrstandard?> {
            return arrayOfNulls(size)
        }
    }
}
