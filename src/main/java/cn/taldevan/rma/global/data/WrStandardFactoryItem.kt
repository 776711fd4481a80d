/*
 * Moves a record of three nullable strings and an isSelect int between Gson-decoded JSON and
 * Android Parcels. The Parcel constructor and writeToParcel must keep the same field order, or the
 * values land in the wrong properties.
 */
package cn.taldevan.rma.global.data

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class WrStandardFactoryItem(
    @field:SerializedName("dgfactoryitemid")
    val dgfactoryitemid: String? = "",
    @field:SerializedName("dgfactoryitemvalue")
    val dgfactoryitemvalue: String? = "",
    @field:SerializedName("warehouseid")
    val warehouseid: String? = "",
    val isSelect : Int = 0
):Parcelable{
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(dgfactoryitemid)
        parcel.writeString(dgfactoryitemvalue)
        parcel.writeString(warehouseid)
        parcel.writeInt(isSelect)
    }

    /**
     * Zero declares that the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<WrStandardFactoryItem> {
        override fun createFromParcel(parcel: Parcel): WrStandardFactoryItem {
            return WrStandardFactoryItem(parcel)
        }

        override fun newArray(size: Int): Array<WrStandardFactoryItem?> {
            return arrayOfNulls(size)
        }
    }
}
