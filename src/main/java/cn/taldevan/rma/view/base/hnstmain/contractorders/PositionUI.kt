/*
 * Builds a contract position table with a fixed first column and horizontally scrolling columns,
 * and keeps the header and every row scrolled to the same offset. The left cell shows the first
 * column title. A horizontal scroll view holds a header list with the other titles. Below is a
 * refreshable list of position rows. Both title and row data arrive from the view model through
 * bindOptional. Header scroll changes are stored in the content adapter and pushed to each cached
 * row holder. Touches the adapter reports through onScroll are sent back to the header. refresh
 * redraws rows that match quoted goods ids.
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
import cn.taldevan.rma.view.base.hnstmain.contractorders.adapter.ContractPositionContentAdapter
import cn.taldevan.rma.view.base.procurement.TopTabAdpater
import cn.taldevan.rma.view.eventbus.QuoteMessageEvent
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
 * Implements the content adapter's scroll listener so that a drag on a row can be passed on to the
 * header scroll view.
 */
class PositionUI(private val activity: AppCompatActivity, private val viewModel: ContractOrdersViewModel, private val type: String) : ContractPositionContentAdapter.OnContentScrollListener {
    lateinit var recyclerView: RecyclerView
    private lateinit var statusLayout: StatusLayout
    private lateinit var swipeToLayout: SwipeToLoadLayout
    lateinit var horScrollview: CustomHorizontalScrollView
    /**
     * Both lazy delegates are declared above root because root's initializer uses them, and
     * delegates declared later would not exist yet while root is being built.
     */
    val topAdapter: TopTabAdpater by lazy {
        TopTabAdpater(activity)
    }
    val contractPositionContentAdapter: ContractPositionContentAdapter by lazy {
        ContractPositionContentAdapter(activity, viewModel)
    }

