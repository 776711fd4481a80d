/*
 * Backs three association tables, each loaded in two chained steps: a title method asks
 * commonManager for a table definition under the given tableKey, sorts its columns by orderindex
 * and posts them, and only on success calls the matching spotManager data query. Each data query
 * sends the login userID plus any non-empty filters, then maps every response row into display
 * cells and posts the result. The period and detail lists are also sorted newest first. All posts
 * use postValue, so observers get updates on the main thread, and if several posts happen before
 * delivery only the last value is seen.
 */
package cn.taldevan.rma.view.base.spot.associated

import androidx.lifecycle.MutableLiveData

import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.global.ViewEnumUtils
import cn.taldevan.rma.global.data.ColumnsData
import cn.taldevan.rma.global.data.OutTradeLinkData
import cn.taldevan.rma.global.data.PaTradeLinkData
import cn.taldevan.rma.global.data.PaTradeLinkDetailData
import cn.taldevan.rma.global.isBlankString
import cn.taldevan.rma.netManage.base.InteractiveException
import cn.taldevan.rma.view.MyApplication
import cn.taldevan.rma.view.autoWidget.toArrayList
import cn.taldevan.rma.view.autoWidget.utils.NumberUtils
import cn.taldevan.rma.view.base.BaseViewModel

import com.blankj.utilcode.util.TimeUtils
import mtp.polymer.com.autowidget.utils.TaskUiModel

class PeriodAssociatedViewModel : BaseViewModel() {

    /**
     * Receives only the failures of queryOutTradeLink and queryPaTradeLink. The title queries and
     * queryPaTradeLinkDetail post nothing here when they fail.
     */
    val loadingDialogStatus = MutableLiveData<TaskUiModel>()

    /**
     * Headers and rows of the out-trade table; rows are filled by queryOutTradeLink.
     */
    val orderAssociationTitleList: MutableLiveData<List<ColumnsData>> = MutableLiveData()
    val orderAssociationDataList: MutableLiveData<List<OutTradeLinkData>> = MutableLiveData()

    /**
     * Headers and rows of the period table; rows are filled by queryPaTradeLink.
     */
    val periodAssociationTitleList: MutableLiveData<List<ColumnsData>> = MutableLiveData()
    val periodAssociationDataList: MutableLiveData<List<PaTradeLinkData>> = MutableLiveData()

    /**
     * Headers and rows of the relation-record table; rows are filled by queryPaTradeLinkDetail.
     */
    val relationRecordTitleList: MutableLiveData<List<ColumnsData>> = MutableLiveData()
    val relationRecordDataList: MutableLiveData<List<PaTradeLinkDetailData>> = MutableLiveData()

    fun queryOutOrderAssociationTitle(
        tableKey: String,
        outtradeid: String = "",
        goodsname: String = "",
        hasinnerorder: String = ""
    ) {
        val param = mutableMapOf<String, String>().also { the ->
            the["tableKey"] = tableKey
            // Every title query sends this same tableType; only tableKey picks the table.
            the["tableType"] = "3"
        }
        MyApplication.instance?.commonManager?.queryTableDefine(param) { flag, rsp, error ->
            if (flag) {
                // Only the first definition in the response is used. If rsp or its columns are
                // null, null is posted.
                val columns = rsp?.get(0)?.columns?.toArrayList()
                // Sorts columns by ascending orderindex. For example, 3 vs 1 gives 2, so the
                // column with 1 comes first. A null orderindex on either column counts as 0.
                columns?.sortWith { column1, column2 ->      //排序
                    (column1.orderindex?.toInt() ?: 0) - (column2.orderindex?.toInt() ?: 0)
                }
                orderAssociationTitleList.postValue(columns)
                // Runs only after the titles were posted, so the filters given to the title call
                // reach the data query unchanged.
                queryOutTradeLink(outtradeid, goodsname, hasinnerorder)
            }
        }
    }

    fun queryOutTradeLink(outtradeid: String = "", goodsname: String = "", hasinnerorder: String = ""){
        val param = mutableMapOf<String, String>().also { the ->
            the["userid"] = GlobalDataCollection.instance?.loginRsp?.userID.toString()
            // Each filter goes into the request only when non-empty, so the "" defaults mean "no
            // filter".
            if (outtradeid.isNotEmpty()) {
                the["outtradeid"] = outtradeid
            }
            if (goodsname.isNotEmpty()){
                the["goodsname"] = goodsname
            }
            if (hasinnerorder.isNotEmpty()) {
                the["hasinnerorder"] = hasinnerorder
            }
        }
        MyApplication.instance?.spotManager?.queryOutTradeLink(param) { flag, rsp, error ->
            if (flag) {
                // A null response becomes an empty list, so observers get an empty table rather
                // than no update.
                orderAssociationDataList.postValue(resetorderAssociationDataList((rsp ?: mutableListOf())))
            } else {
                loadingDialogStatus.postValue(TaskUiModel.failed(InteractiveException(error?.message ?: "请求失败")))
            }
        }
    }

