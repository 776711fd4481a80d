/*
 * Shows a trading query screen with a title bar, a tab strip and a pager holding up to three
 * history views, each added only when its second-level menu permission is granted. initMenuData
 * fills two parallel lists of tab titles and root views and builds a pager adapter over them, so
 * onCreate runs it before the layout is built. Tapping the account area opens a picker. The pick
 * posts a "useraccount" event and the new account to the view model, and the event handler reloads
 * account data and refreshes all three views.
 */
package cn.taldevan.rma.view.base.home.tradingquery

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup

import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import cn.taldevan.rma.R
import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.onThrottleFirstClick
import cn.taldevan.rma.view.autoWidget.setTextColorInt
import cn.taldevan.rma.view.autoWidget.setTextColorStr
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto
import cn.taldevan.rma.view.base.BaseActivity
import cn.taldevan.rma.view.base.home.contract.emptyView
import cn.taldevan.rma.view.eventbus.MessageEvent

import com.blankj.utilcode.util.ConvertUtils
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.widget.tab.QMUITabIndicator
import com.qmuiteam.qmui.widget.tab.QMUITabSegment

import java.util.ArrayList

import mtp.polymer.com.autowidget.dialog.creatSelectAccountDialog

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.support.v4.viewPager
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent

class TradingQueryActivity : BaseActivity<TradingQueryViewModel>() {

    /**
     * Each view is built on first access. onMessageEvent touches all three, so it also builds
     * views whose tabs were never added.
     */
    private val historyCommissionedUI by lazy { HistoryCommissionedUI(this, viewModel) }
    private val historyDealUI by lazy { HistoryDealUI(this, viewModel) }
    private val moneyFlowingUI by lazy { MoneyFlowingUI(this, viewModel) }

    /**
     * Kept parallel with uiList: index i in both lists is the same tab, and the adapter depends on
     * this for titles and pages.
     */
    private val newTabsArray = ArrayList<String>()
    private val uiList = ArrayList<_FrameLayout>()
    private var newPagerAdapter: PagerAdapter? = null

    /**
     * Updated by the tab listener. onCreate selects it after binding, when it is still 0 unless
     * changed beforehand.
     */
    var selectedTabIndex = 0
    lateinit var segment: QMUITabSegment
    private lateinit var viewPager: ViewPager

