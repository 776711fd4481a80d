/*
 * Builds a dialog that overlays a translucent backdrop and shows two pages, sell listing and buy
 * listing, in a ViewPager switched by a QMUITabSegment. When the dialog's content is built, it
 * fills the parallel title and page lists, resets the view model's account data, requests quotes
 * for the goods code, and then lays out the tab bar, a divider and the pager. The tab bar is
 * linked to the pager, so its titles come from the adapter, and it opens on the buy page. The
 * dialog closes itself when the view model's controlDialogDisappear turns true.
 */
package cn.taldevan.rma.view.base.tjmd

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
 * 挂牌浮动弹窗，包含卖挂牌与买挂牌两个页签
 */
fun AppCompatActivity.TjmdWarehouseFloatListedDialog(
    activity: AppCompatActivity, type: String, viewModel: TjmdMarketViewModel, data: ListedData
): CustomDialogFragment {
    // The same tag is handed to both page UIs and to queryQuoteDayByListed.
    val tag = "quotetag"
    lateinit var newTabSegment: QMUITabSegment
    var selectedIndex = 0
    lateinit var list: ViewPager
    // Each page UI is created lazily, on its first access inside initMenuData.
    val oneSellListedUI = lazy { FloatSellListedUI(activity, viewModel, type, data, tag) }
    val oneBuyListedUI = lazy { FloatBuyListedUI(activity, viewModel, type, data, tag) }
    var newPageAdapter: PagerAdapter? = null

    // newTabsArray and uiList are parallel lists: the title at index i belongs to the page at
    // index i, so index 0 is sell and index 1 is buy.
    val newTabsArray = ArrayList<String>()
    val uiList = ArrayList<_FrameLayout>()
    val selectIndex = MutableLiveData<Int>()
    // This must run before the pager's adapter is assigned, or newPageAdapter would still be null.
    fun initMenuData() {
        newTabsArray.add("卖挂牌")
        uiList.add(oneSellListedUI.value.root)

        newTabsArray.add("买挂牌")
        uiList.add(oneBuyListedUI.value.root)

        newPageAdapter = object : PagerAdapter() {
            override fun getPageTitle(position: Int): CharSequence? {
                return newTabsArray[position]
            }

            // Returns the page view that was already built and adds it to the container at full
            // size; the view itself serves as the page key, which is why isViewFromObject compares
            // the view with the key.
            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                return uiList[position].apply {
                    container.addView(this, ViewGroup.LayoutParams(matchParent, matchParent))
                }
            }

            // Only detaches the view; it stays in uiList, so the same instance is reused when the
            // page is instantiated again.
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

    return createCustomDialog(false) { dialog ->
        backgroundColor = Color.parseColor("#5f000000")
        initMenuData()
        // The account data is reset before the quote request is made; a null goodsCode is sent as
        // an empty string.
        viewModel.resetAccountData()
        viewModel.queryQuoteDayByListed(tag, data.goodsCode ?: "", false)
        verticalLayout {
            // When the flag becomes true, the dialog is dismissed and the flag is posted back to
            // false, so a later true triggers another dismissal.
            bindOptional(viewModel.controlDialogDisappear, context) {
                if (it == true) {
                    dialog.dismiss()
                    viewModel.controlDialogDisappear.postValue(false)
                }
            }
            ankoView({ QMUITabSegment(it) }, theme = 0) {
                newTabSegment = this
                background = resources.getDrawable(R.color.segtabment_bg_color)
                addOnTabSelectedListener(object : QMUITabSegment.OnTabSelectedListener {
                    override fun onTabReselected(index: Int) {
                    }

                    override fun onDoubleTap(index: Int) {
                    }

                    override fun onTabUnselected(index: Int) {
                    }

                    // The chosen index is kept both in the local variable and in the selectIndex
                    // LiveData.
                    override fun onTabSelected(index: Int) {
                        selectedIndex = index
                        selectIndex.postValue(index)
                    }

                })
                // The indicator is 2 dp high.
                setIndicator(
                    QMUITabIndicator(
                        QMUIDisplayHelper.dp2px(context, 2), false, true
                    )
                )
                setDefaultTextSize(ConvertUtils.sp2px(16F), ConvertUtils.sp2px(16F))
            }.lparams(width = matchParent, height = autoSize(100))
            view {
                background = resources.getDrawable(R.color.main_hit_bg_color)
            }.lparams(width = matchParent, height = autoSize(1)) {
                marginStart = autoSize(32)
                marginEnd = autoSize(32)
            }
            viewPager {
                background = resources.getDrawable(R.color.white)
                list = this
                adapter = newPageAdapter
            }.lparams(width = matchParent, height = matchParent)
            // This needs list to be assigned and its adapter set first; the tab titles come from
            // getPageTitle.
            newTabSegment.setupWithViewPager(list)
            // Index 1 is the buy listing page, so the dialog opens on that tab.
            newTabSegment.selectTab(1)
        }.lparams(width = matchParent, height = matchParent) {
            // The 120-unit top margin leaves a strip of the translucent background visible above
            // the content.
            topMargin = autoSize(120)
        }
    }
}
