/*
 * Carries one goods record from JSON into Android components. Gson fills the thirteen nullable
 * String fields from the keys named in the annotations, and the Parcelable methods let the object
 * travel in an Intent or Bundle. writeToParcel writes the fields in declaration order, and the
 * Parcel constructor reads them back in exactly that order, so the two lists must change together.
 */
package cn.taldevan.rma.global.data

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class ExposureGoodsData(
    @SerializedName("agreeunit")
    val agreeunit: String?="",
    @SerializedName("convertratio")
    val convertratio: String?="",
    @SerializedName("enumdicname")
    val enumdicname: String?="",
    @SerializedName("goodscode")
    val goodscode: String?="",
    @SerializedName("goodsgroupid")
    val goodsgroupid: String?="",
    @SerializedName("goodsid")
    val goodsid: String?="",
    @SerializedName("goodsname")
    val goodsname: String?="",
    @SerializedName("goodunitid")
    val goodunitid: String?="",
    @SerializedName("middlegoodsid")
    val middlegoodsid: String?="",
    @SerializedName("middlegoodsname")
    val middlegoodsname: String?="",
    @SerializedName("middlegoodsswcode")
    val middlegoodsswcode: String?="",
    @SerializedName("needarbitrageratio")
    val needarbitrageratio: String?="",
    @SerializedName("needhedgeratio")
    val needhedgeratio: String?=""
): Parcelable {
    /**
     * Reads the thirteen values by position. A null written by writeToParcel comes back as null,
     * not as the empty-string default, and the nullable fields accept it.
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
        parcel.readString()
    )

    /**
     * A Parcel stores values without names, so inserting or reordering a line here shifts every
     * later field that the constructor reads.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(agreeunit)
        parcel.writeString(convertratio)
        parcel.writeString(enumdicname)
        parcel.writeString(goodscode)
        parcel.writeString(goodsgroupid)
        parcel.writeString(goodsid)
        parcel.writeString(goodsname)
        parcel.writeString(goodunitid)
        parcel.writeString(middlegoodsid)
        parcel.writeString(middlegoodsname)
        parcel.writeString(middlegoodsswcode)
        parcel.writeString(needarbitrageratio)
        parcel.writeString(needhedgeratio)
    }

    /**
     * Zero means the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android finds this object by the name CREATOR to rebuild instances. createFromParcel
     * delegates to the Parcel constructor.
     */
    companion object CREATOR : Parcelable.Creator<ExposureGoodsData> {
        override fun createFromParcel(parcel: Parcel): ExposureGoodsData {
            return ExposureGoodsData(parcel)
        }

        override fun newArray(size: Int): Array<ExposureGoodsData?> {
            return arrayOfNulls(size)
        }
    }

}
