/*
 * Builds a two-tab screen for trade cancellations: a top bar, a tab strip, a divider and a
 * ViewPager whose pages are the root layouts of CanRemoveUI and AllUI. initDataTitle fills
 * parallel lists of titles and page views and then creates the adapter. onCreate must call it
 * before the ViewPager is built, or the adapter assigned to the pager would still be null. Once
 * the layout exists, the tab strip is bound to the pager, takes its tab titles from getPageTitle,
 * and selects the tab stored in selectedTabIndex. The tab listener keeps selectedTabIndex current
 * as the user switches tabs.
 */
package cn.taldevan.rma.view.base.platinumtreasure.activity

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
import cn.taldevan.rma.view.base.platinumtreasure.trade.AllUI
import cn.taldevan.rma.view.base.platinumtreasure.trade.CanRemoveUI
import cn.taldevan.rma.view.base.platinumtreasure.trade.PlatinumTradeViewModel

import com.blankj.utilcode.util.ConvertUtils
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.util.QMUIResHelper
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.qmuiteam.qmui.widget.QMUITopBar
import com.qmuiteam.qmui.widget.tab.QMUITabIndicator
import com.qmuiteam.qmui.widget.tab.QMUITabSegment

import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.support.v4.viewPager
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view

class PlatinumCancellationsActivity : BaseActivity<PlatinumTradeViewModel>() {
    /**
     * Null until initDataTitle runs, and read once when the pager is created.
     */
    private var newPagerAdapter: PagerAdapter? = null
    lateinit var segment: QMUITabSegment
    /**
     * Starts at 0, so the first tab is shown when the screen opens; afterwards only the tab
     * listener writes it.
     */
    var selectedTabIndex = 0
    private lateinit var viewPager: ViewPager

    /**
     * Both page objects are created on first access inside initDataTitle, passing this activity
     * and its viewModel.
     */
    private val canRemoveUI by lazy { CanRemoveUI(this,viewModel) }
    private val allUI by lazy { AllUI(this,viewModel) }

    // ViewPager数据源
    private val newTabsArray = ArrayList<String>()
    /**
     * Kept in the same order as newTabsArray: index i of one list gives the title for the page at
     * index i of the other.
     */
    private val uiList = ArrayList<_FrameLayout>()
    /**
     * Appends to both lists, so a second call would add duplicate tabs and pages.
     */
    fun initDataTitle() {
        newTabsArray.add("可撤")
        uiList.add(canRemoveUI.root)

        newTabsArray.add("全部")
        uiList.add(allUI.root)

        newPagerAdapter = object : PagerAdapter() {
            override fun getPageTitle(position: Int): CharSequence? {
                return newTabsArray[position]
            }

            // Pages are reused view instances, not rebuilt: the stored view for this position is
            // attached full size and returned as the page key.
            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val view = uiList[position]
                container.addView(view, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
                return view
            }

            // Only detaches the view; the instance stays in uiList for the next instantiateItem
            // call.
            override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
                (`object` as? View)?.let { container.removeView(it) }
            }

            // The page key and the view are the same object, so an identity match pairs them.
            override fun isViewFromObject(view: View, `object`: Any): Boolean {
                return view == `object`
            }

            // The count follows the title list, so uiList must hold at least as many views, or
            // instantiateItem would index past its end.
            override fun getCount(): Int {
                return newTabsArray.size
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        verticalLayout {
            initDataTitle()

            background = resources.getDrawable(R.color.rma_item_bg)

            // Top bar with a bottom divider line, a back button and the title.
            ankoView({ QMUITopBar(it) }, 0) {
                // 标题栏底部分隔线
                addView(View(context).apply {
                    background = resources.getDrawable(R.color.main_title_bg_color)
                }, RelativeLayout.LayoutParams(matchParent, autoSize(1)).apply {
                    addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                })
                QMUIStatusBarHelper.getStatusbarHeight(context)
                autoSize(QMUIResHelper.getAttrDimen(context, R.attr.qmui_topbar_height))
                setPadding(0, 0, 0, 0)
                // Replaces any earlier layout params with a full-width bar of height
                // autoSize(120).
                layoutParams = ViewGroup.MarginLayoutParams(matchParent, autoSize(120))
                background = resources.getDrawable(R.color.main_title_bg_color)
                commonLeftButton()
                commonTitle {
                    text = "交易撤单"
                }
            }

            segment = ankoView({ QMUITabSegment(it) }, 0) {
                background = resources.getDrawable(R.color.white)
                addOnTabSelectedListener(object : QMUITabSegment.OnTabSelectedListener {
                    override fun onTabSelected(index: Int) {
                        selectedTabIndex = index
                    }

                    override fun onTabUnselected(index: Int) {}
                    override fun onTabReselected(index: Int) {}
                    override fun onDoubleTap(index: Int) {}
                })

                val indicator = QMUITabIndicator(QMUIDisplayHelper.dp2px(context, 2), false, true)
                setIndicator(indicator)
                // Selected and unselected text use the same size, so the text does not change size
                // when a tab is picked.
                setDefaultTextSize(ConvertUtils.sp2px(16f), ConvertUtils.sp2px(16f))
            }.lparams(matchParent, autoSize(100))

            //分隔线
            view { background = resources.getDrawable(R.color.main_hit_bg_color) }
                    .lparams(matchParent, autoSize(1)) {
                        marginStart = autoSize(32)
                        marginEnd = autoSize(32)
                    }

            viewPager = viewPager {
                background = resources.getDrawable(R.color.white)
                adapter = newPagerAdapter
            }.lparams(matchParent, matchParent)
        }
        // Runs after the layout block because segment and viewPager are only assigned inside it;
        // the tabs are created from the adapter's page titles.
        segment.setupWithViewPager(viewPager) //关联ViewPager
        // With the default value of 0, this opens on the first page.
        segment.selectTab(selectedTabIndex)  //viewpage切换到默认选项

    }
}
