/*
 * Drives a futures holdings screen. The view model queries the account's positions, filters them
 * by direction and publishes them through holdLiveData, and it builds label/value rows for the
 * detail view of one holding. Its inner adapter binds each holding into a row, colours profit and
 * direction, and keeps each row's selected flag, which decides whether that row's action buttons
 * show. Clicking a row stores it in the adapter's futureHoldData, which the confirm dialogs then
 * submit through commitDealData. A quick reverse sends two orders in a chain: the second is sent
 * only from the success callback of the first, linked through GlobalDataCollection.itemData and
 * the fragment's isBackhandByLose flag.
 */
package cn.taldevan.rma.view.base.future.holds

import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import cn.taldevan.rma.R
import cn.taldevan.rma.business.future.adapter.ChannelOrderReqData
import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.global.data.futureOrders.FutureHoldData
import cn.taldevan.rma.netManage.base.InteractiveException
import cn.taldevan.rma.view.MyApplication
import cn.taldevan.rma.view.autoWidget.onThrottleFirstClick
import cn.taldevan.rma.view.autoWidget.utils.NumberUtils
import cn.taldevan.rma.view.base.BaseViewModel
import cn.taldevan.rma.view.base.chart.ChartActivity
import cn.taldevan.rma.view.base.future.costs.OrderDetailData
import cn.taldevan.rma.view.eventbus.TradeMessageEvent
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.TimeUtils
import java.io.Serializable
import kotlin.math.pow
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import mtp.polymer.com.autowidget.dialog.createWarningDialog
import mtp.polymer.com.autowidget.utils.TaskUiModel
import org.greenrobot.eventbus.EventBus

class HoldViewModel : BaseViewModel() {
    var futureHoldData: FutureHoldData? = null
    /**
     * Holds the unfiltered result of the last successful queryHold; holdLiveData receives the
     * direction-filtered copy.
     */
    var list: ArrayList<FutureHoldData>? = null
    var marketID: String? = null


