/*
 * Shows a tab strip, a divider and a two-page pager whose pages are the roots of a NoPayUI and a
 * PlatnumDealedUI sharing this activity and view model. Building root during construction drives
 * the whole setup. initDataTitle pairs each tab title with its page view and creates the adapter.
 * The pager block stores the pager and attaches that adapter. The segment is then linked to the
 * pager and opens on selectedTabIndex, which the tab listener keeps current.
 */
package cn.taldevan.rma.view.base.platinumtreasure.trade

import android.view.View
import android.view.ViewGroup

import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import cn.taldevan.rma.R
import cn.taldevan.rma.view.autoWidget.autoSize

import com.blankj.utilcode.util.ConvertUtils
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.widget.tab.QMUITabIndicator
import com.qmuiteam.qmui.widget.tab.QMUITabSegment

import org.jetbrains.anko.matchParent
import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view
import org.jetbrains.anko.support.v4.viewPager

class PlatinumDealUI(
    private val activity: PlatinumTradeActivity,
    private val viewModel: PlatinumTradeViewModel
) {
    /**
     * Lazily built; the first access comes from initDataTitle while root is initialising.
     */
    private val noPayUI by lazy { NoPayUI(activity, viewModel) }
    private val platnumDealedUI by lazy { PlatnumDealedUI(activity, viewModel) }
    /**
     * Parallel to uiList: index 0 is "待付款" with noPayUI.root and index 1 is "已成交" with
     * platnumDealedUI.root.
     */
    private val newTabsArray = java.util.ArrayList<String>()
    private val uiList = ArrayList<_FrameLayout>()
    lateinit var segment: QMUITabSegment
    /**
     * Declared before root, so this null value is set before root's block calls initDataTitle,
     * which replaces it with the adapter the pager then uses.
     */
    private var newPagerAdapter: PagerAdapter? = null
    private lateinit var viewPager: ViewPager
    var selectedTabIndex = 0
    val root: _FrameLayout = _FrameLayout(activity).apply {
        verticalLayout {
            // Runs first so the adapter and both lists are ready before the pager and segment are
            // set up.
            initDataTitle()
            ankoView({ QMUITabSegment(it) }, theme = 0) {
                segment = this
                background = resources.getDrawable(R.color.white)
                addOnTabSelectedListener(object : QMUITabSegment.OnTabSelectedListener {
                    override fun onDoubleTap(index: Int) {
                    }

                    override fun onTabUnselected(index: Int) {
                    }

                    override fun onTabSelected(index: Int) {
                        // Tracks the current tab; nothing else in this class writes it after its
                        // initial 0.
                        selectedTabIndex = index
                    }

                    override fun onTabReselected(index: Int) {
                    }
                })
                val layout = QMUITabIndicator(QMUIDisplayHelper.dp2px(context, 2), false, true)
                setIndicator(layout)
                // Equal normal and selected sizes of 16sp, converted to pixels.
                setDefaultTextSize(
                    ConvertUtils.sp2px(16f), ConvertUtils.sp2px(16f)
                )
            }.lparams {
                width = matchParent
                height = autoSize(100)
            }

            // One-unit separator, inset 32 units at both ends, between the tabs and the pages.
            view {
                background = resources.getDrawable(R.color.main_hit_bg_color)
            }.lparams {
                width = matchParent
                height = autoSize(1)
                marginStart = autoSize(32)
                marginEnd = autoSize(32)
            }

            viewPager {
                background = resources.getDrawable(R.color.white)
                // Sets the lateinit field that the setupWithViewPager call below depends on.
                this@PlatinumDealUI.viewPager = this
                adapter = newPagerAdapter
            }.lparams {
                width = matchParent
                height = matchParent
            }

            // Called once the pager holds its adapter, so the segment's tabs follow the adapter's
            // titles.
            segment.setupWithViewPager(viewPager)
            segment.selectTab(selectedTabIndex)
        }

    }

    /**
     * Appends two entries to each list on every call. Page positions come from these lists, so
     * titles and views must be added in matching order.
     */
    fun initDataTitle() {
        newTabsArray.add("待付款")
        uiList.add(noPayUI.root)
        newTabsArray.add("已成交")
        uiList.add(platnumDealedUI.root)

        //设置ViewPager
        newPagerAdapter = object : PagerAdapter() {

            override fun getPageTitle(position: Int): CharSequence? {
                return newTabsArray[position]
            }

            // Adds the stored view rather than creating one, so a page keeps its state across
            // destroy and re-create.
            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val item = uiList[position]
                container.addView(
                    item, ViewGroup.LayoutParams(matchParent, matchParent)
                )
                return item
            }

            // Detaches the view but keeps it in uiList for reuse.
            override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
                if (`object` is View) {
                    container.removeView(`object`)
                }
            }

            override fun isViewFromObject(view: View, `object`: Any): Boolean {
                return view == `object`
            }

            // Two, as long as initDataTitle has run exactly once.
            override fun getCount(): Int {
                return newTabsArray.size
            }
        }

    }
}
