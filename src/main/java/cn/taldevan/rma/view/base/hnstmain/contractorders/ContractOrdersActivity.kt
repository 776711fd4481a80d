/*
 * Shows a contract-orders screen with a tabbed pager of four or five order views, which share one
 * view model. The five lazy UI objects are built when initMenuData first reads their roots while
 * onCreate builds the layout. initMenuData fills parallel title and view lists, and an inline
 * PagerAdapter serves them to the ViewPager. The tab segment is tied to that pager and records the
 * selected index, which gates the quote refreshes that arrive through EventBus. Every resume
 * re-runs the four view-model queries, and destroy removes the quote subscription and the bus
 * registration.
 */
package cn.taldevan.rma.view.base.hnstmain.contractorders

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import cn.taldevan.rma.R
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.commonLeftButton
import cn.taldevan.rma.view.autoWidget.commonTitle
import cn.taldevan.rma.view.base.BaseActivity
import cn.taldevan.rma.view.eventbus.QuoteMessageEvent

import com.blankj.utilcode.util.ConvertUtils
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.util.QMUIResHelper
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.qmuiteam.qmui.widget.QMUITopBar
import com.qmuiteam.qmui.widget.tab.QMUITabIndicator
import com.qmuiteam.qmui.widget.tab.QMUITabSegment

import mtp.polymer.com.autowidget.dialog.createLoadingDialog
import mtp.polymer.com.autowidget.utils.bindTaskStatus

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.support.v4.viewPager
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view

class ContractOrdersActivity : BaseActivity<ContractOrdersViewModel>() {
    /**
     * Read lazily from the launching intent, so it stays null when the extra is absent; the other
     * members then treat null differently.
     */
    val type: String? by lazy {
        intent.getStringExtra("type")
    }
    val positionUI by lazy {
        // A null type is passed on as "1", so with no extra the summary view and the position
        // query in onResume both get "1".
        PositionUI(this, viewModel, type ?: "1")
    }
    val orderUI by lazy {
        OrderUI(this, viewModel)
    }
    val agreementUI by lazy {
        AgreementUI(this, viewModel)
    }
    val traderUI by lazy {
        TraderUI(this, viewModel)
    }
    val deliveryUI by lazy {
        DeliveryUI(this, viewModel)
    }

    /**
     * Left null until initMenuData runs, so that method must be called before the pager's adapter
     * is assigned.
     */
    private var newPagerAdapter: PagerAdapter? = null
    /**
     * Kept index-aligned with uiList: entry i is the title of the page whose view is uiList[i].
     */
    private val newTabsArray = ArrayList<String>()
    private val uiList = ArrayList<_FrameLayout>()

    private lateinit var viewPager: ViewPager
    lateinit var segment: QMUITabSegment

    var selectedTabIndex = 0

    /**
     * Appends without clearing, so it must run only once per activity; a second call would double
     * every tab.
     */
    fun initMenuData() {
        newTabsArray.add("订单汇总")
        uiList.add(this.positionUI.root)
        newTabsArray.add("委托")
        uiList.add(this.orderUI.root)
        newTabsArray.add("协议单")
        uiList.add(this.agreementUI.root)
        newTabsArray.add("成交")
        uiList.add(this.traderUI.root)
        // A null type fails this check, so with no extra there are four tabs and deliveryUI is
        // never built.
        if (type == "1") {
            newTabsArray.add("交收")
            uiList.add(this.deliveryUI.root)
        }

        newPagerAdapter = object : PagerAdapter() {
            override fun getPageTitle(position: Int): CharSequence? {
                return newTabsArray[position]
            }

            // Each page is a single view kept alive in uiList, so it is re-added here rather than
            // inflated again.
            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val ui = uiList[position]
                container.addView(ui, ViewGroup.LayoutParams(matchParent, matchParent))
                return ui
            }

            override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
                (item as? View)?.let { container.removeView(it) }
            }

            // The item returned by instantiateItem is the view itself, so comparing the page view
            // with the item is enough.
            override fun isViewFromObject(view: View, obj: Any): Boolean {
                return view == obj
            }

