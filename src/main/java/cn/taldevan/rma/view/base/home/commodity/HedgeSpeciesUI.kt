/*
 * Builds a two-tab screen: a tab segment, a thin divider and a ViewPager whose two pages are the
 * roots of lazily created HedgeSpeciesNormalUI and HedgeSpeciesStopUI. The segment is bound to the
 * pager, so choosing a tab switches the page and records its index in selectedTabIndex.
 * refrashData reads that index to pick the argument passed to viewModel.queryMiddleGoodsList. The
 * whole view tree is built in init, so root is ready once the constructor returns.
 */
package cn.taldevan.rma.view.base.home.commodity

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
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.support.v4.viewPager
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view

@Suppress("DEPRECATION")
class HedgeSpeciesUI(private val activity: AppCompatActivity, private val viewModel: CommodityInformationViewModel) {

    val root: _FrameLayout

    /**
     * Tab titles; the size of this list sets the page count, and its order must match the
     * positions handled in instantiateItem.
     */
    private val tabsArray: List<String> by lazy { arrayListOf("正常", "停用") }

    lateinit var segment: QMUITabSegment

    private lateinit var viewPager: ViewPager

    /**
     * Changed only by the tab listener; it starts at 0, so the first tab is selected at build time
     * and refrashData queries with "1" until another tab is chosen.
     */
    var selectedTabIndex = 0

    internal val hedgeSpeciesNormalUI: HedgeSpeciesNormalUI by lazy { HedgeSpeciesNormalUI(activity, viewModel) }
    val hedgeSpeciesStopUI: HedgeSpeciesStopUI by lazy { HedgeSpeciesStopUI(activity, viewModel) }

    /**
     * Tab 0 queries with "1" and every other tab with "0".
     */
    fun refrashData() {
        if (selectedTabIndex == 0) {
            viewModel.queryMiddleGoodsList("1")
        } else {
            viewModel.queryMiddleGoodsList("0")
        }
    }


    private val pagerAdapter by lazy {
        object : PagerAdapter() {
            /**
             * Positions 0 and 1 return the cached root of the matching page UI, so the same view
             * object is reused whenever the pager recreates that page; any other position falls
             * back to the base class.
             */
            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val layout: _FrameLayout
                when (position) {
                    0 -> layout = hedgeSpeciesNormalUI.root
                    1 -> layout = hedgeSpeciesStopUI.root
                    else -> return super.instantiateItem(container, position)
                }
                // The page view must be added here, because isViewFromObject treats the returned
                // view itself as the page key.
                container.addView(layout, ViewGroup.LayoutParams(matchParent, matchParent))
                return layout
            }

            /**
             * Only detaches the view; the lazy page UI keeps it, so instantiateItem can attach it
             * again later.
             */
            override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
                (`object` as? View)?.let { container.removeView(it) }
            }

            override fun isViewFromObject(view: View, `object`: Any): Boolean {
                return view == `object`
            }

            override fun getPageTitle(position: Int): CharSequence? {
                return tabsArray[position]
            }

            override fun getCount() = tabsArray.size
        }
    }

    init {
        root = with(activity) {
            _FrameLayout(this).apply {
                verticalLayout {

                    segment = QMUITabSegment(context)
                    segment.background = resources.getDrawable(R.color.white)

                    segment.addOnTabSelectedListener(object : QMUITabSegment.OnTabSelectedListener {
                        override fun onTabSelected(index: Int) {
                            // This is the only callback that keeps state; the other three do
                            // nothing.
                            selectedTabIndex = index
                        }

                        override fun onDoubleTap(index: Int) {

                        }

                        override fun onTabUnselected(index: Int) {
                        }

                        override fun onTabReselected(index: Int) {

                        }
                    })
                    segment.setIndicator(QMUITabIndicator(QMUIDisplayHelper.dp2px(segment.context, 2), false, true))
                    segment.setDefaultTextSize(ConvertUtils.sp2px(16f), ConvertUtils.sp2px(16f))
                    addView(segment)

                    // Sets the segment's layout params after addView: full width and a height of
                    // autoSize(80).
                    segment.lparams(width = matchParent, height = autoSize(80))

                    // A 1-unit-high line, inset 32 units on each side, separates the tabs from the
                    // pages.
                    view {
                        background = resources.getDrawable(R.color.main_hit_bg_color)
                    }.lparams(width = matchParent, height = autoSize(1)) {
                        marginStart = autoSize(32)
                        marginEnd = autoSize(32)
                    }

                    viewPager = viewPager {
                        background = resources.getDrawable(R.color.white)
                        adapter = pagerAdapter
                    }.lparams(width = matchParent, height = matchParent)


                    // Must run after the pager has its adapter, since the tabs are taken from the
                    // adapter's page titles.
                    segment.setupWithViewPager(viewPager)
                    // Selects the stored index, which is 0 at construction, after binding so the
                    // pager shows the matching page.
                    segment.selectTab(selectedTabIndex)
                }
            }
        }
    }


}
