/*
 * Checks the buy/sell dialog's quantity and, when buyorsell is "0", the selected spot receipt
 * detail, then submits a deal order through the view model's HdWRDealOrderReq. Four branches are
 * chosen by owner.type ("1" or "2") and by whether buyorsell is "0". Only the "0" branches send a
 * flag of 1 with the selected lading bill id and subnum; the others send zeros. Type "1" passes 1
 * in the flag after the delivery month, and type "2" passes 0. Each success callback refreshes
 * quotes through queryOneOrderQuote and then dismisses the dialog.
 */
package cn.taldevan.rma.view.base.warehousereceipt

import android.view.View
import com.blankj.utilcode.util.ToastUtils
import mtp.polymer.com.autowidget.dialog.CustomDialogFragment

internal class OneSellOrBuyConfirmClick(
    private val owner: CreatOneSellOrBuyDialogContent,
    private val dialog: CustomDialogFragment
) : (View) -> Unit {

    override fun invoke(view: View) {
        val input = owner.onePriceInputNumberEdittext.element!!.text.toString()
        // An empty field or text whose value is zero, such as "0" or "0.00", shows a toast and
        // sends nothing.
        if (input.isEmpty() || owner.onePriceInputNumberEdittext.element!!.text.toString().toDouble() == 0.0) {
            ToastUtils.showLong("请输入摘牌数量")
            return
        }

        // A spot receipt detail is required only for buyorsell "0", because only those branches
        // send its ladingbillid and subnum.
        if (owner.buySelldata.buyorsell == "0") {
            if (owner.selectSpotDetailsData.value?.deliverygoodsid.isNullOrEmpty()) {
                ToastUtils.showLong("请选择现货仓单明细")
                return
            }
        }

        // Types other than "1" and "2" pass validation but send no request and leave the dialog
        // open.
        if (owner.type == "1") {
            if (owner.buySelldata.buyorsell == "0") {
                // After the quantity come: flag 1, 0, lading bill id, subnum (each 0 if no detail
                // is selected), factor type id, delivery month, then 1, 0, 0.
                owner.activity.viewModel.HdWRDealOrderReq(
                    owner.pricetype,
                    owner.type,owner.data,
                    owner.buySelldata.wrtradeorderid?.toLong() ?: 0,
                    owner.buySelldata.userid?.toInt() ?: 0,
                    owner.onePriceInputNumberEdittext.element!!.text.toString().toLong(),1,0,owner.selectSpotDetailsData.value?.ladingbillid?.toLong()?:0,owner.selectSpotDetailsData.value?.subnum?.toLong()?:0,owner.data.wrfactortypeid?.toLong()?:0,owner.data.deliverymonth?:"",1,0,0) {
                    // Refresh quotes: type "1" queries "1", any other type queries "0"
                    owner.activity.viewModel.queryOneOrderQuote(
                        owner.pricetype,if (owner.type == "1") "1" else "0", owner.data.wrfactortypeid ?:""
                    )
                    // The dialog is dismissed only inside the callback, so it stays open if the
                    // callback is never invoked.
                    dialog.dismiss()
                }
            }else {
                // This is the same call as above, but the detail flag, lading bill id and subnum
                // are all 0 because no spot detail is used here.
                owner.activity.viewModel.HdWRDealOrderReq(
                    owner.pricetype,
                    owner.type,owner.data,
                    owner.buySelldata.wrtradeorderid?.toLong() ?: 0,
                    owner.buySelldata.userid?.toInt() ?: 0,
                    owner.onePriceInputNumberEdittext.element!!.text.toString().toLong(),0,0,0,0,owner.data.wrfactortypeid?.toLong()?:0,owner.data.deliverymonth?:"",1,0,0) {
                    owner.activity.viewModel.queryOneOrderQuote(
                        owner.pricetype,if (owner.type == "1") "1" else "0", owner.data.wrfactortypeid ?:""
                    )
                    dialog.dismiss()
                }
            }
        }else if (owner.type == "2") {
            if (owner.buySelldata.buyorsell == "0") {
                // This mirrors the type "1" call except that the flag after the delivery month is
                // 0 instead of 1.
                owner.activity.viewModel.HdWRDealOrderReq(
                    owner.pricetype,
                    owner.type,owner.data,
                    owner.buySelldata.wrtradeorderid?.toLong() ?: 0,
                    owner.buySelldata.userid?.toInt() ?: 0,
                    owner.onePriceInputNumberEdittext.element!!.text.toString().toLong(),1,0,owner.selectSpotDetailsData.value?.ladingbillid?.toLong()?:0,owner.selectSpotDetailsData.value?.subnum?.toLong()?:0,owner.data.wrfactortypeid?.toLong()?:0,owner.data.deliverymonth?:"",0,0,0) {
                    // In this type "2" branch the inline check yields "0" for the quote query.
                    owner.activity.viewModel.queryOneOrderQuote(
                        owner.pricetype,if (owner.type == "1") "1" else "0", owner.data.wrfactortypeid ?:""
                    )
                    dialog.dismiss()
                }
            }else {
                owner.activity.viewModel.HdWRDealOrderReq(
                    owner.pricetype,
                    owner.type,owner.data,
                    owner.buySelldata.wrtradeorderid?.toLong() ?: 0,
                    owner.buySelldata.userid?.toInt() ?: 0,
                    owner.onePriceInputNumberEdittext.element!!.text.toString().toLong(),0,0,0,0,owner.data.wrfactortypeid?.toLong()?:0,owner.data.deliverymonth?:"",0,0,0) {
                    owner.activity.viewModel.queryOneOrderQuote(
                        owner.pricetype,if (owner.type == "1") "1" else "0", owner.data.wrfactortypeid ?:""
                    )
                    dialog.dismiss()
                }
            }
        }
    }
}
