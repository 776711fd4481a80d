/*
 * Builds a table screen in code with a fixed title cell at top left, a header row of column titles
 * that scrolls sideways, and a pull-to-refresh list of content rows below. Titles and row data
 * come from observable values on the view model, and the bindings update the views whenever those
 * values change. Sideways scrolling stays in step across all rows: the header's offset is stored
 * in the content adapter and applied to every cached row holder. Touches on a row come back
 * through onScroll and drive the header, so whichever part is dragged, all of them follow.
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
import cn.taldevan.rma.view.base.hnstmain.spotwarehouse.adapter.SpotWarehouseContentAdapter
import cn.taldevan.rma.view.base.procurement.TopTabAdpater
import mtp.polymer.com.autowidget.recyclerview.NoAlphaItemAnimator
import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout

class OrderSummaryUI (private val activity: AppCompatActivity, internal val viewModel: BookingWarehouseViewModel): SpotWarehouseContentAdapter.OnContentScrollListener {

    val topAdapter by lazy { TopTabAdpater(activity) }
    /**
     * Built lazily on first use inside init, where it must exist before the header's scroll
     * listener and the data binding refer to it.
     */
    val spotWarehousecontentAdapter by lazy { SpotWarehouseContentAdapter(activity, "3") }
    lateinit var recyclerView: RecyclerView
    /**
     * Assigned inside the statusLayout builder below and read by the content-data binding, so that
     * builder has to run before the binding is attached.
     */
    internal lateinit var statusLayout: StatusLayout
    internal lateinit var swipeToLayout: SwipeToLoadLayout
    lateinit var horScrollview: CustomHorizontalScrollView
    val root:_FrameLayout

    init {

        root = _FrameLayout(activity).apply {
            verticalLayout {
                // Invoked with a key before either title binding is attached; both bindings then
                // observe this same orderSummaryTitle value.
                viewModel.orderSummaryTitle("table_mobile_hnst_yscd_ddhz")
                // Registers this UI as the listener, so touch events the content adapter reports
                // on its rows reach onScroll.
                spotWarehousecontentAdapter.setOnContentScrollListener(this@OrderSummaryUI)

                linearLayout {
                    linearLayout{
                        gravity = Gravity.CENTER_VERTICAL or Gravity.LEFT
                        textView {
                            viewModel.orderSummaryTitle.bindOptional(this.context){ _, it ->
                                text = it?.getOrNull(0)?.columntitle?.replace("\\n", "\n") ?: ""

                            }
                            setTextColorStr("#AAAAAA")
                            setTextSizeAuto(24)
                        }.lparams{
                            marginStart = 30.autoSize()
                        }
                    }.lparams{
                        width = 250.autoSize()
                        height = 100.autoSize()
                    }
                    // the header row scrolls horizontally together with every content row
                    ankoView({ LayoutInflater.from(it).inflate(R.layout.scrollview, null) as CustomHorizontalScrollView }, 0) {
                        horScrollview = this
                        horScrollview.setOnCustomScrollChangeListener(object : CustomHorizontalScrollView.OnCustomScrollChangeListener {
                            override fun onCustomScrollChange(view: CustomHorizontalScrollView, offestX: Int, l: Int, i2: Int, i3: Int) {
                                // The offset is stored so rows bound later can start at the same
                                // position. For example, if the header is scrolled to x = 120,
                                // every cached row is moved to (120, 0).
                                spotWarehousecontentAdapter.offestX = offestX
                                spotWarehousecontentAdapter.viewHolderCacheList?.run {
                                    for(scrollViewHolder in this){
                                        scrollViewHolder.horItemScrollview.scrollTo(offestX, 0)
                                    }                            }
                            }
                        })

                        horScrollview.relativeLayout {
                            topAdapter.run {
                                ankoView({ RecyclerView(it) }, 0) {
                                    layoutManager = LinearLayoutManager(context)
                                    itemAnimator = NoAlphaItemAnimator()
                                    // This horizontal manager replaces the vertical one set two
                                    // lines above, so the title cells are laid out side by side
                                    // inside the scroll view.
                                    layoutManager = LinearLayoutManager(context).apply { orientation = LinearLayoutManager.HORIZONTAL }
                                    background = resources.getDrawable(R.color.white)
                                    adapter = topAdapter
                                }
                                viewModel.orderSummaryTitle.bindOptional(this@relativeLayout.context){ _, it ->
                                    val titleList = ArrayList<String>()
                                    // The first title is skipped because the corner cell already
                                    // shows it. For example, titles [Name, Qty, Price] give the
                                    // header [Qty, Price]. A null list sends an empty list to
                                    // setDatas.
                                    it?.drop(1)?.forEach {
                                        val column = it?.columntitle?.replace("\\n", "\n") ?: ""
                                        titleList.add(column)
                                    }
                                    // This resolves to topAdapter.setDatas, because the call sits
                                    // inside topAdapter.run.
                                    setDatas(titleList)
                                }
                            }
                        }
                    }.lparams{
                        width = matchParent
                        height = matchParent
                    }
                }.lparams{
                    width = matchParent
                    height = 100.autoSize()
                }

                // Switches between the refreshable list and the no-data view, depending on which
                // of showSuccess and showEmpty was called last.
                statusLayout({
                    this@OrderSummaryUI.statusLayout = this
                    ankoView({ SwipeToLoadLayout(it) }, 0) {
                       this@OrderSummaryUI.swipeToLayout = this
                       setEnableRefresh(true)
                       setEnableLoadMore(false)
                       // Pull-to-refresh only asks the view model to query again. The spinner is
                       // stopped by the content-data binding once a list arrives.
                       setOnRefreshListener { viewModel.queryorderSummaryWrPosition() }
                       setEnableScrollContentWhenLoaded(false)
                       setEnableLoadMoreWhenContentNotFull(false)

                       ankoView({ RecyclerView(it) }, 0) {
                           layoutManager = LinearLayoutManager(context)
                           itemAnimator = NoAlphaItemAnimator()
                           background = resources.getDrawable(R.color.white)
                           addOnScrollListener(object : RecyclerView.OnScrollListener(){
                               // Recycled row views can keep a stale sideways offset, so on every
                               // vertical scroll each cached holder is set back to the stored
                               // offset.
                               override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                                   super.onScrolled(recyclerView, dx, dy)
                                   spotWarehousecontentAdapter.viewHolderCacheList?.run {
                                       for(scrollViewHolder in this){
                                           scrollViewHolder.horItemScrollview.scrollTo(spotWarehousecontentAdapter.offestX, 0)
                                       }
                                   }
                               }
                           })
                           adapter = spotWarehousecontentAdapter
                       }
                   }
                }, emptyView = {
                    emptyView(text = resources.getString(R.string.now_no_data))
                }).lparams{
                    width = matchParent
                    height = matchParent
                }
                // A null list fails both tests and takes the else branch. Both branches stop a
                // running refresh, so the spinner does not keep turning whether or not rows came
                // back.
                viewModel.orderSummaryContentDataList.bindOptional(this.context){ _, it ->
                    if((it?.isEmpty() == true) || (it?.size == 0)){
                        if(swipeToLayout.isRefreshing){
                            swipeToLayout.finishRefresh()
                        }
                        statusLayout.showEmpty()
                    }else{
                        // The refresh indicator is also finished here, once a non-empty list
                        // arrives.
                        if(swipeToLayout.isRefreshing){
                            swipeToLayout.finishRefresh()
                        }
                        statusLayout.showSuccess()
                        spotWarehousecontentAdapter.setDatas(it)
                    }
                }
            }
        }

    }

    override fun onScroll(event: MotionEvent) {
        // Feeding the row's touch event to the header scroll view moves the header. Its
        // scroll-change listener then moves every cached row to the new offset.
        horScrollview.onTouchEvent(event)
    }


}
