/*
 * Holds one record of string fields that Gson fills from JSON keys of the same names, and lets
 * Android pass it between components as a Parcelable. writeToParcel writes all seventeen fields in
 * declaration order, and the Parcel constructor reads them back in that same order through the
 * primary constructor. The two lists must stay aligned: reordering or adding a field in only one
 * place shifts every later value into the wrong property.
 */
package cn.taldevan.rma.global.data

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin also generates a no-argument constructor; fields absent
 * from the JSON keep the empty string, while an explicit JSON null still gives null.
 */
data class Ermcp3Wrstandard(
    @SerializedName("areauserid") val areauserid: String? = "",
    @SerializedName("convertfactor") val convertfactor: String? = "",
    @SerializedName("createtime") val createtime: String? = "",
    @SerializedName("creatorid") val creatorid: String? = "",
    @SerializedName("deliverygoodsid") val deliverygoodsid: String? = "",
    @SerializedName("enumdicname") val enumdicname: String? = "",
    @SerializedName("isvalid") val isvalid: String? = "",
    @SerializedName("minivalue") val minivalue: String? = "",
    @SerializedName("minivaluedp") val minivaluedp: String? = "",
    @SerializedName("realminivalue") val realminivalue: String? = "",
    @SerializedName("realminivaluedp") val realminivaluedp: String? = "",
    @SerializedName("remark") val remark: String? = "",
    @SerializedName("unitid") val unitid: String? = "",
    @SerializedName("updatetime") val updatetime: String? = "",
    @SerializedName("wrstandardcode") val wrstandardcode: String? = "",
    @SerializedName("wrstandardid") val wrstandardid: String? = "",
    @SerializedName("wrstandardname") val wrstandardname: String? = ""
):Parcelable {
    /**
     * readString can return null, which the nullable types accept, so a null written out comes
     * back as null rather than the empty-string default.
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
        parcel.readString(),
        parcel.readString()
    ) {
    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(areauserid)
        parcel.writeString(convertfactor)
        parcel.writeString(createtime)
        parcel.writeString(creatorid)
        parcel.writeString(deliverygoodsid)
        parcel.writeString(enumdicname)
        parcel.writeString(isvalid)
        parcel.writeString(minivalue)
        parcel.writeString(minivaluedp)
        parcel.writeString(realminivalue)
        parcel.writeString(realminivaluedp)
        parcel.writeString(remark)
        parcel.writeString(unitid)
        parcel.writeString(updatetime)
        parcel.writeString(wrstandardcode)
        parcel.writeString(wrstandardid)
        parcel.writeString(wrstandardname)
    }

    /**
     * Android looks up this CREATOR to rebuild instances from a parcel.
     */
    companion object CREATOR : Parcelable.Creator<Ermcp3Wrstandard> {
        override fun createFromParcel(parcel: Parcel): Ermcp3Wrstandard {
            return Ermcp3Wrstandard(parcel)
        }

        /**
         * Returns an array of null slots of the requested size.
         */
        override fun newArray(size: Int): Array<Ermcp3Wrstandard?> {
            return arrayOfNulls(size)
        }
    }
}
