/*
 * Holds one contract-detail record that Gson fills from JSON keys given by the SerializedName
 * annotations, and that Android can pass between components as a Parcelable. Every field is a
 * nullable String except isClick, an Int. Sending it writes each field into a Parcel through
 * writeToParcel. Receiving it goes through CREATOR, which calls the Parcel constructor to read the
 * fields back in the same fixed order.
 */
package cn.taldevan.rma.global.data

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * isClick is the only var, so callers can change it after construction. Because it is a data
 * class, isClick still takes part in equals, hashCode and copy like every other field.
 */
data class QhjContractDetailsData(
        @SerializedName("contractconfirmtime")val contractconfirmtime:String? = "",
        @SerializedName("currisklevel")val currisklevel:String? = "",
        @SerializedName("reckonrecovermargin")val reckonrecovermargin:String? = "",
        @SerializedName("enumdicname")val enumdicname:String? = "",
        @SerializedName("goodscode")val goodscode:String? = "",
        @SerializedName("goodsid")val goodsid:String? = "",
        @SerializedName("goodsname")val goodsname:String? = "",
        @SerializedName("goodunitid")val goodunitid:String? = "",
        @SerializedName("initmargin")val initmargin:String? = "",
        @SerializedName("lenderamount")val lenderamount:String? = "",
        @SerializedName("marginratio")val marginratio:String? = "",
        @SerializedName("payamount")val payamount:String? = "",
        @SerializedName("recoveredmargin")val recoveredmargin:String? = "",
        @SerializedName("remainamount")val remainamount:String? = "",
        @SerializedName("scfcontractid")val scfcontractid:String? = "",
        @SerializedName("scfcontracttype")val scfcontracttype:String? = "",
        @SerializedName("totalinterest")val totalinterest:String? = "",
        @SerializedName("scfcontractstatus")val scfcontractstatus:String? = "",
        @SerializedName("tradeprice")val tradeprice:String? = "",
        @SerializedName("userid")val userid:String? = "",
        @SerializedName("username")val username:String? = "",
        @SerializedName("wrqty")val wrqty:String? = "",
        @SerializedName("amount")val amount:String? = "",
        @SerializedName("amounttype")val amounttype:String? = "",
        @SerializedName("logid")val logid:String? = "",
        @SerializedName("isClick")var isClick:Int = 0,
        @SerializedName("updatetime")val updatetime:String? = ""): Parcelable {
    // Reads values strictly in primary-constructor order: 25 strings from contractconfirmtime to
    // logid, then one Int for isClick, then updatetime last. A String written as null comes back
    // as null, not as the "" default.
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
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readInt(),
            parcel.readString()) {
    }

    // The write order must match the read order in the Parcel constructor one for one. A new field
    // has to go into the same position in both places, or every later value is read into the wrong
    // field.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(contractconfirmtime)
        parcel.writeString(currisklevel)
        parcel.writeString(reckonrecovermargin)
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
        parcel.writeString(scfcontractstatus)
        parcel.writeString(tradeprice)
        parcel.writeString(userid)
        parcel.writeString(username)
        parcel.writeString(wrqty)
        parcel.writeString(amount)
        parcel.writeString(amounttype)
        parcel.writeString(logid)
        // isClick is the 26th value and the only Int. Writing it with writeString, or moving it,
        // would shift updatetime out of place.
        parcel.writeInt(isClick)
        parcel.writeString(updatetime)
    }

    // Returning 0 signals that no file descriptors are stored in this Parcelable.
    override fun describeContents(): Int {
        return 0
    }

    // Android finds a Parcelable's creator through a static field named CREATOR, and naming the
    // companion CREATOR produces that field.
    companion object CREATOR : Parcelable.Creator<QhjContractDetailsData> {
        override fun createFromParcel(parcel: Parcel): QhjContractDetailsData {
            return QhjContractDetailsData(parcel)
        }

        /**
         * Returns an all-null array of the requested size, which the Parcel machinery fills with
         * elements.
         */
        override fun newArray(size: Int): Array<QhjContractDetailsData?> {
            return arrayOfNulls(size)
        }
    }


}
