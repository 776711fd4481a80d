/*
 * Builds the spot inventory summary screen as an Anko view tree: a fixed title cell and a
 * horizontally scrolling header row sit above a vertical list, which is wrapped in a load-more
 * layout and a status layout. The first entry of viewModel.spotSummaryTitle labels the fixed cell,
 * and the remaining entries feed topAdapter as header columns. The horizontal offset is shared
 * through spotWarehousecontentAdapter.offestX. A header scroll stores the offset and pushes it to
 * every cached row, and each vertical scroll reapplies it so the rows stay aligned with the
 * header. The content list binding switches between the empty and success states.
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

/**
 * @Description: 现货库存汇总界面
 */
class SpotSummaryUI(private val activity: AppCompatActivity, private val viewModel: SpotWareHouseViewModel):SpotWarehouseContentAdapter.OnContentScrollListener {
    /**
     * The content adapter calls this with a row's touch event. Replaying the event on the header
     * scroll view moves the header, and the header's listener then moves every cached row.
     * horScrollview must already be assigned, or the lateinit access throws.
     */
    override fun onScroll(event: MotionEvent?) {
        horScrollview.onTouchEvent(event)
    }
    val root: _FrameLayout
    val topAdapter: TopTabAdpater by lazy { TopTabAdpater(activity) }
    /**
     * Created lazily so that one instance is shared by the listener registration, the header
     * scroll listener and the content RecyclerView.
     */
    val spotWarehousecontentAdapter: SpotWarehouseContentAdapter by lazy {
        SpotWarehouseContentAdapter(activity,"1")
    }


    lateinit var recyclerView: RecyclerView
    lateinit var horScrollview: CustomHorizontalScrollView
    private lateinit var statusLayout:StatusLayout
    private lateinit var swipeToLayout:SwipeToLoadLayout

