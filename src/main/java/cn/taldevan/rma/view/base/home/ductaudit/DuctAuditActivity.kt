/*
 * The activity builds an audit screen whose tabs depend on the user's menu permissions.
 * initMenuData checks four second-level menu entries. For each granted entry it appends a tab
 * title and the matching page root to two parallel lists. A PagerAdapter then serves pages and
 * titles from those lists. onCreate runs initMenuData before the ViewPager receives that adapter,
 * then binds the tab segment to the pager, and selectedTabIndex follows the tab the user picks.
 */
package cn.taldevan.rma.view.base.home.ductaudit

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import cn.taldevan.rma.R
import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.commonLeftButton
import cn.taldevan.rma.view.autoWidget.commonTitle
import cn.taldevan.rma.view.base.BaseActivity
import cn.taldevan.rma.view.base.home.ductaudit.convertcoefficient.ConvertCoefficientUI
import cn.taldevan.rma.view.base.home.ductaudit.costweight.CostWeightUI
import cn.taldevan.rma.view.base.home.ductaudit.hedgeratio.HedgeRatioUI
import cn.taldevan.rma.view.base.home.ductaudit.vatrate.VarRateUI

import com.blankj.utilcode.util.ConvertUtils
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.util.QMUIResHelper
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.qmuiteam.qmui.widget.QMUITopBar
import com.qmuiteam.qmui.widget.tab.QMUITabIndicator
import com.qmuiteam.qmui.widget.tab.QMUITabSegment

import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.support.v4.viewPager
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view

class DuctAuditActivity : BaseActivity<DuctAuditViewModel>() {

    /**
     * Each page UI is built lazily on first access, so only the pages whose permission passes in
     * initMenuData are constructed; all of them share the activity's view model.
     */
    val varRateUI: VarRateUI by lazy { VarRateUI(this, viewModel) }
    val convertCoefficientUI: ConvertCoefficientUI by lazy { ConvertCoefficientUI(this,viewModel) }
    val costWeightUI: CostWeightUI by lazy { CostWeightUI(this,viewModel) }
    val hedgeRateUI: HedgeRatioUI by lazy { HedgeRatioUI(this,viewModel) }
    /**
     * Written by the tab listener; onCreate selects this index right after binding, where it is
     * still 0 on a fresh create.
     */
    var selectedTabIndex = 0

    /**
     * Index i of this list titles the page at uiList[i]; initMenuData keeps them aligned by always
     * adding to both in pairs.
     */
    private val newTabsArray = arrayListOf<String>()
    private val uiList = arrayListOf<_FrameLayout>()
    lateinit var segment: QMUITabSegment
    private lateinit var viewPager: ViewPager
    private var newPagerAdapter: PagerAdapter? = null

    // 根据菜单权限添加标签页，并创建分页适配器
    fun initMenuData(){
        // The `== true` test treats a null GlobalDataCollection instance as no permission, so the
        // tab is skipped. Check order fixes tab order: if only coefficient and hedge ratio are
        // granted, they become positions 0 and 1.
        if (GlobalDataCollection.instance?.getSecondLevelMenu("client_mobile_varietiesparameteraduit",
                "client_mobile_varietiesparameteraduit_taxrate") == true){
            newTabsArray.add("增值税税率")
            uiList.add(varRateUI.root)
        }
        if (GlobalDataCollection.instance?.getSecondLevelMenu("client_mobile_varietiesparameteraduit",
                "client_mobile_varietiesparameteraduit_coeffcicent") == true){
            newTabsArray.add("折算系数")
            uiList.add(convertCoefficientUI.root)
        }
        if (GlobalDataCollection.instance?.getSecondLevelMenu("client_mobile_varietiesparameteraduit",
                "client_mobile_varietiesparameteraduit_costweight") == true){
            newTabsArray.add("成本权重")
            uiList.add(costWeightUI.root)
        }
        if (GlobalDataCollection.instance?.getSecondLevelMenu("client_mobile_varietiesparameteraduit",
                "client_mobile_varietiesparameteraduit_hedgeratio") == true){
            newTabsArray.add("套保比例")
            uiList.add(hedgeRateUI.root)
        }
        // The page count comes from newTabsArray, so with no granted entries the count is 0 and
        // the pager shows no pages.
        newPagerAdapter = object : PagerAdapter() {

            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val recordItemContainer = uiList[position]
                // The same view instance always backs a position, and a view can have only one
                // parent, so destroyItem must detach it before it is added again.
                container.addView(recordItemContainer, ViewGroup.LayoutParams(matchParent, matchParent))
                return recordItemContainer
            }

            // The safe cast makes removal a no-op for any object that is not a View.
            override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
                (`object` as? View)?.let { container.removeView(it) }
            }

