/*
 * Builds, in code, a two-page screen with a top bar, a tab strip, a divider and a ViewPager whose
 * pages are the root layouts of a MoneyInfoUI and a MoneyFlowingUI, both made from the activity's
 * view model. initDataTitle fills two parallel lists of tab titles and page roots and wraps them
 * in a PagerAdapter. onCreate must call it before the pager is built, because the pager takes
 * whatever adapter the field holds at that moment. The tab segment then draws its tabs from the
 * pager and records which index is selected.
 */
package cn.taldevan.rma.view.base.platinumtreasure.activity

import android.annotation.SuppressLint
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
import cn.taldevan.rma.view.base.platinumtreasure.trade.MoneyFlowingUI
import cn.taldevan.rma.view.base.platinumtreasure.trade.MoneyInfoUI
import cn.taldevan.rma.view.base.platinumtreasure.trade.PlatinumTradeViewModel

import com.blankj.utilcode.util.ConvertUtils
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.util.QMUIResHelper
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.qmuiteam.qmui.widget.QMUITopBar
import com.qmuiteam.qmui.widget.tab.QMUITabIndicator
import com.qmuiteam.qmui.widget.tab.QMUITabSegment

import org.jetbrains.anko.backgroundDrawable
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view
import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko.support.v4.viewPager

@SuppressLint("SetTextI18n")
class PlatnumMoneyActivity : BaseActivity<PlatinumTradeViewModel>() {


    lateinit var segment: QMUITabSegment
    /**
     * Changed by the tab listener but read only once, when onCreate selects the starting tab, so
     * the screen always opens on index 0.
     */
    var selectedTabIndex: Int = 0
    private lateinit var viewPager: ViewPager
    /**
     * Created on first access inside initDataTitle, so viewModel must already be available when
     * onCreate runs.
     */
    private val moneyInfoUI by lazy {
        MoneyInfoUI(
            this,
            viewModel
        )
    }
    private val moneyFlowingUI by lazy {
        MoneyFlowingUI(
            this,
            viewModel
        )
    }

    /**
     * Stays null until initDataTitle runs, so a pager built before that call would get no adapter.
     */
    private var newPagerAdapter: PagerAdapter? = null


    /**
     * Parallel to uiList: index i holds the title and the root view of page i, and getCount uses
     * only this list's size, so both lists must always grow together.
     */
    private val newTabsArray = ArrayList<String>()
    private val uiList = ArrayList<_FrameLayout>()


    /**
     * Appends to the lists without clearing them, so a second call would add duplicate titles and
     * the same two views again.
     */
    fun initDataTitle() {
        newTabsArray.add("资金信息")
        uiList.add(moneyInfoUI.root)
        newTabsArray.add("资金流水")
        uiList.add(moneyFlowingUI.root)
        newPagerAdapter = object : PagerAdapter() {
            override fun getPageTitle(position: Int): CharSequence? {
                return newTabsArray[position]
            }

            // Each page is a single existing view that is added to the container on demand and
            // returned as its own key, which isViewFromObject matches by equality.
            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val view = uiList[position]
                container.addView(view, ViewGroup.LayoutParams(matchParent, matchParent))
                return view
            }

            // Only detaches the view; it stays in uiList and is added back when the page is
            // instantiated again.
            override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
                (`object` as? View)?.let { container.removeView(it) }
            }

            override fun isViewFromObject(view: View, `object`: Any): Boolean {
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

            // Has to run before the viewPager block below reads newPagerAdapter.
            initDataTitle()
            backgroundDrawable = resources.getDrawable(R.color.rma_item_bg)


            ankoView({ QMUITopBar(it) }, 0) {
                // Draws a divider one autoSize unit high along the bottom edge of the top bar.
                addView(View(context).apply {
                    this.backgroundDrawable = resources.getDrawable(R.color.main_title_bg_color)
                }, RelativeLayout.LayoutParams(matchParent, autoSize(1)).apply {
                    addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                })

                /**
                 * 沉浸式状态栏的高度
                 */
                val statusBarHeight = QMUIStatusBarHelper.getStatusbarHeight(context)
                //topbar的高度
                val heightValue = autoSize(
                    QMUIResHelper.getAttrDimen(context, R.attr.qmui_topbar_height)
                )

                setPadding(0, 0, 0, 0)
                layoutParams = ViewGroup.MarginLayoutParams(matchParent, autoSize(120))
                backgroundDrawable = resources.getDrawable(R.color.main_title_bg_color)
                commonLeftButton()
                commonTitle { text = "资金信息" }
            }

            segment = ankoView({ QMUITabSegment(it) }, 0) {
                backgroundDrawable = resources.getDrawable(R.color.white)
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

                // Sets a tab indicator 2 dp thick.
                setIndicator(
                    QMUITabIndicator(
                        QMUIDisplayHelper.dp2px(context, 2), false, true
                    )
                )
                // Uses the same 16sp size for both text-size arguments, so tab text keeps its size
                // whether or not the tab is selected.
                setDefaultTextSize(ConvertUtils.sp2px(16f), ConvertUtils.sp2px(16f))
            }.lparams(matchParent, autoSize(100))

            view {
                backgroundDrawable = resources.getDrawable(R.color.main_hit_bg_color)
            }.lparams(matchParent, autoSize(1)) {
                marginStart = autoSize(32)
                marginEnd = autoSize(32)
            }

            // Stores the pager in the field so the segment can be linked to it after this block.
            viewPager {

                backgroundDrawable = resources.getDrawable(R.color.white)
                viewPager = this
                adapter = newPagerAdapter
            }.lparams(matchParent, matchParent)


            // Must come after the adapter is set so the tabs can be taken from the pager's page
            // titles, and before selectTab so that index 0 refers to an existing tab.
            segment.setupWithViewPager(viewPager)
            segment.selectTab(selectedTabIndex)


        }
    }

}
