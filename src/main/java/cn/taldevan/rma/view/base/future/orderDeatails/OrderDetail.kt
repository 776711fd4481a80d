/*
 * Shows an order's details as two lists: cost rows passed in through the launching intent, and
 * trade records that the view model loads when a nonzero goods id is supplied. The start method
 * packs the rows, title, goods id and direction into intent extras, and onCreate unpacks them into
 * this activity and its view model. Views are built before the data is requested, so the trade
 * observer is bound before the query starts.
 */
package cn.taldevan.rma.view.base.future.orderDeatails

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.taldevan.rma.R
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.HeadView
import cn.taldevan.rma.view.autoWidget.toArrayList
import cn.taldevan.rma.view.base.BaseActivity
import cn.taldevan.rma.view.base.future.costs.OrderDetailData

class OrderDetail : BaseActivity<OrderDetailModel>() {
   
    
    var data: ArrayList<OrderDetailData>? = null
    var titleName: String? = ""
    private var idTradeDetailList: RecyclerView? = null
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.order_detail)
        
        intent?.let {
    
            // This must be set before initViews, because the cost adapter keeps the list reference
            // it is given when it is created.
            viewModel.orderDetailList = it.getParcelableArrayListExtra("data")
            
            // When no title extra is present, the title falls back to the string resource.
            titleName = it.getStringExtra("title_name") ?: resources.getString(R.string.details)
            // A missing goodsid extra reads as 0, which makes initData skip the trade query.
            viewModel.goodsID = it.getIntExtra("goodsid", 0)
            viewModel.buyOrSell = it.getIntExtra("buyorsell", 0)
        }
        
        initViews()
        initData()
    }
    
    private fun initViews() {
        
        // titleName cannot be null here: it starts as an empty string, and the intent branch
        // substitutes a resource string for a missing extra.
        findViewById<HeadView>(R.id.id_head)?.setTitle(titleName!!)
        this.apply {
            val mLayoutManager = LinearLayoutManager(this)
            findViewById<RecyclerView>(R.id.id_order_detail_list)?.layoutManager = mLayoutManager
            findViewById<RecyclerView>(R.id.id_order_detail_list)?.adapter = viewModel.getCostInfoAdapter(this)
            this@OrderDetail.idTradeDetailList = findViewById(R.id.id_order_relation_list)
            val adapter = viewModel.getTradeDetailAdapter(this)
            this@OrderDetail.idTradeDetailList?.layoutManager = LinearLayoutManager(this)
            this@OrderDetail.idTradeDetailList?.adapter = adapter
            
            // The cast holds because the adapter set just above is a TradeDetailAdapter; each new
            // value replaces the whole row list.
            viewModel.tradeDeatils.bindOptional(this) {
                it?.toArrayList()?.let { list ->
                    (this@OrderDetail.idTradeDetailList?.adapter as OrderDetailModel.TradeDetailAdapter).update(list)
                }
            }
        }
    }
    
    private fun initData() {
        // For example, start called without goodsID writes no extra, so goodsID stays 0 and no
        // request is made.
        if (viewModel.goodsID != 0)
        viewModel.queryHedgeTradeDetails(viewModel.goodsID,viewModel.buyOrSell)
    }
    
    companion object {
        
        /**
         * A null goodsID leaves out its extra. buyOrSell defaults to 0 and is written unless it is
         * passed as null.
         */
        fun start(context: Context, data: ArrayList<OrderDetailData>?, titleName: String?, goodsID: Int? = null, buyOrSell: Int? = 0) {
            val intent = Intent(context, OrderDetail::class.java)
            intent.putExtra("data", data)
    
            intent.putExtra("title_name", titleName)
            if (goodsID != null)
                intent.putExtra("goodsid", goodsID)
            if (buyOrSell != null)
                intent.putExtra("buyorsell", buyOrSell)
            context.startActivity(intent)
        }
    }
}
