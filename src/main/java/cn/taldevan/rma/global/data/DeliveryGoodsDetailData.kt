/*
 * Carries a delivery point's data, parsed by Gson from JSON, across Android process or component
 * boundaries as a Parcel. The secondary constructor and writeToParcel must handle the fields in
 * the same order, since a Parcel holds no field names. The three Int flags that open the
 * constructor and hedgeIsSelect, which closes it, are mutable selection states kept with the
 * server fields. The category list (bdlst) and brand/goods list (wdlst) are nested Parcelables
 * written through their own creators.
 */
package cn.taldevan.rma.global.data

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * 商品的版块和商品信息详情
 */
data class DeliveryGoodsDetailData(
    //全选状态，自定义
    @SerializedName("isSelectAll")
    var isSelectAll: Int = 0,
    //商品类别头部check状态
    @SerializedName("categoryIsSelect")
    var categoryIsSelect: Int = 1,
    //品牌头部check状态
    @SerializedName("brandIsSelect")
    var brandIsSelect: Int = 1,

    @SerializedName("areauserid")
    val areauserid: String? = "",

    //交货网点代码deliverygoodscode
    @SerializedName("deliverygoodscode")
    val deliverygoodscode: String? = "",

    //交货网点id
    @SerializedName("deliverygoodsid")
    val deliverygoodsid: String? = "",

    //交货网点名字
    @SerializedName("deliverygoodsname")
    val deliverygoodsname: String? = "",

    //交货网点状态
    @SerializedName("dgstatus")
    val dgstatus: String? = "",

    //是否有效
    @SerializedName("isvalid")
    val isvalid: String? = "",

    //备注说明
    @SerializedName("remark")
    val remark: String? = "",
    @SerializedName("unitid")
    val unitid: String? = "",
    // 商品类别
    @SerializedName("bdlst")
    val bdlst: List<Xhnrand>? = ArrayList(),
    //品牌 商品
    @SerializedName("wdlst")
    val wdlst: List<XhWrstandard>? = ArrayList(),

    @SerializedName("hedgeIsSelect")
    var hedgeIsSelect: Int = 1
) : Parcelable {
    /**
     * Reads back exactly what writeToParcel wrote: three Ints, eight Strings, the two typed lists
     * and a final Int. A changed order or count in either method would silently put values in the
     * wrong fields. A list written as null comes back null, not empty.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.createTypedArrayList(Xhnrand),
        parcel.createTypedArrayList(XhWrstandard),
        parcel.readInt()
    ) {
    }

    /**
     * Each selection flag is written as a plain Int, so values other than 0 and 1 also survive the
     * round trip.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(isSelectAll)
        parcel.writeInt(categoryIsSelect)
        parcel.writeInt(brandIsSelect)
        parcel.writeString(areauserid)
        parcel.writeString(deliverygoodscode)
        parcel.writeString(deliverygoodsid)
        parcel.writeString(deliverygoodsname)
        parcel.writeString(dgstatus)
        parcel.writeString(isvalid)
        parcel.writeString(remark)
        parcel.writeString(unitid)
        parcel.writeTypedList(bdlst)
        parcel.writeTypedList(wdlst)
        parcel.writeInt(hedgeIsSelect)
    }

    /**
     * 0 means the object carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up the static CREATOR field by name, and the companion's name provides it;
     * newArray returns an array of nulls for the framework to fill.
     */
    companion object CREATOR : Parcelable.Creator<DeliveryGoodsDetailData> {
        override fun createFromParcel(parcel: Parcel): DeliveryGoodsDetailData {
            return DeliveryGoodsDetailData(parcel)
        }

        override fun newArray(size: Int): Array<DeliveryGoodsDetailData?> {
            return arrayOfNulls(size)
        }
    }
}
