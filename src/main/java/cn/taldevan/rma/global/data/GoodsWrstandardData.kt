/*
 * Holds one quality-standard record for a goods item, with every field a nullable string that
 * defaults to empty and maps to a JSON key through Gson's SerializedName. It implements Parcelable
 * so instances can travel through an Android Parcel. writeToParcel writes the seventeen fields in
 * declaration order, and the Parcel constructor reads them back positionally in that same order.
 * CREATOR rebuilds instances and arrays on the receiving side, so the write order and the read
 * order must always stay aligned.
 */
package cn.taldevan.rma.global.data

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * desc   : 商品质量标准详情
 */

data class GoodsWrstandardData(
        @SerializedName("areauserid")    val areauserid: String? = "", //域
        @SerializedName("convertfactor")    val convertfactor: String? = "",//换算因子
        @SerializedName("createtime")    val createtime: String? = "",//创建时间
        @SerializedName("creatorid")    val creatorid: String? = "",//创建人ID
        @SerializedName("deliverygoodsid")    val deliverygoodsid: String? = "",//商品ID
        @SerializedName("enumdicname")    val enumdicname: String? = "",//异议性质
        @SerializedName("isvalid")    val isvalid: String? = "",//是否有效
        @SerializedName("minivalue")    val minivalue: String? = "",//最小值
        @SerializedName("minivaluedp")    val minivaluedp: String? = "",//最小值文本
        @SerializedName("realminivalue")    val realminivalue: String? = "",//换算后最小值
        @SerializedName("realminivaluedp")    val realminivaluedp: String? = "",//换算后最小值文本
        @SerializedName("remark")    val remark: String? = "",//备注
        @SerializedName("unitid")    val unitid: String? = "",//计量单位
        @SerializedName("updatetime")    val updatetime: String? = "",//更新时间
        @SerializedName("wrstandardcode")    val wrstandardcode: String? = "",//质量标准编码
        @SerializedName("wrstandardid")    val wrstandardid: String? = "",//质量标准ID
        @SerializedName("wrstandardname")    val wrstandardname: String? = ""//质量名称
): Parcelable {
    /**
     * Reads the seventeen strings positionally, so the order must match writeToParcel. A field
     * written as null comes back as null, not the "" default, because an explicit argument
     * replaces the default.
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
            parcel.readString(),
            parcel.readString()) {
    }

    /**
     * Field order here is the wire format. Inserting a new write after convertfactor without the
     * matching read would shift every later field, so createtime would receive the new value.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(areauserid)
        parcel.writeString(convertfactor)
        parcel.writeString(createtime)
        parcel.writeString(creatorid)
        parcel.writeString(deliverygoodsid)
        parcel.writeString(enumdicname)
        parcel.writeString(isvalid)
        parcel.writeString(minivalue)
        parcel.writeString(minivaluedp)
        parcel.writeString(realminivalue)
        parcel.writeString(realminivaluedp)
        parcel.writeString(remark)
        parcel.writeString(unitid)
        parcel.writeString(updatetime)
        parcel.writeString(wrstandardcode)
        parcel.writeString(wrstandardid)
        parcel.writeString(wrstandardname)
    }

    /**
     * Returns 0 because the content holds only strings and no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR exposes it as the static CREATOR field that the Parcelable
     * contract looks up.
     */
    companion object CREATOR : Parcelable.Creator<GoodsWrstandardData> {
        override fun createFromParcel(parcel: Parcel): GoodsWrstandardData {
            return GoodsWrstandardData(parcel)
        }

        /**
         * The caller fills in the slots, so every element starts as null.
         */
        override fun newArray(size: Int): Array<GoodsWrstandardData?> {
            return arrayOfNulls(size)
        }
    }
}
