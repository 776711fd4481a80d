/*
 * Builds a sale table screen in Anko: a fixed first-column title and a horizontally scrolling
 * header above a pull-to-refresh list whose rows each scroll sideways too. Titles and rows come
 * from SaleViewModel streams bound with bindOptional; queryTitle fires while the view is built,
 * and queryContract fires on refresh, retry and pull. Horizontal sync runs in a loop: a row touch
 * reaches onScroll, which drives horScrollview; its scroll listener stores offestX in
 * ContentAdapter and scrolls every cached row holder. Vertical list scrolling then re-applies that
 * offset to the holders.
 */
package cn.taldevan.rma.view.base.sale

import android.annotation.SuppressLint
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

/**
 * 即期销售  所有数据流程
 */
@SuppressLint("ClickableViewAccessibility", "SetTextI18n")
class SalenewAllUI(private val baseFragment: Fragment, private val viewModule: SaleViewModel) : ContentAdapter.OnContentScrollListener {
    /**
     * Created on first access, which happens while root is built, so the header adapter exists
     * before any title arrives.
     */
    val topAdapter by lazy { TopTabAdpater(baseFragment.context) }
    val contentAdapter by lazy { ContentAdapter(baseFragment.context, "3", "2") }
    /**
     * Assigned while root is built; onScroll depends on it, so touch forwarding only works once
     * root has been constructed.
     */
    lateinit var horScrollview: CustomHorizontalScrollView
    lateinit var recyclerView: RecyclerView

    /**
     * Issues the same query as retry and pull-to-refresh; the rows come back through the
     * allDataList binding below.
     */
    fun refresh() {
        viewModule.queryContract("1", "-1")
    }

    /**
     * Assigned inside root's builder; the allDataList callback reads both lateinit fields, so they
     * must be set before any data is delivered.
     */
    private lateinit var statusLayout: StatusLayout
    private lateinit var swipeToLayout: SwipeToLoadLayout
    /**
     * A property initializer, so the whole view tree is built when this object is constructed; the
     * context!! throws if the fragment has no context at that time.
     */
    val root = _FrameLayout(baseFragment.context!!).apply {
        verticalLayout {
            // Titles are requested once per construction here, not by refresh().
            viewModule.queryTitle("table_mobile_sales_all", "-1")
            // Registers this object so touches on content rows are routed to onScroll.
            contentAdapter.setOnContentScrollListener(this@SalenewAllUI)
            linearLayout {
                linearLayout {
                    gravity = Gravity.LEFT or Gravity.CENTER_VERTICAL
                    textView {
                        // Only the first title goes in the fixed cell. A literal backslash-n in
                        // the title text is turned into a real line break.
                        viewModule.allTitle.bindOptional(context) { list ->
                            text = list?.getOrNull(0)?.columntitle?.replace("\\n", "\n") ?: ""
                        }
                        setTextColorStr("#AAAAAA")
                        setTextSizeAuto(24)
                    }.lparams(width = wrapContent, height = wrapContent) {
                        marginStart = autoSize(30)
                    }
                }.lparams(width = autoSize(SizeUtils.dp2px(135f)), height = autoSize(100))
                // Inflated from a layout rather than constructed directly; the cast throws if that
                // layout's root is not a CustomHorizontalScrollView.
                ankoView({ LayoutInflater.from(it).inflate(R.layout.scrollview, null) as CustomHorizontalScrollView }, theme = 0) {
                    horScrollview = this
                    setOnCustomScrollChangeListener(object : CustomHorizontalScrollView.OnCustomScrollChangeListener {
                        override fun onCustomScrollChange(view: CustomHorizontalScrollView?, offestX: Int, l: Int, t: Int, oldl: Int) {
                            // Stored on the adapter so rows bound later can start at the same
                            // horizontal offset as the header.
                            contentAdapter.offestX = offestX
                            contentAdapter.viewHolderCacheList?.forEach {
                                it.horItemScrollview.scrollTo(offestX, 0)
                            }
                        }
                    })
                    relativeLayout {
                        ankoView({ RecyclerView(it) }, theme = 0) {
                            layoutManager = LinearLayoutManager(context)
                            itemAnimator = NoAlphaItemAnimator()
                            // This horizontal manager replaces the one set two lines above, so the
                            // titles lie in a single row under the scroller.
                            layoutManager = LinearLayoutManager(context).also {
                                it.orientation = LinearLayoutManager.HORIZONTAL
                            }
                            background = resources.getDrawable(R.color.white)
                            adapter = topAdapter
                        }
                        // The first column is shown in the fixed title, the rest go to the scrolling header
                        viewModule.allTitle.bindOptional(context) { list ->
                            val strings = arrayListOf<String>()
                            // takeIf guards subList against an empty list. For titles [A, B, C],
                            // the header gets [B, C]; a one-item list gives an empty header.
                            list?.takeIf { it.isNotEmpty() }?.let { it.subList(1, it.size) }?.forEach { data ->
                                strings.add(data.columntitle?.replace("""\n""", "\n") ?: "")
                            }
                            topAdapter.setDatas(strings)
                        }
                    }
                }.lparams(width = matchParent, height = matchParent)
            }.lparams(width = matchParent, height = autoSize(100))
            // Shows either the refreshable content or the empty view, depending on which show
            // method is called later.
            statusLayout(content = {
                statusLayout = this
                retryAction = { viewModule.queryContract("1", "-1") }
                ankoView({ SwipeToLoadLayout(it) }, theme = 0) {
                    swipeToLayout = this
                    setEnableRefresh(true)
                    // Refresh only: no paging, and content stays put after loading.
                    setEnableLoadMore(false)
                    setOnRefreshListener { viewModule.queryContract("1", "-1") }
                    setEnableScrollContentWhenLoaded(false)
                    setEnableLoadMoreWhenContentNotFull(false)
                    ankoView({ RecyclerView(it) }, theme = 0) {
                        layoutManager = LinearLayoutManager(context)
                        itemAnimator = NoAlphaItemAnimator()
                        background = resources.getDrawable(R.color.white)
                        adapter = contentAdapter
                        addOnScrollListener(object : RecyclerView.OnScrollListener() {
                            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                                super.onScrolled(recyclerView, dx, dy)
                                // Rows that scroll into view may have been laid out at another
                                // offset, so each cached holder is snapped back to the header's
                                // offset.
                                contentAdapter.viewHolderCacheList?.forEach {
                                    it.horItemScrollview.scrollTo(contentAdapter.offestX, 0)
                                }
                            }
                        })
                    }
                }
            }, emptyView = {
                emptyView(text = resources.getString(R.string.now_no_data))
            }).lparams(width = matchParent, height = matchParent)
            // An empty list switches to the empty view. In both cases the pull-to-refresh indicator
            // is closed, before the rows are shown when there are any.
            viewModule.allDataList.bindOptional(context) { list ->
                if (list?.isEmpty() == true || list?.size == 0) {
                    if (swipeToLayout.isRefreshing) {
                        swipeToLayout.finishRefresh()
                    }
                    statusLayout.showEmpty()
                } else {
                    if (swipeToLayout.isRefreshing) {
                        swipeToLayout.finishRefresh()
                    }
                    statusLayout.showSuccess()
                    // A null list also lands in this branch, because neither check above is true
                    // for null, and it is passed on as is.
                    contentAdapter.setDatas(list)
                }
            }
        }
    }

    override fun onScroll(event: MotionEvent?) {
        // Feeding the row's touch event to the header scroller makes dragging any row scroll the
        // header. The header's listener then moves every row.
        horScrollview.onTouchEvent(event)
    }
}
