package cn.taldevan.rma.global.data.account.loginQeruy

import com.google.gson.annotations.SerializedName
import java.io.Serializable

//外部交易所信息
data class ExternalExchanges(
        @SerializedName("autoid")
        var autoid: Int = 0,
        @SerializedName("exexchangecode")
        var exexchangecode: String = "",//交易所代码
        @SerializedName("exexchangename")
        var exexchangename: String = "",//交易所名称
        @SerializedName("updatetime")
        var updatetime: String = "",//更新时间
        @SerializedName("quotegear")
        var quotegear: Int = 0,
        @SerializedName("showbrokerflag")
        var showbrokerflag: Int = 0,
        @SerializedName("exchangefullname")
        var exchangefullname: String = "",//交易所全名
        @SerializedName("ismarketprice")
        var ismarketprice: Int = 0,//是否可以市价单
        @SerializedName("goods")
        var goods: Array<Int> = arrayOf()//商品类型
) : Serializable
