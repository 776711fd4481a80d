/*
 * Builds a dialog with two tabbed pages, a sell-listing page and a buy-listing page, each built
 * from the same view model, type and listing data. When the dialog content is created, tab titles
 * and page roots are gathered into parallel lists and a pager adapter is built over them. A
 * position query is then sent to the view model using IDs from the data. A tab segment is linked
 * to the view pager and the second tab is selected. A true value on the view model's dismissal
 * flag closes the dialog and resets the flag.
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
 * 挂牌对话框：卖挂牌 / 买挂牌两页
 */
fun AppCompatActivity.TjmdHnstOneListedDialog(
    activity: AppCompatActivity, type: String,
    viewModel: TjmdMarketViewModel, data: ListedData
): CustomDialogFragment {

    // The page UIs are built only when their root is first read, which happens inside
    // initMenuData, so nothing is constructed until the dialog content is created.
    val oneSellListedUI by lazy { CdysOneSellListedUI(activity, viewModel, type, data) }
    val oneBuyListedUI by lazy { CdysOneBuyListedUI(activity, viewModel, type, data) }

    // 挂牌
    lateinit var segment: QMUITabSegment
    lateinit var viewPager: ViewPager
    // Stays null until initMenuData runs, and the pager block reads it after that.
    var newPagerAdapter: PagerAdapter? = null
    // Holds the last selected tab index; it is set only from the tab listener.
    var mCurSelectedIndex = 0
    val selectIndex = MutableLiveData<Int>()
    val newTabsArray = ArrayList<String>()
    val uiList = ArrayList<_FrameLayout>()
    // Titles and page views are appended in the same order, so index 0 is the sell page and index
    // 1 the buy page in both lists.
    val initMenuData = {

        newTabsArray.add("卖挂牌")
        uiList.add(oneSellListedUI.root)

        newTabsArray.add("买挂牌")
        uiList.add(oneBuyListedUI.root)


        newPagerAdapter = object : PagerAdapter() {
            override fun getPageTitle(position: Int): CharSequence {
                return newTabsArray[position]
            }

            // Each position always gets the same view instance, which is added to the container
            // and returned as the key that isViewFromObject compares by equality.
            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val v = uiList[position]
                container.addView(v, ViewGroup.LayoutParams(matchParent, matchParent))
                return v
            }

            override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
                (`object` as? View)?.let { container.removeView(it) }
            }

            override fun isViewFromObject(view: View, `object`: Any): Boolean {
                return view == `object`
            }

            // The page count follows the title list, which holds 2 entries after initMenuData.
            override fun getCount(): Int {
                return newTabsArray.size
            }
        }
    }

    return createCustomDialog(this, false) { dialog ->
        backgroundColor = Color.parseColor("#5f000000")
        // Must run before the viewPager block below, so the adapter assigned there is already
        // built.
        initMenuData()
        viewModel.resetAccountData()
        // Missing IDs are sent to the query as empty strings rather than null.
        val varietyId = data.deliveryGoodsID ?: ""
        val wareHouseId = data.warehouseid.orEmpty()
        val wrstandardid = data.wrFtWrstandard?.wrstandardid ?: ""

        viewModel.queryysorderSummaryWrPosition(
            varietyId, wareHouseId,
            wrstandardid, data.dgitemname.orEmpty()
        )

        verticalLayout {
            // When the flag turns true, the dialog closes and the flag is posted back to false, so
            // a later true closes the dialog again.
            viewModel.controlDialogDisappear.bindOptional(context) { bl ->
                if (bl == true) {
                    dialog.dismiss()
                    viewModel.controlDialogDisappear.postValue(false)
                }
            }

            ankoView({ QMUITabSegment(it) }, theme = 0) {
                // Captured for setupWithViewPager below; this lateinit must be assigned before
                // that call.
                segment = this
                background = resources.getDrawable(R.color.segtabment_bg_color)
                addOnTabSelectedListener(object : QMUITabSegment.OnTabSelectedListener {
                    override fun onTabSelected(index: Int) {
                        mCurSelectedIndex = index
                        selectIndex.postValue(index)
                    }

                    override fun onTabUnselected(index: Int) {
                    }

                    override fun onTabReselected(index: Int) {
                    }

                    override fun onDoubleTap(index: Int) {
                    }

                })
                setIndicator(
                    QMUITabIndicator(
                        QMUIDisplayHelper.dp2px(this.context, 2),
                        false, true
                    )
                )
                // The same 16sp size is used for normal and selected tab text.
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
                viewPager = this
                adapter = newPagerAdapter
            }.lparams(matchParent, matchParent)

            // Runs after the viewPager block so both lateinit views are set; tab titles come from
            // getPageTitle.
            segment.setupWithViewPager(viewPager)
            // Index 1 opens the dialog on the buy page.
            segment.selectTab(1)
        }.lparams(matchParent, matchParent) {
            // Leaves a gap at the top where the translucent dialog background shows through.
            topMargin = autoSize(120)
        }
    }

}
