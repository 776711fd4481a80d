/*
 * Holds the state for a commodity editing screen. It loads goods groups and middle-goods details
 * into LiveData, sends five kinds of commodity operation requests, and edits a two-level in-memory
 * list of spot entries, each with its own list of child entries. Every operation request sets
 * loadingDialogStatus to in-flight on the calling thread, runs the manager call inside
 * GlobalScope, then posts success or failure from the manager callback. The spot editing methods
 * always read spotModelcacheList, build a new list and post it to the cache. Depending on the type
 * code they also post it to spotModelList, so the cache carries every edit and spotModelList is
 * the copy observers redraw from. setOnMiddleGoodsNameItemClick works on whatever
 * queryMiddleGodsDataList last placed in middleGoodsDataList.
 */
package cn.taldevan.rma.view.base.home.commodity.modify

import androidx.lifecycle.MutableLiveData

import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.global.data.GoodsGroupData
import cn.taldevan.rma.global.data.MiddleGoodsDetail
import cn.taldevan.rma.netManage.base.InteractiveException
import cn.taldevan.rma.protobuf.protoclasses.ManageServiceMI3
import cn.taldevan.rma.view.MyApplication
import cn.taldevan.rma.view.autoWidget.toArrayList
import cn.taldevan.rma.view.base.BaseViewModel
import cn.taldevan.rma.view.base.home.commodity.newspot.NewSpotInfoData

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import mtp.polymer.com.autowidget.utils.TaskUiModel

class ModifyViewModel : BaseViewModel() {
    /**
     * Written by all five operation requests and by queryMiddleGodsDataList on failure.
     * queryMiddleGodsDataList never posts an in-flight state, and queryGoodsGroup never writes
     * here at all.
     */
    val loadingDialogStatus = MutableLiveData<TaskUiModel>()
    /**
     * Goods groups as returned by the server, later replaced by setOnMiddleGoodsNameItemClick with
     * copies whose isClick is 1 only for the clicked group.
     */
    val middleGoodsDataList = MutableLiveData<List<GoodsGroupData>>()
    /**
     * Receives either the clicked group's element as it was before copying, or an empty
     * GoodsGroupData() after a deselect.
     */
    val selectGoodsGroupData = MutableLiveData<GoodsGroupData>()
    val middleGoodsNormalList = MutableLiveData<List<MiddleGoodsDetail>>()
    val spotModelList = MutableLiveData<List<NewSpotInfoData>>()
    /**
     * Working copy that every spot edit reads from. Type "3" edits land only here, so this list
     * can hold changes that spotModelList does not show yet.
     */
    val spotModelcacheList = MutableLiveData<List<NewSpotInfoData>>()

    /**
     * 查询中间品
     */
    fun queryMiddleGodsDataList() {
        // status and excludecfg are sent as the fixed text "1"; userid comes from the stored login
        // response.
        val params = mutableMapOf<String, String>()
        val userId = GlobalDataCollection.instance?.loginRsp?.userID
        params["userid"] = userId.toString()
        params["status"] = "1"
        params["excludecfg"] = "1"
        MyApplication.instance?.let {
            // This query goes through futureManager, unlike the other requests here. On success
            // the list is posted unchanged, with no isClick reset. On failure the error message,
            // or a default text when it is null, is posted as a failed status.
            it.futureManager?.queryGoodsGroup(params) { result, goodsGroupDataArrayList, errorObj ->
                if (result) {
                    middleGoodsDataList.postValue(goodsGroupDataArrayList)
                } else {
                    loadingDialogStatus.postValue(TaskUiModel.failed(InteractiveException(errorObj?.message ?: "请求失败")))
                }
            }
        }
    }

    /**
     * Toggles one group and clears all others. Example: groups A, B, C with isClick 0, 1, 0.
     * Clicking A gives 1, 0, 0 and selects A. Clicking B gives 0, 0, 0 and posts an empty
     * selection.
     */
    fun setOnMiddleGoodsNameItemClick(goodsGroupId: String) {
        val cacheList = arrayListOf<GoodsGroupData>()
        middleGoodsDataList.value?.let { goodsGroupDataArrayList ->
            goodsGroupDataArrayList.forEach {
                if (goodsGroupId == it.goodsgroupid){
                    if (it.isClick == 0){
                        cacheList.add(it.copy(isClick = 1))
                        // Posts the element from before the copy, so the selected value still
                        // carries isClick 0.
                        selectGoodsGroupData.postValue(it)
                    }else{
                        cacheList.add(it.copy(isClick = 0))
                        selectGoodsGroupData.postValue(GoodsGroupData())
                    }
                }else{
                    cacheList.add(it.copy(isClick = 0))
                }
            }
        }
        // Posted even when middleGoodsDataList had no value, which publishes an empty list. The
        // list is read through value, so a click made before an earlier post is delivered still
        // sees the previous list.
        middleGoodsDataList.postValue(cacheList)
    }

