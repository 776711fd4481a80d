/*
 * Wraps the trading calls for contract goods: order placement and cancellation go over the app's
 * trade socket, while the history, position, payment and delivery queries go over HTTP. Socket
 * calls build a request through ContractGoodsAdapter, send it with the response function code to
 * wait for, and decode the reply back through the adapter. HTTP queries append a path to a base
 * URL kept in SharedPreferences and pass the decoded list, or an Error, to the caller's lambda.
 * Two queries also store their results in GlobalDataCollection so other screens can read the
 * latest contracts and positions.
 */
package cn.taldevan.rma.business.contractgoods

import cn.taldevan.rma.business.contractgoods.adapter.ContractGoodsAdapter
import cn.taldevan.rma.business.contractgoods.adapter.OrderData
import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.global.data.ContractTradeDetailData
import cn.taldevan.rma.global.data.ContractTradeOrderDetailData
import cn.taldevan.rma.global.data.ContractTradePositionData
import cn.taldevan.rma.global.data.PayOrderData
import cn.taldevan.rma.global.data.QhjContractDetailsData
import cn.taldevan.rma.global.data.WrDeliveryDetailData
import cn.taldevan.rma.global.data.WrTradeOrderDetailData
import cn.taldevan.rma.netManage.base.ResponseCallback
import cn.taldevan.rma.netManage.utils.MyOkHttpUtils
import cn.taldevan.rma.netcore.packet.Packet50
import cn.taldevan.rma.netcore.socket.Callback
import cn.taldevan.rma.protobuf.funcode.FunCode
import cn.taldevan.rma.protobuf.protoclasses.TkernelMI1
import cn.taldevan.rma.view.MyApplication
import cn.taldevan.rma.view.autoWidget.toArrayList
import cn.taldevan.rma.view.base.app.BaseResult
import com.blankj.utilcode.util.SPUtils
import okhttp3.Call

/**
 * Holds no state of its own, so any instance can be used. Every result is delivered only through
 * the callback, never as a return value.
 */
class ContractGoodsManager {
    fun cancelOrderReq(marketid:Int,goodsid:Int,accountid:Long,oldOrderId:Long,callback: (Boolean,Error?)->Unit){
        // The ?: fallback runs when this safe-call chain yields null, as when there is no
        // application instance or no trade socket manager, so the caller still gets exactly one
        // failure callback.
        MyApplication.instance?.tradeSocketManager?.run {
            // 196612 = 0x30004: cancel order request
            this.send(ContractGoodsAdapter.getCancelOrderReqInfo(marketid,goodsid,accountid,oldOrderId),
                FunCode.FID_CancelOrderRsp,object :
                    Callback<Packet50> {
                    override fun onSuccess(rsp: Packet50?) {
                        // The reply is asserted non-null here, so a null packet throws instead of
                        // reaching the callback. The adapter returns a pair whose first item is
                        // the success flag and whose second is the error.
                        val data=ContractGoodsAdapter.analysisCancelOrderRsq(rsp!!)

                        callback.invoke(data.first,data.second)
                    }

                    override fun onFail(err: Error?) {

                        // Transport failures report false with the socket's own error, which may
                        // be null.
                        callback.invoke(false,err)
                    }
                })
        }?:{
            // The lambda is built and invoked at once by the trailing (), so the failure is
            // reported synchronously.
            callback.invoke(false,Error("交易链路未初始化"))
        }()
    }

    /**
     * Same flow as cancelOrderReq, but the decoded reply is a triple whose third item is the order
     * response, null on socket failure or a missing link.
     */
    fun orderReq(data:OrderData,callback: (Boolean,Error?,TkernelMI1.OrderRsp?)->Unit){
        MyApplication.instance?.tradeSocketManager?.run {
            // 196610 = 0x30002: order request
            this.send(ContractGoodsAdapter.getChannelOrderReqInfo(data),
                FunCode.FID_OrderRsp,object :
                    Callback<Packet50> {
                    override fun onSuccess(rsp: Packet50?) {
                        // This local data shadows the OrderData parameter within onSuccess.
                        val data=ContractGoodsAdapter.analysisOrderRsq(rsp!!)

                        callback.invoke(data.first,data.second,data.third)
                    }

                    override fun onFail(err: Error?) {

                        callback.invoke(false,err,null)
                    }
                })
        }?:{
            callback.invoke(false,Error("交易链路未初始化"),null)
        }()
    }


