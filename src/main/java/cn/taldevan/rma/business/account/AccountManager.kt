/*
 * Wraps account-related requests over two transports: the shared socket link at
 * MyApplication.instance.tradeSocketManager, which sends packets built by AccountAdapter, and HTTP
 * queries to the base address stored under goCommonSearchUrl in SPUtils. Login starts with login,
 * which connects and hands control to LoginCallback. thenLogined then stores a clock offset, the
 * login response and the token, and starts the heartbeat and a repeating token check.
 * GlobalDataCollection.instance is the shared state: loginRsp written there is later read by
 * tokenCheck, loginQuery and getErmcpRoleFuncMenuLists, and menu lists are written there too.
 * Every method reports through a callback with a Boolean plus an Error, never through a return
 * value.
 */
package cn.taldevan.rma.business.account

import cn.taldevan.rma.business.account.adapter.AccountAdapter
import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.global.data.AccMgrBizGroupSetData
import cn.taldevan.rma.global.data.AccMgrLoginUserData
import cn.taldevan.rma.global.data.AccMgrMainAccountInfoData
import cn.taldevan.rma.global.data.AccMgrRoleData
import cn.taldevan.rma.global.data.AccMgrRoleMenuData
import cn.taldevan.rma.global.data.AccMgrTaAccountInfoData
import cn.taldevan.rma.global.data.AccMgrTaaccountData
import cn.taldevan.rma.global.data.AreaFinanceConfigData
import cn.taldevan.rma.global.data.BrokerApplyData
import cn.taldevan.rma.global.data.BrokerRewardLogData
import cn.taldevan.rma.global.data.ClientMenuData
import cn.taldevan.rma.global.data.MarketTradeConfigData
import cn.taldevan.rma.global.data.MyTeamData
import cn.taldevan.rma.global.data.MyTeamOrderData
import cn.taldevan.rma.global.data.PaAreaAuditCfgData
import cn.taldevan.rma.global.data.RootUserAccountData
import cn.taldevan.rma.global.data.ScoreLogData
import cn.taldevan.rma.global.data.TjmdMarketSectionData
import cn.taldevan.rma.global.data.TradeConfigTMPData
import cn.taldevan.rma.global.data.UserNodeCfgAndStatusData
import cn.taldevan.rma.global.data.WrUserFriendData
import cn.taldevan.rma.netManage.base.ResponseCallback
import cn.taldevan.rma.netManage.utils.MyOkHttpUtils
import cn.taldevan.rma.protobuf.funcode.FunCode
import cn.taldevan.rma.protobuf.protoclasses.ManageServiceMI2
import cn.taldevan.rma.protobuf.protoclasses.SystemMI1
import cn.taldevan.rma.view.MyApplication
import cn.taldevan.rma.view.autoWidget.toArrayList
import cn.taldevan.rma.view.base.app.BaseResult
import com.blankj.utilcode.util.SPUtils
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import java.io.IOException
import java.util.Date
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import okhttp3.Call

/**
 * The only state the class keeps is tokenCheckTimer. Every other value comes from MyApplication or
 * GlobalDataCollection at call time, and each HTTP query builds a new MyOkHttpUtils, so separate
 * instances of this class share everything except their timers.
 */
class AccountManager {

    /**
     * 查询登录ID
     * @param code 手机号码
     */
    fun queryLoginID(code: String, callback: (Boolean, Error?, String?) -> Unit) {
        // The phone number goes out under the key username. The map is passed to queryGetForUrl as
        // its last argument, after the callback, unlike the query helper used by most methods
        // below.
        val params = mutableMapOf<String, String>()
        //手机号码
        params["username"] = code
        MyOkHttpUtils().queryGetForUrl(
                SPUtils.getInstance().getString("goCommonSearchUrl") + "/User/GetLoginID",
                object : ResponseCallback<BaseResult<String>>() {
                    // Success is reported even when response or its data is null, so the caller
                    // may get true with a null login ID. Only onError reports false, wrapping the
                    // exception's message in an Error, whose message is null when e is null.
                    override fun onResponse(response: BaseResult<String>?, id: Int) {
                        callback(true, null, response?.data)
                    }

                    override fun onError(call: Call?, e: Exception?, id: Int) {
                        callback(false, Error(e?.message), null)
                    }
                },
                params)
    }

    /**
     * 好友/会员 操作请求
     * @param operatetype 操作类型  1=申请好友；2=同意；3=拒绝；4=屏蔽好友；5=删除好友；6=申请会员；7=同意；8=拒绝
     * @param userid 用户id
     * @param frienduserid 对方用户id
     * @param applysrc 申请来源
     * @param callback 回调
     */
    fun friendOperateReqInfo(operatetype: Int = 0, userid: Long = 0, frienduserid: Long = 0, applysrc: Int = 0, callback: (Boolean, Error?) -> Unit) {
        // Every parameter defaults to 0, so a caller that omits operatetype sends 0, which is
        // outside the 1–8 values listed above. The four values reach the adapter in the order
        // given.
        val tradeSocketManager = MyApplication.instance?.tradeSocketManager
        if (tradeSocketManager != null) {
            // ok == true turns a null or false flag into false, and err is cast to Error? before
            // being passed on. Every socket request below adapts its typed callback the same way.
            tradeSocketManager.send(
                    AccountAdapter.getFriendOperateReqInfo(operatetype
                            , userid
                            , frienduserid
                            , applysrc),
                    FunCode.FID_FriendOperateRsp
                    , FriendOperateReqInfoCallback { ok, err -> callback(ok == true, err as Error?) })
        } else {
            // Without a socket manager, the callback fires at once on the caller's thread and no
            // packet is built or sent.
            callback(false, Error("交易链路未初始化"))
        }
    }

