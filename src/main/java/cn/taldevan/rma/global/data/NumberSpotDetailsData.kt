/*
 * Holds one detail entry (contract, quantity, related order, bill and hedge goods fields) as Gson
 * reads it from JSON, each property bound to its key by SerializedName; nothing here is computed,
 * so the object just carries decoded text to whoever displays or filters it.
 */
package cn.taldevan.rma.global.data

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin also generates a no-argument constructor, which Gson
 * can use so that keys missing from the JSON stay empty strings. Quantities and times are kept as
 * strings, so callers parse them themselves.
 */
data class NumberSpotDetailsData(
    //合同类型
    @SerializedName("contracttype")
    val contracttype: String = "",
    //日期
    @SerializedName("createtime")
    val createtime: String = "",
    // 枚举名称
    @SerializedName("enumdicname")
    val enumdicname: String = "",
    // 日志类型
    @SerializedName("logtype")
    val logtype: String = "",
    //数量
    @SerializedName("qty")
    val qty: String = "",
    //操作内容
    @SerializedName("recordname")
    val recordname: String = "",
    // 关联订单id
    @SerializedName("relatedid")
    val relatedid: String = "",
    // 关联订单编号
    @SerializedName("relatedno")
    val relatedno: String = "",
    @SerializedName("strtime")
    val strtime:String = "",
    // 提单编码
    @SerializedName("wrstandardcode")
    val wrstandardcode: String = "",
    // 提单名称
    @SerializedName("wrstandardname")
    val wrstandardname: String = "",
    //买卖方向
    @SerializedName("buyorsell")
    val buyorsell: String = "",
    @SerializedName("channelbuildtype")
    val channelbuildtype: String = "",
    // 保值商品编码
    @SerializedName("goodscode")
    val goodscode: String = "",
    // 保值商品名称
    @SerializedName("goodsname")
    val goodsname: String = "",
    // 商品Id
    @SerializedName("hedgegoodsid")
    val hedgegoodsid: String = "",
    // 交易量
    @SerializedName("tradeqty")
    val tradeqty: String = "",
    // 交易时间
    @SerializedName("tradetime")
    val tradetime: String = "",
    @SerializedName("deliverygoodsname")
    val deliverygoodsname: String? = "",
    @SerializedName("deliverygoodsid")
    val deliverygoodsid: String? = "",
    @SerializedName("deliverygoodscode")
    val deliverygoodscode: String? = ""
)
