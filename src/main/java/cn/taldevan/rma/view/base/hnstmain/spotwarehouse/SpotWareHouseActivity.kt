/*
 * Builds a screen with a title bar, a fixed tab strip and a pager of five pages, all sharing this
 * activity's view model. initMenuData fills two parallel lists, tab titles and page roots, and
 * creates the adapter that serves pages from them. onCreate calls it before the pager is built, so
 * the pager receives a non-null adapter. onResume runs five view-model queries each time the
 * screen returns to the foreground. The selected tab index lives in a field that the tab listener
 * updates.
 */
package cn.taldevan.rma.view.base.hnstmain.spotwarehouse

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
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

import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko.backgroundDrawable
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.support.v4._ViewPager
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view

class SpotWareHouseActivity : BaseActivity<SpotWareHouseViewModel>() {
    private lateinit var viewPager: ViewPager
    private var newPagerAdapter: PagerAdapter? = null
    var selectedTabIndex: Int = 0
    lateinit var segment: QMUITabSegment
    /**
     * Each page UI is built lazily on first access, using this activity and the shared view model;
     * reading its root in initMenuData is what creates it.
     */
    private val spotSummaryUI: SpotSummaryUI by lazy { SpotSummaryUI(this, viewModel) }
    private val warehouseSummaryUI: WarehouseSummaryUI by lazy { WarehouseSummaryUI(this, viewModel) }
    private val detailsWarehouseUI: DetailsWarehouseUI by lazy { DetailsWarehouseUI(this, viewModel) }
    private val areCancelledUI: AreCancelledUI by lazy { AreCancelledUI(this, viewModel) }
    private val bargainUI: BargainUI by lazy { BargainUI(this, viewModel) }
    private val dealUI: DealUI by lazy { DealUI(this, viewModel) }
    private val specifyDealUI: SpecifyDealUI by lazy { SpecifyDealUI(this, viewModel) }
    private val pickUpUI: PickUpUI by lazy { PickUpUI(this, viewModel) }
    /**
     * Parallel to uiList: the title at index i labels the page at index i, so entries must always
     * be added to both lists in pairs.
     */
    private val newTabsArray = ArrayList<String>()
    private val uiList = ArrayList<_FrameLayout>()

    /**
     * Each call appends another five title/page pairs, so it is meant to run once per activity,
     * before the pager gets its adapter.
     */
    fun initMenuData() {
        newTabsArray.add("明细")
        uiList.add(detailsWarehouseUI.root)
        newTabsArray.add("挂单")
        uiList.add(areCancelledUI.root)
        newTabsArray.add("议价")
        uiList.add(bargainUI.root)
        newTabsArray.add("成交")
        uiList.add(dealUI.root)
        newTabsArray.add("提货")
        uiList.add(pickUpUI.root)
        newPagerAdapter = object : PagerAdapter() {
            override fun getPageTitle(position: Int): CharSequence {
                return newTabsArray[position]
            }

            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                // The same held view is attached each time rather than rebuilt, so a page keeps
                // its state after the pager detaches it.
                container.addView(uiList[position], ViewGroup.LayoutParams(matchParent, matchParent))
                // The view itself is the page key, which is why isViewFromObject can compare by
                // equality.
                return uiList[position]
            }

            override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
                (obj as? View)?.let { container.removeView(it) }
            }

            override fun isViewFromObject(view: View, obj: Any): Boolean {
                return view == obj
            }

            override fun getCount(): Int {
                // The page count comes from the title list, so a missing page root would throw in
                // instantiateItem.
                return newTabsArray.size
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // These queries run on every resume, including the first one after onCreate, so returning
        // to the screen refreshes the data.
        viewModel.querySpecifyDealPosition();
        viewModel.querydealPosition();
        viewModel.queryAreCancelWrPosition();
        viewModel.querydetailsWarehouseWrPosition();
        viewModel.queryPickUpPosition();
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        verticalLayout {
            // Shows or hides a loading dialog as viewModel.loadingDialogStatus changes.
            createLoadingDialog("").bindTaskStatus(context, viewModel.loadingDialogStatus)
            // Must run before the pager is built below, because the pager's adapter is read from
            // newPagerAdapter at that point.
            initMenuData()
            ankoView({ QMUITopBar(it) }, 0) {
                // bottom divider line of the top bar
                addView(View(context).apply {
                    backgroundDrawable = resources.getDrawable(R.color.main_title_bg_color)
                }, RelativeLayout.LayoutParams(matchParent, autoSize(1)).apply {
                    addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                })
                QMUIStatusBarHelper.getStatusbarHeight(context)
                autoSize(QMUIResHelper.getAttrDimen(context, R.attr.qmui_topbar_height))
                setPadding(0, 0, 0, 0)
                // Fixes the bar's height at autoSize(120), replacing any layout params set
                // earlier.
                layoutParams = ViewGroup.MarginLayoutParams(matchParent, autoSize(120))
                backgroundDrawable = resources.getDrawable(R.color.main_title_bg_color)
                commonLeftButton()
                commonTitle {
                    this.text = "现货仓单"
                }
            }
            segment = ankoView({ QMUITabSegment(it) }, 0) {
                backgroundDrawable = resources.getDrawable(R.color.segtabment_bg_color)
                addOnTabSelectedListener(object : QMUITabSegment.OnTabSelectedListener {
                    override fun onDoubleTap(index: Int) {
                    }

                    override fun onTabReselected(index: Int) {
                    }

                    override fun onTabUnselected(index: Int) {
                    }

                    override fun onTabSelected(index: Int) {
                        // Records the current tab; onCreate reads this index when it selects the
                        // initial tab.
                        selectedTabIndex = index
                    }
                })
                setMode(QMUITabSegment.MODE_FIXED)
                // The indicator line is 2dp thick, converted to pixels for this display.
                val dp2px = QMUIDisplayHelper.dp2px(context, 2)
                setIndicator(QMUITabIndicator(dp2px, false, true))
                // Sets the normal and selected tab text sizes, 16sp and 18sp, converted to pixels.
                setDefaultTextSize(ConvertUtils.sp2px(16f), ConvertUtils.sp2px(18f))
            }.lparams(matchParent, autoSize(100))
            view {
                backgroundDrawable = resources.getDrawable(R.color.main_hit_bg_color)
            }.layoutParams = LinearLayout.LayoutParams(matchParent, autoSize(1)).apply {
                marginStart = autoSize(32)
                marginEnd = autoSize(32)
            }
            viewPager = ankoView({ _ViewPager(it) }, 0) {
                backgroundDrawable = resources.getDrawable(R.color.white)
                adapter = newPagerAdapter
            }.lparams(matchParent, matchParent)
            // Builds the tabs from the adapter's page titles and keeps the tab strip and pager in
            // step.
            segment.setupWithViewPager(viewPager);
            // On a fresh activity the index is still 0, so the first tab starts selected.
            segment.selectTab(selectedTabIndex)
        }
    }
}
