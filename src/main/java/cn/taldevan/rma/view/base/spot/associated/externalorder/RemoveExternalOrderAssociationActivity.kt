/*
 * Shows one existing association between an external order and an inner futures trade, and offers
 * a button to dissolve it. The OutTradeLinkData from the starting Intent supplies outtradeid,
 * which is used to ask the view model for the linked inner trade. An Anko layout is then built
 * with a top bar, eleven label/value rows and a bottom button bar. Every value row observes the
 * same view model field, innerTradeLinkData, so all rows refresh from the single query result. The
 * button passes the click to UnbindClickListener, which receives this activity.
 */
package cn.taldevan.rma.view.base.spot.associated.externalorder

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import cn.taldevan.rma.R
import cn.taldevan.rma.global.data.OutTradeLinkData
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.commonLeftButton
import cn.taldevan.rma.view.autoWidget.commonTitle
import cn.taldevan.rma.view.autoWidget.onThrottleFirstClick
import cn.taldevan.rma.view.autoWidget.setTextColorInt
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto
import cn.taldevan.rma.view.base.BaseActivity
import cn.taldevan.rma.view.base.future.trade.itemView
import cn.taldevan.rma.view.base.home.contract.verticalEmptyView

import com.qmuiteam.qmui.util.QMUIResHelper
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.qmuiteam.qmui.widget.QMUITopBar

import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

/**
 * 注释：解除关联的成交单
 */
class RemoveExternalOrderAssociationActivity : BaseActivity<ExternalOrderAssociationViewModel>() {

