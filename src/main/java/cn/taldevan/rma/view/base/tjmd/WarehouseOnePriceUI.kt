/*
 * Builds, in code, a price table whose header row has a fixed label cell and a horizontally
 * scrolling strip of column titles, above a pull-to-refresh list of rows that each scroll
 * horizontally in step with the header. A horizontal scroll in the header stores the offset in the
 * adapter and moves every cached row to it. Vertical list scrolling reapplies that offset, and
 * touches on a row come back through onScroll to drive the header. Rows arrive through the view
 * model's list binding, which stops any refresh and switches the status layout between empty and
 * success. The quote query runs at construction, on retry and on pull-to-refresh, each time with
 * the same three arguments.
 */
package cn.taldevan.rma.view.base.tjmd

import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.taldevan.rma.R
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.CustomHorizontalScrollView
import cn.taldevan.rma.view.autoWidget.SwipeToLoadLayout
import cn.taldevan.rma.view.autoWidget.StatusLayout
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.emptyView
import cn.taldevan.rma.view.autoWidget.setTextColorStr
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto
import cn.taldevan.rma.view.autoWidget.statusLayout
import cn.taldevan.rma.view.base.procurement.TopTabYrdzAdpater
import cn.taldevan.rma.view.base.warehousereceipt.one.OnePriceAdapter

import com.blankj.utilcode.util.SizeUtils

import mtp.polymer.com.autowidget.recyclerview.NoAlphaItemAnimator

import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent
import org.jetbrains.anko._FrameLayout

/**
 * The whole view tree is built in init, so root is complete once the constructor returns;
 * fragment.context must be non-null then, because it is dereferenced with !!.
 */
class WarehouseOnePriceUI(private val fragment: Fragment, private val viewModel: TjmdMarketViewModel) : OnePriceAdapter.OnContentScrollListener {

    /**
     * Assigned inside the header's ankoView block during init; onScroll relies on it to pass row
     * touches to the header.
     */
    lateinit var horScrollview: CustomHorizontalScrollView
    val root: _FrameLayout
    val topAdapter by lazy { TopTabYrdzAdpater(fragment.context) }
    val onePriceAdapter by lazy { OnePriceAdapter(fragment.context, "1") }
    private lateinit var statusLayout: StatusLayout
    lateinit var recyclerView: RecyclerView
    lateinit var dataRecyclerview: RecyclerView
    private lateinit var swipeToLayout: SwipeToLoadLayout

