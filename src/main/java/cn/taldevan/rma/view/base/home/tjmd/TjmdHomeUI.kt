/*
 * Lays out the swap-market home screen with Anko in a single invoke. It first asks the fragment's
 * view model for banners, the price list and notices. It then builds a fixed title bar above a
 * NestedScrollView that holds the banner, a notice flipper, a row of business tiles, a horizontal
 * price strip, a trend chart and a three-column grid. Views that later data must reach are stored
 * on the fragment as they are built. Each LiveData is bound with bindOptional to an observer
 * handed this UI or the view itself, so results flow from the view model through the observer and
 * the fragment's fields into the views.
 */
package cn.taldevan.rma.view.base.home.tjmd

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView

import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import cn.bingoogolapple.bgabanner.BGABanner
import cn.taldevan.rma.R
import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.createRoundRectDrawable
import cn.taldevan.rma.view.autoWidget.showImage
import cn.taldevan.rma.view.autoWidget.textColorInt
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto
import cn.taldevan.rma.view.autoWidget.onThrottleFirstClick
import cn.taldevan.rma.view.base.future.trade.itemView

import com.blankj.utilcode.util.SPUtils
import com.github.aachartmodel.aainfographics.aachartcreator.AAChartAnimationType
import com.github.aachartmodel.aainfographics.aachartcreator.AAChartModel
import com.github.aachartmodel.aainfographics.aachartcreator.AAChartSymbolStyleType
import com.github.aachartmodel.aainfographics.aachartcreator.AAChartSymbolType
import com.github.aachartmodel.aainfographics.aachartcreator.AAChartType
import com.github.aachartmodel.aainfographics.aachartcreator.AAChartView
import com.github.aachartmodel.aainfographics.aachartcreator.AASeriesElement
import com.github.aachartmodel.aainfographics.aaoptionsmodel.AAScrollablePlotArea

import mtp.polymer.com.autowidget.recyclerview.NoAlphaItemAnimator

import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.backgroundDrawable
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view
import org.jetbrains.anko.viewFlipper
import org.jetbrains.anko.wrapContent

/**
 * Builds the home screen view tree for TjmdHomeFragment. It hands the notice flipper, price list
 * and chart view back to the fragment so later updates can reach them.
 */
