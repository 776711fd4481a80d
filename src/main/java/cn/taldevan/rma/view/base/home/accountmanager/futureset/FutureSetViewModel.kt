/*
 * Holds the screen state for grouping settings as LiveData lists and fills them from account and
 * commodity queries made through the application's managers. Group records from
 * queryAccMgrBizGroupSet are split by biztype into hedge and arbitrage lists, and each record gets
 * a comma-joined goods label. Goods and account lists are either posted as fetched or pre-marked
 * against an existing group. Each click handler rebuilds its list from the current LiveData value
 * with the matching items' flag flipped, so a list must be loaded before clicks have any effect.
 * ErmcpBizGroupReq submits a group and reports progress through loadingDialogStatus.
 */
package cn.taldevan.rma.view.base.home.accountmanager.futureset

import androidx.lifecycle.MutableLiveData

import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.global.data.AccMgrBizGroupSetData
import cn.taldevan.rma.global.data.AccMgrTaaccountData
import cn.taldevan.rma.global.data.AccMgrTaaccountSonData
import cn.taldevan.rma.global.data.DeliveryGoodsData
import cn.taldevan.rma.netManage.base.InteractiveException
import cn.taldevan.rma.protobuf.protoclasses.ManageServiceMI2
import cn.taldevan.rma.view.MyApplication
import cn.taldevan.rma.view.base.BaseViewModel

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import mtp.polymer.com.autowidget.utils.TaskUiModel

class FutureSetViewModel : BaseViewModel() {
    /**
     * Set to in-flight on the caller's thread, then updated to success or failure from the request
     * callback via postValue.
     */
    val loadingDialogStatus = MutableLiveData<TaskUiModel>()
    val futureArbitrageSetDataList = MutableLiveData<List<AccMgrBizGroupSetData>>()
    val futureHedgeSetDataList = MutableLiveData<List<AccMgrBizGroupSetData>>()
    val wrStandardnormalList = MutableLiveData<List<DeliveryGoodsData>>()
    val futureDataList = MutableLiveData<List<AccMgrTaaccountSonData>>()

    fun queryAccMgrBizGroupSet() {
        val mAccountMap = mutableMapOf<String, String>()
        // If login data is missing, calling toString on the null userID yields the text "null",
        // and that text is sent as the user id.
        mAccountMap["userid"] = GlobalDataCollection.instance?.loginRsp?.userID.toString()
        MyApplication.instance?.accountManager?.queryAccMgrBizGroupSet(mAccountMap) { isSuccess, mTAaccountList, _ ->
            if (isSuccess) {
                // On success a null list is treated as empty, which clears both the hedge and
                // arbitrage lists.
                resetFutureSetDataList(mTAaccountList?: ArrayList())
            }
        }
    }

    /**
     * Matches on wrName, the joined goods label, so every group with an equal label toggles
     * together: indexSelect 0 becomes 1 and any other value becomes 0. If no list is loaded yet,
     * an empty list is posted.
     */
    fun setOnClickArbitrageItem(wrName: String) {
        val mData = futureArbitrageSetDataList.value
        val mNewData = ArrayList<AccMgrBizGroupSetData>()
        mData?.forEach{ item ->
            if (wrName == item.wrName) {
                if (item.indexSelect == 0) {
                    mNewData.add(item.copy(indexSelect = 1))
                }else{
                    mNewData.add(item.copy(indexSelect = 0))
                }
            }else {
                mNewData.add(item)
            }
        }
        // postValue applies on the main thread later, so a following call's read of .value sees
        // this change only after it lands.
        futureArbitrageSetDataList.postValue(mNewData)
    }

    /**
     * Applies the same toggle rule as setOnClickArbitrageItem to the hedge list.
     */
    fun setOnClickHedgeItem(wrName: String) {
        val mData = futureHedgeSetDataList.value
        val mNewData = ArrayList<AccMgrBizGroupSetData>()
        mData?.forEach{ item ->
            if (wrName == item.wrName) {
                if (item.indexSelect == 0) {
                    mNewData.add(item.copy(indexSelect = 1))
                }else{
                    mNewData.add(item.copy(indexSelect = 0))
                }
            }else {
                mNewData.add(item)
            }
        }
        futureHedgeSetDataList.postValue(mNewData)
    }

