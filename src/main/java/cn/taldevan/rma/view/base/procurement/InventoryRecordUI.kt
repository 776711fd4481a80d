/*
 * Builds an inventory apply-record table in code with Anko. A fixed header row shows the first
 * column title in its own text view and the other titles in a horizontal RecyclerView inside a
 * custom horizontal scroll view. Below it is a pull-to-refresh list of record rows. Titles and
 * rows arrive through the view model's applyRecordTitle and applyRecordDataList, which are bound
 * here, and queries are started by init, by pull-to-refresh and by refresh(). The header's
 * horizontal offset drives every row, and drags on a row are handed back to the header through
 * onScroll.
 */
package cn.taldevan.rma.view.base.procurement

import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.taldevan.rma.R
import cn.taldevan.rma.global.data.ContractData
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.CustomHorizontalScrollView
import cn.taldevan.rma.view.autoWidget.StatusLayout
import cn.taldevan.rma.view.autoWidget.SwipeToLoadLayout
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.emptyView
import cn.taldevan.rma.view.autoWidget.statusLayout
import cn.taldevan.rma.view.autoWidget.textColorStr
import cn.taldevan.rma.view.autoWidget.textSizeAuto
import cn.taldevan.rma.view.base.home.inventory.inventorymanager.adapter.ApplyRecordAdapter
import mtp.polymer.com.autowidget.recyclerview.NoAlphaItemAnimator
import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.recyclerview.v7.recyclerView
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

/**
 * Owns the root view and connects it to viewModel; type and data are passed unchanged to every
 * query it starts.
 */
