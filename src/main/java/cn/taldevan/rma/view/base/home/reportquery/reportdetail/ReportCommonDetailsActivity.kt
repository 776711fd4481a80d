/*
 * Shows one report as a table whose first column stays fixed while the header and every row scroll
 * sideways together. Strings and six report parcels come from the launching intent, and initData
 * passes them to viewModel.queryTitle. The view model's exposureReportTitle fills the fixed header
 * cell and topAdapter, and exposureReportDataList fills contentAdapter or switches statusLayout to
 * its empty state. Horizontal position is shared through contentAdapter: the header's scroll
 * listener stores the offset and scrolls each cached row, vertical scrolling reapplies that stored
 * offset, and row touches come back through onScroll to the header scroll view.
 */
package cn.taldevan.rma.view.base.home.reportquery.reportdetail

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.taldevan.rma.R
import cn.taldevan.rma.global.data.ReportAreaSpotPLData
import cn.taldevan.rma.global.data.AreaStockReportData
import cn.taldevan.rma.global.data.AreaSumPLData
import cn.taldevan.rma.global.data.ExposureReportData
import cn.taldevan.rma.global.data.FinanceReportData
import cn.taldevan.rma.global.data.FutureDataReportData
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.CustomHorizontalScrollView
import cn.taldevan.rma.view.autoWidget.StatusLayout
import cn.taldevan.rma.view.autoWidget.SwipeToLoadLayout
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.commonLeftButton
import cn.taldevan.rma.view.autoWidget.commonTitle
import cn.taldevan.rma.view.autoWidget.emptyView
import cn.taldevan.rma.view.autoWidget.setTextColorInt
import cn.taldevan.rma.view.autoWidget.setTextColorStr
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto
import cn.taldevan.rma.view.autoWidget.statusLayout
import cn.taldevan.rma.view.base.BaseActivity
import cn.taldevan.rma.view.base.procurement.TopTabAdpater

import com.qmuiteam.qmui.util.QMUIResHelper
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.qmuiteam.qmui.widget.QMUITopBar

import mtp.polymer.com.autowidget.recyclerview.NoAlphaItemAnimator

import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout

/**
 * Implements RecordDetailsAdapter.OnContentScrollListener so that contentAdapter can hand row
 * touch events back to this screen through onScroll.
 */
