/*
 * Builds the contract screen: a title bar with back, search and add buttons, a tab segment, and a
 * pager. The pager's pages are the contract list views for each status the user's menu permissions
 * allow. initMenuData must run before the layout is built, because it fills the tab-title and
 * page-view lists and creates the adapter handed to the pager. After the layout is built, the
 * segment takes its tabs from that adapter's page titles. onResume asks the view model to query
 * all four contract status codes each time the screen comes to the front. A separate extension
 * builds the column header row used above contract lists.
 */
package cn.taldevan.rma.view.base.home.contract

import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup

import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import cn.taldevan.rma.R
import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.global.data.ContractData
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.setTextColorInt
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto
import cn.taldevan.rma.view.autoWidget.onThrottleFirstClick
import cn.taldevan.rma.view.base.BaseActivity

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ToastUtils
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.widget.tab.QMUITabIndicator
import com.qmuiteam.qmui.widget.tab.QMUITabSegment

import mtp.polymer.com.autowidget.dialog.createLoadingDialog
import mtp.polymer.com.autowidget.utils.bindTaskStatus

import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent
import org.jetbrains.anko.support.v4.viewPager

import org.jetbrains.anko._LinearLayout

class ContractActivity : BaseActivity<ContractViewModel>() {
    private var newPagerAdapter: PagerAdapter? = null
    lateinit var segment: QMUITabSegment
    var selectedTabIndex = 0
    private lateinit var viewPager: ViewPager

