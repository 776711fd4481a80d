/*
 * Rebuilds the order amount and required margin text on each emission, reading the activity's
 * state rather than the emitted value. It loads the goods record for agreeunit, then picks
 * quantity and price from data.pricemode and the user type. The amount is price × quantity ×
 * agreeunit, rounded to two places. The margin comes from getMargainValue on the day's margin
 * data, which is given price × quantity without agreeunit. A missing required input shows "--".
 */
package cn.taldevan.rma.view.base.yrdzpurchase.swaps.delisting

import android.widget.TextView
import androidx.lifecycle.Observer
import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.global.database.DataBase
import cn.taldevan.rma.view.autoWidget.utils.NumberUtils

internal class PriceModeMarginObserver(private val textView: TextView,private val activity: SwapsDelistingActivity) :
    ((Observer<Int>, Int?) -> Unit) {
    override fun invoke(p1: Observer<Int>, p2: Int?) {
        // A null goodsId looks up id 0. This record's agreeunit scales every amount below.
        val info = DataBase.getInstance().goodsInfoDao().getGoodsInfo(activity.goodsId?.toInt()?:0)
        // Pricemodes other than "3" and "2" leave the text unchanged.
        if (activity.data.pricemode == "3") {
            // When this is null, string concatenation makes the margin part read "null".
            val margainValue = activity.viewModel.tjmdTodayAccountMarginData.value?.infoc
            val userType = GlobalDataCollection.getInstance()?.loginQueryData?.userInfo?.usertype
            // User type 2 takes the quantity from the order itself instead of the input field
            if (userType == 2) {
                // Example: orderqty 10, limit price 5 and agreeunit 100 give an amount of 5 × 10 ×
                // 100 = 5000, with a margin base of 50.
                val aprice = activity.data.orderqty?.toDouble() ?: 0.0
                // A priceType other than 1 uses the typed limit price; priceType 1 uses the day
                // quote.
                if (activity.priceType.value != 1) {

                    if (activity.limit_price_edittext.text.toString().isEmpty()) {
                        textView.text = "--"
                        return
                    }
                    val price = activity.limit_price_edittext.text.toString().toDouble()

                    textView.text =
                        "${NumberUtils.roundNum(price * aprice * info.agreeunit, 2)}  需履约保证金 ："+margainValue?.getMargainValue(price * aprice ,aprice,activity.goodsId?:"0")

                } else {

                    // Without a loaded quote, both the amount and the margin base fall back to
                    // 0.0.
                    textView.text =
                        "${NumberUtils.roundNum(activity.viewModel.quoteDayData.value?.price?.times(aprice)?.times(info.agreeunit) ?: 0.0, 2)}  需履约保证金 ："+margainValue?.getMargainValue(activity.viewModel.quoteDayData.value?.price?.times(aprice) ?: 0.0,aprice,activity.goodsId?:"0")


                }
                // Returning here keeps user type 2 off the quantity-field path below.
                return
            }
            // Other users must type a quantity before anything is computed.
            if (activity.onePriceInputNumberEdittext.text.toString().isEmpty()) {
                textView.text = "--"
                return
            }
            val aprice = activity.onePriceInputNumberEdittext.text.toString().toDouble()

            if (activity.priceType.value != 1) {

                if (activity.limit_price_edittext.text.toString().isEmpty()) {
                    textView.text = "--"
                    return
                }
                val price = activity.limit_price_edittext.text.toString().toDouble()

                textView.text =
                    "${NumberUtils.roundNum(price * aprice * info.agreeunit, 2)}  需履约保证金 ："+ margainValue?.getMargainValue(price * aprice ,aprice,activity.goodsId?:"0")
            } else {

                textView.text =
                    "${NumberUtils.roundNum(activity.viewModel.quoteDayData.value?.price?.times(aprice)?.times(info.agreeunit) ?: 0.0, 2)}  需履约保证金 ："+ margainValue?.getMargainValue(activity.viewModel.quoteDayData.value?.price?.times(aprice) ?: 0.0,aprice,activity.goodsId?:"0")
            }


        } else if (activity.data.pricemode == "2") {
            // In mode "2", an empty quantity counts as 0.0, so the text shows a zero amount
            // instead of "--".
            val aprice =
                if (activity.onePriceInputNumberEdittext.text.toString().isEmpty()) {
                    0.0
                } else {
                    activity.onePriceInputNumberEdittext.text.toString().toDouble()
                }

            // This is null when orderprice is missing, and the amount and margin base then use
            // 0.0.
            val priceOfMargin =
                activity.data.orderprice?.toDouble()?.times(aprice)?.times(info.agreeunit)
            val margainValue = activity.viewModel.tjmdTodayAccountMarginData.value?.infoc

            // User type 2 passes orderqty as the margin quantity, while priceOfMargin still uses
            // the typed quantity.
            if (GlobalDataCollection.getInstance()?.loginQueryData?.userInfo?.usertype ==2) {

                textView.text =
                    "${NumberUtils.roundNum(priceOfMargin ?: 0.0, 2)}  需履约保证金 : "+
                            margainValue?.getMargainValue(priceOfMargin?:0.0,activity.data.orderqty?.toDouble() ?: 0.0,activity.goodsId?:"0")


                return
            }

            textView.text =
                "${NumberUtils.roundNum(priceOfMargin ?: 0.0, 2)}  需履约保证金 : "+
                        margainValue?.getMargainValue(priceOfMargin?:0.0,aprice,activity.goodsId?:"0")


        }
    }
}
