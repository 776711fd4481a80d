/*
 * Holds one trade order row that Gson fills from JSON keys named by @SerializedName, and lets it
 * pass between Android components as a Parcelable. The Parcel constructor and writeToParcel handle
 * the same ten values in the same order, so the parcel format depends only on position. The
 * CREATOR companion is what the platform calls to rebuild instances from a parcel.
 */
package cn.taldevan.rma.global.data

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class TjmdTradeOrderDetailData(
        @SerializedName("buyorsell")
        val buyorsell: String? = "",
        @SerializedName("goodsid")
        val goodsid: String? = "",
        @SerializedName("marketmaxsub")
        val marketmaxsub: String? = "",
        @SerializedName("orderid")
        val orderid: String? = "",
        @SerializedName("pricemode")
        val pricemode: String? = "",
        @SerializedName("orderprice")
        val orderprice: String? = "",
        @SerializedName("orderqty")
        val orderqty: String? = "",
        @SerializedName("userid")
        val userid: String? = "",
        @SerializedName("username")
        val username: String? = "",
        var isClick : Int =0
) : Parcelable {
        /**
         * Reads nine strings and then one int, matching writeToParcel. A string written as null
         * comes back as null, which the nullable fields accept.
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
                parcel.readInt())

        /**
         * Adding, removing or reordering a value here needs the same change in the Parcel
         * constructor. Otherwise every later value is read into the wrong field.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeString(buyorsell)
                parcel.writeString(goodsid)
                parcel.writeString(marketmaxsub)
                parcel.writeString(orderid)
                parcel.writeString(pricemode)
                parcel.writeString(orderprice)
                parcel.writeString(orderqty)
                parcel.writeString(userid)
                parcel.writeString(username)
                parcel.writeInt(isClick)
        }

        override fun describeContents(): Int {
                return 0
        }

        companion object CREATOR : Parcelable.Creator<TjmdTradeOrderDetailData> {
                override fun createFromParcel(parcel: Parcel): TjmdTradeOrderDetailData {
                        return TjmdTradeOrderDetailData(parcel)
                }

                /**
                 * The platform fills the null slots when it unparcels an array of these objects.
                 */
                override fun newArray(size: Int): Array<TjmdTradeOrderDetailData?> {
                        return arrayOfNulls(size)
                }
        }
}
