/*
 * Builds a two-part table screen with Anko: a fixed header row, and below it a load-more list of
 * content rows whose horizontal scroll views stay aligned with the header. The header's
 * CustomHorizontalScrollView drives the scrolling. Its offset is stored in the content adapter's
 * offestX and applied to every cached row holder, while rows send their touch events back through
 * onScroll so that dragging a row also moves the header. Column titles and row data come from two
 * view model fields observed through bindOptional. horScrollview, statusLayout and swipeToLayout
 * are lateinit and are assigned while root is being built, before any of the callbacks that use
 * them can run.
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
 * Acts as the content adapter's scroll listener, so row gestures can be passed on to the header
 * scroll view.
 */
class BookingSpecifyDealUI(private val activity: AppCompatActivity, private val viewModel: BookingWarehouseViewModel)
    : SpecifyDealContentAdapter.OnContentScrollListener{

    val topAdapter by lazy { TopTabAdpater(activity) }
    val specifyDealcontentAdapter by lazy { SpecifyDealContentAdapter(activity) }
    lateinit var horScrollview : CustomHorizontalScrollView
    lateinit var recyclerView: RecyclerView
    private lateinit var statusLayout: StatusLayout
    private lateinit var swipeToLayout: SwipeToLoadLayout

    /**
     * Sends a row's touch event to the header scroll view, whose scroll change listener below then
     * realigns all cached rows.
     */
    override fun onScroll(event: MotionEvent?) {
        horScrollview.onTouchEvent(event)
    }

    /**
     * Built in a property initializer, after the lazy adapters are declared, so the adapters are
     * created the first time this tree touches them.
     */
    val root = _FrameLayout(activity).apply {
        verticalLayout {
            // Registered before the rows exist, so every row bound later can forward its touches
            // to onScroll.
            specifyDealcontentAdapter.setOnContentScrollListener(this@BookingSpecifyDealUI)
            //表头部分
            linearLayout {
                linearLayout {
                    gravity =  Gravity.CENTER_VERTICAL or Gravity.LEFT
                    textView {
                        viewModel.specifyDealTitle.bindOptional(context) {
                            // The first title fills the fixed left cell, and literal backslash-n
                            // sequences become line breaks: "Qty\\nUnit" is shown on two lines. A
                            // null or empty title list shows "".
                            text = it?.getOrNull(0)?.columntitle?.replace("\\n","\n")?:""
                        }
                        setTextColorStr(this,"#AAAAAA")
                        setTextSizeAuto(this,24)
                    }.lparams(wrapContent, wrapContent) {
                        marginStart = autoSize(30)
                    }
                }.lparams( autoSize(250) , autoSize( 100 ) )
                // This inflated scroll view is the single source of the horizontal offset for the
                // whole table.
                ankoView({ LayoutInflater.from(it).inflate(R.layout.scrollview, null) as CustomHorizontalScrollView }, 0) {
                    horScrollview = this
                    setOnCustomScrollChangeListener(object : CustomHorizontalScrollView.OnCustomScrollChangeListener{
                        override fun onCustomScrollChange(view: CustomHorizontalScrollView?, offestX: Int, offestY: Int, m: Int, n: Int) {
                            // Stored so that the vertical scroll listener below can reapply the
                            // same offset to rows scrolled into view.
                            specifyDealcontentAdapter.offestX = offestX
                            specifyDealcontentAdapter.viewHolderCacheList?.let {
                                // Each cached row holder is moved to the header's x offset, with y
                                // fixed at 0.
                                itr@for (i in 0 until it.size){
                                    it[i].horItemScrollview.scrollTo(offestX,0)
                                }
                            }
                        }

                    })
                    relativeLayout {
                        //表头内容
                        ankoView({ RecyclerView(it) }, 0) {
                            layoutManager = LinearLayoutManager(context)
                            itemAnimator = NoAlphaItemAnimator()
                            val linearLayoutManager = LinearLayoutManager(context)
                            linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
                            layoutManager = linearLayoutManager
                            background = resources.getDrawable(R.color.white)
                            adapter = topAdapter
                        }

                        viewModel.specifyDealTitle.bindOptional(context) {
                            val data = it
                            val list = ArrayList<String>().apply {
                                // drop(1) skips the title already shown in the fixed cell. For
                                // titles [A, B, C], the header strip gets [B, C].
                                data?.let { it.drop(1).forEach { add(it.columntitle?.replace("\\n","\n")?:"") } }
                            }

                            topAdapter.setDatas(list)
                        }
                    }
                }.lparams(matchParent, matchParent)

            }.lparams(matchParent, autoSize(100))
            //内容部分
            statusLayout({
                statusLayout = this
                ankoView({ SwipeToLoadLayout(it) }, 0) {
                    swipeToLayout = this
                    // Pull-to-refresh is off and only load-more is enabled, so the empty refresh
                    // listener is never expected to fire.
                    setEnableRefresh(false)
                    setEnableLoadMore(true)
                    setOnRefreshListener {
                    }
                    setEnableScrollContentWhenLoaded(false) //是否在加载更新完成后滚动内容显示新数据
                    setEnableLoadMoreWhenContentNotFull(false)
                    ankoView({ RecyclerView(it) }, 0) {
                        layoutManager = LinearLayoutManager(context)
                        itemAnimator = NoAlphaItemAnimator()
                        background = resources.getDrawable(R.color.white)
                        adapter = specifyDealcontentAdapter

                        // After a vertical scroll, recycled rows may sit at a different horizontal
                        // position, so the stored offset is applied again to all cached holders.
                        addOnScrollListener(object: RecyclerView.OnScrollListener() {
                            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                                super.onScrolled(recyclerView, dx, dy)

                                specifyDealcontentAdapter.viewHolderCacheList?.let {
                                    itr@ for (i in 0 until it.size){
                                        it[i].horItemScrollview.scrollTo(specifyDealcontentAdapter.offestX,0)
                                    }
                                }
                            }
                        })
                    }
                }
            },null,null,{
                // The fourth slot supplies the empty-state view that showEmpty switches to.
                emptyView(text = resources.getString(R.string.now_no_data))
            }).lparams(matchParent, matchParent)
            viewModel.specifyDealContentDataList.bindOptional(context){
                val data = it
                // Only a non-null empty list takes this branch. Any other value, null included,
                // goes to showSuccess and setDatas.
                if(data?.isEmpty() == true || data?.size == 0){
                    // A refresh still in progress is finished in both branches, before the visible
                    // state is switched.
                    if(swipeToLayout.isRefreshing){
                        swipeToLayout.finishRefresh()
                    }
                    statusLayout.showEmpty()
                }
                else{
                    if(swipeToLayout.isRefreshing){
                        swipeToLayout.finishRefresh()
                    }
                    statusLayout.showSuccess()
                    specifyDealcontentAdapter.setDatas(data)
                }
            }

        }
    }

}
