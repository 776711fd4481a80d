/*
 * Loads inventory screens in two steps: it fetches a table's column definitions, posts them as a
 * title list, and only after that succeeds does it query the matching rows. Each row is copied
 * with a fixed list of display strings in its cells field before being posted. It also loads
 * delivery goods, their standards and brands, and warehouses, and turns them into SelectData
 * options for pickers, choosing the standard or brand on its own when there is exactly one.
 * Results are posted from the managers' callbacks through postValue, and most failures post
 * nothing. areaInOutStockApply submits an in/out request and reports its progress through
 * loadingDialogStatus.
 */
package cn.taldevan.rma.view.base.home.inventory.inventorymanager

import androidx.lifecycle.MutableLiveData

import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.global.data.AreaStockApplyData
import cn.taldevan.rma.global.data.AreaStockData
import cn.taldevan.rma.global.data.ColumnsData
import cn.taldevan.rma.global.data.DeliveryGoodsData
import cn.taldevan.rma.global.data.DeliveryGoodsDetailData
import cn.taldevan.rma.global.data.WarehouseInfoData
import cn.taldevan.rma.global.inouttype
import cn.taldevan.rma.global.inventoryapplystatus
import cn.taldevan.rma.global.isShowTimeString
import cn.taldevan.rma.netManage.base.InteractiveException
import cn.taldevan.rma.view.MyApplication
import cn.taldevan.rma.view.autoWidget.toArrayList
import cn.taldevan.rma.view.autoWidget.utils.NumberUtils
import cn.taldevan.rma.view.base.BaseViewModel

import com.blankj.utilcode.util.ToastUtils

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import mtp.polymer.com.autowidget.dialog.SelectData
import mtp.polymer.com.autowidget.utils.TaskUiModel

class InventoryManagerViewModel: BaseViewModel() {

    /**
     * Set only by areaInOutStockApply: inFlight at once, then success or failed when the request
     * returns.
     */
    val loadingDialogStatus: MutableLiveData<TaskUiModel> = MutableLiveData()
    //库存盘点--列表标题
    val inventoryCurrentTitle: MutableLiveData<List<ColumnsData>> = MutableLiveData()
    /**
     * Filled when queryTitle is called with any type other than "1".
     */
    val applyRecordTitle: MutableLiveData<List<ColumnsData>> = MutableLiveData()

    //库存盘点
    val inventoryCurrenttDataList: MutableLiveData<List<AreaStockData>> = MutableLiveData()
    //申请记录
    val applyRecordDataList: MutableLiveData<List<AreaStockApplyData>> = MutableLiveData()
    
    //-----出入库明细-------
    val inventoryDetailsTitle: MutableLiveData<List<ColumnsData>> = MutableLiveData()
    /**
     * Written by both queryAreaStockApply(detailtype) and queryAreaStockReportDetail, so whichever
     * callback returns last decides the rows shown.
     */
    val inventoryDetailsDataList: MutableLiveData<List<AreaStockApplyData>> = MutableLiveData()

    //交收标准列表
    val wrStandardDataList: MutableLiveData<List<DeliveryGoodsData>> = MutableLiveData()
    //交收标准详情
    val wrStandardDataDetail: MutableLiveData<DeliveryGoodsDetailData> = MutableLiveData()
    //正常仓库
    val normalWarehouseInfo: MutableLiveData<List<WarehouseInfoData>> = MutableLiveData()

    // 选择交收标准
    val selectWrStandModel: MutableLiveData<SelectData?> = MutableLiveData()
    /**
     * Posted only by setWrStandardAndBrand, and only when there is exactly one brand.
     */
    val selectWrStandBrand: MutableLiveData<SelectData?> = MutableLiveData()

