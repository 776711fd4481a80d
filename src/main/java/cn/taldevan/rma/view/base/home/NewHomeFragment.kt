/*
 * Lays out the home screen with Anko: a header with two account-name lines and a settings icon,
 * then a scrolling column with a banner, a paged menu with dot indicators, and a tabbed pager of
 * message lists, plus a pinned copy of the message tab bar that appears after scrolling.
 * onCreateView first runs initDataMenuTab and initMessageMenuData, which fill the page lists and
 * create pagerAdapter1 and pagerAdapter before the pagers that use them are built. View model
 * LiveData then drives the header text, banner data, menu pager height and dots through
 * bindOptional. The file-level jumpActivity maps a menu code to an Intent and starts it.
 */
package cn.taldevan.rma.view.base.home

import android.content.Intent
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.cardview.widget.CardView
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.MutableLiveData
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import cn.bingoogolapple.bgabanner.BGABanner
import cn.taldevan.rma.R
import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.global.data.BannerData
import cn.taldevan.rma.global.isBlankString
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.lifecycle.getAppCompatActivity
import cn.taldevan.rma.view.autoWidget.StatusLayout
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.onThrottleFirstClick
import cn.taldevan.rma.view.autoWidget.setTextColorInt
import cn.taldevan.rma.view.autoWidget.setTextColorStr
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto
import cn.taldevan.rma.view.base.BaseFragment
import cn.taldevan.rma.view.base.WebActivity
import cn.taldevan.rma.view.base.home.contract.ContractActivity
import cn.taldevan.rma.view.base.home.contract.emptyView
import cn.taldevan.rma.view.base.home.set.SettingActivity
import cn.taldevan.rma.view.eventbus.MessageEvent

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SPUtils
import com.facebook.drawee.view.SimpleDraweeView
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.widget.tab.QMUITabIndicator
import com.qmuiteam.qmui.widget.tab.QMUITabSegment

import java.util.ArrayList

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.internals.AnkoInternals
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.support.v4.UI
import org.jetbrains.anko.support.v4.viewPager
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent

import q.rorbin.badgeview.QBadgeView

import android.content.Context

import cn.taldevan.rma.view.base.hnstmain.bookingwarehouse.BookingWarehouseActivity
import cn.taldevan.rma.view.base.hnstmain.performancetemplate.PerformanceTemplateActivity
import cn.taldevan.rma.view.base.home.accountmanager.AccountManagerActivity
import cn.taldevan.rma.view.base.home.business.BusinessManagementActivity
import cn.taldevan.rma.view.base.home.commodity.newcommodity.NewCommodityInformationActivity
import cn.taldevan.rma.view.base.home.customerdata.CustomerDataActivity
import cn.taldevan.rma.view.base.home.ductaudit.DuctAuditActivity
import cn.taldevan.rma.view.base.home.financial.FinancialActivity
import cn.taldevan.rma.view.base.home.hedge.HedgePlanActivity
import cn.taldevan.rma.view.base.home.inventory.inventoryaudit.InventoryAuditActivity
import cn.taldevan.rma.view.base.home.inventory.inventorymanager.InventoryManagerActivity
import cn.taldevan.rma.view.base.home.reference.ReferenceActivity
import cn.taldevan.rma.view.base.home.reportquery.ReportQueryActivity
import cn.taldevan.rma.view.base.home.reviewset.ReviewSettingActivity
import cn.taldevan.rma.view.base.home.spotaudit.SpotAuditActivity
import cn.taldevan.rma.view.base.home.spotmarket.SpotMarketPriceActivity
import cn.taldevan.rma.view.base.home.trademain.TradeMainActivity
import cn.taldevan.rma.view.base.home.tradingquery.TradingQueryActivity
import cn.taldevan.rma.view.base.home.warehouse.WarehouseInformationActivity
import cn.taldevan.rma.view.base.main.castsurely.MyCastSurelyActivity
import cn.taldevan.rma.view.base.main.withdrawmanagement.WithdrawalActivity
import cn.taldevan.rma.view.base.platinumtreasure.trade.PlatinumTradeActivity
import cn.taldevan.rma.view.eventbus.MainTabSelectMessageEvent

import com.blankj.utilcode.util.ToastUtils

/**
 * 主页：
 *
 */
class NewHomeFragment : BaseFragment<HomeViewModel>() {
    /**
     * Factory that takes no arguments, so the fragment has no state to restore from arguments.
     */
    companion object {
        fun newInstance(): NewHomeFragment = NewHomeFragment()
    }

