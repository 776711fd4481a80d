/*
 * Shows the role list for permission settings. The screen has a top bar with a back button and an
 * add button, a fixed four-column header, and a pull-to-refresh list inside a status layout that
 * switches between the list and an empty view. Every load goes through viewModel.queryAccMgrRole,
 * which runs on create, on each resume, on pull-to-refresh and on the status layout's retry.
 * Results arrive through viewModel.roleSetDataList, whose observer ends any running refresh, picks
 * the empty or success state and fills the adapter. The loading dialog follows
 * viewModel.loadingDialogStatus.
 */
package cn.taldevan.rma.view.base.home.rolemanagement

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import cn.taldevan.rma.R
import cn.taldevan.rma.global.data.AccMgrRoleData
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.*
import cn.taldevan.rma.view.base.BaseActivity
import com.blankj.utilcode.util.ActivityUtils
import com.qmuiteam.qmui.util.QMUIResHelper
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.qmuiteam.qmui.widget.QMUITopBar
import mtp.polymer.com.autowidget.adapter.BaseAdapter
import mtp.polymer.com.autowidget.dialog.createLoadingDialog
import mtp.polymer.com.autowidget.recyclerview.NoAlphaItemAnimator
import mtp.polymer.com.autowidget.utils.bindTaskStatus
import androidx.recyclerview.widget.LinearLayoutManager
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.custom.ankoView

class RoleSetActivity : BaseActivity<RoleSetViewModel>() {
    /**
     * Assigned inside the statusLayout builder block and read by the list observer, so it has to
     * be set before that observer first runs.
     */
    private lateinit var statusLayout: StatusLayout
    /**
     * Assigned inside the swipeToLoadLayout builder block and read by the list observer to stop a
     * pull-to-refresh.
     */
    private lateinit var swipeToLayout: SwipeToLoadLayout
    /**
     * The holder factory ignores both of its arguments, so every row holder is built the same way
     * from this activity and the shared viewModel.
     */
    private val roleSetAdapter = BaseAdapter<AccMgrRoleData, RoleSetViewHolder> { _, _ -> RoleSetViewHolder(this@RoleSetActivity, viewModel) }
    /**
     * Created on first access, which is the bindTaskStatus call in onCreate.
     */
    val dialog: Dialog by lazy {
        createLoadingDialog(this, "请求中...")
    }

    override fun onResume() {
        super.onResume()
        // Fetches again each time the screen comes back, for example after returning from
        // AddRoleSetActivity. On first launch this runs right after the query in onCreate, so two
        // requests are made.
        viewModel.queryAccMgrRole()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        verticalLayout {
            // Starts the first fetch before the views below exist. Its result is handled by the
            // roleSetDataList observer registered at the end of this block.
            viewModel.queryAccMgrRole()
            dialog.bindTaskStatus(this.context, viewModel.loadingDialogStatus)
            background = resources.getDrawable(R.color.main_hit_bg_color)
            ankoView({ QMUITopBar(it) }, 0) {
                val bottomLine = View(context).apply {
                    background = resources.getDrawable(R.color.main_title_bg_color)
                }
                addView(bottomLine, RelativeLayout.LayoutParams(matchParent, autoSize(1)).apply {
                    addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                }
                )
                val statusBar = QMUIStatusBarHelper.getStatusbarHeight(context)
                val actionBarHeight = autoSize(QMUIResHelper.getAttrDimen(context, R.attr.qmui_topbar_height))
                    //移除框架自带的高度
                setPadding(0, 0, 0, 0)
                    //设置真正的高度
                layoutParams = ViewGroup.MarginLayoutParams(matchParent, autoSize(120))
                background = resources.getDrawable(R.color.main_title_bg_color)
                commonLeftButton()
                commonTitle {
                    text = "权限设置"
                }
                commonMenuButton(R.mipmap.add_new) {
                    // Launches AddRoleSetActivity with a type extra of "1" and a
                    // default-constructed AccMgrRoleData as the data extra.
                    val intent = Intent()
                    intent.putExtra("type", "1")
                    intent.putExtra("data", AccMgrRoleData())
                    intent.setClass(context, AddRoleSetActivity::class.java)
                    ActivityUtils.startActivity(intent)
                }
            }
            // Column header with widths of 200, 200, 350 and 150 autoSize units, 900 in total,
            // each 100 units tall.
            linearLayout {
                textView {
                    gravity = Gravity.CENTER
                    text = "角色名称"
                    setTextSizeAuto(30)
                    setTextColorInt(R.color.rma_hint_title_text_color)
                }.layoutParams = LinearLayout.LayoutParams(autoSize(200), autoSize(100))
                textView {
                    gravity = Gravity.CENTER
                    text = "创建人"
                    setTextSizeAuto(30)
                    setTextColorInt(R.color.rma_hint_title_text_color)
                }.layoutParams = LinearLayout.LayoutParams(autoSize(200), autoSize(100))
                textView {
                    gravity = Gravity.CENTER
                    text = "创建时间"
                    setTextSizeAuto(30)
                    setTextColorInt(R.color.rma_hint_title_text_color)
                }.layoutParams = LinearLayout.LayoutParams(autoSize(350), autoSize(100))
                textView {
                    gravity = Gravity.CENTER
                    text = "状态"
                    setTextSizeAuto(30)
                    setTextColorInt(R.color.rma_hint_title_text_color)
                }.layoutParams = LinearLayout.LayoutParams(autoSize(150), autoSize(100))
            }.layoutParams = LinearLayout.LayoutParams(matchParent, autoSize(100))

            statusLayout({
                this@RoleSetActivity.statusLayout = this
                setRetryAction {
                    viewModel.queryAccMgrRole()
                }
                swipeToLoadLayout {
                    swipeToLayout = this
                    setEnableRefresh(true)
                    // Only pull-to-refresh is enabled, since queryAccMgrRole takes no page
                    // argument and returns the whole list in one call.
                    setEnableLoadMore(false)
                    setOnRefreshListener {
                        // The refresh indicator is not stopped here. The roleSetDataList observer
                        // calls finishRefresh when data arrives.
                        viewModel.queryAccMgrRole()
                    }
                    setEnableScrollContentWhenLoaded(false)
                    setEnableLoadMoreWhenContentNotFull(false)
                    val list2 = recyclerView {
                        layoutManager = LinearLayoutManager(context)
                        itemAnimator = NoAlphaItemAnimator()
                        background = resources.getDrawable(R.color.white)
                        adapter = roleSetAdapter
                    }
                    list2.lparams(matchParent, matchParent)
                }
            }, emptyView = {
                emptyView(text = resources.getString(R.string.now_no_data))
            }).layoutParams = (LinearLayout.LayoutParams(matchParent, matchParent))
            // Registered after the builders have assigned statusLayout and swipeToLayout, so both
            // lateinit fields are set when the callback reads them.
            viewModel.roleSetDataList.bindOptional(this.context) { list ->
                if (list != null && list.isEmpty() || list != null && list.size == 0) {
                    if (swipeToLayout.isRefreshing) {
                        swipeToLayout.finishRefresh()
                    }
                    statusLayout.showEmpty()
                } else {
                    if (swipeToLayout.isRefreshing) {
                        swipeToLayout.finishRefresh()
                    }
                    statusLayout.showSuccess()
                    roleSetAdapter.setList(list)
                }
            }
        }

    }
}
