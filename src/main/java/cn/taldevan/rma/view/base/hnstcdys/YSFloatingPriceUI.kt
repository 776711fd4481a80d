/*
 * Builds a quote-list screen in code: a fixed label cell and a horizontally scrollable row of
 * column titles sit above a pull-to-refresh list of price rows. While the layout is built, the
 * view model is asked to query quotes using the selected standard id and two selected warehouse or
 * factory ids. The view model's quote list is then bound, so an empty list shows the empty view
 * and any other value ends a pending refresh and goes to the row adapter. Horizontal position is
 * shared through the adapter's offestX. The header scroll view writes it and moves every cached
 * row, vertical scrolling applies it again, and row touches the adapter reports through onScroll
 * are passed back to the header.
 */
package cn.taldevan.rma.view.base.hnstcdys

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
import cn.taldevan.rma.view.base.procurement.TopTabYrdzAdpater
import cn.taldevan.rma.view.base.warehousereceipt.floata.FloatPriceAdapter

import mtp.polymer.com.autowidget.recyclerview.NoAlphaItemAnimator

import org.jetbrains.anko.matchParent
import org.jetbrains.anko.wrapContent
import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.internals.AnkoInternals

/**
 * Construct only once the fragment is attached, because init reads fragment.context with !! and
 * throws if it is null.
 */