    /**
     * Runs on the main thread, and only for the "useraccount" type. Account data is reloaded
     * before the three views refresh.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(messageEvent: MessageEvent) {
        if (messageEvent.messageType == "useraccount") {
            viewModel.initAccountData()
            historyCommissionedUI.onRefrash()
            historyDealUI.onRefrash()
            moneyFlowingUI.onRefrash()
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in onCreate so the destroyed activity no longer receives
        // events.
        EventBus.getDefault().unregister(this)
    }

    fun initMenuData() {
        // If getInstance returns null, the "== true" check is false and the tab is left out. Tabs
        // keep a fixed order, so granting only the first and third permissions maps pager
        // positions 0 and 1 to the first and third views.
        if(GlobalDataCollection.getInstance()?.getSecondLevelMenu("client_traderflow", "client_traderflow_hisorder") == true) {
            newTabsArray.add("历史委托")
            uiList.add(historyCommissionedUI.root)
        }

        if(GlobalDataCollection.getInstance()?.getSecondLevelMenu("client_traderflow", "client_traderflow_histrade") == true) {
            newTabsArray.add("历史成交")
            uiList.add(historyDealUI.root)
        }

        if(GlobalDataCollection.getInstance()?.getSecondLevelMenu("client_traderflow", "client_traderflow_hista") == true) {
            newTabsArray.add("历史流水")
            uiList.add(moneyFlowingUI.root)
        }


        // Created once and serves the same stored views each time, without building new ones per
        // page.
        newPagerAdapter = object : PagerAdapter(){
            override fun getPageTitle(position: Int): CharSequence? {
                return newTabsArray[position]
            }

            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val uiData = uiList[position]
                // Adds the stored root view to the pager and returns that view as the page key,
                // which isViewFromObject then matches by equality.
                container.addView(uiData, ViewGroup.LayoutParams(matchParent, matchParent))
                return uiData
            }

            // Removes the view only from the container; it stays in uiList for reuse when the page
            // is instantiated again.
            override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {

                val viewContainter = obj as? View
                if (viewContainter != null) {
                    container.removeView(viewContainter)
                }
            }

            override fun isViewFromObject(view: View, obj: Any): Boolean {
                return view == obj
            }

            override fun getCount(): Int {
                // Taken from the title list. With no permission granted the count is 0 and the
                // pager shows nothing.
                return newTabsArray.size
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before the layout block so that newPagerAdapter is already set when the pager
        // assigns it.
        initMenuData()
        // Registered before any account dialog can post, so the activity's own events reach
        // onMessageEvent.
        EventBus.getDefault().register(this)
        verticalLayout {
            viewModel.initAccountData()
            linearLayout {
                background = resources.getDrawable(R.color.main_title_bg_color)
                imageView {
                    onThrottleFirstClick {
                        finish()
                    }
                    setImageResource(R.mipmap.back)
                }.lparams(autoSize(45), autoSize(45)) {
                    marginStart = autoSize(32)
                    topMargin = autoSize(20)
                }

                emptyView()

                verticalLayout {
                    gravity = Gravity.CENTER_HORIZONTAL
                    onThrottleFirstClick {
                        // Inside the callback, "this" is the chosen account. postValue updates the
                        // subtitle bound below, and the posted event triggers the view refreshes.
                        creatSelectAccountDialog(this@TradingQueryActivity) {
                            EventBus.getDefault().post(MessageEvent("useraccount"))
                            viewModel.usedAccountData.postValue(this)
                        }.show()
                    }

                    textView {
                        text = "交易查询"
                        setTextColorInt(R.color.white)
                        setTextSizeAuto(36)
                    }.lparams(wrapContent, wrapContent) {
                        gravity = Gravity.CENTER_HORIZONTAL
                    }

                    textView {
                        // Rewrites the subtitle with the formatted account info each time
                        // usedAccountData changes.
                        viewModel.usedAccountData.bindOptional(context) { account ->
                            text = viewModel.getAccountInfo(account)
                        }
                        setTextColorStr("#AED6F0")
                        setTextSizeAuto(29)
                    }.lparams(wrapContent, wrapContent) {
                        gravity = Gravity.CENTER_HORIZONTAL
                    }

                }.lparams(wrapContent, autoSize(90))

                imageView {
                    setImageResource(R.mipmap.rma_down)
                }.lparams(autoSize(40), autoSize(40)) {
                    topMargin = autoSize(20)
                }

                emptyView()

            }.lparams(matchParent, autoSize(120))

            segment = ankoView({ QMUITabSegment(it) }, theme = 0) {
                background = resources.getDrawable(R.color.segtabment_bg_color)
                addOnTabSelectedListener(object : QMUITabSegment.OnTabSelectedListener{
                    override fun onTabReselected(index: Int) {
                    }

                    override fun onTabUnselected(index: Int) {
                    }

                    override fun onTabSelected(index: Int) {
                        selectedTabIndex = index
                    }

                    override fun onDoubleTap(index: Int) {
                    }
                })

                // A 2 dp indicator, converted to pixels for the current display.
                val mode = QMUITabIndicator(QMUIDisplayHelper.dp2px(this.context, 2), false, true)
                setIndicator(mode)
                setDefaultTextSize(ConvertUtils.sp2px(16f),ConvertUtils.sp2px(16f))

            }
                // Layout params are applied after construction because the segment is also stored
                // in a field.
                segment.lparams(matchParent, autoSize(100))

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

            // Tab titles come from the adapter's getPageTitle, so binding needs the adapter
            // already set on the pager.
            segment.setupWithViewPager(viewPager)
            segment.selectTab(selectedTabIndex)

        }
    }
 }
