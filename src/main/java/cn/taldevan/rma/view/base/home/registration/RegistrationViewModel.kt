package cn.taldevan.rma.view.base.home.registration

import androidx.lifecycle.MutableLiveData

import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.global.data.AreaStockApplySumData
import cn.taldevan.rma.global.data.DeliveryGoodsDetailData
import cn.taldevan.rma.global.data.WarehouseInfoData
import cn.taldevan.rma.netManage.base.InteractiveException
import cn.taldevan.rma.protobuf.protoclasses.ErmcpMI1
import cn.taldevan.rma.protobuf.protoclasses.ManageServiceMI2
import cn.taldevan.rma.view.MyApplication
import cn.taldevan.rma.view.base.BaseViewModel

import com.blankj.utilcode.util.ToastUtils

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import mtp.polymer.com.autowidget.dialog.SelectData
import mtp.polymer.com.autowidget.utils.TaskUiModel

/**
 * Holds the state of the registration screen: each query posts its result into one of the LiveData
 * fields below, and each operation reports progress through loadingDialogStatus.
 */
class RegistrationViewModel : BaseViewModel() {

    /**
     * Moves from inFlight to success or failed for each operation call; queries never touch it.
     */
    val loadingDialogStatus = MutableLiveData<TaskUiModel>()
    /**
     * Gets the manager's list as it is, which may be null, and only when the query succeeds.
     */
    val areaStockApplySumData = MutableLiveData<List<AreaStockApplySumData>?>()
    /**
     * Gets only a successful warehouse query; a failure shows a toast and leaves the last value in
     * place.
     */
    val normalWarehouseInfo = MutableLiveData<List<WarehouseInfoData>?>()
    /**
     * Holds just the first detail record of the last successful goods query, or null when that
     * list was empty or null.
     */
    val wrStandardDataDetail = MutableLiveData<DeliveryGoodsDetailData?>()


    /**
     * 订单进行操作
     */
    fun orderPerationContract(info : ErmcpMI1.ContractOperateApplyInfo,operateType: Int = 0, remark: String = "",isSuccess : (Boolean) -> Unit){
        // postValue is used because the manager's callback may run on any thread.
        loadingDialogStatus.postValue(TaskUiModel.inFlight())
        // If MyApplication.instance or its contractManager is null, nothing is sent, and the
        // dialog stays in flight.
        MyApplication.instance?.contractManager?.orderPerationContract(info,operateType,remark){
            isSuccess,error ->
            if (isSuccess){
                val message = "请求成功"
                ToastUtils.showLong(message)
                loadingDialogStatus.postValue(TaskUiModel.success(message))
                isSuccess(true)
            }else{
                // The callback is not called on failure, so callers learn of failure only through
                // loadingDialogStatus, whose message falls back to a fixed text when error is
                // null.
                loadingDialogStatus.postValue(TaskUiModel.failed(InteractiveException(error?.message ?: "请求失败")))
            }
        }
    }


    /**
     * 订单进行操作
     */
    fun orderPerationOneContract(info : ManageServiceMI2.ErmcpContractOperateApplyInfo, operateType: Int = 0, remark: String = "",isSuccess : (Boolean) -> Unit){
        // Runs the same flow as orderPerationContract, but for the ManageServiceMI2 form of the
        // apply info.
        loadingDialogStatus.postValue(TaskUiModel.inFlight())
        MyApplication.instance?.contractManager?.orderPerationOneContract(info,operateType,remark){
            isSuccess,error ->
            if (isSuccess){
                val message = "请求成功"
                ToastUtils.showLong(message)
                loadingDialogStatus.postValue(TaskUiModel.success(message))
                isSuccess(true)
            }else{
                loadingDialogStatus.postValue(TaskUiModel.failed(InteractiveException(error?.message ?: "请求失败")))
            }
        }
    }


    /**
     * 库存==》查询配对入库申请数量
     */
    fun queryAreaStockApplySum(spotcontractid: String) {
        // LinkedHashMap keeps the parameters in the order they are put in.
        val applyParam = LinkedHashMap<String,String>()
        applyParam["spotcontractid"] = spotcontractid
        MyApplication.instance?.warehouseManager?.queryAreaStockApplySum(applyParam) { isSuccess, data,
                                                                          error ->
            if (isSuccess) {
                // On failure nothing is posted, so observers keep the previous result.
                areaStockApplySumData.postValue(data)
            }
        }
    }


