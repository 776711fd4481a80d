/*
 * Builds a screen with a business header, a thin divider and a pull-to-refresh list wrapped in a
 * status layout that swaps between an empty view and the list. Building the view tree also issues
 * the first query to the view model, and each pull-to-refresh issues it again. The observed list
 * then stops the refresh spinner and chooses the empty or content state. The status and refresh
 * layouts are saved into fields while the tree is built, so the data callback can reach them
 * later.
 */
package cn.taldevan.rma.view.base.home.spotaudit.someprice

import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.taldevan.rma.R
import cn.taldevan.rma.global.data.BusinessData
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.StatusLayout
import cn.taldevan.rma.view.autoWidget.SwipeToLoadLayout
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.emptyView
import cn.taldevan.rma.view.autoWidget.statusLayout
import cn.taldevan.rma.view.base.home.business.creatBusinessUI
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import mtp.polymer.com.autowidget.adapter.BaseAdapter
import mtp.polymer.com.autowidget.recyclerview.NoAlphaItemAnimator
import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view

class SomeToAuditPriceUI(private val activity: AppCompatActivity, private val viewModel: SomePriceViewModel) {

    /**
     * Each row gets a holder built with type "1" and the shared activity and view model, whatever
     * view type the adapter passes in.
     */
    private val unSubmitAdapter: BaseAdapter<BusinessData, SomePriceViewholder> =
        BaseAdapter<BusinessData, SomePriceViewholder>{  _, viewType ->
            SomePriceViewholder(activity = activity,viewModel = viewModel, type="1")
        }

    val root = _FrameLayout(activity).apply {
        verticalLayout{

            // The first load is requested while the layout is still being built, before the list
            // observer further down is registered.
            viewModel.queryBusinessDJ()

            creatBusinessUI("1")

            view {
                background = resources.getDrawable(R.color.line_hint_color)
                layoutParams = LinearLayout.LayoutParams(matchParent, 1.autoSize())
            }

            statusLayout({
                // The layout is saved here so the list observer can switch it between the empty
                // and content states.
                this@SomeToAuditPriceUI.statusLayout = this
                ankoView({ SwipeToLoadLayout(it) }, theme = 0) {
                    this@SomeToAuditPriceUI.swipeToLayout = this
                    setEnableRefresh(true)
                    // Only pull-to-refresh is active, and there is no paging.
                    setEnableLoadMore(false)
                    // A refresh runs the same query again, and the spinner keeps turning until the
                    // list observer calls finishRefresh.
                    setOnRefreshListener(OnRefreshListener { viewModel.queryBusinessDJ() })
                    setEnableScrollContentWhenLoaded(false)// 是否在加载完成时滚动列表显示新的内容
                    setEnableLoadMoreWhenContentNotFull(false)
                    ankoView({ RecyclerView(it) }, theme = 0) {
                        layoutManager = LinearLayoutManager(context)
                        itemAnimator = NoAlphaItemAnimator()
                        background = resources.getDrawable(R.color.white)
                        adapter = unSubmitAdapter
                    }.lparams(width = matchParent, height = matchParent)
                }
            }, emptyView = {
                emptyView(text = resources.getString(R.string.now_no_data))
            }).layoutParams = LinearLayout.LayoutParams(matchParent, matchParent)

            // Refresh is finished for empty and non-empty lists. A null list skips the empty state and
            // is handed to setNewData.
            viewModel.somePriceToAuditList.bindOptional(context = context,block = { t ->
                if (t?.isEmpty() == true || t?.size == 0) {
                    // The check makes sure finishRefresh is only called while a refresh is
                    // running, so loads that were not started by a pull skip it.
                    if (swipeToLayout.isRefreshing) {
                        swipeToLayout.finishRefresh()
                    }
                    statusLayout.showEmpty()
                } else {
                    if (swipeToLayout.isRefreshing) {
                        swipeToLayout.finishRefresh()
                    }
                    statusLayout.showSuccess()
                    unSubmitAdapter.setList(t)
                }
            })
        }
    }

    /**
     * These fields have no initializers, so declaring them after root does not clear the values
     * set while root is built. Reading either one before that point throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var statusLayout: StatusLayout
    private lateinit var swipeToLayout: SwipeToLoadLayout
}
