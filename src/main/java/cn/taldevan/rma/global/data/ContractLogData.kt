/*
 * Holds one log entry of a financing contract, with an amount, its type, the remaining amount and
 * an update time, linked to the contract by scfcontractid. It is read from JSON by the Gson key
 * names and passed between components as a Parcelable whose read and write order must match.
 */
package cn.taldevan.rma.global.data

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * 合同 融货相关 日志
 */
data class ContractLogData(@SerializedName("amount") val amount: String? = "",
                           @SerializedName("amounttype") val amounttype: String? = "",
                           @SerializedName("logid") val logid: String? = "",
                           @SerializedName("remainamount") val remainamount: String? = "",
                           @SerializedName("scfcontractid") val scfcontractid: String? = "",
                           @SerializedName("updatetime") val updatetime: String? = ""):Parcelable {
    /**
     * Reads six strings in the same order as writeToParcel; a null field stays null here instead
     * of taking the "" default.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString()) {
    }

    /**
     * The order amount, amounttype, logid, remainamount, scfcontractid, updatetime must match the
     * reads in the parcel constructor.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(amount)
        parcel.writeString(amounttype)
        parcel.writeString(logid)
        parcel.writeString(remainamount)
        parcel.writeString(scfcontractid)
        parcel.writeString(updatetime)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Exposed as the static CREATOR that Android uses to unmarshal this class.
     */
    companion object CREATOR : Parcelable.Creator<ContractLogData> {
        override fun createFromParcel(parcel: Parcel): ContractLogData {
            return ContractLogData(parcel)
        }

        override fun newArray(size: Int): Array<ContractLogData?> {
            return arrayOfNulls(size)
        }
    }

}
