/*
 * Shows the user's saved receiving addresses in a pull-to-refresh list, under a top bar whose menu
 * button opens the add-address screen. The whole layout is built in code with Anko inside
 * onCreate. The view model's userReceiveInfoDataList is observed, and each value switches the
 * status layout between its empty and content states and feeds the adapter. The list is queried in
 * onCreate, again on every onResume and on each pull-to-refresh. A loading dialog follows the view
 * model's loadingDialogStatus while requests run.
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
import cn.taldevan.rma.global.data.UserReceiveInfoData
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.StatusLayout
import cn.taldevan.rma.view.autoWidget.SwipeToLoadLayout
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.commonLeftButton
import cn.taldevan.rma.view.autoWidget.commonMenuButton
import cn.taldevan.rma.view.autoWidget.commonTitle
import cn.taldevan.rma.view.autoWidget.emptyView
import cn.taldevan.rma.view.autoWidget.statusLayout
import cn.taldevan.rma.view.base.BaseActivity

import com.blankj.utilcode.util.ActivityUtils
import com.qmuiteam.qmui.util.QMUIResHelper
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.qmuiteam.qmui.widget.QMUITopBar

import mtp.polymer.com.autowidget.adapter.BaseAdapter
import mtp.polymer.com.autowidget.dialog.createLoadingDialog
import mtp.polymer.com.autowidget.recyclerview.NoAlphaItemAnimator
import mtp.polymer.com.autowidget.utils.bindTaskStatus

import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.verticalLayout

class MyAddressManagementActivity : BaseActivity<MyAddressViewModel>() {
    /**
     * Querying on every resume reloads the list when the user comes back from another screen, such
     * as the add-address screen opened from the top bar.
     */
    override fun onResume() {
        super.onResume()
        viewModel.queryUserReceiveInfo()
    }
    /**
     * Both lateinit fields are set inside the layout builder blocks below, and the list observer
     * reads them, so the observer is bound only after those blocks.
     */
    lateinit var statusLayout: StatusLayout
    lateinit var swipeToLayout: SwipeToLoadLayout
    /**
     * Each row gets a new view holder built from this activity and the view model; the factory
     * ignores both of its parameters.
     */
    private val addressManagementAdapter = BaseAdapter<UserReceiveInfoData, MyAddressManagementViewHolder>({ _, _ ->
        MyAddressManagementViewHolder(this@MyAddressManagementActivity, viewModel)
    })
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        verticalLayout {
            val lodingdialog = createLoadingDialog("请求中...")
            lodingdialog.bindTaskStatus(context, viewModel.loadingDialogStatus)
            viewModel.queryUserReceiveInfo()
            background = resources.getDrawable(R.color.main_hit_bg_color)
            ankoView({ QMUITopBar(it) }, 0) {
                // bottom divider line
                val line = View(context)
                line.background = line.resources.getDrawable(R.color.main_title_bg_color)
                // The divider is one auto-sized unit tall and is pinned to the bottom of the top
                // bar through RelativeLayout rules.
                val lineParams = RelativeLayout.LayoutParams(matchParent, autoSize(1))
                lineParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                addView(line, lineParams)
                QMUIStatusBarHelper.getStatusbarHeight(context)
                autoSize(QMUIResHelper.getAttrDimen(context, R.attr.qmui_topbar_height))
                setPadding(0, 0, 0, 0)
                // The top bar takes a fixed height of autoSize(120), and its padding is cleared
                // just above.
                layoutParams = ViewGroup.MarginLayoutParams(matchParent, autoSize(120))
                background = resources.getDrawable(R.color.main_title_bg_color)

                commonLeftButton()

                commonTitle {
                    text = "收货地址管理"
                }
                // Opens the add-address screen; when it closes, onResume reloads this list.
                commonMenuButton(R.mipmap.qhj_address_manegement) {
                    val intent = Intent()
                    intent.setClass(context, AddAddressManagementActivity::class.java)
                    ActivityUtils.startActivity(intent)
                }

            }
            statusLayout(content = {
                statusLayout = this
                retryAction = {
                }
                ankoView({ SwipeToLoadLayout(it) }, 0) {
                    swipeToLayout = this

                    setEnableRefresh(true)
                    // Load-more stays off because one query returns the whole address list.
                    setEnableLoadMore(false)
                    setOnRefreshListener {
                        viewModel.queryUserReceiveInfo()
                    }
                    setEnableScrollContentWhenLoaded(false)
                    setEnableLoadMoreWhenContentNotFull(false)
                    ankoView({ RecyclerView(it) }, 0) {
                        layoutManager = LinearLayoutManager(context)
                        itemAnimator = NoAlphaItemAnimator()
                        background = resources.getDrawable(R.color.white)
                        adapter = addressManagementAdapter
                    }.lparams(matchParent, matchParent)
                }
            }, emptyView = {
                emptyView(text = resources.getString(R.string.now_no_data))
            }).lparams(width = matchParent, height = matchParent)
            // The observer is registered after the layout is built, so statusLayout and
            // swipeToLayout are already assigned when it runs.
            viewModel.userReceiveInfoDataList.bindOptional(context) {
                // A null value fails both checks, so it goes to the else branch and is passed to
                // setList; only a non-null empty list shows the empty view.
                if (it?.isEmpty() == true || it?.size == 0) {
                    // Both branches end an active refresh, so the pull indicator stops whether or
                    // not rows came back.
                    if (swipeToLayout.isRefreshing) {
                        swipeToLayout.finishRefresh()
                    }
                    // The adapter keeps its previous rows here; they are only hidden behind the
                    // empty view.
                    statusLayout.showEmpty()
                } else {
                    if (swipeToLayout.isRefreshing) {
                        swipeToLayout.finishRefresh()
                    }
                    statusLayout.showSuccess()

                    addressManagementAdapter.setList(it)
                }
            }
        }
    }
}
