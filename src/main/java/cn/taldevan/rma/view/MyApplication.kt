/*
 * Sets up the whole app at process start: it builds one instance of each business manager and two
 * MTP2 socket wrappers, one for quotes (Packet40) and one for trading (Packet50), configures
 * logging, HTTP, image loading and the X5 web environment, and loads dictionary data from bundled
 * JSON assets into the database. The two socket listeners route server pushes. Quote pushes update
 * futureManager and are rebroadcast through EventBus. Trade pushes either show a logout dialog,
 * relaunch the app, or post string-keyed MessageEvents. Reconnect state changes drive the
 * heartbeat and token-check timers in a fixed order, and a lifecycle callback keeps `context` on
 * the current activity for showDialog.
 */
package cn.taldevan.rma.view

import android.app.Activity
import android.app.AlertDialog
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.os.Looper

import cn.taldevan.rma.business.account.AccountManager
import cn.taldevan.rma.business.address.AddressManager
import cn.taldevan.rma.business.bank.BankManager
import cn.taldevan.rma.business.chart.ChartManager
import cn.taldevan.rma.business.commodity.CommodityManager
import cn.taldevan.rma.business.common.CommonManager
import cn.taldevan.rma.business.contract.ContractManager
import cn.taldevan.rma.business.contractgoods.ContractGoodsManager
import cn.taldevan.rma.business.customer.CustomerManage
import cn.taldevan.rma.business.delivery.DeliveryManager
import cn.taldevan.rma.business.exposure.ExposureManager
import cn.taldevan.rma.business.financial.FinancialManager
import cn.taldevan.rma.business.future.FutureManager
import cn.taldevan.rma.business.hedge.HedgeManager
import cn.taldevan.rma.business.initialize.InitializeManager
import cn.taldevan.rma.business.management.BusinessManager
import cn.taldevan.rma.business.money.MoneyManager
import cn.taldevan.rma.business.performance.PerformanceManager
import cn.taldevan.rma.business.quote.QuoteManager
import cn.taldevan.rma.business.quote.adapter.QuoteAdapter
import cn.taldevan.rma.business.report.ReportManager
import cn.taldevan.rma.business.spot.SpotManager
import cn.taldevan.rma.business.swaps.SwapsManager
import cn.taldevan.rma.business.tradingquery.TradingQueryManager
import cn.taldevan.rma.business.warehouse.WarehouseManager
import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.global.JsonUtils
import cn.taldevan.rma.global.data.database.AddressEntity
import cn.taldevan.rma.global.data.database.EnumDicEntity
import cn.taldevan.rma.global.data.database.ErrorCodeEntity
import cn.taldevan.rma.global.database.DataBase
import cn.taldevan.rma.netManage.base.interceptor.LoggingInterceptor
import cn.taldevan.rma.netcore.packet.Packet40
import cn.taldevan.rma.netcore.packet.Packet50
import cn.taldevan.rma.netcore.socket.MTP2Socket
import cn.taldevan.rma.netcore.socket.MTP2SocketListener
import cn.taldevan.rma.protobuf.classNumber.ClassNumber
import cn.taldevan.rma.protobuf.funcode.FunCode
import cn.taldevan.rma.view.base.BaseApplication
import cn.taldevan.rma.view.eventbus.MessageEvent
import cn.taldevan.rma.view.eventbus.QuoteMessageEvent

import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.Utils
import com.facebook.drawee.backends.pipeline.Fresco
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tencent.smtt.sdk.QbSdk
import com.zhy.http.okhttp.OkHttpUtils

import okhttp3.OkHttpClient

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Holds application-wide singletons; other code reaches them through the companion's getInstance
 * after onCreate has run.
 */
class MyApplication : BaseApplication() {

    /**
     * Every manager field stays null until initManager runs inside onCreate; the listeners reach
     * them only through safe calls.
     */
    var accountManager: AccountManager? = null
    var customerManage: CustomerManage? = null
    var contractManager: ContractManager? = null
    var hedgeManager: HedgeManager? = null
    var businessManager: BusinessManager? = null
    var commodityManager: CommodityManager? = null
    var commonManager: CommonManager? = null
    var financialManager: FinancialManager? = null
    var initializeManager: InitializeManager? = null
    var exposureManager: ExposureManager? = null
    var tradingQueryManager: TradingQueryManager? = null
    var reportManager: ReportManager? = null
    var futureManager: FutureManager? = null
    var chartManager: ChartManager? = null
    var warehouseManager: WarehouseManager? = null
    var spotManager: SpotManager? = null

    var addressManager: AddressManager? = null
    var moneyManager: MoneyManager? = null
    var contractGoodsManager: ContractGoodsManager? = null
    var bankManager: BankManager? = null
    var performanceManager: PerformanceManager? = null
    var deliveryManager: DeliveryManager? = null
    var swapsManager: SwapsManager? = null

