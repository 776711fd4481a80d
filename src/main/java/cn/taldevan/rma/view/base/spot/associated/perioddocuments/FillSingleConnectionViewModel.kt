/*
 * Backs a screen that lists spot goods for linking, lets the user pick one, and submits an
 * amend-order request. querySCMiddleGoods sends the filters to spotManager and posts the returned
 * rows into associationsSpotDataList. setOnItemOnClick then rewrites that list with one row
 * toggled and publishes the chosen row through selectSpotData. The two getSelect methods build
 * dropdown options from login data and the local goods table, and manageAmendOrderReq moves
 * loadingDialogStatus through in-flight, then success or failure.
 */
package cn.taldevan.rma.view.base.spot.associated.perioddocuments

import androidx.lifecycle.MutableLiveData
import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.global.data.SCMiddleGoodsData
import cn.taldevan.rma.global.database.DataBase
import cn.taldevan.rma.netManage.base.InteractiveException
import cn.taldevan.rma.view.MyApplication
import cn.taldevan.rma.view.base.BaseViewModel
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import mtp.polymer.com.autowidget.dialog.SelectData
import mtp.polymer.com.autowidget.utils.TaskUiModel

class FillSingleConnectionViewModel : BaseViewModel() {
	val loadingDialogStatus = MutableLiveData<TaskUiModel>()
	
	// 关联现货列表
	val associationsSpotDataList = MutableLiveData<List<SCMiddleGoodsData>>()

	// 选中的数据
	val selectSpotData = MutableLiveData<SCMiddleGoodsData>()
	
	/**
	 * Rebuilds the list from copies instead of changing rows in place. The row whose contractno
	 * matches flips isClick, and every other row is reset to 0. For example, rows A(0), B(1)
	 * clicked on A give A(1), B(0) and select A. Clicking A again gives A(0) and posts an empty
	 * SCMiddleGoodsData to clear the selection. A null list posts an empty list.
	 */
	fun setOnItemOnClick(contractno: String) {
		val list = ArrayList<SCMiddleGoodsData>()
		associationsSpotDataList.value?.forEach {
			if (it.contractno == contractno) {
				if (it.isClick == 0) {
					list.add(it.copy(isClick = 1))
					selectSpotData.postValue(it.copy(isClick = 1))
					
				} else {
					list.add(it.copy(isClick = 0))
					selectSpotData.postValue(SCMiddleGoodsData())
				}
			} else {
				list.add(it.copy(isClick = 0))
			}
		}
		associationsSpotDataList.postValue(list)
	}

	/**
	 * 查询关联现货列表
	 */
	fun querySCMiddleGoods(
		buyorsell: String, goodsgroupid: String,
		contractno: String = "",
		customername: String = "",
		wrstandardname: String = "",
		biztype: String = ""
	) {
		val commandMap = mutableMapOf<String, String>()
		commandMap["userid"] = GlobalDataCollection.instance?.loginRsp?.userID.toString()
		commandMap["buyorsell"] = buyorsell
		commandMap["goodsgroupid"] = goodsgroupid
		// Only biztype "4" and "10" are sent, as "1" and "2". Any other value, including the
		// default empty string, leaves the key out.
		when (biztype) {
			"4" -> {
				commandMap["biztype"] = "1"
			}
			"10" -> {
				commandMap["biztype"] = "2"
			}
		}
		if (contractno.isNotEmpty()) {//合同编号
			commandMap["contractno"] = contractno
		}
		if (customername.isNotEmpty()) {//客户名称
			commandMap["customername"] = customername
		}
		if (wrstandardname.isNotEmpty()) {//仓单标准名称
			commandMap["wrstandardname"] = wrstandardname
		}
		MyApplication.instance?.spotManager?.querySCMiddleGoods(
			commandMap) { isSuccess, list, _ ->
			if (isSuccess) {
				associationsSpotDataList.postValue(list)
			}
		}
	}
	
	/**
	 * 获取查询的商品组list
	 */
	fun getSelectGoodsGroupList(): List<SelectData> {
		val selectDataList = mutableListOf<SelectData>()
		GlobalDataCollection.instance?.loginQueryData?.goodsgroups?.forEach {
			selectDataList.add(SelectData(it.goodsgroupid.toString(), it.goodsgroupname))
		}
		return selectDataList
	}
	
	fun getSelectGoodsByGoodsgroupid(selectgoodsgroupid: String): List<SelectData> {
		val selectDataList = mutableListOf<SelectData>()
		DataBase.instance.goodsInfoDao().all.forEach {
			// Keeps goods whose group id, compared as text, matches and whose goodsstatus is 3.
			if (selectgoodsgroupid == it.goodsgroupid.toString()) {
				if (it.goodsstatus == 3) {
					selectDataList.add(
						SelectData(
							it.goodsid.toString(),
							it.goodsname,
							agreeunit = it.agreeunit.toString()
						)
					)
				}
			}
		}
		return selectDataList
	}
	
	fun manageAmendOrderReq(
		marketId: Int = 0,
		OutTradeID: Long = 0,
		AccountID: Long = 0,
		BuyOrSell: Int = 0,
		GoodsID: Int = 0,
		ChannelBuildType: Int = 0,
		CloseType: Int = 0,
		TradePrice: Double = 0.0,
		TradeQty: Long = 0,
		HedgeFlag: Int = 0,
		SpotContractID: Long = 0,
		SaleUserID: Int = 0,
		BizSubjectID: Int = 0,
		isSuccess: (isSuccess: Boolean) -> Unit
	) {
		// This is set with value, so the method must be called on the main thread. The callback
		// uses postValue because it runs inside the coroutine. isSuccess is only ever invoked with
		// true.
		loadingDialogStatus.value = TaskUiModel.inFlight()
		GlobalScope.launch {
			MyApplication.instance?.spotManager?.manageAmendOrderReq(
				marketId, OutTradeID, AccountID, BuyOrSell,
				GoodsID, ChannelBuildType, CloseType,
				TradePrice, TradeQty, HedgeFlag, SpotContractID,
				SaleUserID, BizSubjectID
			) { b: Boolean, e: Error? ->
				if (b) {
					loadingDialogStatus.postValue(TaskUiModel.success("请求成功"))
					isSuccess(true)
				} else {
					loadingDialogStatus.postValue(TaskUiModel.failed(InteractiveException(e?.message ?: "请求失败")))
				}
			}
		}
	}
}
