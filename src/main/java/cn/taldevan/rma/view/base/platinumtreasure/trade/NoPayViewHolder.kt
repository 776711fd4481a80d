/*
 * Builds the list row for one unpaid order held as PayOrderData and wires its buttons to the
 * screen's view model. The top part is a fixed-height line of four equal columns: goods name and
 * time, price and quantity, pay amount, and trade type with pay status. Below it sits an action
 * bar with pay, cancel and details buttons. Every text and visibility is set inside a bindOptional
 * block on the holder's data. Clicks read data.value at the moment of the click and pass the order
 * on to the view model, to PayActivity or to NoPayDetailsActivity.
 */
package cn.taldevan.rma.view.base.platinumtreasure.trade

import android.content.Intent
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import cn.taldevan.rma.R
import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.global.data.PayOrderData
import cn.taldevan.rma.global.database.DataBase
import cn.taldevan.rma.global.isShowTimeString
import cn.taldevan.rma.global.payflag
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.onThrottleFirstClick
import cn.taldevan.rma.view.autoWidget.setTextColorInt
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto
import cn.taldevan.rma.view.autoWidget.utils.NumberUtils
import cn.taldevan.rma.view.base.future.trade.itemView
import cn.taldevan.rma.view.base.home.contract.emptyView
import cn.taldevan.rma.view.base.main.PayActivity
import com.blankj.utilcode.util.ActivityUtils
import mtp.polymer.com.autowidget.adapter.BaseViewHolder
import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

/**
 * The activity is kept so the pay result comes back to it through startActivityForResult, and the
 * view model handles the row click, the cancel request and the list reload.
 */
