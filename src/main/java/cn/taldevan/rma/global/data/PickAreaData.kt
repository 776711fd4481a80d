/*
 * Holds fourteen nullable strings that Gson maps from JSON keys of the same names, and lets
 * instances travel between Android components as a Parcelable. The Parcel constructor and
 * writeToParcel are a matched pair: the writer emits every field as a string in declaration order,
 * and the reader passes them back by position into the primary constructor, so both lists must
 * change together. CREATOR is the hook Android uses to rebuild instances.
 */
package cn.taldevan.rma.global.data

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class PickAreaData(
        @SerializedName("address") val address: String? = "",
        @SerializedName("cityid") val cityid: String? = "",
        @SerializedName("cityname") val cityname: String? = "",
        @SerializedName("countryid") val countryid: String? = "",
        @SerializedName("countryname") val countryname: String? = "",
        @SerializedName("districtid") val districtid: String? = "",
        @SerializedName("districtname") val districtname: String? = "",
        @SerializedName("provinceid") val provinceid: String? = "",
        @SerializedName("provincename") val provincename: String? = "",
        @SerializedName("fromuserid") val fromuserid: String? = "",
        @SerializedName("fromusername") val fromusername: String? = "",
        @SerializedName("suborgtype") val suborgtype: String? = "",
        @SerializedName("userid") val userid: String? = "0",
        @SerializedName("username") val username: String? = ""
):Parcelable {
    /**
     * Each readString fills the next constructor parameter by position, so a field written as null
     * comes back as null rather than its default; for example a null userid stays null instead of
     * becoming "0".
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
            parcel.readString()) {
    }

    /**
     * flags is ignored; the order here must mirror the Parcel constructor, since inserting a field
     * in the middle would shift every later value into the wrong property.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(address)
        parcel.writeString(cityid)
        parcel.writeString(cityname)
        parcel.writeString(countryid)
        parcel.writeString(countryname)
        parcel.writeString(districtid)
        parcel.writeString(districtname)
        parcel.writeString(provinceid)
        parcel.writeString(provincename)
        parcel.writeString(fromuserid)
        parcel.writeString(fromusername)
        parcel.writeString(suborgtype)
        parcel.writeString(userid)
        parcel.writeString(username)
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR makes Kotlin emit the static CREATOR field that Parcelable
     * requires.
     */
    companion object CREATOR : Parcelable.Creator<PickAreaData> {
        override fun createFromParcel(parcel: Parcel): PickAreaData {
            return PickAreaData(parcel)
        }

        /**
         * Slots start null; the caller fills them.
         */
        override fun newArray(size: Int): Array<PickAreaData?> {
            return arrayOfNulls(size)
        }
    }
}
