/*
 * Wraps the commodity back-end calls: lookups go over HTTP and changes go over the trade socket.
 * Each query method reads the search base URL from SPUtils and appends a fixed path. It hands the
 * params to a new MyOkHttpUtils and passes the decoded list, or an Error, to the responseBack
 * lambda. Each request method builds its payload with a CommodityAdapter builder and sends it
 * through the application's tradeSocketManager, tagged with a response FunCode. The reply is
 * decoded by the matching CommodityAdapter parser. The class keeps no state, so calls need no set
 * order, and results come back through lambdas rather than return values.
 */
package cn.taldevan.rma.business.commodity

import cn.taldevan.rma.business.commodity.adapter.CommodityAdapter
import cn.taldevan.rma.global.data.AvaildGoodsGroupData
import cn.taldevan.rma.global.data.DeliveryGoodsData
import cn.taldevan.rma.global.data.DeliveryGoodsDetailData
import cn.taldevan.rma.global.data.Ermcp3GoodsbrandData
import cn.taldevan.rma.global.data.GGConvertConfigData
import cn.taldevan.rma.global.data.GoodsWrstandardData
import cn.taldevan.rma.global.data.MiddleGoodsData
import cn.taldevan.rma.global.data.MiddleGoodsDetail
import cn.taldevan.rma.global.data.MiddleGoodsDetails
import cn.taldevan.rma.global.data.WrStandardData
import cn.taldevan.rma.global.data.WrStandardDetail
import cn.taldevan.rma.netManage.base.ResponseCallback
import cn.taldevan.rma.netManage.utils.MyOkHttpUtils
import cn.taldevan.rma.netcore.packet.Packet50
import cn.taldevan.rma.netcore.socket.Callback
import cn.taldevan.rma.netcore.socket.send
import cn.taldevan.rma.protobuf.funcode.FunCode
import cn.taldevan.rma.protobuf.protoclasses.ManageServiceMI2
import cn.taldevan.rma.protobuf.protoclasses.ManageServiceMI3
import cn.taldevan.rma.view.MyApplication
import cn.taldevan.rma.view.base.app.BaseResult
import com.blankj.utilcode.util.SPUtils
import java.io.IOException

/**
 * Has no fields and no constructor parameters, so one instance can serve any number of callers.
 * Each method starts its call and returns at once; the outcome arrives later through the lambda
 * passed in.
 */
class CommodityManager {
    //查询交割品种
    fun queryWrStandard(params: Map<String, String>, responseBack: (suc: Boolean, list: List<WrStandardData>?, e: Error?) -> Unit) {
        // The base URL is read from SPUtils under goCommonSearchUrl on every call, so a newly
        // stored value is used from the next query on. This path uses the Ermcp segment, while
        // several other queries use Ermcp3.
        var url = SPUtils.getInstance().getString("goCommonSearchUrl") + "/Ermcp/QueryWrStandard"
        // A new MyOkHttpUtils is made for each call. The ResponseCallback type argument names the
        // expected body shape, a BaseResult wrapping a List<WrStandardData>.
        MyOkHttpUtils().query(url, params, "1", object : ResponseCallback<BaseResult<List<WrStandardData>>>() {
            override fun onResponse(response: BaseResult<List<WrStandardData>>?, id: Int) {
                // Reports true even when response or its data is null, so callers must expect a
                // null list together with suc == true.
                responseBack(true, response?.data, null)
            }

            // The request id given to onResponse and onError is ignored by every query in this
            // class.
            override fun onError(call: okhttp3.Call?, e: Exception?, id: Int) {
                // Only the exception's message is kept, wrapped in a plain Error. A null e or
                // message gives an Error with a null message, and the original stack trace is not
                // passed on.
                responseBack(false, null, Error(e?.message))
            }
        })
    }