    val root = _FrameLayout(activity).apply {
        verticalLayout {
            // The title query is sent while the layout is built. Its results reach the views only
            // through the positionTitleDataList bindings below.
            viewModel.queryContractPositionTitle("table_mobile_hnst_hydd_hyhz", type)
            contractPositionContentAdapter.setOnContentScrollListener(this@PositionUI)
            linearLayout {
                linearLayout {
                    gravity = Gravity.CENTER_VERTICAL or Gravity.LEFT
                    textView {
                        viewModel.positionTitleDataList.bindOptional(context) {
                            // Literal backslash-n sequences in a title become real line breaks, so
                            // "A\\nB" shows as two lines. A null or empty list leaves the cell
                            // blank.
                            text = it?.getOrNull(0)?.columntitle?.replace("\\n", "\n") ?: ""
                        }
                        setTextColorStr("#AAAAAA")
                        setTextSizeAuto(29)
                    }.lparams(wrapContent, wrapContent) {
                        marginStart = 30.autoSize()
                    }
                }.lparams(250.autoSize(), 100.autoSize())

                // horScrollview is assigned here, so onScroll must not run before root has been
                // built.
                horScrollview = LayoutInflater.from(context).inflate(R.layout.scrollview, null) as CustomHorizontalScrollView
                horScrollview.setOnCustomScrollChangeListener(object : CustomHorizontalScrollView.OnCustomScrollChangeListener {
                    override fun onCustomScrollChange(view: CustomHorizontalScrollView?, offestX: Int, oldX: Int, oldY: Int, extra: Int) {
                        // The offset is kept in the adapter so that rows bound later can be moved
                        // to it, both by the vertical scroll listener below and by the adapter
                        // itself.
                        contractPositionContentAdapter.offestX = offestX
                        contractPositionContentAdapter.viewHolderCacheList?.forEach {
                            it.horItemScrollview.scrollTo(offestX, 0)
                        }
                    }
                })
                horScrollview.relativeLayout {
                    ankoView({ RecyclerView(it) }, 0) {
                        layoutManager = LinearLayoutManager(context)
                        itemAnimator = NoAlphaItemAnimator()
                        layoutManager = LinearLayoutManager(context).apply {
                            this.orientation = RecyclerView.HORIZONTAL  //设置为横向滑动
                        }
                        background = context.resources.getDrawable(R.color.white)
                        adapter = topAdapter
                    }
                    viewModel.positionTitleDataList.bindOptional(context) {
                        val titles = ArrayList<String>()

                        // The first title is skipped because the fixed left cell already shows it,
                        // so titles [A, B, C] give a header of [B, C].
                        it?.drop(1)?.forEach {
                            titles.add(it.columntitle?.replace("\\n", "\n")?:"")
                        }

                        topAdapter.setDatas(titles)
                    }
                }
                addView(horScrollview)
                // The scroll view is the second child of the row, so a match-parent width fills
                // the space left of the 250-unit fixed cell.
                horScrollview.layoutParams = LinearLayout.LayoutParams(matchParent, matchParent)
            }.lparams(matchParent, 100.autoSize())

            statusLayout({
                statusLayout = this
                setRetryAction { }
                // swipeToLayout and statusLayout are set inside this builder, which runs before
                // the positionDataList binding further down uses them.
                swipeToLayout = ankoView({ SwipeToLoadLayout(it) }, 0) {
                    setEnableRefresh(true)
                    setEnableLoadMore(true)
                    setOnRefreshListener {
                        // A pull to refresh only reloads the data. The refresh spinner is stopped
                        // by the positionDataList binding when the new list arrives.
                        viewModel.queryContractTradePosition(type)
                    }
                    setEnableScrollContentWhenLoaded(false)
                    setEnableLoadMoreWhenContentNotFull(false)

                    ankoView({ RecyclerView(it) }, 0) {
                        layoutManager = LinearLayoutManager(context)
                        itemAnimator = NoAlphaItemAnimator()
                        background = context.resources.getDrawable(R.color.white)
                        adapter = contractPositionContentAdapter

                        addOnScrollListener(object : RecyclerView.OnScrollListener() {
                            // Holders bound during a vertical scroll may still carry an old
                            // horizontal position. Moving every cached holder to the stored offset
                            // keeps new rows lined up with the header.
                            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                                super.onScrolled(recyclerView, dx, dy)
                                contractPositionContentAdapter.viewHolderCacheList?.forEach {
                                    it.horItemScrollview.scrollTo(contractPositionContentAdapter.offestX, 0)
                                }
                            }
                        })
                    }
                }
                // The builder returns the swipe layout, which statusLayout shows as its success
                // content.
                swipeToLayout
            }, emptyView = {
                emptyView(text = resources.getString(R.string.now_no_data))
            }).lparams(matchParent, matchParent)

            viewModel.positionDataList.bindOptional(context) {
                if (it?.isEmpty() == true || it?.size == 0) {
                    // The refresh is finished in both branches so that the spinner stops whether
                    // or not the new list is empty.
                    if (swipeToLayout.isRefreshing) {
                        swipeToLayout.finishRefresh()
                    }
                    statusLayout.showEmpty()
                } else {
                    if (swipeToLayout.isRefreshing) {
                        swipeToLayout.finishRefresh()
                    }
                    statusLayout.showSuccess()
                    contractPositionContentAdapter.setDatas(it)
                }
            }
        }
    }

    override fun onScroll(event: MotionEvent?) {
        // Dragging a row moves the header. The header's scroll listener then spreads the new
        // offset to all cached rows.
        horScrollview.onTouchEvent(event)
    }

    // Redraws the position rows whose goods match the quoted goods ids
    fun refresh(quoteMessageEvent: QuoteMessageEvent) {
        // The work is ids times rows, since every quoted id scans the whole position list.
        quoteMessageEvent.goodsid.forEach {
            // toInt throws NumberFormatException if a goods id is not a decimal integer.
            val code = it.toInt()

            // If the position list has not loaded yet, the value is null and nothing is redrawn.
            viewModel.positionDataList.value?.forEachIndexed { index, data ->
                val matched = if (data.refgoodsId == 0) {
                    data.goodsid == code.toString()
                } else {
                    data.refgoodsId == code
                }
                // Only rows whose key matches are redrawn, so nothing is redrawn for goods that
                // have no position.
                if (matched) {
                    contractPositionContentAdapter.notifyItemChanged(index)
                }
            }
        }
    }
}
