/*
 * Builds a trade-detail screen as a fixed four-column header above a pull-to-refresh list, all
 * created when the class is constructed. Data flows one way: the view model is asked to query, and
 * its contractTradeDetailDataList is observed to fill the adapter or show the empty view. The
 * retry action, pull-to-refresh and the initial build all trigger the same query. The observer
 * reads statusLayout and swipeToLayout, which only get assigned inside the status layout's content
 * block, so that block must have run before the first list value arrives.
 */
package cn.taldevan.rma.view.base.platinumtreasure.trade

import android.view.Gravity
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.taldevan.rma.R
import cn.taldevan.rma.global.data.ContractTradeDetailData
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.SwipeToLoadLayout
import cn.taldevan.rma.view.autoWidget.StatusLayout
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.emptyView
import cn.taldevan.rma.view.autoWidget.setTextColorInt
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto
import cn.taldevan.rma.view.autoWidget.statusLayout as createStatusLayout
import mtp.polymer.com.autowidget.adapter.BaseAdapter
import mtp.polymer.com.autowidget.recyclerview.NoAlphaItemAnimator
import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

class PlatnumDealedUI (
    private val activity: AppCompatActivity,
    private val viewModel: PlatinumTradeViewModel
) {

    /**
     * Assigned inside the createStatusLayout content block; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var statusLayout: StatusLayout
    private lateinit var swipeToLayout: SwipeToLoadLayout
    /**
     * The factory ignores both lambda arguments, so every row gets a DealViewHolder built from the
     * same activity and view model.
     */
    private val dealAdapter =
        BaseAdapter<ContractTradeDetailData, DealViewHolder> { _, _ ->
            DealViewHolder(activity, viewModel)
        }

    /**
     * Built in a property initializer, so the whole view tree is inflated and the first query is
     * sent as soon as the class is constructed.
     */
    val root = _FrameLayout(activity).apply {
        verticalLayout {
            // The query is sent before the list exists; its result reaches the screen only through
            // the binding on contractTradeDetailDataList below.
            viewModel.queryContractTradeDetail()
            // Header columns split the width by weight 3:2:2:2, so the first column takes 3/9 of
            // the row and each other column takes 2/9.
            linearLayout {
                verticalLayout {
                    gravity = Gravity.LEFT
                    textView {
                        text = "商品"
                        setTextSizeAuto(31)
                        setTextColorInt(R.color.rma_gray_color)
                    }.lparams(wrapContent, wrapContent) {
                        topMargin = 10.autoSize()
                        marginStart = 36.autoSize()
                    }

                    textView {
                        text = "时间"
                        setTextSizeAuto(31)
                        setTextColorInt(R.color.rma_gray_color)
                    }.lparams(wrapContent, wrapContent) {
                        marginStart = 36.autoSize()
                    }
                }.lparams(width = 0, height = 96.autoSize(), weight = 3f)

                verticalLayout {
                    gravity = Gravity.RIGHT
                    textView {
                        text = "价格"
                        setTextSizeAuto(31)
                        setTextColorInt(R.color.rma_gray_color)
                    }.lparams(wrapContent, wrapContent) {
                        topMargin = 10.autoSize()
                    }
                    textView {
                        text = "数量"
                        setTextSizeAuto(31)
                        setTextColorInt(R.color.rma_gray_color)
                    }.lparams(wrapContent, wrapContent)
                }.lparams(width = 0, height = 96.autoSize(), weight = 2f)
                verticalLayout {
                    gravity = Gravity.RIGHT
                    textView {
                        text = "金额"
                        setTextSizeAuto(31)
                        setTextColorInt(R.color.rma_gray_color)
                    }.lparams(wrapContent, wrapContent) {
                        // A single label gets a larger top margin than the first label of the
                        // two-label columns, so it sits lower within the same 96-unit row height.
                        topMargin = 30.autoSize()
                    }
                }.lparams(width = 0, height = 96.autoSize(), weight = 2f)
                verticalLayout {
                    gravity = Gravity.RIGHT
                    textView {
                        text = "类型"
                        setTextSizeAuto(31)
                        setTextColorInt(R.color.rma_gray_color)
                    }.lparams(wrapContent, wrapContent) {
                        // The last column alone gets an end margin, matching the start margin of
                        // the first column.
                        topMargin = 36.autoSize()
                        marginEnd = 36.autoSize()
                    }
                }.lparams(width = 0, height = 96.autoSize(), weight = 2f)
            }.lparams(width = matchParent, height = 96.autoSize())

            // The content block holds the refreshable list, and the empty view shows the no-data
            // string when statusLayout.showEmpty is called.
            createStatusLayout(
                content = {
                    statusLayout = this
                    setRetryAction {
                            // Retry sends the same query again, so a failed or empty state
                            // recovers through the same observer path.
                            viewModel.queryContractTradeDetail()
                    }
                    ankoView({ SwipeToLoadLayout(it) }, theme = 0) {
                        swipeToLayout = this
                        setEnableRefresh(true)
                        // Only pull-to-refresh is enabled, so each refresh reloads the whole list
                        // rather than appending a page.
                        setEnableLoadMore(false)
                        setOnRefreshListener {
                                viewModel.queryContractTradeDetail()
                        }
                        setEnableScrollContentWhenLoaded(false)
                        setEnableLoadMoreWhenContentNotFull(false)
                        ankoView({ RecyclerView(it) }, theme = 0) {
                            layoutManager = LinearLayoutManager(context)
                            itemAnimator = NoAlphaItemAnimator()
                            background = resources.getDrawable(R.color.white)

                            adapter = dealAdapter
                        }.lparams(width = matchParent, height = matchParent)
                    }
                },
                emptyView = {
                    emptyView(text = resources.getString(R.string.now_no_data))
                }
            ).lparams(width = matchParent, height = matchParent)

            // A null list fails both checks, because null == true is false, so it takes the else
            // branch and is passed to setList as null.
            viewModel.contractTradeDetailDataList.bindOptional(context) { list ->
                if (list?.isEmpty() == true || list?.size == 0) {
                    // Checking getIsRefreshing first means finishRefresh runs only after a user
                    // pull, not after the initial query.
                    if (swipeToLayout.getIsRefreshing()) {
                        swipeToLayout.finishRefresh()
                    }
                    statusLayout.showEmpty()
                } else {
                    // The refresh indicator is finished in both branches, with or without data.
                    if (swipeToLayout.getIsRefreshing()) {
                        swipeToLayout.finishRefresh()
                    }
                    statusLayout.showSuccess()
                    // The whole adapter list is replaced on each emission rather than merged with
                    // earlier results.
                    dealAdapter.setList(list)
                }
            }
        }
    }
}
