/*
 * Builds a dialog with two tabbed pages, a sell-listing page and a buy-listing page, shown in a
 * ViewPager under a QMUI tab segment. Two parallel lists of tab titles and page roots are filled
 * first and wrapped in a PagerAdapter. Inside the dialog body, the view model's account data is
 * reset and a position summary is queried for the given listed data before the views are laid out.
 * A LiveData flag on the view model dismisses the dialog and is then set back to false, and tab
 * selections are posted to a local LiveData.
 */
package cn.taldevan.rma.view.base.hnstcdys.dialog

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
import cn.taldevan.rma.view.base.hnstcdys.HnstcdysViewModel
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

fun AppCompatActivity.HnstOneListedDialog(
    activity: AppCompatActivity, type: String, viewModel: HnstcdysViewModel,
    data: ListedData
): CustomDialogFragment {
    lateinit var segment: QMUITabSegment
    var selectedTabIndex = 0
    lateinit var viewPager: ViewPager
    // Both page UIs are built lazily, on the first read of their root inside initMenuData, which
    // runs within the dialog builder.
    val oneSellListedUI by lazy {
        CdysOneSellListedUI(
            activity,
            viewModel,
            type,
            data
        )
    }
    val oneBuyListedUI by lazy {
        CdysOneBuyListedUI(
            activity,
            viewModel,
            type,
            data
        )
    }

    var newPagerAdapter: PagerAdapter? = null
    // newTabsArray and uiList must stay index-aligned, since position i gives both the tab title
    // and the page view, while getCount uses only the title list size.
    val newTabsArray = ArrayList<String>()
    val uiList = ArrayList<_FrameLayout>()
    val selectIndex = MutableLiveData<Int>()

    // Must run before the ViewPager receives the adapter; a second call would append duplicate
    // tabs and try to add the same root views again.
    fun initMenuData() {

        newTabsArray.add("卖挂牌")
        uiList.add(oneSellListedUI.root)

        newTabsArray.add("买挂牌")
        uiList.add(oneBuyListedUI.root)

        newPagerAdapter = object : PagerAdapter() {
            override fun getPageTitle(position: Int): CharSequence? {
                return newTabsArray[position]
            }

            override fun instantiateItem(container: ViewGroup, position: Int): Any {

                // The page object returned is the view itself, so isViewFromObject can match it
                // with a plain equality check.
                return uiList[position].apply {
                    container.addView(this, ViewGroup.LayoutParams(matchParent, matchParent))
                }
            }

            override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
                (obj as? View)?.let { container.removeView(it) }
            }

            override fun isViewFromObject(view: View, obj: Any): Boolean {
                return view == obj
            }

            override fun getCount(): Int {
                return newTabsArray.size
            }
        }
    }

    return createCustomDialog(false) { dialog ->
        backgroundColor = Color.parseColor("#5f000000")

        initMenuData()
        viewModel.resetAccountData()
        // Null fields are turned into empty strings, so the query is still issued when the listed
        // data lacks ids.
        viewModel.queryysorderSummaryWrPosition(data.deliveryGoodsID?: "",data.warehouseid.orEmpty(),data.wrFtWrstandard?.wrstandardid?:"",data.dgitemname.orEmpty())

        verticalLayout {
            //绑定监控,关闭弹窗
            viewModel.controlDialogDisappear.bindOptional(context) { b ->
                if (b == true) {
                    dialog.dismiss()
                    // Setting the flag back to false means an observer bound later to the same
                    // LiveData does not receive the old true and close at once.
                    viewModel.controlDialogDisappear.postValue(false)
                }

            }

            segment = ankoView({ QMUITabSegment(it) }, theme = 0) {

                background = resources.getDrawable(R.color.segtabment_bg_color)
                addOnTabSelectedListener(object : QMUITabSegment.OnTabSelectedListener {
                    override fun onTabSelected(index: Int) {
                        selectedTabIndex = index
                        // selectedTabIndex changes right away, while selectIndex observers get the
                        // index later through postValue.
                        selectIndex.postValue(index)
                    }

                    override fun onTabUnselected(index: Int) {}
                    override fun onTabReselected(index: Int) {}
                    override fun onDoubleTap(index: Int) {}
                })
                setIndicator(QMUITabIndicator(QMUIDisplayHelper.dp2px(context, 2), false, true))
                setDefaultTextSize(ConvertUtils.sp2px(16f), ConvertUtils.sp2px(16f))

            }.lparams(matchParent, autoSize(100))

            //tab下划线
            view {
                background = resources.getDrawable(R.color.main_hit_bg_color)
            }.lparams(matchParent, autoSize(1)) {
                marginStart = autoSize(32)
                marginEnd = autoSize(32)
            }

            viewPager = viewPager {

                background = resources.getDrawable(R.color.white)
                adapter = newPagerAdapter
            }.lparams(matchParent, matchParent)

            // The segment takes its tab titles from the adapter's getPageTitle, so the adapter has
            // to be set on the pager before this call.
            segment.setupWithViewPager(viewPager)
            // Index 1 is the second entry added in initMenuData, so the buy-listing page opens
            // first.
            segment.selectTab(1)//默认选中下标
        }
            .lparams(matchParent, matchParent) {
                // The top margin leaves a strip above the content where the translucent dialog
                // background shows through.
                topMargin = autoSize(120)
            }
    }

}
