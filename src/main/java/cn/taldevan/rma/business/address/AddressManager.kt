/*
 * Sends pickup-point and receive-address requests over the trade socket, and runs pickup and
 * address queries over HTTP. Every socket method has the same shape: it fetches tradeSocketManager
 * from the application, lets AddressAdapter encode the request, and sends it with the FunCode of
 * the expected reply. AddressAdapter then decodes the Packet50 into a (success, error) pair that
 * goes to the caller. The HTTP queries append a path to the base URL stored under
 * goCommonSearchUrl and deliver the BaseResult data list. The class holds no state, so calls need
 * no particular order.
 */
package cn.taldevan.rma.business.address

import cn.taldevan.rma.business.address.adapter.AddressAdapter
import cn.taldevan.rma.global.data.GoodsPickupData
import cn.taldevan.rma.global.data.PickAreaData
import cn.taldevan.rma.global.data.PickGoodsData
import cn.taldevan.rma.global.data.UserReceiveInfoData
import cn.taldevan.rma.netManage.base.ResponseCallback
import cn.taldevan.rma.netManage.utils.MyOkHttpUtils
import cn.taldevan.rma.netcore.packet.Packet50
import cn.taldevan.rma.netcore.socket.Callback
import cn.taldevan.rma.protobuf.funcode.FunCode
import cn.taldevan.rma.view.MyApplication
import cn.taldevan.rma.view.base.app.BaseResult

import com.blankj.utilcode.util.SPUtils

import okhttp3.Call

/**
 * description: 拾货点管理者
 *
 */
class AddressManager {

    /**
     * 拾货点申请请求
     * @param ReciverName for 接收人姓名
     * @param callback for 回调接口
     */
    fun goodsPickupApplyReq(orderId: Long, disTotalLotQty: Int, pickupStatus: Int,
                            pickupCount: Int, goodsId: Long, goodsCount: Int, ordergoodsaftergoods: Int = 0,
                            ReciverName: String = "",
                            receiverIdValue: Int = 0, receiverIdType: Int = 0, spare1: Int = 0, spare2: Int = 0,
                            callback: (Boolean, Error?) -> Unit) {
        // The socket manager is read on every call, so a link set up after this object was created
        // is still used.
        val pkg = MyApplication.getInstance()?.tradeSocketManager
        if (pkg != null) {
            // The FunCode passed here names the response packet to wait for, and onSuccess decodes
            // that packet with the matching analysis method.
            pkg.send(
                AddressAdapter.getGoodsPickupApplyReqInfo(
                    orderId, disTotalLotQty, pickupStatus, pickupCount, goodsId,
                    goodsCount, ordergoodsaftergoods, ReciverName,
                    receiverIdValue, receiverIdType, spare1, spare2
                ),
                FunCode.FID_GoodsPickupApplyRsp,
                object : Callback<Packet50> {
                    override fun onSuccess(rsp: Packet50?) {
                        // ar.first becomes the success flag and ar.second the error, both
                        // forwarded unchanged. The adapter's reading of the packet, not just its
                        // delivery, decides isSuccess.
                        val ar = AddressAdapter.analysisGoodsPickupApplyRsp(rsp!!)
                        callback(ar.first, ar.second)
                    }

                    // Transport failures reach the caller as false with the socket's error, which
                    // by its type may be null.
                    override fun onFail(err: Error?) {
                        callback(false, err)
                    }
                }
            )
        } else {
            // Without a trade socket the request is never sent, and the callback fires at once, on
            // the calling thread, with a fixed Error.
            callback(false, Error("交易链路未初始化"))
        }
    }

    /**
     * 拾货点操作
     * @param operatetype for 提货单操作类型
     * @param takeorderid for 提货单号
     * @param callback for 回调接口
     */
    fun queryGoodsPickupOperateReq(operatetype: Int, takeorderid: Long, callback: (Boolean, Error?) -> Unit) {
        val pkg = MyApplication.getInstance()?.tradeSocketManager
        if (pkg != null) {
            // Operation requests carry only the operation type and the pickup order id, and the
            // reply is decoded by analysisGoodsPickupOperateRsp.
            pkg.send(
                AddressAdapter.getGoodsPickupOperateReqInfo(operatetype, takeorderid),
                FunCode.GoodsPickupOperateRsp,
                object : Callback<Packet50> {
                    override fun onSuccess(rsp: Packet50?) {
                        val ar = AddressAdapter.analysisGoodsPickupOperateRsp(rsp!!)
                        callback(ar.first, ar.second)
                    }

                    override fun onFail(err: Error?) {
                        callback(false, err)
                    }
                }
            )
        } else {
            callback(false, Error("交易链路未初始化"))
        }
    }

    /**
     * 新增地址单
     * @param receiverName for 收件人
     * @param phoneNum for 电话
     * @param address for 地址
     * @param provinceID for 省
     * @param cityId for 市
     * @param districtID for 区
     * @param receiveInfoId for 地址id
     * @param callback for 回调接口
     */
    fun addAddressOrder(receiverName: String, phoneNum: String, address: String, provinceID: String,
                        cityId: String, districtID: String, receiveInfoId: String = "", callback: (Boolean, Error?) -> Unit) {
        val pkg = MyApplication.getInstance()?.tradeSocketManager
        if (pkg != null) {
            // All address fields, ids included, travel as Strings and are handed to
            // AddressAdapter.getUserReceiveInfo in the same order as this method's parameters.
            pkg.send(
                AddressAdapter.getUserReceiveInfo(
                    receiverName, phoneNum, address, provinceID,
                    cityId, districtID, receiveInfoId
                ),
                FunCode.UserReceiveInfoRsp,
                object : Callback<Packet50> {
                    override fun onSuccess(rsp: Packet50?) {
                        val ar = AddressAdapter.analysisUserReceiveInfoRsq(rsp!!)
                        callback(ar.first, ar.second)
                    }

                    override fun onFail(err: Error?) {
                        callback(false, err)
                    }
                }
            )
        } else {
            // Same fallback as the other socket methods: nothing is sent and the callback gets
            // false immediately.
            callback(false, Error("交易链路未初始化"))
        }
    }

