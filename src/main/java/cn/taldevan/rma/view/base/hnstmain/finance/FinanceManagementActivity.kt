/*
 * Shows a finance screen whose two pages, application forms and contracts, sit in a swipeable
 * pager tied to a tab bar under a title bar. onCreate first binds a loading dialog, then
 * initMenuData fills parallel title and page lists and builds the adapter, and only then is the
 * layout built. The tab bar reads its tab titles from that adapter. onResume reloads both data
 * sets on every return to the screen.
 */
package cn.taldevan.rma.view.base.hnstmain.finance

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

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

import java.util.ArrayList

import mtp.polymer.com.autowidget.dialog.createLoadingDialog
import mtp.polymer.com.autowidget.utils.bindTaskStatus

import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.support.v4.viewPager
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view

class FinanceManagementActivity : BaseActivity<FinanceManagementViewModel>() {

    /**
     * Both page views are created lazily, on first access in initMenuData, from the activity's
     * shared view model.
     */
    private val applicationUI by lazy { ApplicationUI(this, viewModel) }
    private val contractUI by lazy { ContractUI(this, viewModel) }

    /**
     * Titles and page roots are parallel lists: index i of one matches index i of the other, and
     * getCount uses only the title list, so both must grow together.
     */
    private val newTabsArray = ArrayList<String>()
    private val uiList = ArrayList<_FrameLayout>()

    lateinit var segment: QMUITabSegment
    private lateinit var viewPager: androidx.viewpager.widget.ViewPager
    private var newPagerAdapter: androidx.viewpager.widget.PagerAdapter? = null
    /**
     * Updated by the tab listener. A new activity instance always starts at 0, so the first tab is
     * selected.
     */
    var selectedTabIndex: Int = 0

    /**
     * Must run exactly once, before the layout is built, because the pager takes newPagerAdapter
     * when it is created. A second call would append duplicate tabs and reuse the same page views.
     */
    fun initMenuData() {
        // 申请单数据
        newTabsArray.add("申请单")
        uiList.add(applicationUI.root)

        // 合同数据
        newTabsArray.add("合同")
        uiList.add(contractUI.root)

        newPagerAdapter =
            object : androidx.viewpager.widget.PagerAdapter() {
                override fun getPageTitle(position: Int): CharSequence? {
                    return newTabsArray[position]
                }

                // Returns the prebuilt page view itself as the key, which lets isViewFromObject
                // compare by equality; pages are reattached rather than rebuilt.
                override fun instantiateItem(container: ViewGroup, position: Int): Any {
                    val root = uiList[position]
                    container.addView(
                        root,
                        ViewGroup.LayoutParams(matchParent, matchParent)
                    )
                    return root
                }

                override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
                    (`object` as? View)?.let { container.removeView(it) }
                }

                override fun isViewFromObject(view: View, `object`: Any) = view == `object`
                override fun getCount() = newTabsArray.size
            }
    }

    /**
     * Both queries run on each resume, so lists refresh after returning from another screen.
     */
    override fun onResume() {
        super.onResume()
        viewModel.queryWrFinanceBuyApply()
        viewModel.queryWrScfContract()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The dialog is bound to loadingDialogStatus before onResume starts any query, so the
        // first loads can show it.
        createLoadingDialog(this, "").bindTaskStatus(this@FinanceManagementActivity, viewModel.loadingDialogStatus)
        initMenuData()
        verticalLayout {
            ankoView({ QMUITopBar(it) }, 0) {
                // bottom divider line of the top bar
                addView(
                    View(context).apply {
                        background = resources.getDrawable(R.color.main_title_bg_color)
                    },
                    RelativeLayout.LayoutParams(matchParent, autoSize(1)).apply {
                        addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                    }
                )
                QMUIStatusBarHelper.getStatusbarHeight(context)
                autoSize(QMUIResHelper.getAttrDimen(context, R.attr.qmui_topbar_height))
                setPadding(0, 0, 0, 0)
                layoutParams = ViewGroup.MarginLayoutParams(matchParent, autoSize(120))
                background = resources.getDrawable(R.color.main_title_bg_color)
                commonLeftButton()
                commonTitle {
                    text = "融资管理"
                }
            }
            ankoView({ QMUITabSegment(it) }, 0) {
                // Stored here so setupWithViewPager below can use it once the pager exists.
                segment = this
                background = resources.getDrawable(R.color.segtabment_bg_color)
                addOnTabSelectedListener(object : QMUITabSegment.OnTabSelectedListener {
                    override fun onDoubleTap(index: Int) {}
                    override fun onTabReselected(index: Int) {}
                    override fun onTabUnselected(index: Int) {}
                    override fun onTabSelected(index: Int) {
                        selectedTabIndex = index
                    }
                })
                setMode(QMUITabSegment.MODE_FIXED)
                val px = QMUIDisplayHelper.dp2px(context, 2)
                setIndicator(QMUITabIndicator(px, false, true))
                // Normal and selected tab text share the same 16sp size, so selection changes only
                // the colour and indicator.
                setDefaultTextSize(ConvertUtils.sp2px(16f), ConvertUtils.sp2px(16f))
            }.lparams(matchParent, autoSize(100))
            // One-unit divider inset 32 units on each side between the tabs and the pages.
            view {
                background = resources.getDrawable(R.color.main_hit_bg_color)
            }.lparams(matchParent, autoSize(1)) {
                marginStart = autoSize(32)
                marginEnd = autoSize(32)
            }
            viewPager {
                background = resources.getDrawable(R.color.white)
                // Qualified assignment: inside this block the bare name refers to the Anko
                // builder, not the activity field.
                this@FinanceManagementActivity.viewPager = this
                adapter = newPagerAdapter
            }.lparams(matchParent, matchParent)
            // Tabs are generated from the adapter's page titles, so this must follow the adapter
            // assignment.
            segment.setupWithViewPager(viewPager)
            segment.selectTab(selectedTabIndex)
        }
    }
}
