/*
 * Builds a price table screen in code. At the top is a header row: a fixed first-column title
 * beside a horizontally scrolling strip of the remaining titles. Below it is a pull-to-refresh
 * list whose rows each scroll sideways. The header scroll view owns the horizontal position: its
 * change listener stores the offset in contentAdapter.offestX and applies it to every holder in
 * viewHolderCacheList, while onScroll forwards a row's touch events back to that header. Titles
 * and rows arrive through the view model's observed lists; the title query is issued while the
 * layout is built, and rows come from queryContract via refresh, pull-to-refresh or retry.
 */
package cn.taldevan.rma.view.base.procurement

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
import com.blankj.utilcode.util.SizeUtils
import mtp.polymer.com.autowidget.recyclerview.NoAlphaItemAnimator
import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.internals.AnkoInternals
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

/**
 * Price list page: a fixed first-column title, a horizontally scrolling title row
 * and content rows whose horizontal scroll follows the title row.
 */
class PriceUI(private val baseFragment: Fragment, private val viewModule: ProcurementViewModel) : ContentAdapter.OnContentScrollListener {
    private lateinit var statusLayout: StatusLayout
    private lateinit var swipeToLayout: SwipeToLoadLayout
    lateinit var horScrollview: CustomHorizontalScrollView
    val topAdapter by lazy { TopTabAdpater(baseFragment.context) }
    val contentAdapter by lazy { ContentAdapter(baseFragment.context, "1", "1")}
    lateinit var recyclerView: RecyclerView
    /**
     * Built when PriceUI is constructed, so baseFragment must already have a context; the !!
     * throws otherwise.
     */
    val root: _FrameLayout = _FrameLayout(baseFragment.context!!).apply {
        verticalLayout {
            viewModule.queryTitle("table_mobile_purchase_pointprice")
            // Touch events from a content row come back through onScroll, which hands them to
            // horScrollview.
            contentAdapter.setOnContentScrollListener(this@PriceUI)

            linearLayout {
                linearLayout {
                        gravity = Gravity.LEFT or Gravity.CENTER_VERTICAL
                        textView {
                            // Only element 0 is shown in this fixed cell. The two characters
                            // backslash and n become a real line break, and a null or empty list
                            // leaves the text blank.
                            viewModule.forSomePriceTitle.bindOptional(context) { _, list -> text = list?.getOrNull(0)?.columntitle?.replace("\\n", "\n") ?: "" }
                            setTextColorStr(this, "#AAAAAA")
                            setTextSizeAuto(this, 24)
                        }.lparams(wrapContent, wrapContent) {
                            marginStart = autoSize(30)
                        }
                }.lparams(autoSize(SizeUtils.dp2px(135f)), autoSize(100))
                // Inflated without a parent, so it comes back unattached and keeps no layout
                // params from the XML root. It is added and sized further down.
                horScrollview = LayoutInflater.from(context).inflate(R.layout.scrollview, null) as CustomHorizontalScrollView
                // keep every content row scrolled to the same horizontal offset as the title row
                horScrollview.setOnCustomScrollChangeListener(object : CustomHorizontalScrollView.OnCustomScrollChangeListener {
                    override fun onCustomScrollChange(view: CustomHorizontalScrollView?, offestX: Int, scrollY: Int, oldX: Int, oldY: Int) {
                        // The offset is stored so rows scrolled into view later can be set to it
                        // as well.
                        contentAdapter.offestX = offestX
                        contentAdapter.viewHolderCacheList?.let {
                            it.forEach { itViewHolder ->  itViewHolder.horItemScrollview.scrollTo(offestX, 0) }
                        }
                    }
                })
                // A single relative layout holds the title RecyclerView, since a horizontal scroll
                // view takes one direct child.
                horScrollview.relativeLayout {
                    ankoView({ RecyclerView(it) }, theme = 0) {
                        layoutManager = LinearLayoutManager(context)
                        itemAnimator = NoAlphaItemAnimator()
                        // This horizontal manager replaces the one set two lines above, so titles
                        // lie side by side.
                        layoutManager = LinearLayoutManager(context).apply { orientation = LinearLayoutManager.HORIZONTAL }
                        background = resources.getDrawable(R.color.white)
                        adapter = topAdapter
                    }
                    // the first column title is shown separately, the rest go into the scrolling title row
                    viewModule.forSomePriceTitle.bindOptional(context) { _, list ->
                        val topTitleList: MutableList<String> = mutableListOf()
                        // drop(1) skips the title already shown in the fixed cell. For example,
                        // titles [Item, A, B] put Item on the left and [A, B] in the strip. A
                        // missing title becomes an empty string so columns stay aligned.
                        list?.drop(1)?.forEach { itlist -> topTitleList.add(itlist.columntitle?.replace("\\n", "\n") ?: "") }
                        topAdapter.setDatas(topTitleList)
                    }
                }

                AnkoInternals.addView(this, horScrollview)
                horScrollview.lparams(matchParent, matchParent)

            }.lparams(matchParent, autoSize(100))


            statusLayout({
                statusLayout = this
                // Retry, pull-to-refresh and refresh() all run the same queryContract call.
                retryAction = { viewModule.queryContract("2", "1") }
                ankoView({ SwipeToLoadLayout(it) }, theme = 0) {
                    swipeToLayout = this
                    setEnableRefresh(true)
                    setEnableLoadMore(false)
                    setOnRefreshListener {
                        viewModule.queryContract("2", "1")
                    }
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
                                contentAdapter.viewHolderCacheList?.let {
                                    // After vertical scrolling, each holder in viewHolderCacheList
                                    // is snapped to the shared offestX so rows coming into view
                                    // match the header.
                                    it.forEach { itViewHolder ->  itViewHolder.horItemScrollview.scrollTo(contentAdapter.offestX, 0) }
                                }
                            }
                        })
                    }
                }
            }, emptyView = {
                emptyView(text = resources.getString(R.string.now_no_data))
            }).lparams(matchParent, matchParent)
            // Registered after the status layout block, so swipeToLayout and statusLayout are
            // assigned before this can read them. Any running pull-to-refresh is closed first.
            // Only a non-null empty list shows the empty view; anything else, including null,
            // takes the success branch and goes to setDatas.
            viewModule.forSomePriceDataList.bindOptional(context) { _, list ->
                if (swipeToLayout.getIsRefreshing()) swipeToLayout.finishRefresh()
                if (list != null && list.isEmpty() || list?.size == 0) {
                    statusLayout.showEmpty()
                } else {
                    statusLayout.showSuccess()
                    contentAdapter.setDatas(list)
                }
            }
        }
    }

    /**
     * Re-runs the row query directly, without starting the pull-to-refresh indicator.
     */
    fun refresh() {
        viewModule.queryContract("2", "1")
    }

    /**
     * Called by ContentAdapter with a row's touch event. Feeding it to the header scroll view
     * moves the header, and the header's listener then scrolls every row to match.
     */
    override fun onScroll(event: MotionEvent) {
        horScrollview?.onTouchEvent(event)
    }
}
