/*
 * Loads and formats parameter-change history for three kinds of parameter: rate (paramchangetype
 * 1), cost conversion coefficient (2) and cost weight (3). Each kind runs a two-step chain: a
 * title query fetches the table columns, sorts them and posts them, and only on success does it
 * start the matching data query. That data query fetches change records, sorts them newest first
 * and turns each one into five display strings before posting. The six LiveData fields are the
 * only state, and postValue lets the network callbacks publish from any thread. The
 * deliverygoodsid and wrstandardid given to a title query are passed unchanged to its data query.
 */
package cn.taldevan.rma.view.base.home.commodity.flow

import androidx.lifecycle.MutableLiveData
import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.global.applyFlowstatus
import cn.taldevan.rma.global.toShowTime3
import cn.taldevan.rma.global.data.ColumnsData
import cn.taldevan.rma.global.data.ParamChangeAppData
import cn.taldevan.rma.view.MyApplication
import cn.taldevan.rma.view.autoWidget.toArrayList
import cn.taldevan.rma.view.autoWidget.utils.NumberUtils
import cn.taldevan.rma.view.base.BaseViewModel
import com.blankj.utilcode.util.TimeUtils

class CommodityModificationFlowViewModel : BaseViewModel() {
    /**
     * Title lists hold the sorted column definitions, and content lists hold the records that
     * carry the five display strings built by the reset methods, with one title/content pair for
     * each kind.
     */
    val rateTitleDataList = MutableLiveData<List<ColumnsData>>()
    val rateContentDataList = MutableLiveData<List<ParamChangeAppData>>()
    val convertCoefficientTitleDataList = MutableLiveData<List<ColumnsData>>()
    val convertCoefficientContentDataList = MutableLiveData<List<ParamChangeAppData>>()
    val costWeightTitleDataList = MutableLiveData<List<ColumnsData>>()
    val costWeightContentDataList = MutableLiveData<List<ParamChangeAppData>>()

    /**
     * 获取成本比重标题
     */
    fun queryCostWeightTitle(deliverygoodsid :String="",wrstandardid:String="") {
        val map: MutableMap<String, String> = mutableMapOf()
        // All three title queries send this same tableKey and tableType, so their column requests
        // are identical, and only the data query they chain to differs.
        map["tableKey"] = "table_mobile_delivery_log_taxrate"
        map["tableType"] = "3"
        // Nothing is posted on failure, and the data query is then never started, so both LiveData
        // fields of this kind keep their earlier values.
        MyApplication.instance?.commonManager?.queryTableDefine(map) { isSuccess, result, msg ->
            if (isSuccess) {
                val list = result?.getOrNull(0)?.columns?.toArrayList()
                // Sorts columns by ascending orderindex. A null orderindex on either side counts
                // as 0.
                list?.sortWith { t1, t2 ->
                    (t1.orderindex?.toInt() ?: 0) - (t2.orderindex?.toInt() ?: 0)
                }
                costWeightTitleDataList.postValue(list)
                // The data query is chained here, so it runs only after the column request has
                // succeeded and the titles have been posted.
                queryCostWeightDataList(deliverygoodsid,wrstandardid)
            }
        }
    }

    /**
     * 成本比重
     */
    fun queryCostWeightDataList(deliverygoodsid :String="",wrstandardid:String="") {
        val map: MutableMap<String, String> = mutableMapOf()
        map["userid"] = GlobalDataCollection.instance?.loginRsp?.userID.toString()
        map["paramchangetype"] = "3"
        // Every data query sets ftstatus to 2 and adds the two ids as given, so with the default
        // arguments they are sent as empty strings.
        map["ftstatus"] = "2"
        map["deliverygoodsid"] = deliverygoodsid
        map["wrstandardid"] = wrstandardid
        MyApplication.instance?.spotManager?.queryParamChangeApp(map) { isSuccess, list, msg ->
            if (isSuccess) {
                val sortedList = list?.toArrayList()
                // Comparing t2 against t1 gives descending order, so a record applied at 10:05
                // sorts before one applied at 09:30.
                sortedList?.sortWith { t1, t2 ->
                    TimeUtils.string2Millis(t2.applytime).compareTo(TimeUtils.string2Millis(t1.applytime))
                }
                // A null result becomes an empty list, so observers get an empty list rather than
                // null.
                costWeightContentDataList.postValue(resetCostWeightDataList(sortedList?: arrayListOf()))
            }
        }
    }

    /**
     * 获取成本换算系数标题
     */
    fun queryConvertCoefficientTitle(deliverygoodsid :String="",wrstandardid:String="") {
        val map: MutableMap<String, String> = mutableMapOf()
        map["tableKey"] = "table_mobile_delivery_log_taxrate"
        map["tableType"] = "3"
        MyApplication.instance?.commonManager?.queryTableDefine(map) { isSuccess, result, msg ->
            if (isSuccess) {
                val list = result?.getOrNull(0)?.columns?.toArrayList()
                list?.sortWith { t1, t2 ->
                    (t1.orderindex?.toInt() ?: 0) - (t2.orderindex?.toInt() ?: 0)
                }
                convertCoefficientTitleDataList.postValue(list)
                queryConvertCoefficientDataList(deliverygoodsid,wrstandardid)
            }
        }
    }


