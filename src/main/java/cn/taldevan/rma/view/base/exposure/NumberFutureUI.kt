/*
 * Builds the futures exposure tab: a fixed header row of column labels above a pull-to-refresh
 * list of NumberSpotData rows wrapped in a status layout that switches between content and an
 * empty view. All data comes from ExposureViewModel: queryExposureHedgePosition is called on
 * construction, on retry, on pull-down and from reFresh, and every result arrives through
 * exposurePositionDataList. The observer on that list depends on statusLayout and swipeToLayout,
 * which are set while root is being built, so it is registered only after the layout exists.
 */
package cn.taldevan.rma.view.base.exposure

import android.view.Gravity
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.taldevan.rma.R
import cn.taldevan.rma.global.data.NumberSpotData
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.StatusLayout
import cn.taldevan.rma.view.autoWidget.SwipeToLoadLayout
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.emptyView
import cn.taldevan.rma.view.autoWidget.setTextColorInt
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto
import cn.taldevan.rma.view.autoWidget.statusLayout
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
 * Owns no data itself; it only starts queries on the view model and renders whatever list the view
 * model publishes.
 */
class NumberFutureUI(
    private val baseFragment: Fragment,
    private val viewModule: ExposureViewModel
) {
    /**
     * Both lateinit fields are set inside the statusLayout content block while root is built;
     * reading them before then throws.
     */
    private lateinit var statusLayout: StatusLayout
    private lateinit var swipeToLayout: SwipeToLoadLayout

    /**
     * Every row gets its own ExposureNumberViewHolder sharing this fragment and view model, with
     * the constant "2" passed unchanged.
     */
    private val numberFutureAdapter: BaseAdapter<NumberSpotData, ExposureNumberViewHolder> =
        BaseAdapter(onCreateViewHolder = { _, _ ->
            ExposureNumberViewHolder(
                baseFragment,
                viewModule,
                "2"
            )
        })

    /**
     * Initializers run in declaration order, so this first query is issued before root is
     * constructed and before the list observer is bound.
     */
    init {
        viewModule.queryExposureHedgePosition()
    }

    /**
     * context!! throws if the fragment has no context when this class is created.
     */
    val root = _FrameLayout(baseFragment.context!!).apply {
        verticalLayout {
            // header row
            linearLayout {
                // Each of the four header columns is autoSize(225) wide and autoSize(92) tall,
                // matching the row height, so the header spans autoSize(900) in total.
                verticalLayout {
                    gravity = Gravity.CENTER
                    layoutParams = LinearLayout.LayoutParams(autoSize(225), autoSize(92))
                    textView("期货合约") {
                        setTextColorInt(R.color.hint_text_color)
                        setTextSizeAuto(24)
                    }.lparams(wrapContent, wrapContent)
                    textView("代码") {
                        setTextColorInt(R.color.hint_text_color)
                        setTextSizeAuto(24)
                    }.lparams(wrapContent, wrapContent)
                }

                verticalLayout {
                    gravity = Gravity.CENTER
                    layoutParams = LinearLayout.LayoutParams(autoSize(225), autoSize(92))
                    textView("昨日数量") {
                        setTextColorInt(R.color.hint_text_color)
                        setTextSizeAuto(24)
                    }.lparams(wrapContent, wrapContent)
                }

                verticalLayout {
                    gravity = Gravity.CENTER
                    layoutParams = LinearLayout.LayoutParams(autoSize(225), autoSize(92))
                    textView("增加数量") {
                        setTextColorInt(R.color.hint_text_color)
                        setTextSizeAuto(24)
                    }.lparams(wrapContent, wrapContent)
                    textView("减少数量") {
                        setTextColorInt(R.color.hint_text_color)
                        setTextSizeAuto(24)
                    }.lparams(wrapContent, wrapContent)
                }

                // Unlike the centred columns, this one is right-aligned, with its label held off
                // the edge by autoSize(36) and lowered by autoSize(30).
                verticalLayout {
                    gravity = Gravity.RIGHT
                    layoutParams = LinearLayout.LayoutParams(autoSize(225), autoSize(92))
                    textView("当前数量") {
                        setTextColorInt(R.color.hint_text_color)
                        setTextSizeAuto(24)
                    }.lparams(wrapContent, wrapContent) {
                        marginEnd = autoSize(36)
                        topMargin = autoSize(30)
                    }
                }
            }.lparams(matchParent, autoSize(92))

            statusLayout(
                content = {
                    this@NumberFutureUI.statusLayout = this

                    setRetryAction {
                        // Retry re-runs the same query; the outcome reaches the screen only
                        // through the observer below.
                        viewModule.queryExposureHedgePosition()
                    }

                    ankoView({ SwipeToLoadLayout(it) }, theme = 0) {
                        this@NumberFutureUI.swipeToLayout = this
                        setEnableRefresh(true)
                        // Load-more is off: each query returns the whole list, so the only way to
                        // reload is a full refresh.
                        setEnableLoadMore(false)
                        setOnRefreshListener {
                            viewModule.queryExposureHedgePosition()
                        }
                        setEnableScrollContentWhenLoaded(false)
                        setEnableLoadMoreWhenContentNotFull(false)

                        ankoView({ RecyclerView(it) }, theme = 0) {
                            layoutManager = LinearLayoutManager(context)
                            itemAnimator = NoAlphaItemAnimator()
                            background = resources.getDrawable(R.color.white)
                            adapter = numberFutureAdapter
                        }.lparams(matchParent, matchParent)
                    }
                },
                emptyView = {
                    emptyView(text = resources.getString(R.string.now_no_data))
                }
            ).layoutParams = LinearLayout.LayoutParams(matchParent, matchParent)
        }.apply {

            // Runs once per published list, whether the query came from init, retry, pull-down or
            // reFresh.
            viewModule.exposurePositionDataList.bindOptional(context) {
                // Both branches stop the refresh spinner first so a pull-down never stays
                // spinning; an empty list shows the empty view and returns without calling
                // setList, leaving the adapter's previous rows in place behind it.
                if(it?.isEmpty() == true || it?.size == 0){
                    if (swipeToLayout.isRefreshing) {
                        swipeToLayout.finishRefresh()
                    }
                    statusLayout.showEmpty()
                    return@bindOptional
                }else{
                    if (swipeToLayout.isRefreshing) {
                        swipeToLayout.finishRefresh()
                    }
                    statusLayout.showSuccess()
                    numberFutureAdapter.setList(it)
                }

            }
        }
    }

    /**
     * Only triggers the query; the list is updated later by the observer when
     * exposurePositionDataList changes.
     */
    fun reFresh() {
        viewModule.queryExposureHedgePosition()
    }
}
