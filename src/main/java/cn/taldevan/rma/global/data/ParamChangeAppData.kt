/*
 * Carries one parameter-change application record, with its before and after values, applicant and
 * auditor details, goods and standard identifiers, filled from JSON by Gson through the
 * @SerializedName keys. It is also Parcelable so it can travel in Intents or Bundles:
 * writeToParcel writes the fields in a fixed order and the Parcel constructor reads them back in
 * that same order. Two extra fields hold list-display state: contentList, which is also reachable
 * as rightData, and isClick.
 */
package cn.taldevan.rma.global.data

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * Every string field is nullable and defaults to an empty string, because values read back from a
 * Parcel may be null.
 */
data class ParamChangeAppData(
        @SerializedName("aftervalue")
    val aftervalue: String? = "",
        @SerializedName("applicationid")
    val applicationid: String? = "",
        @SerializedName("applyid")
    val applyid: String? = "",
        @SerializedName("applyname")
    val applyname: String? = "",
        @SerializedName("applyremark")
    val applyremark: String? = "",
        @SerializedName("applysrc")
    val applysrc: String? = "",
        @SerializedName("applystatus")
    val applystatus: String? = "",
        @SerializedName("applytime")
    val applytime: String? = "",
        @SerializedName("areauserid")
    val areauserid: String? = "",
        @SerializedName("auditid")
    val auditid: String? = "",
        @SerializedName("auditname")
    val auditname: String? = "",
        @SerializedName("auditremark")
    val auditremark: String? = "",
        @SerializedName("auditsrc")
    val auditsrc: String? = "",
        @SerializedName("audittime")
    val audittime: String? = "",
        @SerializedName("audittradedate")
    val audittradedate: String? = "",
        @SerializedName("beforevalue")
    val beforevalue: String? = "",
        @SerializedName("deliverygoodscode")
    val deliverygoodscode: String? = "",
        @SerializedName("deliverygoodsid")
    val deliverygoodsid: String? = "",
        @SerializedName("deliverygoodsname")
    val deliverygoodsname: String? = "",
        @SerializedName("middlegoodscode")
    val middlegoodscode: String? = "",
        @SerializedName("middlegoodsid")
    val middlegoodsid: String? = "",
        @SerializedName("middlegoodsname")
    val middlegoodsname: String? = "",
        @SerializedName("operatetype")
    val operatetype: String? = "",
        @SerializedName("paramchangetype")
    val paramchangetype: String? = "",
        @SerializedName("wrstandardcode")
    val wrstandardcode: String? = "",
        @SerializedName("wrstandardid")
    val wrstandardid: String? = "",
        @SerializedName("wrstandardname")
    val wrstandardname: String? = "",
        var contentList: List<String>? = arrayListOf(),
        var isClick: Int = 0
) : Parcelable {

    /** Java 适配器读取的右侧列，与 contentList 为同一列表 */
    var rightData: List<String>?
        get() = contentList
        set(value) {
            // Assigning rightData replaces the contentList reference itself, so both properties
            // always return the same list.
            contentList = value
        }
    // Reads 27 strings, then a string list, then an int, in exactly the order writeToParcel writes
    // them. A new field must go in at the same position in both methods, or every later value
    // shifts into the wrong property.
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
            parcel.readString(),
            parcel.createStringArrayList(),
            parcel.readInt()) {
    }

    // The string order here must match the argument order of the Parcel constructor, one field
    // after another.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(aftervalue)
        parcel.writeString(applicationid)
        parcel.writeString(applyid)
        parcel.writeString(applyname)
        parcel.writeString(applyremark)
        parcel.writeString(applysrc)
        parcel.writeString(applystatus)
        parcel.writeString(applytime)
        parcel.writeString(areauserid)
        parcel.writeString(auditid)
        parcel.writeString(auditname)
        parcel.writeString(auditremark)
        parcel.writeString(auditsrc)
        parcel.writeString(audittime)
        parcel.writeString(audittradedate)
        parcel.writeString(beforevalue)
        parcel.writeString(deliverygoodscode)
        parcel.writeString(deliverygoodsid)
        parcel.writeString(deliverygoodsname)
        parcel.writeString(middlegoodscode)
        parcel.writeString(middlegoodsid)
        parcel.writeString(middlegoodsname)
        parcel.writeString(operatetype)
        parcel.writeString(paramchangetype)
        parcel.writeString(wrstandardcode)
        parcel.writeString(wrstandardid)
        parcel.writeString(wrstandardname)
        // This writes contentList through its alias. A null list is written as a null marker,
        // which createStringArrayList reads back as null.
        parcel.writeStringList(rightData)
        // isClick is written last, which matches the readInt call at the end of the constructor.
        parcel.writeInt(isClick)
    }

    // Returns 0 because the record holds no file descriptors.
    override fun describeContents(): Int {
        return 0
    }

    // Naming the companion CREATOR exposes it as the static CREATOR field that the Parcelable
    // machinery looks up.
    companion object CREATOR : Parcelable.Creator<ParamChangeAppData> {
        override fun createFromParcel(parcel: Parcel): ParamChangeAppData {
            return ParamChangeAppData(parcel)
        }

        override fun newArray(size: Int): Array<ParamChangeAppData?> {
            // The framework fills these null slots with instances built by createFromParcel.
            return arrayOfNulls(size)
        }
    }
}