class TjmdHomeUI(val fragment: TjmdHomeFragment): (AnkoContext<Fragment>) -> Unit {
    /**
     * Each call sends the three requests again and registers new bindings on freshly built views.
     */
    override fun invoke(ankoContext: AnkoContext<Fragment>) {
        // These requests are sent before the layout exists. Their results are rendered by the
        // bindOptional observers registered further down.
        fragment.viewModel.getBanner()
        // The completion callback is ignored; the list is shown through the dataList binding
        // instead.
        fragment.viewModel.setDataList(fragment.thisTag, TjmdHomeRefreshCallback)
        // The result reaches the flipper through noticeDataList, where TjmdHomeNoticeObserver
        // keeps only the first notice.
        fragment.viewModel.queryNotice()

        // The builders below attach to this context, so the outer verticalLayout becomes the
        // fragment's root view.
        with(ankoContext){
            // The root column holds the 120-high title bar, then a relativeLayout that contains
            // the scroll view.
            verticalLayout {
                //Title
                linearLayout {
                    // getDrawable on a color resource yields a plain colour fill. The same
                    // main_title_bg_color is used for the bar under each price item.
                    background = resources.getDrawable(R.color.main_title_bg_color)
                    // The title box starts 140 in and is 620 wide, and the icon follows 32 further
                    // on. The icon therefore starts 140 + 620 + 32 = 792 units from the bar's
                    // start, and changing either width moves it.
                    verticalLayout {
                        //标题
                        gravity = Gravity.CENTER
                        textView {
                            text = "掉期市场"
                            textColorInt = R.color.white
                            setTextSizeAuto(36)
                        }.lparams(){
                            width = wrapContent
                            height = wrapContent
                            // Centres the text inside the 620-wide box, not across the whole bar.
                            gravity = Gravity.CENTER_HORIZONTAL
                        }
                    }.lparams(){
                        width = 620.autoSize()
                        // The box takes 90 of the bar's 120 height.
                        height = 90.autoSize()
                        marginStart = 140.autoSize()
                    }

                    imageView {
                        onThrottleFirstClick {
                        }
                        imageResource = R.mipmap.yrdz_topright_icon
                    }.lparams(){
                        width = 45.autoSize()
                        height = 45.autoSize()
                        marginStart = 32.autoSize()
                        topMargin = 20.autoSize()
                    }
                }.lparams(){
                    width = matchParent
                    height = 120.autoSize()
                }

                //滚动
                relativeLayout {
                    // Only this scroll view moves; the title bar above it stays in place.
                    // TjmdHomeScrollChangeListener is handed the scroll view itself.
                    ankoView({ NestedScrollView(it) }, theme = 0) {
                        setOnScrollChangeListener(TjmdHomeScrollChangeListener(this))
                        verticalLayout {
                            background = resources.getDrawable(R.color.white)
                            // Inflated with a null parent, so ankoView adds the banner and the
                            // lparams below set its size; the layout file's own root layout
                            // attributes are not applied.
                            ankoView({ LayoutInflater.from(it).inflate(R.layout.banner, null) as BGABanner }, theme = 0) {
                                val banner = this
                                // Banners requested by getBanner arrive through this binding. The
                                // observer is given the banner view directly rather than the
                                // fragment.
                                fragment.viewModel.bannerList.bindOptional(banner.context, TjmdHomeBannerObserver(banner))
                                banner.setDelegate(TjmdHomeBannerItemClick<ImageView, String>(banner))
                                banner.setAdapter(TjmdHomeBannerAdapter())
                            }.lparams(){
                                width = matchParent
                                height = 400.autoSize()
                            }
                            itemView()

                            //跑马灯消息
                            linearLayout {
                                // Children are centred vertically in the 72-high row, so the
                                // 36-unit icon has 18 units above and 18 below.
                                gravity = Gravity.CENTER_VERTICAL
                                imageView {
                                    imageResource = R.mipmap.yrdz_nctice_icon
                                    onThrottleFirstClick(onClick = TjmdHomeNoticeClick(this))
                                }.lparams(){
                                    width = 36.autoSize()
                                    height = 36.autoSize()
                                    marginStart = 36.autoSize()
                                }
                                viewFlipper {
                                    // The flipper is stored on the fragment before the binding
                                    // runs, because the observer reaches it through
                                    // fragment.initViewFlipper.
                                    fragment.noticeViewFlipper = this
                                    //添加消息内容
                                    fragment.viewModel.noticeDataList.bindOptional(context, TjmdHomeNoticeObserver(this@TjmdHomeUI))
                                }.lparams(){
                                    // Takes the row's remaining width after the icon and its
                                    // margin, at the row's full 72 height.
                                    width = matchParent
                                    height = 72.autoSize()
                                    marginStart = 36.autoSize()
                                }
                            }.lparams(){
                                width = matchParent
                                height = 72.autoSize()
                            }
                            itemView()

                            //业务
                            linearLayout {
                                // One 225-wide tile is built per market section. If the global
                                // instance or its section list is null, only the fixed tile below
                                // is shown.
                                val tjmdMarketList = GlobalDataCollection.instance?.tjmdShowMarketSectionList
                                // Inside forEach, it is the current section. The click, the image
                                // URL and the label all read it, so each tile is tied to its own
                                // section.
                                tjmdMarketList?.forEach {
                                    relativeLayout {
                                        verticalLayout {
                                            // The same tjmdMarketList instance is passed, so the
                                            // click looks up this section's position in the list
                                            // the tiles were built from.
                                            onThrottleFirstClick(onClick = TjmdHomeSectionClick(it, this@linearLayout, tjmdMarketList))
                                            imageView {
                                                // The first character of pictureurl is dropped
                                                // before it is appended to the upload base; a
                                                // missing or empty pictureurl appends nothing.
                                                showImage("${SPUtils.getInstance().getString("uploadUrl").replace("/upload","")}${it.pictureurl.orEmpty().drop(1)}")
                                            }.lparams(){
                                                // Section icons are 72 square, the same as the fixed
                                                // tile's icon, so the row lines up.
                                                width = 72.autoSize()
                                                height = 72.autoSize()
                                                gravity = Gravity.CENTER_HORIZONTAL
                                            }
                                            textView {
                                                // A null marketsectionname leaves the label empty.
                                                text = it.marketsectionname
                                                textColorInt = R.color.black
                                                setTextSizeAuto(26)
                                            }.lparams(){
                                                width = wrapContent
                                                height = wrapContent
                                                topMargin = 20.autoSize()
                                                gravity = Gravity.CENTER_HORIZONTAL
                                            }
                                        }.lparams(){
                                            width = matchParent
                                            height = matchParent
                                        }
                                        textView {
                                            //业务数字角标
                                            visibility = View.GONE
                                            textColorInt = R.color.p_global_write_color
                                            setTextSizeAuto(15)
                                            setPadding(10.autoSize(),6.autoSize(),10.autoSize(),6.autoSize())
                                            backgroundDrawable = "#fe671a".createRoundRectDrawable(45)
                                        }.lparams(){
                                            width = wrapContent
                                            height = wrapContent
                                            // With no RelativeLayout rules the badge sits at the
                                            // tile's top, 130 in from the start, over the right
                                            // part of the 225-wide tile.
                                            marginStart = 130.autoSize()
                                        }
                                    }.lparams(){
                                        // Each tile is 225 wide, so the row needs 225 * (sections
                                        // + 1). Three sections plus the fixed tile take 900, and
                                        // the row does not scroll sideways.
                                        width = 225.autoSize()
                                        height = matchParent
                                    }
                                }
                                // This fixed tile always follows the section tiles. Its size and
                                // badge match theirs so the row stays uniform.
                                relativeLayout {
                                    verticalLayout {
                                        // Unlike the section tiles, this click handler receives
                                        // only its own view, with no section or list.
                                        onThrottleFirstClick(onClick = TjmdHomePerformanceClick(this))
                                        imageView {
                                            imageResource = R.mipmap.main_business_5
                                        }.lparams(){
                                            width = 72.autoSize()
                                            height = 72.autoSize()
                                            gravity = Gravity.CENTER_HORIZONTAL
                                        }
                                        textView {
                                            text = "履约管理"
                                            textColorInt = R.color.black
                                            setTextSizeAuto(26)
                                        }.lparams(){
                                            width = wrapContent
                                            height = wrapContent
                                            topMargin = 20.autoSize()
                                            gravity = Gravity.CENTER_HORIZONTAL
                                        }
                                    }.lparams(){
                                        width = matchParent
                                        height = matchParent
                                    }
                                    textView {
                                        //业务数字角标
                                        visibility = View.GONE
                                        textColorInt = R.color.p_global_write_color
                                        setTextSizeAuto(15)
                                        setPadding(10.autoSize(),6.autoSize(),10.autoSize(),6.autoSize())
                                        backgroundDrawable = "#fe671a".createRoundRectDrawable(45)
                                    }.lparams(){
                                        width = wrapContent
                                        height = wrapContent
                                        marginStart = 130.autoSize()
                                    }
                                }.lparams(){
                                    width = 225.autoSize()
                                    height = matchParent
                                }
                            }.lparams(){
                                width = matchParent
                                height = 140.autoSize()
                                // The 72-unit icon, the 20-unit gap and the size-26 label all
                                // share this 140-unit height, which sits 40 below the notice row.
                                topMargin = 40.autoSize()
                            }
                            // A 20-unit grey band separates the business row from the price list.
                            view(){
                                // A colour fill from a color resource, as in the title bar.
                                background = resources.getDrawable(R.color.rma_hint_line_color_eee)
                            }.lparams(){
                                width = matchParent
                                height = 20.autoSize()
                            }

                            //价格列表
                            ankoView({ RecyclerView(it) }, theme = 0) {
                                layoutManager = LinearLayoutManager(this.context)
                                this.itemAnimator = NoAlphaItemAnimator()
                                // Stored on the fragment before the adapter and scroll listener
                                // are attached, so code there can reach this list.
                                fragment.dataRecyclerview = this
                                this.background = resources.getDrawable(R.color.white)
                                // The adapter object belongs to the fragment, so it outlives this
                                // builder and is the same instance the fragment holds.
                                this.adapter = fragment.tjmdHomeMarketViewHolder
                                // This horizontal manager replaces the vertical one set a few
                                // lines above, so the price list scrolls sideways.
                                this.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL,false)
                                // TjmdScrollListener is given this UI, through which it can reach
                                // the fragment.
                                this.addOnScrollListener(TjmdScrollListener(this@TjmdHomeUI))
                            }.lparams(){
                                width = matchParent
                                // 300 high, the same as each price item's 300 itemSize, so the
                                // strip shows one row of 250-wide items side by side.
                                height = 300.autoSize()
                            }

                            // The adapter's list is replaced by each emission.
                            fragment.viewModel.dataList.bindOptional(context, TjmdHomeListObserver(this@TjmdHomeUI))

                            //走势图
                            ankoView({ AAChartView(it) }, theme = 0) {
                                // Stored before the visibility and model are set;
                                // TjmdHomePriceChartObserver also receives this view directly.
                                fragment.chartView = this
                                // The chart stays hidden when built. The fragment keeps the
                                // reference so it can show the chart later.
                                visibility = View.GONE
                                // One model is built here and reused for every emission. Each
                                // update overwrites its categories and series rather than creating
                                // a new model.
                                val aaChartModel : AAChartModel = AAChartModel()
                                    .chartType(AAChartType.Areaspline)
                                    .title("")
                                    .yAxisTitle("")
                                    .yAxisAllowDecimals(true)
                                    .legendEnabled(false)
                                    .dataLabelsEnabled(false)
                                    .yAxisGridLineWidth(0f)
                                    .animationType(AAChartAnimationType.EaseOutQuart)
                                    .legendEnabled(false)
                                    //设置系列主体颜色渐变开启
                                    .gradientColorEnable(true)
                                    .markerRadius(2.0f)
                                    .markerSymbol(AAChartSymbolType.Circle)
                                    .markerSymbolStyle(AAChartSymbolStyleType.InnerBlank)
                                    .colorsTheme(arrayOf<Any>("#FF9A2A", "#F39730"))
                                    .scrollablePlotArea(AAScrollablePlotArea()
                                        .minWidth(300)
                                        .scrollPositionX(1f)
                                    )

                                // With scrollPositionX 1, the scrollablePlotArea above opens each
                                // redraw at the right-hand end of the series. The plot scrolls
                                // sideways once it would be narrower than 300 pixels. The model
                                // carries no y-axis range at first; the observer applies one on
                                // each update.
                                fragment.viewModel.wrAverageTradePriceDataList.bindOptional(context, TjmdHomePriceChartObserver(this, aaChartModel, this@TjmdHomeUI))
                            }.lparams(){
                                width = matchParent
                                // 380 high, but the chart takes no space while GONE, so the grid
                                // below moves up until the chart is shown.
                                height = 380.autoSize()
                            }
                            // A second list: the grid of GoodsInfo items.
                            ankoView({ RecyclerView(it) }, theme = 0) {
                                layoutManager = LinearLayoutManager(this.context)
                                this.itemAnimator = NoAlphaItemAnimator()
                                this.background = resources.getDrawable(R.color.white)
                                // This three-column staggered grid replaces the linear manager
                                // assigned above.
                                this.layoutManager = StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL)
                                // Filled by the sonItemList binding that follows, which hands each
                                // emission to this fragment-owned adapter.
                                this.adapter = fragment.tjmdHomeSonAdapter
                            }.lparams(){
                                width = matchParent
                                // The height is fixed at 500 inside the scroll view, so a taller
                                // grid scrolls within this box instead of lengthening the page.
                                height = 500.autoSize()
                            }
                            //数据
                            fragment.viewModel.sonItemList.bindOptional(context, TjmdHomeSonListObserver(this@TjmdHomeUI))
                        }
                    }.lparams(){
                        // The scroll view fills the relativeLayout, which holds nothing else.
                        width = matchParent
                        height = matchParent
                    }
                }
            }
        }
    }

}
