/*
 * Turns the confirm tap on the trade-circle listing screen into one listing-order request, sent
 * through the activity's view model with arguments drawn from the sell form (tab 0) or the buy
 * form. The form's check() runs first, and a failed check stops the handler. After that, the
 * activity's modelType and hasType pick one of eight requeryWRListingOrderReq calls. hasType "1"
 * takes goods fields from activity.data. Other hasType values take them from activity.listedData
 * and also send its factoryItems. Each call gets its own numbered finish-action object built with
 * this handler, so the follow-up work differs per branch.
 */
package cn.taldevan.rma.view.base.warehousereceipt.tradecircle

import android.view.View

import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.global.utils.TimeUtils
import cn.taldevan.rma.protobuf.protoclasses.WarehouseTradeMI1

/**
 * Implements the function type (View) -> Unit, so an instance can be handed straight to a click
 * listener that expects a lambda. It keeps the activity reference and reads all input from that
 * activity's sellUI or buyUI, viewModel, data and listedData at tap time.
 */
internal class TradeCircleListedingConfirmClick(val activity: TradeCircleListedingActivity)  : (View) -> Unit{
    /**
     * The View argument is never read. Each value comes from the activity's widgets when the tap
     * happens, so edits made before the tap are always included.
     */
    override fun invoke(it: View) {
        // Tab index 0 selects the sell form. Any other index goes to the buy form, and its
        // account, friend list and flag values differ from the sell path.
        if (activity.selectedTabIndex == 0){
            // Validation is left to the sell form's check(). A false result returns before
            // anything is parsed or sent, so no request goes out for a form that fails its check.
            if (!activity.sellUI.check()) return
            // With modelType "1", the sell request carries the ladingbillid and subnum of the spot
            // entry picked in the form. Any other modelType sends 0L for both and passes 0 instead
            // of 1 as the argument after delivery_month.
            if (activity.modelType == "1"){
                // Maps the checkbox to the 1/0 integer the request takes. The same mapping is
                // repeated in every branch.
                val canbenegotiation = if (activity.sellUI.can_be_negotiation.isChecked) 1 else 0
                // whole_str and minorderqty are worked out together. When whole_list is checked,
                // whole_str is 0 and minorderqty stays 0L. Otherwise whole_str is 1 and
                // minorderqty comes from the start field. For example, an unchecked box with "5"
                // in the field gives whole_str = 1 and minorderqty = 5.
                var whole_str = 0
                var minorderqty = 0L
                if (activity.sellUI.whole_list.isChecked){
                    whole_str = 0
                }else{
                    // The start field is parsed with toLong(), so its text must hold a whole
                    // number. It is read only when whole_list is unchecked, so the field can stay
                    // empty for a whole listing.
                    minorderqty = activity.sellUI.startInputNumber.text.toString().toLong()
                    whole_str = 1
                }

                // When no_friend is checked this flag is 1. It is passed next to the counterparty
                // list from getSelectFriendList_2(), and both go into the request.
                val noFriend =
                    if (activity.sellUI.no_friend.isChecked) 1 else 0

                // hasType "1" takes wrfactortypeid and deliverygoodsid from activity.data. The
                // else branch sends 0L for the factor type and takes deliveryGoodsID, the standard
                // id and factoryItems from activity.listedData.
                if (activity.hasType == "1"){
                    // This is read from the LiveData value, so it is null when nothing has been
                    // picked. Each field taken from it then falls back to 0 through the elvis
                    // defaults.
                    val data = activity.sellUI.selectSpotDetailsData.value

                    activity.viewModel.requeryWRListingOrderReq(
                        activity.sellUI.validity_of_listing.text.toString()
                            .removeSuffix("-"),//订单有效期
                        data?.ladingbillid?.toLong() ?: 0L,//仓单ID
                        TimeUtils.getNowTime("yyyyMMdd"),
                        data?.subnum?.toLong() ?: 0L,   //子仓单号
                        activity.data.wrfactortypeid?.toLong() ?: 0L,
                        GlobalDataCollection.getInstance()?.loginRsp?.userID ?: 0,
                        GlobalDataCollection.getInstance()?.accountId ?: 0L,
                        1,
                        activity.sellUI.listednumberEdittext.text.toString().toLong(),  //'订单数量'
                        activity.data.deliverygoodsid?.toInt() ?: 0,
                        1,
                        activity.sellUI.onePriceInputEdittext.text.toString().toDouble(),
                        WarehouseTradeMI1.WRGoodsInfo.newBuilder().build(),
                        0.0,
                        0.0,
                        3,
                        0.0,
                        activity.sellUI.selectPerformanceStepData.value?.autoid?.toLong()
                            ?: 0L,
                        1,
                        1,
                        canbenegotiation,
                        null,
                        null,
                        null,
                        0L,
                        whole_str,
                        activity.sellUI.getSelectFriendList_2(),  //交易对手
                        activity.sellUI.delivery_month.text.toString(),
                        1,
                        minorderqty,
                        data?.wrstandardid?.toInt() ?: 0,
                        1,
                        1,
                        activity.sellUI.performance_bond.text.toString().toDouble() / 100,
                        noFriend,
                        arrayListOf(),
                        TradeCircleListedingActivityOnCreateFinishAction1(this)
                    )
                }else{
                    // The same spot selection supplies ladingbillid and subnum here too. Only the
                    // goods fields and the finish action differ from the hasType "1" call above.
                    val data = activity.sellUI.selectSpotDetailsData.value
                    // An empty ArrayList is not sent here. This call passes
                    // activity.listedData.factoryItems, and the wrstandardid from
                    // listedData.wrFtWrstandard falls back to 0 when either part is null.
                    activity.viewModel.requeryWRListingOrderReq(
                        activity.sellUI.validity_of_listing.text.toString()
                            .removeSuffix("-"),//订单有效期
                        data?.ladingbillid?.toLong() ?: 0L,//仓单ID
                        TimeUtils.getNowTime("yyyyMMdd"),
                        data?.subnum?.toLong() ?: 0L,   //子仓单号
                        0L,
                        GlobalDataCollection.getInstance()?.loginRsp?.userID ?: 0,
                        GlobalDataCollection.getInstance()?.accountId ?: 0L,
                        1,
                        activity.sellUI.listednumberEdittext.text.toString().toLong(),  //'订单数量'
                        activity.listedData.deliveryGoodsID?.toInt() ?: 0,
                        1,
                        activity.sellUI.onePriceInputEdittext.text.toString().toDouble(),
                        WarehouseTradeMI1.WRGoodsInfo.newBuilder().build(),
                        0.0,
                        0.0,
                        3,
                        0.0,
                        activity.sellUI.selectPerformanceStepData.value?.autoid?.toLong()
                            ?: 0L,
                        1,
                        1,
                        canbenegotiation,
                        null,
                        null,
                        null,
                        0L,
                        whole_str,
                        activity.sellUI.getSelectFriendList_2(),  //交易对手
                        activity.sellUI.delivery_month.text.toString(),
                        1,
                        minorderqty,
                        activity.listedData.wrFtWrstandard?.wrstandardid?.toInt() ?: 0,
                        1,
                        1,
                        activity.sellUI.performance_bond.text.toString().toDouble() / 100,
                        noFriend,
                        activity.listedData.factoryItems,
                        TradeCircleListedingActivityOnCreateFinishAction2(this)
                    )
                }
            }else{
                // This is the sell path for any modelType other than "1". Its inputs match the
                // modelType "1" block, but it sends no spot details.
                val canbenegotiation = if (activity.sellUI.can_be_negotiation.isChecked) 1 else 0
                var whole_str = 0
                var minorderqty = 0L
                if (activity.sellUI.whole_list.isChecked){
                    whole_str = 0
                }else{
                    minorderqty = activity.sellUI.startInputNumber.text.toString().toLong()
                    whole_str = 1
                }

                val noFriend =
                    if (activity.sellUI.no_friend.isChecked) 1 else 0
                // Reads the position summary chosen through the dialog, which may be null. Only
                // the hasType "1" call below uses it, taking the wrstandardid from it with a
                // fallback of 0.
                val hnstWrPositionData = activity.viewModel.summaryWrPositionDataByDialog.value
                if (activity.hasType == "1"){
                    // Sends 0L for ladingbillid and subnum and 0 for the argument after
                    // delivery_month. This is how the request differs from the modelType "1" sell
                    // call with the same hasType.
                    activity.viewModel.requeryWRListingOrderReq(
                        activity.sellUI.validity_of_listing.text.toString().removeSuffix("-"),
                        0L,
                        TimeUtils.getNowTime("yyyyMMdd"),
                        0L,
                        activity.data.wrfactortypeid?.toLong() ?: 0,
                        GlobalDataCollection.getInstance()?.loginRsp?.userID ?: 0,
                        GlobalDataCollection.getInstance()?.accountId ?: 0L,
                        1,
                        activity.sellUI.listednumberEdittext.text.toString().toLong(),
                        activity.data.deliverygoodsid?.toInt() ?: 0,
                        1,
                        activity.sellUI.onePriceInputEdittext.text.toString().toDouble(),
                        WarehouseTradeMI1.WRGoodsInfo.newBuilder().build(),
                        0.0,
                        0.0,
                        3,
                        0.0,
                        activity.sellUI.selectPerformanceStepData.value?.autoid?.toLong() ?: 0L,
                        1,
                        1,
                        canbenegotiation,
                        null,
                        null,
                        null,
                        0L,
                        whole_str,
                        activity.sellUI.getSelectFriendList_2(),
                        activity.sellUI.delivery_month.text.toString(),
                        0,
                        minorderqty,
                        hnstWrPositionData?.wrstandardid?.toInt() ?: 0,
                        1,
                        1,
                        activity.sellUI.performance_bond.text.toString().toDouble() / 100,
                        noFriend,
                        arrayListOf(),
                        TradeCircleListedingActivityOnCreateFinishAction3(this)
                    )
                }else{
                    // Uses activity.listedData for goods, standard and factoryItems, with the same
                    // zeroed spot and flag values as the call above. It ends with finish action 4.
                    activity.viewModel.requeryWRListingOrderReq(
                        activity.sellUI.validity_of_listing.text.toString().removeSuffix("-"),
                        0L,
                        TimeUtils.getNowTime("yyyyMMdd"),
                        0L,
                        0L,
                        GlobalDataCollection.getInstance()?.loginRsp?.userID ?: 0,
                        GlobalDataCollection.getInstance()?.accountId ?: 0L,
                        1,
                        activity.sellUI.listednumberEdittext.text.toString().toLong(),
                        activity.listedData.deliveryGoodsID?.toInt() ?: 0,
                        1,
                        activity.sellUI.onePriceInputEdittext.text.toString().toDouble(),
                        WarehouseTradeMI1.WRGoodsInfo.newBuilder().build(),
                        0.0,
                        0.0,
                        3,
                        0.0,
                        activity.sellUI.selectPerformanceStepData.value?.autoid?.toLong() ?: 0L,
                        1,
                        1,
                        canbenegotiation,
                        null,
                        null,
                        null,
                        0L,
                        whole_str,
                        activity.sellUI.getSelectFriendList_2(),
                        activity.sellUI.delivery_month.text.toString(),
                        0,
                        minorderqty,
                        activity.listedData?.wrFtWrstandard?.wrstandardid?.toInt() ?: 0,
                        1,
                        1,
                        activity.sellUI.performance_bond.text.toString().toDouble() / 100,
                        noFriend,
                        activity.listedData.factoryItems,
                        TradeCircleListedingActivityOnCreateFinishAction4(this)
                    )
                }
            }
        }else{
            // The buy tab is checked with buyUI's own check(), and a failure returns without
            // sending a request. The flags below are read once and shared by all four buy calls.
            if (!activity.buyUI.check()) return

            val canbenegotiation = if (activity.buyUI.can_be_negotiation.isChecked) 1 else 0

            var whole_str = 0
            var minorderqty = 0L
            if (activity.buyUI.whole_list.isChecked){
                whole_str = 0
            }else{
                // The same rule applies as on the sell side: when whole_list is unchecked, the
                // start field must parse as a whole number, and whole_str becomes 1.
                minorderqty = activity.buyUI.startInputNumber.text.toString().toLong()
                whole_str = 1
            }

            val noFriend =
                if (activity.buyUI.no_friend.isChecked) 1 else 0

            // The buy path sends a request only for modelType "1" or "2". For any other value, the
            // handler passes check() and then sends nothing.
            if (activity.modelType == "1"){
                if (activity.hasType == "1"){
                    // Compared with the sell calls, buy requests take the account from
                    // buyUI.selectAccountData, falling back to 0. They send 0 instead of 1 as the
                    // argument after the performance-step id and use getSelectFriendList() for
                    // counterparties. Spot ids are always 0L.
                    activity.viewModel.requeryWRListingOrderReq(
                        activity.buyUI.validity_of_listing.text.toString().removeSuffix("-"),
                        0L,
                        TimeUtils.getNowTime("yyyyMMdd"),
                        0L,
                        activity.data.wrfactortypeid?.toLong() ?: 0L,
                        GlobalDataCollection.getInstance()?.loginRsp?.userID ?: 0,
                        activity.buyUI.selectAccountData.value?.accountid ?: 0,
                        1,
                        activity.buyUI.listednumberEdittext.text.toString().toLong(),
                        activity.data.deliverygoodsid?.toInt() ?: 0,
                        1,
                        activity.buyUI.onePriceInputEdittext.text.toString().toDouble(),
                        WarehouseTradeMI1.WRGoodsInfo.newBuilder().build(),
                        0.0,
                        0.0,
                        3,
                        0.0,
                        activity.buyUI.selectPerformanceStepData.value?.autoid?.toLong() ?: 0L,
                        0,
                        1,
                        canbenegotiation,
                        null,
                        null,
                        null,
                        0L,
                        whole_str,
                        activity.buyUI.getSelectFriendList(),
                        activity.buyUI.delivery_month.text.toString(),
                        1,
                        minorderqty,
                        activity.data?.wrstandardid?.toInt() ?: 0,
                        1,
                        1,
                        activity.buyUI?.performance_bond?.text.toString().toDouble() / 100,
                        noFriend,
                        arrayListOf(),
                        TradeCircleListedingActivityOnCreateFinishAction5(this)
                    )
                }else{
                    // The hasType other than "1" variant of the modelType "1" buy call. Goods and
                    // standard come from activity.listedData, the factor type is 0L and its
                    // factoryItems are sent.
                    activity.viewModel.requeryWRListingOrderReq(
                        activity.buyUI.validity_of_listing.text.toString().removeSuffix("-"),
                        0L,
                        TimeUtils.getNowTime("yyyyMMdd"),
                        0L,
                        0L,
                        GlobalDataCollection.getInstance()?.loginRsp?.userID ?: 0,
                        activity.buyUI.selectAccountData.value?.accountid ?: 0,
                        1,
                        activity.buyUI.listednumberEdittext.text.toString().toLong(),
                        activity.listedData.deliveryGoodsID?.toInt() ?: 0,
                        1,
                        activity.buyUI.onePriceInputEdittext.text.toString().toDouble(),
                        WarehouseTradeMI1.WRGoodsInfo.newBuilder().build(),
                        0.0,
                        0.0,
                        3,
                        0.0,
                        activity.buyUI.selectPerformanceStepData.value?.autoid?.toLong() ?: 0L,
                        0,
                        1,
                        canbenegotiation,
                        null,
                        null,
                        null,
                        0L,
                        whole_str,
                        activity.buyUI.getSelectFriendList(),
                        activity.buyUI.delivery_month.text.toString(),
                        1,
                        minorderqty,
                        activity.listedData?.wrFtWrstandard?.wrstandardid?.toInt() ?: 0,
                        1,
                        1,
                        activity.buyUI?.performance_bond?.text.toString().toDouble() / 100,
                        noFriend,
                        activity.listedData.factoryItems,
                        TradeCircleListedingActivityOnCreateFinishAction6(this)
                    )
                }
            }else if (activity.modelType == "2"){
                // The two modelType "2" buy calls match the modelType "1" ones except for one
                // value. The argument after delivery_month is 0 instead of 1, and each call has
                // its own finish action.
                if (activity.hasType == "1"){
                    // Goods, factor type and standard come from activity.data, and an empty list
                    // is sent in place of factoryItems. The callback is finish action 7.
                    activity.viewModel.requeryWRListingOrderReq(
                        activity.buyUI.validity_of_listing.text.toString().removeSuffix("-"),
                        0L,
                        TimeUtils.getNowTime("yyyyMMdd"),
                        0L,
                        activity.data.wrfactortypeid?.toLong() ?: 0L,
                        GlobalDataCollection.getInstance()?.loginRsp?.userID ?: 0,
                        activity.buyUI.selectAccountData.value?.accountid ?: 0,
                        1,
                        activity.buyUI.listednumberEdittext.text.toString().toLong(),
                        activity.data.deliverygoodsid?.toInt() ?: 0,
                        1,
                        activity.buyUI.onePriceInputEdittext.text.toString().toDouble(),
                        WarehouseTradeMI1.WRGoodsInfo.newBuilder().build(),
                        0.0,
                        0.0,
                        3,
                        0.0,
                        activity.buyUI.selectPerformanceStepData.value?.autoid?.toLong() ?: 0L,
                        0,
                        1,
                        canbenegotiation,
                        null,
                        null,
                        null,
                        0L,
                        whole_str,
                        activity.buyUI.getSelectFriendList(),
                        activity.buyUI.delivery_month.text.toString(),
                        0,
                        minorderqty,
                        activity.data?.wrstandardid?.toInt() ?: 0,
                        1,
                        1,
                        activity.buyUI?.performance_bond?.text.toString().toDouble() / 100,
                        noFriend,
                        arrayListOf(),
                        TradeCircleListedingActivityOnCreateFinishAction7(this)
                    )
                }else{
                    // Goods and standard come from activity.listedData with factoryItems included,
                    // and the factor type is 0L. Finish action 8 receives this handler.
                    activity.viewModel.requeryWRListingOrderReq(
                        activity.buyUI.validity_of_listing.text.toString().removeSuffix("-"),
                        0L,
                        TimeUtils.getNowTime("yyyyMMdd"),
                        0L,
                        0L,
                        GlobalDataCollection.getInstance()?.loginRsp?.userID ?: 0,
                        activity.buyUI.selectAccountData.value?.accountid ?: 0,
                        1,
                        activity.buyUI.listednumberEdittext.text.toString().toLong(),
                        activity.listedData.deliveryGoodsID?.toInt() ?: 0,
                        1,
                        activity.buyUI.onePriceInputEdittext.text.toString().toDouble(),
                        WarehouseTradeMI1.WRGoodsInfo.newBuilder().build(),
                        0.0,
                        0.0,
                        3,
                        0.0,
                        activity.buyUI.selectPerformanceStepData.value?.autoid?.toLong() ?: 0L,
                        0,
                        1,
                        canbenegotiation,
                        null,
                        null,
                        null,
                        0L,
                        whole_str,
                        activity.buyUI.getSelectFriendList(),
                        activity.buyUI.delivery_month.text.toString(),
                        0,
                        minorderqty,
                        activity.listedData?.wrFtWrstandard?.wrstandardid?.toInt() ?: 0,
                        1,
                        1,
                        activity.buyUI?.performance_bond?.text.toString().toDouble() / 100,
                        noFriend,
                        activity.listedData.factoryItems,
                        TradeCircleListedingActivityOnCreateFinishAction8(this)
                    )
                }
            }
        }
    }

}