    //查询提货仓库
    fun queryDeliveryGoods(
        params: Map<String, String>,
        responseBack: (suc: Boolean, list: List<DeliveryGoodsData>?, e: Error?) -> Unit
    ) {
        // Follows the same pattern as queryWrStandard but under the Ermcp3 segment. params is sent
        // exactly as the caller built it; no keys are added here.
        var url = SPUtils.getInstance().getString("goCommonSearchUrl") + "/Ermcp3/QueryDeliveryGoods"
        MyOkHttpUtils().query(url, params, "1", object : ResponseCallback<BaseResult<List<DeliveryGoodsData>>>() {
            override fun onResponse(response: BaseResult<List<DeliveryGoodsData>>?, id: Int) {
                // The list comes from the data field of BaseResult. Any other fields of the
                // wrapper are dropped before the caller sees the result.
                responseBack(true, response?.data, null)
            }

            override fun onError(call: okhttp3.Call?, e: Exception?, id: Int) {
                responseBack(false, null, Error(e?.message))
            }
        })
    }

    //查询提货仓库详情：品牌、可配置范围
    fun queryDeliveryGoodsDetail(
        params: Map<String, String>,
        responseBack: (suc: Boolean, list: List<DeliveryGoodsDetailData>?, e: Error?) -> Unit
    ) {
        // Uses the Ermcp3 segment. The caller's params decide which warehouse's detail rows come
        // back; this method passes them through unchanged.
        var url = SPUtils.getInstance().getString("goCommonSearchUrl") + "/Ermcp3/QueryDeliveryGoodsDetail"
        MyOkHttpUtils().query(url, params, "1", object : ResponseCallback<BaseResult<List<DeliveryGoodsDetailData>>>() {
            override fun onResponse(response: BaseResult<List<DeliveryGoodsDetailData>>?, id: Int) {
                // An empty list and a null data field are both delivered with suc true, and the
                // caller has to tell them apart.
                responseBack(true, response?.data, null)
            }

            override fun onError(call: okhttp3.Call?, e: Exception?, id: Int) {
                responseBack(false, null, Error(e?.message))
            }
        })
    }

    //查询仓单品名规格
    fun queryGoodsWrstandard(
        params: Map<String, String>,
        responseBack: (suc: Boolean, list: List<GoodsWrstandardData>?, e: Error?) -> Unit
    ) {
        // Same request shape as the other Ermcp3 queries; only the path and the decoded element
        // type GoodsWrstandardData differ.
        var url = SPUtils.getInstance().getString("goCommonSearchUrl") + "/Ermcp3/QueryGoodsWrstandard"
        MyOkHttpUtils().query(url, params, "1", object : ResponseCallback<BaseResult<List<GoodsWrstandardData>>>() {
            override fun onResponse(response: BaseResult<List<GoodsWrstandardData>>?, id: Int) {
                responseBack(true, response?.data, null)
            }

            override fun onError(call: okhttp3.Call?, e: Exception?, id: Int) {
                // Network or decoding failures end here with suc false and a null list, never with
                // a partial list.
                responseBack(false, null, Error(e?.message))
            }
        })
    }

    //查询可交割品牌
    fun queryGoodsbrand(params: Map<String, String>, responseBack: (suc: Boolean, list: List<Ermcp3GoodsbrandData>?, e: Error?) -> Unit) {
        // Ermcp3 path; results are decoded as Ermcp3GoodsbrandData rather than a shared brand
        // type.
        var url = SPUtils.getInstance().getString("goCommonSearchUrl") + "/Ermcp3/QueryGoodsbrand"
        MyOkHttpUtils().query(url, params, "1", object : ResponseCallback<BaseResult<List<Ermcp3GoodsbrandData>>>() {
            override fun onResponse(response: BaseResult<List<Ermcp3GoodsbrandData>>?, id: Int) {
                // Like every query here, the lambda receives response?.data directly, with no
                // filtering or sorting applied.
                responseBack(true, response?.data, null)
            }

            override fun onError(call: okhttp3.Call?, e: Exception?, id: Int) {
                responseBack(false, null, Error(e?.message))
            }
        })
    }

