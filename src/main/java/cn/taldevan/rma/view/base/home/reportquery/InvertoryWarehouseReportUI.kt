/*
 * Builds the warehouse stock report screen in code and wires it to ReportQueryViewModel. The init
 * block asks the view model for the filter option lists and the column titles, then assembles a
 * filter bar, a header row and a status-wrapped list. The selections are kept in MutableLiveData
 * fields that the query button reads when it calls queryAreaStockReport. The results come back
 * through view model LiveData that this class observes. The header's horizontal scroll view and
 * the row adapter share an offset, so the header and every row scroll sideways together.
 */
package cn.taldevan.rma.view.base.home.reportquery

import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.taldevan.rma.R
import cn.taldevan.rma.global.data.AreaStockReportData
import cn.taldevan.rma.global.data.ColumnsData
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.CustomHorizontalScrollView
import cn.taldevan.rma.view.autoWidget.StatusLayout
import cn.taldevan.rma.view.autoWidget.SwipeToLoadLayout
import cn.taldevan.rma.view.autoWidget.V_000000_100
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.createCommonBottomRoundBg
import cn.taldevan.rma.view.autoWidget.onThrottleFirstClick
import cn.taldevan.rma.view.autoWidget.statusLayout
import cn.taldevan.rma.view.autoWidget.textColorInt
import cn.taldevan.rma.view.autoWidget.textColorStr
import cn.taldevan.rma.view.autoWidget.textSizeAuto
import cn.taldevan.rma.view.base.home.contract.emptyView
import cn.taldevan.rma.view.base.procurement.TopTabAdpater

import com.blankj.utilcode.util.TimeUtils

import java.text.SimpleDateFormat

import mtp.polymer.com.autowidget.dialog.ItemSelectorDialogFragment
import mtp.polymer.com.autowidget.dialog.SelectData
import mtp.polymer.com.autowidget.dialog.TimePickerDialog
import mtp.polymer.com.autowidget.recyclerview.NoAlphaItemAnimator

import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko.backgroundDrawable
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

import org.joda.time.LocalDate

/**
 * Warehouse inventory report: filter bar, column header row and
 * detail rows whose horizontal scrolling follows the header.
 */
