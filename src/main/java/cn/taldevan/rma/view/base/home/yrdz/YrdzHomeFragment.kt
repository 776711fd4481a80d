/*
 * Builds a home screen as one vertical column: a top bar, the classification block, a tab strip
 * and a ViewPager that fills the rest. The five UI parts are created lazily from this fragment and
 * its viewModel, so none of them exists until onCreateView first reads its root. The pager adapter
 * hands out the root views of four of them in the order of tabsArray, and the tab strip takes its
 * labels from the adapter's getPageTitle.
 */
package cn.taldevan.rma.view.base.home.yrdz

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import cn.taldevan.rma.R
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.commonTitle
import cn.taldevan.rma.view.autoWidget.topBar
import cn.taldevan.rma.view.base.BaseFragment

import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.widget.tab.QMUITabIndicator
import com.qmuiteam.qmui.widget.tab.QMUITabSegment

import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.support.v4.UI
import org.jetbrains.anko.support.v4.viewPager
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

/**
 * yrdz 的首页：交收品种分类，下面是指数、资讯、公告、消息四页。
 */
class YrdzHomeFragment : BaseFragment<YrdzHomeViewModel>() {

    /**
     * Each part is built on first access. For the four pages, that happens when uiList is first
     * read inside instantiateItem.
     */
    private val classificationUI by lazy { ClassificationUI(this, viewModel) }
    private val indexUI by lazy { YrdzIndexUI(this, viewModel) }
    private val informationUI by lazy { YrdzInformationUI(this, viewModel) }
    private val announcementUI by lazy { YrAnnouncementUI(this, viewModel) }
    private val messageUI by lazy { YrMessageUI(this, viewModel) }

    // Titles and pages are matched by index.
    private val tabsArray = arrayListOf("指数", "资讯", "公告", "消息")
    /**
     * Must hold as many views as tabsArray has titles, because getCount uses tabsArray.size while
     * instantiateItem indexes this list, so a fifth title with no view would throw
     * IndexOutOfBoundsException.
     */
    private val uiList by lazy { arrayListOf(indexUI.root, informationUI.root, announcementUI.root, messageUI.root) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? = UI {
        verticalLayout {
            backgroundResource = R.color.main_hit_bg_color
            topBar {
                commonTitle { text = "首页" }
            }
            addView(classificationUI.root, ViewGroup.LayoutParams(matchParent, wrapContent))
            val segment = ankoView({ QMUITabSegment(it) }, theme = 0) {
                backgroundResource = R.color.segtabment_bg_color
                setIndicator(QMUITabIndicator(QMUIDisplayHelper.dp2px(context, 2), false, true))
            }.lparams(matchParent, autoSize(80))
            // Height 0 with weight 1 makes the pager take all the height left under the tab strip.
            val pager: ViewPager = viewPager {
                backgroundResource = R.color.white
                adapter = pagerAdapter
            }.lparams(matchParent, 0, 1f)
            // Runs after the adapter is set, since the segment builds its tabs from the adapter's
            // page count and titles.
            segment.setupWithViewPager(pager)
            segment.selectTab(0)
        }
    }.view

    private val pagerAdapter = object : PagerAdapter() {
        override fun getPageTitle(position: Int) = tabsArray[position]

        // The same page view is added back whenever the page comes back.
        override fun instantiateItem(container: ViewGroup, position: Int): Any =
            uiList[position].also { container.addView(it, ViewGroup.LayoutParams(matchParent, matchParent)) }

        // Removing the view here lets instantiateItem add the same view again later, because a
        // view that still has a parent cannot be added to another one.
        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            (obj as? View)?.let { container.removeView(it) }
        }

        // The page object returned by instantiateItem is the view itself, so plain equality
        // matches them.
        override fun isViewFromObject(view: View, obj: Any) = view == obj

        override fun getCount() = tabsArray.size
    }
}
