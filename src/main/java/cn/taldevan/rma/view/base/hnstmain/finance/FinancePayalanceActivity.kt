/*
 * Builds a screen in code for one supply-chain contract: its amounts, a table of its interest
 * records and a submit button that sends a payment request. The contract comes from the launching
 * intent. onCreate asks the view model to query that contract's interest records. It then binds
 * the view model's list to the adapter, so the table fills when results arrive. The submit button
 * sends ids taken from the contract through the view model and closes the screen from the
 * request's callback. A loading dialog follows the view model's loading status the whole time.
 */
package cn.taldevan.rma.view.base.hnstmain.finance

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.taldevan.rma.R
import cn.taldevan.rma.global.data.WrScfContractData
import cn.taldevan.rma.global.data.WrScfContractInterestData
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.setTextColorInt
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto
import cn.taldevan.rma.view.autoWidget.commonLeftButton
import cn.taldevan.rma.view.autoWidget.commonTitle
import cn.taldevan.rma.view.autoWidget.onThrottleFirstClick
import cn.taldevan.rma.view.base.BaseActivity
import cn.taldevan.rma.view.base.future.trade.itemView

import com.qmuiteam.qmui.util.QMUIResHelper
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.qmuiteam.qmui.widget.QMUITopBar

import mtp.polymer.com.autowidget.adapter.BaseAdapter
import mtp.polymer.com.autowidget.dialog.createLoadingDialog
import mtp.polymer.com.autowidget.recyclerview.NoAlphaItemAnimator
import mtp.polymer.com.autowidget.utils.bindTaskStatus

import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent

/**
 * Uses FinanceManagementViewModel for the interest query, the payment request and the loading
 * state.
 */
class FinancePayalanceActivity : BaseActivity<FinanceManagementViewModel>() {

    /**
     * Read on first access from the Parcelable extra "data". The non-null cast throws if the
     * launcher did not supply that extra, so every caller must put it.
     */
    val data: WrScfContractData by lazy {
        intent.getParcelableExtra<WrScfContractData>("data") as WrScfContractData
    }

