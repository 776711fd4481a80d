/*
 * Backs a screen for adding spot goods. It submits the spot goods apply request and reports
 * progress through loadingDialogStatus, loads the middle goods the user may pick, and keeps
 * editable lists of brands and of warehouse standards, where each standard holds its own middle
 * goods list. initSpotGoodsActivity fills each display list and its cache twin from a
 * DeliveryGoodsDetailData, and each change method then builds a new list from the cache's current
 * value and posts it back. A type code selects the edit: "1" appends, "2" removes and renumbers,
 * "3" edits fields in the cache only, and "4", where present, edits and posts to both lists. Ids
 * are one-based position strings.
 */
package cn.taldevan.rma.view.base.home.commodity.newspot

import androidx.lifecycle.MutableLiveData

import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.global.data.DeliveryGoodsDetailData
import cn.taldevan.rma.global.data.MiddleGoodsDetail
import cn.taldevan.rma.netManage.base.InteractiveException
import cn.taldevan.rma.protobuf.protoclasses.ManageServiceMI3
import cn.taldevan.rma.view.MyApplication
import cn.taldevan.rma.view.autoWidget.toArrayList
import cn.taldevan.rma.view.base.BaseViewModel

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import mtp.polymer.com.autowidget.utils.TaskUiModel

/**
 * Every list is held twice. The cache LiveData takes every edit, while the display LiveData is
 * only replaced on appends, removals and type "4" edits, so an observer of a display list is not
 * re-rendered by type "3" field edits.
 */
class NewAddSpotGoodsViewModel : BaseViewModel() {
    //弹框显示隐藏
    val loadingDialogStatus = MutableLiveData<TaskUiModel>()
    /**
     * Brand rows shown to the user; value holds the brand name and middleGoodsId the brand id.
     */
    val brandModelList = MutableLiveData<MutableList<NewSpotInfoData>>()
    /**
     * Working copy of the brand rows that every brand edit is built from.
     */
    val brandModelcacheList = MutableLiveData<MutableList<NewSpotInfoData>>()
    /**
     * Warehouse standard rows shown to the user, each carrying its middle goods in
     * middleGoodsList.
     */
    val spotModelList = MutableLiveData<MutableList<NewSpotInfoData>>()
    /**
     * Working copy of the standard rows; changeSpotModelList and changeMiddleGoodsList build every
     * result from this list, not from spotModelList.
     */
    val spotModelcacheList = MutableLiveData<MutableList<NewSpotInfoData>>()
    /**
     * Middle goods offered for selection, filled by queryGoodsGroup.
     */
    val middleGoodsNormalList = MutableLiveData<MutableList<MiddleGoodsDetail>>()
    /**
     * Sends the spot goods apply request with the given fields. The status is set through value
     * before the launch, so this must be called on the main thread, while the callback's results
     * are posted. isSuccess is only invoked with true after a success and is not called on
     * failure; on failure the exception message, or "请求失败" when there is none, is wrapped in an
     * InteractiveException.
     */
    fun deliveryGoodsApplyCloudReq(
        version: String = "",
        deliverygoodscode: String = "",
        deliverygoodsname: String = "",
        deliverygoodsid: Long = 0,
        unitid: Long = 0,
        type: Int = 0,
        remark: String = "",
        gldwrstandards: MutableList<ManageServiceMI3.GLDWRStandardCloudEx> = mutableListOf(),
        glddgfactoryItems: MutableList<ManageServiceMI3.GLDDGFactoryItemEx> = mutableListOf(),
        isSuccess: (Boolean) -> Unit
    ) {
        // 发起现货商品申请请求
        loadingDialogStatus.value = TaskUiModel.inFlight()
        // GlobalScope is not tied to this ViewModel, so the request keeps running after the
        // ViewModel is cleared.
        GlobalScope.launch {
            MyApplication.instance?.commodityManager?.deliveryGoodsOperateCommonReq(
                version, deliverygoodscode, deliverygoodsname, deliverygoodsid, unitid, type, remark, gldwrstandards, glddgfactoryItems
            ) { boolean, exception ->
                if (boolean) {
                    //为改变UI发送状态
                    loadingDialogStatus.postValue(TaskUiModel.success("请求成功"))
                    isSuccess(true)
                } else {
                    loadingDialogStatus.postValue(TaskUiModel.failed(InteractiveException(exception?.message ?: "请求失败")))
                }
            }
        }
    }

