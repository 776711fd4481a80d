/*
 * Wraps customer-related backend calls behind callback functions. Queries and the add, modify and
 * delete applications go over HTTP through MyOkHttpUtils. Their paths are appended to a base URL
 * read from the SPUtils key goCommonSearchUrl on every call. Area audit configuration, user data
 * auditing and customer info updates go over the application's trade socket instead:
 * CustomerAdapter builds each request packet and turns the Packet50 reply into a success flag and
 * an error. Each method is independent of the others and keeps no state of its own, and results
 * arrive only through the supplied lambda.
 */
package cn.taldevan.rma.business.customer

import cn.taldevan.rma.business.customer.adapter.CustomerAdapter
import cn.taldevan.rma.global.data.MarketRunData
import cn.taldevan.rma.global.data.ParentAreaListData
import cn.taldevan.rma.global.data.UserInfoData
import cn.taldevan.rma.netManage.base.ResponseCallback
import cn.taldevan.rma.netManage.utils.MyOkHttpUtils
import cn.taldevan.rma.netcore.packet.Packet50
import cn.taldevan.rma.netcore.socket.Callback
import cn.taldevan.rma.protobuf.funcode.FunCode
import cn.taldevan.rma.view.MyApplication
import cn.taldevan.rma.view.base.app.BaseResult
import cn.taldevan.rma.view.base.home.customerdata.updataCustomerData
import com.blankj.utilcode.util.SPUtils
import okhttp3.Call

//用户manage
class CustomerManage {

    /**
     * 描    述： 查询市场运行信息
     */
    fun queryMarketRun(params: Map<String, String>, responseBack: (isSuccess: Boolean, data: List<MarketRunData>?, error: Error?) -> Unit) {
        // The base URL is looked up fresh on each call, so a changed preference applies to the
        // next request.
        MyOkHttpUtils().query(SPUtils.getInstance().getString("goCommonSearchUrl") + "/Market/QueryMarketRun"
                , params,  "1", object : ResponseCallback<BaseResult<List<MarketRunData>>>() {
            override fun onResponse(response: BaseResult<List<MarketRunData>>?, id: Int) {
                // Any delivered response counts as success because only data is read from the
                // BaseResult. A null response or null data still yields true with a null list.
                responseBack(true, response?.data, null)
            }

            override fun onError(call: Call, e: Exception?, id: Int) {
                // A failure becomes an Error that carries only the exception message, so a null
                // exception gives an Error with a null message.
                responseBack(false, null, Error(e?.message))
            }
        })
    }


    /**
     * 描    述： 查询上级地区列表
     */
    fun queryParentAreaList(params: Map<String, String>, responseBack: (isSuccess: Boolean, data: List<ParentAreaListData>?, error: Error?) -> Unit) {
        // Follows the same pattern as queryMarketRun and differs only in the path and the element
        // type parsed from data.
        MyOkHttpUtils().query(SPUtils.getInstance().getString("goCommonSearchUrl") + "/Qhj/QueryParentAreaList"
                , params,  "1", object : ResponseCallback<BaseResult<List<ParentAreaListData>>>() {
            override fun onResponse(response: BaseResult<List<ParentAreaListData>>?, id: Int) {
                responseBack(true, response?.data, null)
            }

            override fun onError(call: Call, e: Exception?, id: Int) {
                responseBack(false, null, Error(e?.message))
            }
        })
    }


    /**
     * 描    述： 查询用户信息
     */
    fun queryUserInfo(params: Map<String, String>, responseBack: (isSuccess: Boolean, data: List<UserInfoData>?, error: Error?) -> Unit) {
        // Uses the same request pattern as the other queries. The path is QueryCustomerInfo, while
        // the result list is typed as UserInfoData.
        MyOkHttpUtils().query(SPUtils.getInstance().getString("goCommonSearchUrl") + "/Qhj/QueryCustomerInfo"
                , params,  "1", object : ResponseCallback<BaseResult<List<UserInfoData>>>() {
            override fun onResponse(response: BaseResult<List<UserInfoData>>?, id: Int) {
                responseBack(true, response?.data, null)
            }

            override fun onError(call: Call, e: Exception?, id: Int) {
                responseBack(false, null, Error(e?.message))
            }
        })
    }


