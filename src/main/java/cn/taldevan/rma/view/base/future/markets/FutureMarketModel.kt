/*
 * Requests the goods ranking with sortIndex set to "1" and publishes the result through LiveData.
 * A successful result is also stored in GlobalDataCollection, and a failure publishes an empty
 * list.
 */
package cn.taldevan.rma.view.base.future.markets

import androidx.lifecycle.MutableLiveData
import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.global.data.ErmcpGoodsSortByPositionData
import cn.taldevan.rma.view.MyApplication
import cn.taldevan.rma.view.autoWidget.toArrayList
import cn.taldevan.rma.view.base.BaseViewModel

class FutureMarketModel : BaseViewModel() {
    val ermcpGoodsSortByPositionDataList = MutableLiveData<List<ErmcpGoodsSortByPositionData>>()

    fun getErmcpGoodsSortByPosition() {
        val dict = mutableMapOf<String, String>()
        dict["sortIndex"] = "1"
        // If the application instance or futureManager is null, nothing is posted and the LiveData
        // stays null.
        MyApplication.instance?.futureManager?.getErmcpGoodsSortByPosition(dict) { flag, results, _ ->
            if (flag) {
                GlobalDataCollection.instance?.ermcpGoodsSortByPositionDataArrayList = results?.toArrayList()
                // postValue works from any thread, so it is usable whichever thread runs the
                // callback.
                ermcpGoodsSortByPositionDataList.postValue(results)
            } else {
                ermcpGoodsSortByPositionDataList.postValue(ArrayList())
            }
        }

    }

}