            override fun isViewFromObject(view: View, `object`: Any): Boolean {
                // Identity match works because instantiateItem returns the page view itself as the
                // key.
                return view == `object`
            }

            override fun getCount(): Int {
                return newTabsArray.size
            }

            override fun getPageTitle(position: Int): CharSequence? {
                // setupWithViewPager reads these titles to label the segment's tabs.
                return newTabsArray[position]
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        verticalLayout {
            // Runs before the pager is created below, so newPagerAdapter is already set when it is
            // assigned to the pager.
            initMenuData()
            ankoView({ QMUITopBar(it) }, 0) {
                // 标题栏底部分割线
                addView(View(context).apply {
                    background = resources.getDrawable(R.color.main_title_bg_color)
                }, RelativeLayout.LayoutParams(matchParent, autoSize(1)).apply {
                    addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                })
                QMUIStatusBarHelper.getStatusbarHeight(context)
                autoSize(QMUIResHelper.getAttrDimen(context, R.attr.qmui_topbar_height))
                setPadding(0, 0, 0, 0)
                layoutParams = ViewGroup.MarginLayoutParams(matchParent, autoSize(120))
                background = resources.getDrawable(R.color.main_title_bg_color)
                commonLeftButton()
                commonTitle {
                    text = "风管审核"
                }
            }
            segment = ankoView({ QMUITabSegment(it) }, 0) {
                // The field is set inside the init block and again from ankoView's return value;
                // both refer to the same view.
                this@DuctAuditActivity.segment = this
                background = resources.getDrawable(R.color.segtabment_bg_color)
                addOnTabSelectedListener(object : QMUITabSegment.OnTabSelectedListener{
                    override fun onTabReselected(index: Int) {}
                    override fun onDoubleTap(index: Int) {}
                    override fun onTabUnselected(index: Int) {}
                    // Only selection is tracked; reselect, unselect and double tap are ignored.
                    override fun onTabSelected(index: Int) { selectedTabIndex = index }
                })
                // Fixed mode lays the tabs out across the segment's full width instead of
                // scrolling.
                setMode(QMUITabSegment.MODE_FIXED)
                val space = QMUIDisplayHelper.dp2px(context, 2)
                setIndicator(QMUITabIndicator(space, false, true))
                setDefaultTextSize(ConvertUtils.sp2px(16f), ConvertUtils.sp2px(16f))
            }.lparams(width = matchParent, height = autoSize(100))
            //分割线
            view {
                background = resources.getDrawable(R.color.main_hit_bg_color)
            }.lparams(width = matchParent, height = autoSize(1)) {
                marginStart = autoSize(32)
                marginEnd = autoSize(32)
            }
            //定义viewPager
            viewPager = viewPager {
                background = resources.getDrawable(R.color.white)
                // As with segment, the field is set both here and from the returned view.
                this@DuctAuditActivity.viewPager = this
                adapter = newPagerAdapter
            }.lparams(width = matchParent, height = matchParent)
            // Must follow the adapter assignment, because the segment builds its tabs from the
            // adapter's count and titles.
            segment.setupWithViewPager(viewPager)
            segment.selectTab(selectedTabIndex)
        }
    }

}
