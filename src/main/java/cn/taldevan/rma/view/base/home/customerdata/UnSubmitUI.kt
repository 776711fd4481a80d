/*
 * Builds a list screen that shows the rows the view model publishes in unSubmitList, always
 * querying with the argument "1". Construction starts the query; the root view then stacks a
 * header row, a one-unit divider and a status layout that wraps a pull-to-refresh RecyclerView.
 * The retry action, pull-to-refresh and construction all call the same query. Each emission of
 * unSubmitList ends any running refresh and switches the status layout to its empty or success
 * state. In the success state the adapter is filled with the emitted list.
 */
package cn.taldevan.rma.view.base.home.customerdata

import android.view.Gravity

import androidx.appcompat.app.AppCompatActivity

import cn.taldevan.rma.R
import cn.taldevan.rma.global.data.UserInfoData
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.StatusLayout
import cn.taldevan.rma.view.autoWidget.SwipeToLoadLayout
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.emptyView
import cn.taldevan.rma.view.autoWidget.setTextColorInt
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto
import cn.taldevan.rma.view.autoWidget.statusLayout
import cn.taldevan.rma.view.base.BaseUI
import cn.taldevan.rma.view.base.home.contract.emptyView as contractEmptyView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import mtp.polymer.com.autowidget.adapter.BaseAdapter
import mtp.polymer.com.autowidget.recyclerview.NoAlphaItemAnimator

import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view
import org.jetbrains.anko._FrameLayout

class UnSubmitUI(private val activity: AppCompatActivity, private val viewModel: CustomerDataViewModel) :
    BaseUI() {
    /**
     * Both lateinit fields are assigned inside the statusLayout content lambda, and the observer
     * on unSubmitList reads them, so that lambda must have run before the first emission arrives.
     */
    private lateinit var statusLayout: StatusLayout
    private lateinit var swipeToLayout: SwipeToLoadLayout

    /**
     * Both factory arguments are ignored, so every row gets a holder built with the same activity,
     * view model and "1".
     */
    private val unSubmitAdapter: BaseAdapter<UserInfoData, CustomerDataViewHolder> =
        BaseAdapter { _, _ ->
            CustomerDataViewHolder(activity, viewModel, "1")
        }

    /**
     * Kotlin runs initializers in declaration order, so this query starts after the adapter exists
     * but before root and its observer are built.
     */
    init {
        viewModel.queryUserInfo("1")
    }

    val root = _FrameLayout(activity).apply {
        verticalLayout {
            // The header labels line up with row columns through fixed auto-sized start margins
            // (32, 95, 215). The status label is pushed to the end by the view placed before it.
            linearLayout {
                gravity = Gravity.CENTER_VERTICAL
                textView {
                    textResource = R.string.user_info_type
                    setTextSizeAuto(24)
                    setTextColorInt(R.color.hint_text_color)
                }.lparams {
                    marginStart = 32.autoSize()
                }
                textView {
                    textResource = R.string.user_info_name
                    setTextColorInt(R.color.hint_text_color)
                    setTextSizeAuto(24)
                }.lparams {
                    marginStart = 95.autoSize()
                }
                textView {
                    text = "手机号码"
                    setTextColorInt(R.color.hint_text_color)
                    setTextSizeAuto(24)
                }.lparams {
                    marginStart = 215.autoSize()
                }
                contractEmptyView()
                textView {
                    textResource = R.string.status
                    setTextColorInt(R.color.hint_text_color)
                    setTextSizeAuto(24)
                }.lparams {
                    marginEnd = 36.autoSize()
                }
            }.lparams(matchParent, 68.autoSize())
            view {
                background = resources.getDrawable(R.color.line_hint_color)
            }.lparams(matchParent, 1.autoSize())
            statusLayout(
                content = {
                    statusLayout = this
                    setRetryAction {
                        viewModel.queryUserInfo("1")
                    }
                    ankoView({ SwipeToLoadLayout(it) }, theme = 0) {
                        swipeToLayout = this
                        setEnableRefresh(true)
                        // Only pull-to-refresh is active; the list is never paged, and each
                        // refresh reloads it through the same query.
                        setEnableLoadMore(false)
                        setOnRefreshListener {
                            viewModel.queryUserInfo("1")
                        }
                        setEnableScrollContentWhenLoaded(false)
                        setEnableLoadMoreWhenContentNotFull(false)
                        ankoView({ RecyclerView(it) }, theme = 0) {
                            layoutManager = LinearLayoutManager(context)
                            itemAnimator = NoAlphaItemAnimator()
                            background = resources.getDrawable(R.color.white)
                            adapter = unSubmitAdapter
                        }.lparams(matchParent, matchParent)
                    }
                },
                emptyView = {
                    emptyView(text = resources.getString(R.string.now_no_data))
                }
            ).lparams(matchParent, matchParent)

            // A null emission evaluates to false and takes the else branch, so null is passed to
            // setList. A list of size 0 shows the empty view and leaves the adapter's previous
            // rows in place.
            viewModel.unSubmitList.bindOptional(context) { data ->
                (if (data != null) data.isEmpty() || data.size == 0 else false).run {
                    if (this) {
                        // The refresh is finished in both branches, so the spinner stops whether
                        // or not data came back.
                        if (swipeToLayout.isRefreshing) swipeToLayout.finishRefresh()
                        statusLayout.showEmpty()
                    }
                    else {
                        if (swipeToLayout.isRefreshing) swipeToLayout.finishRefresh()
                        statusLayout.showSuccess()
                        unSubmitAdapter.setList(data)
                    }
                }
            }
        }
    }
}
