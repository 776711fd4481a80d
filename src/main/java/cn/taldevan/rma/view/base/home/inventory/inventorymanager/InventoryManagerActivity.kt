/*
 * Builds an inventory management screen whose tabs depend on menu permissions. initMenuData checks
 * two second-level menu codes and, for each one granted, adds a tab title and the matching page
 * root to two parallel lists, then wraps those lists in a PagerAdapter. onCreate must call
 * initMenuData before building the layout, because the ViewPager is given that adapter as it is
 * created. The layout stacks a top bar, a tab segment, a divider line and the pager. The segment
 * is then bound to the pager and selects selectedTabIndex, which its tab listener keeps updated.
 */
package cn.taldevan.rma.view.base.home.inventory.inventorymanager

import android.content.Intent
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
import cn.taldevan.rma.view.autoWidget.commonMenuButton
import cn.taldevan.rma.view.autoWidget.commonTitle
import cn.taldevan.rma.view.base.BaseActivity

import com.blankj.utilcode.util.ActivityUtils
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
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view
import org.jetbrains.anko.support.v4.viewPager

class InventoryManagerActivity : BaseActivity<InventoryManagerViewModel>() {

    /**
     * Stays null until initMenuData runs; onCreate hands it to the ViewPager.
     */
    private var newPagerAdapter: PagerAdapter? = null

    /**
     * These two lists are parallel: index i holds the title and page view of the same tab, and
     * getCount reads only the title list, so both must always grow together.
     */
    private val newTabsArray = ArrayList<String>()
    private val uiList = ArrayList<_FrameLayout>()


    /**
     * The lazy delegate builds a page only when its root is first read, which happens only after
     * its permission check passes.
     */
    private val currentInventoryUI by lazy { CurrentInventoryUI(this, viewModel) }
    private val applyRecordUI by lazy { ApplyRecordUI(this, viewModel) }

    /**
     * Assigned inside the tab segment builder in onCreate; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var segment: QMUITabSegment
    private lateinit var viewPager: ViewPager

    /**
     * Starts at 0 and is overwritten by onTabSelected whenever the user picks a tab.
     */
    var selectedTabIndex = 0

    /**
     * Each call appends to both lists again, so it must run once only, or tabs would repeat and
     * share the same views.
     */
    fun initMenuData() {
        // The instance is nullable, so comparing with true treats both a missing instance and a
        // denied menu as "skip this tab".
        if (GlobalDataCollection.instance?.getSecondLevelMenu(
                "client_stock_manage",
                "client_stock_manage_current"
            ) == true
        ) {
            newTabsArray.add("当前库存")
            uiList.add(currentInventoryUI.root)
        }
        if (GlobalDataCollection.instance?.getSecondLevelMenu(
                "client_stock_manage",
                "client_stock_manage_applylog"
            ) == true
        ) {
            newTabsArray.add("申请记录")
            uiList.add(applyRecordUI.root)
        }
        // If neither menu is granted, getCount returns 0 and the pager shows no pages.
        newPagerAdapter = object : PagerAdapter() {
            override fun getPageTitle(position: Int): CharSequence? {
                return newTabsArray[position]
            }

            // The stored view is both added to the container and returned as the page key, so
            // isViewFromObject can match it by equality.
            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                container.addView(
                    uiList[position],
                    ViewGroup.LayoutParams(matchParent, matchParent)
                )
                return uiList[position]
            }

            // The view leaves the container but stays in uiList, so instantiateItem can add the
            // same instance back later.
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

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        initMenuData()

        verticalLayout {
            ankoView({ QMUITopBar(it) }, theme = 0) {
                // thin line along the bottom edge of the top bar
                val bottomLine = View(context)
                bottomLine.background = bottomLine.resources.getDrawable(R.color.main_title_bg_color)
                val lineParams = RelativeLayout.LayoutParams(matchParent, autoSize(1))
                lineParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                addView(bottomLine, lineParams)
                QMUIStatusBarHelper.getStatusbarHeight(context)
                autoSize(QMUIResHelper.getAttrDimen(context, R.attr.qmui_topbar_height))
                setPadding(0, 0, 0, 0)
                // Fixes the top bar height at autoSize(120), replacing any size set earlier.
                layoutParams = ViewGroup.MarginLayoutParams(matchParent, autoSize(120))
                background = resources.getDrawable(R.color.main_title_bg_color)
                commonLeftButton()
                commonTitle { this.text = "库存管理" }
                // The add button appears only when the add permission is granted; tapping it opens
                // AddInventoryActivity.
                if (GlobalDataCollection.instance?.getSecondLevelMenu(
                        moduleCode = "client_stock_manage",
                        buttonCode = "client_stock_manage_add"
                    ) == true
                ) {
                    commonMenuButton(R.mipmap.add_new) {
                        val intent =
                            Intent().also { it.setClass(context, AddInventoryActivity::class.java) }
                        ActivityUtils.startActivity(intent)
                    }
                }
            }

            ankoView({ QMUITabSegment(it) }, theme = 0) {
                // Stored here so the code after the pager is built can bind the segment to it.
                this@InventoryManagerActivity.segment = this
                background = resources.getDrawable(R.color.segtabment_bg_color)
                addOnTabSelectedListener(object : QMUITabSegment.OnTabSelectedListener {
                    override fun onTabSelected(index: Int) {
                        selectedTabIndex = index
                    }

                    override fun onDoubleTap(index: Int) {}

                    override fun onTabReselected(index: Int) {}

                    override fun onTabUnselected(index: Int) {}
                })
                setIndicator(QMUITabIndicator(QMUIDisplayHelper.dp2px(context, 2), false, true))
                setDefaultTextSize(ConvertUtils.sp2px(16f), ConvertUtils.sp2px(16f))
            }.lparams(width = matchParent, height = autoSize(80))

            view {
                background = resources.getDrawable(R.color.main_hit_bg_color)
            }.lparams(width = matchParent, height = autoSize(1)) {
                marginStart = autoSize(32)
                marginEnd = autoSize(32)
            }

            viewPager {
                background = resources.getDrawable(R.color.white)
                this@InventoryManagerActivity.viewPager = this
                adapter = newPagerAdapter
            }.lparams(width = matchParent, height = matchParent)

            // The segment builds its tabs from the adapter's page titles and follows page swipes.
            segment.setupWithViewPager(viewPager)
            segment.selectTab(selectedTabIndex)
        }
    }
}
