/*
 * Shows one exchange's goods as a scrolling quote list and keeps the visible rows up to date.
 * onCreateView passes the exchange name to the view model, and initViews builds the goods list
 * from the exchange's autoid: -1 uses the user's optional goods ids, -2 follows the
 * position-sorted code list, and any other value collects goods from the groups tied to that
 * exchange id. The view model holds the list and supplies the RecyclerView adapter. Day quotes are
 * queried under the fragment tag, first for up to ten rows and then for whatever is visible each
 * time scrolling stops. EventBus stays registered from onCreate to onDestroy: quote updates redraw
 * matching rows only between onResume and onPause, and optional-goods changes rebuild the -1 list.
 */
package cn.taldevan.rma.view.base.future.markets

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.taldevan.rma.R
import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.global.data.account.loginQeruy.ExternalExchanges
import cn.taldevan.rma.global.data.account.loginQeruy.GoodsGroups
import cn.taldevan.rma.global.data.account.loginQeruy.GoodsInfo
import cn.taldevan.rma.global.database.DataBase
import cn.taldevan.rma.view.base.BaseFragment
import cn.taldevan.rma.view.eventbus.MessageEvent
import cn.taldevan.rma.view.eventbus.QuoteMessageEvent

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MarketFragment :BaseFragment<MarketBaseModel>() {

    val thisTag by lazy { this.tag }

    private var _view: View? = null
    var idMarketList: RecyclerView? = null
    /**
     * Read lazily from the "data" argument that getInstance sets, so it stays null if the fragment
     * is created without that factory.
     */
    val data: ExternalExchanges? by lazy { arguments?.getSerializable("data") as ExternalExchanges? }

    /**
     * fistShow and lastShow form the half-open range [fistShow, lastShow) of adapter positions
     * sent to queryQuoteDay.
     */
    var fistShow=0
    var lastShow=0

    /**
     * Set true in onResume and false in onPause, so quote events that arrive while the fragment is
     * paused are dropped.
     */
    var canrefrashQuote=false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _view = inflater.inflate(R.layout.market_fragment, container, false)
        // Set before initViews, so the view model already has the exchange name when the adapter
        // and the first quote query are made.
        viewModel.type = data?.exexchangename
        initViews()
        return _view
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onQuoteMessageEvent(quoteMessageEvent: QuoteMessageEvent) {
        if (canrefrashQuote) {
            for (i in quoteMessageEvent.goodsid) {
                // An id that is not in the list makes firstOrNull return null, and indexOf(null)
                // then gives -1, so that id is skipped. A null list gives a null index, which let
                // ignores.
                val index = i.toInt()
                val go: GoodsInfo? = this.viewModel.list?.firstOrNull { it.goodsid == index }
                val retv = this.viewModel.list?.indexOf(go)
                if (retv != -1) {
                    retv?.let { idMarketList?.adapter?.notifyItemChanged(it) }
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(messageEvent: MessageEvent) {

        if(messageEvent.messageType == "optional_goods_change"){
            // Only the optional-goods fragment (autoid -1) rebuilds its list, using the same
            // matching as initViews.
            if(data!=null&&data?.autoid==-1) {
                val optionalGoods = GlobalDataCollection.instance?.goodsIdList
                val goodsAllList = DataBase.getInstance().goodsInfoDao().all
                val list = ArrayList<GoodsInfo>()
                optionalGoods?.forEach { goodsID ->
                    goodsAllList.forEach { allInfo ->
                        if (goodsID == allInfo.goodsid.toString()) {
                            if (allInfo.goodsstatus == 3) {
                                list.add(allInfo)
                            }
                        }
                    }
                }
                // Replaces the adapter's rows with the rebuilt list.
                val adapter = (idMarketList?.adapter as MarketBaseModel.MyAdapter)
                adapter.upDataList(list)
            }
        }
    }

    companion object{
        fun getInstance(data: ExternalExchanges): MarketFragment {
            return MarketFragment().apply { arguments = Bundle().apply { putSerializable("data", data) } };
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration spans onCreate to onDestroy, so subscribers can run after onDestroyView,
        // when _view and idMarketList still point at the old view.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onResume() {
        super.onResume()
        canrefrashQuote = true
    }

    override fun onPause() {
        super.onPause()
        // Stops the quote subscription under this fragment's tag. onResume does not restart it, so
        // new quotes come only from the next visible-range query.
        thisTag?.let { viewModel.removeSubscriptQuote(it) }
        canrefrashQuote = false
    }


    private fun initViews() {
        idMarketList =  _view?.findViewById(R.id.id_market_list)


        val goodsList = ArrayList<GoodsInfo>()
        // autoid -1: optional goods list
        if(data!=null&&data?.autoid==-1) {
            val optionalGoods = GlobalDataCollection.instance?.goodsIdList
            val goodsAllList = DataBase.getInstance().goodsInfoDao().all
            optionalGoods?.forEach { goodsID ->
                goodsAllList.forEach { allInfo ->
                    if (goodsID == allInfo.goodsid.toString()) {
                        if (allInfo.goodsstatus == 3) {
                            goodsList.add(allInfo)
                        }
                    }
                }
            }
        }
        else
            // autoid -2: goods sorted by position
            if(data!=null&&data?.autoid == -2){
                val ermcpGoodsSortByPositionDataArrayList =
                        GlobalDataCollection.instance?.ermcpGoodsSortByPositionDataArrayList
                val goodsAllList = DataBase.getInstance().goodsInfoDao().all
                ermcpGoodsSortByPositionDataArrayList?.forEach {
                        // Only the database code is upper-cased before comparing, and the first
                        // match wins.
                        val filter = goodsAllList.firstOrNull { infoData->
                            it.goodscode==infoData.goodscode.toUpperCase()
                        }
                        val goodsname = filter?.goodsname

                        // Entries with no matching goods, or with a null or empty name, are left
                        // out.
                        filter?:return@forEach
                        goodsname?:return@forEach
                        if(goodsname.isEmpty())
                            return@forEach
                        goodsList.add(filter)
                }
            }
            else
            {
                val goodsGroupsList: ArrayList<GoodsGroups> = ArrayList()
                val loginQueryData = GlobalDataCollection.instance?.loginQueryData
                if (loginQueryData != null && loginQueryData.goodsgroups != null && data != null) {
                    loginQueryData.goodsgroups!!.forEach {
                        // Keeps only the groups whose exexchangeid equals this exchange's autoid.
                        // Goods then follow group order and must have goodsstatus 3.
                        if (it.exexchangeid == data!!.autoid) {
                            goodsGroupsList.add(it)
                        }
                    }
                }


                val goodsAllList = DataBase.getInstance().goodsInfoDao().all

                goodsGroupsList.forEach {
                    goodsAllList.forEach { info ->
                        if (it.goodsgroupid == info.goodsgroupid) {
                            if (info.goodsstatus == 3) {
                                goodsList.add(info)
                            }
                        }
                    }
                }
            }
        // Caps the first query at ten rows: 25 goods give lastShow 10, and 4 goods give 4. With 0
        // goods, lastShow stays 0 and the range is empty.
        if (goodsList.size > 10) {
            lastShow = 10
        } else if (goodsList.size > 0) {
            lastShow = goodsList.size
        }

        val layoutManager = LinearLayoutManager(context)
        idMarketList?.layoutManager = layoutManager

        viewModel.list = goodsList

        val adapter = viewModel.getAdapter()
        idMarketList?.adapter = adapter

        if (fistShow != -1 && lastShow != -1) {
            viewModel.queryQuoteDay(thisTag ?: "", fistShow, lastShow) { boolean, errMsg ->
                if (boolean) {
                    // Redraws lastShow - fistShow rows from fistShow. For example, 0 and 10 redraw
                    // rows 0 to 9.
                    adapter.notifyItemRangeChanged(fistShow, lastShow - fistShow)
                }
            }
        }

        idMarketList?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                val layoutManager1 = idMarketList!!.layoutManager as LinearLayoutManager
                // State 0 is idle. findLastVisibleItemPosition + 1 makes the end exclusive: if
                // rows 3 to 9 are visible, the range is 3 to 10 and seven rows are redrawn.
                if (newState == 0) {
                    fistShow = layoutManager1.findFirstVisibleItemPosition()
                    lastShow = layoutManager1.findLastVisibleItemPosition() + 1
                    // With nothing visible, the first position is -1, so the query is skipped even
                    // though lastShow becomes 0.
                    if (fistShow != -1 && lastShow != -1) {
                        viewModel.queryQuoteDay(thisTag ?: "", fistShow, lastShow) { boolean, errMsg ->
                            if (boolean) {
                                adapter.notifyItemRangeChanged(fistShow, lastShow - fistShow)
                            }
                        }
                    }
                }
            }
        })
    }

}
