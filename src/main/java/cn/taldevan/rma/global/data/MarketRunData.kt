/*
 * Holds one market's run-state record of trade dates, flags and run status, filled by Gson through
 * the SerializedName keys and passed between Android components as a Parcelable. The fields travel
 * by position only. writeToParcel writes the fourteen strings in declaration order, and
 * CREATOR.createFromParcel rebuilds the object through the Parcel constructor, which reads them
 * back in that same order.
 */
package cn.taldevan.rma.global.data

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * Describe： Market状态变更表
 */
data class MarketRunData(
    @SerializedName("afternexttradedate")
    val afternexttradedate: String? = "",
    @SerializedName("clearquoteflag")
    val clearquoteflag: String? = "",
    @SerializedName("lastreckondate")
    val lastreckondate: String? = "",
    @SerializedName("machinedate")
    val machinedate: String? = "",
    @SerializedName("manualflag")
    val manualflag: String? = "",
    @SerializedName("marketid")
    val marketid: String? = "",
    @SerializedName("nexttradedate")
    val nexttradedate: String? = "",
    @SerializedName("pretradedate")
    val pretradedate: String? = "",
    @SerializedName("reckonflag")
    val reckonflag: String? = "",
    @SerializedName("runstatus")
    val runstatus: String? = "",
    @SerializedName("sectionid")
    val sectionid: String? = "",
    @SerializedName("tradedate")
    val tradedate: String? = "",
    @SerializedName("tradedate2")
    val tradedate2: String? = "",
    @SerializedName("updatetime")
    val updatetime: String? = ""
) : Parcelable {
    /**
     * Each readString call takes the next string in write order, so any added, removed or
     * reordered field must change here and in writeToParcel together, or values land in the wrong
     * properties.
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
        parcel.readString()
    ) {
    }

    /**
     * writeString accepts null, so a null field is read back as null rather than as the
     * empty-string default.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(afternexttradedate)
        parcel.writeString(clearquoteflag)
        parcel.writeString(lastreckondate)
        parcel.writeString(machinedate)
        parcel.writeString(manualflag)
        parcel.writeString(marketid)
        parcel.writeString(nexttradedate)
        parcel.writeString(pretradedate)
        parcel.writeString(reckonflag)
        parcel.writeString(runstatus)
        parcel.writeString(sectionid)
        parcel.writeString(tradedate)
        parcel.writeString(tradedate2)
        parcel.writeString(updatetime)
    }

    /**
     * Zero means the contents hold no special objects such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up a static field named CREATOR to rebuild parcelled objects, so this
     * companion must keep that name.
     */
    companion object CREATOR : Parcelable.Creator<MarketRunData> {
        override fun createFromParcel(parcel: Parcel): MarketRunData {
            return MarketRunData(parcel)
        }

        /**
         * The framework fills the returned array slot by slot, so it starts as all nulls.
         */
        override fun newArray(size: Int): Array<MarketRunData?> {
            return arrayOfNulls(size)
        }
    }
}
