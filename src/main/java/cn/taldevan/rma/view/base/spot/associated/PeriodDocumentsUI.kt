/*
 * Builds a screen with one fixed header cell, a horizontally scrolling header row, and a
 * pull-to-refresh list whose rows each scroll sideways in step with that header. Title data from
 * the view model fills both header parts: the first title goes into the fixed cell and the rest go
 * to the header adapter. The header scroller's offset is stored in the content adapter and pushed
 * to every cached row holder. Rows send their touch events back through onScroll, so dragging one
 * row moves the header and then all the others. The data list switches the status layout between
 * empty and content, and ends any running refresh.
 */
package cn.taldevan.rma.view.base.spot.associated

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
import cn.taldevan.rma.view.base.procurement.TopTabAdpater
import cn.taldevan.rma.view.base.spot.associated.perioddocuments.PeriodAssociationContentAdapter
import com.blankj.utilcode.util.SizeUtils
import mtp.polymer.com.autowidget.dialog.showErrorDialog
import mtp.polymer.com.autowidget.recyclerview.NoAlphaItemAnimator
import mtp.polymer.com.autowidget.utils.TaskStatus
import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

class PeriodDocumentsUI(private val activity: AppCompatActivity, private val viewModel: PeriodAssociatedViewModel) :
    PeriodAssociationContentAdapter.OnContentScrollListener {
    /**
     * The event is replayed on the header scroller so that its scroll-change callback re-syncs
     * every row. horScrollview is assigned while root is built, so this must not run before
     * construction finishes.
     */
    override fun onScroll(event: MotionEvent?) {
        horScrollview.onTouchEvent(event)
    }

    val topAdapter by lazy { TopTabAdpater(activity) }
    val contentAdapter by lazy { PeriodAssociationContentAdapter(activity) }
    /**
     * Assigned inside the root builder; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var horScrollview: CustomHorizontalScrollView
    lateinit var recyclerView: RecyclerView
    private lateinit var statusLayout: StatusLayout
    private lateinit var swipeToLayout: SwipeToLoadLayout

    /**
     * Built eagerly at construction, so the title query and all bindings start as soon as the
     * object exists.
     */
    val root = _FrameLayout(activity).apply {
        viewModel.queryPeriodAssociationTitle("table_mobile_spotfuturerelate_order")

        verticalLayout {
            // Registers this screen so that row scrollers forward their touch events to onScroll.
            contentAdapter.setOnContentScrollListener(this@PeriodDocumentsUI)
            linearLayout {
                linearLayout {
                    gravity = Gravity.CENTER_VERTICAL or Gravity.LEFT
                    textView {
                        viewModel.periodAssociationTitleList.bindOptional(context) {
                            // Literal backslash-n pairs in the title become real line breaks;
                            // "A\\nB" shows as two lines. A null or empty list gives empty text.
                            text = it?.getOrNull(0)?.columntitle?.replace("\\n", "\n") ?: ""
                        }
                        setTextColorStr("#AAAAAA")
                        setTextSizeAuto(24)
                    }.lparams(wrapContent, wrapContent) {
                        marginStart = autoSize(30)
                    }

                }.lparams(autoSize(SizeUtils.dp2px(90f)), autoSize(100))


                // Horizontal header scroller inflated from layout; its offset drives every row's scroller
                ankoView({ LayoutInflater.from(it).inflate(R.layout.scrollview, null) as CustomHorizontalScrollView }, 0) {
                    horScrollview = this

                    setOnCustomScrollChangeListener(object : CustomHorizontalScrollView.OnCustomScrollChangeListener {
                        override fun onCustomScrollChange(
                            view: CustomHorizontalScrollView?,
                            offestX: Int,
                            scrollY: Int,
                            oldScrollX: Int,
                            oldScrollY: Int
                        ) {
                            // The offset is kept in the adapter so the vertical scroll listener
                            // below can re-apply it to rows that come into view later.
                            contentAdapter.offestX = offestX
                            // A null holder cache is skipped. Each cached row is moved to the same
                            // x offset as the header.
                            contentAdapter.viewHolderCacheList?.forEachIndexed { _, holder ->
                                holder.horItemScrollview.scrollTo(offestX, 0)
                            }
                        }
                    })
                    relativeLayout {
                        ankoView({ RecyclerView(it) }, 0) {
                            layoutManager = LinearLayoutManager(context)
                            itemAnimator = NoAlphaItemAnimator()
                            // This horizontal manager replaces the vertical one assigned just
                            // above; the header lays out its cells side by side.
                            val linearLayoutManager = LinearLayoutManager(context)
                            linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
                            layoutManager = linearLayoutManager
                            background = resources.getDrawable(R.color.white)
                            adapter = topAdapter
                        }
                        viewModel.periodAssociationTitleList.bindOptional(context) { list ->
                            val topList = mutableListOf<String>()
                            // The first title is skipped because the fixed cell already shows it.
                            // For example, titles [Code, Qty, Price] give header cells [Qty,
                            // Price]. A null list clears the header.
                            list?.drop(1)?.forEach {
                                topList.add(it.columntitle?.replace("\\n", "\n") ?: "")
                            }
                            topAdapter.setDatas(topList)
                        }
                    }
                }.lparams(matchParent, matchParent)
            }.lparams(matchParent, autoSize(100))

            statusLayout(content = {
                this@PeriodDocumentsUI.statusLayout = this
                ankoView({ SwipeToLoadLayout(it) }, 0) {
                    swipeToLayout = this
                    setEnableRefresh(true)
                    setEnableLoadMore(true)
                    // The refresh result arrives through periodAssociationDataList, and that
                    // observer ends the spinner.
                    setOnRefreshListener {
                        this@PeriodDocumentsUI.viewModel.queryPaTradeLink()
                    }
                    setEnableScrollContentWhenLoaded(false)//是否在加载完成时滚动列表显示新的内容
                    setEnableLoadMoreWhenContentNotFull(false)//内容不满一页时是否可以上拉加载更多
                    ankoView({ RecyclerView(it) }, 0) {
                        layoutManager = LinearLayoutManager(context)
                        itemAnimator = NoAlphaItemAnimator()
                        background = resources.getDrawable(R.color.white)
                        adapter = contentAdapter
                        //rv联动
                        addOnScrollListener(object : RecyclerView.OnScrollListener() {
                            // Vertical scrolling can bring in holders at a stale horizontal
                            // position, so every cached holder is moved to the stored offset
                            // again.
                            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                                super.onScrolled(recyclerView, dx, dy)
                                contentAdapter.viewHolderCacheList?.forEachIndexed { _, holder ->
                                    holder.horItemScrollview.scrollTo(contentAdapter.offestX, 0)
                                }
                            }
                        })
                    }
                }
            }, emptyView = {
                emptyView(
                    0,
                    resources.getString(R.string.now_no_data)
                )
            }).lparams(matchParent, matchParent)
            viewModel.periodAssociationDataList.bindOptional(context) {
                // A null list fails both checks and falls to the else branch, where it is passed
                // to setDatas.
                if (it?.isEmpty() == true || it?.size == 0) {
                    // The refresh is ended only when one is running, because the first load is not
                    // started by a refresh.
                    if (swipeToLayout.isRefreshing) {
                        swipeToLayout.finishRefresh()
                    }
                    // An empty result shows the empty view but leaves the adapter's previous data
                    // in place.
                    statusLayout.showEmpty()
                } else {
                    if (swipeToLayout.isRefreshing) {
                        swipeToLayout.finishRefresh()
                    }
                    statusLayout.showSuccess()
                    contentAdapter.setDatas(it)
                }
            }
            // A failed pull-to-refresh stops the spinner and shows the error.
            viewModel.loadingDialogStatus.bindOptional(context) {
                if (it?.taskStatus == TaskStatus.FAILURE && swipeToLayout.isRefreshing) {
                    // Passing false ends the refresh as unsuccessful. The status message becomes
                    // the dialog's tip text.
                    swipeToLayout.finishRefresh(false)
                    activity.showErrorDialog { dialog -> dialog.setTipWord(it.msg) }
                }
            }
        }
    }
}