    /**
     * Built on first access and kept for the fragment's life. initMessageMenuData reads its root
     * in both branches, so it is always built during onCreateView.
     */
    private val announcementUI: NewAnnouncementUI by lazy {           //公告
        NewAnnouncementUI(this@NewHomeFragment, viewModel)
    }

    private val researchReportUI: NewResearchReportUI by lazy {         // 研究报告
        NewResearchReportUI(this@NewHomeFragment, viewModel)
    }

    /**
     * Only built when initMessageMenuData takes its three-tab branch, because that branch is the
     * only reader of its root.
     */
    private val informationUI: NewInformationUI by lazy {              // 资讯
        NewInformationUI(this@NewHomeFragment, viewModel)
    }

    /**
     * Like informationUI, this is built only on the three-tab branch of initMessageMenuData.
     */
    private val messageUI: MessageUI by lazy {                        // 消息
        MessageUI(this@NewHomeFragment, viewModel)
    }

    /**
     * Current menu page index. It starts at 0, so the first dot is highlighted before any tab
     * event. segment2 posts new indices here, and each dot image view compares the value with its
     * own index.
     */
    val menuTab: MutableLiveData<Int> = MutableLiveData<Int>().apply {
        value = 0
    }

    /**
     * segment is the message tab bar inside the scroll view. segment1 is its copy outside the
     * scroll view, shown once scrolled far enough. segment2 drives the menu pager. All three are
     * assigned inside onCreateView, so reading them earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var segment: QMUITabSegment
    lateinit var segment1: QMUITabSegment
    lateinit var segment2: QMUITabSegment
    /**
     * viewPager holds the message pages and is shared by segment and segment1. viewPager1 holds
     * the menu pages.
     */
    private lateinit var viewPager: ViewPager
    private lateinit var viewPager1: ViewPager

    /**
     * Last selected message tab, written by both segment and segment1. Because it is a fragment
     * field, it outlives the view, and onCreateView passes it to selectTab to restore the tab when
     * the view is rebuilt. selectedTabIndex1 plays the same role for the menu pager.
     */
    var selectedTabIndex = 0
    var selectedTabIndex1 = 0

    private lateinit var statusLayout: StatusLayout


    //更新账户信息
    fun refrashAccount(){
        // Runs the account reload and the pending-audit query together, unlike onResume, which
        // pairs the pending-audit query with queryRootUserAccount.
        viewModel.initAccountData()
        viewModel.queryPendingAuditInfo()
    }

