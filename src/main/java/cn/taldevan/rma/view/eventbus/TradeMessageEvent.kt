/*
 * An event with a type string plus goodsId, buyOrSell and outGoodsCode, all mutable.
 */
package cn.taldevan.rma.view.eventbus

class TradeMessageEvent(var messageType:String,var goodsId:String,var buyOrSell:Int,var outGoodsCode:String) {

}