    /**
     * 查询列表标题
     * title 标题
     * type 哪一个列表标题
     */
    fun queryTitle(title: String,type:String) {
        // tableType is always "3"; only tableKey changes between tables.
        val params = mutableMapOf<String, String>()
        params["tableKey"] = title
        params["tableType"] = "3"
        // On failure nothing is posted and no row query starts.
        MyApplication.instance?.commonManager?.queryTableDefine(params) { isSuccess, list, _ ->
            if (isSuccess) {
                // getOrNull(0) makes an empty result give null columns; null is then posted as the
                // title and the row query still runs.
                val columns = list?.getOrNull(0)?.columns?.toArrayList()
                // Ascending by orderindex, read as Int: "1" against "3" gives -2, so "1" sorts
                // first. A null orderindex on either side counts as 0.
                columns?.sortWith(Comparator { o1, o2 -> (o1.orderindex?.toInt() ?: 0) - (o2.orderindex?.toInt() ?: 0) })
                // type "1" selects the current stock table, and any other value selects apply
                // records.
                if (type == "1") {
                    inventoryCurrentTitle.postValue(columns)
                    queryAreaStock()
                }else{
                    applyRecordTitle.postValue(columns)
                    queryAreaStockApply()
                }

            }
        }
    }


    /**
     * 查询出入库明细列表标题
     * title 标题
     * isFrom 哪一个页面跳转过来的
     */
    fun queryDetailsTitle(title: String,isFrom:String,querytype:String="",detailtype:String="",querydate:String="",wrstandardid:String="",spotgoodsbrandid:String="",spotgoodsmodelid:String="",warehouseinfoid:String="") {
        val params = mutableMapOf<String, String>()
        params["tableKey"] = title
        params["tableType"] = "3"
        MyApplication.instance?.commonManager?.queryTableDefine(params) { isSuccess, list, _ ->
            if (isSuccess&&!list.isNullOrEmpty()) {
                val columns = list[0]?.columns?.toArrayList()
                columns?.sortWith(Comparator { o1, o2 -> (o1?.orderindex?.toInt() ?: 0) - (o2?.orderindex?.toInt() ?: 0) })
                inventoryDetailsTitle.postValue(columns)
                // isFrom "1" uses the apply endpoint filtered by direction; any other value uses
                // the report endpoint with date and filters.
                if (isFrom =="1"){//从“申请记录” 或者从主页“最新入库” 跳转过来
                    queryAreaStockApply(detailtype)
                }else {
                    // querytype "1" passes the pattern yyyyMMdd to isShowTimeString; any other
                    // value, the empty default included, passes yyyyMM.
                    val formatQueryDate = if (querytype =="1") isShowTimeString(querydate,"yyyyMMdd") else isShowTimeString(querydate,"yyyyMM") //  1：日移动查询  2：月移动查询 格式 yyyyMM
                        queryAreaStockReportDetail(querytype,detailtype,formatQueryDate,wrstandardid,spotgoodsbrandid,spotgoodsmodelid,warehouseinfoid)
                }

            }
        }
    }

   //出入库查询明细
    fun queryAreaStockApply(detailtype:String) {
        val params = mutableMapOf<String, String>()
        // toString on a null id gives the text "null", so with no login response that text is sent
        // as userid.
        params["userid"] = GlobalDataCollection.instance?.loginRsp?.userID.toString()
        // Only detailtype "1" selects "1,3"; every other value, the empty default included,
        // selects "2,4".
        if (detailtype =="1") params["inouttype"] = "1,3" else params["inouttype"] = "2,4"  //入库：1,3，出库：2,4，调拨（入库）：5 ，调拨（出库）：6
        MyApplication.instance?.warehouseManager?.queryAreaStockApply(params) { isSuccess, list, error ->
            if (isSuccess) {
                // A successful call with a null list posts an empty list, which clears the rows
                // shown before.
                inventoryDetailsDataList.postValue(getinventoryDetailsRightData(list ?: arrayListOf()))
            }
        }
    }

