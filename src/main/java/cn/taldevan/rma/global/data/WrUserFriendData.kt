/*
 * Transfers a friend-relation record of four nullable strings and an isClick int between
 * Gson-decoded JSON and Android Parcels. The string properties are written in declaration order,
 * followed by the int, and the Parcel constructor reads them back in that same sequence.
 */
package cn.taldevan.rma.global.data

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class WrUserFriendData(
    @field:SerializedName("friendname")
    val friendname: String? = "",
    @field:SerializedName("frienduserid")
    val frienduserid: String? = "",
    @field:SerializedName("isfriend")
    val isfriend: String? = "",
    @field:SerializedName("userid")
    val userid: String? = "",
    val isClick : Int = 0
):Parcelable{
    /**
     * Four readString calls, then readInt, matching writeToParcel; a null written for any string
     * reads back as null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(friendname)
        parcel.writeString(frienduserid)
        parcel.writeString(isfriend)
        parcel.writeString(userid)
        parcel.writeInt(isClick)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<WrUserFriendData> {
        override fun createFromParcel(parcel: Parcel): WrUserFriendData {
            return WrUserFriendData(parcel)
        }

        override fun newArray(size: Int): Array<WrUserFriendData?> {
            return arrayOfNulls(size)
        }
    }
}
