/*
 * Builds a deal-record screen: a top bar, a two-tab segment, a thin divider and a ViewPager whose
 * two pages are the root views of NoPayUI and PlatnumDealedUI. initDataTitle fills the tab titles
 * and pages in matching order and creates the adapter. onCreate calls it before the ViewPager is
 * built, so the pager gets a non-null adapter. The segment then takes its tabs from the adapter's
 * page titles, and a listener keeps selectedTabIndex in step with the chosen tab.
 */
package cn.taldevan.rma.view.base.platinumtreasure.activity

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import cn.taldevan.rma.R
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.commonLeftButton
import cn.taldevan.rma.view.autoWidget.commonTitle
import cn.taldevan.rma.view.base.BaseActivity
import cn.taldevan.rma.view.base.platinumtreasure.trade.NoPayUI
import cn.taldevan.rma.view.base.platinumtreasure.trade.PlatinumTradeViewModel
import cn.taldevan.rma.view.base.platinumtreasure.trade.PlatnumDealedUI

import com.blankj.utilcode.util.ConvertUtils
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.util.QMUIResHelper
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.qmuiteam.qmui.widget.QMUITopBar
import com.qmuiteam.qmui.widget.tab.QMUITabIndicator
import com.qmuiteam.qmui.widget.tab.QMUITabSegment

import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.support.v4.viewPager
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view

class PlatnumDealActivty : BaseActivity<PlatinumTradeViewModel>() {
    private lateinit var viewPager: ViewPager
    lateinit var segment: QMUITabSegment
    /**
     * onCreate selects the tab at this index after wiring the segment, so on first creation it is
     * 0 and the first tab is shown.
     */
    var selectedTabIndex: Int=0
    /**
     * Both page objects share the activity's viewModel and are created on first access, which
     * happens in initDataTitle when their root views are added to uiList.
     */
    private val noPayUI by lazy { NoPayUI(this, viewModel) }
    private val platnumDealedUI by lazy { PlatnumDealedUI(this, viewModel) }

    /**
     * newTabsArray and uiList are parallel: entry i of one belongs to entry i of the other.
     * getCount uses the title count, so a title without a page would make instantiateItem index
     * past the end of uiList.
     */
    private val newTabsArray = ArrayList<String>()
    private var newPagerAdapter: PagerAdapter? = null
    private val uiList = ArrayList<_FrameLayout>()

    /**
     * Meant to run once: a second call would append duplicate titles and try to add the same root
     * views again.
     */
    fun initDataTitle() {
        newTabsArray.add("待付款")
        uiList.add(noPayUI.root)
        newTabsArray.add("已成交")
        uiList.add(platnumDealedUI.root)
        newPagerAdapter = object : PagerAdapter() {
            override fun getPageTitle(position: Int): CharSequence? {
                return newTabsArray[position]
            }

            // Pages are not inflated here; the prebuilt view from uiList is attached and returned
            // as its own key object.
            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val page = uiList[position]
                container.addView(page, ViewGroup.LayoutParams(matchParent, matchParent))
                return page
            }

            // Only detaches the view; it stays in uiList and is re-added when the page is
            // instantiated again.
            override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
                (`object` as? View)?.let { container.removeView(it) }
            }

            override fun isViewFromObject(view: View, `object`: Any): Boolean {
                // Holds because instantiateItem returns the page view itself as the key.
                return view == `object`
            }

            override fun getCount(): Int {
                return newTabsArray.size
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        verticalLayout {
            // Must run before the viewPager block below, which reads newPagerAdapter.
            initDataTitle()
            background = resources.getDrawable(R.color.rma_item_bg)
            ankoView({ QMUITopBar(it) }, 0) {
                // divider line along the bottom of the top bar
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
                commonTitle {
                    text = "成交记录"
                }
            }
            ankoView({ QMUITabSegment(it) }, 0) {
                // Stored so the setup calls at the end of the layout can reach the segment.
                this@PlatnumDealActivty.segment = this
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

                setIndicator(
                    QMUITabIndicator(
                        QMUIDisplayHelper.dp2px(context, 2),
                        false,
                        true
                    )
                )
                setDefaultTextSize(ConvertUtils.sp2px(16f), ConvertUtils.sp2px(16f))
            }.lparams(width = matchParent, height = autoSize(100))
            // One-unit-high divider under the tabs, inset by 32 on each side.
            view {
                background = resources.getDrawable(R.color.main_hit_bg_color)
            }.lparams(width = matchParent, height = autoSize(1)) {
                marginStart = autoSize(32)
                marginEnd = autoSize(32)
            }

            viewPager {
                background = resources.getDrawable(R.color.white)
                this@PlatnumDealActivty.viewPager = this
                adapter = newPagerAdapter
            }.lparams(width = matchParent, height = matchParent)

            // Runs after the adapter is assigned, so the segment builds one tab per page title,
            // here two.
            segment.setupWithViewPager(viewPager)
            // With selectedTabIndex at 0 this selects the first tab, whose title is the first
            // entry added in initDataTitle.
            segment.selectTab(selectedTabIndex)
        }
    }
}
