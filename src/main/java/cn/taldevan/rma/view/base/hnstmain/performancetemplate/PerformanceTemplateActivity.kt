/*
 * Shows a refreshable list of PermancePlanTmpData rows under a top bar with a back button, a title
 * and an add button, plus a two-label column header. The view model's queryPermancePlanTmp is
 * called in onCreate, on every onResume, on the status layout's retry and on pull-to-refresh.
 * Results come back only through permancePlanTmpDataList, whose observer switches the status
 * layout between empty and success and hands the rows to the adapter. The lateinit fields
 * statusLayout and swipeToLayout are assigned while the layout is built, before that observer is
 * registered.
 */
package cn.taldevan.rma.view.base.hnstmain.performancetemplate

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import cn.taldevan.rma.R
import cn.taldevan.rma.global.data.PermancePlanTmpData
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.StatusLayout
import cn.taldevan.rma.view.autoWidget.SwipeToLoadLayout
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.commonLeftButton
import cn.taldevan.rma.view.autoWidget.commonMenuButton
import cn.taldevan.rma.view.autoWidget.commonTitle
import cn.taldevan.rma.view.autoWidget.emptyView
import cn.taldevan.rma.view.autoWidget.setTextColorInt
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto
import cn.taldevan.rma.view.autoWidget.statusLayout
import cn.taldevan.rma.view.base.BaseActivity
import cn.taldevan.rma.view.base.home.contract.emptyView

import com.blankj.utilcode.util.ActivityUtils
import com.qmuiteam.qmui.util.QMUIResHelper
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.qmuiteam.qmui.widget.QMUITopBar

import mtp.polymer.com.autowidget.adapter.BaseAdapter
import mtp.polymer.com.autowidget.dialog.createLoadingDialog
import mtp.polymer.com.autowidget.recyclerview.NoAlphaItemAnimator
import mtp.polymer.com.autowidget.utils.bindTaskStatus

import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class PerformanceTemplateActivity : BaseActivity<PerformanceTemplateViewModel>() {

    /**
     * Both lambda parameters are ignored, so every row gets the same holder, built with this
     * activity, the shared view model and the fixed string "1".
     */
    private val performanceTemplateAdapter =
        BaseAdapter<PermancePlanTmpData, PerformanceTemplateViewHolder> { _, _ ->
            PerformanceTemplateViewHolder(this, viewModel, "1")
        }

    override fun onResume() {
        super.onResume()
        // Runs each time the screen returns to the foreground, such as after the add screen
        // closes. On first launch it comes after the query already made in onCreate, so two
        // requests go out.
        viewModel.queryPermancePlanTmp()
    }

    /**
     * Set at 106 and 111 inside the layout builders and read by the list observer. Reading them
     * before that point throws UninitializedPropertyAccessException.
     */
    lateinit var statusLayout:StatusLayout
    lateinit var swipeToLayout:SwipeToLoadLayout
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        verticalLayout {
            // The loading dialog's visibility is tied to viewModel.loadingDialogStatus through
            // bindTaskStatus.
            createLoadingDialog("").bindTaskStatus(context,viewModel.loadingDialogStatus)
            viewModel.queryPermancePlanTmp()
            ankoView({ QMUITopBar(it) }, theme = 0) {
                // thin divider line at the bottom of the top bar
                val bottomLine = View(context)
                bottomLine.background = bottomLine.resources.getDrawable(R.color.main_title_bg_color)
                val params = RelativeLayout.LayoutParams(matchParent, autoSize(1))
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                addView(bottomLine, params)
                QMUIStatusBarHelper.getStatusbarHeight(context)
                autoSize(QMUIResHelper.getAttrDimen(context, R.attr.qmui_topbar_height))
                setPadding(0, 0, 0, 0)
                // Replaces any earlier layout params, giving the top bar a fixed height of
                // autoSize(120).
                layoutParams = ViewGroup.MarginLayoutParams(matchParent, autoSize(120))
                background = resources.getDrawable(R.color.main_title_bg_color)
                commonLeftButton()
                commonTitle { text = "履约模板管理" }
                commonMenuButton(R.mipmap.hnst_add_icon) {
                    val intent = Intent()
                    // Passes the same type value "1" that every list row holder receives.
                    intent.putExtra("type","1")
                    intent.setClass(context,AddPerformanceTempateActivity::class.java)
                    ActivityUtils.startActivity(intent)
                }
            }
            linearLayout {
                gravity = Gravity.CENTER_VERTICAL
                textView {
                    text = "模版名称"
                    setTextSizeAuto(29)
                    setTextColorInt(R.color.hint_text_color)
                }.lparams(wrapContent, wrapContent) {
                    marginStart = autoSize(36)
                }
                emptyView()
                textView {
                    text = "创建时间"
                    setTextSizeAuto(29)
                    setTextColorInt(R.color.hint_text_color)
                }.lparams(wrapContent, wrapContent) {
                    marginEnd = autoSize(36)
                }
            }.lparams(matchParent, autoSize(70))
            // The first lambda builds the normal content. The emptyView lambda builds the view
            // used when showEmpty is called.
            statusLayout({
                this@PerformanceTemplateActivity.statusLayout = this
                setRetryAction {
                    viewModel.queryPermancePlanTmp()
                }
                ankoView({ SwipeToLoadLayout(it) }, theme = 0) {
                    swipeToLayout = this
                    setEnableRefresh(true)
                    // Only pull-to-refresh is enabled, and each refresh reloads the whole list
                    // through the same query.
                    setEnableLoadMore(false)
                    setOnRefreshListener { 
                        viewModel.queryPermancePlanTmp()
                    }
                    setEnableScrollContentWhenLoaded(false)
                    setEnableLoadMoreWhenContentNotFull(false)
                    ankoView({ RecyclerView(it) }, theme = 0) {
                        layoutManager = LinearLayoutManager(context)
                        itemAnimator = NoAlphaItemAnimator()
                        background = resources.getDrawable(R.color.white)
                        adapter = performanceTemplateAdapter
                    }.lparams(matchParent, matchParent)
                }
            }, emptyView = {
                emptyView(
                    text = resources.getString(R.string.now_no_data)
                )
            }).lparams(matchParent, matchParent)

            // isEmpty() == true and size == 0 test the same case, so a non-null empty list shows
            // the empty view. A null value fails both tests and falls to the success branch, which
            // passes null to setNewData.
            viewModel.permancePlanTmpDataList.bindOptional(context) {
                if ((it?.isEmpty() == true) || (it?.size == 0)) {
                    if (swipeToLayout.isRefreshing) swipeToLayout.finishRefresh()
                    statusLayout.showEmpty()
                } else {
                    // Ends the pull-to-refresh spinner started by the listener below; the empty
                    // branch finishes it as well.
                    if (swipeToLayout.isRefreshing) {
                        swipeToLayout.finishRefresh()
                    }
                    statusLayout.showSuccess()
                    // toMutableList hands the adapter its own list, so later changes the adapter
                    // makes to it do not touch the LiveData value.
                    performanceTemplateAdapter.setNewData(it?.toMutableList())
                }
            }
        }
    }
}
