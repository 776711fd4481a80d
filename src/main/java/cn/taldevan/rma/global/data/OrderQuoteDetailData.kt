/*
 * Holds one order quote record that Gson fills from JSON keys and that can travel between Android
 * components as a Parcelable. writeToParcel writes nine fields in a fixed order, and the Parcel
 * constructor reads them back in that same order.
 */
package cn.taldevan.rma.global.data

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * Every field except isClick is a nullable String defaulting to "". isClick is the only mutable
 * field.
 */
data class OrderQuoteDetailData(
    @SerializedName("buyorsell")
    val buyorsell: String? = "",
    @SerializedName("fixedprice")
    val fixedprice: String? = "",
    @SerializedName("orderqty")
    val orderqty: String? = "",
    @SerializedName("pricemove")
    val pricemove: String? = "",
    @SerializedName("userid")
    val userid: String? = "",
    @SerializedName("username")
    val username: String? = "",
    @SerializedName("delistminqty")
    val delistminqty: String? = "",
    @SerializedName("isClick")
    var isClick: Int = 0,
    @SerializedName("wrtradeorderid")
    val wrtradeorderid: String? = ""
) : Parcelable {
    /**
     * Reads must match the write order exactly, eight strings and one int. readString can return
     * null, and the nullable fields accept it.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readString()
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(buyorsell)
        parcel.writeString(fixedprice)
        parcel.writeString(orderqty)
        parcel.writeString(pricemove)
        parcel.writeString(userid)
        parcel.writeString(username)
        parcel.writeString(delistminqty)
        // The int sits between strings, so moving this call shifts every later read.
        parcel.writeInt(isClick)
        parcel.writeString(wrtradeorderid)
    }

    /**
     * Android looks up the CREATOR companion to rebuild instances and typed arrays.
     */
    companion object CREATOR : Parcelable.Creator<OrderQuoteDetailData> {
        override fun createFromParcel(parcel: Parcel): OrderQuoteDetailData {
            return OrderQuoteDetailData(parcel)
        }

        /**
         * Slots stay null until the caller fills them.
         */
        override fun newArray(size: Int): Array<OrderQuoteDetailData?> {
            return arrayOfNulls(size)
        }
    }
}
