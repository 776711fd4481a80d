/*
 * Builds a dialog with a dimmed background that holds a tab strip above a ViewPager, with one
 * sell-listing page and one buy-listing page. initMenuData fills parallel title and page lists and
 * creates the adapter, and it runs before the ViewPager is built so that the adapter is ready when
 * the pager gets it. When type is "2", a position query goes to the view model first. The dialog
 * dismisses itself when viewModel.controlDialogDisappear delivers true. Tab selections are stored
 * locally and posted to selectIndex.
 */
package cn.taldevan.rma.view.base.warehousereceipt

import android.graphics.Color
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.MutableLiveData
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import cn.taldevan.rma.R
import cn.taldevan.rma.global.data.OrderQuoteData
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.autoSize

import com.blankj.utilcode.util.ConvertUtils
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.widget.tab.QMUITabIndicator
import com.qmuiteam.qmui.widget.tab.QMUITabSegment

import mtp.polymer.com.autowidget.dialog.CustomDialogFragment
import mtp.polymer.com.autowidget.dialog.createCustomDialog

import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view
import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko.support.v4.viewPager

/**
 * @description: 浮动挂牌对话框
 */
fun AppCompatActivity.FloatListedDialog(
    activity: AppCompatActivity,
    type: String,
    viewModel: BusinessHallViewModel,
    data: OrderQuoteData
): CustomDialogFragment {
    // Set inside the ankoView block, which runs before the lparams call and setupWithViewPager use
    // it.
    lateinit var segment: QMUITabSegment
    // Starts at 0, so the sell tab is selected first; the tab listener updates it.
    var selectedTabIndex = 0
    lateinit var viewPager: ViewPager
    // Lazy, so each page UI is built only when initMenuData first reads its root.
    val oneSellListedUI by lazy { FloatSellListedUI(activity, viewModel, type, data) }
    val oneBuyListedUI by lazy { FloatBuyListedUI(activity, viewModel, type, data) }

    var newPagerAdapter: PagerAdapter? = null
    // Parallel to uiList: index 0 is the sell page and index 1 is the buy page. getCount uses this
    // list's size, so both lists must stay the same length.
    val newTabsArray = ArrayList<String>()
    val uiList = ArrayList<Any>()

    val selectIndex = MutableLiveData<Int>()

    fun initMenuData() {

        //初始化卖出浮动对话框内容
        newTabsArray.add("卖挂牌")
        uiList.add(oneSellListedUI.root)

        newTabsArray.add("买挂牌")
        uiList.add(oneBuyListedUI.root)

        newPagerAdapter = object : PagerAdapter() { // 初始化viewpager

            override fun getPageTitle(position: Int): CharSequence? {
                return newTabsArray[position]
            }

            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                // Each page root must be an Anko _FrameLayout, or this cast throws.
                val childView = uiList[position] as _FrameLayout

                container.addView(
                    childView,
                    ViewGroup.LayoutParams(
                        matchParent, matchParent
                    )
                )
                return childView
            }

            // The same cached views are added again later in instantiateItem, so they must be
            // detached here first. A view that still has a parent cannot be added to another one.
            override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
                (obj as? View)?.let { container.removeView(it) }
            }

            override fun isViewFromObject(view: View, obj: Any): Boolean {
                // The page key is the view itself, so a plain identity check is enough.
                return view == obj
            }

            override fun getCount(): Int {
                return newTabsArray.size
            }
        }
    }

    return createCustomDialog(this, false) { dialog ->
        backgroundColor = Color.parseColor("#5f000000")

        initMenuData()

        // The null ids are sent as empty strings.
        if (type == "2") {
            //挂牌订单
            viewModel.queryorderSummaryWrPosition(
                data.deliverygoodsid ?: "",
                data.warehouseid ?: "",
                data.wrstandardid ?: ""
            )
        }

        verticalLayout {
            //关闭对话框
            viewModel.controlDialogDisappear.bindOptional(context) { isDisappear ->
                if (isDisappear == true) {
                    dialog.dismiss()
                    // Resetting to false keeps the stored true value from dismissing a dialog that
                    // observes it later.
                    viewModel.controlDialogDisappear.postValue(false)
                }
            }


            ankoView({ QMUITabSegment(it) }, 0) {
                segment = this
                background = resources.getDrawable(R.color.segtabment_bg_color)

                addOnTabSelectedListener(object : QMUITabSegment.OnTabSelectedListener {
                    override fun onTabSelected(index: Int) {
                        selectedTabIndex = index
                        selectIndex.postValue(index)
                    }

                    override fun onTabUnselected(index: Int) {
                    }

                    override fun onTabReselected(index: Int) {
                    }

                    override fun onDoubleTap(index: Int) {
                    }

                })

                // The indicator is 2dp thick.
                setIndicator(QMUITabIndicator(QMUIDisplayHelper.dp2px(context, 2), false, true))
                setDefaultTextSize(ConvertUtils.sp2px(16f), ConvertUtils.sp2px(16f))
            }

            segment.lparams(matchParent, autoSize(100))


            // A 1-unit divider between the tabs and the pages, inset 32 units on both sides.
            view { background = resources.getDrawable(R.color.main_hit_bg_color) }
                .lparams(matchParent, autoSize(1)) {
                    marginStart = autoSize(32)
                    marginEnd = autoSize(32)
                }

            // explicit receiver so the Anko builder is called rather than the local property
            this.viewPager {
                background = resources.getDrawable(R.color.white)
                // Kept so the segment can be linked to the pager after this block ends.
                viewPager = this
                adapter = newPagerAdapter
            }.lparams(matchParent, matchParent)

            // This runs after the adapter is set, so tabs and pages stay in step both ways.
            segment.setupWithViewPager(viewPager)
            segment.selectTab(selectedTabIndex)

        }.lparams(matchParent, matchParent) {
            // The top margin leaves the dimmed background visible above the content.
            topMargin = autoSize(120)
        }
    }
}
