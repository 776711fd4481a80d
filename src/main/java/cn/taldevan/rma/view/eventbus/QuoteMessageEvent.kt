package cn.taldevan.rma.view.eventbus

/**
 * 下游发送需要注册的报价goodsid的消息实体类
 */
class QuoteMessageEvent(var goodsid:Set<Int>){

}
