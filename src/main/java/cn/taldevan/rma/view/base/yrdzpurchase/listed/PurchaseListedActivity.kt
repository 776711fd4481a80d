/*
 * Shows one goods item as two swipeable pages, sell listings and buy listings, under a top bar
 * titled with the goods code and a tab segment linked to a ViewPager. Intent extras give the goods
 * id and code, which seed the shared view model with goods info from the local database and a
 * day-quote query. Tab selections are stored in selectedTabIndex and also posted to selectIndex,
 * so other code can observe them. While the activity lives, an EventBus subscription refreshes
 * account data whenever a money-change notification arrives.
 */
package cn.taldevan.rma.view.base.yrdzpurchase.listed

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.lifecycle.MutableLiveData
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import cn.taldevan.rma.R
import cn.taldevan.rma.global.database.DataBase
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.commonLeftButton
import cn.taldevan.rma.view.autoWidget.commonTitle
import cn.taldevan.rma.view.base.BaseActivity
import cn.taldevan.rma.view.eventbus.MessageEvent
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

class PurchaseListedActivity : BaseActivity<PurchaseListedViewModel>() {

    /**
     * Read lazily from the intent on first access and null when the extra is absent;
     * initializeData then falls back to goods id 0.
     */
    val goodsId: String? by lazy { intent.getStringExtra("goodsId") }
    val goodsCode: String? by lazy { intent.getStringExtra("goodsCode") }
    /**
     * Both page UIs are built on first access inside initMenuData and share this activity's view
     * model; a missing goodsId is passed as an empty string.
     */
    val sellListedUI: SellListedUI by lazy { SellListedUI(this, viewModel, goodsId ?: "") }
    val buyListedUI: BuyListedUI by lazy { BuyListedUI(this, viewModel, goodsId ?: "") }
    private var newPagerAdapter: PagerAdapter? = null
    /**
     * Kept parallel with uiList: the title at index i labels the page view at index i, and
     * getCount reads only this list's size.
     */
    private val newTabsArray = ArrayList<String>()
    private val uiList = ArrayList<_FrameLayout>()

    private lateinit var viewPager: ViewPager

    lateinit var segment: QMUITabSegment

    var selectedTabIndex = 0

    val selectIndex = MutableLiveData<Int>()

    /**
     * Must run before the layout block, because the ViewPager's adapter is read from
     * newPagerAdapter there. Calling it twice would append duplicate titles and pages.
     */
    fun initMenuData() {
        this.newTabsArray.add("卖挂牌")
        uiList.add(sellListedUI.root)
        this.newTabsArray.add("买挂牌")
        uiList.add(buyListedUI.root)
        newPagerAdapter = object : PagerAdapter() {

            override fun getPageTitle(position: Int): CharSequence {
                return newTabsArray[position]
            }

            // Each page view is created once and held in uiList. The view itself is returned as
            // the page key, so isViewFromObject matches it against the same view.
            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val ui = uiList[position]
                container.addView(ui, ViewGroup.LayoutParams(matchParent, matchParent))
                return ui
            }

            override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
                (obj as? View)?.let { container.removeView(it) }
            }

            override fun isViewFromObject(view: View, obj: Any): Boolean {
                return view == obj
            }

            override fun getCount(): Int {
                return newTabsArray.size
            }


        }

    }

    /**
     * Delivered on the main thread. Only the money-change message type triggers a reload of
     * accounts; every other message type is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(messageEvent: MessageEvent) {
        when (messageEvent.messageType) {
            "FID_MoneyChangedNtf" -> {//资金信息变化通知
                viewModel.getTaAccounts()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in onCreate, so no events reach this activity once it is
        // destroyed.
        EventBus.getDefault().unregister(this)
    }

    fun initializeData() {
        // The DAO lookup runs synchronously on the calling thread, while postValue hands the
        // result to observers later on the main thread.
        viewModel.goodsInfo.postValue(DataBase.instance.goodsInfoDao().getGoodsInfo(goodsId?.toInt() ?: 0))
        viewModel.queryQuoteDay(goodsCode ?: "", false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
        createLoadingDialog("").bindTaskStatus(this, viewModel.loadingDialogStatus)
        //更新资金信息
        viewModel.resetAccountData()
        // Runs before initMenuData, so the view model is already seeded when the page UIs are
        // constructed.
        initializeData()
        initMenuData()
        verticalLayout {
            ankoView({ QMUITopBar(it) }, theme = 0) {
                // bottom divider line of the top bar
                addView(View(context).apply {
                    background = resources.getDrawable(R.color.main_title_bg_color)
                }, RelativeLayout.LayoutParams(matchParent, autoSize(1)).apply {
                    addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                })
                QMUIStatusBarHelper.getStatusbarHeight(context)
                autoSize(QMUIResHelper.getAttrDimen(context, R.attr.qmui_topbar_height))
                setPadding(0, 0, 0, 0)
                layoutParams = ViewGroup.MarginLayoutParams(matchParent, autoSize(120))
                background = resources.getDrawable(R.color.main_title_bg_color)
                commonLeftButton()
                commonTitle { text = goodsCode }
            }

            //tab 分割
            segment = ankoView({ QMUITabSegment(it) }, theme = 0) {
                background = resources.getDrawable(R.color.segtabment_bg_color)
                // Only selection is handled; reselect, double-tap and unselect do nothing.
                addOnTabSelectedListener(object : QMUITabSegment.OnTabSelectedListener {
                    override fun onTabSelected(index: Int) {
                        selectedTabIndex = index
                        selectIndex.postValue(index)
                    }

                    override fun onTabReselected(index: Int) {
                    }

                    override fun onDoubleTap(index: Int) {
                    }

                    override fun onTabUnselected(index: Int) {

                    }
                })

                val height = QMUIDisplayHelper.dp2px(context, 2)
                // The indicator is 2dp tall.
                setIndicator(QMUITabIndicator(height, false, true))
                setDefaultTextSize(ConvertUtils.sp2px(16f), ConvertUtils.sp2px(18f))
            }.lparams(matchParent, autoSize(100))

            view {
                background = resources.getDrawable(R.color.main_hit_bg_color)
            }.lparams(matchParent, autoSize(1)) {
                marginStart = autoSize(32)
                marginEnd = autoSize(32)
            }


            viewPager = viewPager {
                background = resources.getDrawable(R.color.white)
                adapter = newPagerAdapter

            }.lparams(matchParent, matchParent)
            // Tab labels come from the adapter's getPageTitle, so the tabs read sell listing then
            // buy listing.
            segment.setupWithViewPager(viewPager)
            // selectedTabIndex is still 0 here, so the sell listing page opens first.
            segment.selectTab(selectedTabIndex)
        }


    }
}
