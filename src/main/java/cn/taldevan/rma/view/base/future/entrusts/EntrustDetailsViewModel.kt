/*
 * Loads the trade details for one goods and buy/sell direction by chaining two requests, current
 * records first and then historical records. The merged list is published through dealOrderList.
 * Callers start with queryHedgeTradeDetails, which hands its results on to
 * queryHedgeHisTradeDetails. If either request reports failure, nothing is posted.
 */
package cn.taldevan.rma.view.base.future.entrusts

import androidx.lifecycle.MutableLiveData
import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.global.data.futureOrders.DealOrderData
import cn.taldevan.rma.view.MyApplication
import cn.taldevan.rma.view.base.BaseViewModel
import mtp.polymer.com.autowidget.utils.TaskUiModel

class EntrustDetailsViewModel : BaseViewModel() {
    val dealOrderList = MutableLiveData<List<DealOrderData>>()
    val loadingDialogStatus = MutableLiveData<TaskUiModel>()

    fun queryHedgeTradeDetails(goodsID: Int, buyOrSell: Int) {
        // If the global instance or its account ID is null, toString produces the text "null" as
        // the account parameter.
        val params: Map<String, String> = mapOf(
            "accountID" to GlobalDataCollection.getInstance()?.accountId.toString(),
            "goodsID" to goodsID.toString(),
            "buyOrSell" to buyOrSell.toString()
        )
        // If the application or futureManager is null, no request is sent and the list is never
        // updated.
        MyApplication.getInstance()?.futureManager?.queryErmcpTradeDetails(params) { isSuccess, orders, _ ->
            if (isSuccess) {
                // A null result becomes an empty list, so the historical query still runs and its
                // records still appear.
                queryHedgeHisTradeDetails(goodsID, buyOrSell, orders ?: ArrayList())
            }
        }
    }

    fun queryHedgeHisTradeDetails(
        goodsID: Int,
        buyOrSell: Int,
        relist: List<DealOrderData>
    ) {
        val params: Map<String, String> = mapOf(
            "accountID" to GlobalDataCollection.getInstance()?.accountId.toString(),
            "goodsID" to goodsID.toString(),
            "buyOrSell" to buyOrSell.toString()
        )
        MyApplication.getInstance()?.futureManager?.queryErmcpHisTradeDetails(params) { isSuccess, orders, _ ->
            if (isSuccess) {
                val listC = ArrayList<DealOrderData>()
                listC.addAll(relist)
                listC.addAll(orders ?: ArrayList())
                // Current records come before historical ones, so 2 current and 3 historical give
                // 5 items in that order. postValue allows the callback to run off the main thread.
                dealOrderList.postValue(listC)
            }
        }
    }
}
