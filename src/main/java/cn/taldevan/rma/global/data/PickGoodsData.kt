/*
 * Describes a pickup goods entry as fourteen nullable strings, read from JSON by Gson under the
 * keys given in SerializedName and passed between Android components through Parcelable. Writing
 * and reading are symmetric: writeToParcel stores the fields in declaration order, and the Parcel
 * constructor reads them back in that same order into the primary constructor. Numeric-looking
 * values such as preparedays and pickupratio stay strings here, so nothing is parsed or checked.
 */
package cn.taldevan.rma.global.data

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class PickGoodsData(
        @SerializedName("imageaddress") val imageaddress: String? = "",
        @SerializedName("modifierid") val modifierid: String? = "",
        @SerializedName("modifiername") val modifiername: String? = "",
        @SerializedName("modifysrc") val modifysrc: String? = "",
        @SerializedName("pickupgoodsagreeunit") val pickupgoodsagreeunit: String? = "",
        @SerializedName("pickupgoodsdesc") val pickupgoodsdesc: String? = "",
        @SerializedName("pickupgoodsid") val pickupgoodsid: String? = "",
        @SerializedName("pickupgoodsname") val pickupgoodsname: String? = "",
        @SerializedName("pickupgoodsstatus") val pickupgoodsstatus: String? = "",
        @SerializedName("pickupgoodsunitid") val pickupgoodsunitid: String? = "",
        @SerializedName("preparedays") val preparedays: String? = "",
        @SerializedName("pickupratio") val  pickupratio:String? =  "",
        @SerializedName("remark") val remark: String? = "",
        @SerializedName("updatetime") val updatetime: String? = ""
): Parcelable {
    /**
     * Arguments are matched purely by position, so the thirteenth readString lands in remark only
     * because remark was written thirteenth; explicit nulls from the parcel override the ""
     * defaults.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString()) {
    }

    /**
     * flags is unused; any field added, removed or reordered here must be changed identically in
     * the Parcel constructor, or values shift into the wrong properties with no error.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(imageaddress)
        parcel.writeString(modifierid)
        parcel.writeString(modifiername)
        parcel.writeString(modifysrc)
        parcel.writeString(pickupgoodsagreeunit)
        parcel.writeString(pickupgoodsdesc)
        parcel.writeString(pickupgoodsid)
        parcel.writeString(pickupgoodsname)
        parcel.writeString(pickupgoodsstatus)
        parcel.writeString(pickupgoodsunitid)
        parcel.writeString(preparedays)
        parcel.writeString(pickupratio)
        parcel.writeString(remark)
        parcel.writeString(updatetime)
    }

    /**
     * 0 means the parcel carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion's name produces the static CREATOR field Android looks up when unparceling.
     */
    companion object CREATOR : Parcelable.Creator<PickGoodsData> {
        override fun createFromParcel(parcel: Parcel): PickGoodsData {
            return PickGoodsData(parcel)
        }

        /**
         * Every slot starts as null.
         */
        override fun newArray(size: Int): Array<PickGoodsData?> {
            return arrayOfNulls(size)
        }
    }
}
