/*
 * Builds a dialog with two tabbed pages, sell listing then buy listing, each page a UI object
 * built from the same activity, view model, type and order data. Tab titles and page root views go
 * into two parallel lists, a PagerAdapter serves those roots to a ViewPager, and the tab segment
 * is bound to that pager. Selecting a tab stores its index locally and posts it to a LiveData. The
 * dialog dismisses itself when the view model's dismiss flag becomes true, then resets that flag.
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

import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.support.v4.viewPager
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view

fun AppCompatActivity.OneListedDialog(activity: AppCompatActivity, type: String, viewModel: BusinessHallViewModel, data: OrderQuoteData): CustomDialogFragment {
    lateinit var segment: QMUITabSegment
    lateinit var viewPager: ViewPager
    var newPagerAdapter: PagerAdapter? = null
    var selectedTabIndex = 0

    // Both page UIs are lazy, so they are built when initMenuData reads their roots.
    val oneSellListedUI by lazy { OneSellListedUI(activity, viewModel, type, data) }
    val oneBuyListedUI by lazy { OneBuyListedUI(activity, viewModel, type, data) }
    // tabsArray and uiList must stay aligned by index, because getCount uses the size of tabsArray
    // while instantiateItem reads uiList at the same position.
    val tabsArray: ArrayList<String> = arrayListOf()
    val uiList = arrayListOf<_FrameLayout>()
    val selectIndex = MutableLiveData<Int>()

    fun initMenuData() {
        tabsArray.add("卖挂牌")
        uiList.add(oneSellListedUI.root)
        tabsArray.add("买挂牌")
        uiList.add(oneBuyListedUI.root)

        // The adapter is assigned to the pager later, so initMenuData must run before the pager is
        // built, or the pager gets a null adapter.
        newPagerAdapter = object : PagerAdapter() {
            override fun getPageTitle(position: Int): CharSequence {
                return tabsArray[position]
            }

            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                // Each page reuses one prebuilt root view: it is added to the container here,
                // removed in destroyItem and matched by equality in isViewFromObject.
                return uiList.get(position).apply {
                    container.addView(this, ViewGroup.LayoutParams(matchParent, matchParent))
                }
            }


            override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
                (`object` as? View)?.let { container.removeView(it) }
            }

            override fun isViewFromObject(view: View, `object`: Any): Boolean {
                return view == `object`
            }

            override fun getCount(): Int {
                return tabsArray.size
            }
        }
    }

    return createCustomDialog(false) { dialog ->
        backgroundColor = Color.parseColor("#5f000000")
        initMenuData()
        // Missing ids are sent as empty strings instead of skipping the query.
        if (type == "2") {
            //头寸查询
            viewModel.queryorderSummaryWrPosition(data.deliverygoodsid
                    ?: "", data.warehouseid ?: "", data.wrstandardid ?: "")
        }
        verticalLayout {
            // Setting the flag back to false stops a later observer from getting the leftover true
            // value and closing its dialog at once.
            viewModel.controlDialogDisappear.bindOptional(context) { value ->
                if (value == true) {
                    //1.隐藏 dialog
                    dialog.dismiss()
                    // 清除值恢复默认
                    viewModel.controlDialogDisappear.postValue(false)
                }
            }
            segment = ankoView({ QMUITabSegment(it) }, theme = 0) {
                background = resources.getDrawable(R.color.segtabment_bg_color)
                addOnTabSelectedListener(object : QMUITabSegment.OnTabSelectedListener {
                    override fun onTabSelected(index: Int) {
                        // Both the local variable and the LiveData get the index of each newly
                        // selected tab.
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

                // The indicator is 2 dp thick.
                setIndicator(QMUITabIndicator(QMUIDisplayHelper.dp2px(context, 2), false, true))
                setDefaultTextSize(ConvertUtils.sp2px(16f), ConvertUtils.sp2px(16f))
            }.lparams(matchParent, 100.autoSize())
            view {
                background = resources.getDrawable(R.color.main_hit_bg_color)
            }.lparams(matchParent, 1.autoSize()) {
                marginStart = 32.autoSize()
                marginEnd = 32.autoSize()
            }
            viewPager = viewPager {
                background = resources.getDrawable(R.color.white)
                adapter = newPagerAdapter

            }.lparams(matchParent, matchParent)
            // The tab titles come from the adapter's getPageTitle, so the tabs follow the order of
            // tabsArray.
            segment.setupWithViewPager(viewPager)
            // The sell-listing tab is selected first.
            segment.selectTab(0)
        }.lparams(matchParent, matchParent) {
            topMargin = 120.autoSize()
        }
    }
}