    /**
     * 成本换算系数
     */
    fun queryConvertCoefficientDataList(deliverygoodsid :String="",wrstandardid:String="") {
        val map: MutableMap<String, String> = mutableMapOf()
        map["userid"] = GlobalDataCollection.instance?.loginRsp?.userID.toString()
        map["paramchangetype"] = "2"
        map["ftstatus"] = "2"
        map["deliverygoodsid"] = deliverygoodsid
        map["wrstandardid"] = wrstandardid
        MyApplication.instance?.spotManager?.queryParamChangeApp(map) { isSuccess, list, msg ->
            if (isSuccess) {
                val sortedList = list?.toArrayList()
                sortedList?.sortWith { t1, t2 ->
                    TimeUtils.string2Millis(t2.applytime).compareTo(TimeUtils.string2Millis(t1.applytime))
                }
                // Coefficient records share the cost-weight formatter, so their values are not
                // multiplied by 100.
                convertCoefficientContentDataList.postValue(resetCostWeightDataList(sortedList?: arrayListOf()))
            }
        }
    }

    /**
     * 获取汇率标题
     */
    fun queryRateTitle(deliverygoodsid :String="",wrstandardid:String="") {
        val map: MutableMap<String, String> = mutableMapOf()
        map["tableKey"] = "table_mobile_delivery_log_taxrate"
        map["tableType"] = "3"
        MyApplication.instance?.commonManager?.queryTableDefine(map) { isSuccess, result, msg ->
            if (isSuccess) {
                val list = result?.getOrNull(0)?.columns?.toArrayList()
                list?.sortWith { t1, t2 ->
                    (t1.orderindex?.toInt() ?: 0) - (t2.orderindex?.toInt() ?: 0)
                }
                rateTitleDataList.postValue(list)
                queryRateDataList(deliverygoodsid,wrstandardid)
            }
        }
    }

    /**
     * 获取汇率
     */
    fun queryRateDataList(deliverygoodsid :String="",wrstandardid:String="") {
        val map: MutableMap<String, String> = mutableMapOf()
        map["userid"] = GlobalDataCollection.instance?.loginRsp?.userID.toString()
        map["paramchangetype"] = "1"
        map["ftstatus"] = "2"
        map["deliverygoodsid"] = deliverygoodsid
        map["wrstandardid"] = wrstandardid
        MyApplication.instance?.spotManager?.queryParamChangeApp(map) { isSuccess, list, msg ->
            if (isSuccess) {
                val sortedList = list?.toArrayList()
                sortedList?.sortWith { t1, t2 ->
                    TimeUtils.string2Millis(t2.applytime).compareTo(TimeUtils.string2Millis(t1.applytime))
                }
                // Only rate records go through resetRateDataList, which scales the before and
                // after values by 100.
                rateContentDataList.postValue(resetRateDataList(sortedList?: arrayListOf()))
            }
        }
    }

    /**
     * 重置汇率数据
     */
    fun resetRateDataList(list: List<ParamChangeAppData>): List<ParamChangeAppData> {
        val dataList = arrayListOf<ParamChangeAppData>()
        list.forEach { paramChangeAppData ->
            val list = arrayListOf<String>()
            // Each cell stacks two values with a newline: the apply time sits above the audit
            // time, and both are formatted as MM-dd HH:mm.
            list.add("${paramChangeAppData.applytime?.toShowTime3("MM-dd HH:mm")}\n${paramChangeAppData.audittime?.toShowTime3("MM-dd HH:mm")}")
            // The before and after values are converted to Double and multiplied by 100 before
            // NumberUtils.roundNum gets 2, so 0.1234 becomes 12.34, and a null value becomes 0.0.
            list.add("${NumberUtils.roundNum(paramChangeAppData.beforevalue?.toDouble()?.times(100) ?: 0.0, 2)}\n${NumberUtils.roundNum(paramChangeAppData.aftervalue?.toDouble()?.times(100) ?: 0.0, 2)}")
            list.add("${paramChangeAppData.applyname}\n${paramChangeAppData.auditname}")
            // Status and remark fall back to "--" when null, and the status text comes from
            // applyFlowstatus.
            list.add(paramChangeAppData.applystatus?.applyFlowstatus() ?: "--")
            list.add(paramChangeAppData.auditremark ?: "--")
            // copy leaves the incoming record unchanged and returns a new one with contentList
            // set, so the sorted source list is not modified.
            val data = paramChangeAppData.copy(contentList = list)
            dataList.add(data)
        }
        return dataList
    }

    /**
     * 重置成本比重、成本换算系数数据
     */
    fun resetCostWeightDataList(list: List<ParamChangeAppData>): List<ParamChangeAppData> {
        val dataList = arrayListOf<ParamChangeAppData>()
        list.forEach { paramChangeAppData ->
            val list = arrayListOf<String>()
            list.add("${paramChangeAppData.applytime?.toShowTime3("MM-dd HH:mm")}\n${paramChangeAppData.audittime?.toShowTime3("MM-dd HH:mm")}")
            // Unlike the rate formatter, this one passes the values to NumberUtils.roundNum as
            // they are, with no scaling by 100 and no 0.0 fallback.
            list.add("${NumberUtils.roundNum(paramChangeAppData.beforevalue, 2)}\n${NumberUtils.roundNum(paramChangeAppData.aftervalue, 2)}")
            list.add("${paramChangeAppData.applyname}\n${paramChangeAppData.auditname}")
            list.add(paramChangeAppData.applystatus?.applyFlowstatus() ?: "--")
            list.add(paramChangeAppData.auditremark ?: "--")
            val data = paramChangeAppData.copy(contentList = list)
            dataList.add(data)
        }
        return dataList
    }
}
