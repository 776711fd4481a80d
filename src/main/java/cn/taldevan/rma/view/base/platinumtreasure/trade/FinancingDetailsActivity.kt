/*
 * Shows a read-only screen for one financing contract. It reads the contract details from the
 * launching intent, lays out fixed label/value rows built with Anko, and puts a refreshable list
 * of repayment log records below them. The records come from the view model. queryContractLog is
 * called with the contract id once in onCreate, again from the status layout's retry action, and
 * again on pull-to-refresh. Results arrive through contractLogDataList. The observer ends any
 * running refresh, then either shows the empty view or hands the list to the adapter.
 * swipeToLayout and statusLayout are lateinit fields assigned while the layout is built, so the
 * observer must be bound after the block that sets them.
 */
package cn.taldevan.rma.view.base.platinumtreasure.trade

import android.os.Bundle
import android.os.Parcelable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.taldevan.rma.R
import cn.taldevan.rma.global.data.ContractLogData
import cn.taldevan.rma.global.data.QhjContractDetailsData
import cn.taldevan.rma.global.toPercentage
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.SwipeToLoadLayout
import cn.taldevan.rma.view.autoWidget.StatusLayout
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.commonLeftButton
import cn.taldevan.rma.view.autoWidget.commonTitle
import cn.taldevan.rma.view.autoWidget.emptyView
import cn.taldevan.rma.view.autoWidget.setTextColorInt
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto
import cn.taldevan.rma.view.autoWidget.statusLayout
import cn.taldevan.rma.view.autoWidget.utils.NumberUtils
import cn.taldevan.rma.view.base.BaseActivity
import cn.taldevan.rma.view.base.future.trade.itemView
import com.qmuiteam.qmui.util.QMUIResHelper
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.qmuiteam.qmui.widget.QMUITopBar
import mtp.polymer.com.autowidget.adapter.BaseAdapter
import mtp.polymer.com.autowidget.recyclerview.NoAlphaItemAnimator
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

/**
 * viewModel, used throughout, is not declared here and comes from BaseActivity, typed by
 * PlatinumTradeViewModel.
 */
class FinancingDetailsActivity : BaseActivity<PlatinumTradeViewModel>() {
    /**
     * Both lateinit fields are assigned inside the statusLayout builder; reading either before
     * that block has run throws UninitializedPropertyAccessException.
     */
    private lateinit var swipeToLayout: SwipeToLoadLayout
    private lateinit var statusLayout: StatusLayout

    /**
     * Resolved on first access from the "data" extra; if the extra is absent, the null result
     * fails the cast to the non-null type and throws. That first access is the query call at the
     * top of onCreate.
     */
    val data by lazy {
        intent.getParcelableExtra<Parcelable>("data") as QhjContractDetailsData
    }

