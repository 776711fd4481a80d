/*
 * Holds seven mutable strings, each defaulting to empty, so an instance can be built with no
 * arguments.
 */
package cn.taldevan.rma.view.base.home.commodity.viewholder

/**
 * Generated equals and hashCode use all seven fields, so changing a field changes its hash.
 */
data class SpotInfoData(
    var id: String = "",
    var value: String = "",
    var coefficientwarehouse: String = "",
    var middleGoodsId: String = "",
    var enumdicname: String = "",
    var enumdicnameid: String = "",
    var middleGoodsName: String = ""
)