    /**
     * The base URL is read from SharedPreferences on each call, so a newly stored value takes
     * effect on the next query.
     */
    fun queryPayOrder(params :Map<String,String>,responseBack: (Boolean,List<PayOrderData>?,Error?) -> Unit){
      var myOkHttpUtils= MyOkHttpUtils()
      myOkHttpUtils.query(SPUtils.getInstance().getString("goCommonSearchUrl")+"/Qhj/QueryPayOrder",params,"1",object : ResponseCallback<BaseResult<List<PayOrderData>>>(){
          override fun onResponse(response: BaseResult<List<PayOrderData>>?, id: Int) {
              // Success is reported as true even when the response or its data is null, so callers
              // must still null-check the list.
              responseBack.invoke(true,response?.data,null)
          }

          override fun onError(call: Call?, e: Exception?, id: Int) {
              // The Error's message is null when the exception or its message is null.
              responseBack.invoke(false,null,Error(e?.message))
          }
      })
    }

    /**
     * Besides returning the contract list, this replaces the shared contract list in
     * GlobalDataCollection.
     */
    fun queryContract(params :Map<String,String>,responseBack: (Boolean,List<QhjContractDetailsData>?,Error?) -> Unit){
        var myOkHttpUtils= MyOkHttpUtils()
        myOkHttpUtils.query(SPUtils.getInstance().getString("goCommonSearchUrl")+"/Qhj/QueryContract",params,"1",object : ResponseCallback<BaseResult<List<QhjContractDetailsData>>>(){
            override fun onResponse(response: BaseResult<List<QhjContractDetailsData>>?, id: Int) {
                // The list is first reset to an empty list and then overwritten by the next step.
                // The final value is null whenever the response or its data is null.
                GlobalDataCollection.instance?.qhjContractDetailsDataArrayList= ArrayList<QhjContractDetailsData>()
                GlobalDataCollection.instance?.run {
                    // toArrayList copies the response into the ArrayList type the global field
                    // holds.
                    this.qhjContractDetailsDataArrayList=response?.data?.toArrayList()
                }

                responseBack.invoke(true,response?.data,null)
            }

            override fun onError(call: Call?, e: Exception?, id: Int) {
                responseBack.invoke(false,null,Error(e?.message))
            }
        })
    }


    /**
     * Plain pass-through query: the result is handed to the caller without being cached.
     */
    fun queryContractHisTradeDetail(params :Map<String,String>,responseBack: (Boolean,List<ContractTradeDetailData>?,Error?) -> Unit){
        var myOkHttpUtils= MyOkHttpUtils()
        myOkHttpUtils.query(SPUtils.getInstance().getString("goCommonSearchUrl")+"/Order/QueryHisTradeDetail",params,"1",object : ResponseCallback<BaseResult<List<ContractTradeDetailData>>>(){
            override fun onResponse(response: BaseResult<List<ContractTradeDetailData>>?, id: Int) {
                responseBack.invoke(true,response?.data,null)
            }

            override fun onError(call: Call?, e: Exception?, id: Int) {
                responseBack.invoke(false,null,Error(e?.message))
            }
        })
    }

    /**
     * Follows the same pass-through pattern as queryContractHisTradeDetail, using the order-detail
     * endpoint and type.
     */
    fun queryContractHisTradeOrderDetail(params :Map<String,String>,responseBack: (Boolean,List<ContractTradeOrderDetailData>?,Error?) -> Unit){
        var myOkHttpUtils= MyOkHttpUtils()
        myOkHttpUtils.query(SPUtils.getInstance().getString("goCommonSearchUrl")+"/Order/QueryHisTradeOrderDetail",params,"1",object : ResponseCallback<BaseResult<List<ContractTradeOrderDetailData>>>(){
            override fun onResponse(response: BaseResult<List<ContractTradeOrderDetailData>>?, id: Int) {
                responseBack.invoke(true,response?.data,null)
            }

            override fun onError(call: Call?, e: Exception?, id: Int) {
                responseBack.invoke(false,null,Error(e?.message))
            }
        })
    }


