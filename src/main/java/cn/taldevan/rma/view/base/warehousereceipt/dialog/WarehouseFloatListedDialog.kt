/*
 * Builds a full-screen dialog with two swipeable pages, a sell-listing page and a buy-listing
 * page, switched by a tab strip bound to a ViewPager. The extension function collects the two
 * pages' root views and titles into parallel lists that an anonymous PagerAdapter reads. Inside
 * createCustomDialog it resets the view model's account data, queries quotes, and stacks the tab
 * strip, a divider and the pager. The dialog closes itself when the view model's
 * controlDialogDisappear turns true, and each tab choice is stored in selectedTabIndex and posted
 * to selectIndex.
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
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.support.v4.viewPager
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view

fun AppCompatActivity.WarehouseFloatListedDialog(
    activity: AppCompatActivity,
    type: String,
    viewModel: WarehouseReceiptViewModel,
    data: ListedData
): CustomDialogFragment {
    // The same tag goes to both page UIs and to the quote query.
    val tag = "quotetag"
    lateinit var segment: QMUITabSegment
    var selectedTabIndex = 0
    lateinit var viewPager: ViewPager
    // Lazy, so each page is built only when initMenuData first reads its root.
    val oneSellListedUI by lazy { FloatSellListedUI(activity, viewModel, type, data, tag) }
    val oneBuyListedUI by lazy { FloatBuyListedUI(activity, viewModel, type, data, tag) }
    var newPagerAdapter: PagerAdapter? = null
    val newTabsArray = arrayListOf<String>()
    val uiList = arrayListOf<_FrameLayout>()
    val selectIndex = MutableLiveData<Int>()

    // Must run before the pager is created, because the adapter is assigned there. Titles and
    // views match by index: position 0 is sell and position 1 is buy. A second call would append
    // duplicate tabs and pages.
    fun initMenuData() {
        newTabsArray.add("卖挂牌")
        uiList.add(oneSellListedUI.root)
        newTabsArray.add("买挂牌")
        uiList.add(oneBuyListedUI.root)
        newPagerAdapter = object : PagerAdapter() {

            override fun getPageTitle(position: Int): CharSequence? = newTabsArray[position]

            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val view = uiList[position]
                // Each position reuses one view instance, which is added here and removed again in
                // destroyItem.
                container.addView(view, ViewGroup.LayoutParams(matchParent, matchParent))
                return view
            }

            override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
                (obj as? View)?.let { container.removeView(it) }
            }

            override fun isViewFromObject(view: View, obj: Any): Boolean {
                // The page key returned by instantiateItem is the view itself, so a plain equality
                // check matches it.
                return view == obj
            }

            override fun getCount(): Int = newTabsArray.size
        }
    }

    return createCustomDialog(false) { dialog ->
        setBackgroundColor(Color.parseColor("#5f000000"))
        // 初始化对象
        initMenuData()
        viewModel.resetAccountData() // 重置挂牌账户
        viewModel.queryQuoteDayByListed(tag, data.goodsCode ?: "", false)

        verticalLayout {
            viewModel.controlDialogDisappear.bindOptional(this@verticalLayout.context) { any ->
                if (any == true) {
                    // The flag is reset after dismissing so that a later observer of the same
                    // LiveData does not close its dialog at once.
                    dialog.dismiss()
                    viewModel.controlDialogDisappear.postValue(false)
                }
            }
            segment = ankoView({ QMUITabSegment(it) }, theme = 0) {
                background = resources.getDrawable(R.color.segtabment_bg_color)
                addOnTabSelectedListener(object : QMUITabSegment.OnTabSelectedListener {
                    override fun onTabSelected(index: Int) {
                        // selectedTabIndex updates synchronously, while postValue hands the index
                        // to the main thread later.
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
                setIndicator(QMUITabIndicator(QMUIDisplayHelper.dp2px(context, 2), false, true))
                setDefaultTextSize(ConvertUtils.sp2px(16f), ConvertUtils.sp2px(16f))
            }.lparams(matchParent, 100.autoSize())
            view {
                background = resources.getDrawable(R.color.main_hit_bg_color)
            }.lparams(matchParent, 1.autoSize()) {
                marginStart = 32.autoSize()
                marginEnd = 32.autoSize()
            }
            viewPager {
                background = resources.getDrawable(R.color.white)
                viewPager = this
                adapter = newPagerAdapter
            }.lparams(matchParent, matchParent)
            // This must come after the adapter is set, because the tabs are built from the
            // adapter's page titles.
            segment.setupWithViewPager(viewPager)
            // The dialog opens on index 1, the buy page.
            segment.selectTab(1)
        }.lparams(matchParent, matchParent) {
            // The top margin leaves a band where the semi-transparent dialog background shows
            // through.
            topMargin = 120.autoSize()
        }
    }
}