    /**
     * Adapter for the interest-record table. The factory ignores both of its arguments and builds
     * each row holder with this activity and the shared view model.
     */
    private val financePayalanceViewHolder = BaseAdapter<WrScfContractInterestData, FinancePayalanceViewHolder> { _, _ ->
        FinancePayalanceViewHolder(this, viewModel)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        verticalLayout {
            // The dialog has an empty message; its visibility follows
            // viewModel.loadingDialogStatus for the life of this screen.
            this@FinancePayalanceActivity.createLoadingDialog("").bindTaskStatus(context, viewModel.loadingDialogStatus)
            // Starts the query before the table views exist. Results arrive through
            // wrScfContractInterestDataList, which is bound further down. A null contract id is
            // sent as an empty string.
            viewModel.queryWrScfContractInterest(data.scfcontractid?:"")
            background = resources.getDrawable(R.color.segtabment_bg_color)

            // Title bar with a back button and a fixed title. A one-unit bottom line is added in
            // the bar colour.
            ankoView({ QMUITopBar(it) }, theme = 0) {
                // bottom divider line of the title bar
                addView(View(context).apply {
                    background = resources.getDrawable(R.color.main_title_bg_color)
                }, RelativeLayout.LayoutParams(matchParent, autoSize(1)).apply {
                    addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                })
                val status = QMUIStatusBarHelper.getStatusbarHeight(context)
                val topBarHeight = autoSize(QMUIResHelper.getAttrDimen(context, R.attr.qmui_topbar_height))
                setPadding(0, 0, 0, 0)
                // Fixes the bar height at 120 auto-sized units, replacing any layout params set
                // earlier.
                layoutParams = ViewGroup.MarginLayoutParams(matchParent, autoSize(120))
                background = resources.getDrawable(R.color.main_title_bg_color)
                commonLeftButton()
                commonTitle {
                    text = "支付欠款"
                }
            }
            frameLayout {
                ankoView({ NestedScrollView(it) }, theme = 0) {
                    verticalLayout {
                        // The 144-unit bottom padding equals the height of the submit bar below.
                        // That bar sits over this scroll view inside the same frame, so without
                        // the padding it would hide the last table rows.
                        setPadding(0, 0, 0, autoSize(144))
                        // Each amount falls back to "-" when the contract field is null.
                        // itemView() draws the separator between rows.
                        contractItem("借款金额",data.lenderamount?:"-")
                        itemView()
                        contractItem("剩余金额",data.remainamount?:"-")
                        itemView()
                        contractItem("已计费用",data.totalinterest?:"-")
                        itemView()
                        contractItem("费用欠款",data.interestdebt?:"-")
                        linearLayout {
                            gravity = Gravity.CENTER_VERTICAL
                            textView {
                                text = "回购明细"
                                setTextSizeAuto(34)
                                setTextColorInt(R.color.rma_black_33)
                            }.lparams(wrapContent, wrapContent) {
                                marginStart = autoSize(36)
                            }
                        }.lparams(matchParent, autoSize(100))
                        // Header of the record table. Columns weighted 1.5 : 1 : 1 : 1 split the
                        // width left after the three 1-unit dividers: the date gets 1.5 / 4.5, one
                        // third, and each other column gets 2/9.
                        linearLayout {
                            background = resources.getDrawable(R.color.qhj_rule_bg_color)
                            linearLayout {
                                gravity = Gravity.CENTER
                                textView {
                                    text = "日期"
                                    setTextSizeAuto(29)
                                    setTextColorInt(R.color.rma_blue_color)
                                }.lparams(wrapContent, wrapContent) {
                                }
                            }.lparams(0, autoSize(80)) {
                                weight = 1.5f
                            }
                            view {
                                background = resources.getDrawable(R.color.rma_hint_line_color_eee)
                            }.lparams(autoSize(1), autoSize(80))
                            linearLayout {
                                gravity = Gravity.CENTER
                                textView {
                                    text = "费用"
                                    setTextSizeAuto(29)
                                    setTextColorInt(R.color.rma_blue_color)
                                }.lparams(wrapContent, wrapContent) {

                                }
                            }.lparams(0, autoSize(80)) {
                                weight = 1.0f
                            }
                            view {
                                background = resources.getDrawable(R.color.rma_hint_line_color_eee)
                            }.lparams(autoSize(1), autoSize(80))
                            linearLayout {
                                gravity = Gravity.CENTER
                                textView {
                                    text = "已结"
                                    setTextSizeAuto(29)
                                    setTextColorInt(R.color.rma_blue_color)
                                }.lparams(wrapContent, wrapContent) {

                                }
                            }.lparams(0, autoSize(80)) {
                                weight = 1.0f
                            }
                            view {
                                background = resources.getDrawable(R.color.rma_hint_line_color_eee)
                            }.lparams(autoSize(1), autoSize(80))
                            linearLayout {
                                gravity = Gravity.CENTER
                                textView {
                                    text = "状态"
                                    setTextSizeAuto(29)
                                    setTextColorInt(R.color.rma_blue_color)
                                }.lparams(wrapContent, wrapContent) {

                                }
                            }.lparams(0, autoSize(80)) {
                                weight = 1.0f
                            }
                        }.lparams(matchParent, autoSize(80))
                        // Nested scrolling is turned off, so the surrounding NestedScrollView does
                        // all the scrolling and the list grows to show every row.
                        ankoView({ RecyclerView(it) }, theme = 0) {
                            layoutManager = LinearLayoutManager(context)
                            itemAnimator = NoAlphaItemAnimator()
                            background = resources.getDrawable(R.color.white)
                            adapter = financePayalanceViewHolder
                            isNestedScrollingEnabled = false
                        }.lparams(matchParent, matchParent)
                        // Each new list value replaces the adapter's data. A null value is passed
                        // on as null.
                        viewModel.wrScfContractInterestDataList.bindOptional(context) {
                            financePayalanceViewHolder.setNewData(it?.toMutableList())
                        }
                    }
                }.lparams(matchParent, matchParent)
                // Submit bar, 144 units tall and pinned to the bottom of the frame, over the
                // scroll view.
                linearLayout {
                    background = resources.getDrawable(R.color.white)
                    gravity = Gravity.CENTER_VERTICAL
                    textView {
                        // onThrottleFirstClick lets only the first of several quick taps through,
                        // so one burst of taps sends one request.
                        onThrottleFirstClick {
                            // Arguments in order: market id (0 when null), a literal 0, contract
                            // id as a Long (0 when null) and contract type (1 when null). The
                            // string-to-number conversions are not guarded.
                            viewModel.paymentArrearsReq(
                                data.marketid?.toInt() ?: 0,
                                0,
                                data.scfcontractid?.toLong() ?: 0,
                                data.scfcontracttype?.toInt() ?: 1,
                            ) {
                                // The screen closes only when the view model invokes this
                                // callback; otherwise it stays open.
                                finish()
                            }
                        }
                        gravity = Gravity.CENTER
                        backgroundResource = R.mipmap.rma_submit_bg
                        text = "提交"
                        setTextColorInt(R.color.white)
                        setTextSizeAuto(38)
                    }.lparams(matchParent, autoSize(119)) {
                        marginStart = autoSize(36)
                        marginEnd = autoSize(36)
                    }
                }.lparams(matchParent, autoSize(144)) {
                    gravity = Gravity.BOTTOM
                }
            }.lparams(matchParent, matchParent)
        }
    }
}
