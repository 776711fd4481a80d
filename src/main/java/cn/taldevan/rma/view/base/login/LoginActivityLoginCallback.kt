/*
 * Turns the result of a login request into a UI state on the login screen, and after a successful
 * login runs a chain of follow-up queries before opening the home page. invoke switches to the
 * main dispatcher, then shows a lock-warning or a mapped error on failure. On success it starts
 * queryGoodsEx and then runs loginQuery, the role menu lists and the goods list one after another,
 * each starting only when the previous one succeeded. The stored "oem" preference then decides
 * which extra lookups, if any, must finish before goHomePage. Every outcome is reported by
 * assigning TaskUiModel.failed or TaskUiModel.success to activity.viewModel.loadingDialogStatus.
 */
package cn.taldevan.rma.view.base.login

import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.netManage.base.InteractiveException
import cn.taldevan.rma.protobuf.protoclasses.SystemMI1
import cn.taldevan.rma.view.MyApplication
import cn.taldevan.rma.view.autoWidget.toArrayList

import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.TimeUtils

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import mtp.polymer.com.autowidget.utils.TaskUiModel

/**
 * Implements the three-argument function type, so an instance can be passed wherever a login
 * callback of shape (success, error, LoginRsp) is expected and called like a lambda.
 */
internal class LoginActivityLoginCallback(activity: LoginActivity) : (Boolean, Error?, SystemMI1.LoginRsp?) -> Unit {

    /**
     * Every state change and the final navigation go through this reference, so the callback keeps
     * the activity for as long as any of its nested requests are pending.
     */
    private val activity = activity

