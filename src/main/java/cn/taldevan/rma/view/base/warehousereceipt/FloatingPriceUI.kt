/*
 * Builds a floating-price quote table: a fixed "品种/商品" label, a horizontally scrollable header of
 * column titles, and a pull-to-refresh list whose rows each hold their own horizontal scroller. On
 * construction it asks the view model for quotes using the selected standard and two selected
 * warehouse/factory ids, then observes floatProceDataList to stop the refresh spinner, switch
 * between empty and success states, and pass rows to floatPriceAdapter. Horizontal position is
 * shared in two directions: touches on a row reach the header through onScroll, and header scroll
 * changes store offestX in the adapter and scroll every cached row holder to it.
 */
package cn.taldevan.rma.view.base.warehousereceipt

import android.view.Gravity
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

import com.blankj.utilcode.util.SizeUtils

import mtp.polymer.com.autowidget.recyclerview.NoAlphaItemAnimator

import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.include
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout

class FloatingPriceUI(private val fragment: Fragment,val viewModel: WarehouseReceiptViewModel,private val thisTag:String):FloatPriceAdapter.OnContentScrollListener {

    val topAdapter by lazy {
        TopTabYrdzAdpater(fragment.context)
    }
    /**
     * Created on first access, which happens inside init when the listener is attached, so the
     * instance used by the list is the same one that receives scroll offsets.
     */
    val floatPriceAdapter by lazy {
        FloatPriceAdapter(fragment.context,"1")
    }

    private lateinit var swipeToLayout: SwipeToLoadLayout

    lateinit var recyclerView: RecyclerView

    lateinit var horScrollview: CustomHorizontalScrollView
    private lateinit var statusLayout: StatusLayout

    lateinit var dataRecyclerview: RecyclerView



    var lastShow=0
    var fistShow=0


    /**
     * Redraws only the row at position; dataRecyclerview is lateinit, so calling this before the
     * list is built throws UninitializedPropertyAccessException.
     */
    fun quoteFresh(position:Int){
        dataRecyclerview.adapter?.notifyItemChanged(position)
    }

    /**
     * Assigned once at the end of init and holds the complete view tree for the fragment to
     * attach.
     */
    val root: _FrameLayout

