/*
 * Holds one account entry (name, user ID and role) as nullable strings, mapped from JSON by the
 * Gson key names and passed between Android components as a Parcelable.
 */
package cn.taldevan.rma.global.data

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class ParentAreaListData(
        /**
         * 帐户名称
         */
        @SerializedName("accountname")
        val accountname: String? = "",
        /**
         * 用户 ID
         */
        @SerializedName("userid")
        val userid: String? = "",
        /**
         * 角色
         */
        @SerializedName("usertype")
        val usertype: String? = ""
) : Parcelable {
    /**
     * Reads the three strings back in the same order that writeToParcel writes them; a null that
     * was written comes back as null, not as the empty default.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readString()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(accountname)
        parcel.writeString(userid)
        parcel.writeString(usertype)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up this CREATOR object to rebuild instances from a Parcel, so it must keep
     * this exact name.
     */
    companion object CREATOR : Parcelable.Creator<ParentAreaListData> {
        override fun createFromParcel(parcel: Parcel): ParentAreaListData {
            return ParentAreaListData(parcel)
        }

        override fun newArray(size: Int): Array<ParentAreaListData?> {
            return arrayOfNulls(size)
        }
    }
}
