/*
 * Builds a report screen with a title bar, a scrollable tab strip and a ViewPager whose pages are
 * report views. onCreateView first calls initMenuData. That method checks GlobalDataCollection's
 * second-level menu flags under "client_report" and, for each enabled key, adds a tab title and
 * the matching report UI's root view to two parallel lists in a fixed order. It then wraps those
 * lists in a new PagerAdapter. The layout code attaches that adapter to the ViewPager, links the
 * tab segment to the pager and reselects the last chosen tab. The report UIs share the fragment's
 * viewModel and are built lazily.
 */
package cn.taldevan.rma.view.base.report

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.MutableLiveData
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import cn.taldevan.rma.R
import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.lifecycle.getAppCompatActivity
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.setTextColorInt
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto
import cn.taldevan.rma.view.base.BaseFragment
import cn.taldevan.rma.view.base.home.reportquery.ExposureReportUI
import cn.taldevan.rma.view.base.home.reportquery.FinancialReportUI
import cn.taldevan.rma.view.base.home.reportquery.FutureReportUI
import cn.taldevan.rma.view.base.home.reportquery.InvertoryReportUI
import cn.taldevan.rma.view.base.home.reportquery.InvertoryWarehouseReportUI
import cn.taldevan.rma.view.base.report.PricingReportUI
import cn.taldevan.rma.view.base.home.reportquery.ReportQueryViewModel
import cn.taldevan.rma.view.base.home.reportquery.SpotEarningReportUI
import cn.taldevan.rma.view.base.home.reportquery.SpotReportUI

import com.blankj.utilcode.util.ConvertUtils
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.widget.tab.QMUITabIndicator
import com.qmuiteam.qmui.widget.tab.QMUITabSegment

import mtp.polymer.com.autowidget.dialog.createLoadingDialog

import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent
import org.jetbrains.anko.support.v4.UI
import org.jetbrains.anko.support.v4.viewPager

class ReportFragment : BaseFragment<ReportQueryViewModel>() {

    companion object {
        fun newInstance() = ReportFragment()
    }

    /**
     * Each report UI is created only when initMenuData first reads its root, so reports whose menu
     * flag is off are never built. Later calls reuse the same instance and the same root view.
     */
    private val financialReportUI by lazy { FinancialReportUI(getAppCompatActivity(), viewModel) }
    private val futureReportUI by lazy { FutureReportUI(getAppCompatActivity(), viewModel) }
    private val exposureReportUI by lazy { ExposureReportUI(getAppCompatActivity(), viewModel) }
    private val spotReportUI by lazy { SpotReportUI(getAppCompatActivity(), viewModel) }
    private val invertoryReportUI by lazy { InvertoryReportUI(getAppCompatActivity(), viewModel) }
    private val spotEarningReportUI by lazy { SpotEarningReportUI(getAppCompatActivity(), viewModel) }
    private val invertoryWarehouseReportUI by lazy { InvertoryWarehouseReportUI(getAppCompatActivity(), viewModel) }
    private val pricingReportUI by lazy { PricingReportUI(getAppCompatActivity(), viewModel) }

    private val dialog by lazy { createLoadingDialog("请求中...") }

    /**
     * Parallel to uiList: the title at index i names the page at uiList[i], so every branch in
     * initMenuData adds to both lists together.
     */
    private val newTabsArray: ArrayList<String> = arrayListOf()

    private val uiList = arrayListOf<_FrameLayout>()
    private var newPagerAdapter: PagerAdapter? = null
    /**
     * Receives the number of pages, not a tab index.
     */
    private val showIndex = MutableLiveData<Int>()

    /**
     * Both lists are cleared first, and this runs on every onCreateView, so tabs do not pile up
     * when the view is recreated. The order of the if blocks sets the tab order. If
     * GlobalDataCollection.instance is null, the safe call yields null, "== true" is false and
     * that tab is skipped. With no enabled flags, both lists stay empty and the adapter reports
     * zero pages.
     */
    fun initMenuData() {
        newTabsArray.clear()
        uiList.clear()
        // Example: with only the exposure and finance flags on, the titles hold two entries,
        // uiList holds [exposureReportUI.root, financialReportUI.root], getCount returns 2 and
        // positions 0 and 1 map to those two views.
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
        if (GlobalDataCollection.instance?.getSecondLevelMenu("client_report", "client_report_pricing") == true) {
            newTabsArray.add("定价报表")
            uiList.add(pricingReportUI.root)
        }
        // postValue delivers the count on the main thread later, not at once.
        showIndex.postValue(uiList.size)
        // The adapter reads newTabsArray and uiList live rather than copying them, so changing
        // those lists while the adapter is in use would change what it reports.
        newPagerAdapter = object : PagerAdapter() {
            override fun getPageTitle(position: Int): CharSequence {
                return newTabsArray[position]
            }

            // The page's root view is itself returned as the key, which is what isViewFromObject
            // compares against.
            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val uI = uiList[position]
                (uI.parent as? ViewGroup)?.removeView(uI)
                container.addView(uI, ViewGroup.LayoutParams(matchParent, matchParent)) //添加页卡

                return uI //返回该对象，作为key
            }

            // Only detaches the view. It stays in uiList and can be added again by
            // instantiateItem.
            override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
                (`object` as? View)?.let { container.removeView(it) }

            }