    /**
     * 描    述： 提交添加用户申请
     */
    fun addUserInfoApply(params: Map<String, Any>, callback:(isSuccess: Boolean, error: Error?) -> Unit) {
        // Unlike the query methods, the params map goes through queryPostJson as its last
        // argument, and its values may be of any type rather than strings.
        MyOkHttpUtils().queryPostJson(SPUtils.getInstance().getString("goCommonSearchUrl") + "/Erms3/AddUserInfoApply"
                , object : ResponseCallback<BaseResult<String>>() {
            override fun onResponse(response: BaseResult<String>, id: Int) {
                // Success depends only on a response arriving; the returned string payload is
                // discarded.
                callback(true, null)
            }

            override fun onError(call: Call, e: Exception?, id: Int) {
                callback(false, Error(e?.message))
            }
        }, params)
    }

    /**
     * 描    述： 提交修改用户申请
     */
    fun modifyUserInfoApply(params: Map<String, Any>, callback:(isSuccess: Boolean, error: Error?) -> Unit) {
        // Identical to addUserInfoApply apart from the ModifyUserInfoApply path.
        MyOkHttpUtils().queryPostJson(SPUtils.getInstance().getString("goCommonSearchUrl") + "/Erms3/ModifyUserInfoApply"
                , object : ResponseCallback<BaseResult<String>>() {
            override fun onResponse(response: BaseResult<String>, id: Int) {
                callback(true, null)
            }

            override fun onError(call: Call, e: Exception?, id: Int) {
                callback(false, Error(e?.message))
            }
        }, params)
    }

    /**
     * 描    述： 提交删除用户申请
     */
    fun deleteUserInfoApply(params: Map<String, String>, callback:(isSuccess: Boolean, error: Error?) -> Unit) {
        // Deletion uses the same query call as the lookups rather than the JSON post used for add
        // and modify, so its params must be strings.
        MyOkHttpUtils().query(SPUtils.getInstance().getString("goCommonSearchUrl") + "/Erms3/DeleteUserInfoApply"
                , params, "1", object : ResponseCallback<BaseResult<String>>() {
            override fun onResponse(response: BaseResult<String>, id: Int) {
                callback(true, null)
            }

            override fun onError(call: Call, e: Exception?, id: Int) {
                callback(false, Error(e?.message))
            }
        })

    }

    /**
     * 描    述： 更改用户账户状态
     */
    fun updateUserAccountStatus(userID: Int, accountStatus: Int, callback:(isSuccess: Boolean, error: Error?) -> Unit) {
        // The map is built here from the two integers, each converted with toString, and is sent
        // with "2" where the other query calls pass "1".
        MyOkHttpUtils().query(SPUtils.getInstance().getString("goCommonSearchUrl") + "/User/UpdateUserAccountStatus"
                , mutableMapOf("userID" to userID.toString(), "accountStatus" to accountStatus.toString()), "2", object : ResponseCallback<BaseResult<String>>() {
            override fun onResponse(response: BaseResult<String>, id: Int) {
                callback(true, null)
            }

            override fun onError(call: Call, e: Exception?, id: Int) {
                callback(false, Error(e?.message))
            }
        })
    }


    /**
     * 描    述： 地区审核配置操作请求 1900751
     */