    /**
     * Written by the lifecycle callbacks to the latest created, started or resumed activity, or to
     * its parent when that activity is embedded in one. Nothing clears it on stop or destroy, so
     * showDialog checks it before use.
     */
    var context: Context? = null

    // 行情socket管理
    var quoteSocketManager: MTP2Socket<Packet40>? = null
    var tradeSocketManager: MTP2Socket<Packet50>? = null
    var quoteManager: QuoteManager? = null

    /**
     * Created when the object is constructed, before onCreate, so it already exists when
     * initManager hands it to the quote socket.
     */
    val quoteSocketListener: MTP2SocketListener<Packet40> = object : MTP2SocketListener<Packet40> {
        override fun onReceivePush(socket: MTP2Socket<Packet40>, data: Packet40?) {
            // A null packet gives a null mainNo, which never equals the quote-push class number,
            // so the push is dropped.
            val mainNo = data?.mainClassNumber?.toInt()
            if (mainNo == ClassNumber.MainClassNumber_Quota_QuotaPush) {
                // 订阅成功后的推送数据
                if (data != null && data.content.size >= 23) {
                    // Pushes whose content is shorter than 23 bytes are skipped. Longer ones are
                    // split into per-goods quote records by QuoteAdapter.
                    val content = data.content
                    val goodsList = QuoteAdapter.splitQuoteGoods(content)
                    // The non-null assertion makes a null result from splitQuoteGoods throw here.
                    // futureManager applies the quotes and returns the subscribed future numbers.
                    val subscriptFutureNums = futureManager?.updateQuoteInfo(goodsList!!)
                    // Posted on the socket's thread; onQuoteMessageEvent in this class, and any
                    // other subscriber, receives it.
                    EventBus.getDefault().post(subscriptFutureNums?.let { QuoteMessageEvent(it) })
                    // 触发资金修改
                    GlobalDataCollection.getInstance()?.accountData?.setNormalData()
                }
            }
        }

        // Quote link recovery: the heartbeat stops when reconnecting begins, quotes are
        // resubscribed once the link is back, and the heartbeat restarts after login. Other
        // states, including LoginFail, are not handled on this link.
        override fun onReconnectChangeState(socket: MTP2Socket<Packet40>?, state: Int) {
            LogUtils.eTag("RAM_RC", "++++++++++++++ Reconnecting ++++++++++++++")
            LogUtils.eTag("RAM_RC", String.format("行情链路断网重连状态变更：%d", state))
            when (state) {
                // 失去连接
                MTP2Socket.ReconnectChangeState_BeginReconnect -> {
                    socket?.stopBeatTimer()
                }
                // 连接恢复，重新订阅行情
                MTP2Socket.ReconnectChangeState_ReconnectSuccessed -> {
                    // The subscription result callback is deliberately empty; failures are not
                    // reported here.
                    quoteManager?.subscriptQuote { _, _->

                    }
                }
                // 认证完成
                MTP2Socket.ReconnectChangeState_Logined -> {
                    socket?.startBeatTime()
                }
            }
        }


        // No action on close, connect or error; recovery on this link is driven only through
        // onReconnectChangeState.
        override fun onClosed(socket: MTP2Socket<Packet40>) {

        }


        override fun onConnected(socket: MTP2Socket<Packet40>) {

        }

        override fun onError(socket: MTP2Socket<Packet40>, err: java.lang.Error) {

        }
    }

