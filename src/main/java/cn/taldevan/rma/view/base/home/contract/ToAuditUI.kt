/*
 * Builds, in code, a table of contracts: a fixed first title column and a horizontally scrolling
 * header row, above a pull-to-refresh list whose rows scroll sideways in step with the header. The
 * whole view tree is built in the initializer and exposed as root. Column titles arrive through
 * toAuditTitle: the first goes to the fixed label and the rest go to topAdapter. Rows arrive
 * through toAuditList and are handed to contractAdapter while the status layout switches between
 * empty and success. Horizontal position flows from the header scroll view into
 * contractAdapter.offestX and every cached row holder, and row touches come back through onScroll
 * to drive the header.
 */
package cn.taldevan.rma.view.base.home.contract

import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.taldevan.rma.R
import cn.taldevan.rma.global.data.ColumnsData
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.CustomHorizontalScrollView
import cn.taldevan.rma.view.autoWidget.StatusLayout
import cn.taldevan.rma.view.autoWidget.SwipeToLoadLayout
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.emptyView
import cn.taldevan.rma.view.autoWidget.statusLayout
import cn.taldevan.rma.view.autoWidget.textColorStr
import cn.taldevan.rma.view.autoWidget.textSizeAuto
import cn.taldevan.rma.view.base.home.contract.adapter.ContractAdapter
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

class ToAuditUI constructor(private val activity: AppCompatActivity, private val viewModel: ContractViewModel) : ContractAdapter.OnContentScrollListener {
    val topAdapter: TopTabAdpater by lazy { TopTabAdpater(activity) }
    /**
     * The same "2" argument is passed here, to queryTitle and to both queryContract calls, so
     * adapter, titles and list requests stay on one set of data.
     */
    val contractAdapter: ContractAdapter by lazy { ContractAdapter(activity, "2", viewModel) }

    lateinit var recyclerView: RecyclerView
    private lateinit var statusLayout: StatusLayout
    private lateinit var swipeToLayout: SwipeToLoadLayout
    /**
     * Assigned while root is built, so it is set before any row can forward a touch through
     * onScroll.
     */
    lateinit var horScrollview: CustomHorizontalScrollView

    val root: _FrameLayout