    fun areaAuditConfigOperateReq(CustomerAuditFlag: String = "", SpotContractAuditFlag: String = "", PointPriceAuditFlag: String = "",
                                  DeliveryAuditFlag: String = "", MoneyAuditFlag: String = "", InvoiceAuditFlag: String = "", BuyInAuditFlag: String = "",
                                  SellOutAuditFlag: String = "", ProduceInAuditFlag: String = "", ProduceOutAuditFlag: String = "", SgvtaratioAuditFlag: String = "",
                                  SgconvertratioAuditFlag: String = "", MgneedhedgeratioAuditFlag: String = "", CostratioAuditFlag: String = "", callback:(isSuccess: Boolean, error: Error?) -> Unit) {
        // The Elvis fallback runs whenever this let block yields null. That happens when there is
        // no application instance or no trade socket manager, and also if send itself returns
        // null. In the first case the callback is invoked at once on the calling thread with the
        // link-not-initialised error.
        MyApplication.getInstance()?.tradeSocketManager?.let {
            // The flags are handed to CustomerAdapter positionally in declaration order, and any
            // flag the caller omits is sent as an empty string.
            it.send(CustomerAdapter.getAreaAuditConfigOperateReqInfo(CustomerAuditFlag, SpotContractAuditFlag, PointPriceAuditFlag, DeliveryAuditFlag, MoneyAuditFlag,
                    InvoiceAuditFlag, BuyInAuditFlag, SellOutAuditFlag, ProduceInAuditFlag, ProduceOutAuditFlag,
                    SgvtaratioAuditFlag, SgconvertratioAuditFlag, MgneedhedgeratioAuditFlag, CostratioAuditFlag)
                    , FunCode.FID_AreaAuditConfigOperateRsp, object : Callback<Packet50>{
                override fun onSuccess(rsp: Packet50?) {
                    // A null reply packet makes the !! throw here, so callback is never reached.
                    // Otherwise the adapter's Pair supplies the success flag (first) and the error
                    // (second).
                    CustomerAdapter.analysisAreaAuditConfigOperateRsp(rsp!!).let {
                        callback(it.first, it.second)
                    }
                }

                override fun onFail(err: Error) {
                    // Transport failures are passed on unchanged with isSuccess set to false.
                    callback(false, err)
                }
            })
        } ?: callback(false, Error("交易链路未初始化"))

    }


    /**
     * 描    述： 用户资料审核请求 1900725
     */
    fun requestUserInfoCheckMange(auditflag: Long, userid: Long, audituserid: Long, remark: String = "", callback:(isSuccess: Boolean, error: Error?) -> Unit) {
        MyApplication.getInstance()?.tradeSocketManager?.let {
            // CustomerAdapter packs auditflag, userid, audituserid and remark. Remark defaults to
            // empty, so callers can leave it out.
            it.send(CustomerAdapter.getCustomerDataReqInfo(auditflag, userid, audituserid, remark), FunCode.AuditWskhUserInfoRsp, object : Callback<Packet50>{
                override fun onSuccess(rsp: Packet50?) {
                    CustomerAdapter.analysisCustomerDataRsq(rsp!!).let {
                        callback(it.first, it.second)
                    }
                }

                override fun onFail(err: Error) {
                    callback(false, err)
                }
            })
        } ?: callback(false, Error("交易链路未初始化"))

    }

    /**
     * 描    述： 更新用户资料 1900732
     */
    fun CustomerInfoOperateReq(data: updataCustomerData, callback:(isSuccess: Boolean, error: Error?) -> Unit) {
        MyApplication.getInstance()?.tradeSocketManager?.let {
            // The whole updataCustomerData object is passed as one argument, so the packet
            // contents are decided entirely by CustomerAdapter.getCustomerInfoOperateReqInfo.
            it.send(CustomerAdapter.getCustomerInfoOperateReqInfo(data), FunCode.FID_CustomerInfoOperateRsp, object : Callback<Packet50>{
                override fun onSuccess(rsp: Packet50?) {
                    // Handles the reply the same way as the other socket calls: !! on the packet,
                    // then the adapter's Pair is forwarded as the flag and the error.
                    CustomerAdapter.analysisCustomerInfoOperateRsp(rsp!!).let {
                        callback(it.first, it.second)
                    }
                }

                override fun onFail(err: Error) {
                    callback(false, err)
                }
            })
        } ?: callback(false, Error("交易链路未初始化"))

    }


}