    val tradeSocketListener: MTP2SocketListener<Packet50> = object : MTP2SocketListener<Packet50> {
        override fun onReceivePush(socket: MTP2Socket<Packet50>, data: Packet50?) {
            // Function codes not listed below fall through the when without any effect.
            val funCode = data?.funCode
            when (funCode) {
            // 账号在别处登录，弹窗提示
                FunCode.LogoutRsp -> {
                    // Another login for the same account: the user must confirm before the app
                    // relaunches.
                    showDialog()
                }
            // 用户离线通知
                FunCode.CustOfflineNtf -> {
                    LogUtils.eTag("RAM_RC", String.format(" 用户离线通知：%d", funCode))
                    // Offline notice relaunches the app immediately, with no prompt.
                    exitApp()
                }
            // FID_OrderDealedNtf                         开单结果通知
                FunCode.FID_OrderDealedNtf->{
                    // Subscribers match on these exact strings, so renaming one breaks every
                    // listener that compares against it.
                    EventBus.getDefault().post(MessageEvent("FID_OrderDealedNtf"))
                }
            // FID_PosChangedNtf							仓位修改通知
                FunCode.FID_PosChangedNtf->{
                    EventBus.getDefault().post(MessageEvent("FID_PosChangedNtf"))
                }
            // FID_MoneyChangedNtf							资金修改通知
                FunCode.FID_MoneyChangedNtf->{
                    EventBus.getDefault().post(MessageEvent("FID_MoneyChangedNtf"))
                }
            }
        }

        // Trade link recovery order matters. On BeginReconnect, the heartbeat and token check are
        // stopped so that neither fires on a dead link. On ReconnectSuccessed, accountManager
        // re-authenticates. Logined restarts both timers. LoginFail relaunches the app.
        override fun onReconnectChangeState(socket: MTP2Socket<Packet50>?, state: Int) {
            LogUtils.eTag("RAM_RC", "++++++++++++++ Reconnecting ++++++++++++++")
            LogUtils.eTag("RAM_RC", String.format("交易链路断网重连状态变更：%d", state))
            when (state) {
                // 失去连接
                MTP2Socket.ReconnectChangeState_BeginReconnect -> {
                    socket?.stopBeatTimer()
                    accountManager?.stopTokenCheckTimer()
                }
                // 连接恢复，开始认证
                MTP2Socket.ReconnectChangeState_ReconnectSuccessed->{
                    accountManager?.tokenCheckAndLoginByReconnected()
                }
                // 认证完成
                MTP2Socket.ReconnectChangeState_Logined -> {
                    socket?.startBeatTime()
                    accountManager?.startTokenCheckTimer()
                }
                // 重连失败
                MTP2Socket.ReconnectChangeState_LoginFail->{
                    exitApp()
                }
            }
        }


        override fun onClosed(socket: MTP2Socket<Packet50>) {


        }


        override fun onConnected(socket: MTP2Socket<Packet50>) {

        }

        override fun onError(socket: MTP2Socket<Packet50>, err: java.lang.Error) {

        }
    }

    /**
     * Order matters here. instance is set first so that anything run by the later steps can call
     * getInstance. Utils.init must come before initsqData, because SPUtils depends on the app
     * context that Utils holds.
     */
    override fun onCreate() {
        super.onCreate()
        instance = this
        initManager()
        // Turns off all LogUtils output, including the RAM_RC reconnect logs in the listeners.
        LogUtils.getConfig().setLogSwitch(false)
        LogUtils.getConfig().setSingleTagSwitch(true)
        initX5()
        // Installs a global OkHttpUtils client that logs through LoggingInterceptor at the network
        // level.
        OkHttpUtils.initClient(OkHttpClient.Builder()
                .addNetworkInterceptor(LoggingInterceptor())
                .build())
        // EventBus requires at least one @Subscribe method on a registered object;
        // onQuoteMessageEvent provides it.
        EventBus.getDefault().register(this)
        Utils.init(instance)
        Fresco.initialize(this)
        initLifecycle()
        initsqData()
    }