    fun login(IP: String, port: String, loginID: String, password: String, byteArray: ByteArray, callback: (Boolean, Error?, SystemMI1.LoginRsp?) -> Unit) {
        // The two null checks report different messages, so a caller can tell a missing
        // application instance from a missing socket manager. In both cases conn is never reached.
        val application = MyApplication.instance
        if (application != null) {
            val tradeSocketManager = application.tradeSocketManager
            // conn gets the address and a LoginCallback holding this manager, the credentials,
            // byteArray and the socket manager itself. The result lambda narrows its loosely typed
            // arguments to Boolean, Error? and LoginRsp? for the caller.
            if (tradeSocketManager != null) {
                // 连接成功后发送登录请求: LoginCallback sends the login, LoginSendCallback checks its RetCode
                tradeSocketManager.conn(IP, port, LoginCallback(this, loginID, password, byteArray, tradeSocketManager) { ok, err, rsp ->
                    callback(ok == true, err as Error?, rsp as SystemMI1.LoginRsp?)
                })
            } else {
                callback(false, Error("交易链路未初始化"), null)
            }
        } else {
            callback(false, Error("Application未初始化"), null)
        }
    }

    /**
     * 登录成功后的操作
     * @param loginRsp 登录返回信息
     */
    fun thenLogined(loginRsp: SystemMI1.LoginRsp) {
        // When the socket manager is missing, nothing at all happens: no offset, login response or
        // token is stored, and neither the heartbeat nor the token timer starts.
        val tradeSocketManager = MyApplication.instance?.tradeSocketManager
        if (tradeSocketManager != null) {
            //登录成功后将计算的时间差
            GlobalDataCollection.instance?.timeStamp = Date(loginRsp.systemTime.minus(28800)).time - Date().time
            // tokenCheck, loginQuery and getErmcpRoleFuncMenuLists read this stored response
            // later, so they depend on this step having run.
            GlobalDataCollection.instance?.loginRsp = loginRsp
            //更新token
            SPUtils.getInstance().put("token", loginRsp.token)
            // The heartbeat starts and reconnection is allowed only after a processed login. The
            // token timer starts last, after both.
            tradeSocketManager.startBeatTime()
            tradeSocketManager.canReconnect = true
            //开启tokenCheck定时器
            startTokenCheckTimer()
        }
    }

    /**
     * 10 × 60 × 1000 = 600,000 ms. The same value serves as the delay before the first timed check
     * and as the period between checks.
     */
    internal val tokenCheckInterval: Long = 10L * 60L * 1000L//10分钟
    /**
     * token校验操作
     */
    internal fun tokenCheck(callback: (Boolean, Error?) -> Unit) {
        val tradeSocketManager = MyApplication.instance?.tradeSocketManager
        if (tradeSocketManager != null) {
            // When no login response is stored, the packet is still built, with 0 as the login ID
            // and an empty token, instead of the call failing locally.
            val loginRsp = GlobalDataCollection.instance?.loginRsp
            // The caller's callback goes to TokenCheckCallback directly, without the ok == true
            // and cast wrapper that the other socket requests use.
            tradeSocketManager.send(AccountAdapter.buildTokenCheckReqPacket(
                    loginRsp?.loginID ?: 0L,loginRsp?.token ?: ""),
                    FunCode.TokenCheckRsp
                    , TokenCheckCallback(callback))
        } else {
            // The missing-link failure is reported synchronously, so a timed check on the Timer
            // thread receives it on that thread.
            callback(false, Error("交易链路未初始化"))
        }
    }

    fun tokenCheckAndLoginByReconnected(){
        // The delay is a random whole number of seconds from 1 to 5, because 1 until 6 excludes 6.
        // The check then runs on the Android main thread. Its result goes to
        // ReconnectTokenCheckCallback, which reports the link authenticated (4) or failed (3).
        Observable.timer((1 until 6).random().toLong(), TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Consumer<Long>{
                    // The emitted tick value t is ignored; only its arrival triggers the check.
                    override fun accept(t: Long?) {
                        // ReconnectTokenCheckCallback is passed where tokenCheck expects its
                        // (Boolean, Error?) -> Unit callback.
                        tokenCheck(ReconnectTokenCheckCallback)
                    }
                })
    }

    /**
     * Non-null only between startTokenCheckTimer and stopTokenCheckTimer. It is internal, so code
     * elsewhere in the module can read or replace it.
     */
    internal var tokenCheckTimer: Timer? = null
    fun startTokenCheckTimer() {
        // Cancelling any previous timer first means repeated logins leave this instance with at
        // most one running timer.
        stopTokenCheckTimer()
        // The Timer is created before this method returns, so tokenCheckTimer is already set when
        // it returns. The first check fires one full interval after start, not at
        // once, and then repeats every interval on the Timer's own thread.
        tokenCheckTimer = Timer()
        tokenCheckTimer?.schedule(object : TimerTask() {
            override fun run() {
                // The outcome of each timed check is discarded. This code takes no action on
                // success or failure.
                tokenCheck { _, _ -> }
            }
        }, tokenCheckInterval, tokenCheckInterval)
    }

    fun stopTokenCheckTimer() {
        // Timer.cancel stops future runs but lets a run already in progress finish. With no timer,
        // the ?. call does nothing, so calling stop twice is harmless.
        tokenCheckTimer?.cancel()
        tokenCheckTimer = null
    }

    /**
     * 登录查询/审核中页面
     */
    fun loginQuery(callBack: (Boolean, Error?) -> Unit) {
        // Throws NullPointerException before any request when no login response is stored. It must
        // therefore be called after thenLogined has run.
        val loginRsp = GlobalDataCollection.instance?.loginRsp ?: throw NullPointerException()
        val params = mutableMapOf<String, String>()
        // Only the login ID from the stored response is sent. The callback receives no data, just
        // the success flag and error from LoginQueryCallback.
        params["loginID"] = loginRsp.loginID.toString()
        MyOkHttpUtils().query(SPUtils.getInstance().getString("goCommonSearchUrl") + "/User/LoginQuery", params, "1", LoginQueryCallback { ok, err -> callBack(ok == true, err as Error?) })
    }