    //盘点明细
    fun queryAreaStockReportDetail(querytype:String="",detailtype:String="",querydate:String="",wrstandardid:String="",spotgoodsbrandid:String="",spotgoodsmodelid:String="",warehouseinfoid:String="") {
        // querytype, detailtype and querydate are always sent, even when empty.
        val params = mutableMapOf<String, String>()
        params["userid"] = GlobalDataCollection.instance?.loginRsp?.userID.toString()
        params["querytype"] = querytype // 1：日移动查询  2：月移动查询
        params["detailtype"] = detailtype // 1：入库  2：出库  3：调拨入库  4：调拨出库 注：month查询时可以不传，或传0查询全部
        params["querydate"] = querydate
        // Each id filter is added only when non-empty, so an empty id means no filter on that
        // field.
        if (wrstandardid.length>0) params["wrstandardid"] = wrstandardid // 交收标准id
        if (spotgoodsbrandid.length>0) params["spotgoodsbrandid"] = spotgoodsbrandid // 品牌id
        if (spotgoodsmodelid.length>0) params["spotgoodsmodelid"] = spotgoodsmodelid // 型号id
        if (warehouseinfoid.length>0) params["warehouseinfoid"] = warehouseinfoid //  仓库id
        MyApplication.instance?.warehouseManager?.queryAreaStockReportDetail(params) { isSuccess, list, error ->
            if (isSuccess) {
                inventoryDetailsDataList.postValue(getinventoryDetailsRightData(list ?: arrayListOf()))
            }
        }
    }


    //申请记录
    fun queryAreaStockApply() {
        // Same endpoint as the detail query but with no inouttype, so every direction is returned;
        // rows go to applyRecordDataList.
        val params = mutableMapOf<String, String>()
        params["userid"] = GlobalDataCollection.instance?.loginRsp?.userID.toString()
        MyApplication.instance?.warehouseManager?.queryAreaStockApply(params) { isSuccess, list, error ->
            if (isSuccess) {
                applyRecordDataList.postValue(getapplyRecordRightData(list ?: arrayListOf()))
            }
        }
    }

    //库存盘点
    fun queryAreaStock() {
        val params = mutableMapOf<String, String>()
        params["userid"] = GlobalDataCollection.instance?.loginRsp?.userID.toString()
        MyApplication.instance?.warehouseManager?.queryAreaStock(params) { isSuccess, list, error ->
            if (isSuccess) {
                // A null list becomes an empty list before formatting.
                inventoryCurrenttDataList.postValue(getInventoryAuditRightData(list ?: arrayListOf()))
            }
        }
    }

    /*** ------------------------------------ 格式化数据 ------------------------------------ */

    //整理: 库存盘点 数据
    private fun getInventoryAuditRightData(respData: List<AreaStockData>): List<AreaStockData> {
        // Builds four cells per row; for example oristock 10, curstock 8 and enumdicname "kg" give
        // the third cell "10kg\n8kg".
        val rightDataList = arrayListOf<AreaStockData>()
        respData.forEach { item ->
            val cells = arrayListOf<String?>()
            // Nullable names are joined with plus, so a null name shows as the text "null"; only
            // warehousecode falls back to "--".
            cells.add(item.wrstandardname + "\n" + item.brandname )
            cells.add(item.warehousecode ?: "--")
            cells.add(item.oristock.toString() + item.enumdicname + "\n" + item.curstock.toString() + item.enumdicname)
            cells.add(item.todaybuyinqty.toString() + item.enumdicname + "\n" + item.todayselloutqty.toString() + item.enumdicname)
            // copy replaces just cells and keeps every other field; the input items are not
            // changed.
            rightDataList.add(item.copy(cells = cells))
        }
        return rightDataList
    }

    //整理: 申请记录 数据
    private fun getapplyRecordRightData(respData: List<AreaStockApplyData>): List<AreaStockApplyData> {
        // Builds seven cells per row, in a fixed order.
        val rightDataList = arrayListOf<AreaStockApplyData>()
        respData.forEach { item ->
            val cells = arrayListOf<String>()
            cells.add(item.wrstandardname ?: "--")
            // A null inouttype makes the let give null, which plus turns into "null"; the quantity
            // goes through NumberUtils.roundNum with 2 before the unit is added.
            cells.add(item.inouttype?.let { inouttype(it) }+"\n"+NumberUtils.roundNum(item.qty,2)+item.enumdicname)
            // Only here does a missing status fall back to "--" instead of the text "null".
            cells.add(item.applystatus?.let {inventoryapplystatus(it) } ?: "--")
            cells.add(item.contractno ?: "--")
            cells.add(item.wrstandardname + "\n" + item.brandname )
            cells.add(item.warehousecode ?: "--")
            cells.add(item.applyname + "\n" + item.auditname)
            rightDataList.add(item.copy(cells = cells))
        }
        return rightDataList
    }