    //查询品种或者品牌的换算公式
    fun queryWrStandardDetail(
        params: Map<String, String>,
        responseBack: (suc: Boolean, list: List<WrStandardDetail>?, e: Error?) -> Unit
    ) {
        // This path is under Ermcp, not Ermcp3, even though it sits among the Ermcp3 lookups in
        // this class.
        var url = SPUtils.getInstance().getString("goCommonSearchUrl") + "/Ermcp/QueryWrStandardDetail"
        MyOkHttpUtils().query(url, params, "1", object : ResponseCallback<BaseResult<List<WrStandardDetail>>>() {
            override fun onResponse(response: BaseResult<List<WrStandardDetail>>?, id: Int) {
                // Each element is a WrStandardDetail. The caller gets the server's rows in the
                // order the server returned them.
                responseBack(true, response?.data, null)
            }

            override fun onError(call: okhttp3.Call?, e: Exception?, id: Int) {
                responseBack(false, null, Error(e?.message))
            }
        })
    }

    //查询风险品种
    fun queryMiddleGoodsDetail(
        params: Map<String, String>,
        responseBack: (suc: Boolean, list: List<MiddleGoodsDetail>?, e: Error?) -> Unit
    ) {
        // The Ermcp3 QueryMiddleGoodsDetail path decodes MiddleGoodsDetail.
        // queryMiddleGoodsDetails calls the Ermcp QueryMiddleGoodsDetail path and decodes
        // MiddleGoodsDetails, so the two must not be swapped when changing either one.
        var url = SPUtils.getInstance().getString("goCommonSearchUrl") + "/Ermcp3/QueryMiddleGoodsDetail"
        MyOkHttpUtils().query(url, params, "1", object : ResponseCallback<BaseResult<List<MiddleGoodsDetail>>>() {
            override fun onResponse(response: BaseResult<List<MiddleGoodsDetail>>?, id: Int) {
                // The success flag only means the HTTP layer returned a parsed response; it says
                // nothing about whether the list has entries.
                responseBack(true, response?.data, null)
            }

            override fun onError(call: okhttp3.Call?, e: Exception?, id: Int) {
                responseBack(false, null, Error(e?.message))
            }
        })
    }

    //查询换算配置
    fun queryGGConvertConfig(
        params: Map<String, String> = mapOf(),
        responseBack: (suc: Boolean, list: List<GGConvertConfigData>?, e: Error?) -> Unit
    ) {
        // params defaults to an empty map, so this is the one query that can be called with only
        // the lambda, sending no filter keys.
        var url = SPUtils.getInstance().getString("goCommonSearchUrl") + "/Ermcp/QueryGGConvertConfig"
        MyOkHttpUtils().query(url, params, "1", object : ResponseCallback<BaseResult<List<GGConvertConfigData>>>() {
            override fun onResponse(response: BaseResult<List<GGConvertConfigData>>?, id: Int) {
                // GGConvertConfigData rows are handed over as a whole list; this class does not
                // cache them between calls.
                responseBack(true, response?.data, null)
            }

            override fun onError(call: okhttp3.Call?, e: Exception?, id: Int) {
                responseBack(false, null, Error(e?.message))
            }
        })
    }

    //查询可用货物组+风险品种
    fun queryAvalidGoods(
        params: Map<String, String>,
        responseBack: (suc: Boolean, list: List<AvaildGoodsGroupData>?, e: Error?) -> Unit
    ) {
        // The endpoint is QueryAvaildGoodsGroup and the result type is AvaildGoodsGroupData,
        // spelled differently from the method name; search by the path when tracing server calls.
        var url = SPUtils.getInstance().getString("goCommonSearchUrl") + "/Ermcp/QueryAvaildGoodsGroup"
        MyOkHttpUtils().query(url, params, "1", object : ResponseCallback<BaseResult<List<AvaildGoodsGroupData>>>() {
            override fun onResponse(response: BaseResult<List<AvaildGoodsGroupData>>?, id: Int) {
                // Delivered with suc true even if data is null, matching the other queries.
                responseBack(true, response?.data, null)
            }

            override fun onError(call: okhttp3.Call?, e: Exception?, id: Int) {
                responseBack(false, null, Error(e?.message))
            }
        })
    }

