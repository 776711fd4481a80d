/*
 * Builds a tabbed position screen: a tab strip bound to a swipeable pager, whose pages are the
 * root views of separately built sub-screens sharing one view model. The page set is fixed once,
 * when root's initializer calls initDataTitle. That call always adds a summary page, and adds a
 * second page only for users whose login record reports userinfotype 2. After that, the strip, a
 * divider and the pager are laid out and linked, and refresh passes quote updates on to the
 * summary page alone.
 */
package cn.taldevan.rma.view.base.platinumtreasure.trade

import android.view.View
import android.view.ViewGroup

import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import cn.taldevan.rma.R
import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.eventbus.QuoteMessageEvent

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

class PlatinumPositionUI(private val activity: PlatinumTradeActivity, private val viewModel: PlatinumTradeViewModel) {

    private val positionUI: PositionUI by lazy { PositionUI(activity, viewModel) }
    /**
     * Only created when initDataTitle adds the second page; otherwise it is never touched.
     */
    private val financingUI: FinancingUI by lazy { FinancingUI(activity, viewModel) }

    var selectedTabIndex = 0
    private var newPagerAdapter: PagerAdapter? = null
    private val newTabsArray = ArrayList<String>()
    /**
     * Kept parallel to newTabsArray, so each pager position pairs a view with its title.
     */
    private val uiList = ArrayList<_FrameLayout>()

    lateinit var segment: QMUITabSegment

    private lateinit var viewPager: ViewPager


    fun initDataTitle() {
        newTabsArray.add("持仓汇总")
        uiList.add(positionUI.root)
        // A null anywhere in this chain compares unequal to 2, so the screen falls back to the
        // single summary tab.
        if (GlobalDataCollection.getInstance()?.loginQueryData?.userInfo?.userinfotype == 2) {
            newTabsArray.add("融资明细")
            uiList.add(financingUI.root)
        }
        // getCount follows newTabsArray, so with one title the pager holds exactly one page and
        // instantiateItem only ever asks for index 0.
        newPagerAdapter = object : PagerAdapter() {
            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val view = uiList[position]
                container.addView(view, ViewGroup.LayoutParams(matchParent, matchParent))
                return view
            }

            override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
                (obj as? View)?.let { container.removeView(it) }
            }

            override fun getCount() = newTabsArray.size

            // instantiateItem returns each page as its own key, so plain equality identifies it.
            override fun isViewFromObject(view: View, `object`: Any) = view == `object`

            override fun getPageTitle(position: Int): CharSequence? {
                return newTabsArray[position]
            }
        }
    }

    /**
     * Declared after the lists and selectedTabIndex, so those fields are initialized before
     * initDataTitle runs from here.
     */
    val root = _FrameLayout(activity).apply {
        verticalLayout {
            // Runs first, so that newPagerAdapter is set before the pager below reads it.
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
                setDefaultTextSize(ConvertUtils.sp2px(16f),
                        ConvertUtils.sp2px(16f))
            }.lparams(width = matchParent, height = autoSize(100))


            // A 1-unit line, inset 32 units from both edges, separates the strip from the pages.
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

            segment.setupWithViewPager(viewPager)

            // selectedTabIndex is still 0 here, so the summary tab starts selected.
            segment.selectTab(selectedTabIndex)
        }
    }

    /**
     * Only the summary page receives quote updates; the financing page, when present, is not
     * refreshed here.
     */
    fun refresh(quoteMessageEvent: QuoteMessageEvent) {
        positionUI.refresh(quoteMessageEvent)
    }

}
