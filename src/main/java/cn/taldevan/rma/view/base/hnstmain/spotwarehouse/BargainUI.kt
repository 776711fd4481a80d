/*
 * Builds the bargain-order screen in code: a fixed title cell and a horizontally scrolling header
 * above a pull-to-refresh list whose rows each hold their own horizontal scroller. Header and rows
 * stay aligned because the header's x offset is stored in the adapter and copied into every cached
 * row scroller, both when the header scrolls and when the list scrolls. Touches on a row come back
 * through onScroll and are fed to the header, so they travel the same path. The view model drives
 * the screen through observed values: bargainTitle fills the header, bargainContentDataList fills
 * the rows and picks the empty or success state, and showCancelBargainDialog opens a confirm
 * dialog that sends a cancel request and then queries again.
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
import cn.taldevan.rma.view.base.hnstmain.spotwarehouse.adapter.TradeBarginContentAdapter
import cn.taldevan.rma.view.base.procurement.TopTabAdpater

import java.util.ArrayList

import mtp.polymer.com.autowidget.dialog.createWarningDialog
import mtp.polymer.com.autowidget.recyclerview.NoAlphaItemAnimator

import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout

/**
 * Acts as the adapter's content-scroll listener, so row gestures can move the shared header
 * scroller.
 */
class BargainUI : TradeBarginContentAdapter.OnContentScrollListener {

    /**
     * Assigned inside the statusLayout builder and switched between the empty and success states
     * by the list observer.
     */
    internal lateinit var statusLayout: StatusLayout

    /**
     * Its refresh indicator is finished by the list observer once new data arrives.
     */
    internal lateinit var swipeToLayout: SwipeToLoadLayout

    private val activity: AppCompatActivity
    private val viewModel: SpotWareHouseViewModel

    val root: _FrameLayout

    /**
     * Header cells showing every title except the first.
     */
    val topAdapter: TopTabAdpater by lazy {
        TopTabAdpater(activity)
    }

    /**
     * Holds the shared offestX and the viewHolderCacheList that both scroll listeners iterate
     * over.
     */
    val tradeBarginContentAdapter: TradeBarginContentAdapter by lazy {
        TradeBarginContentAdapter(activity, viewModel)
    }

    lateinit var recyclerView: RecyclerView

    lateinit var horScrollview: CustomHorizontalScrollView