    /**
     *  设置默认收件地址消息
     * @param receiveInfoId for 地址id
     * @param callback for 回调接口
     */
    fun setUserReceiveIsDefault(receiveInfoId: Long, callback: (Boolean, Error?) -> Unit) {
        val pkg = MyApplication.getInstance()?.tradeSocketManager
        if (pkg != null) {
            // Only the id of the address to mark as default is sent. This id is a Long, while
            // addAddressOrder takes its id as a String.
            pkg.send(
                AddressAdapter.getUserReceiveIsDefaultReqInfo(receiveInfoId),
                FunCode.UserReceiveIsDefaultRsp,
                object : Callback<Packet50> {
                    override fun onSuccess(rsp: Packet50?) {
                        val ar = AddressAdapter.analysisUserReceiveIsDefaultRsq(rsp!!)
                        callback(ar.first, ar.second)
                    }

                    // A transport failure never reaches AddressAdapter; the raw error goes
                    // straight to the caller.
                    override fun onFail(err: Error?) {
                        callback(false, err)
                    }
                }
            )
        } else {
            callback(false, Error("交易链路未初始化"))
        }
    }

    /**
     * 查询地址请求
     * @param params 参数
     * @param responseBack 响应返回
     */
    fun queryUserReceiveInfo(params: Map<String, String>, responseBack: (Boolean, List<UserReceiveInfoData>?, Error?) -> Unit) {
        // The base URL is read from shared preferences on every call, so a changed
        // goCommonSearchUrl takes effect on the next query. params are passed through as given.
        MyOkHttpUtils().query(SPUtils.getInstance().getString("goCommonSearchUrl") + "/Qhj/QueryUserReceiveInfo",
            params,
            "1",
            object : ResponseCallback<BaseResult<List<UserReceiveInfoData>>>() {
                // Success is reported whenever a response arrives, and response?.data passes null
                // along when the body or its data is missing, so callers must handle true with a
                // null list.
                override fun onResponse(response: BaseResult<List<UserReceiveInfoData>>?, id: Int) {
                    responseBack(true, response?.data, null)
                }

                // The exception's message becomes the Error text. e is nullable, so that text can
                // be null too.
                override fun onError(call: Call, e: Exception?, id: Int) {
                    responseBack(false, null, Error(e?.message))
                }
            })
    }

    /**
     * 查询提货单
     * @param params 参数
     * @param responseBack 响应返回
     */
    fun queryTradeGoodsPickup(params: Map<String, String>, responseBack: (Boolean, List<GoodsPickupData>?, Error?) -> Unit) {
        // Same pattern as queryUserReceiveInfo, aimed at the pickup-order path and typed as
        // GoodsPickupData.
        MyOkHttpUtils().query(SPUtils.getInstance().getString("goCommonSearchUrl") + "/Qhj/QueryTradeGoodsPickup",
            params,
            "1",
            object : ResponseCallback<BaseResult<List<GoodsPickupData>>>() {
                override fun onResponse(response: BaseResult<List<GoodsPickupData>>?, id: Int) {
                    responseBack(true, response?.data, null)
                }

                override fun onError(call: Call, e: Exception?, id: Int) {
                    responseBack(false, null, Error(e?.message))
                }
            })
    }

    /**
     * 查询提货表
     * @param params 参数
     * @param responseBack 响应返回
     */
    fun queryPickGoods(params: Map<String, String>, responseBack: (Boolean, List<PickGoodsData>?, Error?) -> Unit) {
        // Pickup-goods rows come back as PickGoodsData under the same contract: true with data, or
        // false with an error.
        MyOkHttpUtils().query(SPUtils.getInstance().getString("goCommonSearchUrl") + "/Qhj/QueryPickGoods",
            params,
            "1",
            object : ResponseCallback<BaseResult<List<PickGoodsData>>>() {
                override fun onResponse(response: BaseResult<List<PickGoodsData>>?, id: Int) {
                    responseBack(true, response?.data, null)
                }

                override fun onError(call: Call, e: Exception?, id: Int) {
                    responseBack(false, null, Error(e?.message))
                }
            })
    }

    /**
     * 查询提货区域信息
     * @param params 参数
     * @param responseBack 响应返回
     */
    fun queryPickArea(params: Map<String, String>, responseBack: (Boolean, List<PickAreaData>?, Error?) -> Unit) {
        // Pickup-area lookup, typed as a BaseResult holding a PickAreaData list.
        MyOkHttpUtils().query(SPUtils.getInstance().getString("goCommonSearchUrl") + "/Qhj/QueryPickArea",
            params,
            "1",
            object : ResponseCallback<BaseResult<List<PickAreaData>>>() {
                override fun onResponse(response: BaseResult<List<PickAreaData>>?, id: Int) {
                    responseBack(true, response?.data, null)
                }

                // As in the other queries, the callback gets no data on error, only false and the
                // wrapped message.
                override fun onError(call: Call, e: Exception?, id: Int) {
                    responseBack(false, null, Error(e?.message))
                }
            })
    }
}