    /**
     * 修改密码
     */
    @Throws(IOException::class)
    fun modifyPwd(oldpwd: String, newPwd: String, pwdType: Int = 0, accountid: Long = 0L, callback: (Boolean, Error?) -> Unit) {
        // The defaults pwdType 0 and accountid 0L are passed unchanged into the packet when the
        // caller omits them.
        val tradeSocketManager = MyApplication.instance?.tradeSocketManager
        if (tradeSocketManager != null) {
            tradeSocketManager.send(AccountAdapter.modifyPwdRepPacket(oldpwd, newPwd, pwdType, accountid),
                    FunCode.FID_ModifyPwdRsp
                    , ModifyPwdCallback { ok, err -> callback(ok == true, err as Error?) })
        } else {
            callback(false, Error("交易链路未初始化"))
        }
    }


    /**
     * 注销登录
     */
    fun loginOut(callback: (Boolean, Error?) -> Unit) {
        val tradeSocketManager = MyApplication.instance?.tradeSocketManager
        if (tradeSocketManager != null) {
            // Only the logout packet is sent. The token timer and the stored login response are
            // left as they are, so stopTokenCheckTimer is a separate call.
            tradeSocketManager.send(AccountAdapter.loginOutReqPacket(), FunCode.LogoutRsp, LoginOutCallback { ok, err -> callback(ok == true, err as Error?) })
        } else {
            callback(false, Error("交易链路未初始化"))
        }
    }

    /**
     * 账户管理-主会员列表查询
     * @param responseBack 回调，成功时返回List<AccMgrLoginUserData>结果集
     */
    fun queryAccMgrLoginUser(params: Map<String, String>, responseBack: (Boolean, List<AccMgrLoginUserData>?, Error?) -> Unit) {
        // params are forwarded untouched. The URL is rebuilt from the stored base address on each
        // call, so a changed goCommonSearchUrl applies to the next query.
        MyOkHttpUtils().query(SPUtils.getInstance().getString("goCommonSearchUrl") + "/Ermcp/QueryAccMgrLoginUser", params, "1", object : ResponseCallback<BaseResult<List<AccMgrLoginUserData>>>() {
            override fun onResponse(response: BaseResult<List<AccMgrLoginUserData>>?, id: Int) {
                // A null response still reports true, with null data.
                responseBack.invoke(true, response?.data, null)
            }

            override fun onError(call: Call?, e: Exception?, id: Int) {
                responseBack.invoke(false, null, Error(e?.message))
            }
        })
    }

    /**
     * 查询客户端菜单
     * @param responseBack result.success为true时，查询正确，返回List<ClientMenuData>;false,失败
     */
    fun getErmcpRoleFuncMenuLists(responseBack: (Boolean, List<ClientMenuData>?, Error?) -> Unit) {
        val params = mutableMapOf<String, String>()
        // If no login response is stored, the ?. chain yields null, and toString on it gives the
        // text "null", which is sent as the loginID.
        params["loginID"] = GlobalDataCollection.instance?.loginRsp?.loginID.toString()
        params["clientType"] = "1"
        // The name=trader parameter is added for every stored oem value except the two listed, and
        // those two skip it.
        if (SPUtils.getInstance().getString("oem") != "qyfg" && SPUtils.getInstance().getString("oem") != "qhj") {
            params["name"] = "trader"
        }

        MyOkHttpUtils().query(SPUtils.getInstance().getString("goCommonSearchUrl") + "/Common/GetClientMenus", params, "1", object : ResponseCallback<BaseResult<List<ClientMenuData>>>() {
            override fun onResponse(response: BaseResult<List<ClientMenuData>>?, id: Int) {
                // The home-tab filter runs first, on an empty list when data is null, so
                // homeMenuTabName is replaced even when the reply has no menus.
                resetHomeTabMenuList(response?.data ?: arrayListOf())

                //客户端菜单（所有菜单）
                GlobalDataCollection.instance?.ermcpRoleFuncMenuDataArrayList = response?.data?.toArrayList()

                // The caller sees true with the raw, unsorted data; the sorted subset exists only
                // in GlobalDataCollection.
                responseBack.invoke(true, response?.data, null)
            }

            override fun onError(call: Call?, e: Exception?, id: Int) {
                // On error neither global is touched, so any menus from an earlier call stay in
                // place.
                responseBack.invoke(false, null, Error(e?.message))
            }
        })
    }

