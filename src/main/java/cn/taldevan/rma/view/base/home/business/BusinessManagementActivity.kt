/*
 * Builds a business review screen with a top bar, a tab strip and a paged area whose pages depend
 * on the user's second-level menu permissions. initMenuData fills two parallel lists of tab titles
 * and page views and wraps them in an adapter, so onCreate calls it before building the layout
 * that hands that adapter to the pager. The tab strip is then bound to the pager and stores the
 * chosen tab index, which onResume turns back into a title to pick which view model query to run.
 * A separate extension function adds a four-column header row whose labels switch on a type
 * string.
 */
package cn.taldevan.rma.view.base.home.business

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import cn.taldevan.rma.R
import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.commonLeftButton
import cn.taldevan.rma.view.autoWidget.commonMenuButton
import cn.taldevan.rma.view.autoWidget.commonTitle
import cn.taldevan.rma.view.base.BaseActivity
import cn.taldevan.rma.view.base.home.customerdata.AddCustomerDataActivity

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ConvertUtils
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.util.QMUIResHelper
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.qmuiteam.qmui.widget.QMUITopBar
import com.qmuiteam.qmui.widget.tab.QMUITabIndicator
import com.qmuiteam.qmui.widget.tab.QMUITabSegment

import org.jetbrains.anko.matchParent
import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view
import org.jetbrains.anko.support.v4.viewPager

import android.view.Gravity

import cn.taldevan.rma.view.autoWidget.textColorInt
import cn.taldevan.rma.view.autoWidget.textSizeAuto

import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.textView
import org.jetbrains.anko.wrapContent

class BusinessManagementActivity : BaseActivity<BusinessManagementViewModel>() {
    /**
     * Both page builders are lazy, so a page whose permission is missing is never constructed,
     * because its root is only read inside the matching permission check.
     */
    private val somePriceUI: SomePriceUI by lazy { SomePriceUI(this,viewModel) }
    private val settlementUI:SettlementUI by lazy { SettlementUI(this,viewModel) }
    /**
     * Kept parallel with uiList: the title at index i names the page at index i, and both are only
     * appended to in initMenuData.
     */
    private val newTabsArray = ArrayList<String>()
    private val uiList = ArrayList<_FrameLayout>()
    private var newPagerAdapter: PagerAdapter? = null
    lateinit var segment : QMUITabSegment
    private lateinit var viewPager: ViewPager
    /**
     * Starts at 0 and changes only through the tab listener; onResume reads it with getOrNull, so
     * an empty tab list triggers no query.
     */
    var selectedTabIndex: Int = 0
    /**
     * Each call appends to the lists, so it is run once, from onCreate, before the pager is built.
     */
    fun initMenuData(){
        // A null GlobalDataCollection instance makes the safe call yield null, which is not equal
        // to true, so the tab is left out; with only the settle permission the lists become ["交收"]
        // and index 0 is the settlement page.
        if(GlobalDataCollection.instance?.getSecondLevelMenu("client_business","client_business_point") == true) {
            newTabsArray.add("点价")
            uiList.add(somePriceUI.root)
        }
        if(GlobalDataCollection.instance?.getSecondLevelMenu("client_business","client_business_settle") == true) {
            newTabsArray.add("交收")
            uiList.add(settlementUI.root)
        }
        newPagerAdapter = object : PagerAdapter(){
            override fun getPageTitle(position: Int): CharSequence? {
                return newTabsArray[position]
            }
            // Pages are not inflated here: the prebuilt root view is added and returned as its own
            // key, which isViewFromObject then matches by equality.
            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val view = uiList[position]
                container.addView(
                    view,
                    ViewGroup.LayoutParams(
                        matchParent,
                        matchParent
                    )
                )
                return view
            }

            // The same view instance is added again when the page comes back, so it has to be
            // detached here; Android refuses to add a child that still has a parent.
            override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
                (`object` as? View)?.let { container.removeView(it) }
            }

