/*
 * Builds a sale-price table screen in code. The top row has a fixed left title cell and a
 * horizontally scrolling header, and below it is a pull-to-refresh list whose rows also scroll
 * sideways. When the header scrolls, its X offset is stored in contentAdapter and applied to every
 * cached row, and each vertical scroll applies that offset again so the columns stay lined up. Row
 * touches that the adapter forwards through onScroll are replayed on the header. Titles come from
 * forSomePriceTitle and rows from forSomePriceDataList, and the row data switches statusLayout
 * between its empty and content states.
 */
package cn.taldevan.rma.view.base.sale

import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.widget.LinearLayout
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
import cn.taldevan.rma.view.base.procurement.ContentAdapter
import cn.taldevan.rma.view.base.procurement.TopTabAdpater
import com.blankj.utilcode.util.SizeUtils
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
 * The fragment must already have a context when this is constructed, because init builds the whole
 * view tree at once and uses context!!.
 */
class SalePriceUI(private                  val           baseFragment:     Fragment,
                   val            viewModule:       SaleViewModel) : ContentAdapter.OnContentScrollListener {

    val topAdapter by lazy {
        TopTabAdpater(baseFragment.context)
    }

    val contentAdapter by lazy {
        ContentAdapter(baseFragment.context, "1", "2")
    }


    lateinit      var    recyclerView:        RecyclerView
    /**
     * statusLayout and swipeToLayout are assigned inside the builder before the data observer is
     * bound, and that observer reads both of them.
     */
    internal      lateinit      var    statusLayout:        StatusLayout
    internal      lateinit      var    swipeToLayout:       SwipeToLoadLayout

    /**
     * Assigned during init, and onScroll depends on it, so row touches must not arrive before
     * construction finishes.
     */
    lateinit var horScrollview: CustomHorizontalScrollView
    val root: _FrameLayout
    init {
        root = _FrameLayout(baseFragment.context!!).apply {
            verticalLayout {
                // The title query is sent while the layout is still being built, and its result is
                // delivered later through forSomePriceTitle.
                viewModule.queryTitle(
                    tableKey = "table_mobile_sales_pointprice",
                    type = "-1"
                )
                // Registers this class so the adapter's row touch events come back through
                // onScroll.
                contentAdapter.setOnContentScrollListener(this@SalePriceUI)

                linearLayout {
                    linearLayout {
                        gravity = Gravity.CENTER_VERTICAL or Gravity.LEFT
                        textView {
                            viewModule.forSomePriceTitle.bindOptional(context) {
                                // Turns literal backslash-n sequences into real line breaks, and a
                                // null or empty title list leaves the cell blank.
                                text = it?.firstOrNull()?.columntitle?.replace("\\n", "\n") ?: ""
                            }
                            setTextColorStr("#AAAAAA")
                            setTextSizeAuto(24)
                        }.lparams(wrapContent, wrapContent){
                            marginStart = autoSize(30)
                        }
                    }.lparams(autoSize(SizeUtils.dp2px(135f)), autoSize(100))

                    // The root of the inflated layout must be a CustomHorizontalScrollView,
                    // otherwise this cast throws.
                    horScrollview = LayoutInflater.from(context).inflate(R.layout.scrollview, null) as CustomHorizontalScrollView
                    horScrollview.also {
                        it.setOnCustomScrollChangeListener(object : CustomHorizontalScrollView.OnCustomScrollChangeListener {
                            override fun onCustomScrollChange(view: CustomHorizontalScrollView, offestX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
                                // The offset is kept in the adapter so the vertical scroll
                                // listener below can apply it to rows that appear later.
                                contentAdapter.offestX = offestX
                                contentAdapter.viewHolderCacheList?.let {
                                    for (v in it) {
                                        v.horItemScrollview.scrollTo(offestX, 0)
                                    }
                                }
                            }
                        })
                        it.relativeLayout {
                            topAdapter?.let {
                                ankoView({ RecyclerView(it) }, 0) {
                                    layoutManager = LinearLayoutManager(context)
                                    itemAnimator = NoAlphaItemAnimator()
                                    // This replaces the vertical manager set a few lines above, so
                                    // the header lays out its titles horizontally.
                                    layoutManager = LinearLayoutManager(context,RecyclerView.HORIZONTAL,false)
                                    background = resources.getDrawable(R.color.white)
                                    adapter = it

                                }
                                viewModule.forSomePriceTitle.bindOptional(context) {
                                    val list = arrayListOf<String>()
                                    // the first column is shown in the fixed title on the left
                                    it?.drop(1)?.forEach {
                                        list.add(it?.columntitle?.replace("\\n", "\n") ?: "")
                                    }

                                    // For titles [A, B, C], the fixed cell shows A and the header
                                    // receives [B, C], so each header column matches a row column.
                                    topAdapter.setDatas(list)
                                }
                            }
                        }

                    }.let {
                        // The scroll view fills the rest of the top row beside the fixed title
                        // cell.
                        addView(it, LinearLayout.LayoutParams(matchParent, matchParent))
                    }
                }.lparams(matchParent, autoSize(100))

                statusLayout({
                    statusLayout = this
                    // Retry, pull-to-refresh and refresh() all send the same queryContract("2",
                    // "-1") request.
                    this.setRetryAction { viewModule.queryContract("2","-1") }
                    ankoView({ SwipeToLoadLayout(it) }, 0) {
                        swipeToLayout = this
                        setEnableRefresh(true)
                        // Only pull-down refresh is enabled, and the list has no paging.
                        setEnableLoadMore(false)
                        setOnRefreshListener {
                            viewModule.queryContract("2","-1")
                        }
                        setEnableScrollContentWhenLoaded(false)
                        setEnableLoadMoreWhenContentNotFull(false)
                        ankoView({ RecyclerView(it) }, 0) {
                            layoutManager = LinearLayoutManager(context)
                            itemAnimator = NoAlphaItemAnimator()
                            background = resources.getDrawable(R.color.white)
                            adapter = contentAdapter
                            addOnScrollListener(object : RecyclerView.OnScrollListener() {

                                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                                    super.onScrolled(recyclerView, dx, dy)
                                    // keep newly shown rows aligned with the header's horizontal offset
                                    contentAdapter.viewHolderCacheList?.let {
                                        for (v in it) {
                                            v.horItemScrollview.scrollTo(contentAdapter.offestX, 0)
                                        }
                                    }
                                }
                            })
                        }
                    }
                }, emptyView = {
                    emptyView(text = resources.getString(R.string.now_no_data))
                }).lparams(matchParent, matchParent)

              // An empty list ends any running refresh and shows the empty view. A null value
              // takes the else branch, so it shows content and passes null to setDatas. Every
              // other value shows content and loads the rows.
              viewModule.forSomePriceDataList.bindOptional(context){ data ->
                  if(data != null && data.isEmpty()) {
                      if (swipeToLayout.getIsRefreshing())
                          swipeToLayout.finishRefresh()
                      statusLayout.showEmpty()
                  } else {
                      if (swipeToLayout.getIsRefreshing())
                          swipeToLayout.finishRefresh()
                      statusLayout.showSuccess()
                      contentAdapter.setDatas(data)
                  }
              }
            }
        }
    }

  /**
   * Reloads the rows with the same request as pull-to-refresh, and the result arrives through the
   * observer on forSomePriceDataList.
   */
  fun refresh() {
      viewModule.queryContract("2", "-1")
  }

    /**
     * Replays a row drag on the header. The header's scroll listener then moves every cached row,
     * so dragging one row scrolls all the columns together.
     */
    override fun onScroll(event: MotionEvent) {
        horScrollview.onTouchEvent(event)
    }
}