    /**
     * 重置首页列表菜单
     * @param oldList 初始化时读取到的旧数组
     */
    fun resetHomeTabMenuList(oldList: List<ClientMenuData>){
        // A fresh list is built each time, so the stored home menu never keeps entries from a
        // previous call.
        val newRoleMenuList: ArrayList<ClientMenuData> = ArrayList()
        // Entries whose code is not in the list below are dropped. Duplicates of a listed code are
        // all kept.
        for (clientMenuData: ClientMenuData in oldList){
            //只保留首页需要展示的菜单
            when(clientMenuData.code){
                "client_qhjcztx"
                ,"client_qhjzjxx"
                ,"client_qhjdtgl"
                ,"client_qhjjycx"
                ,"client_spotmarketprice"
                ,"client_stock_manage"
                ,"client_stock_aduit"
                ,"client_stock"
                ,"client_warehouse"
                ,"client_traderflow"
                ,"client_finance"
                ,"client_business"
                ,"client_hedgeplan"
                ,"client_spotcontract"
                ,"client_accountmanage"
                ,"client_deliverygoods"
                ,"client_customer"
                ,"client_mobile_hnstxhcx"
                ,"client_mobile_hnsthycx"
                ,"client_mobile_hnstlygl"
                ,"client_mobile_hnstcztx"
                ,"client_mobile_hnstckhq"
                ,"client_mobile_hnstwymh"
                ,"client_mobile_hnstwyys"
                ,"client_trademain"
                ,"client_aduitsetting"
                ,"client_spotsaduit"
                ,"client_mobile_varietiesparameteraduit"
                -> {
                    // Matching entries are added in server order, which is the order they keep
                    // among equal priorities after the stable sort.
                    newRoleMenuList.add(clientMenuData)
                }
            }
        }
        //按优先级排序
        newRoleMenuList.sortBy {
            // The sort is stable and ascending. For example, client_finance (priority 3), an
            // unlisted code (priority 2) and client_stock (priority 1) become [client_stock,
            // client_finance].
            it.priority
        }
        // Replaces the home menu wholesale. An empty input leaves an empty list here, not null.
        GlobalDataCollection.instance?.homeMenuTabName = newRoleMenuList
    }

    /**
     * 账户管理-业务组列表查询
     */
    fun queryAccMgrBizGroupSet(params: Map<String, String>, responseBack: (Boolean, List<AccMgrBizGroupSetData>?, Error?) -> Unit) {
        // Same request-and-reply shape as queryAccMgrLoginUser, against the Ermcp group, returning
        // business-group rows.
        MyOkHttpUtils().query(SPUtils.getInstance().getString("goCommonSearchUrl") + "/Ermcp/QueryAccMgrBizGroupSet", params, "1", object : ResponseCallback<BaseResult<List<AccMgrBizGroupSetData>>>() {
            override fun onResponse(response: BaseResult<List<AccMgrBizGroupSetData>>?, id: Int) {
                responseBack.invoke(true, response?.data, null)
            }

            override fun onError(call: Call?, e: Exception?, id: Int) {
                responseBack.invoke(false, null, Error(e?.message))
            }
        })
    }

    /**
     * 账户管理-子账户列表查询
     * @param responseBack 回调，成功时返回List<AccMgrMainAccountInfoData>结果集
     */
    fun queryAccMgrMainAccountInfo(params: Map<String, String>, responseBack: (Boolean, List<AccMgrMainAccountInfoData>?, Error?) -> Unit) {
        // Returns the sub-account rows as delivered. No filtering or sorting is applied before
        // responseBack.
        MyOkHttpUtils().query(SPUtils.getInstance().getString("goCommonSearchUrl") + "/Ermcp/QueryAccMgrMainAccountInfo", params, "1", object : ResponseCallback<BaseResult<List<AccMgrMainAccountInfoData>>>() {
            override fun onResponse(response: BaseResult<List<AccMgrMainAccountInfoData>>?, id: Int) {
                responseBack.invoke(true, response?.data, null)
            }

            override fun onError(call: Call?, e: Exception?, id: Int) {
                responseBack.invoke(false, null, Error(e?.message))
            }
        })
    }

    /**
     * 账户管理-角色列表查询
     * @param responseBack 回调，成功时返回List<AccMgrRoleData>结果集
     */
    fun queryAccMgrRole(params: Map<String, String>, responseBack: (Boolean, List<AccMgrRoleData>?, Error?) -> Unit) {
        // Role rows are handed over unchanged. Unlike the client menus, nothing is stored
        // globally.
        MyOkHttpUtils().query(SPUtils.getInstance().getString("goCommonSearchUrl") + "/Ermcp/QueryAccMgrRole", params, "1", object : ResponseCallback<BaseResult<List<AccMgrRoleData>>>() {
            override fun onResponse(response: BaseResult<List<AccMgrRoleData>>?, id: Int) {
                responseBack.invoke(true, response?.data, null)
            }

            override fun onError(call: Call?, e: Exception?, id: Int) {
                responseBack.invoke(false, null, Error(e?.message))
            }
        })
    }

    /**
     * 账户管理-角色菜单查询
     * @param responseBack success==true时为成功，返回List<AccMgrRoleMenuData>结果集
     */
    fun queryAccMgrRoleMenu(params: Map<String, String>, responseBack: (Boolean, List<AccMgrRoleMenuData>?, Error?) -> Unit) {
        // Role-menu rows go only to the caller; GlobalDataCollection is not updated here.
        MyOkHttpUtils().query(SPUtils.getInstance().getString("goCommonSearchUrl") + "/Ermcp/QueryAccMgrRoleMenu", params, "1", object : ResponseCallback<BaseResult<List<AccMgrRoleMenuData>>>() {
            override fun onResponse(response: BaseResult<List<AccMgrRoleMenuData>>?, id: Int) {
                responseBack.invoke(true, response?.data, null)
            }

            override fun onError(call: Call?, e: Exception?, id: Int) {
                responseBack.invoke(false, null, Error(e?.message))
            }
        })
    }

    /**
     * 资金账户查询
     * @param responseBack success==true时为成功，返回List<AccMgrTaAccountInfoData>结果集
     */
    fun queryAccMgrTaAccountInfo(params: Map<String, String>, responseBack: (Boolean, List<AccMgrTaAccountInfoData>?, Error?) -> Unit) {
        // Fund-account rows; success means only that the HTTP call returned, and the list may
        // still be null.
        MyOkHttpUtils().query(SPUtils.getInstance().getString("goCommonSearchUrl") + "/Ermcp/QueryAccMgrTaAccountInfo", params, "1", object : ResponseCallback<BaseResult<List<AccMgrTaAccountInfoData>>>() {
            override fun onResponse(response: BaseResult<List<AccMgrTaAccountInfoData>>?, id: Int) {
                responseBack.invoke(true, response?.data, null)
            }

            override fun onError(call: Call?, e: Exception?, id: Int) {
                responseBack.invoke(false, null, Error(e?.message))
            }
        })
    }