    init {
        root = _FrameLayout(activity).apply {
            verticalLayout {
                // The titles requested here come back through the toAuditTitle bindings on the
                // fixed label and the header list.
                viewModel.queryTitle("table_mobile_spotadiit_contract_unaduit", "2")

                // Registers this object so the adapter can pass row touch events to onScroll,
                // which drives the header.
                contractAdapter.setOnContentScrollListener(this@ToAuditUI)
                linearLayout {
                    linearLayout {
                        gravity = Gravity.LEFT or Gravity.CENTER_VERTICAL
                        textView {
                            // Literal backslash-n sequences become real line breaks, so a title
                            // "Contract\nNo" shows on two lines; a null list or title leaves the
                            // label empty.
                            viewModel.toAuditTitle.bindOptional(context) { list: List<ColumnsData>? ->
                                text = list?.firstOrNull()?.columntitle?.replace("\\n", "\n") ?: ""
                            }
                            textColorStr = "#AAAAAA"
                            textSizeAuto = 24
                        }.lparams {
                            width = wrapContent
                            height = wrapContent
                            marginStart = autoSize(30)
                        }
                    }.lparams {
                        width = autoSize(250)
                        height = autoSize(100)
                    }

                    // header row scrolls horizontally together with every content row
                    ankoView({ LayoutInflater.from(it).inflate(R.layout.scrollview, null) as CustomHorizontalScrollView }, 0) {
                        horScrollview = this
                        setOnCustomScrollChangeListener(object : CustomHorizontalScrollView.OnCustomScrollChangeListener {
                            override fun onCustomScrollChange(view: CustomHorizontalScrollView, offestX: Int, oldX: Int, oldY: Int, oldScrollY: Int) {
                                // The offset is stored so rows that come into view later can be
                                // moved to it by the list's scroll listener.
                                contractAdapter.offestX = offestX
                                // Only holders currently in the adapter's cache are moved; a null
                                // cache is skipped.
                                contractAdapter.viewHolderCacheList?.forEach {
                                    it.horItemScrollview.scrollTo(offestX,0)
                                }
                            }
                        })
                        relativeLayout {
                            ankoView({ RecyclerView(it) }, 0) {
                                layoutManager = LinearLayoutManager(this.context);
                                itemAnimator = NoAlphaItemAnimator();
                                // Header titles are laid out in one horizontal row so they line up
                                // with the columns inside each content row.
                                val linearLayoutManager = LinearLayoutManager(this.context)
                                linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
                                layoutManager = linearLayoutManager
                                background = resources.getDrawable(R.color.white)
                                this.adapter = topAdapter
                            }

                            viewModel.toAuditTitle.bindOptional(this.context) { p1 ->
                                val sub = arrayListOf<String>()
                                // drop(1) skips the first title because the fixed label already
                                // shows it; titles [A, B, C] give the header [B, C].
                                p1?.drop(1)?.forEach { sub.add(it.columntitle?.replace("\\n", "\n") ?: "") }
                                this@ToAuditUI.topAdapter.setDatas(sub)
                            }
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
                    this@ToAuditUI.statusLayout = this
                    // Retry from an error state reloads the same list as pull-to-refresh.
                    setRetryAction { viewModel.queryContract("2") }
                    ankoView({ SwipeToLoadLayout(it) }, 0) {
                        this@ToAuditUI.swipeToLayout = this
                        setEnableRefresh(true)
                        // Only pull-to-refresh is enabled; the list loads in one request with no
                        // paging.
                        setEnableLoadMore(false)
                        setOnRefreshListener { viewModel.queryContract("2") }
                        setEnableScrollContentWhenLoaded(false) // 是否在加载完成时滚动列表显示新的内容
                        setEnableLoadMoreWhenContentNotFull(false) // 是否在列表不满一页时候开启上拉加载功能
                        ankoView({ RecyclerView(it) }, 0) {
                            layoutManager = LinearLayoutManager(this.context);
                            itemAnimator = NoAlphaItemAnimator();
                            background = resources.getDrawable(R.color.white)
                            this.adapter = contractAdapter
                            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                                    super.onScrolled(recyclerView, dx, dy)
                                    // Rows brought into view by vertical scrolling can sit at
                                    // another horizontal position, so every cached holder is moved
                                    // back to the shared offset.
                                    contractAdapter.viewHolderCacheList?.forEach {
                                        it.horItemScrollview.scrollTo(contractAdapter.offestX,0)
                                    }
                                }
                            })
                        }
                    }
                }, emptyView = {
                    emptyView(text = resources.getString(R.string.now_no_data))
                }).lparams(matchParent, matchParent)

                viewModel.toAuditList.bindOptional(this.context) {
                    // Only a non-null empty list counts as empty; a null list takes the else
                    // branch and is passed to setDatas.
                    if (it?.isEmpty() == true || it?.size == 0) {
                        // The refresh spinner is stopped in both branches, so it ends whether or
                        // not data came back.
                        if (swipeToLayout.isRefreshing) {
                            swipeToLayout.finishRefresh();
                        }
                        statusLayout.showEmpty()
                    } else {
                        if (swipeToLayout.isRefreshing) {
                            swipeToLayout.finishRefresh();
                        }
                        statusLayout.showSuccess()
                        contractAdapter.setDatas(it)
                    }
                }
            }
        }
    }

    /**
     * A drag on a row is replayed on the header scroll view; its change listener then moves all
     * cached rows, so one gesture scrolls the whole table.
     */
    override fun onScroll(event: MotionEvent) {
        if (horScrollview != null) {
            horScrollview.onTouchEvent(event)
        }
    }
}