            override fun isViewFromObject(view: View, `object`: Any): Boolean {
                return view == `object`
            }
            // Uses the title list for the count, which matches uiList because both grow together.
            override fun getCount(): Int {
                return newTabsArray.size
            }
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come before the layout block, because the viewPager block reads newPagerAdapter
        // when it sets the adapter.
        initMenuData()
        verticalLayout {
            ankoView({ QMUITopBar(it) }, 0) {
                // Bottom divider line of the top bar
                addView(View(context).apply {
                    background = resources.getDrawable(R.color.main_title_bg_color)
                }, RelativeLayout.LayoutParams(matchParent, autoSize(1)).apply {
                    addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                })
                val statusBarHeight = QMUIStatusBarHelper.getStatusbarHeight(context)
                val topBarHeight = QMUIResHelper.getAttrDimen(context,R.attr.qmui_topbar_height).autoSize()
                setPadding(0,0,0,0)
                // Fixed height in autoSize units, replacing whatever height the top bar would take
                // by default.
                layoutParams = ViewGroup.MarginLayoutParams(matchParent, autoSize(120))
                background = resources.getDrawable(R.color.main_title_bg_color)
                commonLeftButton()
                commonTitle {
                    text = "业务审核"
                }
                // The search button is only added with the search permission; tapping it opens
                // AddCustomerDataActivity.
                if(GlobalDataCollection.instance?.getSecondLevelMenu("client_business","client_business_search") == true) {
                    commonMenuButton(R.mipmap.rma_search) {
                        val intent = Intent()
                        intent.setClass(context, AddCustomerDataActivity::class.java)
                        ActivityUtils.startActivity(intent)
                    }
                }
            }
            ankoView({ QMUITabSegment(it) }, 0) {
                // Kept in a field so it can be bound to the pager once the pager exists, further
                // down in this block.
                segment = this
                background = resources.getDrawable(R.color.segtabment_bg_color)
                addOnTabSelectedListener(object : QMUITabSegment.OnTabSelectedListener {
                    override fun onTabSelected(index: Int) {
                        // Only a new selection updates the index; reselecting or double tapping a
                        // tab does nothing.
                        selectedTabIndex = index
                    }
                    override fun onDoubleTap(index: Int) {}
                    override fun onTabUnselected(index: Int) {}
                    override fun onTabReselected(index: Int) {}
                })
                // 2 dp converted to pixels for the tab indicator.
                val indicatorWidth = QMUIDisplayHelper.dp2px(context, 2)
                setIndicator(
                    QMUITabIndicator(
                        indicatorWidth,
                        false,
                        true
                    )
                )
                // The same size is passed for both text sizes, so a tab's label does not change
                // size when it is selected.
                setDefaultTextSize(
                    ConvertUtils.sp2px(16f),
                    ConvertUtils.sp2px(16f)
                )
            }.lparams(
                width = matchParent,
                height = autoSize(100)
            ){}
            // A 1-unit divider inset by 32 units on each side, separating the tab strip from the
            // pages.
            view {
                background = resources.getDrawable(R.color.main_hit_bg_color)
            }.layoutParams = LinearLayout.LayoutParams(matchParent, autoSize(1)).apply {
                marginStart = autoSize(32)
                marginEnd = autoSize(32)
            }
            viewPager {
                background = resources.getDrawable(R.color.white)
                // The qualified name is needed to set the activity's field rather than the pager's
                // own properties inside this lambda.
                this@BusinessManagementActivity.viewPager = this
                adapter = newPagerAdapter
            }.lparams(width = matchParent, height = matchParent){
            }
            // Runs after the pager has its adapter, so the tabs are created from the adapter's
            // page titles in list order.
            segment.setupWithViewPager(viewPager)
            segment.selectTab(selectedTabIndex)
        }
    }
    override fun onResume() {
        super.onResume()
        // Refresh the data of the tab currently shown, found by its title since a tab the user
        // lacks the permission for is left out
        when(newTabsArray.getOrNull(selectedTabIndex)){
            "点价"->{
                // Pricing page shown: reload its data each time the screen resumes.
                viewModel.queryBusinessDJ()
            }
            "交收"->{
                // Settlement page shown: reload its data each time the screen resumes.
                viewModel.queryBusinessJS()
            }
        }
    }
}

/**
 * Adds to the receiver one horizontal header row of four columns, each holding two stacked grey
 * labels; type "1" gives pricing labels and any other value, empty included, gives settlement
 * labels.
 */
fun _LinearLayout.creatBusinessUI(type:String) {
    linearLayout {
        gravity = Gravity.CENTER_VERTICAL
        //列1
        verticalLayout {
            textView {
                // Only the exact string "1" selects the pricing text.
                if (type == "1") {
                    text = "点价登记时间"
                } else {
                    text = "交收登记时间"
                }
                textColorInt = R.color.hint_text_color
                textSizeAuto = 24
            }.apply {
                layoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent)
            }
            textView {
                if (type == "1") {
                    text = "点价审核时间"
                } else {
                    text = "交收核时间"
                }
                textColorInt = R.color.hint_text_color
                textSizeAuto = 24
            }.apply {
                layoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent)
            }
        }.apply {
            layoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent).apply {
                // Column spacing comes from fixed left margins in autoSize units rather than
                // weights, so the positions do not follow label widths.
                marginStart = autoSize(37)
            }
        }
        //列2
        verticalLayout {
            textView {
                text = "合同类型"
                textColorInt = R.color.hint_text_color
                textSizeAuto = 24
            }.apply {
                layoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent)
            }
            textView {
                text = "合同编号"
                textColorInt = R.color.hint_text_color
                textSizeAuto = 24
            }.apply {
                layoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent)
            }
        }.apply {
            layoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent).apply {
                // Second column starts 155 units after the first column ends.
                marginStart = autoSize(155)
            }
        }
        //列3
        verticalLayout {
            textView {
                if (type == "1") {
                    text = "点价价格"
                } else {
                    text = "交收类型"
                }
                textColorInt = R.color.hint_text_color
                textSizeAuto = 24
            }.apply {
                layoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent)
            }
            textView {
                if (type == "1") {
                    text = "点价金额"
                } else {
                    text = "值"
                }
                textColorInt = R.color.hint_text_color
                textSizeAuto = 24
            }.apply {
                layoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent)
            }
        }.apply {
            layoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent).apply {
                // Same 125-unit gap is used before the third and fourth columns.
                marginStart = autoSize(125)
            }
        }
        //列4
        verticalLayout {
            textView {
                text = "状态"
                textColorInt = R.color.hint_text_color
                textSizeAuto = 24
            }.apply {
                layoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent)
            }
            textView {
                // Hidden with GONE, so it takes no space and the fourth column shows only the
                // status label.
                visibility = View.GONE
                text = "计划编号"
                textColorInt = R.color.hint_text_color
                textSizeAuto = 24
            }.apply {
                layoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent)
            }
        }.apply {
            layoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent).apply {
                marginStart = autoSize(125)
            }
        }
    }.apply {
        // Fixed row height of 92 units; the row's vertical centering keeps all four columns
        // aligned in it.
        layoutParams = LinearLayout.LayoutParams(matchParent, autoSize(92))
    }
}