    /**
     * The tree is built inside UI and its root view is returned. The order matters: both init
     * functions must run before the viewPager blocks, which read pagerAdapter1 and pagerAdapter;
     * otherwise those adapters would still be null.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return UI {

            // Fills uiList and tabsArray1 and assigns pagerAdapter1 for viewPager1 below.
            initDataMenuTab()

            // Fills uiMessageList and tabsArray and assigns pagerAdapter for viewPager below.
            initMessageMenuData()

            //刷新数据
            viewModel.homeMenuTabList.postValue(GlobalDataCollection.instance?.getHomeMenuTabName())

            // homeMenuTabList is posted just above. postValue delivers on a later main-thread
            // pass, so the observer registered below, which sizes the menu pager, still receives
            // it. The banner is filled only from viewModel.bannerList through its binding, not
            // from a value returned here.
            viewModel.getBanner()

            // Root column: a header row 120 units tall, then a relative layout holding the scroll
            // view and the pinned tab bar.
            verticalLayout {

                linearLayout {

                    background = resources.getDrawable(R.color.main_title_bg_color)

                    // Two centred text lines in a 620 by 90 block, offset 140 units from the start
                    // edge.
                    verticalLayout {
                        onThrottleFirstClick {

                        }

                        textView {
                            // When the stored "oem" string equals the literal checked here, the
                            // fixed text is kept. Otherwise a null account or a null or empty
                            // accountname shows "--", and any other name goes through
                            // isBlankString.
                            bindOptional(viewModel.rootUserAccountData, context) { data ->
                                if(SPUtils.getInstance().getString("oem")=="yrdz"){
                                    text = "示例"
                                }else {
                                    if (data == null) {
                                        text = "--"
                                    } else {
                                        if (data!!.accountname.isNullOrEmpty()) {
                                            text = "--"
                                        } else {
                                            text = isBlankString(data!!.accountname)
                                        }

                                    }
                                }
                            }

                            // Starting text before rootUserAccountData delivers: the same oem
                            // check picks the fixed text, else the customer name from the login
                            // data held in GlobalDataCollection.
                            text = "--"

                            if(SPUtils.getInstance().getString("oem")=="yrdz"){
                                text = "示例"
                            }else{
                                text =
                                    GlobalDataCollection.instance?.getLoginQueryData()?.userInfo?.customername
                            }

                            setTextColorInt(R.color.white)
                            setTextSizeAuto(36)
                        }.lparams(wrapContent, wrapContent){
                            gravity = Gravity.CENTER_HORIZONTAL
                        }

                        textView {
                            // Shows loginAccount.accountname from loginQueryData. The "--" set
                            // below is the starting text until the binding replaces it.
                            bindOptional(viewModel.loginQueryData, context) { data ->
                                text = data?.loginAccount?.accountname
                            }

                            text = "--"
                            setTextColorStr("#AED6F0")
                            setTextSizeAuto(29)
                        }.lparams(wrapContent, wrapContent){
                            gravity = Gravity.CENTER_HORIZONTAL
                        }
                    }.lparams(autoSize(620), autoSize(90)){
                        marginStart = autoSize(140)
                    }


                    // Opens SettingActivity when tapped, through the click helper used across this
                    // layout.
                    imageView {
                        onThrottleFirstClick {
                            val intent = Intent()
                            intent.setClass(context, SettingActivity::class.java)
                            ActivityUtils.startActivity(intent)
                        }
                        imageResource = R.mipmap.rma_set
                    }.lparams(autoSize(45), autoSize(45)){
                        marginStart = autoSize(32)
                        topMargin = autoSize(20)
                    }

                }.lparams(matchParent, autoSize(120))

                // Stacks the scroll view and segment1. segment1 is added second, so it draws over
                // the top of the scrolled content.
                relativeLayout {
                    ankoView({ NestedScrollView(it) }, theme = 0) {
                        setOnScrollChangeListener(object : View.OnScrollChangeListener {

                            override fun onScrollChange(
                                v: View?,
                                scrollX: Int,
                                scrollY: Int,
                                oldScrollX: Int,
                                oldScrollY: Int
                            ) {
                                val rect = Rect()
                                this@ankoView.getHitRect(rect)

                                LogUtils.eTag("adakhsfkjahsfa", "x = ${scrollX}y = ${scrollY}")

                                // scrollY is in pixels. At 1200 the pinned bar becomes VISIBLE; at
                                // 800 it is INVISIBLE, which keeps its space but draws nothing. So
                                // it shows only once the content has moved past the threshold.
                                if(scrollY > 1000){
                                    segment1.visibility = View.VISIBLE
                                }else {
                                    segment1.visibility = View.INVISIBLE
                                }
                            }
                        })

                        // Scrolling column, in order: banner, static image, menu tab bar, menu
                        // pager, dots, grey band, message tabs, divider and message pager.
                        verticalLayout {

                            background = resources.getDrawable(R.color.white)

                            //轮播图
                            val flashItem = LayoutInflater.from(context)
                                .inflate(R.layout.banner, null) as BGABanner

                            // The banner stays in the tree and keeps its data binding, but as GONE
                            // it takes no space. The static image below fills the 400-unit slot
                            // instead.
                            flashItem.visibility = View.GONE

                            // Each list entry is rendered with the item_fresco layout. The third
                            // argument, for tip texts, is null.
                            bindOptional(viewModel.bannerList, flashItem.context) { list ->
                                flashItem.setData(R.layout.item_fresco, list, null)
                            }

                            // Each clicked model is cast to BannerData, so bannerList must hold
                            // only BannerData. The click opens WebActivity with the entry's url
                            // and title as extras.
                            flashItem.setDelegate(object : BGABanner.Delegate<View, Any> {
                                override fun onBannerItemClick(
                                    banner: BGABanner?,
                                    itemView: View?,
                                    model: Any?,
                                    position: Int
                                ) {//点击事件
                                    val data = model as BannerData
                                    val intent = Intent()
                                    intent.putExtra("url", data.url)
                                    intent.putExtra("title", data.title)

                                    intent.setClass(flashItem.context, WebActivity::class.java)
                                    ActivityUtils.startActivity(intent)
                                }
                            })

                            // The image URI is the stored openApiUrl followed by imagepath minus
                            // its first character. For example, base "B/" and path "/x.png" give
                            // "B/x.png". An empty imagepath would make substring(1) throw
                            // StringIndexOutOfBoundsException.
                            flashItem.setAdapter(object : BGABanner.Adapter<CardView, BannerData> {
                                override fun fillBannerItem(
                                    banner: BGABanner?,
                                    itemView: CardView?,
                                    model: BannerData?,
                                    position: Int
                                ) {//加载图片
                                    val sdv = itemView!!.findViewById<SimpleDraweeView>(R.id.sdv_item_fresco_content)
                                    sdv?.setImageURI(
                                        Uri.parse(
                                            SPUtils.getInstance()
                                                .getString("openApiUrl") + model?.imagepath?.substring(
                                                1
                                            )
                                        )
                                    )
                                }
                            })

                            // The banner is inflated from XML rather than through an Anko builder,
                            // so it has to be added to this column by hand before lparams can give
                            // it a 400-unit height.
                            AnkoInternals.addView(this, flashItem)
                            flashItem.lparams(matchParent, autoSize(400))

                            // Fixed banner image, centre-cropped to fill the full width at 400
                            // units tall.
                            imageView {
                                scaleType = ImageView.ScaleType.CENTER_CROP

                                imageResource = R.mipmap.banner
                            }.lparams(matchParent, autoSize(400))

                            //tab
                            segment2 = ankoView({ QMUITabSegment(it) }, theme = 0) {
                                background = resources.getDrawable(R.color.white)

                                // Records the menu page index and posts it to menuTab, which
                                // repaints the dots. The bar's height is 0 units, so it is not
                                // seen. It only keeps pace with viewPager1 through
                                // setupWithViewPager and reports page changes here.
                                addOnTabSelectedListener(object : QMUITabSegment.OnTabSelectedListener{
                                    override fun onTabSelected(index: Int) {
                                        selectedTabIndex1 = index
                                        menuTab.postValue(selectedTabIndex1)
                                    }

                                    override fun onTabUnselected(index: Int) {
                                    }

                                    override fun onTabReselected(index: Int) {
                                    }

                                    override fun onDoubleTap(index: Int) {
                                    }
                                })

                            }.lparams(matchParent, autoSize(0))

                            // Starts 170 units tall. The homeMenuTabList binding below doubles it
                            // to 340 when there are more than 4 entries.
                            viewPager1 = viewPager {
                                background = resources.getDrawable(R.color.white)
                                adapter = pagerAdapter1
                            }.lparams(matchParent, autoSize(170))

                            // Builds one tab per adapter page from getPageTitle, which here is
                            // always an empty string, and syncs tab selection with swipes.
                            // selectTab then restores the page kept from an earlier view.
                            segment2.setupWithViewPager(viewPager1)

                            segment2.selectTab(selectedTabIndex1)


                            // Dot row, shown only for more than 8 menu entries, the same threshold
                            // initDataMenuTab uses to add a second page. With 6 entries the pager
                            // is 340 tall, has one page and no dots. With 10 it is 340 tall, has
                            // two pages and shows the dots.
                            linearLayout{

                                bindOptional(viewModel.homeMenuTabList, context){ list->

                                    if((list?.size ?:0 ) > 4){
                                        viewPager1.lparams(matchParent, autoSize(340))
                                    }

                                    if((list?.size ?:0 ) > 8){
                                        this@linearLayout.visibility = View.VISIBLE
                                    }else{
                                        this@linearLayout.visibility = View.GONE
                                    }
                                }


                                gravity = Gravity.CENTER_VERTICAL


                                emptyView()

                                imageView {
                                    // Highlighted only when menuTab is exactly 0; a null value
                                    // counts as not selected.
                                    bindOptional(menuTab, context){ integer ->
                                        if(integer == null || integer != 0){
                                            imageResource = R.drawable.ic_normal_point
                                        }else{
                                            imageResource = R.drawable.ic_select_point
                                        }
                                    }
                                }.lparams(autoSize(30), autoSize(30))

                                imageView {
                                    // Highlighted only when menuTab is exactly 1; a null value
                                    // counts as not selected.
                                    bindOptional(menuTab, context){ integer ->
                                        if(integer == null || integer != 1){
                                            imageResource = R.drawable.ic_normal_point
                                        }else{
                                            imageResource = R.drawable.ic_select_point
                                        }
                                    }
                                }.lparams(autoSize(30), autoSize(30))

                                emptyView()
                            }.lparams(matchParent, autoSize(40))


                            // A 24-unit grey band, 34 units below the dots, separating the menu
                            // from the message section.
                            view {
                                background = resources.getDrawable(R.color.main_hit_bg_color)
                            }.lparams(matchParent, autoSize(24)) {
                                topMargin = autoSize(34)
                            }

                            // Message tab bar inside the scroll view. Its listener only stores the
                            // index; page switching comes from setupWithViewPager below.
                            segment = ankoView({ QMUITabSegment(it) }, theme = 0) {
                                background = resources.getDrawable(R.color.white)

                                addOnTabSelectedListener(object : QMUITabSegment.OnTabSelectedListener{
                                    override fun onTabSelected(index: Int) {
                                        selectedTabIndex = index
                                    }

                                    override fun onTabUnselected(index: Int) {
                                    }

                                    override fun onTabReselected(index: Int) {
                                    }

                                    override fun onDoubleTap(index: Int) {
                                    }
                                })
                                // Adds a 2 dp indicator under the selected tab.
                                setIndicator(QMUITabIndicator(QMUIDisplayHelper.dp2px(context, 2), false, true))

                                // The same 16 sp is passed for normal and selected text, so titles
                                // keep their size when selected.
                                setDefaultTextSize(ConvertUtils.sp2px(16F), ConvertUtils.sp2px(16F))
                            }.lparams(matchParent, autoSize(100))

                            view {
                                background = resources.getDrawable(R.color.main_hit_bg_color)
                            }.lparams(matchParent, autoSize(1)) {
                                marginStart = autoSize(32)
                                marginEnd = autoSize(32)
                            }

                            // The pager sits inside a NestedScrollView, so it gets a fixed
                            // 2000-unit height instead of wrapping its pages.
                            viewPager = viewPager {
                                background = resources.getDrawable(R.color.white)
                                adapter = pagerAdapter
                            }.lparams(matchParent, autoSize(2000))


                            // Makes the titles from tabsArray the tabs and links them to page
                            // swipes. selectTab then reapplies the tab kept in selectedTabIndex.
                            segment.setupWithViewPager(viewPager)

                            segment.selectTab(selectedTabIndex)

                        }
                    }.lparams(matchParent, matchParent)

                    // Pinned copy of the message tab bar outside the scroll view. It starts
                    // invisible and the scroll listener toggles it. Its listener writes the same
                    // selectedTabIndex as segment.
                    segment1 = ankoView({ QMUITabSegment(it) }, theme = 0) {
                        visibility = View.GONE
                        visibility = View.INVISIBLE
                        background = resources.getDrawable(R.color.white)

                        addOnTabSelectedListener(object : QMUITabSegment.OnTabSelectedListener{
                            override fun onTabSelected(index: Int) {
                                selectedTabIndex = index
                            }

                            override fun onTabUnselected(index: Int) {
                            }

                            override fun onTabReselected(index: Int) {
                            }

                            override fun onDoubleTap(index: Int) {
                            }
                        })
                        setIndicator(QMUITabIndicator(QMUIDisplayHelper.dp2px(context, 2), false, true))

                        setDefaultTextSize(ConvertUtils.sp2px(16F), ConvertUtils.sp2px(16F))
                    }.lparams(matchParent, autoSize(100))

                    // viewPager was assigned inside the scroll view block, which has already run.
                    // Both bars are therefore bound to the same pager, and a tap on either one
                    // changes the page that both show.
                    segment1.setupWithViewPager(viewPager)

                    segment1.selectTab(selectedTabIndex)
                }


            }
        }.view
    }

    /**
     * Menu pages, paired by index with the titles in tabsArray1. Property initializers run at
     * construction, so this list exists before onCreateView, even though it is declared after it.
     */
    private val uiList = ArrayList<_FrameLayout>()

