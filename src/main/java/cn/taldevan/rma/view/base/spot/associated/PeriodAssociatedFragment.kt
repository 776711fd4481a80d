/*
 * Shows tabbed spot association pages, one tab for each page the global menu permissions allow.
 * initMenuData fills parallel lists of tab titles and page root views and wraps them in a pager
 * adapter. onCreateView builds a header with a tab segment and a button area, a divider, and a
 * ViewPager that uses that adapter. Each tab selection is posted to selectedTabIndexData, which
 * decides whether the button area is shown.
 */
package cn.taldevan.rma.view.base.spot.associated

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.lifecycle.MutableLiveData
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import cn.taldevan.rma.R
import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.lifecycle.appCompatActivity
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.onThrottleFirstClick
import cn.taldevan.rma.view.autoWidget.setTextColorInt
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto
import cn.taldevan.rma.view.base.BaseFragment
import cn.taldevan.rma.view.base.spot.associated.perioddocuments.FillSingleConnectionActivity

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ConvertUtils
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.widget.tab.QMUITabIndicator
import com.qmuiteam.qmui.widget.tab.QMUITabSegment

import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view
import org.jetbrains.anko.support.v4.UI
import org.jetbrains.anko.support.v4.viewPager

class PeriodAssociatedFragment : BaseFragment<PeriodAssociatedViewModel>() {

  /**
   * Set by the segment's selection listener and starts at 0.
   */
  private var selectedTabIndex: Int = 0
  /**
   * Counts onCreateView calls. A value above 0 means segment and viewPager were already built by
   * an earlier call.
   */
  var indexFirst: Int = 0

  fun getSelectedTabIndex() = selectedTabIndex

  fun setSelectedTabIndex(index: Int) {
    selectedTabIndex = index
  }

  /**
   * Filled with postValue, so observers receive each selected index later, on the main thread.
   */
  val selectedTabIndexData: MutableLiveData<Int> = MutableLiveData()
  /**
   * Built on first access, so a page whose permission is never granted is never created. Later
   * initMenuData calls reuse the same instance and root view.
   */
  val externalOrderAssociationUI by lazy { ExternalOrderAssociationUI(appCompatActivity, viewModel) }
  val periodDocumentsUI by lazy { PeriodDocumentsUI(appCompatActivity, viewModel) }
  val relationalRecordUI by lazy { RelationalRecordUI(appCompatActivity, viewModel) }
  private lateinit var viewPager: ViewPager
  private var newPagerAdapter: PagerAdapter? = null
  lateinit var segment: QMUITabSegment
  private val newTabsArray = arrayListOf<String>()
  /**
   * Kept parallel to newTabsArray. Both lists grow together in initMenuData, so index i gives a
   * tab title and its page.
   */
  private val uiList = arrayListOf<_FrameLayout>()

