/*
 * Holds one process step record whose nullable string fields Gson fills from matching JSON keys,
 * each defaulting to empty, and lets the record travel between Android components as a Parcelable.
 * writeToParcel sends all eleven fields in declaration order, and the Parcel constructor, reached
 * through CREATOR, reads them back in that same order.
 */
package cn.taldevan.rma.global.data

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * 流程步骤记录实体类
 */
data class lststep(
        /** 自增ID */
        @SerializedName("autoid")
        val autoid: String? = "",

        /** 是否自动 */
        @SerializedName("isauto")
        val isauto: String? = "",

        /** 备注 */
        @SerializedName("remark")
        val remark: String? = "",

        /** 步骤日期 */
        @SerializedName("stepdate")
        val stepdate: String? = "",

        /** 步骤天数 */
        @SerializedName("stepdays")
        val stepdays: String? = "",

        /** 步骤顺序 */
        @SerializedName("stepindex")
        val stepindex: String? = "",

        /** 步骤信息 */
        @SerializedName("stepinfo")
        val stepinfo: String? = "",

        /** 步骤类型编号 */
        @SerializedName("steptypeid")
        val steptypeid: String? = "",

        /** 步骤类型名称 */
        @SerializedName("steptypename")
        val steptypename: String? = "",

        /** 步骤值 */
        @SerializedName("stepvalue")
        val stepvalue: String? = "",

        /** 模板编号 */
        @SerializedName("templateid")
        val templateid: String? = "") : Parcelable {
    /**
     * Android looks up this CREATOR to rebuild instances from a Parcel; newArray only allocates a
     * null-filled array of the given size.
     */
    companion object CREATOR : Parcelable.Creator<lststep> {
        override fun createFromParcel(parcel: Parcel): lststep {
            return lststep(parcel)
        }

        override fun newArray(size: Int): Array<lststep?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * The reads must match writeToParcel's order one for one, since Parcel stores values without
     * names; swapping two lines would silently move values between fields.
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
            parcel.readString()) {
    }

    /**
     * flags is ignored because every field is a plain string.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(autoid)
        parcel.writeString(isauto)
        parcel.writeString(remark)
        parcel.writeString(stepdate)
        parcel.writeString(stepdays)
        parcel.writeString(stepindex)
        parcel.writeString(stepinfo)
        parcel.writeString(steptypeid)
        parcel.writeString(steptypename)
        parcel.writeString(stepvalue)
        parcel.writeString(templateid)
    }

    override fun describeContents(): Int {
        return 0
    }


}