    /**
     * Rebuilds the menu pages from scratch, so a recreated view gets no duplicates. The first page
     * is always present. A second page is added only when GlobalDataCollection reports more than 8
     * menu names; a null instance or list counts as 0, giving one page. A fresh adapter is then
     * created.
     */
    fun initDataMenuTab() {
        tabsArray1.clear()
        uiList.clear()
        tabsArray1.add("")
        // The lazy root is reused across view recreations, which is why instantiateItem detaches
        // it from any old parent.
        uiList.add(firstTabUI.root)
        //菜单栏数据
        GlobalDataCollection.instance?.apply {
            val size = getHomeMenuTabName()?.size ?: 0
            if (size > 8) {
                tabsArray1.add("")
                uiList.add(secondTabUI.root)
            }
        }


        // The adapter hands out the stored views themselves. A View can have only one parent, and
        // addView throws IllegalStateException otherwise, so instantiateItem first removes the
        // page from any earlier container. getCount reads tabsArray1, so it and uiList must always
        // have the same length.
        pagerAdapter1 = object : PagerAdapter() {

            override fun getPageTitle(position: Int): CharSequence? {
                return tabsArray1[position]
            }


            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val ui = uiList[position]
                (ui.parent as? ViewGroup)?.removeView(ui)
                container.addView(ui, ViewGroup.LayoutParams(matchParent, matchParent))
                return ui
            }

            override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
                (`object` as? View)?.let { container.removeView(it) }
            }