class InventoryRecordUI(private val activity: AppCompatActivity, private val viewModel: ProcurementViewModel, private val data: ContractData, private val type: String)
    : ApplyRecordAdapter.OnContentScrollListener{

    /**
     * Everything is built into this container during init, so callers attach root once
     * construction returns.
     */
    val root = _FrameLayout(ctx = activity)
    val topAdapter by lazy { TopTabAdpater(activity) }
    val exposureContentAdapter by lazy { ApplyRecordAdapter(activity) }
    /**
     * These lateinit views are assigned inside the builder blocks in init, before any binding
     * callback or listener below reads them.
     */
    private lateinit var statusLayout: StatusLayout
    lateinit var recyclerView: RecyclerView
    private lateinit var swipeToLayout: SwipeToLoadLayout
    lateinit var horScrollview: CustomHorizontalScrollView
    init {
        root.apply {
            verticalLayout {
                // Asks for the column titles under the table key given here, and the
                // applyRecordTitle bindings below fill the fixed cell and the header list.
                viewModel.queryInventoryTitle("table_mobile_stock_manage_applylog", type, data)
                // Registers this object so horizontal drags inside content rows reach onScroll.
                exposureContentAdapter.setOnContentScrollListener(this@InventoryRecordUI)
                linearLayout {
                    //标注栏
                    linearLayout {
                        gravity = Gravity.LEFT or Gravity.CENTER_VERTICAL
                        textView {
                            // Only the first title goes here, with literal backslash-n sequences
                            // turned into real line breaks; a null list or title gives empty text.
                            viewModel.applyRecordTitle.bindOptional(context, { _, t1 ->
                                text = t1?.getOrNull(0)?.columntitle?.replace("\\n", "\n") ?: ""
                            })
                            textColorStr = "#AAAAAA"
                            textSizeAuto = 24
                        }.lparams(width = wrapContent, height = wrapContent) {
                            marginStart = 30.autoSize()
                        }
                    }.lparams(width = 250.autoSize(), height = 100.autoSize())
                    //标题
                    ankoView({ LayoutInflater.from(it).inflate(R.layout.scrollview, null) as CustomHorizontalScrollView }, theme = 0) {
                        horScrollview = this
                        // The adapter stores the header offset so that rows bound later can read
                        // it. Every cached row holder is also scrolled to it now, keeping all
                        // columns aligned with the header.
                        setOnCustomScrollChangeListener { v, offestX, offestY, oldX, oldY ->
                            exposureContentAdapter.offestX = offestX
                            //改变所有ITEM的偏移量
                            exposureContentAdapter.viewHolderCacheList.forEach {
                                it.exposure_horItemScrollview.scrollTo(offestX, 0)
                            }
                        }
                        relativeLayout {
                            recyclerView {
                                layoutManager = LinearLayoutManager(context)
                                itemAnimator = NoAlphaItemAnimator()
                                // This replaces the vertical manager set two lines above, so the
                                // titles lay out side by side.
                                layoutManager = LinearLayoutManager(context).apply {
                                    orientation = LinearLayoutManager.HORIZONTAL
                                }
                                background = resources.getDrawable(R.color.white)
                                topAdapter.apply {
                                    adapter = this
                                    // drop(1) skips the title already shown in the fixed cell; for
                                    // example, titles A, B and C give a header of B and C.
                                    viewModel.applyRecordTitle.bindOptional(this@relativeLayout.context, { _, t1 ->
                                        setDatas(ArrayList<String>().apply {
                                            //从第一列过滤，因为第一列有单独的控件进行展示，所以此处直接跳过
                                            t1?.drop(1)?.forEach { parseName ->
                                                add(parseName.columntitle?.replace("\\n", "\n") ?: "")
                                            }
                                        })
                                    })
                                }
                            }

                        }
                    }.lparams(width = matchParent, height = matchParent)

                }.lparams(width = matchParent, height = 100.autoSize())
                // The status layout switches between this refreshable list and the no-data empty
                // view.
                statusLayout({
                    statusLayout = this
                    ankoView({ SwipeToLoadLayout(it) }, theme = 0) {
                        swipeToLayout = this
                        setEnableRefresh(true)
                        // Only pull-to-refresh is enabled, and it reruns the same record query as
                        // refresh().
                        setEnableLoadMore(false)
                        setOnRefreshListener { viewModel.queryAreaStockApply(type, data) }
                        setEnableScrollContentWhenLoaded(false)
                        setEnableLoadMoreWhenContentNotFull(false)
                        recyclerView {
                            layoutManager = LinearLayoutManager(context)
                            itemAnimator = NoAlphaItemAnimator()
                            background = resources.getDrawable(R.color.white)
                            adapter = exposureContentAdapter
                            // Rows that scroll into view may carry a stale horizontal position, so
                            // every cached holder is moved back to the adapter's stored offset.
                            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                                    super.onScrolled(recyclerView, dx, dy)
                                    //新创建的ITEM偏移到原来的位置
                                    exposureContentAdapter.viewHolderCacheList.forEach {
                                        it.exposure_horItemScrollview.scrollTo(exposureContentAdapter.getOffestX(), 0)
                                    }
                                }
                            })
                        }
                    }
                }, emptyView = { emptyView(text = resources.getString(R.string.now_no_data)) }).lparams(width = matchParent, height = matchParent)
                // An empty list shows the empty view and leaves the adapter's rows unchanged. A
                // null or non-empty list shows the content and is passed to setDatas, because
                // isEmpty() == true is false for null. Both branches end a refresh that is still
                // running.
                viewModel.applyRecordDataList.bindOptional(context, { _, it ->
                    if (it?.isEmpty() == true) {
                        if (swipeToLayout.isRefreshing) swipeToLayout.finishRefresh()
                        statusLayout.showEmpty()
                    } else {
                        if (swipeToLayout.isRefreshing) swipeToLayout.finishRefresh()
                        statusLayout.showSuccess()
                        exposureContentAdapter.setDatas(it)
                    }
                })
            }

        }
    }

    /**
     * Reruns the record query without showing the refresh indicator; the result reaches the
     * applyRecordDataList binding set up in init.
     */
    fun refresh(){
        viewModel.queryAreaStockApply(type, data)
    }
    /**
     * Gives the row's raw touch event to the header scroll view. The header's scroll listener then
     * moves every row, so dragging one row scrolls the whole table.
     */
    override fun onScroll(event: MotionEvent) {
        //将 recycleview滑动事件 转给  HorizontalScrollView
        horScrollview.onTouchEvent(event)
    }
}
