/*
 * Builds the warehouse receipt trading screen: a title bar with a screening button, a tab strip
 * and a ViewPager over three pages (one price, floating price, trade circle). `selectedTabIndex`
 * follows the tab strip. The five-second-then-ten-second polling loop, the screening dialog, the
 * listing observers and the EventBus quote handler all read it to decide which price type to act
 * on. `initMenuData()` must run before the pager is built, and the EventBus registration and
 * polling subscription are released in `onDestroy`.
 */
package cn.taldevan.rma.view.base.warehousereceipt

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import cn.taldevan.rma.R
import cn.taldevan.rma.global.data.OrderQuoteMyqData
import cn.taldevan.rma.lifecycle.appCompatActivity
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.onThrottleFirstClick
import cn.taldevan.rma.view.autoWidget.setTextColorInt
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto
import cn.taldevan.rma.view.base.BaseFragment
import cn.taldevan.rma.view.base.home.contract.emptyView
import cn.taldevan.rma.view.base.warehousereceipt.dialog.ListedData
import cn.taldevan.rma.view.base.warehousereceipt.dialog.WarehouseFloatListedDialog
import cn.taldevan.rma.view.base.warehousereceipt.dialog.WarehouseOneListedDialog
import cn.taldevan.rma.view.base.warehousereceipt.tradecircle.TradeCircleListedingActivity
import cn.taldevan.rma.view.eventbus.MessageEvent
import cn.taldevan.rma.view.eventbus.QuoteMessageEvent

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.LogUtils
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.widget.tab.QMUITabIndicator
import com.qmuiteam.qmui.widget.tab.QMUITabSegment

import io.reactivex.Flowable
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

import mtp.polymer.com.autowidget.dialog.createLoadingDialog
import mtp.polymer.com.autowidget.utils.bindTaskStatus

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.imageView
import org.jetbrains.anko.textView
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.support.v4.UI
import org.jetbrains.anko.support.v4.viewPager

/**
 *@Description:仓单交易页
 */
class WarehouseReceiptFragment : BaseFragment<WarehouseReceiptViewModel>() {
    /**
     * Polling subscription created in `onCreateView`; it is disposed before being replaced and
     * again in `onDestroy`, so only one loop runs at a time.
     */
    private var mdDisposable: Disposable? = null
    /**
     * Each page UI is built lazily once per fragment instance, so a recreated view reuses the same
     * root views instead of building new ones.
     */
    private val onePriceUI by lazy { OnePriceUI(this, viewModel) }
    /**
     * `tag ?: "-"` passes a placeholder string when the fragment has no tag.
     */
    private val floatingPriceUI by lazy { FloatingPriceUI(this, viewModel,tag?:"-") }
    val onePriceBargainingUI by lazy { OnePriceBargainingUI(this, viewModel) }
    /**
     * Position of the current page, in the order pages are added in `initMenuData`: 0 one price, 1
     * floating price, 2 trade circle.
     */
    var selectedTabIndex = 0
    /**
     * `newTabsArray` and `uiList` are parallel: entry i of each is the title and root view of page
     * i.
     */
    private val newTabsArray = arrayListOf<String>()
    private val uiList = arrayListOf<_FrameLayout>()
    lateinit var segment: QMUITabSegment
    private lateinit var newPagerAdapter: PagerAdapter

    /**
     * Clears both lists before refilling, so repeated calls for a new view never duplicate pages;
     * it also builds a new adapter that reads these lists directly.
     */
    fun initMenuData() {
        newTabsArray.clear()
        uiList.clear()
        newTabsArray.add("一口价")
        uiList.add(onePriceUI.root)
        newTabsArray.add("浮动价")
        uiList.add(floatingPriceUI.root)
        newTabsArray.add("贸易圈")
        uiList.add(onePriceBargainingUI.root)
        newPagerAdapter = object : PagerAdapter() {
            override fun getPageTitle(position: Int): CharSequence {
                return newTabsArray[position]
            }

            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                // The page views come from the cached lazy UIs, not from inflation, so the same
                // view object is returned for a position every time.
                val view = uiList[position]
                (view.parent as? ViewGroup)?.removeView(view)
                // Before the add, the view is detached from any earlier parent, because adding a
                // view that still has a parent throws IllegalStateException.
                container.addView(view, ViewGroup.LayoutParams(matchParent, matchParent))
                return view
            }

            // Only detaches the view; it stays in `uiList`, so a later `instantiateItem`
            // re-attaches the same instance.
            override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
                (`object` as? View)?.let { container.removeView(it) }
            }

            // The key returned by `instantiateItem` is the view itself, so identity comparison is
            // enough.
            override fun isViewFromObject(view: View, `object`: Any): Boolean {
                return view == `object`
            }