    /**
     * Current-day counterpart of queryContractHisTradeDetail; it uses the same data type but a
     * different endpoint.
     */
    fun queryContractTradeDetail(params :Map<String,String>,responseBack: (Boolean,List<ContractTradeDetailData>?,Error?) -> Unit){
        var myOkHttpUtils= MyOkHttpUtils()
        myOkHttpUtils.query(SPUtils.getInstance().getString("goCommonSearchUrl")+"/Order/QueryTradeDetail",params,"1",object : ResponseCallback<BaseResult<List<ContractTradeDetailData>>>(){
            override fun onResponse(response: BaseResult<List<ContractTradeDetailData>>?, id: Int) {
                responseBack.invoke(true,response?.data,null)
            }

            override fun onError(call: Call?, e: Exception?, id: Int) {
                responseBack.invoke(false,null,Error(e?.message))
            }
        })
    }


    /**
     * Uses the WrTrade2 endpoint group rather than Order; the callback contract is unchanged.
     */
    fun queryWrDeliveryDetail(params :Map<String,String>,responseBack: (Boolean,List<WrDeliveryDetailData>?,Error?) -> Unit){
        var myOkHttpUtils= MyOkHttpUtils()
        myOkHttpUtils.query(SPUtils.getInstance().getString("goCommonSearchUrl")+"/WrTrade2/QueryWrDeliveryDetail",params,"1",object : ResponseCallback<BaseResult<List<WrDeliveryDetailData>>>(){
            override fun onResponse(response: BaseResult<List<WrDeliveryDetailData>>?, id: Int) {
                responseBack.invoke(true,response?.data,null)
            }

            override fun onError(call: Call?, e: Exception?, id: Int) {
                responseBack.invoke(false,null,Error(e?.message))
            }
        })
    }

    /**
     * Current-day counterpart of queryContractHisTradeOrderDetail, sharing its data type.
     */
    fun queryContractTradeOrderDetail(params :Map<String,String>,responseBack: (Boolean,List<ContractTradeOrderDetailData>?,Error?) -> Unit){
        var myOkHttpUtils= MyOkHttpUtils()
        myOkHttpUtils.query(SPUtils.getInstance().getString("goCommonSearchUrl")+"/Order/QueryTradeOrderDetail",params,"1",object : ResponseCallback<BaseResult<List<ContractTradeOrderDetailData>>>(){
            override fun onResponse(response: BaseResult<List<ContractTradeOrderDetailData>>?, id: Int) {
                responseBack.invoke(true,response?.data,null)
            }

            override fun onError(call: Call?, e: Exception?, id: Int) {
                responseBack.invoke(false,null,Error(e?.message))
            }
        })
    }

    /**
     * Like queryContract, this also refreshes shared state: the global position list is replaced
     * by each successful response.
     */
    fun queryContractTradePosition(params :Map<String,String>,responseBack: (Boolean,List<ContractTradePositionData>?,Error?) -> Unit){
        var myOkHttpUtils= MyOkHttpUtils()
        myOkHttpUtils.query(SPUtils.getInstance().getString("goCommonSearchUrl")+"/Order/QueryTradePosition",params,"1",object : ResponseCallback<BaseResult<List<ContractTradePositionData>>>(){
            override fun onResponse(response: BaseResult<List<ContractTradePositionData>>?, id: Int) {

                GlobalDataCollection.instance?.run {
                    // No reset precedes this assignment. A null response or null data still sets
                    // the global list to null, dropping earlier positions.
                    this.contractTradePositionDataArrayList=response?.data?.toArrayList()
                }
                // The global list is updated before the callback runs, so code in the callback
                // already sees the new positions.
                responseBack.invoke(true,response?.data,null)
            }

            override fun onError(call: Call?, e: Exception?, id: Int) {
                responseBack.invoke(false,null,Error(e?.message))
            }
        })
    }

    /**
     * Pass-through query on the WrTrade2 group. As elsewhere, errors surface only through the
     * Error argument, with a null list.
     */
    fun queryWrTradeOrderDetail(params :Map<String,String>,responseBack: (Boolean,List<WrTradeOrderDetailData>?,Error?) -> Unit){
        var myOkHttpUtils= MyOkHttpUtils()
        myOkHttpUtils.query(SPUtils.getInstance().getString("goCommonSearchUrl")+"/WrTrade2/QueryWrTradeOrderDetail",params,"1",object : ResponseCallback<BaseResult<List<WrTradeOrderDetailData>>>(){
            override fun onResponse(response: BaseResult<List<WrTradeOrderDetailData>>?, id: Int) {
                responseBack.invoke(true,response?.data,null)
            }

            override fun onError(call: Call?, e: Exception?, id: Int) {
                responseBack.invoke(false,null,Error(e?.message))
            }
        })
    }
}
