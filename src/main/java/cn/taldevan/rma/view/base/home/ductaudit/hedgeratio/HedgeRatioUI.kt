/*
 * Builds the hedge ratio list screen: a fixed three-column header row above a status layout that
 * wraps a pull-to-refresh container holding a RecyclerView. Construction first asks the view model
 * for the list, and each pull-to-refresh asks again. An observer on viewModel.hedgeRatioDataList
 * ends any running refresh, then either shows the empty view or shows the content and hands the
 * rows to the adapter. The two lateinit layout fields are assigned while the view tree is built,
 * before the observer that reads them is registered.
 */
package cn.taldevan.rma.view.base.home.ductaudit.hedgeratio

import android.view.Gravity

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.taldevan.rma.R
import cn.taldevan.rma.global.data.ParamChangeAppData
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.StatusLayout
import cn.taldevan.rma.view.autoWidget.SwipeToLoadLayout
import cn.taldevan.rma.view.autoWidget.emptyView
import cn.taldevan.rma.view.autoWidget.setTextColorInt
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto
import cn.taldevan.rma.view.autoWidget.statusLayout
import cn.taldevan.rma.view.base.home.ductaudit.DuctAuditViewModel
import cn.taldevan.rma.view.base.home.ductaudit.vatrate.VarRateViewHolder

import mtp.polymer.com.autowidget.adapter.BaseAdapter
import mtp.polymer.com.autowidget.recyclerview.NoAlphaItemAnimator

import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

/**
 * @Description: 套保比例列表 界面
 */

class HedgeRatioUI(private val activity: AppCompatActivity, private val viewModel: DuctAuditViewModel) {

    /**
     * View tree built in init, which the caller attaches to the screen.
     */
    val root: _FrameLayout
    /**
     * Assigned inside the statusLayout content block; the data observer reads it, so it must be
     * set before that observer is registered.
     */
    private lateinit var statusLayout: StatusLayout
    private lateinit var swipeToLayout: SwipeToLoadLayout

    /**
     * Adapter of ParamChangeAppData rows. Despite its name, it is a BaseAdapter, not a view
     * holder.
     */
    private val varRateViewHolder: BaseAdapter<ParamChangeAppData, VarRateViewHolder>

    init {
        // Requests the data before the view exists; the result is delivered through the observer
        // registered at the end of init.
        viewModel.queryHedgeRatioDataList()

        // The factory ignores both of its parameters, so every row gets a VarRateViewHolder built
        // with the same arguments.
        varRateViewHolder = BaseAdapter(
                { _, _ ->
                    VarRateViewHolder(activity, viewModel, "2")
                })
        root = _FrameLayout(activity).apply {

            verticalLayout {

                // Each of the three columns has width 0 and weight 1f, so they split the row
                // equally; on a 1080px-wide row each column gets 360px.
                linearLayout {
                    verticalLayout {
                        // The left column is left-aligned and the right column right-aligned, each
                        // with a 32-unit inset.
                        gravity = Gravity.LEFT or Gravity.CENTER_VERTICAL

                        textView {
                            text = "套保品种"
                            setTextSizeAuto(this, 29)
                            setTextColorInt(this, R.color.rma_hint_text_color_ccc)
                        }.lparams(wrapContent, wrapContent) {
                            setMarginStart(autoSize(32))
                        }

                    }.lparams(width = 0, height = autoSize(100), weight = 1f)
                    // The middle header stacks two lines, the old value and the new value, in one
                    // column.
                    verticalLayout {
                        gravity = Gravity.CENTER_HORIZONTAL

                        textView {
                            text = "原值%/"
                            setTextSizeAuto(this, 29)
                            setTextColorInt(this, R.color.rma_hint_text_color_ccc)
                        }.lparams(wrapContent, wrapContent)
                        textView {
                            text = "新值%"
                            setTextSizeAuto(this, 29)
                            setTextColorInt(this, R.color.rma_hint_text_color_ccc)
                        }.lparams(wrapContent, wrapContent)
                    }.lparams(width = 0, height = autoSize(100), weight = 1f)

                    verticalLayout {
                        gravity = Gravity.RIGHT or Gravity.CENTER_VERTICAL

                        textView {
                            text = "申请时间"
                            setTextSizeAuto(this, 29)
                            setTextColorInt(this, R.color.rma_hint_text_color_ccc)
                        }.lparams(wrapContent, wrapContent) {
                            setMarginEnd(autoSize(32))
                        }
                    }.lparams(width = 0, height = autoSize(100), weight = 1f)

                }.lparams(matchParent, height = autoSize(100))

                // Gives the status layout a content view and an empty view; the observer switches
                // between them.
                statusLayout(content = {

                    statusLayout = this
                    ankoView({ SwipeToLoadLayout(it) }, theme = 0) {
                        swipeToLayout = this

                        // Only pull-to-refresh is enabled, so the whole list arrives in a single
                        // query with no paging.
                        setEnableRefresh(true)
                        setEnableLoadMore(false)
                        setOnRefreshListener { viewModel.queryHedgeRatioDataList() }

                        // Both settings are off, consistent with load-more being disabled above.
                        setEnableScrollContentWhenLoaded(false)
                        setEnableLoadMoreWhenContentNotFull(false)

                        ankoView({ RecyclerView(it) }, theme = 0) {
                            layoutManager = LinearLayoutManager(context)
                            itemAnimator = NoAlphaItemAnimator()
                            // Resources.getDrawable with a color id gives the list a white
                            // background.
                            background = resources.getDrawable(R.color.white)

                            // The same adapter instance created above, so the observer's setList
                            // updates this RecyclerView.
                            adapter = varRateViewHolder

                        }.lparams(matchParent, matchParent)

                    }
                }, emptyView = {
                    // 无数据时的空布局
                    emptyView(text = resources.getString(R.string.now_no_data))
                }).lparams(matchParent, matchParent)


                // 监听列表数据
                viewModel.hedgeRatioDataList.bindOptional(context, { result: List<ParamChangeAppData>? ->

                    // 列表为空时 显示空白布局
                    if ((result != null && result.isEmpty()) || (result != null && result.size == 0)) {
                        // Any running refresh is finished in both branches, so the spinner stops
                        // whatever result arrives. Only a non-null empty list reaches this branch;
                        // a null result goes to the else branch.
                        if (swipeToLayout.isRefreshing) swipeToLayout.finishRefresh()
                        statusLayout.showEmpty()
                    } else {

                        if (swipeToLayout.isRefreshing) swipeToLayout.finishRefresh()
                        statusLayout.showSuccess()

                        // The list is handed to the adapter only after the content view has been
                        // made visible.
                        varRateViewHolder.setList(result)
                    }
                })
            }
        }
    }
}
