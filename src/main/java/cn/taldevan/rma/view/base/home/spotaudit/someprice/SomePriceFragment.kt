/*
 * Shows price entries that are waiting for audit and those already audited, with up to two tabs
 * and only the tabs the user's menu permissions allow. Each onCreateView call runs initMenuData to
 * rebuild the tab titles and page views. It then lays out a tab segment, a divider and a ViewPager
 * that share one adapter, so each title and page line up by index. The selected tab index is kept
 * across view recreation and reapplied after binding. onResume asks the view model to query data
 * every time the fragment comes back to the foreground.
 */
package cn.taldevan.rma.view.base.home.spotaudit.someprice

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

class SomePriceFragment : BaseFragment<SomePriceViewModel>() {

    /**
     * Created lazily once per fragment instance, so the same root view is reused every time the
     * menu is rebuilt.
     */
    private val someToAuditPriceUI by lazy {
        SomeToAuditPriceUI(getAppCompatActivity(), viewModel)
    }

    private val someApprovedPriceUI by lazy {
        SomeApprovedPriceUI(getAppCompatActivity(), viewModel)
    }

    /**
     * Kept in step with uiList: the title at index i belongs to the page at index i, and getCount
     * reads this list's size.
     */
    private val newTabsArray = arrayListOf<String>()

    private val uiList = arrayListOf<_FrameLayout>()

    private lateinit var viewPager: ViewPager
    lateinit var segment: QMUITabSegment

    private var newPagerAdapter: PagerAdapter? = null

    /**
     * Written by the tab listener and reapplied at the end of onCreateView, so a recreated view
     * reopens on the same tab.
     */
    var selectedTabIndex = 0

    /**
     * Counts onCreateView calls; it is 0 only on the first one, before segment and viewPager have
     * been assigned.
     */
    var indexFirst = 0

    fun initMenuData() {
        // Rebuilding: drop the previous tabs and pages first
        if (uiList.size > 0) {
            newPagerAdapter = null
            newTabsArray.clear()
            uiList.clear()
        }
        // A tab is added only when the permission check returns true; a null instance or false
        // skips it. If both checks fail, the adapter has zero pages.
        if (GlobalDataCollection.instance?.getThreeLevelMenu("client_spotsaduit", "client_spotsaduit_point", "client_spotsaduit_point_unaduit") == true) {
            newTabsArray.add("待审核")
            uiList.add(someToAuditPriceUI.root)
        }
        if (GlobalDataCollection.instance?.getThreeLevelMenu("client_spotsaduit", "client_spotsaduit_point", "client_spotsaduit_point_aduited") == true) {
            newTabsArray.add("已审核")
            uiList.add(someApprovedPriceUI.root)
        }

        newPagerAdapter = object : PagerAdapter() {
            override fun getPageTitle(position: Int): CharSequence? {
                return newTabsArray[position]
            }

            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                // The page object is the view itself, so isViewFromObject can match it by
                // equality.
                val frameLayout = uiList[position]
                container.addView(frameLayout, ViewGroup.LayoutParams(matchParent, matchParent))
                return frameLayout
            }

            override fun getCount(): Int {
                return newTabsArray.size
            }

            // Only removes the item when it is a View, which is every object instantiateItem
            // returns.
            override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
                (obj as? View)?.let { container.removeView(it) }
            }

            override fun isViewFromObject(view: View, obj: Any): Boolean {
                return view == obj
            }
        }
    }

    override fun onResume() {
        super.onResume()
        viewModel.queryBusinessDJ()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        initMenuData()
        // On later calls, segment and viewPager still point to the previous layout, so they are
        // reset and given the new adapter before the layout below replaces them.
        if (indexFirst > 0) {
            segment.reset()
            viewPager.adapter = newPagerAdapter
        }
        indexFirst++
        return UI {
            verticalLayout {
                // 标题tab
                ankoView({ QMUITabSegment(it) }, theme = 0) {
                    segment = this
                    background =
                        context.resources.getDrawable(R.color.segtabment_bg_color)
                    addOnTabSelectedListener(object : QMUITabSegment.OnTabSelectedListener {
                        override fun onTabSelected(index: Int) {
                            selectedTabIndex = index
                        }

                        override fun onTabUnselected(index: Int) {}
                        override fun onTabReselected(index: Int) {}
                        override fun onDoubleTap(index: Int) {}
                    })
                    setIndicator(QMUITabIndicator(
                        QMUIDisplayHelper.dp2px(
                            context,
                            2
                        ), false, true
                    ))
                    setDefaultTextSize(ConvertUtils.sp2px(16f), ConvertUtils.sp2px(16f))
                }.lparams(matchParent, autoSize(100))
                view {
                    background = context.resources.getDrawable(R.color.main_hit_bg_color)
                }.lparams(matchParent, autoSize(1)){
                    marginStart = autoSize(32)
                    marginEnd = autoSize(32)
                }

                //内容列表
                viewPager {
                    background = resources.getDrawable(R.color.white)
                    // Stored so setupWithViewPager below and later rebuilds can reach the pager.
                    this@SomePriceFragment.viewPager = this
                    this.adapter = newPagerAdapter
                }.lparams(matchParent, matchParent)

                // Must run after the pager and its adapter exist; the tab titles come from
                // getPageTitle.
                segment.setupWithViewPager(viewPager)
                // For example, if index 1 ("已审核") was selected before, it is selected again after
                // the view is recreated.
                segment.selectTab(selectedTabIndex)

            }
        }.view
    }

}