    //获取用户拥有的品种
    fun queryMiddleGoods(params: Map<String, String>, responseBack: (suc: Boolean, list: List<MiddleGoodsData>?, e: Error?) -> Unit) {
        // Uses the Ermcp segment. The caller's params are sent unchanged, so any user filter must
        // already be in them.
        var url = SPUtils.getInstance().getString("goCommonSearchUrl") + "/Ermcp/QueryMiddleGoods"
        MyOkHttpUtils().query(url, params, "1", object : ResponseCallback<BaseResult<List<MiddleGoodsData>>>() {
            override fun onResponse(response: BaseResult<List<MiddleGoodsData>>?, id: Int) {
                // MiddleGoodsData rows are returned as decoded, with no merging with other
                // queries' results.
                responseBack(true, response?.data, null)
            }

            override fun onError(call: okhttp3.Call?, e: Exception?, id: Int) {
                responseBack(false, null, Error(e?.message))
            }
        })
    }

    //查询风险品种或者品种或者交货品种|提货仓库的配置信息
    fun queryMiddleGoodsDetails(
        params: Map<String, String>,
        responseBack: (suc: Boolean, list: List<MiddleGoodsDetails>?, e: Error?) -> Unit
    ) {
        // Same endpoint name as queryMiddleGoodsDetail but under Ermcp, decoding
        // MiddleGoodsDetails instead of MiddleGoodsDetail.
        var url = SPUtils.getInstance().getString("goCommonSearchUrl") + "/Ermcp/QueryMiddleGoodsDetail"
        MyOkHttpUtils().query(url, params, "1", object : ResponseCallback<BaseResult<List<MiddleGoodsDetails>>>() {
            override fun onResponse(response: BaseResult<List<MiddleGoodsDetails>>?, id: Int) {
                responseBack(true, response?.data, null)
            }

            override fun onError(call: okhttp3.Call?, e: Exception?, id: Int) {
                // As elsewhere, the failure carries only the exception message in a new Error.
                responseBack(false, null, Error(e?.message))
            }
        })
    }

    //请求新增交割品种或者交货品种
    fun requestGoodsApply(
        deliverygoodscode: String = "",//交货仓库编号
        deliverygoodsname: String = "",//交货品种名称
        wrstandardid: Long = 0L,//货品ID
        unitid: Long = 0L,//单位ID
        type: Int = 0,//类别：0-新增交货品种；1-新增交割品种
        remark: String = "",//备注
        spotgoodsmodels: List<ManageServiceMI2.GLDWRStandardEx> = mutableListOf(),
        spotgoodsbrands: List<ManageServiceMI2.GLDDGFactoryItemEx> = mutableListOf(),
        wrsconvertdetails: List<ManageServiceMI2.WRSConvertDetailEx> = mutableListOf(),
        callback: (Boolean, Error?) -> Unit
    ) {
        // The socket manager is fetched from the application singleton on each call, so a link
        // created after this object was made is still used.
        val sendPacket = MyApplication.instance?.tradeSocketManager
        // Checked before any payload is built. When there is no link, the adapter is never called,
        // nothing is sent, and the caller gets exactly one failure.
        if (sendPacket == null) {
            callback(false, Error("交易链路未初始化"))
            return
        }
        // spotgoodsmodels, spotgoodsbrands and wrsconvertdetails default to empty lists, so
        // callers pass only the groups they need. msgType is the response code
        // DeliveryGoodsApplyRsp, and the builder and parser used here must stay paired with it.
        sendPacket.send(
            data = CommodityAdapter.getGoodsApplyReqInfo(
                deliverygoodscode, deliverygoodsname, wrstandardid, unitid, type, remark,
                spotgoodsmodels, spotgoodsbrands, wrsconvertdetails
            ),
            msgType = FunCode.DeliveryGoodsApplyRsp,
            callback = object : Callback<Packet50> {
                override fun onSuccess(rsp: Packet50?) {
                    // The parser returns a pair whose first item is the success flag and whose
                    // second is an optional Error. rsp is force-unwrapped, so a null packet throws
                    // before the caller's callback runs.
                    val rspResult = CommodityAdapter.analysisGoodsApplyRsq(rsp!!)
                    callback(rspResult.first, rspResult.second)
                }

                override fun onFail(err: Error) {
                    // Transport failures from send pass their Error through unchanged, so the
                    // caller sees the socket layer's own message.
                    callback(false, err)
                }
            }
        )
    }

