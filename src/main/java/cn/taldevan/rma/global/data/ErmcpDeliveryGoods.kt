/*
 * Holds one delivery-goods record as sixteen nullable strings that Gson fills through the
 * SerializedName keys and that Android can pass between components as a Parcelable. writeToParcel
 * writes the fields in declaration order, the parcel constructor reads them back in that same
 * order, and CREATOR lets the framework rebuild an instance through that constructor.
 */
package cn.taldevan.rma.global.data

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin also generates a no-argument constructor that Gson can
 * use: a key missing from the JSON leaves "", while an explicit JSON null stores null.
 */
data class ErmcpDeliveryGoods(
    @SerializedName("agreeunit")
    val agreeunit: String? = "",
    @SerializedName("areauserid")
    val areauserid: String? = "",
    @SerializedName("auditflag")
    val auditflag: String? = "",
    @SerializedName("categoryid")
    val categoryid: String? = "",
    @SerializedName("deliverygoodscode")
    val deliverygoodscode: String? = "",
    @SerializedName("deliverygoodsid")
    val deliverygoodsid: String? = "",
    @SerializedName("deliverygoodsname")
    val deliverygoodsname: String? = "",
    @SerializedName("deliverygoodstype")
    val deliverygoodstype: String? = "",
    @SerializedName("dgstatus")
    val dgstatus: String? = "",
    @SerializedName("enumdicname")
    val enumdicname: String? = "",
    @SerializedName("goodsunitid")
    val goodsunitid: String? = "",
    @SerializedName("isvalid")
    val isvalid: String? = "",
    @SerializedName("qtydecimalplace")
    val qtydecimalplace: String? = "",
    @SerializedName("remark")
    val remark: String? = "",
    @SerializedName("standardqty")
    val standardqty: String? = "",
    @SerializedName("standardqtyrange")
    val standardqtyrange: String? = ""
) : Parcelable {
    /**
     * Values are assigned by position, so the first string read becomes agreeunit and the
     * sixteenth becomes standardqtyrange; a null written by writeToParcel comes back as null,
     * which the nullable fields accept.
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
        parcel.readString()
    ) {
    }

    /**
     * This write order must stay identical to the read order in the parcel constructor, or every
     * later field shifts by one; a new field needs the same position in both.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(agreeunit)
        parcel.writeString(areauserid)
        parcel.writeString(auditflag)
        parcel.writeString(categoryid)
        parcel.writeString(deliverygoodscode)
        parcel.writeString(deliverygoodsid)
        parcel.writeString(deliverygoodsname)
        parcel.writeString(deliverygoodstype)
        parcel.writeString(dgstatus)
        parcel.writeString(enumdicname)
        parcel.writeString(goodsunitid)
        parcel.writeString(isvalid)
        parcel.writeString(qtydecimalplace)
        parcel.writeString(remark)
        parcel.writeString(standardqty)
        parcel.writeString(standardqtyrange)
    }

    /**
     * Zero marks the contents as holding no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion is named CREATOR so the framework finds the static field that Parcelable
     * requires.
     */
    companion object CREATOR : Parcelable.Creator<ErmcpDeliveryGoods> {
        override fun createFromParcel(parcel: Parcel): ErmcpDeliveryGoods {
            return ErmcpDeliveryGoods(parcel)
        }

        /**
         * The array holds only nulls; the framework fills it afterwards.
         */
        override fun newArray(size: Int): Array<ErmcpDeliveryGoods?> {
            return arrayOfNulls(size)
        }
    }
}
