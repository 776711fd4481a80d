/*
 * Holds eight nullable string fields of a user's receiving-account setup, filled by Gson from the
 * JSON keys named in each annotation and passed between Android components as a Parcelable.
 * writeToParcel flattens the fields into a Parcel in declaration order, and CREATOR rebuilds an
 * instance through the secondary constructor, which must read them back in that same order.
 */
package cn.taldevan.rma.global.data

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * Describe:用户收款配置
 *
 */
data class UserCollectConfigData(
        @SerializedName("accountstatus")
        val accountstatus: String? = "",
        @SerializedName("collectaccountname")
        val collectaccountname: String? = "",
        @SerializedName("collectaccountno")
        val collectaccountno: String? = "",
        @SerializedName("collectbankname")
        val collectbankname: String? = "",
        @SerializedName("collectbranchbankname")
        val collectbranchbankname: String? = "",
        @SerializedName("collectconfigid")
        val collectconfigid: String? = "",
        @SerializedName("remark")
        val remark: String? = "",
        @SerializedName("userid")
        val userid: String? = ""
) : Parcelable {
    /**
     * Reads the eight strings by position, so swapping two reads would silently swap values such
     * as collectaccountno and collectbankname; a field written as null comes back as null, not as
     * the empty-string default.
     */
    constructor(parcel: Parcel) : this(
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
     * Writes in constructor order; flags is not used, since every field is a plain string.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(accountstatus)
        parcel.writeString(collectaccountname)
        parcel.writeString(collectaccountno)
        parcel.writeString(collectbankname)
        parcel.writeString(collectbranchbankname)
        parcel.writeString(collectconfigid)
        parcel.writeString(remark)
        parcel.writeString(userid)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<UserCollectConfigData> {
        override fun createFromParcel(parcel: Parcel): UserCollectConfigData {
            return UserCollectConfigData(parcel)
        }

        override fun newArray(size: Int): Array<UserCollectConfigData?> {
            return arrayOfNulls(size)
        }
    }
}
