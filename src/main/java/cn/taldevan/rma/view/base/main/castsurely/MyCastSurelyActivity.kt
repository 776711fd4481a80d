/*
 * Shows the user's RStrategyData entries in a list under a header bar with back, history and add
 * buttons. viewModel.queryRStrategy loads the data on every resume, on pull-to-refresh and on
 * status-page retry. Results come back through castSurelyDataList, whose observer ends any running
 * refresh, switches the status layout between its empty and success pages, and fills the adapter.
 * statusLayout and swipeToLayout are assigned while the view tree is built, before that observer
 * is bound, so the observer can use them.
 */
package cn.taldevan.rma.view.base.main.castsurely

import android.content.Intent
import android.os.Bundle
import android.view.Gravity

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.taldevan.rma.R
import cn.taldevan.rma.global.data.RStrategyData
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.StatusLayout
import cn.taldevan.rma.view.autoWidget.SwipeToLoadLayout
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.emptyView
import cn.taldevan.rma.view.autoWidget.onThrottleFirstClick
import cn.taldevan.rma.view.autoWidget.setTextColorInt
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto
import cn.taldevan.rma.view.autoWidget.statusLayout
import cn.taldevan.rma.view.base.BaseActivity
import cn.taldevan.rma.view.base.home.contract.emptyView

import com.blankj.utilcode.util.ActivityUtils
import com.qmuiteam.qmui.kotlin.matchParent as qmuiMatchParent

import mtp.polymer.com.autowidget.adapter.BaseAdapter
import mtp.polymer.com.autowidget.dialog.createLoadingDialog
import mtp.polymer.com.autowidget.recyclerview.NoAlphaItemAnimator
import mtp.polymer.com.autowidget.utils.bindTaskStatus

import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent

class MyCastSurelyActivity : BaseActivity<MyCastSurelyViewModel>(){

    /**
     * Every row holder gets this activity, the shared viewModel and the fixed string "1". Both
     * lambda arguments are ignored, so all rows use the same holder type.
     */
    val myCastSurelyAdapter = BaseAdapter<RStrategyData, MyCastSurelyViewHolder> { _, _ -> MyCastSurelyViewHolder(this@MyCastSurelyActivity, viewModel, "1") }

    override fun onResume() {
        super.onResume()
        // Querying here rather than only in onCreate reloads the list each time the user comes
        // back from the add or history screen.
        viewModel.queryRStrategy()
    }

    /**
     * Both lateinit fields are set inside the layout builders below. Reading them earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var statusLayout : StatusLayout
    private lateinit var swipeToLayout : SwipeToLoadLayout
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        verticalLayout {
            // The loading dialog follows viewModel.loadingDialogStatus, so its visibility is
            // driven by the view model's request state.
            createLoadingDialog("请求中...").bindTaskStatus(context,viewModel.loadingDialogStatus)
            linearLayout {
                background = resources.getDrawable(R.color.rma_blue_color)
                gravity = Gravity.CENTER_VERTICAL
                imageView {
                    imageResource = R.mipmap.back
                    lparams {
                        width = autoSize(48)
                        height = autoSize(48)
                        marginStart = autoSize(36)
                    }

                }.onThrottleFirstClick {
                    finish()
                }
                // This blank view matches the back icon's 48 size and 36 start margin. Each side
                // of the title then carries 2 × (48 + 36) = 168 units, the same as the history and
                // add icons on the right, so the title stays centred between the two emptyView
                // spacers.
                view {
                    lparams {
                        width = autoSize(48)
                        height = autoSize(48)
                        marginStart = autoSize(36)
                    }
                }
                emptyView()
                textView("我的定投") {
                    setTextColorInt(R.color.white)
                    setTextSizeAuto(43)
                }.lparams {
                    width = wrapContent
                    height = wrapContent
                }
                emptyView()

                imageView {
                    onThrottleFirstClick {
                        // Starts the history screen with no extras.
                        val read = Intent()
                        read.setClass(context, MyCastSurelyHistoryActivity::class.java)
                        ActivityUtils.startActivity(read)
                    }
                    imageResource = R.mipmap.qhj_history_icon //历史查询
                    lparams {
                        width = autoSize(48)
                        height = autoSize(48)
                        marginEnd = autoSize(36)
                    }
                }
                imageView {
                    onThrottleFirstClick {
                        // Opens the add screen with type "1" and a freshly constructed
                        // RStrategyData under "data". This is the same "1" that every row holder
                        // receives.
                        val mData = RStrategyData()
                        val intent = Intent()
                        intent.putExtra("type", "1")
                        intent.putExtra("data", mData)
                        intent.setClass(context, AddCastSurelyActivity::class.java)
                        ActivityUtils.startActivity(intent)
                    }
                    imageResource = R.mipmap.qhj_add_icon
                    lparams {
                        width = autoSize(48)
                        height = autoSize(48)
                        marginEnd = autoSize(36)
                    }
                }
            }.lparams {
                width = qmuiMatchParent
                height = autoSize(120)
            }

            statusLayout({
                statusLayout = this
                // The retry button on the status layout runs the same query as resume and
                // pull-to-refresh.
                setRetryAction {
                    viewModel.queryRStrategy()
                }
                ankoView({ SwipeToLoadLayout(it) }, theme = 0) {
                    swipeToLayout = this
                    setEnableRefresh(true)
                    // Only pull-to-refresh is enabled. The whole list comes from one query, with
                    // no paging.
                    setEnableLoadMore(false)
                    setOnRefreshListener {
                        viewModel.queryRStrategy()
                    }
                    setEnableScrollContentWhenLoaded(false)
                    setEnableLoadMoreWhenContentNotFull(false)
                    ankoView({ RecyclerView(it) }, theme = 0) {
                        layoutManager = LinearLayoutManager(context)
                        itemAnimator = NoAlphaItemAnimator()
                        background = resources.getDrawable(R.color.white)
                        adapter = myCastSurelyAdapter
                    }.lparams(width = matchParent, height = matchParent)
                }
            }, emptyView = { emptyView(text = resources.getString(R.string.now_no_data)) }).lparams {
                width = matchParent
                height = matchParent
            }

            // A non-null empty list shows the status layout's empty page with the now_no_data
            // text. Any other value shows the success page and is handed to the adapter.
            viewModel.castSurelyDataList.bindOptional(context) { data ->
                if (data != null && data.isEmpty() || data?.size == 0) {
                    // The refresh is finished only if one is running, because queries started by
                    // onResume or retry never begin a pull-to-refresh.
                    if(swipeToLayout.isRefreshing)
                    swipeToLayout.finishRefresh()
                    statusLayout.showEmpty()
                } else {
                    if(swipeToLayout.isRefreshing)
                    swipeToLayout.finishRefresh()
                    statusLayout.showSuccess()
                    // setList replaces the adapter's current rows with the latest result instead
                    // of appending to them.
                    myCastSurelyAdapter.setList(data)
                }
            }
        }

    }

}
