/*
 * Holds one step record as eleven nullable strings, mapped from JSON through the Gson serialized
 * names and passed between Android components as a Parcelable. The parcel constructor reads the
 * strings back in the same order that writeToParcel writes them, so both lists must change
 * together.
 */
package cn.taldevan.rma.global.data

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * Each field defaults to an empty string when the constructor omits it, but a null read from a
 * parcel stays null.
 */
data class WrGoodsPerformanceStepData(
    @SerializedName("stepindex")
    var stepindex: String? = "",
    @SerializedName("autoid")
    var autoid: String? = "",
    @SerializedName("isauto")
    var isauto: String? = "",
    @SerializedName("remark")
    var remark: String? = "",
    @SerializedName("stepdate")
    var stepdate: String? = "",
    @SerializedName("stepdays")
    var stepdays: String? = "",
    @SerializedName("stepinfo")
    var stepinfo: String? = "",
    @SerializedName("steptypeid")
    var steptypeid: String? = "",
    @SerializedName("steptypename")
    var steptypename: String? = "",
    @SerializedName("stepvalue")
    var stepvalue: String? = "",
    @SerializedName("templateid")
    var templateid: String? = ""
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<WrGoodsPerformanceStepData> {
        override fun createFromParcel(parcel: Parcel): WrGoodsPerformanceStepData {
            return WrGoodsPerformanceStepData(parcel)
        }

        /**
         * The array's slots start as null until the caller fills them.
         */
        override fun newArray(size: Int): Array<WrGoodsPerformanceStepData?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Arguments are positional, so the first read fills stepindex and the last fills templateid,
     * matching the write order below.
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
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(stepindex)
        parcel.writeString(autoid)
        parcel.writeString(isauto)
        parcel.writeString(remark)
        parcel.writeString(stepdate)
        parcel.writeString(stepdays)
        parcel.writeString(stepinfo)
        parcel.writeString(steptypeid)
        parcel.writeString(steptypename)
        parcel.writeString(stepvalue)
        parcel.writeString(templateid)
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }
}
