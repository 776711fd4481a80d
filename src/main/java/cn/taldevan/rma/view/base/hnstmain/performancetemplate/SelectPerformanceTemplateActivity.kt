/*
 * Shows a list of performance-plan templates, lets the user pick one, and returns the chosen
 * template to the calling screen. onCreate first asks the view model to load the templates, then
 * builds a top bar and a status layout that wraps a swipe layout and a RecyclerView. The view
 * model's template list switches the status layout between its empty and success states and fills
 * the adapter. The view model's selection value sends the result back and closes the activity.
 * Both lateinit layout fields are assigned inside the layout builder, before the bindings that
 * read them are registered.
 */
package cn.taldevan.rma.view.base.hnstmain.performancetemplate

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.taldevan.rma.R
import cn.taldevan.rma.global.data.PermancePlanTmpData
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

import mtp.polymer.com.autowidget.adapter.BaseAdapter
import mtp.polymer.com.autowidget.recyclerview.NoAlphaItemAnimator

import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.verticalLayout

//选择履约模版
class SelectPerformanceTemplateActivity : BaseActivity<PerformanceTemplateViewModel>() {
    private lateinit var statusLayout: StatusLayout
    private lateinit var swipeToLayout: SwipeToLoadLayout
    /**
     * The row factory is a lambda, so viewModel is read only when rows are created, not when the
     * field is initialised. Each holder gets this activity, the view model and the fixed argument
     * "2", and the position parameter is ignored.
     */
    private val performanceTemplateAdapter: BaseAdapter<PermancePlanTmpData, PerformanceTemplateViewHolder> =
        BaseAdapter<PermancePlanTmpData, PerformanceTemplateViewHolder>({ context, position ->
            PerformanceTemplateViewHolder(this, viewModel, "2")
        })

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The query starts before any view exists, and its result is picked up by the
        // permancePlanTmpDataList binding registered further down.
        viewModel.queryPermancePlanTmp()
        verticalLayout {
            ankoView({ QMUITopBar(it) }, 0) {
                // divider line along the bottom of the top bar
                val line = View(context)
                line.background = line.resources.getDrawable(R.color.main_title_bg_color)
                val lineParams = RelativeLayout.LayoutParams(matchParent, 1.autoSize())
                lineParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                addView(line, lineParams)
                QMUIStatusBarHelper.getStatusbarHeight(context)
                QMUIResHelper.getAttrDimen(context, R.attr.qmui_topbar_height).autoSize()
                setPadding(0, 0, 0, 0)
                // The bar is a fixed 120 units high, scaled by autoSize, and the padding was
                // cleared just above.
                layoutParams = ViewGroup.MarginLayoutParams(matchParent, 120.autoSize())
                background = resources.getDrawable(R.color.main_title_bg_color)
                commonLeftButton()
                commonTitle {
                    text = "选择履约模版"
                }
            }
            // The status layout decides whether the swipe layout with the list or the "no data"
            // empty view is shown.
            statusLayout(content = {
                statusLayout = this
                retryAction = { }

                ankoView({ SwipeToLoadLayout(it) }, 0) {
                    swipeToLayout = this
                    // Refresh and load-more are both turned off, so the list comes only from the
                    // single query made in onCreate.
                    setEnableRefresh(false)
                    setEnableLoadMore(false)
                    setOnRefreshListener {  }

                    setEnableScrollContentWhenLoaded(false)
                    setEnableLoadMoreWhenContentNotFull(false)
                    ankoView({ RecyclerView(it) }, 0) {
                        layoutManager = LinearLayoutManager(context)
                        itemAnimator = NoAlphaItemAnimator()
                        background = resources.getDrawable(R.color.white)
                        adapter = performanceTemplateAdapter
                    }.lparams(matchParent, matchParent)
                }
            }, emptyView = {
                emptyView(text = resources.getString(R.string.now_no_data))
            }).apply {
                layoutParams = LinearLayout.LayoutParams(matchParent, matchParent)
            }
            viewModel.permancePlanTmpDataList.bindOptional(context) {
                // Both checks test the same thing, a non-null list of size zero, which shows the
                // empty view. A null value falls to the else branch, which shows success and
                // passes null to the adapter.
                if ((it != null && it.isEmpty()) || (it != null && it.size == 0)) {
                    statusLayout.showEmpty()
                } else {
                    if (swipeToLayout.isRefreshing) {
                        swipeToLayout.finishRefresh()
                    }
                    statusLayout.showSuccess()
                    // toMutableList hands the adapter a new mutable copy rather than the view
                    // model's list.
                    performanceTemplateAdapter.setNewData(it?.toMutableList())
                }
            }

            // Whenever selectPerformaceData emits, its value is put under the "data" extra and
            // returned with result code 1005, and then the activity finishes.
            viewModel.selectPerformaceData.bindOptional(context) {
                val intent = Intent()
                intent.putExtra("data",  it)
                setResult(1005, intent)
                finish()
            }
        }
    }
}
