/*
 * Holds LiveData for the registered-exposure screens and fills it from asynchronous requests to
 * MyApplication's commonManager and exposureManager, using the user ID and user type read from
 * GlobalDataCollection. Two flows are chained: queryTitle posts the sorted header columns and then
 * calls queryRealtimeExposure, and queryRealDetailsTitle posts the detail headers and then chooses
 * the spot or futures detail query by type, so headers are requested before rows. Realtime and
 * detail rows are copied with list1 set to ready-to-show cell strings, while the other queries
 * post server lists unchanged. A failed callback posts nothing, so each LiveData keeps its last
 * value.
 */
package cn.taldevan.rma.view.base.exposure

import android.content.Intent
import androidx.lifecycle.MutableLiveData
import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.global.data.ColumnsData
import cn.taldevan.rma.global.data.ContractData
import cn.taldevan.rma.global.data.ExposureHistoryData
import cn.taldevan.rma.global.data.ExposureRealTimeDetailsData
import cn.taldevan.rma.global.data.NumberSpotData
import cn.taldevan.rma.global.data.NumberSpotDetailsData
import cn.taldevan.rma.global.data.RealExposureData
import cn.taldevan.rma.global.toPercentage
import cn.taldevan.rma.view.MyApplication
import cn.taldevan.rma.view.autoWidget.toArrayList
import cn.taldevan.rma.view.autoWidget.utils.NumberUtils
import cn.taldevan.rma.view.base.BaseViewModel
import cn.taldevan.rma.view.base.future.trade.GoodsTradeActivity
import com.blankj.utilcode.util.ActivityUtils
import mtp.polymer.com.autowidget.utils.TaskUiModel

/**
 * Each query builds a fresh parameter map per call, so calls share no request state. Results reach
 * the view only through the LiveData fields below, which postValue can set from any thread.
 */
class ExposureViewModel : BaseViewModel() {
    // 加载弹窗状态
    val loadingDialogStatus = MutableLiveData<TaskUiModel>()

    // 实时登记敞口数据标题
    val realTimeExposureTitle = MutableLiveData<List<ColumnsData>>()

    // 实时登记敞口数据
    val realTimeExposureDataList = MutableLiveData<List<RealExposureData>>()

    // 登记商品敞口现货数据
    val exposureSpotDataList = MutableLiveData<List<NumberSpotData>>()

    // 登记敞口期货持仓数据
    val exposurePositionDataList = MutableLiveData<List<NumberSpotData>>()

    // 登记敞口历史数据
    val exposureHistoryDataList = MutableLiveData<List<ExposureHistoryData>>()

    // 登记敞口表格详情标题
    val exposureRealTimeDetailsTitle = MutableLiveData<List<ColumnsData>>()

    // 登记敞口表格详情数据
    val exposureRealTimeDetailsDataList = MutableLiveData<List<ExposureRealTimeDetailsData>>()

    //登记敞口现货详情数据
    val exposureSpotDetailsDataList = MutableLiveData<List<NumberSpotDetailsData>>()

    /**
     * 查询登记敞口详情表头，type 为 "1" 时再查现货详情，否则查期货详情
     */
    fun queryRealDetailsTitle(tableKey: String, type: String, middleGoodsId: String) {
        val map: MutableMap<String, String> = mutableMapOf()
        map["tableKey"] = tableKey
        // tableType is fixed at "3" here and in queryTitle. Only tableKey differs between the two
        // header queries.
        map["tableType"] = "3"
        MyApplication.instance?.commonManager?.queryTableDefine(map) { isSuc, respData, errMsg ->
            if (isSuc) {
                // Only the first table definition returned is used. A null or empty response gives
                // a null list, which is still posted because the call counted as successful.
                val list = respData?.firstOrNull()?.columns?.toArrayList()
                // 按 orderindex 排序，缺省按 0 处理
                list?.sortWith { o1, o2 -> o1.orderindex?.let { it.toInt() - (o2.orderindex?.toInt() ?: 0) } ?: 0 }
                // The header is posted before the row request is even sent, so the columns exist
                // when the rows arrive.
                exposureRealTimeDetailsTitle.postValue(list)

                // A type of "1" selects the spot detail query, and any other value, including an
                // empty one, selects the futures query. Both post into
                // exposureRealTimeDetailsDataList, so the row layout follows the type chosen here.
                if (type == "1") {
                    queryExposureDetail(middleGoodsId)
                } else {
                    queryRealtimeExposurePosition(middleGoodsId)
                }
            }
        }
    }

