/*
 * Carries a short account entry (ids, name, area user, business group, main flag) that Gson fills
 * from JSON and Android moves through a Parcel as five strings in declaration order.
 */
package cn.taldevan.rma.global.data

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class Acclist(@SerializedName("accountid") val accountid: String? = "",
                   @SerializedName("accountname") val accountname: String? = "",
                   @SerializedName("areauserid") val areauserid: String? = "",
                   @SerializedName("bizgroupid") val bizgroupid: String? = "",
                   @SerializedName("ismain") val ismain: String? = "") : Parcelable {
    /**
     * Reads the five strings back in the order writeToParcel writes them, and any of them may be
     * null.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(accountid)
        parcel.writeString(accountname)
        parcel.writeString(areauserid)
        parcel.writeString(bizgroupid)
        parcel.writeString(ismain)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up the creator through a static field named CREATOR, which this named
     * companion supplies, and newArray only allocates null slots.
     */
    companion object CREATOR : Parcelable.Creator<Acclist> {
        override fun createFromParcel(parcel: Parcel): Acclist {
            return Acclist(parcel)
        }

        override fun newArray(size: Int): Array<Acclist?> {
            return arrayOfNulls(size)
        }
    }

}
