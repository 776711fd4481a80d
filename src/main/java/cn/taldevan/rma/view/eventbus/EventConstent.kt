/*
 * Defines string keys that name event messages, plus one key for data a message carries. A value
 * does not always match its constant name: USERACCOUNTCHANGE holds "useraccount", and
 * OPTIONAL_GOODS_CHANGE is lower-case.
 */
package cn.taldevan.rma.view.eventbus

object EventConstent {
    const val get_useraccount_info:String="get_useraccount_info"
    const val refresh_circle_list:String="refresh_circle_list"
    const val USERACCOUNTCHANGE: String = "useraccount"
    //监听推送更新自选商品信息
    const val OPTIONAL_GOODS_CHANGE:String = "optional_goods_change"
    const val refresh_contractTradePositionData: String = "refresh_contractTradePositionData"
    const val FID_OrderDealedNtf = "FID_OrderDealedNtf"
    const val FID_MoneyChangedNtf = "FID_MoneyChangedNtf"
    const val FID_PosChangedNtf = "FID_PosChangedNtf"

    //通信消息体（携带的数据）
    const val TRADEGOODSID: String = "tradegoodsid"

}
