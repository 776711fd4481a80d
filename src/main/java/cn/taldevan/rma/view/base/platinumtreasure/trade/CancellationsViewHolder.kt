/*
 * Builds one row of a contract trade order list. The row shows the goods name and order time, the
 * price, the quantity with its unit, the direction and status, and a cancel button. Each text
 * field subscribes to the holder's data through bindOptional, so the row redraws whenever a new
 * order detail is bound. Tapping the cancel button reads the goods record from the local database
 * and asks for confirmation in a warning dialog. On confirm it calls the view model's cancelOrder,
 * then reloads the list through queryContractTradeOrderDetail.
 */
package cn.taldevan.rma.view.base.platinumtreasure.trade

import android.view.Gravity
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import cn.taldevan.rma.R
import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.global.data.ContractTradeOrderDetailData
import cn.taldevan.rma.global.database.DataBase
import cn.taldevan.rma.global.toShowTime
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.onThrottleFirstClick
import cn.taldevan.rma.view.autoWidget.textColorInt
import cn.taldevan.rma.view.autoWidget.textSizeAuto
import cn.taldevan.rma.view.autoWidget.utils.NumberUtils
import cn.taldevan.rma.view.base.future.trade.itemView
import cn.taldevan.rma.view.base.home.contract.emptyView
import mtp.polymer.com.autowidget.adapter.BaseViewHolder
import mtp.polymer.com.autowidget.dialog.createWarningDialog
import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

/**
 * The activity serves as the base holder's context and as the host for the confirmation dialog.
 * The view model supplies both the cancel request and the list refresh.
 */
class CancellationsViewHolder(
    private val activity: AppCompatActivity,
    private val viewModel: PlatinumTradeViewModel
) : BaseViewHolder<ContractTradeOrderDetailData>(activity) {

    /**
     * The row fills the parent's width, and its height follows its content.
     */
    override val itemSize: IntArray = intArrayOf(matchParent, wrapContent)

    override fun _FrameLayout.createContentView() {
        verticalLayout {
            linearLayout {
                verticalLayout {
                    gravity = Gravity.LEFT
                    textView {
                        // The lambda receives a nullable order, so with no data bound the safe
                        // call yields null and the name field is cleared.
                        data.bindOptional(context) {
                            text = it?.goodsname
                        }
                        textSizeAuto = 31
                        textColorInt = R.color.rma_black_33
                    }.lparams(wrapContent, wrapContent) {
                        topMargin = autoSize(25)
                        marginStart = autoSize(36)
                    }
                    textView {
                        data.bindOptional(context) {
                            // Only the time of day is formatted (pattern HH:mm:ss), so orders from
                            // different days show no date.
                            text = it?.ordertime?.toShowTime("HH:mm:ss")
                        }
                        textSizeAuto = 31
                        textColorInt = R.color.rma_black_33
                    }.lparams(wrapContent, wrapContent) {
                        marginStart = autoSize(36)
                    }
                }.lparams(0, autoSize(149), 1f)
                verticalLayout {
                    gravity = Gravity.CENTER
                    textView {
                        data.bindOptional(context) {
                            // The price goes through NumberUtils.roundNum with a precision
                            // argument of 2. It is drawn in red, unlike the black text elsewhere.
                            text = NumberUtils.roundNum(it?.orderprice, 2)
                        }
                        textSizeAuto = 31
                        textColorInt = R.color.rma_red_color
                    }.lparams(wrapContent, wrapContent)
                }.lparams(0, autoSize(149), 1f)
                verticalLayout {
                    gravity = Gravity.CENTER
                    textView {
                        data.bindOptional(context) {
                            // The quantity becomes a Double and then a String before
                            // doubleDistortion. The unit name follows with no separator, and a
                            // null unit is rendered by the string template as the text null.
                            text = "${NumberUtils.doubleDistortion(it?.orderqty?.toDouble()?.toString())}${it?.enumdicname}"
                        }
                        textSizeAuto = 31
                        textColorInt = R.color.rma_black_33
                    }.lparams(wrapContent, wrapContent)
                }.lparams(0, autoSize(149), 1f)
                linearLayout {
                    emptyView()
                    verticalLayout {
                        gravity = Gravity.CENTER_HORIZONTAL
                        textView {
                            data.bindOptional(context) {
                                // Only "0" and "1" set a value; any other buyorsell leaves the
                                // text and colour as they were before this binding.
                                if (it?.buyorsell == "0") {
                                    text = "买入"
                                    textColorInt = R.color.rma_red_color
                                } else if (it?.buyorsell == "1") {
                                    text = "卖出"
                                    textColorInt = R.color.rma_green_color
                                }
                            }
                            textSizeAuto = 31
                        }.lparams(wrapContent, wrapContent) {
                            topMargin = autoSize(25)
                        }
                        textView {
                            data.bindOptional(context) {
                                // Only "3" (cancellable) and "6" (cancelled) are handled; any
                                // other status clears the text.
                                if (it?.orderstatus == "3") {
                                    text = "可撤"
                                } else if (it?.orderstatus == "6") {
                                    text = "已撤"
                                } else {
                                    text = ""
                                }
                            }
                            textSizeAuto = 31
                            textColorInt = R.color.rma_black_33
                        }.lparams(wrapContent, wrapContent)
                    }.lparams(autoSize(115), autoSize(149))
                    // Cancel button, only shown while the order can still be cancelled
                    textView {
                        // The handler reads data.value when the click happens, so it acts on
                        // whichever order is bound at that moment rather than the one present at
                        // creation.
                        onThrottleFirstClick {
                            val dao = DataBase.instance.goodsInfoDao()
                            // A missing goodsid falls back to 0 for the lookup. The market and
                            // goods ids sent with the cancel come from this database record, not
                            // from the order itself.
                            val goodsInfo = dao.getGoodsInfo(data.value?.goodsid?.toInt() ?: 0)
                            activity.createWarningDialog {
                                setTitle("温馨提示")
                                setMessage("确定要撤销此单吗？")
                                addAction("取消") { dialog, _ ->
                                    dialog.dismiss()
                                }
                                // Missing account or order ids fall back to 0L. The completion
                                // lambda reloads the order details so the status and button
                                // reflect the cancel. The dialog closes right away rather than
                                // waiting for the request.
                                addAction("确定") { dialog, _ ->
                                    viewModel.cancelOrder(
                                        goodsInfo.marketid,
                                        goodsInfo.goodsid,
                                        GlobalDataCollection.instance?.accountId ?: 0L,
                                        data.value?.orderid?.toLong() ?: 0L
                                    ) {
                                        viewModel.queryContractTradeOrderDetail()
                                    }
                                    dialog.dismiss()
                                }
                            }.show()
                        }
                        // GONE rather than INVISIBLE, so a non-cancellable row frees the button's
                        // space in this column.
                        data.bindOptional(context) {
                            if (it?.orderstatus == "3") {
                                visibility = View.VISIBLE
                            } else {
                                visibility = View.GONE
                            }
                        }
                        gravity = Gravity.CENTER
                        backgroundResource = R.drawable.qhj_tradeprice_bg
                        text = "撤"
                        // The button glyph uses size 41, larger than the 31 used by every other
                        // text in the row.
                        textSizeAuto = 41
                        textColorInt = R.color.rma_blue_color
                    }.lparams(autoSize(72), autoSize(72)) {
                        topMargin = autoSize(38)
                        marginEnd = autoSize(28)
                    }
                }.lparams(0, autoSize(149), 1f)
            }.lparams(matchParent, autoSize(149))
            itemView()
        }.lparams(matchParent, wrapContent)
    }
}
