/*
 * Holds one middle goods record, filled from JSON by Gson through the SerializedName keys and
 * passed between Android components as a Parcelable. The Parcel constructor and writeToParcel must
 * handle the same 17 values in the same order, and CREATOR rebuilds an instance through that
 * constructor. Every String defaults to an empty string when a caller omits it.
 */
package cn.taldevan.rma.global.data

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * Being a data class, equals, hashCode and copy cover all 17 constructor properties, including the
 * mutable indexSelect, id and isClick.
 */
data class MiddleGoodsData(
        @SerializedName("areauserid")
        val areauserid: String?="",
        @SerializedName("enumdicname")
        val enumdicname: String?="",
        @SerializedName("evaluateratio")
        val evaluateratio: String?="",
        @SerializedName("goodsgroupid")
        val goodsgroupid: String?="",
        @SerializedName("isvalid")
        val isvalid: String?="",
        @SerializedName("middlegoodscode")
        val middlegoodscode: String?="",
        @SerializedName("middlegoodsid")
        val middlegoodsid: String?="",
        @SerializedName("middlegoodsname")
        val middlegoodsname: String?="",
        @SerializedName("modifytime")
        val modifytime: String?="",
        @SerializedName("needhedgeratio")
        val needhedgeratio: String?="",
        @SerializedName("qtydecimalplace")
        val qtydecimalplace: String?="",
        @SerializedName("relatedgoodsid")
        val relatedgoodsid: String?="",
        @SerializedName("relatedgoodstype")
        val relatedgoodstype: String?="",
        //接收json外多余的数据
        @SerializedName("indexSelect")
        var indexSelect: Int = 0,
        @SerializedName("id")
        var id: String? = "",
        @SerializedName("createtime")
        val createtime: String?="",
        var isClick: Int = 0

) :Parcelable{
    /**
     * Reads 13 strings, one int, two strings and one int, matching writeToParcel exactly. Adding
     * or moving a field means changing both places at the same position, or every later value
     * comes back shifted or as the wrong type. A null string read here is accepted by the nullable
     * String? types.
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
            parcel.readInt(),
            parcel.readString(),
            parcel.readString(),
            parcel.readInt()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(areauserid)
        parcel.writeString(enumdicname)
        parcel.writeString(evaluateratio)
        parcel.writeString(goodsgroupid)
        parcel.writeString(isvalid)
        parcel.writeString(middlegoodscode)
        parcel.writeString(middlegoodsid)
        parcel.writeString(middlegoodsname)
        parcel.writeString(modifytime)
        parcel.writeString(needhedgeratio)
        parcel.writeString(qtydecimalplace)
        parcel.writeString(relatedgoodsid)
        parcel.writeString(relatedgoodstype)
        // This int sits between strings, so its position in the constructor's read sequence must
        // match: the 14th value.
        parcel.writeInt(indexSelect)
        parcel.writeString(id)
        parcel.writeString(createtime)
        parcel.writeInt(isClick)
    }

    /**
     * Zero declares that the parcel carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR gives the class the static CREATOR field that Android looks up
     * when unparcelling.
     */
    companion object CREATOR : Parcelable.Creator<MiddleGoodsData> {
        override fun createFromParcel(parcel: Parcel): MiddleGoodsData {
            return MiddleGoodsData(parcel)
        }

        override fun newArray(size: Int): Array<MiddleGoodsData?> {
            return arrayOfNulls(size)
        }
    }
}
