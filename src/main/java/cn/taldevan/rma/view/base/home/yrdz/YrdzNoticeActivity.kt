/*
 * Shows a screen with a title bar, a two-tab segment and a pager whose pages are the root views of
 * the announcement and message UIs, both built with this activity's view model. initMenuData fills
 * parallel lists of tab titles and page views and builds the pager adapter from them. onCreate
 * calls it before building the layout with Anko, then gives the adapter to the pager and binds the
 * tab segment to that pager.
 */
package cn.taldevan.rma.view.base.home.yrdz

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

class YrdzNoticeActivity : BaseActivity<YrdzNoticeViewModel>() {
    /**
     * Updated by the tab listener. It is 0 at creation, so the first tab is selected when onCreate
     * binds the segment.
     */
    var selectedTabIndex = 0
    /**
     * Created on first access in initMenuData. The same instance, and so the same root view, backs
     * its page every time the pager shows it.
     */
    private val yrdzAnnouncementUI by lazy { YrdzAnnouncementUI(this, viewModel) }
    private val yrdzMessageUI by lazy { YrdzMessageUI(this, viewModel) }

    private val newTabsArray = mutableListOf<String>()
    private val uiList = mutableListOf<_FrameLayout>()

    /**
     * Titles and views are appended in pairs, so index i names page i. Calling this again would
     * append duplicates and raise the page count. It must run before onCreate gives
     * newPagerAdapter to the pager.
     */
    fun initMenuData() {
        newTabsArray.add("公告")
        uiList.add(yrdzAnnouncementUI.root)
        newTabsArray.add("消息")
        uiList.add(yrdzMessageUI.root)


        newPagerAdapter = object : PagerAdapter() {
            override fun getPageTitle(position: Int) = newTabsArray[position]

            // The page object handed back to the pager is the view itself, which is what
            // isViewFromObject compares against.
            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                return uiList[position].also {
                    container.addView(it, ViewGroup.LayoutParams(matchParent, matchParent))
                }
            }

            // Only detaches the view. It stays in uiList and is attached again by instantiateItem.
            override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
                (obj as? View)?.let { container.removeView(it) }
            }


            override fun isViewFromObject(view: View, obj: Any) = view == obj


            // Two pages, one per title added in initMenuData.
            override fun getCount() = newTabsArray.size


        }
    }

    private var newPagerAdapter: PagerAdapter? = null


    lateinit var segment: QMUITabSegment

    private lateinit var viewPager: ViewPager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initMenuData()
        verticalLayout {
            background = resources.getDrawable(R.color.main_hit_bg_color)
            ankoView({ QMUITopBar(it) }, theme = 0) {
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
                    text = "公告消息"

                }
            }
            // The listener only records the index. Switching pages is left to the binding with
            // viewPager further down.
            segment = ankoView({ QMUITabSegment(it) }, theme = 0) {

                background = resources.getDrawable(R.color.segtabment_bg_color)

                addOnTabSelectedListener(object : QMUITabSegment.OnTabSelectedListener {
                    override fun onTabUnselected(index: Int) {

                    }

                    override fun onTabSelected(index: Int) {
                        selectedTabIndex = index
                    }

                    override fun onTabReselected(index: Int) {

                    }

                    override fun onDoubleTap(index: Int) {

                    }
                })



            }.lparams(width = matchParent, height = autoSize(80))
            {


            }
            segment.apply {
                // The indicator bar is 2dp high, converted to pixels for the screen density.
                val indicatorHeight = QMUIDisplayHelper.dp2px(context, 2)
                val indicatorDrawable = QMUITabIndicator(indicatorHeight, false, true)
                setIndicator(indicatorDrawable)
                // Normal and selected text use the same size, so selecting a tab does not resize
                // its label.
                setDefaultTextSize(ConvertUtils.sp2px(16f), ConvertUtils.sp2px(16f))
            }


            // A divider 1 unit high, inset 32 units on each side, between the tabs and the pager.
            view {
                background = resources.getDrawable(R.color.main_hit_bg_color)
            }.lparams(width = matchParent, height = autoSize(1)) {
                marginStart = autoSize(32)
                marginEnd = autoSize(32)
            }




            viewPager = viewPager {
                background = resources.getDrawable(R.color.white)

            }.lparams(width = matchParent, height = matchParent) {


            }

            // The adapter is set before setupWithViewPager so the segment can build its tabs from
            // the adapter's page titles.
            viewPager.adapter = newPagerAdapter
            segment.setupWithViewPager(viewPager)
            // Runs after binding so the pager moves to the page of the selected tab.
            segment.selectTab(selectedTabIndex)

        }
    }
}
