/*
 * Shows the details of one performance plan passed in through the intent, and below them the
 * plan's step list. onCreate first asks the view model to query the steps for that plan and then
 * builds the screen with Anko: a top bar, four label/value rows read straight from the plan, and a
 * status layout that wraps a swipe layout holding a RecyclerView. The step list held by the view
 * model is bound at the end of onCreate. Each update from that binding switches the status layout
 * between its empty view and its content, and feeds the adapter.
 */
package cn.taldevan.rma.view.base.hnstmain.performance

import android.os.Bundle
import android.os.Parcelable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.taldevan.rma.R
import cn.taldevan.rma.global.data.PerformancePlanData
import cn.taldevan.rma.global.data.WrPerformancePlanStepData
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

class PerformanceDetailsActivity : BaseActivity<PerformanceInformationViewModel>() {

    /**
     * Read lazily on first access, which is the query call in onCreate. The starter must put a
     * PerformancePlanData parcelable under the "data" key, because the non-null cast throws if the
     * extra is missing or is of another type.
     */
    val data: PerformancePlanData by lazy {
        intent.getParcelableExtra<Parcelable>("data") as PerformancePlanData
    }

    /**
     * Both lateinit fields are assigned inside the layout DSL further down. They must not be
     * touched before that point.
     */
    private lateinit var statusLayout: StatusLayout
    private lateinit var swipeToLayout: SwipeToLoadLayout