    /**
     * Builds the brand and standard rows from a detail response. Ids come from indexOf plus one,
     * so the first standard is "1", and the middle goods under each standard restart at "1". The
     * same list instance is posted to both the cache and the display LiveData of each pair.
     */
    fun initSpotGoodsActivity(respData: DeliveryGoodsDetailData) {
        val brandModelList = mutableListOf<NewSpotInfoData>()
        val spotModelList = mutableListOf<NewSpotInfoData>()
        val spotModelWarehouseList = mutableListOf<NewSpotInfoData>()
        val wdlst = respData.wdlst
        wdlst?.forEach { wd ->
            val secondThings = mutableListOf<NewSpotInfoData>()
            val mglst = wd.mglst
            mglst?.forEach {
                secondThings.add(
                    NewSpotInfoData(
                        id = (mglst.indexOf(it) + 1).toString(),
                        value = it.convertratio ?: "",
                        enumdicname = it.enumdicname ?: "",
                        costWeight = it.costratio ?: "",
                        enumdicnameid = it.unitid ?: "",
                        middleGoodsName = it.middlegoodsname ?: ""
                    )
                )
            }

            // coefficientwarehouse holds vatrate as a percentage string: a vatrate of 0.5 becomes
            // "50.0", and a null vatrate yields the text "null" because toString is called on the
            // nullable result.
            spotModelWarehouseList.add(
                NewSpotInfoData(
                    id = (wdlst.indexOf(wd) + 1).toString(),
                    value = wd.wrstandardname ?: "",
                    enumdicname = wd.enumdicname ?: "",
                    enumdicnameid = wd.unitid ?: "",
                    coefficientwarehouse = "${wd.vatrate?.toDouble()?.times(100).toString()}",
                    middleGoodsId = wd.wrstandardid ?: "",
                    middleGoodsList = secondThings
                )
            )
        }
        val bdlst = respData.bdlst
        bdlst?.forEach {
            brandModelList.add(
                NewSpotInfoData(
                    id = (bdlst.indexOf(it) + 1).toString(),
                    value = it.brandname ?: "",
                    middleGoodsId = it.brandid ?: ""
                )
            )
        }
        spotModelcacheList.postValue(spotModelWarehouseList)
        brandModelcacheList.postValue(brandModelList)
        this.brandModelList.postValue(brandModelList)
        this.spotModelList.postValue(spotModelWarehouseList)
    }
    /**
     * Loads the middle goods for the logged-in user. A null user id is sent as the text "null",
     * and a missing user type is sent as an empty string. On failure nothing is posted, so
     * middleGoodsNormalList keeps its previous value.
     */
    fun queryGoodsGroup(){
        val map = mutableMapOf<String, String>()
        val userid = GlobalDataCollection.instance?.loginRsp?.userID
        map["userid"] = userid.toString()
        val usertype = GlobalDataCollection.instance?.userAccountData?.usertype?.let {
            it.toString()
        } ?: ""
        map["usertype"] = usertype
        MyApplication.instance?.commodityManager?.queryMiddleGoodsDetail(map) { resultCode, middleGoodsDetails, errMsg ->
            if (resultCode) {
                middleGoodsNormalList.postValue(middleGoodsDetails?.toMutableList())
            }
        }
    }