    constructor(activity: AppCompatActivity, viewModel: SpotWareHouseViewModel) {
        this.activity = activity
        this.viewModel = viewModel
        this.root = _FrameLayout(activity).apply {

            verticalLayout {

                // Both dialog actions post false, so the dialog is shown again only after the flag
                // is set back to true.
                viewModel.showCancelBargainDialog.bindOptional(context) { u ->
                    if (u == true) {
                        activity.createWarningDialog {
                            setTitle("温馨提示")
                            setMessage("确定撤销此议价单吗？")

                            addAction("取消") { dialog, _ ->
                                viewModel.showCancelBargainDialog.postValue(false)
                                dialog.dismiss()
                            }

                            addAction("确定") { dialog, _ ->
                                var wrbargainid:Long = viewModel.selectCancelBargainData.value?.wrbargainid?.toLong() ?: 0
                                // The list is queried again in the request's callback, so it
                                // reloads only after the cancel call returns.
                                viewModel.wrBargainBackReq(wrbargainid) {
                                    viewModel.querySpecifyBargainPosition()
                                }
                                viewModel.showCancelBargainDialog.postValue(false)
                                dialog.dismiss()
                            }
                        }.show()
                    }
                }


                // Requests the column titles for this table key; they arrive through bargainTitle,
                // which both the fixed cell and the header observe.
                viewModel.specifyBargainTitle("table_mobile_hnst_xhcd_yjd")

                // Registers this class so touches on a row's scroller reach onScroll.
                tradeBarginContentAdapter.setOnContentScrollListener(this@BargainUI)

                linearLayout {

                    linearLayout{
                        gravity = Gravity.CENTER_VERTICAL or Gravity.LEFT

                        textView {
                            viewModel.bargainTitle.bindOptional(context) { u ->
                                text = u?.getOrNull(0)?.columntitle?.replace("\\n", "\n") ?: ""
                            }
                            setTextColorStr("#AAAAAA")
                            setTextSizeAuto(24)
                        }.lparams {
                            marginStart = autoSize(30)
                        }

                    }.lparams(autoSize(250), autoSize(100))

                    // Inflated with no parent, so it is attached by the addView call below.
                    horScrollview = LayoutInflater.from(context).inflate(R.layout.scrollview,null) as CustomHorizontalScrollView
                    horScrollview.setOnCustomScrollChangeListener(object : CustomHorizontalScrollView .OnCustomScrollChangeListener {
                        override fun onCustomScrollChange(view: CustomHorizontalScrollView, offestX: Int, y: Int, oldX: Int, oldY: Int) {
                            // Stores the offset so the list's scroll listener can reapply it to
                            // rows bound later.
                            tradeBarginContentAdapter.offestX = offestX
                            // Moves every cached row scroller to the header's x, so all rows line
                            // up.
                            if (tradeBarginContentAdapter.viewHolderCacheList != null) {
                                for (s in tradeBarginContentAdapter.viewHolderCacheList!!) {
                                    s.horItemScrollview.scrollTo(offestX, 0)
                                }
                            }
                        }
                    })

                    horScrollview.relativeLayout {

                        ankoView({ RecyclerView(it) }, theme = 0) {
                            layoutManager = LinearLayoutManager(context)
                            itemAnimator = NoAlphaItemAnimator()
                            // This horizontal manager replaces the one set two lines above, so
                            // header cells lay out left to right.
                            layoutManager = LinearLayoutManager(context).apply {
                                orientation = LinearLayoutManager.HORIZONTAL
                            }
                            background = resources.getDrawable(R.color.white)
                            adapter = topAdapter
                        }

                        viewModel.bargainTitle.bindOptional(context) { u ->

                            var list = ArrayList<String>()
                            // The first title is skipped because it sits in the fixed cell; for
                            // titles A, B, C the header gets B and C. A null title list gives an
                            // empty header.
                            u?.drop(1)?.forEach {
                                list.add(it.columntitle?.replace("\\n","\n") ?: "")
                            }

                            topAdapter.setDatas(list)
                        }
                    }
                    addView(horScrollview)
                    horScrollview.lparams(matchParent, matchParent)
                }.lparams(matchParent, autoSize(100))

                statusLayout({
                    statusLayout = this

                    // Retry and pull-to-refresh both call the same query, and its result comes
                    // back through bargainContentDataList.
                    retryAction = {
                        viewModel.querySpecifyBargainPosition()
                    }

                    ankoView({ SwipeToLoadLayout(it) }, theme = 0) {
                        swipeToLayout = this
                        setEnableRefresh(true)
                        // Only pull-to-refresh is enabled, so each query is expected to return the
                        // whole list.
                        setEnableLoadMore(false)

                        setOnRefreshListener {
                            viewModel.querySpecifyBargainPosition()
                        }

                        setEnableScrollContentWhenLoaded(false)
                        setEnableLoadMoreWhenContentNotFull(false)

                        ankoView({ RecyclerView(it) }, theme = 0) {

                            layoutManager = LinearLayoutManager(context)
                            itemAnimator = NoAlphaItemAnimator()
                            background = resources.getDrawable(R.color.white)

                            adapter = tradeBarginContentAdapter

                            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                                    super.onScrolled(recyclerView, dx, dy)

                                    // Rows bound while the list scrolls may still hold an old
                                    // offset, so the stored offestX is applied to every cached row
                                    // again.
                                    if (tradeBarginContentAdapter.viewHolderCacheList != null) {
                                        for (s in tradeBarginContentAdapter.viewHolderCacheList!!) {
                                            s.horItemScrollview.scrollTo(tradeBarginContentAdapter.offestX, 0)
                                        }
                                    }
                                }
                            })

                        }
                    }
                }, emptyView = {
                    emptyView(text = resources.getString(R.string.now_no_data))
                }).lparams(matchParent, matchParent)

                viewModel.bargainContentDataList.bindOptional(context) { u ->
                    if (u?.isEmpty() == true || u?.size == 0) {
                        if (swipeToLayout.isRefreshing)
                            swipeToLayout.finishRefresh()
                        statusLayout.showEmpty()
                    } else {
                        if (swipeToLayout.getIsRefreshing()) {
                            swipeToLayout.finishRefresh()
                        }
                        statusLayout.showSuccess()
                        tradeBarginContentAdapter.setDatas(u)
                    }
                }
            }
        }
    }

    /**
     * Passes the row's touch event to the header scroller, whose scroll listener then spreads the
     * new offset to all rows.
     */
    override fun onScroll(event: MotionEvent?) {
        horScrollview.onTouchEvent(event)
    }

}
