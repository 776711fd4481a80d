/*
 * Builds a market screen whose tabs, one ViewPager page each, come from one entry of the global
 * market-section list chosen by the "index" argument. initMenuData turns each config in that
 * section's mlist into a tab title plus the root view of a lazily built UI object. The pager
 * adapter reads from those two lists by position. Selecting a tab posts that config to
 * selectTjmdMarketSectionConfigData, which then decides several things: which UI receives quote
 * events, whether the screening button shows, and which listing dialog or activity opens when the
 * view model emits listing data.
 */
package cn.taldevan.rma.view.base.tjmd

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.MutableLiveData
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import cn.taldevan.rma.R
import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.global.data.OrderQuoteMyqData
import cn.taldevan.rma.global.data.PermancePlanTmpData
import cn.taldevan.rma.global.data.TjmdMarketSectionConfigData
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.lifecycle.getAppCompatActivity
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.onThrottleFirstClick
import cn.taldevan.rma.view.autoWidget.textColorInt
import cn.taldevan.rma.view.autoWidget.textSizeAuto
import cn.taldevan.rma.view.base.BaseFragment
import cn.taldevan.rma.view.base.home.contract.emptyView
import cn.taldevan.rma.view.base.warehousereceipt.BusinessHallActivity
import cn.taldevan.rma.view.base.warehousereceipt.dialog.ListedData
import cn.taldevan.rma.view.base.warehousereceipt.tradecircle.TradeCircleListedingActivity
import cn.taldevan.rma.view.eventbus.QuoteMessageEvent
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ConvertUtils
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.widget.tab.QMUITabIndicator
import com.qmuiteam.qmui.widget.tab.QMUITabSegment
import io.reactivex.disposables.Disposable
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent
import org.jetbrains.anko.support.v4.UI
import org.jetbrains.anko.support.v4.viewPager

class TjmdMarketFragment : BaseFragment<TjmdMarketViewModel>() {

    private var mdDisposable: Disposable? = null

    /**
     * Read once from the fragment arguments on first access; titlename becomes the header text and
     * stays null when the argument is absent.
     */
    val titlename: String? by lazy { arguments?.getString("titlename") }
    /**
     * Kept as a string and parsed with toInt() wherever it is used, so a non-numeric value throws
     * there; a null value falls back to section 0.
     */
    val index1: String? by lazy { arguments?.getString("index") }

    /**
     * Tab titles, kept index-aligned with uiList; both lists are cleared and refilled together in
     * initMenuData.
     */
    private val newTabsArray = ArrayList<String>()

    /**
     * Assigned only in initMenuData, so initMenuData must run before the ViewPager's adapter is
     * set in onCreateView.
     */
    lateinit var newPagerAdapter: PagerAdapter
    /**
     * Page views by tab position; the same root view appears more than once if two configs map to
     * the same UI object.
     */
    private val uiList = ArrayList<_FrameLayout>()

    /**
     * Each page UI is created only on first access, including access from the tab listener, the
     * screening button or the quote handler. Each receives this fragment and the shared viewModel.
     */
    val warehouseOnePriceUI by lazy {
        WarehouseOnePriceUI(this, viewModel)
    }
    val warehouseFloatingPriceUI by lazy {
        WarehouseFloatingPriceUI(this, viewModel)
    }
    val warehouseOnePriceBargainingUI by lazy {
        WarehouseOnePriceBargainingUI(this, viewModel)
    }

    val cDYSOnePriceUI by lazy {
        CDYSOnePriceUI(this, viewModel)
    }
    val cDYSFloatingPriceUI by lazy {
        CDYSFloatingPriceUI(this, viewModel)
    }
    val cDYSCircleUI by lazy {
        CDYSCircleUI(this, viewModel)
    }

    val purchaseOrderUI by lazy {
        PurchaseOrderUI(this, viewModel)
    }
    val goodsSwapsUI by lazy {
        GoodsSwapsUI(this, viewModel)
    }
    /**
     * The config of the currently selected tab. It is written only by the tab listener and read by
     * the quote handler, the header visibility binding, the screening click and the listing
     * observers.
     */
    val selectTjmdMarketSectionConfigData = MutableLiveData<TjmdMarketSectionConfigData>()

