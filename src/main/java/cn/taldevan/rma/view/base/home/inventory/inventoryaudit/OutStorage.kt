/*
 * Builds an outbound-stock review screen from a tab strip, a thin divider and a two-page pager.
 * The pager's pages are the pending-review and reviewed list views, both built with the shared
 * view model and the code "2". The view tree is built as soon as an instance is created, and the
 * tab strip is bound to the pager so that tab and page selection stay in step. reFresh passes the
 * reload on to both pages.
 */
package cn.taldevan.rma.view.base.home.inventory.inventoryaudit

import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import cn.taldevan.rma.R
import cn.taldevan.rma.view.autoWidget.autoSize

import com.blankj.utilcode.util.ConvertUtils
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.widget.tab.QMUITabIndicator
import com.qmuiteam.qmui.widget.tab.QMUITabSegment

import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.support.v4.viewPager
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view

/**
 * 出库
 */
class OutStorage(private val activity: AppCompatActivity, private val viewModel: InventoryAuditViewModel) {
    /**
     * Page titles, in pager order; their count sets getCount, so there are two pages.
     */
    internal val tabsArray: List<String> by lazy {
        arrayListOf("待审核", "已审核")
    }

    /**
     * Each page view is built once, on first use, and its root is reused whenever the pager adds
     * it again.
     */
    internal val inventoryToAuditUI: InventoryToAuditUI by lazy {
        InventoryToAuditUI(activity, viewModel, "2")
    }
    internal val inventoryAuditedUI: InventoryAuditedUI by lazy {
        InventoryAuditedUI(activity, viewModel, "2")
    }

    /**
     * Updated by the tab listener; at build time it is still 0, so the first tab starts selected.
     */
    var selectedTabIndex = 0

    private val pagerAdapter: PagerAdapter by lazy {
        object : PagerAdapter() {
            override fun getPageTitle(position: Int): CharSequence {
                return tabsArray[position]
            }

            /**
             * Returns the page's root view itself as the page key, which isViewFromObject then
             * compares by equality.
             */
            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                return when (position) {
                    0 -> inventoryToAuditUI.root.also {
                        container.addView(it, ViewGroup.LayoutParams(matchParent, matchParent))
                    }
                    1 -> inventoryAuditedUI.root.also {
                        container.addView(it, ViewGroup.LayoutParams(matchParent, matchParent))
                    }
                    else -> super.instantiateItem(container, position)
                }
            }

            override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
                // Keys that are not views are ignored rather than cast.
                val view = `object` as? View ?: return
                container.removeView(view)
            }

            override fun isViewFromObject(view: View, `object`: Any): Boolean = (view == `object`)

            override fun getCount(): Int = tabsArray.size
        }
    }

    val root = _FrameLayout(activity).apply {
        verticalLayout {
            // Assigns the lateinit field; since that field has no initializer, declaring it later
            // does not reset it.
            segment = ankoView({ QMUITabSegment(it) }, theme = 0) {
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
                // The indicator is a 2dp-thick line.
                setIndicator(QMUITabIndicator(QMUIDisplayHelper.dp2px(context, 2), false, true))
                // The same 16sp size is used for normal and selected tab text.
                setDefaultTextSize(ConvertUtils.sp2px(16f), ConvertUtils.sp2px(16f))
            }.lparams(width = matchParent, height = autoSize(80))


            // One-unit divider, inset 32 units on each side.
            view {
                background = resources.getDrawable(R.color.main_hit_bg_color)
            }.lparams(width = matchParent, height = autoSize(1)) {
                marginStart = autoSize(32)
                marginEnd = autoSize(32)
            }


            viewPager = viewPager {
                background = resources.getDrawable(R.color.white)
            }.lparams(width = matchParent, height = matchParent)

            // The adapter is set before binding so the segment can build its tabs from the
            // adapter's page titles.
            viewPager.adapter = pagerAdapter

            segment.setupWithViewPager(viewPager)

            segment.selectTab(selectedTabIndex)
        }
    }

    private lateinit var viewPager: ViewPager
    lateinit var segment: QMUITabSegment

    /**
     * Calling both getters also creates any page not yet shown.
     */
    fun reFresh() {
        inventoryAuditedUI.reFresh()
        inventoryToAuditUI.reFresh()
    }
}
