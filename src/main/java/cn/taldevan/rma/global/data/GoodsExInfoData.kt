/*
 * Carries a goods record's extra attributes as twelve nullable strings, filled by Gson from JSON
 * keys that match the property names, and passes it between Android components as a Parcelable.
 * The secondary constructor rebuilds an object by reading the strings in the same fixed order that
 * writeToParcel writes them, and CREATOR hands parcels to that constructor.
 */
package cn.taldevan.rma.global.data

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * Every property defaults to an empty string, but a null written to a parcel is read back as null,
 * so callers must still handle null.
 */
data class GoodsExInfoData(
        @SerializedName("canfinance")
        val canfinance: String? = "",
        @SerializedName("canregularlybuy")
        val canregularlybuy: String? = "",
        @SerializedName("defaulttradeuserid")
        val defaulttradeuserid: String? = "",
        val deliverygoodsid: String? = "",
        @SerializedName("goodsid")
        val goodsid: String? = "",
        @SerializedName("minamount")
        val minamount: String? = "",
        @SerializedName("regularlybuyminamount")
        val regularlybuyminamount: String? = "",
        @SerializedName("regularlybuyminqty")
        val regularlybuyminqty: String? = "",
        @SerializedName("visibilityforenterprise")
        val visibilityforenterprise: String? = "",
        @SerializedName("visibilityforpersonal")
        val visibilityforpersonal: String? = "",
        @SerializedName("spotgoodsbrandid")
        val spotgoodsbrandid: String? = "",
        @SerializedName("wrstandardid")
        val wrstandardid: String? = "") : Parcelable {

    /**
     * Reads twelve strings by position; adding a property means inserting it at the same index
     * here and in writeToParcel.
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
            parcel.readString()) {
    }

    /**
     * The write order matches the constructor's parameter order, so goodsid, for example, is
     * always the fifth string.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(canfinance)
        parcel.writeString(canregularlybuy)
        parcel.writeString(defaulttradeuserid)
        parcel.writeString(deliverygoodsid)
        parcel.writeString(goodsid)
        parcel.writeString(minamount)
        parcel.writeString(regularlybuyminamount)
        parcel.writeString(regularlybuyminqty)
        parcel.writeString(visibilityforenterprise)
        parcel.writeString(visibilityforpersonal)
        parcel.writeString(spotgoodsbrandid)
        parcel.writeString(wrstandardid)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android locates this companion through its CREATOR name when unparcelling.
     */
    companion object CREATOR : Parcelable.Creator<GoodsExInfoData> {
        override fun createFromParcel(parcel: Parcel): GoodsExInfoData {
            return GoodsExInfoData(parcel)
        }

        /**
         * The slots start as null and are filled in later by the parcel reader.
         */
        override fun newArray(size: Int): Array<GoodsExInfoData?> {
            return arrayOfNulls(size)
        }
    }
}