    fun resetFutureSetDataList(mList: List<AccMgrBizGroupSetData>) {
        val mArbItragePackageData = ArrayList<AccMgrBizGroupSetData>()
        val mHedgePackageData = ArrayList<AccMgrBizGroupSetData>()
        mList.forEach { data ->
            if (data.biztype == "1") {
                var packageGoodsNames = ""
                data.wrlist?.forEach {
                    // Builds the label without a leading comma: names A then B give "A", then
                    // "A,B". A null name adds an empty entry once the label is non-empty, so A
                    // then null gives "A,", while a leading null leaves the label empty.
                    packageGoodsNames = if (packageGoodsNames == "") {
                        it.deliverygoodsname ?: ""
                    }else {
                        packageGoodsNames + "," + (it.deliverygoodsname ?: "")
                    }
                }
                mHedgePackageData.add(data.copy(wrName = packageGoodsNames))
            }else{//其他为套利
                var packageGoodsNames = ""
                data.wrlist?.forEach {
                    packageGoodsNames = if (packageGoodsNames == "") {
                        it.deliverygoodsname ?: ""
                    }else {
                        packageGoodsNames + "," + (it.deliverygoodsname ?: "")
                    }
                }
                mArbItragePackageData.add(data.copy(wrName = packageGoodsNames))
            }
        }
        // Both lists are replaced on every call, even when one of them ends up empty.
        futureHedgeSetDataList.postValue(mHedgePackageData)
        futureArbitrageSetDataList.postValue(mArbItragePackageData)
    }

    /**
     * With type "1" the request also carries excludecfg and the result is posted unchanged. Any
     * other type marks the result against the wrlist of data.
     */
    fun queryDeliveryGoods(type: String, data: AccMgrBizGroupSetData = AccMgrBizGroupSetData()) {
        val mAccountMap = mutableMapOf<String, String>()
        mAccountMap["userid"] = GlobalDataCollection.instance?.loginRsp?.userID.toString()
        mAccountMap["usertype"] = GlobalDataCollection.instance?.userAccountData?.usertype?.toString()?:""
        if (type == "1") {
            mAccountMap["excludecfg"] = "1"
        }
        MyApplication.instance?.commodityManager?.queryDeliveryGoods(mAccountMap) { isSuccess, mTAaccountList, _ ->
            if (isSuccess) {
                if (type == "1") {
                    // A null result is posted as-is here, while the other branch substitutes an
                    // empty list.
                    wrStandardnormalList.postValue(mTAaccountList)
                }else{
                    wrStandDataBackfill(data, mTAaccountList ?: ArrayList())
                }
            }
        }
    }

    /**
     * For each fetched goods item, looks up the same deliverygoodsid in the group's wrlist. A
     * match with a non-empty id sets indexSelect to 1, and other items keep their fetched flag.
     * The fetched order is kept, so ids "7" and "8" with wrlist holding "8" give "7" unchanged and
     * "8" selected.
     */
    fun wrStandDataBackfill(data: AccMgrBizGroupSetData, mList: List<DeliveryGoodsData>) {
        val mNewList = ArrayList<DeliveryGoodsData>()
        mList.forEach { item ->
            val mMatchDeliverygoodsID = data.wrlist?.firstOrNull { it.deliverygoodsid == item.deliverygoodsid }
            if (mMatchDeliverygoodsID?.deliverygoodsid.isNullOrEmpty()) {
                mNewList.add(item)
            }else {
                mNewList.add(item.copy(indexSelect = 1))
            }
        }
        wrStandardnormalList.postValue(mNewList)
    }
    /**
     * Toggles indexSelect on goods whose deliverygoodsid equals the argument, with the same 0 to
     * 1, otherwise 0 rule; an unloaded list posts empty.
     */
    fun setOnCloneClick(deliverygoodsid: String) {
        val mData = wrStandardnormalList.value
        val mNewData = ArrayList<DeliveryGoodsData>()
        mData?.forEach{ item ->
            if (deliverygoodsid == item.deliverygoodsid) {
                if (item.indexSelect == 0) {
                    mNewData.add(item.copy(indexSelect = 1))
                }else{
                    mNewData.add(item.copy(indexSelect = 0))
                }
            }else {
                mNewData.add(item)
            }
        }
        wrStandardnormalList.postValue(mNewData)
    }
    /**
     * type 为 "1" 时直接发布账户列表，否则按 data 回填选中状态
     */
    fun queryAccMgrTaaccount(type: String, data: AccMgrBizGroupSetData = AccMgrBizGroupSetData()) {
        val mAccountMap = mutableMapOf<String, String>()
        mAccountMap["userid"] = GlobalDataCollection.instance?.loginRsp?.userID.toString()
        MyApplication.instance?.accountManager?.queryAccMgrTaaccount(mAccountMap) { isSuccess, mTAaccountList, _ ->
            if (isSuccess) {
                resetAccMgrTaaccount(type,mTAaccountList ?: ArrayList(), data)
            }
        }
    }