    //请求停用交割品种或者交货品种
    fun requestGoodsCancelReq(
        wrstandardid: Long = 0L,//货品ID
        isvalid: Int = 0,//状态,类型:int,长度:4,取值:0-确认中；1-正常；2-停用
        callback: (Boolean, Error?) -> Unit
    ) {
        // Same null-link guard as requestGoodsApply. It must stay ahead of send so the caller is
        // told once and no packet goes out.
        val sendPacket = MyApplication.instance?.tradeSocketManager
        if (sendPacket == null) {
            callback(false, Error("交易链路未初始化"))
            return
        }
        // Only wrstandardid and isvalid go into the payload. When omitted, both default to 0 and
        // are still sent.
        sendPacket.send(
            data = CommodityAdapter.getGoodsCancelReqInfo(wrstandardid, isvalid),
            msgType = FunCode.DeliveryGoodsCancelRsp,
            callback = object : Callback<Packet50> {
                override fun onSuccess(rsp: Packet50?) {
                    // Decoded by analysisGoodsCancelRsq, the parser paired with
                    // DeliveryGoodsCancelRsp.
                    val rspResult = CommodityAdapter.analysisGoodsCancelRsq(rsp!!)
                    callback(rspResult.first, rspResult.second)
                }

                override fun onFail(err: Error) {
                    callback(false, err)
                }
            }
        )
    }

    //请求评估品种注册
    fun requestErmsMiddelGoodsReq(
        middlegoodsname: String = "",//评估品种名称
        middlegoodscode: String = "",//评估品种编码
        goodsunitid: Int = 0,//单位ID
        relatedgoodsid: Long = 0L,//关联品种
        evaluateratio: Double = 0.0,//发起风险评估技术
        qtydecimalplace: Int = 0,//数量小数位
        creatorid: Long = 0L,//创建人id
        modifierid: Long = 0L,//操作人id
        relatedgoodstype: Int = 0,//类型：0-关联品种，1-替代品种
        needhedgeratio: Double = 0.0,//直接包含金属敞口百分比
        areauserid: Long = 0L,//交易员
        goodsgroupid: Long = 0L,//货物组id
        remark: String = "",//备注
        callback: (Boolean, Error?) -> Unit
    ) {
        // Registration sends thirteen fields. Any argument the caller leaves out is sent as its
        // default 0, 0.0 or empty string rather than being omitted.
        val sendPacket = MyApplication.instance?.tradeSocketManager
        if (sendPacket == null) {
            callback(false, Error("交易链路未初始化"))
            return
        }
        // Fields reach getErmsMiddelGoodsReqInfo in this order, so a change to the builder's
        // parameter order must be mirrored here. The ratios are passed as Doubles without
        // rounding.
        sendPacket.send(
            data = CommodityAdapter.getErmsMiddelGoodsReqInfo(
                middlegoodsname, middlegoodscode, goodsunitid, relatedgoodsid, evaluateratio, qtydecimalplace,
                creatorid, modifierid, relatedgoodstype, needhedgeratio, areauserid, goodsgroupid, remark
            ),
            msgType = FunCode.ErmsMiddelGoodsRsp,
            callback = object : Callback<Packet50> {
                override fun onSuccess(rsp: Packet50?) {
                    // analysisErmsMiddelGoodsRsq is paired with ErmsMiddelGoodsRsp; using another
                    // parser would misread the reply.
                    val rspResult = CommodityAdapter.analysisErmsMiddelGoodsRsq(rsp!!)
                    callback(rspResult.first, rspResult.second)
                }

                override fun onFail(err: Error) {
                    callback(false, err)
                }
            }
        )
    }

