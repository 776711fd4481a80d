/*
 * Holds one financing contract record (goods, margin, amounts, interest, price, user) as decoded
 * from JSON through the Gson key names, and moves it between Android components as a Parcelable.
 * Every field is a nullable String, so amounts and ratios are kept as raw text and are never
 * parsed or computed here. The parcel constructor and writeToParcel must stay in the same field
 * order, because a parcel carries values by position and not by name.
 */
package cn.taldevan.rma.global.data

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * 合同融货相关的数据
 */
data class ContractFinancingData(@SerializedName("contractconfirmtime") val contractconfirmtime: String? = "",
                                 @SerializedName("enumdicname") val enumdicname: String? = "",
                                 @SerializedName("goodscode") val goodscode: String? = "",
                                 @SerializedName("goodsid") val goodsid: String? = "",
                                 @SerializedName("goodsname") val goodsname: String? = "",
                                 @SerializedName("goodunitid") val goodunitid: String? = "",
                                 @SerializedName("initmargin") val initmargin: String? = "",
                                 @SerializedName("lenderamount") val lenderamount: String? = "",
                                 @SerializedName("marginratio") val marginratio: String? = "",
                                 @SerializedName("payamount") val payamount: String? = "",
                                 @SerializedName("recoveredmargin") val recoveredmargin: String? = "",
                                 @SerializedName("remainamount") val remainamount: String? = "",
                                 @SerializedName("scfcontractid") val scfcontractid: String? = "",
                                 @SerializedName("scfcontracttype") val scfcontracttype: String? = "",
                                 @SerializedName("totalinterest") val totalinterest: String? = "",
                                 @SerializedName("tradeprice") val tradeprice: String? = "",
                                 @SerializedName("userid") val userid: String? = "",
                                 @SerializedName("username") val username: String? = "",
                                 @SerializedName("wrqty") val wrqty: String? = ""): Parcelable{
    // Reads the 19 strings in exactly the order writeToParcel wrote them; adding, removing or
    // reordering a field on only one side shifts every later value into the wrong property. A null
    // that was written comes back as null, not as the "" default, because each value is passed
    // explicitly.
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
            parcel.readString()) {
    }

    // Writes all 19 fields in constructor order, so the first read gets contractconfirmtime and
    // the last gets wrqty.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(contractconfirmtime)
        parcel.writeString(enumdicname)
        parcel.writeString(goodscode)
        parcel.writeString(goodsid)
        parcel.writeString(goodsname)
        parcel.writeString(goodunitid)
        parcel.writeString(initmargin)
        parcel.writeString(lenderamount)
        parcel.writeString(marginratio)
        parcel.writeString(payamount)
        parcel.writeString(recoveredmargin)
        parcel.writeString(remainamount)
        parcel.writeString(scfcontractid)
        parcel.writeString(scfcontracttype)
        parcel.writeString(totalinterest)
        parcel.writeString(tradeprice)
        parcel.writeString(userid)
        parcel.writeString(username)
        parcel.writeString(wrqty)
    }

    // Returns 0 because the record holds only strings and no file descriptors.
    override fun describeContents(): Int {
        return 0
    }

    // The companion is named CREATOR so that Android finds it as the static CREATOR field when it
    // rebuilds the object from a parcel.
    companion object CREATOR : Parcelable.Creator<ContractFinancingData> {
        override fun createFromParcel(parcel: Parcel): ContractFinancingData {
            return ContractFinancingData(parcel)
        }

        /**
         * Returns an array of nulls of the requested size, which the parcel code then fills with
         * instances.
         */
        override fun newArray(size: Int): Array<ContractFinancingData?> {
            return arrayOfNulls(size)
        }
    }

}
