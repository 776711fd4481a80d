/*
 * Shows a pull-to-refresh list of pick-up areas loaded through the view model, and hands the
 * tapped entry back to the caller as the activity result. onCreate builds the layout, starts the
 * first query and then binds two view-model streams. The list stream switches the status layout
 * between empty and success and fills the adapter. The loading-status stream shows an error when
 * the query fails. Pull-to-refresh and the error retry both query again, and every outcome stops a
 * running refresh spinner.
 */
package cn.taldevan.rma.view.base.main.addressmanagement

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.taldevan.rma.R
import cn.taldevan.rma.global.data.PickAreaData
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.StatusLayout
import cn.taldevan.rma.view.autoWidget.SwipeToLoadLayout
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.commonLeftButton
import cn.taldevan.rma.view.autoWidget.commonTitle
import cn.taldevan.rma.view.autoWidget.emptyView
import cn.taldevan.rma.view.autoWidget.statusLayout
import cn.taldevan.rma.view.base.BaseActivity
import com.qmuiteam.qmui.util.QMUIResHelper
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.qmuiteam.qmui.widget.QMUITopBar
import mtp.polymer.com.autowidget.adapter.BaseAdapter
import mtp.polymer.com.autowidget.recyclerview.NoAlphaItemAnimator
import mtp.polymer.com.autowidget.utils.TaskStatus
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.verticalLayout

/*
*门店列表activity
*/
class StoresAddressListActivity : BaseActivity<MyAddressViewModel>() {

    /**
     * Every row holder gets this activity and the shared view model; the parent and viewType
     * arguments are not used.
     */
    val stroresAddressAdapter = BaseAdapter<PickAreaData, StoresAddressViewHolder>({ parent, viewType ->
        StoresAddressViewHolder(this, viewModel)
    })
    /**
     * Assigned inside the statusLayout builder below and read by both bindings, so the bindings
     * must be registered after the builders have run.
     */
    lateinit var statusLayout: StatusLayout
    lateinit var swipeToLayout: SwipeToLoadLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        verticalLayout {
            // Only the query is started here; its result is handled by the pickAreaDataList
            // binding registered further down.
            viewModel.queryPickArea()
            background = resources.getDrawable(R.color.rma_item_bg)
            ankoView({ QMUITopBar(it) }, theme = 0) {
                // bottom divider line of the top bar
                val bottomLine = View(context)
                bottomLine.background = bottomLine.resources.getDrawable(R.color.main_title_bg_color)
                val lineParams = RelativeLayout.LayoutParams(matchParent, autoSize(1))
                lineParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                addView(bottomLine, lineParams)
                QMUIStatusBarHelper.getStatusbarHeight(context)
                autoSize(QMUIResHelper.getAttrDimen(context, R.attr.qmui_topbar_height))
                setPadding(0, 0, 0, 0)
                // The top bar height is fixed at autoSize(120).
                layoutParams = ViewGroup.MarginLayoutParams(matchParent, autoSize(120))
                background = resources.getDrawable(R.color.main_title_bg_color)
                commonLeftButton()
                commonTitle {
                    setText("收货信息")
                }
            }
            // The builder lambda supplies the normal content, and emptyView supplies the no-data
            // text shown by showEmpty.
            statusLayout({
                statusLayout = this
                setRetryAction {
                    viewModel.queryPickArea()
                }
                ankoView({ SwipeToLoadLayout(it) }, theme = 0) {
                    swipeToLayout = this
                    setEnableRefresh(true)
                    // Load-more is off, so pull-to-refresh is the only swipe action that reloads
                    // the list.
                    setEnableLoadMore(false)
                    setOnRefreshListener {
                        viewModel.queryPickArea()
                    }
                    setEnableScrollContentWhenLoaded(false)
                    setEnableLoadMoreWhenContentNotFull(false)
                    ankoView({ RecyclerView(it) }, theme = 0) {
                        layoutManager = LinearLayoutManager(context)
                        itemAnimator = NoAlphaItemAnimator()
                        background = resources.getDrawable(R.color.white)
                        adapter = stroresAddressAdapter
                    }.lparams(matchParent, matchParent)
                }
            }, emptyView = {
                emptyView(text = resources.getString(R.string.now_no_data))
            }).lparams(matchParent, matchParent)

            viewModel.pickAreaDataList.bindOptional(context) {
                // This is true only for a non-null empty list; a null value goes to the else
                // branch and is passed to setList.
                if (it?.isEmpty() == true || it?.size == 0) {
                    if (swipeToLayout.getIsRefreshing()){
                        swipeToLayout.finishRefresh()
                    }
                    statusLayout.showEmpty()
                } else {
                    // The refresh spinner is also stopped when a non-empty result arrives.
                    if (swipeToLayout.getIsRefreshing()){
                        swipeToLayout.finishRefresh()
                    }
                    statusLayout.showSuccess()

                    stroresAddressAdapter.setList(it)
                }
            }
            // A failed query stops the refresh spinner and shows the error, whose retry queries
            // again.
            viewModel.loadingDialogStatus.bindOptional(context) {
                if (it?.taskStatus == TaskStatus.FAILURE) {
                    if (swipeToLayout.getIsRefreshing()){
                        // The false argument ends the refresh as unsuccessful, unlike the plain
                        // finishRefresh calls on the list branches.
                        swipeToLayout.finishRefresh(false)
                    }
                    // If msg is null, an empty string is shown.
                    statusLayout.showError(it?.msg ?: "")
                }
            }

            stroresAddressAdapter.setOnItemClickListener { adapter, view, position ->
                val intent: Intent = Intent()
                // The tapped row is looked up by position in the view model's current list, which
                // is the list last given to the adapter.
                val pikData = viewModel.pickAreaDataList.value?.get(position)
                intent.putExtra("storedata", pikData)
                // The caller receives result code 2002 with the selected area under the
                // "storedata" extra, and the activity then closes.
                setResult(2002, intent)
                finish()
            }
        }
    }
}
