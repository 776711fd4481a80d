/*
 * Shows a read-only detail screen for one trade record that arrives as a Parcelable extra on the
 * launching Intent. onCreate builds the whole view tree once with the Anko DSL: a top bar with a
 * back button and title, then a column of label/value rows, each followed by an itemView() call.
 * Every value is read from the lazily cast data property. Amount strings go through
 * NumberUtils.roundNum with two places, the ratio through toPercentage and the time through
 * toShowTime2. Two rows are shown or hidden from tradetype and buyorsell, and nothing in this
 * class changes the views after they are built.
 */
package cn.taldevan.rma.view.base.platinumtreasure.trade

import android.os.Bundle
import android.os.Parcelable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import cn.taldevan.rma.R
import cn.taldevan.rma.global.data.ContractTradeDetailData
import cn.taldevan.rma.global.toPercentage
import cn.taldevan.rma.global.toShowTime2
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.commonLeftButton
import cn.taldevan.rma.view.autoWidget.commonTitle
import cn.taldevan.rma.view.autoWidget.textColorInt
import cn.taldevan.rma.view.autoWidget.textSizeAuto
import cn.taldevan.rma.view.autoWidget.utils.NumberUtils
import cn.taldevan.rma.view.base.BaseActivity
import cn.taldevan.rma.view.base.future.trade.itemView
import cn.taldevan.rma.view.base.main.PayViewModel

import com.qmuiteam.qmui.util.QMUIResHelper
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.qmuiteam.qmui.widget.QMUITopBar

import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

/**
 * Typed on PayViewModel for BaseActivity, but no code in this class reads the view model.
 */
class DealDetailsActivity : BaseActivity<PayViewModel>()  {

    /**
     * Resolved on first access, which is the product-name row inside onCreate. The Intent must
     * carry a ContractTradeDetailData under the key "data". A missing extra or an object of
     * another type makes the non-null cast throw while the layout is being built.
     */
    val data by lazy {
        intent.getParcelableExtra<Parcelable>("data") as ContractTradeDetailData
    }

