/*
 * Builds a pay-order list view: a fixed header row of column labels sits above a status layout
 * that wraps a pull-to-refresh RecyclerView. All loading goes through the view model, whose
 * queryPayOrder is called once while the view is built, again from the status layout's retry
 * action, and on each pull-to-refresh. Results come back through the observed payOrderDataList.
 * Its callback stops any running refresh, switches the status layout between its empty and content
 * states and fills the adapter. The two lateinit layout fields are assigned inside the status
 * layout block and read only by that callback.
 */
package cn.taldevan.rma.view.base.platinumtreasure.trade

import android.view.Gravity
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.taldevan.rma.R
import cn.taldevan.rma.global.data.PayOrderData
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.StatusLayout
import cn.taldevan.rma.view.autoWidget.SwipeToLoadLayout
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.emptyView
import cn.taldevan.rma.view.autoWidget.setTextColorInt
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto
import cn.taldevan.rma.view.autoWidget.statusLayout
import mtp.polymer.com.autowidget.adapter.BaseAdapter
import mtp.polymer.com.autowidget.recyclerview.NoAlphaItemAnimator
import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

class NoPayUI(private val activity: AppCompatActivity, private val viewModel: PlatinumTradeViewModel) {

    /**
     * Assigned inside the statusLayout builder block below, and read by the payOrderDataList
     * observer to end a pull-to-refresh.
     */
    private lateinit var swipeToLayout: SwipeToLoadLayout
    /**
     * Assigned inside its own builder block, and used by the observer to switch between the empty
     * view and the list.
     */
    private lateinit var statusLayout: StatusLayout
    /**
     * The factory ignores both of its arguments, so every row gets a new NoPayViewHolder that
     * shares this activity and view model.
     */
    private val payAdapter: BaseAdapter<PayOrderData, NoPayViewHolder> = BaseAdapter { _, _ ->
        NoPayViewHolder(activity, viewModel)
    }
    val root: _FrameLayout = _FrameLayout(activity).apply {
        verticalLayout {
            // The first load is requested while the view tree is being built, so callers need no
            // separate start call.
            viewModel.queryPayOrder()
            // Header row of column captions. Its left and right alignment and outer 36 margins are
            // meant to line up with the row layout of the list below.
            linearLayout {
                verticalLayout {
                    gravity = Gravity.LEFT
                    textView {
                        text = "商品"
                        setTextSizeAuto(29)
                        setTextColorInt(R.color.rma_gray_color)
                        layoutParams = LinearLayout.LayoutParams(
                                wrapContent, wrapContent).apply {
                            topMargin = autoSize(10)
                            marginStart = autoSize(36)
                        }
                    }
                    textView {
                        text = "时间"
                        setTextSizeAuto(29)
                        setTextColorInt(R.color.rma_gray_color)
                        layoutParams = LinearLayout.LayoutParams(
                                wrapContent, wrapContent).apply {
                            marginStart = autoSize(36)
                        }
                    }
                }.lparams(0, autoSize(96), 2f)
                verticalLayout {
                    gravity = Gravity.RIGHT
                    textView {
                        text = "价格"
                        setTextSizeAuto(29)
                        setTextColorInt(R.color.rma_gray_color)
                        layoutParams = LinearLayout.LayoutParams(
                                wrapContent, wrapContent).apply {
                            topMargin = autoSize(10)
                        }
                    }
                    textView {
                        text = "数量"
                        setTextSizeAuto(29)
                        setTextColorInt(R.color.rma_gray_color)
                        layoutParams = LinearLayout.LayoutParams(
                                wrapContent, wrapContent)
                    }
                }.lparams(0, autoSize(96), 2f)
                verticalLayout {
                    gravity = Gravity.RIGHT
                    textView {
                        text = "金额"
                        setTextSizeAuto(29)
                        setTextColorInt(R.color.rma_gray_color)
                        layoutParams = LinearLayout.LayoutParams(
                                wrapContent, wrapContent).apply {
                            // This column holds one label instead of two, so a larger top margin
                            // of 30, against 10 elsewhere, moves it down toward the middle of the
                            // 96-high row.
                            topMargin = autoSize(30)
                        }
                    }
                }.lparams(0, autoSize(96), 2f)
                verticalLayout {
                    gravity = Gravity.RIGHT
                    textView {
                        text = "类型"
                        setTextSizeAuto(29)
                        setTextColorInt(R.color.rma_gray_color)
                        layoutParams = LinearLayout.LayoutParams(
                                wrapContent, wrapContent).apply {
                            topMargin = autoSize(10)
                            marginEnd = autoSize(36)
                        }
                    }
                    textView {
                        text = "状态"
                        setTextSizeAuto(29)
                        setTextColorInt(R.color.rma_gray_color)
                        layoutParams = LinearLayout.LayoutParams(
                                wrapContent, wrapContent).apply {
                            marginEnd = autoSize(36)
                        }
                    }
                }.lparams(0, autoSize(96), 2f)
            }.lparams(matchParent, autoSize(96))
            statusLayout({
                statusLayout = this
                // Retry re-runs the same query. The outcome is reported only through the
                // payOrderDataList observer, not here.
                setRetryAction {
                    viewModel.queryPayOrder()
                }
                swipeToLayout = SwipeToLoadLayout(context).apply {
                    setEnableRefresh(true)
                    // Load-more is off, so there is no paging. Every refresh requests the whole
                    // list again, and setList replaces the adapter contents.
                    setEnableLoadMore(false)
                    setOnRefreshListener {
                        viewModel.queryPayOrder()
                    }
                    setEnableScrollContentWhenLoaded(false)
                    setEnableLoadMoreWhenContentNotFull(false)
                    // The RecyclerView is the only child of the swipe layout, which in turn is the
                    // content this builder block returns to the status layout.
                    RecyclerView(context).apply {
                        layoutManager = LinearLayoutManager(context)
                        itemAnimator = NoAlphaItemAnimator()
                        background = this.resources.getDrawable(R.color.white)
                        adapter = payAdapter
                    }.also { recyclerView ->
                        addView(recyclerView)
                        recyclerView.lparams(matchParent, matchParent)
                    }
                }.also {
                    addView(it)
                }
                swipeToLayout
            }, emptyView = {
                emptyView(text = resources.getString(R.string.now_no_data))
            }).lparams(matchParent, matchParent)
            // The observer reads both lateinit fields, so it is registered after the status layout
            // block that assigns them.
            viewModel.payOrderDataList.bindOptional(context) { it ->
                if (it != null && it.isEmpty() || it != null && it.size == 0) {
                    // A result can come from the construction-time query or from retry, and
                    // neither of those starts a pull-to-refresh, so finishRefresh is guarded by
                    // isRefreshing.
                    if (swipeToLayout.isRefreshing)
                        swipeToLayout.finishRefresh()
                    statusLayout.showEmpty()
                } else {
                    if (swipeToLayout.isRefreshing)
                        swipeToLayout.finishRefresh()
                    // The content state is shown before the list is replaced, so after an earlier
                    // empty result the new rows appear in a visible list.
                    statusLayout.showSuccess()
                    payAdapter.setList(it)
                }
            }
        }
    }
}
