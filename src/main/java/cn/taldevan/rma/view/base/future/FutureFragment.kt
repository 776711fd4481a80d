/*
 * Builds a tabbed futures screen whose tabs are picked by menu permissions read from
 * GlobalDataCollection, pairing each label with a child fragment inside a ViewPager tied to a
 * QMUITabSegment. onCreateView fills the two parallel tab lists first, then inflates the layout
 * and wires the header, tabs and pager from those lists. The header shows the current account;
 * tapping it opens an account picker that posts a "useraccount" event and pushes the chosen
 * account into the view model's LiveData, which rewrites the header text. The selected tab index
 * is published through selectIndex.
 */
package cn.taldevan.rma.view.base.future

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.MutableLiveData
import androidx.viewpager.widget.ViewPager

import cn.taldevan.rma.R
import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.HeadView
import cn.taldevan.rma.view.base.BaseFragment
import cn.taldevan.rma.view.base.future.costs.CostFragment
import cn.taldevan.rma.view.base.future.deals.DealFragment
import cn.taldevan.rma.view.base.future.entrusts.EntrustFragment
import cn.taldevan.rma.view.base.future.holds.HoldFragment
import cn.taldevan.rma.view.base.future.markets.FutureMarket
import cn.taldevan.rma.view.eventbus.MessageEvent

import com.blankj.utilcode.util.LogUtils
import com.qmuiteam.qmui.widget.tab.QMUITabSegment