    /**
     * 查询登记敞口详情（现货）
     */
    fun queryExposureDetail(middleGoodsId: String) {
        val map: MutableMap<String, String> = mutableMapOf()
        val instance = GlobalDataCollection.instance
        map["userid"] = instance?.loginRsp?.userID.toString()
        // A null user type is sent as an empty string rather than omitted.
        map["usertype"] = instance?.userAccountData?.usertype?.toString() ?: ""
        map["middlegoodsid"] = middleGoodsId
        MyApplication.instance?.exposureManager?.queryExposureDetail(map) { isSuc, respData, errMsg ->
            if (isSuc) {
                // A null response body is treated as an empty list, so an empty table is posted
                // instead of nothing.
                val datas = getRealTimeExposureDatailsSpotRightData(respData ?: ArrayList())
                exposureRealTimeDetailsDataList.postValue(datas)
            }
        }
    }

    /**
     * 查询登记敞口详情（期货）
     */
    fun queryRealtimeExposurePosition(middleGoodsId: String) {
        val map: MutableMap<String, String> = mutableMapOf()
        map["userid"] = GlobalDataCollection.instance?.loginRsp?.userID.toString()
        // This request sends the key middleGoodsId, while queryExposureDetail sends middlegoodsid.
        // Keep each casing as written when editing.
        map["middleGoodsId"] = middleGoodsId
        MyApplication.instance?.exposureManager?.queryRealtimeExposurePosition(map) { isSuc, respData, errMsg ->
            if (isSuc) {
                val datas = getRealTimeExposureDatailsFutureRightData(respData ?: ArrayList())
                exposureRealTimeDetailsDataList.postValue(datas)
            }
        }
    }

    /**
     * 查询登记敞口详情（现货）右边数据处理
     */
    private fun getRealTimeExposureDatailsSpotRightData(respData: List<ExposureRealTimeDetailsData>): List<ExposureRealTimeDetailsData> {
        // Builds four cells per row. The first is the standard name over the quantity and its
        // dictionary label. The other three are the adjusted quantity with its unit, relateNo and
        // the conversion factor, each passed through NumberUtils.roundNum with 2.
        val list = ArrayList<ExposureRealTimeDetailsData>()
        respData.forEach { item ->
            val itemList = ArrayList<String>()
            itemList.add(item.wrstandardname + "\n" + NumberUtils.doubleDistortion(item.qty) + item.enumdicname)
            itemList.add(NumberUtils.roundNum(item.changeQty, 2) + item.mgunitidname)                       // 调整数量 + 单位

            // relateNo may be null, so it is replaced by an empty string before rounding.
            val relateNo = item.relateNo ?: ""
            itemList.add(NumberUtils.roundNum(relateNo, 2))

            itemList.add(NumberUtils.roundNum(item.convertfactor, 2))

            // copy keeps every other field of the server item and replaces only list1. The view
            // therefore tells the cells apart only by their position in list1.
            list.add(item.copy(list1 = itemList))
        }

        return list
    }

    /**
     * 查询登记敞口详情（期货）右边数据处理
     */
    private fun getRealTimeExposureDatailsFutureRightData(respData: List<ExposureRealTimeDetailsData>): List<ExposureRealTimeDetailsData> {
        val list = ArrayList<ExposureRealTimeDetailsData>()
        respData.forEach { item ->
            val itemList = ArrayList<String>()
            // The two position values are joined with a newline exactly as received, with no
            // rounding.
            itemList.add(item.ydqty + "\n" + item.curqty)                                               // 昨日持仓 + 当日持仓

            itemList.add(NumberUtils.roundNum(item.diffqty, 2))                   // 总敞口

            // This cell is shown as received: null becomes an empty string and nothing is rounded,
            // unlike the cells around it.
            val diffhedgeqty = item.diffhedgeqty ?: ""
            itemList.add(diffhedgeqty)                   // 套保数量

            // agreeunit and convertratio share one cell, one value per line, and both are rounded
            // with 2.
            itemList.add(NumberUtils.roundNum(item.agreeunit, 2) + "\n"
                    + NumberUtils.roundNum(item.convertratio, 2))

            list.add(item.copy(list1 = itemList))
        }

        return list
    }

    /**
     * 查询数字现货行情数据,为了交易透传对应商品使用
     */
    fun queryExposureGoods(middlegoodsid: String) {
        val map: MutableMap<String, String> = mutableMapOf()
        map["middlegoodsid"] = middlegoodsid
        MyApplication.instance?.exposureManager?.queryExposureGoods(map) { isSuc, respData, errMsg ->
            val intent = Intent()
            // An intent is built and the trade screen opened whatever the outcome. On failure or
            // an empty result, the goodsId and outGoodsCode extras are empty strings.
            if (isSuc) {
                if ((respData?.size ?: 0) > 0) {
                    // Only the first returned goods entry is used, and any further entries are
                    // ignored.
                    val item = respData?.get(0)
                    intent.putExtra("goodsId", item?.goodsid)
                    intent.putExtra("outGoodsCode", item?.goodscode)
                } else {
                    intent.putExtra("goodsId", "")
                    intent.putExtra("outGoodsCode", "")
                }
            } else {
                intent.putExtra("goodsId", "")
                intent.putExtra("outGoodsCode", "")
            }
            // A new, empty ContractData is attached on every path.
            intent.putExtra("contractData", ContractData())
            // 跳转数字现货交易界面
            intent.setClass(getContext()!!, GoodsTradeActivity::class.java)
            // Navigation starts from inside the callback, so the screen opens only after the
            // response returns.
            ActivityUtils.startActivity(intent)
        }
    }