class YSFloatingPriceUI(private val fragment: Fragment,private val viewModel : HnstcdysViewModel) :
    FloatPriceAdapter.OnContentScrollListener
{
    val topAdapter by lazy {  TopTabYrdzAdpater(fragment.context)}
    // Although lazy, this is created during init when the scroll listener is registered, before
    // any header scroll can read it.
    val floatPriceAdapter by lazy { FloatPriceAdapter(fragment.context,"2") }
    lateinit var  recyclerView : RecyclerView
    lateinit var  horScrollview :CustomHorizontalScrollView
    private lateinit var statusLayout: StatusLayout
    private lateinit var swipeToLayout: SwipeToLoadLayout
    lateinit var dataRecyclerview : RecyclerView
    // Assigned in init as the outer frame holding the whole screen; callers attach this view
    // themselves.
    val root : _FrameLayout
    init {
        root=_FrameLayout(fragment.context!!).apply {
            verticalLayout {
                // Falls back to an empty id when no standard is selected, so the query is still
                // issued.
                val selectwarehouseData =
                    viewModel.selectWrFtWrstandardData.value?.wrstandardid ?:""
                // This runs during construction, before the list binding further down is
                // registered.
                viewModel.queryysFloatOrderQuote(
                    selectwarehouseData,
                    viewModel.getSelectWarehouseOrFactoryid("1"),
                    viewModel.getSelectWarehouseOrFactoryid("2")
                )
                linearLayout {
                    // Sizes go through autoSize, so 250, 30 and 100 are scaled values rather than
                    // raw pixels.
                    val minWidth250=autoSize(250)
                    val marginStart30=autoSize(30)
                    val height100=autoSize(100)
                    linearLayout {
                        gravity=Gravity.LEFT or Gravity.CENTER_VERTICAL
                        textView {
                            text = "品种/商品"
                            setTextColorStr(this, "#AAAAAA")
                            setTextSizeAuto(this,31)
                        }.lparams{ height= wrapContent;width= wrapContent;  marginStart=marginStart30}
                    }.lparams(minWidth250,height100){}
                    // Registers this object so touches the adapter reports on a row reach onScroll
                    // and move the header.
                    floatPriceAdapter.setOnContentScrollListener(this@YSFloatingPriceUI)
                    // Inflated with no parent, so it is added to this row by hand further down and
                    // its layout params are set there.
                    horScrollview=LayoutInflater.from(context).inflate(R.layout.scrollview, null) as CustomHorizontalScrollView
                    horScrollview.setOnCustomScrollChangeListener(object : CustomHorizontalScrollView.OnCustomScrollChangeListener{
                        override fun onCustomScrollChange(
                            view: CustomHorizontalScrollView,
                            offestX: Int,
                            offestY: Int,
                            oldX: Int,
                            oldY: Int
                        ) {
                            // keep every cached row scrolled in step with the header
                            floatPriceAdapter.offestX=offestX
                            // The safe call skips the loop while the adapter has no holder cache
                            // yet. The stored offset is still kept for later use.
                            floatPriceAdapter.viewHolderCacheList?.forEach{holder->
                                holder.horItemScrollview.scrollTo(offestX,0)
                            }
                        }
                    })
                    horScrollview.relativeLayout {
                        ankoView({ RecyclerView(it) }, theme = 0) {
                            layoutManager=LinearLayoutManager(this.context)
                            this.itemAnimator= NoAlphaItemAnimator()
                            // This horizontal manager replaces the one set two lines up and is the
                            // one in effect, so the titles lie in a single row.
                            layoutManager = LinearLayoutManager(this.context).apply {
                                orientation=LinearLayoutManager.HORIZONTAL
                            }
                            background = resources.getDrawable(R.color.white)
                            adapter = topAdapter
                        }
                        // Seven fixed titles are set once; nothing here changes the header after
                        // construction.
                        val topHeaderlist= arrayListOf<String>("卖基差","卖量","买基差","买量","期货合约","仓库","交收月")
                        topAdapter.setDatas(topHeaderlist)
                    }
                    AnkoInternals.addView(this, horScrollview)
                    horScrollview.lparams{
                        width= matchParent;height= matchParent
                    }

                }.lparams{
                    width= matchParent;height= autoSize(100)
                }

                statusLayout({
                    this@YSFloatingPriceUI.statusLayout = this
                    // The retry action and the refresh listener below are empty, so neither one
                    // triggers a new query.
                    setRetryAction { }
                    ankoView({ SwipeToLoadLayout(it) }, theme = 0) {
                        swipeToLayout = this
                        // Pull-to-refresh is on and load-more is off. The spinner is ended only by
                        // the list binding below, and only when a non-empty value arrives.
                        setEnableRefresh(true)
                        setEnableLoadMore(false)
                        setOnRefreshListener {  }
                        setEnableScrollContentWhenLoaded(false)
                        setEnableLoadMoreWhenContentNotFull(false)
                        ankoView({ RecyclerView(it) }, theme = 0) {
                            layoutManager = LinearLayoutManager(this.context)
                            this.itemAnimator=NoAlphaItemAnimator()
                            dataRecyclerview = this
                            background = resources.getDrawable(R.color.white)
                            adapter = floatPriceAdapter
                            addOnScrollListener(object : RecyclerView.OnScrollListener(){
                                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                                    super.onScrolled(recyclerView, dx, dy)
                                    // Holders that scroll into view may have been bound at offset
                                    // 0. Applying the stored offestX on every scroll step keeps
                                    // them level with the header.
                                    floatPriceAdapter.viewHolderCacheList?.forEach{holder->
                                        holder.horItemScrollview.scrollTo(floatPriceAdapter.offestX,0)
                                    }
                                }
                            })
                            addOnScrollListener(object :RecyclerView.OnScrollListener(){
                                override fun onScrollStateChanged(
                                    recyclerView: RecyclerView,
                                    newState: Int
                                ) {
                                    super.onScrollStateChanged(recyclerView, newState)
                                    val layoutManager =
                                        dataRecyclerview.layoutManager as LinearLayoutManager
                                }

                            })
                        }
                    }
                }, emptyView = {
                    emptyView(text = resources.getString(R.string.now_no_data))
                }).lparams { width= matchParent;height= matchParent }

                bindOptional(viewModel.ysfloatProceDataList, context) { _, list ->
                    if (list?.isEmpty() ?:false || list?.size ==0){
                        // An empty result does not call finishRefresh, so a running refresh stays
                        // open here.
                        statusLayout.showEmpty()
                    }else{
                        if (swipeToLayout.isRefreshing)
                            swipeToLayout.finishRefresh()
                        statusLayout.showSuccess()
                        floatPriceAdapter.setDatas(list)
                    }
                }
            }
        }


    }

    // Passes the row's touch event to the header scroll view, so dragging any row scrolls the
    // header, and through its listener all cached rows.
    override fun onScroll(event: MotionEvent) {
        horScrollview?.onTouchEvent(event)
    }
}