    /**
     * The constructor reads colours through context!!, so a null context throws here.
     * commitDealData casts fragment to HoldFragment, so the order buttons only work when this
     * adapter is created for that fragment.
     */
    inner class HoldAdapter(context: Context?, fragment: Fragment) :
        RecyclerView.Adapter<HoldAdapter.HoldHolder>() {
        /**
         * This is the adapter's own field, separate from the view model's field with the same
         * name. clickItem sets it from the clicked row's tag, and commitDealData reads it when
         * isClose is true.
         */
        var futureHoldData: FutureHoldData? = null

        /**
         * 是否正在通过行情刷新
         */
        private var refreshByQuote = false
        /**
         * Starts with the list reference held in GlobalDataCollection until update replaces it.
         */
        var list: ArrayList<FutureHoldData>? =
            GlobalDataCollection.instance?.futureHoldData

        private val inflater: LayoutInflater? = LayoutInflater.from(context)

        val context: Context? = context
        val fragment: Fragment? = fragment

        /**
         * 标记更新时的背景
         */
        private val pink: Drawable? = context?.getDrawable(R.drawable.rma_red)
        private val green: Drawable? = context?.getDrawable(R.drawable.rma_green)

        /**
         * Profit above zero and buy rows use priceRed, losses and sell rows use priceGreen, and
         * zero profit uses priceBlack.
         */
        private val priceGreen = context?.getColor(R.color.p_price_green)!!
        private val priceRed = context!!.getColor(R.color.p_price_red)
        private val priceBlack = context!!.getColor(R.color.rma_black_33)

        inner class HoldHolder : RecyclerView.ViewHolder {
            var idGoodsName: TextView? = null
            var idTransDirection: TextView? = null
            var idAvailable: TextView? = null
            var idHoldTotal: TextView? = null
            var idOpenAveragePrice: TextView? = null
            var idHoldAveragePrice: TextView? = null
            var idZPl: TextView? = null
            var idPlp: TextView? = null
            var id_pl: TextView? = null
            var idMargin: TextView? = null
            var quick_backhand: TextView? = null
            var key_positions: TextView? = null
            var id_chart: TextView? = null
            var id_entrust_detail: TextView? = null

            constructor(itemView: View) : super(itemView) {
                idGoodsName = itemView.findViewById(R.id.id_goods_name)
                idTransDirection = itemView.findViewById(R.id.id_trans_direction)
                idAvailable = itemView.findViewById(R.id.id_available)
                idHoldTotal = itemView.findViewById(R.id.id_hold_total)
                idOpenAveragePrice = itemView.findViewById(R.id.id_open_average_price)
                idHoldAveragePrice = itemView.findViewById(R.id.id_hold_average_price)
                idZPl = itemView.findViewById(R.id.id_zpl)
                idPlp = itemView.findViewById(R.id.id_plp)
                id_pl = itemView.findViewById(R.id.id_pl)
                idMargin = itemView.findViewById(R.id.id_margin)
                quick_backhand = itemView.findViewById(R.id.quick_backhand)
                key_positions = itemView.findViewById(R.id.key_positions)
                id_chart = itemView.findViewById(R.id.id_chart)
                id_entrust_detail = itemView.findViewById(R.id.id_entrust_detail)
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HoldHolder {
            // attachToRoot is false because RecyclerView attaches the row view itself.
            return HoldHolder(inflater?.inflate(R.layout.hold_item, parent, false)!!)
        }

        /**
         * 更新数据
         */
        fun update(list: ArrayList<FutureHoldData>?) {
            // Keeps the passed reference rather than a copy, then rebinds every row. Passing null
            // shows an empty list, because getItemCount then returns 0.
            this.list = list
            notifyDataSetChanged()
        }

        /**
         * 设置是否正在通过行情刷新
         */
        fun updateByQuote(refreshByQuote: Boolean) {
            this.refreshByQuote = refreshByQuote
        }

        override fun getItemCount() = list?.size ?: 0

        override fun onBindViewHolder(holder: HoldHolder, position: Int) {
            val itemView = holder.itemView
            // The tag carries the row's data so that clickItem can recover the holding from the
            // clicked view alone.
            itemView.tag = list?.get(position)
            val data = list?.get(position)
            holder.idGoodsName?.text = data?.goodsname
            holder.idAvailable?.text = data?.enableqty.toString()
            holder.idHoldTotal?.text = data?.curpositionqty.toString()
            holder.idOpenAveragePrice?.text = data?.openaverageprice.toString()
            holder.idHoldAveragePrice?.text = data?.positionaverageprice.toString()
            holder.idMargin?.text = data?.usedmargin.toString()

            val quotes = GlobalDataCollection.instance?.goodsInfoAndQuotesList?.find {
                data?.outgoodscode == it.outgoodscode
            }
            // calculate() runs only when a quote exists for the contract's outgoodscode. Both
            // branches display the same fields, so without a quote the stored positionpl,
            // positionplrate and openpl are shown unchanged. The rate is scaled by 100 before
            // rounding to 2 places; for example, 0.0456 becomes 4.56 followed by "%".
            if (quotes != null) {
                data?.calculate()

                holder.idZPl?.text = NumberUtils.roundNum(
                    NumberUtils.doubleDistortion(data?.positionpl.toString()),
                    2
                )
                holder.idPlp?.text = data?.let { NumberUtils.roundNum(it.positionplrate * 100.0, 2) + "%" }

                holder.id_pl?.text =
                    NumberUtils.roundNum(
                        NumberUtils.doubleDistortion(data?.openpl.toString()),
                        2
                    )
            } else {
                holder.idZPl?.text = NumberUtils.roundNum(
                    NumberUtils.doubleDistortion(data?.positionpl.toString()),
                    2
                )
                holder.idPlp?.text = data?.let { NumberUtils.roundNum(it.positionplrate * 100.0, 2) + "%" }

                holder.id_pl?.text =
                    NumberUtils.roundNum(
                        NumberUtils.doubleDistortion(data?.openpl.toString()),
                        2
                    )
            }

            // Colours all three profit fields by the sign of positionpl. When data is null, no
            // branch matches and the holder keeps the colours of the row it last showed.
            if (data?.positionpl == 0.0) {
                holder.idZPl?.setTextColor(priceBlack)
                holder.idPlp?.setTextColor(priceBlack)
                holder.id_pl?.setTextColor(priceBlack)
            } else if (data?.positionpl ?: 0.0 > 0.0) {
                holder.idZPl?.setTextColor(priceRed)
                holder.idPlp?.setTextColor(priceRed)
                holder.id_pl?.setTextColor(priceRed)
            } else if (data?.positionpl ?: 0.0 < 0.0) {
                holder.idZPl?.setTextColor(priceGreen)
                holder.idPlp?.setTextColor(priceGreen)
                holder.id_pl?.setTextColor(priceGreen)
            }

            // Direction 0 is shown as buy in red; every other value is shown as sell in green.
            if (data?.buyorsell == 0) {
                holder.idTransDirection?.text = context?.resources?.getString(R.string.str_buy)
                holder.idTransDirection?.setTextColor(priceRed)
            } else {
                holder.idTransDirection?.text = context?.resources?.getString(R.string.str_sell)
                holder.idTransDirection?.setTextColor(priceGreen)
            }


            //快捷反手 client_futures_position_quickclose
            if (GlobalDataCollection.instance?.getThreeLevelMenu(
                    "client_futures",
                    "client_futures_position",
                    "client_futures_position_quickclose"
                ) == true
            ) {
                // The menu right sets this visibility first; the selection check further down
                // hides the button again on rows whose selected flag is false.
                holder.quick_backhand?.visibility = View.VISIBLE
            } else {
                holder.quick_backhand?.visibility = View.GONE
            }

            // On confirm, commitDealData acts on the adapter's futureHoldData, which is the last
            // clicked row, not the data bound here. Since rows marked unselected hide this button,
            // that is normally the selected row.
            holder.quick_backhand?.onThrottleFirstClick {
                fragment?.createWarningDialog {
                    setTitle("快捷反手确认")
                    setMessage("确认将该合约的所有持仓进行快捷反手操作？")
                    addAction("取消") { dialog, _ ->
                        dialog.dismiss()
                    }
                    addAction("确定") { dialog, _ ->
                        commitDealData(true, true)
                        dialog.dismiss()
                    }
                }?.show()

            }


            //一键平仓 client_futures_position_allclose
            if (GlobalDataCollection.instance?.getThreeLevelMenu(
                    "client_futures",
                    "client_futures_position",
                    "client_futures_position_allclose"
                ) == true
            ) {
                holder.key_positions?.visibility = View.VISIBLE
            } else {
                holder.key_positions?.visibility = View.GONE
            }

            // Confirming sends a single order with isClose set and no follow-up order.
            holder.key_positions?.onThrottleFirstClick {
                fragment?.createWarningDialog {
                    setTitle("一键平仓")
                    setMessage("确认对此持仓单进行一键平仓吗？")
                    addAction("取消") { dialog, _ ->
                        dialog.dismiss()
                    }
                    addAction("确定") { dialog, _ ->
                        commitDealData(false, true)
                        dialog.dismiss()
                    }
                }?.show()

            }

            //k线图
            holder.id_chart?.onThrottleFirstClick {
                // Reads the list at click time using the position captured at bind time. goodsId
                // is passed as a string and marketId as a Serializable.
                val intent = Intent()
                intent.putExtra("outGoodsCode", list?.get(position)?.outgoodscode)
                intent.putExtra("goodsCode", list?.get(position)?.goodscode)
                intent.putExtra("goodsId", list?.get(position)?.goodsid.toString())
                intent.putExtra("marketId", list?.get(position)?.marketid as Serializable?)
                intent.setClass(context!!, ChartActivity::class.java)
                ActivityUtils.startActivity(intent)
            }

            //持仓详情
            holder.id_entrust_detail?.tag = data
            // Recovers the holding from the view's tag and hands it to HoldDetailsActivity as the
            // "data" extra. Intent.putExtra needs FutureHoldData to be Serializable or Parcelable.
            holder.id_entrust_detail?.onThrottleFirstClick {
                val holdItem = it?.tag as FutureHoldData
                val intent = Intent()
                intent.putExtra("data", holdItem)
                intent.setClass(context!!, HoldDetailsActivity::class.java)
                ActivityUtils.startActivity(intent)

            }

            // Only rows whose data has selected set show the action buttons, the two trade buttons
            // as the menu rights above set them; rows marked unselected hide them.
            if (data?.selected == true) {
                holder.id_chart?.visibility = View.VISIBLE
                holder.id_entrust_detail?.visibility = View.VISIBLE
            } else if (data?.selected == false) {
                holder.quick_backhand?.visibility = View.GONE
                holder.key_positions?.visibility = View.GONE
                holder.id_chart?.visibility = View.GONE
                holder.id_entrust_detail?.visibility = View.GONE
            }

            // Toggles the selection first, then posts a TradeMessageEvent on EventBus with the
            // row's goodsid as a string, its direction (0 if missing) and its outgoodscode ("" if
            // missing), so that other subscribers can follow the clicked contract.
            itemView.onThrottleFirstClick {
                this.clickItem(it!!)
                val clickData = list?.get(position)
                EventBus.getDefault().post(
                    TradeMessageEvent(
                        "tradegoodsid",
                        clickData?.goodsid.toString(),
                        clickData?.buyorsell ?: 0,
                        clickData?.outgoodscode?:""
                    )
                )
            }

        }

        /**
         * 点击item时的事件处理
         */
        fun clickItem(view: View) {
            // Stores the clicked holding even when the click deselects it. Only rows with the same
            // goodsid and buyorsell have their flag flipped, and all others are cleared. For
            // example, clicking an already selected row unselects it, while clicking another row
            // selects it and clears the first.
            futureHoldData = view.tag as FutureHoldData?
            list?.forEach {
                if (it.goodsid == futureHoldData?.goodsid) {
                    if (it.buyorsell == futureHoldData?.buyorsell) {
                        it.selected = !it.selected
                    } else {
                        it.selected = false
                    }
                } else {
                    it.selected = false
                }
            }

            // Rebinding every row recomputes the button visibility from the new selected flags.
            notifyDataSetChanged()
        }

        /**
         * 提交报单数据
         * @param isBackHand true为快捷反手，平仓成功后在回调内再次报单；false为一键平仓
         * @param isClose true为一键平仓
         */
        fun commitDealData(isBackHand: Boolean, isClose: Boolean) {
            (fragment as HoldFragment).loadingDialogStatus.postValue(TaskUiModel.inFlight())
            // A first order (isClose true) uses the clicked holding. The follow-up order of a
            // quick reverse uses the holding stored in itemData by the first call. If either is
            // missing, an empty FutureHoldData is used.
            var holdData = if (isClose) {
                futureHoldData ?: FutureHoldData()
            } else {
                GlobalDataCollection.instance?.itemData ?: FutureHoldData()
            }
            val data = ChannelOrderReqData()
            data.accountID = GlobalDataCollection.instance?.accountId ?: 0


            //交易方向
            val quotes =
                GlobalDataCollection.instance?.goodsInfoAndQuotesList?.find {
                    it.outgoodscode == holdData.outgoodscode
                }
            // Both branches give the same result: the order goes opposite to the holding. For
            // example, a holding with buyorsell 0 produces an order with buyOrSell 1.
            if (isClose){
                if (holdData.buyorsell == 0) {
                    data.buyOrSell = 1
                } else {
                    data.buyOrSell = 0
                }

            }else{
                if (holdData.buyorsell == 0) {
                    data.buyOrSell = 1
                } else {
                    data.buyOrSell = 0
                }
            }


            if (isBackHand) {//现在是快捷反手的时候
                // Storing the holding lets the chained call, which passes isClose false, pick it
                // up again from itemData. isBackhandByLose tells the trade callback whether to
                // chain that second order.
                GlobalDataCollection.instance?.itemData = holdData
                fragment.isBackhandByLose = 1

            } else {//现在是一键平仓的时候
                fragment.isBackhandByLose = 0

            }


            // The remaining request fields are fixed values set for every order this adapter
            // sends.
            data.clientOrderTime = TimeUtils.getNowString()
            data.clientType = 3
            data.goodsID = holdData.goodsid

            data.loginID = GlobalDataCollection.instance?.loginRsp?.loginID ?: 0
            data.marketID = holdData.marketid
            data.validType = 1
            data.channelOperateType = 1
            data.channelOrderSrc = 1
            data.hedgeFlag = 0
            var price = 0.00
            if (quotes?.quoteDayData != null) {
                val decimalplace = quotes.goodsInfo.decimalplace
                //按最小变动价位偏移一档报价
                val defWave =
                    quotes.goodsInfo.quoteminunit * 10.00.pow(0 - decimalplace)
                val askPrice = NumberUtils.roundNum(quotes.quoteDayData.ask + defWave, decimalplace)
                val bidPrice = NumberUtils.roundNum(quotes.quoteDayData.bid - defWave, decimalplace)
                // Holdings with direction 0 are priced one step below the bid; all others are
                // priced one step above the ask.
                price = if (holdData.buyorsell == 0) {
                    bidPrice.toDouble()
                } else {
                    askPrice.toDouble()
                }
            }
            //下单价格与数量
            data.orderPrice = price
            // The order quantity is the holding's enabled quantity, not its total position.
            data.orderQty = holdData.enableqty.toLong()

            // First orders send closeType and channelBuildType 2, and the chained follow-up order
            // sends 1 for both.
            if (isClose) {
                data.closeType = 2
                data.channelBuildType = 2
            } else {
                data.closeType = 1
                data.channelBuildType = 1
            }


            data.priceMode = 2
            data.timeValidType = 1
            data.relatedID = 0
            data.serviceTime = ""
            data.validtime = ""
            // tradeRequest runs inside a GlobalScope coroutine. Its callback only uses postValue
            // on LiveData, which may be called from any thread.
            GlobalScope.launch {
                MyApplication.instance?.futureManager?.tradeRequest(data
                ) { isSuccess, throwable ->
                    run {
                        if (isSuccess) {
                            // The chained call passes isBackHand false, which resets
                            // isBackhandByLose to 0, so the chain stops after two orders. That
                            // second call posts inFlight again, and success and the refresh come
                            // only after it.
                            if (fragment.isBackhandByLose == 1) {//现在是快捷反手的时候
                                commitDealData(false, false)
                            }else{
                                fragment.loadingDialogStatus.postValue(TaskUiModel.success("请求成功"))
                                fragment.onRefresh()
                            }

                        } else {
                            //请求失败
                            fragment.loadingDialogStatus.postValue(
                                TaskUiModel.failed(
                                    InteractiveException(
                                        throwable?.message ?: "请求失败"
                                    )
                                )
                            )
                        }

                    }
                }
            }
        }
    }

    /**
     * 手机ui 组装持仓数据
     */
    fun makeCostInfo(data: FutureHoldData): ArrayList<OrderDetailData> {
        // Builds eight label/value rows in a fixed order, each with right padding 400 and left
        // padding 0. If getContext() returns null, the labels are null.
        val list: ArrayList<OrderDetailData> = java.util.ArrayList()
        /**
         * 商品名称
         */
        run {
            val orderDetailData = OrderDetailData()
            orderDetailData.leftText = getContext()?.getString(R.string.str_unit_name)
            orderDetailData.rightText = data.goodsname
            orderDetailData.rightTextPadding = 400
            orderDetailData.leftTextPadding = 0
            list.add(orderDetailData)
        }

        /**
         * 订单总量
         */
        run {
            val orderDetailData = OrderDetailData()
            orderDetailData.leftText = getContext()?.getString(R.string.str_order_all_num)
            // Shows curtdposition before curpositionqty; for example, 2 and 5 display as "2/5".
            // The available row below follows the same pattern with enableqty.
            orderDetailData.rightText = data.curtdposition.toString() + "/" + data.curpositionqty
            orderDetailData.rightTextPadding = 400
            orderDetailData.leftTextPadding = 0
            list.add(orderDetailData)
        }

        /**
         * 可用量
         */
        run {
            val orderDetailData = OrderDetailData()
            orderDetailData.leftText = getContext()?.getString(R.string.str_order_all_available)
            orderDetailData.rightText = data.curtdposition.toString() + "/" + data.enableqty
            orderDetailData.rightTextPadding = 400
            orderDetailData.leftTextPadding = 0
            list.add(orderDetailData)
        }
        //开仓均价
        run {
            val orderDetailData = OrderDetailData()
            orderDetailData.leftText = getContext()?.getString(R.string.str_ava_open)
            orderDetailData.rightText = data.openaverageprice.toString()
            orderDetailData.rightTextPadding = 400
            orderDetailData.leftTextPadding = 0
            list.add(orderDetailData)
        }
        //持仓均价
        run {
            val orderDetailData = OrderDetailData()
            orderDetailData.leftText = getContext()?.getString(R.string.str_ava_price)
            orderDetailData.rightText = data.positionaverageprice.toString()
            orderDetailData.rightTextPadding = 400
            orderDetailData.leftTextPadding = 0
            list.add(orderDetailData)
        }
        //开仓盈亏
        run {
            val orderDetailData = OrderDetailData()
            orderDetailData.leftText = getContext()?.getString(R.string.str_open_pl)
            orderDetailData.rightText = data.openpl.toString()
            orderDetailData.rightTextPadding = 400
            orderDetailData.leftTextPadding = 0
            list.add(orderDetailData)
        }
        //持仓盈亏
        run {
            val orderDetailData = OrderDetailData()
            orderDetailData.leftText = getContext()?.getString(R.string.str_hold_pl)
            orderDetailData.rightText = data.positionpl.toString()
            orderDetailData.rightTextPadding = 400
            orderDetailData.leftTextPadding = 0
            list.add(orderDetailData)
        }
        //交易所
        run {
            val orderDetailData = OrderDetailData()
            orderDetailData.leftText = getContext()?.getString(R.string.str_exchange)
            orderDetailData.rightText = data.exexchangename
            orderDetailData.rightTextPadding = 400
            orderDetailData.leftTextPadding = 0
            list.add(orderDetailData)
        }

        return list
    }

    /**
     * Receives the filtered holdings from queryHold via postValue, so the callback may run off the
     * main thread.
     */
    val holdLiveData = MutableLiveData<List<FutureHoldData>>()

    fun getAdapter(fragment: Fragment): RecyclerView.Adapter<HoldAdapter.HoldHolder> {
        // Each call creates a new adapter, and its list starts from
        // GlobalDataCollection.futureHoldData.
        return HoldAdapter(getContext(), fragment)
    }

    //期货持仓查询
    fun queryHold(type: String = "") {
        val futureInfo: MutableMap<String, String> = LinkedHashMap()
        // Converts a nullable value to text, so when no instance or account id is available, the
        // string "null" is sent.
        futureInfo["accountID"] = GlobalDataCollection.instance?.accountId.toString()
        MyApplication.instance?.futureManager?.queryErmcpTradePosition(
            futureInfo
        ) { isSuccess, result, throwable ->
            if (isSuccess) {
                // Stores the full result before filtering, so list keeps both directions even when
                // the posted copy is filtered.
                list = result as ArrayList<FutureHoldData>
                var futureHoldList: ArrayList<FutureHoldData> = ArrayList()
                for (item in result) {
                    // Type "1" keeps only direction 1, type "-1" keeps only direction 0, and any
                    // other value, including the default "", keeps every holding.
                    if (type == "1") {
                        if (item.buyorsell == 1) {
                            futureHoldList.add(item)
                        }
                    } else if (type == "-1") {
                        if (item.buyorsell == 0) {
                            futureHoldList.add(item)
                        }

                    } else {
                        futureHoldList.add(item)
                    }
                }
                // Posts only on success; a failed query leaves holdLiveData and list unchanged.
                holdLiveData.postValue(futureHoldList)
            }
        }
    }

}
