/*
 * Builds a warehouse-receipt presale screen: a title bar with a screening button, a three-tab
 * segment, and a ViewPager holding one-price, floating-price and trade-circle pages. initMenuData
 * fills two parallel lists (tab titles and page views) and creates the pager adapter, and it must
 * run before onCreateView hands that adapter to the ViewPager. selectedTabIndex is written by the
 * tab listener and read by the quote poll, the screening button and the listing observers, so the
 * current tab decides which query, dialog or activity each one uses. The fragment is registered on
 * EventBus from onCreate to onDestroy, so a "refresh_circle_list" message re-queries both sell and
 * buy quotes.
 */
package cn.taldevan.rma.view.base.hnstcdys

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import cn.taldevan.rma.R
import cn.taldevan.rma.global.data.OrderQuoteMyqData
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.lifecycle.getAppCompatActivity
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.onThrottleFirstClick
import cn.taldevan.rma.view.autoWidget.setTextColorInt
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto
import cn.taldevan.rma.view.base.BaseFragment
import cn.taldevan.rma.view.base.home.contract.emptyView
import cn.taldevan.rma.view.base.hnstcdys.dialog.HnstFloatListedDialog
import cn.taldevan.rma.view.base.hnstcdys.dialog.HnstOneListedDialog
import cn.taldevan.rma.view.base.warehousereceipt.BusinessHallActivity
import cn.taldevan.rma.view.base.warehousereceipt.dialog.ListedData
import cn.taldevan.rma.view.base.warehousereceipt.tradecircle.TradeCircleListedingActivity
import cn.taldevan.rma.view.eventbus.MessageEvent
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ConvertUtils
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.widget.tab.QMUITabIndicator
import com.qmuiteam.qmui.widget.tab.QMUITabSegment
import io.reactivex.Flowable
import io.reactivex.disposables.Disposable
import mtp.polymer.com.autowidget.dialog.createLoadingDialog
import mtp.polymer.com.autowidget.utils.bindTaskStatus
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent
import org.jetbrains.anko.support.v4.UI
import org.jetbrains.anko.support.v4.viewPager
import java.util.concurrent.TimeUnit

/**
 * Pages and polling share one view model, so a query started from any tab or dialog updates the
 * same data the pages and observers read.
 */
class HnstcdysFragment : BaseFragment<HnstcdysViewModel>() {

    /**
     * Assigned only inside onCreateView; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var segment: QMUITabSegment

    private lateinit var viewPager: ViewPager

    /**
     * Lazy, so each page UI is built once per fragment instance and its root view is reused by
     * every later view build.
     */
    private val oneCdysPriceUI: YSOnePriceUI by lazy {
        YSOnePriceUI(this, viewModel)
    }

    /** 浮动价 **/
    private val floatingCdysPriceUI: YSFloatingPriceUI by lazy {
        YSFloatingPriceUI(this, viewModel)
    }
    /** 交易圈 **/
    internal val cdysCircleUI: CdysCircleUI by lazy {
        CdysCircleUI(this, viewModel)
    }

    /**
     * Titles and pages are parallel: index i of newTabsArray names the page at index i of uiList,
     * so both must keep the same length and order.
     */
    private val newTabsArray = ArrayList<String>()

    private val uiList = ArrayList<_FrameLayout>()

    private var newPagerAdapter: PagerAdapter? = null

    /**
     * 0 is one-price, 1 is floating-price, 2 is the trade circle, matching the order pages are
     * added in initMenuData.
     */
    var selectedTabIndex: Int = 0

