/*
 * Builds the pick-up screen: a fixed first-column title, a horizontally scrollable header row, and
 * a pull-to-refresh list of rows that all share one horizontal offset. Horizontal scrolling stays
 * in step through a loop: a touch on a row reaches the header scroll view through onScroll, and
 * the header's scroll listener stores the offset in the adapter and scrolls every cached row to
 * it. Two warning dialogs run when view-model flags become true; they send a cancel or confirm
 * request and then query the list again. The title list fills both header areas, and the data list
 * switches the status layout between empty and content.
 */
package cn.taldevan.rma.view.base.hnstmain.spotwarehouse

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
import cn.taldevan.rma.view.base.hnstmain.spotwarehouse.adapter.PickUpContentAdapter
import cn.taldevan.rma.view.base.procurement.TopTabAdpater

import mtp.polymer.com.autowidget.dialog.createWarningDialog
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
 * 提货
 */
class PickUpUI(
    private val activity: AppCompatActivity,
    private val viewModel: SpotWareHouseViewModel
) : PickUpContentAdapter.OnContentScrollListener {

    /**
     * Rows report touch events here, and each one is replayed on the header scroll view. The
     * header's scroll listener then moves every row, so one drag scrolls all columns together.
     * horScrollview must already be assigned, which happens while root is being built.
     */
    override fun onScroll(event: MotionEvent) {
        horScrollview.onTouchEvent(event)
    }

    /**
     * Holds every column title except the first.
     */
    val topAdapter: TopTabAdpater by lazy { TopTabAdpater(activity) }
    /**
     * Shares the view model with the screen. It is first created when the scroll listener is
     * registered during the root build.
     */
    val pickUpContentAdapter: PickUpContentAdapter  by lazy {
        PickUpContentAdapter(
            activity,
            viewModel
        )
    }
    lateinit var recyclerView: RecyclerView
    lateinit var horScrollview: CustomHorizontalScrollView
    /**
     * Both fields are assigned inside the statusLayout content lambda. The pickUpDataList binding
     * at the end uses them, so it must stay after that block.
     */
    private lateinit var statusLayout: StatusLayout
    private lateinit var swipeToLayout: SwipeToLoadLayout
    val root = _FrameLayout(activity).apply {
        verticalLayout {
            // Only a value of true opens the dialog. Each button posts false, so the flag stops
            // reading true once the dialog closes.
            viewModel.showPickUpDialog.bindOptional(context) {
                if (it == true) {
                    activity.createWarningDialog {
                        setTitle("温馨提示")
                        setMessage("确定撤销此提货单吗？")
                        addAction("取消") { dialog, _ ->
                            viewModel.showPickUpDialog.postValue(false)
                            dialog.dismiss()
                        }
                        addAction("确定") { dialog, _ ->
                            val data = viewModel.selectPickUpData.value
                            // The selected row's applyid is sent as a Long. If nothing is selected
                            // or the applyid is null, 0 is sent instead. The trailing lambda runs
                            // queryPickUpPosition so the list reloads after the request.
                            viewModel.WROutCancelReq(
                                if (data != null && data.applyid != null) data.applyid?.toLong()!!
                                else 0
                            ) {
                                viewModel.queryPickUpPosition()
                            }
                            viewModel.showPickUpDialog.postValue(false)
                            dialog.dismiss()
                        }
                    }.show()
                }
            }
            // Same flow as the cancel dialog, but it reads selectPickUpgoodsData and sends a
            // receipt confirmation.
            viewModel.showPickUpgoodsDialog.bindOptional(context) {
                if (it == true) {
                    activity.createWarningDialog {
                        setTitle("温馨提示")
                        setMessage("确定收货吗？")
                        addAction("取消") { dialog, _ ->
                            viewModel.showPickUpgoodsDialog.postValue(false)
                            dialog.dismiss()
                        }
                        addAction("确定") { dialog, _ ->
                            val data = viewModel.selectPickUpgoodsData.value
                            // Uses the same applyid-or-0 rule as the cancel request, then reloads
                            // the list.
                            viewModel.WROutConfirmReq(
                                if (data != null && data.applyid != null) data.applyid?.toLong()!!
                                else 0
                            ) {
                                viewModel.queryPickUpPosition()
                            }
                            viewModel.showPickUpgoodsDialog.postValue(false)
                            dialog.dismiss()
                        }
                    }.show()
                }
            }
            // Asks for the column titles under this key. The result comes back through
            // pickUpTitle, which both header bindings below observe.
            viewModel.specifyPickUpTitle("table_mobile_hnst_xhcd_crk")
            // Registers this screen so the adapter can forward row touches to onScroll.
            pickUpContentAdapter.setOnContentScrollListener(this@PickUpUI)
            linearLayout {
                linearLayout {
                    gravity = Gravity.CENTER_VERTICAL or Gravity.LEFT
                    textView {
                        // Only the first title is shown in this fixed left cell. Literal
                        // backslash-n sequences become real line breaks, so "A\\nB" shows on two
                        // lines. A null or empty list shows an empty string.
                        viewModel.pickUpTitle.bindOptional(context) { list ->
                            text = list?.getOrNull(0)?.columntitle?.replace("\\n", "\n") ?: ""
                        }
                        setTextColorStr("#AAAAAA")
                        setTextSizeAuto(24)
                    }.lparams(wrapContent, wrapContent) {
                        marginStart = autoSize(30)
                    }
                }.lparams(autoSize(250), autoSize(100))
                // 表头横向滚动区域
                ankoView({
                    // The scroll view is inflated from a layout with no parent; the lparams call
                    // below sizes it.
                    LayoutInflater.from(it).inflate(R.layout.scrollview, null) as CustomHorizontalScrollView
                }, theme = 0) {
                    horScrollview = this
                    setOnCustomScrollChangeListener(object : CustomHorizontalScrollView.OnCustomScrollChangeListener {
                        override fun onCustomScrollChange(
                            view: CustomHorizontalScrollView,
                            offestX: Int,
                            i1: Int,
                            i2: Int,
                            i3: Int
                        ) {
                            // The offset is stored so that rows bound later can line up with the
                            // header. The other three position values are ignored.
                            pickUpContentAdapter.offestX = offestX
                            pickUpContentAdapter.viewHolderCacheList?.let {
                                for (i in 0 until it.size) {
                                    it[i].horItemScrollview.scrollTo(offestX, 0)
                                }
                            }
                        }
                    })
                    relativeLayout {
                        ankoView({ RecyclerView(it) }, theme = 0) {
                            // This manager is replaced at once by the horizontal one below. The
                            // header titles therefore lay out in a single row.
                            layoutManager = LinearLayoutManager(context)
                            itemAnimator = NoAlphaItemAnimator()
                            //设置 线性布局管理器
                            layoutManager = LinearLayoutManager(context).apply {
                                this.orientation = LinearLayout.HORIZONTAL
                            }
                            background = resources.getDrawable(R.color.white)
                            //适配器
                            adapter = topAdapter
                        }
                        // drop(1) skips the title already shown in the fixed cell. For titles [A,
                        // B, C], the header row receives [B, C]; a null list gives an empty
                        // header.
                        viewModel.pickUpTitle.bindOptional(this@relativeLayout.context) { pickUpTitle ->
                            val list = arrayListOf<String>()
                            pickUpTitle?.drop(1)?.forEach {
                                list.add(it.columntitle?.replace("\\n", "\n") ?: "")
                            }
                            topAdapter.setDatas(list)
                        }
                    }
                }.lparams(matchParent, matchParent)
            }.lparams(matchParent, autoSize(100))
            // statusLayout shows either the swipe/list content or the empty-data text, as chosen
            // by the data binding below.
            statusLayout(content = {
                statusLayout = this
                ankoView({ SwipeToLoadLayout(it) }, theme = 0) {
                    swipeToLayout = this
                    this.setEnableRefresh(true)//是否启用下拉刷新功能
                    this.setEnableLoadMore(true)//是否启用上拉加载功能
                    // A pull only starts a new query. Refreshing stops when pickUpDataList
                    // delivers its next value.
                    this.setOnRefreshListener {
                        viewModel.queryPickUpPosition()
                    }
                    setEnableScrollContentWhenLoaded(false)//是否在加载完成时滚动列表显示新的内容
                    setEnableLoadMoreWhenContentNotFull(false) //是否在列表不满一页时候开启上拉加载功能
                    ankoView({ RecyclerView(it) }, theme = 0) {
                        //设置 线性布局管理器
                        layoutManager = LinearLayoutManager(context)
                        itemAnimator = NoAlphaItemAnimator()
                        background = resources.getDrawable(R.color.white)
                        //适配器
                        adapter = pickUpContentAdapter
                        // Views recycled during a vertical scroll may hold an old horizontal
                        // position. Every cached holder is moved back to the stored offset so it
                        // lines up with the header.
                        addOnScrollListener(object : RecyclerView.OnScrollListener() {
                            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                                super.onScrolled(recyclerView, dx, dy)
                                pickUpContentAdapter.viewHolderCacheList?.let {
                                    for (i in 0 until it.size) {
                                        it[i].horItemScrollview.scrollTo(
                                            pickUpContentAdapter.offestX,
                                            0
                                        )
                                    }
                                }

                            }
                        })
                    }
                }
            }, emptyView = {
                emptyView(text = resources.getString(R.string.now_no_data))
            }).lparams(matchParent, matchParent)
            /** 数据刷新 */
            viewModel.pickUpDataList.bindOptional(context) {
                // Both checks are true only for an empty list. A null value makes both false, so
                // it goes to the else branch.
                if (it?.isEmpty() == true || it?.size == 0) {
                    // finishRefresh is called only when a pull is in progress. Data that arrives
                    // from a dialog-triggered query does not touch the refresh state.
                    if (swipeToLayout.getIsRefreshing())
                        swipeToLayout.finishRefresh()
                    statusLayout.showEmpty()
                } else {
                    if (swipeToLayout.getIsRefreshing())
                        swipeToLayout.finishRefresh()
                    statusLayout.showSuccess()
                    // The adapter gets the new list only after the content view has been made
                    // visible.
                    pickUpContentAdapter.setDatas(it)
                }
            }
        }
    }


}