    /**
     * 库存===>收货单位仓库信息查询
     * 获取用户签约过的收货仓
     */
    fun queryWarehouseInfo() {
        val applyParam = LinkedHashMap<String,String>()
        // Kotlin's toString on a null value gives the text "null", so a missing login response
        // sends userid as "null".
        applyParam["userid"] = GlobalDataCollection.instance?.loginRsp?.userID.toString()
        // Asks only for records with status 1.
        applyParam["status"] = "1"
        MyApplication.instance?.warehouseManager?.queryWarehouseInfo(applyParam){
            isSuccess,data,error ->
            if (isSuccess){
                normalWarehouseInfo.postValue(data)
            }else{
                ToastUtils.showLong("数据请求失败")
            }
        }
    }


    // 设置可选仓库
    fun setSelectWarehouseList(dataList : List<WarehouseInfoData>): ArrayList<SelectData> {
        // Maps each warehouse to a SelectData of its autoid as text and its warehousecode, using
        // an empty code when that is null; an empty input list gives an empty list.
        val warehouseCodeList = ArrayList<SelectData>()
        dataList.forEach {
            warehouseCodeList.add(SelectData(it.autoid.toString(),it?.warehousecode ?: ""))
        }
        return warehouseCodeList
    }


    /**
     * 交割商品明细查询,查询时传入用户类型
     */
    fun queryWrStandardDetail(deliverygoodsid: String) {
        val applyParam = LinkedHashMap<String,String>()
        applyParam["userid"] = GlobalDataCollection.instance?.loginRsp?.userID.toString()
        // A missing account or user type sends an empty usertype rather than leaving the key out.
        applyParam["usertype"] = GlobalDataCollection.instance?.userAccountData?.usertype?.toString() ?: ""
        applyParam["deliverygoodsid"] = deliverygoodsid
        MyApplication.instance?.commodityManager?.queryDeliveryGoodsDetail(applyParam){
            isSuccess,data,error ->
            if (isSuccess){
                // firstOrNull gives null for both an empty list and a null one.
                wrStandardDataDetail.postValue(data?.firstOrNull())
            }

        }
    }


    // 选品种
    fun selectWrStandardModel(data : DeliveryGoodsDetailData) : ArrayList<SelectData>{
        val wrStandardModel = ArrayList<SelectData>()
        // Each wdlst entry becomes a SelectData of id and name, and a null field turns into an
        // empty string; a null wdlst gives an empty list.
        data?.wdlst?.forEach {
            wrStandardModel.add(SelectData(it.wrstandardid ?: "",it.wrstandardname ?: ""))
        }
        return wrStandardModel
    }


    // 选品牌
    fun selectWrStandardBrand(data : DeliveryGoodsDetailData) : ArrayList<SelectData>{
        val wrStandardBrand = ArrayList<SelectData>()
        // Builds brand choices from bdlst in the same way as the model choices are built from
        // wdlst.
        data?.bdlst?.forEach {
            wrStandardBrand.add(SelectData(it.brandid ?: "",it.brandname ?: ""))
        }
        return wrStandardBrand
    }


    /**
     * 配对入库申请===>交割申请库存检查
     */
    fun areaInOutStockApply(inOutType: Int = 0,
                            wrStandardId: Long = 0,
                            spotGoodsModelId: Long = 0,
                            spotGoodsBrandId: Long = 0,
                            deliveryGoodsId: Long = 0,
                            spotContractId: Long = 0,
                            warehouseInfo: Long = 0,
                            qty: Double,
                            applyId: Long = 0,
                            isSuccess : (Boolean) -> Unit){
        // setValue must run on the main thread, so this method has to be called from there, unlike
        // the others, which use postValue.
        loadingDialogStatus.value = TaskUiModel.inFlight()
        // The request runs in GlobalScope, not tied to this ViewModel, so it keeps going after the
        // screen is cleared.
        GlobalScope.launch {
            MyApplication.instance?.warehouseManager?.areaInOutStockApplyReq(
                inOutType,
                wrStandardId,
                spotGoodsModelId,
                spotGoodsBrandId,
                deliveryGoodsId,
                spotContractId,
                warehouseInfo,
                qty,
                applyId
            ) { data, error ->
                if (data) {
                    // Unlike the contract operations, a success here shows no toast.
                    loadingDialogStatus.postValue(TaskUiModel.success("请求成功"))
                    isSuccess(true)
                } else {
                    loadingDialogStatus.postValue(
                        TaskUiModel.failed(
                            InteractiveException(
                                error?.message ?: "请求失败"
                            )
                        )
                    )
                }
            }
        }

    }

}