    /**
     * The factory lambda ignores both of its arguments, so every view type gets the same holder
     * class. viewModel is only read when a holder is created, which happens after onCreate.
     */
    val financingDetailsAdapter = BaseAdapter<ContractLogData, FinancingDetailsViewHolder>(
        { _, _ ->
            FinancingDetailsViewHolder(this, viewModel)
        })

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Anko's Activity extension makes this vertical layout the content view; all rows below
        // are stacked in declaration order.
        verticalLayout {
            // 查询合约日志
            viewModel.queryContractLog(data.scfcontractid ?: "")
            // The second argument is the theme resource; 0 means no extra theme is applied.
            ankoView({ QMUITopBar(it) }, 0) {
                // 底部分隔线
                addView(View(context).apply {
                    background = resources.getDrawable(R.color.main_title_bg_color)
                }, RelativeLayout.LayoutParams(matchParent, autoSize(1)).apply {
                    addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                })
                QMUIStatusBarHelper.getStatusbarHeight(context)
                autoSize(QMUIResHelper.getAttrDimen(context, R.attr.qmui_topbar_height))
                setPadding(0, 0, 0, 0)
                // Fixed height of autoSize(120) with padding cleared, so the bar's height does not
                // come from the attribute dimension.
                layoutParams = ViewGroup.MarginLayoutParams(matchParent, autoSize(120))
                background = resources.getDrawable(R.color.main_title_bg_color)
                commonLeftButton()
                commonTitle {
                    text = "融资详情"
                }
            }
            // 商品名称
            linearLayout {
                gravity = Gravity.CENTER_VERTICAL
                textView {
                    gravity = Gravity.LEFT
                    text = "商品名称"
                    setTextSizeAuto(36)
                    setTextColorInt(R.color.rma_gray_color)
                }.lparams(width = autoSize(220)) {
                    setMarginStart(autoSize(36))
                }
                textView {
                    // Shown exactly as received; unlike the amount rows, this value is not
                    // formatted.
                    text = data.goodsname
                    setTextSizeAuto(36)
                    setTextColorInt(R.color.rma_black_33)
                }.lparams(width = wrapContent, height = wrapContent)
            }.lparams(width = matchParent, height = autoSize(95))
            itemView()
            // 融资时间
            linearLayout {
                gravity = Gravity.CENTER_VERTICAL
                textView {
                    gravity = Gravity.LEFT
                    text = "融资时间"
                    setTextSizeAuto(36)
                    setTextColorInt(R.color.rma_gray_color)
                }.lparams(width = autoSize(220)) {
                    setMarginStart(autoSize(36))
                }
                textView {
                    // The confirm time is shown as the raw string, with no date parsing or
                    // formatting.
                    text = data.contractconfirmtime
                    setTextSizeAuto(36)
                    setTextColorInt(R.color.rma_black_33)
                }.lparams(width = wrapContent, height = wrapContent)
            }.lparams(width = matchParent, height = autoSize(95))
            itemView()
            // 融资数量
            linearLayout {
                gravity = Gravity.CENTER_VERTICAL
                textView {
                    gravity = Gravity.LEFT
                    text = "融资数量"
                    setTextSizeAuto(36)
                    setTextColorInt(R.color.rma_gray_color)
                }.lparams(width = autoSize(220)) {
                    setMarginStart(autoSize(36))
                }
                textView {
                    // The quantity is shown raw, without the two-place rounding used for the price
                    // and amounts.
                    text = data.wrqty
                    setTextSizeAuto(36)
                    setTextColorInt(R.color.rma_black_33)
                }.lparams(width = wrapContent, height = wrapContent)
            }.lparams(width = matchParent, height = autoSize(95))
            itemView()
            // 成本价
            linearLayout {
                gravity = Gravity.CENTER_VERTICAL
                textView {
                    gravity = Gravity.LEFT
                    text = "成本价"
                    setTextSizeAuto(36)
                    setTextColorInt(R.color.rma_gray_color)
                }.lparams(width = autoSize(220)) {
                    setMarginStart(autoSize(36))
                }
                textView {
                    // Uses the same two-decimal NumberUtils.roundNum call as the total, paid,
                    // financed and interest rows.
                    text = NumberUtils.roundNum(data.tradeprice, 2)
                    setTextSizeAuto(36)
                    setTextColorInt(R.color.rma_black_33)
                }.lparams(width = wrapContent, height = wrapContent)
            }.lparams(width = matchParent, height = autoSize(95))
            itemView()
            // 订单总额
            linearLayout {
                gravity = Gravity.CENTER_VERTICAL
                textView {
                    gravity = Gravity.LEFT
                    text = "订单总额"
                    setTextSizeAuto(36)
                    setTextColorInt(R.color.rma_gray_color)
                }.lparams(width = autoSize(220)) {
                    setMarginStart(autoSize(36))
                }
                textView {
                    text = NumberUtils.roundNum(data.lenderamount, 2)
                    setTextSizeAuto(36)
                    setTextColorInt(R.color.rma_black_33)
                }.lparams(width = wrapContent, height = wrapContent)
            }.lparams(width = matchParent, height = autoSize(95))
            itemView()
            // 首付比例
            linearLayout {
                gravity = Gravity.CENTER_VERTICAL
                textView {
                    gravity = Gravity.LEFT
                    text = "首付比例"
                    setTextSizeAuto(36)
                    setTextColorInt(R.color.rma_gray_color)
                }.lparams(width = autoSize(220)) {
                    setMarginStart(autoSize(36))
                }
                textView {
                    // A null marginratio leaves the text null, and TextView shows that as empty;
                    // otherwise toPercentage formats it.
                    text = data.marginratio?.toPercentage()
                    setTextSizeAuto(36)
                    setTextColorInt(R.color.rma_black_33)
                }.lparams(width = wrapContent, height = wrapContent)
            }.lparams(width = matchParent, height = autoSize(95))
            itemView()
            // 已付货款
            linearLayout {
                gravity = Gravity.CENTER_VERTICAL
                textView {
                    gravity = Gravity.LEFT
                    text = "已付货款"
                    setTextSizeAuto(36)
                    setTextColorInt(R.color.rma_gray_color)
                }.lparams(width = autoSize(220)) {
                    setMarginStart(autoSize(36))
                }
                textView {
                    text = NumberUtils.roundNum(data.payamount, 2)
                    setTextSizeAuto(36)
                    setTextColorInt(R.color.rma_black_33)
                }.lparams(width = wrapContent, height = wrapContent)
            }.lparams(width = matchParent, height = autoSize(95))
            itemView()

            // 融资额
            linearLayout {
                gravity = Gravity.CENTER_VERTICAL
                textView {
                    gravity = Gravity.LEFT
                    text = "融资额"
                    setTextSizeAuto(36)
                    setTextColorInt(R.color.rma_gray_color)
                }.lparams(width = autoSize(220)) {
                    setMarginStart(autoSize(36))
                }
                textView {
                    // This row shows remainamount, not lenderamount, which the total row above
                    // already uses.
                    text = NumberUtils.roundNum(data.remainamount, 2)
                    setTextSizeAuto(36)
                    setTextColorInt(R.color.rma_black_33)
                }.lparams(width = wrapContent, height = wrapContent)
            }.lparams(width = matchParent, height = autoSize(95))
            itemView()

            // 利息
            linearLayout {
                gravity = Gravity.CENTER_VERTICAL
                textView {
                    gravity = Gravity.LEFT
                    text = "利息"
                    setTextSizeAuto(36)
                    setTextColorInt(R.color.rma_gray_color)
                }.lparams(width = autoSize(220)) {
                    setMarginStart(autoSize(36))
                }
                textView {
                    text = NumberUtils.roundNum(data.totalinterest, 2)
                    setTextSizeAuto(36)
                    setTextColorInt(R.color.rma_black_33)
                }.lparams(width = wrapContent, height = wrapContent)
            }.lparams(width = matchParent, height = autoSize(95))
            itemView()
            // 追加还款
            linearLayout {
                verticalLayout {
                    gravity = Gravity.CENTER_VERTICAL or Gravity.LEFT
                    textView {
                        text = "追加还款时间"
                        setTextSizeAuto(36)
                        setTextColorInt(R.color.rma_gray_color)
                    }.lparams {
                        setMarginStart(autoSize(36))
                    }
                }.lparams(width = 0, height = autoSize(96), weight = 2f)
                verticalLayout {
                    gravity = Gravity.RIGHT
                    textView {
                        text = "金额"
                        setTextSizeAuto(36)
                        setTextColorInt(R.color.rma_gray_color)
                    }.lparams(width = wrapContent, height = wrapContent)
                }.lparams(width = 0, height = autoSize(96), weight = 1f)
                verticalLayout {
                    gravity = Gravity.RIGHT
                    textView {
                        text = "剩余货款"
                        setTextSizeAuto(36)
                        setTextColorInt(R.color.rma_gray_color)
                    }.lparams {
                        // An end margin of 36 mirrors the start margin of 36 on the first column.
                        setMarginEnd(autoSize(36))
                    }
                }.lparams(width = 0, height = autoSize(96), weight = 1f)
            }.lparams(width = matchParent, height = autoSize(96))
            // 追加还款记录
            statusLayout({
                statusLayout = this
                // 刷新
                setRetryAction {
                    // Retry reissues the same query as onCreate; the observer below handles its
                    // result the same way.
                    viewModel.queryContractLog(data.scfcontractid ?: "")
                }
                ankoView({ SwipeToLoadLayout(it) }, 0) {
                    swipeToLayout = this
                    setEnableRefresh(true)
                    // Only pull-to-refresh is enabled, so the log is loaded as one complete list
                    // with no paging.
                    setEnableLoadMore(false)
                    setOnRefreshListener {
                        viewModel.queryContractLog(data.scfcontractid ?: "")
                    }
                    setEnableScrollContentWhenLoaded(false)
                    setEnableLoadMoreWhenContentNotFull(false)
                    // A vertical list on a white background, backed by the adapter field, so
                    // setList in the observer updates what is shown.
                    ankoView({ RecyclerView(it) }, 0) {
                        layoutManager = LinearLayoutManager(context)
                        itemAnimator = NoAlphaItemAnimator()
                        background = resources.getDrawable(R.color.white)
                        adapter = financingDetailsAdapter
                    }.lparams(width = matchParent, height = matchParent)
                }
            }, emptyView = {
                emptyView(text = resources.getString(R.string.now_no_data))
            }).lparams(width = matchParent, height = matchParent)

            // The callback value may be null; that case falls through to the success branch below.
            viewModel.contractLogDataList.bindOptional(context) {
                // For a non-null list both tests are the same. For null, both comparisons are
                // false, so a null value takes the else branch and setList receives null.
                if (it?.isEmpty() == true || it?.size == 0) {
                    // The refresh is finished only while one is running. The initial load and
                    // retry results arrive with no pull in progress.
                    if (swipeToLayout.isRefreshing) {
                        swipeToLayout.finishRefresh()
                    }
                    statusLayout.showEmpty()
                } else {
                    if (swipeToLayout.isRefreshing) {
                        swipeToLayout.finishRefresh()
                    }
                    // The content view is made visible before the new list is handed to the
                    // adapter.
                    statusLayout.showSuccess()
                    financingDetailsAdapter.setList(it)

                }
            }
        }
    }
}
