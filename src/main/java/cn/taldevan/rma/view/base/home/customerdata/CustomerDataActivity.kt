/*
 * Builds the customer data screen in code with Anko: a top bar, a tab strip and a ViewPager that
 * holds one page per granted menu. initMenuData fills three parallel lists (titles, page roots and
 * query types) before any view is built. The adapter reads these lists by position, so a tab index
 * maps to exactly one page and one type. The tab listener records the selected index, and
 * onRestart uses it to have the view model reload that tab's type. The loading dialog follows the
 * view model's loadingDialogStatus.
 */
package cn.taldevan.rma.view.base.home.customerdata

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
import com.qmuiteam.qmui.widget.QMUITopBar
import com.qmuiteam.qmui.widget.tab.QMUITabIndicator
import com.qmuiteam.qmui.widget.tab.QMUITabSegment

import mtp.polymer.com.autowidget.dialog.createLoadingDialog
import mtp.polymer.com.autowidget.utils.bindTaskStatus

import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.support.v4.viewPager
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view

/**
 * 客户资料: one tab per granted client_customer menu — 未提交 ("1"), 待审核 ("2"), 正常 ("3"),
 * 停用 ("4"); the number is the type each tab's list is queried with.
 */
class CustomerDataActivity : BaseActivity<CustomerDataViewModel>() {
    /**
     * The pages are lazy, so a tab the user is not granted never has its UI built. Every page
     * shares the activity's view model.
     */
    private val unSubmitUI by lazy { UnSubmitUI(this, viewModel) }
    private val toAuditUI by lazy { ToAuditUI(this, viewModel) }
    private val normalUI by lazy { NormalUI(this, viewModel) }
    private val disableUI by lazy { DisableUI(this, viewModel) }

    // Title, page and query type of each added tab, at the same index
    private val newTabsArray = ArrayList<String>()
    private val uiList = ArrayList<_FrameLayout>()
    private val typeList = ArrayList<String>()
    /**
     * Null until initMenuData runs. onCreate calls initMenuData before the ViewPager that takes
     * this adapter exists.
     */
    private var newPagerAdapter: PagerAdapter? = null
    lateinit var segment: QMUITabSegment
    private lateinit var viewPager: ViewPager
    /**
     * Starts at 0, the first granted tab, and is kept current by the tab listener.
     */
    var selectedTabIndex = 0

    fun initMenuData() {
        GlobalDataCollection.instance?.apply {
            // The order of these checks fixes the tab order. A user granted only 正常 and 停用 gets
            // tabs 0 and 1, with types "3" and "4".
            if (getSecondLevelMenu("client_customer", "client_customer_unsubmit")) {
                newTabsArray.add("未提交"); uiList.add(unSubmitUI.root); typeList.add("1")
            }
            if (getSecondLevelMenu("client_customer", "client_customer_unaduit")) {
                newTabsArray.add("待审核"); uiList.add(toAuditUI.root); typeList.add("2")
            }
            if (getSecondLevelMenu("client_customer", "client_customer_normal")) {
                newTabsArray.add("正常"); uiList.add(normalUI.root); typeList.add("3")
            }
            if (getSecondLevelMenu("client_customer", "client_customer_stop")) {
                newTabsArray.add("停用"); uiList.add(disableUI.root); typeList.add("4")
            }
        }
        newPagerAdapter = object : PagerAdapter() {
            override fun getPageTitle(position: Int): CharSequence? = newTabsArray[position]

            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                // The same root view is returned for a position every time, so destroyItem must
                // remove it before it can be added again.
                val view = uiList[position]
                container.addView(view, ViewGroup.LayoutParams(matchParent, matchParent))
                return view
            }

            // Only a View object is removed.
            override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
                (`object` as? View)?.let { container.removeView(it) }
            }

            override fun isViewFromObject(view: View, `object`: Any): Boolean = view == `object`

            // The count follows the title list. All three lists grow together, so positions agree.
            override fun getCount(): Int = newTabsArray.size
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come before the layout builder, which assigns newPagerAdapter to the pager.
        initMenuData()
        verticalLayout {
            createLoadingDialog("请求中...").bindTaskStatus(context, viewModel.loadingDialogStatus)
            ankoView({ QMUITopBar(it) }, theme = 0) {
                addView(View(context).apply {
                    background = resources.getDrawable(R.color.main_title_bg_color)
                }, RelativeLayout.LayoutParams(matchParent, autoSize(1)).apply {
                    addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                })
                setPadding(0, 0, 0, 0)
                layoutParams = ViewGroup.MarginLayoutParams(matchParent, autoSize(120))
                background = resources.getDrawable(R.color.main_title_bg_color)
                commonLeftButton()
                commonTitle {
                    text = "客户资料"
                }
                // New entries start out unsubmitted, so adding goes with that tab's right
                if (GlobalDataCollection.instance?.getSecondLevelMenu("client_customer", "client_customer_unsubmit") == true) {
                    commonMenuButton(R.mipmap.rma_contract_add) {
                        val intent = Intent()
                        // Passes status "1", the same code as the 未提交 tab's type.
                        intent.putExtra("status", "1")
                        intent.setClass(context, AddCustomerDataActivity::class.java)
                        ActivityUtils.startActivity(intent)
                    }
                }
            }
            ankoView({ QMUITabSegment(it) }, theme = 0) {
                segment = this
                background = resources.getDrawable(R.color.segtabment_bg_color)
                addOnTabSelectedListener(object : QMUITabSegment.OnTabSelectedListener {
                    // Only the index is stored. Switching tabs triggers no reload here.
                    override fun onTabSelected(index: Int) {
                        selectedTabIndex = index
                    }

                    override fun onDoubleTap(index: Int) {}
                    override fun onTabUnselected(index: Int) {}
                    override fun onTabReselected(index: Int) {}
                })
                setIndicator(QMUITabIndicator(QMUIDisplayHelper.dp2px(context, 2), false, true))
                setDefaultTextSize(ConvertUtils.sp2px(16f), ConvertUtils.sp2px(16f))
            }.lparams(matchParent, autoSize(100))
            view {
                background = resources.getDrawable(R.color.main_hit_bg_color)
            }.lparams(matchParent, autoSize(1)) {
                marginStart = autoSize(32)
                marginEnd = autoSize(32)
            }
            viewPager {
                background = resources.getDrawable(R.color.white)
                this@CustomerDataActivity.viewPager = this
                adapter = newPagerAdapter
            }.lparams(matchParent, matchParent)
            // Builds the tabs from the adapter's page titles, so it must run after the pager and
            // its adapter exist.
            segment.setupWithViewPager(viewPager)
            // On creation selectedTabIndex is still 0, so the first granted tab opens.
            segment.selectTab(selectedTabIndex)
        }
    }

    /**
     * Coming back from an add, edit or audit screen reloads the list of the tab shown.
     */
    override fun onRestart() {
        super.onRestart()
        // With no granted tabs getOrNull yields null and nothing reloads. Otherwise only the
        // visible tab's type is re-queried.
        typeList.getOrNull(selectedTabIndex)?.let { viewModel.queryUserInfo(it) }
    }
}
