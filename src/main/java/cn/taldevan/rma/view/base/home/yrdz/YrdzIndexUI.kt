/*
 * Builds a screen in code that switches between a list of spot group trade sums and a price chart,
 * fed by the view model's LiveData. Construction starts the summary query and hooks each view to
 * LiveData through bindOptional, so later updates flow from the view model into the two adapters,
 * the chart and the status layout. The Int in selectShowUI is the shared mode: 0 shows the header
 * cells and the list, 1 shows a horizontal item row and the chart. When the selected summary has a
 * delivery goods id, a detail query runs, and its result redraws the chart.
 */
package cn.taldevan.rma.view.base.home.yrdz

import android.view.Gravity
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.taldevan.rma.R
import cn.taldevan.rma.global.data.WrSpotGroupTradeSumData
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.SwipeToLoadLayout
import cn.taldevan.rma.view.autoWidget.StatusLayout
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.emptyView
import cn.taldevan.rma.view.autoWidget.onThrottleFirstClick
import cn.taldevan.rma.view.autoWidget.setTextColorInt
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto
import cn.taldevan.rma.view.autoWidget.statusLayout
import cn.taldevan.rma.view.base.home.yrdz.market.IndexViewHolder
import cn.taldevan.rma.view.base.home.yrdz.viewholder.IndexChartViewHolder
import com.github.aachartmodel.aainfographics.aachartcreator.AAChartAnimationType
import com.github.aachartmodel.aainfographics.aachartcreator.AAChartModel
import com.github.aachartmodel.aainfographics.aachartcreator.AAChartSymbolStyleType
import com.github.aachartmodel.aainfographics.aachartcreator.AAChartSymbolType
import com.github.aachartmodel.aainfographics.aachartcreator.AAChartType
import com.github.aachartmodel.aainfographics.aachartcreator.AAChartView
import com.github.aachartmodel.aainfographics.aachartcreator.AASeriesElement
import com.github.aachartmodel.aainfographics.aaoptionsmodel.AAScrollablePlotArea
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import mtp.polymer.com.autowidget.adapter.BaseAdapter
import mtp.polymer.com.autowidget.recyclerview.NoAlphaItemAnimator
import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

