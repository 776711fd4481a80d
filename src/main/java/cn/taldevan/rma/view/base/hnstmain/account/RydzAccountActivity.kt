/*
 * Builds the account screen: a top bar, a two-tab segment and a ViewPager whose pages are the
 * money-info and money-flow views, both sharing this activity's view model. The activity registers
 * with EventBus in onCreate and unregisters in onDestroy, and either of two event types triggers a
 * fresh account fetch through the view model. initDataTitle fills the tab titles, the page views
 * and the adapter, so it has to run before the pager is created and receives that adapter. The
 * segment then takes its tabs from the pager.
 */
package cn.taldevan.rma.view.base.hnstmain.account

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import cn.taldevan.rma.R
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.commonLeftButton
import cn.taldevan.rma.view.autoWidget.commonTitle
import cn.taldevan.rma.view.base.BaseActivity
import cn.taldevan.rma.view.eventbus.MessageEvent
import com.blankj.utilcode.util.ConvertUtils
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.util.QMUIResHelper
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.qmuiteam.qmui.widget.QMUITopBar
import com.qmuiteam.qmui.widget.tab.QMUITabIndicator
import com.qmuiteam.qmui.widget.tab.QMUITabSegment
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.support.v4.viewPager
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view

class RydzAccountActivity : BaseActivity<RydzAccountViewModel>() {

    /**
     * Lazily built on first access, which happens inside initDataTitle; both page views get the
     * same view model instance as the activity.
     */
    private val moneyInfoUI: MoneyInfoUI by lazy { MoneyInfoUI(this, viewModel) }
    private val moneyFlowingUI: MoneyFlowingUI by lazy { MoneyFlowingUI(this, viewModel) }

    private var newPagerAdapter: PagerAdapter? = null
    lateinit var segment: QMUITabSegment
    private lateinit var viewPager: ViewPager
    var selectedTabIndex = 0
    /**
     * Parallel to uiList: the title at index i labels the view at index i. Each call to
     * initDataTitle appends again, so a second call would duplicate both tabs.
     */
    private val newTabsArray : ArrayList<String> = arrayListOf()
    private val uiList : ArrayList<_FrameLayout> = arrayListOf()

    /**
     * Delivered on the main thread. Both recognised message types run the same account refresh,
     * and any other type is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun onMessageEvent(messageEvent: MessageEvent) {
        if (messageEvent.messageType == "useraccount"){
            viewModel.getTaAccounts()
        }else if (messageEvent.messageType == "FID_MoneyChangedNtf"){
            viewModel.getTaAccounts()
        }
    }
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    fun initDataTitle() {
        newTabsArray.add("资金信息")
        uiList.add(moneyInfoUI.root)
        newTabsArray.add("资金流水")
        uiList.add(moneyFlowingUI.root)

        newPagerAdapter = object : PagerAdapter() {
            override fun getPageTitle(position: Int): CharSequence = newTabsArray[position]
            override fun getCount(): Int = newTabsArray.size
            // instantiateItem returns the page view itself as its key, so a page matches only when
            // it is that same view object.
            override fun isViewFromObject(view: View, obj: Any): Boolean = view == obj

            // Pages are not created here. The prebuilt views from uiList are reused, which is why
            // destroyItem must detach them: otherwise re-adding a view that still has a parent
            // would fail.
            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val view = uiList[position]
                container.addView(view, ViewGroup.LayoutParams(matchParent, matchParent))
                return view
            }

            override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
                (obj as? View)?.let { container.removeView(it) }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
        verticalLayout {
            // The fetch is asynchronous. initAccountData publishes any account data already
            // cached, so the screen can show something before the response arrives.
            viewModel.getTaAccounts()
            viewModel.initAccountData()
            // Must run before the viewPager block below, which reads newPagerAdapter; if it ran
            // later, the pager would get a null adapter.
            initDataTitle()
            background = resources.getDrawable(R.color.white)
            ankoView({ QMUITopBar(it) }, 0) {
                // Bottom divider line of the top bar
                addView(View(context).apply {
                    background = resources.getDrawable(R.color.main_title_bg_color)
                }, RelativeLayout.LayoutParams(matchParent, 1.autoSize()).apply {
                    addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                })
                QMUIStatusBarHelper.getStatusbarHeight(context)
                QMUIResHelper.getAttrDimen(context, R.attr.qmui_topbar_height).autoSize()
                setPadding(0, 0, 0, 0)
                layoutParams = ViewGroup.MarginLayoutParams(matchParent, 120.autoSize())
                background = resources.getDrawable(R.color.main_title_bg_color)
                commonLeftButton()
                commonTitle {
                    text = "资金"
                }
            }

            segment = ankoView({ QMUITabSegment(it) }, 0) {
                background = resources.getDrawable(R.color.white)
                addOnTabSelectedListener(object: QMUITabSegment.OnTabSelectedListener{
                    override fun onDoubleTap(index: Int) {

                    }

                    override fun onTabReselected(index: Int) {

                    }

                    override fun onTabSelected(index: Int) {
                        // The only place the tab index is updated, and it changes only on
                        // selection, not on reselect or double tap.
                        selectedTabIndex = index
                    }

                    override fun onTabUnselected(index: Int) {

                    }

                })

                val idx = QMUIDisplayHelper.dp2px(context, 2)
                setIndicator(QMUITabIndicator(idx, false, true))
                setDefaultTextSize(ConvertUtils.sp2px(16f), ConvertUtils.sp2px(16f))
            }.lparams(matchParent, 100.autoSize())

            view{
                background = resources.getDrawable(R.color.main_hit_bg_color)
            }.lparams(matchParent, 1.autoSize()) {
                marginStart = 32.autoSize()
                marginEnd = 32.autoSize()
            }

            viewPager = viewPager {
                background = resources.getDrawable(R.color.white)
                adapter = newPagerAdapter
            }.lparams(matchParent, matchParent)

            // Builds the tabs from the adapter's getPageTitle, giving one tab per entry in
            // newTabsArray.
            segment.setupWithViewPager(viewPager)  //绑定Viewpager
            // Unless it was changed from outside, selectedTabIndex is still 0 here, so the first
            // tab is selected.
            segment.selectTab(selectedTabIndex)
        }
    }
}
