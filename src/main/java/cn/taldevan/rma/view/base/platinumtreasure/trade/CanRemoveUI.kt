/*
 * Builds a screen with the Anko DSL that lists cancellable contract trade orders and has a bottom
 * button to cancel all of them. The root frame holds a four-column header, a status layout around
 * a pull-to-refresh RecyclerView, and a bottom bar on top of the list. Results from
 * viewModel.queryContractTradeOrderDetail arrive through tradeOrderDetailDatalist, whose binding
 * switches the status layout between empty and success and fills the adapter. Pull-to-refresh,
 * retry and every per-order cancel callback call that same query, so each path updates the screen
 * through the one binding.
 */
package cn.taldevan.rma.view.base.platinumtreasure.trade

import android.view.Gravity
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.taldevan.rma.R
import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.global.data.ContractTradeOrderDetailData
import cn.taldevan.rma.global.database.DataBase
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.StatusLayout
import cn.taldevan.rma.view.autoWidget.SwipeToLoadLayout
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.emptyView
import cn.taldevan.rma.view.autoWidget.onThrottleFirstClick
import cn.taldevan.rma.view.autoWidget.statusLayout
import cn.taldevan.rma.view.autoWidget.textColorInt
import cn.taldevan.rma.view.autoWidget.textSizeAuto
import mtp.polymer.com.autowidget.adapter.BaseAdapter
import mtp.polymer.com.autowidget.dialog.createWarningDialog
import mtp.polymer.com.autowidget.recyclerview.NoAlphaItemAnimator
import mtp.polymer.com.autowidget.utils.TaskUiModel
import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

// 可撤单界面
class CanRemoveUI(private val activity: AppCompatActivity, private val viewModel: PlatinumTradeViewModel) {
    /**
     * Assigned inside the statusLayout content block, which runs earlier in the builder than the
     * binding that reads this field.
     */
    private lateinit var statusLayout: StatusLayout
    /**
     * Assigned inside the SwipeToLoadLayout block. The binding reads it to stop the refresh
     * spinner.
     */
    private lateinit var swipeToLayout: SwipeToLoadLayout
    // 可撤单列表
    private val cancelltionAdapter = BaseAdapter<ContractTradeOrderDetailData, CancellationsViewHolder> { _, _ ->
        CancellationsViewHolder(activity, viewModel)
    }