class ReportCommonDetailsActivity : BaseActivity<ReportCommonDetailsViewModel>(),RecordDetailsAdapter.OnContentScrollListener {
    /**
     * Each string extra is read lazily and may be null; initData turns a null tabtitle or
     * transactionUserid into an empty string.
     */
    private val titleString by lazy {
        intent.getStringExtra("title")
    }
    private val time by lazy {
        intent.getStringExtra("time")
    }
    private val transaction by lazy {
        intent.getStringExtra("transaction")
    }
    private val tabtitle by lazy {
        intent.getStringExtra("tabtitle")
    }
    private val transactionUserid by lazy {
        intent.getStringExtra("transactionUserid")
    }
    private val timeType by lazy {
        intent.getStringExtra("timeType")
    }
    /**
     * The cast to a non-null type throws if the extra is absent, and initData reads all six
     * parcels, so the intent must carry every one of them.
     */
    private val financeReportData by lazy {
        intent.getParcelableExtra<FinanceReportData>("FinanceReportData") as FinanceReportData
    }
    private val exposureReportData by lazy {
        intent.getParcelableExtra<ExposureReportData>("ExposureReportData") as ExposureReportData
    }
    private val areaSpotplReportData by lazy {
        intent.getParcelableExtra<ReportAreaSpotPLData>("AreaSpotplReportData") as ReportAreaSpotPLData
    }
    private val areaSumPLData by lazy {
        intent.getParcelableExtra<AreaSumPLData>("AreaSumPLData") as AreaSumPLData
    }
    private val areaStockReportData by lazy {
        intent.getParcelableExtra<AreaStockReportData>("AreaStockReportData") as AreaStockReportData
    }
    private val futureDataReportData by lazy {
        intent.getParcelableExtra<FutureDataReportData>("FutureDataReportData") as FutureDataReportData
    }
    /**
     * Both are assigned while the layout is built, and that happens before the data binding near
     * the end of onCreate reads them.
     */
    private lateinit var  statusLayout: StatusLayout
    private lateinit var swipeToLayout: SwipeToLoadLayout
    /**
     * Passes every report parcel at once, so the view model gets all of them whichever report the
     * tab title selects.
     */
    fun initData(){
        viewModel.queryTitle(tabtitle?:"",transactionUserid?:"",financeReportData,exposureReportData,areaSpotplReportData,areaSumPLData,areaStockReportData,futureDataReportData)
    }
    /**
     * Set when the header scroll view is inflated in onCreate; onScroll forwards touches to it.
     */
    lateinit var horScrollview:CustomHorizontalScrollView
    lateinit var recyclerView: RecyclerView
    /**
     * Adapter for the header cells that scroll horizontally; it holds every column title except
     * the first.
     */
    val topAdapter by lazy {
        TopTabAdpater(this)
    }
    /**
     * Adapter for the data rows; it also holds the shared horizontal offset and the cached row
     * holders that the scroll listeners move.
     */
    val contentAdapter by lazy {
        RecordDetailsAdapter(this)
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
          // Builds top to bottom: title bar, date and user strip, table header row, then the
          // status layout that holds the data list.
          verticalLayout {
                  //标题
                  ankoView({ QMUITopBar(it) }, 0) {
                      //底部分割线
                      addView(View(context).apply {
                          background = resources.getDrawable(R.color.main_title_bg_color)
                      }, RelativeLayout.LayoutParams(matchParent, autoSize(1)).apply {
                          addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                      })
                      QMUIStatusBarHelper.getStatusbarHeight(context)
                      autoSize(QMUIResHelper.getAttrDimen(context, R.attr.qmui_topbar_height))
                      setPadding(0, 0, 0, 0)
                      // A fixed auto-sized height of 120 overrides whatever height the top bar
                      // would take from the theme attribute above.
                      layoutParams = ViewGroup.MarginLayoutParams(matchParent, autoSize(120))
                      background = resources.getDrawable(R.color.main_title_bg_color)
                      commonLeftButton()
                      commonTitle {
                          text = titleString
                      }
                  }
                  //日期与交易用户
                  linearLayout {
                      background = resources.getDrawable(R.color.rma_blue_color)
                      gravity = Gravity.CENTER_VERTICAL
                      textView {
                          text = "日期："
                          setTextColorInt(R.color.white)
                          setTextSizeAuto(31)
                      }.lparams {
                          marginStart = autoSize(36)
                      }
                      textView {
                          text = time
                          setTextSizeAuto(31)
                          setTextColorInt(R.color.white)
                      }.lparams {
                          marginStart = autoSize(15)
                      }
                      textView {
                          // Only the label is hidden here; the value text view below shows the
                          // transaction string as it is.
                          if (transaction.isNullOrEmpty()) {
                              visibility = View.GONE
                          }
                          text = "交易用户："
                          setTextSizeAuto(31)
                          setTextColorInt(R.color.white)
                      }.lparams {
                          marginStart = autoSize(36)
                      }
                      textView {
                          text = transaction
                          setTextSizeAuto(31)
                          setTextColorInt(R.color.white)
                      }.lparams {
                          marginStart = autoSize(15)
                      }
                  }.lparams(matchParent, autoSize(80))
                  //表格标题行
                  linearLayout {
                      // Runs while the header row is being built, so the query is started before
                      // the title and data bindings below are attached.
                      initData()
                      //首列标题
                      linearLayout {
                          background = resources.getDrawable(R.color.white)
                          gravity = Gravity.CENTER_VERTICAL or Gravity.LEFT
                          textView {
                              viewModel.exposureReportTitle.bindOptional(context){
                                  // Element 0 of the title list labels the fixed first column. The
                                  // remaining elements go to the header adapter at the drop(1)
                                  // call further down. A literal backslash-n in a title becomes a
                                  // real line break, so "Qty\\nTons" shows on two lines.
                                  val titleData = it?.getOrNull(0)?.columntitle?:""
                                  text = titleData.replace("\\n", "\n")
                              }
                              setTextColorStr("#AAAAAA")
                              setTextSizeAuto(24)
                          }.lparams {
                              marginStart = autoSize(30)
                          }
                      }.lparams(autoSize(250), autoSize(100))
                      // 表格头部部分
                      contentAdapter.setOnContentScrollListener(this@ReportCommonDetailsActivity)
                      // The root of R.layout.scrollview is cast directly, so that layout's root
                      // must be a CustomHorizontalScrollView.
                      ankoView({ LayoutInflater.from(it).inflate(R.layout.scrollview, null) as CustomHorizontalScrollView }, 0) {
                          horScrollview = this
                          //表头横向滚动时同步滚动各行
                          setOnCustomScrollChangeListener(object : CustomHorizontalScrollView.OnCustomScrollChangeListener{
                              override fun onCustomScrollChange(scrollView: CustomHorizontalScrollView?,
                                                                i: Int, i1: Int, i2: Int, i3: Int) {
                                  // The offset is stored so that rows scrolled into view later can
                                  // be lined up with it; after a header scroll to x = 300, each
                                  // cached row is also scrolled to (300, 0).
                                  contentAdapter.offestX = i
                                  contentAdapter.viewHolderCacheList?.run {
                                      for (index in indices) {
                                          get(index).exposure_horItemScrollview.scrollTo(i, 0)
                                      }
                                  }
                              }
                          })

                          relativeLayout {
                              ankoView({ RecyclerView(it) }, 0) {
                                  layoutManager = LinearLayoutManager(context)
                                  itemAnimator = NoAlphaItemAnimator()
                                  //设置布局管理器
                                  layoutManager = LinearLayoutManager(context).apply {
                                      orientation = LinearLayoutManager.HORIZONTAL
                                  }
                                  background = resources.getDrawable(R.color.white)
                                  adapter = topAdapter
                              }
                              // Skips element 0, which the fixed first column shows. With four
                              // titles, the first one labels the fixed column and the other three
                              // become header cells in topAdapter.
                              viewModel.exposureReportTitle.bindOptional(context){
                                  val titleData = arrayListOf<String>()
                                    it?.drop(1)?.forEach {
                                        titleData.add(it.columntitle?.replace("\\n", "\n") ?: "")
                                    }
                                  topAdapter.setDatas(titleData)
                              }
                          }
                      }.lparams(matchParent, matchParent)
                  }.lparams(matchParent, autoSize(100))
           //数据部分
              statusLayout({
                  // The reference is kept so that the data binding below can switch between the
                  // empty and success states.
                  statusLayout = this
                  ankoView({ SwipeToLoadLayout(it) }, 0) {
                      swipeToLayout = this
                      //禁用刷新与加载更多
                      setEnableRefresh(false)
                      setEnableLoadMore(false)
                      //下拉刷新
                      setOnRefreshListener {
                      }
                      //禁止移动过多
                      setEnableScrollContentWhenLoaded(false)
                      //内容不满一页时不加载更多
                      setEnableLoadMoreWhenContentNotFull(false)
                      // The vertical list of table rows; each row has its own horizontal scroll
                      // view that has to match the header.
                      ankoView({ RecyclerView(it) }, 0) {
                          layoutManager = LinearLayoutManager(context)
                          itemAnimator = NoAlphaItemAnimator()
                          //内容背景填充色
                          background = resources.getDrawable(R.color.white)
                          this.adapter = contentAdapter
                          //纵向滚动时保持各行横向位置与表头一致
                          addOnScrollListener(object : RecyclerView.OnScrollListener() {
                              // After any vertical scroll, every cached row is set again to the
                              // stored header offset, so rows that come into view line up with the
                              // header columns.
                              override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                                  super.onScrolled(recyclerView, dx, dy)
                                  contentAdapter.viewHolderCacheList?.run {
                                      for (index in indices) {
                                          get(index).exposure_horItemScrollview.scrollTo(contentAdapter.getOffestX(), 0)
                                      }
                                  }
                              }
                          })
                      }
                  }
              }, emptyView = {
                  emptyView(text = resources.getString(R.string.now_no_data))
              }).lparams(matchParent, matchParent)
              // An empty list shows the empty view. A null list fails both tests, so it takes the
              // else branch and null is passed to setDatas.
              viewModel.exposureReportDataList.bindOptional(context){
                  if(it?.isEmpty() == true || it?.size == 0){
                      statusLayout.showEmpty()
                  }else{
                      // Only closes a refresh that is actually running; with refresh disabled,
                      // this is normally skipped.
                      if(swipeToLayout.isRefreshing){
                          swipeToLayout.finishRefresh()//结束下拉刷新
                      }
                      statusLayout.showSuccess()
                      contentAdapter.setDatas(it)
                  }
              }
          }
    }
    /**
     * Hands a row's touch event to the header scroll view, whose scroll-change listener above then
     * scrolls the cached rows, so dragging any row moves the whole table.
     */
    override fun onScroll(motionEvent: MotionEvent?) {
        if (horScrollview != null) {
            horScrollview.onTouchEvent(motionEvent)
        }
    }
}
