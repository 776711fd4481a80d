/*
 * Shows one contract in a tabbed screen. The activity reads a ContractData, a type flag and an
 * origin flag from its launching Intent, then builds a top bar, a scrollable tab strip and a
 * ViewPager, and binds the strip to the pager. Each of the eight pages is a separate UI object. It
 * is created lazily the first time the pager adapter asks for it, and all of them share the
 * activity's viewModel and the same contract data. The titles in tabsArray and the cases in
 * instantiateItem must stay aligned position by position. Two LinearLayout extensions build
 * reusable rows: a label/value row and a four-column header whose labels depend on a record code
 * "1" to "4".
 */
package cn.taldevan.rma.view.base.procurement

import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import cn.taldevan.rma.R
import cn.taldevan.rma.global.data.ContractData
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.commonLeftButton
import cn.taldevan.rma.view.autoWidget.commonTitle
import cn.taldevan.rma.view.base.BaseActivity

import com.blankj.utilcode.util.ConvertUtils
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.util.QMUIResHelper
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.qmuiteam.qmui.widget.QMUITopBar
import com.qmuiteam.qmui.widget.tab.QMUITabIndicator
import com.qmuiteam.qmui.widget.tab.QMUITabSegment

import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.support.v4.viewPager
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view

import android.view.Gravity
import android.widget.LinearLayout

import cn.taldevan.rma.view.autoWidget.setTextColorInt
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto

import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.textView
import org.jetbrains.anko.wrapContent

class ContractDetailActivity: BaseActivity<ProcurementViewModel>(){

    /**
     * The launching Intent must carry a ContractData under "data". The value is read and cast on
     * first access, so a missing extra fails there rather than at creation.
     */
    private val data: ContractData by lazy { intent.getParcelableExtra<Parcelable>("data") as ContractData }
    /**
     * Chooses between the two title lists. Only the exact string "1" picks the first list; null or
     * any other value picks the second.
     */
    private val type: String? by lazy { intent.getStringExtra("type") }
    private val isFrom: String? by lazy { intent.getStringExtra("isFrom") }

    /**
     * Holds eight titles, and its size is the adapter's page count. The two variants differ only
     * at index 5, which is the page served by inventoryRecordUI.
     */
    val tabsArray: List<String> by lazy {
        if(type == "1") {
            arrayListOf("合同详情", "点价记录", "交收记录", "款项记录", "发票记录", "入库记录", "变更记录", "关联记录")
        } else {
            arrayListOf("合同详情", "点价记录", "交收记录", "款项记录", "发票记录", "出库记录", "变更记录", "关联记录")
        }
    }

    /**
     * Written only by onTabSelected and read once in onCreate to pick the starting tab. Nothing
     * restores it from savedInstanceState, so a freshly created activity always starts on tab 0.
     */
    var selectedTabIndex: Int = 0
    lateinit var segment: QMUITabSegment
    private lateinit var viewPager: ViewPager

    /**
     * Each page object is built the first time instantiateItem asks for its position. Later
     * requests reuse the same instance, so the page's root view and its state survive being
     * removed by destroyItem. A missing isFrom extra is passed as "".
     */
    val contractDetailsUI by lazy { ContractDetailsUI(this, viewModel, data, isFrom ?: "") }
    val priceRecordUI by lazy { PriceRecordUI(this, viewModel, data) }
    val settlementRecordUI by lazy { SettlementRecordUI(this, viewModel, data) }
    val paymentRecordUI by lazy { PaymentRecordUI(this, viewModel, data) }
    val invoiceRecordUI by lazy { InvoiceRecordUI(this, viewModel, data) }
    /**
     * A missing type is passed here as "1". The title list treats null as not "1", so it shows the
     * other sixth title.
     */
    val inventoryRecordUI by lazy { InventoryRecordUI(this, viewModel, data, type ?: "1") }
    val changeRecordUI by lazy { ChangeRecordUI(this, viewModel, data) }
    val associatedRecordUI by lazy { AssociatedRecordUI(this, viewModel, data) }
    /**
     * Uses each page's root view as its own key object, which is what lets isViewFromObject
     * compare by equality.
     */
    private val pagerAdapter: PagerAdapter by lazy {
        object: PagerAdapter(){

            override fun getPageTitle(position: Int) = tabsArray[position]

            /**
             * The adapter adds the page's root view to the container, filling it both ways, and
             * returns that same view as the key. For example, position 5 yields
             * inventoryRecordUI.root.
             */
            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                return when(position) {
                    0 -> {
                        contractDetailsUI.root.apply {
                            container.addView(this, ViewGroup.LayoutParams(matchParent, matchParent))
                        }
                    }
                    1 -> {
                        priceRecordUI.root.apply {
                            container.addView(this, ViewGroup.LayoutParams(matchParent, matchParent))
                        }
                    }
                    2 -> {
                        settlementRecordUI.root.apply {
                            container.addView(this, ViewGroup.LayoutParams(matchParent, matchParent))
                        }
                    }
                    3 -> {
                        paymentRecordUI.root.apply {
                            container.addView(this, ViewGroup.LayoutParams(matchParent, matchParent))
                        }
                    }
                    4 -> {
                        invoiceRecordUI.root.apply {
                            container.addView(this, ViewGroup.LayoutParams(matchParent, matchParent))
                        }
                    }
                    5 -> {
                        inventoryRecordUI.root.apply {
                            container.addView(this, ViewGroup.LayoutParams(matchParent, matchParent))
                        }
                    }
                    6 -> {
                        changeRecordUI.root.apply {
                            container.addView(this, ViewGroup.LayoutParams(matchParent, matchParent))
                        }
                    }
                    7 -> {
                        associatedRecordUI.root.apply {
                            container.addView(this, ViewGroup.LayoutParams(matchParent, matchParent))
                        }
                    }
                    else -> {
                        // getCount is tabsArray.size, which is 8, so the ViewPager never requests
                        // a position that reaches this branch.
                        super.instantiateItem(container, position)
                    }
                }
            }

            /**
             * Only detaches the view; the lazily held UI object keeps it, so instantiateItem can
             * add it back later.
             */
            override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
                if(obj is View) container.removeView(obj)
            }

