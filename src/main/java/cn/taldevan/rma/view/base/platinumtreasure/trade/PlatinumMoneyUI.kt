/*
 * Builds a two-page screen: a tab strip over a swipeable pager, where each page is the root view
 * of a separately built sub-screen that shares the same view model. Everything happens during
 * construction. Building root first calls initDataTitle, which creates both sub-screens and an
 * adapter over parallel title and view lists. The tab strip, a divider and the pager are then laid
 * out, and the strip is bound to the pager. A tab listener keeps selectedTabIndex in step with the
 * user's choice.
 */
package cn.taldevan.rma.view.base.platinumtreasure.trade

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

import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view
import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko.support.v4.viewPager

class PlatinumMoneyUI(private val activity: PlatinumTradeActivity, private val viewModel: PlatinumTradeViewModel) {

    /**
     * Created on first access, which happens inside initDataTitle while root is being built.
     */
    private val moneyInfoUI: MoneyInfoUI by lazy { MoneyInfoUI(activity as AppCompatActivity, viewModel) }

    private val moneyFlowingUI: MoneyFlowingUI by lazy { MoneyFlowingUI(activity as AppCompatActivity, viewModel) }

    /**
     * Written by the tab listener and read once at construction, where it is still 0, so the first
     * tab starts selected.
     */
    var selectedTabIndex = 0
    private var newPagerAdapter: PagerAdapter? = null
    private val newTabsArray = ArrayList<String>()
    /**
     * Kept parallel to newTabsArray: pager position i shows uiList[i] under the title
     * newTabsArray[i].
     */
    private val uiList = ArrayList<_FrameLayout>()

    lateinit var segment: QMUITabSegment

    private lateinit var viewPager: ViewPager


    /**
     * The fields above are declared before root, so they are initialized before this initializer
     * runs; moving root higher would let initDataTitle reach uninitialized lists.
     */
    val root = _FrameLayout(activity).apply {
        verticalLayout {
            // Must run before the pager is created, so that newPagerAdapter is already set when it
            // is assigned below.
            initDataTitle()

            segment = ankoView({ QMUITabSegment(it) }, theme = 0) {
                background = resources.getDrawable(R.color.white)
                addOnTabSelectedListener(object : QMUITabSegment.OnTabSelectedListener {
                    override fun onTabSelected(index: Int) {
                        selectedTabIndex = index
                    }

                    override fun onTabUnselected(index: Int) {}
                    override fun onTabReselected(index: Int) {}
                    override fun onDoubleTap(index: Int) {}

                })
                setIndicator(
                    QMUITabIndicator(QMUIDisplayHelper.dp2px(context, 2),
                            false,
                            true))
                // The same size is used for normal and selected text, so titles stay at 16sp when
                // selected.
                setDefaultTextSize(ConvertUtils.sp2px(16f),
                        ConvertUtils.sp2px(16f))
            }.lparams(width = matchParent, height = autoSize(100))


            view {
                background = resources.getDrawable(R.color.main_hit_bg_color)
            }.lparams(width = matchParent, height = autoSize(1)) {
                marginStart = autoSize(32)
                marginEnd = autoSize(32)
            }


            viewPager = viewPager {
                background = resources.getDrawable(R.color.white)
                adapter = newPagerAdapter
            }.lparams(width = matchParent, height = matchParent)

            // Binding fills the strip with one tab per adapter page, titled from getPageTitle.
            segment.setupWithViewPager(viewPager)

            segment.selectTab(selectedTabIndex)
        }
    }

    fun initDataTitle() {
        newTabsArray.add("资金信息")
        uiList.add(moneyInfoUI.root)
        newTabsArray.add("资金流水")
        uiList.add(moneyFlowingUI.root)
        newPagerAdapter = object : PagerAdapter() {
            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                // Returns the prebuilt page itself as the key, which is why isViewFromObject can
                // match by equality.
                val view = uiList[position]
                container.addView(view, ViewGroup.LayoutParams(matchParent, matchParent))
                return view
            }

            // Only detaches the view; the page stays in uiList and is re-added when the user
            // swipes back to it.
            override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
                (obj as? View)?.let { container.removeView(it) }
            }

            override fun getCount() = newTabsArray.size

            override fun isViewFromObject(view: View, `object`: Any) = view == `object`

            override fun getPageTitle(position: Int): CharSequence? {
                return newTabsArray[position]
            }
        }
    }
}
