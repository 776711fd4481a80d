/*
 * Builds a Fragment's quote-list screen with Anko. The screen has a header row and, below it, a
 * pull-to-refresh list of rows wrapped in a status layout. The header row holds a fixed label cell
 * and a horizontally scrollable strip of column titles. Building root calls the view model's
 * queryysOneOrderQuote, then binds ysonePrcieDataList so each emission ends any refresh and shows
 * either the empty view or the rows. Horizontal position is shared: touches on rows reach the
 * header's scroll view through onScroll, and the header's scroll listener pushes its offset to
 * every cached row holder.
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
import cn.taldevan.rma.view.autoWidget.StatusLayout
import cn.taldevan.rma.view.autoWidget.SwipeToLoadLayout
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.emptyView
import cn.taldevan.rma.view.autoWidget.statusLayout
import cn.taldevan.rma.view.autoWidget.textColorStr
import cn.taldevan.rma.view.autoWidget.textSizeAuto
import cn.taldevan.rma.view.base.procurement.TopTabYrdzAdpater
import cn.taldevan.rma.view.base.warehousereceipt.one.OnePriceAdapter

import mtp.polymer.com.autowidget.recyclerview.NoAlphaItemAnimator

import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

class CDYSOnePriceUI(
    private val fragment: Fragment, private val viewModel: TjmdMarketViewModel
) :
    OnePriceAdapter.OnContentScrollListener {

    /**
     * Called by the adapter, which gets this object as its content-scroll listener; each row touch
     * is replayed on the header scroll view, whose scroll-change listener then moves all cached
     * rows.
     */
    override fun onScroll(event: MotionEvent?) {

        horScrollview?.let {
            horScrollview.onTouchEvent(event)
        }
    }



    lateinit var dataRecyclerview: RecyclerView
    private lateinit var statusLayout: StatusLayout
    private lateinit var swipeToLayout: SwipeToLoadLayout
    lateinit var horScrollview: CustomHorizontalScrollView
    lateinit var recyclerView: RecyclerView
    /**
     * Adapter for the header's column titles, created on first use.
     */
    val topAdapter by lazy { TopTabYrdzAdpater(fragment.context) }

    val onePriceAdapter by lazy {
        OnePriceAdapter(fragment.context, "2")
    }

    /**
     * Built eagerly during construction, so the fragment must already have a context, or the !!
     * throws.
     */
    val root: _FrameLayout = _FrameLayout(fragment.context!!).apply {
        verticalLayout {
            // When no standard is selected, an empty id is sent.
            viewModel.queryysOneOrderQuote(
                viewModel.selectWrFtWrstandardData.value?.wrstandardid ?: "",
                viewModel.getSelectWarehouseOrFactoryid("1"), viewModel.getSelectWarehouseOrFactoryid("2")
            )
            // The header row is 100 auto-size units high: a 250-wide label cell, then the scroll
            // view fills the rest.
            linearLayout {
                linearLayout {
                    gravity = Gravity.LEFT or Gravity.CENTER_VERTICAL
                    textView("品种/商品") {
                        textColorStr = "#AAAAAA"
                        textSizeAuto = 31
                    }.lparams(wrapContent, wrapContent) {
                        marginStart = autoSize(30)
                    }
                }.lparams(autoSize(250), autoSize(100))

                // This must be registered before any rows are bound, so that row touches reach
                // onScroll.
                onePriceAdapter.setOnContentScrollListener(this@CDYSOnePriceUI)
                //列表滑动布局和头部标题布局连动。
                horScrollview =
                        LayoutInflater.from(context).inflate(R.layout.scrollview, null) as CustomHorizontalScrollView

                // The offset is kept on the adapter so holders bound later can apply it. For
                // example, a header scrolled to x=120 sets offestX to 120 and scrolls each cached
                // holder's horItemScrollview to (120, 0).
                horScrollview.setOnCustomScrollChangeListener(object : CustomHorizontalScrollView.OnCustomScrollChangeListener {
                    /**
                     * 对两个横向滑动控件的联动。
                     */
                    override fun onCustomScrollChange(view: CustomHorizontalScrollView, offestX: Int, top: Int, oldLeft: Int, oldTop: Int) {
                        onePriceAdapter.offestX = offestX

                        onePriceAdapter.viewHolderCacheList?.forEach {
                            val holder = it
                            holder.horItemScrollview.scrollTo(offestX, 0)
                        }
                    }
                })

                horScrollview.relativeLayout {
                    ankoView({ RecyclerView(it) }, 0) {
                        layoutManager = LinearLayoutManager(context)
                        itemAnimator = NoAlphaItemAnimator()
                        // This horizontal manager replaces the one set above, so the titles lie in
                        // a single row.
                        layoutManager = LinearLayoutManager(context).apply { orientation = LinearLayoutManager.HORIZONTAL }
                        background = resources.getDrawable(R.color.white)
                        adapter = topAdapter
                    }
                    // Five column titles are shown in the header.
                    topAdapter.setDatas(arrayListOf("卖价", "卖量", "买价", "买量", "仓库"))
                }
                // The scroll view was inflated with no parent, so it is attached here and only
                // then given layout params.
                addView(horScrollview)
                horScrollview.lparams(matchParent, matchParent)
            }.lparams(matchParent, autoSize(100))

            // The status layout switches between the refreshable list and the empty view; its
            // retry action does nothing.
            statusLayout({
                this@CDYSOnePriceUI.statusLayout = this
                setRetryAction { }
                ankoView({ SwipeToLoadLayout(it) }, 0) {
                    this@CDYSOnePriceUI.swipeToLayout = this
                    // Pull-to-refresh is on but its listener is empty, and load-more is off, so
                    // the list is loaded as one page.
                    setEnableRefresh(true)
                    setEnableLoadMore(false)
                    setOnRefreshListener { }
                    setEnableScrollContentWhenLoaded(false)
                    setEnableLoadMoreWhenContentNotFull(false)
                    ankoView({ RecyclerView(it) }, 0) {
                        layoutManager = LinearLayoutManager(context)
                        itemAnimator = NoAlphaItemAnimator()
                        dataRecyclerview = this
                        background = resources.getDrawable(R.color.white)
                        this.adapter = onePriceAdapter
                        // On vertical scrolling, every cached holder is scrolled to the stored
                        // offestX, so that rows coming into view line up with the header.
                        addOnScrollListener(object : RecyclerView.OnScrollListener() {
                            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                                super.onScrolled(recyclerView, dx, dy)

                                onePriceAdapter.viewHolderCacheList?.forEach {
                                    val holder = it
                                    holder.horItemScrollview.scrollTo(onePriceAdapter.offestX, 0)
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
            }).lparams(matchParent, matchParent)

            // Any pending refresh is ended. An empty list shows the empty view; otherwise the rows
            // are shown.
            viewModel.ysonePrcieDataList.bindOptional(context) {
                // Infix or binds tighter than the elvis. A null emission therefore gives false and
                // takes the success branch, passing null to setDatas. An empty list gives true.
                if (it?.isEmpty() ?: false or (it?.size == 0)) {
                    // finishRefresh is called only while a refresh is running.
                    if (swipeToLayout.isRefreshing) {
                        swipeToLayout.finishRefresh()
                    }
                    statusLayout.showEmpty()
                } else {
                    if (swipeToLayout.isRefreshing) {
                        swipeToLayout.finishRefresh()
                    }
                    statusLayout.showSuccess()
                    onePriceAdapter.setDatas(it)
                }
            }
        }
    }
}
