/*
 * Describes one delivery-goods entry that Gson fills from JSON using the SerializedName keys, and
 * that can be passed between Android components as a Parcelable. The Parcel constructor reads the
 * seven nullable strings in the same order that writeToParcel writes them. CREATOR rebuilds
 * instances through that constructor.
 */
package cn.taldevan.rma.global.data

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class Wrlist(
    @SerializedName("areauserid")
    val areauserid: String? = "",
    @SerializedName("bizgroupid")
    val bizgroupid: String? = "",
    @SerializedName("biztype")
    val biztype: String? = "",
    @SerializedName("deliverygoodscode")
    val deliverygoodscode: String? = "",
    @SerializedName("deliverygoodsid")
    val deliverygoodsid: String? = "",
    @SerializedName("deliverygoodsname")
    val deliverygoodsname: String? = "",
    @SerializedName("unitid")
    val unitid: String? = ""

):Parcelable {

    /**
     * Order is positional: adding a field means inserting one readString here and one writeString
     * at the same position in writeToParcel.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(areauserid)
        parcel.writeString(bizgroupid)
        parcel.writeString(biztype)
        parcel.writeString(deliverygoodscode)
        parcel.writeString(deliverygoodsid)
        parcel.writeString(deliverygoodsname)
        parcel.writeString(unitid)
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Wrlist> {
        override fun createFromParcel(parcel: Parcel): Wrlist {
            return Wrlist(parcel)
        }

        override fun newArray(size: Int): Array<Wrlist?> {
            return arrayOfNulls(size)
        }
    }
}