    /**
     * 交收商品厂家项-操作请求
     */
    fun dgFactoryItemOperateCommonReq(
        deliverygoodsid: Long = 0,
        type: Int = 0,
        glddgfactoryItems: ManageServiceMI3.GLDDGFactoryItemEx,
        isSuccess: (succes: Boolean) -> Unit
    ) {
        // Uses setValue, so these request methods must be called on the main thread. The later
        // status updates use postValue because the manager callback may run on another thread.
        loadingDialogStatus.value = TaskUiModel.inFlight()
        // GlobalScope is not tied to the ViewModel, so the request keeps running after the
        // screen's ViewModel is cleared. The four request methods below work the same way.
        GlobalScope.launch {
            MyApplication.instance?.let { instance ->
                instance.commodityManager?.let { manager ->
                    manager.dgFactoryItemOperateCommonReq(deliverygoodsid,type,glddgfactoryItems) { result, errorObj ->
                        if (result) {
                            loadingDialogStatus.postValue(TaskUiModel.success("请求成功"))
                            // isSuccess is only ever invoked with true; a failure reaches the
                            // caller only through loadingDialogStatus.
                            isSuccess(true)
                        }else{
                            loadingDialogStatus.postValue(TaskUiModel.failed(InteractiveException(errorObj?.message ?: "请求失败")))
                        }
                    }
                }
            }
        }
    }

    /**
     * 交收商品-操作请求
     */
    fun deliveryGoodsOperateCommonReq(
        version: String = "",
        deliverygoodscode: String = "",
        deliverygoodsname: String = "",
        deliverygoodsid: Long = 0,
        unitid: Long = 0,
        type: Int = 0,
        remark: String = "",
        gldwrstandards: List<ManageServiceMI3.GLDWRStandardCloudEx> = arrayListOf(),
        glddgfactoryItems: List<ManageServiceMI3.GLDDGFactoryItemEx> = arrayListOf(),
        isSuccess: (succes: Boolean) -> Unit
    ) {
        // All arguments are forwarded unchanged in the declared order. An omitted standards or
        // factory-item list reaches the manager as an empty list.
        loadingDialogStatus.value = TaskUiModel.inFlight()
        GlobalScope.launch {
            MyApplication.instance?.let { instance ->
                instance.commodityManager?.let { manager ->
                    manager.deliveryGoodsOperateCommonReq(version,deliverygoodscode,deliverygoodsname,deliverygoodsid,unitid,
                        type,remark,gldwrstandards,glddgfactoryItems) { result, errorObj ->
                        if (result) {
                            loadingDialogStatus.postValue(TaskUiModel.success("请求成功"))
                            isSuccess(true)
                        }else{
                            loadingDialogStatus.postValue(TaskUiModel.failed(InteractiveException(errorObj?.message ?: "请求失败")))
                        }
                    }
                }
            }
        }
    }

    /**
     * 标准参数变更申请接口
     */
    fun ermcpParamchangeappReq(
        applicationid: Long = 0,
        areauserid: Long = 0,
        middlegoodsid: Long = 0,
        wrstandardid: Long = 0,
        paramchangetype: Int = 0,
        operatetype: Int = 0,
        beforevalue: Double = 0.0,
        aftervalue: Double = 0.0,
        remark: String = "",
        applystatus: Int = 0,
        isSuccess: (succes: Boolean) -> Unit
    ) {
        // Every value is forwarded as given, so an omitted number reaches the manager as 0 or 0.0
        // and an omitted remark as empty text.
        loadingDialogStatus.value = TaskUiModel.inFlight()
        GlobalScope.launch {
            MyApplication.instance?.let { instance ->
                instance.commodityManager?.let { manager ->
                    manager.ermcpParamchangeappReq(applicationid,areauserid,middlegoodsid,wrstandardid,paramchangetype,operatetype,
                        beforevalue,aftervalue,remark,applystatus) { result, errorObj ->
                        if (result) {
                            loadingDialogStatus.postValue(TaskUiModel.success("请求成功"))
                            isSuccess(true)
                        }else{
                            loadingDialogStatus.postValue(TaskUiModel.failed(InteractiveException(errorObj?.message ?: "请求失败")))
                        }
                    }
                }
            }
        }
    }

