/*
 * Builds the performance contract screen in code: a fixed title cell and a horizontally scrolling
 * header row on top, with a pull-to-refresh contract list below inside a status layout that
 * switches between content and empty views. Titles and rows arrive through the viewModel's
 * performanceTitle and performanceList, bound to the view's context. All horizontal scrolling is
 * shared: the header's offset is stored in contractAdapter.offestX and pushed to cached rows, and
 * row touches return to the header through onScroll.
 */
package cn.taldevan.rma.view.base.home.contract

import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.taldevan.rma.R
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.CustomHorizontalScrollView
import cn.taldevan.rma.view.autoWidget.StatusLayout
import cn.taldevan.rma.view.autoWidget.SwipeToLoadLayout
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.emptyView
import cn.taldevan.rma.view.autoWidget.setTextColorStr
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto
import cn.taldevan.rma.view.autoWidget.statusLayout
import cn.taldevan.rma.view.base.home.contract.adapter.ContractAdapter
import cn.taldevan.rma.view.base.procurement.TopTabAdpater
import mtp.polymer.com.autowidget.recyclerview.NoAlphaItemAnimator
import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

/**
 * Implements the adapter's scroll listener so a drag that starts on a row can be passed to the
 * header scroll view.
 */
class PerformanceUI(private val activity: AppCompatActivity, internal val viewModel: ContractViewModel) : ContractAdapter.OnContentScrollListener {
    val topAdapter by lazy { TopTabAdpater(activity) }
    /**
     * Created lazily, but first used while init runs, when the listener is registered below.
     */
    val contractAdapter by lazy { ContractAdapter(activity, "3", viewModel) }
    val root: _FrameLayout
    /**
     * Assigned while the header is built, and onScroll relies on it, so row touches must not
     * arrive before init finishes.
     */
    lateinit var horScrollview: CustomHorizontalScrollView
    lateinit var recyclerView: RecyclerView
    /**
     * Assigned inside the statusLayout content builder; the performanceList binding reads both
     * fields, so they must be set before the list's first value reaches it.
     */
    private lateinit var statusLayout: StatusLayout
    private lateinit var swipeToLayout: SwipeToLoadLayout

    init {
        root = _FrameLayout(activity).apply {
            verticalLayout {
                // Starts the title query before the bindings that consume performanceTitle are
                // registered; results reach the view only through those bindings.
                viewModel.queryTitle("table_mobile_spotadiit_contract_aduited", "3")
                contractAdapter.setOnContentScrollListener(this@PerformanceUI)

                //标题
                linearLayout  {
                    //标题
                    linearLayout {
                        gravity = Gravity.CENTER_VERTICAL or Gravity.LEFT
                        textView {
                            viewModel.performanceTitle.bindOptional(context)
                            { data ->
                                text = data?.firstOrNull()?.columntitle?.replace("\\n", "\n") ?: ""
                            }
                            setTextColorStr("#AAAAAA")
                            setTextSizeAuto(24)
                        }.lparams(wrapContent, wrapContent) { marginStart = 30.autoSize() }
                    }.lparams(250.autoSize(), 100.autoSize())
                    //滚动条
                    ankoView({ LayoutInflater.from(it).inflate(R.layout.scrollview, null) as CustomHorizontalScrollView }, 0) {
                        this@PerformanceUI.horScrollview = this
                        // Each header scroll records the offset in the adapter and moves every
                        // cached row holder to the same x, e.g. offset 120 makes each row
                        // scrollTo(120, 0).
                        setOnCustomScrollChangeListener { _, offestX, _, _, _ ->
                            this@PerformanceUI.contractAdapter.apply {
                                this.offestX = offestX
                                this.viewHolderCacheList?.forEach {
                                    it.horItemScrollview.scrollTo(offestX, 0)
                                }
                            }

                        }
                        relativeLayout {
                            ankoView({ RecyclerView(it) }, 0) {
                                layoutManager = LinearLayoutManager(context)
                                itemAnimator = NoAlphaItemAnimator()
                                // The horizontal manager is assigned last, so it replaces the one
                                // set two lines above.
                                layoutManager = LinearLayoutManager(context).apply { orientation = LinearLayoutManager.HORIZONTAL }
                                background = resources.getDrawable(R.color.white)
                                adapter = this@PerformanceUI.topAdapter
                            }
                            this@PerformanceUI.viewModel.performanceTitle.bindOptional(context)
                            { data ->
                                ArrayList<String>().apply {
                                    // Skips the first title, which the fixed cell already shows,
                                    // so five titles give four header cells; null data gives an
                                    // empty list.
                                    data?.drop(1)
                                            ?.forEach { add(it.columntitle?.replace("\\n", "\n") ?: "") }
                                }.run {
                                    this@PerformanceUI.topAdapter.setDatas(this)
                                }
                            }
                        }
                    }.lparams(matchParent, matchParent)
                }.lparams(matchParent, 100.autoSize())


                statusLayout(
                        content = {
                            this@PerformanceUI.statusLayout = this
                            setRetryAction {
                                // Retry and pull-to-refresh run the same query, so their results
                                // reach the screen only through the performanceList binding.
                                viewModel.queryContract("3")
                            }
                            ankoView({ SwipeToLoadLayout(it) }, 0) {
                                this@PerformanceUI.swipeToLayout = this
                                setEnableRefresh(true)
                                // Only refresh is enabled; the whole list comes from one query.
                                setEnableLoadMore(false)
                                setOnRefreshListener {
                                    viewModel.queryContract("3")
                                }
                                setEnableScrollContentWhenLoaded(false)
                                setEnableLoadMoreWhenContentNotFull(false)

                                ankoView({ RecyclerView(it) }, 0) {
                                    layoutManager = LinearLayoutManager(context)
                                    itemAnimator = NoAlphaItemAnimator()
                                    background = resources.getDrawable(R.color.white)
                                    adapter = this@PerformanceUI.contractAdapter
                                    addOnScrollListener(object : RecyclerView.OnScrollListener() {
                                        // Row views bound during vertical scrolling come back at
                                        // the stored offset here, so they stay lined up with the
                                        // header.
                                        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                                            super.onScrolled(recyclerView, dx, dy)
                                            this@PerformanceUI.contractAdapter.apply {
                                                this.viewHolderCacheList?.forEach {
                                                    it.horItemScrollview.scrollTo(this.offestX, 0)
                                                }
                                            }
                                        }
                                    })
                                }
                            }
                        },
                        emptyView = { emptyView(text = resources.getString(R.string.now_no_data)) }
                ).lparams(matchParent, matchParent)
                // Only an empty list shows the empty view; a null value fails the == true test and
                // goes to the success branch, which passes null to setDatas. Both branches end a
                // running refresh first.
                viewModel.performanceList
                        .bindOptional(context) { contracts ->
                            if (contracts?.isEmpty() == true) {
                                if (this@PerformanceUI.swipeToLayout.getIsRefreshing())
                                    this@PerformanceUI.swipeToLayout.finishRefresh()
                                this@PerformanceUI.statusLayout.showEmpty()
                            } else {
                                if (this@PerformanceUI.swipeToLayout.getIsRefreshing())
                                    this@PerformanceUI.swipeToLayout.finishRefresh()
                                this@PerformanceUI.statusLayout.showSuccess()
                                this@PerformanceUI.contractAdapter.setDatas(contracts)
                            }
                        }
            }
        }
    }

    /**
     * Passes a row's touch event to the header's own touch handling, so the header scrolls and its
     * change listener then moves every row.
     */
    override fun onScroll(event: MotionEvent) {
        horScrollview.onTouchEvent(event)
    }

}
