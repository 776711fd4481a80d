/*
 * Builds a delivery table screen with a fixed left header cell, a horizontally scrolling row of
 * column titles and a vertical, refreshable list of rows. Column titles come from
 * deliveryTitleDataList: the first fills the fixed cell and the rest feed topAdapter. Row data
 * from deliveryTraderDataList switches the status layout between empty and content and fills the
 * row adapter. The header's horizontal offset is stored in the row adapter and applied to every
 * cached row scroll view, and touch events from rows come back through onScroll to the header. The
 * whole view tree is built while the object is constructed, so root is ready as soon as the
 * instance exists.
 */
package cn.taldevan.rma.view.base.hnstmain.contractorders

import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.widget.LinearLayout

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
import cn.taldevan.rma.view.base.hnstmain.contractorders.adapter.ContractDeliveryContentAdapter
import cn.taldevan.rma.view.base.procurement.TopTabAdpater

import com.scwang.smart.refresh.layout.api.RefreshLayout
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
 * Acts as the row adapter's scroll listener, so touches on a row can drive the shared header
 * scroll view.
 */
class DeliveryUI(private val activity: AppCompatActivity, private val viewModel: ContractOrdersViewModel) : ContractDeliveryContentAdapter.OnContentScrollListener{

    /**
     * Assigned while the status layout is built, before the row-data binding below is registered,
     * so that binding can use it.
     */
    private lateinit var statusLayout: StatusLayout

    /**
     * Assigned inside the status layout's content block; the row-data binding reads isRefreshing
     * on it to close a running pull-to-refresh.
     */
    private lateinit var swipeToLayout: SwipeToLoadLayout

    val topAdapter by lazy { TopTabAdpater(activity) }
    val contractDeliveryContentAdapter by lazy {
        ContractDeliveryContentAdapter(activity, viewModel)
    }

    lateinit var recyclerView: RecyclerView

    lateinit var horScrollview: CustomHorizontalScrollView

