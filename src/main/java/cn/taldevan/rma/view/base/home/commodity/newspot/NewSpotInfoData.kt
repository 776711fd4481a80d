package cn.taldevan.rma.view.base.home.commodity.newspot

/**
 * Every field is a mutable string defaulting to empty, and middleGoodsList holds further entries
 * of this same type, so entries can nest to any depth.
 */
data class NewSpotInfoData(
    var id: String = "",
    var value: String = "", //说明
    var coefficientwarehouse: String = "", //出库系数
    var middleGoodsId: String = "", //二级商品Id
    var enumdicname: String = "", //子类
    var costWeight: String = "", //成本权重
    var enumdicnameid: String = "", //子类Id
    var middleGoodsName: String = "", //二级商品名称
    var middleGoodsList: MutableList<NewSpotInfoData> = mutableListOf()
)