    /**
     * 账户管理-账户管理列表查询
     */
    fun queryAccMgrTaaccount(params: Map<String, String>, responseBack: (Boolean, List<AccMgrTaaccountData>?, Error?) -> Unit) {
        // Account-management rows from the Ermcp group, passed through as received.
        MyOkHttpUtils().query(SPUtils.getInstance().getString("goCommonSearchUrl") + "/Ermcp/QueryAccMgrTaaccount", params, "1", object : ResponseCallback<BaseResult<List<AccMgrTaaccountData>>>() {
            override fun onResponse(response: BaseResult<List<AccMgrTaaccountData>>?, id: Int) {
                responseBack.invoke(true, response?.data, null)
            }

            override fun onError(call: Call?, e: Exception?, id: Int) {
                responseBack.invoke(false, null, Error(e?.message))
            }
        })
    }

    /**
     * 账户管理-查询交易配置模板
     */
    fun queryTradeConfigTMP(params: Map<String, String>, responseBack: (Boolean, List<TradeConfigTMPData>?, Error?) -> Unit) {
        // Trade configuration template rows, passed through as received; the params map decides
        // which templates come back.
        MyOkHttpUtils().query(SPUtils.getInstance().getString("goCommonSearchUrl") + "/Ermcp/QueryTradeConfigTMP", params, "1", object : ResponseCallback<BaseResult<List<TradeConfigTMPData>>>() {
            override fun onResponse(response: BaseResult<List<TradeConfigTMPData>>?, id: Int) {
                responseBack.invoke(true, response?.data, null)
            }

            override fun onError(call: Call?, e: Exception?, id: Int) {
                responseBack.invoke(false, null, Error(e?.message))
            }
        })
    }

    /**
     * 套保记忆金账户配置增加
     * @param hedgeaccountcode 套保记忆金账户代码
     * @param hedgeaccountpwd 套保记忆金账户密码
     * @param limitnumber 子账户数量
     * @param marketid 市场ID
     * @param status 状态
     * @param accountname 账户名称
     * @param currencyid 币种ID
     * @param outthreshold 出金阈值
     * @param ismain 是否主套保账户  0=否，1=是
     * @param parentaccountid 关联主套保记忆金资金账户
     * @param fromaccountid 出资账户
     * @param trademargintmpid 开仓保证金收取模板
     * @param tradefeetmpid 开仓手续费收取模板
     * @param maxsubaccouts 可开子账户数量
     * @param fcid 交易商管理基金账户id
     * @param accountid 套保记忆金资金账户id
     * @param callback 回调
     */
    fun hedgeOutMainConfigReq(hedgeaccountcode: String = ""
                              , hedgeaccountpwd: String = ""
                              , limitnumber: Long = 0L
                              , marketid: Long = 0L
                              , status: Int = 1
                              , accountname: String = ""
                              , currencyid: Int = 1
                              , outthreshold: Double = 0.0
                              , ismain: Int
                              , parentaccountid: Long = 0L
                              , fromaccountid: Long = 0L
                              , trademargintmpid: Long = 0L
                              , tradefeetmpid: Long = 0L
                              , maxsubaccouts: Long = 0L
                              , fcid: Long = 0L
                              , accountid: Long = 0L
                              , relateduserid: Long = 0L
                              , callback: (Boolean, Error?) -> Unit) {
        // ismain is the one required parameter. Every other field falls back to its default,
        // including status 1 and currencyid 1.
        val tradeSocketManager = MyApplication.instance?.tradeSocketManager
        if (tradeSocketManager != null) {
            // relateduserid is passed after maxsubaccouts and before fcid and accountid, not where
            // it sits in this signature. The adapter's parameter order, not this one, decides what
            // each position means.
            tradeSocketManager.send(
                    AccountAdapter.getHedgeOutMainConfigReqInfo(
                            hedgeaccountcode
                            , hedgeaccountpwd
                            , limitnumber
                            , marketid
                            , status
                            , accountname
                            , currencyid
                            , outthreshold
                            , ismain
                            , parentaccountid
                            , fromaccountid
                            , trademargintmpid
                            , tradefeetmpid
                            , maxsubaccouts
                            , relateduserid
                            , fcid
                            , accountid
                    ), FunCode.HedgeOutMainConfigRsp, HedgeOutMainConfigReqCallback { ok, err -> callback(ok == true, err as Error?) })
        } else {
            callback(false, Error("交易链路未初始化"))
        }
    }

    /**
     * 业务组账户新增、修改请求
     * @param autoid 业务组id
     * @param operatetype 操作类型  1=增加；2=修改
     * @param Remark 业务表示
     * @param sourcetype 数据来源类型
     * @param SpotGoods 业务组下对应现货商品 List<ManageServiceMI2.ErmcpBizGroupSpotGoods>
     * @param TAAccount 资金账户id List<ManageServiceMI2.ErmcpBizGroupTAAccount>
     * @param state 状态
     * @param callback 回调
     */
    fun ErmcpBizGroupReq(autoid: Long = 0L
                         , operatetype: Int
                         , Remark: String = ""
                         , sourcetype: Int = 2
                         , SpotGoods: MutableList<ManageServiceMI2.ErmcpBizGroupSpotGoods>
                         , TAAccount: MutableList<ManageServiceMI2.ErmcpBizGroupTAAccount>
                         , state: Int = 0
                         , callback: (Boolean, Error?) -> Unit) {
        // SpotGoods and TAAccount have no defaults and are passed to the adapter as given.
        // sourcetype defaults to 2 and state to 0.
        val tradeSocketManager = MyApplication.instance?.tradeSocketManager
        if (tradeSocketManager != null) {
            tradeSocketManager.send(
                    AccountAdapter.getErmcpBizGroupReqInfo(
                            autoid
                            , operatetype
                            , Remark
                            , sourcetype
                            , SpotGoods
                            , TAAccount
                            , state
                    ), FunCode.ErmcpBizGroupRsp, ErmcpBizGroupReqCallback { ok, err -> callback(ok == true, err as Error?) })
        } else {
            callback(false, Error("交易链路未初始化"))
        }
    }

