/*
 * Builds the screen for finished spot contracts: a fixed first-column title, a horizontally
 * scrollable header row, and a pull-to-refresh list of contract rows. Column titles come from
 * viewModel.finishTitle and rows from viewModel.finishList, and requests for both are made while
 * the view tree is built. Horizontal position is shared through contractAdapter.offestX. The
 * header's scroll listener writes that offset and moves every cached row, and vertical list
 * scrolling re-applies it to rows. Row touches reach the header through onScroll.
 */
package cn.taldevan.rma.view.base.procurement.contraceui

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
import cn.taldevan.rma.view.base.procurement.ProcurementViewModel
import cn.taldevan.rma.view.base.procurement.TopTabAdpater
import mtp.polymer.com.autowidget.recyclerview.NoAlphaItemAnimator
import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout

class SpotBuyFinishUI(private val activity: AppCompatActivity,
                         val viewModel: ProcurementViewModel) : SpotContractAdapter.OnContentScrollListener {

    /**
     * Lazy, so it is created the first time the header RecyclerView below asks for it while root
     * is being built.
     */
    val topAdapter by lazy {
        TopTabAdpater(activity)
    }

    /**
     * Shared by the header scroll listener, the list scroll listener and the finishList binding,
     * which all read or write its offestX and viewHolderCacheList.
     */
    val contractAdapter: SpotContractAdapter by lazy {
        SpotContractAdapter(activity, "4", viewModel)
    }

    /**
     * Assigned when the header scroll view is inflated inside root; onScroll forwards row touches
     * to it.
     */
    lateinit var horScrollview: CustomHorizontalScrollView
    private lateinit var statusLayout: StatusLayout
    private lateinit var swipeToLayout: SwipeToLoadLayout
    lateinit var recyclerView: RecyclerView

    /**
     * Built in the constructor after the fields above. The lateinit views are assigned here,
     * before the finishList binding that uses them is registered.
     */
    val root = _FrameLayout(activity).apply {

        verticalLayout {

            viewModel.queryContractTitle("table_mobile_spotcontract_complete", "4")

            contractAdapter.setOnContentScrollListener(this@SpotBuyFinishUI)

            linearLayout {

                //合同序号tab
                linearLayout {
                    gravity = Gravity.CENTER_VERTICAL or Gravity.LEFT
                    textView {
                        //设置tab text
                        viewModel.finishTitle.bindOptional(context) {
                            // The first title goes to the fixed column. A literal backslash-n in
                            // the text becomes a real line break, and a null or empty title list
                            // shows "".
                            text = it?.getOrNull(0)?.columntitle?.replace("\\n", "\n") ?: ""
                        }
                        setTextColorStr(this, "#AAAAAA")
                        setTextSizeAuto(this, 24)
                    }.lparams {
                        marginStart = 30.autoSize()
                    }
                }.lparams(250.autoSize(), 100.autoSize())

                //table tab
                ankoView({ ctx -> LayoutInflater.from(ctx).inflate(R.layout.scrollview, null) as CustomHorizontalScrollView }, 0) {
                    // Kept so touches forwarded from rows through onScroll can drive this header.
                    horScrollview = this
                    setOnCustomScrollChangeListener(object: CustomHorizontalScrollView.OnCustomScrollChangeListener{
                        override fun onCustomScrollChange(view: CustomHorizontalScrollView?, offestX: Int, l: Int, t: Int, oldoffestX: Int) {
                            // The offset is stored so rows bound later can start at the same
                            // position, and rows already cached are moved now.
                            contractAdapter.offestX = offestX

							contractAdapter.viewHolderCacheList?.forEach {
                                it.horItemScrollview.scrollTo(offestX, 0)
                            }
                        }

                    })
                    relativeLayout {
                        ankoView({ RecyclerView(it) }, 0) {
                            layoutManager = LinearLayoutManager(context)
                            itemAnimator = NoAlphaItemAnimator()
                            val manager = LinearLayoutManager(context)
                            manager.orientation = RecyclerView.HORIZONTAL
                            // The horizontal manager replaces the vertical one set two lines
                            // above, so header cells lay out side by side.
                            layoutManager = manager
                            background = resources.getDrawable(R.color.white)

                            adapter = topAdapter
                        }
                        viewModel.finishTitle.bindOptional(context) {
                                val list = mutableListOf<String>()
                                // Every title after the first feeds the scrolling header. For
                                // example, titles [A, B, C] give the fixed column A and the header
                                // cells [B, C].
                                it?.drop(1)?.forEach { item -> list.add(item.columntitle?.replace("\\n", "\n") ?: "") }
                                topAdapter.setDatas(list)
                        }
                    }
                }.lparams(matchParent, matchParent)
            }.lparams(matchParent, 100.autoSize())


            // Holds the refreshable list when data is present, or the empty view when there is
            // none; its retry action requests the list again.
            statusLayout(content = {
                this@SpotBuyFinishUI.statusLayout = this

                retryAction = { viewModel.querySpotContract("4") }

                ankoView({ SwipeToLoadLayout(it) }, 0) {
                    swipeToLayout = this
                    // Only pull-to-refresh is enabled, and it reloads the whole list. Load-more is
                    // off, so the list is not paged.
                    setEnableRefresh(true)
                    setEnableLoadMore(false)
                    setOnRefreshListener {
                        viewModel.querySpotContract("4")
                    }

                    setEnableScrollContentWhenLoaded(false)
                    setEnableLoadMoreWhenContentNotFull(false)

                    ankoView({ RecyclerView(it) }, 0) {
                        layoutManager = LinearLayoutManager(context)
                        itemAnimator = NoAlphaItemAnimator()
                        background = resources.getDrawable(R.color.white)
                        adapter = contractAdapter

                        addOnScrollListener(object : RecyclerView.OnScrollListener(){
                            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                                super.onScrolled(recyclerView, dx, dy)
                                // Rows that scroll into view may carry a stale horizontal
                                // position, so each vertical scroll realigns all cached rows to
                                // the stored offset.
                                contractAdapter.viewHolderCacheList?.forEach {
                                    it.horItemScrollview.scrollTo(contractAdapter.offestX, 0)
                                }
                            }
                        })
                    }
                }

            }, emptyView = {
                emptyView(text = resources.getString(R.string.now_no_data))
            }).lparams(matchParent, matchParent)

            // Any new result ends a running refresh first, so the spinner stops whether rows
            // arrived or not.
            viewModel.finishList.bindOptional(context) { list ->
                if(swipeToLayout.isRefreshing){
                    swipeToLayout.finishRefresh()
                }
                // An empty list switches to the empty view and leaves the adapter's old rows
                // untouched. For example, a list of 3 shows the content and replaces the adapter
                // data.
                if(list?.isEmpty() == true || list?.size == 0){
                    statusLayout.showEmpty()
                }else{
                    statusLayout.showSuccess()
                    contractAdapter.setDatas(list)
                }
            }
        }
    }

    /**
     * Touch events from a row's content are replayed on the header scroll view. Its scroll
     * listener then moves all rows, so header and rows move together.
     */
    override fun onScroll(event: MotionEvent) {
        horScrollview?.onTouchEvent(event)
    }

}
