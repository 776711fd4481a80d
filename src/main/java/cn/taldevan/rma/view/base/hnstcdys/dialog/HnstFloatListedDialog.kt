/*
 * Builds a dialog with two swipeable pages, one for sell listings and one for buy listings,
 * switched by a tab bar. A list of titles and a matching list of page root views are filled, then
 * wrapped in a pager adapter. Inside the dialog builder, the view model is reset and queried, and
 * the tabs, a divider and the pager are laid out. The dialog closes itself when the view model's
 * dismissal flag becomes true.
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

import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.support.v4.viewPager
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view

fun AppCompatActivity.HnstFloatListedDialog(
    activity: AppCompatActivity,
    type: String,
    viewModel: HnstcdysViewModel,
    data: ListedData
): CustomDialogFragment {
    // The same tag is handed to both page UIs and to queryQuoteDayByListed.
    val tag = "quotetag"
    // Both page UIs are lazy, so each is built the first time initMenuData reads its root.
    val oneSellListedUI by lazy { FloatSellListedUI(activity,viewModel,type,data,tag) }
    val oneBuyListedUI by lazy { FloatBuyListedUI(activity,viewModel,type,data,tag) }
    lateinit var mTabSegment:QMUITabSegment
    lateinit var mViewPager: ViewPager
    val newTabsArray=ArrayList<String>()
    var newPagerAdapter:PagerAdapter?=null
    // Each entry lines up by index with newTabsArray. getCount uses the title count, so both lists
    // must grow together.
    val uiList= arrayListOf<Any>()
    // Both selectIndex and selectedTabIndex are updated from the tab listener on every selection.
    val selectIndex= MutableLiveData<Int>()
    var selectedTabIndex=0
    // This must run before the viewPager block, because that block reads newPagerAdapter.
    fun initMenuData(){
        newTabsArray.add("卖挂牌")
        uiList.add(oneSellListedUI.root)
        newTabsArray.add("买挂牌")
        uiList.add(oneBuyListedUI.root)
       newPagerAdapter=object : PagerAdapter(){
            override fun getPageTitle(position: Int): CharSequence {
                return newTabsArray[position]
            }
            // Each page view is created once and reused. It is added here and removed in
            // destroyItem, so the pager can attach it again later.
            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val view:View= uiList.get(position)  as View
                container.addView(view, ViewGroup.LayoutParams(matchParent, matchParent))
                return view
            }
            override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
                val view = obj as? View
                if (view != null) {
                    container.removeView(view)
                }
            }
            override fun isViewFromObject(view: View, obj: Any): Boolean {
                // instantiateItem returns the view itself, so a plain equality check is enough.
                return view == obj
            }
            override fun getCount(): Int {
                return newTabsArray.size
            }
        }
    }
    return createCustomDialog(this,false) { dialog ->
        setBackgroundColor(Color.parseColor("#5f000000"))
        initMenuData()
        viewModel.resetAccountData()
        // Missing fields are sent as empty strings rather than nulls.
        viewModel.queryysorderSummaryWrPosition(data.deliveryGoodsID?:"",data.warehouseid.orEmpty(),data.wrFtWrstandard?.wrstandardid?:"",data.dgitemname.orEmpty())
        viewModel.queryQuoteDayByListed(tag,data.goodsCode?:"",false)
        verticalLayout {
            bindOptional(viewModel.controlDialogDisappear,context) { b ->
                if (b == true){
                    dialog.dismiss()
                    // Resetting to false keeps the flag from staying true after this dialog has
                    // been dismissed.
                    viewModel.controlDialogDisappear.postValue(false)
                }
            }
            ankoView({ QMUITabSegment(it) }, 0) {
                mTabSegment=this
                setBackground(resources.getDrawable(R.color.segtabment_bg_color))
                addOnTabSelectedListener(object : QMUITabSegment.OnTabSelectedListener{
                    override fun onDoubleTap(index: Int) {
                    }
                    override fun onTabSelected(index: Int) {
                        selectedTabIndex=index
                        selectIndex.postValue(index)
                    }
                    override fun onTabReselected(index: Int) {
                    }
                    override fun onTabUnselected(index: Int) {
                    }

                })
                // The indicator is 2dp thick.
                setIndicator( QMUITabIndicator(
                    QMUIDisplayHelper.dp2px(context, 2),
                    false, true))
                setDefaultTextSize(ConvertUtils.sp2px(16f),ConvertUtils.sp2px(16f))
            }.lparams(matchParent, 100.autoSize())
            view {
                setBackground(resources.getDrawable(R.color.main_hit_bg_color))
            }.lparams(matchParent, 1.autoSize()){
                marginStart=32.autoSize()
                marginEnd=32.autoSize()
            }
            viewPager{
                mViewPager=this
                setBackground(resources.getDrawable(R.color.white))
                // The adapter already holds both pages, because initMenuData ran earlier in this
                // builder.
                adapter=newPagerAdapter
            }.lparams(matchParent, matchParent)
            // This must run after the adapter is set, because the tabs are built from the
            // adapter's page titles.
            mTabSegment.setupWithViewPager(mViewPager)
            // Index 1 is the buy listing page, the second one added in initMenuData, so the dialog
            // opens on it.
            mTabSegment.selectTab(1)
        }.lparams(matchParent, matchParent){
            // The top margin leaves a strip of the translucent dialog background visible above the
            // content.
            topMargin=120.autoSize()
        }
    }
}
