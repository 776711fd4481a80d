/*
 * Builds a quote table screen: a fixed "商品/标的" column title, a horizontally scrollable row of
 * column titles, and a pull-to-refresh list whose rows scroll sideways together with that title
 * row. Rows come from viewModel.swapsDataList, whose observer switches the status layout between
 * empty and content and hands the list to transferSwapsAdapter. Quotes are requested only for the
 * visible range fistShow until lastShow, keyed by thisTag. That range is refreshed on
 * pull-to-refresh, when scrolling stops and in startSubscriptQuote. Rows and header stay aligned
 * through the shared offestX on the adapter.
 */
package cn.taldevan.rma.view.base.tjmd

import android.view.Gravity
import android.view.LayoutInflater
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
import cn.taldevan.rma.view.autoWidget.statusLayout as createStatusLayout
import cn.taldevan.rma.view.base.procurement.TopTabYrdzAdpater
import cn.taldevan.rma.view.base.yrdzpurchase.swaps.TransferSwapsAdapter
import cn.taldevan.rma.view.eventbus.QuoteMessageEvent

import com.blankj.utilcode.util.LogUtils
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
 * Row adapters report touch events through onScroll, which forwards them to the header scroll view
 * so a sideways drag on any row moves the whole table.
 */
class GoodsSwapsUI(private val fragment: Fragment, private val viewModel: TjmdMarketViewModel) : TransferSwapsAdapter.OnContentScrollListener {
  val thisTag: String by lazy { "GoodsSwapsUI" }
  val topAdapter by lazy { TopTabYrdzAdpater(fragment.activity) }
  /**
   * fistShow is the first visible adapter position and lastShow is exclusive. For example, if rows
   * 3 to 12 are visible, fistShow is 3 and lastShow is 13, which covers 10 rows.
   */
  var fistShow = 0
  var lastShow = 0
  fun startSubscriptQuote() {
    // Elvis binds tighter than ">", so this reads (size ?: 0) > 0, and nothing is queried while
    // the list is null or empty.
    if (viewModel.swapsDataList.value?.size ?: 0 > 0) {
      viewModel.queryQuoteDay(
          thisTag,
          fistShow,
          lastShow,
          viewModel.swapsDataList.value ?: ArrayList()
      ) { ok, error ->
        if (ok) {
          if (swipeToLayout.isRefreshing) {
            swipeToLayout.finishRefresh()
          }
          // The second argument is a count, not an end index, so lastShow - fistShow refreshes
          // exactly the exclusive visible range.
          dataRecyclerview.adapter?.notifyItemRangeChanged(fistShow, lastShow - fistShow)
        }
      }
    }
  }

  fun endSubscriptQuote() {
    viewModel.removeSubscriptQuote(thisTag)
  }

  /**
   * Each pushed goods id is matched to its row by goodsid, and only that row is rebound.
   */
  fun refreshQuoteMessageEvent(quoteMessageEvent: QuoteMessageEvent) {
    quoteMessageEvent.goodsid.forEach { goodsId ->
      LogUtils.eTag("dadafafsjhdkjahkjdhak", goodsId)

      val model = viewModel.swapsDataList.value?.find {
        it.goodsid == goodsId
      }
      // A missing model gives -1, and a null list gives a null index, so unknown ids are skipped.
      val index = viewModel.swapsDataList.value?.indexOf(model)
      if (index != null && index != -1) {
        dataRecyclerview.adapter?.notifyItemChanged(index)
      }
    }

  }

