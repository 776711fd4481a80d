/*
 * Sales screen that shows a tab strip above a swipeable pager, with the pages picked at creation
 * time from three-level menu permission checks. onCreate registers with EventBus and runs
 * initMenuData, which fills parallel title and view lists and builds an adapter over them.
 * onCreateView later hands that adapter to the pager, so onCreate must run before onCreateView.
 * The price and settlement pages are refreshed on every resume and whenever an account-info event
 * arrives.
 */
package cn.taldevan.rma.view.base.sale

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import cn.taldevan.rma.R
import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.lifecycle.getAppCompatActivity
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.base.BaseFragment
import cn.taldevan.rma.view.base.sale.contract.SpotSellFinishUI
import cn.taldevan.rma.view.base.sale.contract.SpotSellUnSubmitUI
import cn.taldevan.rma.view.eventbus.MessageEvent

import com.blankj.utilcode.util.ConvertUtils
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.widget.tab.QMUITabIndicator
import com.qmuiteam.qmui.widget.tab.QMUITabSegment

import mtp.polymer.com.autowidget.dialog.createLoadingDialog
import mtp.polymer.com.autowidget.utils.bindTaskStatus

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko.support.v4.UI
import org.jetbrains.anko.support.v4.viewPager
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view

class SaleFragment : BaseFragment<SaleViewModel>() {
    /**
     * Built in initMenuData and null until then; the pager picks it up in onCreateView.
     */
    private var newPagerAdapter: PagerAdapter? = null
    lateinit var segment: QMUITabSegment
    private lateinit var viewPager: ViewPager
    /**
     * Updated by the tab listener and reapplied in onCreateView, so a rebuilt view reopens the
     * last chosen tab; it starts at the first tab.
     */
    var selectedTabIndex = 0

    /**
     * Page UIs are created lazily, so initMenuData does not build a page whose permission check
     * fails; the refresh calls in onResume and onMessageEvent still build the price and settlement
     * UIs.
     */
    private val priceUI: SalePriceUI by lazy {
        SalePriceUI(this,viewModel)
    }


    private val settlementUI: SaleSettlementUI by lazy {
        SaleSettlementUI(this,viewModel)
    }

    private val spotSellUnSubmitUI: SpotSellUnSubmitUI by lazy {
        SpotSellUnSubmitUI(getAppCompatActivity(), viewModel)
    }

    private val spotSellFinishUI: SpotSellFinishUI by lazy {
        SpotSellFinishUI(getAppCompatActivity(),viewModel)
    }

    /**
     * Parallel lists: the title at index i belongs to the view at index i, and only initMenuData
     * fills them.
     */
    private val newTabsArray = arrayListOf<String>()
    private val uiList = ArrayList<_FrameLayout>()

    /**
     * Each passing check appends one title and one page root in a fixed order, so positions are
     * packed: if only the settle and complete checks pass, position 0 is the settle page and
     * position 1 the complete page. A null GlobalDataCollection instance makes every check fail,
     * leaving zero pages. Calling this a second time would append duplicate entries.
     */
    fun initMenuData() {
        if (GlobalDataCollection.instance?.getThreeLevelMenu("client_spots", "client_spots_sales", "client_spots_sales_point") == true) {
            newTabsArray.add("待点价")
            uiList.add(priceUI.root)
        }

        if (GlobalDataCollection.instance?.getThreeLevelMenu("client_spots", "client_spots_sales", "client_spots_sales_settle") == true) {
            newTabsArray.add("待交收")
            uiList.add(settlementUI.root)
        }

        if (GlobalDataCollection.instance?.getThreeLevelMenu("client_spots", "client_spots_sales", "client_spots_sales_new") == true) {
            newTabsArray.add("新增合同")
            uiList.add(spotSellUnSubmitUI.root)
        }

        if (GlobalDataCollection.instance?.getThreeLevelMenu("client_spots", "client_spots_sales", "client_spots_sales_complete") == true) {
            newTabsArray.add("已完成")
            uiList.add(spotSellFinishUI.root)
        }

        newPagerAdapter = object : PagerAdapter() {

            override fun getPageTitle(position: Int): CharSequence? {
                return newTabsArray[position]
            }

            // The same cached root view is reused every time a page is shown. It is detached
            // from any previous parent before being added again.
            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val uiRoot: View = uiList[position]
                (uiRoot.parent as? ViewGroup)?.removeView(uiRoot)
                container.addView(uiRoot, ViewGroup.LayoutParams(matchParent, matchParent))
                return uiRoot
            }

            // Only detaches the view from the pager; the root stays in uiList for the next
            // instantiateItem.
            override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
                (`object` as? View)?.let { container.removeView(it) }
            }

            // An identity check is enough because instantiateItem returns the page view itself as
            // the key.
            override fun isViewFromObject(view: View, `object`: Any): Boolean {
                return view == `object`
            }

            // The page count follows the title list, which always grows together with uiList.
            override fun getCount(): Int {
                return newTabsArray.size
            }
        }
    }

    companion object {
        fun newInstance(): SaleFragment = SaleFragment()
    }

    /**
     * Runs on the main thread because it touches views; only the account-info message refreshes
     * the price and settlement pages, and other message types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(messageEvent: MessageEvent) {
        when (messageEvent.messageType) {
            "get_useraccount_info" -> {
                priceUI.refresh()
                settlementUI.refresh()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        priceUI.refresh()
        settlementUI.refresh()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Matches the register call in onCreate so the bus keeps no reference to the fragment
        // after it is destroyed.
        EventBus.getDefault().unregister(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration lasts from creation to destruction, so events still arrive while the view
        // is torn down and rebuilt.
        EventBus.getDefault().register(this)
        // Must run before onCreateView, which assigns newPagerAdapter to the pager.
        initMenuData()
    }


    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?): View? {
        return UI {
            // 初始化请求进度UI
            createLoadingDialog(owner = this@SaleFragment, hintStr = "").bindTaskStatus(getAppCompatActivity(),
                viewModel.loadingDialogStatus
            )

            verticalLayout {
                ankoView({ QMUITabSegment(it) }, theme = 0) {
                    segment = this

                    background = resources.getDrawable(R.color.segtabment_bg_color)


                    // Only selection is tracked so it can be restored later; the other callbacks
                    // do nothing.
                    addOnTabSelectedListener(object : QMUITabSegment.OnTabSelectedListener {
                        override fun onTabSelected(index: Int) {
                            selectedTabIndex = index
                        }

                        override fun onDoubleTap(index: Int) {
                        }

                        override fun onTabReselected(index: Int) {
                        }

                        override fun onTabUnselected(index: Int) {
                        }
                    })
                    setIndicator(QMUITabIndicator(QMUIDisplayHelper.dp2px(context, 2), false, true))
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


                // Runs after the adapter is set, so the segment builds its tabs from the adapter's
                // page titles and follows page swipes.
                segment.setupWithViewPager(viewPager)
                // Restores the tab chosen before the view was rebuilt; on first creation this is
                // index 0.
                segment.selectTab(selectedTabIndex)
            }
        }.view
    }
}
