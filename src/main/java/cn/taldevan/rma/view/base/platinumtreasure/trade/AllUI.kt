/*
 * Builds a trade-order list screen in code: a header row of column titles, a pull-to-refresh list
 * wrapped in a status layout, and a hidden bottom bar. Creating an AllUI builds root right away,
 * and building root starts an order-detail query on the view model. Retry and pull-to-refresh run
 * the same query again. Results come back through the observed tradeOrderAllDetailDatalist, which
 * ends any running refresh, switches the status layout between its empty and success states, and
 * hands non-empty lists to the adapter. The lateinit fields are assigned while root is being
 * built, so they can only be used after root's initializer has run.
 */
package cn.taldevan.rma.view.base.platinumtreasure.trade

import android.view.Gravity
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.taldevan.rma.R
import cn.taldevan.rma.global.data.ContractTradeOrderDetailData
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.StatusLayout
import cn.taldevan.rma.view.autoWidget.SwipeToLoadLayout
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.emptyView
import cn.taldevan.rma.view.autoWidget.onThrottleFirstClick
import cn.taldevan.rma.view.autoWidget.setTextColorInt
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto
import cn.taldevan.rma.view.autoWidget.statusLayout

import mtp.polymer.com.autowidget.adapter.BaseAdapter
import mtp.polymer.com.autowidget.recyclerview.NoAlphaItemAnimator

import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

class AllUI(private val activity: AppCompatActivity, val viewModel: PlatinumTradeViewModel) {
    /**
     * Assigned inside the statusLayout builder below, and read by the data binding to switch
     * between the empty and success states.
     */
    lateinit var statusLayout: StatusLayout
    /**
     * Assigned inside the SwipeToLoadLayout builder, and read by the data binding so it can end a
     * pull-to-refresh once results arrive.
     */
    lateinit var swipeToLayout: SwipeToLoadLayout

    /**
     * Each view holder gets the activity and the view model, and the two lambda arguments are
     * ignored. Rows are filled only through setList in the data binding.
     */
    val cancelltionAdapter: BaseAdapter<ContractTradeOrderDetailData, CancellationsViewHolder> =
        BaseAdapter { _, _ -> CancellationsViewHolder(activity, viewModel) }

