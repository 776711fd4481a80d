/*
 * Builds a full-screen dialog with two tabbed pages for the given ListedData: a sell-listing page
 * and a buy-listing page. The pages come from OneSellListedUI and OneBuyListedUI and are shown
 * through a ViewPager that is linked to a QMUITabSegment. Before the layout is built, the view
 * model is asked to query warehouse position details for data and to reset account data. The
 * dialog dismisses itself when controlDialogDisappear emits true. Each tab selection is copied
 * into a local variable and into a LiveData.
 */
package cn.taldevan.rma.view.base.tjmd

import android.graphics.Color
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import cn.taldevan.rma.R
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.base.warehousereceipt.dialog.ListedData

import com.blankj.utilcode.util.ConvertUtils
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.widget.tab.QMUITabIndicator
import com.qmuiteam.qmui.widget.tab.QMUITabSegment

import mtp.polymer.com.autowidget.dialog.CustomDialogFragment
import mtp.polymer.com.autowidget.dialog.createCustomDialog

import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.support.v4.viewPager
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view

/**
 * fragment, activity, viewModel, type and data are passed unchanged to both page UIs.
 */
fun AppCompatActivity.TjmdWarehouseOneListedDialog(
    fragment: Fragment,
    activity: AppCompatActivity,
    type: String,
    viewModel: TjmdMarketViewModel,
    data: ListedData
): CustomDialogFragment {
    lateinit var segment: QMUITabSegment
    var selectedTabIndex = 0
    lateinit var viewPager: ViewPager
    // Lazy, so each page UI is built only when initMenuData first reads its root, which happens
    // inside the dialog builder.
    val oneSellListedUI by lazy {
        OneSellListedUI(fragment, activity, viewModel, type, data)
    }
    val oneBuyListedUI by lazy {
        OneBuyListedUI(fragment, activity, viewModel, type, data)
    }
    var newPagerAdapter: PagerAdapter? = null
    val newTabsArray = ArrayList<String>()
    // Parallel to newTabsArray, so index i here is the page for title i; the adapter takes its
    // count from newTabsArray, so both lists must stay the same length.
    val uiList = ArrayList<_FrameLayout>()
    // postValue delivers each selected index asynchronously on the main thread rather than during
    // the listener call.
    val selectIndex = MutableLiveData<Int>()

    // Builds the sell/buy listing pages and the adapter that shows them
    fun initMenuData() {
        newTabsArray.add("卖挂牌")
        uiList.add(oneSellListedUI.root)
        newTabsArray.add("买挂牌")
        uiList.add(oneBuyListedUI.root)

        newPagerAdapter = object : PagerAdapter() {
            override fun getCount(): Int {
                return newTabsArray.size
            }

            override fun getPageTitle(position: Int): CharSequence {
                return newTabsArray[position]
            }

            // The page view itself is returned as the key, which lets isViewFromObject match pages
            // by equality.
            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                container.addView(uiList[position], ViewGroup.LayoutParams(matchParent, matchParent))
                return uiList[position]
            }

            override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
                (obj as? View)?.let { container.removeView(it) }
            }

            override fun isViewFromObject(view: View, obj: Any): Boolean {
                return view == obj
            }
        }
    }

    return createCustomDialog(false) { dialog ->
        backgroundColor = Color.parseColor("#5f000000")
        // This must run before the viewPager block below reads newPagerAdapter; otherwise the
        // adapter is still null.
        initMenuData()
        viewModel.querydetailsWarehouseWrPosition(data)
        viewModel.resetAccountData()
        verticalLayout {
            viewModel.controlDialogDisappear.bindOptional(context) {
                if (it == true) {
                    dialog.dismiss()
                    // LiveData keeps its last value, so resetting to false stops a later observer
                    // from receiving true and dismissing straight away.
                    viewModel.controlDialogDisappear.postValue(false)
                }
            }
            ankoView({ QMUITabSegment(it) }, theme = 0) {
                // The lateinit segment is set here so that it can be linked to viewPager after
                // both views exist; reading it earlier would throw.
                segment = this
                background = resources.getDrawable(R.color.segtabment_bg_color)
                addOnTabSelectedListener(object : QMUITabSegment.OnTabSelectedListener {
                    override fun onTabSelected(index: Int) {
                        selectedTabIndex = index
                        selectIndex.postValue(index)
                    }

                    override fun onDoubleTap(index: Int) {
                    }

                    override fun onTabUnselected(index: Int) {
                    }

                    override fun onTabReselected(index: Int) {
                    }
                })
                setIndicator(QMUITabIndicator(QMUIDisplayHelper.dp2px(context, 2), false, true))
                setDefaultTextSize(ConvertUtils.sp2px(16F), ConvertUtils.sp2px(16F))
            }.lparams(matchParent, autoSize(100))

            view {
                background = resources.getDrawable(R.color.main_hit_bg_color)
            }.lparams(matchParent, autoSize(1)) {
                marginStart = autoSize(32)
                marginEnd = autoSize(32)
            }

            viewPager {
                background = resources.getDrawable(R.color.white)
                viewPager = this
                adapter = newPagerAdapter
            }.lparams(matchParent, matchParent)

            // Tab titles are taken from getPageTitle, so the tabs read in newTabsArray order.
            segment.setupWithViewPager(viewPager)
            // The dialog opens on index 1, the buy-listing page, instead of the first tab.
            segment.selectTab(1)
        }.lparams(matchParent, matchParent) { topMargin = autoSize(120) }
    }
}