    val root = _FrameLayout(activity).apply {

        verticalLayout {

            // Requests the column titles for this table key; the result arrives through
            // deliveryTitleDataList, which both the fixed cell and the header row observe below.
            viewModel.queryContractDeliveryTitle("table_mobile_hnst_hydd_js")

            // Registers this object before any rows exist, so every row's touch events reach
            // onScroll.
            contractDeliveryContentAdapter.setOnContentScrollListener(this@DeliveryUI)

            // 头部
            linearLayout {
                linearLayout {
                    gravity = Gravity.LEFT or Gravity.CENTER_VERTICAL
                    textView {

                        // Shows only the first title, turning literal backslash-n sequences into
                        // real line breaks; a null or empty list gives an empty cell.
                        viewModel.deliveryTitleDataList.bindOptional(context) { it ->
                            text = it?.getOrNull(0)?.columntitle?.replace("\\n", "\n") ?: ""
                        }

                        setTextColorStr("#AAAAAA")
                        setTextSizeAuto(29)
                    }.layoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent).apply {
                        marginStart = autoSize(30)
                    }
                }.layoutParams =
                    LinearLayout.LayoutParams(autoSize(250), autoSize(100))

                // 水平滚动
                ankoView({ LayoutInflater.from(it).inflate(R.layout.scrollview, null) as CustomHorizontalScrollView }, 0) {
                    // Kept so onScroll can forward row touch events to this header scroll view.
                    this@DeliveryUI.horScrollview = this

                    setOnCustomScrollChangeListener(object : CustomHorizontalScrollView.OnCustomScrollChangeListener{
                        override fun onCustomScrollChange(
                            view: CustomHorizontalScrollView?,
                            offestX: Int,
                            scrollY: Int,
                            oldX: Int,
                            oldY: Int
                        ) {
                            // Stores the header offset in the adapter so the list's scroll
                            // listener below can reapply it later.
                            contractDeliveryContentAdapter.offestX = offestX
                            // Moves every cached row scroll view to the header's X offset with Y
                            // fixed at 0, so all columns stay aligned with the titles.
                            contractDeliveryContentAdapter.viewHolderCacheList.forEach { ms ->
                                ms.horItemScrollview.scrollTo(offestX, 0)
                            }

                        }
                    })

                    relativeLayout {
                        ankoView({ RecyclerView(it) }, 0) {
                            layoutManager = LinearLayoutManager(context)
                            itemAnimator = NoAlphaItemAnimator()
                            // This horizontal manager is the one in effect, so the titles are laid
                            // out side by side.
                            layoutManager = LinearLayoutManager(
                                context
                            ).apply {
                                orientation = LinearLayoutManager.HORIZONTAL
                            }
                            background = resources.getDrawable(R.color.white)
                            adapter = topAdapter
                        }

                        // Skips the first title, which the fixed cell already shows; for titles
                        // [A, B, C] the cell shows A and the header shows B and C. A null list
                        // clears the header.
                        viewModel.deliveryTitleDataList.bindOptional(context) { it ->
                            topAdapter.setDatas(it?.drop(1)
                                ?.map { it1 -> it1.columntitle?.replace("\\n", "\n") ?: "" }
                                ?: ArrayList())
                        }

                    }
                }.layoutParams =
                    LinearLayout.LayoutParams(matchParent, matchParent)
            }.layoutParams =
                LinearLayout.LayoutParams(matchParent, autoSize(100))

            statusLayout(content = {
                this@DeliveryUI.statusLayout = this

                retryAction = {

                }

                ankoView({ SwipeToLoadLayout(it) }, 0) {
                    this@DeliveryUI.swipeToLayout = this
                    // 是否可以下拉刷新
                    setEnableRefresh(true)
                    // 是否可以上拉加载更多
                    setEnableLoadMore(true)
                    setOnRefreshListener(object: OnRefreshListener {

                        // Pull-to-refresh asks for the detail list again; the indicator stays open
                        // until the row-data binding below finishes it.
                        override fun onRefresh(refreshLayout: RefreshLayout) {
                            // Pull-to-refresh asks for the detail list again. The refresh
                            // indicator is closed when the list arrives, empty or not.
                            viewModel.queryWrDeliveryDetail()
                        }
                    })

                    setEnableScrollContentWhenLoaded(false)

                    // 内容不满一页时是否可以上拉加载更多
                    setEnableLoadMoreWhenContentNotFull(false)

                    ankoView({ RecyclerView(it) }, 0) {
                        layoutManager = LinearLayoutManager(context)
                        itemAnimator = NoAlphaItemAnimator()
                        background = resources.getDrawable(R.color.white)
                        adapter = contractDeliveryContentAdapter

                        addOnScrollListener(object : RecyclerView.OnScrollListener() {
                            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                                super.onScrolled(recyclerView, dx, dy)


                                // Reapplies the stored header offset to every cached row view on
                                // each vertical scroll, so rows that come into view line up with
                                // the header columns instead of keeping an old position.
                                contractDeliveryContentAdapter.viewHolderCacheList.forEach { ms ->
                                    ms.horItemScrollview.scrollTo(contractDeliveryContentAdapter.offestX, 0)
                                }


                            }
                        })
                    }

                }
            }, emptyView = {
                emptyView(text = resources.getString(R.string.now_no_data))
            }).layoutParams =
                LinearLayout.LayoutParams(matchParent, matchParent)

            // Any running refresh is finished. An empty list shows the empty view; otherwise the
            // rows are replaced.
            viewModel.deliveryTraderDataList.bindOptional(context) {


                // Both checks mean the same thing; a null list makes each false, so it goes to the
                // else branch.
                if(it?.isEmpty() == true || it?.size == 0) {
                    // Finishes the refresh only if one is running, so data arriving without a pull
                    // leaves the layout alone.
                    if (this@DeliveryUI.swipeToLayout.isRefreshing) {
                        this@DeliveryUI.swipeToLayout.finishRefresh()
                    }
                    statusLayout.showEmpty()
                }
                else {
                    if (this@DeliveryUI.swipeToLayout.isRefreshing) {
                        this@DeliveryUI.swipeToLayout.finishRefresh()
                    }

                    // Switches back to the content view before the rows are replaced, so a list
                    // that follows an empty one becomes visible.
                    statusLayout.showSuccess()

                    contractDeliveryContentAdapter.setDatas(it)
                }
            }
        }
    }

    /**
     * Passes a row's touch event to the header scroll view, so dragging a row drives the header's
     * horizontal scrolling, and header scroll changes reach the rows through the listener set
     * above.
     */
    override fun onScroll(event: MotionEvent?) {
        horScrollview.onTouchEvent(event)
    }
}
