/*
 * Holds one trigger log record as 24 nullable string fields, filled from JSON through the Gson key
 * names and passed between Android components as a Parcelable. writeToParcel writes every field in
 * declaration order, the Parcel constructor reads them back in that same order, and CREATOR is the
 * entry point Android calls to rebuild an instance. A field added, removed or moved must change
 * all three places together.
 */
package cn.taldevan.rma.global.data

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * Amounts, quantities, times and codes all stay as strings, so any parsing or formatting is left
 * to callers. Each field defaults to an empty string but is nullable, because a JSON null or a
 * null read from a parcel can still reach it.
 */
data class RSTriggerLogData(
        @SerializedName("accountid")
        val accountid: String? = "",
        @SerializedName("accountname")
        val accountname: String? = "",
        @SerializedName("currencyid")
        val currencyid: String? = "",
        @SerializedName("currencyname")
        val currencyname: String? = "",
        @SerializedName("enumdicname")
        val enumdicname: String? = "",
        @SerializedName("goodscode")
        val goodscode: String? = "",
        @SerializedName("goodsid")
        val goodsid: String? = "",
        @SerializedName("goodsname")
        val goodsname: String? = "",
        @SerializedName("goodunitid")
        val goodunitid: String? = "",
        @SerializedName("logid")
        val logid: String? = "",
        @SerializedName("regularlycycle")
        val regularlycycle: String? = "",
        @SerializedName("regularlycyclevalue")
        val regularlycyclevalue: String? = "",
        @SerializedName("regularlymode")
        val regularlymode: String? = "",
        @SerializedName("regularlymodevalue")
        val regularlymodevalue: String? = "",
        @SerializedName("regularlystrategyid")
        val regularlystrategyid: String? = "",
        @SerializedName("retcode")
        val retcode: String? = "",
        @SerializedName("tradeid")
        val tradeid: String? = "",
        @SerializedName("triggeramount")
        val triggeramount: String? = "",
        @SerializedName("triggerqty")
        val triggerqty: String? = "",
        @SerializedName("triggerstatus")
        val triggerstatus: String? = "",
        @SerializedName("triggertime")
        val triggertime: String? = "",
        @SerializedName("triggertradedate")
        val triggertradedate: String? = "",
        @SerializedName("userid")
        val userid: String? = "",
        @SerializedName("username")
        val username: String? = ""
) : Parcelable {
    // Every value is passed explicitly, so the "" defaults never apply here and a null that was
    // written comes back as null. Reads follow the order of writeToParcel position by position:
    // one read added or dropped at the third slot shifts every later value into the wrong field.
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

    // The flags argument is ignored, since each field is written the same way as a plain string.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(accountid)
        parcel.writeString(accountname)
        parcel.writeString(currencyid)
        parcel.writeString(currencyname)
        parcel.writeString(enumdicname)
        parcel.writeString(goodscode)
        parcel.writeString(goodsid)
        parcel.writeString(goodsname)
        parcel.writeString(goodunitid)
        parcel.writeString(logid)
        parcel.writeString(regularlycycle)
        parcel.writeString(regularlycyclevalue)
        parcel.writeString(regularlymode)
        parcel.writeString(regularlymodevalue)
        parcel.writeString(regularlystrategyid)
        parcel.writeString(retcode)
        parcel.writeString(tradeid)
        parcel.writeString(triggeramount)
        parcel.writeString(triggerqty)
        parcel.writeString(triggerstatus)
        parcel.writeString(triggertime)
        parcel.writeString(triggertradedate)
        parcel.writeString(userid)
        parcel.writeString(username)
    }

    // Returning 0 declares that the parcel carries no file descriptors or other special objects.
    override fun describeContents(): Int {
        return 0
    }

    // Naming the companion CREATOR exposes it as the static CREATOR field that the Parcelable
    // contract requires.
    companion object CREATOR : Parcelable.Creator<RSTriggerLogData> {
        override fun createFromParcel(parcel: Parcel): RSTriggerLogData {
            return RSTriggerLogData(parcel)
        }

        /**
         * The array starts with every slot null, and the caller fills it.
         */
        override fun newArray(size: Int): Array<RSTriggerLogData?> {
            return arrayOfNulls(size)
        }
    }


}
