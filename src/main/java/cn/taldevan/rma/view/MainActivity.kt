/*
 * Builds the app's main screen as a bottom-tab bar whose tabs depend on the stored "oem" string
 * and on first-level menu flags from GlobalDataCollection. onCreate initializes Fresco, registers
 * with EventBus, then initFragmentData fills four parallel lists (fragments, titles, normal icons,
 * selected icons) that are handed to EasyNavigationBar inside an Anko vertical layout. The view
 * model's initial data load drives a loading dialog and either posts a "useraccount" MessageEvent
 * or offers retry or relaunch. EventBus events switch tabs or refresh accounts until onDestroy
 * unregisters. Pressing back twice within two seconds ends the process.
 */
package cn.taldevan.rma.view

import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.Toast

import androidx.fragment.app.Fragment

import cn.taldevan.rma.R
import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.base.BaseActivity
import cn.taldevan.rma.view.base.exposure.ExposureFragment
import cn.taldevan.rma.view.base.future.FutureFragment
import cn.taldevan.rma.view.base.hnstcdys.HnstcdysFragment
import cn.taldevan.rma.view.base.hnstmain.HnstMainFragment
import cn.taldevan.rma.view.base.home.NewHomeFragment
import cn.taldevan.rma.view.base.home.tjmd.TjmdHomeFragment
import cn.taldevan.rma.view.base.home.yrdz.YrdzHomeFragment
import cn.taldevan.rma.view.base.main.SeaKingMainFragment
import cn.taldevan.rma.view.base.platinumtreasure.PlatinumTreasureFragment
import cn.taldevan.rma.view.base.procurement.ProcurementFragment
import cn.taldevan.rma.view.base.recycling.RecyclingFragment
import cn.taldevan.rma.view.base.reference.ReferenceFragment
import cn.taldevan.rma.view.base.report.ReportFragment
import cn.taldevan.rma.view.base.sale.SaleFragment
import cn.taldevan.rma.view.base.spot.SpotFragment
import cn.taldevan.rma.view.base.tjmd.TjmdMarketFragment
import cn.taldevan.rma.view.base.warehousereceipt.WarehouseReceiptFragment
import cn.taldevan.rma.view.base.yrdzpurchase.YrdzDdjyFragment
import cn.taldevan.rma.view.eventbus.MainTabSelectMessageEvent
import cn.taldevan.rma.view.eventbus.MessageEvent

import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.SPUtils
import com.facebook.drawee.backends.pipeline.Fresco
import com.next.easynavigation.view.EasyNavigationBar

import mtp.polymer.com.autowidget.dialog.createLoadingDialog
import mtp.polymer.com.autowidget.dialog.createWarningDialog
import mtp.polymer.com.autowidget.utils.bindTaskStatus

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.verticalLayout

class MainActivity : BaseActivity<MainViewModel>() {
    /**
     * Assigned only inside onCreate's ankoView block; a tab-select event handled before then would
     * read it uninitialized and throw UninitializedPropertyAccessException.
     */
    lateinit var easyNavigationBar: EasyNavigationBar
    //首页
    val homeFragment:NewHomeFragment by lazy { NewHomeFragment() }
    //yrdz 首页
    val yrdzHomeFragment : YrdzHomeFragment by lazy { YrdzHomeFragment() }
    //tjmd 首页
    val tjmdHomeFragment : TjmdHomeFragment by lazy { TjmdHomeFragment() }
    //现货
    val spotFragment: SpotFragment by lazy { SpotFragment() }
    //采购单
    val procurementFragment: ProcurementFragment by lazy { ProcurementFragment() }
    //销售单
    val saleFragment: SaleFragment by lazy { SaleFragment() }
    //期货
    val futureFragment: FutureFragment by lazy { FutureFragment() }
    //敞口
    val exposureFragment: ExposureFragment by lazy { ExposureFragment() }
    //报表
    val reportFragment: ReportFragment by lazy { ReportFragment() }
    //我的
    var hnstMainFragment:HnstMainFragment? = null
    //我的
    val seaKingMainFragment:SeaKingMainFragment by lazy { SeaKingMainFragment() }
    //铂金宝
    val platinumTreasureFragment: PlatinumTreasureFragment by lazy { PlatinumTreasureFragment() }
    //饰品回收
    val recyclingFragment: RecyclingFragment by lazy { RecyclingFragment() }
    //仓单贸易
    val warehouseReceiptFragment: WarehouseReceiptFragment by lazy { WarehouseReceiptFragment() }
    //仓单预售
    val hnstcdysFragment: HnstcdysFragment by lazy { HnstcdysFragment() }
    //订单交易
    val yrdzDdjyFragment: YrdzDdjyFragment by lazy { YrdzDdjyFragment() }

