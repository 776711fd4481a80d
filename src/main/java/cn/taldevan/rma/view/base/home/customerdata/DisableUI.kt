/*
 * Builds a screen that lists user records from the view model's "4" query, under a fixed header
 * row and a divider. Building `root` starts the query at once, and both the status layout's retry
 * action and pull-to-refresh rerun the same query. Results come back through
 * `viewModel.disableList`. The binding at the end switches the status layout between its empty and
 * content states and feeds the adapter. That binding reads the `statusLayout` and `swipeToLayout`
 * fields, which are assigned inside the builder blocks above it.
 */
package cn.taldevan.rma.view.base.home.customerdata

import android.view.Gravity

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.taldevan.rma.R
import cn.taldevan.rma.global.data.UserInfoData
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.StatusLayout
import cn.taldevan.rma.view.autoWidget.SwipeToLoadLayout
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.emptyView
import cn.taldevan.rma.view.autoWidget.statusLayout
import cn.taldevan.rma.view.autoWidget.textColorInt
import cn.taldevan.rma.view.autoWidget.textSizeAuto
import cn.taldevan.rma.view.base.BaseUI
import cn.taldevan.rma.view.base.home.contract.emptyView as contractEmptyView

import mtp.polymer.com.autowidget.adapter.BaseAdapter
import mtp.polymer.com.autowidget.recyclerview.NoAlphaItemAnimator

import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko.backgroundDrawable
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent

class DisableUI(
    private val activity : AppCompatActivity,
    private val viewModel: CustomerDataViewModel
) : BaseUI() {

    /**
     * Assigned from inside the status layout's content block; reading it before that assignment
     * throws `UninitializedPropertyAccessException`.
     */
    private lateinit var statusLayout: StatusLayout

    /**
     * Assigned inside the `SwipeToLoadLayout` builder, so it is only usable once that block has
     * run.
     */
    private lateinit var swipeToLayout: SwipeToLoadLayout

    /**
     * The holder factory ignores both lambda arguments. Every row holder gets the same activity,
     * view model and "4" string that the queries use.
     */
    private val disableAdapter = BaseAdapter<UserInfoData, CustomerDataViewHolder>({ _, _ ->
        CustomerDataViewHolder(activity, viewModel,"4")
    })

    val root = _FrameLayout(activity).apply {
        // The query starts before any view exists, so its result can only reach the screen through
        // the `disableList` binding below.
        viewModel.queryUserInfo("4")
        verticalLayout {

            linearLayout {

                gravity = Gravity.CENTER_VERTICAL

                textView(R.string.user_info_type) {
                    textSizeAuto = 24
                    textColorInt = R.color.hint_text_color
                }.lparams(wrapContent, wrapContent) {
                    marginStart = autoSize(32)
                }

                textView(R.string.user_info_name) {
                    textColorInt = R.color.hint_text_color
                    textSizeAuto = 24
                }.lparams(wrapContent, wrapContent) {
                    marginStart = autoSize(95)
                }

                textView("手机号码") {
                    textColorInt = R.color.hint_text_color
                    textSizeAuto = 24
                }.lparams(wrapContent, wrapContent) {
                    marginStart = autoSize(215)
                }


                contractEmptyView()

                textView(R.string.status) {
                    textColorInt = R.color.hint_text_color
                    textSizeAuto = 24
                }.lparams(wrapContent, wrapContent) {
                    marginEnd = autoSize(36)
                }

            }.lparams(matchParent, autoSize(68))

            view {
                backgroundDrawable = resources.getDrawable(R.color.line_hint_color)
            }.lparams(matchParent, autoSize(1))



            // The content block publishes the layout through the field. Retry after an error
            // reruns the same "4" query as the initial load.
            statusLayout(content = {
                statusLayout = this

                retryAction = {
                    viewModel.queryUserInfo("4")
                }

                ankoView({ SwipeToLoadLayout(it) }, theme = 0) {
                    swipeToLayout = this
                    setEnableRefresh(true)
                    // Load-more is off, so the list is never paged and only pull-to-refresh
                    // reloads it.
                    setEnableLoadMore(false)

                    setOnRefreshListener {
                        viewModel.queryUserInfo("4")
                    }

                    setEnableScrollContentWhenLoaded(false)
                    setEnableLoadMoreWhenContentNotFull(false)

                    ankoView({ RecyclerView(it) }, theme = 0) {
                        layoutManager = LinearLayoutManager(context)
                        itemAnimator = NoAlphaItemAnimator()
                        backgroundDrawable = resources.getDrawable(R.color.white)
                        adapter = disableAdapter
                    }.lparams(matchParent, matchParent)

                }
            }, emptyView = {
                emptyView(text = resources.getString(R.string.now_no_data))
            }).lparams(matchParent, matchParent)

            // End any running refresh, then show the empty state for an empty list, otherwise show the data
            viewModel.disableList.bindOptional(context) {
                // For a null list both checks are false, so null takes the else branch:
                // `showSuccess` runs and `setList(null)` is passed to the adapter.
                if (it?.isEmpty() == true || it?.size == 0) {
                    // Refresh is finished only if one is running, because the first result comes
                    // from the query fired at construction and not from a pull.
                    if (swipeToLayout.getIsRefreshing()) {
                        swipeToLayout.finishRefresh()
                    }
                    statusLayout.showEmpty()
                } else {
                    if (swipeToLayout.getIsRefreshing()) {
                        swipeToLayout.finishRefresh()
                    }
                    statusLayout.showSuccess()
                    // The adapter receives the list only on this non-empty path, so an empty
                    // result leaves the previous rows in the adapter behind the empty view.
                    disableAdapter.setList(it)
                }
            }
        }
    }

}
