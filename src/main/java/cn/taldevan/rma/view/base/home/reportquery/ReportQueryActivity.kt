/*
 * Builds a report-query screen with a top bar, a tab strip and a ViewPager whose pages are report
 * views chosen by menu checks. initMenuData tests each second-level menu key under "client_report"
 * and, for every check that returns true, appends a tab title and the matching report view's root
 * at the same index of two parallel lists. An anonymous PagerAdapter then serves titles and pages
 * from those lists. onCreate must call initMenuData before the ViewPager is built, because the
 * pager takes newPagerAdapter at that moment, and the tab segment is linked to the pager last so
 * its tabs come from the adapter's titles.
 */
package cn.taldevan.rma.view.base.home.reportquery

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import androidx.lifecycle.MutableLiveData
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import cn.taldevan.rma.R
import cn.taldevan.rma.global.GlobalDataCollection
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

import java.util.ArrayList

import mtp.polymer.com.autowidget.dialog.createLoadingDialog
import mtp.polymer.com.autowidget.utils.bindTaskStatus

import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.support.v4.viewPager
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view

/**
 * Desc: 报表查询容器页面
 */
class ReportQueryActivity : BaseActivity<ReportQueryViewModel>() {

    /**
     * Stays null until initMenuData runs; the ViewPager reads it once, when it is created in
     * onCreate.
     */
    private var newPagerAdapter: PagerAdapter? = null

    /**
     * Each report view is created only when its root is first read in initMenuData, so views whose
     * menu check fails are never built; all of them share the activity's viewModel.
     */
    private val financialReportUI by lazy { FinancialReportUI(this, viewModel) }
    private val futureReportUI by lazy { FutureReportUI(this, viewModel) }
    private val exposureReportUI by lazy { ExposureReportUI(this, viewModel) }
    private val spotReportUI by lazy { SpotReportUI(this, viewModel) }
    private val invertoryReportUI by lazy { InvertoryReportUI(this, viewModel) }
    private val spotEarningReportUI by lazy { SpotEarningReportUI(this, viewModel) }
    private val invertoryWarehouseReportUI by lazy { InvertoryWarehouseReportUI(this, viewModel) }
    private val dialog by lazy { createLoadingDialog("请求中...") }
    /**
     * Tab titles; entry i names the page at uiList[i], which is why every check appends to both
     * lists together.
     */
    private val newTabsArray = ArrayList<String>()

    lateinit var segment: QMUITabSegment
    private lateinit var viewPager: ViewPager
    private val uiList = ArrayList<_FrameLayout>()

    /**
     * Written by the tab listener and read in onCreate to pick the starting tab, which is 0 at
     * that point.
     */
    var selectedTabIndex = 0

    /**
     * Receives the number of pages that passed the menu checks.
     */
    private val showIndex = MutableLiveData<Int>()

    /**
     * The order of the checks fixes the tab order: if only the futures and finance keys pass,
     * futures is tab 0 and finance is tab 1. Each call appends, so a second call would repeat
     * every tab.
     */
    fun initMenuData() {
        // The == true comparison treats a null instance or a null result the same as a failed
        // check.
        if (GlobalDataCollection.instance?.getSecondLevelMenu("client_report", "client_report_exposure") == true) {
            newTabsArray.add("敞口报表")
            uiList.add(exposureReportUI.root)
        }
        if (GlobalDataCollection.instance?.getSecondLevelMenu("client_report", "client_report_futures") == true) {
            newTabsArray.add("期货报表")
            uiList.add(futureReportUI.root)
        }
        if (GlobalDataCollection.instance?.getSecondLevelMenu("client_report", "client_report_spot") == true) {
            newTabsArray.add("现货报表")
            uiList.add(spotReportUI.root)
        }
        if (GlobalDataCollection.instance?.getSecondLevelMenu("client_report", "client_report_finance") == true) {
            newTabsArray.add("财务报表")
            uiList.add(financialReportUI.root)
        }
        if (GlobalDataCollection.instance?.getSecondLevelMenu("client_report", "client_report_wrstandstock") == true) {
            newTabsArray.add("库存(品类)报表")
            uiList.add(invertoryReportUI.root)
        }
        if (GlobalDataCollection.instance?.getSecondLevelMenu("client_report", "client_report_warehousestock") == true) {
            newTabsArray.add("库存(仓库)报表")
            uiList.add(invertoryWarehouseReportUI.root)
        }
        if (GlobalDataCollection.instance?.getSecondLevelMenu("client_report", "client_report_sumprofit") == true) {
            newTabsArray.add("汇总损益报表")
            uiList.add(spotEarningReportUI.root)
        }

        // postValue delivers the count on the main thread later, so observers see it only after
        // this method returns.
        showIndex.postValue(uiList.size)

        newPagerAdapter = object : PagerAdapter() {

            override fun getPageTitle(position: Int): CharSequence? {
                return newTabsArray[position]
            }

            // Returns the same prebuilt view for a position every time instead of creating a new
            // one.
            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val o = uiList[position]
                container.addView(o, ViewGroup.LayoutParams(matchParent, matchParent))
                return o
            }

            // The as? cast skips removal when the object is not a View.
            override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
                (`object` as? View)?.let { container.removeView(it) }
            }

