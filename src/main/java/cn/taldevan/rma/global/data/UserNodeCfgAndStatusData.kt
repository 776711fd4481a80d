/*
 * Carries thirteen nullable string fields keyed by agreement, goods, node type, trade date and
 * user, filled by Gson from the JSON keys in the annotations and passed between Android components
 * as a Parcelable. The secondary constructor and writeToParcel are a matched pair over one field
 * order, and CREATOR is the entry point Android calls to rebuild instances from a Parcel.
 */
package cn.taldevan.rma.global.data

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class UserNodeCfgAndStatusData(
        @SerializedName("agreementcontent")
        val agreementcontent: String? = "",
        @SerializedName("agreementid")
        val agreementid: String? = "",
        @SerializedName("agreementname")
        val agreementname: String? = "",
        @SerializedName("agreementno")
        val agreementno: String? = "",
        @SerializedName("agreementtype")
        val agreementtype: String? = "",
        @SerializedName("agreementversion")
        val agreementversion: String? = "",
        @SerializedName("configid")
        val configid: String? = "",
        @SerializedName("createtime")
        val createtime: String? = "",
        @SerializedName("goodsid")
        val goodsid: String? = "",
        @SerializedName("nodetype")
        val nodetype: String? = "",
        @SerializedName("signtimestamp")
        val signtimestamp: String? = "",
        @SerializedName("tradedate")
        val tradedate: String? = "",
        @SerializedName("userid")
        val userid: String? = ""
) : Parcelable {
    /**
     * Thirteen positional reads that mirror writeToParcel exactly; a new field needs its read and
     * its write at the same position, or every later value shifts into the wrong property.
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
            parcel.readString()
    )

    /**
     * Values such as signtimestamp and tradedate travel as raw strings, so nothing is parsed or
     * formatted during the round trip, and a null field stays null.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(agreementcontent)
        parcel.writeString(agreementid)
        parcel.writeString(agreementname)
        parcel.writeString(agreementno)
        parcel.writeString(agreementtype)
        parcel.writeString(agreementversion)
        parcel.writeString(configid)
        parcel.writeString(createtime)
        parcel.writeString(goodsid)
        parcel.writeString(nodetype)
        parcel.writeString(signtimestamp)
        parcel.writeString(tradedate)
        parcel.writeString(userid)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<UserNodeCfgAndStatusData> {
        override fun createFromParcel(parcel: Parcel): UserNodeCfgAndStatusData {
            return UserNodeCfgAndStatusData(parcel)
        }

        /**
         * Returns an array of nulls of the requested size, which the framework fills when
         * unparcelling arrays of this type.
         */
        override fun newArray(size: Int): Array<UserNodeCfgAndStatusData?> {
            return arrayOfNulls(size)
        }
    }


}