    /**
     * Lazily read on first access, which is the query in onCreate, and cached afterwards. The
     * starting Intent must carry an OutTradeLinkData under the key "data". If it is missing, the
     * null result is cast to a non-null type and throws at that first access.
     */
    val data: OutTradeLinkData by lazy {
        intent.getParcelableExtra<OutTradeLinkData>("data") as OutTradeLinkData
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Started before any row that observes innerTradeLinkData exists; the rows pick up the
        // result through their bindOptional registrations below. A null outtradeid is sent as an
        // empty string rather than skipping the query.
        viewModel.queryInnerTradeLink(data.outtradeid ?: "")

        verticalLayout {

            // A QMUITopBar is added through ankoView with theme 0, so it keeps the activity's
            // theme and takes part in the enclosing verticalLayout like any Anko child.
            ankoView({ QMUITopBar(it) }, 0) {
                // 标题栏底部分割线
                addView(View(context).apply {
                    background = resources.getDrawable(R.color.main_title_bg_color)
                }, RelativeLayout.LayoutParams(matchParent, autoSize(1)).apply {
                    // The one-unit-high child uses RelativeLayout.LayoutParams, so this rule pins
                    // it to the bar's bottom edge whatever height the bar ends up with.
                    addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                })
                QMUIStatusBarHelper.getStatusbarHeight(context)
                autoSize(QMUIResHelper.getAttrDimen(context, R.attr.qmui_topbar_height))
                // Padding is cleared so the bar's content uses the full fixed height set on the
                // next line.
                setPadding(0, 0, 0, 0)
                // MarginLayoutParams with a fixed height of 120 autoSize units, the same scaling
                // helper used for every size on this screen.
                layoutParams = ViewGroup.MarginLayoutParams(matchParent, autoSize(120))
                background = resources.getDrawable(R.color.main_title_bg_color)
                commonLeftButton()
                commonTitle {
                    text = "解除关联"
                }
            }

            // Each of the eleven rows below has the same shape: a fixed-size label column, then a
            // wrap-content value TextView, inside a vertically centred horizontal layout of height
            // 100.
            linearLayout {
                gravity = Gravity.CENTER_VERTICAL
                linearLayout {
                    gravity = Gravity.CENTER_VERTICAL
                    textView {
                        text = "关联时间"
                        setTextSizeAuto(31)
                        setTextColorInt(R.color.rma_black_33)
                    }.lparams(wrapContent, wrapContent) {
                        marginStart = autoSize(36)
                    }
                }.lparams(autoSize(250), autoSize(100))
                textView {
                    // This row passes a binder object built around this TextView, not an inline
                    // lambda, so the shown text is decided by TradeTimeBinder. TaNameBinder and
                    // BuyOrSellBinder are used the same way further down.
                    viewModel.innerTradeLinkData.bindOptional(context, TradeTimeBinder(this))
                    setTextSizeAuto(31)
                    setTextColorInt(R.color.rma_black_33)
                }.lparams(wrapContent, wrapContent)
            }.lparams(width = matchParent, height = autoSize(100))


            // itemView() is called once between each pair of consecutive rows: ten calls for
            // eleven rows.
            itemView()

            linearLayout {
                gravity = Gravity.CENTER_VERTICAL
                linearLayout {
                    gravity = Gravity.CENTER_VERTICAL
                    textView {
                        text = "期货单号"
                        setTextSizeAuto(31)
                        setTextColorInt(R.color.rma_black_33)
                    }.lparams(wrapContent, wrapContent) {
                        marginStart = autoSize(36)
                    }
                }.lparams(autoSize(250), autoSize(100))
                textView {
                    // The lambda ignores its first argument and copies one field of the loaded
                    // value. While no value has arrived, or if the field is null, setText(null)
                    // leaves the TextView empty.
                    viewModel.innerTradeLinkData.bindOptional(context) { _, value ->
                        text = value?.tradeid
                    }
                    setTextSizeAuto(31)
                    setTextColorInt(R.color.rma_black_33)
                }.lparams(wrapContent, wrapContent)
            }.lparams(width = matchParent, height = autoSize(100))


            itemView()

            linearLayout {
                gravity = Gravity.CENTER_VERTICAL
                linearLayout {
                    gravity = Gravity.CENTER_VERTICAL
                    textView {
                        text = "用户名称"
                        setTextSizeAuto(31)
                        setTextColorInt(R.color.rma_black_33)
                    }.lparams(wrapContent, wrapContent) {
                        marginStart = autoSize(36)
                    }
                }.lparams(autoSize(250), autoSize(100))
                textView {
                    viewModel.innerTradeLinkData.bindOptional(context) { _, value ->
                        text = value?.username
                    }
                    setTextSizeAuto(31)
                    setTextColorInt(R.color.rma_black_33)
                }.lparams(wrapContent, wrapContent)
            }.lparams(width = matchParent, height = autoSize(100))


            itemView()

            linearLayout {
                gravity = Gravity.CENTER_VERTICAL
                linearLayout {
                    gravity = Gravity.CENTER_VERTICAL
                    textView {
                        text = "期货账户名称"
                        setTextSizeAuto(31)
                        setTextColorInt(R.color.rma_black_33)
                    }.lparams(wrapContent, wrapContent) {
                        marginStart = autoSize(36)
                    }
                }.lparams(autoSize(250), autoSize(100))
                textView {
                    // Same binder pattern as the association-time row; the account name text comes
                    // from TaNameBinder.
                    viewModel.innerTradeLinkData.bindOptional(context, TaNameBinder(this))
                    setTextSizeAuto(31)
                    setTextColorInt(R.color.rma_black_33)
                }.lparams(wrapContent, wrapContent)
            }.lparams(width = matchParent, height = autoSize(100))


            itemView()

            linearLayout {
                gravity = Gravity.CENTER_VERTICAL
                linearLayout {
                    gravity = Gravity.CENTER_VERTICAL
                    textView {
                        text = "期货账户代码"
                        setTextSizeAuto(31)
                        setTextColorInt(R.color.rma_black_33)
                    }.lparams(wrapContent, wrapContent) {
                        marginStart = autoSize(36)
                    }
                }.lparams(autoSize(250), autoSize(100))
                textView {
                    viewModel.innerTradeLinkData.bindOptional(context) { _, value ->
                        text = value?.accountid
                    }
                    setTextSizeAuto(31)
                    setTextColorInt(R.color.rma_black_33)
                }.lparams(wrapContent, wrapContent)
            }.lparams(width = matchParent, height = autoSize(100))


            itemView()

            linearLayout {
                gravity = Gravity.CENTER_VERTICAL
                linearLayout {
                    gravity = Gravity.CENTER_VERTICAL
                    textView {
                        text = "期货合约"
                        setTextSizeAuto(31)
                        setTextColorInt(R.color.rma_black_33)
                    }.lparams(wrapContent, wrapContent) {
                        marginStart = autoSize(36)
                    }
                }.lparams(autoSize(250), autoSize(100))
                textView {
                    viewModel.innerTradeLinkData.bindOptional(context) { _, value ->
                        text = value?.goodscode
                    }
                    setTextSizeAuto(31)
                    setTextColorInt(R.color.rma_black_33)
                }.lparams(wrapContent, wrapContent)
            }.lparams(width = matchParent, height = autoSize(100))


            itemView()

            linearLayout {
                gravity = Gravity.CENTER_VERTICAL
                linearLayout {
                    gravity = Gravity.CENTER_VERTICAL
                    textView {
                        text = "方向"
                        setTextSizeAuto(31)
                        setTextColorInt(R.color.rma_black_33)
                    }.lparams(wrapContent, wrapContent) {
                        marginStart = autoSize(36)
                    }
                }.lparams(autoSize(250), autoSize(100))
                textView {
                    // Direction also goes through a binder, BuyOrSellBinder, not a direct field
                    // copy like the neighbouring rows.
                    viewModel.innerTradeLinkData.bindOptional(context, BuyOrSellBinder(this))
                    setTextSizeAuto(31)
                    setTextColorInt(R.color.rma_black_33)
                }.lparams(wrapContent, wrapContent)
            }.lparams(width = matchParent, height = autoSize(100))


            itemView()

            linearLayout {
                gravity = Gravity.CENTER_VERTICAL
                linearLayout {
                    gravity = Gravity.CENTER_VERTICAL
                    textView {
                        text = "期货成交数量"
                        setTextSizeAuto(31)
                        setTextColorInt(R.color.rma_black_33)
                    }.lparams(wrapContent, wrapContent) {
                        marginStart = autoSize(36)
                    }
                }.lparams(autoSize(250), autoSize(100))
                textView {
                    viewModel.innerTradeLinkData.bindOptional(context) { _, value ->
                        text = value?.tradeqty
                    }
                    setTextSizeAuto(31)
                    setTextColorInt(R.color.rma_black_33)
                }.lparams(wrapContent, wrapContent)
            }.lparams(width = matchParent, height = autoSize(100))


            itemView()

            linearLayout {
                gravity = Gravity.CENTER_VERTICAL
                linearLayout {
                    gravity = Gravity.CENTER_VERTICAL
                    textView {
                        text = "期货成交金额"
                        setTextSizeAuto(31)
                        setTextColorInt(R.color.rma_black_33)
                    }.lparams(wrapContent, wrapContent) {
                        marginStart = autoSize(36)
                    }
                }.lparams(autoSize(250), autoSize(100))
                textView {
                    viewModel.innerTradeLinkData.bindOptional(context) { _, value ->
                        text = value?.tradeamount
                    }
                    setTextSizeAuto(31)
                    setTextColorInt(R.color.rma_black_33)
                }.lparams(wrapContent, wrapContent)
            }.lparams(width = matchParent, height = autoSize(100))


            itemView()

            linearLayout {
                gravity = Gravity.CENTER_VERTICAL
                linearLayout {
                    gravity = Gravity.CENTER_VERTICAL
                    textView {
                        text = "成交价格"
                        setTextSizeAuto(31)
                        setTextColorInt(R.color.rma_black_33)
                    }.lparams(wrapContent, wrapContent) {
                        marginStart = autoSize(36)
                    }
                }.lparams(autoSize(250), autoSize(100))
                textView {
                    viewModel.innerTradeLinkData.bindOptional(context) { _, value ->
                        text = value?.tradeprice
                    }
                    setTextSizeAuto(31)
                    setTextColorInt(R.color.rma_black_33)
                }.lparams(wrapContent, wrapContent)
            }.lparams(width = matchParent, height = autoSize(100))


            itemView()

            linearLayout {
                gravity = Gravity.CENTER_VERTICAL
                linearLayout {
                    gravity = Gravity.CENTER_VERTICAL
                    textView {
                        text = "结算币种"
                        setTextSizeAuto(31)
                        setTextColorInt(R.color.rma_black_33)
                    }.lparams(wrapContent, wrapContent) {
                        marginStart = autoSize(36)
                    }
                }.lparams(autoSize(250), autoSize(100))
                textView {
                    // Last data row; after it, no itemView() call is made, and verticalEmptyView()
                    // follows.
                    viewModel.innerTradeLinkData.bindOptional(context) { _, value ->
                        text = value?.currencyname
                    }
                    setTextSizeAuto(31)
                    setTextColorInt(R.color.rma_black_33)
                }.lparams(wrapContent, wrapContent)
            }.lparams(width = matchParent, height = autoSize(100))

            // Placed between the last row and the bottom bar, so the button bar follows the data
            // rows in the vertical layout.
            verticalEmptyView()

            // White bar 144 units high holding a button 119 units high. With CENTER_VERTICAL this
            // leaves (144 − 119) / 2 = 12.5 units above and below the button.
            linearLayout {
                background = resources.getDrawable(R.color.white)
                gravity = Gravity.CENTER_VERTICAL

                textView {
                    // Each click builds a new UnbindClickListener bound to this activity and calls
                    // it at once through its invoke operator, passing the clicked view.
                    onThrottleFirstClick {
                        // Removal is keyed on the loaded inner link's tradeid.
                        UnbindClickListener(this@RemoveExternalOrderAssociationActivity)(it)
                    }

                    gravity = Gravity.CENTER
                    // The button's look comes from the mipmap background, with white text at size
                    // 38 drawn centred on it.
                    backgroundResource = R.mipmap.rma_submit_bg
                    text = "解除"
                    setTextColorInt(R.color.white)
                    setTextSizeAuto(38)
                }.lparams(matchParent, autoSize(119)) {
                    // Equal start and end margins of 36 match the label indent used in every row
                    // above.
                    marginStart = autoSize(36)
                    marginEnd = autoSize(36)
                }
            }.lparams(matchParent, autoSize(144))
        }
    }
}