    /**
     * A null mainAcc still takes a slot as a default-constructed entry ahead of its sub-accounts,
     * and the type check afterwards picks between posting and backfill.
     */
    fun resetAccMgrTaaccount(type: String, mList: List<AccMgrTaaccountData>, data: AccMgrBizGroupSetData = AccMgrBizGroupSetData()) {
        val mNewList = ArrayList<AccMgrTaaccountSonData>()
        // 主账户在前，其子账户紧随其后
        mList.forEach{ data ->
            mNewList.add(data.mainAcc ?: AccMgrTaaccountSonData())
            data.subacclist?.forEach { son -> mNewList.add(son) }
        }
        if (type == "1") {
            futureDataList.postValue(mNewList)
        }else{
            futureAccountDataBackfill(data, mNewList)
        }
    }

    /**
     * Marks accounts whose accountid appears in the group's acclist with isSelect 1. Other
     * accounts keep their fetched flag, and the flattened order is unchanged.
     */
    fun futureAccountDataBackfill(data: AccMgrBizGroupSetData, mList: List<AccMgrTaaccountSonData>) {
        val mNewList = ArrayList<AccMgrTaaccountSonData>()
        mList.forEach { item ->
            val mMatchDeliverygoodsID = data.acclist?.firstOrNull { it.accountid == item.accountid }
            if (mMatchDeliverygoodsID?.accountid.isNullOrEmpty()) {
                mNewList.add(item)
            }else {
                mNewList.add(item.copy(isSelect = 1))
            }
        }
        futureDataList.postValue(mNewList)
    }
    /**
     * Flips isSelect on every entry whose accountid equals accountId: 0 becomes 1 and anything
     * else becomes 0. If no list is loaded, it posts an empty list.
     */
    fun setOnClickLoginRoleChange(accountId: String) {
        val mData = futureDataList.value
        val mNewData = ArrayList<AccMgrTaaccountSonData>()
        mData?.forEach { value ->
            if (accountId == value.accountid) {
                if (value.isSelect == 0) {
                    mNewData.add(value.copy(isSelect = 1))
                }else {
                    mNewData.add(value.copy(isSelect = 0))
                }
            }else {
                mNewData.add(value)
            }
        }
        futureDataList.postValue(mNewData)
    }

    /**
     * BizType      业务分组类型
     * SpotGoods    现货列表
     * TAAccount    期货账户列表
     */
    fun ErmcpBizGroupReq(BizGroupID: Long = 0, BizType: Int, Remark: String = "", ApplySrc: Int = 2, SpotGoods: MutableList<ManageServiceMI2.ErmcpBizGroupSpotGoods> = ArrayList(), TAAccount : MutableList<ManageServiceMI2.ErmcpBizGroupTAAccount> = ArrayList(), OptType: Int = 0, isSuccess: (Boolean) -> Unit) {
        // Uses .value, so this must be called on the main thread; later updates use postValue
        // because the callback runs from the launched coroutine.
        loadingDialogStatus.value = TaskUiModel.inFlight()
        // The request runs in GlobalScope, so clearing this ViewModel does not cancel it, and its
        // callbacks can still fire afterwards.
        GlobalScope.launch {
            MyApplication.instance?.accountManager?.ErmcpBizGroupReq(BizGroupID, BizType, Remark, ApplySrc, SpotGoods, TAAccount, OptType) { isBool, error ->
                if (isBool) {
                    loadingDialogStatus.postValue( TaskUiModel.success("请求成功"))
                    // isSuccess is invoked only on success. Failures are reported only through
                    // loadingDialogStatus, using the error's message or a default text.
                    isSuccess(true)
                }else {
                    loadingDialogStatus.postValue(TaskUiModel.failed(InteractiveException(error?.message ?: "请求失败")))
                }
            }
        }

    }
}
