/*
 * Builds a warehouse detail table in code with Anko. The top row holds a fixed cell for the first
 * column title and a horizontally scrolling strip for the remaining titles, both filled from the
 * view model's detailsWarehouseTitle binding. Below it sits a pull-to-refresh list of content
 * rows. Horizontal scrolling stays in sync both ways: header scroll changes are pushed to every
 * cached row, and row touches come back through onScroll into the header. Pulling to refresh calls
 * querydetailsWarehouseWrPosition, and the content binding stops the refresh and switches the
 * status layout between its empty and success states.
 */
package cn.taldevan.rma.view.base.hnstmain.spotwarehouse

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
import cn.taldevan.rma.view.base.hnstmain.spotwarehouse.adapter.DetailsWarehouseContentAdapter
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
 * Spot warehouse details page: a fixed first column, a horizontally scrolling header
 * and a content list whose rows scroll together with the header.
 */
class DetailsWarehouseUI(private val activity: AppCompatActivity, private val viewModel: SpotWareHouseViewModel):DetailsWarehouseContentAdapter.OnContentScrollListener {
    lateinit var recyclerView: RecyclerView
    /**
     * Assigned while the status layout is being built, which happens before the content binding
     * below reads it together with swipeToLayout.
     */
    private lateinit var statusLayout: StatusLayout
    private lateinit var swipeToLayout: SwipeToLoadLayout
    val root: _FrameLayout
    val topAdapter: TopTabAdpater by lazy {
        TopTabAdpater(activity)
    }
    val detailsWarehousecontentAdapter: DetailsWarehouseContentAdapter by lazy {
        DetailsWarehouseContentAdapter(activity)
    }
    /**
     * Set when the header is inflated; onScroll replays row touch events on it.
     */
    lateinit var horScrollview: CustomHorizontalScrollView

    init {
        root = _FrameLayout(activity).apply {
            verticalLayout {
                // Requests the column titles for this key; the result arrives through the
                // detailsWarehouseTitle bindings below.
                viewModel.detailsWarehouseTitle("table_mobile_hnst_xhcd_mx")
                // Registers this class so the content adapter can hand row touch events to
                // onScroll.
                detailsWarehousecontentAdapter.setOnContentScrollListener(this@DetailsWarehouseUI)
                linearLayout {
                    linearLayout {
                        gravity = Gravity.CENTER_VERTICAL or Gravity.LEFT
                        textView {
                            viewModel.detailsWarehouseTitle.bindOptional(context) {
                                // Shows only the first title, turning literal backslash-n
                                // sequences into real line breaks; a null or empty list gives an
                                // empty string.
                                text = it?.getOrNull(0)?.columntitle?.replace("\\n", "\n")?:""
                            }
                            setTextColorStr("#AAAAAA")
                            setTextSizeAuto(24)
                        }.lparams(width = wrapContent) {
                            marginStart = 30.autoSize()
                        }
                    }.lparams(width = 250.autoSize(), height = 100.autoSize())
                    ankoView({ LayoutInflater.from(it).inflate(R.layout.scrollview, null) as CustomHorizontalScrollView }, theme = 0) {
                        horScrollview = this
                        setOnCustomScrollChangeListener(object : CustomHorizontalScrollView.OnCustomScrollChangeListener {
                            override fun onCustomScrollChange(view: CustomHorizontalScrollView, offestX: Int, l: Int, oldx: Int, oldy: Int) {
                                // Stores the offset in the adapter so rows can be realigned to it
                                // later, as the vertical scroll listener does.
                                detailsWarehousecontentAdapter.offestX = offestX
                                // Moves every cached row's horizontal scroll view to the header's
                                // x position, keeping the columns under their titles.
                                detailsWarehousecontentAdapter.viewHolderCacheList?.apply {
                                    for (j in 0 until this.size) {
                                        this[j].horItemScrollview.scrollTo(offestX, 0)
                                    }
                                }
                            }

                        })
                        relativeLayout {
                            ankoView({ RecyclerView(it) }, theme = 0) {
                                layoutManager = LinearLayoutManager(context)
                                itemAnimator = NoAlphaItemAnimator()
                                // This second layout manager replaces the one set above, so the
                                // header strip lays out horizontally.
                                layoutManager = LinearLayoutManager(context).apply { orientation = LinearLayoutManager.HORIZONTAL }
                                background = resources.getDrawable(R.color.white)
                                adapter = topAdapter
                            }
                            viewModel.detailsWarehouseTitle.bindOptional(context) {
                                // Skips the first title because the fixed cell already shows it;
                                // titles A, B, C put B and C in the strip, and a null list clears
                                // it.
                                topAdapter.setDatas(it?.drop(1)?.map { it.columntitle?.replace("\\n", "\n")?:"" } ?: arrayListOf())
                            }
                        }
                    }.lparams(width = matchParent, height = matchParent)
                }.lparams(width = matchParent, height = 100.autoSize())
                statusLayout(content = {
                    statusLayout = this
                    ankoView({ SwipeToLoadLayout(it) }, theme = 0) {
                        swipeToLayout = this
                        // Only pull-to-refresh is enabled, and it triggers a new query; load-more
                        // stays off.
                        setEnableRefresh(true)
                        setEnableLoadMore(false)
                        setOnRefreshListener {
                            viewModel.querydetailsWarehouseWrPosition()
                        }
                        setEnableScrollContentWhenLoaded(false)  //是否在加载完成时滚动列表显示新的内容
                        setEnableLoadMoreWhenContentNotFull(false);//是否在列表不满一页时候开启上拉加载功能
                        ankoView({ RecyclerView(it) }, theme = 0) {
                            layoutManager = LinearLayoutManager(context)
                            itemAnimator = NoAlphaItemAnimator()
                            background = resources.getDrawable(R.color.white)
                            adapter = detailsWarehousecontentAdapter
                            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                                // Scrolling vertically recycles row holders, and a rebound row may
                                // keep its own horizontal position, so every cached row is reset
                                // to the saved offestX.
                                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                                    super.onScrolled(recyclerView, dx, dy)
                                    detailsWarehousecontentAdapter.viewHolderCacheList?.apply {
                                        for (j in 0 until this.size) {
                                            this[j].horItemScrollview.scrollTo(detailsWarehousecontentAdapter.offestX, 0)
                                        }
                                    }
                                }
                            })
                        }
                    }
                }, emptyView = {
                    emptyView(text = resources.getString(R.string.now_no_data))
                }).lparams(width = matchParent, height = matchParent)
                viewModel.detailsWarehouseContentDataList.bindOptional(context) {
                    // A null list fails both tests and goes to the else branch; only a non-null
                    // empty list shows the empty view.
                    if((it?.isEmpty() == true) || (it?.size==0)){
                        // Both branches end an active refresh, so the spinner stops whether or not
                        // any rows arrived.
                        if(swipeToLayout.isRefreshing){
                            swipeToLayout.finishRefresh();
                        }
                        statusLayout.showEmpty()
                    }else{
                        if(swipeToLayout.isRefreshing){
                            swipeToLayout.finishRefresh();
                        }
                        statusLayout.showSuccess()
                        // Rows are handed to the adapter only after the status layout shows its
                        // content.
                        detailsWarehousecontentAdapter.setDatas(it)
                    }

                }

            }
        }
    }

    /**
     * Replaying a row's touch on the header scrolls it, and its scroll change listener then aligns
     * all cached rows, so a drag on any row moves the whole table.
     */
    override fun onScroll(event: MotionEvent) {
        horScrollview.onTouchEvent(event)
    }
}
