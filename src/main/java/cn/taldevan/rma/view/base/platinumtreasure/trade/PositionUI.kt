/*
 * Builds the holdings tab of the trade screen: a fixed column header above a pull-to-refresh list
 * of position rows, wrapped in a status layout that switches between the list and an empty view.
 * Data flows one way. The view model's query fills buyOrSellTradePositionDataList, and the
 * observer bound at the end of the layout pushes it into the adapter and settles the refresh and
 * status state. Later, refresh() rebinds only the rows whose goods ids appear in a quote event.
 * The two lateinit layout fields are shared by the layout builder and that observer, so the
 * observer is registered after both are assigned.
 */
package cn.taldevan.rma.view.base.platinumtreasure.trade

import android.view.Gravity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.taldevan.rma.R
import cn.taldevan.rma.global.data.ContractTradePositionData
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.StatusLayout
import cn.taldevan.rma.view.autoWidget.SwipeToLoadLayout
import cn.taldevan.rma.view.autoWidget.emptyView
import cn.taldevan.rma.view.autoWidget.setTextColorInt
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto
import cn.taldevan.rma.view.autoWidget.statusLayout
import cn.taldevan.rma.view.eventbus.QuoteMessageEvent
import mtp.polymer.com.autowidget.adapter.BaseAdapter
import mtp.polymer.com.autowidget.recyclerview.NoAlphaItemAnimator
import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

class PositionUI(private val activity: PlatinumTradeActivity, private val viewModel: PlatinumTradeViewModel) {

    /**
     * Assigned inside the status layout's content lambda and read by the list observer to switch
     * between the empty view and the content.
     */
    private lateinit var statusLayout: StatusLayout

    /**
     * Assigned inside the layout builder and read by the list observer, which stops the refresh
     * spinner once data arrives.
     */
    private lateinit var swipeToLayout: SwipeToLoadLayout

    /**
     * The factory ignores both arguments, so every row holder is created with the same activity
     * and view model.
     */
    private val positionAdapter = BaseAdapter<ContractTradePositionData, PositionViewHolder>(
        { _, _ ->
            PositionViewHolder(activity, viewModel)
        })

    /**
     * Built as a property initializer, so the whole layout and the initial query run when
     * PositionUI is constructed.
     */
    val root =
        _FrameLayout(activity).apply {

            verticalLayout {
                // Starts the first load before any view exists; results reach the screen only
                // through the list observer below.
                viewModel.queryContractTradePosition()
                // Header row of four equal-weight columns, each 0 wide with weight 1 and
                // autoSize(100) tall; the last two columns stack two right-aligned labels.
                linearLayout {
                    background = resources.getDrawable(R.color.white)

                    textView {
                        gravity = Gravity.CENTER
                        text = "市值"
                        setTextSizeAuto(30)
                        setTextColorInt(R.color.rma_hint_title_text_color)
                    }.lparams(0, autoSize(100), 1f)

                    textView {
                        gravity = Gravity.CENTER
                        text = "盈亏"
                        setTextSizeAuto(30)
                        setTextColorInt(R.color.rma_hint_title_text_color)
                    }.lparams(0, autoSize(100), 1f)

                    verticalLayout {
                        gravity = Gravity.RIGHT
                        textView {
                            text = "持有"
                            setTextSizeAuto(30)
                            setTextColorInt(R.color.rma_hint_title_text_color)
                        }.lparams(wrapContent, wrapContent) {
                            topMargin = autoSize(10)
                        }

                        textView {
                            text = "可用"
                            setTextSizeAuto(30)
                            setTextColorInt(R.color.rma_hint_title_text_color)
                        }.lparams(wrapContent, wrapContent)
                    }.lparams(0, autoSize(100), 1f)

                    verticalLayout {
                        gravity = Gravity.RIGHT
                        textView {
                            text = "成本"
                            setTextSizeAuto(30)
                            setTextColorInt(R.color.rma_hint_title_text_color)
                        }.lparams(wrapContent, wrapContent) {
                            topMargin = autoSize(10)
                            // marginEnd keeps the last column's labels off the row's end edge.
                            marginEnd = autoSize(30)
                        }

                        textView {
                            text = "现价"
                            setTextSizeAuto(30)
                            setTextColorInt(R.color.rma_hint_title_text_color)
                        }.lparams(wrapContent, wrapContent) {
                            marginEnd = autoSize(30)
                        }
                    }.lparams(0, autoSize(100), 1f)

                }.lparams(matchParent, autoSize(100))

                statusLayout(content = {
                    this@PositionUI.statusLayout = this
                    setRetryAction { viewModel.queryContractTradePosition() }

                    ankoView({ SwipeToLoadLayout(it) }, theme = 0) {
                        this@PositionUI.swipeToLayout = this
                        setEnableRefresh(true)
                        // Only pull-to-refresh is used, because each query result replaces the
                        // whole list through setList.
                        setEnableLoadMore(false)
                        setOnRefreshListener {
                            // The spinner is not stopped here; finishRefresh is called from the
                            // list observer once the list updates.
                            viewModel.queryContractTradePosition()
                        }
                        setEnableScrollContentWhenLoaded(false)
                        //禁止smartRl内容不满一页时仍然可以刷新加载
                        setEnableLoadMoreWhenContentNotFull(false)

                        ankoView({ RecyclerView(it) }, theme = 0) {
                            layoutManager = LinearLayoutManager(context)
                            itemAnimator = NoAlphaItemAnimator()
                            background = resources.getDrawable(R.color.white)
                            adapter = positionAdapter
                        }.lparams(matchParent, matchParent)
                    }
                }, emptyView = {
                    emptyView(text = resources.getString(R.string.now_no_data))
                }).lparams(matchParent, matchParent)

                // Registered after statusLayout and swipeToLayout are assigned; moving it earlier
                // would read uninitialized lateinit fields if it fires right away.
                viewModel.buyOrSellTradePositionDataList.bindOptional(context) { list ->
                    if (list != null && list.isEmpty() || list != null && list.size == 0) {
                        if (swipeToLayout.isRefreshing) swipeToLayout.finishRefresh()
                        statusLayout.showEmpty()
                    } else {
                        if (swipeToLayout.isRefreshing) swipeToLayout.finishRefresh()
                        statusLayout.showSuccess()
                        positionAdapter.setList(list)
                    }
                }
            }
        }

    //更新行情信息
    fun refresh(quoteMessageEvent: QuoteMessageEvent) {
        // Example: list goodsids [101, 205] and event goodsid [205]: find returns the second item,
        // indexOf gives 1, and only row 1 is rebound.
        for (goodsId in quoteMessageEvent.goodsid) {
            val pos =
                viewModel.buyOrSellTradePositionDataList.value?.find { it.goodsid?.toInt() == goodsId.toInt() }
            val position = viewModel.buyOrSellTradePositionDataList.value?.indexOf(pos)
            // A null position means no list has loaded yet, and -1 means no row matched.
            if (position != null && position != -1)
                positionAdapter.notifyItemChanged(position)
        }
    }
}
