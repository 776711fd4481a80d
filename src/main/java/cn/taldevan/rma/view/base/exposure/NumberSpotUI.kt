/*
 * Builds a code-defined Anko layout with a four-column header above a pull-to-refresh list of
 * NumberSpotData rows, all driven by ExposureViewModel. Constructing the class starts
 * queryExposureSpot and then builds root. When exposureSpotDataList emits, the binding stops any
 * running refresh, picks the empty or success state and fills the adapter. Pull-to-refresh, the
 * status layout's retry and reFresh all call the same query.
 */
package cn.taldevan.rma.view.base.exposure

import android.view.Gravity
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
 * 基础敞口数量现货ui。
 */
class NumberSpotUI(private val baseFragment: Fragment,
                   private val viewModule: ExposureViewModel) {

    /**
     * Both lateinit fields are set inside the statusLayout content builder, which runs before the
     * data binding is registered, and the binding callback reads them.
     */
    private lateinit var statusLayout: StatusLayout
    private lateinit var swipeToLayout: SwipeToLoadLayout

    /**
     * The factory ignores the parent and view type, so every row gets a holder built with the same
     * fragment, view model and "1" argument.
     */
    private val numberSpotAdapter = BaseAdapter<NumberSpotData, ExposureNumberViewHolder> { _, _ ->
        ExposureNumberViewHolder(baseFragment, viewModule, "1")
    }

    val root: _FrameLayout

    init {

        // The query starts before the view tree exists, and its results arrive only through the
        // exposureSpotDataList binding below.
        viewModule.queryExposureSpot()

        // The !! throws if the fragment has no context, so the class must be built while the
        // fragment is attached.
        root = _FrameLayout(baseFragment.context!!).apply {

            verticalLayout {

                // 头部标题和字段
                linearLayout {

                    // 现货商品
                    verticalLayout {
                        gravity = Gravity.CENTER

                        textView {
                            text = "现货商品"
                            setTextColorInt(R.color.hint_text_color)
                            setTextSizeAuto(24)
                        }.lparams(wrapContent, wrapContent)

                    }.lparams(225.autoSize(), 92.autoSize())

                    // 昨日数量
                    verticalLayout {
                        gravity = Gravity.CENTER

                        textView {
                            text = "昨日数量"
                            setTextColorInt(R.color.hint_text_color)
                            setTextSizeAuto(24)
                        }.lparams(wrapContent, wrapContent)

                    }.lparams(225.autoSize(), 92.autoSize())

                    // 增加数量
                    verticalLayout {
                        gravity = Gravity.CENTER

                        textView {
                            text = "增加数量"
                            setTextColorInt(R.color.hint_text_color)
                            setTextSizeAuto(24)
                        }.lparams(wrapContent, wrapContent)

                        // This column stacks "减少数量" under "增加数量", and both are centred inside the
                        // same 92-unit-high cell.
                        textView {
                            text = "减少数量"
                            setTextColorInt(R.color.hint_text_color)
                            setTextSizeAuto(24)
                        }.lparams(wrapContent, wrapContent)

                    }.lparams(225.autoSize(), 92.autoSize())

                    // 当前数量
                    verticalLayout {
                        // Unlike the other centred columns, this one is aligned right, with its
                        // label pushed 36 units in from the end and 30 units down from the top.
                        gravity = Gravity.RIGHT
                        textView {
                            text = "当前数量"
                            setTextColorInt(R.color.hint_text_color)
                            setTextSizeAuto(24)
                        }.lparams(wrapContent, wrapContent) {
                            marginEnd = 36.autoSize()
                            topMargin = 30.autoSize()
                        }

                    }.lparams(225.autoSize(), 92.autoSize())

                }.lparams(matchParent, 92.autoSize())

                // The status layout switches between the swipe-to-load content and the empty view.
                // Its retry runs the same query as pull-to-refresh.
                statusLayout(
                        content = {
                            this@NumberSpotUI.statusLayout = this
                            retryAction = { viewModule.queryExposureSpot() }

                            ankoView({ SwipeToLoadLayout(it) }, theme = 0) {
                                this@NumberSpotUI.swipeToLayout = this
                                setEnableRefresh(true)
                                // Load-more is off, so each query result is treated as the whole
                                // list.
                                setEnableLoadMore(false)
                                setOnRefreshListener {
                                    viewModule.queryExposureSpot()
                                }

                                setEnableScrollContentWhenLoaded(false)
                                setEnableLoadMoreWhenContentNotFull(false)

                                ankoView({ RecyclerView(it) }, theme = 0) {
                                    layoutManager = LinearLayoutManager(context)
                                    itemAnimator = NoAlphaItemAnimator()

                                    background = resources.getDrawable(R.color.white)
                                    adapter = numberSpotAdapter

                                }.lparams(matchParent, matchParent)

                            }
                        },

                        emptyView = {

                            emptyView(text = resources.getString(R.string.now_no_data))
                        }
                ).lparams(matchParent, matchParent)

                // An empty list goes to the empty branch. A null value fails both checks, so it
                // takes the else branch and is passed to setList as is.
                viewModule.exposureSpotDataList.bindOptional(context) { t ->
                    if (t?.isEmpty() == true || t?.size == 0) {
                        // The refresh is finished in both branches, so the spinner stops whatever
                        // the result.
                        if (swipeToLayout.isRefreshing) {
                            swipeToLayout.finishRefresh()
                        }
                        statusLayout.showEmpty()
                    } else {
                        if (swipeToLayout.isRefreshing) {
                            swipeToLayout.finishRefresh()
                        }
                        statusLayout.showSuccess()
                        // setList hands the whole emitted list to the adapter.
                        numberSpotAdapter.setList(t)
                    }
                }
            }
        }
    }

    /**
     * Lets the host reload without a pull gesture. The binding calls finishRefresh only if the
     * swipe layout is refreshing.
     */
    fun reFresh() {
        viewModule.queryExposureSpot()
    }
}
