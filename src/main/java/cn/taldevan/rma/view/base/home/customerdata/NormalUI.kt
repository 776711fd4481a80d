/*
 * Builds a customer list screen with a fixed header row of column titles, a divider, and a
 * pull-to-refresh list inside a StatusLayout that switches between content and an empty page. The
 * constructor triggers the first viewModel.queryUserInfo("3"), and the retry action and
 * pull-to-refresh repeat the same call. Results come back through viewModel.normalList, whose
 * observer ends any running refresh, picks the empty or success state and hands the list to the
 * adapter. The two lateinit views are assigned inside the layout builder, so the observer has to
 * be bound after them.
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
import cn.taldevan.rma.view.autoWidget.setTextColorInt
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto
import cn.taldevan.rma.view.autoWidget.statusLayout
import cn.taldevan.rma.view.base.BaseUI
import cn.taldevan.rma.view.base.home.contract.emptyView
import mtp.polymer.com.autowidget.adapter.BaseAdapter
import mtp.polymer.com.autowidget.recyclerview.NoAlphaItemAnimator
import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.setTextResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent

class NormalUI(private val activity:AppCompatActivity, private val viewModel: CustomerDataViewModel): BaseUI() {

    /**
     * Assigned inside the statusLayout builder; read by the retry path and the normalList
     * observer.
     */
    private lateinit var statusLayout: StatusLayout
    /**
     * Assigned inside the SwipeToLoadLayout builder; the observer reads isRefreshing from it, so
     * it must be set before the first list arrives.
     */
    private lateinit var swipeToLayout: SwipeToLoadLayout
    /**
     * The factory ignores both of its arguments, so every row gets a CustomerDataViewHolder built
     * with the same activity, view model and "3" that the queries use.
     */
    private val normalAdapter = BaseAdapter<UserInfoData, CustomerDataViewHolder>({ _, _ ->
        CustomerDataViewHolder(activity, viewModel,"3")
    })
    val root: _FrameLayout

    init {
        // Sends the first query before any view exists; the result is delivered later through
        // normalList, which is bound at the end of init.
        viewModel.queryUserInfo("3")
        root = _FrameLayout(activity).apply {
            verticalLayout {

                linearLayout {
                    gravity = Gravity.CENTER_VERTICAL
                    textView {
                        setTextResource(R.string.user_info_type)
                        setTextSizeAuto(24)
                        setTextColorInt(R.color.hint_text_color)
                    }.lparams(wrapContent, wrapContent) {
                        // The header's start margins (32, 95 and 215, each scaled by autoSize)
                        // place each title; the list rows are laid out by CustomerDataViewHolder.
                        marginStart = 32.autoSize()
                    }
                    textView {
                        setTextResource(R.string.user_info_name)
                        setTextColorInt(R.color.hint_text_color)
                        setTextSizeAuto(24)
                    }.lparams(wrapContent, wrapContent) {
                        marginStart = 95.autoSize()
                    }
                    textView {
                        text = "手机号码"
                        setTextColorInt(R.color.hint_text_color)
                        setTextSizeAuto(24)
                    }.lparams(wrapContent, wrapContent) {
                        marginStart = 215.autoSize()
                    }
                    emptyView()
                    textView {
                        setTextResource(R.string.status)
                        setTextColorInt(R.color.hint_text_color)
                        setTextSizeAuto(24)
                    }.lparams(wrapContent, wrapContent) {
                        marginEnd = 36.autoSize()
                    }

                }.lparams(matchParent, 68.autoSize())
                view {
                    background = resources.getDrawable(R.color.line_hint_color)
                }.lparams(matchParent, 1.autoSize())
                // The first lambda builds the content view and the second builds the empty page
                // that showEmpty() displays.
                statusLayout({
                    statusLayout = this
                    setRetryAction {
                        viewModel.queryUserInfo("3")
                    }
                    // Refresh is on and load-more is off, so the whole list is reloaded by one
                    // query and nothing is paged.
                    ankoView({ SwipeToLoadLayout(it) }, theme = 0) {
                        swipeToLayout = this
                        setEnableRefresh(true)
                        setEnableLoadMore(false)
                        setOnRefreshListener {
                            viewModel.queryUserInfo("3")
                        }
                        setEnableScrollContentWhenLoaded(false)
                        setEnableLoadMoreWhenContentNotFull(false)
                        ankoView({ RecyclerView(it) }, theme = 0) {
                            layoutManager = LinearLayoutManager(context)
                            itemAnimator = NoAlphaItemAnimator()
                            background = resources.getDrawable(R.color.white)
                            adapter = normalAdapter
                        }.lparams(matchParent, matchParent)
                    }
                }, emptyView = {
                    val string: String = resources.getString(R.string.now_no_data)
                    emptyView(text = string)
                }).lparams(matchParent, matchParent)
                // Bound after the statusLayout block so that both lateinit views are already
                // assigned when the callback reads them.
                viewModel.normalList.bindOptional(context) {
                    // Only a non-null list with no items takes this branch; any other value, null
                    // included, goes to the else path and is passed to setList.
                    if ((it != null && it.isEmpty())||(it!= null && it.size==0)){
                        if (swipeToLayout.isRefreshing){
                            swipeToLayout.finishRefresh()
                        }
                        statusLayout.showEmpty()
                    }else{
                        // The refresh spinner is finished on both paths, and only if a
                        // pull-to-refresh is in progress.
                        if (swipeToLayout.isRefreshing){
                            swipeToLayout.finishRefresh()
                        }
                        statusLayout.showSuccess()
                        // Replaces the adapter's rows with the newly delivered list.
                        normalAdapter.setList(it)
                    }
                }
            }
        }
    }
}
