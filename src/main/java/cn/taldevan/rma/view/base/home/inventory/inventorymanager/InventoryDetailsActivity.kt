/*
 * Builds, entirely in code, a stock report detail screen with a top bar, a banner naming the spot
 * variety, a two-part header row and a list of rows. The intent extras are read lazily and passed
 * to viewModel.queryDetailsTitle when the screen is created. The view model's
 * inventoryDetailsTitle then fills both header parts, and inventoryDetailsDataList drives the row
 * list and the empty view. Horizontal scrolling is shared through the row adapter's offestX and
 * its viewHolderCacheList, so the header strip and every cached row stay at the same offset.
 * Touches on rows come back through onScroll and are fed to the header scroller.
 */
package cn.taldevan.rma.view.base.home.inventory.inventorymanager

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.taldevan.rma.R
import cn.taldevan.rma.global.isBlankString
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.CustomHorizontalScrollView
import cn.taldevan.rma.view.autoWidget.StatusLayout
import cn.taldevan.rma.view.autoWidget.SwipeToLoadLayout
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.commonLeftButton
import cn.taldevan.rma.view.autoWidget.commonTitle
import cn.taldevan.rma.view.autoWidget.emptyView
import cn.taldevan.rma.view.autoWidget.setTextColorInt
import cn.taldevan.rma.view.autoWidget.setTextColorStr
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto
import cn.taldevan.rma.view.autoWidget.statusLayout
import cn.taldevan.rma.view.base.BaseActivity
import cn.taldevan.rma.view.base.home.inventory.inventorymanager.adapter.InventoryDetailsAdapter
import cn.taldevan.rma.view.base.procurement.TopTabAdpater

import com.qmuiteam.qmui.util.QMUIResHelper
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.qmuiteam.qmui.widget.QMUITopBar

import mtp.polymer.com.autowidget.recyclerview.NoAlphaItemAnimator

import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

/**
 * Implements the adapter's scroll listener, so the row adapter can hand row touch events to this
 * screen, which passes them on to the header scroller.
 */