    //整理: 出入库明细 数据
    private fun getinventoryDetailsRightData(respData: List<AreaStockApplyData>): List<AreaStockApplyData> {
        // Builds five cells per row, starting with the model name where the apply table uses the
        // standard name.
        val rightDataList = arrayListOf<AreaStockApplyData>()
        respData.forEach { item ->
            val cells = arrayListOf<String>()
            cells.add(item.modelname + "\n" + item.brandname )
            cells.add(item.warehousecode ?: "--")
            cells.add(item.inouttype?.let { inouttype(it) }+"\n"+NumberUtils.roundNum(item.qty,2)+item.enumdicname)
            cells.add(item.contractno ?: "--")
            cells.add(item.applyname + "\n" + item.auditname)
            rightDataList.add(item.copy(cells = cells))
        }
        return rightDataList
    }


    /*** ------------------------------------ 选择交收标准 ------------------------------------ */

    //交收标准列表接口
    fun queryWrStandardList(){
        val mHashMap = mutableMapOf<String, String>()
        mHashMap["userid"] = GlobalDataCollection.instance?.loginRsp?.userID.toString()
        // A missing account type is sent as an empty string, not as "null".
        mHashMap["usertype"] = GlobalDataCollection.instance?.userAccountData?.usertype?.toString() ?: ""
        MyApplication.instance?.commodityManager?.queryDeliveryGoods(mHashMap){
                isSuccess, list, error ->
            if(isSuccess) {
                // The list is posted as received, so a null list is posted as null.
                wrStandardDataList.postValue(list)
            }
        }
    }
    // 选择交收商品列表
    fun selectSpotVarietiesList(dataList: List<DeliveryGoodsData>): ArrayList<SelectData> {
        val tmpList = arrayListOf<SelectData>()
        dataList.forEach {
            // The goods id is both the option key and deliverygoodsid, and enumdicname carries the unit name.
            tmpList.add(SelectData(it.deliverygoodsid ?: "",it.deliverygoodsname ?: "" , deliverygoodsid = it.deliverygoodsid ?: "" , enumdicname = it.enumdicname ?: ""))
        }
        return tmpList
    }


    //交收标准详情接口
    fun queryWrStandardDetail(deliverygoodsid:String) {
        val mHashMap = mutableMapOf<String, String>()
        mHashMap["userid"] = GlobalDataCollection.instance?.loginRsp?.userID.toString()
        mHashMap["usertype"] = GlobalDataCollection.instance?.userAccountData?.usertype?.toString() ?: ""
        mHashMap["deliverygoodsid"] = deliverygoodsid
        MyApplication.instance?.commodityManager?.queryDeliveryGoodsDetail(mHashMap){
                isSuccess, list, error ->
            if (isSuccess) {
                // Posts the first detail, or null if there is none; the selection step then gets a
                // freshly built DeliveryGoodsDetailData instead of null.
                wrStandardDataDetail.postValue(list?.getOrNull(0))
                // Runs after the post, so observers of the detail and of the auto-selected values
                // can be notified in either order.
                setWrStandardAndBrand(list?.getOrNull(0)?:DeliveryGoodsDetailData())
            }

        }
    }

