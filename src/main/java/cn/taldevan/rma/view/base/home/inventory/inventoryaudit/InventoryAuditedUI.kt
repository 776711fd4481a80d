/*
 * Builds a two-part table view: a fixed first-column title and a horizontally scrolling header sit
 * above a pull-to-refresh list whose rows each hold their own horizontal scroll view. The header's
 * x offset is stored in the content adapter's offestX and pushed to every cached row holder, both
 * when the header scrolls and on each vertical list scroll. The instance registers as the
 * adapter's content scroll listener, and events passed to onScroll are forwarded to the header.
 * Titles and rows arrive through bindOptional observers on the view model, and `type` decides
 * which row list fills the adapter.
 */
package cn.taldevan.rma.view.base.home.inventory.inventoryaudit

import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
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
 * Creating an instance builds the whole view tree and starts the title query at once, because root
 * is initialized eagerly.
 */
class InventoryAuditedUI(
    private val activity: AppCompatActivity,
    private val viewModel: InventoryAuditViewModel,
    private val type: String
) : InventoryContentAdapter.OnContentScrollListener {

    /**
     * Both lateinit views are assigned inside the statusLayout builder, before the data bindings
     * below can run.
     */
    private lateinit var statusLayout: StatusLayout
    private lateinit var swipeToLayout: SwipeToLoadLayout
    val topAdapter: TopTabAdpater by lazy { TopTabAdpater(activity) }
    /**
     * Lazy, so it is first created inside root's initializer, where this instance becomes its
     * scroll listener.
     */
    val exposureContentAdapter: InventoryContentAdapter by lazy { InventoryContentAdapter(activity, type, "2") }
    lateinit var horScrollview: CustomHorizontalScrollView
    lateinit var recyclerView: RecyclerView
    val root = _FrameLayout(activity).apply {
        verticalLayout {

            // The titles come back through inventoryToAuditTitle, which is observed both here and
            // in the header below.
            viewModel.queryTitle(type, "2,3,4,5")

            exposureContentAdapter.setOnContentScrollListener(this@InventoryAuditedUI)

            linearLayout {
                linearLayout {
                    gravity = Gravity.LEFT or Gravity.CENTER

                    textView {
                        viewModel.inventoryToAuditTitle.bindOptional(context) {
                            // Only the first title goes in this fixed cell, with literal
                            // backslash-n pairs turned into line breaks, so "Item\nName" shows on
                            // two lines; a null or empty list shows "".
                            text = it?.getOrNull(0)?.columntitle?.replace("\\n", "\n") ?: ""
                        }
                        setTextColorStr("#AAAAAA")
                        setTextSizeAuto(24)
                        layoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent).apply {
                            marginStart = 30.autoSize()
                        }
                    }

                    // The fixed width keeps the scrolling header aligned after the first column.
                    layoutParams = LinearLayout.LayoutParams(250.autoSize(), 100.autoSize())
                }

                // Inflated without a parent; it is attached by addView further down.
                horScrollview = LayoutInflater.from(context).inflate(R.layout.scrollview, null) as CustomHorizontalScrollView
                // Keep every row's horizontal scroll position in step with the header
                horScrollview.setOnCustomScrollChangeListener(object : CustomHorizontalScrollView.OnCustomScrollChangeListener {
                    override fun onCustomScrollChange(view: CustomHorizontalScrollView?, l: Int, t: Int, oldl: Int, oldt: Int) {
                        // Saving the offset lets rows bound later be aligned in onScrolled; for
                        // example, l = 120 moves every cached row's scroll view to x = 120.
                        exposureContentAdapter.offestX = l
                        val list = exposureContentAdapter.viewHolderCacheList
                        for (i in 0 until list.size) {
                            list[i].exposure_horItemScrollview.scrollTo(l, 0)
                        }
                    }
                })
                horScrollview.relativeLayout {
                    ankoView({ RecyclerView(it) }, theme = 0) {
                        layoutManager = LinearLayoutManager(context)
                        itemAnimator = NoAlphaItemAnimator()
                        // This replaces the vertical manager set just above, so the header lays
                        // out horizontally.
                        layoutManager = LinearLayoutManager(context).apply {
                            orientation = RecyclerView.HORIZONTAL
                        }
                        background = resources.getDrawable(R.color.white)
                        adapter = topAdapter
                    }
                    // The first column is shown in the fixed title, the rest in the scrolling header
                    viewModel.inventoryToAuditTitle.bindOptional(context) {
                        val list = ArrayList<String>()
                        // Titles [A, B, C] put A in the fixed cell and [B, C] here; a null list
                        // passes an empty list to the adapter.
                        it?.drop(1)?.forEach {
                            list.add(it.columntitle?.replace("\\n", "\n") ?: "")
                        }
                        topAdapter.setDatas(list)
                    }
                }
                addView(horScrollview)
                // The layout params are set after addView, since only then is the scroll view
                // inside the LinearLayout.
                horScrollview.layoutParams = LinearLayout.LayoutParams(matchParent, matchParent)

                layoutParams = LinearLayout.LayoutParams(matchParent, 100.autoSize())
            }

            statusLayout({
                statusLayout = this

                ankoView({ SwipeToLoadLayout(it) }, theme = 0) {
                    swipeToLayout = this
                    setEnableRefresh(true)
                    // Only refresh is enabled, so each query replaces the whole list.
                    setEnableLoadMore(false)
                    // Pull-to-refresh and reFresh() run the same query. The spinner is stopped
                    // when the data binding below receives a list.
                    setOnRefreshListener { viewModel.queryAreaStockApply(type, "2,3,4,5") }
                    setEnableScrollContentWhenLoaded(false)
                    setEnableLoadMoreWhenContentNotFull(false)
                    ankoView({ RecyclerView(it) }, theme = 0) {
                        layoutManager = LinearLayoutManager(context)
                        itemAnimator = NoAlphaItemAnimator()
                        background = resources.getDrawable(R.color.white)
                        adapter = exposureContentAdapter
                        // Cached holders get offestX again on every vertical scroll, so newly
                        // bound rows match the header.
                        addOnScrollListener(object : RecyclerView.OnScrollListener() {
                            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                                super.onScrolled(recyclerView, dx, dy)
                                val list = exposureContentAdapter.viewHolderCacheList
                                for (i in 0 until list.size) {
                                    list[i].exposure_horItemScrollview.scrollTo(exposureContentAdapter.offestX, 0)
                                }
                            }
                        })
                    }
                }
            }, emptyView = { emptyView(text = resources.getString(R.string.now_no_data)) })
                .lparams(matchParent, matchParent)


            // Both lists are observed for every instance, but this one acts only when type is "1".
            // A null list fails both checks and takes the success branch.
            viewModel.inInventoryAuditedDataList.bindOptional(context) {
                if (type == "1") {

                    if (it?.isEmpty() == true || it?.size == 0) {
                        // The spinner is stopped in both branches, so a refresh ends whether or
                        // not rows come back.
                        if (swipeToLayout.isRefreshing) swipeToLayout.finishRefresh()
                        // An empty list leaves the adapter's data as it was.
                        statusLayout.showEmpty()
                    } else {
                        if (swipeToLayout.isRefreshing) swipeToLayout.finishRefresh()

                        statusLayout.showSuccess()
                        exposureContentAdapter.setDatas(it)
                    }
                }
            }

            // Same handling as above, used only when type is "2".
            viewModel.outInventoryAuditedDataList.bindOptional(context) {
                if (type == "2") {

                    if (it?.isEmpty() == true || it?.size == 0) {
                        if (swipeToLayout.isRefreshing) swipeToLayout.finishRefresh()
                        statusLayout.showEmpty()
                    } else {
                        if (swipeToLayout.isRefreshing) swipeToLayout.finishRefresh()

                        statusLayout.showSuccess()
                        exposureContentAdapter.setDatas(it)
                    }
                }
            }
        }
    }

    /**
     * This runs the same query as pull-to-refresh, and its results arrive through the bindings
     * above.
     */
    fun reFresh() {
        viewModel.queryAreaStockApply(type, "2,3,4,5")
    }

    /**
     * A drag on a row is replayed on the header, whose scroll listener then scrolls every cached
     * row to the same offset.
     */
    override fun onScroll(event: MotionEvent) {
        horScrollview.onTouchEvent(event)
    }

}
