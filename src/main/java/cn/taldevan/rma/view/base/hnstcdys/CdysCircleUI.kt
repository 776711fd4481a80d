/*
 * Builds a two-page tabbed view for a fragment: a tab bar, a thin divider and a ViewPager whose
 * pages are the root views of CdysCircleSellUI and CdysCircleBuyUI, both given the same fragment
 * and view model. Building root calls initMenuData first, which fills the parallel title and page
 * lists and creates the adapter. The pager therefore gets its adapter before the tab bar is bound
 * to it. A tab listener keeps selectedTabIndex in step with the chosen tab.
 */
package cn.taldevan.rma.view.base.hnstcdys

import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import cn.taldevan.rma.R
import cn.taldevan.rma.view.autoWidget.autoSize

import com.blankj.utilcode.util.ConvertUtils
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.widget.tab.QMUITabIndicator
import com.qmuiteam.qmui.widget.tab.QMUITabSegment

import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view
import org.jetbrains.anko.support.v4.viewPager

class CdysCircleUI(private val fragment: Fragment, private val viewModel: HnstcdysViewModel) {
    /**
     * Only the tab listener changes this; it starts at 0 to match the selectTab(0) call below.
     */
    var selectedTabIndex = 0
    val cdysCircleSellUI by lazy { CdysCircleSellUI(fragment, viewModel) }
    val cdysCircleBuyUI by lazy { CdysCircleBuyUI(fragment, viewModel) }
    /**
     * Parallel to uiList: title i labels page i, and getCount reads this list, so both lists must
     * grow together.
     */
    private val newTabsArray = ArrayList<String>()
    private val uiList = ArrayList<_FrameLayout>()
    private var newPagerAdapter: PagerAdapter? = null
    lateinit var segment: QMUITabSegment
    private lateinit var viewPager: ViewPager

    /**
     * Throws if the fragment has no activity when this object is built.
     */
    val root = _FrameLayout(fragment.activity!!).apply {
        verticalLayout {
            // Must run before the viewPager block, or that block would assign a null adapter.
            initMenuData()
            segment = ankoView({ QMUITabSegment(it) }, 0) {
                background = resources.getDrawable(R.color.white)
                addOnTabSelectedListener(object : QMUITabSegment.OnTabSelectedListener {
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
                val dp2px = QMUIDisplayHelper.dp2px(context, 2)
                setIndicator(QMUITabIndicator(dp2px, false, true))
                setDefaultTextSize(ConvertUtils.sp2px(16F), ConvertUtils.sp2px(18F))
            }.lparams(matchParent, autoSize(80))
            view { background = resources.getDrawable(R.color.main_hit_bg_color) }.lparams(matchParent, autoSize(1)) {
                marginStart = autoSize(32)
                marginEnd = autoSize(32)
            }
            viewPager = viewPager {
                background = resources.getDrawable(R.color.white)
                adapter = newPagerAdapter
            }.lparams(matchParent, matchParent)
            // The tab titles come from the adapter's getPageTitle, so the adapter has to be set
            // before this call.
            segment.setupWithViewPager(viewPager)
            segment.selectTab(0)
        }
    }

    /**
     * Each call appends both entries again and replaces the adapter.
     */
    fun initMenuData() {
        newTabsArray.add("卖挂牌")
        uiList.add(cdysCircleSellUI.root)
        newTabsArray.add("买挂牌")
        uiList.add(cdysCircleBuyUI.root)
        newPagerAdapter = object : PagerAdapter() {
            // Pages are held in uiList and never rebuilt, so the view that destroyItem removed is
            // simply added back.
            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val view = uiList[position]
                container.addView(view, ViewGroup.LayoutParams(matchParent, matchParent))
                return view
            }

            override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
                if (`object` is View)
                    container.removeView(`object`)
            }

            // Each page object is the view itself, so equality is enough to match them.
            override fun isViewFromObject(view: View, o: Any): Boolean {
                return view == o
            }

            override fun getCount(): Int {
                return newTabsArray.size
            }

            override fun getPageTitle(position: Int): CharSequence? {
                return newTabsArray[position]
            }
        }
    }
}
