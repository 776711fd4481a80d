/*
 * Shows a dialog over a translucent backdrop with two tabbed pages, the roots of a sell-listing UI
 * and a buy-listing UI, switched by a QMUI tab segment linked to a ViewPager. The builder first
 * fills the title and page lists and creates the adapter. It then asks the view model to query
 * warehouse position details for the given data and to reset account data, and finally lays out
 * the segment, a divider and the pager. The view model's controlDialogDisappear flag closes the
 * dialog, and each tab selection is stored locally and posted to data1.
 */
package cn.taldevan.rma.view.base.warehousereceipt.dialog

import android.graphics.Color
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.MutableLiveData
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import cn.taldevan.rma.R
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.base.warehousereceipt.WarehouseReceiptViewModel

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
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view
import org.jetbrains.anko.support.v4.viewPager

fun AppCompatActivity.WarehouseOneListedDialog(
    activity: AppCompatActivity, type: String, viewModel: WarehouseReceiptViewModel,
    data: ListedData
): CustomDialogFragment {
    // Both page UIs are created on first access inside initMenuData and receive the same activity,
    // view model, type and data.
    val oneSellListedUI: OneSellListedUI by lazy { OneSellListedUI(activity, viewModel, type, data) }
    val oneBuyListedUI: OneBuyListedUI by lazy { OneBuyListedUI(activity, viewModel, type, data) }
    lateinit var segment: QMUITabSegment
    var selectedTabIndex = 0
    lateinit var viewPager: ViewPager
    var newPagerAdapter: PagerAdapter? = null
    // list holds tab titles and list1 holds page views in the same order, so index i in one
    // matches index i in the other. getCount reads list, but instantiateItem reads list1.
    val list = arrayListOf<String>()
    val list1 = arrayListOf<_FrameLayout>()
    val data1 = MutableLiveData<Int>()

    // This must run before the pager block assigns newPagerAdapter, or the pager gets a null
    // adapter. Each call appends another title and page pair.
    fun initMenuData() {
        list.add("卖挂牌")
        list1.add(oneSellListedUI.root)

        list.add("买挂牌")
        list1.add(oneBuyListedUI.root)

        newPagerAdapter = object : PagerAdapter() {
            override fun getPageTitle(position: Int): CharSequence? {
                return list[position]
            }

            // Pages are built once and reused, so the existing root is attached and returned as
            // its own key, which isViewFromObject then matches by equality.
            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val view = list1[position]
                container.addView(view, ViewGroup.LayoutParams(matchParent, matchParent))
                return view
            }

            // The safe cast means a key that is not a View is ignored rather than throwing.
            override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
                val view = `object` as? View
                view?.let { container.removeView(it) }
            }

            override fun isViewFromObject(view: View, `object`: Any): Boolean {
                return view == `object`
            }

            override fun getCount(): Int {
                return list.size
            }
        }
    }
    return createCustomDialog(false) { dialog ->

        backgroundColor = Color.parseColor("#5f000000")
        initMenuData()
        viewModel.querydetailsWarehouseWrPosition(data)
        viewModel.resetAccountData()
        verticalLayout {
            // On a true value the dialog is dismissed and the flag is posted back to false, so a
            // later observer of the same view model does not receive the old true.
            viewModel.controlDialogDisappear.bindOptional(context) { t ->
                if (true == t) {
                    dialog.dismiss()
                    viewModel.controlDialogDisappear.postValue(false)
                }
            }
            segment = ankoView({ QMUITabSegment(it) }, 0) {
                background = resources.getDrawable(R.color.segtabment_bg_color)
                addOnTabSelectedListener(object : QMUITabSegment.OnTabSelectedListener {
                    override fun onTabSelected(index: Int) {
                        // postValue delivers the index to data1 observers asynchronously on the
                        // main thread, so they see it after this callback returns.
                        selectedTabIndex = index
                        data1.postValue(index)
                    }

                    override fun onTabUnselected(index: Int) {}
                    override fun onTabReselected(index: Int) {}
                    override fun onDoubleTap(index: Int) {}
                })
                setIndicator(
                    QMUITabIndicator(
                        QMUIDisplayHelper.dp2px(context, 2),
                        false, true
                    )
                )
                setDefaultTextSize(ConvertUtils.sp2px(16f), ConvertUtils.sp2px(16f))

            }.lparams(matchParent, autoSize(100))
            view {
                background = resources.getDrawable(R.color.main_hit_bg_color)
            }.lparams(matchParent, autoSize(1)) {
                marginStart=autoSize(32)
                marginEnd=autoSize(32)
            }
            viewPager = viewPager {
                background = resources.getDrawable(R.color.white)
                adapter = newPagerAdapter
            }.lparams(matchParent, matchParent)

            // Tab titles come from the adapter's getPageTitle, so the adapter must already be set
            // on the pager.
            segment.setupWithViewPager(viewPager)
            // Index 1 is the second pair added in initMenuData, so the dialog opens on the
            // buy-listing page.
            segment.selectTab(1)
        }.lparams(matchParent, matchParent) {
            // The top margin leaves a strip of the translucent dialog background visible above the
            // tabs.
            topMargin = autoSize(120)
        }
    }
}
