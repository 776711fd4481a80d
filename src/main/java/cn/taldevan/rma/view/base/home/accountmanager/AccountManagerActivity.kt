/*
 * Shows the account management screen: a top bar, a tab segment and a view pager whose pages
 * depend on which second-level menu entries GlobalDataCollection reports. initMenuData runs first
 * in onCreate. For each of four entries that is granted, it appends a tab title and the matching
 * page root to two parallel lists, and an inline PagerAdapter reads from those lists. onCreate
 * then builds the layout, hands that adapter to the pager and links the segment to the pager. The
 * segment's listener stores the selected index, and onResume maps that index back to a title to
 * refresh that one page.
 */
package cn.taldevan.rma.view.base.home.accountmanager

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import cn.taldevan.rma.R
import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.commonLeftButton
import cn.taldevan.rma.view.autoWidget.commonTitle
import cn.taldevan.rma.view.base.BaseActivity
import com.blankj.utilcode.util.ConvertUtils
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.util.QMUIResHelper
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.qmuiteam.qmui.widget.QMUITopBar
import com.qmuiteam.qmui.widget.tab.QMUITabIndicator
import com.qmuiteam.qmui.widget.tab.QMUITabSegment
import mtp.polymer.com.autowidget.dialog.createLoadingDialog
import mtp.polymer.com.autowidget.utils.bindTaskStatus
import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.support.v4.viewPager
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view

/**
 * 账户管理
 */
class AccountManagerActivity : BaseActivity<AccountManagerViewModel>() {
    /**
     * The four page holders are lazy, so only those whose entry passes in initMenuData are built.
     * onResume reaches a holder only through a title already added there.
     */
    private val loginAccountManager by lazy { LoginAccountManager(this, viewModel) }
    private val tradingAccountManager by lazy { TradingAccountManager(this, viewModel) }
    private val managerAccountUI by lazy { ManagerAccountUI(this, viewModel) }
    private val futuresAccountManager by lazy { FuturesAccountManager(this, viewModel) }
    lateinit var segment: QMUITabSegment
    private lateinit var viewPager: ViewPager
    /**
     * This is a position in newTabsArray, not a fixed page: with only the trade and manage entries
     * granted, index 0 is 交易账户.
     */
    var selectedTabIndex = 0  //当前选中的下标

    val dialog by lazy { createLoadingDialog(this, "请求中...") }

    /**
     * Parallel lists: a title and its page root share an index, because initMenuData always
     * appends both together.
     */
    private val newTabsArray = ArrayList<String>()
    private val uiList = ArrayList<_FrameLayout>()

    /**
     * Null until initMenuData runs; onCreate passes it to the pager.
     */
    private var newPagerAdapter: PagerAdapter? = null
    /**
     * Each check compares with true, so a null instance or a denied entry adds no tab, and with
     * none granted the pager is empty. Calls append without clearing, so a second call repeats
     * every granted tab.
     */
    fun initMenuData() {
        if (GlobalDataCollection.instance?.getSecondLevelMenu("client_accountmanage", "client_accountmanage_business") == true) {
            newTabsArray.add("业务账户")
            uiList.add(loginAccountManager.root)
        }
        if (GlobalDataCollection.instance?.getSecondLevelMenu("client_accountmanage", "client_accountmanage_trade") == true) {
            newTabsArray.add("交易账户")
            uiList.add(tradingAccountManager.root)
        }
        if ( GlobalDataCollection.instance?.getSecondLevelMenu("client_accountmanage", "client_accountmanage_manage") == true) {
            newTabsArray.add("管理账户")
            uiList.add(managerAccountUI.root)
        }
        if ( GlobalDataCollection.instance?.getSecondLevelMenu("client_accountmanage", "client_accountmanage_ta") == true) {
            newTabsArray.add("期货账户")
            uiList.add(futuresAccountManager.root)
        }

        newPagerAdapter = object : PagerAdapter() {

            override fun getPageTitle(position: Int): CharSequence {
                return newTabsArray[position]
            }

            // Returns the same cached root for a position each time, so the view itself is the key
            // that isViewFromObject matches by equality.
            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val view = uiList[position]
                container.addView(view, ViewGroup.LayoutParams(matchParent, matchParent))
                return view
            }

            // Only a View key is removed; its root stays in uiList for the next instantiateItem.
            override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
                (`object` as? View)?.let { container.removeView(it) }
            }