    /**
     * Builds the content in a single pass. Anko's verticalLayout on an Activity becomes the
     * content view, so no setContentView call is needed.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        verticalLayout {

            // A theme of 0 tells ankoView to inflate the QMUITopBar with the activity's own theme,
            // without a themed wrapper.
            ankoView({ QMUITopBar(it) }, 0) {
                // Bottom divider line of the top bar
                addView(View(context).apply {
                    background = resources.getDrawable(R.color.main_title_bg_color)
                }, RelativeLayout.LayoutParams(matchParent, autoSize(1)).apply {
                    // The RelativeLayout rule pins the 1-unit line to the bar's bottom edge,
                    // whatever height the bar ends up with.
                    addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                })
                // Heights are read but not applied; the bar keeps zero padding
                QMUIStatusBarHelper.getStatusbarHeight(context)
                autoSize(QMUIResHelper.getAttrDimen(context, R.attr.qmui_topbar_height))
                setPadding(0, 0, 0, 0)
                // Fixes the bar height at autoSize(120) instead of the theme's topbar height read
                // just above.
                layoutParams = ViewGroup.MarginLayoutParams(matchParent, autoSize(120))
                background = resources.getDrawable(R.color.main_title_bg_color)

                commonLeftButton()
                // The title is a literal string, not a string resource, so it is not localised.
                commonTitle { text = "成交详情" }
            }

            // Every row below repeats this pattern: a 75-unit-high horizontal row with a 220-unit
            // gray label inset by 36 units, then a wrap-content black value. Changing one row's
            // sizes does not change the others.
            linearLayout {
                gravity = Gravity.CENTER_VERTICAL
                textView {
                    gravity = Gravity.LEFT
                    text = "商品名称"
                    textSizeAuto = 36
                    textColorInt = R.color.rma_gray_color
                }.lparams (autoSize (220), wrapContent) { marginStart = autoSize(36) }
                textView {
                    text = data.goodsname
                    textSizeAuto = 36
                    textColorInt = R.color.rma_black_33
                }.lparams(wrapContent, wrapContent)
            }.lparams(matchParent, autoSize(75)) { }
            // Called after every row, including the rows that may be hidden. Whatever itemView()
            // adds stays in place even when the row above it is GONE.
            itemView()

            linearLayout {
                gravity = Gravity.CENTER_VERTICAL
                textView {
                    gravity = Gravity.LEFT
                    text = "交易类型"
                    textSizeAuto = 36
                    textColorInt = R.color.rma_gray_color
                }.lparams (autoSize (220), wrapContent) { marginStart = autoSize(36) }
                textView {
                    // tradetype "27" takes precedence over buyorsell. For example, tradetype "27"
                    // with buyorsell "1" still shows 融资买入.
                    if (data.tradetype == "27")
                        text = "融资买入"
                    else
                        text = if (data.buyorsell == "0") "买入" else "卖出"
                    textSizeAuto = 36
                    textColorInt = R.color.rma_black_33
                }.lparams(wrapContent, wrapContent)
            }.lparams(matchParent, autoSize(75)) { }
            itemView()

            linearLayout {
                gravity = Gravity.CENTER_VERTICAL
                textView {
                    gravity = Gravity.LEFT
                    text = "成交数量"
                    textSizeAuto = 36
                    textColorInt = R.color.rma_gray_color
                }.lparams (autoSize (220), wrapContent) { marginStart = autoSize(36) }
                textView {
                    // The quantity is shown as the raw string, unlike the amount rows, which are
                    // rounded.
                    text = data.tradeqty
                    textSizeAuto = 36
                    textColorInt = R.color.rma_black_33
                }.lparams(wrapContent, wrapContent)
            }.lparams(matchParent, autoSize(75)) { }
            itemView()

            linearLayout {
                gravity = Gravity.CENTER_VERTICAL
                textView {
                    gravity = Gravity.LEFT
                    text = "成交价格"
                    textSizeAuto = 36
                    textColorInt = R.color.rma_gray_color
                }.lparams (autoSize (220), wrapContent) { marginStart = autoSize(36) }
                textView {
                    // The price string is rounded to two decimal places by NumberUtils.roundNum
                    // before display.
                    text = NumberUtils.roundNum(data.tradeprice, 2)
                    textSizeAuto = 36
                    textColorInt = R.color.rma_black_33
                }.lparams(wrapContent, wrapContent)
            }.lparams(matchParent, autoSize(75)) { }
            itemView()

            linearLayout {
                gravity = Gravity.CENTER_VERTICAL
                textView {
                    gravity = Gravity.LEFT
                    text = "成交金额"
                    textSizeAuto = 36
                    textColorInt = R.color.rma_gray_color
                }.lparams (autoSize (220), wrapContent) { marginStart = autoSize(36) }
                textView {
                    // Same two-place rounding as the price, applied to the trade amount.
                    text = NumberUtils.roundNum(data.tradeamount, 2)
                    textSizeAuto = 36
                    textColorInt = R.color.rma_black_33
                }.lparams(wrapContent, wrapContent)
            }.lparams(matchParent, autoSize(75)) { }
            itemView()

            linearLayout {
                gravity = Gravity.CENTER_VERTICAL
                textView {
                    gravity = Gravity.LEFT
                    text = "手续费"
                    textSizeAuto = 36
                    textColorInt = R.color.rma_gray_color
                }.lparams (autoSize (220), wrapContent) { marginStart = autoSize(36) }
                textView {
                    // The fee uses the same two-place rounding.
                    text = NumberUtils.roundNum(data.charge, 2)
                    textSizeAuto = 36
                    textColorInt = R.color.rma_black_33
                }.lparams(wrapContent, wrapContent)
            }.lparams(matchParent, autoSize(75)) { }
            itemView()

            linearLayout {
                gravity = Gravity.CENTER_VERTICAL
                textView {
                    gravity = Gravity.LEFT
                    text = "订单总额"
                    textSizeAuto = 36
                    textColorInt = R.color.rma_gray_color
                }.lparams (autoSize (220), wrapContent) { marginStart = autoSize(36) }
                textView {
                    // The order total uses the same two-place rounding.
                    text = NumberUtils.roundNum(data.totalamount, 2)
                    textSizeAuto = 36
                    textColorInt = R.color.rma_black_33
                }.lparams(wrapContent, wrapContent)
            }.lparams(matchParent, autoSize(75)) { }
            itemView()

            linearLayout {
                gravity = Gravity.CENTER_VERTICAL
                // Uses the same "27" test as the trade-type label, so the first-payment ratio row
                // appears only when that label reads 融资买入.
                if (data.tradetype == "27")
                    visibility = View.VISIBLE
                else
                    visibility = View.GONE
                textView {
                    gravity = Gravity.LEFT
                    text = "首付比例"
                    textSizeAuto = 36
                    textColorInt = R.color.rma_gray_color
                }.lparams (autoSize (220), wrapContent) { marginStart = autoSize(36) }
                textView {
                    // The safe call leaves the text null when advanceratio is null, and the
                    // TextView then shows an empty value. The row is still laid out if the record
                    // is a "27" trade.
                    text = data.advanceratio?.toPercentage()
                    textSizeAuto = 36
                    textColorInt = R.color.rma_black_33
                }.lparams(wrapContent, wrapContent)
            }.lparams(matchParent, autoSize(75)) { }
            itemView()

            linearLayout {
                // This row is hidden only for the exact value "1". A "0", a null or any other
                // buyorsell value keeps the payment amount visible.
                if (data.buyorsell == "1")
                    visibility = View.GONE
                else
                    visibility = View.VISIBLE
                gravity = Gravity.CENTER_VERTICAL
                textView {
                    gravity = Gravity.LEFT
                    text = "付款金额"
                    textSizeAuto = 36
                    textColorInt = R.color.rma_gray_color
                }.lparams (autoSize (220), wrapContent) { marginStart = autoSize(36) }
                textView {
                    // The payment amount uses the same two-place rounding as the other amounts.
                    text = NumberUtils.roundNum(data.payamount, 2)
                    textSizeAuto = 36
                    textColorInt = R.color.rma_black_33
                }.lparams(wrapContent, wrapContent)
            }.lparams(matchParent, autoSize(75)) { }
            itemView()

            linearLayout {
                gravity = Gravity.CENTER_VERTICAL
                textView {
                    gravity = Gravity.LEFT
                    text = "成交时间"
                    textSizeAuto = 36
                    textColorInt = R.color.rma_gray_color
                }.lparams (autoSize (220), wrapContent) { marginStart = autoSize(36) }
                textView {
                    // A null tradetime skips toShowTime2 and leaves the time text empty instead of
                    // throwing.
                    text = data.tradetime?.toShowTime2()
                    textSizeAuto = 36
                    textColorInt = R.color.rma_black_33
                }.lparams(wrapContent, wrapContent)
            }.lparams(matchParent, autoSize(75)) { }
            // The last row also gets a trailing itemView() call, so the column ends the same way
            // as every other row.
            itemView()

        }
    }
}
