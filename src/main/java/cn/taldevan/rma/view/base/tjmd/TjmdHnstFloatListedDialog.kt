/*
 * Builds a full-screen dialog with two tabbed pages, one showing sell listings and one showing buy
 * listings, for a listed item. A tab segment sits above a ViewPager. The pager's adapter reads the
 * page views and tab titles from two parallel lists, and initMenuData fills both lists before the
 * pager is created. When the dialog is created, the view model's account data is reset, position
 * and day-quote queries are started, and a view-model flag is watched so the view model can close
 * the dialog.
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

fun AppCompatActivity.TjmdHnstFloatListedDialog(
    activity: AppCompatActivity,
    type: String,
    viewModel: TjmdMarketViewModel,
    data: ListedData
): CustomDialogFragment {
    val TAG = "quotetag"
    lateinit var segment: QMUITabSegment
    var selectIndex = 0
    // 点击菜单 给pageview赋值
    lateinit var viewPager: ViewPager

    // Both UIs are lazy, so each is built only when initMenuData reads its root.
    val oneSellListedUI by lazy { TjmdFloatSellListedUI(activity, viewModel, type, data,TAG) }  //第一列 卖挂牌
    val oneBuyListedUI by lazy { TjmdFloatBuyListedUI(activity, viewModel, type, data,TAG) }  //第二列 买挂牌


    // This adapter stays null until initMenuData runs, so that call has to happen before the pager
    // is created.
    var newPagerAdapter: PagerAdapter? = null
    // Titles and pages are paired by index, and getCount uses this list's size, so both lists must
    // keep the same length.
    val newTabsArray = arrayListOf<String>()
    val uiList = arrayListOf<_FrameLayout>()
    val lveSiteSelectIndex = MutableLiveData<Int>()

    //初始化 菜单页面数据
    fun initMenuData() {
        run {
            newTabsArray.add("卖挂牌")
            uiList.add(oneSellListedUI.root)
        }
        run {
            newTabsArray.add("买挂牌")
            uiList.add(oneBuyListedUI.root)
        }
        newPagerAdapter = object : PagerAdapter() {

            // The same stored view is added back each time a page is instantiated and is returned
            // as the page key, which is why isViewFromObject compares by identity.
            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val view = uiList[position]
                container.addView(view, ViewGroup.LayoutParams(matchParent, matchParent))
                return view
            }

            // The view is only detached here; uiList still holds it, so it can be added again
            // later.
            override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
                (`object` as? View)?.let {
                    container.removeView(it)
                }
            }

            override fun getCount(): Int {
                return newTabsArray.size
            }

            override fun isViewFromObject(view: View, `object`: Any): Boolean {
                return view == `object`
            }

            override fun getPageTitle(position: Int): CharSequence? {
                // setupWithViewPager reads these titles to build the segment's tabs.
                return newTabsArray[position] // 同联动的关键处
            }
        }
    }


    return createCustomDialog(this, false) {
        backgroundColor = Color.parseColor("#5f000000")
        initMenuData()
        // The account data is cleared before the new queries, so values from an earlier item are
        // not shown. A missing field is sent as an empty string.
        viewModel.resetAccountData()
        viewModel.queryysorderSummaryWrPosition(
            data.deliveryGoodsID ?: "",
            data.warehouseid.orEmpty(),
            data.wrFtWrstandard?.wrstandardid ?: "",
            data.dgitemname.orEmpty()
        )
        viewModel.queryQuoteDayByListed(TAG, data.goodsCode ?: "", false)
        verticalLayout {

            // On true, the dialog is dismissed through the builder's `it`. The flag is then posted
            // back to false so it no longer holds true for any later observer.
            viewModel.controlDialogDisappear.bindOptional(context) { optionalData ->
                if (optionalData == true) {
                    it.dismiss()
                    viewModel.controlDialogDisappear.postValue(false)
                }
            }

            ankoView({ QMUITabSegment(it) }, 0) {
                segment = this
                background = resources.getDrawable(R.color.segtabment_bg_color)
                addOnTabSelectedListener(object : QMUITabSegment.OnTabSelectedListener {
                    override fun onTabSelected(index: Int) {
                        selectIndex = index
                        lveSiteSelectIndex.postValue(index)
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
                        QMUIDisplayHelper.dp2px(
                            context,
                            2
                        ), false, true
                    )
                )
                // Selected and normal text both use 16sp.
                setDefaultTextSize(ConvertUtils.sp2px(16f), ConvertUtils.sp2px(16f))
            }.lparams(matchParent, autoSize(100))

            // 分隔线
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
            }.lparams(matchParent, matchParent) {

            }

            // This must follow the viewPager block, because the lateinit viewPager is assigned
            // there; reading it earlier would throw.
            segment.setupWithViewPager(viewPager)
            // Index 1 opens the dialog on the buy-listing page.
            segment.selectTab(1)

        }.lparams(matchParent, matchParent) {
            // The top margin leaves a strip where the dimmed dialog background shows through.
            topMargin = autoSize(120)
        }
    }
}
