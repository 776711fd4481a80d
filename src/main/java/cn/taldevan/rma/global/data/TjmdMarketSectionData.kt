/*
 * Describes one market section and its nested list of TjmdMarketSectionConfigData entries, mapped
 * from JSON by Gson and passed between Android components as a Parcelable. The five strings go
 * first and the list last, in the same order on write and on read.
 */
package cn.taldevan.rma.global.data

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 *板块数据
 */
data class TjmdMarketSectionData(
    @SerializedName(value = "marketsectionid")
    val marketsectionid: String? = "",
    @SerializedName(value = "marketsectionname")
    val marketsectionname: String? = "",
    @SerializedName(value = "orderindex")
    val orderindex: String? = "",
    @SerializedName(value = "pictureurl")
    val pictureurl: String? = "",
    @SerializedName(value = "remark")
    val remark: String? = "",
    @SerializedName(value = "mlist")
    val mlist: List<TjmdMarketSectionConfigData>? = ArrayList()
) : Parcelable {
    /**
     * createTypedArrayList is given TjmdMarketSectionConfigData's companion object, so that class
     * must expose its Parcelable.Creator as its companion.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.createTypedArrayList(TjmdMarketSectionConfigData)
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(marketsectionid)
        parcel.writeString(marketsectionname)
        parcel.writeString(orderindex)
        parcel.writeString(pictureurl)
        parcel.writeString(remark)
        // Each element is written through its own writeToParcel. A null list is written as a
        // marker, and createTypedArrayList in the constructor turns that marker back into null.
        parcel.writeTypedList(mlist)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TjmdMarketSectionData> {
        override fun createFromParcel(parcel: Parcel): TjmdMarketSectionData {
            return TjmdMarketSectionData(parcel)
        }

        override fun newArray(size: Int): Array<TjmdMarketSectionData?> {
            return arrayOfNulls(size)
        }
    }
}