    /**
     * Clears both lists first, so calling this again on a later view build does not duplicate the
     * three tabs; each call also creates a fresh adapter.
     */
    fun initMenuData() {
        newTabsArray.clear()
        uiList.clear()

        newTabsArray.add("一口价")
        uiList.add(oneCdysPriceUI.root)

        newTabsArray.add("浮动价")
        uiList.add(floatingCdysPriceUI.root)

        newTabsArray.add("贸易圈")
        uiList.add(cdysCircleUI.root)

        newPagerAdapter = object : PagerAdapter() {
            override fun isViewFromObject(view: View, `object`: Any): Boolean {
                // instantiateItem returns the page view itself, so the view doubles as the pager's
                // key object.
                return view == `object`
            }

            override fun getCount(): Int {
                return newTabsArray.size
            }

            override fun getPageTitle(position: Int): CharSequence? {
                return newTabsArray[position]
            }

            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val page = uiList[position]
                (page.parent as? ViewGroup)?.removeView(page)
                container.addView(page, ViewGroup.LayoutParams(matchParent, matchParent))
                return page
            }

            override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
                (`object` as? View)
                    ?.also {
                        container.removeView(it)
                    }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Paired with the unregister in onDestroy, so the fragment receives events for its whole
        // lifetime, including while its view is destroyed.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        // Stops the quote poll started in onCreateView.
        mdDisposable?.dispose()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(messageEvent: MessageEvent) {
        // Any other message type is ignored; a match refreshes sell and buy quotes together.
        if (messageEvent.messageType == "refresh_circle_list") {
            viewModel.queryysOrderSellQuoteMyq()
            viewModel.queryysOrderBuyQuoteMyq()
        }
    }

    /**
     * Holds the single live quote poll, so a rebuild can cancel the previous one.
     */
    private var mdDisposable: Disposable? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Must come before the ViewPager is built, because the layout assigns newPagerAdapter to
        // it.
        initMenuData()
        // First poll fires 5 s after the view is built, then every 10 s, until the next view
        // build or onDestroy disposes it. Tab 0 polls one-price quotes; every other tab,
        // including the trade circle, polls floating quotes.
        mdDisposable?.dispose()
        // The emitted tick count is unused; each tick only triggers a query. When no standard is
        // selected, the standard id passed is an empty string.
        mdDisposable = Flowable.interval(5, 10, TimeUnit.SECONDS)
            .doOnNext {
                if (selectedTabIndex == 0) {
                    viewModel.queryysOneOrderQuote(
                        viewModel.selectWrFtWrstandardData.value?.wrstandardid ?: "",
                        viewModel.getSelectWarehouseOrFactoryid("1"),
                        viewModel.getSelectWarehouseOrFactoryid("2")
                    )
                } else {
                    viewModel.queryysFloatOrderQuote(
                        viewModel.selectWrFtWrstandardData.value?.wrstandardid ?: "",
                        viewModel.getSelectWarehouseOrFactoryid("1"),
                        viewModel.getSelectWarehouseOrFactoryid("2")
                    )
                }
            }
            .subscribe()
        return UI {

            this@HnstcdysFragment.createLoadingDialog("")
                .apply {
                    // The force-unwrapped context throws if the fragment is not attached when the
                    // view is built.
                    bindTaskStatus(this@HnstcdysFragment.context!!, viewModel.loadingDialogStatus)
                }

            verticalLayout {
                // Runs once per view build, not on every poll tick.
                viewModel.queryFtDeliveryGoods()

                viewModel.circleDataByListed.bindOptional(context) {
                    // A null value makes isNullOrEmpty true, so nothing happens; navigation needs
                    // a non-empty wrfactortypeid. This path sends hasType "1" with an empty
                    // ListedData.
                    if (!it?.wrfactortypeid.isNullOrEmpty()) {
                        Intent().apply {
                            putExtra("data", it)
                            putExtra("modelType", "2")
                            putExtra("listedData", ListedData())
                            putExtra("hasType", "1")
                            setClass(context, TradeCircleListedingActivity::class.java)
                        }.also {
                            ActivityUtils.startActivity(it)
                        }
                    }
                }
                viewModel.orderQuoteDataByListed.bindOptional(context) {
                    if (!it?.deliverygoodsid.isNullOrEmpty()) {
                        Intent().apply {
                            putExtra("data", it)
                            putExtra("type", "2")
                            putExtra("isOpenListedDialog", "1")
                            // Derived from the current tab, so tab 0 sends "1", tab 1 sends "2"
                            // and tab 2 sends "3".
                            putExtra("pricetype", (selectedTabIndex + 1).toString())
                            setClass(context, BusinessHallActivity::class.java)
                        }.also {
                            ActivityUtils.startActivity(it)
                        }
                    }
                }
                viewModel.noWRFactorTypeIdDataForListed.bindOptional(context) { listedData ->
                    if (!listedData?.deliveryGoodsID.isNullOrEmpty()) {
                        if (selectedTabIndex == 0) {
                            this@HnstcdysFragment.getAppCompatActivity().HnstOneListedDialog(this@HnstcdysFragment.getAppCompatActivity(),
                                "2",
                                viewModel,
                                listedData ?: ListedData()
                            ).show()
                        } else if (selectedTabIndex == 1) {
                            this@HnstcdysFragment.getAppCompatActivity().HnstFloatListedDialog(this@HnstcdysFragment.getAppCompatActivity(),
                                "2",
                                viewModel,
                                listedData ?: ListedData()
                            ).show()
                        } else {
                            // Unlike the circleDataByListed path, this sends an empty
                            // OrderQuoteMyqData with the real listedData and hasType "2".
                            Intent().apply {
                                putExtra("data", OrderQuoteMyqData())
                                putExtra("modelType", "2")
                                putExtra("listedData", listedData)
                                putExtra("hasType", "2")
                                setClass(context, TradeCircleListedingActivity::class.java)
                            }.also {
                                ActivityUtils.startActivity(it)
                            }
                        }
                        // Called after whichever branch ran, but only when deliveryGoodsID was
                        // non-empty.
                        viewModel.resetSelectContent()
                    }
                }

                linearLayout {
                    background = resources.getDrawable(R.color.main_title_bg_color) //color_id
                    gravity = Gravity.CENTER_VERTICAL
                    linearLayout {
                        gravity = Gravity.CENTER_VERTICAL
                        imageView {
                            // The arguments depend on the tab. Tab 0 passes "-1" and "1", tab 1
                            // passes "-1" and "2", and the trade circle passes its own inner tab
                            // index and "3".
                            onThrottleFirstClick {
                                if (selectedTabIndex == 0) {
                                    this@HnstcdysFragment.getAppCompatActivity().CdysScreeningDialog(viewModel,
                                        this@HnstcdysFragment.getAppCompatActivity(),
                                        "-1",
                                        "1"
                                    ).apply { show() }
                                } else if (selectedTabIndex == 1) {
                                    this@HnstcdysFragment.getAppCompatActivity().CdysScreeningDialog(viewModel,
                                        this@HnstcdysFragment.getAppCompatActivity(),
                                        "-1",
                                        "2"
                                    ).apply { show() }
                                } else {
                                    this@HnstcdysFragment.getAppCompatActivity().CdysScreeningDialog(viewModel,
                                        this@HnstcdysFragment.getAppCompatActivity(),
                                        cdysCircleUI.selectedTabIndex.toString(),
                                        "3"
                                    ).apply { show() }
                                }
                            }
                            imageResource = R.mipmap.yrdz_screening_icon
                        }.lparams(width = 48.autoSize(), height = 48.autoSize()) {
                            marginStart = 36.autoSize()
                        }
                    }.lparams(width = 200.autoSize(), height = 120.autoSize()) {

                    }
                    // The title text sits between two emptyView calls.
                    emptyView()
                    textView {
                        text = "仓单预售"
                        setTextColorInt(R.color.white)  //color_id
                        setTextSizeAuto(43)
                    }.lparams(width = wrapContent, height = wrapContent) {

                    }
                    emptyView()
                    // This blank view is 200 by 120, the same size as the left icon block, so both
                    // sides of the title are equal in width.
                    view {

                    }.lparams(width = 200.autoSize(), height = 120.autoSize()) {

                    }
                }.lparams(width = matchParent, height = 120.autoSize())
                // Built directly rather than through the layout DSL, so it is attached with
                // addView before its layout params are set.
                segment = QMUITabSegment(context).apply {
                    background = resources.getDrawable(R.color.white)  //color_id
                    addOnTabSelectedListener(object : QMUITabSegment.OnTabSelectedListener {
                        override fun onTabSelected(index: Int) {
                            // Only the index is recorded; the poll, dialogs and observers read it
                            // on their next use, and the other callbacks do nothing.
                            selectedTabIndex = index

                        }

                        override fun onTabUnselected(index: Int) {
                        }

                        override fun onTabReselected(index: Int) {
                        }

                        override fun onDoubleTap(index: Int) {

                        }
                    })
                    setIndicator(
                        QMUITabIndicator(
                            QMUIDisplayHelper.dp2px(context, 2),
                            false,
                            true
                        )
                    )
                    // Both sizes are 16sp, converted to pixels.
                    setDefaultTextSize(
                        ConvertUtils.sp2px(16.0f),
                        ConvertUtils.sp2px(16.0f)
                    )
                }
                addView(segment)
                segment.lparams(width = matchParent, height = 80.autoSize()) {

                }

                view {
                    background = resources.getDrawable(R.color.main_hit_bg_color)   //color_id
                }.lparams(width = matchParent, height = 1.autoSize()) {
                    marginStart = 32.autoSize()
                    marginEnd = 32.autoSize()
                }

                // Takes the adapter that initMenuData created for this view build.
                viewPager = viewPager {
                    background = resources.getDrawable(R.color.white)  //color_id
                    adapter = newPagerAdapter
                }.lparams(width = matchParent, height = matchParent) {

                }
                // Must follow the adapter assignment, because the segment reads its tab titles
                // from the adapter's getPageTitle.
                segment.setupWithViewPager(viewPager)
                // Each view build starts on the one-price tab, whose index 0 is also the default
                // of selectedTabIndex.
                segment.selectTab(0)
            }
        }.view
    }
}