            override fun isViewFromObject(view: View, `object`: Any): Boolean {
                return view == `object`
            }

            override fun getCount() = tabsArray1.size
        }
    }

    /**
     * Message tab titles, paired by index with uiMessageList.
     */
    private val tabsArray = ArrayList<String>()

    private val uiMessageList = ArrayList<_FrameLayout>()
    /**
     * 信息列表
     */
    fun initMessageMenuData() {
        // Clearing both lists first lets a recreated view rebuild them without duplicates.
        tabsArray.clear()
        uiMessageList.clear()

        //菜单栏数据
        if(GlobalDataCollection.instance?.getFirstLevelMenu("client_qhjbjb")== true){
            // When getFirstLevelMenu returns true for this code, three tabs are added. False, or a
            // null GlobalDataCollection instance (null == true is false), leaves only the
            // announcement tab.
            tabsArray.add("资讯")
            uiMessageList.add(informationUI.root)
            tabsArray.add("公告")
            uiMessageList.add(announcementUI.root)
            tabsArray.add("消息")
            uiMessageList.add(messageUI.root)

        }else{
            tabsArray.add("公告")
            uiMessageList.add(announcementUI.root)
        }

        // Same view-holding adapter pattern as pagerAdapter1. getCount reads tabsArray, so that
        // list and uiMessageList must stay the same length.
        pagerAdapter = object : PagerAdapter() {

            override fun getPageTitle(position: Int): CharSequence? {
                return tabsArray[position]
            }


            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val ui = uiMessageList[position]
                (ui.parent as? ViewGroup)?.removeView(ui)
                container.addView(ui, ViewGroup.LayoutParams(matchParent, matchParent))
                return ui
            }

            override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
                (`object` as? View)?.let { container.removeView(it) }
            }

            override fun isViewFromObject(view: View, `object`: Any): Boolean {
                return view == `object`
            }

            override fun getCount() = tabsArray.size
        }
    }

    private val userqBadgeView: QBadgeView by lazy { QBadgeView(this@NewHomeFragment.getAppCompatActivity()) }

    lateinit var userImage: ImageView
    /**
     * Both are null until the init functions run. onCreateView calls those functions before
     * building the pagers that read them.
     */
    private var pagerAdapter: PagerAdapter? = null
    private var pagerAdapter1: PagerAdapter? = null

    /**
     * Runs on every resume, so the pending-audit data and the root account, whose LiveData drives
     * the header's first line, are queried again each time the fragment comes back.
     */
    override fun onResume() {
        super.onResume()
        //查询审核信息
        viewModel.queryPendingAuditInfo()
        viewModel.queryRootUserAccount()
    }

    /**
     * Registered in onCreate and unregistered in onDestroy, so events can arrive while the view is
     * gone. The handler only calls the view model and never touches views.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //注册
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        //取消注册
        EventBus.getDefault().unregister(this)
    }

    /**
     * 在主线程接收事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(messageEvent: MessageEvent) {
        // Only the "useraccount" type reloads account data. Any other type is ignored.
        when (messageEvent.messageType) {
            "useraccount" -> {
                viewModel.initAccountData()
            }
        }
    }

    /**
     * Always built by initDataMenuTab. secondTabUI is built only when more than 8 menu names
     * exist.
     */
    private val firstTabUI: NewFirstTabUI by lazy {
        NewFirstTabUI(this@NewHomeFragment, viewModel)
    }

    private val secondTabUI: NewSecondTabUI by lazy {
        NewSecondTabUI(this@NewHomeFragment, viewModel)
    }

    /**
     * Menu page titles. Every entry is an empty string, so segment2 has one blank tab per page.
     */
    private val tabsArray1 = ArrayList<String>()
}