    /**
     * Returns the list last applied to middleGoodsNormalList, or a new empty list before
     * queryGoodsGroup has delivered. A value still pending from postValue is not visible here yet.
     */
    fun getRemainingMiddleGoodsList(): MutableList<MiddleGoodsDetail> {
        return middleGoodsNormalList.value ?: mutableListOf()
    }
    /**
     * Edits the middle goods of the standard whose id equals wrstandId. Here id names the middle
     * goods row, and the other string arguments are new field values; for types "3" and "4", an
     * empty string keeps the old value. If no standard matches, the lists are reposted with
     * unchanged content.
     */
    fun changeMiddleGoodsList(wrstandId:String,type:String,id: String, middlegoodsId: String = "", ano: String = "", enumdicname: String = "",enumdicnameid: String = "",costWeight:String="",middleGoodsName:String="") {
        //副本
        val copySpotModelcacheList = spotModelcacheList.value?.toArrayList()
        val copySpotModelcache = copySpotModelcacheList?.find { it.id == wrstandId }
        val copyList = copySpotModelcache?.middleGoodsList
        //备用
        val spotModelList = spotModelList.value?.toArrayList()?.find { it.id == wrstandId }
        val list = spotModelList?.middleGoodsList
        //最终存储变量
        val finalLiveList = mutableListOf<NewSpotInfoData>()
        if (type=="1"){
            copyList?.forEach {
                finalLiveList.add(it)
            }
            // Type "1" appends the new row after the existing ones with only id, value and
            // middleGoodsId set, and the caller supplies the id.
            finalLiveList.add(NewSpotInfoData(id = id,value = ano,middleGoodsId = middlegoodsId))
            // This local name shadows the property, which is why the property is reached through
            // this. below.
            val spotModelcacheList = mutableListOf<NewSpotInfoData>()
            // return@retry acts as a continue. The matching standard is added once, as a copy
            // carrying the new middle goods list, and every other standard is added as it is, so
            // order is kept.
            this.spotModelcacheList.value?.forEach retry@{ v ->
                if (v.id == wrstandId) {
                    val copy = v.copy(middleGoodsList = finalLiveList)
                    spotModelcacheList.add(copy)
                    return@retry
                }
                spotModelcacheList.add(v)
            }
            this.spotModelcacheList.postValue(spotModelcacheList)
            //保存
            this.spotModelList.postValue(spotModelcacheList)
        }else if (type=="2"){
            // Removing "2" from rows "1","2","3" leaves rows "1" and "2", where the new "2" is the
            // former "3".
            copyList?.forEach { mlg->
                if (id != mlg.id){
                    // Ids here are compared as strings, and survivors are renumbered from one in
                    // order.
                    finalLiveList.add(mlg.copy(id = (finalLiveList.size + 1).toString()))
                }
            }
            val spotModelcacheList = mutableListOf<NewSpotInfoData>()
            this.spotModelcacheList.value?.forEach retry@{ v ->
                if (v.id == wrstandId) {
                    val copy = v.copy(middleGoodsList = finalLiveList)
                    spotModelcacheList.add(copy)
                    return@retry
                }
                spotModelcacheList.add(v)
            }
            this.spotModelcacheList.postValue(spotModelcacheList)
            //保存
            this.spotModelList.postValue(spotModelcacheList)
        }else if (type=="3"){
            // Type "3" replaces the non-empty fields of the matching row but posts only to the
            // cache, so spotModelList keeps showing the old values.
            copyList?.forEach {
                if (it.id==id){
                    finalLiveList.add(it.copy(
                        id = id,value = ano.ifEmpty { it.value },
                        middleGoodsId = middlegoodsId.ifEmpty { it.middleGoodsId },
                        enumdicname = enumdicname.ifEmpty { it.enumdicname },
                        costWeight = costWeight.ifEmpty { it.costWeight },
                        enumdicnameid = enumdicnameid.ifEmpty { it.enumdicnameid },
                        middleGoodsName = middleGoodsName.ifEmpty { it.middleGoodsName }
                    ))
                }else{
                    finalLiveList.add(it)
                }
            }
            val spotModelcacheList = mutableListOf<NewSpotInfoData>()
            this.spotModelcacheList.value?.forEach retry@{ v ->
                if (v.id == wrstandId) {
                    val copy = v.copy(middleGoodsList = finalLiveList)
                    spotModelcacheList.add(copy)
                    return@retry
                }
                spotModelcacheList.add(v)
            }
            this.spotModelcacheList.postValue(spotModelcacheList)
        }else if (type=="4"){
            // Type "4" makes the same edit as type "3" and also posts the result to spotModelList.
            copyList?.forEach {
                if (it.id==id){
                    finalLiveList.add(it.copy(
                        id = id,value = ano.ifEmpty { it.value },
                        middleGoodsId = middlegoodsId.ifEmpty { it.middleGoodsId },
                        enumdicname = enumdicname.ifEmpty { it.enumdicname },
                        costWeight = costWeight.ifEmpty { it.costWeight },
                        enumdicnameid = enumdicnameid.ifEmpty { it.enumdicnameid },
                        middleGoodsName = middleGoodsName.ifEmpty { it.middleGoodsName }
                    ))
                }else{
                    finalLiveList.add(it)
                }
            }
            val spotModelcacheList = mutableListOf<NewSpotInfoData>()
            this.spotModelcacheList.value?.forEach retry@{ v ->
                if (v.id == wrstandId) {
                    val copy = v.copy(middleGoodsList = finalLiveList)
                    spotModelcacheList.add(copy)
                    return@retry
                }
                spotModelcacheList.add(v)
            }
            this.spotModelList.postValue(spotModelcacheList)
            this.spotModelcacheList.postValue(spotModelcacheList)
        }
    }
    /**
     * Edits the standard rows themselves, always starting from spotModelcacheList. For types "3"
     * and "4", an empty argument keeps the old field, so a field cannot be cleared through this
     * method.
     */
    fun changeSpotModelList(type: String, id: String, value: String = "", enumdicname: String = "",enumdicnameid: String = "",coefficientwarehouse: String = "") {
        //获取原始数据
        val copySpotModelcacheList = spotModelcacheList.value?.toArrayList()
        val spotModelList = spotModelList.value?.toArrayList()
        //最终存储变量
        val finalLiveList = mutableListOf<NewSpotInfoData>()
        if (type == "1") {
            copySpotModelcacheList?.forEach {
                finalLiveList.add(it)
            }
            // A new standard starts with a single blank middle goods row whose id is "1", matching
            // the one-based numbering used elsewhere.
            finalLiveList.add(
                NewSpotInfoData(
                    id = id,
                    middleGoodsList = arrayListOf(NewSpotInfoData(id = "1"))
                )
            )
        this.spotModelList.postValue(finalLiveList)
        this.spotModelcacheList.postValue(finalLiveList)
        } else if (type == "2") {
            copySpotModelcacheList?.forEach {
                when {
                    // Only the entry whose id equals the given one is dropped. Entries before it
                    // keep their id and entries after it move down by one. Both ids must parse as
                    // Int, or toInt throws.
                    id.toInt() < it.id.toInt() -> {
                        // With rows "1","2","3" and id "2", row "3" sits at index 2 and becomes
                        // "2", and row "1" at index 0 becomes "1" in the branch below.
                        finalLiveList.add(
                            it.copy(
                                id = copySpotModelcacheList.indexOf(it)
                                    .toString(), value = it.value,coefficientwarehouse=it.coefficientwarehouse
                            )
                        )
                    }
                    id.toInt() > it.id.toInt() -> {
                        finalLiveList.add(
                            it.copy(
                                id = (copySpotModelcacheList.indexOf(it) + 1)
                                    .toString(), value = it.value,coefficientwarehouse=it.coefficientwarehouse
                            )
                        )
                    }
                }
            }
        this.spotModelList.postValue(finalLiveList)
        this.spotModelcacheList.postValue(finalLiveList)
        } else if (type == "3") {
            // Type "3" updates only the cache, so spotModelList still holds the old field values.
            copySpotModelcacheList?.forEach {
                if (it.id == id) {
                    finalLiveList.add(
                        it.copy(
                            id = id,
                            value = value.ifEmpty { it.value },
                            coefficientwarehouse = coefficientwarehouse.ifEmpty { it.coefficientwarehouse },
                            enumdicname = enumdicname.ifEmpty { it.enumdicname },
                            enumdicnameid = enumdicnameid.ifEmpty { it.enumdicnameid }
                        )
                    )
                } else {
                    finalLiveList.add(it)
                }
            }
            this.spotModelcacheList.postValue(finalLiveList)
        } else if (type == "4") {
            // Type "4" makes the same edit as type "3" and replaces the display list too.
            copySpotModelcacheList?.forEach {
                if (it.id == id) {
                    finalLiveList.add(
                        it.copy(
                            id = id,
                            value = value.ifEmpty { it.value },
                            coefficientwarehouse = coefficientwarehouse.ifEmpty { it.coefficientwarehouse },
                            enumdicname = enumdicname.ifEmpty { it.enumdicname },
                            enumdicnameid = enumdicnameid.ifEmpty { it.enumdicnameid }
                        )
                    )
                } else {
                    finalLiveList.add(it)
                }
            }
        this.spotModelList.postValue(finalLiveList)
        this.spotModelcacheList.postValue(finalLiveList)
        }
    }

