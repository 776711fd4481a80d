/*
 * Loads the middle goods for a trade link into two LiveData lists, lets the screen toggle item
 * selection and edit per-contract quantities, then submits an internal trade link.
 * querySCMiddleGoods fills both lists; setOnItemOnClick rebuilds from the cash list and posts to
 * both; resetNumberForAssciaotionDataList posts only to the cash list. innerTradeLinkReq reports
 * its progress through loadingDialogStatus.
 */
package cn.taldevan.rma.view.base.spot.associated.perioddocuments

import androidx.lifecycle.MutableLiveData
import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.global.data.PaTradeLinkData
import cn.taldevan.rma.global.data.SCMiddleGoodsData
import cn.taldevan.rma.netManage.base.InteractiveException
import cn.taldevan.rma.view.MyApplication
import cn.taldevan.rma.view.base.BaseViewModel
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import mtp.polymer.com.autowidget.utils.TaskUiModel

class BusinessAssociationsViewModel: BaseViewModel() {

    val loadingDialogStatus = MutableLiveData<TaskUiModel>()
    val associationsSpotDataList = MutableLiveData<MutableList<SCMiddleGoodsData>>() //查询返回的数据列表
    val associationsSpotCashDataList = MutableLiveData<MutableList<SCMiddleGoodsData>>()//用户操作后动态改变的数据的列表

    fun querySCMiddleGoods(data: PaTradeLinkData,contractno:String="",customername:String="",wrstandardname:String="",biztype:String=""){
        val map = mutableMapOf<String, String>()

        map["userid"] = GlobalDataCollection.instance?.loginRsp?.userID.toString()
        map["buyorsell"] = data.buyorsell ?: ""
        map["goodsgroupid"] = data.goodsgroupid ?: ""

        // Biztype "4" is sent as "1" and "10" as "2"; any other value, including the empty
        // default, leaves the key out of the request.
        when(biztype){
            "4"->map["biztype"] = "1"
            "10"->map["biztype"] = "2"
        }

        // Optional filters are added only when non-empty, so the default empty strings send no
        // filter.
        if(contractno.length>0) map["contractno"] = contractno
        if(customername.length>0) map["customername"] = customername
        if(wrstandardname.length>0) map["wrstandardname"] = wrstandardname

        MyApplication.instance?.spotManager?.querySCMiddleGoods(map){ isSuccess, response, exception ->
            if (isSuccess){
                // Each list gets its own toMutableList copy, so the two lists are separate
                // objects. A failed query posts nothing and the old lists stay.
                associationsSpotDataList.postValue(response?.toMutableList())
                associationsSpotCashDataList.postValue(response?.toMutableList())
            }
        }
    }

    //点击了数据,将点中的数据的 isClick 做修改
    fun setOnItemOnClick(contractno:String){
        val tempDataListTwo = mutableListOf<SCMiddleGoodsData>()
        // Builds from the cash list so typed inputNumber values survive. Every item whose
        // contractno matches flips: isClick 0 becomes 1, any other value becomes 0.
        associationsSpotCashDataList.value?.forEach {
            when (it.contractno == contractno){
                true ->{
                    when (it.isClick == 0){
                        true -> tempDataListTwo.add(it.copy(isClick = 1))
                        false -> tempDataListTwo.add(it.copy(isClick = 0))
                    }
                }
                false -> tempDataListTwo.add(it)
            }
        }
        associationsSpotDataList.postValue(tempDataListTwo)
        associationsSpotCashDataList.postValue(tempDataListTwo)
    }


    fun resetNumberForAssciaotionDataList(contractno:String , number: String) {
        val tempDataListTwo = mutableListOf<SCMiddleGoodsData>()
        // For example, contractno "A" with number "5" replaces each "A" item with a copy whose
        // inputNumber is "5"; the others are kept as they are.
        associationsSpotCashDataList.value?.forEach {
            when (it.contractno == contractno) {
                true -> tempDataListTwo.add(it.copy(inputNumber = number))
                false -> tempDataListTwo.add(it)
            }
        }
        associationsSpotCashDataList.postValue(tempDataListTwo)
    }

    //创建内部交易关联
    fun innerTradeLinkReq(TradeId :Long = 0,HedgeFlag :Int = 0,SpotContractID :Long = 0,SaleUserID :Int = 0,BizSubjectID :Int = 0,RelatedLot:Double = 0.0,RelatedMode :Int = 0,isSuccess:(Boolean) -> Unit) {
        // Set with value, so this must be called on the main thread; the callback uses postValue.
        loadingDialogStatus.value = TaskUiModel.inFlight()
        GlobalScope.launch{
            MyApplication.instance?.spotManager?.innerTradeLinkReq(TradeId ,HedgeFlag ,SpotContractID ,SaleUserID ,BizSubjectID ,RelatedLot , RelatedMode){isSucc, error ->
                when(isSucc){
                    true ->{
                        loadingDialogStatus.postValue(TaskUiModel.success("请求成功"))
                        // The caller's callback runs only on success; a failure shows up only in
                        // loadingDialogStatus.
                        isSuccess(true)
                    }
                    false -> {
                        loadingDialogStatus.postValue(TaskUiModel.failed(InteractiveException(error?.message ?: "请求失败")))
                    }
                }
            }
        }
    }
}
