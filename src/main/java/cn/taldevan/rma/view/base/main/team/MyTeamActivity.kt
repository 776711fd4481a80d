/*
 * Builds a "my team" screen from a top bar, a tab segment and a ViewPager that switches between a
 * team-members page and a team-orders page, all laid out with Anko inside onCreate. initMenuData
 * must run before the pager is created, because it fills the tab titles and page views that the
 * adapter reads. The adapter hands back the same prebuilt root views rather than creating new
 * ones. The segment is bound to the pager, so tab taps and page swipes stay in step.
 * selectedTabIndex records the last tab picked.
 */
package cn.taldevan.rma.view.base.main.team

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

class MyTeamActivity : BaseActivity<MyTeamViewModel>() {
    /**
     * Built lazily on first access in initMenuData; both pages share this activity's view model.
     */
    private val teamMemberUI by lazy {
        TeamMemberUI(this, viewModel)
    }
    private val teamOrderUI by lazy {
        TeamOrderUI(this, viewModel)
    }
    lateinit var segment: QMUITabSegment
    var selectedTabIndex = 0
    private var newPagerAdapter: PagerAdapter? = null
    /**
     * Parallel to uiList: the title at index i belongs to the page whose root view is uiList[i],
     * and getCount uses this list's size, so both lists must grow together.
     */
    private val newTabsArray = ArrayList<String>()
    private val uiList = ArrayList<_FrameLayout>()
    private lateinit var viewPager: ViewPager

    /**
     * Must run once, before the pager's adapter is set in onCreate; each call appends both tabs
     * again.
     */
    fun initMenuData() {
        newTabsArray.add("团队成员")
        uiList.add(teamMemberUI.root)
        newTabsArray.add("团队订单")
        uiList.add(teamOrderUI.root)
        newPagerAdapter = object : PagerAdapter() {
            // Detaches the page view from the pager when it leaves the kept range; the view stays
            // in uiList and is added back by the next instantiateItem.
            override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
                (`object` as? View)?.let { container.removeView(it) }
            }

            // Returns the same prebuilt view for a position every time, so a page keeps its view
            // state across being removed and re-added.
            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val view = uiList[position]
                container.addView(view, ViewGroup.LayoutParams(matchParent, matchParent))
                return view
            }

            // The key returned by instantiateItem is the view itself, so comparing it to the view
            // matches each page to its key.
            override fun isViewFromObject(view: View, `object`: Any): Boolean {
                return view == `object`
            }

            override fun getCount(): Int {
                return newTabsArray.size
            }

            // These titles become the segment's tab labels once setupWithViewPager runs.
            override fun getPageTitle(position: Int): CharSequence? {
                return newTabsArray[position]

            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        verticalLayout {
            initMenuData()
            // Top bar is 120 auto-sized units high, with a 1-unit divider pinned to its bottom
            // edge.
            ankoView({ QMUITopBar(it) }, 0) {
                // bottom divider line of the top bar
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
                    text = "我的团队"
                }
            }
            // No tabs are added here; they come from the pager's titles when setupWithViewPager
            // runs below.
            segment = ankoView({ QMUITabSegment(it) }, 0) {
                background = resources.getDrawable(R.color.segtabment_bg_color)
                addOnTabSelectedListener(object : QMUITabSegment.OnTabSelectedListener {
                    override fun onTabSelected(index: Int) {
                        // Only records the index; in this activity it is read just for the initial
                        // selectTab call.
                        selectedTabIndex =
                            index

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
                // The same 16sp size for the normal and selected states, so a label does not
                // change size when selected.
                setDefaultTextSize(ConvertUtils.sp2px(16f), ConvertUtils.sp2px(16f))
            }.lparams(width = matchParent, height = autoSize(80))
            // A 1-unit divider between the tabs and the pages, inset 32 units on each side.
            view {
                background = resources.getDrawable(R.color.main_hit_bg_color)
            }.lparams(width = matchParent, height = autoSize(1)) {
                marginStart = autoSize(32)
                marginEnd = autoSize(32)
            }
            viewPager {
                background = resources.getDrawable(R.color.white)
                // Keeps the pager in the activity field so the segment can be bound to it after
                // this block.
                this@MyTeamActivity.viewPager = this
                adapter = newPagerAdapter
            }.lparams(width = matchParent, height = matchParent)
            // Must come after the adapter is set, because the segment builds its tabs from the
            // adapter's titles. That gives two tabs here, and selecting index 0 opens the members
            // page.
            segment.setupWithViewPager(viewPager)
            segment.selectTab(selectedTabIndex)
        }
    }
}