    //请求评估品种编辑
    fun requestErmsMiddelGoodsEditReq(
        middlegoodsid: Long = 0L,//评估品种ID
        goodsunitid: Int = 0,//评估品种单位id
        relatedgoodsid: Long = 0L,//关联品种:不变时传0
        evaluateratio: Double = 0.0,//发起风险评估标准
        qtydecimalplace: Int = 0,//数量小数位
        modifierid: Long = 0L,//操作人id
        relatedgoodstype: Int = 0,//关联品种类型：0：关联品种；1：替代品种
        needhedgeratio: Double = 0.0,//直接包含金属敞口百分比
        areauserid: Long = 0L,//交易员
        goodsgroupid: Long = 0L,//货物组id
        remark: String = "",//备注
        callback: (Boolean, Error?) -> Unit
    ) {
        // The edit request identifies the item by middlegoodsid. Unlike registration, it sends no
        // name, code or creatorid.
        val sendPacket = MyApplication.instance?.tradeSocketManager
        if (sendPacket == null) {
            callback(false, Error("交易链路未初始化"))
            return
        }
        // Eleven fields go to getErmsMiddelGoodsEditReqinfo in this order; omitted arguments are
        // sent as 0, 0.0 or empty text.
        sendPacket.send(
            data = CommodityAdapter.getErmsMiddelGoodsEditReqinfo(
                middlegoodsid, goodsunitid, relatedgoodsid, evaluateratio,
                qtydecimalplace, modifierid, relatedgoodstype, needhedgeratio, areauserid, goodsgroupid, remark
            ),
            msgType = FunCode.ErmsMiddelGoodsEditRsp,
            callback = object : Callback<Packet50> {
                override fun onSuccess(rsp: Packet50?) {
                    // The parser result is forwarded as is; this class adds no extra check on the
                    // flag or the Error.
                    val rspResult = CommodityAdapter.analysisErmsMiddelGoodsEditRsq(rsp!!)
                    callback(rspResult.first, rspResult.second)
                }

                override fun onFail(err: Error) {
                    callback(false, err)
                }
            }
        )
    }

    //请求停用风险评估品种
    fun requestErmsMiddelGoodsStopReq(
        middlegoodsid: Long = 0L,//货物id
        isvalid: Int = 0,//有效标致：1-有效，0-无效
        modifierid: Long = 0L,//操作人id
        callback: (Boolean, Error?) -> Unit
    ) {
        // Same guard as the other socket requests: no link means an immediate failure callback and
        // no send.
        val sendPacket = MyApplication.instance?.tradeSocketManager
        if (sendPacket == null) {
            callback(false, Error("交易链路未初始化"))
            return
        }
        // isvalid here follows this method's 1/0 scheme, not the 0/1/2 states of
        // requestGoodsCancelReq, so the same parameter name carries different values in the two
        // stop calls.
        sendPacket.send(
            data = CommodityAdapter.getErmsMiddelGoodsStopReqInfo(middlegoodsid, isvalid, modifierid),
            msgType = FunCode.ErmsMiddelGoodsStopRsp,
            callback = object : Callback<Packet50> {
                override fun onSuccess(rsp: Packet50?) {
                    val rspResult = CommodityAdapter.analysisErmsMiddelGoodsStopRsq(rsp!!)
                    callback(rspResult.first, rspResult.second)
                }

                override fun onFail(err: Error) {
                    callback(false, err)
                }
            }
        )
    }

    //请求交货品种申请
	@Throws(IOException::class)
    fun deliveryGoodsApplyCloudReq(
        version: String = "",//版本号
        deliverygoodscode: String = "",//品种编码
        deliverygoodsname: String = "",//品种名称
        deliverygoodsid: Long = 0,//货品id
        unitid: Long = 0,//单位ID
        type: Int = 0,//类别 0-申请交货品种；1-申请交割品种;2-实货云注册
        remark: String = "",//备注
        gldwrstandards: List<ManageServiceMI3.GLDWRStandardCloudEx> = mutableListOf(),//品种规格
        glddgfactoryItems: List<ManageServiceMI3.GLDDGFactoryItemEx> = mutableListOf(),//品种品牌
        callback: (Boolean, Error?) -> Unit
    ) {
        // The body reports a missing link through callback rather than throwing. Any IOException
        // would have to come from the calls it makes.
        val sendPacket = MyApplication.instance?.tradeSocketManager
        if (sendPacket == null) {
            callback(false, Error("交易链路未初始化"))
            return
        }
        // version is sent as text exactly as passed. type also covers the cloud registration case
        // (2), which the other apply call does not list.
        sendPacket.send(
            data = CommodityAdapter.getDeliveryGoodsApplyCloudReqInfo(
                version, deliverygoodscode, deliverygoodsname, deliverygoodsid, unitid, type, remark,
                gldwrstandards, glddgfactoryItems
            ),
            msgType = FunCode.FID_DeliveryGoodsApplyCloudRsp,
            callback = object : Callback<Packet50> {
                override fun onSuccess(rsp: Packet50?) {
                    // Decoded by analysisDeliveryGoodsApplyCloudRsp, paired with
                    // FID_DeliveryGoodsApplyCloudRsp.
                    val rspResult = CommodityAdapter.analysisDeliveryGoodsApplyCloudRsp(rsp!!)
                    callback(rspResult.first, rspResult.second)
                }

                override fun onFail(err: Error) {
                    callback(false, err)
                }
            }
        )
    }