    init {
        root = _FrameLayout(activity).apply {

            verticalLayout {
                // Called with the table key before the bindings below that observe
                // viewModel.spotSummaryTitle are registered.
                viewModel.spotSummaryTitle("table_mobile_hnst_xhcd_xhhz")
                // Registers this UI so that touch events from content rows come back through
                // onScroll.
                spotWarehousecontentAdapter.setOnContentScrollListener(this@SpotSummaryUI)
                linearLayout {
                    linearLayout {
                        gravity = Gravity.CENTER_VERTICAL or Gravity.LEFT
                        textView {
                            // Only the first title entry is shown, as the label of the fixed left
                            // column. The two-character text backslash-n becomes a real line
                            // break, and a null or empty list gives empty text.
                            bindOptional(viewModel.spotSummaryTitle, context) { t1 ->
                                text = t1?.firstOrNull()?.columntitle?.replace("\\n", "\n") ?: ""
                            }
                            setTextColorStr(this, "#AAAAAA")
                            setTextSizeAuto(this, 24)
                        }.lparams { marginStart = autoSize(30) }
                    }.lparams(autoSize(250), autoSize(100))
                    // 表头横向滚动时，内容列表各行同步滚动到相同偏移
                    ankoView({
                        LayoutInflater.from(it).inflate(
                                R.layout.scrollview,
                                null
                        ) as CustomHorizontalScrollView
                    }, 0) {
                        // Kept so that onScroll can forward touch events to this header scroll
                        // view.
                        horScrollview = this
                        setOnCustomScrollChangeListener(object :
                            CustomHorizontalScrollView.OnCustomScrollChangeListener {
                            override fun onCustomScrollChange(view: CustomHorizontalScrollView?, offestX: Int, i: Int, i1: Int, i2: Int) {
                                // The offset is stored on the adapter because the vertical scroll
                                // listener below reads it back. For example, after the header
                                // scrolls to 120 px, each cached row's inner scroll view is moved
                                // to x=120, y=0.
                                spotWarehousecontentAdapter.offestX = offestX
                                spotWarehousecontentAdapter.viewHolderCacheList?.let {
                                    for(item in it){
                                        item.horItemScrollview.scrollTo(offestX,0)
                                    }
                                }
                            }
                        })
                        relativeLayout {
                            ankoView({ RecyclerView(it) }, 0) {
                                layoutManager = LinearLayoutManager(context)
                                itemAnimator = NoAlphaItemAnimator()
                                // This replaces the vertical manager set two lines above, so the
                                // header cells are laid out side by side.
                                val layoutManager = LinearLayoutManager(context)
                                layoutManager.orientation = LinearLayoutManager.HORIZONTAL
                                setLayoutManager(layoutManager)
                                setBackground(resources.getDrawable(R.color.white))
                                adapter = topAdapter
                            }
                            bindOptional(viewModel.spotSummaryTitle, context) { t1 ->
                                var columnsDataList = mutableListOf<String>()
                                // drop(1) skips the entry already used as the fixed column label.
                                // With 5 titles, topAdapter receives 4. A null title list gives
                                // topAdapter an empty list.
                                t1?.drop(1)?.forEach {
                                    columnsDataList.add((it.columntitle?.replace("\\n","\n") ?: ""))
                                }
                                topAdapter.setDatas(columnsDataList)
                            }
                        }
                    }.lparams(width = matchParent, height = matchParent)
                }.lparams(matchParent, autoSize(100))


                statusLayout({
                    // Kept so that the content binding below can switch between the empty view and
                    // the success view.
                    this@SpotSummaryUI.statusLayout = this
                    setRetryAction {
                    }
                    /**
                     * note 上拉加载，关闭下拉刷新
                     */
                    ankoView({ SwipeToLoadLayout(it) }, 0) {
                        swipeToLayout = this
                        // Pull-to-refresh is turned off and only load-more is enabled. The refresh
                        // listener does nothing.
                        setEnableRefresh(false)
                        setEnableLoadMore(true)
                        setOnRefreshListener {  }
                        setEnableScrollContentWhenLoaded(false)//是否在加载释放后滚动内容显示新数据
                        setEnableLoadMoreWhenContentNotFull(false)//是否在列表不满一页时候开启上拉加载功能

                        ankoView({ RecyclerView(it) }, 0) {
                            layoutManager = LinearLayoutManager(context)
                            itemAnimator = NoAlphaItemAnimator()
                            background = resources.getDrawable(R.color.white)
                            adapter = spotWarehousecontentAdapter

                            addOnScrollListener(object :RecyclerView.OnScrollListener(){
                                // On each vertical scroll, offestX is reapplied to every cached
                                // holder. Otherwise a holder that scrolls into view could keep an
                                // older inner offset and be out of line with the header columns.
                                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                                    super.onScrolled(recyclerView, dx, dy)
                                    spotWarehousecontentAdapter.viewHolderCacheList?.let {
                                        for(item in it){
                                            item.horItemScrollview.scrollTo(spotWarehousecontentAdapter.offestX,0)
                                        }
                                    }
                                }
                            })
                        }
                    }
                }, emptyView = { emptyView(text = resources.getString(R.string.now_no_data)) })
                        .lparams(width = matchParent, height = matchParent)

                /**
                 * note 数据为空时不加载内容
                 */
                bindOptional(viewModel.spotSummaryContentDataList, context) { list ->
                    /**
                     * note 显示空状态
                     */
                    if(list?.isEmpty() == true || list?.size == 0) {
                        // An empty list shows the now_no_data empty view. A null list makes the
                        // condition false and falls through to the else branch.
                        statusLayout.showEmpty()
                    }else
                    {
                        // The refresh is finished only if one is running, and this happens before
                        // the success view is shown.
                        if (swipeToLayout.getIsRefreshing()) {
                            swipeToLayout.finishRefresh()
                        }
                        statusLayout.showSuccess()
                        // The data is handed to the adapter only after the status layout has
                        // switched to the success view.
                        spotWarehousecontentAdapter.setDatas(list)

                    }
                }

            }
        }
    }
}
