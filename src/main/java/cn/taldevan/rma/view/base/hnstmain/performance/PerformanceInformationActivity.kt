/*
 * Builds a screen with a top bar, a tab segment and a pager that switches between the buy and sell
 * information views, all laid out in code with Anko. onCreate calls initMenuData first, so the tab
 * titles, page views and adapter exist before the pager is created. It then links the segment to
 * the pager so that tab taps and page swipes stay in step. Both page UIs share this activity's
 * ViewModel, whose loading status drives a loading dialog. onResume asks the ViewModel to reload
 * both plans each time the screen returns to the front.
 */
package cn.taldevan.rma.view.base.hnstmain.performance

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

import mtp.polymer.com.autowidget.dialog.createLoadingDialog
import mtp.polymer.com.autowidget.utils.bindTaskStatus

import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view
import org.jetbrains.anko.support.v4.viewPager

/**
 * 履约信息
 */
class PerformanceInformationActivity : BaseActivity<PerformanceInformationViewModel>() {
    /**
     * Created on first use inside initMenuData; both page UIs get this activity and the same
     * ViewModel, so data loaded in onResume reaches them.
     */
    private val buyInformationUI by lazy { BuyInformationUI(this, viewModel) }
    private val sellInformationUI by lazy { SellInformationUI(this, viewModel) }
    private var newPagerAdapter: PagerAdapter? = null
    /**
     * Tab titles and page roots are parallel lists: entry i of one matches entry i of the other,
     * and the adapter relies on this for both titles and pages.
     */
    private val newTabsArray: ArrayList<String> = ArrayList()
    private val uiList = ArrayList<_FrameLayout>()
    /**
     * Written by the tab listener but read only once, when onCreate selects the starting tab, so
     * it is 0 at that point.
     */
    var selectedTabIndex = 0
    private lateinit var viewPager: ViewPager
    lateinit var segment: QMUITabSegment

    /**
     * 初始化菜单
     */
    fun initMenuData() {

        // Each title is added together with its page root; calling this method again would append
        // duplicates and raise the page count.
        newTabsArray += "买履约"
        uiList += buyInformationUI.root
        newTabsArray += "卖履约"
        uiList += sellInformationUI.root
        newPagerAdapter = object : PagerAdapter() {

            override fun getPageTitle(position: Int) = newTabsArray[position]

            // Pages are built once and kept in uiList, so the same view object is attached again
            // whenever the pager needs that page, and it also serves as the page key.
            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                container.addView(
                    uiList[position],
                    ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )
                )
                return uiList[position]
            }

            // Only detaches the view; it stays in uiList and is reused later.
            override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
                (`object` as? View)?.let { container.removeView(it) }
            }

            // An identity match works because instantiateItem returns the view itself as the key.
            override fun isViewFromObject(view: View, `object`: Any): Boolean {
                return view == `object`
            }

            // Two pages, matching the two entries added above.
            override fun getCount(): Int {
                return newTabsArray.size
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to the foreground, so both plans are refreshed after coming back
        // from another screen.
        viewModel.queryPerformancePlan()
        viewModel.querySellPerformancePlan()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        verticalLayout {
            // The dialog follows the ViewModel's loading status for as long as this screen lives.
            this@PerformanceInformationActivity.createLoadingDialog("")
                .bindTaskStatus(context, viewModel.loadingDialogStatus)
            // Must run before the pager below is built, or newPagerAdapter would still be null
            // when it is assigned.
            initMenuData()
            ankoView({ QMUITopBar(it) }, theme = 0) {
                addView(View(context).apply {
                    background = resources.getDrawable(R.color.main_title_bg_color)
                }, RelativeLayout.LayoutParams(matchParent, autoSize(1)).apply {
                    // Pins a 1-unit line in the title colour to the bottom edge of the top bar.
                    addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                })
                var statusBarHeightDp = QMUIStatusBarHelper.getStatusbarHeight(context)
                statusBarHeightDp =
                    autoSize(QMUIResHelper.getAttrDimen(context, R.attr.qmui_topbar_height))
                setPadding(
                    0,
                    0,
                    0,
                    0
                )
                layoutParams = ViewGroup.MarginLayoutParams(matchParent, autoSize(120))
                background = resources.getDrawable(R.color.main_title_bg_color)
                commonLeftButton()
                commonTitle {
                    text = "履约信息"
                }
            }
            segment = ankoView({ QMUITabSegment(it) }, theme = 0) {
                background = resources.getDrawable(R.color.segtabment_bg_color)
                // Only the selection is recorded; the other callbacks do nothing.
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
                // Fixed mode splits the width evenly between the two tabs.
                mode = QMUITabSegment.MODE_FIXED
                val indicatorWidth=QMUIDisplayHelper.dp2px(context, 2)
                setIndicator(QMUITabIndicator(indicatorWidth, false, true))
                // Normal and selected text use the same size, so a label does not resize when its
                // tab is chosen.
                setDefaultTextSize(
                    ConvertUtils.sp2px(16f),
                    ConvertUtils.sp2px(16f)
                )
            }.lparams(matchParent, autoSize(100))
            //分割线
            view {
                background = resources.getDrawable(R.color.main_hit_bg_color)
            }.lparams(matchParent, autoSize(1)) {
                // Insets the divider 32 units from each side.
                marginStart = autoSize(32)
                marginEnd = autoSize(32)
            }

            //viewPager
            viewPager = viewPager {
                background = resources.getDrawable(R.color.white)
                adapter = newPagerAdapter
            }.lparams(matchParent, matchParent)
            // Runs after the adapter is set, so the segment can take its tab titles from
            // getPageTitle.
            segment.setupWithViewPager(viewPager)
            // selectedTabIndex is still 0 here, so the first page opens selected.
            segment.selectTab(selectedTabIndex)
        }
    }
}
