/*
 * Builds a contract audit screen with a tab strip above a ViewPager, where the pages shown depend
 * on menu permission checks. initMenuData fills two parallel lists with tab titles and page root
 * views, then creates an adapter that reads those lists. Each onCreateView call rebuilds that
 * data. After the first call, it also resets the earlier segment and gives the new adapter to the
 * earlier pager before building a fresh layout. onResume asks the view model for contracts with
 * two status codes.
 */
package cn.taldevan.rma.view.base.home.spotaudit.contract

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import cn.taldevan.rma.R
import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.lifecycle.getAppCompatActivity
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.base.BaseFragment
import cn.taldevan.rma.view.base.home.contract.ContractViewModel
import cn.taldevan.rma.view.base.home.contract.PerformanceUI
import cn.taldevan.rma.view.base.home.contract.ToAuditUI

import com.blankj.utilcode.util.ConvertUtils
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.widget.tab.QMUITabIndicator
import com.qmuiteam.qmui.widget.tab.QMUITabSegment

import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view
import org.jetbrains.anko.support.v4.UI
import org.jetbrains.anko.support.v4.viewPager

class ContractAuditFragment : BaseFragment<ContractViewModel>() {

    /**
     * Assigned only inside onCreateView's layout block, so reading it before the first
     * onCreateView throws.
     */
    lateinit var segment: QMUITabSegment

    private lateinit var viewPager: ViewPager

    /**
     * Holds a position in the current tab list, not a fixed page. If only the second menu check
     * passes, index 0 is the performanceUI page.
     */
    var selectedTabIndex = 0

    /**
     * Lazy, so each page view is created once per fragment and reused whenever initMenuData
     * rebuilds the lists.
     */
    private val toAuditUI by lazy { ToAuditUI(getAppCompatActivity(), viewModel) }

    private val performanceUI by lazy { PerformanceUI(getAppCompatActivity(), viewModel) }

    /**
     * Parallel to uiList: title i labels page i, so both lists must be appended together.
     */
    private val newTabsArray = arrayListOf<String>()

    private val uiList = arrayListOf<_FrameLayout>()

    /**
     * Counts onCreateView calls; a value above zero means segment and viewPager already point at
     * widgets from an earlier view.
     */
    var indexFirst = 0

    private var newPagerAdapter: PagerAdapter? = null


    fun initMenuData() {

        // Both lists are always filled and cleared together, so an empty uiList means there is
        // nothing to clear.
        if (uiList.size > 0) {
            newPagerAdapter = null
            newTabsArray.clear()
            uiList.clear()
        }

        // If the instance is null, no tab is added and the adapter reports zero pages.
        GlobalDataCollection.instance?.apply {
            if (getThreeLevelMenu("client_spotsaduit", "client_spotsaduit_contract", "client_spotsaduit_contract_unaduit")) {
                newTabsArray.add("待审核")
                uiList.add(toAuditUI.root)
            }
        }

        GlobalDataCollection.instance?.apply {
            if (getThreeLevelMenu("client_spotsaduit", "client_spotsaduit_contract", "client_spotsaduit_contract_aduited")){
                newTabsArray.add("已审核")
                uiList.add(performanceUI.root)
            }
        }

        // The adapter reads the lists at call time, so getCount and titles follow whatever the
        // lists hold.
        newPagerAdapter = object : PagerAdapter() {
            override fun getPageTitle(position: Int): CharSequence? {
                return newTabsArray[position]
            }

            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val layout = uiList[position]
                // Adds the stored root view itself rather than a new one, so the same view
                // instance serves that page each time.
                container.addView(layout, ViewGroup.LayoutParams(matchParent, matchParent))
                return layout
            }

            override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
                (obj as? View)?.let { container.removeView(it) }
            }

            // instantiateItem returns the view as the page key, so a page matches when the view is
            // that same object.
            override fun isViewFromObject(view: View, anyObj: Any): Boolean {
                return view == anyObj
            }

            override fun getCount(): Int {
                return newTabsArray.size
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs both queries on every resume, not only the first.
        viewModel.queryContract("2")
        viewModel.queryContract("3")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        initMenuData()

        if (indexFirst > 0) {
            // Resets the old segment and rebinds the old pager before the new layout below
            // replaces both references.
            segment.reset()
            viewPager.setAdapter(newPagerAdapter)
        }

        indexFirst += 1

        return UI {
            verticalLayout {

                segment = QMUITabSegment(context)
                segment.setBackground(segment.resources.getDrawable(R.color.segtabment_bg_color))
                segment.addOnTabSelectedListener(object : QMUITabSegment.OnTabSelectedListener {
                    override fun onTabSelected(index: Int) {
                        selectedTabIndex = index
                    }

                    override fun onTabUnselected(index: Int) {}

                    override fun onTabReselected(index: Int) {}

                    override fun onDoubleTap(index: Int) {}
                })
                segment.setIndicator(
                    QMUITabIndicator(QMUIDisplayHelper.dp2px(segment.context, 2), false, true)
                )
                segment.setDefaultTextSize(ConvertUtils.sp2px(16f), ConvertUtils.sp2px(16f))
                addView(segment)
                segment.layoutParams = LinearLayout.LayoutParams(matchParent, autoSize(100))

                // 分隔线
                view {
                    setBackground(resources.getDrawable(R.color.main_hit_bg_color))
                }.layoutParams = LinearLayout.LayoutParams(matchParent, autoSize(1)).apply {
                    marginStart = autoSize(32)
                    marginEnd = autoSize(32)
                }

                viewPager = viewPager {
                    setBackground(resources.getDrawable(R.color.white))
                    adapter = newPagerAdapter
                }
                viewPager.layoutParams = LinearLayout.LayoutParams(matchParent, matchParent)

                // The tab titles come from the adapter's getPageTitle, so the tabs follow
                // newTabsArray.
                segment.setupWithViewPager(viewPager)
                segment.selectTab(0)
            }
        }.view
    }

}
