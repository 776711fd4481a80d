/*
 * Carries one goods section, with its name, type, image path and order index, plus its
 * delivery-point configurations in dglst, between Android components as a Parcel. Fields are
 * written and read in declaration order, so the secondary constructor and writeToParcel must stay
 * in step.
 */
package cn.taldevan.rma.global.data

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * 商品的版块
 */
data class DeliveryGoodsSectionData(
    @SerializedName("imagepath")
    val imagepath: String? = "",

    @SerializedName("orderindex")
    val orderindex: String? = "",

    @SerializedName("sectionid")
    val sectionid: String? = "",

    @SerializedName("sectionname")
    val sectionname: String? = "",

    @SerializedName("sectiontype")
    val sectiontype: String? = "",

    @SerializedName("dglst")
    val dglst: List<WrDeliveryGoodsSectionConfig>? = ArrayList()
):Parcelable {
    /**
     * Reads five Strings and then the dglst list, built by the CREATOR of
     * WrDeliveryGoodsSectionConfig; this is the order writeToParcel writes them in.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.createTypedArrayList(WrDeliveryGoodsSectionConfig)
    ) {
    }

    /**
     * orderindex is passed on as a String without being parsed.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(imagepath)
        parcel.writeString(orderindex)
        parcel.writeString(sectionid)
        parcel.writeString(sectionname)
        parcel.writeString(sectiontype)
        parcel.writeTypedList(dglst)
    }

    /**
     * 0 means no file descriptors are included.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * This named companion is the CREATOR field Android requires when unparcelling.
     */
    companion object CREATOR : Parcelable.Creator<DeliveryGoodsSectionData> {
        override fun createFromParcel(parcel: Parcel): DeliveryGoodsSectionData {
            return DeliveryGoodsSectionData(parcel)
        }

        override fun newArray(size: Int): Array<DeliveryGoodsSectionData?> {
            return arrayOfNulls(size)
        }
    }
}
