/*
 * Describes one account with its currency, parent link, trade status, fc fields and hedge account
 * code, mapped from JSON keys by Gson and flattened into a Parcel. Ten nullable strings and one
 * Int go out in writeToParcel and come back in the secondary constructor in the same positions,
 * and a null string comes back as null.
 */
package cn.taldevan.rma.global.data

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class AccMgrTaaccountSonData(@SerializedName("accountid") val accountid: String? = "",
                                  @SerializedName("accountname") val accountname: String? = "",
                                  @SerializedName("currencyid") val currencyid: String? = "",
                                  @SerializedName("ismain") val ismain: String? = "",
                                  @SerializedName("parentaccountid") val parentaccountid: String? = "",
                                  @SerializedName("relateduserid") val relateduserid: String? = "",
                                  @SerializedName("tradestatus") val tradestatus: String? = "",
                                  @SerializedName("isSelect") var isSelect: Int = 0,
                                  @SerializedName("fcid") val fcid: String? = "",
                                  @SerializedName("fcname") val fcname: String? = "",
                                  @SerializedName("hedgeaccountcode") val hedgeaccountcode: String? = "") : Parcelable {
    /**
     * Arguments match by position, so a new field needs its read here in the same slot as its
     * write below. Otherwise the later strings shift and the readInt falls on string data.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readInt(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(accountid)
        parcel.writeString(accountname)
        parcel.writeString(currencyid)
        parcel.writeString(ismain)
        parcel.writeString(parentaccountid)
        parcel.writeString(relateduserid)
        parcel.writeString(tradestatus)
        parcel.writeInt(isSelect)
        parcel.writeString(fcid)
        parcel.writeString(fcname)
        parcel.writeString(hedgeaccountcode)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AccMgrTaaccountSonData> {
        override fun createFromParcel(parcel: Parcel): AccMgrTaaccountSonData {
            return AccMgrTaaccountSonData(parcel)
        }

        override fun newArray(size: Int): Array<AccMgrTaaccountSonData?> {
            return arrayOfNulls(size)
        }
    }

}
