/*
 * Keeps four lists of parameter change applications as LiveData for a view to observe, one list
 * for each paramchangetype code sent to spotManager.queryParamChangeApp. A query method sends the
 * logged-in user id, its type code and ftstatus "1", then sorts a successful result newest first
 * and posts it. A click method rebuilds its list so that the tapped application's isClick flips
 * between 0 and 1 and every other entry becomes 0. Click methods read the list's current value, so
 * they only have entries to work on after the matching query has posted.
 */
package cn.taldevan.rma.view.base.home.ductaudit

import androidx.lifecycle.MutableLiveData

import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.global.data.ParamChangeAppData
import cn.taldevan.rma.view.MyApplication
import cn.taldevan.rma.view.autoWidget.toArrayList
import cn.taldevan.rma.view.base.BaseViewModel

import com.blankj.utilcode.util.TimeUtils

class DuctAuditViewModel : BaseViewModel() {

    val vatrateDataList = MutableLiveData<List<ParamChangeAppData>>()
    val convertcoefficientDataList = MutableLiveData<List<ParamChangeAppData>>()
    val costWeightDataList = MutableLiveData<List<ParamChangeAppData>>()
    val hedgeRatioDataList = MutableLiveData<List<ParamChangeAppData>>()

    /**
     * Builds a new list from copies rather than editing entries in place. For example,
     * [A(isClick=1), B(0)] with B tapped gives [A(0), B(1)], and tapping B again gives [A(0),
     * B(0)].
     */
    fun setOnHedgeRationClick(applicationid: String) {
        val retList = arrayListOf<ParamChangeAppData>()
        // When no list has been posted yet, the value is null, nothing is iterated, and an empty
        // list is posted.
        hedgeRatioDataList.value?.forEach {
            if (applicationid == it.applicationid) {
                if (it.isClick == 0) {
                    retList.add(it.copy(isClick = 1))
                } else {
                    retList.add(it.copy(isClick = 0))
                }
            } else {
                retList.add(it.copy(isClick = 0))
            }
        }
        // postValue hands the list to the main thread later, so a call made right after this one
        // may still read the previous list from value.
        hedgeRatioDataList.postValue(retList)
    }

    /**
     * Same toggle as the hedge ratio click, applied to the VAT rate list.
     */
    fun setOnVatRateClick(applicationid: String) {
        val retList = arrayListOf<ParamChangeAppData>()
        vatrateDataList.value?.forEach {
            if (applicationid == it.applicationid) {
                if (it.isClick == 0) {
                    retList.add(it.copy(isClick = 1))
                } else {
                    retList.add(it.copy(isClick = 0))
                }
            } else {
                retList.add(it.copy(isClick = 0))
            }
        }
        vatrateDataList.postValue(retList)
    }

    /**
     * Same toggle, applied to the convert coefficient list.
     */
    fun setOnConvertCoefficientClick(applicationid: String) {
        val retList = arrayListOf<ParamChangeAppData>()
        convertcoefficientDataList.value?.forEach {
            if (applicationid == it.applicationid) {
                if (it.isClick == 0) {
                    retList.add(it.copy(isClick = 1))
                } else {
                    retList.add(it.copy(isClick = 0))
                }
            } else {
                retList.add(it.copy(isClick = 0))
            }
        }
        convertcoefficientDataList.postValue(retList)
    }

    /**
     * Same toggle, applied to the cost weight list.
     */
    fun setOnCostWeightClick(applicationid: String) {
        val retList = arrayListOf<ParamChangeAppData>()
        costWeightDataList.value?.forEach {
            if (applicationid == it.applicationid) {
                if (it.isClick == 0) {
                    retList.add(it.copy(isClick = 1))
                } else {
                    retList.add(it.copy(isClick = 0))
                }
            } else {
                retList.add(it.copy(isClick = 0))
            }
        }
        costWeightDataList.postValue(retList)
    }