    /**
     * Each page UI is created on first access, and only initMenuData touches them, so a page whose
     * permission check fails is never built.
     */
    private val unSubmitUI by lazy { UnSubmitUI(this, viewModel) }
    private val toAuditUI by lazy { ToAuditUI(this, viewModel) }
    private val performanceUI by lazy { PerformanceUI(this, viewModel) }
    private val finishUI by lazy { FinishUI(this, viewModel) }
    /**
     * Parallel to uiList: entry i titles page uiList[i], so both lists must be appended together
     * and in the same order. getCount reads only this list's size.
     */
    private val newTabsArray = ArrayList<String>()
    private val uiList = ArrayList<_FrameLayout>()

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        when (newConfig.orientation) {
            //横屏
            Configuration.ORIENTATION_LANDSCAPE -> {

            }
            //竖屏
            else -> {

            }
        }
    }

    override fun onResume() {
        super.onResume()
        // All four codes are queried on every resume, whichever tabs are shown. This reloads the
        // lists after returning from AddContractActivity.
        viewModel.queryContract("1")
        viewModel.queryContract("2")
        viewModel.queryContract("3")
        viewModel.queryContract("4")
    }

    /**
     * Must run once, before the pager is created. The lists are only appended to, never cleared,
     * so a second call would duplicate titles and views. If GlobalDataCollection.instance is null,
     * both lists stay empty and the pager has zero pages.
     */
    fun initMenuData() {
        GlobalDataCollection.instance?.apply {
            if (getSecondLevelMenu("client_spotcontract", "client_spotcontract_unsubmit")) {
                newTabsArray.add("未提交")
                uiList.add(unSubmitUI.root)
            }
            if (getSecondLevelMenu("client_spotcontract", "client_spotcontract_unaduit")) {
                newTabsArray.add("待审核")
                uiList.add(toAuditUI.root)
            }
            if (getSecondLevelMenu("client_spotcontract", "client_spotcontract_agreement")) {
                newTabsArray.add("履约中")
                uiList.add(performanceUI.root)
            }
            if (getSecondLevelMenu("client_spotcontract", "client_spotcontract_completed")) {
                newTabsArray.add("已完成")
                uiList.add(finishUI.root)
            }
        }
        // The adapter hands out the same stored view objects each time instead of creating new
        // ones. Each view is therefore also its own key, which is why isViewFromObject compares
        // the view with the object directly.
        newPagerAdapter = object : PagerAdapter() {
            override fun getPageTitle(position: Int): CharSequence? {
                return newTabsArray[position]
            }

            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                uiList[position].let {
                    // Adding a view that already has a parent throws. Reuse therefore depends on
                    // destroyItem having removed the view from the container before the pager asks
                    // for that position again.
                    container.addView(it, ViewGroup.LayoutParams(matchParent, matchParent))
                    return it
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

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before the layout so newPagerAdapter is non-null when the pager is given its
        // adapter further down.
        initMenuData()
        verticalLayout {
            // The title row and the button row are stacked in the same 120-unit frame. This keeps
            // the title centered on the whole width no matter which buttons are visible.
            frameLayout {
                // The loading dialog is shown and hidden by the view model's loadingDialogStatus
                // while requests run.
                createLoadingDialog("请求中...").bindTaskStatus(context, viewModel.loadingDialogStatus)
                background = context.resources.getDrawable(R.color.main_title_bg_color)

                linearLayout {
                    gravity = Gravity.CENTER
                    textView {
                        text = "合同"
                        setTextSizeAuto(41)
                        setTextColorInt(R.color.white)
                    }.lparams {
                        width = wrapContent
                        height = wrapContent
                    }
                }.lparams {
                    width = matchParent
                    height = 120.autoSize()
                }
                linearLayout {
                    gravity = Gravity.CENTER_VERTICAL
                    imageView {
                        onThrottleFirstClick {
                            finish()
                        }
                        imageResource = R.mipmap.back
                    }.lparams {
                        width = 48.autoSize()
                        height = 48.autoSize()
                        gravity = Gravity.CENTER
                        marginStart = 40.autoSize()
                    }
                    // A zero-width spacer with weight 1 takes the remaining width, pushing the
                    // search and add icons to the right end.
                    view {

                    }.lparams(0, 1.autoSize(), 1f)
                    imageView {
                        onThrottleFirstClick {
                            // Tapping search currently only shows a toast; no query is started
                            // here.
                            ToastUtils.showLong("查询")
                        }
                        // GONE rather than INVISIBLE, so a hidden search icon leaves no gap and
                        // the add icon slides to the right edge.
                        if (GlobalDataCollection.instance?.getSecondLevelMenu("client_spotcontract", "client_spotcontract_search") == true) {
                            visibility = View.VISIBLE
                        } else {
                            visibility = View.GONE
                        }
                        imageResource = R.mipmap.rma_search
                    }.lparams {
                        width = 43.autoSize()
                        height = 43.autoSize()
                        marginEnd = 36.autoSize()
                    }
                    imageView {
                        if (GlobalDataCollection.instance?.getSecondLevelMenu("client_spotcontract", "client_spotcontract_add") == true) {
                            visibility = View.VISIBLE
                        } else {
                            visibility = View.GONE
                        }
                        onThrottleFirstClick {
                            // Opens the add screen with operationtype "1" and a fresh, empty
                            // ContractData as the data extra.
                            val intent = Intent()
                            intent.putExtra("operationtype", "1")
                            intent.putExtra("data", ContractData())
                            intent.setClass(context, AddContractActivity::class.java)
                            ActivityUtils.startActivity(intent)
                        }
                        imageResource = R.mipmap.rma_contract_add
                    }.lparams {
                        width = 43.autoSize()
                        height = 43.autoSize()
                        marginEnd = 36.autoSize()
                    }
                }.lparams {
                    width = matchParent
                    height = 120.autoSize()
                }


            }.lparams {
                width = matchParent
                height = 120.autoSize()
            }
            // ankoView builds the QMUITabSegment through its context constructor. The instance is
            // stored in segment so it can be linked to the pager after the layout is complete.
            ankoView({ QMUITabSegment(it) }, theme = 0) {
                segment = this
                background = resources.getDrawable(R.color.segtabment_bg_color)
                // 设置Listener
                addOnTabSelectedListener(object : QMUITabSegment.OnTabSelectedListener {
                    override fun onDoubleTap(index: Int) {}
                    override fun onTabSelected(index: Int) {
                        // Only records the last selected index; nothing in this class reads it.
                        selectedTabIndex = index
                    }

                    override fun onTabUnselected(index: Int) {}
                    override fun onTabReselected(index: Int) {}
                })
                // 设置Indicator
                setIndicator(QMUITabIndicator(QMUIDisplayHelper.dp2px(context, 2), false, true))
                // 设置默认字体大小
                setDefaultTextSize(ConvertUtils.sp2px(16f), ConvertUtils.sp2px(16f))
            }.lparams {
                width = matchParent
                height = 100.autoSize()
            }
            // A 1-unit divider under the tabs, inset 32 units from each side.
            view {
                background = resources.getDrawable(R.color.main_hit_bg_color)
            }.lparams {
                width = matchParent
                height = 1.autoSize()
                marginStart = 32.autoSize()
                marginEnd = 32.autoSize()
            }
            // The pager is kept in viewPager for the setupWithViewPager call. Its adapter is the
            // one initMenuData built.
            viewPager {
                background = resources.getDrawable(R.color.white)
                viewPager = this
                adapter = newPagerAdapter
            }.lparams {
                width = matchParent
                height = matchParent
            }
        }
        // Both segment and viewPager are lateinit and set only inside the layout blocks above, so
        // this call must come after verticalLayout finishes. The tabs come from the adapter's
        // getPageTitle.
        segment.setupWithViewPager(viewPager)
        // Selects index 1, the second tab in permission order. For example, with all four
        // permissions granted the order is 未提交, 待审核, 履约中, 已完成, so 待审核 opens first. With fewer
        // permissions, index 1 is a different status.
        segment.selectTab(1)
    }
}

/**
 * Header row of the contract list: four columns with two captions each.
 */
fun _LinearLayout.creatContractHeadUI() {

    // Four two-line caption columns sit in a 92-unit row, placed by fixed start margins of 37,
    // 200, 125 and 125 units. Each column is wrapContent, so a longer caption shifts every column
    // after it to the right.
    linearLayout {
        gravity = Gravity.CENTER_VERTICAL

        // First column: contract number above type/status.
        verticalLayout {
            textView {
                text = "合同编号"
                setTextColorInt(R.color.hint_text_color)
                setTextSizeAuto(24)
            }.lparams { width = wrapContent;height = wrapContent }
            textView {
                text = "类型/状态"
                setTextColorInt(R.color.hint_text_color)
                setTextSizeAuto(24)
            }.lparams { width = wrapContent;height = wrapContent }

        }.lparams { width = wrapContent;height = wrapContent;marginStart = 37.autoSize() }
        // Second column: counterparty above contract quantity.
        verticalLayout {
            textView {
                text = "对手方"
                setTextColorInt(R.color.hint_text_color)
                setTextSizeAuto(24)
            }.lparams { width = wrapContent;height = wrapContent }
            textView {
                text = "合同量"
                setTextColorInt(R.color.hint_text_color)
                setTextSizeAuto(24)
            }.lparams { width = wrapContent;height = wrapContent }

        }.lparams { width = wrapContent;height = wrapContent;marginStart = 200.autoSize() }
        // Third column: spot variety above product model.
        verticalLayout {
            textView {
                text = "现货品种"
                setTextColorInt(R.color.hint_text_color)
                setTextSizeAuto(24)
            }.lparams { width = wrapContent;height = wrapContent }

            textView {
                text = "商品型号"
                setTextColorInt(R.color.hint_text_color)
                setTextSizeAuto(24)
            }.lparams { width = wrapContent;height = wrapContent }

        }.lparams { width = wrapContent;height = wrapContent;marginStart = 125.autoSize() }
        // Fourth column: business type above the standard warehouse coefficient.
        verticalLayout {
            textView {
                text = "业务类型"
                setTextColorInt(R.color.hint_text_color)
                setTextSizeAuto(24)
            }.lparams { width = wrapContent;height = wrapContent }
            textView {
                text = "标仓系数"
                setTextColorInt(R.color.hint_text_color)
                setTextSizeAuto(24)
            }.lparams { width = wrapContent;height = wrapContent }

        }.lparams { width = wrapContent;height = wrapContent;marginStart = 125.autoSize() }
    }.lparams { width = matchParent;height = 92.autoSize() }
}
