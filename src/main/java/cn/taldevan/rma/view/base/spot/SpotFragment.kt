/*
 * Builds the spot page as tabs over swipeable pages. onCreate collects a title and a child
 * fragment for each of the four spot menus that the global menu data grants, always in the same
 * order. onCreateView then lays out a tab bar, a thin divider and a ViewPager whose adapter serves
 * those two paired lists. The tab bar is linked to the pager, so tapping and swiping switch
 * together. selectedTabIndex keeps the last tab chosen, so a rebuilt view reopens on it. The lists
 * must be filled before the view is built, which the lifecycle order guarantees.
 */
package cn.taldevan.rma.view.base.spot

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager

import cn.taldevan.rma.R
import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.base.BaseFragment
import cn.taldevan.rma.view.base.procurement.ProcurementFragment
import cn.taldevan.rma.view.base.purchasesale.PurchaseSaleFragment
import cn.taldevan.rma.view.base.sale.SaleFragment
import cn.taldevan.rma.view.base.spot.associated.PeriodAssociatedFragment

import com.blankj.utilcode.util.ConvertUtils
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.widget.tab.QMUITabIndicator
import com.qmuiteam.qmui.widget.tab.QMUITabSegment

import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.support.v4.UI
import org.jetbrains.anko.support.v4.viewPager
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view

/**
 * 现货 (menu client_spots): one child page per granted second-level menu, in this order:
 * 套保计划, 采购, 销售, 期现关联.
 */
class SpotFragment : BaseFragment<SpotViewModel>() {
    lateinit var segment: QMUITabSegment
    private lateinit var viewPager: ViewPager
    /**
     * Updated only by the tab listener. It outlives the view, so it is the tab reselected when
     * onCreateView runs again; it starts at 0.
     */
    var selectedTabIndex = 0

    // Titles and fragments are appended in pairs, so one index selects both.
    private val newTabsArray = arrayListOf<String>()
    private val newTabFragment = arrayListOf<Fragment>()

    /**
     * Each check adds a title and its fragment together, or neither, so the two lists stay the
     * same length. If GlobalDataCollection.instance is null, every check fails and no page is
     * added. For example, with only purchase and link granted, index 0 is 采购 and index 1 is 期现关联.
     */
    fun initMenuData() {
        val menu = GlobalDataCollection.instance
        if (menu?.getSecondLevelMenu("client_spots", "client_spots_hedgeplan") == true) {
            newTabsArray.add("套保计划")
            newTabFragment.add(PurchaseSaleFragment.newInstance())
        }
        if (menu?.getSecondLevelMenu("client_spots", "client_spots_purchase") == true) {
            newTabsArray.add("采购")
            newTabFragment.add(ProcurementFragment())
        }
        if (menu?.getSecondLevelMenu("client_spots", "client_spots_sales") == true) {
            newTabsArray.add("销售")
            newTabFragment.add(SaleFragment.newInstance())
        }
        if (menu?.getSecondLevelMenu("client_spots", "client_spots_link") == true) {
            newTabsArray.add("期现关联")
            newTabFragment.add(PeriodAssociatedFragment())
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs once per fragment instance, not per view, so a recreated view does not append the
        // tabs a second time.
        initMenuData()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return UI {
            verticalLayout {
                ankoView({ QMUITabSegment(it) }, theme = 0) {
                    segment = this
                    background = resources.getDrawable(R.color.segtabment_bg_color)
                    addOnTabSelectedListener(object : QMUITabSegment.OnTabSelectedListener {
                        override fun onTabSelected(index: Int) {
                            selectedTabIndex = index
                        }

                        override fun onDoubleTap(index: Int) {}
                        override fun onTabReselected(index: Int) {}
                        override fun onTabUnselected(index: Int) {}
                    })
                    // The indicator under the selected tab is 2 dp high.
                    setIndicator(QMUITabIndicator(QMUIDisplayHelper.dp2px(context, 2), false, true))
                    // Normal and selected text are both 16 sp, so the selected tab does not change
                    // size.
                    setDefaultTextSize(ConvertUtils.sp2px(16f), ConvertUtils.sp2px(16f))
                }.lparams(matchParent, autoSize(100))

                view {
                    background = resources.getDrawable(R.color.main_hit_bg_color)
                }.lparams(matchParent, autoSize(1))

                viewPager {
                    // The child fragments are added into the pager, which needs an id for that
                    id = View.generateViewId()
                    viewPager = this
                    // Only the page shown is resumed, so each child queries when it comes into view.
                    adapter = object : FragmentPagerAdapter(childFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
                        // Hands out the instances made in initMenuData, so a page's fragment is
                        // the one created for its menu.
                        override fun getItem(position: Int): Fragment = newTabFragment[position]
                        override fun getCount(): Int = newTabFragment.size
                        override fun getPageTitle(position: Int): CharSequence? = newTabsArray[position]
                    }
                }.lparams(matchParent, matchParent)

                // Must come after the pager and its adapter exist, since the tabs follow the
                // adapter's pages and titles.
                segment.setupWithViewPager(viewPager)
                // Restores the remembered tab. On first creation this is the first page.
                segment.selectTab(selectedTabIndex)
            }
        }.view
    }
}
