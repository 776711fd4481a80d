/*
 * Shows a screen listing the account's top-up and withdrawal records, each row built by
 * WithDrawLogViewHolder from an AccountInOutApplyData item. The page asks the view model for
 * records on open, on pull-to-refresh and on retry, and all three go through
 * queryAccountInOutApply. Results come back through withDrawLogDataList, whose binding stops any
 * running refresh and then shows either the empty view or the list. The top bar, a column header
 * row and the status-wrapped list are built in that order with Anko.
 */
package cn.taldevan.rma.view.base.main.withdrawmanagement

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import cn.taldevan.rma.R
import cn.taldevan.rma.global.data.AccountInOutApplyData
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.StatusLayout
import cn.taldevan.rma.view.autoWidget.statusLayout
import cn.taldevan.rma.view.autoWidget.emptyView
import cn.taldevan.rma.view.autoWidget.SwipeToLoadLayout
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto
import cn.taldevan.rma.view.autoWidget.setTextColorInt
import cn.taldevan.rma.view.autoWidget.commonLeftButton
import cn.taldevan.rma.view.autoWidget.commonTitle
import cn.taldevan.rma.view.base.BaseActivity

import com.qmuiteam.qmui.util.QMUIResHelper
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.qmuiteam.qmui.widget.QMUITopBar

import mtp.polymer.com.autowidget.adapter.BaseAdapter
import mtp.polymer.com.autowidget.recyclerview.NoAlphaItemAnimator

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

class WithDrawLogActivity : BaseActivity<WithdrawalViewModel>() {

    /**
     * Assigned inside the statusLayout builder in onCreate; the list binding reads both fields, so
     * it is registered only after the layout is built.
     */
    private lateinit var statusLayout: StatusLayout
    private lateinit var swipeToLayout: SwipeToLoadLayout

    /**
     * Both factory arguments are ignored, and viewModel is read only when the adapter asks for a
     * row holder, which happens after onCreate has run.
     */
    private val withdrawLogAdapter = BaseAdapter<AccountInOutApplyData, WithDrawLogViewHolder>(
            {_, _->
                WithDrawLogViewHolder(this, viewModel)
            }
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        verticalLayout {
            // Starts the first load before any view exists; its result is handled by the binding
            // set up at the end of this block.
            viewModel.queryAccountInOutApply()
            background = resources.getDrawable(R.color.rma_item_bg)
            ankoView({ QMUITopBar(it) }, theme = 0) {

                val divide = View(context).also {
                    it.background = it.resources.getDrawable(R.color.main_title_bg_color)
                }

                // A one-unit line pinned to the bottom edge of the top bar separates it from the
                // column headers.
                addView(divide, RelativeLayout.LayoutParams(matchParent, autoSize(1)).also {
                    it.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                })

                //计算顶部偏移量
                val offsetHeight = QMUIStatusBarHelper.getStatusbarHeight(context)
                val offsetHeightAuto = autoSize(QMUIResHelper.getAttrDimen(context, R.attr.qmui_topbar_height))
                setPadding(0, 0, 0, 0)
                // Fixes the bar height at autoSize(120) after clearing its padding, so the bar
                // does not take its height from its children.
                layoutParams = ViewGroup.MarginLayoutParams(matchParent, autoSize(120))
                background = resources.getDrawable(R.color.main_title_bg_color)
                commonLeftButton()
                commonTitle { text = "充值提现记录" }

            }
            // 列名
            linearLayout {
               // Header weights of 3, 2 and 2 split the row into sevenths; at 700 px wide the
               // columns get 300, 200 and 200 px. The list rows are expected to use the same split
               // so the columns line up.
               linearLayout {
                    gravity = Gravity.LEFT or Gravity.CENTER_VERTICAL
                    textView {
                        text = "类型/申请时间"
                        setTextSizeAuto(29)
                        setTextColorInt(R.color.rma_hint_text_color_ccc)

                    }.lparams {
                        marginStart = autoSize(36)
                    }
                }.lparams(height = autoSize(72), width = 0, weight = 3f)

                linearLayout {
                    gravity = Gravity.RIGHT or Gravity.CENTER_VERTICAL
                    textView {
                        text = "金额"
                        setTextSizeAuto(29)
                        setTextColorInt(R.color.rma_hint_text_color_ccc)
                    }.lparams(wrapContent, wrapContent)
                }.lparams(height = autoSize(72), width = 0, weight = 2f)

                linearLayout {
                    gravity = Gravity.RIGHT or Gravity.CENTER_VERTICAL
                    textView {
                        text = "状态"
                        setTextSizeAuto(29)
                        setTextColorInt(R.color.rma_hint_text_color_ccc)
                    }.lparams {
                        marginEnd = autoSize(36)
                    }
                }.lparams(height = autoSize(72), width = 0, weight = 2f)

            }.lparams(matchParent, autoSize(72))

            // Wraps the list so it can switch between content and an empty message; the retry
            // action re-runs the same query.
            statusLayout({
                this@WithDrawLogActivity.statusLayout = this
                setRetryAction {
                    viewModel.queryAccountInOutApply()
                }
                ankoView({ SwipeToLoadLayout(it) }, theme = 0) {
                    swipeToLayout = this
                    // Only pull-to-refresh is enabled, so each refresh reloads the whole list and
                    // never appends a page.
                    setEnableRefresh(true)
                    setEnableLoadMore(false)
                    setOnRefreshListener {
                        viewModel.queryAccountInOutApply()
                    }
                    setEnableScrollContentWhenLoaded(false)
                    setEnableLoadMoreWhenContentNotFull(false)
                    ankoView({ RecyclerView(it) }, theme = 0) {
                        layoutManager = LinearLayoutManager(context)
                        itemAnimator = NoAlphaItemAnimator()
                        background = resources.getDrawable(R.color.white)
                        adapter = withdrawLogAdapter
                    }.lparams(matchParent, matchParent)
                }
            }, emptyView = {
                emptyView(text = resources.getString(R.string.now_no_data))
            }
            ).lparams(matchParent, matchParent)
            // The binding runs for each new value of withDrawLogDataList. An empty list shows the
            // empty view and leaves the adapter's old rows untouched.
            viewModel.withDrawLogDataList.bindOptional(context) { list ->
                if (list?.isEmpty() == true || list?.size == 0 == true) {
                    // finishRefresh is called only while a refresh is running, so results from the
                    // first load or a retry skip it.
                    if (swipeToLayout.getIsRefreshing()) {
                        swipeToLayout.finishRefresh()
                    }
                    statusLayout.showEmpty()
                } else {
                    if (swipeToLayout.getIsRefreshing()) {                       //如果 REFRESH 布局正在刷新取消
                        swipeToLayout.finishRefresh()
                    }
                    statusLayout.showSuccess()
                    // setNewData replaces the rows in full, which matches the refresh-only setup.
                    withdrawLogAdapter.setNewData(list)
                }
            }
        }
    }
}
