/*
 * Shows a two-column header row above a pull-to-refresh list of PaAreaSubjectData rows, all driven
 * by TradeMainViewModel. The init block first builds the Anko view tree under root and requests
 * the first load through viewModel.getDisableDataList. It then binds
 * viewModel.disableTradeDataList, so each list that is emitted stops any running refresh, switches
 * the StatusLayout between its empty and success states, and fills the adapter. Pull-to-refresh
 * and the status retry action both call the same load method.
 */
package cn.taldevan.rma.view.base.home.trademain

import android.view.Gravity
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.taldevan.rma.R
import cn.taldevan.rma.global.data.PaAreaSubjectData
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
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

/**
 * Builds the list view once in init; callers attach it through root.
 */
class DisableTradeUI(private val activity: AppCompatActivity, private val viewModel: TradeMainViewModel) {

    /**
     * Both lateinit fields are assigned inside the statusLayout and SwipeToLoadLayout builder
     * blocks below. Those blocks run in init before the binding at the end, so the observer can
     * read these fields safely.
     */
    private lateinit var swipeToLayout: SwipeToLoadLayout
    private lateinit var statusLayout: StatusLayout

    private val tradeNormaladapter: BaseAdapter<PaAreaSubjectData, TradeNormalViewHolder>

    val root: _FrameLayout

    init {
        with(activity) {
            // Inside with(activity), this is the activity, so every row holder gets the activity,
            // the same viewModel and the fixed "2" argument.
            tradeNormaladapter = BaseAdapter { _, _ -> TradeNormalViewHolder(this, viewModel, "2") }
            root = _FrameLayout(this).apply {
                verticalLayout {
                    // The first load is requested while the tree is still being built, before
                    // disableTradeDataList is bound at the end of init.
                    viewModel.getDisableDataList()
                    linearLayout {
                        gravity = Gravity.CENTER_VERTICAL
                        linearLayout {
                            gravity = Gravity.CENTER_VERTICAL
                            textView {
                                text = "序号"
                                setTextSizeAuto(this, 31)
                                setTextColorInt(this, R.color.rma_black_33)
                            }.lparams {
                                marginStart = autoSize(36)
                            }
                        }.lparams(width = autoSize(200), height = autoSize(90))
                        textView {
                            text = "交易主体名称"
                            setTextSizeAuto(this, 31)
                            setTextColorInt(this, R.color.rma_gray_color)
                        }.lparams(wrapContent, wrapContent)
                    }.lparams {
                        width = matchParent
                        height = autoSize(90)
                    }

                    statusLayout({
                        statusLayout = this
                        // Retry and pull-to-refresh both rerun the same full load, so there is no
                        // paging state to reset.
                        setRetryAction { viewModel.getDisableDataList() }
                        ankoView({ SwipeToLoadLayout(it) }, 0) {
                            swipeToLayout = this
                            setEnableRefresh(true)
                            // Load-more is off, so only a full refresh fetches data, and each
                            // result replaces the whole list.
                            setEnableLoadMore(false)
                            setOnRefreshListener { viewModel.getDisableDataList() }
                            setEnableScrollContentWhenLoaded(false)         //是否在加载完成时滚动列表显示新的内容
                            setEnableLoadMoreWhenContentNotFull(false)      //是否在列表不满一页时候开启上拉加载功能

                            ankoView({ RecyclerView(it) }, 0) {
                                layoutManager = LinearLayoutManager(context)
                                itemAnimator = NoAlphaItemAnimator()
                                background = resources.getDrawable(R.color.white)
                                adapter = tradeNormaladapter
                            }.lparams(matchParent, matchParent)
                        }
                    }, emptyView = {
                        emptyView(text = resources.getString(R.string.now_no_data))
                    }).lparams(matchParent, matchParent)
                }
            }
        }
        // The observer is tied to root.context, which is the activity passed in.
        viewModel.disableTradeDataList.bindOptional(root.context) { list ->

            if (list?.isEmpty() == true || list?.size == 0) {
                // The spinner is finished only if a pull-refresh is running; an initial load or a
                // retry shows no spinner, so the check skips it.
                if (swipeToLayout.getIsRefreshing()) swipeToLayout.finishRefresh()
                statusLayout.showEmpty()
            } else {
                if (swipeToLayout.getIsRefreshing()) swipeToLayout.finishRefresh()
                statusLayout.showSuccess()

                // Only a non-empty or null list reaches setList; an empty list leaves the old
                // adapter rows behind the empty view.
                tradeNormaladapter.setList(list)
            }
        }
    }

}
