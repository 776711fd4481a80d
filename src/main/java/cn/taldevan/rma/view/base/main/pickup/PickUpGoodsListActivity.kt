/*
 * Shows the pickup goods for the goods id passed in the launching intent and returns the row the
 * user taps to the caller. onCreate builds a top bar above a status layout that wraps a
 * pull-to-refresh layout holding a RecyclerView. The view model is asked to load at start, on
 * retry and on pull-to-refresh. Its pickUpGoodsDataList is observed: each update ends any running
 * refresh and switches the status layout to empty or success, feeding the adapter. statusLayout
 * and swipeToLayout are lateinit, set inside the builder blocks, and the observer uses both.
 */
package cn.taldevan.rma.view.base.main.pickup

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.taldevan.rma.R
import cn.taldevan.rma.global.data.PickGoodsData
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.StatusLayout
import cn.taldevan.rma.view.autoWidget.statusLayout
import cn.taldevan.rma.view.autoWidget.SwipeToLoadLayout
import cn.taldevan.rma.view.autoWidget.commonLeftButton
import cn.taldevan.rma.view.autoWidget.commonTitle
import cn.taldevan.rma.view.autoWidget.emptyView
import cn.taldevan.rma.view.base.BaseActivity

import com.qmuiteam.qmui.util.QMUIResHelper
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.qmuiteam.qmui.widget.QMUITopBar

import mtp.polymer.com.autowidget.adapter.BaseAdapter
import mtp.polymer.com.autowidget.recyclerview.NoAlphaItemAnimator

import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.verticalLayout

class PickUpGoodsListActivity : BaseActivity<PickUpGoodsViewModel>() {

    lateinit var statusLayout: StatusLayout

    lateinit var swipeToLayout: SwipeToLoadLayout

    /**
     * Read lazily from the intent; may be null, so each query call falls back to an empty string.
     */
    val goodsid by lazy {
        intent.getStringExtra("goodsid")
    }

    /**
     * The factory ignores its context and view-type arguments and gives every holder this activity
     * and its view model.
     */
    private val pickUpGoodViewAdapter = BaseAdapter<PickGoodsData, PickUpGoodViewHolder>({ _: Context, _: Int -> PickUpGoodViewHolder(this, viewModel) })

    /**
     *      主界面布局
     *      Qmui库实现title
     *      AutoWidget封装多状态布局和下拉刷新
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        verticalLayout {

            viewModel.queryPickGoods(goodsid ?: "")
            background = resources.getDrawable(R.color.rma_item_bg)

            //      头部布局
            ankoView({ QMUITopBar(it) }, 0) {
                //      底部分割线
                val line = View(context)
                line.background = line.resources.getDrawable(R.color.main_title_bg_color)
                // One scaled unit high and pinned to the bottom edge of the top bar, so it acts as
                // a divider under the title.
                val lineParams = RelativeLayout.LayoutParams(matchParent, autoSize(1))
                lineParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                addView(line, lineParams)

                QMUIStatusBarHelper.getStatusbarHeight(context)
                autoSize(QMUIResHelper.getAttrDimen(context, R.attr.qmui_topbar_height))
                setPadding(0, 0, 0, 0)
                // Fixed bar height of 120 scaled units, with padding cleared above.
                layoutParams = ViewGroup.MarginLayoutParams(matchParent, autoSize(120))

                background = resources.getDrawable(R.color.main_title_bg_color)

                commonLeftButton()

                commonTitle { text = "提货商品" }
            }

            statusLayout({

                // Stored so the data observer below can switch between empty and success states.
                this@PickUpGoodsListActivity.statusLayout = this

                // Retry reruns the same query as the initial load and pull-to-refresh.
                setRetryAction { viewModel.queryPickGoods(goodsid ?: "") }

                //      下拉刷新控件
                ankoView({ SwipeToLoadLayout(it) }, 0) {
                    this@PickUpGoodsListActivity.swipeToLayout = this
                    setEnableRefresh(true)
                    // Refresh only, no paging: each refresh reloads the whole list through the
                    // same query.
                    setEnableLoadMore(false)
                    //  下拉刷新监听
                    setOnRefreshListener {
                        viewModel.queryPickGoods(goodsid ?: "")
                    }
                    setEnableScrollContentWhenLoaded(false)
                    setEnableLoadMoreWhenContentNotFull(false)
                    //      数据加载列表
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

            //      数据观察，显示更新
            viewModel.pickUpGoodsDataList.bindOptional(context) { goods ->
                if (goods?.isEmpty() == true || goods?.size == 0) {
                    // Only a non-null empty list reaches this branch; refresh is finished in both
                    // branches so the spinner stops whatever the result.
                    if (swipeToLayout.isRefreshing)
                        swipeToLayout.finishRefresh()
                    statusLayout.showEmpty()
                } else {

                    if (swipeToLayout.isRefreshing)
                        swipeToLayout.finishRefresh()

                    statusLayout.showSuccess()
                    // Replaces the adapter contents with the whole new list rather than appending.
                    pickUpGoodViewAdapter.setList(goods)
                }
            }

            pickUpGoodViewAdapter.setOnItemClickListener { adapter, view, position ->

                val intent = Intent()
                // The item is looked up by position in the view model's current list, the same
                // list the observer handed to the adapter.
                intent.putExtra("goodsdata", viewModel.pickUpGoodsDataList.value?.get(position))
                // The caller receives the chosen item under "goodsdata" with result code 1001, and
                // this screen closes.
                setResult(1001, intent)
                finish()
            }

        }
    }
}