    /**
     * 查询表格标题
     */
    fun queryTitle(tableKey: String) {
        val map: MutableMap<String, String> = mutableMapOf()
        map["tableKey"] = tableKey
        map["tableType"] = "3"
        MyApplication.instance?.commonManager?.queryTableDefine(map) { isSuc, respData, errMsg ->
            if (isSuc) {
                val list = respData?.firstOrNull()?.columns?.toArrayList()
                // 按 orderindex 排序，缺省按 0 处理
                list?.sortWith { o1, o2 -> o1.orderindex?.let { it.toInt() - (o2.orderindex?.toInt() ?: 0) } ?: 0 }
                realTimeExposureTitle.postValue(list)

                // Rows are fetched only after a successful header query. If the header call fails,
                // this path does not refresh realTimeExposureDataList.
                queryRealtimeExposure()
            }
        }
    }

    /**
     * 查询实时登记敞口数据
     */
    fun queryRealtimeExposure() {
        val map: MutableMap<String, String> = mutableMapOf()
        map["userid"] = GlobalDataCollection.instance?.loginRsp?.userID.toString()
        map["usertype"] = GlobalDataCollection.instance?.userAccountData?.usertype.toString()
        MyApplication.instance?.exposureManager?.queryRealtimeExposure(map) { isSuc, respData, errMsg ->
            if (isSuc) {
                val datas = getRealTimeExposureRightData(respData ?: ArrayList())
                realTimeExposureDataList.postValue(datas)
            }
        }
    }

    /**
     * 实时登记敞口右边数据处理
     */
    private fun getRealTimeExposureRightData(respData: List<RealExposureData>): List<RealExposureData> {
        // Produces nine cells per row, and list1 always has nine entries. Every cell except the
        // fourth holds two values joined by a newline, each suffixed with ENUMDICNAME as the unit.
        // Most values go through doubleDistortion and then roundNum with 2. totalSpotQty and
        // diffArbitrageQty skip doubleDistortion and are only rounded.
        val list = ArrayList<RealExposureData>()
        respData.forEach { item ->
            val itemList = ArrayList<String>()
            // 未抵/已套保 + 单位
            itemList.add(
                    NumberUtils.roundNum(
                            NumberUtils.doubleDistortion(item.hedgeqty),
                            2
                    ) + item.ENUMDICNAME + "\n" +
                    NumberUtils.roundNum(
                            NumberUtils.doubleDistortion(item.arbitrageqty),
                            2
                    ) + item.ENUMDICNAME
            )

            // 现货总敞口
            itemList.add(NumberUtils.roundNum(item.totalSpotQty, 2) + item.ENUMDICNAME + "\n" + NumberUtils.roundNum(
                    NumberUtils.doubleDistortion(
                            item.diffSpotQty
                    ), 2
            ) + item.ENUMDICNAME)

            // 期货/反向量 + 单位
            itemList.add(
                    NumberUtils.roundNum(
                            NumberUtils.doubleDistortion(
                                    item.diffHedgeQty
                            ), 2
                    ) + item.ENUMDICNAME + "\n" + NumberUtils.roundNum(
                            item.diffArbitrageQty,
                            2
                    ) + item.ENUMDICNAME
            )

            // 商品抵/已套保比例 + 已套利比例
            itemList.add(
                    item.middleGoodsHedgeRatio?.toPercentage()
                            .toString() + "\n" + item.needarbitrageratio?.toPercentage()
            )

            // 总需抵/已套保数量 + 已套利数量
            itemList.add(
                    NumberUtils.roundNum(
                            NumberUtils.doubleDistortion(
                                    item.needhedgeqty
                            ), 2
                    ) + item.ENUMDICNAME + "\n" + NumberUtils.roundNum(
                            NumberUtils.doubleDistortion(
                                    item.needarbitrageqty
                            ), 2
                    ) + item.ENUMDICNAME
            )

            // Cells six to nine follow one pattern: an upper total and a lower difference, both
            // run through doubleDistortion and roundNum with 2 and suffixed with ENUMDICNAME.
            // Reordering these calls changes the position in list1 at which each value appears.
            itemList.add(
                    NumberUtils.roundNum(
                            NumberUtils.doubleDistortion(
                                    item.totalNeedHedgeQty
                            ), 2
                    ) + item.ENUMDICNAME + "\n" + NumberUtils.roundNum(
                            NumberUtils.doubleDistortion(
                                    item.diffSpotHedgeQty
                            ), 2
                    ) + item.ENUMDICNAME
            )

            itemList.add(
                    NumberUtils.roundNum(
                            NumberUtils.doubleDistortion(
                                    item.totalFutureQty
                            ), 2
                    ) + item.ENUMDICNAME + "\n" + NumberUtils.roundNum(
                            NumberUtils.doubleDistortion(
                                    item.diffFutuQty
                            ), 2
                    ) + item.ENUMDICNAME
            )

            itemList.add(
                    NumberUtils.roundNum(
                            NumberUtils.doubleDistortion(
                                    item.needHedgeExposoure
                            ), 2
                    ) + item.ENUMDICNAME + "\n" + NumberUtils.roundNum(
                            NumberUtils.doubleDistortion(
                                    item.diffExposoureQty
                            ), 2
                    ) + item.ENUMDICNAME
            )
            // This is the ninth and last cell of the row.
            itemList.add(
                    NumberUtils.roundNum(
                            NumberUtils.doubleDistortion(
                                    item.totalExposure
                            ), 2
                    ) + item.ENUMDICNAME + "\n" + NumberUtils.roundNum(
                            NumberUtils.doubleDistortion(
                                    item.diffQty
                            ), 2
                    ) + item.ENUMDICNAME
            )

            // Rows keep the server order. Nothing here filters or sorts them.
            list.add(item.copy(list1 = itemList))
        }

        return list
    }