    //风控参数调整申请
    fun ermcpParamchangeappReq(
        applicationid: Long = 0L,//单据id，主键
        areauserid: Long = 0L,//业务员id
        middlegoodsid: Long = 0L,//风险品种id
        wrstandardid: Long = 0L,//实货品种ID
        paramchangetype: Int = 0,//参数调整类型:0-调整敞口上限；1-调整风险上限
        operatetype: Int = 0,//业务操作类型:0-提高；1-降低
        beforevalue: Double = 0.0,//调整前参数值
        aftervalue: Double = 0.0,//调整后参数值
        remark: String = "",//备注
        applystatus: Int = 0,//状态类型:0-待审核；1-同意；2-驳回
        callback: (Boolean, Error?) -> Unit
    ) {
        // Both beforevalue and aftervalue are sent, so the caller supplies the old value too. This
        // method does not read it from any earlier query.
        val sendPacket = MyApplication.instance?.tradeSocketManager
        if (sendPacket == null) {
            callback(false, Error("交易链路未初始化"))
            return
        }
        // Ten fields go to the builder in this order. applystatus defaults to 0, the pending
        // state, unless the caller passes another.
        sendPacket.send(
            data = CommodityAdapter.getErmcpParamchangeappReqInfo(
                applicationid, areauserid, middlegoodsid, wrstandardid, paramchangetype, operatetype,
                beforevalue, aftervalue, remark, applystatus
            ),
            msgType = FunCode.ErmcpParamchangeappRsp,
            callback = object : Callback<Packet50> {
                override fun onSuccess(rsp: Packet50?) {
                    // Only the success flag and optional Error come back; the reply carries
                    // nothing further to the caller through this method.
                    val rspResult = CommodityAdapter.analysisErmcpParamchangeappRsp(rsp!!)
                    callback(rspResult.first, rspResult.second)
                }

                override fun onFail(err: Error) {
                    callback(false, err)
                }
            }
        )
    }

    //提货仓品牌维护
    fun dgFactoryItemOperateCommonReq(
        deliverygoodsid: Long = 0L,//提货仓ID
        type: Int = 0,//0-新增；1-删除；2-修改；
        glddgfactoryItems: ManageServiceMI3.GLDDGFactoryItemEx,//品种品牌
        callback: (Boolean, Error?) -> Unit
    ) {
        // glddgfactoryItems has no default and is a single item, not a list, so each call adds,
        // deletes or changes one brand.
        val sendPacket = MyApplication.instance?.tradeSocketManager
        if (sendPacket == null) {
            callback(false, Error("交易链路未初始化"))
            return
        }
        sendPacket.send(
            data = CommodityAdapter.getDgFactoryItemOperateCommonReqInfo(deliverygoodsid,type, glddgfactoryItems),
            msgType = FunCode.DgFactoryItemOperateCommonRsp,
            callback = object : Callback<Packet50> {
                override fun onSuccess(rsp: Packet50?) {
                    val rspResult = CommodityAdapter.analysisDgFactoryItemOperateCommonRsp(rsp!!)
                    callback(rspResult.first, rspResult.second)
                }

                override fun onFail(err: Error) {
                    callback(false, err)
                }
            }
        )
    }

