/*
 * Builds a contract trade table screen: a header row with a fixed first column title beside a
 * horizontally scrolling strip of the remaining titles, above a pull-to-refresh list of rows.
 * Titles and rows come from the view model's observable lists through bindOptional, and the title
 * query is sent while the view tree is being built. The header scroll view and the rows share one
 * horizontal position, kept in contractTraderContentAdapter.offestX. Header scrolling writes that
 * value and pushes it to every cached row, and vertical list scrolling applies it again to the
 * cached rows. Motion events that the adapter reports through onScroll are passed on to the header
 * scroll view, whose listener then moves all rows.
 */
package cn.taldevan.rma.view.base.hnstmain.contractorders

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
import cn.taldevan.rma.view.autoWidget.setTextColorStr
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto
import cn.taldevan.rma.view.autoWidget.statusLayout
import cn.taldevan.rma.view.autoWidget.emptyView
import cn.taldevan.rma.view.base.hnstmain.contractorders.adapter.ContractTraderContentAdapter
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
 * Implements the adapter's content scroll listener so that the adapter can hand row touch events
 * back to this screen.
 */
class TraderUI(private val activity: AppCompatActivity, private val viewModel: ContractOrdersViewModel) : ContractTraderContentAdapter.OnContentScrollListener {


    val topAdapter by lazy { TopTabAdpater(activity) }

    val contractTraderContentAdapter by lazy { ContractTraderContentAdapter(activity, viewModel) }

    lateinit var recyclerView: RecyclerView

    /**
     * Assigned while root is built, so it is already set when the adapter can first call onScroll.
     */
    lateinit var horScrollview: CustomHorizontalScrollView

    /**
     * This and swipeToLayout are assigned inside the content builder, which runs before the
     * traderDataList observer below is registered, and that observer uses both.
     */
    private lateinit var statusLayout: StatusLayout

    private lateinit var swipeToLayout: SwipeToLoadLayout

