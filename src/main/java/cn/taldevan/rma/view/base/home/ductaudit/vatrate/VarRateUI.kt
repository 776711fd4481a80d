/*
 * Builds a screen of VAT rate change records: a fixed four-column header above a pull-to-refresh
 * list whose rows come from the view model. The constructor starts the first query and creates the
 * adapter before the view tree is built. The view model's vatrateDataList then drives the display:
 * each value stops any running refresh, switches the status layout between its empty and content
 * states, and passes a non-empty list to the adapter. Pull-to-refresh reruns the same query, so
 * the first load and every refresh reach the screen through the same bound list.
 */
package cn.taldevan.rma.view.base.home.ductaudit.vatrate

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
import org.jetbrains.anko.wrapContent

class VarRateUI(private val activity: AppCompatActivity, private val viewModel: DuctAuditViewModel) {

    /**
     * Adapter for the list; its factory ignores both lambda arguments, so every row is a
     * VarRateViewHolder built with the same activity, view model and "1".
     */
    private val varRateViewHolder: BaseAdapter<ParamChangeAppData, VarRateViewHolder>
    /**
     * Both lateinit fields are assigned inside the statusLayout content block while root is built,
     * before the observer at the end of that build is registered and reads them.
     */
    private lateinit var statusLayout: StatusLayout
    private lateinit var swipeToLayout: SwipeToLoadLayout

    /**
     * Initializers run in declaration order, so this block runs before root is built and
     * varRateViewHolder is ready when the RecyclerView takes it as its adapter.
     */
    init {
        viewModel.queryVatRateDataList()
        varRateViewHolder = BaseAdapter { _, _ -> VarRateViewHolder(activity, viewModel, "1") }
    }

    val root: _FrameLayout = _FrameLayout(activity).apply {
        verticalLayout {
            // Column header row
            linearLayout {
                // Each of the four header columns has width 0 and weight 1f, so they split the row
                // into equal quarters, each 100 auto-sized units tall to match the row.
                verticalLayout {
                    gravity = Gravity.CENTER_VERTICAL or Gravity.LEFT
                    textView {
                        text = "现货品种"
                        setTextSizeAuto(29)
                        setTextColorInt(R.color.rma_hint_text_color_ccc)
                    }.lparams(wrapContent, wrapContent) {
                        marginStart = 32.autoSize()
                    }
                }.lparams(0, 100.autoSize(), 1f)

                verticalLayout {
                    gravity = Gravity.CENTER
                    textView {
                        text = "商品"
                        setTextSizeAuto(29)
                        setTextColorInt(R.color.rma_hint_text_color_ccc)
                    }.lparams(wrapContent, wrapContent)
                }.lparams(0, 100.autoSize(), 1f)

                // This column stacks two lines, offset from the top by 20 auto-sized units.
                verticalLayout {
                    gravity = Gravity.CENTER_HORIZONTAL
                    textView {
                        text = "原值%/"
                        setTextSizeAuto(29)
                        setTextColorInt(R.color.rma_hint_text_color_ccc)
                    }.lparams(wrapContent, wrapContent) {
                        topMargin = 20.autoSize()
                    }
                    textView {
                        text = "新值%"
                        setTextSizeAuto(29)
                        setTextColorInt(R.color.rma_hint_text_color_ccc)
                    }.lparams(wrapContent, wrapContent)
                }.lparams(0, 100.autoSize(), 1f)

                verticalLayout {
                    gravity = Gravity.CENTER_VERTICAL or Gravity.RIGHT
                    textView {
                        text = "申请时间"
                        setTextSizeAuto(29)
                        setTextColorInt(R.color.rma_hint_text_color_ccc)
                    }.lparams(wrapContent, wrapContent) {
                        marginEnd = 32.autoSize()
                    }
                }.lparams(0, 100.autoSize(), 1f)
            }.lparams(matchParent, 100.autoSize())

            statusLayout(
                content = {
                    statusLayout = this
                    ankoView({ SwipeToLoadLayout(it) }, theme = 0) {
                        swipeToLayout = this
                        // Only pull-down refresh is enabled; load-more stays off.
                        setEnableRefresh(true)
                        setEnableLoadMore(false)
                        // A refresh only reissues the query; the spinner is stopped later by the
                        // vatrateDataList observer.
                        setOnRefreshListener {
                            viewModel.queryVatRateDataList()
                        }
                        setEnableScrollContentWhenLoaded(false)
                        setEnableLoadMoreWhenContentNotFull(false)

                        ankoView({ RecyclerView(it) }, theme = 0) {
                            layoutManager = LinearLayoutManager(context)
                            itemAnimator = NoAlphaItemAnimator()
                            background = resources.getDrawable(R.color.white)
                            adapter = varRateViewHolder
                        }.lparams(matchParent, matchParent)
                    }
                },
                emptyView = {
                    emptyView(text = resources.getString(R.string.now_no_data))
                }
            ).lparams(matchParent, matchParent)

            viewModel.vatrateDataList.bindOptional(context) {
                // Both tests are true only for a non-null empty list, which shows the empty view;
                // any other value, such as a list of 3 records, takes the else branch, which shows
                // the content and sets those 3 rows.
                if (it?.isEmpty() == true || it?.size == 0) {
                    // The spinner is finished only if a pull is in progress, so a value from the
                    // initial query, when no refresh is running, makes no finishRefresh call.
                    if (swipeToLayout.isRefreshing) swipeToLayout.finishRefresh()
                    statusLayout.showEmpty()
                } else {
                    if (swipeToLayout.isRefreshing) swipeToLayout.finishRefresh()
                    statusLayout.showSuccess()
                    varRateViewHolder.setList(it)
                }
            }
        }
    }
}
