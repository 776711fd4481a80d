/*
 * Builds a screen with a tab strip, a thin divider and a pager of two pages, where each page is
 * the root view of a sub-screen made from the same activity and view model. All of it is assembled
 * while root is initialised during construction. First initDataTitle fills the parallel title and
 * page lists and creates the adapter. Then the pager takes that adapter and the segment is bound
 * to the pager. The segment's listener records the chosen tab in selectedTabIndex, which starts at
 * 0.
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

import org.jetbrains.anko.matchParent
import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view
import org.jetbrains.anko.support.v4.viewPager

class PlatinumCancellationsUI(private val activity: PlatinumTradeActivity, private val viewModel: PlatinumTradeViewModel) {
    /**
     * Created on first access, which happens inside initDataTitle while root is being built.
     */
    private val canRemoveUI by lazy { CanRemoveUI(activity as AppCompatActivity, viewModel) }
    private val allUI by lazy { AllUI(activity as AppCompatActivity, viewModel) }
    /**
     * Titles and pages stay index-aligned: position 0 is "可撤" with canRemoveUI.root and position 1
     * is "已撤" with allUI.root.
     */
    private val newTabsArray = java.util.ArrayList<String>()
    private val uiList = ArrayList<_FrameLayout>()
    lateinit var segment: QMUITabSegment
    /**
     * Declared above root so that this null initialiser runs before root's block, and
     * initDataTitle then replaces it before the pager reads it. If root were declared earlier, the
     * adapter, the lists and the lazy pages would not be set up when its block runs.
     */
    private var newPagerAdapter: PagerAdapter? = null
    private lateinit var viewPager: ViewPager
    var selectedTabIndex = 0
    val root: _FrameLayout = _FrameLayout(activity).apply {
        verticalLayout {
            // Must run before the pager block so that newPagerAdapter is non-null when it is
            // assigned.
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
                        // Written only here and by its initial value, so it holds the last tab the
                        // user selected.
                        selectedTabIndex = index
                    }

                    override fun onTabReselected(index: Int) {
                    }
                })
                val layout = QMUITabIndicator(QMUIDisplayHelper.dp2px(context, 2), false, true)
                setIndicator(layout)
                // Normal and selected tabs use the same size, so switching tabs never changes the
                // text size.
                setDefaultTextSize(
                    ConvertUtils.sp2px(16f), ConvertUtils.sp2px(16f)
                )
            }.lparams {
                width = matchParent
                height = autoSize(100)
            }

            // Divider one unit high, inset 32 units on each side.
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
                this@PlatinumCancellationsUI.viewPager = this
                adapter = newPagerAdapter
            }.lparams {
                width = matchParent
                height = matchParent
            }

            // Bound after the pager has its adapter, so the segment can take its tabs from the
            // adapter's two page titles.
            segment.setupWithViewPager(viewPager)
            // Selects tab 0 at construction, because nothing has changed selectedTabIndex yet.
            segment.selectTab(selectedTabIndex)
        }.lparams {
            width = matchParent
            height = matchParent
        }
    }

    /**
     * Each call appends another pair to both lists. getCount follows newTabsArray while
     * instantiateItem indexes uiList, so the two lists must always grow together.
     */
    fun initDataTitle() {
        newTabsArray.add("可撤")
        uiList.add(canRemoveUI.root)
        newTabsArray.add("已撤")
        uiList.add(allUI.root)

        //设置ViewPager
        newPagerAdapter = object : PagerAdapter() {

            override fun getPageTitle(position: Int): CharSequence? {
                return newTabsArray[position]
            }

            // Reuses the view held in uiList instead of building a new one, so a page that is
            // destroyed and later re-created is the same instance with its state.
            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val item = uiList[position]
                container.addView(
                    item, ViewGroup.LayoutParams(matchParent, matchParent)
                )
                return item
            }

            // Only detaches the view; the instance stays in uiList for the next instantiateItem.
            override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
                if (`object` is View) {
                    container.removeView(`object`)
                }
            }

            // The page key is the view itself, as instantiateItem returns it.
            override fun isViewFromObject(view: View, `object`: Any): Boolean {
                return view == `object`
            }

            override fun getCount(): Int {
                return newTabsArray.size
            }
        }
    }
}