class InvertoryWarehouseReportUI(
  val activity: AppCompatActivity,
  val viewModel: ReportQueryViewModel
) : InventoryRecordAdapter.OnContentScrollListener {

  /**
   * Adapter for the horizontal header tabs; it is created on first use, when the header
   * RecyclerView is built in init.
   */
  val topAdapter: TopTabAdpater by lazy { TopTabAdpater(activity) }

  /**
   * Row adapter for the detail list; this class registers itself as its content scroll listener so
   * row drags reach onScroll.
   */
  val exposureContentAdapter: InventoryRecordAdapter by lazy { InventoryRecordAdapter(activity, 2) }

  /**
   * The current spot goods filter starts as the all-items entry with an empty id, the same entry
   * the selector puts at index 0.
   */
  val selectdeliverygoodsData = MutableLiveData<SelectData>()
      .apply {
        value = SelectData("", "全部现货品种")
      }

  /**
   * The category filter uses the same empty-id default as the entry inserted at the top of the
   * category selector list.
   */
  val selectWrStandModel = MutableLiveData<SelectData>()
      .apply {
        value = SelectData("", "全部品类")
      }

  /**
   * The warehouse filter defaults to the all-warehouses entry; its id is passed as is to
   * queryAreaStockReport.
   */
  val selectWareHouse = MutableLiveData<SelectData>().apply {
    value = SelectData("", "全部仓库")
  }

  /**
   * These lateinit views are assigned while init builds the tree and must not be touched before
   * that.
   */
  lateinit var statusLayout: StatusLayout

  lateinit var swipeToLayout: SwipeToLoadLayout

  lateinit var recyclerView: RecyclerView

  /**
   * The report period selection; its id picks the argument set used by the query button.
   */
  val dateType = MutableLiveData<SelectData>()

  /**
   * Defaults to yesterday: the current millis minus 24*60*60*1000 = 86,400,000 ms, formatted as
   * yyyy-MM-dd, which matches the date the picker opens on.
   */
  var tradedate: String = TimeUtils.millis2String(
      TimeUtils.getNowMills() - 24 * 60 * 60 * 1000,
      SimpleDateFormat("yyyy-MM-dd")
  )

  /**
   * This view shows tradedate; the date picker callback updates both the field and this view.
   */
  lateinit var tradedatetextview: TextView

  /**
   * The header scroll view; onScroll forwards row touches to it, and its listener then moves every
   * cached row.
   */
  lateinit var horScrollview: CustomHorizontalScrollView

  val root: _FrameLayout

  init {
    // postValue applies the value asynchronously, so the text view below starts with its own
    // default label until the posted value arrives.
    dateType.postValue(SelectData("1", "日报表"))

    // The three option lists are requested before the UI exists; until they load, each selector
    // shows only its all-items entry.
    viewModel.queryDeliveryGoods()

    viewModel.queryGoodsWrstandard()
    viewModel.queryWarehouseInfo()

    root = _FrameLayout(activity).apply {
      verticalLayout {
        linearLayout {
          gravity = Gravity.CENTER_VERTICAL
          linearLayout {
            onThrottleFirstClick {
              // Ids "1", "2" and "3" are the cases the query button checks; any other id makes
              // that click send no query.
              val list = arrayOf(SelectData("1", "日报表"), SelectData("2", "月报表"), SelectData("3", "周报表"))
              activity.let {
                ItemSelectorDialogFragment<SelectData>()
                    .setDatas(list.asList())
                    .setOnSelectComlete { t: SelectData ->
                      dateType.value = t
                    }
                    .show(it.supportFragmentManager)
              }
            }
            setBackgroundResource(R.drawable.rma_time_click_bg)
            gravity = Gravity.CENTER_VERTICAL
            textView {
              dateType.bindOptional(context) { t1 ->
                if (t1 != null) {
                  text = t1.title
                  V_000000_100()
                }
              }
              text = "日报表"
              textColorInt = R.color.rma_hint_text_color_ccc
              textSizeAuto = 31
            }.lparams(wrapContent, wrapContent) {
              marginStart = 18.autoSize
            }
            emptyView()
            imageView {
              setImageResource(R.mipmap.rma_down)
            }.lparams(25.autoSize, 25.autoSize) {
              marginEnd = 10.autoSize
            }
          }.lparams(264.autoSize, 67.autoSize) {
            marginStart = 36.autoSize
          }

          linearLayout {
            onThrottleFirstClick {
              TimePickerDialog.Builder()
                  .run {
                    // The picker opens on yesterday, computed three times from LocalDate.now().
                    setDefault(
                        LocalDate.now().minusDays(1).year,
                        LocalDate.now().minusDays(1).monthOfYear,
                        LocalDate.now().minusDays(1).dayOfMonth
                    )
                    setOnTimeChange { tmp ->
                      tradedate = tmp
                      tradedatetextview.text = tmp
                    }
                    builder()
                  }
                  .show(activity.supportFragmentManager)
            }
            setBackgroundResource(R.drawable.rma_time_click_bg)
            gravity = Gravity.CENTER_VERTICAL
            textView {
              tradedatetextview = this
              text = TimeUtils.millis2String(
                  TimeUtils.getNowMills() - 24 * 60 * 60 * 1000,
                  SimpleDateFormat("yyyy-MM-dd")
              )
              textColorInt = R.color.rma_hint_text_color_ccc

              textSizeAuto = 31
            }.lparams(wrapContent, wrapContent) {
              marginStart = 18.autoSize
            }
            emptyView()
            imageView {
              setImageResource(R.mipmap.rma_search_by_time)
            }.lparams(38.autoSize, 38.autoSize) {
              marginEnd = 10.autoSize
            }
          }.lparams(264.autoSize, 67.autoSize) {
            marginStart = 12.autoSize
          }

          // The spot goods selector copies the loaded list rather than changing the view model's
          // list, then puts the all-items entry first.
          linearLayout {
            onThrottleFirstClick {
              val tmplist = viewModel.deliveryGoodsDataList.value?.toMutableList() ?: mutableListOf()
              tmplist.add(0, SelectData("", "全部现货品种"))
              activity.let {
                ItemSelectorDialogFragment<SelectData>()
                    .setDatas(tmplist)
                    .setOnSelectComlete { t: SelectData ->
                      selectdeliverygoodsData.value = t
                    }
                    .show(it.supportFragmentManager)
              }
            }
            setBackgroundResource(R.drawable.rma_time_click_bg)
            gravity = Gravity.CENTER_VERTICAL
            textView {
              this@InvertoryWarehouseReportUI.selectdeliverygoodsData.bindOptional(context) { t1 ->
                if (t1 != null) {
                  text = t1.title
                  V_000000_100()
                }
              }
              text = "现货品种"
              textColorInt = R.color.rma_hint_text_color_ccc
              textSizeAuto = 31
            }.lparams(wrapContent, wrapContent) {
              marginStart = 18.autoSize
            }
            emptyView()
            imageView {
              setImageResource(R.mipmap.rma_down)
            }.lparams(38.autoSize, 38.autoSize) {
              marginEnd = 10.autoSize
            }
          }.lparams(264.autoSize, 67.autoSize) {
            marginStart = 12.autoSize
          }
        }.lparams(matchParent, 100.autoSize)

        linearLayout {
          linearLayout {
            onThrottleFirstClick {
              // With no category list loaded yet, the elvis fallback gives an empty list, so the
              // dialog offers only the all-items entry.
              val tmplist = viewModel.standModelList.value?.toMutableList() ?: mutableListOf()
              tmplist.add(0, SelectData("", "全部品类"))
              activity?.let { act ->
                ItemSelectorDialogFragment<SelectData>()
                    .setDatas(tmplist)
                    .setOnSelectComlete { t: SelectData -> selectWrStandModel.value = t }
                    .show(act.supportFragmentManager)
              }
            }
            setBackgroundResource(R.drawable.rma_time_click_bg)
            gravity = Gravity.CENTER_VERTICAL
            textView {
              selectWrStandModel.bindOptional(context) { t1 ->
                if (t1 != null) {
                  text = t1.title
                  V_000000_100()

                }
              }
              text = "品类"
              textColorInt = R.color.rma_hint_text_color_ccc
              textSizeAuto = 31
            }.lparams(wrapContent, wrapContent) {
              marginStart = 18.autoSize
            }
            emptyView()

            imageView {
              setImageResource(R.mipmap.rma_down)
            }.lparams(38.autoSize, 38.autoSize) {
              marginEnd = 10.autoSize
            }
          }.lparams(0, 67.autoSize, 1f) {
            marginStart = 12.autoSize
          }

          linearLayout {
            onThrottleFirstClick {
              // The warehouse selector follows the same copy-and-prepend pattern as the other two
              // option selectors.
              val tmplist = viewModel.warehouseList.value?.toMutableList() ?: mutableListOf()
              tmplist.add(0, SelectData("", "全部仓库"))
              activity?.let { act ->
                ItemSelectorDialogFragment<SelectData>()
                    .setDatas(tmplist)
                    .setOnSelectComlete { t: SelectData ->
                      selectWareHouse.value = t
                    }
                    .show(act.supportFragmentManager)
              }
            }
            setBackgroundResource(R.drawable.rma_time_click_bg)
            gravity = Gravity.CENTER_VERTICAL
            textView {
              selectWareHouse.bindOptional(context) { t1 ->
                if (t1 != null) {
                  text = t1.title
                  V_000000_100()
                }
              }
              text = "仓库"
              textColorInt = R.color.rma_hint_text_color_ccc
              textSizeAuto = 31
            }.lparams(wrapContent, wrapContent) {
              marginStart = 18.autoSize
            }
            emptyView()

            imageView {
              setImageResource(R.mipmap.rma_down)
            }.lparams(38.autoSize, 38.autoSize) {
              marginEnd = 10.autoSize
            }
          }.lparams(0, 67.autoSize, 1f) {
            marginStart = 12.autoSize
          }

          textView {
            text = "查询"
            textSizeAuto = 31
            textColorInt = R.color.white
            onThrottleFirstClick {
              // Each branch strips the dashes from tradedate so yyyy-MM-dd is sent as yyyyMMdd,
              // and a null filter id is sent as an empty string. Only the third and fifth
              // arguments differ: "1"/"0" for id "1", "2"/"1" for id "2", and "1"/"4" for id "3".
              if (dateType.value?.id == "1") {
                viewModel.queryAreaStockReport(
                    "table_mobile_report_warehousestock",
                    tradedate.replace("-", ""), "1",
                    "1,2,4", "0",
                    selectdeliverygoodsData.value?.id ?: "",
                    selectWrStandModel.value?.id ?: "",
                    selectWareHouse.value?.id ?: "", true
                )
              } else if (dateType.value?.id == "2") {
                viewModel.queryAreaStockReport(
                    "table_mobile_report_warehousestock",
                    tradedate.replace("-", ""), "2",
                    "1,2,4", "1",
                    selectdeliverygoodsData.value?.id ?: "",
                    selectWrStandModel.value?.id ?: "",
                    selectWareHouse.value?.id ?: "", true
                )
              } else if (dateType.value?.id ?: "" == "3") {
                viewModel.queryAreaStockReport(
                    "table_mobile_report_warehousestock",
                    tradedate.replace("-", ""), "1",
                    "1,2,4", "4",
                    selectdeliverygoodsData.value?.id ?: "",
                    selectWrStandModel.value?.id ?: "",
                    selectWareHouse.value?.id ?: "", true
                )
              }
            }
            backgroundDrawable = createCommonBottomRoundBg("#2481DD", 5)
            gravity = Gravity.CENTER
          }.lparams(122.autoSize, 67.autoSize) {
            marginStart = 12.autoSize
          }
        }.lparams(matchParent, 100.autoSize)

        // The column titles are requested once, with the default date and period "1". The query
        // button does not request them again.
        viewModel.queryInventoryTitle(
            "table_mobile_report_warehousestock",
            tradedate.replace("-", ""), "1", "1,2,4"
        )
        // The listener is registered before the rows exist, so every row created later can forward
        // its drags to onScroll.
        exposureContentAdapter.setOnContentScrollListener(this@InvertoryWarehouseReportUI)
        linearLayout {
          linearLayout {
            gravity = Gravity.LEFT or Gravity.CENTER_VERTICAL
            textView {
              viewModel.inventoryWarehouseRecordTitle.bindOptional(context) { t1 ->
                if (t1 != null && t1.isNotEmpty()) {
                  // The first column title goes in this fixed cell. The two-character sequence
                  // backslash-n is turned into a real line break.
                  text = t1[0].columntitle?.replace("\\n", "\n")
                }
              }
              textColorStr = "#AAAAAA"
              textSizeAuto = 24
            }.lparams(wrapContent, wrapContent) {
              marginStart = 30.autoSize
            }
          }.lparams(width = 250.autoSize, height = 100.autoSize)

          // The header scroll view is inflated from a layout and cast, so the layout's root must
          // be a CustomHorizontalScrollView.
          ankoView({ ctx ->
            LayoutInflater.from(ctx).inflate(R.layout.scrollview, null) as CustomHorizontalScrollView
          }, 0) {
            horScrollview = this
            // keeps every cached row scrolled to the header's offset
            setOnCustomScrollChangeListener(object : CustomHorizontalScrollView.OnCustomScrollChangeListener {
              override fun onCustomScrollChange(
                view: CustomHorizontalScrollView?,
                offestX: Int,
                l: Int,
                t: Int,
                oldl: Int
              ) {
                // The offset is stored on the adapter as well as applied here, so the adapter also
                // holds the current header offset. The loop below scrolls only the holders in
                // viewHolderCacheList, and does nothing when it is null.
                exposureContentAdapter.offestX = offestX
                exposureContentAdapter.viewHolderCacheList?.also {
                  for (i in it.indices) {
                    it[i].exposure_horItemScrollview.scrollTo(offestX, 0)
                  }
                }
              }
            })

            relativeLayout {
              ankoView({ RecyclerView(it) }, 0) {
                layoutManager = LinearLayoutManager(context)
                itemAnimator = NoAlphaItemAnimator()
                // The header tabs run horizontally; this assignment replaces the vertical layout
                // manager set two lines above.
                layoutManager = LinearLayoutManager(context)
                    .apply { orientation = RecyclerView.HORIZONTAL }
                background = resources.getDrawable(R.color.white)
                adapter = topAdapter

              }
              // The first title is dropped because the fixed cell shows it. For example, five
              // columns give four tabs, and a null title becomes an empty tab.
              viewModel.inventoryWarehouseRecordTitle.bindOptional(context) { list: List<ColumnsData>? ->
                val tabs = mutableListOf<String>()
                // the first column is shown in the fixed header cell
                list?.drop(1)?.forEach {
                  tabs.add(it.columntitle?.replace("\\n", "\n") ?: "")
                }
                topAdapter.setDatas(tabs)
              }
            }
          }.lparams(matchParent, matchParent)
        }.lparams(matchParent, 100.autoSize)

        // statusLayout and swipeToLayout are assigned inside this content block. The observer
        // below reads them, so it has to be registered after this call.
        statusLayout(
            content = {
              this@InvertoryWarehouseReportUI.statusLayout = this
              swipeToLayout = ankoView({ SwipeToLoadLayout(it) }, 0) {
                recyclerView = ankoView({ RecyclerView(it) }, 0) {
                  layoutManager = LinearLayoutManager(context)
                  itemAnimator = NoAlphaItemAnimator()
                  adapter = exposureContentAdapter
                }
              }
              swipeToLayout
            },
            emptyView = ReportEmptyLayout
        ).lparams(matchParent, matchParent)

        // An empty list shows the empty view. Any other value stops a running refresh, shows the
        // content and hands the list to the row adapter.
        viewModel.inventoryWarehouseDetailsDataList.bindOptional(context) { list: List<AreaStockReportData>? ->
          if (list != null && list.isEmpty() || list != null && list.size == 0) {
            statusLayout.showEmpty()
          } else {
            if (swipeToLayout.isRefreshing) swipeToLayout.finishRefresh()
            statusLayout.showSuccess()
            exposureContentAdapter.setDatas(list)
          }
        }
      }
    }
  }

  /**
   * Row touch events are replayed on the header scroll view; its scroll listener then moves the
   * header and every cached row to the same offset.
   */
  override fun onScroll(event: MotionEvent?) {
    horScrollview.onTouchEvent(event)
  }

}
