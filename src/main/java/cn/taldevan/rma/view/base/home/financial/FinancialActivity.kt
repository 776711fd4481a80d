/*
 * Builds a financial review screen whose tabs depend on the user's second-level menu permissions,
 * plus a shared header-row builder for the finance lists. initMenuData fills two parallel lists,
 * tab titles and page views, and wraps them in a PagerAdapter. onCreate then lays out the top bar,
 * the tab segment, a divider and the ViewPager, and links the segment to the pager so the tabs
 * take their titles from the adapter. The tab listener stores selectedTabIndex, and onResume maps
 * that index back to a tab title to choose which query runs. creatFinancialUI is a separate
 * extension that adds a four-column label row to any _LinearLayout.
 */
package cn.taldevan.rma.view.base.home.financial

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup

import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import cn.taldevan.rma.R
import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.commonLeftButton
import cn.taldevan.rma.view.autoWidget.commonMenuButton
import cn.taldevan.rma.view.autoWidget.commonTitle
import cn.taldevan.rma.view.autoWidget.topBar
import cn.taldevan.rma.view.base.BaseActivity

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ConvertUtils
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.widget.tab.QMUITabIndicator
import com.qmuiteam.qmui.widget.tab.QMUITabSegment

import org.jetbrains.anko.matchParent
import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.support.v4.viewPager
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view

import android.view.Gravity

import cn.taldevan.rma.view.autoWidget.setTextColorInt
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto

import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.textView
import org.jetbrains.anko.wrapContent

class FinancialActivity : BaseActivity<FinancialViewModel>() {

    lateinit var segment: QMUITabSegment
    /**
     * An index into newTabsArray, not a fixed tab id. For example, with only the invoice
     * permission granted, index 0 is the invoice tab.
     */
    var selectedTabIndex = 0
    /**
     * Created on first access, which happens in initMenuData only when the fund permission is
     * granted. Without that permission the page is never built.
     */
    private val paymentUI by lazy { PaymentUI(this, viewModel) }
    private val invoiceUI by lazy { InvoiceUI(this, viewModel) }

    private lateinit var viewPager: ViewPager
    private var newPagerAdapter: PagerAdapter? = null
    /**
     * Kept parallel with uiList. Each permission check appends to both lists, so position n in one
     * matches position n in the other.
     */
    private val newTabsArray = ArrayList<String>()
    private val uiList = ArrayList<_FrameLayout>()

    override fun onResume() {
        // If neither permission was granted, the list is empty, getOrNull returns null and no
        // query runs.
        super.onResume()
        // This reloads the selected tab's data every time the screen comes back. The payment tab
        // calls queryBusinessKx and the invoice tab calls queryBusinessFp.
        when(newTabsArray.getOrNull(selectedTabIndex)){
            "款项" -> {
                viewModel.queryBusinessKx()
            }
            "发票" -> {
                viewModel.queryBusinessFp()
            }
        }
    }

    /**
     * Must run exactly once, before the pager is built. A second call would append the same titles
     * and views again.
     */
    fun initMenuData() {
        if (GlobalDataCollection.instance?.getSecondLevelMenu("client_finance", "client_finance_fund") == true) {
            newTabsArray.add("款项")
            uiList.add(paymentUI.root)
        }
        if (GlobalDataCollection.instance?.getSecondLevelMenu("client_finance", "client_finance_invoice") == true) {
            newTabsArray.add("发票")
            uiList.add(invoiceUI.root)
        }

        newPagerAdapter = object : PagerAdapter() {
            override fun getPageTitle(position: Int): CharSequence? {
                return newTabsArray[position]
            }

            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                // Pages are the long-lived views held in uiList, not new views made on each call.
                // A page removed in destroyItem is re-added intact when it is needed again.
                val page = uiList[position]
                container.addView(
                    page,
                    ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )
                )
                // The returned page becomes the key that the pager later passes to destroyItem and
                // isViewFromObject.
                return page
            }

