/*
 * Builds a spot-audit screen with a top bar, a tab strip and a pager, where the tabs depend on
 * menu permissions. initMenuData runs first and fills two parallel lists, titles and fragments,
 * one entry per permitted audit type, and wraps them in a pager adapter. The layout then hands
 * that adapter to the pager and binds the tab segment to the pager, so tab titles come from the
 * adapter. Tab selections are recorded in selectedTabIndex.
 */
package cn.taldevan.rma.view.base.home.spotaudit

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager

import cn.taldevan.rma.R
import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.lifecycle.getAppCompatActivity
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.commonLeftButton
import cn.taldevan.rma.view.autoWidget.commonTitle
import cn.taldevan.rma.view.base.BaseActivity
import cn.taldevan.rma.view.base.home.spotaudit.contract.ContractAuditFragment
import cn.taldevan.rma.view.base.home.spotaudit.delivery.DeliveryAuditFragment
import cn.taldevan.rma.view.base.home.spotaudit.hedgeplan.HedgePlanFragment
import cn.taldevan.rma.view.base.home.spotaudit.someprice.SomePriceFragment

import com.blankj.utilcode.util.ConvertUtils
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.util.QMUIResHelper
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.qmuiteam.qmui.widget.QMUITopBar
import com.qmuiteam.qmui.widget.tab.QMUITabIndicator
import com.qmuiteam.qmui.widget.tab.QMUITabSegment

import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.support.v4.viewPager
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view

class SpotAuditActivity : BaseActivity<SpotAuditViewModel>() {
    /**
     * Assigned inside the viewPager builder, which runs before setupWithViewPager reads it.
     */
    private lateinit var viewPager: ViewPager
    lateinit var segment: QMUITabSegment
    private var newPagerAdapter: FragmentPagerAdapter? = null
    /**
     * Starts at 0 to match selectTab(0) and is updated by the tab listener.
     */
    var selectedTabIndex = 0
    /**
     * Lazy, so a fragment is only created when its permission check passes and it is added to the
     * list.
     */
    private val contractAuditFragment by lazy { ContractAuditFragment() }//合同审核
    private val somePriceFragment by lazy { SomePriceFragment() }//现货点价
    private val deliveryAuditFragment by lazy { DeliveryAuditFragment() }//交收审核
    private val hedgePlanFragment by lazy { HedgePlanFragment() }//计划审核
    /**
     * Kept parallel to newTabFragment: the same index gives a page's title and its fragment, in
     * the order contract, point, settle, hedge plan.
     */
    private val newTabsArray = arrayListOf<String>()
    private val newTabFragment = arrayListOf<Fragment>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before the layout is built, because the pager reads newPagerAdapter when it is
        // created; calling it later would leave the pager with a null adapter.
        initMenuData()
        verticalLayout {
            ankoView({ QMUITopBar(it) }, theme = 0) {
                // bottom divider line of the top bar
                addView(View(context).apply {
                    background = resources.getDrawable(R.color.main_title_bg_color)
                }, RelativeLayout.LayoutParams(matchParent, 1.autoSize()).apply {
                    addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                })
                QMUIStatusBarHelper.getStatusbarHeight(context)
                QMUIResHelper.getAttrDimen(context, R.attr.qmui_topbar_height).autoSize()
                setPadding(0, 0, 0, 0)
                // The top bar gets a fixed height of 120 scaled units instead of the theme height.
                layoutParams = ViewGroup.MarginLayoutParams(matchParent, 120.autoSize())
                background = resources.getDrawable(R.color.main_title_bg_color)
                commonLeftButton()
                commonTitle {
                    text = "现货审核"
                }
            }
            ankoView({ QMUITabSegment(it) }, theme = 0) {
                background = resources.getDrawable(R.color.white)
                // Kept so the segment can be bound to the pager once the pager exists.
                this@SpotAuditActivity.segment = this
                addOnTabSelectedListener(object : QMUITabSegment.OnTabSelectedListener {
                    override fun onTabSelected(index: Int) {
                        selectedTabIndex = index
                    }
                    override fun onDoubleTap(index: Int) {}
                    override fun onTabUnselected(index: Int) {}
                    override fun onTabReselected(index: Int) {}
                })
                // A width of 2dp, converted to pixels, is passed to the tab indicator.
                val indicatorWidth = QMUIDisplayHelper.dp2px(context, 2)
                setIndicator(QMUITabIndicator(indicatorWidth, false, true))
                // 16sp for unselected tabs and 19sp for the selected tab.
                setDefaultTextSize(ConvertUtils.sp2px(16f), ConvertUtils.sp2px(19f))
            }.lparams {
                width = matchParent
                height = 80.autoSize()
            }
            // A divider one scaled unit high, inset 32 units on each side.
            view {
                background = resources.getDrawable(R.color.main_hit_bg_color)
            }.lparams {
                width = matchParent
                height = 1.autoSize()
                marginStart = 32.autoSize()
                marginEnd = 32.autoSize()
            }
            viewPager {
                this@SpotAuditActivity.viewPager = this
                // The pager needs an id because FragmentPagerAdapter tags its fragments with the
                // container id.
                id = R.id.view_pager1
                background = resources.getDrawable(R.color.white)
                adapter = newPagerAdapter
            }.lparams {
                width = matchParent
                height = matchParent
            }
            // The segment builds its tabs from the adapter's page titles.
            segment.setupWithViewPager(viewPager)
            segment.selectTab(0)
        }
    }
    //根据权限获取tab
    fun initMenuData() {
        // getInstance may be null; comparing with true makes both null and false skip the tab.
        if(GlobalDataCollection.getInstance()?.getSecondLevelMenu("client_spotsaduit","client_spotsaduit_contract")==true){
            newTabsArray.add("合同审核")
            newTabFragment.add(contractAuditFragment)
        }
        if(GlobalDataCollection.getInstance()?.getSecondLevelMenu("client_spotsaduit","client_spotsaduit_point")==true){
            newTabsArray.add("点价审核")
            newTabFragment.add(somePriceFragment)
        }
        if(GlobalDataCollection.getInstance()?.getSecondLevelMenu("client_spotsaduit","client_spotsaduit_settle")==true){
            newTabsArray.add("交收审核")
            newTabFragment.add(deliveryAuditFragment)
        }
        if(GlobalDataCollection.getInstance()?.getSecondLevelMenu("client_spotsaduit","client_spotsaduit_hedgeplan")==true){
            newTabsArray.add("计划审核")
            newTabFragment.add(hedgePlanFragment)
        }
        newPagerAdapter = object :
            FragmentPagerAdapter(getAppCompatActivity().supportFragmentManager, 1) {
            override fun getItem(position: Int): Fragment {
                // For example, with only contract and settle granted there are two pages, and
                // position 1 is the delivery audit fragment titled by newTabsArray[1].
                return newTabFragment[position]
            }
            override fun getCount(): Int {
                // The count follows the fragment list, so it equals the number of permissions
                // granted.
                return newTabFragment.size
            }
            override fun getPageTitle(position: Int): CharSequence? {
                return newTabsArray[position]
            }
        }
    }
}
