/*
 * Builds the deal-details screen in code with Anko: a top bar titled with the goods name from the
 * intent, a header row with three columns, and a status layout that wraps a pull-to-refresh list.
 * The status layout's retry action and the pull-to-refresh gesture both call the view model's
 * getDealDetailsDataList. The list observed from dealDetailsDataList then decides whether the
 * empty view or the list is shown. The lateinit fields statusLayout and swipeToLayout are assigned
 * inside the layout builders, which run earlier in onCreate than the observer is bound, so the
 * observer can use them.
 */
package cn.taldevan.rma.view.base.yrdzpurchase.chart

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.taldevan.rma.R
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.StatusLayout
import cn.taldevan.rma.view.autoWidget.SwipeToLoadLayout
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.commonLeftButton
import cn.taldevan.rma.view.autoWidget.commonTitle
import cn.taldevan.rma.view.autoWidget.emptyView
import cn.taldevan.rma.view.autoWidget.setTextColorInt
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto
import cn.taldevan.rma.view.autoWidget.statusLayout
import cn.taldevan.rma.view.base.BaseActivity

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

class DealDetailsActivity : BaseActivity<DealDetailsViewModel>() {

    /**
     * Both lateinit views are set only inside the statusLayout content block; reading them before
     * that block runs throws.
     */
    private lateinit var statusLayout: StatusLayout
    private lateinit var swipeToLayout: SwipeToLoadLayout

    /**
     * Read from the intent on first access and then kept; getStringExtra yields null when the
     * extra is missing.
     */
    val goodsId by lazy { intent.getStringExtra("goodsId") }
    val goodsName by lazy { intent.getStringExtra("goodsName") }

    /**
     * Despite its name this is the list adapter; its factory ignores both lambda arguments and
     * builds each row holder with this activity and its viewModel.
     */
    private val dealDetailsViewHolder = BaseAdapter<String, DealDetailsViewHolder>() { _, _ -> DealDetailsViewHolder(this, viewModel) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        verticalLayout {
            background = resources.getDrawable(R.color.segtabment_bg_color)
            ankoView({ QMUITopBar(it) }, theme = 0) {
                // bottom line of the title bar
                val bottomLine = View(context)
                bottomLine.background = bottomLine.resources.getDrawable(R.color.main_title_bg_color)
                // The line is one scaled unit high and pinned to the bottom of the top bar through
                // RelativeLayout rules.
                val lineParams = RelativeLayout.LayoutParams(matchParent, autoSize(1))
                lineParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                addView(bottomLine, lineParams)
                QMUIStatusBarHelper.getStatusbarHeight(context)
                autoSize(QMUIResHelper.getAttrDimen(context, R.attr.qmui_topbar_height))
                setPadding(0, 0, 0, 0)
                // Padding is cleared and the bar's height is fixed at autoSize(120), replacing
                // whatever layout params it had.
                layoutParams = ViewGroup.MarginLayoutParams(matchParent, autoSize(120))
                background = resources.getDrawable(R.color.main_title_bg_color)
                commonLeftButton()
                commonTitle {
                    text = goodsName
                }
            }
            // Each column has width 0 and weight 1f, so the three labels split the row width
            // evenly.
            linearLayout {
                textView {
                    gravity = Gravity.CENTER
                    text = "\u65f6\u95f4"
                    setTextSizeAuto(30)
                    setTextColorInt(R.color.rma_hint_title_text_color)
                }.lparams(width = 0, height = autoSize(100), weight = 1f)
                textView {
                    gravity = Gravity.CENTER
                    text = "\u6210\u4ea4\u4ef7"
                    setTextSizeAuto(30)
                    setTextColorInt(R.color.rma_hint_title_text_color)
                }.lparams(width = 0, height = autoSize(100), weight = 1f)
                textView {
                    gravity = Gravity.CENTER
                    text = "\u6210\u4ea4\u91cf"
                    setTextSizeAuto(30)
                    setTextColorInt(R.color.rma_hint_title_text_color)
                }.lparams(width = 0, height = autoSize(100), weight = 1f)
            }.lparams(height = autoSize(100), width = matchParent)

            // The content block is used for data and emptyView for the no-data state; which one
            // shows is switched by the observer below.
            statusLayout(content = {
                statusLayout = this
                setRetryAction {
                    // Retry and pull-to-refresh issue the same reload, so both end in the
                    // dealDetailsDataList observer.
                    viewModel.getDealDetailsDataList()
                }
                ankoView({ SwipeToLoadLayout(it) }, theme = 0) {
                    swipeToLayout = this
                    setEnableRefresh(true)
                    // Only refresh is enabled, with no load-more paging, so each result replaces
                    // the whole list.
                    setEnableLoadMore(false)
                    setOnRefreshListener {
                        viewModel.getDealDetailsDataList()
                    }
                    setEnableScrollContentWhenLoaded(false)
                    setEnableLoadMoreWhenContentNotFull(false)
                    ankoView({ RecyclerView(it) }, theme = 0) {
                        layoutManager = LinearLayoutManager(context)
                        this.itemAnimator = NoAlphaItemAnimator()
                        background = resources.getDrawable(R.color.white)
                        adapter = dealDetailsViewHolder
                    }.lparams(matchParent, matchParent)
                }
            }, emptyView = {
                emptyView(text = resources.getString(R.string.now_no_data))
            }).lparams(height = matchParent, width = matchParent)

            // The callback's value may be null. An empty list ends any running refresh and shows
            // the empty view. Any other value, null included, takes the else branch, which shows
            // the list and passes the data to the adapter.
            viewModel.dealDetailsDataList.bindOptional(context) { value ->

                if (value?.isEmpty() == true || value?.size == 0) {
                    // The refresh is finished only when one is running, so a result from the first
                    // load or from a retry leaves the indicator alone.
                    if (swipeToLayout.isRefreshing) swipeToLayout.finishRefresh()
                    statusLayout.showEmpty()
                } else {
                    //关闭刷新
                    if (swipeToLayout.isRefreshing) {
                        swipeToLayout.finishRefresh()
                    }
                    statusLayout.showSuccess()
                    // toMutableList gives the adapter a new list rather than the view model's
                    // instance; a null value passes null.
                    dealDetailsViewHolder.setNewData(value?.toMutableList())
                }

            }
        }
    }
}
