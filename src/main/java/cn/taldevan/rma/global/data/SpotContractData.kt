/*
 * Holds one spot-contract record, filled from JSON by Gson through the serialized key names, and
 * passed between Android components as a Parcelable. Every value, including quantities, prices and
 * dates, is kept as a nullable String, so any parsing or formatting is left to callers. The Parcel
 * constructor and writeToParcel must handle the fields in the same order, and CREATOR builds
 * instances back from a Parcel.
 */
package cn.taldevan.rma.global.data

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * Gson matches JSON keys exactly as written in each SerializedName, spelling included. Renaming a
 * Kotlin property is therefore fine, but changing a key string stops that value from being read.
 * As a data class, equality and hashCode cover all 29 properties.
 */
data class SpotContractData(
    @SerializedName("amount")
    val amount: String?, // 交收商品数量
    @SerializedName("buyuserid")
    val buyuserid: String?, // 买方用户名
    @SerializedName("buyusername")
    val buyusername: String?,
    @SerializedName("contracctstatus")
    val contracctstatus: String?, // 合同状态
    @SerializedName("contractno")
    val contractno: String?, // 合同编号
    @SerializedName("contracttype")
    val contracttype: String?, // 合同持仓类型
    @SerializedName("convertfactor")
    val convertfactor: String?, // 转换因子
    @SerializedName("deliveryenddate")
    val deliveryenddate: String?, // 标的物交收结束日
    @SerializedName("deliverygoodscode")
    val deliverygoodscode: String?, // 标的商品ID
    @SerializedName("deliverygoodsid")
    val deliverygoodsid: String?, // 标的商品代码
    @SerializedName("deliverygoodsname")
    val deliverygoodsname: String?, // 标的商品名称
    @SerializedName("deliverystartdate")
    val deliverystartdate: String?, // 标的物交收开始日
    @SerializedName("enddate")
    val enddate: String?, // 合同结束日
    @SerializedName("enumdicname")
    val enumdicname: String?, // 买卖方向名称
    @SerializedName("goodscode")
    val goodscode: String?, // 现货商品ID
    @SerializedName("goodsid")
    val goodsid: String?, // 现货商品代码
    @SerializedName("margin")
    val margin: String?, // 保证金/手
    @SerializedName("price")
    val price: String?, // 现货合同价格
    @SerializedName("pricemove")
    val pricemove: String?, // 升贴水价格
    @SerializedName("pricetype")
    val pricetype: String?, // 定价方式
    @SerializedName("producttype")
    val producttype: String?, // 现货产品类型
    @SerializedName("qty")
    val qty: String?, // 现货数量
    @SerializedName("remark")
    val remark: String?, // 备注
    @SerializedName("selluserid")
    val selluserid: String?, // 卖方用户名
    @SerializedName("sellusername")
    val sellusername: String?,
    @SerializedName("spotcontractid")
    val spotcontractid: String?, // 现货合同ID
    @SerializedName("spotgoodsdesc")
    val spotgoodsdesc: String?, // 现货商品描述
    @SerializedName("startdate")
    val startdate: String?, // 合同开始日期
    @SerializedName("userid")
    val userid: String? // 发布人用户名
) : Parcelable {
    // Reads the 29 strings positionally, so the first read fills amount and the last fills userid.
    // Any field added, removed or reordered must change this list and writeToParcel together, or
    // values land in the wrong properties. A null written by writeString comes back as null here.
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
        parcel.readString()
    ) {
    }

    // Writes the fields in declaration order, matching the reads in the Parcel constructor one for
    // one. The flags argument is not used.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(amount)
        parcel.writeString(buyuserid)
        parcel.writeString(buyusername)
        parcel.writeString(contracctstatus)
        parcel.writeString(contractno)
        parcel.writeString(contracttype)
        parcel.writeString(convertfactor)
        parcel.writeString(deliveryenddate)
        parcel.writeString(deliverygoodscode)
        parcel.writeString(deliverygoodsid)
        parcel.writeString(deliverygoodsname)
        parcel.writeString(deliverystartdate)
        parcel.writeString(enddate)
        parcel.writeString(enumdicname)
        parcel.writeString(goodscode)
        parcel.writeString(goodsid)
        parcel.writeString(margin)
        parcel.writeString(price)
        parcel.writeString(pricemove)
        parcel.writeString(pricetype)
        parcel.writeString(producttype)
        parcel.writeString(qty)
        parcel.writeString(remark)
        parcel.writeString(selluserid)
        parcel.writeString(sellusername)
        parcel.writeString(spotcontractid)
        parcel.writeString(spotgoodsdesc)
        parcel.writeString(startdate)
        parcel.writeString(userid)
    }

    // Returns 0 because the object holds only strings and no file descriptors.
    override fun describeContents(): Int {
        return 0
    }

    // Naming the companion CREATOR exposes it as the static CREATOR field that Android looks up
    // when it rebuilds a Parcelable.
    companion object CREATOR : Parcelable.Creator<SpotContractData> {
        override fun createFromParcel(parcel: Parcel): SpotContractData {
            return SpotContractData(parcel)
        }

        /**
         * Returns an array of the requested size with every slot null, for the framework to fill.
         */
        override fun newArray(size: Int): Array<SpotContractData?> {
            return arrayOfNulls(size)
        }
    }
}
