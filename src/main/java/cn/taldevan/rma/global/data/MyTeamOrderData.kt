/*
 * Holds one trade order record, with fields read from JSON by Gson under the keys in the
 * SerializedName annotations, and lets it travel between Android components as a Parcelable. Every
 * field is a nullable String, numbers and dates included, and each defaults to an empty string
 * when built in Kotlin without that argument. Writing and reading a parcel must follow the same
 * field order, so writeToParcel and the Parcel constructor are kept in step.
 */
package cn.taldevan.rma.global.data

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * Prices, quantities, amounts and decimal places stay as raw strings, so any arithmetic or
 * formatting is up to the caller.
 */
data class MyTeamOrderData(
    @SerializedName("accountid")
    val accountid: String? = "",
    @SerializedName("accountname")
    val accountname: String? = "",
    @SerializedName("agreeunit")
    val agreeunit: String? = "",
    @SerializedName("buyorsell")
    val buyorsell: String? = "",
    @SerializedName("decimalplace")
    val decimalplace: String? = "",
    @SerializedName("enumdicname")
    val enumdicname: String? = "",
    @SerializedName("goodscode")
    val goodscode: String? = "",
    @SerializedName("goodsid")
    val goodsid: String? = "",
    @SerializedName("goodsname")
    val goodsname: String? = "",
    @SerializedName("goodunitid")
    val goodunitid: String? = "",
    @SerializedName("marketid")
    val marketid: String? = "",
    @SerializedName("marketname")
    val marketname: String? = "",
    @SerializedName("qtydecimalplace")
    val qtydecimalplace: String? = "",
    @SerializedName("refereeuserid")
    val refereeuserid: String? = "",
    @SerializedName("tradeamount")
    val tradeamount: String? = "",
    @SerializedName("tradedate")
    val tradedate: String? = "",
    @SerializedName("trademode")
    val trademode: String? = "",
    @SerializedName("tradeprice")
    val tradeprice: String? = "",
    @SerializedName("tradeqty")
    val tradeqty: String? = "",
    @SerializedName("tradetime")
    val tradetime: String? = "",
    @SerializedName("userid")
    val userid: String? = ""
) : Parcelable {
    /**
     * Reads the 21 strings back in the exact order writeToParcel wrote them, so each value lands
     * in the matching constructor argument. A null written for a field comes back as null, not as
     * the empty-string default.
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
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    ) {
    }

    /**
     * Adding, removing or reordering a field here needs the same change in the Parcel constructor,
     * or every value after that point shifts into the wrong field.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(accountid)
        parcel.writeString(accountname)
        parcel.writeString(agreeunit)
        parcel.writeString(buyorsell)
        parcel.writeString(decimalplace)
        parcel.writeString(enumdicname)
        parcel.writeString(goodscode)
        parcel.writeString(goodsid)
        parcel.writeString(goodsname)
        parcel.writeString(goodunitid)
        parcel.writeString(marketid)
        parcel.writeString(marketname)
        parcel.writeString(qtydecimalplace)
        parcel.writeString(refereeuserid)
        parcel.writeString(tradeamount)
        parcel.writeString(tradedate)
        parcel.writeString(trademode)
        parcel.writeString(tradeprice)
        parcel.writeString(tradeqty)
        parcel.writeString(tradetime)
        parcel.writeString(userid)
    }

    /**
     * Zero means the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up a static CREATOR field to rebuild instances, and naming the companion
     * CREATOR produces that field.
     */
    companion object CREATOR : Parcelable.Creator<MyTeamOrderData> {
        override fun createFromParcel(parcel: Parcel): MyTeamOrderData {
            return MyTeamOrderData(parcel)
        }

        /**
         * Returns an array of nulls, which Android fills in as it reads the elements.
         */
        override fun newArray(size: Int): Array<MyTeamOrderData?> {
            return arrayOfNulls(size)
        }
    }
}