            // The count comes from the title list, which holds because each add to newTabsArray is
            // paired with an add to uiList.
            override fun getCount(): Int {
                return newTabsArray.size
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onQuoteMessageEvent(quoteMessageEvent: QuoteMessageEvent) {
        quoteMessageEvent.goodsid
        // Only the summary page, at index 0, gets live quote updates; events that arrive while
        // another tab is showing are dropped.
        if (selectedTabIndex == 0) {
            positionUI.refresh(quoteMessageEvent)
        }
    }

    override fun onResume() {
        super.onResume()
        // Each query runs on every resume, not just the first, so coming back to the screen
        // reloads all lists.
        viewModel.queryContractTradePosition(type ?: "1")
        viewModel.queryContractTradeOrderDetail()
        viewModel.queryContractTradeDetail()
        viewModel.queryWrDeliveryDetail()
    }

    override fun onDestroy() {
        super.onDestroy()
        viewModel.removeSubscriptQuote("position_tag")
        // Pairs with the register call in onCreate so the bus stops delivering events to this
        // activity once it is destroyed.
        EventBus.getDefault().unregister(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        EventBus.getDefault().register(this)

        verticalLayout {
            createLoadingDialog(this@ContractOrdersActivity, "").bindTaskStatus(context, viewModel.loadingDialogStatus)

            // Has to run before the viewPager block below, because that block assigns
            // newPagerAdapter.
            initMenuData()

            ankoView({ QMUITopBar(it) }, theme = 0) {
                // divider line along the bottom edge of the top bar
                val divider = View(context)
                divider.background = divider.resources.getDrawable(R.color.main_title_bg_color)
                val dividerParams = RelativeLayout.LayoutParams(matchParent, autoSize(1))
                // Pins the 1-unit divider to the bottom edge of the top bar.
                dividerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                addView(divider, dividerParams)
                QMUIStatusBarHelper.getStatusbarHeight(context)
                autoSize(QMUIResHelper.getAttrDimen(context, R.attr.qmui_topbar_height))
                setPadding(0, 0, 0, 0)
                layoutParams = ViewGroup.MarginLayoutParams(matchParent, autoSize(120))
                background = resources.getDrawable(R.color.main_title_bg_color)
                commonLeftButton()
                commonTitle {
                    text = "掉期订单"
                }
            }
            segment = ankoView({ QMUITabSegment(it) }, theme = 0) {
                addOnTabSelectedListener(object : QMUITabSegment.OnTabSelectedListener {
                    override fun onDoubleTap(index: Int) {

                    }

                    override fun onTabReselected(index: Int) {

                    }

                    override fun onTabSelected(index: Int) {
                        // Keeps selectedTabIndex current so onQuoteMessageEvent can check which
                        // page is showing.
                        selectedTabIndex = index
                    }

                    override fun onTabUnselected(index: Int) {

                    }
                })
                setMode(QMUITabSegment.MODE_FIXED)
                val tabIndicator = QMUITabIndicator(QMUIDisplayHelper.dp2px(context, 2), false, true)
                setIndicator(tabIndicator)

                background = context.resources.getDrawable(R.color.segtabment_bg_color)
                setDefaultTextSize(ConvertUtils.sp2px(16.toFloat()), ConvertUtils.sp2px(18.toFloat()))
            }.lparams {
                width = matchParent
                height = autoSize(100)
            }
            view {
                background = context.resources.getDrawable(R.color.main_hit_bg_color)
            }.lparams {
                width = matchParent
                height = autoSize(1)
                marginStart = autoSize(32)
                marginEnd = autoSize(32)
            }
            viewPager {
                background = context.resources.getDrawable(R.color.white)
                // The field is set inside the builder so that setupWithViewPager below can use it.
                this@ContractOrdersActivity.viewPager = this
                adapter = newPagerAdapter
            }.lparams {
                width = matchParent
                height = matchParent
            }
            // Tab titles come from the adapter's getPageTitle, so the pager must already have its
            // adapter here.
            segment.setupWithViewPager(viewPager)

            // selectedTabIndex is still 0 at this point, so the screen opens on the summary tab.
            segment.selectTab(selectedTabIndex)
        }

    }
}
