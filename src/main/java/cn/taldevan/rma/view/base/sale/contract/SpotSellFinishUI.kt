/*
 * Builds a table screen for completed spot contracts: a fixed first-column title cell, a
 * horizontally scrolling header of the remaining column titles, and a pull-to-refresh list of
 * contract rows below. All views are built when the object is constructed, and that is also when
 * the title and contract data are bound from SaleViewModel. Horizontal movement is routed through
 * the header scroll view. Row touches arrive through onScroll and are forwarded to the header, and
 * the header's scroll listener pushes its x offset to every cached row. The result is that the
 * header and all rows stay aligned.
 */
package cn.taldevan.rma.view.base.sale.contract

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
import cn.taldevan.rma.view.base.procurement.TopTabAdpater
import cn.taldevan.rma.view.base.sale.SaleViewModel

import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

import mtp.polymer.com.autowidget.recyclerview.NoAlphaItemAnimator

import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent
import org.jetbrains.anko._FrameLayout

/**完成-现货*/
class SpotSellFinishUI(private val activity: AppCompatActivity, val viewModel: SaleViewModel)
    : SpotSellContractAdapter.OnContentScrollListener {

    private lateinit var swipeToLayout: SwipeToLoadLayout
    lateinit var recyclerView: RecyclerView
    private lateinit var statusLayout:StatusLayout
    val topAdapter by lazy { TopTabAdpater(activity) }
    /**
     * Created lazily on first use, which happens while root is being built. It is given the same
     * "4" argument that the title and contract queries below receive.
     */
    val contractAdapter by lazy { SpotSellContractAdapter(activity,"4",viewModel) }

    /**
     * The adapter reports touches on its rows here. Passing each event to the header scroll view
     * makes the header scroll, and the header's listener then moves every cached row. Dragging one
     * row therefore drags the whole table.
     */
    override fun onScroll(event: MotionEvent?) {
        horScrollview.onTouchEvent(event)

    }

    /**
     * Assigned while root is built in the constructor, so it is set before the adapter can report
     * a row touch to onScroll.
     */
    lateinit var horScrollview:CustomHorizontalScrollView

    val root  = _FrameLayout(activity).apply {

        verticalLayout {

            // Starts the title query for this table. The bindings below that read finishTitle
            // display whatever list it provides.
            viewModel.queryContractTitle("table_mobile_spotcontract_complete","4")
            contractAdapter.setOnContentScrollListener(this@SpotSellFinishUI)
            linearLayout {
                linearLayout {
                    gravity = Gravity.CENTER_VERTICAL or Gravity.LEFT

                    textView {
                        // Shows only the first column title, which stays fixed while the rest of
                        // the header scrolls. The two-character sequence backslash-n in a title
                        // becomes a real line break.
                        viewModel.finishTitle.bindOptional(context){
                            //判空
                            setText( it?.get(0)?.columntitle?.replace("\\n", "\n") ?: "")
                        }
                        setTextColorStr("#AAAAAA")
                        setTextSizeAuto(24)
                    }.lparams{
                        height = wrapContent
                        width = wrapContent
                        marginStart = 30.autoSize()

                    }
                }.lparams {
                    // Fixed width for the first column; the scrolling header takes the remaining
                    // width.
                    width = 250.autoSize()
                    height = 100.autoSize()
                }
                // 表头横向滚动区域，滚动时同步列表各行的横向偏移
                ankoView({ LayoutInflater.from(it).inflate(R.layout.scrollview, null) as CustomHorizontalScrollView }, theme = 0) {
                    horScrollview = this
                    // The offset is stored in the adapter so that rows created or bound later can
                    // scroll to the same position.
                    setOnCustomScrollChangeListener { _, offestX, _, _, _ ->
                        contractAdapter.offestX = offestX
                        contractAdapter.viewHolderCacheList.forEach { it ->
                            it.horItemScrollview.scrollTo(offestX, 0)
                        }
                    }
                    relativeLayout {


                        ankoView({ RecyclerView(it) }, theme = 0) {
                            layoutManager = LinearLayoutManager(context)
                            itemAnimator = NoAlphaItemAnimator()
                            // This horizontal manager replaces the one set above, so the titles
                            // lay out in a single row.
                            layoutManager =
                                    LinearLayoutManager(context).also { it.orientation = LinearLayoutManager.HORIZONTAL }
                            background = resources.getDrawable(R.color.white)
                            adapter = topAdapter
                        }
                        viewModel.finishTitle.bindOptional(context) {
                            val list = arrayListOf<String>()
                            // Skips the first title because the fixed cell already shows it. For
                            // titles [A, B, C], the fixed cell shows A and the header shows [B,
                            // C].
                            it?.subList(1,it.size)?.forEach {
                                list.add(it.columntitle?.replace("\\n", "\n") ?: "")
                            }
                            topAdapter.setDatas(list)

                        }
                    }
                }.lparams {
                    width = matchParent
                    height = matchParent
                }
            }.lparams {
                width = matchParent
                height = 100.autoSize()
            }

            // Wraps the list so it can switch between content, an empty view and a retry action
            // that repeats the contract query.
            statusLayout({

                statusLayout = this
                    setRetryAction {
                        viewModel.querySpotContract("4")
                    }

                ankoView({ SwipeToLoadLayout(it) }, theme = 0) {
                    // Stored for the finishList binding below, which is registered after this
                    // point, so the field is set before that binding uses it.
                    swipeToLayout = this
                    setEnableRefresh(true)//启用刷新
                    setEnableLoadMore(false)//关闭加载更多
                    setOnRefreshListener(object : OnRefreshListener {
                        override fun onRefresh(it: RefreshLayout) {
                            viewModel.querySpotContract("4")
                        }

                    })


                    setEnableScrollContentWhenLoaded(false)//是否在加载完成时滚动列表显示新的内容
                    setEnableLoadMoreWhenContentNotFull(false)

                    ankoView({ RecyclerView(it) }, theme = 0) {
                        layoutManager = LinearLayoutManager(context)
                        itemAnimator = NoAlphaItemAnimator()
                        background = resources.getDrawable(R.color.white)
                        adapter = contractAdapter

                        // On every vertical scroll, the header's stored offset is applied again to
                        // all cached rows. This keeps rows that scroll into view lined up with the
                        // header.
                        addOnScrollListener(object : RecyclerView.OnScrollListener() {
                            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                                super.onScrolled(recyclerView, dx, dy)
                                contractAdapter.viewHolderCacheList.forEach { it ->
                                    it.horItemScrollview.scrollTo(contractAdapter.offestX,0)
                                }
                            }

                        })
                    }
                }
            },null,null,{
                // Shown when the status layout switches to empty, with the now_no_data text.
                emptyView(text = resources.getString(R.string.now_no_data))
            }).lparams {
                width = matchParent
                height = matchParent
            }
            // Any value ends a running refresh. An empty list switches to the empty view; any other
            // value shows the content and replaces the adapter data.
            viewModel.finishList.bindOptional(context){
                if (it != null && it.isEmpty() || it?.size == 0){
                    if (swipeToLayout.isRefreshing){
                        swipeToLayout.finishRefresh()
                    }
                    statusLayout.showEmpty()
                }else{
                    if (swipeToLayout.isRefreshing){
                        swipeToLayout.finishRefresh()
                    }
                    statusLayout.showSuccess()
                    // Replaces the adapter's rows with the new list; a null value also reaches
                    // this branch.
                    contractAdapter.setDatas(it)
                }
            }
        }

    }
}