class InventoryDetailsActivity :BaseActivity<InventoryManagerViewModel>(),
    InventoryDetailsAdapter.OnContentScrollListener {

    /**
     * Each extra below is read once on first access and may be null; every one is turned into an
     * empty string before it is sent to the view model.
     */
    private val isFrom by lazy {
        intent.getStringExtra("isFrom")
    }

    private val wrstandardname by lazy {
        intent.getStringExtra("wrstandardname")
    }

    //title
    private val pageTitle by lazy {
        intent.getStringExtra("title")
    }

    private val detailtype by lazy {
        intent.getStringExtra("detailtype")
    }

    private val querytype by lazy {
        intent.getStringExtra("querytype")
    }

    private val querydate by lazy {
        intent.getStringExtra("querydate")
    }

    private val wrstandardid by lazy {
        intent.getStringExtra("wrstandardid")
    }

    private val spotgoodsbrandid by lazy {
        intent.getStringExtra("spotgoodsbrandid")
    }

    private val spotgoodsmodelid by lazy {
        intent.getStringExtra("spotgoodsmodelid")
    }

    private val warehouseinfoid by lazy {
        intent.getStringExtra("warehouseinfoid")
    }

    /**
     * These are assigned inside the layout builders in onCreate (statusLayout, swipeToLayout,
     * horScrollview), so the data binding and onScroll depend on onCreate having built the layout
     * first.
     */
    private lateinit var statusLayout: StatusLayout
    private lateinit var swipeToLayout: SwipeToLoadLayout
    lateinit var recyclerView: RecyclerView
    lateinit var horScrollview: CustomHorizontalScrollView

    val topAdapter by lazy {
        TopTabAdpater(this)
    }

    /**
     * Shared horizontal scroll state lives here: offestX holds the current offset and
     * viewHolderCacheList holds the row holders that must follow it; detailtype is passed through
     * and may be null.
     */
    val exposureContentAdapter by lazy {
        InventoryDetailsAdapter(this,detailtype)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        verticalLayout {
            // Null extras become "", so the query always receives nine non-null strings in this
            // fixed order.
            viewModel.queryDetailsTitle(pageTitle?:"",isFrom?:"",querytype?:"",detailtype?:"",querydate?:"",wrstandardid?:"",
                spotgoodsbrandid?:"",spotgoodsmodelid?:"",warehouseinfoid?:"")
            // Registered before any rows exist, so every row the adapter creates can report
            // touches back to onScroll.
            exposureContentAdapter.setOnContentScrollListener(this@InventoryDetailsActivity)
            background = resources.getDrawable(R.color.white)
            ankoView({ QMUITopBar(it) }, 0) {
                //底部分割线
                addView(View(context).apply {
                    background = resources.getDrawable(R.color.main_title_bg_color)
                }, RelativeLayout.LayoutParams(matchParent, autoSize(1)).apply {
                    addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                })
                //计算结果未使用
                QMUIStatusBarHelper.getStatusbarHeight(context)
                autoSize(QMUIResHelper.getAttrDimen(context, R.attr.qmui_topbar_height))
                setPadding(0, 0, 0, 0)
                layoutParams = ViewGroup.MarginLayoutParams(matchParent, autoSize(120))
                background = resources.getDrawable(R.color.main_title_bg_color)
                commonLeftButton()
                commonTitle {
                    // Only the exact value "1" gives the inbound title; any other value, including
                    // a missing extra, gives the outbound title.
                    if (detailtype == "1"){
                        text = "库存报表-入库明细"
                    }else{
                        text = "库存报表-出库明细"
                    }
                }
            }
            linearLayout {
                background = resources.getDrawable(R.color.rma_blue_color)
                gravity = Gravity.CENTER_VERTICAL
                textView {
                    // When the extra is missing, the safe call yields null, which the string
                    // template prints as text.
                    text = "现货品种：${wrstandardname?.isBlankString()}"
                    setTextSizeAuto(31)
                    setTextColorInt(R.color.white)
                }.lparams(wrapContent,wrapContent){
                    marginStart = autoSize(47)
                }
            }.lparams(matchParent,autoSize(60))
            linearLayout {
                //左侧头部
                linearLayout {
                    gravity = Gravity.LEFT or Gravity.CENTER_VERTICAL
                    textView {
                        viewModel.inventoryDetailsTitle.bindOptional(context) {
                            // The first title belongs to the fixed left column; a literal
                            // backslash-n in the title becomes a real line break, and a null or
                            // empty list shows blank text.
                            text = it?.getOrNull(0)?.columntitle?.replace("\\n", "\n") ?: ""
                        }
                        setTextColorStr("#AAAAAA")
                        setTextSizeAuto(24)
                    }.lparams(wrapContent, wrapContent) {
                        marginStart = autoSize(30)
                    }
                }.lparams(autoSize(250), autoSize(100))
                //中间部分头部
                ankoView({ LayoutInflater.from(it).inflate(R.layout.scrollview, null) as CustomHorizontalScrollView }, 0) {
                    horScrollview = this
                    setOnCustomScrollChangeListener(object :
                        CustomHorizontalScrollView.OnCustomScrollChangeListener {
                        override fun onCustomScrollChange(
                            scrollview: CustomHorizontalScrollView?,
                            offestX: Int,
                            x: Int,
                            y: Int,
                            oldwidth: Int
                        ) {
                            // Storing the offset lets rows that are bound or scrolled into view
                            // later be placed at the same position; the loop then moves every
                            // cached row to match the header right away.
                            exposureContentAdapter.offestX = offestX
                            exposureContentAdapter.viewHolderCacheList?.forEach {
                                it.exposure_horItemScrollview.scrollTo(offestX, 0)
                            }
                        }
                    })
                    relativeLayout {
                        ankoView({ RecyclerView(it) }, 0) {
                            layoutManager = LinearLayoutManager(context)
                            itemAnimator = NoAlphaItemAnimator()
                            // This second manager replaces the one set two lines above, so the
                            // header titles are laid out side by side in one row.
                            layoutManager = LinearLayoutManager(context).apply {
                                orientation = LinearLayoutManager.HORIZONTAL
                            }
                            background = resources.getDrawable(R.color.white)
                            adapter = topAdapter
                        }
                        viewModel.inventoryDetailsTitle.bindOptional(context) {list->
                            val data = mutableListOf<String>()
                            list?.apply {
                                // Title 0 belongs to the fixed left header. Only the remaining
                                // titles go to the scrolling header.
                                this.drop(1).forEach {
                                    data.add(it.columntitle?.replace("\\n","\n") ?: "")
                                }
                            }
                            // A null title list still calls setDatas, with an empty list, which
                            // clears the scrolling header.
                            topAdapter.setDatas(data)
                        }
                    }
                }.lparams(matchParent, matchParent)
            }.lparams(matchParent, autoSize(100))

            statusLayout({
                statusLayout = this
                ankoView({ SwipeToLoadLayout(it) }, 0) {
                    swipeToLayout = this
                    //关闭refresh和加载更多
                    setEnableRefresh(false)
                    // With refresh and load-more both turned off, the refresh listener below only
                    // runs if something turns refresh back on.
                    setEnableLoadMore(false)
                    setOnRefreshListener {
                        viewModel.queryAreaStockApply()
                    }
                    setEnableScrollContentWhenLoaded(false)
                    setEnableLoadMoreWhenContentNotFull(false)
                    ankoView({ RecyclerView(it) }, 0) {
                        layoutManager = LinearLayoutManager(context)
                        itemAnimator = NoAlphaItemAnimator()
                        background = resources.getDrawable(R.color.white)
                        adapter = exposureContentAdapter
                        // Vertical scrolling can attach holders that are still at an old
                        // horizontal offset, so each scroll event moves every cached row back to
                        // the stored offestX.
                        addOnScrollListener(object :RecyclerView.OnScrollListener(){
                            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                                super.onScrolled(recyclerView, dx, dy)
                                exposureContentAdapter.viewHolderCacheList?.forEach {
                                    it.exposure_horItemScrollview.scrollTo(exposureContentAdapter.offestX,0)
                                }
                            }
                        })
                    }
                }
            }, emptyView = {
                emptyView(text = resources.getString(R.string.now_no_data))
            }).lparams(matchParent, matchParent)

            viewModel.inventoryDetailsDataList.bindOptional(context) {
                // Only a non-null empty list shows the empty view, and the adapter keeps its
                // previous rows. A null list fails both checks, for example null?.isEmpty() ==
                // true is false, so it falls to the else branch and null is handed to setDatas.
                if ((it?.isEmpty() == true || it?.size == 0)) {
                    statusLayout.showEmpty()
                } else {
                    // A refresh is finished only when one is running, so data arriving without a
                    // pull does not call finishRefresh.
                    if (swipeToLayout.isRefreshing) {
                        swipeToLayout.finishRefresh()
                    }
                    statusLayout.showSuccess()
                    exposureContentAdapter.setDatas(it)
                }
            }
        }
    }

    /**
     * A swipe on any row is replayed on the header scroller. Its scroll-change listener then
     * updates offestX and scrolls all cached rows, so one touch moves the header and the rows
     * together. horScrollview must already be assigned, which happens while onCreate builds the
     * header.
     */
    override fun onScroll(ev: MotionEvent) {
        horScrollview.onTouchEvent(ev)
    }
}