    /**
     * 角色操作请求
     * @param autoid 角色id（修改的时候才需要）
     * @param operatetype 操作类型  1=增加；2=修改；3=删除
     * @param modifyremark 操作说明
     * @param rolename 角色名称
     * @param memberfuncmenus 会员权限 memberfuncmenus
     * @param callback 回调
     */
    fun ManagerRoleOperateReq(autoid: Long = 0L
                              , operatetype: Int
                              , modifyremark: String = ""
                              , rolename: String
                              , memberfuncmenus: List<ManageServiceMI2.MemberFuncMenu>
                              , callback: (Boolean, Error?) -> Unit) {
        // rolename and memberfuncmenus are required. autoid defaults to 0L for operations that do
        // not target an existing role.
        val tradeSocketManager = MyApplication.instance?.tradeSocketManager
        if (tradeSocketManager != null) {
            tradeSocketManager.send(
                    AccountAdapter.getManagerRoleOperateReqInfo(
                            autoid
                            , operatetype
                            , modifyremark
                            , rolename
                            , memberfuncmenus
                    ), FunCode.ManagerRoleOperateRsp, ManagerRoleOperateReqCallback { ok, err -> callback(ok == true, err as Error?) }
            )
        } else {
            callback(false, Error("交易链路未初始化"))
        }
    }

    /**
     * 资金账户操作请求
     * @param accountid 资金账户id
     * @param callback 回调
     */
    fun TaaccountOperateReq(accountid: Long, callback: (Boolean, Error?) -> Unit) {
        // Only the account ID goes into the packet; the operation carries no other fields.
        val tradeSocketManager = MyApplication.instance?.tradeSocketManager
        if (tradeSocketManager != null) {
            tradeSocketManager.send(
                    AccountAdapter.getTaaccountOperateReqInfo(
                            accountid
                    ), FunCode.TaaccountOperateRsp, TaaccountOperateReqCallback { ok, err -> callback(ok == true, err as Error?) }
            )
        } else {
            callback(false, Error("交易链路未初始化"))
        }
    }

    /**
     * 资金账户转入手续费请求
     * @param accountid 资金账户id
     * @param relateduserid 关联用户id
     * @param sxmoney 转入金额
     * @param callback 回调
     */
    fun TaaccountTransfersxmoneyReq(accountid: Long
                                    , relateduserid: Long
                                    , sxmoney: Double
                                    , callback: (Boolean, Error?) -> Unit) {
        // The amount is sent as a Double, exactly as given, with no rounding or range check here.
        val tradeSocketManager = MyApplication.instance?.tradeSocketManager
        if (tradeSocketManager != null) {
            tradeSocketManager.send(
                    AccountAdapter.getTaaccountTransfersxmoneyReqInfo(
                            accountid
                            , relateduserid
                            , sxmoney
                    ), FunCode.TaaccountTransfersxmoneyRsp, TaaccountTransfersxmoneyReqCallback { ok, err -> callback(ok == true, err as Error?) }
            )
        } else {
            callback(false, Error("交易链路未初始化"))
        }
    }

    /**
     * 登录账户添加、修改请求
     * @param operatetype 操作类型1=增加、2=修改、3=删除
     * @param userid 用户id
     * @param loginid 主会员登录id
     * @param logincode 主会员登录号
     * @param accountname 主会员账户名称
     * @param password 主会员密码
     * @param mobile 主会员手机号
     * @param roleids List<Long> 角色id
     * @param logintaaccounts List<ManageServiceMI2.LoginTaaccount> 子账户信息集合
     * @param callback 回调
     */
    fun LoginaccountOperateReq(operatetype: Int
                               , userid: Long = 0L
                               , loginid: Long = 0L
                               , logincode: String = ""
                               , accountname: String = ""
                               , password: String = ""
                               , mobile: String = ""
                               , roleids: List<Long> = arrayListOf()
                               , logintaaccounts: List<ManageServiceMI2.LoginTaaccount> = arrayListOf()
                               , callback: (Boolean, Error?) -> Unit) {
        // All fields except operatetype have defaults. Omitted lists go out as new empty lists,
        // not null.
        val tradeSocketManager = MyApplication.instance?.tradeSocketManager
        if (tradeSocketManager != null) {
            tradeSocketManager.send(
                    AccountAdapter.getLoginaccountOperateReqInfo(
                            operatetype
                            , userid
                            , loginid
                            , logincode
                            , accountname
                            , password
                            , mobile
                            , roleids
                            , logintaaccounts
                    ), FunCode.LoginaccountOperateRsp, LoginaccountOperateReqCallback { ok, err -> callback(ok == true, err as Error?) }
            )
        } else {
            callback(false, Error("交易链路未初始化"))
        }
    }

    /**
     * 客户签名状态修改请求
     * @param nodetype 层级
     * @param goodsid 商品ID
     * @param agreementids 本次需要签名的协议ID
     * @param callback 回调
     */
    fun QHJCustomerSignStatusOperateReq(nodetype: Int
                               , goodsid: Long
                               , agreementids: List<Long>
                               , callback: (Boolean, Error?) -> Unit) {
        // The agreement ID list is sent as given; an empty list still produces a request.
        val tradeSocketManager = MyApplication.instance?.tradeSocketManager
        if (tradeSocketManager != null) {
            tradeSocketManager.send(
                    AccountAdapter.getQHJCustomerSignStatusOperateReqInfo(
                            nodetype
                            , goodsid
                            , agreementids
                    ), FunCode.FID_QHJCustomerSignStatusOperateRsp, QHJCustomerSignStatusOperateReqCallback { ok, err -> callback(ok == true, err as Error?) }
            )
        } else {
            callback(false, Error("交易链路未初始化"))
        }
    }