    /**
     * Created on first access, which happens in onCreate when it is bound to the view model's
     * loadingDialogStatus.
     */
    private val dialog: Dialog by lazy {
        createLoadingDialog("请求中...")
    }
    /**
     * Starts the initial data load; the callback posts the same "useraccount" event that the
     * failure dialog's retry action posts.
     */
    fun initQuery(){
        viewModel.initiaData { EventBus.getDefault().post(MessageEvent("useraccount")) }
    }

    /**
     * Only delegates to the superclass; no request codes are handled here.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }
    /**
     * These four lists are parallel: index i in each describes tab i, so every branch must add to
     * all four or titles and icons shift onto the wrong fragment. They are never cleared, so a
     * second initFragmentData call would duplicate every tab.
     */
    private val newFragments = arrayListOf<Fragment>()
    private val newTabText = arrayListOf<String>()
    private val newNormalIcon = arrayListOf<Int>()
    private val newSelectIcon = arrayListOf<Int>()
    /**
     * Tab order follows the order of the checks: home, spot, futures, exposure, platinum,
     * recycling, the first "mine", tjmd sections, yrdz tabs, the second "mine", report. For
     * example, oem "yrdz" with only client_spots and client_mobile_hnstmine true gives [yrdzHome,
     * spot, hnstMain].
     */
    fun initFragmentData(){
        //首页
        if (SPUtils.getInstance().getString("oem") == "yrdz") {
            // The oem value picks one of three home fragments; any value other than "yrdz" or
            // "tjmd", including an absent one, falls back to homeFragment.
            newFragments.add(yrdzHomeFragment)
        } else if (SPUtils.getInstance().getString("oem") == "tjmd") {
            newFragments.add(tjmdHomeFragment)
        } else {
            newFragments.add(homeFragment)
        }
        // The home tab is the only one added unconditionally, so the bar always has at least one
        // tab and index 0 is always home.
        newTabText.add("首页")
        newNormalIcon.add(R.mipmap.main_tab_1)
        newSelectIcon.add(R.mipmap.rma_select_main_tab_1)

        //现货
        if (GlobalDataCollection.getInstance()?.getFirstLevelMenu("client_spots") == true) {
            // If GlobalDataCollection.getInstance() is null, the safe call yields null, the
            // comparison with true fails and the tab is skipped; the same holds for every menu
            // check below.
            newFragments.add(spotFragment)
            newTabText.add("现货")
            newNormalIcon.add(R.mipmap.main_tab_2)
            newSelectIcon.add(R.mipmap.rma_select_main_tab_2)
        }
        //期货
        if (GlobalDataCollection.getInstance()?.getFirstLevelMenu("client_futures") == true) {
            newFragments.add(futureFragment)
            newTabText.add("期货")
            newNormalIcon.add(R.mipmap.main_tab_4)
            newSelectIcon.add(R.mipmap.rma_select_main_tab_4)
        }
        //敞口
        if (GlobalDataCollection.getInstance()?.getFirstLevelMenu("client_exposure") == true) {
            newFragments.add(exposureFragment)
            newTabText.add("敞口")
            newNormalIcon.add(R.mipmap.main_tab_5)
            newSelectIcon.add(R.mipmap.rma_select_main_tab_5)
        }
        //铂金宝
        if (GlobalDataCollection.getInstance()?.getFirstLevelMenu("client_qhjbjb") == true) {
            newFragments.add(platinumTreasureFragment)
            newTabText.add("铂金宝")
            newNormalIcon.add(R.mipmap.qhj_bjb_tab_normal)
            newSelectIcon.add(R.mipmap.qhj_bjb_tab_select)
        }
        //饰品回收
        if (GlobalDataCollection.getInstance()?.getFirstLevelMenu("client_qhjsphg") == true) {
            newFragments.add(recyclingFragment)
            newTabText.add("饰品回收")
            newNormalIcon.add(R.mipmap.qhj_sphg_tab_normal)
            newSelectIcon.add(R.mipmap.qhj_sphg_tab_select)
        }
        //我的
        if (GlobalDataCollection.getInstance()?.getFirstLevelMenu("client_qhjmine") == true) {
            newFragments.add(seaKingMainFragment)
            newTabText.add("我的")
            newNormalIcon.add(R.mipmap.qhj_main_tab_normal)
            newSelectIcon.add(R.mipmap.qhj_main_tab_select)
        }
        //tjmd 市场板块
        if (SPUtils.getInstance().getString("oem") == "tjmd") {
            // A null section list adds no tabs; each section adds exactly one fragment, one title
            // and one icon pair.
            val tjmdMarketsectionList = GlobalDataCollection.getInstance()?.tjmdShowMarketSectionList
            tjmdMarketsectionList?.forEach{
                // Reset per section; it becomes true if any entry in that section's mlist has
                // trademode "99", while a null or empty mlist leaves it false and selects
                // TjmdMarketFragment.
                var hasquote = false
                it.mlist?.forEach{
                    if (it.trademode == "99"){
                        hasquote = true
                    }
                }
                if (hasquote){ //mlist中有一个对象的trademode是99的话  跳转页面是报价页
                    // A new ReferenceFragment is built for each quoting section, with the section
                    // name passed under "titlename".
                    newFragments.add(ReferenceFragment().apply {
                        arguments = Bundle().apply {
                            putString("titlename",it.marketsectionname)
                        }
                    })
                    // A null section name gives an empty tab title while the fragment still
                    // receives null as its title argument.
                    newTabText.add(it.marketsectionname ?: "")
                }else{
                    newFragments.add(TjmdMarketFragment().apply {
                        arguments = Bundle().apply {
                            putString("titlename",it.marketsectionname)
                            // The position is passed as a string; indexOf returns the first equal
                            // element, so two equal sections would both receive the earlier index.
                            putString("index",tjmdMarketsectionList.indexOf(it).toString())
                        }
                    })
                    newTabText.add(it.marketsectionname ?: "")
                }
                // Icons are chosen by position: index 0 gets the warehouse-receipt pair, 1 the
                // presale pair and every later index the order-trading pair, so with four sections
                // the third and fourth share icons.
                if (tjmdMarketsectionList.indexOf(it) == 0){
                    newNormalIcon.add(R.mipmap.warehous_recepit_normal)
                    newSelectIcon.add(R.mipmap.warehous_recepit_celect)
                } else if (tjmdMarketsectionList.indexOf(it) == 1) {
                    newNormalIcon.add(R.mipmap.yrdz_cdys_normal)
                    newSelectIcon.add(R.mipmap.yrdz_yscd_select)
                } else {
                    newNormalIcon.add(R.mipmap.yrdz_ddjy_normal)
                    newSelectIcon.add(R.mipmap.yrdz_ddjy_select)
                }
            }
        }
        //yrdz
        if (SPUtils.getInstance().getString("oem") == "yrdz") {
            //仓单贸易
            if (GlobalDataCollection.getInstance()?.getFirstLevelMenu("client_mobile_hnstcdmy") == true) {
                // The three yrdz tabs are considered only when oem is "yrdz", and each still needs
                // its own menu flag.
                newFragments.add(warehouseReceiptFragment)
                newTabText.add("仓单贸易")
                newNormalIcon.add(R.mipmap.warehous_recepit_normal)
                newSelectIcon.add(R.mipmap.warehous_recepit_celect)
            }
            //仓单预售
            if (GlobalDataCollection.getInstance()?.getFirstLevelMenu("client_mobile_hnstcdys") == true) {
                newFragments.add(hnstcdysFragment)
                newTabText.add("仓单预售")
                newNormalIcon.add(R.mipmap.yrdz_cdys_normal)
                newSelectIcon.add(R.mipmap.yrdz_yscd_select)
            }
            //订单交易
            if (GlobalDataCollection.getInstance()?.getFirstLevelMenu("client_mobile_hnsthyjy") == true) {
                newFragments.add(yrdzDdjyFragment)
                newTabText.add("订单交易")
                newNormalIcon.add(R.mipmap.yrdz_ddjy_normal)
                newSelectIcon.add(R.mipmap.yrdz_ddjy_select)
            }
        }
        //我的
        if (GlobalDataCollection.getInstance()?.getFirstLevelMenu("client_mobile_hnstmine") == true) {
            // Kept nullable and created once, so later calls reuse the same HnstMainFragment
            // instance.
            if (hnstMainFragment == null){
                hnstMainFragment = HnstMainFragment()
            }
            newFragments.add(hnstMainFragment!!)
            newTabText.add("我的")
            newNormalIcon.add(R.mipmap.qhj_main_tab_normal)
            newSelectIcon.add(R.mipmap.qhj_main_tab_select)
        }

        //报表
        if (GlobalDataCollection.getInstance()?.getFirstLevelMenu("client_report") == true) {
            // The report tab reuses the "mine" icon pair.
            newFragments.add(reportFragment)
            newTabText.add("报表")
            newNormalIcon.add(R.mipmap.qhj_main_tab_normal)
            newSelectIcon.add(R.mipmap.qhj_main_tab_select)
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in onCreate so the bus stops delivering events to a
        // destroyed activity.
        EventBus.getDefault().unregister(this)
    }

    // 设置两次点击间隔
    private val QUIT_INTERVAL = 2000
    /**
     * Starts at 0, so the first back press always shows the toast because the elapsed time far
     * exceeds QUIT_INTERVAL.
     */
    private var lastBackPressed:Long = 0

    //恢复app获取焦点时将执行的代码，当是从后台恢复时将是最后执行的代码
    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the first one right after onCreate.
        viewModel.queryUserCollectConfig()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            // event is assumed non-null; only the initial press counts, so auto-repeat events from
            // a held key (repeatCount above 0) fall through to the superclass.
            if (event!!.repeatCount == 0) {
                // 如果连续返回键事件监听次数为0
                val now = System.currentTimeMillis()
                // Example: a press at 10000 ms stores 10000 and shows the toast; a press at 11500
                // ms gives 1500, not over 2000, so the app exits; a press at 12500 ms instead
                // shows the toast again and stores 12500.
                if (now - lastBackPressed > QUIT_INTERVAL) {
                    // 两次按下时间间隔大于2s不退出程序
                    lastBackPressed = now;
                    Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
                } else {
                    // 退出程序
                    finish()
                    // After finishing the activity the whole process is terminated, not just this
                    // screen.
                    System.exit(0);
                }
                // The first-press branch and the exit branch both consume the key, so the default
                // back behaviour never runs for a non-repeated press.
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(messageEvent: MainTabSelectMessageEvent) {
        // selectIndex is a position in the tab list built by initFragmentData, so the same index
        // can mean different tabs depending on oem and menu flags.
        easyNavigationBar.selectTab(messageEvent.selectIndex,false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Fresco is initialized before any view is built in this method.
        Fresco.initialize(this);
        // Registered before the data load and layout so events posted during startup reach this
        // activity.
        EventBus.getDefault().register(this)
        initFragmentData()
        verticalLayout {
            // The data load starts inside the layout builder, before the navigation bar is
            // created.
            initQuery()
            dialog.bindTaskStatus(context,viewModel.loadingDialogStatus)
            viewModel.isInitiaDataSuccess.bindOptional(context){
                // Any value other than false takes the success branch, so only an explicit false
                // shows the failure dialog.
                if(it != false){ //初始化数据成功
                    EventBus.getDefault().post(MessageEvent("useraccount"))
                    if (SPUtils.getInstance().getString("oem") != "qhj"){
                        GlobalDataCollection.getInstance()?.getFirstLevelMenu("client_futures")
                    }
                }else{//初始化数据失败
                    this@MainActivity.createWarningDialog {
                        setTitle("温馨提示")
                        setMessage("数据初始化失败")
                        // Retry reruns the load with the same callback as initQuery and closes the
                        // dialog; a further failure reaches this observer again.
                        addAction("重新加载"){  dialogInterface, _ ->
                            viewModel.initiaData { EventBus.getDefault().post(MessageEvent("useraccount")) }
                            dialogInterface.dismiss()
                        }
                        addAction("重新登录"){  dialogInterface, _ ->
                            AppUtils.relaunchApp()
                            dialogInterface.dismiss()
                        }
                    }.show()
                }
            }
            background = resources.getDrawable(R.color.white)
            ankoView({ EasyNavigationBar(it) }, theme = 0) {
                easyNavigationBar = this
                // The arrays are built from the parallel lists in the same order, which keeps
                // titles, icons and fragments aligned by index.
                easyNavigationBar.defaultSetting()
                    .titleItems(newTabText.toTypedArray())
                    .normalIconItems(newNormalIcon.toIntArray())
                    .selectIconItems(newSelectIcon.toIntArray())
                    .fragmentList(newFragments)
                    .fragmentManager(supportFragmentManager)
                    .iconSize(20f)
                    .tabTextSize(10)
                    .tabTextTop(2)
                    .normalTextColor(Color.parseColor("#8F8AA6"))
                    .selectTextColor(Color.parseColor("#2481DD"))
                    .smoothScroll(true)
                    .canScroll(false)
                    .setOnTabClickListener(object :EasyNavigationBar.OnTabClickListener{
                        override fun onTabSelectEvent(view: View?, position: Int): Boolean {
                            return false
                        }

                        override fun onTabReSelectEvent(view: View?, position: Int): Boolean {
                            return false
                        }
                    })
                    .build()
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(messageEvent: MessageEvent) {
        // Only "FID_MoneyChangedNtf" is acted on; other message types, including the "useraccount"
        // events posted above, are ignored by this handler.
        when (messageEvent.messageType) {
            "FID_MoneyChangedNtf" -> {
                viewModel.getTaAccounts()
            }
        }
    }

}
