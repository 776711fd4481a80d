/*
 * Holds a role and its user list for account management, together with filter fields such as
 * account status, mobile and query type. Gson fills it by SerializedName keys, and Parcelable
 * passes it between components. The parcel constructor and writeToParcel must keep the same field
 * order: rolename, userlist, usertype, isSelect, roleid, accountstatus, mobile, querytype.
 */
package cn.taldevan.rma.global.data

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * isSelect defaults to 1, while every other field defaults to an empty string or an empty list.
 */
data class AccMgrLoginUserData(
    @SerializedName("rolename")
    val rolename: String? = "",
    @SerializedName("userlist")
    val userlist: List<Userlist>? = arrayListOf(),
    @SerializedName("usertype")
    val usertype: String? = "",
    @SerializedName("isSelect")
    var isSelect: Int = 1,

    @SerializedName("roleid")
    val roleid: String? = "",
    @SerializedName("accountstatus")
    val accountstatus: String? = "",
    @SerializedName("mobile")
    val mobile: String? = "",
    @SerializedName("querytype")
    val querytype: String? = ""
):Parcelable {

    /**
     * isSelect is read with readInt at the fourth position, between the usertype and roleid
     * strings. If this order is shifted, every later field gets the wrong value.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.createTypedArrayList(Userlist.CREATOR),
        parcel.readString(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(rolename)
        parcel.writeTypedList(userlist)
        parcel.writeString(usertype)
        // This must stay writeInt to match readInt, since isSelect is a non-null Int.
        parcel.writeInt(isSelect)
        parcel.writeString(roleid)
        parcel.writeString(accountstatus)
        parcel.writeString(mobile)
        parcel.writeString(querytype)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AccMgrLoginUserData> {
        override fun createFromParcel(parcel: Parcel): AccMgrLoginUserData {
            return AccMgrLoginUserData(parcel)
        }

        override fun newArray(size: Int): Array<AccMgrLoginUserData?> {
            return arrayOfNulls(size)
        }
    }
}