    init {
        // Init views
        root = _FrameLayout(fragment.context!!).apply {
            verticalLayout {
                linearLayout {
                    // Fires the first query while the tree is still being built, before the list
                    // binding further down is registered; a missing wrstandardid is sent as an
                    // empty string.
                    viewModel.queryOneOrderQuote(viewModel.selectWrFtWrstandardData.value?.wrstandardid
                            ?: "",
                            viewModel.getSelectWarehouseOrFactoryid("1"),
                            viewModel.getSelectWarehouseOrFactoryid("2"))
                    linearLayout {
                        gravity = Gravity.CENTER_VERTICAL or Gravity.LEFT
                        textView {
                            text = "品种/商品"
                            setTextColorStr("#AAAAAA")
                            setTextSizeAuto(31)
                        }.lparams(wrapContent, wrapContent) {
                            marginStart = 30.autoSize()
                        }
                    }.lparams(width = SizeUtils.dp2px(100F).autoSize(), height = 100.autoSize())
                    // Registered before any row exists, so the adapter can forward row touches to
                    // onScroll as soon as it binds rows.
                    onePriceAdapter.setOnContentScrollListener(this@WarehouseOnePriceUI)
                    // Header scroll view inflated from XML; its horizontal offset is mirrored to every row
                    ankoView({ LayoutInflater.from(it).inflate(R.layout.scrollview, null) as CustomHorizontalScrollView }, 0) {
                        horScrollview = this
                        setOnCustomScrollChangeListener(object :
                                CustomHorizontalScrollView.OnCustomScrollChangeListener {
                            override fun onCustomScrollChange(view: CustomHorizontalScrollView, offestX: Int, scrollY: Int, oldX: Int, oldY: Int) {
                                // The stored offset is what the vertical scroll listener reapplies
                                // later to rows that were not moved here; when viewHolderCacheList
                                // is null, no row is moved.
                                onePriceAdapter.offestX = offestX
                                onePriceAdapter.viewHolderCacheList?.forEach {
                                    it.horItemScrollview.scrollTo(offestX, 0)
                                }
                            }
                        })
                        relativeLayout {
                            ankoView({ RecyclerView(it) }, 0) {
                                layoutManager = LinearLayoutManager(context)
                                itemAnimator = NoAlphaItemAnimator()
                                // Replaces the vertical manager set two lines above, so the title
                                // strip lays out horizontally.
                                layoutManager = LinearLayoutManager(context).apply {
                                    orientation = RecyclerView.HORIZONTAL
                                }
                                background = resources.getDrawable(R.color.white)
                                adapter = topAdapter
                            }

                            // Five column titles are set on the header strip's adapter after the
                            // strip's RecyclerView is added.
                            topAdapter.setDatas(arrayListOf("卖价", "卖量", "买价", "买量", "仓库"))
                        }
                    }.lparams(width = matchParent, height = matchParent) {

                    }

                }.lparams(width = matchParent, height = 100.autoSize()) {}
                // Wraps the refreshable list together with an empty view, so the list binding
                // below can switch between them; the retry action repeats the first query.
                statusLayout({
                    statusLayout = this
                    setRetryAction {
                        viewModel.queryOneOrderQuote(viewModel.selectWrFtWrstandardData.value?.wrstandardid
                                ?: "",
                                viewModel.getSelectWarehouseOrFactoryid("1"),
                                viewModel.getSelectWarehouseOrFactoryid("2"))
                    }
                    ankoView({ SwipeToLoadLayout(it) }, 0) {
                        swipeToLayout = this
                        // Refresh only: pulling down re-runs the query, and loading more is turned
                        // off.
                        setEnableRefresh(true)
                        setEnableLoadMore(false)
                        setOnRefreshListener {
                            viewModel.queryOneOrderQuote(viewModel.selectWrFtWrstandardData.value?.wrstandardid
                                    ?: "",
                                    viewModel.getSelectWarehouseOrFactoryid("1"),
                                    viewModel.getSelectWarehouseOrFactoryid("2"))
                        }
                        setEnableScrollContentWhenLoaded(false)
                        setEnableLoadMoreWhenContentNotFull(false)
                        ankoView({ RecyclerView(it) }, 0) {
                            layoutManager = LinearLayoutManager(context)
                            itemAnimator = NoAlphaItemAnimator()
                            dataRecyclerview = this
                            background = resources.getDrawable(R.color.white)
                            adapter = onePriceAdapter
                            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                                    super.onScrolled(recyclerView, dx, dy)
                                    // Vertical scrolling brings other cached holders onto the
                                    // screen, so each is moved to the header's last offset to keep
                                    // the columns lined up.
                                    onePriceAdapter.viewHolderCacheList?.forEach {
                                        it.horItemScrollview.scrollTo(onePriceAdapter.offestX, 0)
                                    }
                                }
                            })

                            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                                    super.onScrollStateChanged(recyclerView, newState)
                                    val manager = dataRecyclerview.layoutManager as LinearLayoutManager
                                }
                            })

                        }
                    }
                }, emptyView = {
                    emptyView(text = resources.getString(R.string.now_no_data))
                })
                        .lparams(width = matchParent, height = matchParent) {

                        }

                // Each emission of the row list updates the table; in both branches the spinner is
                // stopped first, so a pull-to-refresh ends whatever the result.
                viewModel.onePrcieDataList.bindOptional(context) {
                    // Only a non-null empty list shows the empty view. For example, an empty list
                    // calls showEmpty, while a list of three rows, or null, calls showSuccess and
                    // then setDatas.
                    if (it != null && it.isEmpty()) {
                        if (swipeToLayout.getIsRefreshing()) {
                            swipeToLayout.finishRefresh()
                        }
                        statusLayout.showEmpty()
                    } else {
                        // The refresh spinner is stopped here as well as in the empty branch.
                        if (swipeToLayout.getIsRefreshing()) {
                            swipeToLayout.finishRefresh()
                        }
                        statusLayout.showSuccess()
                        onePriceAdapter.setDatas(it)
                    }
                }
            }
        }
    }

    /**
     * The adapter calls this with a row's touch event. Feeding it to the header scroll view makes
     * the header scroll, and its listener then moves all cached rows, so dragging one row moves
     * every column.
     */
    override fun onScroll(event: MotionEvent?) {
        horScrollview?.onTouchEvent(event)
    }
}
