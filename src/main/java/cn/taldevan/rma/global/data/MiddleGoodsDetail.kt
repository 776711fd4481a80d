/*
 * Holds one middle-goods record that Gson fills from the JSON keys named in each SerializedName,
 * with three mutable integer selection flags beside the read-only fields. It is Parcelable, so it
 * can be passed between Android components: writeToParcel flattens the fields, and the CREATOR
 * companion rebuilds them through the Parcel constructor. Those two must read and write the same
 * fields in the same order.
 */
package cn.taldevan.rma.global.data

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class MiddleGoodsDetail(
    @SerializedName("isAllSelect")
    var isAllSelect: Int = 0,
    @SerializedName("isFutureTypeSelect")
    var isFutureTypeSelect: Int = 1,
    @SerializedName("isSpotTypeSelect")
    var isSpotTypeSelect: Int = 1,
    @SerializedName("GPLST")
    val gplist: List<TBGoodsGroup>? = ArrayList(),
    @SerializedName("areauserid")
    val areauserid: String? = "",
    @SerializedName("enumdicname")
    val enumdicname: String? = "",
    @SerializedName("middlegoodscode")
    val middlegoodscode: String? = "",
    @SerializedName("goodsunitid")
    val goodsunitid: String? = "",
    @SerializedName("middlegoodsid")
    val middlegoodsid: String? = "",
    @SerializedName("middlegoodsname")
    val middlegoodsname: String? = "",
    @SerializedName("needarbitrageratio")
    val needarbitrageratio: String? = "",
    @SerializedName("needhedgeratio")
    val needhedgeratio: String? = "",
    @SerializedName("WDLST")
    val wdlst: List<TBWrstandard>? = ArrayList()
): Parcelable {
    /**
     * Reads the three ints, the goods-group list, the eight strings and the WDLST list in exactly
     * the order writeToParcel writes them, so reordering or adding a field means changing both.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.createTypedArrayList(TBGoodsGroup),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.createTypedArrayList(TBWrstandard)
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(isAllSelect)
        parcel.writeInt(isFutureTypeSelect)
        parcel.writeInt(isSpotTypeSelect)
        // A null list is written as a -1 count, which createTypedArrayList reads back as null, so
        // null lists stay null after unparcelling.
        parcel.writeTypedList(gplist)
        parcel.writeString(areauserid)
        parcel.writeString(enumdicname)
        parcel.writeString(middlegoodscode)
        parcel.writeString(goodsunitid)
        parcel.writeString(middlegoodsid)
        parcel.writeString(middlegoodsname)
        parcel.writeString(needarbitrageratio)
        parcel.writeString(needhedgeratio)
        parcel.writeTypedList(wdlst)
    }

    /**
     * Returns 0 because none of the written values is a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so Android can find the creator it needs to rebuild instances from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<MiddleGoodsDetail> {
        override fun createFromParcel(parcel: Parcel): MiddleGoodsDetail {
            return MiddleGoodsDetail(parcel)
        }

        override fun newArray(size: Int): Array<MiddleGoodsDetail?> {
            return arrayOfNulls(size)
        }
    }

}
