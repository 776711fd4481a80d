/*
 * Describes one transfer application row that Gson decodes from JSON keys and that passes between
 * Android components as a Parcelable. Two members sit outside the JSON mapping: the mutable
 * isOnClick flag and the rowValues list, which rightData exposes under a second name.
 * Serialization depends only on position, so the Parcel constructor must read thirteen strings,
 * one int and then the list in exactly the order writeToParcel writes them.
 */
package cn.taldevan.rma.global.data

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * isOnClick sits second, between applyid and applystatus, so the parcel read and write must both
 * keep the int in that slot.
 */
data class TjmdTransferApplyData(
        @SerializedName("applyid")
        val applyid: String? = "",
        var isOnClick: Int = 0,
        @SerializedName("applystatus")
        val applystatus: String? = "",
        @SerializedName("applytime")
        val applytime: String? = "",
        @SerializedName("auditremark")
        val auditremark: String? = "",
        @SerializedName("buyorsell")
        val buyorsell: String? = "",
        @SerializedName("goodscode")
        val goodscode: String? = "",
        @SerializedName("goodsid")
        val goodsid: String? = "",
        @SerializedName("goodsname")
        val goodsname: String? = "",
        @SerializedName("marketid")
        val marketid: String? = "",
        @SerializedName("qty")
        val qty: String? = "",
        @SerializedName("tradeid")
        val tradeid: String? = "",
        @SerializedName("transferamount")
        val transferamount: String? = "",
        @SerializedName("transferprice")
        val transferprice: String? = "",
        var rowValues: List<String>? = ArrayList()
) : Parcelable {

    /** Java 适配器读取的右侧列，与 rowValues 为同一列表 */
    var rightData: List<String>?
        get() = rowValues
        set(value) {
            // Assigning rightData replaces rowValues itself, so both names refer to the same list
            // reference, including null.
            rowValues = value
        }
        /**
         * Reads applyid, then isOnClick as an int, then twelve more strings, and finally the list.
         * createStringArrayList returns null if a null list was written. Otherwise it returns a
         * new ArrayList, so three written strings come back as a three-element list.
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
                parcel.createStringArrayList())

        override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeString(applyid)
                parcel.writeInt(isOnClick)
                parcel.writeString(applystatus)
                parcel.writeString(applytime)
                parcel.writeString(auditremark)
                parcel.writeString(buyorsell)
                parcel.writeString(goodscode)
                parcel.writeString(goodsid)
                parcel.writeString(goodsname)
                parcel.writeString(marketid)
                parcel.writeString(qty)
                parcel.writeString(tradeid)
                parcel.writeString(transferamount)
                parcel.writeString(transferprice)
                // Writes rowValues through its rightData alias. A null list is recorded as a null
                // marker rather than a count, which matches the nullable read in the constructor.
                parcel.writeStringList(rightData)
        }

        override fun describeContents(): Int {
                return 0
        }

        companion object CREATOR : Parcelable.Creator<TjmdTransferApplyData> {
                override fun createFromParcel(parcel: Parcel): TjmdTransferApplyData {
                        return TjmdTransferApplyData(parcel)
                }

                override fun newArray(size: Int): Array<TjmdTransferApplyData?> {
                        return arrayOfNulls(size)
                }
        }
}