            override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
                if (`object` is View) container.removeView(`object`)
            }

            // This works because instantiateItem returns the page view itself as its key.
            override fun isViewFromObject(view: View, `object`: Any): Boolean = (view == `object`)

            // Uses the title count, which matches uiList's size because both lists grow together.
            override fun getCount(): Int = newTabsArray.size

        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before the layout is built, so newPagerAdapter is already set when the ViewPager
        // below receives it.
        initMenuData()
        verticalLayout {
            topBar {
                background = resources.getDrawable(R.color.main_title_bg_color)
                commonLeftButton()
                commonTitle {
                    text = "财务审核"
                }
                // The search button appears only with the client_finance_search permission, and it
                // opens InvoiceRegisterActivity.
                if (GlobalDataCollection.instance?.getSecondLevelMenu("client_finance", "client_finance_search") == true) {
                    commonMenuButton(R.mipmap.rma_search) {
                        var intent = Intent().apply {
                            setClass(context, InvoiceRegisterActivity::class.java)
                        }
                        ActivityUtils.startActivity(intent)
                    }
                }
            }            // 制作一个Tab，用于代替xml写法中的QMUITabSegment
            segment = ankoView({ QMUITabSegment(it) }, 0) {
                background = resources.getDrawable(R.color.segtabment_bg_color)
                //添加点击监听:获取被选中的Tab的索引
                addOnTabSelectedListener(object : QMUITabSegment.OnTabSelectedListener {
                    override fun onTabSelected(index: Int) {
                        // Only records the index. The query for the newly chosen tab does not run
                        // here; it runs on the next onResume.
                        selectedTabIndex = index
                    }

                    override fun onDoubleTap(index: Int) {}
                    override fun onTabUnselected(index: Int) {}
                    override fun onTabReselected(index: Int) {}
                })
                //添加指示器
                val itemSpaceInScrollMode = QMUIDisplayHelper.dp2px(context, 2)
                setIndicator(QMUITabIndicator(itemSpaceInScrollMode, false, true))
                // The same 16sp value is passed for both text sizes.
                setDefaultTextSize(ConvertUtils.sp2px(16f), ConvertUtils.sp2px(16f))
            }.lparams(matchParent, 100.autoSize()) {}

            view {
                // A one-unit divider between the tabs and the pages, inset 32 units from each
                // side.
                background = resources.getDrawable(R.color.main_hit_bg_color)
            }.lparams(matchParent, 1.autoSize()){
                marginStart = 32.autoSize()
                marginEnd = 32.autoSize()
            }

            // 使与之配合的ViewPager 是继承自support-v4的，而非x.view下的
            viewPager = viewPager {
                background = resources.getDrawable(R.color.white)
                // The tab titles come from getPageTitle once segment.setupWithViewPager runs on
                // this pager, so the adapter must be in place before that call.
                adapter = newPagerAdapter
            }.lparams(matchParent, matchParent)

            //关联Tab和PagerView
            segment.setupWithViewPager(viewPager)
            //选中当前记录的Tab
            segment.selectTab(selectedTabIndex)
        }
    }
}

/**
 * 描述:创建表头
 */
fun _LinearLayout.creatFinancialUI(type: String) {
    // A horizontal header row 92 units tall, holding four columns of two stacked labels each.
    linearLayout {
        gravity = Gravity.CENTER_VERTICAL
        verticalLayout {
            // 日期
            textView {
                // A type of "1" selects the payment labels. Any other value, including an empty
                // string, gives the invoice labels.
                text = if (type == "1") "款项登记时间" else "发票登记时间"
                setTextColorInt(R.color.hint_text_color)
                setTextSizeAuto(24)
            }.lparams(wrapContent, wrapContent)
            // 时间
            textView {
                text = if (type == "1") "款项审核时间" else "发票审核时间"
                setTextColorInt(R.color.hint_text_color)
                setTextSizeAuto(24)
            }.lparams(wrapContent, wrapContent)
        }.lparams(wrapContent, wrapContent) {
            // Each column is wrapContent inside a horizontal row, so every marginStart is the gap
            // from the previous column's end: 37, 155, 165 and 125 units.
            marginStart = autoSize(37)
        }

        verticalLayout {
            textView {
                text = "合同类型"
                setTextColorInt(R.color.hint_text_color)
                setTextSizeAuto(24)
            }.lparams(wrapContent, wrapContent)
            textView {
                text = "合同编号"
                setTextColorInt(R.color.hint_text_color)
                setTextSizeAuto(24)
            }.lparams(wrapContent, wrapContent)
        }.lparams(wrapContent, wrapContent) {
            marginStart = autoSize(155)
        }

        verticalLayout {
            textView {
                text = "类型"
                setTextColorInt(R.color.hint_text_color)
                setTextSizeAuto(24)
            }.lparams(wrapContent, wrapContent)
            textView {
                text = "金额"
                setTextColorInt(R.color.hint_text_color)
                setTextSizeAuto(24)
            }.lparams(wrapContent, wrapContent)
        }.lparams(wrapContent, wrapContent) {
            marginStart = autoSize(165)
        }

        verticalLayout {
            textView {
                text = "状态"
                setTextColorInt(R.color.hint_text_color)
                setTextSizeAuto(24)
            }.lparams(wrapContent, wrapContent)
            textView {
                // Set to GONE, so the last column shows only the status label and is one line
                // tall.
                visibility = View.GONE
                text = "计划编号"
                setTextColorInt(R.color.hint_text_color)
                setTextSizeAuto(24)
            }.lparams(wrapContent, wrapContent)
        }.lparams(wrapContent, wrapContent) {
            marginStart = autoSize(125)
        }
    }.lparams(matchParent, autoSize(92))
}
