/*
 * Lays out a table of contract rows: a fixed left title cell, a horizontally scrolling header, and
 * a refreshable vertical list whose rows each scroll sideways on their own. Header titles and rows
 * come from the view model's unSubmitTitle and unSubmitList bindings, both queried with the key
 * "1". Horizontal position is shared through contractAdapter.offestX: header scrolls write it and
 * push it to the cached row holders, and vertical scrolls re-apply it to rows. Touches on rows
 * come back through onScroll into the header scroll view, so one drag moves the header and every
 * row together.
 */
package cn.taldevan.rma.view.base.home.contract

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

class UnSubmitUI(private val activity: AppCompatActivity, private val viewModel: ContractViewModel) : ContractAdapter.OnContentScrollListener {
    lateinit var recyclerView: RecyclerView
    private lateinit var statusLayout: StatusLayout
    private lateinit var swipeToLayout: SwipeToLoadLayout
    val topAdapter by lazy { TopTabAdpater(activity) }
    lateinit var horScrollview: CustomHorizontalScrollView
    /**
     * Lazy, so the adapter exists once root's initializer first touches it; its offestX and
     * viewHolderCacheList are the state both scroll listeners read and write.
     */
    val contractAdapter by lazy { ContractAdapter(activity, "1", viewModel) }

    /**
     * Built in a property initializer, so queryTitle and the scroll listener registration run when
     * UnSubmitUI is constructed. The lateinit fields are assigned inside the builders before the
     * list binding below reads them.
     */
    val root = _FrameLayout(activity).apply {

        verticalLayout {
            viewModel.queryTitle("table_mobile_spotcontract", "1")
            contractAdapter.setOnContentScrollListener(this@UnSubmitUI)
            linearLayout {
                linearLayout {
                    gravity = Gravity.CENTER_VERTICAL or Gravity.LEFT
                    textView {
                        // The first title labels the fixed left column. Literal backslash-n
                        // sequences become real line breaks, and a null or empty title list gives
                        // an empty label.
                        viewModel.unSubmitTitle.bindOptional(context) { t -> text = t?.getOrNull(0)?.columntitle?.replace("\\n", "\n") ?: "" }
                        setTextColorStr("#AAAAAA")
                        setTextSizeAuto(24)
                    }.lparams(wrapContent, wrapContent) {
                        marginStart = 30.autoSize()
                    }
                }.lparams(250.autoSize(), 100.autoSize())
                // The inflated layout's root must be a CustomHorizontalScrollView for this cast to
                // succeed.
                ankoView({ LayoutInflater.from(it).inflate(R.layout.scrollview, null) as CustomHorizontalScrollView }, 0) {
                    horScrollview = this
                    setOnCustomScrollChangeListener(object : CustomHorizontalScrollView.OnCustomScrollChangeListener {
                        override fun onCustomScrollChange(view: CustomHorizontalScrollView?, offestX: Int, scrollY: Int, oldX: Int, oldY: Int) {
                            // keep every row's horizontal scroll in step with the header
                            contractAdapter.offestX = offestX
                            // Only holders already in the cache are moved here. Rows bound later
                            // are aligned by the onScrolled listener on the row list.
                            contractAdapter.viewHolderCacheList?.forEach {
                                it.horItemScrollview.scrollTo(offestX, 0)
                            }
                        }

                    })
                    relativeLayout {
                        ankoView({ RecyclerView(it) }, 0) {
                            layoutManager = LinearLayoutManager(context)
                            itemAnimator = NoAlphaItemAnimator()
                            // This assignment replaces the manager set two lines above, so the
                            // header lays its cells out horizontally.
                            layoutManager = LinearLayoutManager(context).apply {
                                orientation = LinearLayoutManager.HORIZONTAL
                            }
                            background = resources.getDrawable(R.color.white)
                            adapter = topAdapter
                        }
                        viewModel.unSubmitTitle.bindOptional(context) { t ->
                            val titles = mutableListOf<String>()
                            // The first title already labels the left column, so it is skipped.
                            // For titles [A, B, C], the left cell shows A and the header shows [B,
                            // C].
                            t?.drop(1)?.forEach {
                                titles.add(it.columntitle?.replace("\\n", "\n") ?: "")
                            }
                            topAdapter.setDatas(titles)
                        }
                    }
                }.lparams(matchParent, matchParent)
            }.lparams(matchParent, 100.autoSize())

            // Switches between the refreshable list and an empty view. Retry runs the same query
            // as pull-to-refresh.
            statusLayout(content = {
                statusLayout = this
                setRetryAction { viewModel.queryContract("1") }

                ankoView({ SwipeToLoadLayout(it) }, 0) {
                    swipeToLayout = this
                    setEnableRefresh(true)
                    // Only pull-to-refresh is enabled, so the whole list comes from one
                    // queryContract("1") call with no paging.
                    setEnableLoadMore(false)
                    setOnRefreshListener { viewModel.queryContract("1") }
                    setEnableScrollContentWhenLoaded(false)
                    setEnableLoadMoreWhenContentNotFull(false)
                    ankoView({ RecyclerView(it) }, 0) {
                        layoutManager = LinearLayoutManager(context)
                        itemAnimator = NoAlphaItemAnimator()
                        background = resources.getDrawable(R.color.white)
                        adapter = contractAdapter
                        addOnScrollListener(object : RecyclerView.OnScrollListener() {
                            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                                super.onScrolled(recyclerView, dx, dy)
                                // Each vertical scroll resets the cached rows to the shared
                                // offset, so newly bound rows line up with the header.
                                contractAdapter.viewHolderCacheList?.forEach {
                                    it.horItemScrollview.scrollTo(contractAdapter.offestX, 0)
                                }
                            }
                        })
                    }
                }

            }, emptyView = {
                emptyView(text = "${resources.getString(R.string.now_no_data)}")
            }).lparams(matchParent, matchParent)

            // Any pull-to-refresh is ended; an empty list then shows the empty view, otherwise
            // the rows are shown.
            viewModel.unSubmitList.bindOptional(context) { t ->
                if (t?.isEmpty() == true || t?.size == 0) {
                    // The refresh is ended only when a pull is actually in progress.
                    if (swipeToLayout.isRefreshing) {
                        swipeToLayout.finishRefresh()
                    }
                    statusLayout.showEmpty()
                } else {
                    if (swipeToLayout.isRefreshing) {
                        swipeToLayout.finishRefresh()
                    }
                    // A null list is not caught by the empty test above, so it reaches this branch
                    // and is passed to setDatas as null.
                    statusLayout.showSuccess()
                    contractAdapter.setDatas(t)
                }
            }
        }
    }

    /**
     * The adapter forwards row touch events here. The header scroll view handles them, and its
     * scroll listener then spreads the new offset to every cached row.
     */
    override fun onScroll(event: MotionEvent?) {

        if (horScrollview != null) {
            horScrollview.onTouchEvent(event)
        }
    }
}
