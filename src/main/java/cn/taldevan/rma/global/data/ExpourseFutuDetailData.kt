/*
 * A Gson-mapped record of twenty nullable string fields, each defaulting to an empty string, that
 * can also travel between Android components as a Parcelable. The parcel constructor and
 * writeToParcel handle the fields by position, so both must list them in the same order. CREATOR
 * is the entry point the framework calls to rebuild instances from a Parcel.
 */
package cn.taldevan.rma.global.data

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * 期货敞口明细数据源
 */
data class ExpourseFutuDetailData(
        @SerializedName("accountid") val accountid: String? = "",
        @SerializedName("accountname") val accountname: String? = "",
        @SerializedName("begindate") val begindate: String? = "",
        @SerializedName("buyorsell") val buyorsell: String? = "",
        @SerializedName("diffmgqty") val diffmgqty: String? = "",
        @SerializedName("diffneedqty") val diffneedqty: String? = "",
        @SerializedName("difftradeqty") val difftradeqty: String? = "",
        @SerializedName("enddate") val enddate: String? = "",
        @SerializedName("enumdicname") val enumdicname: String? = "",
        @SerializedName("goodscode") val goodscode: String? = "",
        @SerializedName("goodsid") val goodsid: String? = "",
        @SerializedName("goodsname") val goodsname: String? = "",
        @SerializedName("holdqty") val holdqty: String? = "",
        @SerializedName("middlegoodscode") val middlegoodscode: String? = "",
        @SerializedName("middlegoodsid") val middlegoodsid: String? = "",
        @SerializedName("middlegoodsname") val middlegoodsname: String? = "",
        @SerializedName("oriholdqty") val oriholdqty: String? = "",
        @SerializedName("todaycloseqty") val todaycloseqty: String? = "",
        @SerializedName("todayopenqty") val todayopenqty: String? = "",
        @SerializedName("tradedate") val tradedate: String? = ""
):Parcelable{
    /**
     * Reads the twenty strings back in the order writeToParcel wrote them. A field written as null
     * comes back as null, not as the "" default, and the nullable types accept that.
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
            parcel.readString()) {
    }

    /**
     * Writes fields in declaration order. Adding, removing or reordering a field needs the same
     * change in the parcel constructor, or values land in the wrong properties; for example,
     * swapping goodscode and goodsid here would swap their values on read.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(accountid)
        parcel.writeString(accountname)
        parcel.writeString(begindate)
        parcel.writeString(buyorsell)
        parcel.writeString(diffmgqty)
        parcel.writeString(diffneedqty)
        parcel.writeString(difftradeqty)
        parcel.writeString(enddate)
        parcel.writeString(enumdicname)
        parcel.writeString(goodscode)
        parcel.writeString(goodsid)
        parcel.writeString(goodsname)
        parcel.writeString(holdqty)
        parcel.writeString(middlegoodscode)
        parcel.writeString(middlegoodsid)
        parcel.writeString(middlegoodsname)
        parcel.writeString(oriholdqty)
        parcel.writeString(todaycloseqty)
        parcel.writeString(todayopenqty)
        parcel.writeString(tradedate)
    }

    /**
     * Returns 0 because there are no special contents such as file descriptors; every field is a
     * plain string.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR exposes it as the static CREATOR field that Parcelable
     * unmarshalling looks up.
     */
    companion object CREATOR : Parcelable.Creator<ExpourseFutuDetailData> {
        override fun createFromParcel(parcel: Parcel): ExpourseFutuDetailData {
            return ExpourseFutuDetailData(parcel)
        }

        /**
         * Returns an array of size nulls for the framework to fill with unparcelled elements.
         */
        override fun newArray(size: Int): Array<ExpourseFutuDetailData?> {
            return arrayOfNulls(size)
        }
    }
}
