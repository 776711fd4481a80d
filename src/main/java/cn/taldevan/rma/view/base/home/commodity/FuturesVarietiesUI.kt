/*
 * Shows a two-column table of futures variety conversion settings: a fixed header row for the
 * source side, the coefficient and the target side, then a divider, then a pull-to-refresh list.
 * Data flows one way. Each call to viewModel.queryGGConvertConfig (at start, on pull, or through
 * refrashData) is answered through showGgConvertConfigDataList. The observer then stops the
 * refresh spinner, picks the empty or success state, and hands rows to the adapter. statusLayout
 * and swipeToLayout are lateinit fields set while the view tree is built, so the observer relies
 * on that build finishing first.
 */
package cn.taldevan.rma.view.base.home.commodity

import android.view.Gravity

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.taldevan.rma.R
import cn.taldevan.rma.global.data.GGConvertConfigData
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.emptyView
import cn.taldevan.rma.view.autoWidget.setTextColorInt
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto
import cn.taldevan.rma.view.autoWidget.statusLayout
import cn.taldevan.rma.view.autoWidget.StatusLayout
import cn.taldevan.rma.view.autoWidget.SwipeToLoadLayout

import mtp.polymer.com.autowidget.adapter.BaseAdapter
import mtp.polymer.com.autowidget.recyclerview.NoAlphaItemAnimator

import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent
import org.jetbrains.anko._FrameLayout

class FuturesVarietiesUI(private val activity: AppCompatActivity, private val viewModel: CommodityInformationViewModel) {

    val root: _FrameLayout
    private lateinit var statusLayout: StatusLayout
    private lateinit var swipeToLayout: SwipeToLoadLayout
    /**
     * Both lambda arguments are ignored, so every row, whatever its position or view type, gets
     * the same kind of holder, which shares this screen's activity and viewModel.
     */
    private val spotVarietiesNormalAdapter = BaseAdapter<GGConvertConfigData, CommodityFutureViewHolder>{
        _, _ ->
        CommodityFutureViewHolder(activity, viewModel)
    }

    init {
        // The first query starts before the view tree and its observer exist, so the rows reach
        // the screen only through the binding registered further down.
        viewModel.queryGGConvertConfig()
        root = _FrameLayout(activity).apply {
                verticalLayout {
                    // Header row of three fixed-width columns. Left aligns left, middle centres,
                    // right aligns right, and each matches the 97-unit row height.
                    linearLayout {
                        verticalLayout {
                            gravity = Gravity.LEFT
                            textView("源期货交易所/品种/") {
                                setTextSizeAuto(24)
                                setTextColorInt(R.color.hint_text_color)
                            }.lparams {
                                topMargin = 20.autoSize()
                                marginStart = 36.autoSize()
                            }
                            textView("代码/单位") {
                                setTextSizeAuto(24)
                                setTextColorInt(R.color.hint_text_color)
                            }.lparams {
                                marginStart = 36.autoSize()
                            }
                        }.lparams {
                            width = 300.autoSize()
                            height = 97.autoSize()
                        }
                        verticalLayout {
                            gravity = Gravity.CENTER
                            textView("期货品种系数") {
                                setTextSizeAuto(24)
                                setTextColorInt(R.color.hint_text_color)
                            }.lparams()
                        }.lparams {
                            width = 300.autoSize()
                            height = 97.autoSize()
                        }
                        verticalLayout {
                            gravity = Gravity.RIGHT
                            textView("目标期货交易所/品种/") {
                                setTextSizeAuto(24)
                                setTextColorInt(R.color.hint_text_color)
                            }.lparams {
                                topMargin = 20.autoSize()
                                marginStart = 36.autoSize()
                            }
                            textView("代码/单位") {
                                setTextSizeAuto(24)
                                setTextColorInt(R.color.hint_text_color)
                            }.lparams {
                                marginEnd = 36.autoSize()
                            }
                        }.lparams {
                            width = 300.autoSize()
                            height = 97.autoSize()
                        }
                    }.lparams(matchParent, 97.autoSize())
                    view {
                        background = resources.getDrawable(R.color.line_hint_color)
                    }.lparams(matchParent, 1.autoSize())

                    // The status wrapper and list are built before the observer is bound, so both
                    // lateinit fields are already set when results are handled.
                    verticalLayout {
                        statusLayout({
                            // Qualified with the outer class so the field is assigned, not a name
                            // in the builder's scope, and the observer can switch states later.
                            this@FuturesVarietiesUI.statusLayout = this
                            ankoView({ SwipeToLoadLayout(it) }, theme = 0) {
                                swipeToLayout = this
                                setEnableRefresh(true)
                                // Only refresh is enabled, so each query is expected to return the
                                // whole list at once.
                                setEnableLoadMore(false)
                                setOnRefreshListener {
                                    viewModel.queryGGConvertConfig()
                                }
                                setEnableScrollContentWhenLoaded(false)
                                setEnableLoadMoreWhenContentNotFull(false)
                                // With wrapContent height, a short list leaves the rest of the
                                // status area showing the container's background below the white
                                // list.
                                ankoView({ RecyclerView(it) }, theme = 0) {
                                    layoutManager = LinearLayoutManager(context)
                                    itemAnimator = NoAlphaItemAnimator()
                                    background = resources.getDrawable(R.color.white)
                                    adapter = spotVarietiesNormalAdapter
                                }.lparams(matchParent, wrapContent)
                            }
                        }, emptyView = {
                            emptyView(text = resources.getString(R.string.now_no_data))
                        }).lparams(width = matchParent, height = matchParent)

                        // Handles every result of queryGGConvertConfig. Both tests in the
                        // condition are true only for a non-empty-free list of size zero, so a
                        // null list takes the else branch.
                        viewModel.showGgConvertConfigDataList.bindOptional(context){ list ->
                            if ((list?.isEmpty() == true) || (list?.size == 0)){
                                // finishRefresh is called only while a pull is active, so results
                                // from the initial query or from refrashData leave the swipe
                                // layout alone.
                                if (swipeToLayout.getIsRefreshing()) swipeToLayout.finishRefresh()
                                statusLayout.showEmpty()
                            }else {
                                if (swipeToLayout.getIsRefreshing()) swipeToLayout.finishRefresh()
                                statusLayout.showSuccess()
                                // The success state is shown before the adapter gets its rows, in
                                // the same pass, so the list fills as the content becomes visible.
                                spotVarietiesNormalAdapter.setList(list)
                            }
                        }
                    }
                }
        }
    }

    /**
     * Lets outside callers reload without a pull gesture. The result reaches the same observer,
     * but no refresh spinner is started or stopped.
     */
    fun refrashData(){
        viewModel.queryGGConvertConfig()
    }
}