            /**
             * This holds because instantiateItem returns the root view itself as the key.
             */
            override fun isViewFromObject(view: View, obj: Any): Boolean = view == obj

            override fun getCount(): Int = tabsArray.size

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Anko builds this layout and sets it as the activity's content.
        verticalLayout {

            // title 头部
            ankoView({ QMUITopBar(it) }, theme = 0) {
                // 底部分割线
                addView(View(context).apply {
                    // This one-unit strip in the title colour is pinned to the bar's bottom edge
                    // by the ALIGN_PARENT_BOTTOM rule below.
                    background = resources.getDrawable(R.color.main_title_bg_color)
                }, RelativeLayout.LayoutParams(matchParent, autoSize(1)).apply {
                    addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                })
                QMUIStatusBarHelper.getStatusbarHeight(context)
                autoSize(QMUIResHelper.getAttrDimen(context, R.attr.qmui_topbar_height))
                setPadding(0, 0, 0, 0)
                // The bar's height is fixed at autoSize(120) and its padding is zeroed.
                layoutParams = ViewGroup.MarginLayoutParams(matchParent, autoSize(120))
                background = resources.getDrawable(R.color.main_title_bg_color)
                commonLeftButton()
                commonTitle {
                    text = "合同详情"
                }
            }

            // This assignment must run before setupWithViewPager below, because segment is
            // lateinit.
            segment = ankoView({ QMUITabSegment(it) }, theme = 0) {
                background = resources.getDrawable(R.color.segtabment_bg_color)
                addOnTabSelectedListener(object : QMUITabSegment.OnTabSelectedListener{

                    override fun onTabReselected(index: Int) {

                    }

                    // This is the only callback with an effect; it records the index so onCreate
                    // can select it.
                    override fun onTabSelected(index: Int) {
                        selectedTabIndex = index
                    }

                    override fun onDoubleTap(index: Int) {

                    }

                    override fun onTabUnselected(index: Int) {

                    }

                })

                // Scrollable mode lets the eight titles scroll horizontally instead of being
                // squeezed into the screen width.
                setMode(QMUITabSegment.MODE_SCROLLABLE)

                // 设置下边线
                setIndicator(QMUITabIndicator(QMUIDisplayHelper.dp2px(context, 2), false, true))
                // 设置tab字体大小
                setDefaultTextSize(ConvertUtils.sp2px(14f), ConvertUtils.sp2px(16f))
            }.lparams(matchParent, autoSize(100))

            // 添加底部线
            view {
                // A one-unit divider under the tabs, inset autoSize(32) on each side.
                background = resources.getDrawable(R.color.main_hit_bg_color)
            }.lparams(matchParent, autoSize( 1)){
                marginStart = autoSize(32)
                marginEnd = autoSize(32)
            }

            // The pager gets a fixed height of autoSize(2000) rather than the remaining space of
            // the vertical layout.
            viewPager =  viewPager{
                background = resources.getDrawable(R.color.white)
                adapter = pagerAdapter
            }.lparams(matchParent, autoSize(2000))

            // This runs after the adapter is assigned, so the segment can take its tab titles from
            // getPageTitle. The following selectTab then uses selectedTabIndex, which is 0 on
            // first creation.
            segment.setupWithViewPager(viewPager)
            segment.selectTab(selectedTabIndex)
        }
    }


}

/**
 * Builds one 120-unit-high white row. The label sits in a 250-unit-wide grey column and the value
 * follows in black, each inset by 35 units.
 */
