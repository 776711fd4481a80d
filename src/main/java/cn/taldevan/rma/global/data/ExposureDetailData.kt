/*
 * Holds one record of 21 string fields, each filled by Gson from the JSON key named in its
 * annotation, and lets Android pass the record between components as a Parcelable. writeToParcel
 * flattens the fields into a Parcel in declaration order, and CREATOR rebuilds an instance through
 * the secondary constructor, which reads them back in that same order. Both sides must change
 * together, because adding, removing or reordering a field in only one of them shifts every later
 * value into the wrong property.
 */
package cn.taldevan.rma.global.data

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * Every property is a nullable String, so a missing JSON key or a null in the parcel becomes null
 * instead of failing; quantity-like values stay text and callers must parse them.
 */
data class ExposureDetailData(
        @SerializedName("areauserid")
        val areauserid: String?,
        @SerializedName("changeQty")
        val changeQty: String?,
        @SerializedName("contracttype")
        val contracttype: String?,
        @SerializedName("convertfactor")
        val convertfactor: String?,
        @SerializedName("convertratio")
        val convertratio: String?,
        @SerializedName("createtime")
        val createtime: String?,
        @SerializedName("enumdicname")
        val enumdicname: String?,
        @SerializedName("logtype")
        val logtype: String?,
        @SerializedName("middlegoodsId")
        val middlegoodsId: String?,
        @SerializedName("middlegoodscode")
        val middlegoodscode: String?,
        @SerializedName("middlegoodsname")
        val middlegoodsname: String?,
        @SerializedName("qty")
        val qty: String?,
        @SerializedName("relateNo")
        val relateNo: String?,
        @SerializedName("wrstandardcode")
        val wrstandardcode: String?,
        @SerializedName("wrstandardid")
        val wrstandardid: String?,
        @SerializedName("wrstandardname")
        val wrstandardname: String?,
        @SerializedName("decreaseqty")
        val decreaseqty: String?,
        @SerializedName("increaseqty")
        val increaseqty: String?,
        @SerializedName("oritoalspotqty")
        val oritoalspotqty: String?,
        @SerializedName("totalspotqty")
        val totalspotqty: String?,
        @SerializedName("updatetime")
        val updatetime: String?) : Parcelable {
    // Reads the 21 strings by position, so the nth readString fills the nth parameter; for
    // example, the fifth value read lands in convertratio. The order must match writeToParcel
    // exactly.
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
            parcel.readString()) {
    }

    // flags is not used because only strings are written; writeString accepts null, and readString
    // returns it as null again.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(areauserid)
        parcel.writeString(changeQty)
        parcel.writeString(contracttype)
        parcel.writeString(convertfactor)
        parcel.writeString(convertratio)
        parcel.writeString(createtime)
        parcel.writeString(enumdicname)
        parcel.writeString(logtype)
        parcel.writeString(middlegoodsId)
        parcel.writeString(middlegoodscode)
        parcel.writeString(middlegoodsname)
        parcel.writeString(qty)
        parcel.writeString(relateNo)
        parcel.writeString(wrstandardcode)
        parcel.writeString(wrstandardid)
        parcel.writeString(wrstandardname)
        parcel.writeString(decreaseqty)
        parcel.writeString(increaseqty)
        parcel.writeString(oritoalspotqty)
        parcel.writeString(totalspotqty)
        parcel.writeString(updatetime)
    }

    // Zero means the parcel carries no file descriptors.
    override fun describeContents(): Int {
        return 0
    }

    // Android looks up this object through the static field named CREATOR when unparceling, so the
    // name must stay.
    companion object CREATOR : Parcelable.Creator<ExposureDetailData> {
        override fun createFromParcel(parcel: Parcel): ExposureDetailData {
            return ExposureDetailData(parcel)
        }

        /**
         * Returns an array of nulls for the framework to fill.
         */
        override fun newArray(size: Int): Array<ExposureDetailData?> {
            return arrayOfNulls(size)
        }
    }
}