    private fun resetorderAssociationDataList(respData: List<OutTradeLinkData>): MutableList<OutTradeLinkData> {
        val outTradeLinkDataList = mutableListOf<OutTradeLinkData>()
        respData.forEach { respData ->
            val cells = mutableListOf<String>().also { the ->
                the.add(respData.tradetime?.let { it.isBlankString() } ?: "--")
                respData.apply {
                    // Stacks two lines in one cell. For example, buyorsell "0" gives the code over
                    // "买入"; "1", null or any other value gives "卖出".
                    the.add("${hedgeaccountcode?.isBlankString() ?: "--"}\n${if (buyorsell == "0") "买入" else "卖出"}")
                }
                // Quantity over price in one cell. The quantity is inserted as it is, so a null
                // shows as "null".
                the.add("${respData.tradeqty}\n${NumberUtils.doubleDistortion(respData.tradeprice)}")
                the.add(respData.outtradeid?.let { it.isBlankString() } ?: "--")
                the.add(respData.currencyname?.let { it.isBlankString() } ?: "--")
                the.add(respData.exexchangename?.let { it.isBlankString() } ?: "--")
            }
            // Each row keeps its own fields and gains the cells list in the column order built
            // above.
            outTradeLinkDataList.add(respData.copy(cells = cells))
        }
        return outTradeLinkDataList
    }

    fun queryPeriodAssociationTitle(tableKey: String) {
        val param = mutableMapOf<String, String>().also { the ->
            the["tableKey"] = tableKey
            the["tableType"] = "3"
        }
        MyApplication.instance?.commonManager?.queryTableDefine(param) { flag, rsp, error ->
            if (flag) {
                val columns = rsp?.get(0)?.columns?.toArrayList()
                // Same ascending orderindex sort as in queryOutOrderAssociationTitle; a null
                // orderindex counts as 0.
                columns?.sortWith { column1, column2 ->      //排序
                    (column1.orderindex?.toInt() ?: 0) - (column2.orderindex?.toInt() ?: 0)
                }
                periodAssociationTitleList.postValue(columns)
                // No filters are passed, so every period trade of the user is requested.
                queryPaTradeLink()
            }
        }
    }

    fun queryPaTradeLink() {
        val param = mutableMapOf<String, String>().also { the ->
            the["userid"] = GlobalDataCollection.instance?.loginRsp?.userID.toString()
        }
        MyApplication.instance?.spotManager?.queryPaTradeLink(param) { flag, rsp, error ->
            if (flag) {
                // sortWith needs a mutable list, so the response is turned into one through
                // toArrayList first.
                val list = rsp?.toArrayList()
                // newest trade first
                list?.sortWith { data1, data2 ->
                    TimeUtils.string2Millis(data2.tradetime).compareTo(TimeUtils.string2Millis(data1.tradetime))
                }
                // The cells are built after the sort, so the posted rows keep the newest-first
                // order.
                periodAssociationDataList.postValue(resetPeriodDocumentsDataList(list ?: mutableListOf()))
            } else {
                loadingDialogStatus.postValue(TaskUiModel.failed(InteractiveException(error?.message ?: "请求失败")))
            }
        }
    }

    private fun resetPeriodDocumentsDataList(respData: List<PaTradeLinkData>): MutableList<PaTradeLinkData> {
        val paTradeLinkDataList = mutableListOf<PaTradeLinkData>()
        respData.forEach { respData ->
            val cells = mutableListOf<String>().also { the ->
                the.add(respData.tradetime?.let { it.isBlankString() } ?: "--")
                // Order type name over the price, which goes through doubleDistortion and then
                // roundNum with 2.
                the.add("${respData.ordertypename?.isBlankString() ?: "--"}\n${NumberUtils.roundNum(NumberUtils.doubleDistortion(respData.tradeprice), 2)}")
                // Traded lots over related lots, inserted as they are without a "--" fallback.
                the.add("${respData.tradelot}\n${respData.relatedlot}")
                the.add(respData.tradeid?.let { it.isBlankString() } ?: "--")
                the.add(respData.username?.let { it.isBlankString() } ?: "--")
                the.add(respData.taname?.let { it.isBlankString() } ?: "--")
                the.add(respData.accountid?.let { it.isBlankString() } ?: "--")
            }
            // The period rows end up with seven cells each.
            paTradeLinkDataList.add(respData.copy(cells = cells))
        }
        return paTradeLinkDataList
    }

