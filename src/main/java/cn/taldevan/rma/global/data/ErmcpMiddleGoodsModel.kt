/*
 * Describes one middle goods entry as sixteen nullable strings. Gson deserializes it from JSON
 * using the SerializedName keys, and it can be written to and rebuilt from a Parcel. Parceling is
 * positional: writeToParcel emits the fields in declaration order and the Parcel constructor reads
 * them back in that same order, so both lists must change together. CREATOR is the entry point the
 * framework uses to recreate instances and arrays.
 */
package cn.taldevan.rma.global.data

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class ErmcpMiddleGoodsModel(
    @SerializedName("areauserid")
    val areauserid: String?="",
    @SerializedName("createtime")
    val createtime: String?="",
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
    @SerializedName("remark")
    val remark: String?="",
    @SerializedName("goodsunitid")
    val goodsunitid: String?=""

)  : Parcelable {
    /**
     * Each readString takes the next value in write order, so the sixteenth read fills goodsunitid
     * only because goodsunitid is written last.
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
        parcel.readString(),
        parcel.readString(),
        parcel.readString()) {
    }

    /**
     * Writes every field, nulls included; Parcel marks a null so the matching readString returns
     * null. Values that look numeric, such as evaluateratio or qtydecimalplace, stay strings and
     * are not parsed here.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(areauserid)
        parcel.writeString(createtime)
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
        parcel.writeString(remark)
        parcel.writeString(goodsunitid)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion is named CREATOR so it is exposed as the static field the Parcelable framework
     * looks up. newArray returns an array of nulls for the caller to fill.
     */
    companion object CREATOR : Parcelable.Creator<ErmcpMiddleGoodsModel> {
        override fun createFromParcel(parcel: Parcel): ErmcpMiddleGoodsModel {
            return ErmcpMiddleGoodsModel(parcel)
        }

        override fun newArray(size: Int): Array<ErmcpMiddleGoodsModel?> {
            return arrayOfNulls(size)
        }
    }
}
