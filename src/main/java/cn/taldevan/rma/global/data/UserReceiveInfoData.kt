/*
 * Holds one user's receiving-address record as eighteen nullable strings, filled by Gson from the
 * JSON keys named in the annotations. A field left out of a constructor call defaults to an empty
 * string. The class implements Android's Parcelable so it can be passed in a Bundle or Intent.
 * writeToParcel writes the fields in declaration order, and the Parcel constructor, called through
 * CREATOR, reads them back in that same order, so adding, removing or reordering a field means
 * changing both sequences together.
 */
package cn.taldevan.rma.global.data

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * 描述:用户的收货地址信息
 */
data class UserReceiveInfoData(
        @SerializedName("address") val address: String? = "",
        @SerializedName("autoid") val autoid: String? = "",
        @SerializedName("cardnum") val cardnum: String? = "",
        @SerializedName("cardtypeid") val cardtypeid: String? = "",
        @SerializedName("cityid") val cityid: String? = "",
        @SerializedName("cityname") val cityname: String? = "",
        @SerializedName("countryid") val countryid: String? = "",
        @SerializedName("countryname") val countryname: String? = "",
        @SerializedName("districtid") val districtid: String? = "",
        @SerializedName("districtname") val districtname: String? = "",
        @SerializedName("hasencrypt") val hasencrypt: String? = "",
        @SerializedName("isdefault") val isdefault: String? = "",
        @SerializedName("phonenum") val phonenum: String? = "",
        @SerializedName("provinceid") val provinceid: String? = "",
        @SerializedName("provincename") val provincename: String? = "",
        @SerializedName("receivername") val receivername: String? = "",
        @SerializedName("takeremark") val takeremark: String? = "",
        @SerializedName("userid") val userid: String? = ""
) : Parcelable {
        /**
         * Each readString goes positionally into the next constructor parameter, so eighteen reads
         * fill the fields in declaration order. A null that was written comes back as null, not as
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
                parcel.readString()) {
        }

        /**
         * This write order must match the constructor's read order exactly. Swapping two lines
         * would, for example, deliver cityname into cityid on the receiving side without any
         * error; flags is not used.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeString(address)
                parcel.writeString(autoid)
                parcel.writeString(cardnum)
                parcel.writeString(cardtypeid)
                parcel.writeString(cityid)
                parcel.writeString(cityname)
                parcel.writeString(countryid)
                parcel.writeString(countryname)
                parcel.writeString(districtid)
                parcel.writeString(districtname)
                parcel.writeString(hasencrypt)
                parcel.writeString(isdefault)
                parcel.writeString(phonenum)
                parcel.writeString(provinceid)
                parcel.writeString(provincename)
                parcel.writeString(receivername)
                parcel.writeString(takeremark)
                parcel.writeString(userid)
        }

        /**
         * Returns 0 because no field holds a file descriptor.
         */
        override fun describeContents(): Int {
                return 0
        }

        /**
         * Android looks up this object by the name CREATOR when unparceling, so the name must
         * stay.
         */
        companion object CREATOR : Parcelable.Creator<UserReceiveInfoData> {
                override fun createFromParcel(parcel: Parcel): UserReceiveInfoData {
                        return UserReceiveInfoData(parcel)
                }

                override fun newArray(size: Int): Array<UserReceiveInfoData?> {
                        // Every slot starts as null; the framework fills the array afterwards.
                        return arrayOfNulls(size)
                }
        }
}
