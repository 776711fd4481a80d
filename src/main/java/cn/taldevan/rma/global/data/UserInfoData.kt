/*
 * A user or customer profile record that Gson fills from JSON and that can be passed between
 * Android components as a Parcelable. Gson maps each property from the JSON key in its
 * @SerializedName. writeToParcel flattens every property into a Parcel in a fixed order. The
 * secondary constructor, reached through CREATOR.createFromParcel, reads the properties back in
 * that same order. That shared order is the contract: adding, removing or reordering a property
 * needs matching edits in the constructor parameters, the parcel reads and writeToParcel.
 */
package cn.taldevan.rma.global.data

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * Nullable properties default to "" or 0 when built from Kotlin, but a key sent as JSON null can
 * still leave them null, so callers must handle null. indexSelect is the only mutable property,
 * and it and districtid are the only non-null numbers.
 */
data class UserInfoData(
    @SerializedName("address")
    val address: String? = "",
    @SerializedName("attachment1")
    val attachment1: String? = "",
    @SerializedName("cardfrontphotourl")
    val cardfrontphotourl: String? = "",
    @SerializedName("cardnum")
    val cardnum: String? = "",
    @SerializedName("cardtype")
    val cardtype: Int? = 0,
    @SerializedName("cardtypename")
    val cardtypename: String? = "",
    @SerializedName("cityid")
    val cityid: Int? = 0,
    @SerializedName("countryid")
    val countryid: Int? = 0,
    @SerializedName("customername")
    val customername: String? = "",
    @SerializedName("memberuserid")
    val memberuserid: Int? = 0,
    @SerializedName("mobile")
    val mobile: String? = "",
    @SerializedName("provinceid")
    val provinceid: Int? = 0,
    @SerializedName("remark")
    val remark: String? = "",
    @SerializedName("status")
    val status: Int? = 0,
    @SerializedName("statusdesc")
    val statusdesc: String? = "",
    @SerializedName("telphone")
    val telphone: String? = "",
    @SerializedName("userid")
    val userid: Long? = 0,
    @SerializedName("userinfotype")
    val userinfotype: Int? = 0,
    @SerializedName("indexSelect")
    var indexSelect: Int = 0,
    @SerializedName("districtid")
    val districtid: Int = 0,
    @SerializedName("audittime")
    val audittime: String? = "",
    @SerializedName("createtime")
    val createtime: String? = "",
    @SerializedName("modifytime")
    val modifytime: String? = "",
    @SerializedName("cardbackphotourl")
    val cardbackphotourl: String? = "",
    @SerializedName("contactname")
    val contactname: String? = "",
    @SerializedName("email")
    val email: String? = "",
    @SerializedName("legalpersonname")
    val legalpersonname: String? = "",
    @SerializedName("nickname")
    val nickname: String? = "",
    @SerializedName("taxpayernum")
    val taxpayernum: String? = "",
    @SerializedName("cityname")
    val cityname: String? = "",
    @SerializedName("countryname")
    val countryname: String? = "",
    @SerializedName("districtname")
    val districtname: String? = "",
    @SerializedName("logincode")
    val logincode: String? = "",
    @SerializedName("memberusername")
    val memberusername: String? = "",
    @SerializedName("parentuserid")
    val parentuserid: String? = "",
    @SerializedName("parentusername")
    val parentusername: String? = "",
    @SerializedName("provincename")
    val provincename: String? = "",
    @SerializedName("proxystatementurl")
    val proxystatementurl: String? = "",
    @SerializedName("username")
    val username: String? = ""
) : Parcelable {
    // The reads mirror writeToParcel one to one. Nullable Int and Long values use readValue with
    // an as? cast, so a null written by writeValue comes back as null rather than 0. readString
    // likewise keeps null strings. Only indexSelect and districtid use readInt, matching their
    // writeInt calls.
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readString(),
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readString(),
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readString(),
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readString(),
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readString(),
        parcel.readString(),
        parcel.readValue(Long::class.java.classLoader) as? Long,
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readInt(),
        parcel.readInt(),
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
        parcel.readString()
    ) {
    }

    // writeValue stores a type tag before each boxed number, and that tag is what lets null
    // survive the round trip. For example, a null cityid is written as a null tag and read back as
    // null. A plain writeInt could not hold null.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(address)
        parcel.writeString(attachment1)
        parcel.writeString(cardfrontphotourl)
        parcel.writeString(cardnum)
        parcel.writeValue(cardtype)
        parcel.writeString(cardtypename)
        parcel.writeValue(cityid)
        parcel.writeValue(countryid)
        parcel.writeString(customername)
        parcel.writeValue(memberuserid)
        parcel.writeString(mobile)
        parcel.writeValue(provinceid)
        parcel.writeString(remark)
        parcel.writeValue(status)
        parcel.writeString(statusdesc)
        parcel.writeString(telphone)
        // userid is a Long, so readValue returns a Long here. If this were changed to Int on only
        // one side, the as? cast in the constructor would quietly give null instead of failing.
        parcel.writeValue(userid)
        parcel.writeValue(userinfotype)
        // These two values are written as raw ints with no tag. They must stay in these two slots,
        // between userinfotype and audittime, for the reads to line up.
        parcel.writeInt(indexSelect)
        parcel.writeInt(districtid)
        parcel.writeString(audittime)
        parcel.writeString(createtime)
        parcel.writeString(modifytime)
        parcel.writeString(cardbackphotourl)
        parcel.writeString(contactname)
        parcel.writeString(email)
        parcel.writeString(legalpersonname)
        parcel.writeString(nickname)
        parcel.writeString(taxpayernum)
        parcel.writeString(cityname)
        parcel.writeString(countryname)
        parcel.writeString(districtname)
        parcel.writeString(logincode)
        parcel.writeString(memberusername)
        parcel.writeString(parentuserid)
        parcel.writeString(parentusername)
        parcel.writeString(provincename)
        parcel.writeString(proxystatementurl)
        parcel.writeString(username)
    }

    // Returns 0 because the parcel holds only strings and numbers, with no file descriptors to
    // flag.
    override fun describeContents(): Int {
        return 0
    }

    // Naming the companion object CREATOR exposes it as the static CREATOR field that Android
    // looks up to rebuild Parcelable objects.
    companion object CREATOR : Parcelable.Creator<UserInfoData> {
        override fun createFromParcel(parcel: Parcel): UserInfoData {
            return UserInfoData(parcel)
        }

        /**
         * Returns an array of the requested size filled with nulls, which the framework then fills
         * with unparcelled items.
         */
        override fun newArray(size: Int): Array<UserInfoData?> {
            return arrayOfNulls(size)
        }
    }

}