    //品种规格和提货仓品种转换公式维护
    fun wRStandardOperateCommonReq(
        version: String = "",//版本号
        deliverygoodsid: String = "",//产品编码
        type: String = "",//类别 0-新增；1-删除；2-修改
        gldwrstandards: ManageServiceMI3.GLDWRStandardCloudEx,//规格参数
        callback: (Boolean, Error?) -> Unit
    ) {
        // Here deliverygoodsid and type are Strings, unlike the Long and Int used by the other
        // maintenance calls. An operation is chosen by passing text such as "2" for a
        // modification.
        val sendPacket = MyApplication.instance?.tradeSocketManager
        if (sendPacket == null) {
            callback(false, Error("交易链路未初始化"))
            return
        }
        // gldwrstandards is a single required spec, so each call maintains one spec entry together
        // with its conversion data.
        sendPacket.send(
            data = CommodityAdapter.getWRStandardOperateCommonReqInfo(version, deliverygoodsid, type, gldwrstandards),
            msgType = FunCode.WRStandardOperateCommonRsp,
            callback = object : Callback<Packet50> {
                override fun onSuccess(rsp: Packet50?) {
                    // The parser's name ends in Req but is the one paired with
                    // WRStandardOperateCommonRsp here.
                    val rspResult = CommodityAdapter.analysisWRStandardOperateCommonReq(rsp!!)
                    callback(rspResult.first, rspResult.second)
                }

                override fun onFail(err: Error) {
                    callback(false, err)
                }
            }
        )
    }

    //提货仓库维护
    fun deliveryGoodsOperateCommonReq(
        version: String = "",//版本号
        deliverygoodscode: String = "",//品种编码
        deliverygoodsname: String = "",//品种名称
        deliverygoodsid: Long = 0,//货品id
        unitid: Long = 0,//单位ID
        type: Int = 0,//类别 0-新增；1-删除；2-修改
        remark: String = "",//备注
        gldwrstandards: List<ManageServiceMI3.GLDWRStandardCloudEx> = mutableListOf(),//品种规格
        glddgfactoryItems: List<ManageServiceMI3.GLDDGFactoryItemEx> = mutableListOf(),//品种品牌
        callback: (Boolean, Error?) -> Unit
    ) {
        // Takes the same arguments as deliveryGoodsApplyCloudReq but uses a different builder and
        // response code, so the two must not be interchanged.
        val sendPacket = MyApplication.instance?.tradeSocketManager
        if (sendPacket == null) {
            callback(false, Error("交易链路未初始化"))
            return
        }
        // Both lists default to empty, so a change with no spec or brand entries sends empty lists
        // rather than leaving them out.
        sendPacket.send(
            data = CommodityAdapter.getDeliveryGoodsOperateCommonReqInfo(
                version, deliverygoodscode, deliverygoodsname, deliverygoodsid, unitid, type, remark,
                gldwrstandards, glddgfactoryItems
            ),
            msgType = FunCode.DeliveryGoodsOperateCommonRsp,
            callback = object : Callback<Packet50> {
                override fun onSuccess(rsp: Packet50?) {
                    val rspResult = CommodityAdapter.analysisDeliveryGoodsOperateCommonRsp(rsp!!)
                    callback(rspResult.first, rspResult.second)
                }

                override fun onFail(err: Error) {
                    callback(false, err)
                }
            }
        )
    }

    //风险品种维护
    fun ermsMiddleGoodsOperateCommonReq(
        goodsgroupid: Long = 0,//货物组ID
        type: Int = 0,//0-新增；1-删除；2-修改
        callback: (Boolean, Error?) -> Unit
    ) {
        // Only goodsgroupid and type are sent; the payload carries no other fields of the risk
        // item.
        val sendPacket = MyApplication.instance?.tradeSocketManager
        if (sendPacket == null) {
            callback(false, Error("交易链路未初始化"))
            return
        }
        sendPacket.send(
            data = CommodityAdapter.getErmsMiddleGoodsOperateCommonReqInfo(goodsgroupid, type),
            msgType = FunCode.ErmsMiddleGoodsOperateCommonRsp,
            callback = object : Callback<Packet50> {
                override fun onSuccess(rsp: Packet50?) {
                    // Decoded by analysisErmsMiddleGoodsOperateCommonRsp, paired with
                    // ErmsMiddleGoodsOperateCommonRsp, and forwarded as success flag plus optional
                    // Error.
                    val rspResult = CommodityAdapter.analysisErmsMiddleGoodsOperateCommonRsp(rsp!!)
                    callback(rspResult.first, rspResult.second)
                }

                override fun onFail(err: Error) {
                    callback(false, err)
                }
            }
        )
    }
}
