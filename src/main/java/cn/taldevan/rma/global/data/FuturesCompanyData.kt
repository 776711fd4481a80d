/*
 * Holds one record parsed by Gson from JSON keys that match the property names, with every field
 * kept as a nullable string. It implements Parcelable so the record can be written to and rebuilt
 * from a Parcel. The secondary constructor and writeToParcel must handle the fifteen fields in
 * exactly the same order.
 */
package cn.taldevan.rma.global.data

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class FuturesCompanyData(
        @SerializedName("brokerid")
        val brokerid: String? = "",
        @SerializedName("channeladdress")
        val channeladdress: String? = "",
        @SerializedName("channelid")
        val channelid: String? = "",
        @SerializedName("createtime")
        val createtime: String? = "",
        @SerializedName("creatorid")
        val creatorid: String? = "",
        @SerializedName("fcid")
        val fcid: String? = "",
        @SerializedName("fcname")
        val fcname: String? = "",
        @SerializedName("isvalid")
        val isvalid: String? = "",
        @SerializedName("mhpaddress")
        val mhpaddress: String? = "",
        @SerializedName("riskrulegroupid")
        val riskrulegroupid: String? = "",
        @SerializedName("tradefeetmpid")
        val tradefeetmpid: String? = "",
        @SerializedName("trademargintmpid")
        val trademargintmpid: String? = "",
        @SerializedName("traderatetmpid")
        val traderatetmpid: String? = "",
        @SerializedName("updatetime")
        val updatetime: String? = "",
        @SerializedName("updatorid")
        val updatorid: String? = ""
) : Parcelable {
    /**
     * Rebuilds the object from a Parcel by reading the strings in declaration order. Adding,
     * removing or reordering a property without changing writeToParcel to match would shift every
     * later value into the wrong field. A null that was written comes back as null, not as the
     * empty-string default.
     */
    constructor(source: Parcel) : this(
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString()
    )

    /**
     * Writes the properties in the same order that the Parcel constructor reads them; any null is
     * written as it is.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(brokerid)
        writeString(channeladdress)
        writeString(channelid)
        writeString(createtime)
        writeString(creatorid)
        writeString(fcid)
        writeString(fcname)
        writeString(isvalid)
        writeString(mhpaddress)
        writeString(riskrulegroupid)
        writeString(tradefeetmpid)
        writeString(trademargintmpid)
        writeString(traderatetmpid)
        writeString(updatetime)
        writeString(updatorid)
    }

    /**
     * Returns 0 because the class holds only strings and no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object {
        /**
         * Exposes CREATOR as a static Java field, which the Android Parcelable machinery looks up
         * by reflection.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<FuturesCompanyData> = object : Parcelable.Creator<FuturesCompanyData> {
            override fun createFromParcel(source: Parcel): FuturesCompanyData {
                return FuturesCompanyData(source)
            }

            override fun newArray(size: Int): Array<FuturesCompanyData?> {
                return arrayOfNulls(size)
            }
        }
    }
}
