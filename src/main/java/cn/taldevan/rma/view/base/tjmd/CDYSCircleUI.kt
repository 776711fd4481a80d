/*
 * Builds a two-page screen: a tab strip, a thin divider and a ViewPager whose pages are the root
 * layouts of the sell and buy sub-UIs. Building root calls initMenuData first, which creates both
 * sub-UIs lazily, fills the title and page lists in matching order and creates the adapter. Only
 * then is the ViewPager made and the tab strip bound to it. The tab listener keeps
 * selectedTabIndex current for callers.
 */
package cn.taldevan.rma.view.base.tjmd

import android.view.View
import android.view.ViewGroup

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
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.support.v4.viewPager
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view

class CDYSCircleUI(private val fragment: Fragment ,private val viewModel: TjmdMarketViewModel) {
    val cdysCircleSellUI: CDYSCircleSellUI by lazy {
        CDYSCircleSellUI(fragment,viewModel)
    }
    val cdysCircleBuyUI: CDYSCircleBuyUI by lazy {
        CDYSCircleBuyUI(fragment,viewModel)
    }

    /**
     * Titles and pages are appended in pairs, so index i here names the page at index i of uiList;
     * getCount uses this list's size.
     */
    private val newTabsArray = arrayListOf<String>()
    private val uiList = arrayListOf<_FrameLayout>()
    var selectedTabIndex:Int = 0

    /**
     * These fields must stay declared above root, because Kotlin runs initializers in order. If
     * they followed root, initMenuData would touch lists not yet built, and its adapter would then
     * be overwritten by null.
     */
    private var newPagerAdapter: PagerAdapter? = null
    private lateinit var viewPager: ViewPager
    lateinit var segment: QMUITabSegment

    /**
     * fragment.activity must be non-null when this object is built; the !! throws otherwise.
     */
    val root = _FrameLayout(fragment.activity!!).apply {
        verticalLayout {

            // Runs before the viewPager block so that newPagerAdapter is already set when it is
            // assigned to the pager.
            initMenuData()
            ankoView({ QMUITabSegment(it) }, 0) {
                segment = this
                background = resources.getDrawable(R.color.white)
                // 选中
                addOnTabSelectedListener(object : QMUITabSegment.OnTabSelectedListener {
                    override fun onTabSelected(index: Int) {
                        // Only selection changes update the index; reselecting or double-tapping
                        // leaves it unchanged.
                        selectedTabIndex = index
                    }
                    override fun onTabReselected(index: Int) {
                    }
                    override fun onDoubleTap(index: Int) {
                    }
                    override fun onTabUnselected(index: Int) {
                    }
                })


                val seletStrokeWidth: Int = QMUIDisplayHelper.dp2px(context, 2)
                setIndicator(QMUITabIndicator(seletStrokeWidth, false, true))
                setDefaultTextSize(ConvertUtils.sp2px(16f), ConvertUtils.sp2px(18f))
            }.lparams(width = matchParent, height = autoSize(80))//标签
            view {
                background = resources.getDrawable(R.color.main_hit_bg_color)
            }.lparams(width = matchParent, height = autoSize(1)) {
                marginStart = autoSize(32)
                marginEnd = autoSize(32)
            } //分割线

            viewPager {
                background = resources.getDrawable(R.color.white)
                this@CDYSCircleUI.viewPager = this
                adapter = newPagerAdapter
            }.lparams(width = matchParent, height = matchParent)

            // Binding needs the adapter already on the pager so tab titles come from getPageTitle;
            // selectTab(0) then matches the starting value of selectedTabIndex.
            segment.setupWithViewPager(viewPager)
            segment.selectTab(0)

        }
    }

    fun initMenuData() {

        newTabsArray.add("卖挂牌")
        uiList.add(cdysCircleSellUI.root)

        newTabsArray.add("买挂牌")
        uiList.add(cdysCircleBuyUI.root)

        newPagerAdapter = object : PagerAdapter() {
            override fun getPageTitle(position: Int): CharSequence {
                return  newTabsArray[position]
            }

            // Each page is one prebuilt view reused on every instantiation, and the view itself is
            // returned as the page key so isViewFromObject can compare by equality.
            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val view =  uiList[position]
                container.addView(view, ViewGroup.LayoutParams(matchParent, matchParent))
                return view
            }

            override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
                // The as? cast skips keys that are not views instead of throwing.
                val view = obj as? View
                if (view != null) {
                    container.removeView(view)
                }
            }

            override fun isViewFromObject(view: View, obj: Any): Boolean {
                return view == obj
            }

            override fun getCount(): Int {
                return  newTabsArray.size
            }
        }
    }
}