    /**
     * Built eagerly during construction. Callers attach this view themselves.
     */
    val root: _FrameLayout = _FrameLayout(activity).apply {
        verticalLayout {

            // The first query starts while the layout is still being built, so loading begins when
            // the class is constructed, not when root is shown.
            viewModel.queryContractTradeOrderDetail()

            // A frame, so the bottom bar is drawn over the lower part of the full-height list
            // rather than below it.
            frameLayout {
                verticalLayout {
                    // 表头
                    linearLayout {
                        background = resources.getDrawable(R.color.white)
                        // The header is four columns of width 0 and weight 1, each 96 units high.
                        // The first and last columns stack two labels; the middle two center one
                        // label each.
                        verticalLayout {
                            gravity = Gravity.LEFT
                            textView {
                                text = "\u5546\u54c1"
                                textSizeAuto = 31
                                textColorInt = R.color.rma_gray_color
                            }.lparams(width = wrapContent, height = wrapContent) {
                                topMargin = autoSize(10)
                                marginStart = autoSize(35)
                            }
                            textView {
                                text = "\u65f6\u95f4"
                                textSizeAuto = 31
                                textColorInt = R.color.rma_gray_color
                            }.lparams(width = wrapContent, height = wrapContent) {
                                marginStart = autoSize(35)
                            }
                        }.lparams(width = 0, height = autoSize(96), weight = 1F)
                        verticalLayout {
                            gravity = Gravity.CENTER
                            textView {
                                text = "\u4ef7\u683c"
                                textSizeAuto = 31
                                textColorInt = R.color.rma_gray_color
                            }.lparams(wrapContent, wrapContent)
                        }.lparams(width = 0, height = autoSize(96), weight = 1F)
                        verticalLayout {
                            gravity = Gravity.CENTER
                            textView {
                                text = "\u6570\u91cf"
                                textSizeAuto = 31
                                textColorInt = R.color.rma_gray_color
                            }.lparams(wrapContent, wrapContent)
                        }.lparams(width = 0, height = autoSize(96), weight = 1F)
                        verticalLayout {
                            // Right-aligned with marginEnd 35, mirroring the left column's
                            // marginStart 35, so the header text lines up with both edges.
                            gravity = Gravity.RIGHT
                            textView {
                                text = "\u72b6\u6001"
                                textSizeAuto = 31
                                textColorInt = R.color.rma_gray_color
                            }.lparams(width = wrapContent, height = wrapContent) {
                                topMargin = autoSize(10)
                                marginEnd = autoSize(35)
                            }
                            textView {
                                text = "\u64cd\u4f5c"
                                textSizeAuto = 31
                                textColorInt = R.color.rma_gray_color
                            }.lparams(width = wrapContent, height = wrapContent) {
                                marginEnd = autoSize(35)
                            }
                        }.lparams(width = 0, height = autoSize(96), weight = 1F)
                    }.lparams(width = matchParent, height = autoSize(96))

                    // 内容
                    statusLayout(content = {
                        statusLayout = this
                        setRetryAction { viewModel.queryContractTradeOrderDetail() }
                        ankoView(::SwipeToLoadLayout, theme = 0) {
                            // Refresh only starts a new query. The spinner is stopped in the
                            // binding when data arrives, not here.
                            swipeToLayout = this
                            setEnableRefresh(true)
                            // The query returns the whole list, so load-more stays off and only
                            // pull-to-refresh is enabled.
                            setEnableLoadMore(false)
                            setOnRefreshListener { viewModel.queryContractTradeOrderDetail() }
                            setEnableScrollContentWhenLoaded(false)
                            setEnableLoadMoreWhenContentNotFull(false)
                            ankoView(::RecyclerView, theme = 0) {
                                layoutManager = LinearLayoutManager(context)
                                itemAnimator = NoAlphaItemAnimator()
                                background = resources.getDrawable(R.color.white)
                                // The same adapter instance that the binding fills with setList.
                                adapter = cancelltionAdapter
                            }.lparams(matchParent, matchParent)
                        }
                    }, emptyView = {
                        emptyView(text = resources.getString(R.string.now_no_data))
                    }).lparams(width = matchParent, height = matchParent)

                    // An empty list finishes the refresh, shows the empty view and returns before
                    // setNewData. A null value is not empty, so it falls through to the success
                    // branch and is passed to setNewData.
                    viewModel.tradeOrderDetailDatalist.bindOptional(context) { newValue ->
                        if (newValue != null && newValue.isEmpty() || newValue?.size == 0) {
                            if (swipeToLayout.isRefreshing) swipeToLayout.finishRefresh()
                            statusLayout.showEmpty()
                            return@bindOptional
                        }
                        // Guarded so that the first load and a status-layout retry, which are not
                        // pull-to-refresh, do not call finishRefresh.
                        if (swipeToLayout.isRefreshing) swipeToLayout.finishRefresh()
                        statusLayout.showSuccess()
                        // Replaces the whole adapter content with the latest value, so rows for
                        // orders already cancelled disappear after a re-query.
                        cancelltionAdapter.setList(newValue)
                    }
                }

                linearLayout {
                    background = resources.getDrawable(R.color.white)
                    gravity = Gravity.CENTER_VERTICAL
                    //全部撤单
                    textView {
                        // Nothing is cancelled on tap. Cancellation happens only inside the
                        // confirm action of the warning dialog.
                        onThrottleFirstClick {
                            activity.createWarningDialog {
                                setTitle("\u6e29\u99a8\u63d0\u793a")
                                setMessage("\u786e\u5b9a\u8981\u64a4\u9500\u5168\u90e8\u5417\uff1f")
                                addAction("\u53d6\u6d88") { dialog, _ -> dialog.dismiss() }
                                addAction("\u786e\u5b9a") { dialog, _ ->
                                    // value不为空便去执行
                                    viewModel.tradeOrderDetailDatalist.value?.forEach {

                                        // For each order in the list as it stands when confirm is
                                        // pressed, looks up goods info in the local database. A
                                        // null goodsid is replaced by 0 before the lookup.
                                        val goodsInfo = DataBase.getInstance().goodsInfoDao().getGoodsInfo(it.goodsid?.toInt() ?: 0)

                                        // Sends one cancel request per order, with market and
                                        // goods ids from the looked-up goods info. A missing
                                        // account id or order id becomes 0. Each call gets its own
                                        // callback that re-queries the list, so three orders pass
                                        // three callbacks and can cause up to three reloads.
                                        viewModel.cancelOrder(goodsInfo.marketid,
                                            goodsInfo.goodsid,
                                            GlobalDataCollection.getInstance()?.accountId
                                                ?: 0,
                                            it.orderid?.toLong() ?: 0) {

                                            viewModel.queryContractTradeOrderDetail()
                                        }

                                    }
                                    // Posted right after the loop, without waiting for any cancel
                                    // callback, so it is also posted when the list is null or
                                    // empty.
                                    viewModel.loadingDialogStatus.postValue(TaskUiModel.success("\u8bf7\u6c42\u6210\u529f"))
                                    // The dialog closes right away. Updates to the list come later
                                    // through the query callbacks and the binding.
                                    dialog.dismiss()
                                }
                            }.show()

                            viewModel.tradeOrderDetailDatalist.value?.forEach {

                            }

                        }
                        // Styling for the full-width cancel-all button, which is 119 units high
                        // with 59-unit side margins inside the 144-unit bar.
                        gravity = Gravity.CENTER
                        backgroundResource = R.mipmap.rma_submit_bg
                        text = "\u5168\u90e8\u64a4\u5355"
                        textSizeAuto = 38
                        textColorInt = R.color.white
                    }.lparams(width = matchParent, height = autoSize(119)) {
                        marginStart = autoSize(59)
                        marginEnd = autoSize(59)
                    }
                }.lparams(width = matchParent, height = autoSize(144)) {
                    // Pins the bar to the bottom of the frame that it shares with the list.
                    gravity = Gravity.BOTTOM
                }
            }.lparams(width = matchParent, height = matchParent)
        }
    }
}