    /**
     * Registration happens in onCreate and unregistration in onDestroy, so quote events reach this
     * fragment for its whole lifetime, including while no view exists.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        //注册EventBus
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()

        //解注册EventBus
        EventBus.getDefault().unregister(this)
    }

    /**
     * Only the request/result pair 1004/1005 is handled. The cast to non-null requires such a
     * result to carry a PermancePlanTmpData under "data".
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == 1004 && resultCode == 1005) {
            val respData = data?.getParcelableExtra<PermancePlanTmpData>("data") as PermancePlanTmpData
            // postValue delivers the value to selectPerformanceStepData observers asynchronously
            // on the main thread.
            viewModel.selectPerformanceStepData.postValue(respData)
        }
    }

    /**
     * Runs on the main thread, so the UI refresh calls below touch views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onQuoteMessageEvent(quoteMessageEvent: QuoteMessageEvent) {
        // The refresh is called once per entry in goodsid, each time with the whole event. An
        // empty goodsid list refreshes nothing, and trade modes other than "16" and "46" are
        // ignored.
        for (goodsid in quoteMessageEvent.goodsid) {
            when {
                selectTjmdMarketSectionConfigData.value?.trademode == "16" -> {
                    purchaseOrderUI.refreshQuoteMessageEvent(quoteMessageEvent)
                }
                selectTjmdMarketSectionConfigData.value?.trademode == "46" -> {
                    goodsSwapsUI.refreshQuoteMessageEvent(quoteMessageEvent)
                }
            }
        }
    }

    /**
     * Rebuilds the tab titles and page views from the selected market section, then wraps them in
     * a fresh PagerAdapter.
     */
    fun initMenuData() {
        // Clearing first keeps tabs from doubling when onCreateView runs again for a recreated
        // view.
        newTabsArray.clear()
        uiList.clear()
        // Null when the global collection or its section list is missing. In that case no tabs are
        // added and the adapter reports a count of zero.
        val mItemData =
            if (GlobalDataCollection.instance == null || GlobalDataCollection.instance?.tjmdShowMarketSectionList == null) {
                null
            } else {
                // For example, index "2" picks the third section and a null index picks the first.
                // The section list itself must hold that position.
                GlobalDataCollection.instance!!.tjmdShowMarketSectionList?.get(index1?.toInt() ?: 0)
            }

        // Configs are mapped by trademode, then auctionwrtype, then listingmode. For example,
        // "17"/"2"/"3" gives a tab named marketname, or "" when that is null, backed by
        // warehouseOnePriceBargainingUI. Unmatched combinations add nothing to either list, so
        // both lists stay the same length.
        mItemData?.mlist?.forEach {
            if (it.trademode == "17") {
                if (it.auctionwrtype == "2") {
                    if (it.listingmode == "1") {
                        newTabsArray.add(it.marketname ?: "")
                        uiList.add(warehouseOnePriceUI.root)
                    } else if (it.listingmode == "2") {
                        newTabsArray.add(it.marketname ?: "")
                        uiList.add(warehouseFloatingPriceUI.root)
                    } else if (it.listingmode == "3") {
                        newTabsArray.add(it.marketname ?: "")
                        uiList.add(warehouseOnePriceBargainingUI.root)
                    }
                } else if (it.auctionwrtype == "1") {
                    if (it.listingmode == "1") {
                        newTabsArray.add(it.marketname ?: "")
                        uiList.add(cDYSOnePriceUI.root)
                    } else if (it.listingmode == "2") {
                        newTabsArray.add(it.marketname ?: "")
                        uiList.add(cDYSFloatingPriceUI.root)
                    } else if (it.listingmode == "3") {
                        newTabsArray.add(it.marketname ?: "")
                        uiList.add(cDYSCircleUI.root)
                    }
                }
            } else if (it.trademode == "16") {
                newTabsArray.add(it.marketname ?: "")
                uiList.add(purchaseOrderUI.root)
            } else if (it.trademode == "46") {
                newTabsArray.add(it.marketname ?: "")
                uiList.add(goodsSwapsUI.root)
            }
        }

        // Pages are the UI root views themselves, so instantiateItem returns the view and
        // isViewFromObject compares by identity.
        newPagerAdapter = object : PagerAdapter() {
            override fun getPageTitle(position: Int): CharSequence? {
                return newTabsArray[position]
            }

            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                // A view that still has a parent cannot be added to another ViewGroup. Detaching
                // it first lets a reused root view be placed again after the pager has destroyed
                // and re-created it, or while it is still attached elsewhere.
                val wareHouse = uiList[position]
                (wareHouse.parent as? ViewGroup)?.removeView(wareHouse)
                container.addView(wareHouse, ViewGroup.LayoutParams(matchParent, matchParent))
                return wareHouse
            }

            override fun isViewFromObject(view: View, `object`: Any): Boolean {
                return view == `object`
            }

            // Only removes the view from the pager; the view stays in uiList for the next
            // instantiateItem.
            override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
                (`object` as? View)?.let { container.removeView(it) }
            }