    /**
     * Requests applications with paramchangetype "4" and publishes them to hedgeRatioDataList.
     */
    fun queryHedgeRatioDataList() {
        // If loginRsp or userID is null, toString() on the null value sends the text "null" as the
        // userid.
        mapOf<String, String>(
            "userid" to GlobalDataCollection.instance?.loginRsp?.userID.toString(),
            "paramchangetype" to "4",
            "ftstatus" to "1"
        ).let {
            // When typ is false, nothing is posted, the list keeps its old value, and detailData
            // is ignored.
            MyApplication.instance?.spotManager?.queryParamChangeApp(it) { typ: Boolean, retList: List<ParamChangeAppData>?, detailData: Error? ->
                if (typ) {
                    // newest application first
                    val sortedList = retList?.toArrayList()?.apply {
                        // Comparing data1 against data puts the larger millisecond value first.
                        // For example, entries parsing to 1000 and 2000 come out as 2000, then
                        // 1000.
                        sortWith(Comparator { data, data1 -> TimeUtils.string2Millis(data1.applytime).compareTo(TimeUtils.string2Millis(data.applytime)) })
                    }
                    // A null retList makes sortedList null, so null is posted.
                    hedgeRatioDataList.postValue(sortedList)
                }
            }
        }
    }

    /**
     * Requests paramchangetype "3" and publishes the result to costWeightDataList, with the same
     * sorting and failure handling as the hedge ratio query.
     */
    fun queryCostWeightDataList() {
        mapOf<String, String>(
            "userid" to GlobalDataCollection.instance?.loginRsp?.userID.toString(),
            "paramchangetype" to "3",
            "ftstatus" to "1"
        ).let {
            MyApplication.instance?.spotManager?.queryParamChangeApp(it) { typ: Boolean, retList: List<ParamChangeAppData>?, detailData: Error? ->
                if (typ) {
                    // newest application first
                    val sortedList = retList?.toArrayList()?.apply {
                        sortWith(Comparator { data, data1 -> TimeUtils.string2Millis(data1.applytime).compareTo(TimeUtils.string2Millis(data.applytime)) })
                    }
                    costWeightDataList.postValue(sortedList)
                }
            }
        }
    }

    /**
     * Requests paramchangetype "2" for convertcoefficientDataList, handled the same way as the
     * other queries.
     */
    fun queryConvertCoefficientDataList() {
        mapOf<String, String>(
            "userid" to GlobalDataCollection.instance?.loginRsp?.userID.toString(),
            "paramchangetype" to "2",
            "ftstatus" to "1"
        ).let {
            MyApplication.instance?.spotManager?.queryParamChangeApp(it) { typ: Boolean, retList: List<ParamChangeAppData>?, detailData: Error? ->
                if (typ) {
                    // newest application first
                    val sortedList = retList?.toArrayList()?.apply {
                        sortWith(Comparator { data, data1 -> TimeUtils.string2Millis(data1.applytime).compareTo(TimeUtils.string2Millis(data.applytime)) })
                    }
                    convertcoefficientDataList.postValue(sortedList)
                }
            }
        }
    }

    /**
     * Requests paramchangetype "1" for vatrateDataList, handled the same way as the other queries.
     */
    fun queryVatRateDataList() {
        mapOf<String, String>(
            "userid" to GlobalDataCollection.instance?.loginRsp?.userID.toString(),
            "paramchangetype" to "1",
            "ftstatus" to "1"
        ).let {
            MyApplication.instance?.spotManager?.queryParamChangeApp(it) { typ: Boolean, retList: List<ParamChangeAppData>?, detailData: Error? ->
                if (typ) {
                    // newest application first
                    val sortedList = retList?.toArrayList()?.apply {
                        sortWith(Comparator { data, data1 -> TimeUtils.string2Millis(data1.applytime).compareTo(TimeUtils.string2Millis(data.applytime)) })
                    }
                    vatrateDataList.postValue(sortedList)
                }
            }
        }
    }

}
