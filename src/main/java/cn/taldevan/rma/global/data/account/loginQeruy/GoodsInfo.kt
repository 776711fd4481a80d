/*
 * Holds one goods record as it arrives in JSON, with Gson mapping each property through
 * @SerializedName to a lowercase key spelled the same as the property. The record carries no logic
 * of its own. Status flags, delivery kinds, close and cancel modes and similar settings are kept
 * as raw Int codes, and their meanings live only in the trailing comments. Dates and times stay as
 * unparsed Strings. Every constructor parameter has a default, so Kotlin also generates a
 * no-argument constructor, which lets Gson build the object and overwrite only the keys present in
 * the payload.
 */
package cn.taldevan.rma.global.data.account.loginQeruy

import com.google.gson.annotations.SerializedName

/**
 * A key missing from the JSON leaves its default in place: 0 for Int fields and an empty string
 * for String fields. For several fields 0 is also a real code, such as goodsstatus 0 meaning
 * listed, modifystatus 0 meaning order changes are allowed and trademode 0 meaning forward
 * trading. An absent key therefore reads the same as that meaning, and callers cannot tell the two
 * apart from this object. Because this is a data class, equals, hashCode, toString and copy cover
 * all of these properties. Since they are all var, a record's hash changes whenever any field is
 * reassigned.
 */
data class GoodsInfo(
    @SerializedName("goodsid")
    var goodsid: Int = 0,//商品id
    @SerializedName("goodscode")
    var goodscode: String = "",//商品代码
    @SerializedName("goodsname")
    var goodsname: String = "",//商品名称
    @SerializedName("marketid")
    var marketid: Int = 0,//市场id
    @SerializedName("goodsgroupid")
    var goodsgroupid: Int = 0,//商品组id
    @SerializedName("goodsstatus")
    var goodsstatus: Int = 0,//商品状态：0=上市；2=下市；5=冻结；6=废除
    @SerializedName("currencyid")
    var currencyid: Int = 0,//结算货币id
    @SerializedName("goodunitid")
    var goodunitid: Int = 0,//计价单位id
    @SerializedName("agreeunit")
    var agreeunit: Int = 0,//约定单位
    @SerializedName("decimalplace")
    var decimalplace: Int = 0,//小数位数
    @SerializedName("listingdate")
    var listingdate: String = "",//上市时间
    @SerializedName("lasttradedate")
    var lasttradedate: String = "",//最后交易时间
    @SerializedName("delistingdate")
    var delistingdate: String = "",//下市时间
    @SerializedName("deliveryflag")
    var deliveryflag: Int = 0,//商品种类（真实商品、标准仓单、临时仓单）：1=真实商品；2=标准仓单；3=临时仓单
    @SerializedName("hasquoter")
    var hasquoter: Int = 0,//是否有做市商：0=无；1=有
    @SerializedName("hqprotecttime")
    var hqprotecttime: Int = 0,//做市商撤单保护时间
    @SerializedName("quoteshowtype")
    var quoteshowtype: Int = 0,//行情显示方式：0=按档位；1=按时间间隔
    @SerializedName("quoteshowtypeinterval")
    var quoteshowtypeinterval: Int = 0,//展示间隔
    @SerializedName("modifystatus")
    var modifystatus: Int = 0,//改单状态：0=允许改单；1=禁止改单
    @SerializedName("goodstradetype")
    var goodstradetype: Int = 0,//交易类型：0=普通行情；1=无需行情
    @SerializedName("creatorid")
    var creatorid: Int = 0,//创建人
    @SerializedName("createtime")
    var createtime: String = "",//创建时间
    @SerializedName("auditaccountid")
    var auditaccountid: Int = 0,//审核人
    @SerializedName("audittime")
    var audittime: String = "",//审核时间
    @SerializedName("modifytime")
    var modifytime: String = "",//修改时间
    @SerializedName("modifierid")
    var modifierid: Int = 0,//修改人
    @SerializedName("cancelaccountid")
    var cancelaccountid: Int = 0,//撤销人
    @SerializedName("remark")
    var remark: String = "",//商品备注
    @SerializedName("canceltime")
    var canceltime: String = "",//撤销时间
    @SerializedName("delistingmode")
    var delistingmode: Int = 0,//下市方式：0：无；2：交割；4：到期本金；8：统一下市
    @SerializedName("forceclosemode")
    var forceclosemode: Int = 0,//平仓方式：0：无；1：按保证金；2：按账户
    @SerializedName("forceclosevalue")
    var forceclosevalue: Int = 0,//平仓阈值：保证金或账户，具体看平仓方式
    @SerializedName("cutmode")
    var cutmode: Int = 0,//撤单方式：0：无；1：按报价；2：按价差
    @SerializedName("quoteminunit")
    var quoteminunit: Int = 0,//卖出价价差跳动单位，与cut_mode=2时生效
    @SerializedName("isbuylimited")
    var isbuylimited: Int = 0,//是否多单受限：0=不受限；1=受限
    @SerializedName("innerdealmode")
    var innerdealmode: Int = 0,//内部对冲：0=否；1=是
    @SerializedName("outerdealmode")
    var outerdealmode: Int = 0,//外部对冲：0=否；1=是
    @SerializedName("closepricemode")
    var closepricemode: Int = 0,//市价平仓时的有效报价方式：0=根据商品价格；1=根据订单收盘价；2根据订单收盘价和商品价格
    @SerializedName("closepriceparam")
    var closepriceparam: Int = 0,//市价平仓有效报价的合法范围：[合约价*（1-%），合约价*（1+%）]
    @SerializedName("qtydecimalplace")
    var qtydecimalplace: Int = 0,//手数的小数位
    @SerializedName("goodscurrencyid")
    var goodscurrencyid: Int = 0,//商品币种
    @SerializedName("goodsquotetype")
    var goodsquotetype: Int = 0,//报价方式 MakePrice
    @SerializedName("quotegear")
    var quotegear: Int = 0,//按档展示的档数 dealshowgear
    @SerializedName("outgoodscode")
    var outgoodscode: String = "",//外部映射商品代码 OutStandardGoodsCode
    @SerializedName("relatedgoodsid")
    var relatedgoodsid: Int = 0, //关联商品 RelatedGoodsCode
    @SerializedName("trademode")
    var trademode: Int = 0,//交易模式：0：正向交易；1：反向交易
    @SerializedName("pictureurl")
    var pictureurl: String = "" //图片地址
)