            // Page count follows the title list, so titles and pages must stay the same length.
            override fun getCount(): Int {
                return newTabsArray.size
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Paired with `unregister` in `onDestroy`; the two `@Subscribe` methods only receive
        // events between these calls.
        EventBus.getDefault().register(this);
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this);
        // Stops the quote polling loop along with the fragment.
        mdDisposable?.dispose()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onQuoteMessageEvent(quoteMessageEvent: QuoteMessageEvent) {
        // Ids are converted to Int and back to String before matching, so a value such as "007" is
        // compared as "7".
        quoteMessageEvent.goodsid.forEach {
            val goodsId = it.toInt()
            LogUtils.eTag("dadafafsjhdkjahkjdhak", goodsId)
            // If no row matches, `find` gives null and `indexOf(null)` gives -1; if the list
            // itself is null, `index` is null. Either case skips the refresh.
            val oneQuoteData = viewModel.floatProceDataList.value?.find { it.goodsid == goodsId.toString() }
            val index = viewModel.floatProceDataList.value?.indexOf(oneQuoteData)
            // Rows are refreshed only while the floating price page (index 1) is shown. For
            // example, goodsid "12" found at position 3 calls `quoteFresh(3)`.
            if (index != null && index != -1 && selectedTabIndex == 1) {
                floatingPriceUI.quoteFresh(index)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(messageEvent: MessageEvent) {
        // Only "refresh_circle_list" is handled: it reloads both the sell and buy quote lists. Any
        // other message type is ignored.
        when (messageEvent.messageType) {
            "refresh_circle_list" -> {
                viewModel.queryOrderSellQuoteMyq()
                viewModel.queryOrderBuyQuoteMyq()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // Must come before the pager is built below, because `newPagerAdapter` is a lateinit set
        // here.
        initMenuData()
        // periodically refresh the quotes of the selected price type
        mdDisposable?.dispose()
        // First tick after 5 seconds, then every 10 (at 5 s, 15 s, 25 s...). Each tick reads
        // `selectedTabIndex` at that moment: page 0 queries one-price quotes, any other page
        // queries floating quotes. A missing standard id is sent as "".
        mdDisposable = Flowable.interval(5, 10, TimeUnit.SECONDS).doOnNext {
            if (selectedTabIndex == 0) {
                viewModel.queryOneOrderQuote(viewModel.selectWrFtWrstandardData.value?.wrstandardid ?: "", viewModel.getSelectWarehouseOrFactoryid("1"), viewModel.getSelectWarehouseOrFactoryid("2"))
            } else {
                viewModel.queryFloatOrderQuote(viewModel.selectWrFtWrstandardData.value?.wrstandardid
                        ?: "", viewModel.getSelectWarehouseOrFactoryid("1"), viewModel.getSelectWarehouseOrFactoryid("2"))
            }
        }.subscribe()
        return UI {
            // Shows or hides the loading dialog as `loadingDialogStatus` changes.
            createLoadingDialog("").bindTaskStatus(context!!, viewModel.loadingDialogStatus)
            // Delivery goods are requested once for each view creation.
            viewModel.queryFtDeliveryGoods()
            verticalLayout {
                // When the trade circle listing data arrives with a non-empty `wrfactortypeid`,
                // the listing activity opens with "hasType" "1".
                bindOptional(viewModel.circleDataByListed, context) {
                    if (it?.wrfactortypeid?.isNotEmpty() == true) {
                        var intent = Intent()
                        intent.putExtra("data", it)
                        intent.putExtra("modelType", "1")
                        intent.putExtra("listedData", ListedData())
                        intent.putExtra("hasType", "1")
                        intent.setClass(context, TradeCircleListedingActivity::class.java)
                        ActivityUtils.startActivity(intent)
                    }
                }

                // Opens the business hall with the listing dialog requested; "pricetype" is the
                // page index plus one, so page 0 sends "1" and page 1 sends "2".
                bindOptional(viewModel.orderQuoteDataByListed, context) {
                    if (it?.deliverygoodsid?.isNotEmpty() == true) {
                        var intent = Intent()
                        intent.putExtra("data", it)
                        intent.putExtra("type", "1")
                        intent.putExtra("isOpenListedDialog", "1")
                        intent.putExtra("pricetype", (selectedTabIndex + 1).toString())
                        intent.setClass(context, BusinessHallActivity::class.java)
                        ActivityUtils.startActivity(intent)
                    }
                }
                // The branch is chosen by the current page: 0 opens the one-price listing dialog,
                // 1 the floating-price dialog, and any other index opens the trade circle listing
                // activity with empty quote data and "hasType" "2".
                bindOptional(viewModel.noWRFactorTypeIdDataForListed, context) {
                    if (it?.deliveryGoodsID?.isNotEmpty() == true) {
                        when (selectedTabIndex) {
                            0 -> appCompatActivity.WarehouseOneListedDialog(appCompatActivity, "1", viewModel, it ?: ListedData()).show()
                            1 -> appCompatActivity.WarehouseFloatListedDialog(appCompatActivity, "1", viewModel, it
                                    ?: ListedData()).show()
                            else -> {
                                var intent = Intent()
                                intent.putExtra("data", OrderQuoteMyqData())
                                intent.putExtra("modelType", "1")
                                intent.putExtra("listedData", it)
                                intent.putExtra("hasType", "2")
                                intent.setClass(context, TradeCircleListedingActivity::class.java)
                                ActivityUtils.startActivity(intent)
                            }
                        }
                        // Runs after whichever branch was taken above.
                        viewModel.resetSelectContent()
                    }
                }
                linearLayout {
                    background = resources.getDrawable(R.color.main_title_bg_color)
                    gravity = Gravity.CENTER_VERTICAL
                    linearLayout {
                        gravity = Gravity.CENTER_VERTICAL
                        imageView {
                            onThrottleFirstClick {
                                // The last argument is the page's price type ("1", "2", "3"). Only
                                // the trade circle page passes its own inner tab index instead of
                                // "-1".
                                if (selectedTabIndex == 0) {
                                    appCompatActivity.WarehouseScreeningDialog(viewModel, appCompatActivity, "-1", "1").show()
                                } else if (selectedTabIndex == 1) {
                                    appCompatActivity.WarehouseScreeningDialog(viewModel, appCompatActivity, "-1", "2").show()
                                } else {
                                    appCompatActivity.WarehouseScreeningDialog(viewModel, appCompatActivity, onePriceBargainingUI.selectedTabIndex.toString(), "3").show()
                                }
                            }
                            imageResource = R.mipmap.yrdz_screening_icon
                            layoutParams = LinearLayout.LayoutParams(autoSize(48), autoSize(48)).apply {
                                marginStart = autoSize(36)
                            }
                        }
                    }.lparams(autoSize(200), autoSize(120))
                    // Spacers on both sides of the title share the free width, so the title stays
                    // centred between the two 200-unit boxes.
                    emptyView()
                    textView {
                        text = "仓单交易"
                        setTextColorInt(R.color.white)
                        setTextSizeAuto(43)
                    }.lparams(wrapContent, wrapContent)
                    emptyView()
                    //占位图标,避免文字位置偏移,与上面的图标宽度、占位一致
                    view {
                    }.lparams(autoSize(200), autoSize(120))
                }.lparams(matchParent, autoSize(120))
                //划线显示
                segment = QMUITabSegment(context)
                segment.background = segment.resources.getDrawable(R.color.white)
                // This listener is the only place that updates `selectedTabIndex` from user input;
                // the polling loop, dialogs and listing observers all read it.
                segment.addOnTabSelectedListener(object : QMUITabSegment.OnTabSelectedListener {
                    override fun onTabSelected(index: Int) {
                        selectedTabIndex = index
                    }

                    override fun onDoubleTap(index: Int) {
                    }

                    override fun onTabUnselected(index: Int) {
                    }

                    override fun onTabReselected(index: Int) {
                    }
                })

                val tabIndicator = QMUITabIndicator(QMUIDisplayHelper.dp2px(segment.context, 2),
                        false, true)
                segment.setIndicator(tabIndicator)
                // Normal and selected tab text sizes, 16sp and 18sp, converted to pixels.
                segment.setDefaultTextSize(ConvertUtils.sp2px(16f), ConvertUtils.sp2px(18f))
                addView(segment)
                segment.layoutParams = LinearLayout.LayoutParams(matchParent, autoSize(80))
                view {
                    background = resources.getDrawable(R.color.main_hit_bg_color)
                }.lparams(matchParent, autoSize(1)){
                    marginStart = autoSize(32)
                    marginEnd = autoSize(32)
                }
                // The Anko `viewPager` result is stored in the lateinit field so
                // `setupWithViewPager` below can use it.
                viewPager = viewPager {
                    background = resources.getDrawable(R.color.white)
                    adapter = newPagerAdapter
                }.lparams(matchParent, matchParent)
                // Clears the segment before tabs are added, so no tabs remain from an earlier
                // build.
                segment.reset()
                // One builder is reused; each `setText` followed by `build` yields a separate tab.
                val tabBuilder = segment.tabBuilder().setGravity(Gravity.CENTER);
                val tab1 = tabBuilder.setText("价").setColorAttr(R.color.white, R.color.white).build(context!!)
                val tab2 = tabBuilder.setText("浮动价").setColorAttr(R.color.white, R.color.white).build(context!!)
                segment.addTab(tab1)
                segment.addTab(tab2)
                // Links the tab strip to the pager, so page swipes and tab taps stay in step.
                segment.setupWithViewPager(viewPager)
                // Starts on the first page, matching the initial `selectedTabIndex` of 0.
                segment.selectTab(0)
            }

        }.view
    }

    /**
     * Assigned inside `onCreateView`; reading it before the view is created throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var viewPager: ViewPager
}
