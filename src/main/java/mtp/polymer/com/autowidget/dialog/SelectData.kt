package mtp.polymer.com.autowidget.dialog

/**
 * Only id and value are required; marketId defaults to "0", every other field to "".
 */
data class SelectData(
    var id:String,
    var value:String,
    var marketId:String="0",
    var goodsCode:String="",//商品编码
    var goodsgroupid:String="",//商品组名
    var deliverygoodsid:String="",//规格id
    var areauserid:String="",//仓库id
    var enumdicname:String="",//品牌
    var convertfactor:String="",//价格倍数
    var username:String="",//用户名
    var agreeunit:String="",//计量单位
) {
    /** The shown text, under the name the report filters read. */
    val title: String get() = value
}