  fun initMenuData() {
    // Clears the previous lists so a rebuild does not duplicate tabs.
    if (uiList.size > 0) {
      newPagerAdapter = null
      newTabsArray.clear()
      uiList.clear()
    }
    // Each check adds one tab, and a null instance or a false result skips it. For example, if
    // only the outorder and logs entries are granted, the tabs are external order association then
    // association records, with no period documents tab.
    if (GlobalDataCollection.getInstance()?.getThreeLevelMenu("client_spots", "client_spots_link", "client_spots_link_outorder") == true) {
      newTabsArray.add("外部成交单关联")
      uiList.add(externalOrderAssociationUI.root)
    }

    if (GlobalDataCollection.getInstance()?.getThreeLevelMenu("client_spots", "client_spots_link", "client_spots_link_pa") == true) {
      newTabsArray.add("期现单据关联")
      uiList.add(periodDocumentsUI.root)
    }

    if (GlobalDataCollection.getInstance()?.getThreeLevelMenu("client_spots", "client_spots_link", "client_spots_link_logs") == true) {
      newTabsArray.add("关联记录")
      uiList.add(relationalRecordUI.root)
    }


    // The adapter reads the lists when it is asked. Each page is the root view itself, which is
    // why isViewFromObject compares the view with the object.
    newPagerAdapter = object : PagerAdapter() {
      override fun getPageTitle(position: Int): CharSequence? {
        return newTabsArray[position]
      }

      override fun instantiateItem(container: ViewGroup, position: Int): Any {

        val page = uiList[position]
        container.addView(page, ViewGroup.LayoutParams(matchParent, matchParent))
        return page
      }

      // Removes only the view from the container. The root view stays in uiList so it can be used
      // again.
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

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
    initMenuData()

    // On a repeat call, the segment and pager from the earlier view are reset and given the new
    // adapter.
    if (indexFirst > 0) {

      segment.reset()
      viewPager.adapter = newPagerAdapter
    }

    indexFirst++
    return UI {
      verticalLayout {
        linearLayout {
          ankoView({ QMUITabSegment(it) }, theme = 0) {
            segment = this
            segment.background = segment.resources.getDrawable(R.color.white)
            segment.addOnTabSelectedListener(object : QMUITabSegment.OnTabSelectedListener {
              override fun onTabReselected(index: Int) {
              }

              override fun onTabUnselected(index: Int) {
              }

              override fun onDoubleTap(index: Int) {
              }

              // Stores the index for getSelectedTabIndex and posts it to the LiveData that
              // controls the button's visibility.
              override fun onTabSelected(index: Int) {
                selectedTabIndex = index
                selectedTabIndexData.postValue(index)
              }
            })

            segment.setIndicator(QMUITabIndicator(QMUIDisplayHelper.dp2px(segment.context, 2), false, true))
            segment.setDefaultTextSize(ConvertUtils.sp2px(16f), ConvertUtils.sp2px(16f))
          }.lparams(width = 0, height = autoSize(80), weight = 4f)
          // Weight 1 beside the segment's weight 4 splits the header width 4:1. The area stays
          // invisible until the selected title matches the period documents tab.
          linearLayout {
            gravity = Gravity.CENTER
            visibility = View.INVISIBLE

            // the supplementary-link button is only shown on the period documents tab
            selectedTabIndexData.bindOptional(context) { integer ->
              if (integer != null && newTabsArray.getOrNull(integer) == "期现单据关联") {
                visibility = View.VISIBLE
              } else {
                visibility = View.INVISIBLE
              }
            }
            textView {

              onThrottleFirstClick {
                val intent = Intent()
                intent.setClass(context, FillSingleConnectionActivity::class.java)
                ActivityUtils.startActivity(intent)
              }
              backgroundResource = R.drawable.rma_item_click_bg
              gravity = Gravity.CENTER
              text = "补单关联"
              setTextSizeAuto(29)
              setTextColorInt(R.color.rma_blue_color)
              layoutParams = LinearLayout.LayoutParams(autoSize(150), autoSize(50))
            }
            lparams(width = 0, height = autoSize(80), weight = 1f)
          }
          lparams(width = matchParent, height = autoSize(80))
        }

        view {
          background = resources.getDrawable(R.color.main_hit_bg_color)
          lparams(width = matchParent, height = autoSize(1)) {
            marginStart = autoSize(32)
            marginEnd = autoSize(32)
          }
        }

        viewPager {
          id = R.id.view_association
          background = resources.getDrawable(R.color.white)
          // Stored in the fragment field so setupWithViewPager below and a later onCreateView can
          // reach it.
          this@PeriodAssociatedFragment.viewPager = this
          adapter = newPagerAdapter
          lparams(width = matchParent, height = matchParent)
        }

        // Links the tabs to the pager, which takes titles from getPageTitle, and then selects the
        // first tab.
        segment.setupWithViewPager(viewPager)
        segment.selectTab(0)


      }
    }.view
  }

}