    /**
     * 仓单标准-操作请求
     */
    fun wRStandardOperateCommonReq(
        version: String = "",
        deliverygoodsid: String = "",
        type: String = "",
        gldwrstandards: ManageServiceMI3.GLDWRStandardCloudEx,
        isSuccess: (succes: Boolean) -> Unit
    ) {
        // Unlike the other requests, deliverygoodsid and type are taken and forwarded here as
        // strings.
        loadingDialogStatus.value = TaskUiModel.inFlight()
        GlobalScope.launch {
            MyApplication.instance?.let { instance ->
                instance.commodityManager?.let { manager ->
                    manager.wRStandardOperateCommonReq(version,deliverygoodsid,type,gldwrstandards) { result, errorObj ->
                        if (result) {
                            loadingDialogStatus.postValue(TaskUiModel.success("请求成功"))
                            isSuccess(true)
                        }else{
                            loadingDialogStatus.postValue(TaskUiModel.failed(InteractiveException(errorObj?.message ?: "请求失败")))
                        }
                    }
                }
            }
        }
    }

    /**
     * 中间品-操作请求
     */
    fun ermsMiddleGoodsOperateCommonReq(
        goodsgroupid: Long = 0,
        type: Int = 0,
        isSuccess: (succes: Boolean) -> Unit
    ) {
        // Only a group id and a type code are sent; the result handling matches the other
        // requests.
        loadingDialogStatus.value = TaskUiModel.inFlight()
        GlobalScope.launch {
            MyApplication.instance?.let { instance ->
                instance.commodityManager?.let { manager ->
                    manager.ermsMiddleGoodsOperateCommonReq(goodsgroupid,type) { result, errorObj ->
                        if (result) {
                            loadingDialogStatus.postValue(TaskUiModel.success("请求成功"))
                            isSuccess(true)
                        }else{
                            loadingDialogStatus.postValue(TaskUiModel.failed(InteractiveException(errorObj?.message ?: "请求失败")))
                        }
                    }
                }
            }
        }
    }

    /**
     * 查询中间品详情列表
     */
    fun queryGoodsGroup(){
        val params = mutableMapOf<String, String>()
        val userId = GlobalDataCollection.instance?.loginRsp?.userID
        params["userid"] = userId.toString()
        // usertype becomes an empty string when no account data is stored.
        val userType = GlobalDataCollection.instance?.userAccountData?.usertype?.toString() ?: ""
        params["usertype"] = userType
        MyApplication.instance?.let {
            // A failed result is dropped without a status post, so middleGoodsNormalList keeps its
            // last value.
            it.commodityManager?.queryMiddleGoodsDetail(params) { result, middleGoodsDetailArrayList, errorObj ->
                if (result) {
                    middleGoodsNormalList.postValue(middleGoodsDetailArrayList)
                }
            }
        }
    }

