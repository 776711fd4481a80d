/*
 * Holds one sub-account record that Gson fills from JSON keys matching the property names, and
 * lets it pass between Android components as a Parcelable. writeToParcel writes the six nullable
 * strings in declaration order, and the Parcel constructor reads them back in that same order.
 * Parcel values are positional, so reordering only one side would shift values into the wrong
 * fields.
 */
package cn.taldevan.rma.global.data

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class SubTaaccountData(
    @SerializedName("accountid")
    val accountid: String? = "",
    @SerializedName("parentaccountcode")
    val parentaccountcode: String? = "",
    @SerializedName("parentaccountid")
    val parentaccountid: String? = "",
    @SerializedName("taname")
    val taname: String? = "",
    @SerializedName("tradestatus")
    val tradestatus: String? = "",
    @SerializedName("username")
    val username: String? = ""
):Parcelable{
    /**
     * Each readString may return null, which the nullable properties accept unchanged.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(accountid)
        parcel.writeString(parentaccountcode)
        parcel.writeString(parentaccountid)
        parcel.writeString(taname)
        parcel.writeString(tradestatus)
        parcel.writeString(username)
    }

    /**
     * Zero signals that the parceled contents carry no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up this CREATOR to rebuild single instances and typed arrays when unparceling.
     */
    companion object CREATOR : Parcelable.Creator<SubTaaccountData> {
        override fun createFromParcel(parcel: Parcel): SubTaaccountData {
            return SubTaaccountData(parcel)
        }

        override fun newArray(size: Int): Array<SubTaaccountData?> {
            return arrayOfNulls(size)
        }
    }
}