    init {
        // Requires the fragment to already have a context; the !! throws NullPointerException
        // otherwise.
        val content = _FrameLayout(fragment.context!!).apply {
            verticalLayout {
                // 获取品种标准报价数据
                viewModel.queryFloatOrderQuote(
                    viewModel.selectWrFtWrstandardData.value?.wrstandardid ?: "",
                    viewModel.getSelectWarehouseOrFactoryid("1"),
                    viewModel.getSelectWarehouseOrFactoryid("2")
                )

                linearLayout {
                    linearLayout {
                        gravity = Gravity.CENTER_VERTICAL or Gravity.LEFT
                        textView("品种/商品") {
                            setTextColorStr("#AAAAAA")
                            setTextSizeAuto(31)
                        }.lparams {
                            marginStart = autoSize(30)
                        }
                    }.lparams {
                        // The 100dp width is first converted to pixels and then passed through
                        // autoSize, so the label column is scaled twice.
                        width = autoSize(SizeUtils.dp2px(100f))
                        height = autoSize(100)
                    }
                    // 使数据和列表对齐
                    floatPriceAdapter.setOnContentScrollListener(this@FloatingPriceUI)
                    // The adapter listener is registered before the header scroller is inflated,
                    // but it only dereferences horScrollview when a row event arrives after init.
                    include<CustomHorizontalScrollView>(R.layout.scrollview) {
                        horScrollview = this
                        setOnCustomScrollChangeListener(object : CustomHorizontalScrollView.OnCustomScrollChangeListener {
                            override fun onCustomScrollChange(view:      CustomHorizontalScrollView, offestX: Int, scrollY: Int, oldX: Int, oldY: Int) {
                                // 保存偏移以便创建的view能对齐
                                floatPriceAdapter.offestX = offestX
                                // Scrolls rows already on screen at once, while the saved offestX
                                // lets holders bound later start at the same offset; a null cache
                                // list is skipped by the safe call.
                                floatPriceAdapter.viewHolderCacheList?.forEach { it.horItemScrollview.scrollTo(offestX, 0) }
                            }
                        })

                        relativeLayout {
                            ankoView({ RecyclerView(it) }, theme = 0) {
                                layoutManager = LinearLayoutManager(context)
                                itemAnimator = NoAlphaItemAnimator()
                                // This horizontal manager replaces the one assigned just above, so
                                // header titles are laid out side by side above the row cells.
                                layoutManager = LinearLayoutManager(context).apply {
                                    orientation = LinearLayoutManager.HORIZONTAL
                                }
                                background = resources.getDrawable(R.color.white)
                                adapter = topAdapter
                            }
                            // These six strings are the column titles shown in the header, one per
                            // item.
                            topAdapter.setDatas(
                                arrayListOf(
                                    "卖基差",
                                    "卖量",
                                    "买基差",
                                    "买量",
                                    "期货合约",
                                    "仓库"
                                ))
                        }

                    }.lparams {
                        width = matchParent
                        height = matchParent
                    }

                }.lparams {
                    width = matchParent
                    height = autoSize(100)
                }

                statusLayout({
                    statusLayout = this
                    // 设置重试的回调
                    retryAction = {

                    }
                    ankoView({ SwipeToLoadLayout(it) }, theme = 0) {
                        swipeToLayout = this
                        // Only refresh is enabled: each pull reloads the whole list with the same
                        // three selection values used for the first query, and there is no paging.
                        setEnableRefresh(true)
                        setEnableLoadMore(false)
                        setOnRefreshListener {
                            viewModel.queryFloatOrderQuote(
                                viewModel.selectWrFtWrstandardData.value?.wrstandardid ?: "",
                                viewModel.getSelectWarehouseOrFactoryid("1"),
                                viewModel.getSelectWarehouseOrFactoryid("2")
                            )
                        }
                        setEnableScrollContentWhenLoaded(false)
                        setEnableLoadMoreWhenContentNotFull(false)

                        ankoView({ RecyclerView(it) }, theme = 0) {
                                layoutManager = LinearLayoutManager(context)
                                itemAnimator = NoAlphaItemAnimator()
                                dataRecyclerview=this
                                background = resources.getDrawable(R.color.white)
                                adapter = floatPriceAdapter


                                // Runs on every vertical scroll step and reapplies the stored
                                // offestX to each cached holder. This keeps rows that come back
                                // into view aligned with the header, even if their horizontal
                                // offset differs.
                                addOnScrollListener(object : RecyclerView.OnScrollListener() {
                                    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                                        super.onScrolled(recyclerView, dx, dy)
                                        floatPriceAdapter.viewHolderCacheList?.forEach { it.horItemScrollview.scrollTo(floatPriceAdapter.offestX, 0) }
                                        }

                                })

                                addOnScrollListener(object :RecyclerView.OnScrollListener(){
                                    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                                        super.onScrollStateChanged(recyclerView, newState)

                                        val manager = dataRecyclerview.layoutManager as LinearLayoutManager
                                    }


                                })


                            }

                    }
                }, emptyView = {
                    val emptyContent = resources.getString(R.string.now_no_data)
                    emptyView(text = emptyContent)
                }).lparams {
                    width = matchParent
                    height = matchParent
                }

                // The empty branch runs only for a non-null empty list. For null, both
                // isEmpty()==true and size==0 are false, so null goes to the else branch and is
                // passed to setDatas. The refresh spinner is finished in either branch.
                viewModel.floatProceDataList.bindOptional(context) { floatDataList ->
                    if (floatDataList?.isEmpty()==true || floatDataList?.size==0) {
                        if (swipeToLayout.isRefreshing) {
                            swipeToLayout.finishRefresh()
                        }
                        // Switches the status layout to the emptyView built with now_no_data.
                        statusLayout.showEmpty()
                    } else {
                        if (swipeToLayout.isRefreshing) {
                            swipeToLayout.finishRefresh()
                        }
                        statusLayout.showSuccess()
                        floatPriceAdapter.setDatas(floatDataList)
                    }
                }
            }
        }

        root = content

    }

    /**
     * The adapter calls this with row touch events. Feeding them to the header scroller moves the
     * header, and its scroll-change listener then moves every cached row to match.
     */
    override fun onScroll(event: MotionEvent) {
        horScrollview?.onTouchEvent(event)
    }



}