fun _LinearLayout.contentItem(itemTile: String, itemContent: String) {
    linearLayout {
        gravity = Gravity.CENTER_VERTICAL
        background = resources.getDrawable(R.color.white)
        linearLayout {
            gravity = Gravity.CENTER_VERTICAL
            textView(itemTile) {
                setTextSizeAuto(this, 31)
                setTextColorInt(this, R.color.rma_gray_color)
            }.layoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent).apply {
                marginStart = autoSize(35)
            }
        }.layoutParams = LinearLayout.LayoutParams(autoSize(250), autoSize(120))
        textView(itemContent) {
            setTextSizeAuto(this, 31)
            setTextColorInt(this, R.color.rma_black_33)
        }.layoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent).apply {
            marginStart = autoSize(35)
        }
    }.layoutParams = LinearLayout.LayoutParams(matchParent, autoSize(120))

}

/**
 * Builds a 92-unit header of four columns 315, 195, 195 and 195 units wide, each stacking two grey
 * labels. For example, type "3" gives two timestamps, then 款项类型/金额, then 申请人/审核人, then a single
 * 状态.
 */
fun _LinearLayout.creatContrctTitleUI(type: String) {
    linearLayout {

        verticalLayout {
            gravity = Gravity.CENTER_HORIZONTAL
            textView {
                // None of these when blocks has an else branch, so a type outside "1" to "4"
                // leaves the first three columns blank.
                when (type) {
                    "1" -> text = "点价登记时间"
                    "2" -> text = "交收登记时间"
                    "3" -> text = "款项登记时间"
                    "4" -> text = "发票登记时间"
                }
                setTextColorInt(this, R.color.hint_text_color)
                setTextSizeAuto(this, 24)
            }.layoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent).apply {
                topMargin = autoSize(20)
            }
            textView {
                when (type) {
                    "1" -> text = "点价审核时间"
                    "2" -> text = "交收审核时间"
                    "3" -> text = "款项审核时间"
                    "4" -> text = "发票审核时间"
                }
                setTextColorInt(this, R.color.hint_text_color)
                setTextSizeAuto(this, 24)
            }.layoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent)
        }.layoutParams = LinearLayout.LayoutParams(autoSize(315), autoSize(92))
        verticalLayout {
            gravity = Gravity.CENTER_HORIZONTAL
            textView {
                when (type) {
                    "1" -> text = "点价价格"
                    "2" -> text = "交收项"
                    "3" -> text = "款项类型"
                    "4" -> text = "发票类型"
                }
                setTextColorInt(this, R.color.hint_text_color)
                setTextSizeAuto(this, 24)
            }.layoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent).apply {
                topMargin = autoSize(20)
            }
            textView {
                when (type) {
                    "1" -> text = "升贴水"
                    "2" -> text = "值"
                    "3" -> text = "金额"
                    "4" -> text = "金额"
                }
                setTextColorInt(this, R.color.hint_text_color)
                setTextSizeAuto(this, 24)
            }.layoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent)

        }.layoutParams = LinearLayout.LayoutParams(autoSize(195), autoSize(92))
        verticalLayout {
            gravity = Gravity.CENTER_HORIZONTAL
            textView {
                when (type) {
                    "1" -> text = "点价数量"
                    "2" -> text = "申请人"
                    "3" -> text = "申请人"
                    "4" -> text = "申请人"
                }
                setTextColorInt(this, R.color.hint_text_color)
                setTextSizeAuto(this, 24)
            }.layoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent).apply {
                topMargin = autoSize(20)
            }
            textView {
                when (type) {
                    "1" -> text = "点价金额"
                    "2" -> text = "审核人"
                    "3" -> text = "审核人"
                    "4" -> text = "审核人"
                }
                setTextColorInt(this, R.color.hint_text_color)
                setTextSizeAuto(this, 24)
            }.layoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent)

        }.layoutParams = LinearLayout.LayoutParams(autoSize(195), autoSize(92))
        verticalLayout {
            gravity = Gravity.CENTER_HORIZONTAL
            textView {
                // Only type "1" puts two labels in the last column. For every other type, the
                // second label below is GONE and only 状态 shows.
                if (type == "1") {
                    text = "申请人/审核人"
                } else {
                    text = "状态"
                }
                setTextColorInt(this, R.color.hint_text_color)
                setTextSizeAuto(this, 24)
            }.layoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent).apply {
                topMargin = autoSize(20)
            }
            textView {
                if (type == "1") {
                    visibility = View.VISIBLE
                } else {
                    visibility = View.GONE
                }
                text = "状态"
                setTextColorInt(this, R.color.hint_text_color)
                setTextSizeAuto(this, 24)
            }.layoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent)
        }.layoutParams = LinearLayout.LayoutParams(autoSize(195), autoSize(92))

    }.layoutParams = LinearLayout.LayoutParams(matchParent, autoSize(92))


}
