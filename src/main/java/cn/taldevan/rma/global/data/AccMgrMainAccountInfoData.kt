/*
 * Holds one main-account record parsed by Gson, with each JSON key mapped to a same-named nullable
 * String that defaults to empty. It can pass between Android components as a Parcelable. The
 * Parcel constructor reads ten strings in the same order that writeToParcel writes them. CREATOR
 * rebuilds objects through that constructor, so the field order in both places must stay
 * identical.
 */
package cn.taldevan.rma.global.data

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class AccMgrMainAccountInfoData(
        @SerializedName("accountid")
        val accountid: String? = "",     // accountid	主账户ID
        @SerializedName("appid")
        val appid: String? = "",     // appid	appid
        @SerializedName("authcode")
        val authcode: String? = "",     // authcode	Authcode
        @SerializedName("brokerid")
        val brokerid: String? = "",     // brokerid	brokerid
        @SerializedName("fcid")
        val fcid: String? = "",     // fcid	主账户名ID
        @SerializedName("fcname")
        val fcname: String? = "",     // fcname	主账户名称
        @SerializedName("hedgeaccountcode")
        val hedgeaccountcode: String? = "",     // hedgeaccountcode	对冲账户
        @SerializedName("hedgeaccountpwd")
        val hedgeaccountpwd: String? = "",     // hedgeaccountpwd	对冲账户密码
        @SerializedName("ismain")
        val ismain: String? = "",     // ismain
        @SerializedName("relateduserid")
        val relateduserid: String? = ""     // relateduserid	关联的userid
) : Parcelable {
    /**
     * Values are read by position. readString may return null, which the nullable parameters
     * accept. Reordering or dropping one read would shift every later field into the wrong
     * property.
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
            parcel.readString())

    /**
     * This write order must mirror the constructor's read order. A new field needs a writeString
     * here and a readString in the constructor, both at the same position.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        writeString(accountid)
        writeString(appid)
        writeString(authcode)
        writeString(brokerid)
        writeString(fcid)
        writeString(fcname)
        writeString(hedgeaccountcode)
        writeString(hedgeaccountpwd)
        writeString(ismain)
        writeString(relateduserid)
    }

    /**
     * Only strings are written and no file descriptors, so no content flags are reported.
     */
    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<AccMgrMainAccountInfoData> {
        override fun createFromParcel(parcel: Parcel): AccMgrMainAccountInfoData {
            return AccMgrMainAccountInfoData(parcel)
        }

        /**
         * Returns null slots that the framework fills through createFromParcel.
         */
        override fun newArray(size: Int): Array<AccMgrMainAccountInfoData?> {
            return arrayOfNulls(size)
        }
    }

}
