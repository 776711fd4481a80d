/*
 * Builds a screen in code with a title bar, a fixed four-column header row and a pull-to-refresh
 * list whose rows come from the view model's middleGoodsDetailsDataList. onCreate creates every
 * view once, and the content lambda of statusLayout stores the status and swipe layouts in
 * lateinit fields. The binding at the end of the layout reads those fields. Each value of the list
 * either shows the empty view or is handed to the adapter, and either way a running refresh is
 * stopped.
 */
package cn.taldevan.rma.view.base.home.commodity

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.taldevan.rma.R
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.StatusLayout
import cn.taldevan.rma.view.autoWidget.statusLayout
import cn.taldevan.rma.view.autoWidget.emptyView
import cn.taldevan.rma.view.autoWidget.SwipeToLoadLayout
import cn.taldevan.rma.view.autoWidget.setTextColorInt
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto
import cn.taldevan.rma.view.autoWidget.commonLeftButton
import cn.taldevan.rma.view.autoWidget.commonTitle
import cn.taldevan.rma.view.base.BaseActivity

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

class MiddleGoodsDetailsActivity : BaseActivity<MiddleGoodsDetailsViewModel>() {

    /**
     * Assigned only inside the statusLayout content lambda in onCreate, so reading it or
     * swipeToLayout before that lambda has run throws UninitializedPropertyAccessException.
     */
    private lateinit var statusLayout: StatusLayout
    private lateinit var swipeToLayout: SwipeToLoadLayout
    /**
     * Item type is String. The factory ignores both of its arguments and creates a new
     * MiddleGoodsDetailsViewHolder bound to this activity on each call.
     */
    private val varRateViewHolder =
        BaseAdapter<String, MiddleGoodsDetailsViewHolder>({ _, _ -> MiddleGoodsDetailsViewHolder(this@MiddleGoodsDetailsActivity) })

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        verticalLayout {
            // theme = 0 passes no extra theme to the created top bar.
            ankoView({ QMUITopBar(it) }, theme = 0) {
                // divider line along the bottom of the top bar
                addView(View(context).apply {
                    background = resources.getDrawable(R.color.main_title_bg_color)
                }, RelativeLayout.LayoutParams(matchParent, autoSize(1)).apply {
                    addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                })
                QMUIStatusBarHelper.getStatusbarHeight(context)
                autoSize(QMUIResHelper.getAttrDimen(context, R.attr.qmui_topbar_height))
                setPadding(0, 0, 0, 0)
                // Fixes the bar at full width and autoSize(120) tall, replacing any layout params
                // the bar had before.
                layoutParams = ViewGroup.MarginLayoutParams(matchParent, autoSize(120))
                background = resources.getDrawable(R.color.main_title_bg_color)
                commonLeftButton()
                commonTitle {
                    text = "套保品种详情"
                }
            }

            // Header row: each of the four columns has width 0 and weight 1, so they split the row
            // equally; on a 1080 px wide row each column gets 270 px, all autoSize(90) tall.
            linearLayout {
                linearLayout {
                    gravity = Gravity.CENTER
                    textView {
                        text = "修改时间"
                        setTextSizeAuto(29)
                        setTextColorInt(R.color.rma_hint_text_color_ccc)
                    }.lparams(wrapContent, wrapContent)
                }.lparams(0, autoSize(90), 1F)

                // A linearLayout is horizontal by default, so the two ratio labels sit side by
                // side and are centred horizontally only. The first label is pushed down by
                // autoSize(20) so it lines up with the vertically centred labels in the other
                // columns.
                linearLayout {
                    gravity = Gravity.CENTER_HORIZONTAL
                    textView {
                        text = "修改前套保比例"
                        setTextSizeAuto(29)
                        setTextColorInt(R.color.rma_hint_text_color_ccc)
                    }.lparams(wrapContent, wrapContent) {
                        topMargin = autoSize(20)
                    }

                    textView {
                        text = "修改后套保比例"
                        setTextSizeAuto(29)
                        setTextColorInt(R.color.rma_hint_text_color_ccc)
                    }.lparams(wrapContent, wrapContent)
                }.lparams(0, autoSize(90), 1F)

                linearLayout {
                    gravity = Gravity.CENTER
                    textView {
                        text = "备注"
                        setTextSizeAuto(29)
                        setTextColorInt(R.color.rma_hint_text_color_ccc)
                    }.lparams(wrapContent, wrapContent)
                }.lparams(0, autoSize(90), 1F)

                linearLayout {
                    gravity = Gravity.CENTER
                    textView {
                        text = "修改人"
                        setTextSizeAuto(29)
                        setTextColorInt(R.color.rma_hint_text_color_ccc)
                    }.lparams(wrapContent, wrapContent)
                }.lparams(0, autoSize(90), 1F)

            }.lparams(matchParent, autoSize(90))

            // The first lambda builds the content, and the emptyView lambda builds what showEmpty
            // displays: the now_no_data string.
            statusLayout({
                this@MiddleGoodsDetailsActivity.statusLayout = this
                ankoView({ SwipeToLoadLayout(it) }, theme = 0) {
                    this@MiddleGoodsDetailsActivity.swipeToLayout = this
                    // Only pull-to-refresh is enabled; load-more is off here and in the two
                    // settings below, so rows change only when the view model emits a new list.
                    setEnableRefresh(true)
                    setEnableLoadMore(false)
                    setOnRefreshListener {

                    }
                    setEnableScrollContentWhenLoaded(false)
                    setEnableLoadMoreWhenContentNotFull(false)

                    val varRateList = ankoView({ RecyclerView(it) }, theme = 0) {
                        // Lays out the rows as a single vertical list over a white background.
                        layoutManager = LinearLayoutManager(context)
                        itemAnimator = NoAlphaItemAnimator()
                        background = resources.getDrawable(R.color.white)
                        adapter = varRateViewHolder
                    }
                    varRateList.lparams(matchParent, matchParent)
                }
            }, emptyView = {
                emptyView(text = resources.getString(R.string.now_no_data))
            }).lparams(matchParent, matchParent)

            // Runs after the whole layout is built, so statusLayout and swipeToLayout are already
            // assigned when the first value arrives. A null list is not treated as empty: both
            // checks yield false for null, so it falls through to setNewData. Both branches finish
            // the refresh indicator.
            viewModel.middleGoodsDetailsDataList.bindOptional(context) { list ->
                if (list?.isEmpty() ?: false || list?.size == 0) {
                    // finishRefresh runs only while the indicator is active. A value that arrives
                    // without a user pull, such as the first load, leaves it untouched.
                    if (swipeToLayout.isRefreshing) {
                        swipeToLayout.finishRefresh()
                    }
                    statusLayout.showEmpty()
                } else {
                    if (swipeToLayout.isRefreshing) {
                        swipeToLayout.finishRefresh()
                    }
                    // The adapter receives the list as emitted, which may be null as noted above.
                    varRateViewHolder.setList(list)
                }
            }
        }
    }
}