    /**
     * 查询用户节点配置和状态信息
     */
    fun queryUserNodeCfgAndStatusGetForUrl(params: Map<String, String>, responseBack: (Boolean, List<UserNodeCfgAndStatusData>?, Error?) -> Unit) {
        // Same endpoint and result type as queryUserNodeCfgAndStatus, but sent through
        // queryGetForUrl, with params last instead of with the "1" argument.
        MyOkHttpUtils().queryGetForUrl(SPUtils.getInstance().getString("goCommonSearchUrl") + "/QhjSys/QueryUserNodeCfgAndStatus", object : ResponseCallback<BaseResult<List<UserNodeCfgAndStatusData>>>() {
            override fun onResponse(response: BaseResult<List<UserNodeCfgAndStatusData>>?, id: Int) {
                responseBack.invoke(true, response?.data, null)
            }

            override fun onError(call: Call?, e: Exception?, id: Int) {
                responseBack.invoke(false, null, Error(e?.message))
            }
        }, params)
    }

    /**
     * 查询用户节点配置和状态信息
     */
    fun queryUserNodeCfgAndStatus(params: Map<String, String>, responseBack: (Boolean, List<UserNodeCfgAndStatusData>?, Error?) -> Unit) {
        // Uses the query helper like most methods here; choose this one or the GetForUrl variant
        // according to how the server expects the parameters.
        MyOkHttpUtils().query(SPUtils.getInstance().getString("goCommonSearchUrl") + "/QhjSys/QueryUserNodeCfgAndStatus", params, "1", object : ResponseCallback<BaseResult<List<UserNodeCfgAndStatusData>>>() {
            override fun onResponse(response: BaseResult<List<UserNodeCfgAndStatusData>>?, id: Int) {
                responseBack.invoke(true, response?.data, null)
            }

            override fun onError(call: Call?, e: Exception?, id: Int) {
                responseBack.invoke(false, null, Error(e?.message))
            }
        })
    }

    /**
     * 查询地区资金配置
     */
    fun queryAreaFinanceConfig(params: Map<String, String>, responseBack: (Boolean, List<AreaFinanceConfigData>?, Error?) -> Unit) {
        // Area finance configuration rows from the Qhj group, passed through unchanged.
        MyOkHttpUtils().query(SPUtils.getInstance().getString("goCommonSearchUrl") + "/Qhj/QueryAreaFinanceConfig", params, "1", object : ResponseCallback<BaseResult<List<AreaFinanceConfigData>>>() {
            override fun onResponse(response: BaseResult<List<AreaFinanceConfigData>>?, id: Int) {
                responseBack.invoke(true, response?.data, null)
            }

            override fun onError(call: Call?, e: Exception?, id: Int) {
                responseBack.invoke(false, null, Error(e?.message))
            }
        })
    }

    /**
     * 查询经纪人奖励日志
     */
    fun queryBrokerRewardLog(params: Map<String, String>, responseBack: (Boolean, List<BrokerRewardLogData>?, Error?) -> Unit) {
        // Reward log rows from the Qhj group. Paging or date limits, if any, must come in params.
        MyOkHttpUtils().query(SPUtils.getInstance().getString("goCommonSearchUrl") + "/Qhj/QueryBrokerRewardLog", params, "1", object : ResponseCallback<BaseResult<List<BrokerRewardLogData>>>() {
            override fun onResponse(response: BaseResult<List<BrokerRewardLogData>>?, id: Int) {
                responseBack.invoke(true, response?.data, null)
            }

            override fun onError(call: Call?, e: Exception?, id: Int) {
                responseBack.invoke(false, null, Error(e?.message))
            }
        })
    }

    /**
     * 查询我的团队
     */
    fun queryMyTeam(params: Map<String, String>, responseBack: (Boolean, List<MyTeamData>?, Error?) -> Unit) {
        // Team rows from the Qhj group; a null reply reaches the caller as true with null.
        MyOkHttpUtils().query(SPUtils.getInstance().getString("goCommonSearchUrl") + "/Qhj/QueryMyTeam", params, "1", object : ResponseCallback<BaseResult<List<MyTeamData>>>() {
            override fun onResponse(response: BaseResult<List<MyTeamData>>?, id: Int) {
                responseBack.invoke(true, response?.data, null)
            }

            override fun onError(call: Call?, e: Exception?, id: Int) {
                responseBack.invoke(false, null, Error(e?.message))
            }
        })
    }

    /**
     * 查询我的团队订单
     */
    fun queryMyTeamOrder(params: Map<String, String>, responseBack: (Boolean, List<MyTeamOrderData>?, Error?) -> Unit) {
        // Team order rows; no conversion is done before the caller gets them.
        MyOkHttpUtils().query(SPUtils.getInstance().getString("goCommonSearchUrl") + "/Qhj/QueryMyTeamOrder", params, "1", object : ResponseCallback<BaseResult<List<MyTeamOrderData>>>() {
            override fun onResponse(response: BaseResult<List<MyTeamOrderData>>?, id: Int) {
                responseBack.invoke(true, response?.data, null)
            }

            override fun onError(call: Call?, e: Exception?, id: Int) {
                responseBack.invoke(false, null, Error(e?.message))
            }
        })
    }