import mtp.polymer.com.autowidget.dialog.creatSelectAccountDialog

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class FutureFragment : BaseFragment<FutureViewModel>() {

    private var _view: View? = null

    private var id_title: TextView? = null
    private var id_account: TextView? = null
    private var idPager: ViewPager? = null
    private var idTab: QMUITabSegment? = null
    private var idHead: HeadView? = null

    private var idAccountInfo: TextView? = null

    /**
     * Written with postValue from the tab listener, so observers receive the newest index on the
     * main thread.
     */
    val selectIndex = MutableLiveData<Int>()

    /**
     * Lazy holders keep one child fragment per kind, so rebuilding the tab lists reuses the same
     * instances.
     */
    private val futureMarket: FutureMarket by lazy {
        FutureMarket.getInstance()
    }

    private val holdFragment: HoldFragment by lazy {
        HoldFragment.getInstance()
    }

    private val entrustFragment: EntrustFragment by lazy {
        EntrustFragment.getInstance()
    }

    private val dealFragment: DealFragment by lazy {
        DealFragment.getInstance()
    }

    private val costFragment: CostFragment by lazy {
        CostFragment.getInstance()
    }

    /**
     * Parallel to newTabFragment: the label at index i names the fragment at index i, and both the
     * tabs and the adapter rely on that match.
     */
    private val newTabsArray = ArrayList<String>()
    // Fragment数组，存放Fragment
    private val newTabFragment = ArrayList<Fragment>()

    companion object {

        fun newInstance(): FutureFragment {
            return FutureFragment()
        }
    }

    /**
     * 初始化菜单数据
     */
    fun initMenuData(){
        // Cleared first so a repeated call does not add duplicate tabs.
        newTabsArray.clear()
        newTabFragment.clear()
        // The == true test hides the tab when the instance or its answer is null; e.g. if only
        // quote and fund are allowed, the lists hold just those two, at positions 0 and 1.
        if (GlobalDataCollection.instance?.getSecondLevelMenu("client_futures", "client_futures_quote") == true) {
            newTabsArray.add("行情")
            newTabFragment.add(futureMarket)
        }
        if (GlobalDataCollection.instance?.getSecondLevelMenu("client_futures", "client_futures_position") == true) {
            newTabsArray.add("持仓")
            newTabFragment.add(holdFragment)
        }
        if (GlobalDataCollection.instance?.getSecondLevelMenu("client_futures", "client_futures_order") == true) {
            newTabsArray.add("委托")
            newTabFragment.add(entrustFragment)
        }
        if (GlobalDataCollection.instance?.getSecondLevelMenu("client_futures", "client_futures_trade") == true) {
            newTabsArray.add("成交")
            newTabFragment.add(dealFragment)
        }
        if (GlobalDataCollection.instance?.getSecondLevelMenu("client_futures", "client_futures_fund") == true) {
            newTabsArray.add("资金")
            newTabFragment.add(costFragment)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Must run before initViews, because the tab loop and the adapter both read the lists this
        // fills.
        initMenuData()
        _view = inflater.inflate(R.layout.future_list, container, false)
        initViews()
        return _view
    }

    /**
     * 刷新帐户
     */
    fun refrashAccount() {
        // Republishes the global account only when an account list exists.
        this.viewModel.initAccountData()
    }

    private fun initViews() {
        idTab = _view?.findViewById(R.id.id_tab)
        idPager = _view?.findViewById(R.id.id_pager)

        idHead = _view?.findViewById(R.id.id_head)

        // Must run before the LiveData binding below, since getHeadView assigns the idAccountInfo
        // field that the observer writes into.
        setHeadView()

        // One builder, sized 15, is reused; each loop pass only changes its text before building a
        // tab.
        val builder = BaseFutureModel().qmuiTabSegmentConfig(idTab, 15, context)

        idTab?.mode = QMUITabSegment.MODE_FIXED

        for (text in newTabsArray) {
            val tab = builder?.setText(text)?.build(context)
            idTab?.addTab(tab)
        }

        // Pages are nested, so they use childFragmentManager; with this behavior only the visible
        // page reaches the resumed state.
        idPager?.adapter = object : FragmentPagerAdapter(childFragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            override fun getItem(position: Int): Fragment {
                return newTabFragment[position]
            }

            override fun getCount(): Int {
                return newTabFragment.size
            }

            override fun getPageTitle(position: Int): CharSequence? {
                return newTabsArray[position]
            }
        }

        // setupWithViewPager 里会调用 PagerAdapter.notifyDataSetChanged()，所以 mTabSegment 里需要填充的内容必须在这之前就准备好，
        // 否则当使用 OnTabSelectedListener 来监听滑动事件时，由于时序关系会导致位置错乱，具体可查看该方法的源码
        idTab?.setupWithViewPager(idPager, false)

        idTab?.addOnTabSelectedListener(object : QMUITabSegment.OnTabSelectedListener {
            override fun onTabReselected(index: Int) {

            }

            // Only selection is acted on; reselect, double tap and unselect do nothing.
            override fun onTabSelected(index: Int) {
                selectIndex.postValue(index)
            }

            override fun onDoubleTap(index: Int) {

            }

            override fun onTabUnselected(index: Int) {

            }

        })

        //帐户信息
        this.viewModel.usedAccountData.bindOptional(context!!, {
            // Each account posted to usedAccountData rewrites the header; an account with no name
            // shows an empty string.
            idAccountInfo?.text = viewModel.getAccountInfo(it)
            LogUtils.eTag("DAKJFAJSFLKA2", idAccountInfo?.text)
        })
    }

    private fun setHeadView() {
        var headView = getHeadView()
        this.idHead?.setTitleView(headView)
    }

    fun getHeadView(): View{
        var inflater = LayoutInflater.from(this.context)
        var view = inflater.inflate(R.layout.future_head_view, null, false)

        // Kept in a field so the observer set up in initViews can update this same view later.
        idAccountInfo = view.findViewById(R.id.id_account_info)
        idAccountInfo?.text = ""
        // 切换帐户
        view.setOnClickListener {
            (this.context as AppCompatActivity).creatSelectAccountDialog {
                // Subscribers are told of the account change first, then the chosen account is
                // pushed into usedAccountData so the header refreshes.
                EventBus.getDefault().post(MessageEvent("useraccount"))
                viewModel.usedAccountData.postValue(it)
            }.show()
        }
        // Initial text comes from the global account, before usedAccountData holds any value.
        idAccountInfo?.text = this.viewModel.getAccountInfo(GlobalDataCollection.instance?.accountData)
        LogUtils.eTag("DAKJFAJSFLKA1", this.idAccountInfo?.text)
        return view
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(messageEvent: MessageEvent) {
        // Only the "useraccount" type is handled; any other message is ignored.
        when (messageEvent.messageType){
            "useraccount" ->{
                this.viewModel.initAccountData()
            }
        }
    }
}