    /**
     * Edits the parent spot list by type code. "1" appends, "2" deletes, "3" merges into the cache
     * only, and "4" merges and publishes to both lists. Any other code posts nothing. When
     * merging, each non-empty argument replaces its field and an empty one keeps the old value, so
     * a field cannot be set to empty this way.
     */
    fun changeSpotModelList(type: String,id: String,value: String = "",enumdicname: String = "",enumdicnameid: String = "",coefficientwarehouse: String = "") {
        // Works on a copy of the cache. If the cache has never been set, cacheList is null and
        // each branch starts from an empty list.
        val cacheList: MutableList<NewSpotInfoData>? = spotModelcacheList.value?.toArrayList()
        spotModelList.value?.toArrayList()
        //spotModelList 以数组索引当作id，删除文件夹后按原列表中的索引重新设置id

        val tempList = arrayListOf<NewSpotInfoData>()

        when(type){
            //添加品类
            "1"->{
                //缓存数据
                cacheList?.forEach {
                    tempList.add(it)
                }
                // The new entry starts with one child whose id is "1", matching the numbering from
                // one that changeMiddleGoodsList keeps when it deletes children.
                tempList.add(NewSpotInfoData(id = id,middleGoodsList= arrayListOf(NewSpotInfoData(id = "1"))))
                // The same list instance is posted to both LiveData.
                spotModelList.postValue(tempList)
                spotModelcacheList.postValue(tempList)
            }
            //删除文件夹
            "2"->{
                cacheList?.forEach {
                    // Removes the entry whose id equals the given id. Entries after it move down
                    // by one and entries before it keep their id, so for ids "1","2","3", removing
                    // "2" leaves ids "1" and "2". Both ids must parse as Int or this throws
                    // NumberFormatException.
                    if (id.toInt() < it.id.toInt()){
                        // The new id comes from the entry's position in cacheList, not from its
                        // old id, so the result is consistent only if ids already ran from one in
                        // list order. The entry whose id equals the given id passes neither test
                        // and is dropped.
                        tempList.add(it.copy(id = cacheList.indexOf(it).toString(),value = it.value,coefficientwarehouse = it.coefficientwarehouse))
                    }else if (id.toInt() > it.id.toInt()){
                        tempList.add(it.copy(id = (cacheList.indexOf(it) + 1).toString(),value = it.value,coefficientwarehouse = it.coefficientwarehouse))
                    }
                }
                spotModelList.postValue(tempList)
                spotModelcacheList.postValue(tempList)
            }
            //修改品类数据，只更新缓存列表
            "3"->{
                cacheList?.forEach {
                    if (it.id == id){
                        // Example: an entry has value "5". A call with value "" and
                        // coefficientwarehouse "0.9" keeps value "5", sets coefficientwarehouse to
                        // "0.9", and leaves both enum fields as they were.
                        tempList.add(it.copy(id = id,value = if (value.isEmpty()) it.value else value,coefficientwarehouse = if (coefficientwarehouse.isEmpty()) it.coefficientwarehouse else coefficientwarehouse,enumdicnameid = if (enumdicnameid.isEmpty())  it.enumdicnameid else enumdicnameid,enumdicname = if (enumdicname.isEmpty())  it.enumdicname else enumdicname))
                    }else{
                        tempList.add(it)
                    }
                }
                // Only the cache is posted, so spotModelList observers are not notified. A later
                // "1", "2" or "4" call publishes these edits, because it starts from the cache.
                spotModelcacheList.postValue(tempList)
            }
            //修改品类数据
            "4"->{
                cacheList?.forEach {
                    if (it.id == id){
                        tempList.add(it.copy(id = id,value = if (value.isEmpty()) it.value else value,coefficientwarehouse = if (coefficientwarehouse.isEmpty()) it.coefficientwarehouse else coefficientwarehouse,enumdicnameid = if (enumdicnameid.isEmpty())  it.enumdicnameid else enumdicnameid,enumdicname = if (enumdicname.isEmpty())  it.enumdicname else enumdicname))
                    }else{
                        tempList.add(it)
                    }
                }
                spotModelList.postValue(tempList)
                spotModelcacheList.postValue(tempList)
            }
        }
    }