    /**
     * 查询商品敞口现货数据
     */
    fun queryExposureSpot() {
        val map: MutableMap<String, String> = mutableMapOf()
        val instance = GlobalDataCollection.instance
        map["userid"] = instance?.loginRsp?.userID.toString()
        map["usertype"] = instance?.userAccountData?.usertype?.toString() ?: ""
        MyApplication.instance?.exposureManager?.queryExposureSpot(map) { isSuc, respData, errMsg ->
            if (isSuc) {
                // The list is posted unchanged, and a null response body is posted as null.
                exposureSpotDataList.postValue(respData)
            }
        }
    }

    /**
     * 查询登记敞口期货持仓数据
     */
    fun queryExposureHedgePosition() {
        val map: MutableMap<String, String> = mutableMapOf()
        map["userid"] = GlobalDataCollection.instance?.loginRsp?.userID.toString()
        MyApplication.instance?.exposureManager?.queryExposureHedgePosition(map) { isSuc, respData, errMsg ->
            if (isSuc) {
                exposurePositionDataList.postValue(respData)
            }
        }
    }

    /**
     * 查询登记敞口历史数据
     */
    fun queryHisExposure() {
        val map: MutableMap<String, String> = mutableMapOf()
        map["userid"] = GlobalDataCollection.instance?.loginRsp?.userID.toString()
        // The history request asks for lastNum 30 on every call, and callers cannot change it.
        map["lastNum"] = "30"
        MyApplication.instance?.exposureManager?.queryHisExposure(map) { isSuc, respData, errMsg ->
            if (isSuc) {
                exposureHistoryDataList.postValue(respData)
            }
        }
    }

    /**
     * 查询登记敞口现货详情数据
     */
    fun queryExposureSpotDetail(deliverygoodsid: String) {
        val map: MutableMap<String, String> = mutableMapOf()
        val instance = GlobalDataCollection.instance
        map["userid"] = instance?.loginRsp?.userID.toString()
        map["usertype"] = instance?.userAccountData?.usertype?.toString() ?: ""
        // The argument is sent under the key wrstandardid, not under its own parameter name.
        map["wrstandardid"] = deliverygoodsid
        MyApplication.instance?.exposureManager?.queryExposureSpotDetail(map) { isSuc, respData, errMsg ->
            if (isSuc) {
                exposureSpotDetailsDataList.postValue(respData)
            }
        }
    }

    /**
     * 查询登记敞口期货详情数据
     */
    fun queryExposureHedgePositionDetail(goodsId: String) {
        val map: MutableMap<String, String> = mutableMapOf()
        map["userid"] = GlobalDataCollection.instance?.loginRsp?.userID.toString()
        map["goodsId"] = goodsId
        MyApplication.instance?.exposureManager?.queryExposureHedgePositionDetail(map) { isSuc, respData, errMsg ->
            if (isSuc) {
                // This posts into exposureSpotDetailsDataList, the same LiveData used by
                // queryExposureSpotDetail. An observer of that field receives whichever of the two
                // responses is posted last.
                exposureSpotDetailsDataList.postValue(respData)
            }
        }
    }
}
