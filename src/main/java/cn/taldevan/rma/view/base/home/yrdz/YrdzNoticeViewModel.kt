/*
 * Requests notice lists for the current login ID and publishes each successful result to its own
 * LiveData for observers.
 */
package cn.taldevan.rma.view.base.home.yrdz

import androidx.lifecycle.MutableLiveData
import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.global.data.NoticeData
import cn.taldevan.rma.view.MyApplication
import cn.taldevan.rma.view.base.BaseViewModel

class YrdzNoticeViewModel:BaseViewModel(){
    val noticeDataList = MutableLiveData<List<NoticeData>>()
    val messageDataList = MutableLiveData<List<NoticeData>>()

    /**
     * Sends msgType "1". queryMessage makes the same request with "2" and a different target. On
     * failure, or when the application or its commonManager is null, nothing is posted and the
     * LiveData keeps its last value.
     */
    fun queryNotice(){
        val param = mutableMapOf<String,String>().apply {
            this["loginID"] = GlobalDataCollection.instance?.loginRsp?.loginID.toString()
            this["msgType"] = "1"
        }
        MyApplication.instance?.commonManager?.queryNotice(param){
            success, dataList, _ ->
            if(success){
                // postValue is used because it accepts values from any thread, and observers then
                // get them on the main thread.
                noticeDataList.postValue(dataList)
            }
        }

    }

    fun queryMessage(){
        val param = mutableMapOf<String,String>().apply {
            this["loginID"] = GlobalDataCollection.instance?.loginRsp?.loginID.toString()
            this["msgType"] = "2"
        }
        MyApplication.instance?.commonManager?.queryNotice(param){
            success, dataList, _ ->
            if(success){
                messageDataList.postValue(dataList)
            }
        }

    }
}