class NoPayViewHolder(
    val activity:AppCompatActivity,
    val viewModel: PlatinumTradeViewModel
) : BaseViewHolder<PayOrderData>(activity) {
    /**
     * The row takes the full width of the list, and its height comes from its content, which is
     * the 140 summary line plus the 72 action bar when that bar is shown.
     */
    override val itemSize = intArrayOf(matchParent, wrapContent)


    override fun _FrameLayout.createContentView() {
        verticalLayout {
            // A click on the whole row passes the order's tradeid, or an empty string when no data
            // is bound yet.
            onThrottleFirstClick {
                viewModel.setOnPayItemClick(data.value?.tradeid ?: "")
            }
            linearLayout {
                // Each of the four columns has width 0, weight 2 and height autoSize(140), so they
                // split the row into equal quarters whatever their text length.
                verticalLayout {
                    gravity = Gravity.LEFT
                    textView {
                        // The name view has height 0 and weight 1, so it fills what the time line
                        // leaves of the 140 column; uniform auto-size and maxLines 2 shrink long
                        // names to fit that space.
                        bindOptional(data) { _, d ->
                            text = d?.goodsname
                        }
                        setTextSizeAuto(31)
                        setAutoSizeTextTypeWithDefaults(TextView.AUTO_SIZE_TEXT_TYPE_UNIFORM)
                        maxLines = 2
                        setTextColorInt(R.color.rma_black_33)

                    }.lparams(width = matchParent, height = 0, weight = 1f) {
                        topMargin = autoSize(10)
                        marginStart = autoSize(36)
                    }
                    textView {
                        // A null createtime yields null text, so the time line shows nothing
                        // instead of a formatted value.
                        bindOptional(data) { _, d ->
                            text = d?.createtime?.let { isShowTimeString(it, "HH:mm:ss") }
                        }
                        setTextSizeAuto(31)
                        setTextColorInt(R.color.rma_black_33)
                    }.lparams(wrapContent, wrapContent) {
                        marginStart = autoSize(36)
                    }
                }.lparams(0, autoSize(140), 2f)
                verticalLayout {
                    gravity = Gravity.RIGHT
                    textView {
                        // The trade price is shown through NumberUtils.roundNum with 2 decimal
                        // places.
                        bindOptional(data) { _, d ->
                            text = NumberUtils.roundNum(d?.tradeprice,2)
                        }
                        setTextSizeAuto(31)
                        setTextColorInt(R.color.rma_black_33)
                    }.lparams(wrapContent, wrapContent) {
                        topMargin = autoSize(20)
                    }
                    textView {
                        // The text is the quantity after NumberUtils.doubleDistortion, directly
                        // followed by enumdicname with no separator.
                        bindOptional(data) { _, d ->
                            DataBase.instance.goodsInfoDao().getGoodsInfo(d?.goodsid?.toInt() ?: 0)
                            text = "${NumberUtils.doubleDistortion(d?.tradeqty)}${d?.enumdicname}"
                        }
                        setTextSizeAuto(31)
                        setTextColorInt(R.color.rma_black_33)
                    }.lparams(wrapContent, wrapContent)

                }.lparams(0, autoSize(140), 2f)
                verticalLayout {
                    gravity = Gravity.RIGHT
                    textView {
                        // The pay amount is rounded to 2 places the same way as the price.
                        bindOptional(data) { _, d ->
                            text = NumberUtils.roundNum(d?.payamount,2)
                        }
                        setTextSizeAuto(31)
                        setTextColorInt(R.color.rma_black_33)
                    }.lparams(wrapContent, wrapContent) {
                        topMargin = autoSize(30)
                    }
                }.lparams(0, autoSize(140), 2f)
                verticalLayout {
                    gravity = Gravity.RIGHT
                    textView {
                        // Only operatetype "1" and "16" assign a label; any other code leaves the
                        // text this view showed before.
                        bindOptional(data) { _, d ->
                            when (d?.operatetype) {
                                "1" -> text = "买入"
                                "16" -> text = "融资买入"
                            }
                        }
                        setTextSizeAuto(31)
                        setTextColorInt(R.color.rma_black_33)
                    }.lparams(wrapContent, wrapContent) {
                        topMargin = autoSize(20)
                        marginEnd = autoSize(36)
                    }
                    textView {
                        // A null payflag sets null text; otherwise the global payflag helper maps
                        // the code to the shown status.
                        bindOptional(data) { _, d ->
                            text = d?.payflag?.let { payflag(it) }
                        }
                        setTextSizeAuto(31)
                        setTextColorInt(R.color.rma_black_33)
                    }.lparams(wrapContent, wrapContent) {
                        marginEnd = autoSize(36)
                    }
                }.lparams(0, autoSize(140), 2f)

            }.lparams(matchParent, autoSize(140))
            itemView()
            linearLayout {
                // The action bar appears only for bound data with isClick == 1; GONE also removes
                // its 72 height from the row.
                bindOptional(data) { _, d ->
                    visibility = if (d != null && d.isClick == 1) View.VISIBLE else View.GONE
                }
                gravity = Gravity.CENTER_VERTICAL
                emptyView()
                textView {
                    // The pay button shows only while payflag is "1".
                    bindOptional(data) { _, d ->
                        visibility = if (d?.payflag == "1") View.VISIBLE else View.GONE

                    }
                    onThrottleFirstClick {
                        // The extras carry the order's ids, date, amount and pay time limit;
                        // paytype is fixed to "1" and orderId is empty.
                        val intent = Intent()
                        intent.putExtra("goodsId", data.value?.goodsid)
                        intent.putExtra("marketId", data.value?.marketid)
                        intent.putExtra("orderNo", data.value?.tradeid)
                        intent.putExtra("orderDate", data.value?.tradedate)
                        intent.putExtra("paytype", "1")
                        intent.putExtra("totalAmount", data.value?.payamount)
                        intent.putExtra("paylimitedtime", data.value?.paylimitedtime)
                        intent.putExtra("orderId", "")
                        intent.setClass(context, PayActivity::class.java)
                        // Request code 2000 goes through the hosting activity, so the pay result
                        // is delivered to that activity and not to this holder.
                        activity.startActivityForResult(intent, 2000)
                    }
                    setBackgroundResource(R.drawable.rma_item_click_bg)
                    gravity = Gravity.CENTER
                    text = "付款"
                    setTextColorInt(R.color.rma_item_click_color)
                    setTextSizeAuto(26)
                }.lparams(autoSize(120), autoSize(48)){
                    marginEnd = autoSize(24)
                }
                textView {
                    // The cancel button uses the same payflag "1" rule as the pay button, so the
                    // two are shown and hidden together.
                    bindOptional(data) { _, d ->
                        visibility = if (d?.payflag == "1") View.VISIBLE else View.GONE

                    }
                    onThrottleFirstClick {
                        // Null ids fall back to 0 before the request is sent. The tradeid, goodsid
                        // and marketid strings are parsed with toLong or toInt, and the account id
                        // comes from GlobalDataCollection.
                        viewModel.cancelPaymentReq(
                            data.value?.tradeid?.toLong() ?: 0L,
                            GlobalDataCollection.instance?.accountId ?: 0L,
                            data.value?.goodsid?.toInt() ?: 0,
                            data.value?.marketid?.toInt() ?: 0,
                        ) {
                            // The callback given to cancelPaymentReq reloads the pay order list
                            // through queryPayOrder.
                            viewModel.queryPayOrder()
                        }
                    }
                    setBackgroundResource(R.drawable.rma_item_click_bg)
                    gravity = Gravity.CENTER
                    text = "撤单"
                    setTextColorInt(R.color.rma_item_click_color)
                    setTextSizeAuto(26)
                }.lparams(autoSize(120), autoSize(48)){
                    marginEnd = autoSize(24)
                }
                textView {
                    // The details button has no visibility binding, so it shows whenever the
                    // action bar does. It hands the whole PayOrderData to NoPayDetailsActivity
                    // under the "data" extra and expects no result.
                    onThrottleFirstClick {
                        val intent = Intent()
                        intent.putExtra("data", data.value)
                        intent.setClass(context, NoPayDetailsActivity::class.java)
                        ActivityUtils.startActivity(intent)
                    }
                    setBackgroundResource(R.drawable.rma_item_click_bg)
                    gravity = Gravity.CENTER
                    text = "详情"
                    setTextColorInt(R.color.rma_item_click_color)
                    setTextSizeAuto(26)
                }.lparams(autoSize(120), autoSize(48)){
                    marginEnd = autoSize(24)
                }
            }.lparams(matchParent, autoSize(72))
        }.layoutParams = FrameLayout.LayoutParams(matchParent, wrapContent)
    }

}