    fun queryRelationRecordTitle(
        tableKey: String,
        tradeid: String = "",
        contractno: String = "",
        taname: String = ""
    ) {
        val param = mutableMapOf<String, String>().also { the ->
            the["tableKey"] = tableKey
            the["tableType"] = "3"
        }
        MyApplication.instance?.commonManager?.queryTableDefine(param) { flag, rsp, error ->
            if (flag) {
                val columns = rsp?.get(0)?.columns?.toArrayList()
                columns?.sortWith { column1, column2 ->      //排序
                    (column1.orderindex?.toInt() ?: 0) - (column2.orderindex?.toInt() ?: 0)
                }
                relationRecordTitleList.postValue(columns)
                // linkstatus is not passed, so it stays "" and is left out of the request.
                queryPaTradeLinkDetail(tradeid,contractno = contractno, taname = taname)
            }
        }
    }

    fun queryPaTradeLinkDetail(
        tradeid: String = "",
        linkstatus: String = "",
        contractno: String = "",
        taname: String = ""
    ) {
        val param = mutableMapOf<String, String>().also { the ->
            the["userid"] = GlobalDataCollection.instance?.loginRsp?.userID.toString()
            // Same rule as in queryOutTradeLink: an empty argument adds no key.
            if (linkstatus.isNotEmpty()) {
                the["linkstatus"] = linkstatus
            }
            if (tradeid.isNotEmpty()){
                the["tradeid"] = tradeid
            }
            if (contractno.isNotEmpty()) {
                the["contractno"] = contractno
            }
            if (taname.isNotEmpty()){
                the["taname"] = taname
            }
        }
        // On failure nothing is posted, so relationRecordDataList keeps its previous value.
        MyApplication.instance?.spotManager?.queryPaTradeLinkDetail(param) { flag, rsp, error ->
            if (flag) {
                val list = rsp?.toArrayList()
                // newest record first
                list?.sortWith { data1, data2 ->
                    TimeUtils.string2Millis(data2.createtime).compareTo(TimeUtils.string2Millis(data1.createtime))
                }
                // As with the period list, rows are mapped after the sort, so newest first is
                // kept.
                relationRecordDataList.postValue(resetRelationalRecordDataList(list ?: mutableListOf()))
            }
        }
    }

    private fun resetRelationalRecordDataList(respData: List<PaTradeLinkDetailData>): MutableList<PaTradeLinkDetailData> {
        val PaTradeLinkDetailDataList = mutableListOf<PaTradeLinkDetailData>()
        respData.forEach { respData ->
            val cells = mutableListOf<String>().also { the ->
                the.add(respData.relatedlot?.let { it.isBlankString() } ?: "--")
                the.add(respData.contractno?.let { it.isBlankString() } ?: "--")
                the.add(respData.tradeid?.let { it.isBlankString() } ?: "--")
                the.add(respData.tradetime?.let { it.isBlankString() } ?: "--")
                the.add(respData.username?.let { it.isBlankString() } ?: "--")
                the.add(respData.taname?.let { it.isBlankString() } ?: "--")
                // Goods name over goods code; the code has no fallback, so a null shows as "null".
                the.add("${respData.goodsname?.isBlankString() ?: "--"}\n${respData.goodscode}")
                // Nulls are turned into "" before the lookup, so getDealOrderType always gets two
                // non-null strings.
                the.add(ViewEnumUtils.getDealOrderType(respData.buyorsell ?: "", respData.channelbuildtype ?: ""))
                the.add(respData.tradelot?.let { it.isBlankString() } ?: "--")
                the.add(respData.tradeprice?.let { it.isBlankString() } ?: "--")
                the.add(respData.createtime?.let { it.isBlankString() } ?: "--")
                // relatedmode "1" gives one line; "2" gives two lines, with "成功" only when
                // linkstatus is "1" and "失败" for anything else. Any other relatedmode, null
                // included, falls to the unbind text with the same status rule.
                the.add(
                    when {
                        respData.relatedmode == "1" -> "自动关联"
                        respData.relatedmode == "2" ->
                            "手动关联\n${if (respData.linkstatus == "1") "成功" else "失败"}"
                        else ->  "解绑关联\n${if (respData.linkstatus == "1") "成功" else "失败"}"
                    }
                )
            }
            // Each detail row ends up with twelve cells, matching the order of the adds above.
            PaTradeLinkDetailDataList.add(respData.copy(cells = cells))
        }
        return PaTradeLinkDetailDataList
    }

}
