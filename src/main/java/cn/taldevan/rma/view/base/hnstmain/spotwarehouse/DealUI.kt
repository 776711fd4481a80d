/*
 * Builds a deal table screen in code: a fixed first-column title, a horizontally scrolling header
 * row and a pull-to-refresh list of rows that have their own horizontal scroll views. Column
 * titles come from viewModel.dealTitle. The first title fills the fixed label and the rest feed
 * topAdapter. When the header scrolls, its offset is stored in the content adapter's offestX and
 * applied to every cached row holder. Rows send their touch events back through onScroll to the
 * header. The observed dealContentDataList picks the empty or success state and ends any running
 * refresh.
 */
package cn.taldevan.rma.view.base.hnstmain.spotwarehouse

import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.taldevan.rma.R
import cn.taldevan.rma.global.data.ColumnsData
import cn.taldevan.rma.global.data.WrSpecialMatchOrderData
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
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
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
 * Acts as the content adapter's scroll listener, so a drag inside a row is handled here. The
 * lateinit views are assigned while root is being built, and that happens during construction.
 */
class DealUI(private val activity: AppCompatActivity, private val viewModel: SpotWareHouseViewModel) :
    SpecifyDealContentAdapter.OnContentScrollListener {

    val topAdapter by lazy {
        TopTabAdpater(activity)
    }
    val areCancelcontentAdapter by lazy {
        SpecifyDealContentAdapter(activity)
    }
    lateinit var recyclerView: RecyclerView
    private lateinit var statusLayout: StatusLayout
    private lateinit var  swipeToLayout: SwipeToLoadLayout
    lateinit var horScrollview: CustomHorizontalScrollView

     /**
      * Sends a row's touch event to the header scroll view. The header's scroll listener then
      * moves every cached row, so a drag on any row scrolls the whole table together.
      */
     override fun onScroll(event: MotionEvent) {
        horScrollview.onTouchEvent(event)
    }

    val root = _FrameLayout(activity).apply {
        verticalLayout {
            // Called with a table key before the bindings below observe viewModel.dealTitle, which
            // then supplies the titles for the fixed label and the header.
            viewModel.dealTitle("table_mobile_hnst_xhcd_cj")
            // Registered before the content list exists, so every row the adapter binds can report
            // its horizontal drags to onScroll.
            areCancelcontentAdapter.setOnContentScrollListener(this@DealUI)
            //标题
            linearLayout {
                linearLayout {
                    gravity = Gravity.CENTER_VERTICAL or Gravity.LEFT
                    textView {
                        // Uses only the first column title. Literal backslash-n sequences become
                        // real line breaks, so "Name\\nCode" shows on two lines. A null list or a
                        // missing first entry gives empty text.
                        viewModel.dealTitle.bindOptional(context){ data: List<ColumnsData>? ->
                            text = if(data==null) ""
                            else data.getOrNull(0)?.columntitle?.replace("\\n","\n")?:""
                        }
                        setTextColorStr("#AAAAAA")
                        setTextSizeAuto(24)
                    }.lparams(width= wrapContent, height= wrapContent) {
                        marginStart = autoSize(30)
                    }
                }.lparams(width= autoSize(250), height= autoSize(100))

                // The header scroll view is inflated from a layout and kept in horScrollview.
                // onScroll needs it, so it must be built before any row can forward events.
                ankoView({ LayoutInflater.from(it).inflate(R.layout.scrollview, null) as CustomHorizontalScrollView }, theme = 0) {
                    horScrollview = this
                    setOnCustomScrollChangeListener(object :CustomHorizontalScrollView.OnCustomScrollChangeListener{
                        override fun onCustomScrollChange(
                            view: CustomHorizontalScrollView,
                            offestX: Int,
                            t: Int,
                            oldtL: Int,
                            oldT: Int
                        ) {
                            // Stores the offset on the adapter so that the list's scroll listener
                            // can apply the same value to holders that come into view later.
                            areCancelcontentAdapter.offestX = offestX
                            // Only holders in viewHolderCacheList are moved. Each one is scrolled
                            // to the absolute offset, so calling this twice with the same value
                            // changes nothing.
                            for (i in 0 until areCancelcontentAdapter.viewHolderCacheList.size) {
                                val contentView = areCancelcontentAdapter.viewHolderCacheList[i].horItemScrollview
                                contentView.scrollTo(offestX, 0)
                            }
                        }
                    })
                    relativeLayout {
                        ankoView({ RecyclerView(it) }, theme = 0) {
                            layoutManager= LinearLayoutManager(context)
                            itemAnimator = NoAlphaItemAnimator()
                            // Lays the header titles out in a single horizontal row, which lines
                            // up with the rows' horizontal scroll content.
                            layoutManager = LinearLayoutManager(context).apply {
                                orientation = LinearLayoutManager.HORIZONTAL
                            }
                            background = resources.getDrawable(R.color.white)
                            adapter = this@DealUI.topAdapter
                        }
                        // drop(1) skips the title already shown in the fixed label. Titles [A, B,
                        // C] give the header [B, C], and a null list gives an empty header.
                        viewModel.dealTitle.bindOptional(context) { data: List<ColumnsData>? ->
                            topAdapter.setDatas(arrayListOf<String>().also { datas ->
                                data?.drop(1)?.forEach { datas.add(it.columntitle?.replace("\\n","\n")?:"") }
                            })
                        }
                    }
                }.lparams(width = matchParent, height = matchParent)
            }.lparams(width = matchParent, height = autoSize(100))
            // statusLayout switches between the refreshable list and the "no data" empty view. The
            // data binding below chooses which one is shown.
            statusLayout({
                statusLayout = this
                ankoView({ SwipeToLoadLayout(it) }, theme = 0) {
                    swipeToLayout = this
                    setEnableRefresh(true)
                    setEnableLoadMore(true)
                    //触发刷新
                    setOnRefreshListener(OnRefreshListener { viewModel.querydealPosition() })
                    setEnableScrollContentWhenLoaded(false) //是否在加载完成时滚动列表显示新的内容
                    // Pulling up does not trigger a load-more while the rows are too few to fill
                    // the list.
                    setEnableLoadMoreWhenContentNotFull(false)
                    ankoView({ RecyclerView(it) }, theme = 0) {
                        layoutManager= LinearLayoutManager(context)
                        itemAnimator = NoAlphaItemAnimator()
                        background = resources.getDrawable(R.color.white)
                        adapter = this@DealUI.areCancelcontentAdapter
                        //滚动时让各行保持相同的横向偏移
                        addOnScrollListener(object : RecyclerView.OnScrollListener() {
                            // Rows that come back into view during vertical scrolling may show an
                            // old horizontal position. Applying the adapter's current offestX to
                            // every cached holder realigns them with the header.
                            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                                super.onScrolled(recyclerView, dx, dy)
                                for (i in 0 until areCancelcontentAdapter.viewHolderCacheList.size) {
                                    areCancelcontentAdapter.viewHolderCacheList[i].horItemScrollview
                                        .scrollTo(areCancelcontentAdapter.offestX, 0)
                                }
                            }
                        })
                    }
                }
            }, emptyView = {
                emptyView(text = resources.getString(R.string.now_no_data))
            }).lparams(width = matchParent, height = matchParent)
            // An empty list shows the empty view. A non-empty or null list shows the success state
            // and is passed to setDatas. Either way, a pull-to-refresh that is still running is
            // finished.
            viewModel.dealContentDataList.bindOptional(context){ data :List<WrSpecialMatchOrderData>? ->

                if((data!=null&&data.isEmpty())||data!=null&&data.size==0) {
                    // The check is there because updates can also arrive without a user pull, when
                    // no refresh is running.
                    if(swipeToLayout.isRefreshing)
                        swipeToLayout.finishRefresh()
                    statusLayout.showEmpty()
                } else{
                    if(swipeToLayout.isRefreshing)
                        swipeToLayout.finishRefresh()

                    statusLayout.showSuccess()
                    areCancelcontentAdapter.setDatas(data)
                }
            }
        }
    }
}