    /**
     * The factory ignores both of its arguments, so every row gets the same holder type. Each
     * holder gets this activity and the view model, so rows can reach the same view model as the
     * screen.
     */
    private val unSubmitAdapter = BaseAdapter<WrPerformancePlanStepData, PerformanceDetailsViewHolder>({ _, _ ->

        PerformanceDetailsViewHolder(this, viewModel)

    })

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        verticalLayout {

            // Starts the step query before any views exist. The result is only consumed by the
            // binding at the end of this block.
            viewModel.queryWrPerformancePlanStepList(data)

            background = resources.getDrawable(R.color.main_hit_bg_color)

            // The top bar is added at index 0 of the vertical layout, so it stays first among the
            // children.
            ankoView({ QMUITopBar(it) }, 0) {
                // bottom divider line of the top bar
                addView(View(context).apply {
                    background = resources.getDrawable(R.color.main_title_bg_color)
                }, RelativeLayout.LayoutParams(matchParent, autoSize(1)).apply {
                    // Pins the 1-unit divider view to the bottom edge of the top bar's
                    // RelativeLayout.
                    addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                })
                // the status bar and default top bar heights are read but not applied
                QMUIStatusBarHelper.getStatusbarHeight(context)
                autoSize(QMUIResHelper.getAttrDimen(context, R.attr.qmui_topbar_height))
                setPadding(0, 0, 0, 0)
                // The bar's height comes from this fixed value of 120 passed through autoSize, not
                // from the theme attribute read just above.
                layoutParams = ViewGroup.MarginLayoutParams(matchParent, autoSize(120))
                background = resources.getDrawable(R.color.main_title_bg_color)
                commonLeftButton()
                commonTitle {
                    text = "详情"
                }
            }

            //品种 商品 仓库 关联单号
            linearLayout {
                background = resources.getDrawable(R.color.white)

                gravity = Gravity.CENTER_VERTICAL

                textView {
                    text = "品种"
                    setTextSizeAuto(34)
                    setTextColorInt(R.color.rma_zhushi_text_color)
                }.lparams(width = autoSize(250), height = wrapContent) {
                    marginStart = autoSize(36)
                }

                textView {
                    text = data.deliverygoodsname
                    setTextSizeAuto(29)
                    setTextColorInt(R.color.rma_black_33)
                }.lparams(width = wrapContent, height = wrapContent)
            }.lparams(width = matchParent, height = autoSize(132))

            itemView()

            linearLayout {
                background = resources.getDrawable(R.color.white)

                gravity = Gravity.CENTER_VERTICAL

                textView {
                    text = "商品"
                    setTextSizeAuto(34)
                    setTextColorInt(R.color.rma_zhushi_text_color)
                }.lparams(width = autoSize(250), height = wrapContent) {
                    marginStart = autoSize(36)
                }

                textView {
                    text = data.wrstandardname
                    setTextSizeAuto(29)
                    setTextColorInt(R.color.rma_black_33)
                }.lparams(width = wrapContent, height = wrapContent)
            }.lparams(width = matchParent, height = autoSize(132))

            itemView()

            linearLayout {
                background = resources.getDrawable(R.color.white)

                gravity = Gravity.CENTER_VERTICAL

                textView {
                    text = "仓库"
                    setTextSizeAuto(34)
                    setTextColorInt(R.color.rma_zhushi_text_color)
                }.lparams(width = autoSize(250), height = wrapContent) {
                    marginStart = autoSize(36)
                }

                textView {
                    text = data.warehousename
                    setTextSizeAuto(29)
                    setTextColorInt(R.color.rma_black_33)
                }.lparams(width = wrapContent, height = wrapContent)
            }.lparams(width = matchParent, height = autoSize(132))

            itemView()

            linearLayout {
                background = resources.getDrawable(R.color.white)

                gravity = Gravity.CENTER_VERTICAL

                textView {
                    text = "关联单号"
                    setTextSizeAuto(34)
                    setTextColorInt(R.color.rma_zhushi_text_color)
                }.lparams(width = autoSize(250), height = wrapContent) {
                    marginStart = autoSize(36)
                }

                textView {
                    text = data.relatedorderid
                    setTextSizeAuto(29)
                    setTextColorInt(R.color.rma_black_33)
                }.lparams(width = wrapContent, height = wrapContent)
            }.lparams(width = matchParent, height = autoSize(132))

            // The content lambda assigns statusLayout first, so the binding below can safely call
            // showEmpty or showSuccess on it.
            statusLayout({
                statusLayout = this

                setRetryAction {
                }

                ankoView({ SwipeToLoadLayout(it) }, 0) {
                    swipeToLayout = this
                    // With refresh and load-more both disabled, the list shows only what the view
                    // model delivers. No gesture can start a new load.
                    setEnableRefresh(false)
                    setEnableLoadMore(false)

                    setOnRefreshListener {
                    }

                    setEnableScrollContentWhenLoaded(false)
                    setEnableLoadMoreWhenContentNotFull(false)

                    // Inserted at index 0 of the swipe layout, the RecyclerView is the swipe
                    // layout's content view. The list fills the remaining height and uses the
                    // bound adapter.
                    ankoView({ RecyclerView(it) }, 0) {
                        layoutManager = LinearLayoutManager(context)
                        itemAnimator = NoAlphaItemAnimator()
                        background = resources.getDrawable(R.color.main_hit_bg_color)
                        adapter = unSubmitAdapter

                    }.lparams(matchParent, matchParent)
                }
            }, emptyView = {
                emptyView(text = resources.getString(R.string.now_no_data))
            }).lparams(width = matchParent, height = matchParent)

            // Registered only after both lateinit fields are assigned, so even an immediate first
            // callback finds them initialised.
            viewModel.wrPerformancePlanStepDataList.bindOptional(context) {

                // Only a non-null empty list shows the empty view. A null list takes the else
                // branch, which passes null to setNewData.
                if (it?.isEmpty() == true || it?.size == 0) {
                    statusLayout.showEmpty()
                } else {
                    // Finishes a refresh only if one is in progress. For example, a list of 3
                    // steps switches to the content view and replaces the adapter data with a
                    // mutable copy of those 3 items.
                    if (swipeToLayout.getIsRefreshing()) {
                        swipeToLayout.finishRefresh()
                    }
                    statusLayout.showSuccess()
                    unSubmitAdapter.setNewData(it?.toMutableList())
                }
            }
        }
    }
}