            override fun getCount(): Int {
                return newTabsArray.size
            }
        }
    }

    lateinit var segment: QMUITabSegment
    private lateinit var viewPager: ViewPager

    /**
     * Updated by the tab listener and sent as "pricetype" = index + 1; for example, tab 0 gives
     * "1".
     */
    var selectedTabIndex = 0
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Must run before the UI block, because the ViewPager below takes newPagerAdapter, which
        // is lateinit.
        initMenuData()
        // Anko builds the view tree inside this block, and .view returns its root. The view-model
        // observers are bound while the layout is built.
        return UI {
            verticalLayout {
                //在列表选择数据后，自动打开挂牌界面：仓单挂牌、折标提货单挂牌
                viewModel.queryFtDeliveryGoods()
                // Fires for each emitted value. A null value or an empty wrfactortypeid is skipped
                // because isNullOrEmpty is true for both. Otherwise it opens the trade-circle
                // listing screen with hasType "1" and the current section's auctionwrtype.
                viewModel.circleDataByListed.bindOptional(context) {
                    if (!it?.wrfactortypeid.isNullOrEmpty()) {
                        val intent= Intent().apply {
                            putExtra("data",it)
                            putExtra("modelType", selectTjmdMarketSectionConfigData.value?.auctionwrtype)
                            putExtra("listedData", ListedData())
                            putExtra("hasType","1")
                            setClass(context,TradeCircleListedingActivity::class.java)
                        }
                        ActivityUtils.startActivity(intent)
                    }
                }
                // When an emitted quote has a deliverygoodsid, this opens the business hall with
                // the listing dialog requested ("isOpenListedDialog" = "1"). It passes the current
                // tab position as pricetype.
                viewModel.orderQuoteDataByListed.bindOptional(context) {
                    if (!it?.deliverygoodsid.isNullOrEmpty()) {
                        val intent= Intent().apply {
                            putExtra("data",it)
                            // The hall's type is "1" for 仓单 (auctionwrtype "2", haswr 1) and "2" for 预售,
                            // as the listing dialogs below are given.
                            putExtra("type", if (selectTjmdMarketSectionConfigData.value?.auctionwrtype == "2") "1" else "2")
                            putExtra("isOpenListedDialog","1")
                            putExtra("pricetype", (selectedTabIndex + 1).toString())
                            setClass(context,BusinessHallActivity::class.java)
                        }
                        ActivityUtils.startActivity(intent)
                    }
                }
                // Picks the listing flow from the selected section's trademode, auctionwrtype and
                // listingmode, the same keys initMenuData uses. Listingmode "1" and "2" show
                // dialogs, passing "1" for auctionwrtype "2" and "2" for auctionwrtype "1".
                // Listingmode "3" opens the trade-circle screen with an empty quote, hasType "2",
                // and modelType set the same way.
                viewModel.noWRFactorTypeIdDataForListed.bindOptional(context) {
                    if (!it?.deliveryGoodsID.isNullOrEmpty()) {
                        when {
                            selectTjmdMarketSectionConfigData.value?.trademode == "17" -> {
                                if (selectTjmdMarketSectionConfigData.value?.auctionwrtype == "2") {
                                    if (selectTjmdMarketSectionConfigData.value?.listingmode == "1") {
                                        // Only this dialog is also given the fragment itself; the
                                        // others receive just the activity. A null emission cannot
                                        // reach here, but the ListedData() fallback satisfies the
                                        // non-null parameter.
                                        this@TjmdMarketFragment.getAppCompatActivity().TjmdWarehouseOneListedDialog(this@TjmdMarketFragment, this@TjmdMarketFragment.getAppCompatActivity(), "1", viewModel, it ?: ListedData()
                                        ).show()
                                    } else if (selectTjmdMarketSectionConfigData.value?.listingmode == "2") {
                                        this@TjmdMarketFragment.getAppCompatActivity().TjmdWarehouseFloatListedDialog(this@TjmdMarketFragment.getAppCompatActivity(), "1", viewModel, it ?: ListedData()
                                        ).show()
                                    } else if (selectTjmdMarketSectionConfigData.value?.listingmode == "3") {
                                        val intent= Intent().apply {
                                            putExtra("data",OrderQuoteMyqData())
                                            putExtra("modelType", "1")
                                            putExtra("listedData", it)
                                            putExtra("hasType","2")
                                            setClass(context,TradeCircleListedingActivity::class.java)
                                        }
                                        ActivityUtils.startActivity(intent)
                                    }
                                } else if (selectTjmdMarketSectionConfigData.value?.auctionwrtype == "1") {
                                    if (selectTjmdMarketSectionConfigData.value?.listingmode == "1") {
                                        this@TjmdMarketFragment.getAppCompatActivity().TjmdHnstOneListedDialog(this@TjmdMarketFragment.getAppCompatActivity(), "2", viewModel, it ?: ListedData()
                                        ).show()
                                    } else if (selectTjmdMarketSectionConfigData.value?.listingmode == "2") {
                                        this@TjmdMarketFragment.getAppCompatActivity().TjmdHnstFloatListedDialog(this@TjmdMarketFragment.getAppCompatActivity(), "2", viewModel, it ?: ListedData()
                                        ).show()
                                    } else if (selectTjmdMarketSectionConfigData.value?.listingmode == "3") {
                                        val intent= Intent().apply {
                                            putExtra("data",OrderQuoteMyqData())
                                            putExtra("modelType", "2")
                                            putExtra("listedData", it)
                                            putExtra("hasType","2")
                                            setClass(context,TradeCircleListedingActivity::class.java)
                                        }
                                        ActivityUtils.startActivity(intent)
                                    }
                                }
                            }
                            // Trade modes "16" and "46" open nothing, but they still reach
                            // resetSelectContent below.
                            selectTjmdMarketSectionConfigData.value?.trademode == "16" -> {

                            }
                            selectTjmdMarketSectionConfigData.value?.trademode == "46" -> {

                            }
                        }
                        // Called only after a non-empty deliveryGoodsID, whichever branch ran,
                        // including branches that showed nothing.
                        viewModel.resetSelectContent()
                    }
                }

                linearLayout {
                    background = resources.getDrawable(R.color.main_title_bg_color)
                    gravity = Gravity.CENTER_VERTICAL

                    // A 200 by 120 slot holding the screening icon. The blank view on the right
                    // has the same size, which balances the header around the title.
                    linearLayout {
                        // INVISIBLE hides the button but keeps the slot's space, so the header
                        // layout does not shift. A config with any other trademode, or a null
                        // config, leaves the current visibility unchanged.
                        selectTjmdMarketSectionConfigData.bindOptional(context) {
                            if (it?.trademode == "17") {
                                visibility = View.VISIBLE
                            } else if (it?.trademode == "16") {
                                visibility = View.INVISIBLE
                            } else if (it?.trademode == "46") {
                                visibility = View.INVISIBLE
                            }
                        }
                        gravity = Gravity.CENTER_VERTICAL
                        imageView {
                            // Only trademode "17" opens a screening dialog: the warehouse one for
                            // auctionwrtype "2", the CDYS one for "1". The last argument repeats
                            // listingmode. The third argument is "-1" for listingmode "1" and "2".
                            // For "3" it is that UI's selectedTabIndex as text, so index 1 gives
                            // "1".
                            onThrottleFirstClick {
                                if (selectTjmdMarketSectionConfigData.value?.trademode == "16") {

                                } else if (selectTjmdMarketSectionConfigData.value?.trademode == "46") {

                                } else if (selectTjmdMarketSectionConfigData.value?.trademode == "17") {
                                    if (selectTjmdMarketSectionConfigData.value?.auctionwrtype == "2") {
                                        if (selectTjmdMarketSectionConfigData.value?.listingmode == "1") {
                                            this@TjmdMarketFragment.getAppCompatActivity().WarehouseScreeningDialog(viewModel,
                                                this@TjmdMarketFragment.getAppCompatActivity(),
                                                "-1",
                                                "1").show()
                                        }
                                        else if (selectTjmdMarketSectionConfigData.value?.listingmode == "2") {
                                            this@TjmdMarketFragment.getAppCompatActivity().WarehouseScreeningDialog(viewModel,
                                                this@TjmdMarketFragment.getAppCompatActivity(),
                                                "-1",
                                                "2").show()
                                        } else if (selectTjmdMarketSectionConfigData.value?.listingmode == "3") {
                                            this@TjmdMarketFragment.getAppCompatActivity().WarehouseScreeningDialog(viewModel,
                                                this@TjmdMarketFragment.getAppCompatActivity(),
                                                warehouseOnePriceBargainingUI.selectedTabIndex.toString(),
                                                "3"
                                            ).show()
                                        }
                                    } else if (selectTjmdMarketSectionConfigData.value?.auctionwrtype == "1") {
                                        if (selectTjmdMarketSectionConfigData.value?.listingmode == "1") {
                                            this@TjmdMarketFragment.getAppCompatActivity().CdysScreeningDialog(viewModel,
                                                this@TjmdMarketFragment.getAppCompatActivity(),
                                                "-1",
                                                "1").show()
                                        } else if (selectTjmdMarketSectionConfigData.value?.listingmode == "2") {
                                            this@TjmdMarketFragment.getAppCompatActivity().CdysScreeningDialog(viewModel,
                                                this@TjmdMarketFragment.getAppCompatActivity(),
                                                "-1",
                                                "2").show()
                                        } else if (selectTjmdMarketSectionConfigData.value?.listingmode == "3") {
                                            this@TjmdMarketFragment.getAppCompatActivity().CdysScreeningDialog(viewModel,
                                                this@TjmdMarketFragment.getAppCompatActivity(),
                                                cDYSCircleUI.selectedTabIndex.toString(),
                                                "3"
                                            ).show()
                                        }
                                    }
                                }
                            }
                            setImageResource(R.mipmap.yrdz_screening_icon)
                        }.lparams {
                            width = 48.autoSize()
                            height = 48.autoSize()
                            marginStart = 36.autoSize()
                        }
                    }.lparams {
                        width = 200.autoSize()
                        height = 120.autoSize()
                    }
                    emptyView()
                    textView {
                        text = titlename
                        textColorInt = R.color.white
                        textSizeAuto = 43
                    }.lparams {
                        width = wrapContent
                        height = wrapContent
                    }

                    emptyView()
                    view {

                    }.lparams {
                        width = 200.autoSize()
                        height = 120.autoSize()
                    }
                }.lparams {
                    width = matchParent
                    height = 120.autoSize()
                }

                // Created directly rather than through the DSL, then attached with addView and
                // sized with lparams further down.
                segment = QMUITabSegment(context)
                segment.background =
                    segment.resources.getDrawable(R.color.white)
                // Each selection maps the tab position straight to mlist[index] of the same
                // section and publishes that config. It then makes sure only the visible
                // quote-driven UI stays subscribed.
                segment.addOnTabSelectedListener(object : QMUITabSegment.OnTabSelectedListener {
                    override fun onTabSelected(index: Int) {
                        selectedTabIndex = index
                        val mItemData =
                            if (GlobalDataCollection.instance == null || GlobalDataCollection.instance?.tjmdShowMarketSectionList == null) {
                                null
                            } else {
                                val item = GlobalDataCollection.instance!!.tjmdShowMarketSectionList?.get(index1?.toInt()
                                        ?: 0)
                                item?.mlist?.get(index)
                            }

                        // postValue applies the value later on the main thread, so the branches
                        // below test the local mItemData rather than the LiveData.
                        selectTjmdMarketSectionConfigData.postValue(mItemData)
                        // Switching to "46" starts the goods-swap subscription and ends the
                        // purchase-order one; "16" does the reverse. Every other mode ends both.
                        // Each call builds its UI if it does not exist yet.
                        if (mItemData?.trademode == "46") {
                            goodsSwapsUI.startSubscriptQuote()
                            purchaseOrderUI.endSubscriptQuote()
                        } else if (mItemData?.trademode == "16") {
                            purchaseOrderUI.startSubscriptQuote()
                            goodsSwapsUI.endSubscriptQuote()
                        } else {
                            goodsSwapsUI.endSubscriptQuote()
                            purchaseOrderUI.endSubscriptQuote()
                        }
                    }

                    override fun onTabUnselected(index: Int) {
                    }

                    override fun onTabReselected(index: Int) {
                    }

                    override fun onDoubleTap(index: Int) {
                    }
                })
                // Counts every entry in mlist, including configs that initMenuData skipped. A
                // missing collection or section list counts as 0.
                val mItemData =
                    if (GlobalDataCollection.instance == null || GlobalDataCollection.instance?.tjmdShowMarketSectionList == null) {
                        0
                    } else {
                        GlobalDataCollection.instance!!.tjmdShowMarketSectionList?.get(index1?.toInt()
                            ?: 0)?.mlist?.size ?: 0
                    }
                //设置tab数量大于五个时可滑动，能够显示出后面的数据
                if (mItemData > 5) {
                    segment.mode = QMUITabSegment.MODE_SCROLLABLE
                } else {
                    segment.mode = QMUITabSegment.MODE_FIXED   //tabsegment的模式，这个设定是固定模式
                }

                val indicator =
                    QMUITabIndicator(QMUIDisplayHelper.dp2px(segment.context, 2), false, true) //selectitem 下划线
                segment.setIndicator(indicator)
                segment.setDefaultTextSize(ConvertUtils.sp2px(16f), ConvertUtils.sp2px(16f)) //选中和未选中字体大小一样


                // segment was built outside the DSL, so it has to be added to this vertical layout
                // explicitly before lparams can size it.
                addView(segment)
                segment.lparams(width = matchParent, height = 80.autoSize())

                // A 1-unit divider between the tab bar and the pages, inset 32 units on both
                // sides.
                view {
                    background = resources.getDrawable(R.color.main_hit_bg_color)
                }.lparams(width = matchParent, height = 1.autoSize()) {
                    marginStart = 32.autoSize()
                    marginEnd = 32.autoSize()
                }

                //ViewPager
                viewPager = viewPager {
                    background = resources.getDrawable(R.color.white)
                    // The adapter's count and page views come from the lists filled by
                    // initMenuData at the start of onCreateView.
                    adapter = newPagerAdapter
                }.lparams(width = matchParent, height = matchParent)

                //给segment配上ViewPager
                segment.setupWithViewPager(viewPager)

                // Selecting the first tab runs the listener above. That publishes the first config
                // and sets the quote subscriptions before the user touches anything.
                segment.selectTab(0)
            }
        }.view
    }
}
