/*
 * Builds a table screen in code with Anko: a fixed header cell for the first column title, a
 * horizontally scrolling header row for the other titles, and a pull-to-refresh vertical list of
 * content rows below. The header's horizontal offset is stored in the content adapter's offestX
 * and applied to every cached row holder's horizontal scroll view, so header and rows stay
 * aligned. Touch events from a row reach the header through onScroll. Two view-model streams drive
 * the screen: dealTitle fills both header parts, and dealContentDataList switches the status
 * layout between its empty and content views.
 */
package cn.taldevan.rma.view.base.hnstmain.bookingwarehouse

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
import cn.taldevan.rma.view.base.hnstmain.spotwarehouse.adapter.SpecifyDealContentAdapter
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
 * Implements the adapter's scroll listener so that a horizontal swipe on any row moves the shared
 * header. Setting the offset on the header then realigns all rows.
 */
class BookingDealUI(private val activity: AppCompatActivity, private val viewModel: BookingWarehouseViewModel) : SpecifyDealContentAdapter.OnContentScrollListener {
    val root: _FrameLayout
    lateinit var recyclerView: RecyclerView
    private lateinit var statusLayout: StatusLayout
    private lateinit var swipeToLayout: SwipeToLoadLayout
    val topAdapter: TopTabAdpater by lazy { TopTabAdpater(activity) }
    val areCancelcontentAdapter: SpecifyDealContentAdapter by lazy { SpecifyDealContentAdapter(activity) }
    lateinit var horScrollview: CustomHorizontalScrollView

    /**
     * horScrollview is lateinit and is assigned only inside init. This works because the callback
     * fires on user touch, which comes after construction.
     */
    override fun onScroll(event: MotionEvent) {
        horScrollview.onTouchEvent(event)
    }

    init {
        root = _FrameLayout(activity).apply {

            verticalLayout {
                viewModel.dealTitle("table_mobile_hnst_yscd_cj")
                // Registered before the header exists. That is harmless because the listener is
                // only called on later touch events.
                areCancelcontentAdapter.setOnContentScrollListener(this@BookingDealUI)
                linearLayout {
                    linearLayout {
                        gravity = Gravity.CENTER_VERTICAL or Gravity.LEFT
                        textView {
                            // The first column title is shown as the fixed header cell
                            viewModel.dealTitle.bindOptional(context) { _, value ->
                                val get1 = value?.getOrNull(0)
                                // A null or empty title list leaves the fixed cell blank. A
                                // literal backslash-n in a title becomes a real line break.
                                text = get1?.columntitle?.replace("\\n","\n")?:""
                            }
                            setTextColorStr("#AAAAAA")
                            setTextSizeAuto(24)
                        }.lparams(wrapContent, wrapContent){
                            marginStart=autoSize(30)
                        }
                    }.lparams(autoSize(250), autoSize(100))
                    // The header scroll view is inflated from a layout resource and cast, so
                    // R.layout.scrollview must have a CustomHorizontalScrollView as its root.
                    horScrollview = ankoView({ ctx -> LayoutInflater.from(ctx).inflate(R.layout.scrollview, null) as CustomHorizontalScrollView }, 0) {
                        // Keep every content row scrolled to the header's horizontal offset
                        setOnCustomScrollChangeListener(object :CustomHorizontalScrollView.OnCustomScrollChangeListener{
                            override fun onCustomScrollChange(view: CustomHorizontalScrollView, offestX: Int, oldX: Int, width: Int, oldY: Int) {
                                // The offset is stored as well as applied. Rows bound later, or
                                // realigned during vertical scrolling, then use the same position
                                // as the header.
                                areCancelcontentAdapter.offestX = offestX
                                areCancelcontentAdapter.viewHolderCacheList.forEach {
                                    it.horItemScrollview.scrollTo(offestX,0)
                                }
                            }
                        })
                        relativeLayout {
                            ankoView({ RecyclerView(it) }, 0) {
                                layoutManager = LinearLayoutManager(context)
                                itemAnimator = NoAlphaItemAnimator()
                                // This horizontal manager replaces the one set just above, so the
                                // header titles are laid out side by side.
                                val linearLayoutManager = LinearLayoutManager(context)
                                linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
                                layoutManager = linearLayoutManager
                                background = resources.getDrawable(R.color.white)
                                adapter = topAdapter
                            }
                            // The remaining column titles fill the scrollable header
                            viewModel.dealTitle.bindOptional(context) { _, value ->
                                val list = mutableListOf<String>()
                                // The first title is skipped because the fixed cell shows it. For
                                // example, titles [A, B, C] give a fixed "A" and scrollable [B,
                                // C].
                                value?.drop(1)?.forEach {
                                    list.add((it.columntitle?:"").replace("\\n","\n"))
                                }
                                topAdapter.setDatas(list)
                            }
                        }
                    }.lparams(matchParent, matchParent)
                }.lparams(matchParent, autoSize(100))
                // The status layout shows either the swipe-to-load content or the "no data" empty
                // view.
                statusLayout(
                    content = {
                        statusLayout = this
                        ankoView({ SwipeToLoadLayout(it) }, 0) {
                            // Kept in a field so the content observer below can end a running
                            // refresh.
                            swipeToLayout = this
                            setEnableRefresh(true)
                            setEnableLoadMore(true)
                            setOnRefreshListener {
                                // A pull only triggers a new query. The refresh indicator is
                                // cleared when the result arrives through dealContentDataList.
                                viewModel.querydealPosition()
                            }
                            // Content does not scroll on its own after a load, and load-more stays
                            // off until the list fills the screen.
                            setEnableScrollContentWhenLoaded(false)
                            setEnableLoadMoreWhenContentNotFull(false)
                            ankoView({ RecyclerView(it) }, 0) {
                                layoutManager = LinearLayoutManager(context)
                                itemAnimator = NoAlphaItemAnimator()
                                background = resources.getDrawable(R.color.white)
                                adapter = areCancelcontentAdapter
                                addOnScrollListener(object : RecyclerView.OnScrollListener() {
                                    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                                        super.onScrolled(recyclerView, dx, dy)
                                        // Recycled holders that scroll into view may still have an
                                        // old horizontal position. Reapplying offestX on every
                                        // vertical scroll keeps them in line with the header.
                                        areCancelcontentAdapter.viewHolderCacheList.forEach {
                                            it.horItemScrollview.scrollTo(areCancelcontentAdapter.offestX, 0)
                                        }
                                    }
                                })
                            }
                        }
                    },
                    emptyView = {
                        emptyView(text = resources.getString(R.string.now_no_data))
                    }
                ).lparams(matchParent, matchParent)
                viewModel.dealContentDataList.bindOptional(context) { _, value ->
                    when {
                        // Only a non-null empty list shows the empty view. A null value falls to
                        // the other branch, which shows the content view and passes null to
                        // setDatas.
                        value != null && value.isEmpty() || value != null && value.size == 0 -> {
                            // The refresh is finished in both branches, so the spinner stops
                            // whatever the outcome of the query.
                            if (swipeToLayout.getIsRefreshing())
                                swipeToLayout.finishRefresh()
                            statusLayout.showEmpty()
                        }
                        else -> {
                            if (swipeToLayout.getIsRefreshing())
                                swipeToLayout.finishRefresh()
                            statusLayout.showSuccess()
                            areCancelcontentAdapter.setDatas(value)
                        }
                    }
                }

            }
        }
    }

}
