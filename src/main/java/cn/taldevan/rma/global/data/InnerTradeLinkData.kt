/*
 * Describes one trade record as sixteen nullable string fields, which Gson fills by the lower-case
 * JSON names, and lets it cross Android component boundaries as a Parcelable. writeToParcel
 * flattens the fields in declaration order. CREATOR rebuilds an object through the parcel
 * constructor, which reads them back in that same order. Nothing here parses or checks a value, so
 * price, quantity, amount and time all stay as text.
 */
package cn.taldevan.rma.global.data

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/** InnerTrade类*/
data class InnerTradeLinkData(
        @SerializedName("accountid") val accountid: String? = "",
        @SerializedName("buyorsell") val buyorsell: String? = "",
        @SerializedName("channelbuildtype") val channelbuildtype: String? = "",
        @SerializedName("currencyid") val currencyid: String? = "",
        @SerializedName("currencyname") val currencyname: String? = "",
        @SerializedName("goodscode") val goodscode: String? = "",
        @SerializedName("goodsid") val goodsid: String? = "",
        @SerializedName("goodsname") val goodsname: String? = "",
        @SerializedName("outtradeid") val outtradeid: String? = "",
        @SerializedName("taname") val taname: String? = "",
        @SerializedName("tradeid") val tradeid: String? = "",
        @SerializedName("tradeprice") val tradeprice: String? = "",
        @SerializedName("tradeqty") val tradeqty: String? = "",
        @SerializedName("tradeamount") val tradeamount: String? = "",
        @SerializedName("tradetime") val tradetime: String? = "",
        @SerializedName("username") val username: String? = ""
) : Parcelable {
    /**
     * There are sixteen reads, matching the sixteen writes below in the same order. Any mismatch
     * shifts every later field into the wrong property.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(), parcel.readString(),
            parcel.readString(), parcel.readString(), parcel.readString(),
            parcel.readString(), parcel.readString(), parcel.readString(),
            parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(),parcel.readString()
    ) {
    }

    /**
     * Parcel.writeString accepts null, and readString returns it as null. A field that was null
     * before parcelling is therefore still null afterwards, not the "" default.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(accountid)
        parcel.writeString(buyorsell)
        parcel.writeString(channelbuildtype)
        parcel.writeString(currencyid)
        parcel.writeString(currencyname)
        parcel.writeString(goodscode)
        parcel.writeString(goodsid)
        parcel.writeString(goodsname)
        parcel.writeString(outtradeid)
        parcel.writeString(taname)
        parcel.writeString(tradeid)
        parcel.writeString(tradeprice)
        parcel.writeString(tradeqty)
        parcel.writeString(tradeamount)
        parcel.writeString(tradetime)
        parcel.writeString(username)
    }

    /**
     * Returns 0 because the object holds only strings and no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion must stay named CREATOR, because the Android framework looks up a static field
     * of that name to unparcel this class.
     */
    companion object CREATOR : Parcelable.Creator<InnerTradeLinkData> {
        /**
         * Delegates to the secondary constructor, so the read order is kept in one place.
         */
        override fun createFromParcel(parcel: Parcel): InnerTradeLinkData {
            return InnerTradeLinkData(parcel)
        }

        /**
         * Every slot of the array starts as null, and the caller fills it.
         */
        override fun newArray(size: Int): Array<InnerTradeLinkData?> {
            return arrayOfNulls(size)
        }
    }
}
