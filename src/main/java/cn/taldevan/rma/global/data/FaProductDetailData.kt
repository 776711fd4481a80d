/*
 * Holds one product detail record that Gson fills from JSON keys matching each property, and
 * passes it between Android components as a Parcelable. The Parcel constructor reads the values
 * back in the same fixed order that writeToParcel writes them, so a field added, removed or
 * reordered must be changed in both places together.
 */
package cn.taldevan.rma.global.data

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * Every property is a nullable String, including rates, day counts and flags, so a null from JSON
 * or from the parcel is kept as null rather than turned into the empty default.
 */
data class FaProductDetailData(
        @SerializedName("accountid") val accountid: String? = "",
        @SerializedName("areauserid") val areauserid: String? = "",
        @SerializedName("financingdays") val financingdays: String? = "",
        @SerializedName("interestminlen") val interestminlen: String? = "",
        @SerializedName("interestrate") val interestrate: String? = "",
        @SerializedName("interestratemode") val interestratemode: String? = "",
        @SerializedName("interestsettlemode") val interestsettlemode: String? = "",
        @SerializedName("interestsettlevalue") val interestsettlevalue: String? = "",
        @SerializedName("isautoloan") val isautoloan: String? = "",
        @SerializedName("marginratio") val marginratio: String? = "",
        @SerializedName("productdetailid") val productdetailid: String? = "",
        @SerializedName("productid") val productid: String? = "",
        @SerializedName("productname") val productname: String? = "",
        @SerializedName("updatetime") val updatetime: String? = "",
        @SerializedName("username") val username: String? = "",
        @SerializedName("wrfactortypeid") val wrfactortypeid: String? = ""
) : Parcelable {
    /**
     * Reads sixteen strings by position. For example, the fifth string read becomes interestrate
     * only because interestrate is the fifth value written.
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
    )

    /**
     * Writes the properties in declaration order. The flags argument is not used.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        writeString(accountid)
        writeString(areauserid)
        writeString(financingdays)
        writeString(interestminlen)
        writeString(interestrate)
        writeString(interestratemode)
        writeString(interestsettlemode)
        writeString(interestsettlevalue)
        writeString(isautoloan)
        writeString(marginratio)
        writeString(productdetailid)
        writeString(productid)
        writeString(productname)
        writeString(updatetime)
        writeString(username)
        writeString(wrfactortypeid)
    }

    /**
     * Returns 0 because the object holds only strings and no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks for a static CREATOR field on the class, and a companion object with this name
     * supplies it.
     */
    companion object CREATOR : Parcelable.Creator<FaProductDetailData> {
        override fun createFromParcel(parcel: Parcel): FaProductDetailData {
            return FaProductDetailData(parcel)
        }

        /**
         * Returns an array of the given size with every slot null.
         */
        override fun newArray(size: Int): Array<FaProductDetailData?> {
            return arrayOfNulls(size)
        }
    }
}