    /**
     * Uses the same append, remove and edit codes as changeSpotModelList, applied to the brand
     * rows; type "4" has no branch here.
     */
    fun changeBrandModelList(type: String, id: String, value: String) {
        val copyBrandModelcacheList = brandModelcacheList.value?.toArrayList()
        val brandModelList = brandModelList.value?.toArrayList()
        val finalLiveList = mutableListOf<NewSpotInfoData>()
        if (type == "1") {
            copyBrandModelcacheList?.forEach {
                finalLiveList.add(it)
            }
            // A new brand row carries only its id, with the other fields at their defaults.
            finalLiveList.add(NewSpotInfoData(id = id))
            this.brandModelList.postValue(finalLiveList)
            this.brandModelcacheList.postValue(finalLiveList)
        } else if (type == "2") {
            copyBrandModelcacheList?.forEach {
                when {
                    // Both ids must parse as Int, or toInt throws a NumberFormatException; the row
                    // whose id equals the given one matches neither branch and is dropped.
                    id.toInt() < it.id.toInt() -> {
                        finalLiveList.add(
                            it.copy(
                                id = copyBrandModelcacheList.indexOf(it)
                                    .toString(), value = it.value
                            )
                        )
                    }
                    id.toInt() > it.id.toInt() -> {
                        finalLiveList.add(
                            it.copy(
                                id = (copyBrandModelcacheList.indexOf(it) + 1)
                                    .toString(), value = it.value
                            )
                        )
                    }
                }
            }
            this.brandModelList.postValue(finalLiveList)
            this.brandModelcacheList.postValue(finalLiveList)
        } else if (type == "3") {
            // Type "3" sets value even when it is empty, unlike the other edit methods, and
            // updates only the cache.
            copyBrandModelcacheList?.forEach {
                if (it.id == id) {
                    finalLiveList.add(it.copy(value = value))
                } else {
                    finalLiveList.add(it)
                }
            }
            this.brandModelcacheList.postValue(finalLiveList)
        }
    }
}
