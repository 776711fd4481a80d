/*
 * Holds one delivery-goods entry that Gson fills from JSON keys matching the annotations and that
 * Android can pass between components as a Parcelable. The Parcel constructor reads the four
 * strings back in the exact order writeToParcel writes them.
 */
package cn.taldevan.rma.global.data

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class WrDeliveryGoodsSectionConfig(
        @SerializedName("deliverygoodscode") val deliverygoodscode:String?="",
        @SerializedName("deliverygoodsid") val deliverygoodsid:String?="",
        @SerializedName("deliverygoodsname") val deliverygoodsname:String?="",
        @SerializedName("orderindex") val orderindex:String?=""
):Parcelable {
    /**
     * Field order must match writeToParcel; changing either side alone would shift values into the
     * wrong properties.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(deliverygoodscode)
        parcel.writeString(deliverygoodsid)
        parcel.writeString(deliverygoodsname)
        parcel.writeString(orderindex)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android uses this object to rebuild instances from a Parcel and to size typed arrays.
     */
    companion object CREATOR : Parcelable.Creator<WrDeliveryGoodsSectionConfig> {
        override fun createFromParcel(parcel: Parcel): WrDeliveryGoodsSectionConfig {
            return WrDeliveryGoodsSectionConfig(parcel)
        }

        override fun newArray(size: Int): Array<WrDeliveryGoodsSectionConfig?> {
            return arrayOfNulls(size)
        }
    }
}