    /**
     * Built eagerly during construction, so the title query and all bindings start as soon as a
     * TraderUI is created.
     */
    val root = _FrameLayout(activity).apply {
        verticalLayout {
            viewModel.queryContractTraderTitle("table_mobile_hnst_hydd_cj")
            // Registered before any rows are bound, so the first row touches already reach
            // onScroll.
            contractTraderContentAdapter.setOnContentScrollListener(this@TraderUI)
            //顶部标题栏
            linearLayout {
                linearLayout {
                    gravity = Gravity.CENTER_VERTICAL or Gravity.LEFT

                    textView {
                        viewModel.traderTitleDataList.bindOptional(context) {
                            // Shows only the first column title, turning the two characters
                            // backslash and n into a real line break; a null or empty list gives
                            // an empty label.
                            text = it?.getOrNull(0)?.columntitle?.replace("\\n", "\n") ?: ""
                        }

                        setTextColorStr("#AAAAAA")
                        setTextSizeAuto(29)
                    }.lparams(wrapContent, wrapContent) {
                        marginStart = 30.autoSize()
                    }
                }.lparams(250.autoSize(), 100.autoSize())

                // The inflated layout's root must be a CustomHorizontalScrollView, or this cast
                // throws.
                ankoView({ LayoutInflater.from(it).inflate(R.layout.scrollview, null) as CustomHorizontalScrollView }, 0) {
                    horScrollview = this
                    setOnCustomScrollChangeListener(object : CustomHorizontalScrollView.OnCustomScrollChangeListener {
                        override fun onCustomScrollChange(view: CustomHorizontalScrollView?, scrollX: Int, scrollY: Int, oldX: Int, oldY: Int) {
                            // Stored so that rows scrolled into view later can be moved to the
                            // same position.
                            contractTraderContentAdapter.offestX = scrollX
                            // Only holders in the adapter's cache are moved; when the cache is
                            // null, nothing is scrolled.
                            contractTraderContentAdapter.viewHolderCacheList?.forEachIndexed { index, viewHolder ->
                                viewHolder.horItemScrollview.scrollTo(scrollX, 0)
                            }
                        }

                    })
                    relativeLayout {
                        ankoView({ RecyclerView(it) }, 0) {
                            layoutManager = LinearLayoutManager(context)
                            itemAnimator = NoAlphaItemAnimator()

                            // This horizontal layout manager replaces the one set above, so the
                            // header titles are laid out in a row.
                            layoutManager = LinearLayoutManager(context).apply {
                                orientation = LinearLayoutManager.HORIZONTAL
                            }

                            background = resources.getDrawable(R.color.white)

                            adapter = topAdapter
                        }

                        // the first column title is shown in the fixed text view, the rest go to the scrolling header
                        viewModel.traderTitleDataList.bindOptional(context) {
                            val list = mutableListOf<String>()
                            // For example, titles [A, B, C] put A in the fixed label and [B, C] in
                            // this header strip.
                            it?.drop(1)?.forEach { data ->
                                list.add(data.columntitle?.replace("\\n", "\n") ?: "")
                            }
                            topAdapter.setDatas(list)
                        }

                    }
                }.lparams(matchParent, matchParent)


            }.lparams(matchParent, 100.autoSize())

            //内容栏
            statusLayout(content = {
                this@TraderUI.statusLayout = this
                retryAction = { }
                ankoView({ SwipeToLoadLayout(it) }, 0) {
                    swipeToLayout = this
                    setEnableRefresh(true)
                    setEnableLoadMore(true)
                    setOnRefreshListener(object : OnRefreshListener {
                        override fun onRefresh(refreshlayout: RefreshLayout) {
                            // Only sends the query; the refresh indicator is stopped by the
                            // traderDataList observer when the new list arrives.
                            viewModel.queryContractTradeDetail()
                        }
                    })

                    setEnableScrollContentWhenLoaded(false)
                    setEnableLoadMoreWhenContentNotFull(false)
                    ankoView({ RecyclerView(it) }, 0) {
                        layoutManager = LinearLayoutManager(context)
                        itemAnimator = NoAlphaItemAnimator()

                        background = resources.getDrawable(R.color.white)

                        adapter = contractTraderContentAdapter

                        addOnScrollListener(object : RecyclerView.OnScrollListener() {
                            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                                super.onScrolled(recyclerView, dx, dy)
                                // Rows rebound during vertical scrolling can carry an old
                                // horizontal position, so every cached row is moved back to the
                                // shared offestX on each scroll step.
                                contractTraderContentAdapter.viewHolderCacheList?.forEachIndexed { index, viewHolder ->
                                    viewHolder.horItemScrollview.scrollTo(contractTraderContentAdapter.offestX, 0)
                                }
                            }
                        })
                    }

                }
            }, emptyView = {
                emptyView(text = resources.getString(R.string.now_no_data))
            }).lparams(matchParent, matchParent)

            viewModel.traderDataList.bindOptional(context) {
                // A non-empty list, and also a null one, goes to the else branch; only an empty
                // list shows the empty view.
                if (it?.isEmpty() == true || it?.size == 0) {
                    // The refresh indicator is stopped in both branches, so a refresh that returns
                    // no rows still ends.
                    if (swipeToLayout.isRefreshing) {
                        swipeToLayout.finishRefresh()
                    }
                    statusLayout.showEmpty()
                } else {
                    if (swipeToLayout.isRefreshing) {
                        swipeToLayout.finishRefresh()
                    }
                    statusLayout.showSuccess()
                    contractTraderContentAdapter.setDatas(it)
                }
            }
        }
    }

    override fun onScroll(event: MotionEvent) {
        // Feeds the row's motion event to the header scroll view, so it scrolls and its change
        // listener then aligns every cached row.
        horScrollview?.onTouchEvent(event)

    }
}
