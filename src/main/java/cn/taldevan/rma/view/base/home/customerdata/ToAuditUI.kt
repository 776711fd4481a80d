/*
 * Builds a screen that lists user-info records fetched with the "2" query and lets the user pull
 * to refresh them. Kotlin runs property initializers and init blocks in declaration order, so the
 * query starts in init before the root view tree is built. The builder assigns the two lateinit
 * fields and then binds to viewModel.toAuditList. Each list update first stops any running refresh
 * animation. It then switches the status layout to its empty view, or to the content with the
 * adapter refilled.
 */
package cn.taldevan.rma.view.base.home.customerdata

import android.view.Gravity

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.taldevan.rma.R
import cn.taldevan.rma.global.data.UserInfoData
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.StatusLayout
import cn.taldevan.rma.view.autoWidget.statusLayout
import cn.taldevan.rma.view.autoWidget.emptyView
import cn.taldevan.rma.view.autoWidget.SwipeToLoadLayout
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto
import cn.taldevan.rma.view.autoWidget.setTextColorInt
import cn.taldevan.rma.view.base.BaseUI
import cn.taldevan.rma.view.base.home.contract.emptyView as emptyViewPublic

import com.scwang.smart.refresh.layout.SmartRefreshLayout

import mtp.polymer.com.autowidget.adapter.BaseAdapter
import mtp.polymer.com.autowidget.recyclerview.NoAlphaItemAnimator

import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent

class ToAuditUI(
    private val activity: AppCompatActivity,
    private val viewModel: CustomerDataViewModel
) : BaseUI() {

    /**
     * Assigned inside the root builder before the toAuditList binding is set up. The observer's
     * use of it therefore comes after initialization.
     */
    private lateinit var statusLayout: StatusLayout

    /**
     * Same lateinit ordering as statusLayout. Every emitted list reads this field to decide
     * whether a refresh has to be finished.
     */
    private lateinit var swipeToLayout: SwipeToLoadLayout

    /**
     * The factory ignores both of its parameters, so every row holder is built with the same
     * activity, viewModel and "2" argument.
     */
    private val toAuditAdapter = BaseAdapter<UserInfoData, CustomerDataViewHolder>(
        { _, _ -> CustomerDataViewHolder(activity, viewModel, "2") }
    )

    init {
        // Starts the first load before root exists; the result is picked up later through the
        // binding in the builder.
        viewModel.queryUserInfo("2")
    }

    val root = _FrameLayout(activity).apply {
        verticalLayout {
            linearLayout {
                gravity = Gravity.CENTER_VERTICAL
                textView {
                    textResource = R.string.user_info_type
                    setTextSizeAuto(24)
                    setTextColorInt(R.color.hint_text_color)
                }.lparams(wrapContent, wrapContent) {
                    marginStart = 32.autoSize()
                }
                textView {
                    textResource = R.string.user_info_name
                    setTextColorInt(R.color.hint_text_color)
                    setTextSizeAuto(24)
                }.lparams(wrapContent, wrapContent) {
                    marginStart = 95.autoSize()
                }
                textView {
                    textResource = R.string.user_info_phone
                    setTextColorInt(R.color.hint_text_color)
                    setTextSizeAuto(24)
                }.lparams(wrapContent, wrapContent) {
                    marginStart = 215.autoSize()
                }
                emptyViewPublic()
                textView {
                    textResource = R.string.status
                    setTextColorInt(R.color.hint_text_color)
                    setTextSizeAuto(24)
                }.lparams(wrapContent, wrapContent) {
                    marginEnd = 36.autoSize()
                }
            }.lparams(matchParent, 68.autoSize())
            view {
                background = resources.getDrawable(R.color.line_hint_color, null)
            }.lparams(matchParent, 1.autoSize())

            statusLayout(content = {
                statusLayout = this
                setRetryAction {
                    // Retry issues the same query as init and pull-to-refresh, so all three paths
                    // feed the single toAuditList observer below.
                    viewModel.queryUserInfo("2")
                }
                ankoView({ SwipeToLoadLayout(it) }, theme = 0) {
                    swipeToLayout = this
                    setEnableRefresh(true)
                    // Only pull-to-refresh is enabled, so the list is always replaced as a whole
                    // and never paged.
                    setEnableLoadMore(false)
                    setOnRefreshListener {
                        viewModel.queryUserInfo("2")
                    }
                    setEnableScrollContentWhenLoaded(false)
                    setEnableLoadMoreWhenContentNotFull(false)

                    ankoView({ RecyclerView(it) }, theme = 0) {
                        layoutManager = LinearLayoutManager(context)
                        itemAnimator = NoAlphaItemAnimator()
                        background = resources.getDrawable(R.color.white)
                        adapter = toAuditAdapter
                    }.layoutParams = SmartRefreshLayout.LayoutParams(matchParent, matchParent).apply {
                        // Reserves 100 auto-sized units below the list, so the last rows are not
                        // flush with the bottom edge.
                        bottomMargin = 100.autoSize()
                    }
                }
            }, emptyView = {
                emptyView(text = resources.getString(R.string.now_no_data))
            }).lparams(matchParent, matchParent)

            // Relies on statusLayout and swipeToLayout having been set above in this same builder
            // block.
            viewModel.toAuditList.bindOptional(context) {
                when {
                    // Both checks test the same condition on a non-null list. A null list fails
                    // both and falls through to the else branch.
                    it?.isEmpty() == true ||
                            it?.size == 0 -> {
                        // Results also arrive from init and retry, where no refresh is running.
                        // The guard limits finishRefresh to updates that follow a pull.
                        if (swipeToLayout.getIsRefreshing()) {
                            swipeToLayout.finishRefresh()
                        }
                        statusLayout.showEmpty()
                    }
                    else -> {
                        if (swipeToLayout.getIsRefreshing()) {
                            swipeToLayout.finishRefresh()
                        }
                        statusLayout.showSuccess()
                        // The list is handed to the adapter only on the non-empty path. After an
                        // empty result the adapter keeps its previous rows behind the empty view.
                        toAuditAdapter.setList(it)
                    }
                }
            }
        }
    }
}
