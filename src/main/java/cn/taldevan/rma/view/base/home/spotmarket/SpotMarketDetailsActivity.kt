/*
 * Shows the price log of one spot goods item, whose SpotGoodsPriceData arrives as the "data"
 * intent extra. onCreate builds the whole view tree in code: a top bar, a summary line, a
 * three-column header, and a status layout that wraps a pull-to-refresh list. The view model is
 * queried with the item's delivery goods, standard and brand ids on creation, on retry and on each
 * pull. Its spotMarketPriceLogDataList then feeds the adapter. The observer relies on statusLayout
 * and swipeToLayout having been assigned while the layout was built, which happens before the
 * observer is bound.
 */
package cn.taldevan.rma.view.base.home.spotmarket

import android.os.Bundle
import android.os.Parcelable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import cn.taldevan.rma.R
import cn.taldevan.rma.global.isBlankString
import cn.taldevan.rma.global.data.SpotGoodsPriceData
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

import kotlin.TypeCastException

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

class SpotMarketDetailsActivity : BaseActivity<SpotMarketPriceViewModel>() {
    /**
     * Assigned inside the status layout builder below. Reading it before onCreate reaches that
     * point throws UninitializedPropertyAccessException, and the same holds for swipeToLayout.
     */
    lateinit var statusLayout: StatusLayout
    lateinit var swipeToLayout: SwipeToLoadLayout

    /**
     * Read lazily on first access, which happens in onCreate. A missing extra throws
     * TypeCastException and a Parcelable of another type throws ClassCastException, so the caller
     * must put a SpotGoodsPriceData under "data".
     */
    val data by lazy {
        (intent.getParcelableExtra<Parcelable>("data")
                ?: throw TypeCastException("null cannot be cast to non-null type cn.taldevan.rma.global.data.SpotGoodsPriceData")) as SpotGoodsPriceData
    }

    /**
     * The factory ignores both of its arguments, so every row holder receives this activity and
     * the shared view model. The lambda runs only when the adapter creates a holder.
     */
    private val spotMarketPriceAdapter = BaseAdapter<SpotGoodsPriceData, SpotMarketDetailsViewHolder>({ _, _ ->
        SpotMarketDetailsViewHolder(this, viewModel)
    })


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        verticalLayout {
            // Any null id is sent as an empty string. The same three-id call is repeated for retry
            // and for refresh, so a change to the query has to be made in all three places.
            viewModel.querySpotGoodsPriceLog(data.deliverygoodsid ?: "", data.wrstandardid ?: "", data.spotgoodsbrandid ?: "")
            background = resources.getDrawable(R.color.main_hit_bg_color)
            //== 标题栏 ==//
            ankoView({ QMUITopBar(it) }, 0) {
                // Draws a one-unit line along the bar's bottom edge. RelativeLayout params are
                // used because the top bar places its children with RelativeLayout rules.
                addView(View(context).apply {
                    background = resources.getDrawable(R.color.main_title_bg_color)
                }, RelativeLayout.LayoutParams(matchParent, autoSize(1)).apply {
                    addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                })
                val statusBarHeight = QMUIStatusBarHelper.getStatusbarHeight(context)
                val titleExtraHeight = autoSize(QMUIResHelper.getAttrDimen(context, R.attr.qmui_topbar_height))
                setPadding(0, 0, 0, 0)
                // The bar height is a fixed autoSize(120), with all padding cleared just above.
                layoutParams = ViewGroup.MarginLayoutParams(matchParent, autoSize(120))
                background = resources.getDrawable(R.color.main_title_bg_color)
                commonLeftButton()
                commonTitle { text = "详情" }
            }
            linearLayout {
                background = resources.getDrawable(R.color.rma_blue_color)
                gravity = Gravity.CENTER_VERTICAL
                textView {
                    setTextSizeAuto(29)
                    setTextColorInt(R.color.white)
                    text = "现货品种:   ${data.deliverygoodsname?.isBlankString()}" +
                            "  品类：   ${data.wrstandardname?.isBlankString()}${data.gbenumdicname?.isBlankString()}" +
                            "  品牌：  ${data.brandname?.isBlankString()}"
                }.lparams(wrapContent, wrapContent) { marginStart = autoSize(36) }
            }.lparams(matchParent, autoSize(92))

            // Each of the three header cells has width 0 and weight 1, so each takes one third of
            // the row width.
            linearLayout {
                linearLayout {
                    gravity = Gravity.CENTER
                    textView {
                        text = "时间"
                        setTextSizeAuto(31)
                        setTextColorInt(R.color.rma_black_33)
                    }.lparams(wrapContent, wrapContent)
                }.lparams(width = 0, height = autoSize(100), weight = 1f)

                linearLayout {
                    gravity = Gravity.CENTER
                    textView {
                        text = "价格"
                        setTextSizeAuto(31)
                        setTextColorInt(R.color.rma_black_33)
                    }.lparams(wrapContent, wrapContent)
                }.lparams(width = 0, height = autoSize(100), weight = 1f)

                linearLayout {
                    gravity = Gravity.CENTER
                    textView {
                        text = "操作人"
                        setTextSizeAuto(31)
                        setTextColorInt(R.color.rma_black_33)
                    }.lparams(wrapContent, wrapContent)
                }.lparams(width = 0, height = autoSize(100), weight = 1f)
            }.lparams(matchParent, autoSize(100))

            statusLayout({
                statusLayout = this
                // Retrying from the status layout's error state reruns the same three-id query.
                setRetryAction { viewModel.querySpotGoodsPriceLog(data.deliverygoodsid ?: "", data.wrstandardid ?: "", data.spotgoodsbrandid ?: "") }
                ankoView({ SwipeToLoadLayout(it) }, 0) {
                    swipeToLayout = this
                    setEnableRefresh(true)
                    // Only pull-to-refresh is enabled, so the list has no paging on this screen.
                    setEnableLoadMore(false)
                    setOnRefreshListener {
                        viewModel.querySpotGoodsPriceLog(data.deliverygoodsid ?: "", data.wrstandardid ?: "", data.spotgoodsbrandid ?: "")
                    }
                    setEnableScrollContentWhenLoaded(false)
                    setEnableLoadMoreWhenContentNotFull(false)

                    ankoView({ RecyclerView(it) }, 0) {
                        layoutManager = LinearLayoutManager(context)
                        itemAnimator = NoAlphaItemAnimator()
                        background = resources.getDrawable(R.color.white)
                        adapter = spotMarketPriceAdapter
                    }.lparams(matchParent, matchParent)
                }
            }, emptyView = {
                emptyView(text = resources.getString(R.string.now_no_data))
            }).lparams(matchParent, matchParent)

            // Each emission first stops a running refresh spinner. A non-null empty list then
            // switches to the empty view, while any other value shows the content and is handed to
            // the adapter through setNewData.
            viewModel.spotMarketPriceLogDataList.bindOptional(context) { t ->
                if (t != null && t.isEmpty() || t != null && t.size == 0) {
                    if (swipeToLayout.isRefreshing) {
                        swipeToLayout.finishRefresh()
                    }
                    statusLayout.showEmpty()
                } else {
                    if (swipeToLayout.isRefreshing) {
                        swipeToLayout.finishRefresh()
                    }
                    statusLayout.showSuccess()
                    spotMarketPriceAdapter.setNewData(t)
                }
            }

        }
    }
}
