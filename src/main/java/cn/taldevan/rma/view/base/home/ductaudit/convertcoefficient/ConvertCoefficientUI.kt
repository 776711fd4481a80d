/*
 * Builds a pull-to-refresh list screen of ParamChangeAppData records for DuctAuditViewModel, with
 * a four-column header above a status layout that wraps a SwipeToLoadLayout and a RecyclerView.
 * Building the object starts a query, and each pull-to-refresh repeats it. The results reach the
 * screen only through the view model's convertcoefficientDataList, observed with bindOptional.
 * Each emission ends any running refresh, switches the status layout between its empty and success
 * states, and passes non-empty data to the adapter.
 */
package cn.taldevan.rma.view.base.home.ductaudit.convertcoefficient

import android.view.Gravity

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.taldevan.rma.R
import cn.taldevan.rma.global.data.ParamChangeAppData
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.StatusLayout
import cn.taldevan.rma.view.autoWidget.SwipeToLoadLayout
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.emptyView
import cn.taldevan.rma.view.autoWidget.setTextColorInt
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto
import cn.taldevan.rma.view.autoWidget.statusLayout
import cn.taldevan.rma.view.base.home.ductaudit.DuctAuditViewModel

import mtp.polymer.com.autowidget.adapter.BaseAdapter
import mtp.polymer.com.autowidget.recyclerview.NoAlphaItemAnimator

import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout

/**
 * statusLayout and swipeToLayout are lateinit because they are assigned inside the view-building
 * lambdas, not in the constructor.
 */
class ConvertCoefficientUI(private val activity: AppCompatActivity,val viewModel: DuctAuditViewModel) {
    private lateinit var statusLayout: StatusLayout
    private lateinit var swipeToLayout: SwipeToLoadLayout

    /**
     * Runs before the adapter and root initializers, because Kotlin runs init blocks and property
     * initializers in declaration order.
     */
    init {
        viewModel.queryConvertCoefficientDataList()
    }

    /**
     * The factory ignores both of its arguments, and every view holder it creates gets the same
     * activity, view model and "1".
     */
    val convertCoefficientViewHolder = BaseAdapter<ParamChangeAppData, ConvertCoefficientViewHolder>({ _, _ -> ConvertCoefficientViewHolder(activity, viewModel,"1") })
    /**
     * Must stay below the adapter property, since initView reads convertCoefficientViewHolder when
     * it attaches the RecyclerView adapter.
     */
    val root = initView()

    private fun initView(): _FrameLayout {
        return _FrameLayout(activity).apply {
            verticalLayout {
                // header row
                linearLayout {
                    verticalLayout {
                        gravity = Gravity.LEFT
                        textView("商品") {
                            setTextSizeAuto(29)
                            setTextColorInt(R.color.rma_hint_text_color_ccc)
                        }.lparams { marginStart = 32.autoSize() }

                        textView("套保品种") {
                            setTextSizeAuto(29)
                            setTextColorInt(R.color.rma_hint_text_color_ccc)
                        }.lparams { }
                    }.lparams { width = 0;height = 100.autoSize();weight = 1.0f }
                    verticalLayout {
                        gravity = Gravity.CENTER
                        textView("现货品种") {
                            setTextSizeAuto(29)
                            setTextColorInt(R.color.rma_hint_text_color_ccc)
                        }.lparams { }
                    }.lparams { width = 0;height = 100.autoSize();weight = 1.0f }
                    verticalLayout {
                        gravity = Gravity.CENTER_HORIZONTAL
                        // These two stacked labels head the column that shows the old and new
                        // percentage values.
                        textView("原值%/"){
                            setTextSizeAuto(29)
                            setTextColorInt(R.color.rma_hint_text_color_ccc)
                        }.lparams { }
                        textView("新值%"){
                            setTextSizeAuto(29)
                            setTextColorInt(R.color.rma_hint_text_color_ccc)
                        }.lparams { }
                    }.lparams { width = 0;height = 100.autoSize();weight = 1.0f }
                    verticalLayout {
                        gravity = Gravity.RIGHT or Gravity.CENTER_VERTICAL
                        textView("申请时间"){
                            setTextSizeAuto(29)
                            setTextColorInt(R.color.rma_hint_text_color_ccc)
                        }.lparams { marginEnd = 32.autoSize() }
                    }.lparams { width = 0;height = 100.autoSize();weight = 1.0f }
                }.lparams { width = matchParent;height = 100.autoSize() }
                // Keeps a reference to the status layout, so the data callback can later switch it
                // to the empty or success state.
                statusLayout({
                    statusLayout = this
                    ankoView({ SwipeToLoadLayout(it) }, theme = 0) {
                        swipeToLayout = this
                        setEnableRefresh(true)
                        // Only pull-to-refresh is enabled, so the list is always loaded whole by
                        // one query and never paged.
                        setEnableLoadMore(false)

                        // The refreshed data is not handled here; it comes back through the
                        // bindOptional callback below, which finishes the refresh.
                        setOnRefreshListener { viewModel.queryConvertCoefficientDataList() }
                        setEnableScrollContentWhenLoaded(false)
                        setEnableLoadMoreWhenContentNotFull(false)

                        ankoView({ RecyclerView(it) }, theme = 0) {
                            layoutManager = LinearLayoutManager(context)
                            itemAnimator = NoAlphaItemAnimator()
                            background = resources.getDrawable(R.color.white)
                            adapter = convertCoefficientViewHolder
                        }.lparams(matchParent, matchParent)
                    }
                }, emptyView = {
                    emptyView(text = resources.getString(R.string.now_no_data))
                }).lparams { width = matchParent;height = matchParent }
                // The callback reads swipeToLayout and statusLayout, which the statusLayout block
                // above has already assigned while building the tree.
                viewModel.convertcoefficientDataList.bindOptional(context,{ t ->
                    when {
                        // A null list fails both checks, so it takes the else branch: showSuccess
                        // runs and setList gets null. An empty list shows the empty view and
                        // leaves the adapter as it was.
                        t?.isEmpty() == true || t?.size == 0 -> {
                            // The check matters because the first load, started from init, comes
                            // with no refresh in progress.
                            if (swipeToLayout.isRefreshing)
                                swipeToLayout.finishRefresh()
                            statusLayout.showEmpty()
                        }
                        else -> {
                            if (swipeToLayout.isRefreshing)
                                swipeToLayout.finishRefresh()
                            statusLayout.showSuccess()
                            convertCoefficientViewHolder.setList(t)
                        }
                    }
                })
            }
        }
    }
}