    override fun invoke(success: Boolean, serverMsg: Error?, loginRsp: SystemMI1.LoginRsp?) {

        // All of the work below is launched on the main dispatcher, whatever thread invoked the
        // callback, so the first loadingDialogStatus assignments run on the main thread.
        GlobalScope.launch(Dispatchers.Main) {
            if (!success) {
                // The code only checks the message text here; any other text, or a null error,
                // goes to the generic branch.
                if (serverMsg?.message == "1003") {
                    // Remaining attempts are the lock limit minus the wrong-password count, e.g. 5
                    // - 3 = 2; if loginRsp is null, th is null and is interpolated as text.
                    val th =
                        loginRsp?.pwdWrongLockCnt?.minus(loginRsp.pwdWrongCnt)
                    activity.viewModel.loadingDialogStatus.value =
                        TaskUiModel.failed(InteractiveException("还剩${th}次错误机会，账号或密码不匹配达到${loginRsp?.pwdWrongLockCnt}次，登录账号将锁定${loginRsp?.loginLockHourNum}小时。请联系管理员处理。"))
                } else {
                    // The fallback "登陆失败" is used twice: once as the lookup key when the message
                    // is null, and again when the collection instance or getErrorString yields
                    // null.
                    activity.viewModel.loadingDialogStatus.value =
                        TaskUiModel.failed(
                            InteractiveException(
                                GlobalDataCollection.getInstance()?.getErrorString(
                                    serverMsg?.message ?: "登陆失败"
                                ) ?: "登陆失败"
                            )
                        )
                }
            } else {
                // This call is started but its result is not awaited or checked before loginQuery
                // runs.
                activity.viewModel.queryGoodsEx()
                // Each nested step below starts only inside the success path of the step before
                // it, so a failure at any level stops the chain and leaves the dialog in a failed
                // state.
                activity.viewModel.loginQuery { bl, error ->
                    if (!bl) {

                        activity.viewModel.loadingDialogStatus.value =
                            TaskUiModel.failed(
                                InteractiveException(
                                    GlobalDataCollection.getInstance()
                                        ?.getErrorString(
                                            error?.message ?: "登陆失败"
                                        ) ?: "登陆失败"
                                )
                            )
                    } else {

                        // A failure reports error?.message directly, without passing it through
                        // getErrorString as the earlier branches do.
                        MyApplication.instance?.accountManager?.getErmcpRoleFuncMenuLists { isSuccess, _, error ->

                            if (!isSuccess) {
                                activity.viewModel.loadingDialogStatus.value =
                                    TaskUiModel.failed(
                                        InteractiveException(
                                            error?.message ?: "查询失败"
                                        )
                                    )
                                // The labelled return leaves only this lambda, so the goods list
                                // is never requested after a menu failure.
                                return@getErmcpRoleFuncMenuLists
                            }


                            MyApplication.instance?.futureManager?.queryGoodsList { bl, error ->
                                if (!bl) {
                                    activity.viewModel.loadingDialogStatus.value =
                                        TaskUiModel.failed(InteractiveException("商品请求失败"))
                                    return@queryGoodsList
                                }
                                // The timestamp is saved only after the goods list succeeds and
                                // before the oem branches, so it is written even if a later lookup
                                // fails.
                                SPUtils.getInstance().put("query_goods_time", TimeUtils.getNowMills())
                                // An absent "oem" key matches neither branch and falls through to
                                // the immediate success in the final else.
                                if (SPUtils.getInstance().getString("oem") == "yrdz") {
                                    // The market sections, as under tjmd: 现货仓单 → 挂牌 (ListedViewModel.selectTypeList) picks its 交易市场 from them.
                                    var answered = 0
                                    // For yrdz the market-section query is sent with an empty map
                                    // and runs at the same time as queryDeliveryRelation below;
                                    // both lambdas share the local answered counter.
                                    MyApplication.instance?.accountManager?.queryTjmdMarketSection(mutableMapOf()) { bl, data, _ ->
                                        if (!bl) {
                                            activity.viewModel.loadingDialogStatus.value =
                                                TaskUiModel.failed(InteractiveException("市场板块查询失败"))
                                            return@queryTjmdMarketSection
                                        }
                                        // A null data makes the stored list null.
                                        GlobalDataCollection.getInstance()?.tjmdMarketSectionDataArrayList = data?.toArrayList()
                                        // Success is shown only by the second successful answer:
                                        // the first sets answered to 1, the second to 2. If either
                                        // request fails, the count stays below 2 and there is no
                                        // navigation.
                                        if (++answered == 2) {
                                            activity.viewModel.loadingDialogStatus.value =
                                                TaskUiModel.success("登录成功")
                                            activity.goHomePage()
                                        }
                                    }
                                    val m2 = mutableMapOf<String, String>()
                                    // The nullable chain ends in a plain toString, so a missing
                                    // instance or market id becomes the text "null" instead of an
                                    // empty string.
                                    m2["marketid"] =
                                        GlobalDataCollection.getInstance()?.getMaketidByTrademode(
                                            16
                                        ).toString()
                                    MyApplication.instance?.chartManager?.queryDeliveryRelation(
                                        m2
                                    ) { bl, data, error ->

                                        if (!bl) {
                                            activity.viewModel.loadingDialogStatus.value =
                                                TaskUiModel.failed(
                                                    InteractiveException(
                                                        "商品交割关系表请求失败"
                                                    )
                                                )
                                            return@queryDeliveryRelation
                                        }

                                        // Stored globally, like the market sections, for screens
                                        // opened after goHomePage.
                                        GlobalDataCollection.getInstance()?.deliveryRelationDataArrayList =
                                            data?.toArrayList()

                                        if (++answered == 2) {
                                            activity.viewModel.loadingDialogStatus.value =
                                                TaskUiModel.success("登录成功")
                                            activity.goHomePage()
                                        }
                                    }
                                } else if (SPUtils.getInstance().getString("oem") == "tjmd") {
                                    //首先要进行市场板块查询
                                    val m1 = mutableMapOf<String, String>()
                                    // Unlike the yrdz branch, tjmd waits for the market sections
                                    // first; only their success starts the two requests inside
                                    // this lambda.
                                    MyApplication.instance?.accountManager?.queryTjmdMarketSection(m1)
                                    { bl, data, error ->
                                        if (!bl) {
                                            activity.viewModel.loadingDialogStatus.value =
                                                TaskUiModel.failed(
                                                    InteractiveException(
                                                        "市场板块查询失败"
                                                    )
                                                )
                                            // Returning here means neither queryDeliveryRelation
                                            // nor queryQuoteGoodsList is sent.
                                            return@queryTjmdMarketSection
                                        }

                                        GlobalDataCollection.getInstance()?.tjmdMarketSectionDataArrayList =
                                            data?.toArrayList()

                                        //再请求交割关系表接口
                                        val m2 = mutableMapOf<String, String>()
                                        m2["marketid"] =
                                            GlobalDataCollection.getInstance()
                                                ?.getMaketidByTrademode(
                                                    16
                                                ).toString()
                                        // This request and queryQuoteGoodsList below are started
                                        // together without waiting for each other. Both answer on
                                        // the main thread; the one that answers second, when both
                                        // succeeded, sets the success state and calls goHomePage.
                                        var answered = 0
                                        // The marketid is built the same way as in the yrdz
                                        // branch, from getMaketidByTrademode(16).
                                        MyApplication.instance?.chartManager?.queryDeliveryRelation(
                                            m2
                                        ) { bl, data, error ->

                                            if (!bl) {
                                                activity.viewModel.loadingDialogStatus.value =
                                                    TaskUiModel.failed(
                                                        InteractiveException(
                                                            "商品交割关系表请求失败"
                                                        )
                                                    )
                                                return@queryDeliveryRelation
                                            }

                                            GlobalDataCollection.getInstance()?.deliveryRelationDataArrayList =
                                                data?.toArrayList()

                                            if (++answered == 2) {
                                                activity.viewModel.loadingDialogStatus.value =
                                                    TaskUiModel.success("登录成功")
                                                activity.goHomePage()
                                            }
                                        }

                                        val m3 = mutableMapOf<String, String>()
                                        // Read from the login query data held in
                                        // GlobalDataCollection; an empty string is sent if any
                                        // link in the chain is null.
                                        m3["usertype"] =
                                            GlobalDataCollection.getInstance()?.loginQueryData?.userInfo?.usertype?.toString() ?: ""
                                        // Uses ?.toString() with ?: "", so a missing market id
                                        // sends an empty string, unlike the marketid parameter
                                        // above.
                                        m3["marketids"] =
                                            GlobalDataCollection.getInstance()
                                                ?.getMaketidByTrademode(
                                                    46
                                                )?.toString() ?: ""
                                        MyApplication.instance?.swapsManager?.queryQuoteGoodsList(
                                            m3
                                        ) { bl, data, error ->

                                            if (!bl) {
                                                activity.viewModel.loadingDialogStatus.value =
                                                    TaskUiModel.failed(
                                                        InteractiveException(
                                                            "掉期报价列表请求失败"
                                                        )
                                                    )
                                                return@queryQuoteGoodsList
                                            }

                                            // The quote list is stored only on success; a failure
                                            // leaves the previous value of
                                            // quoteGoodsListDataArrayList as it was.
                                            GlobalDataCollection.getInstance()?.quoteGoodsListDataArrayList =
                                                data?.toArrayList()

                                            if (++answered == 2) {
                                                activity.viewModel.loadingDialogStatus.value =
                                                    TaskUiModel.success("登录成功")
                                                activity.goHomePage()
                                            }

                                        }
                                    }
                                } else {
                                    // Any oem other than yrdz or tjmd needs no extra lookups, so
                                    // login finishes as soon as the goods list and timestamp are
                                    // done.
                                    activity.viewModel.loadingDialogStatus.value =
                                        TaskUiModel.success("登录成功")
                                    activity.goHomePage()
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
