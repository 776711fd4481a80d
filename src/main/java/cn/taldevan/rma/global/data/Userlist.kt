/*
 * Models one user and role record that Gson fills from the JSON keys named by each
 * @SerializedName, and that Android can carry between components as a Parcelable. The parcel
 * constructor and writeToParcel must handle the seventeen fields in the same order, with the
 * account list nested through Acclist's own CREATOR.
 */
package cn.taldevan.rma.global.data

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin emits a no-argument constructor; a key absent from the
 * JSON keeps its default, while an explicit JSON null still stores null in the nullable fields.
 */
data class Userlist(

    @SerializedName("accountname")
    val accountname: String? = "",
    @SerializedName("clientroleid")
    val clientroleid: String? = "",
    @SerializedName("createtime")
    val createtime: String? = "",
    @SerializedName("loginstatus")
    val loginstatus: String? = "",
    @SerializedName("memberuserid")
    val memberuserid: String? = "",
    @SerializedName("modifytime")
    val modifytime: String? = "",
    @SerializedName("rolename")
    val rolename: String? = "",
    @SerializedName("rolestatus")
    val rolestatus: String? = "",
    @SerializedName("loginid")
    val loginid: String? = "",
    @SerializedName("roletype")
    val roletype: String? = "",
    @SerializedName("userid")
    val userid: String? = "",
    @SerializedName("usertype")
    val usertype: String? = "",
    @SerializedName("isSelect")
    var isSelect: Int = 0,
    @SerializedName("mobile")
    val mobile: String? = "",
    @SerializedName("logincode")
    val logincode: String? = "",
    @SerializedName("acclist")
    val acclist: List<Acclist>? = arrayListOf(),
    @SerializedName("loginname")
    val loginname: String? = ""
): Parcelable {
    /**
     * Reads values by position, so its order must match writeToParcel exactly; one shifted read
     * would put every later value into the wrong field.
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
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.createTypedArrayList(Acclist.CREATOR),
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(accountname)
        parcel.writeString(clientroleid)
        parcel.writeString(createtime)
        parcel.writeString(loginstatus)
        parcel.writeString(memberuserid)
        parcel.writeString(modifytime)
        parcel.writeString(rolename)
        parcel.writeString(rolestatus)
        parcel.writeString(loginid)
        parcel.writeString(roletype)
        parcel.writeString(userid)
        parcel.writeString(usertype)
        // isSelect is written as an Int in thirteenth place, matching the readInt in the parcel
        // constructor.
        parcel.writeInt(isSelect)
        parcel.writeString(mobile)
        parcel.writeString(logincode)
        // A null acclist is written as a marker that createTypedArrayList turns back into null
        // rather than an empty list.
        parcel.writeTypedList(acclist)
        parcel.writeString(loginname)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Userlist> {
        override fun createFromParcel(parcel: Parcel): Userlist {
            return Userlist(parcel)
        }

        override fun newArray(size: Int): Array<Userlist?> {
            return arrayOfNulls(size)
        }
    }
}
