/*
 * Builds a contract table screen: a fixed left header cell, a horizontally scrolling header row of
 * column titles, and below it a pull-to-refresh list of rows. The rows are kept horizontally
 * aligned with the header through state shared with the content adapter: its offestX value and its
 * viewHolderCacheList of bound row holders. Scrolling the header writes the offset and scrolls
 * every cached row. Row touches come back through onScroll and are replayed on the header scroll
 * view, so the header stays the single source of the horizontal offset. Column titles and contract
 * data arrive through view-model observables bound during construction.
 */
package cn.taldevan.rma.view.base.hnstmain.finance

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
import cn.taldevan.rma.view.base.hnstmain.finance.adapter.FinanceContractContentAdapter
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
 * Receives row touch events from the content adapter through OnContentScrollListener so that
 * dragging a row drives the shared header scroll view.
 */
class ContractUI(private val activity: AppCompatActivity, private val viewModel: FinanceManagementViewModel):FinanceContractContentAdapter.OnContentScrollListener {

    val root:_FrameLayout

    val topAdapter: TopTabAdpater by lazy {
        TopTabAdpater(activity)
    }



    val financeContractContentAdapter: FinanceContractContentAdapter by lazy {
        FinanceContractContentAdapter(activity,viewModel)
    }

    /**
     * The lateinit fields horScrollview, statusLayout and swipeToLayout are assigned inside this
     * block. The bound callbacks and onScroll read them, so they rely on construction having
     * finished.
     */
    init {
        root = _FrameLayout(activity).apply {
            verticalLayout {

                // Starts the column-title query while the view tree is built, so contractTitle can
                // fill both header parts once it emits.
                viewModel.queryContractTitle("table_mobile_yrdz_rzgl_ht")
                financeContractContentAdapter.setOnContentScrollListener(this@ContractUI)


                linearLayout {
                    //左侧
                    linearLayout {
                        gravity = Gravity.LEFT or Gravity.CENTER_VERTICAL
                        textView {
                            // The first title entry fills the fixed left cell. The replace turns
                            // the two-character sequence backslash-n into a real line break. With
                            // no entries, or a null list, the cell shows empty text.
                            viewModel.contractTitle.bindOptional(context) { data ->
                                text = data?.getOrNull(0)?.columntitle?.replace("\\n", "\n") ?: ""
                            }
                            setTextColorStr(this, "#AAAAAA")
                            setTextSizeAuto(this, 29)
                        }.layoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent).apply {
                            marginStart = autoSize(30)
                        }


                    }.layoutParams = LinearLayout.LayoutParams(autoSize(250), autoSize(100))

                    ankoView({ LayoutInflater.from(it).inflate(R.layout.scrollview, null) as CustomHorizontalScrollView }, 0) {
                        horScrollview = this

                        horScrollview.setOnCustomScrollChangeListener(object : CustomHorizontalScrollView.OnCustomScrollChangeListener{
                            override fun onCustomScrollChange(view: CustomHorizontalScrollView?, offestX: Int, l1: Int, l2: Int, i: Int) {
                                // Stores the offset in the adapter so that rows bound later can
                                // start at the same horizontal position.
                                financeContractContentAdapter.offestX = offestX


                                // Aligns every currently cached row with the header offset. For
                                // example, scrolling the header to x = 120 scrolls each cached
                                // row's horIzontal item view to x = 120, y = 0.
                                financeContractContentAdapter.viewHolderCacheList?.forEach {
                                    it.horItemScrollview.scrollTo(offestX,0)
                                }
                            }
                        })

                        relativeLayout {

                            ankoView({ RecyclerView(it) }, 0) {

                                layoutManager = LinearLayoutManager(context)
                                itemAnimator = NoAlphaItemAnimator()


                                layoutManager = LinearLayoutManager(context).apply {
                                    this.orientation = LinearLayoutManager.HORIZONTAL
                                }
                                background = resources.getDrawable(R.color.white)
                                adapter = topAdapter

                            }




                            // Every entry after the first becomes a header column, matching the
                            // left cell taking entry 0. For example, titles [A, B, C] give a left
                            // cell of A and header columns [B, C].
                            viewModel.contractTitle.bindOptional(context) {title ->

                                val list = arrayListOf<String>()
                                title?.drop(1)?.forEach {
                                    val value = it.columntitle?.replace("\\n", "\n") ?: ""
                                    list.add(value)
                                }
                                // Rebuilds the header from a fresh list on each emission, so
                                // columns from an earlier emission do not remain.
                                topAdapter.setDatas(list)

                            }

                        }
                    }.layoutParams = LinearLayout.LayoutParams(matchParent, matchParent)

                }.layoutParams = LinearLayout.LayoutParams(matchParent, autoSize(100))

                statusLayout({
                    statusLayout = this
                    retryAction = {

                    }
                    ankoView({ SwipeToLoadLayout(it) }, 0) {
                        swipeToLayout = this
                        setEnableRefresh(true)
                        setEnableLoadMore(true)
                        setOnRefreshListener {
                            // The refresh reload only issues the query. The spinner is stopped
                            // later, in the contractDataList binding, when data arrives.
                            viewModel.queryWrScfContract()
                        }

                        setEnableScrollContentWhenLoaded(false)


                        setEnableLoadMoreWhenContentNotFull(false)
                        ankoView({ RecyclerView(it) }, 0) {
                            layoutManager = LinearLayoutManager(context)
                            itemAnimator = NoAlphaItemAnimator()

                            background = resources.getDrawable(R.color.white)

                            adapter = financeContractContentAdapter
                            // Vertical scrolling can bind new rows. This reapplies the stored
                            // header offset to all cached rows so newly shown rows line up with
                            // the header.
                            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                                    super.onScrolled(recyclerView, dx, dy)

                                    financeContractContentAdapter.viewHolderCacheList?.forEach {
                                        it.horItemScrollview.scrollTo(financeContractContentAdapter.getOffestX(), 0)
                                    }
                                }

                            })
                        }
                    }
                }, emptyView = { emptyView(text = resources.getString(R.string.now_no_data)) }).apply {
                    layoutParams = LinearLayout.LayoutParams(matchParent, matchParent)
                }
                // Handles each data emission. An active refresh is finished first. An empty list
                // then shows the empty view, and any other value, including null, shows the
                // content and is handed to the adapter.
                viewModel.contractDataList.bindOptional(context) { data ->

                    if (data != null && data.isEmpty() || data != null && data.size == 0) {
                        if (swipeToLayout.isRefreshing)
                            swipeToLayout.finishRefresh()
                        statusLayout.showEmpty()
                    } else {
                        if (swipeToLayout.isRefreshing)
                            swipeToLayout.finishRefresh()
                        statusLayout.showSuccess()
                        financeContractContentAdapter.setDatas(data)
                    }
                }
            }
        }
    }

    /**
     * Replays a row's touch event on the header scroll view. The header's scroll-change listener
     * then writes the offset and scrolls all cached rows, so one drag moves the whole table.
     */
    override fun onScroll(event: MotionEvent?) {

        horScrollview.onTouchEvent(event)

    }

    lateinit var recyclerView: RecyclerView
    /**
     * Assigned when the status layout is built in init, and used to switch between the empty view
     * and the content.
     */
    private lateinit var statusLayout: StatusLayout
    private lateinit var swipeToLayout: SwipeToLoadLayout
    /**
     * Assigned from the inflated scroll view in init. It acts as the one horizontal scroller whose
     * position all rows follow.
     */
    lateinit var horScrollview : CustomHorizontalScrollView




}
