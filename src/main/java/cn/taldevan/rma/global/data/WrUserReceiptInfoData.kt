/*
 * Holds one receipt-account record that Gson fills from JSON using the SerializedName keys, and
 * that can be passed between Android components as a Parcelable. writeToParcel and the Parcel
 * constructor move the eleven string fields and then the isOnClick int, always in the same fixed
 * order. CREATOR rebuilds instances through that constructor.
 */
package cn.taldevan.rma.global.data

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class WrUserReceiptInfoData(
    @SerializedName("address")
    val address: String? = "",
    @SerializedName("autoid")
    val autoid: String? = "0",
    @SerializedName("contactinfo")
    val contactinfo: String? = "",
    @SerializedName("idnum")
    val idnum: String? = "",
    @SerializedName("isdefault")
    val isdefault: String? = "",
    @SerializedName("receiptaccount")
    val receiptaccount: String? = "",
    @SerializedName("receiptbank")
    val receiptbank: String? = "",
    @SerializedName("receipttype")
    val receipttype: String? = "",
    @SerializedName("taxpayerid")
    val taxpayerid: String? = "",
    @SerializedName("userid")
    val userid: String? = "",
    @SerializedName("username")
    val username: String? = "",
    var isOnClick: Int = 0
) : Parcelable {
    /**
     * Reads values by position, so this sequence must match writeToParcel exactly. Swapping two
     * reads would quietly put, for example, the bank into the account field. readString can yield
     * null, which the nullable fields accept, so a null written out comes back as null.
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
        parcel.readInt()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(address)
        parcel.writeString(autoid)
        parcel.writeString(contactinfo)
        parcel.writeString(idnum)
        parcel.writeString(isdefault)
        parcel.writeString(receiptaccount)
        parcel.writeString(receiptbank)
        parcel.writeString(receipttype)
        parcel.writeString(taxpayerid)
        parcel.writeString(userid)
        parcel.writeString(username)
        // isOnClick has no SerializedName and is sent as an int. It is written last so that it
        // pairs with the final readInt in the constructor.
        parcel.writeInt(isOnClick)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up this CREATOR to rebuild instances from a Parcel. newArray returns an
     * all-null array for the framework to fill.
     */
    companion object CREATOR : Parcelable.Creator<WrUserReceiptInfoData> {
        override fun createFromParcel(parcel: Parcel): WrUserReceiptInfoData {
            return WrUserReceiptInfoData(parcel)
        }

        override fun newArray(size: Int): Array<WrUserReceiptInfoData?> {
            return arrayOfNulls(size)
        }
    }

}
