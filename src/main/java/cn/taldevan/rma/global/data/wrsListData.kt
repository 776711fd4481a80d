package cn.taldevan.rma.global.data

import com.google.gson.annotations.SerializedName

/**
 * 仓单标准数据实体类
 */
data class wrsListData(
    /** 仓单标准id */
    @SerializedName("wrstandardid")
    val wrstandardid: String = "",

    /** 交割商品id */
    @SerializedName("deliverygoodsid")
    val deliverygoodsid: String = "",

    /** 中间商品id */
    @SerializedName("middlegoodsid")
    val middlegoodsid: String = "",

    /** 转换比例 */
    @SerializedName("convertratio")
    val convertratio: String = "",

    /** 修改时间 */
    @SerializedName("modifytime")
    val modifytime: String = "",

    /** 中间商品名 */
    @SerializedName("middlegoodsname")
    val middlegoodsname: String = "",

    /** 中间商品编号 */
    @SerializedName("middlegoodscode")
    val middlegoodscode: String = ""
)
