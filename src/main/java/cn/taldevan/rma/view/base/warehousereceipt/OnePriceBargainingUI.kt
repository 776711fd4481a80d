/*
 * Builds a two-tab screen in code: a tab strip, a thin divider and a view pager stacked vertically
 * inside the frame layout exposed as root. During construction, initMenuData fills the title and
 * page lists from the lazily created sell and buy UIs and creates the adapter. Only after that is
 * the pager built and given that adapter. The tab strip is then linked to the pager with its first
 * tab selected, and each later selection is recorded in selectedTabIndex.
 */
package cn.taldevan.rma.view.base.warehousereceipt

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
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

class OnePriceBargainingUI(private val fragment: Fragment,
                           private val viewModel: WarehouseReceiptViewModel) {
    private var newPagerAdapter: PagerAdapter? = null
    val root: _FrameLayout
    /**
     * Changed only by onTabSelected; it starts at 0 to match the selectTab(0) call made at the end
     * of init.
     */
    var selectedTabIndex = 0
    /**
     * Although lazy, both page UIs are created during construction, because initMenuData reads
     * their root views from inside init.
     */
    val onePriceCircleSellUI by lazy { OnePriceCircleSellUI(fragment, viewModel) }
    val onePriceCircleBuyUI by lazy { OnePriceCircleBuyUI(fragment, viewModel) }
    /**
     * Parallel to uiList: the title at index i names the page at index i. getCount uses this
     * list's size, so both lists must stay the same length.
     */
    private val newTabsArray = arrayListOf<String>()
    private val uiList = arrayListOf<_FrameLayout>()
    lateinit var segment: QMUITabSegment

    init {
        // The double-bang throws if the fragment has no activity, so this class can only be built
        // while the fragment is attached.
        root = _FrameLayout(fragment.activity!!).apply {
            verticalLayout {
                // Builds the tab titles, pages and adapter before the pager is created
                initMenuData()
                segment = QMUITabSegment(context).apply {
                    background = resources.getDrawable(R.color.white)
                    addOnTabSelectedListener(object : QMUITabSegment.OnTabSelectedListener {
                        override fun onTabSelected(index: Int) {
                            selectedTabIndex = index

                        }

                        override fun onDoubleTap(index: Int) {

                        }

                        override fun onTabUnselected(index: Int) {

                        }

                        override fun onTabReselected(index: Int) {

                        }
                    })
                    val lineHeight = QMUIDisplayHelper.dp2px(context, 2)
                    setIndicator(QMUITabIndicator(lineHeight, false, true))
                    setDefaultTextSize(ConvertUtils.sp2px(16F), ConvertUtils.sp2px(18F))

                    // The segment comes from a plain constructor rather than an Anko builder, so
                    // it must be added to the vertical layout by hand.
                    this@verticalLayout.addView(this)
                    layoutParams = LinearLayout.LayoutParams(matchParent, 80.autoSize())
                }
                view {
                    background = resources.getDrawable(R.color.main_hit_bg_color)
                    layoutParams = LinearLayout.LayoutParams(matchParent, 1.autoSize()).apply {
                        marginStart = 32.autoSize()
                        marginEnd = 32.autoSize()
                    }
                }
                viewPager {
                    background = resources.getDrawable(R.color.white)
                    // Stores the pager in the lateinit field so setupWithViewPager below can reach
                    // it; reading the field before this line throws.
                    viewPager = this
                    adapter = newPagerAdapter
                    layoutParams = LinearLayout.LayoutParams(matchParent, matchParent)
                }
                segment.run {
                    setupWithViewPager(viewPager)
                    selectTab(0)
                }
            }
        }
    }

    /**
     * Each call appends two more titles and pages and replaces the adapter; init calls it once.
     */
    fun initMenuData() {
        newTabsArray.add("卖挂牌")
        uiList.add(onePriceCircleSellUI.root)
        newTabsArray.add("买挂牌")
        uiList.add(onePriceCircleBuyUI.root)
        newPagerAdapter = object : PagerAdapter() {
            override fun getPageTitle(position: Int): CharSequence = newTabsArray[position]
            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                // The same view instance is returned for a position every time, which is why
                // isViewFromObject can compare the view and the key directly.
                val ui = uiList[position]
                container.addView(ui, ViewGroup.LayoutParams(matchParent, matchParent))
                return ui
            }

            override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
                // The safe cast means a key that is not a View is simply left in the container.
                val view = `object` as? View
                view?.let { container.removeView(it) }
            }

            override fun isViewFromObject(view: View, `object`: Any): Boolean {
                return view == `object`
            }

            override fun getCount(): Int = newTabsArray.size
        }
    }

    private lateinit var viewPager: ViewPager
}