    /**
     * Undoes the EventBus registration made in onCreate.
     */
    override fun onTerminate() {
        super.onTerminate()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Runs on every launch. It clears the global collection, parses three asset files into entity
     * lists, inserts them into their DAOs, and then reloads error codes and enum dictionaries from
     * the database into GlobalDataCollection. Address rows are inserted but are not loaded into
     * the global collection here.
     */
    private fun initsqData() {
        GlobalDataCollection.getInstance()?.clean()
        val addressDao = DataBase.getInstance().addressDao()
        val errorCodeDao = DataBase.getInstance().errorCodeDao()
        val enumDicDao = DataBase.getInstance().enumsDicDao()
        // Opening a missing asset throws IOException, which would propagate out of onCreate.
        val errorInputSteam = resources.getAssets().open("errormessage.json")
        val errorMessageJson = JsonUtils.getJson(errorInputSteam)

        val enumInputSteam = resources.getAssets().open("enums.json")
        val enumJson = JsonUtils.getJson(enumInputSteam)

        val addressInputSteam = resources.getAssets().open("address.json")
        val addressJson = JsonUtils.getJson(addressInputSteam)

        val gson = Gson()
        // The anonymous TypeToken subclass keeps the generic List<ErrorCodeEntity> type at
        // runtime, so Gson builds entity objects rather than maps.
        val errorMessageList = gson.fromJson<List<ErrorCodeEntity>>(errorMessageJson, object : TypeToken<List<ErrorCodeEntity>>() {}.type)
        val enumList = gson.fromJson<List<EnumDicEntity>>(enumJson, object : TypeToken<List<EnumDicEntity>>() {}.type)
        val addressList = gson.fromJson<List<AddressEntity>>(addressJson, object : TypeToken<List<AddressEntity>>() {}.type)

        errorCodeDao.insert(errorMessageList)
        enumDicDao.insert(enumList)
        addressDao.insert(addressList)

        // Written false on every run; this method never reads it.
        SPUtils.getInstance().put("first_open_app", false)
        // Read back from the table rather than taken from the parsed list, so the global lists
        // reflect every row stored, including rows from earlier runs.
        GlobalDataCollection.getInstance()?.setErrorCodeEntityList(DataBase.getInstance().errorCodeDao().getList())
        GlobalDataCollection.getInstance()?.setEnumDicEntityList(DataBase.getInstance().enumsDicDao().getList())
    }

    /**
     * Sockets are created first, then the quote manager, then the business managers. The first
     * constructor argument distinguishes the two links, 0 for quotes and 1 for trade.
     */
    private fun initManager() {
        // 行情socket管理
        quoteSocketManager = MTP2Socket<Packet40>(0, quoteSocketListener)
        tradeSocketManager = MTP2Socket<Packet50>(1, tradeSocketListener)

        quoteManager = QuoteManager()

        accountManager = AccountManager()
        customerManage = CustomerManage()
        contractManager = ContractManager()
        hedgeManager = HedgeManager()
        businessManager = BusinessManager()
        commodityManager = CommodityManager()
        commonManager = CommonManager()
        financialManager = FinancialManager()
        initializeManager = InitializeManager()
        exposureManager = ExposureManager()
        tradingQueryManager = TradingQueryManager()
        reportManager = ReportManager()
        futureManager = FutureManager()
        chartManager = ChartManager()
        warehouseManager = WarehouseManager()
        spotManager = SpotManager()

        addressManager = AddressManager()
        moneyManager = MoneyManager()
        contractGoodsManager = ContractGoodsManager()
        bankManager = BankManager()
        performanceManager = PerformanceManager()
        deliveryManager = DeliveryManager()
        swapsManager = SwapsManager()
    }

    /**
     * Restarts the application through AppUtils rather than just finishing the current activity.
     */
    fun exitApp() {
        AppUtils.relaunchApp()
    }

    /**
     * Starts X5 web environment setup; the callback only logs whether the core loaded and does
     * nothing on failure.
     */
    private fun initX5() {
        val preInitCB = object : QbSdk.PreInitCallback {
            override fun onViewInitFinished(arg0: Boolean) {
                // x5內核初始化完成回调，为true表示x5内核加载成功
                LogUtils.eTag("app", " onViewInitFinished is $arg0")
            }

            override fun onCoreInitFinished() {}
        }
        QbSdk.initX5Environment(applicationContext, preInitCB)
    }

    /**
     * Registered once from onCreate, so `context` is tracked from the first activity onward.
     */
    private fun initLifecycle() {

        registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                // An activity embedded in a parent reports the parent, so dialogs attach to the
                // outer window.
                context = if (activity.parent != null) activity.parent else activity
            }

            override fun onActivityStarted(activity: Activity) {
                context = if (activity.parent != null) activity.parent else activity
            }

            override fun onActivityResumed(activity: Activity) {
                context = if (activity.parent != null) activity.parent else activity
            }

            override fun onActivityStopped(activity: Activity) {}

            override fun onActivityDestroyed(activity: Activity) {}

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

            override fun onActivityPaused(activity: Activity) {}
        })
    }

    /**
     * Builds the dialog on a new thread and returns early if no live activity is recorded.
     * Looper.prepare gives that thread a message loop, and Looper.loop then blocks it while the
     * dialog is up. The dialog is non-cancelable on both the builder and the dialog, so only the
     * confirm button, which relaunches the app, closes it.
     */
    private fun showDialog() {
        Thread(Runnable {
            val activity = context as? Activity
            if (activity == null || activity.isFinishing || activity.isDestroyed) return@Runnable
            Looper.prepare()
            val builder = AlertDialog.Builder(activity)
            builder.setTitle("温馨提示")
            builder.setMessage("您的账号在别处登陆").setCancelable(false)
            builder.setPositiveButton("确定") { dialog, id -> exitApp() }
            val dialog = builder.create()
            dialog.setCancelable(false)
            dialog.show()
            Looper.loop()
        }).start()
    }

    /**
     * Receives QuoteMessageEvent on the main thread; the empty body leaves handling to other
     * subscribers.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onQuoteMessageEvent(quoteMessageEvent: QuoteMessageEvent) {
    }

    companion object {
        /**
         * Assigned in onCreate; getInstance returns null before that point.
         */
        internal var instance: MyApplication? = null

        fun getInstance(): MyApplication? {
            synchronized(MyApplication::class.java) {
                if (instance == null) {
                    synchronized(MyApplication::class.java) {
                        return instance
                    }
                }
            }
            return instance

        }
    }

}
