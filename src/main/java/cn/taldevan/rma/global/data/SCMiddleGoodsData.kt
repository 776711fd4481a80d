/*
 * Holds one row of spot-contract and middle-goods details that Gson fills from JSON keys and that
 * Android can pass between components as a Parcelable. Values written by writeToParcel are read
 * back by the Parcel constructor in the same fixed order, and the CREATOR companion is how the
 * platform rebuilds an instance from a Parcel. Every field except isClick is a nullable String, so
 * amounts and ratios are kept as text, not numbers.
 */
package cn.taldevan.rma.global.data

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * Each String field defaults to "" when built in Kotlin without that argument. inputNumber is the
 * only var, so it can be changed after construction. inputNumber and isClick carry no
 * SerializedName, so Gson matches them by their own names.
 */
data class SCMiddleGoodsData(
        @SerializedName("contractno")
        val contractno: String? = "",
        @SerializedName("contracttype")
        val contracttype: String? = "",
        @SerializedName("customername")
        val customername: String? = "",
        @SerializedName("customeruserid")
        val customeruserid: String? = "",
        @SerializedName("deliverygoodscode")
        val deliverygoodscode: String? = "",
        @SerializedName("deliverygoodsid")
        val deliverygoodsid: String? = "",
        @SerializedName("convertratio")
        val convertratio: String? = "",
        @SerializedName("deliverygoodsname")
        val deliverygoodsname: String? = "",
        @SerializedName("enumdicname")
        val enumdicname: String? = "",
        @SerializedName("relatedmiddlegoodsqty")
        val relatedmiddlegoodsqty: String? = "",
        @SerializedName("middlegoodsid")
        val middlegoodsid: String? = "",
        @SerializedName("middlegoodspricedqty3")
        val middlegoodspricedqty3: String? = "",
        @SerializedName("needhedgeratio")
        val needhedgeratio: String? = "",
        @SerializedName("pricedqty")
        val pricedqty: String? = "",
        @SerializedName("spotcontractid")
        val spotcontractid: String? = "",
        @SerializedName("unitid")
        val unitid: String? = "",
        @SerializedName("userid")
        val userid: String? = "",
        @SerializedName("vatrate")
        val vatrate: String? = "",
        @SerializedName("wrstandardcode")
        val wrstandardcode: String? = "",
        @SerializedName("wrstandardid")
        val wrstandardid: String? = "",
        @SerializedName("wrstandardname")
        val wrstandardname: String? = "",
        var inputNumber: String? = "",
        val isClick: Int = 0
) : Parcelable {

    // Reads 22 strings and then one int, matching writeToParcel position by position. Adding,
    // removing or reordering a field means changing both methods in step, or every later value
    // lands in the wrong field. readString can return null, so a null that was written comes back
    // as null, not as "".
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
            parcel.readInt())

    // A null String is written as null rather than "", and the receiver restores it as null.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(contractno)
        parcel.writeString(contracttype)
        parcel.writeString(customername)
        parcel.writeString(customeruserid)
        parcel.writeString(deliverygoodscode)
        parcel.writeString(deliverygoodsid)
        parcel.writeString(convertratio)
        parcel.writeString(deliverygoodsname)
        parcel.writeString(enumdicname)
        parcel.writeString(relatedmiddlegoodsqty)
        parcel.writeString(middlegoodsid)
        parcel.writeString(middlegoodspricedqty3)
        parcel.writeString(needhedgeratio)
        parcel.writeString(pricedqty)
        parcel.writeString(spotcontractid)
        parcel.writeString(unitid)
        parcel.writeString(userid)
        parcel.writeString(vatrate)
        parcel.writeString(wrstandardcode)
        parcel.writeString(wrstandardid)
        parcel.writeString(wrstandardname)
        parcel.writeString(inputNumber)
        // isClick must stay the last value because the constructor reads it last, with readInt.
        parcel.writeInt(isClick)
    }

    // Returning 0 reports that the parcel holds no file descriptors.
    override fun describeContents(): Int {
        return 0
    }

    // The companion object is named CREATOR, so it is exposed as the static CREATOR field that
    // Android looks up to unparcel this class.
    companion object CREATOR : Parcelable.Creator<SCMiddleGoodsData> {
        override fun createFromParcel(parcel: Parcel): SCMiddleGoodsData {
            return SCMiddleGoodsData(parcel)
        }

        /**
         * Returns an array of the given size with every slot null, for the platform to fill.
         */
        override fun newArray(size: Int): Array<SCMiddleGoodsData?> {
            return arrayOfNulls(size)
        }
    }
}