/**
 * The chain compares the code with string literals in order, and the first match sets the target
 * class and extras on one Intent. The single startActivity at the end launches it.
 * "client_mobile_hnstwymh" also posts a MainTabSelectMessageEvent with 1.
 */
fun jumpActivity(context: Context, code: String) {
    val intent = Intent()
    // Withdrawal needs a bank account code. If GlobalDataCollection, its sign data or the code is
    // null or empty, a toast is shown and the function returns before starting anything. Otherwise
    // WithdrawalActivity opens with selectindex 0.
    if (code == "client_qhjcztx") {
        if (GlobalDataCollection.getInstance()?.bankAccountSignData?.accountcode.isNullOrEmpty()) {
            ToastUtils.showLong("请先添加提现账户信息")
            return
        }
        intent.putExtra("selectindex", 0)
        intent.setClass(context, WithdrawalActivity::class.java)
    } else if (code == "client_qhjzjxx") {
            intent.putExtra("goodsId", "0")
            intent.putExtra("outGoodsCode", "0")
            intent.putExtra("index", 5)
        intent.setClass(context, PlatinumTradeActivity::class.java)
    } else if (code == "client_qhjdtgl") {
        intent.setClass(context, MyCastSurelyActivity::class.java)
    } else if (code == "client_qhjjycx") {
        intent.putExtra("goodsId", "0")
        intent.putExtra("outGoodsCode", "0")
        intent.putExtra("index", 4)
        intent.setClass(context, PlatinumTradeActivity::class.java)
    } else if (code == "client_spotmarketprice") {
        intent.setClass(context, SpotMarketPriceActivity::class.java)
    } else if (code == "client_stock_manage") {
        intent.setClass(context, InventoryManagerActivity::class.java)
    } else if (code == "client_stock") {
        intent.setClass(context, InventoryAuditActivity::class.java)
    } else if (code == "client_warehouse") {
        intent.setClass(context, WarehouseInformationActivity::class.java)
    } else if (code == "client_report") {
        intent.setClass(context, ReportQueryActivity::class.java)
    } else if (code == "client_traderflow") {
        intent.setClass(context, TradingQueryActivity::class.java)
    } else if (code == "client_finance") {
        intent.setClass(context, FinancialActivity::class.java)
    } else if (code == "client_business") {
        intent.setClass(context, BusinessManagementActivity::class.java)
    } else if (code == "client_hedgeplan") {
        intent.setClass(context, HedgePlanActivity::class.java)
    } else if (code == "client_spotcontract") {
        intent.setClass(context, ContractActivity::class.java)
    } else if (code == "client_spotsaduit") {
        intent.setClass(context, SpotAuditActivity::class.java)
    } else if (code == "client_accountmanage") {
        intent.setClass(context, AccountManagerActivity::class.java)
    } else if (code == "client_deliverygoods") {
        intent.setClass(context, NewCommodityInformationActivity::class.java)
    } else if (code == "client_customer") {
        intent.setClass(context, CustomerDataActivity::class.java)
    } else if (code == "client_mobile_hnstxhcx" || code == "client_mobile_hnsthycx") {
    } else if (code == "client_mobile_hnstlygl") {
        intent.setClass(context, PerformanceTemplateActivity::class.java)
    } else if (code == "client_mobile_hnstcztx") {
    } else if (code == "client_mobile_hnstckhq") {
        intent.setClass(context, ReferenceActivity::class.java)
    } else if (code == "client_mobile_hnstwymh") {
        EventBus.getDefault().post(MainTabSelectMessageEvent(1))
    } else if (code == "client_mobile_hnstwyys") {
        intent.setClass(context, BookingWarehouseActivity::class.java)
    } else if (code == "client_trademain") {
        intent.setClass(context, TradeMainActivity::class.java)
    } else if (code == "client_aduitsetting") {
        intent.setClass(context, ReviewSettingActivity::class.java)
    } else if (code == "client_mobile_varietiesparameteraduit") {
        intent.setClass(context, DuctAuditActivity::class.java)
    }
    ActivityUtils.startActivity(intent)

}
