/*
 * Holds one futures order record as a mutable data class that Android can pass between components
 * through a Parcel. The secondary constructor reads fields back in exactly the order writeToParcel
 * writes them, so adding, removing or reordering a field means changing both together. The CREATOR
 * companion is what the framework uses to rebuild single instances and arrays.
 */
package cn.taldevan.rma.global.data.futureOrders

import android.os.Parcel
import android.os.Parcelable

data class FutureEntrustData(
    var accountid: Long = 0,
    var buyorsell: Int = 0,
    var channelbuildtype: Int = 0,
    var channelinnerorderstatus: Int = 0,
    var channeloperatetype: Int = 0,
    var closetype: Int = 0,
    var curexchangerate: Double = 0.0,
    var exchangefullname: String? = "",
    var goodscode: String? = "",
    var goodsid: Int = 0,
    var goodsname: String? = "",
    var marketid: Int = 0,
    var openfreezemargin: Double = 0.0,
    var orderid: String? = "",
    var orderprice: Double = 0.0,
    var orderqty: Int = 0,
    var ordertime: String? = "",
    var pricemode: Int = 0,
    var tradedate: String? = "",
    var tradeqty: Int = 0,
    var selected: Boolean = false,
    var orderlogincode: String? = "",
    var cancellogincode: String? = ""

) : Parcelable {
    /**
     * Reads values by position into the primary constructor. Each read must match the type and
     * slot of its write, or every later field shifts and gets wrong data. Nullable String fields
     * accept the null that readString can return.
     */
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readDouble(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readDouble(),
        parcel.readString(),
        parcel.readDouble(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readByte() != 0.toByte(),
        parcel.readString(),
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(accountid)
        parcel.writeInt(buyorsell)
        parcel.writeInt(channelbuildtype)
        parcel.writeInt(channelinnerorderstatus)
        parcel.writeInt(channeloperatetype)
        parcel.writeInt(closetype)
        parcel.writeDouble(curexchangerate)
        parcel.writeString(exchangefullname)
        parcel.writeString(goodscode)
        parcel.writeInt(goodsid)
        parcel.writeString(goodsname)
        parcel.writeInt(marketid)
        parcel.writeDouble(openfreezemargin)
        parcel.writeString(orderid)
        parcel.writeDouble(orderprice)
        parcel.writeInt(orderqty)
        parcel.writeString(ordertime)
        parcel.writeInt(pricemode)
        parcel.writeString(tradedate)
        parcel.writeInt(tradeqty)
        // Stores the Boolean as one byte, 1 for true and 0 for false. The constructor treats any
        // non-zero byte as true.
        parcel.writeByte(if (selected) 1 else 0)
        parcel.writeString(orderlogincode)
        parcel.writeString(cancellogincode)
    }

    /**
     * Returns 0 because no flagged special contents, such as file descriptors, are written.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so that Parcelable unmarshalling can find it as a static field.
     */
    companion object CREATOR : Parcelable.Creator<FutureEntrustData> {
        override fun createFromParcel(parcel: Parcel): FutureEntrustData {
            return FutureEntrustData(parcel)
        }

        /**
         * Returns an array of nulls of the requested size for the caller to fill.
         */
        override fun newArray(size: Int): Array<FutureEntrustData?> {
            return arrayOfNulls(size)
        }
    }
}
