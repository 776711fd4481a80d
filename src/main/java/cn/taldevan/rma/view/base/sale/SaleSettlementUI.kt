/*
 * Builds a sales-settlement table screen with Anko. The table has a fixed title column, a header
 * row that scrolls sideways, and a vertical list of rows whose own horizontal scrollers follow the
 * header. The first entry of viewModule.settlementTitle fills the fixed title and the remaining
 * entries feed topAdapter. settlementDataList fills contentAdapter, switches the status layout
 * between empty and success, and ends any pull-to-refresh. The horizontal offset is shared through
 * contentAdapter.offestX: header scrolls write it and push it to cached rows, vertical scrolls
 * reapply it, and row touches come back through onScroll to drive the header.
 */
package cn.taldevan.rma.view.base.sale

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
import cn.taldevan.rma.view.autoWidget.setTextColorStr
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto
import cn.taldevan.rma.view.autoWidget.statusLayout
import cn.taldevan.rma.view.base.procurement.ContentAdapter
import cn.taldevan.rma.view.base.procurement.TopTabAdpater
import com.blankj.utilcode.util.SizeUtils
import mtp.polymer.com.autowidget.recyclerview.NoAlphaItemAnimator
import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

class SaleSettlementUI(
            private val baseFragment: Fragment,
            val viewModule: SaleViewModel) : ContentAdapter.OnContentScrollListener {

    /**
     * Assigned while root is being built, so it is set before the settlementDataList observer can
     * call showEmpty or showSuccess.
     */
    private lateinit var statusLayout: StatusLayout

    val topAdapter: TopTabAdpater by lazy { TopTabAdpater(baseFragment.context) }

    /**
     * Created lazily on its first access, which happens inside root's initializer when the scroll
     * listener is registered.
     */
    val contentAdapter: ContentAdapter by lazy {
        ContentAdapter(baseFragment.context, "2", "2")
    }
    lateinit var recyclerView: RecyclerView
    private lateinit var swipeToLayout: SwipeToLoadLayout
    /**
     * The whole view tree is built and the title query is fired when this object is constructed.
     * The !! throws if the fragment has no context at that point.
     */
    val root: _FrameLayout = _FrameLayout(baseFragment.context!!).apply {
            verticalLayout {
                // Fires the title request once. Its results arrive asynchronously through the two
                // settlementTitle bindings below.
                viewModule.queryTitle("table_mobile_sales_settle","-1")
                contentAdapter.setOnContentScrollListener(this@SaleSettlementUI)

                linearLayout {
                    linearLayout {
                        gravity = Gravity.LEFT or Gravity.CENTER_VERTICAL
                        //标题
                        textView {
                            // Only the first title fills the fixed column. Literal backslash-n
                            // sequences in the text become real line breaks.
                            viewModule.settlementTitle.bindOptional(context) { data ->
                                text = data?.getOrNull(0)?.columntitle?.replace("\\n", "\n") ?: ""
                            }
                            setTextColorStr("#AAAAAA")
                            setTextSizeAuto(24)
                        }.lparams(wrapContent, wrapContent) {
                            marginStart = autoSize(30)
                        }

                    }.lparams(autoSize(SizeUtils.dp2px(135f)), autoSize(100))

                    //滚动表头
                    ankoView({ LayoutInflater.from(it).inflate(R.layout.scrollview, null) as CustomHorizontalScrollView }, theme = 0) {
                        // horScrollview is declared after root as a lateinit with no initializer,
                        // so this assignment is not overwritten later in construction.
                        horScrollview = this
                        setOnCustomScrollChangeListener(object : CustomHorizontalScrollView.OnCustomScrollChangeListener {
                            override fun onCustomScrollChange(view: CustomHorizontalScrollView?, l: Int, t: Int, oldl: Int, oldt: Int) {
                                // The offset is stored so that rows bound later can scroll to the
                                // same position when the list scrolls vertically.
                                contentAdapter.offestX = l
                                contentAdapter.viewHolderCacheList?.onEach {
                                    it.horItemScrollview.scrollTo(l, 0)
                                }
                            }
                        })
                        relativeLayout {
                            //表头
                            ankoView({ RecyclerView(it) }, theme = 0) {
                                layoutManager = LinearLayoutManager(context)
                                itemAnimator = NoAlphaItemAnimator()
                                // A horizontal manager lays the header cells out side by side,
                                // matching the row columns.
                                layoutManager = LinearLayoutManager(this.context).apply {
                                    orientation = LinearLayoutManager.HORIZONTAL
                                }
                                background = resources.getDrawable(R.color.white)
                                adapter = topAdapter
                            }
                            viewModule.settlementTitle.bindOptional(context) { data ->
                                topAdapter.setDatas(ArrayList<String>().apply {
                                    // drop(1) skips the title already shown in the fixed column,
                                    // so header cell n lines up with scrollable column n. Null
                                    // data produces an empty list.
                                    data?.drop(1)?.forEach {
                                        add(it.columntitle?.replace("\\n", "\n") ?: "")
                                    }
                                })
                            }
                        }
                    }.lparams(matchParent, matchParent)
                }.lparams(matchParent, autoSize(100))

                statusLayout({
                    statusLayout = this
                    // Retry, pull-to-refresh and refresh() all issue the same
                    // queryContract("3","-1") request.
                    setRetryAction { viewModule.queryContract("3","-1") }
                    ankoView({ SwipeToLoadLayout(it) }, theme = 0) {
                        swipeToLayout = this
                        setEnableRefresh(true)
                        // Load-more is disabled, so the list is only ever reloaded as a whole.
                        setEnableLoadMore(false)
                        setOnRefreshListener {
                            viewModule.queryContract("3","-1")
                        }
                        setEnableScrollContentWhenLoaded(false)
                        setEnableLoadMoreWhenContentNotFull(false)
                        ankoView({ RecyclerView(it) }, theme = 0) {
                            layoutManager = LinearLayoutManager(context)
                            itemAnimator = NoAlphaItemAnimator()
                            background = resources.getDrawable(R.color.white)
                            adapter = contentAdapter
                            // On each vertical scroll, every cached row re-applies the shared
                            // offset, so rows coming into view stay aligned with the header.
                            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                                    super.onScrolled(recyclerView, dx, dy)
                                    contentAdapter.viewHolderCacheList?.onEach {
                                        it.horItemScrollview.scrollTo(contentAdapter.offestX, 0)
                                    }
                                }
                            })
                        }
                    }
                }, emptyView = {
                    emptyView(text = resources.getString(R.string.now_no_data))
                }).lparams(matchParent, matchParent)

                // An empty list finishes the refresh and shows the empty view. A non-empty list
                // finishes the refresh, shows success and replaces the adapter data. A null value
                // makes both checks false, so it takes the else branch and null is passed to
                // setDatas.
                viewModule.settlementDataList.bindOptional(context) { data ->
                    if (data?.isEmpty() == true || data?.size == 0) {
                        if (swipeToLayout.getIsRefreshing()) {
                            swipeToLayout.finishRefresh()
                        }
                        statusLayout.showEmpty()
                    } else {
                        if (swipeToLayout.getIsRefreshing()) {
                            swipeToLayout.finishRefresh()
                        }
                        statusLayout.showSuccess()
                        contentAdapter.setDatas(data)
                    }
                }
            }
    }
    lateinit var horScrollview: CustomHorizontalScrollView


    /**
     * Gives callers a way to reload the table. The new rows arrive through the settlementDataList
     * binding.
     */
    fun refresh() {
        viewModule.queryContract("3", "-1")
    }

    /**
     * Replays a row's touch event on the header scroller. The header's scroll listener then moves
     * every cached row, keeping all of them in step with the header.
     */
    override fun onScroll(event: MotionEvent) {
        if (horScrollview != null) {
            horScrollview.onTouchEvent(event)
        }
    }

}
