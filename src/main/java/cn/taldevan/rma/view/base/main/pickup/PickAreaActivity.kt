/*
 * Builds the pickup-store list screen in code with the Anko DSL: a title bar, then a status layout
 * that holds a pull-to-refresh layout around a RecyclerView. Loading starts through the view
 * model's queryPickArea at creation, on retry and on pull-to-refresh, and every result comes back
 * through pickAreaDataList. The observer at the end of onCreate ends any running refresh, then
 * shows either the empty view or the list. The two lateinit fields are set inside the builder
 * blocks, so that observer must be bound after them.
 */
package cn.taldevan.rma.view.base.main.pickup

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import androidx.appcompat.app.AppCompatActivity

import cn.taldevan.rma.R
import cn.taldevan.rma.global.data.PickAreaData
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.StatusLayout
import cn.taldevan.rma.view.autoWidget.SwipeToLoadLayout
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.commonLeftButton
import cn.taldevan.rma.view.autoWidget.commonTitle
import cn.taldevan.rma.view.autoWidget.statusLayout
import cn.taldevan.rma.view.autoWidget.emptyView
import cn.taldevan.rma.view.base.BaseActivity

import com.qmuiteam.qmui.util.QMUIResHelper
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.qmuiteam.qmui.widget.QMUITopBar

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import mtp.polymer.com.autowidget.adapter.BaseAdapter
import mtp.polymer.com.autowidget.recyclerview.NoAlphaItemAnimator

import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.verticalLayout

/**
 * 提货点页面
 */
class PickAreaActivity : BaseActivity<PickUpGoodsViewModel>() {

    /**
     * Set from inside the statusLayout builder block and used by the data observer to switch
     * between the empty and success states.
     */
    internal lateinit var statusLayout: StatusLayout
    /**
     * Set when the SwipeToLoadLayout is built, so the observer can end a running refresh.
     */
    internal lateinit var swipeToLayout: SwipeToLoadLayout
    /**
     * The holder factory ignores both of its arguments, so every row gets the same holder type,
     * built with this activity and the shared view model.
     */
    private val pickUpGoodViewAdapter =
        BaseAdapter<PickAreaData, PickAreaViewoHolder> { _, _ ->
            PickAreaViewoHolder(this as AppCompatActivity, viewModel)
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        verticalLayout {
            // The query starts before any view exists, and its result reaches the screen only
            // through the pickAreaDataList binding below.
            viewModel.queryPickArea()
            background = resources.getDrawable(R.color.rma_item_bg)
            ankoView({ QMUITopBar(it) }, 0) {
                // bottom divider line of the title bar
                addView(View(context).apply {
                    background = resources.getDrawable(R.color.main_title_bg_color)
                }, RelativeLayout.LayoutParams(matchParent, autoSize(1)).apply {
                    addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                })
                QMUIStatusBarHelper.getStatusbarHeight(context)
                autoSize(QMUIResHelper.getAttrDimen(context, R.attr.qmui_topbar_height))
                setPadding(0, 0, 0, 0)
                // The title bar height is fixed at autoSize(120) and the bar's padding is cleared.
                layoutParams = ViewGroup.MarginLayoutParams(matchParent, autoSize(120))
                background = resources.getDrawable(R.color.main_title_bg_color)
                commonLeftButton()
                commonTitle {
                    text = "提货门店"
                }
            }
            statusLayout({
                statusLayout = this
                // The retry action reloads through the same query used at creation.
                setRetryAction {
                    viewModel.queryPickArea()
                }
                ankoView({ SwipeToLoadLayout(it) }, 0) {
                    swipeToLayout = this
                    setEnableRefresh(true)
                    // Load-more is turned off because one query returns the whole list, and
                    // pull-to-refresh simply runs it again.
                    setEnableLoadMore(false)
                    setOnRefreshListener {
                        viewModel.queryPickArea()
                    }
                    setEnableScrollContentWhenLoaded(false)
                    setEnableLoadMoreWhenContentNotFull(false)
                    ankoView({ RecyclerView(it) }, 0) {
                        layoutManager = LinearLayoutManager(context)
                        itemAnimator = NoAlphaItemAnimator()
                        background = resources.getDrawable(R.color.white)
                        adapter = pickUpGoodViewAdapter
                    }.lparams(matchParent, matchParent)
                }
            }, emptyView = {
                emptyView(text = resources.getString(R.string.now_no_data))
            }).lparams(matchParent, matchParent)
            viewModel.pickAreaDataList.bindOptional(context) {
                // An empty list shows the empty view. A null value fails both checks and goes to
                // the else branch, which shows the success state and passes null to setList.
                if (it?.isEmpty() == true || it?.size == 0) {
                    // finishRefresh runs only while a pull-to-refresh is active, so results from
                    // the first load or from a retry leave the layout alone.
                    if (swipeToLayout.isRefreshing) {
                        swipeToLayout.finishRefresh()
                    }
                    statusLayout.showEmpty()
                } else {
                    if (swipeToLayout.isRefreshing) {
                        swipeToLayout.finishRefresh()
                    }
                    statusLayout.showSuccess()
                    pickUpGoodViewAdapter.setList(it)
                }
            }
        }
    }
}
