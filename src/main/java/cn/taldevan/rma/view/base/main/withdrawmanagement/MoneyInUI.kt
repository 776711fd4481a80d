/*
 * Builds the top-up screen: a tab bar, a thin divider and a ViewPager whose pages are the root
 * views of the online and offline sub-screens. Which pages exist depends on the stored "oem"
 * preference. While root is being built, initDataTitle fills the titles and pages and creates the
 * adapter, before the ViewPager reads that adapter; the tab bar is then linked to the pager.
 * selectedTabIndex records the last tab the user picked.
 */
package cn.taldevan.rma.view.base.main.withdrawmanagement

import android.view.View
import android.view.ViewGroup

import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import cn.taldevan.rma.R
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.photopicter.utils.ImageCaptureManager

import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.SPUtils
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.widget.tab.QMUITabIndicator
import com.qmuiteam.qmui.widget.tab.QMUITabSegment

import java.util.ArrayList

import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view
import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko.support.v4.viewPager

class MoneyInUI (private val activity: WithdrawalActivity, private val viewModel: WithdrawalViewModel, private val imageCaptureManager: ImageCaptureManager) {
    private var newPagerAdapter: PagerAdapter? = null
    var selectedTabIndex : Int = 0
    private val moneyInOnlineUI: MoneyInOnlineUI by lazy { MoneyInOnlineUI(activity,viewModel) }
    val moneyInOutlineUI: MoneyInOutlineUI by lazy { MoneyInOutlineUI(activity,viewModel,imageCaptureManager) }
    private val newTabsArray = ArrayList<String>()
    /**
     * Kept in step with newTabsArray: index i holds the page for title i, so both lists must
     * always be appended together.
     */
    private val uiList = ArrayList<_FrameLayout>()
    lateinit var segment: QMUITabSegment
    private lateinit var viewPager : ViewPager

     /**
      * Property order matters here: the lists above are initialised before this block runs, so
      * initDataTitle can append to them.
      */
     val root = _FrameLayout(activity).apply {
        verticalLayout {
             // Must run before viewPager is created below; otherwise the adapter would be assigned
             // while newPagerAdapter is still null.
             initDataTitle()
             segment = ankoView({ QMUITabSegment(it) }, theme = 0) {
                 // The tab bar is only shown for the "qhj" OEM build
                 if (SPUtils.getInstance().getString("oem") == "qhj") {
                     visibility = View.VISIBLE
                 }else{
                     visibility = View.GONE
                 }
                 background = resources.getDrawable(R.color.white)
                 addOnTabSelectedListener(object : QMUITabSegment.OnTabSelectedListener{
                     override fun onTabReselected(index: Int) {
                     }

                     override fun onTabUnselected(index: Int) {
                     }

                     override fun onDoubleTap(index: Int) {
                     }

                     override fun onTabSelected(index: Int) {
                         // Only stored here; the selectTab call below runs during construction,
                         // while this is still 0.
                         selectedTabIndex = index
                     }
                 })
                     setIndicator(QMUITabIndicator(QMUIDisplayHelper.dp2px(context, 2), false, true));
                     setDefaultTextSize(ConvertUtils.sp2px(16f), ConvertUtils.sp2px(16f));
                 }
             .lparams(width= matchParent,height= autoSize(100))
            view() {
                background = resources.getDrawable(R.color.main_hit_bg_color)
            }
            .lparams(width= matchParent,height = autoSize(1)){
                marginStart =  autoSize(32)
                marginEnd =  autoSize(32)
            }
            viewPager = viewPager {
                background = resources.getDrawable(R.color.white)
                adapter = newPagerAdapter
            }.lparams(width= matchParent,height = matchParent){
            }
            segment.setupWithViewPager(viewPager)
            segment.selectTab(selectedTabIndex)
        }.lparams(matchParent, matchParent)
    }

     fun initDataTitle() {
        if (SPUtils.getInstance().getString("oem") == "qhj") {
            // With oem "qhj" the pages are [online, offline] at indices 0 and 1; with any other
            // value only the offline page exists, at index 0, and the tab bar is hidden.
            newTabsArray.add("线上充值")
            uiList.add(moneyInOnlineUI.root)
        }
        newTabsArray.add("线下充值")
        uiList.add(moneyInOutlineUI.root)
        // Calling initDataTitle again would append duplicate titles and pages and create a new
        // adapter that the pager does not use.
        newPagerAdapter = object : PagerAdapter() {

             override fun getPageTitle(position: Int): CharSequence? {
                 return newTabsArray[position]
             }

             override fun instantiateItem(container: ViewGroup, position: Int): Any {
                 // The same cached view is added every time, so destroyItem must remove it before
                 // the page can be instantiated again.
                 container.addView(uiList[position], ViewGroup.LayoutParams(matchParent,matchParent))
                 return uiList[position]
             }
             override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
                 (obj as? View)?.let {
                     container.removeView(it)
                 }
             }

             override fun isViewFromObject(view: View, obj: Any): Boolean {
                 // Pages are the views themselves, so a plain equality check identifies them.
                 return view == obj
             }

             override fun getCount(): Int {
                 return newTabsArray.size
             }
         }
     }
 }