  val transferSwapsAdapter by lazy { TransferSwapsAdapter(fragment.activity) }
  /**
   * Built eagerly when the object is constructed, so fragment.activity must already exist or the
   * !! throws. All the lateinit views are assigned while this tree is built.
   */
  val root = _FrameLayout(fragment.activity!!).apply {
    verticalLayout {
      // Starts the initial data load while the layout is still being built. On success the whole
      // list is rebound.
      viewModel.initswapsData(thisTag) { ok, error ->
        if (ok) {
          transferSwapsAdapter.notifyDataSetChanged()
        }
      }
      linearLayout {
        linearLayout {
          gravity = Gravity.CENTER
          textView {
            text = "商品/标的"
            setTextColorStr("#AAAAAA")
            setTextSizeAuto(31)
          }.lparams(wrapContent, wrapContent) {

          }
        }.lparams(autoSize(250), autoSize(100))
        transferSwapsAdapter.setOnContentScrollListener(this@GoodsSwapsUI)
        // Hosts the header RecyclerView inside a CustomHorizontalScrollView, so the titles scroll
        // as one strip.
        ankoView({ LayoutInflater.from(it).inflate(R.layout.scrollview, null) as CustomHorizontalScrollView }, 0) {
          horScrollview = this
          // 表头横向滚动时同步各行的横向位置
          horScrollview.setOnCustomScrollChangeListener(object : CustomHorizontalScrollView.OnCustomScrollChangeListener {
            // offestX is stored on the adapter so rows bound later can take the same offset.
            // Already cached row holders are scrolled to it right away.
            override fun onCustomScrollChange(view: CustomHorizontalScrollView?, offestX: Int, oldX: Int, offestY: Int, oldY: Int) {
              transferSwapsAdapter.offestX = offestX
              transferSwapsAdapter.viewHolderCacheList?.forEach {
                it.horItemScrollview.scrollTo(offestX, 0)
              }
            }
          })
          relativeLayout {
            ankoView({ RecyclerView(it) }, 0) {
              layoutManager = LinearLayoutManager(context)
              itemAnimator = NoAlphaItemAnimator()
              // This horizontal manager (orientation 0) replaces the one set two lines above, so
              // the title row lays out sideways.
              layoutManager = LinearLayoutManager(context).apply {
                setOrientation(0)
              }
              background = resources.getDrawable(R.color.white)
              adapter = topAdapter
            }
            // The nine column titles, in the order the header shows them.
            topAdapter.setDatas(
                arrayListOf("当前价", "涨跌",
                            "涨幅", "振幅",
                            "开盘", "最高",
                            "最低", "结算", "昨结算")
            )
          }
        }.lparams(matchParent, matchParent)
      }.lparams(matchParent, autoSize(100))
      createStatusLayout(
          content = {
            statusLayout = this
            setRetryAction {

            }
            ankoView({ SwipeToLoadLayout(it) }, 0) {
              swipeToLayout = this
              setEnableRefresh(true)//是否启用下拉刷新功能
              setEnableLoadMore(false)//是否启用上拉加载功能
              setOnRefreshListener(object : OnRefreshListener {
                override fun onRefresh(it: RefreshLayout) {
                  // Pull-to-refresh requests quotes for the current visible range. The spinner is
                  // stopped whether the request succeeds or not, and rows are rebound only on
                  // success.
                  viewModel.queryQuoteDay(
                      thisTag,
                      fistShow,
                      lastShow,
                      viewModel.swapsDataList.value ?: ArrayList()
                  ) { ok, error ->
                    if (swipeToLayout.isRefreshing) {
                      swipeToLayout.finishRefresh()
                    }
                    if (ok) {
                      dataRecyclerview.adapter?.notifyItemRangeChanged(fistShow, lastShow - fistShow)
                    }
                  }
                }
              })
              setEnableScrollContentWhenLoaded(false)//是否在加载完成时滚动列表显示新的内容
              setEnableLoadMoreWhenContentNotFull(false)
              ankoView({ RecyclerView(it) }, 0) {
                layoutManager = LinearLayoutManager(context)
                itemAnimator = NoAlphaItemAnimator()
                dataRecyclerview = this
                background = resources.getDrawable(R.color.white)
                adapter = transferSwapsAdapter
                addOnScrollListener(object : RecyclerView.OnScrollListener() {
                  override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    // New rows can appear during any vertical scroll, so every cached row is
                    // scrolled back to the header's offestX to keep the columns aligned.
                    transferSwapsAdapter.viewHolderCacheList?.forEach {
                      it.horItemScrollview.scrollTo(transferSwapsAdapter.offestX, 0)
                    }
                  }
                })
                addOnScrollListener(object : RecyclerView.OnScrollListener() {
                  override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    // The visible range is read only when scrolling stops, so quotes are not
                    // requested for each frame of a fling.
                    val layoutManager = dataRecyclerview.layoutManager as LinearLayoutManager
                    when (newState) {
                      RecyclerView.SCROLL_STATE_IDLE -> {
                        // 当前状态为停止滑动状态
                        // SCROLL_STATE_IDLE = 0;
                        // 获取当前界面可显示的第一个item的位置
                        fistShow = layoutManager.findFirstVisibleItemPosition()
                        // 获取当前界面可显示的最后一个item的位置
                        lastShow = layoutManager.findLastVisibleItemPosition() + 1
                        // With no visible rows, findFirstVisibleItemPosition gives -1, so fistShow
                        // is -1 and no query is made.
                        if (fistShow == -1 || lastShow == -1) {
                          return
                        } else {
                          viewModel.queryQuoteDay(
                              thisTag,
                              fistShow,
                              lastShow,
                              viewModel.swapsDataList.value ?: ArrayList()
                          ) { ok, error ->
                            if (ok) {
                              dataRecyclerview.adapter?.notifyItemRangeChanged(
                                  fistShow, lastShow - fistShow
                              )
                            }
                          }
                        }
                      }
                    }
                  }
                })
              }
            }
          },
          emptyView = {
            emptyView(text = resources.getString(R.string.now_no_data))
          }
      ).lparams(matchParent, matchParent)
      // Before any scrolling, lastShow is capped at 10, so the first quote request covers at most
      // the first ten rows. A size of 25 gives 10, and a size of 4 gives 4.
      viewModel.swapsDataList.bindOptional(context) {
        lastShow = if ((it?.size ?: 0) > 10) 10 else it?.size ?: 0
        // An empty list shows the empty view and is not passed to the adapter. A null list falls
        // through to the else branch.
        if (it != null && it.isEmpty() || it != null && it.size == 0) {
          statusLayout.showEmpty()
        } else {
          // A data update can end a pull-to-refresh that is still running, so the spinner stops
          // here too.
          if (swipeToLayout.isRefreshing) {
            swipeToLayout.finishRefresh()
          }
          statusLayout.showSuccess()
          transferSwapsAdapter.setDatas(it)
        }
      }
    }
  }

  /**
   * Passing the row's touch to horScrollview makes the header scroll. Its scroll listener then
   * moves every cached row, closing the loop.
   */
  override fun onScroll(event: MotionEvent?) {
    horScrollview.onTouchEvent(event)
  }

  lateinit var dataRecyclerview: RecyclerView

  private lateinit var swipeToLayout: SwipeToLoadLayout

  lateinit var horScrollview: CustomHorizontalScrollView
  lateinit var recyclerView: RecyclerView
  private lateinit var statusLayout: StatusLayout
}
