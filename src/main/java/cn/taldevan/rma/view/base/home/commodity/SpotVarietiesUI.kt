/*
 * Builds a two-tab screen: a QMUI tab segment above a ViewPager that holds a page for normal
 * varieties and a page for stopped varieties, with a thin divider between them. The pager adapter
 * adds each sub-UI's lazily created root view when its page is instantiated and removes it when
 * the page is destroyed. Each tab selection updates selectedTabIndex, which refrashData reads to
 * pick the status code it passes to the view model's query.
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
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.support.v4.viewPager
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view

class SpotVarietiesUI(private val activity: AppCompatActivity, private val viewModel: CommodityInformationViewModel) {
  /**
   * This is written only by the tab listener, and its starting value of 0 is the tab selected when
   * the root is built.
   */
  var selectedTabIndex = 0
  /**
   * These labels also set the page count, so adding an entry here needs a matching branch in
   * instantiateItem.
   */
  private val tabsArray by lazy { arrayListOf("正常", "停用") }

  private val spotVarietiesNormalUI by lazy { SpotVarietiesNormalUI(activity, viewModel) }
  lateinit var segment: QMUITabSegment
  private lateinit var viewPager: ViewPager
  val spotVarietiesStopUI by lazy { SpotVarietiesStopUI(activity, viewModel) }
  private val pagerAdapter by lazy {
    object : PagerAdapter() {
      override fun getPageTitle(position: Int): CharSequence {
        return tabsArray[position]
      }

      override fun instantiateItem(container: ViewGroup, position: Int): Any {
        when (position) {
          0 -> {
            val uiView = spotVarietiesNormalUI.root
            container.addView(uiView, ViewGroup.LayoutParams(matchParent, matchParent))
            return uiView
          }
          1 -> {
            val uiView = spotVarietiesStopUI.root
            container.addView(uiView, ViewGroup.LayoutParams(matchParent, matchParent))
            return uiView
          }

        }
        // This is not reached while getCount returns two, because positions 0 and 1 are handled
        // above.
        return super.instantiateItem(container, position)
      }

      override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
        (item as? View)?.let { container.removeView(it) }
      }

      override fun isViewFromObject(view: View, item: Any): Boolean {
        // Each item returned is the page view itself, so an identity check links a page to its
        // view.
        return view == item
      }

      override fun getCount(): Int {
        return tabsArray.size
      }
    }
  }

  val root = _FrameLayout(activity).apply {
    verticalLayout {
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
        setIndicator(QMUITabIndicator(QMUIDisplayHelper.dp2px(context, 2), false, true))
        setDefaultTextSize(ConvertUtils.sp2px(16f), ConvertUtils.sp2px(16f))
      }.lparams(matchParent, autoSize(80))
      view { background = resources.getDrawable(R.color.main_hit_bg_color) }.lparams(matchParent, autoSize(1)) {
        marginStart = autoSize(32)
        marginEnd = autoSize(32)
      }
      viewPager = viewPager {
        background = resources.getDrawable(R.color.white)
        adapter = pagerAdapter
      }.lparams(matchParent, matchParent)
      // This runs after the adapter is assigned, so the segment can take its tab titles from
      // getPageTitle.
      segment.setupWithViewPager(viewPager)
      segment.selectTab(selectedTabIndex)
    }
  }

  /**
   * Tab 0 queries with "1" and any other tab queries with "0". For example, after the stopped tab
   * is selected, index 1 sends "0".
   */
  fun refrashData() {
    if (selectedTabIndex == 0) {
      viewModel.queryWrStandard("1")
    } else {
      viewModel.queryWrStandard("0")
    }
  }
}