    /**
     * Uses the same four type codes as changeSpotModelList, applied to the children of the parent
     * whose id equals wrstandId. Each branch builds the new child list, then copies the whole
     * cache, replacing only that parent's middleGoodsList.
     */
    fun changeMiddleGoodsList(wrstandId: String,type: String,id: String,middlegoodsId: String = "",ano: String = "",enumdicname: String = "",enumdicnameid: String = "",costWeight: String = "",middleGoodsName: String = ""){
        // Null when the cache is unset or no parent has the id wrstandId; the branches then start
        // from an empty child list.
        val cacheList = spotModelcacheList.value?.toArrayList()?.firstOrNull { it.id == wrstandId }?.middleGoodsList
        spotModelList.value?.toArrayList()?.firstOrNull { it.id == wrstandId }?.middleGoodsList
        val tempList = arrayListOf<NewSpotInfoData>()
        when(type){
            //新增中间品
            "1"->{
                cacheList?.forEach {
                    tempList.add(it)
                }
                // The new child takes the caller's id as given, ano as its value, and
                // middlegoodsId.
                tempList.add(NewSpotInfoData(id = id,value = ano,middleGoodsId=middlegoodsId))
                val temp2List = arrayListOf<NewSpotInfoData>()
                spotModelcacheList.value?.forEach {
                    if (it.id == wrstandId){
                        // If no parent matches wrstandId, the rebuilt list equals the old one and
                        // the new child is lost, yet both LiveData are still posted.
                        temp2List.add(it.copy(middleGoodsList = tempList))
                    }else{
                        temp2List.add(it)
                    }
                }
                spotModelcacheList.postValue(temp2List)
                spotModelList.postValue(temp2List)

            }
            //删除中间品
            "2"->{
                cacheList?.forEach {
                    if (id != it.id) {
                        // Remaining children are renumbered from one in order, so removing "2"
                        // from "1","2","3" leaves "1" and "2".
                        tempList.add(it.copy(id = (tempList.size + 1).toString()))
                    }
                }
                // Rebuilds the parent list so that the renumbered children replace the old ones
                // only under wrstandId; the other parents are kept as the same objects.
                val temp2List = arrayListOf<NewSpotInfoData>()
                spotModelcacheList.value?.forEach {
                    if (it.id == wrstandId){
                        temp2List.add(it.copy(middleGoodsList = tempList))
                    }else{
                        temp2List.add(it)
                    }
                }
                spotModelcacheList.postValue(temp2List)
                spotModelList.postValue(temp2List)
            }
            //修改中间品数据，只更新缓存列表
            "3"->{
                cacheList?.forEach {
                    if (it.id == id){
                        // Same merge rule as changeSpotModelList, here over six fields plus the
                        // id. Example: with costWeight "" and ano "12", the child keeps its old
                        // costWeight and its value becomes "12".
                        tempList.add(it.copy(id = id,value = if (ano.isEmpty())  it.value else ano,middleGoodsId = if (middlegoodsId.isEmpty()) it.middleGoodsId else middlegoodsId,
                            enumdicname = if (enumdicname.isEmpty())  it.enumdicname else enumdicname,costWeight = if (costWeight.isEmpty())  it.costWeight else costWeight,
                            enumdicnameid = if (enumdicnameid.isEmpty())  it.enumdicnameid else enumdicnameid,middleGoodsName = if (middleGoodsName.isEmpty())  it.middleGoodsName else middleGoodsName))
                    }else{
                        tempList.add(it)
                    }
                }
                val temp2List = arrayListOf<NewSpotInfoData>()
                spotModelcacheList.value?.forEach {
                    if (it.id == wrstandId){
                        temp2List.add(it.copy(middleGoodsList = tempList))
                    }else{
                        temp2List.add(it)
                    }
                }
                // Cache only, as with type "3" in changeSpotModelList; the displayed list is
                // refreshed by a later "1", "2" or "4".
                spotModelcacheList.postValue(temp2List)
            }
            //修改中间品数据
            "4"->{
                cacheList?.forEach {
                    if (it.id == id){
                        tempList.add(it.copy(id = id,value = if (ano.isEmpty())  it.value else ano,middleGoodsId = if (middlegoodsId.isEmpty()) it.middleGoodsId else middlegoodsId,
                            enumdicname = if (enumdicname.isEmpty())  it.enumdicname else enumdicname,costWeight = if (costWeight.isEmpty())  it.costWeight else costWeight,
                            enumdicnameid = if (enumdicnameid.isEmpty())  it.enumdicnameid else enumdicnameid,middleGoodsName = if (middleGoodsName.isEmpty())  it.middleGoodsName else middleGoodsName))
                    }else{
                        tempList.add(it)
                    }
                }
                val temp2List = arrayListOf<NewSpotInfoData>()
                spotModelcacheList.value?.forEach {
                    if (it.id == wrstandId){
                        temp2List.add(it.copy(middleGoodsList = tempList))
                    }else{
                        temp2List.add(it)
                    }
                }
                // Publishes the merged children to both lists, so the screen redraws with the
                // edit.
                spotModelList.postValue(temp2List)
                spotModelcacheList.postValue(temp2List)
            }
        }
    }

    /**
     * Returns the last delivered value of middleGoodsNormalList, or a new empty list before
     * queryGoodsGroup has succeeded. A result still waiting in postValue is not seen yet.
     */
    fun getRemainingMiddleGoodsList(): List<MiddleGoodsDetail>{
        val value = middleGoodsNormalList.value
        return value ?: arrayListOf()
    }

}
