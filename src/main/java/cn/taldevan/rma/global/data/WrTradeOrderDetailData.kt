/*
 * Carries an order's side, goods, price, quantity and user fields as nullable strings decoded by
 * Gson, plus a local isClick int. It passes between Android components as a Parcelable.
 * writeToParcel writes seven strings and then one int, and the Parcel constructor reads them back
 * in that exact order.
 */
package cn.taldevan.rma.global.data

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class WrTradeOrderDetailData(
    @field:SerializedName("buyorsell")
    val buyorsell: String? = "",
    @field:SerializedName("goodsid")
    val goodsid: String? = "",
    @field:SerializedName("orderid")
    val orderid: String? = "",
    @field:SerializedName("orderprice")
    val orderprice: String? = "",
    @field:SerializedName("userid")
    val userid: String? = "",
    @field:SerializedName("username")
    val username: String? = "",
    @field:SerializedName("orderqty")
    val orderqty: String? = "",
    var isClick: Int =0
):Parcelable{
    /**
     * The read order must mirror writeToParcel. Dropping or swapping one read shifts every later
     * field, and the final readInt would then consume string data.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(buyorsell)
        parcel.writeString(goodsid)
        parcel.writeString(orderid)
        parcel.writeString(orderprice)
        parcel.writeString(userid)
        parcel.writeString(username)
        parcel.writeString(orderqty)
        parcel.writeInt(isClick)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<WrTradeOrderDetailData> {
        override fun createFromParcel(parcel: Parcel): WrTradeOrderDetailData {
            return WrTradeOrderDetailData(parcel)
        }

        /**
         * Only allocates null slots; the framework fills each one through createFromParcel.
         */
        override fun newArray(size: Int): Array<WrTradeOrderDetailData?> {
            return arrayOfNulls(size)
        }
    }
}