    // 选择交收标准
    fun setWrStandardAndBrand(data: DeliveryGoodsDetailData) {
        // 自动设置交收标准
        if (data.wdlst?.size == 1) {
            // With zero or several standards nothing is posted, so an earlier selection stays as
            // it was.
            val wrStandard = SelectData(
                data.wdlst!![0].wrstandardid ?: "",
                data.wdlst!![0].wrstandardname ?: "",
                enumdicname = data.wdlst!![0].enumdicname ?: ""
            )
            selectWrStandModel.postValue(wrStandard)
        }
        // 自动设置品牌
        if (data.bdlst?.size == 1) {
            // Brand options carry no unit name, unlike standard options.
            val wrStandard = SelectData(
                data.bdlst!![0].brandid ?: "",
                data.bdlst!![0].brandname ?: ""
            )
            selectWrStandBrand.postValue(wrStandard)
        }
    }

    /**
     * 选择交收标准 数据
     */
    fun selectWrStandardModel(data: DeliveryGoodsDetailData): ArrayList<SelectData> {
        val list = arrayListOf<SelectData>()
        // A null wdlst gives an empty option list.
        data.wdlst?.forEach {
            list.add(SelectData(it.wrstandardid ?: "",it.wrstandardname ?: "", enumdicname = it.enumdicname ?: ""))
        }

        return list
    }


    /**
     * 选择品牌 数据
     */
    fun selectWrStandardBrand(data: DeliveryGoodsDetailData): ArrayList<SelectData> {
        val list = arrayListOf<SelectData>()
        // A null bdlst gives an empty option list.
        data.bdlst?.forEach {
            list.add(SelectData(it.brandid ?: "",it.brandname ?: ""))
        }

        return list
    }


    /*** ------------------------------------ 正常仓库 ------------------------------------ */

    //正常仓库接口
    fun queryWarehouseInfo(){
        val mHashMap = mutableMapOf<String, String>()
        mHashMap["userid"] = GlobalDataCollection.instance?.loginRsp?.userID.toString()
        // status is always sent as "1".
        mHashMap["status"] = "1"
        MyApplication.instance?.warehouseManager?.queryWarehouseInfo(mHashMap){
                isSuccess : Boolean,list , error ->
            if(isSuccess) {
                normalWarehouseInfo.postValue(list)
            }else{
                // The only query here that tells the user about a failure.
                ToastUtils.showLong("数据请求失败")
            }
        }
    }
    // 选择仓库列表
    fun setSelectWarehouseList(dataList: List<WarehouseInfoData>): ArrayList<SelectData> {
        val tmpList = arrayListOf<SelectData>()
        dataList.forEach {
            // autoid becomes the option key as text, and a null warehousecode gives an empty
            // label.
            tmpList.add(SelectData(it.autoid.toString(),it.warehousecode ?: ""))
        }
        return tmpList
    }


    //申请出入库接口
    fun areaInOutStockApply(InOutType: Int = 0, WRStandardID: Long = 0L, SpotGoodsModelID: Long = 0L,
                            SpotGoodsBrandID: Long = 0L, DeliveryGoodsID: Long = 0L, SpotContractID: Long = 0L,
                            WarehouseInfo: Long = 0L, Qty: Double, ApplyId: Long = 0L, isSuccess: (Boolean) -> Unit) {

        // value is set directly, so this method must be called on the main thread; the later
        // updates use postValue because they arrive from the callback.
        loadingDialogStatus.value = TaskUiModel.inFlight()
        // The request runs in GlobalScope, so it is not cancelled when the view model is cleared.
        GlobalScope.launch {
            MyApplication.instance?.warehouseManager?.areaInOutStockApplyReq(InOutType, WRStandardID,
                SpotGoodsModelID,SpotGoodsBrandID, DeliveryGoodsID, SpotContractID, WarehouseInfo,Qty,ApplyId){ success, error ->
                if (success) {
                    loadingDialogStatus.postValue(TaskUiModel.success("请求成功"))
                    // isSuccess is called only on success; a failure reaches the caller only
                    // through loadingDialogStatus.
                    isSuccess(true)
                }else {
                    // A null error or message falls back to the text "请求失败".
                    loadingDialogStatus.postValue(TaskUiModel.failed(InteractiveException(error?.message ?: "请求失败")))
                }
            }
        }
    }
}
