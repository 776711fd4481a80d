/*
 * Holds one record of 27 nullable string fields that Gson fills from JSON keys and that Android
 * can pass between components as a Parcelable. The secondary constructor and writeToParcel both
 * handle the fields strictly by position, so the two lists must stay in the same order as the
 * primary constructor's parameters. The CREATOR companion rebuilds an instance from a Parcel
 * through that constructor.
 */
package cn.taldevan.rma.global.data

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin also generates a no-argument constructor on the JVM,
 * and any field left unset starts as an empty string rather than null.
 */
data class BrokerApplyData (
    @SerializedName("applicantid")
    val applicantid: String? = "",
    @SerializedName("applysrc")
    val applysrc: String? = "",
    @SerializedName("applystatus")
    val applystatus: String? = "",
    @SerializedName("applytime")
    val applytime: String? = "",
    @SerializedName("auditorid")
    val auditorid: String? = "",
    @SerializedName("auditremark")
    val auditremark: String? = "",
    @SerializedName("auditsrc")
    val auditsrc: String? = "",
    @SerializedName("audittime")
    val audittime: String? = "",
    @SerializedName("audittradedate")
    val audittradedate: String? = "",
    @SerializedName("brokerapplyid")
    val brokerapplyid: String? = "",
    @SerializedName("cardbackphotourl")
    val cardbackphotourl: String? = "",
    @SerializedName("cardfrontphotourl")
    val cardfrontphotourl: String? = "",
    @SerializedName("cardnum")
    val cardnum: String? = "",
    @SerializedName("customername")
    val customername: String? = "",
    @SerializedName("filterstatus")
    val filterstatus: String? = "",
    @SerializedName("logincode")
    val logincode: String? = "",
    @SerializedName("mobile")
    val mobile: String? = "",
    @SerializedName("parentuserid")
    val parentuserid: String? = "",
    @SerializedName("parentusername")
    val parentusername: String? = "",
    @SerializedName("refereeuserid")
    val refereeuserid: String? = "",
    @SerializedName("refernum")
    val refernum: String? = "",
    @SerializedName("remark")
    val remark: String? = "",
    @SerializedName("subarealevelpath")
    val subarealevelpath: String? = "",
    @SerializedName("tradedate")
    val tradedate: String? = "",
    @SerializedName("userid")
    val userid: String? = "",
    @SerializedName("userinfotype")
    val userinfotype: String? = "",
    @SerializedName("username")
    val username: String? = "") : Parcelable {
    // Reads the fields in the exact order writeToParcel wrote them. A field added, removed or
    // reordered in one list but not the other shifts every later value into the wrong property. A
    // null that was written comes back as null.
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

    // The flags argument is ignored, and each value is written as a plain string in declaration
    // order. For example, applicantid is the first string written, and the constructor above reads
    // it back first.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(applicantid)
        parcel.writeString(applysrc)
        parcel.writeString(applystatus)
        parcel.writeString(applytime)
        parcel.writeString(auditorid)
        parcel.writeString(auditremark)
        parcel.writeString(auditsrc)
        parcel.writeString(audittime)
        parcel.writeString(audittradedate)
        parcel.writeString(brokerapplyid)
        parcel.writeString(cardbackphotourl)
        parcel.writeString(cardfrontphotourl)
        parcel.writeString(cardnum)
        parcel.writeString(customername)
        parcel.writeString(filterstatus)
        parcel.writeString(logincode)
        parcel.writeString(mobile)
        parcel.writeString(parentuserid)
        parcel.writeString(parentusername)
        parcel.writeString(refereeuserid)
        parcel.writeString(refernum)
        parcel.writeString(remark)
        parcel.writeString(subarealevelpath)
        parcel.writeString(tradedate)
        parcel.writeString(userid)
        parcel.writeString(userinfotype)
        parcel.writeString(username)
    }

    // Returning 0 declares that the parcel carries no file descriptors, which holds because every
    // field is a String.
    override fun describeContents(): Int {
        return 0
    }

    // Because the companion is named CREATOR, it is exposed as the static CREATOR field that
    // Android's Parcelable machinery looks up to rebuild instances.
    companion object CREATOR : Parcelable.Creator<BrokerApplyData> {
        override fun createFromParcel(parcel: Parcel): BrokerApplyData {
            return BrokerApplyData(parcel)
        }

        /**
         * Returns an array of the requested length with every slot null, ready for the caller to
         * fill.
         */
        override fun newArray(size: Int): Array<BrokerApplyData?> {
            return arrayOfNulls(size)
        }
    }

}
