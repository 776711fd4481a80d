/*
 * Holds one conversion row that Gson fills from five JSON keys, stored as nullable strings. It
 * implements Parcelable so Android can pass it between components. writeToParcel writes the fields
 * into a Parcel, and the Parcel constructor, reached through CREATOR, reads them back.
 */
package cn.taldevan.rma.global.data

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class cvListData(@SerializedName(value = "convertratio") val convertratio: String? = "",
                      @SerializedName(value = "dstgoodsgroupid") val dstgoodsgroupid: String? = "",
                      @SerializedName(value = "goodsgroupname") val goodsgroupname: String? = "",
                      @SerializedName(value = "outergroupcode") val outergroupcode: String? = "",
                      @SerializedName(value = "srcgoodsgroupid") val srcgoodsgroupid: String? = ""
                      ) : Parcelable {
    /**
     * Reads the five strings in exactly the order writeToParcel writes them; reordering either
     * side silently shifts values into the wrong properties.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString()
    )

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        writeString(convertratio)
        writeString(dstgoodsgroupid)
        writeString(goodsgroupname)
        writeString(outergroupcode)
        writeString(srcgoodsgroupid)
    }

    /**
     * The companion must be named CREATOR so Android can find it to rebuild instances, and
     * newArray returns an array whose slots are all null.
     */
    companion object CREATOR : Parcelable.Creator<cvListData> {
        override fun createFromParcel(parcel: Parcel): cvListData = cvListData(parcel)
        override fun newArray(size: Int): Array<cvListData?> = arrayOfNulls(size)
    }
}
