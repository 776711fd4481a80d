/*
 * Holds the order detail screen's state and builds its two list adapters. The cost adapter reads
 * orderDetailList, which the activity sets, and keeps that list for its lifetime. The trade
 * adapter starts empty and is refilled through update whenever tradeDeatils receives a list from
 * queryHedgeTradeDetails. The query sends the account id, goods id and direction as string map
 * entries and publishes the result only when the call reports success.
 */
package cn.taldevan.rma.view.base.future.orderDeatails

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import cn.taldevan.rma.R
import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.global.data.futureOrders.DealOrderData
import cn.taldevan.rma.global.toShowTime
import cn.taldevan.rma.view.MyApplication
import cn.taldevan.rma.view.autoWidget.DetailItem
import cn.taldevan.rma.view.base.BaseViewModel
import cn.taldevan.rma.view.base.future.costs.OrderDetailData

class OrderDetailModel : BaseViewModel() {
    
    /**
     * The activity overwrites this with the intent extra, which may be null; the cost adapter
     * treats null as no rows.
     */
    var orderDetailList: ArrayList<OrderDetailData>? = ArrayList()
    var goodsID: Int = 0
    var buyOrSell: Int = 0
    /**
     * This is written by the query callback and observed by the activity, which forwards each
     * value to TradeDetailAdapter.update.
     */
    var tradeDeatils = MutableLiveData<ArrayList<DealOrderData>>()
    
    /**
     * Each call creates a new adapter holding the current list reference, so a later reassignment
     * of orderDetailList is not shown.
     */
    fun getCostInfoAdapter(context: Context): RecyclerView.Adapter<OrderDetailAdapter.CostInfoHolder> {
        return OrderDetailAdapter(context,orderDetailList)
    }
    
    class OrderDetailAdapter(
        private var context: Context?,
        private var list: ArrayList<OrderDetailData>?
    ) : RecyclerView.Adapter<OrderDetailAdapter.CostInfoHolder>() {
        private var inflater: LayoutInflater? = LayoutInflater.from(context)
    
        
        override fun getItemCount(): Int {
            return list?.size ?: 0
        }
        
        override fun onBindViewHolder(holder: CostInfoHolder, position: Int) {
            // A string template renders a null field as the literal text "null".
            holder.detailItem?.setLeftText("${list?.get(position)?.leftText}")
            holder.detailItem?.setRightText("${list?.get(position)?.rightText}")
            // Padding is applied only when the row's item is non-null.
            list?.get(position)?.apply {
                holder.detailItem?.setRightValuePadding(rightTextPadding)
            }
            list?.get(position)?.apply {
                holder.detailItem?.setLeftValuePadding(leftTextPadding)
            }
            holder.detailItem?.showLine(true)
        }
        
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CostInfoHolder {
            return CostInfoHolder(inflater?.inflate(R.layout.cost_info_item, parent, false))
        }
    
        /**
         * The non-null assertion throws if inflation returned null.
         */
        class CostInfoHolder(itemView: View?) : RecyclerView.ViewHolder(itemView!!) {
            var detailItem: DetailItem? = itemView?.findViewById(R.id.id_item)
        }
        
    }
    
    //主要交易详情
    fun queryHedgeTradeDetails(goodsID: Int, buyOrSell: Int) {
        val map = mutableMapOf<String, String>()
        // All values are converted to strings, because the request takes a string map.
        map["accountID"] = GlobalDataCollection.instance?.accountId.toString()
        map["goodsID"] = goodsID.toString()
        map["buyOrSell"] = buyOrSell.toString()
        // On failure, tradeDeatils keeps its previous value and the message is ignored.
        MyApplication.instance?.futureManager?.queryErmcpTradeDetails(map) { isSuccess, list, msg ->
            if (isSuccess)
                tradeDeatils.value = list as ArrayList<DealOrderData>
        }
    }
    
    //主要交易详情
    fun getTradeDetailAdapter(context: Context?): RecyclerView.Adapter<TradeDetailAdapter.TradeDetailHolder> {
        return TradeDetailAdapter(context)
    }
    
    /**
     * As an inner class, each adapter keeps a reference to its owning model.
     */
    inner class TradeDetailAdapter(context: Context?) :
        RecyclerView.Adapter<TradeDetailAdapter.TradeDetailHolder>() {
        private var list = ArrayList<DealOrderData>()
        private var inflater: LayoutInflater? = LayoutInflater.from(context)
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TradeDetailHolder {
            return TradeDetailHolder(
                inflater?.inflate(
                    R.layout.order_detail_relation_item,
                    parent,
                    false
                )
            )
        }
    
        override fun onBindViewHolder(holder: TradeDetailHolder, position: Int) {
            holder.itemView.apply {
                // The bound record is stored as the row view's tag, so code holding the view can
                // get back the record.
                tag = list[position]
            }
            list[position].apply {
                // The trade time is formatted by toShowTime; a null tradetime leaves the text
                // empty.
                holder.idTradeTime?.text = tradetime?.toShowTime()
                holder.idTradeNumber?.text = tradeqty
                holder.idTradePrice?.text = tradeprice
            }
        }
        
        override fun getItemCount() = list.size
        
        /**
         * Replaces the list reference outright and redraws every row, with no diffing. Later
         * changes to the passed list show on the next rebind.
         */
        fun update(list: ArrayList<DealOrderData>) {
            this.list = list
            notifyDataSetChanged()
        }
        
        inner class TradeDetailHolder(itemView: View?) : RecyclerView.ViewHolder(itemView!!) {
            var idTradeTime: TextView? = itemView?.findViewById(R.id.id_trade_time)
            var idTradeNumber: TextView? = itemView?.findViewById(R.id.id_trade_number)
            var idTradePrice: TextView? = itemView?.findViewById(R.id.id_trade_price)
        }
    }
}
