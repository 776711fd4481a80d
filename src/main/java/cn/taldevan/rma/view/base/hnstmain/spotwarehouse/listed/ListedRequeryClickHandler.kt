package cn.taldevan.rma.view.base.hnstmain.spotwarehouse.listed

import android.app.Activity
import android.content.Intent
import android.view.View
import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.global.utils.TimeUtils
import cn.taldevan.rma.protobuf.protoclasses.WarehouseTradeMI1

// 声明点击事件逻辑处理类
internal class ListedRequeryClickHandler(val activity: ListedActivity): (View)->Unit {

    /**
     * Validation runs before any field is read; if check() fails, no request is sent and the
     * screen stays open.
     */
    override fun invoke(view: View) {

        // 判断是否通过校验
        if (!activity.check()) {
            return
        }

        // Type "1" reads activity.data and sends its ladingbillid and subnum. The other branch
        // reads activity.data1 and sends 0 for both.
        if ("1" == activity.type) { // 入库挂单
            // There is no else branch. A null listedType, or an id other than "1", "2" or "3",
            // sends nothing and gives no feedback.
            when {
                activity.listedType.value?.id=="1" -> {  // 正常挂单
                    activity.viewModel.requeryWRListingOrderReq(
                            0L,
                            null,
                            activity.data.ladingbillid?.toLong() ?: 0,
                            TimeUtils.getNowTime("yyyyMMdd"),
                            activity.data.subnum?.toLong() ?: 0,
                            activity.data.wrfactortypeid?.toLong() ?: 0,
                            GlobalDataCollection.getInstance()?.loginRsp?.userID ?: 0,
                            GlobalDataCollection.getInstance()?.accountId ?: 0,
                            0,
                            activity.listednumberEdittext.text.toString().toLong(),
                            activity.data.deliverygoodsid?.toInt() ?: 0,
                            1,
                            activity.onePriceInputEdittext.text.toString().toDouble(),
                            WarehouseTradeMI1.WRGoodsInfo.newBuilder().build(),
                            0.0,
                            0.0,
                            4,
                            0.0,
                            activity.selectPerformanceStepData.value?.autoid?.toLong()
                                    ?: 0,
                            1,
                            1,
                            0,
                            null,
                            null,
                            null,
                            0,
                            1,
                            null,
                            null,
                            1,
                            activity.startInputNumber.text.toString().toLong(),
                            activity.data.wrstandardid?.toInt()?:0,
                            0,
                            0,
                            0.0,
                            0,
                            ArrayList(),
                            {
                                // Only reached when the request succeeds. The caller gets
                                // RESULT_OK with result_success = true, and this screen closes.
                                val intent = Intent()
                                intent.putExtra("result_success", true)
                                activity.setResult(Activity.RESULT_OK, intent)
                                activity.finish()
                            })
                }
                // Basis listing passes price type 2 with a fixed price of 0.0. It sends the
                // selected activity.getWRTradeGoods() and the basis value instead of an empty
                // WRGoodsInfo.
                activity.listedType.value?.id=="2"-> {  // 基差挂单
                    activity.viewModel.requeryWRListingOrderReq(
                            0L,
                            null,
                            activity.data.ladingbillid?.toLong() ?: 0,
                            TimeUtils.getNowTime("yyyyMMdd"),
                            activity.data.subnum?.toLong() ?: 0,
                            activity.data.wrfactortypeid?.toLong() ?: 0,
                            GlobalDataCollection.getInstance()?.loginRsp?.userID ?: 0,
                            GlobalDataCollection.getInstance()?.accountId ?: 0,
                            0,
                            activity.listednumberEdittext.text.toString().toLong(),
                            activity.data.deliverygoodsid?.toInt() ?: 0,
                            2,
                            0.0,
                            activity.getWRTradeGoods(),
                            1.0,
                            activity.basisInputEdittext.text.toString().toDouble(),
                            4,
                            0.0,
                            activity.selectPerformanceStepData.value?.autoid?.toLong()
                                    ?: 0,
                            1,
                            1,
                            0,
                            null,
                            null,
                            null,
                            0,
                            1,
                            null,
                            null,
                            1,
                            activity.startInputNumber.text.toString().toLong(),
                            activity.data.wrstandardid?.toInt()?:0,
                            0,
                            0,
                            0.0,
                            0,
                            ArrayList(),
                            {
                                val intent = Intent()
                                intent.putExtra("result_success", true)
                                activity.setResult(Activity.RESULT_OK, intent)
                                activity.finish()
                            })
                }
                // Transfer listing is the only branch that reads the negotiation, whole-list,
                // friend and bond controls. The others send fixed 0/1/null in those positions.
                activity.listedType.value?.id=="3"-> {   // 转让挂单
                    // A trailing "-" is stripped from the validity text before sending, e.g.
                    // "abc-" becomes "abc". Text without that suffix is sent unchanged.
                    activity.viewModel.requeryWRListingOrderReq(
                            0L,
                            activity.validity_of_listing.text.toString().removeSuffix("-"),
                            activity.data.ladingbillid?.toLong() ?: 0,
                            TimeUtils.getNowTime("yyyyMMdd"),
                            activity.data.subnum?.toLong() ?: 0,
                            activity.data.wrfactortypeid?.toLong() ?: 0,
                            GlobalDataCollection.getInstance()?.loginRsp?.userID ?: 0,
                            GlobalDataCollection.getInstance()?.accountId ?: 0,
                            1,
                            activity.listednumberEdittext.text.toString().toLong(),
                            activity.data.deliverygoodsid?.toInt() ?: 0,
                            1,
                            activity.onePriceInputEdittext.text.toString().toDouble(),
                            activity.getWRTradeGoods(),
                            0.0,
                            0.0,
                            3,
                            0.0,
                            activity.selectPerformanceStepData.value?.autoid?.toLong()
                                    ?: 0,
                            1,
                            1,
                            (if (activity.can_be_negotiation.isChecked) 1 else 0),
                            null,
                            null,
                            null,
                            0,
                            (if (activity.whole_list.isChecked) 0 else 1),
                            activity.getSelectFriendList_2(),
                            null,
                            1,
                            (if (activity.whole_list.isChecked) 0 else activity.startInputNumber.text.toString().toLong()),
                            activity.data.wrstandardid?.toInt()?:0,
                            1,
                            1,
                            activity.performance_bond.text.toString().toDouble() / 100,
                            (if (activity.no_friend.isChecked) 1 else 0),
                            ArrayList(),
                            {
                                val intent = Intent()
                                intent.putExtra("result_success", true)
                                activity.setResult(Activity.RESULT_OK, intent)
                                activity.finish()
                            })
                }
            }
        } else {
            // This branch matches the type "1" cases except for a few positions. Lading bill id
            // and subnum are 0, month_text replaces the null after the friend list, and the flag
            // after it is 0 instead of 1.
            when {
                // 期货挂单
                activity.listedType.value?.id=="1"-> {  // 正常挂单
                    // Values come from activity.data1, not activity.data. A missing
                    // wrfactortypeid, deliverygoodsid or wrstandardid is sent as 0.
                    activity.viewModel.requeryWRListingOrderReq(
                            0L,
                            null,
                            0,
                            TimeUtils.getNowTime("yyyyMMdd"),
                            0,
                            activity.data1.wrfactortypeid?.toLong() ?: 0,
                            GlobalDataCollection.getInstance()?.loginRsp?.userID ?: 0,
                            GlobalDataCollection.getInstance()?.accountId ?: 0,
                            0,
                            activity.listednumberEdittext.text.toString().toLong(),
                            activity.data1.deliverygoodsid?.toInt() ?: 0,
                            1,
                            activity.onePriceInputEdittext.text.toString().toDouble(),
                            WarehouseTradeMI1.WRGoodsInfo.newBuilder().build(),
                            0.0,
                            0.0,
                            4,
                            0.0,
                            activity.selectPerformanceStepData.value?.autoid?.toLong()
                                    ?: 0,
                            1,
                            1,
                            0,
                            null,
                            null,
                            null,
                            0,
                            1,
                            null,
                            activity.month_text.text.toString(),
                            0,
                            activity.startInputNumber.text.toString().toLong(),
                            activity.data1.wrstandardid?.toInt()?:0,
                            0,
                            0,
                            0.0,
                            0,
                            ArrayList(),
                            {
                                val intent = Intent()
                                intent.putExtra("result_success", true)
                                activity.setResult(Activity.RESULT_OK, intent)
                                activity.finish()
                            })
                }
                // Same basis-listing values as the type "1" branch: price type 2, price 0.0,
                // wrTradeGoods, 1.0 and the parsed basis. Only the data1 fields and the month text
                // differ.
                activity.listedType.value?.id=="2"-> {  // 基差挂单
                    activity.viewModel.requeryWRListingOrderReq(
                            0L,
                            null,
                            0,
                            TimeUtils.getNowTime("yyyyMMdd"),
                            0,
                            activity.data1.wrfactortypeid?.toLong() ?: 0,
                            GlobalDataCollection.getInstance()?.loginRsp?.userID ?: 0,
                            GlobalDataCollection.getInstance()?.accountId ?: 0,
                            0,
                            activity.listednumberEdittext.text.toString().toLong(),
                            activity.data1.deliverygoodsid?.toInt() ?: 0,
                            2,
                            0.0,
                            activity.getWRTradeGoods(),
                            1.0,
                            activity.basisInputEdittext.text.toString().toDouble(),
                            4,
                            0.0,
                            activity.selectPerformanceStepData.value?.autoid?.toLong()
                                    ?: 0,
                            1,
                            1,
                            0,
                            null,
                            null,
                            null,
                            0,
                            1,
                            null,
                            activity.month_text.text.toString(),
                            0,
                            activity.startInputNumber.text.toString().toLong(),
                            activity.data1.wrstandardid?.toInt()?:0,
                            0,
                            0,
                            0.0,
                            0,
                            ArrayList(),
                            {
                                val intent = Intent()
                                intent.putExtra("result_success", true)
                                activity.setResult(Activity.RESULT_OK, intent)
                                activity.finish()
                            })
                }
                // Transfer listing here also sends month_text. The whole-list, negotiation, friend
                // and bond handling is the same as in the type "1" transfer case.
                activity.listedType.value?.id=="3"-> {   // 转让挂单
                    activity.viewModel.requeryWRListingOrderReq(
                            0L,
                            activity.validity_of_listing.text.toString().removeSuffix("-"),
                            0,
                            TimeUtils.getNowTime("yyyyMMdd"),
                            0,
                            activity.data1.wrfactortypeid?.toLong() ?: 0,
                            GlobalDataCollection.getInstance()?.loginRsp?.userID ?: 0,
                            GlobalDataCollection.getInstance()?.accountId ?: 0,
                            1,
                            activity.listednumberEdittext.text.toString().toLong(),
                            activity.data1.deliverygoodsid?.toInt() ?: 0,
                            1,
                            activity.onePriceInputEdittext.text.toString().toDouble(),
                            activity.getWRTradeGoods(),
                            0.0,
                            0.0,
                            3,
                            0.0,
                            activity.selectPerformanceStepData.value?.autoid?.toLong()
                                    ?: 0,
                            1,
                            1,
                            (if (activity.can_be_negotiation.isChecked) 1 else 0),
                            null,
                            null,
                            null,
                            0,
                            (if (activity.whole_list.isChecked) 0 else 1),
                            activity.getSelectFriendList_2(),
                            activity.month_text.text.toString(),
                            0,
                            (if (activity.whole_list.isChecked) 0 else activity.startInputNumber.text.toString().toLong()),
                            activity.data1.wrstandardid?.toInt()?:0,
                            1,
                            1,
                            activity.performance_bond.text.toString().toDouble() / 100,
                            (if (activity.no_friend.isChecked) 1 else 0),
                            ArrayList(),
                            {
                                val intent = Intent()
                                intent.putExtra("result_success", true)
                                activity.setResult(Activity.RESULT_OK, intent)
                                activity.finish()
                            })
                }
            }
        }
    }
}
