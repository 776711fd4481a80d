/*
 * Shows three editing pages for one goods record, each in a swipeable pager under a tab bar.
 * onCreate builds a vertical layout with a top bar carrying a back button and title, a tab
 * segment, a thin divider and a ViewPager. initMenuData runs first so the tab titles, page roots
 * and adapter exist before the pager is built. Each page UI gets the activity, its view model and
 * the two parcelables read lazily from the launching intent. The segment is bound to the pager and
 * opens on the tab held in selectedTabIndex.
 */
package cn.taldevan.rma.view.base.home.commodity.flow

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import cn.taldevan.rma.R
import cn.taldevan.rma.global.data.DeliveryGoodsDetailData
import cn.taldevan.rma.global.data.XhWrstandard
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

import org.jetbrains.anko.matchParent
import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view
import org.jetbrains.anko.support.v4.viewPager

class CommodityModificationFlowActivity : BaseActivity<CommodityModificationFlowViewModel>() {

    lateinit var segment: QMUITabSegment
    private lateinit var viewPager: ViewPager
    var selectedTabIndex = 0

    /**
     * Read on first access. The cast turns a missing extra into an exception rather than a null,
     * so the launching intent must carry both "data" and "deliveryGoodsDetailData".
     */
    val data by lazy { intent.getParcelableExtra<XhWrstandard>("data") as XhWrstandard }
    val deliveryGoodsDetailData by lazy { intent.getParcelableExtra<DeliveryGoodsDetailData>("deliveryGoodsDetailData") as DeliveryGoodsDetailData }

    /**
     * Each page object is created when initMenuData first reads its root.
     */
    private val vatRateUI by lazy { VatRateUI(this, viewModel, data, deliveryGoodsDetailData) }
    private val convertCoefficientUI by lazy { ConvertCoefficientUI(this, viewModel, data, deliveryGoodsDetailData) }
    private val costWeightUI by lazy { CostWeightUI(this, viewModel, data, deliveryGoodsDetailData) }

    /**
     * newTabsArray and uiList are parallel lists: index i in each holds the title and root view of
     * the same page, so three entries give pager positions 0 to 2.
     */
    private val newTabsArray = ArrayList<String>()
    private val uiList = ArrayList<_FrameLayout>()
    private var newPagerAdapter: PagerAdapter? = null


    /**
     * Appends to both lists on every call, so it must run once per activity instance or tabs and
     * pages would repeat.
     */
    fun initMenuData() {
        newTabsArray.add("增值税税率")
        uiList.add(vatRateUI.root)
        newTabsArray.add("折算系数")
        uiList.add(convertCoefficientUI.root)
        newTabsArray.add("成本权重")
        uiList.add(costWeightUI.root)
        newPagerAdapter = object : PagerAdapter() {
            override fun getPageTitle(position: Int): CharSequence? {
                return newTabsArray[position]
            }

            // The root view itself is returned as the page key, which lets isViewFromObject match
            // it by equality.
            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val ui = uiList[position]
                container.addView(ui, ViewGroup.LayoutParams(matchParent, matchParent))
                return ui
            }

            // Only removes the page when the key is a View, which is always so for keys made by
            // instantiateItem.
            override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
                (`object` as? View)?.let { container.removeView(it) }
            }

            override fun isViewFromObject(view: View, `object`: Any): Boolean {
                return view == `object`
            }

            // Counts titles rather than views, so both lists must stay the same length.
            override fun getCount(): Int {
                return newTabsArray.size
            }
        }

    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        verticalLayout {
            initMenuData()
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
                // Fixes the bar height at autoSize(120) after clearing the padding, replacing any
                // default size.
                layoutParams = ViewGroup.MarginLayoutParams(matchParent, autoSize(120))
                background = resources.getDrawable(R.color.main_title_bg_color)
                commonLeftButton()
                commonTitle {
                    text = "修改流水"
                }

            }
            ankoView({ QMUITabSegment(it) }, theme = 0) {
                segment = this
                background = resources.getDrawable(R.color.segtabment_bg_color)
                this.addOnTabSelectedListener(object : QMUITabSegment.OnTabSelectedListener {
                    override fun onDoubleTap(index: Int) {
                    }

                    override fun onTabSelected(index: Int) {
                        // Only stored here. It is read once, at start-up, to choose the first tab.
                        this@CommodityModificationFlowActivity.selectedTabIndex = index
                    }

                    override fun onTabReselected(index: Int) {

                    }

                    override fun onTabUnselected(index: Int) {

                    }
                })
                // Gives the tab indicator a 2 dp thickness.
                val space = QMUIDisplayHelper.dp2px(context, 2)
                setIndicator(QMUITabIndicator(space, false, true))
                setDefaultTextSize(ConvertUtils.sp2px(16f), ConvertUtils.sp2px(16f))
            }.lparams(matchParent, autoSize(80))

            view {
                background = resources.getDrawable(R.color.main_hit_bg_color)
            }.lparams(matchParent, autoSize(1)) {
                marginStart = autoSize(32)
                marginEnd = autoSize(32)
            }

            this@verticalLayout.viewPager {
                background = resources.getDrawable(R.color.white)
                this@CommodityModificationFlowActivity.viewPager = this
                // Attaches the adapter built in initMenuData, which is why that call comes first.
                adapter = newPagerAdapter
            }.lparams(matchParent, matchParent)
            // Must follow the adapter assignment, because the segment builds its tabs from the
            // adapter's page titles. selectTab then opens on index 0 unless selectedTabIndex was
            // changed earlier.
            segment.setupWithViewPager(viewPager)
            segment.selectTab(selectedTabIndex)
        }
    }
}
