/*
 * Holds one bank entry read from JSON by Gson and passes it between Android components as a
 * Parcelable or a Serializable. writeToParcel writes the five strings in declaration order. The
 * Parcel constructor, reached through CREATOR, reads them back in that same order.
 */
package cn.taldevan.rma.global.data

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class BankInfoData(
    @SerializedName("bankid")
    val bankid: String? = "",
    @SerializedName("bankname")
    val bankname: String? = "",
    @SerializedName("clearbankno")
    val clearbankno: String? = "",
    @SerializedName("orderindex")
    val orderindex: String? = "",
    @SerializedName("status")
    val status: String? = "",
): Parcelable, Serializable {
    /**
     * Reads must follow the write order in writeToParcel exactly; because every field is a string,
     * swapping two lines would silently swap values.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(bankid)
        parcel.writeString(bankname)
        parcel.writeString(clearbankno)
        parcel.writeString(orderindex)
        parcel.writeString(status)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<BankInfoData> {
        override fun createFromParcel(parcel: Parcel): BankInfoData {
            return BankInfoData(parcel)
        }

        override fun newArray(size: Int): Array<BankInfoData?> {
            return arrayOfNulls(size)
        }
    }
}