            override fun isViewFromObject(view: View, `object`: Any): Boolean {
                // Pages are matched by identity with their own view, because instantiateItem
                // returns the view itself as the key.
                return view == `object`
            }

            // Equals uiList.size, since both lists always grow together.
            override fun getCount(): Int {
                return newTabsArray.size
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        verticalLayout {
            // Shows or hides the loading dialog as viewModel.loadingDialogStatus changes.
            dialog.bindTaskStatus(context, viewModel.loadingDialogStatus)

            // Must run before the viewPager block below, or the pager would receive a null
            // adapter.
            initMenuData()

            ankoView({ QMUITopBar(it) }, 0) {
                addView(View(context).apply {
                    background = resources.getDrawable(R.color.main_title_bg_color)
                }, RelativeLayout.LayoutParams(matchParent, autoSize(1)).apply {
                    // Keeps the one-unit divider line pinned to the bottom edge of the top bar.
                    addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                })
                QMUIStatusBarHelper.getStatusbarHeight(context)
                autoSize(QMUIResHelper.getAttrDimen(context, R.attr.qmui_topbar_height))
                setPadding(0, 0, 0, 0)
                layoutParams = ViewGroup.MarginLayoutParams(matchParent, autoSize(120))
                background = resources.getDrawable(R.color.main_title_bg_color)
                commonLeftButton()
                commonTitle {
                    text = "报表查询"
                }
            }

            ankoView({ QMUITabSegment(it) }, 0) {
                // Stored so the segment can be linked to the pager after the pager exists.
                segment = this
                background = resources.getDrawable(R.color.segtabment_bg_color)
                addOnTabSelectedListener(object : QMUITabSegment.OnTabSelectedListener {
                    override fun onTabReselected(index: Int) {

                    }

                    override fun onDoubleTap(index: Int) {

                    }

                    override fun onTabUnselected(index: Int) {

                    }

                    // Only selection is tracked; the other callbacks do nothing.
                    override fun onTabSelected(index: Int) {
                        selectedTabIndex = index
                    }

                })
                setMode(0)
                val space = QMUIDisplayHelper.dp2px(context, 2)
                val indicator = QMUITabIndicator(space, false, true)
                setIndicator(indicator)
                // Normal and selected tab text both use 16sp, so selecting a tab does not change
                // the text size.
                setDefaultTextSize(ConvertUtils.sp2px(16f), ConvertUtils.sp2px(16f))
            }.lparams(matchParent, autoSize(100)) {}

            view {
                background = resources.getDrawable(R.color.main_hit_bg_color)
            }.lparams(matchParent, autoSize(1)) {
                marginStart = autoSize(32)
                marginEnd = autoSize(32)
            }

            viewPager {
                background = resources.getDrawable(R.color.white)
                // The qualified this is needed because inside this builder plain this is the
                // ViewPager itself.
                this@ReportQueryActivity.viewPager = this
                adapter = newPagerAdapter
            }.lparams(matchParent, matchParent) {

            }

            // Creates the tabs from the adapter's page titles, so it has to follow the pager's
            // creation.
            segment.setupWithViewPager(viewPager)
            // Selects the first tab; when no menu check passed, there are no tabs to select.
            segment.selectTab(selectedTabIndex)
        }
    }
}
