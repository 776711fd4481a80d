/*
 * Holds one outside trade record whose string fields Gson fills from the JSON keys named in each
 * annotation, plus isOnClick and a cells list that carry no annotation. Parcelable support lets an
 * instance pass between Android components: writeToParcel writes the fields in a fixed order and
 * the Parcel constructor reads them back in that same order, so the two sequences must always
 * change together.
 */
package cn.taldevan.rma.global.data

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class OutTradeLinkData(
        @SerializedName("buyorsell") val buyorsell: String? = "",
        var isOnClick: Int = 0,
        @SerializedName("channelbuildtype") val channelbuildtype: String? = "",
        @SerializedName("currencyname") val currencyname: String? = "",
        @SerializedName("exexchangecode") val exexchangecode: String? = "",
        @SerializedName("exexchangename") val exexchangename: String? = "",
        @SerializedName("goodscode") val goodscode: String? = "",
        @SerializedName("goodsid") val goodsid: String? = "",
        @SerializedName("goodsname") val goodsname: String? = "",
        @SerializedName("hasinnerorder") val hasinnerorder: String? = "",
        @SerializedName("hedgeaccountcode") val hedgeaccountcode: String? = "",
        @SerializedName("outtradeid") val outtradeid: String? = "",
        @SerializedName("tradeprice") val tradeprice: String? = "",
        @SerializedName("tradeqty") val tradeqty: String? = "",
        @SerializedName("tradetime") val tradetime: String? = "",
        var cells: List<String>? = ArrayList()
) : Parcelable{

    /** Java 适配器读取的右侧列，与 cells 为同一列表 */
    var rightData: List<String>?
        get() = cells
        set(value) {
            // The setter replaces cells itself, so reads and writes through either name always see
            // the same list.
            cells = value
        }
    /**
     * Reads a string, then the int, then fourteen more strings, then the list, mirroring
     * writeToParcel step by step; a null string written there reads back as null.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readInt(),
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
            parcel.createStringArrayList()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(buyorsell)
        // isOnClick sits second on both sides, so moving it here alone would shift every later
        // read.
        parcel.writeInt(isOnClick)
        parcel.writeString(channelbuildtype)
        parcel.writeString(currencyname)
        parcel.writeString(exexchangecode)
        parcel.writeString(exexchangename)
        parcel.writeString(goodscode)
        parcel.writeString(goodsid)
        parcel.writeString(goodsname)
        parcel.writeString(hasinnerorder)
        parcel.writeString(hedgeaccountcode)
        parcel.writeString(outtradeid)
        parcel.writeString(tradeprice)
        parcel.writeString(tradeqty)
        parcel.writeString(tradetime)
        // This writes cells through the getter; a null list reads back as null from
        // createStringArrayList.
        parcel.writeStringList(rightData)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR gives the class the static CREATOR field that Android looks up
     * to rebuild instances.
     */
    companion object CREATOR : Parcelable.Creator<OutTradeLinkData> {
        override fun createFromParcel(parcel: Parcel): OutTradeLinkData {
            return OutTradeLinkData(parcel)
        }

        /**
         * The array starts all null for the caller to fill.
         */
        override fun newArray(size: Int): Array<OutTradeLinkData?> {
            return arrayOfNulls(size)
        }
    }

}