class YrdzIndexUI(private val baseFragment: Fragment, private val viewModule: YrdzHomeViewModel) {
    /**
     * Display mode: 0 shows the list, 1 shows the chart. It is set synchronously through value, so
     * the class must be built on the main thread. The starting 0 matches the views' initial
     * visibilities.
     */
    val selectShowUI = MutableLiveData<Int>().also { it.value = 0 }
    lateinit var recyclerView: RecyclerView
    /**
     * Assigned inside the statusLayout content block during init, which runs before the binding at
     * the end of init is registered. That binding reads this field and swipeToLayout, so moving it
     * above the layout would touch uninitialised lateinit fields.
     */
    private lateinit var statusLayout: StatusLayout
    private lateinit var swipeToLayout: SwipeToLoadLayout
    /**
     * List adapter. The factory ignores both arguments, so every row gets the same IndexViewHolder
     * type built with the fragment.
     */
    val indexAdapter = BaseAdapter<WrSpotGroupTradeSumData, IndexViewHolder> { _, _ ->
        IndexViewHolder(baseFragment)
    }
    /**
     * Adapter for the horizontal row in the header, used in chart mode. Each holder gets the
     * fragment and the view model.
     */
    val indexChartViewHolder = BaseAdapter<WrSpotGroupTradeSumData, IndexChartViewHolder> { _, _ ->
        IndexChartViewHolder(baseFragment, viewModule)
    }
    val root: _FrameLayout
    init {
        // The !! throws if the fragment has no context, so create this only while the fragment is
        // attached.
        root = _FrameLayout(baseFragment.context!!).apply {
            verticalLayout {
                // Starts loading the summary list; spotGroupTradeSumDataList bindings below
                // receive the result.
                viewModule.querySpotGroupTradeSum()
                viewModule.selectSpotGroupTradeSumData.bindOptional(context) {
                    // Only a non-null, non-empty delivery goods id starts the detail query;
                    // otherwise the chart keeps its last data.
                    if (it?.deliverygoodsid != null && it.deliverygoodsid?.isNotEmpty() == true) {
                        viewModule.querySpotGroupTradeSumDetail(it.deliverygoodsid)
                    }
                }

                // Header row of total weight 5 in either mode, because GONE views take no weight
                // share. In list mode the toggle and four cells get 1/5 each. In chart mode the
                // toggle gets 1/5 and the horizontal row 4/5.
                linearLayout {

                    linearLayout {
                        // 点击在列表和走势图之间切换
                        onThrottleFirstClick {
                            // Reads the current value and posts the other one. Any value other
                            // than 0 switches back to 0.
                            if (selectShowUI.value == 0) {
                                selectShowUI.postValue(1)
                            } else {
                                selectShowUI.postValue(0)

                            }
                        }
                        gravity = Gravity.CENTER
                        imageView {
                            selectShowUI.bindOptional(context) {
                                if (it == 1) {
                                    imageResource = R.mipmap.yrdz_home_index
                                }else{
                                    imageResource = R.mipmap.yrdz_chart_icon
                                }
                            }
                            // Starts on the chart icon, which is the icon for mode 0.
                            imageResource = R.mipmap.yrdz_chart_icon
                        }.lparams(width = autoSize(43), height = autoSize(43))
                    }.lparams(width = 0, height = autoSize(70), weight = 1f)
                    ankoView({ RecyclerView(it) }, theme = 0) {
                        layoutManager = LinearLayoutManager(context)
                        itemAnimator = NoAlphaItemAnimator()
                        selectShowUI.bindOptional(context){
                            if (it == 1) {
                                visibility = View.VISIBLE
                            }else{
                                visibility = View.GONE
                            }
                        }
                        // This horizontal manager replaces the vertical one set above, so the
                        // items scroll sideways.
                        layoutManager = LinearLayoutManager(baseFragment.context, LinearLayoutManager.HORIZONTAL, false)
                        adapter = indexChartViewHolder
                    }.lparams(width = 0, height = autoSize(70), weight = 4f)
                    // Replaces the horizontal row's items with the summary list each time it
                    // changes. A null list is passed on as null.
                    viewModule.spotGroupTradeSumDataList.bindOptional(context) { data ->
                        indexChartViewHolder.setNewData(data?.lst?.toMutableList())
                    }
//      赚亏行情日期
                    linearLayout {
                        // The four header cells below are shown only in list mode. Each one
                        // repeats this same visibility rule.
                        selectShowUI.bindOptional(context) {
                            if (it == 0){
                                visibility = View.VISIBLE
                            }else{
                                visibility = View.GONE

                            }
                        }
                        gravity = Gravity.CENTER
                        textView {
                            // Shows the summary's prereckondate; the next cell shows reckondate.
                            viewModule.spotGroupTradeSumDataList.bindOptional(context){
                                text = it?.prereckondate
                            }
                            setTextSizeAuto(29)
                            setTextColorInt(R.color.hint_text_color)
                        }.lparams(width = wrapContent, height = wrapContent)
                    }.lparams(width = 0, height = autoSize(70), weight = 1f)
                    linearLayout {
                        selectShowUI.bindOptional(context) {
                            if (it == 0){
                                visibility = View.VISIBLE
                            }else{
                                visibility = View.GONE
                            }
                        }
                        gravity = Gravity.CENTER

                        textView {
                            viewModule.spotGroupTradeSumDataList.bindOptional(context){
                                text = it?.reckondate
                            }
                            text
                            setTextSizeAuto(29)
                            setTextColorInt(R.color.hint_text_color)
                        }.lparams(width = wrapContent, height = wrapContent)

                    }.lparams(width = 0, height = autoSize(70), weight = 1f)
                    linearLayout {
                        selectShowUI.bindOptional(context) {
                            if (it == 0){
                                visibility = View.VISIBLE
                            }else{
                                visibility = View.GONE
                            }
                        }
                        gravity = Gravity.CENTER
                        textView {
                            text = "涨跌"
                            setTextSizeAuto(29)
                            setTextColorInt(R.color.hint_text_color)

                        }.lparams(width = wrapContent, height = wrapContent)
                    }.lparams(width = 0, height = autoSize(70), weight = 1f)
                    linearLayout {
                        selectShowUI.bindOptional(context) {
                            if (it == 0){
                                visibility = View.VISIBLE
                            }else{
                                visibility = View.GONE
                            }
                        }
                        gravity = Gravity.CENTER
                        textView {
                            text = "涨幅"
                            setTextSizeAuto(29)
                            setTextColorInt(R.color.hint_text_color)
                        }.lparams(width = wrapContent, height = wrapContent)
                    }.lparams(width = 0, height = autoSize(70), weight = 1f)
                }.lparams(width = matchParent, height = autoSize(70))

                // Chart shown only in mode 1, 416 auto-sized units tall. It starts GONE to match
                // the initial mode 0.
                ankoView({ AAChartView(it) }, theme = 0) {
                    selectShowUI.bindOptional(context){
                        if (it == 1) {
                            visibility = View.VISIBLE
                        }else{
                            visibility = View.GONE
                        }
                    }
                    visibility = View.GONE
                    // Built once and reused. Each detail update only replaces its categories and
                    // series before redrawing.
                    val chartModel = AAChartModel()
                            .chartType(AAChartType.Spline)
                            .title("")
                            .yAxisTitle("")
                            .legendEnabled(false)
                            .dataLabelsEnabled(false)//是否直接显示点数值
                            .yAxisGridLineWidth(0f)
                            .animationType(AAChartAnimationType.EaseOutQuart)
                            .legendEnabled(false)
                            .gradientColorEnable(true)
                            .markerRadius(2f)
                            .markerSymbol(AAChartSymbolType.Circle)
                            .markerSymbolStyle(AAChartSymbolStyleType.InnerBlank)
                            .colorsTheme(arrayOf("#FF9A2A", "#F39730"))
                            .scrollablePlotArea(
                                    AAScrollablePlotArea()
                                            .minWidth(300)
                                            .scrollPositionX(1f)
                            )

                    // Redraws on each detail update. Points line up by index: for details priced
                    // "5", null and "7", the data is [5.0, 0.0, 7.0], and the categories are the
                    // matching reckondates, with "" for null.
                    viewModule.spotGroupTradeSumDetailDataList.bindOptional(context) {
                        val line: AASeriesElement = AASeriesElement()
                                .lineWidth(2f)
                                .name("")
                                .step(true)
                                .data(it?.map { i -> i.price?.toDouble() ?: 0.0 }!!.toTypedArray())

                        chartModel.categories(it.map { i -> i.reckondate ?: "" }.toTypedArray())
                                .series(arrayOf(line))
                        aa_drawChartWithChartModel(chartModel)

                    }
                }.lparams(width = matchParent, height = autoSize(416))
//               列表
                statusLayout(content = {
                    selectShowUI.bindOptional(context){
                        if (it == 0) {
                            visibility = View.VISIBLE
                        }else{
                            visibility = View.GONE
                        }
                    }

                    statusLayout = this
                    ankoView({ SwipeToLoadLayout(it) }, theme = 0) {
                        swipeToLayout = this
                        // Pull-to-refresh and load-more are switched off, so the layout only wraps
                        // the list.
                        setEnableRefresh(false)
                        setEnableLoadMore(false)
                        setEnableScrollContentWhenLoaded(false)
                        setEnableLoadMoreWhenContentNotFull(false)
                        ankoView({ RecyclerView(it) }, theme = 0) {
                            layoutManager = LinearLayoutManager(context)
                            itemAnimator = NoAlphaItemAnimator()
                            background = resources.getDrawable(R.color.white)
                            adapter = indexAdapter
                        }.layoutParams = SmartRefreshLayout.LayoutParams(matchParent, matchParent).apply {
                            // Inset of 32 units at the start and 20 at the end, auto-scaled.
                            marginStart = autoSize(32)
                            marginEnd = autoSize(20)
                        }
                    }
                }, emptyView = {
                    emptyView(text = resources.getString(R.string.now_no_data))
                }).lparams(width = matchParent, height = matchParent)
                // The condition is true unless the list is present and empty. So only an empty
                // list shows the empty view. A null value or null list takes the success branch
                // and passes null to the adapter.
                viewModule.spotGroupTradeSumDataList.bindOptional(context) {
                    if (it?.lst?.isEmpty() != true) {
                        // Ends a refresh only if one is running, since refresh is disabled above.
                        if (swipeToLayout.isRefreshing) {
                            swipeToLayout.finishRefresh()
                        }
                        statusLayout.showSuccess()
                        indexAdapter.setNewData(it?.lst?.toMutableList())
                    } else {
                        statusLayout.showEmpty()
                    }
                }
            }
        }
    }

}