    /**
     * 查询积分变动记录
     */
    fun queryScoreLog(params: Map<String, String>, responseBack: (Boolean, List<ScoreLogData>?, Error?) -> Unit) {
        // Score change rows, passed through as received from the Qhj group.
        MyOkHttpUtils().query(SPUtils.getInstance().getString("goCommonSearchUrl") + "/Qhj/QueryScoreLog", params, "1", object : ResponseCallback<BaseResult<List<ScoreLogData>>>() {
            override fun onResponse(response: BaseResult<List<ScoreLogData>>?, id: Int) {
                responseBack.invoke(true, response?.data, null)
            }

            override fun onError(call: Call?, e: Exception?, id: Int) {
                responseBack.invoke(false, null, Error(e?.message))
            }
        })
    }

    /**
     * 查询经纪人申请
     */
    fun queryBrokerApply(params: Map<String, String>, responseBack: (Boolean, List<BrokerApplyData>?, Error?) -> Unit) {
        // Broker application rows from the Qhj group. The error path carries only the exception
        // message.
        MyOkHttpUtils().query(SPUtils.getInstance().getString("goCommonSearchUrl") + "/Qhj/QueryBrokerApply", params, "1", object : ResponseCallback<BaseResult<List<BrokerApplyData>>>() {
            override fun onResponse(response: BaseResult<List<BrokerApplyData>>?, id: Int) {
                responseBack.invoke(true, response?.data, null)
            }

            override fun onError(call: Call?, e: Exception?, id: Int) {
                responseBack.invoke(false, null, Error(e?.message))
            }
        })
    }

    /**
     * 查询根用户资金账户信息
     */
    fun queryRootUserAccount(params: Map<String, String>, responseBack: (Boolean, List<RootUserAccountData>?, Error?) -> Unit) {
        // Root-user account rows from the Ermcp3 group, passed through as received.
        MyOkHttpUtils().query(SPUtils.getInstance().getString("goCommonSearchUrl") + "/Ermcp3/QueryRootUserAccount", params, "1", object : ResponseCallback<BaseResult<List<RootUserAccountData>>>() {
            override fun onResponse(response: BaseResult<List<RootUserAccountData>>?, id: Int) {
                responseBack.invoke(true, response?.data, null)
            }

            override fun onError(call: Call?, e: Exception?, id: Int) {
                responseBack.invoke(false, null, Error(e?.message))
            }
        })
    }

    /**
     * 查询市场交易配置
     */
    fun queryWrMarketTradeConfig(params: Map<String, String>, responseBack: (Boolean, List<MarketTradeConfigData>?, Error?) -> Unit) {
        // Market trade configuration rows from the WrTrade2 group, passed through as received.
        MyOkHttpUtils().query(SPUtils.getInstance().getString("goCommonSearchUrl") + "/WrTrade2/QueryWrMarketTradeConfig", params, "1", object : ResponseCallback<BaseResult<List<MarketTradeConfigData>>>() {
            override fun onResponse(response: BaseResult<List<MarketTradeConfigData>>?, id: Int) {
                responseBack.invoke(true, response?.data, null)
            }

            override fun onError(call: Call?, e: Exception?, id: Int) {
                responseBack.invoke(false, null, Error(e?.message))
            }
        })
    }

    /**
     * 查询用户好友
     */
    fun queryWrUserFriend(params: Map<String, String>, responseBack: (Boolean, List<WrUserFriendData>?, Error?) -> Unit) {
        // Friend rows from the WrTrade2 group. This read is separate from friendOperateReqInfo,
        // which changes friendships over the socket.
        MyOkHttpUtils().query(SPUtils.getInstance().getString("goCommonSearchUrl") + "/WrTrade2/QueryWrUserFriend", params, "1", object : ResponseCallback<BaseResult<List<WrUserFriendData>>>() {
            override fun onResponse(response: BaseResult<List<WrUserFriendData>>?, id: Int) {
                responseBack.invoke(true, response?.data, null)
            }

            override fun onError(call: Call?, e: Exception?, id: Int) {
                responseBack.invoke(false, null, Error(e?.message))
            }
        })
    }

    /**
     * 查询地区审核配置
     */
    fun queryPaAreaAuditCfg(params: Map<String, String>, responseBack: (Boolean, List<PaAreaAuditCfgData>?, Error?) -> Unit) {
        // Area audit configuration rows from the Ermcp3 group, passed through as received.
        MyOkHttpUtils().query(SPUtils.getInstance().getString("goCommonSearchUrl") + "/Ermcp3/QueryPaAreaAuditCfg", params, "1", object : ResponseCallback<BaseResult<List<PaAreaAuditCfgData>>>() {
            override fun onResponse(response: BaseResult<List<PaAreaAuditCfgData>>?, id: Int) {
                responseBack.invoke(true, response?.data, null)
            }

            override fun onError(call: Call?, e: Exception?, id: Int) {
                responseBack.invoke(false, null, Error(e?.message))
            }
        })
    }

    /**
     * 查询市场板块
     */
    fun queryTjmdMarketSection(params: Map<String, String>, responseBack: (Boolean, List<TjmdMarketSectionData>?, Error?) -> Unit) {
        // Market section rows from the Tjmd group. As with every query here, the callback type
        // fixes how the reply is parsed.
        MyOkHttpUtils().query(SPUtils.getInstance().getString("goCommonSearchUrl") + "/Tjmd/QueryTjmdMarketSection", params, "1", object : ResponseCallback<BaseResult<List<TjmdMarketSectionData>>>() {
            override fun onResponse(response: BaseResult<List<TjmdMarketSectionData>>?, id: Int) {
                responseBack.invoke(true, response?.data, null)
            }

            override fun onError(call: Call?, e: Exception?, id: Int) {
                responseBack.invoke(false, null, Error(e?.message))
            }
        })
    }
}