    /**
     * Kotlin initializes properties in declaration order, so cancelltionAdapter must stay declared
     * above root. If root came first, the RecyclerView builder would read the adapter before it
     * had been assigned.
     */
    val root = _FrameLayout(activity).apply {
        verticalLayout {
            // The query is sent before any child view exists. Its result reaches the UI only
            // through the binding registered at the end of this block.
            viewModel.queryContractTradeOrderDetailNoType()
            frameLayout {
                verticalLayout {
                    // The header row has four columns of equal weight (width 0, weight 1f), each
                    // 96 auto-sized units tall, which matches the row's own height.
                    linearLayout {
                        background = resources.getDrawable(R.color.white)

                        verticalLayout {
                            gravity = Gravity.LEFT
                            textView("商品") {
                                setTextSizeAuto(31)
                                setTextColorInt(R.color.rma_gray_color)
                            }.lparams(wrapContent, wrapContent) {
                                topMargin = autoSize(10)
                                marginStart = autoSize(35)
                            }

                            textView("时间") {
                                setTextSizeAuto(31)
                                setTextColorInt(R.color.rma_gray_color)
                            }.lparams(wrapContent, wrapContent) { marginStart = autoSize(35) }
                        }.lparams(width = 0, height = autoSize(96), weight = 1f)

                        verticalLayout {
                            gravity = Gravity.CENTER

                            textView("价格") {
                                setTextSizeAuto(31)
                                setTextColorInt(R.color.rma_gray_color)
                            }.lparams(wrapContent, wrapContent)
                        }.lparams(width = 0, height = autoSize(96), weight = 1f)

                        verticalLayout {
                            gravity = Gravity.CENTER

                            textView("数量") {
                                setTextSizeAuto(31)
                                setTextColorInt(R.color.rma_gray_color)
                            }.lparams(wrapContent, wrapContent)
                        }.lparams(width = 0, height = autoSize(96), weight = 1f)

                        // The right column stacks the status and operation titles, mirroring the
                        // two-line left column but using end margins instead of start margins.
                        verticalLayout {
                            gravity = Gravity.RIGHT

                            textView("状态") {
                                setTextSizeAuto(31)
                                setTextColorInt(R.color.rma_gray_color)
                            }.lparams(wrapContent, wrapContent) {
                                topMargin = autoSize(10)
                                marginEnd = autoSize(35)
                            }

                            textView("操作") {
                                setTextSizeAuto(31)
                                setTextColorInt(R.color.rma_gray_color)
                            }.lparams(wrapContent, wrapContent) { marginEnd = autoSize(35) }
                        }.lparams(width = 0, height = autoSize(96), weight = 1f)
                    }.lparams(matchParent, autoSize(96))

                    // The builder lambda stores this layout in the field, and retry runs the same
                    // query as the first load.
                    statusLayout({
                        statusLayout = this
                        retryAction = { viewModel.queryContractTradeOrderDetailNoType() }
                        // Only refresh is turned on and load-more is off, so the whole list comes
                        // from one query, with no paging.
                        ankoView({ SwipeToLoadLayout(it) }, theme = 0) {
                            swipeToLayout = this
                            setEnableRefresh(true)
                            setEnableLoadMore(false)
                            setOnRefreshListener { viewModel.queryContractTradeOrderDetailNoType() }
                            setEnableScrollContentWhenLoaded(false)
                            setEnableLoadMoreWhenContentNotFull(false)

                            ankoView({ RecyclerView(it) }, theme = 0) {
                                layoutManager = LinearLayoutManager(context)
                                itemAnimator = NoAlphaItemAnimator()
                                background = resources.getDrawable(R.color.white)
                                adapter = cancelltionAdapter
                            }.lparams(matchParent, matchParent)
                        }
                    }, emptyView = { emptyView(text = resources.getString(R.string.now_no_data)) })
                        .lparams(matchParent, matchParent)

                    // The empty branch runs only when data is non-null and empty. For null,
                    // isEmpty() ?: false gives false and null == 0 is false, so a null value goes
                    // to the else branch, which shows the success state and passes null to
                    // setList.
                    viewModel.tradeOrderAllDetailDatalist.bindOptional(context) { data ->
                        when {
                            (data?.isEmpty() ?: false) || (data?.size == 0) -> {
                                // The check means finishRefresh is called only when a
                                // pull-to-refresh is running. Results from the first query or from
                                // a retry do not start one.
                                if(swipeToLayout.isRefreshing){
                                    swipeToLayout.finishRefresh()
                                }
                                statusLayout.showEmpty()
                            }
                            else -> {
                                if(swipeToLayout.isRefreshing){
                                    swipeToLayout.finishRefresh()
                                }

                                statusLayout.showSuccess()
                                // The status layout is switched to success before the list is
                                // replaced, so the list container is shown while the new rows are
                                // set.
                                cancelltionAdapter.setList(data)
                            }
                        }
                    }
                }

                // The bar starts as GONE and takes no space. If it is made visible, its BOTTOM
                // gravity places it over the lower edge of the list inside the surrounding
                // FrameLayout.
                linearLayout {
                    visibility = View.GONE
                    background = resources.getDrawable(R.color.white)
                    gravity = Gravity.CENTER_VERTICAL

                    textView {
                        onThrottleFirstClick {}
                        gravity = Gravity.CENTER
                        backgroundResource = R.mipmap.rma_submit_bg
                        text = "全部撤单"

                        setTextSizeAuto(38)
                        setTextColorInt(R.color.rma_star_color)
                    }.lparams(width = matchParent, height = autoSize(119)) {
                        marginStart = autoSize(59)
                        marginEnd = autoSize(59)
                    }
                }.lparams(width =  matchParent, height =autoSize(144)) {
                    gravity = Gravity.BOTTOM
                }
            }.lparams(matchParent, matchParent)
        }
    }
}