            // Identity check works because instantiateItem returns the view itself as the key.
            override fun isViewFromObject(view: View, `object`: Any): Boolean {
                return view == `object`
            }

            override fun getCount(): Int {
                return newTabsArray.size //返回页卡的数量

            }

        }
    }

    /**
     * Assigned while the layout is built in onCreateView; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var segment: QMUITabSegment

    /**
     * Kept as a fragment field rather than in the view, so it outlives a view recreation while the
     * fragment instance lives and is used to restore the selection.
     */
    var selectedTabIndex: Int = 0

    private lateinit var viewPager: ViewPager


    /**
     * initMenuData must run before the layout is built, because the ViewPager below takes
     * newPagerAdapter when it is created.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        initMenuData()
        return UI {
            verticalLayout {


                // Title bar, 100 auto-sized units high, with a centred caption.
                linearLayout {
                    background = resources.getDrawable(R.color.main_title_bg_color)
                    verticalLayout {
                        gravity = Gravity.CENTER_VERTICAL
                        textView {
                            text = "报表"
                            setTextColorInt(R.color.white)
                            setTextSizeAuto(36)
                        }.lparams(wrapContent, wrapContent) {
                            gravity = Gravity.CENTER_HORIZONTAL
                        }
                    }.lparams(autoSize(620), autoSize(90)) {
                        marginStart = autoSize(140)
                    }

                    // Icon is declared but set to GONE, so it takes no space.
                    imageView {
                        visibility = View.GONE
                        imageResource = R.mipmap.rma_account_add
                    }.lparams(autoSize(45), autoSize(45)) {
                        marginStart = autoSize(32)
                        topMargin = autoSize(20)
                    }

                }.lparams(matchParent, autoSize(100))


                ankoView({ QMUITabSegment(it) }, theme = 0) {
                    // Captured here because the listener setup and setupWithViewPager below need
                    // the instance outside this block.
                    segment = this

                    background = resources.getDrawable(R.color.segtabment_bg_color)
                    addOnTabSelectedListener(object : QMUITabSegment.OnTabSelectedListener {
                        override fun onTabSelected(index: Int) {

                            // Records the index so that selectTab can restore it the next time the
                            // view is built.
                            selectedTabIndex = index

                        }

                        override fun onTabUnselected(index: Int) {
                        }

                        override fun onTabReselected(index: Int) {
                        }

                        override fun onDoubleTap(index: Int) {
                        }

                    })

                    // Scrollable mode lets up to eight tabs fit a narrow screen.
                    setMode(QMUITabSegment.MODE_SCROLLABLE);
                    setIndicator(QMUITabIndicator(QMUIDisplayHelper.dp2px(context, 2), false, true));
                    setDefaultTextSize(ConvertUtils.sp2px(16f), ConvertUtils.sp2px(16f))

                }.lparams(matchParent, autoSize(100))

                //主要用于viewpager和tabsegment的分割线
                view {
                    background = resources.getDrawable(R.color.main_hit_bg_color)
                }.lparams(matchParent, autoSize(1)) {
                    marginStart = autoSize(32)
                    marginEnd = autoSize(32)
                }

                // The adapter is set before setupWithViewPager, so the segment can read the page
                // titles from it.
                viewPager = viewPager {
                    background = resources.getDrawable(R.color.white)
                    adapter = newPagerAdapter
                }.lparams(matchParent, matchParent)

                // Links tab clicks and page swipes to each other; this needs the pager and its
                // adapter to be in place already.
                segment.setupWithViewPager(viewPager)
                // Runs after setup so that the tabs exist when the stored index is selected.
                segment.selectTab(selectedTabIndex)


            }
        }.view
    }
}
