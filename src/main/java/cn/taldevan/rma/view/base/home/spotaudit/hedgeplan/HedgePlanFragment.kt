/*
 * Builds a screen with a QMUI tab segment above a ViewPager, where each page is shown only if its
 * menu permission is granted in GlobalDataCollection. onCreateView first calls initMenuData to
 * fill two parallel lists (tab titles and page roots) and wrap them in a PagerAdapter. It then
 * builds the layout with Anko and binds the segment to the pager. Both page UIs share the
 * fragment's viewModel, and onResume asks it to reload lists "1" and "2".
 */
package cn.taldevan.rma.view.base.home.spotaudit.hedgeplan

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import cn.taldevan.rma.R
import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.lifecycle.getAppCompatActivity
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.base.BaseFragment
import cn.taldevan.rma.view.base.home.hedge.ExecutionUI
import cn.taldevan.rma.view.base.home.hedge.HedgePlanViewModel
import cn.taldevan.rma.view.base.home.hedge.ToAuditUI
import com.blankj.utilcode.util.ConvertUtils
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.widget.tab.QMUITabIndicator
import com.qmuiteam.qmui.widget.tab.QMUITabSegment
import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.support.v4.UI
import org.jetbrains.anko.support.v4.viewPager
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view

class HedgePlanFragment : BaseFragment<HedgePlanViewModel>() {
    /**
     * Counts onCreateView calls. While it is 0, segment and viewPager are still uninitialized
     * lateinit fields, so the re-creation branch must be skipped.
     */
    var indexFirst = 0
    /**
     * Set by the tab listener and reapplied after each rebuild, so the last chosen tab stays
     * selected when the view is re-created.
     */
    var selectedTabIndex: Int = 0
    private var newPagerAdapter: PagerAdapter? = null
    lateinit var segment: QMUITabSegment
    private lateinit var viewPager: ViewPager
    /**
     * Lazy, so the page is built on first use in initMenuData and the same instance is reused on
     * every rebuild; "1" matches the first query in onResume.
     */
    private val toAuditUI by lazy {//待审核
        ToAuditUI(getAppCompatActivity(), viewModel, "1")
    }
    private val executionUI by lazy {//已审核
        ExecutionUI(getAppCompatActivity(), viewModel, "2")
    }
    /**
     * Parallel to uiList: title i labels page i, and getCount reads only this list.
     */
    private val newTabsArray = ArrayList<String>()
    private val uiList = ArrayList<_FrameLayout>()

    /** Rebuilds the tabs and pages from the menu permissions. */
    fun initMenuData() {
        // Rebuilding from empty stops repeated calls from duplicating tabs; with both permissions
        // granted, a second call would otherwise give four tabs.
        if (uiList.size > 0) {
            newPagerAdapter = null
            newTabsArray.clear()
            uiList.clear()
        }
        val globalDataCollection = GlobalDataCollection.instance
        // The safe call plus == true treats a null instance or a null result as not permitted, so
        // that tab is left out.
        if (globalDataCollection?.getThreeLevelMenu("client_spotsaduit", "client_spotsaduit_hedgeplan", "client_spotsaduit_hedgeplan_unaduit") == true) {
            newTabsArray.add("待审核")

            uiList.add(toAuditUI.root)
        }
        val execution = GlobalDataCollection.instance
        if (execution?.getThreeLevelMenu("client_spotsaduit", "client_spotsaduit_hedgeplan", "client_spotsaduit_hedgeplan_auited") == true) {
            newTabsArray.add("已审核")
            uiList.add(executionUI.root)
        }

        // The adapter reads both lists live, so it reflects whatever they hold when the pager
        // asks.
        newPagerAdapter = object : PagerAdapter() {
            override fun getPageTitle(position: Int): CharSequence? {
                return newTabsArray[position]
            }

            // Pages are prebuilt roots and are not inflated here; the returned key is the view
            // itself.
            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val layout = uiList[position]
                container.addView(layout, ViewGroup.LayoutParams(matchParent, matchParent))
                return layout
            }

            override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
                if (`object` is View) {
                    // Only detaches the view; the page stays in uiList and can be added again
                    // later.
                    container.removeView(`object`)
                }
            }

            override fun isViewFromObject(view: View, `object`: Any): Boolean {
                // Matches by identity because instantiateItem returns the page view as its key.
                return view == `object`
            }

            override fun getCount(): Int {
                return newTabsArray.size
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including a return from another screen, so both lists are
        // refreshed.
        viewModel.queryHedegList("1")
        viewModel.queryHedegList("2")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        initMenuData()
        // On re-creation, clear the old tabs and attach the rebuilt adapter
        if (indexFirst > 0) {
            segment.reset()
            viewPager.adapter = newPagerAdapter
        }
        indexFirst++
        return UI {
            verticalLayout {
                ankoView({ QMUITabSegment(it) }, theme = 0) {
                    // Captured here so that setupWithViewPager below can reach the segment.
                    segment = this
                    background = resources.getDrawable(R.color.segtabment_bg_color)
                    addOnTabSelectedListener(object : QMUITabSegment.OnTabSelectedListener {
                        override fun onTabReselected(index: Int) {

                        }

                        override fun onDoubleTap(index: Int) {

                        }

                        override fun onTabUnselected(index: Int) {


                        }

                        // Only selection is tracked; reselect, double-tap and unselect do nothing.
                        override fun onTabSelected(index: Int) {
                            selectedTabIndex = index
                        }
                    })
                    setIndicator(QMUITabIndicator(QMUIDisplayHelper.dp2px(context, 2), false, true))
                    setDefaultTextSize(ConvertUtils.sp2px(16f), ConvertUtils.sp2px(16f))
                }.lparams(matchParent, autoSize(100))
                view {
                    background = resources.getDrawable(R.color.main_hit_bg_color)
                }.lparams(matchParent, autoSize(1)) {
                    marginStart = autoSize(32)
                    marginEnd = autoSize(32)
                }

                viewPager {
                    background = resources.getDrawable(R.color.white)
                    this@HedgePlanFragment.viewPager = this
                    adapter = newPagerAdapter
                }.lparams(matchParent, autoSize(2000))
                // Must follow the viewPager block so the pager already has its adapter; tab titles
                // come from getPageTitle.
                segment.setupWithViewPager(viewPager)
                segment.selectTab(selectedTabIndex)
            }
        }.view
    }
}