            override fun isViewFromObject(view: View, `object`: Any): Boolean {
                return view == `object`
            }

            // Count follows the titles; uiList always has the same length.
            override fun getCount() = newTabsArray.size

        }
    }

    override fun onResume() {
        super.onResume()
        // getOrNull yields null when there are no tabs or the index is past the end, so nothing
        // refreshes. Otherwise the title text picks the holder, for example index 1 over [业务账户,
        // 期货账户] refreshes futuresAccountManager.
        when (newTabsArray.getOrNull(selectedTabIndex)) {
            "业务账户" -> loginAccountManager.refrash()
            "交易账户" -> tradingAccountManager.refrash()
            "管理账户" -> managerAccountUI.refrash()
            "期货账户" -> futuresAccountManager.refrash()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come before the layout so that newPagerAdapter is set when the pager is built
        // below.
        initMenuData()
        verticalLayout {
            //绑定加载小菊花
            dialog.bindTaskStatus(context, viewModel.loadingDialogStatus)

            ankoView({ QMUITopBar(it) }, 0) {
                // 底部分割线
                addView(View(context).apply {
                    background = resources.getDrawable(R.color.main_title_bg_color)
                }, RelativeLayout.LayoutParams(matchParent, autoSize(1)).apply {
                    addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                })
                QMUIStatusBarHelper.getStatusbarHeight(context)
                autoSize(QMUIResHelper.getAttrDimen(context, R.attr.qmui_topbar_height))
                setPadding(0, 0, 0, 0)
                // The top bar's height is fixed at autoSize(120).
                layoutParams = ViewGroup.MarginLayoutParams(matchParent, autoSize(120))
                background = resources.getDrawable(R.color.main_title_bg_color)
                commonLeftButton()
                commonTitle { text = "账户管理" }
            }

            segment = ankoView({ QMUITabSegment(it) }, 0) {
                background = resources.getDrawable(R.color.segtabment_bg_color)
                addOnTabSelectedListener(object : QMUITabSegment.OnTabSelectedListener {
                    override fun onTabReselected(index: Int) {

                    }

                    override fun onDoubleTap(index: Int) {

                    }

                    override fun onTabUnselected(index: Int) {
                    }

                    // Only selection is tracked; reselect, double tap and unselect do nothing.
                    override fun onTabSelected(index: Int) {
                        selectedTabIndex = index
                    }
                })

                //各属性设置
                val mode = QMUIDisplayHelper.dp2px(context, 2) // 指定显示成线条时线条的粗细
                val showLineWhenHide = false // 指示器是否显示在顶部
                val botping = true // 指示器宽度是否跟随内容
                val mIndicator = QMUITabIndicator(mode, showLineWhenHide, botping)
                setIndicator(mIndicator)
                //设置textSize
                setDefaultTextSize(ConvertUtils.sp2px(16f), ConvertUtils.sp2px(16f))
            }.lparams(matchParent, autoSize(80))

            view {//分界线
                background = resources.getDrawable(R.color.main_hit_bg_color)
            }.lparams(matchParent, autoSize(1)) {
                marginStart = autoSize(32)
                marginEnd = autoSize(32)
            }

            viewPager = viewPager {
                background = resources.getDrawable(R.color.white)
                adapter = newPagerAdapter
            }.lparams(matchParent, matchParent)

            // Tabs come from the adapter's page titles; selectTab then shows selectedTabIndex,
            // which is 0 on first creation.
            segment.setupWithViewPager(viewPager)
            segment.selectTab(selectedTabIndex)
        }
    }
}
