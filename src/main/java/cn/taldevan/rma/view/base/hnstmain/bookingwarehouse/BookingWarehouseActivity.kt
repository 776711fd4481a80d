/*
 * Builds a screen with a top bar, a tab strip and a swipeable pager, where each tab shows a page
 * built lazily from the activity's view model. initMenuData fills two parallel lists, tab titles
 * and page root views, and creates a PagerAdapter that reads both by position. It must run before
 * the pager is created so that the adapter exists when it is assigned. onCreate lays the views out
 * top to bottom with Anko, links the tab segment to the pager and then selects the stored tab
 * index, while a loading dialog follows the view model's loading status.
 */
package cn.taldevan.rma.view.base.hnstmain.bookingwarehouse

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
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.support.v4.viewPager
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view

/**
 *    desc   : BookingWarehouse(预售仓单)页面
 */
class BookingWarehouseActivity : BaseActivity<BookingWarehouseViewModel>() {

    /**
     * Each page object is built only when its root is first read, which happens inside
     * initMenuData, and every page shares the same view model.
     */
    private val orderSummaryUI by lazy { OrderSummaryUI(this,viewModel) }
    private val bookingAreCancelledUI by lazy { BookingAreCancelledUI(this,viewModel) }
    private val bookingBargainUI by lazy { BookingBargainUI(this,viewModel) }
    private val bookingDealUI by lazy { BookingDealUI(this,viewModel) }
    private val bookingSpecifyDealUI by lazy { BookingSpecifyDealUI(this,viewModel) }


    /**
     * Parallel lists: the title at index i belongs to the page root at index i, and getCount uses
     * the title list's size, so both lists must grow together.
     */
    private val newTabsArray   = ArrayList<String>()
    private val uiList         = ArrayList<_FrameLayout>()

    lateinit var segment: QMUITabSegment
    private lateinit var viewPager: ViewPager
    private var newPagerAdapter: PagerAdapter? = null

    /**
     * Written by the tab listener on every selection and applied once by selectTab after linking;
     * it starts at 0, the first tab.
     */
    var selectedTabIndex      = 0

    /**
     * Appends four title and page pairs in order, so the pager has four pages; a second call would
     * append the same four pairs again.
     */
    fun initMenuData() {

        newTabsArray.add("订单汇总")
        uiList.add(orderSummaryUI.root)

        newTabsArray.add("挂单")
        uiList.add(bookingAreCancelledUI.root)

        newTabsArray.add("议价")
        uiList.add(bookingBargainUI.root)

        newTabsArray.add("成交")
        uiList.add(bookingDealUI.root)

        newPagerAdapter = object : PagerAdapter() {
            override fun getPageTitle(position: Int): CharSequence {
                return newTabsArray[position]
            }

            // The same stored view is added back each time the pager asks for this position, and
            // that view doubles as the page key that isViewFromObject compares by identity.
            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                container.addView(uiList[position], ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
                return uiList[position]
            }

            // The view leaves the container but stays in uiList, so instantiateItem can reuse it
            // with its state intact.
            override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
                if (`object` is View) {
                    container.removeView(`object`)
                }
            }

            override fun isViewFromObject(view: View, `object`: Any): Boolean {

                return view === `object`

            }

            override fun getCount(): Int {

                return newTabsArray.size

            }
        }

    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)


        verticalLayout {

            // Runs before the pager is built so that newPagerAdapter is already set when it is
            // assigned below.
            initMenuData()

            this@BookingWarehouseActivity.createLoadingDialog("").bindTaskStatus(context, viewModel.loadingDialogStatus)

            ankoView({ QMUITopBar(it) }, 0) {

                //底部分割线
                val line = View(context).apply {
                    background = resources.getDrawable(R.color.main_title_bg_color )
                }
                // A line one scaled unit high, pinned to the bottom edge of the top bar, acts as
                // its divider.
                val lineParams = RelativeLayout.LayoutParams(matchParent, 1.autoSize())
                lineParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                addView(line, lineParams)

                // 状态栏与标题栏高度，结果未使用
                QMUIStatusBarHelper.getStatusbarHeight(context)
                QMUIResHelper.getAttrDimen(context, R.attr.qmui_topbar_height).autoSize()

                setPadding(0, 0, 0, 0)
                // The top bar is 120 scaled units high and the tab strip 100, and the pager's
                // matchParent takes the remaining height.
                layoutParams = ViewGroup.MarginLayoutParams(matchParent, 120.autoSize())
                background = resources.getDrawable(R.color.main_title_bg_color)

                commonLeftButton()
                commonTitle {
                    text = "预售仓单"
                }
            }

            ankoView({ QMUITabSegment(it) }, 0) {
                segment = this
                background = resources.getDrawable(R.color.segtabment_bg_color )

                addOnTabSelectedListener (object : QMUITabSegment.OnTabSelectedListener{

                    override fun onTabSelected(index: Int) {
                        selectedTabIndex = index
                    }

                    override fun onTabUnselected(index: Int) {
                    }

                    override fun onTabReselected(index: Int) {
                    }

                    override fun onDoubleTap(index: Int) {
                    }

                })

                setMode(QMUITabSegment.MODE_FIXED)
                setIndicator(QMUITabIndicator(QMUIDisplayHelper.dp2px(context, 2), false, true))

                // Normal and selected tabs both use 16 sp, converted to pixels.
                setDefaultTextSize(ConvertUtils.sp2px(16f), ConvertUtils.sp2px(16f))
            }.lparams(matchParent, 100.autoSize())

            view{

                background = resources.getDrawable(R.color.main_hit_bg_color) // 设置背景

            }.lparams(matchParent, 1.autoSize()){

                // Insets the one-unit divider by 32 scaled units on each side.
                marginStart = 32.autoSize()
                marginEnd = 32.autoSize()

            }


            viewPager{
                background = resources.getDrawable(R.color.white) // 设置背景
                // Kept in the field so the segment can reach the pager once the builder block has
                // ended.
                this@BookingWarehouseActivity.viewPager = this
                adapter = newPagerAdapter
            }.lparams(matchParent, matchParent)

            // Linking has to come after the adapter is set on the pager; selectTab then shows the
            // first tab on a fresh start, because the index is still 0.
            segment.setupWithViewPager(viewPager)
            segment.selectTab(selectedTabIndex)

        }

    }
}
