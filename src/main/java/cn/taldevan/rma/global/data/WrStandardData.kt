/*
 * Holds one record whose text fields Gson fills from the JSON keys named in each @SerializedName,
 * plus a mutable Int indexSelect. It implements Parcelable so instances can travel in Android
 * Parcels. writeToParcel and the Parcel constructor must walk the fields in the same order, and
 * CREATOR rebuilds an instance through that constructor.
 */
package cn.taldevan.rma.global.data

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so WrStandardData() yields an all-empty record with indexSelect
 * 0.
 */
data class WrStandardData(
    @SerializedName("areauserid")
    val areauserid: String? = "",
    @SerializedName("createtime")
    val createtime: String? = "",
    @SerializedName("creatorid")
    val creatorid: String? = "",
    @SerializedName("deliverygoodsid")
    val deliverygoodsid: String? = "",
    @SerializedName("enumdicname")
    val enumdicname: String? = "",
    @SerializedName("minivalue")
    val minivalue: String? = "",
    @SerializedName("minivaluedp")
    val minivaluedp: String? = "",
    @SerializedName("realminivalue")
    val realminivalue: String? = "",
    @SerializedName("realminivaluedp")
    val realminivaluedp: String? = "",
    @SerializedName("unitid")
    val unitid: String? = "",
    @SerializedName("wrstandardcode")
    val wrstandardcode: String? = "",
    @SerializedName("wrstandardid")
    val wrstandardid: String? = "",
    @SerializedName("wrstandardname")
    val wrstandardname: String? = "",
    @SerializedName("isvalid")
    val isvalid: String? = "",
    @SerializedName("remark")
    val remark: String? = "",
    @SerializedName("indexSelect")
    var indexSelect: Int = 0,
    @SerializedName("updatetime")
    val updatetime: String? = ""

) : Parcelable {
    /**
     * Reads fields in declaration order, and indexSelect is the sixteenth value, read with
     * readInt. Any change in order here or in writeToParcel shifts every later field.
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
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readString()
    )

    /**
     * A null field is written as a null string and reads back as null, not as the "" default.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(areauserid)
        parcel.writeString(createtime)
        parcel.writeString(creatorid)
        parcel.writeString(deliverygoodsid)
        parcel.writeString(enumdicname)
        parcel.writeString(minivalue)
        parcel.writeString(minivaluedp)
        parcel.writeString(realminivalue)
        parcel.writeString(realminivaluedp)
        parcel.writeString(unitid)
        parcel.writeString(wrstandardcode)
        parcel.writeString(wrstandardid)
        parcel.writeString(wrstandardname)
        parcel.writeString(isvalid)
        parcel.writeString(remark)
        parcel.writeInt(indexSelect)
        parcel.writeString(updatetime)
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up the creator by the static name CREATOR, so this companion must keep that
     * name.
     */
    companion object CREATOR : Parcelable.Creator<WrStandardData> {
        override fun createFromParcel(parcel: Parcel): WrStandardData {
            return WrStandardData(parcel)
        }

        /**
         * The returned array holds only nulls until the caller fills it.
         */
        override fun newArray(size: Int): Array<WrStandardData?> {
            return arrayOfNulls(size)
        }
    }
}
