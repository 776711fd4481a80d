/*
 * Opens the goods picker on tap, but only outside type "2" and only while isCastSureData has no
 * goodsid, so the goods cannot be changed once a strategy exists or while modifying. The dialog
 * lists viewModel.getCanAddCastSureList() and passes the chosen item to GoodsPickedCallback.
 */
package cn.taldevan.rma.view.base.main.castsurely

import android.view.View

import cn.taldevan.rma.global.data.account.loginQeruy.GoodsInfo
import cn.taldevan.rma.global.database.DataBase

import mtp.polymer.com.autowidget.dialog.creatGoodsInfoBottomSheetDialog

class GoodsPickClick(private val activity:AddCastSurelyActivity):(View)-> kotlin.Unit{
    override fun invoke(p1: View) {
        if (activity.type !="2") {  //非修改模式
            if (activity.viewModel.isCastSureData.value?.goodsid.isNullOrEmpty()) {
                val temp = mutableListOf<GoodsInfo>()
                val allGoodsList = DataBase.getInstance().goodsInfoDao().getAll()
                allGoodsList.forEachIndexed { index, goodsInfo ->
                    if(goodsInfo.marketid==69201){
                        temp.add(goodsInfo)
                    }
                }
                creatGoodsInfoBottomSheetDialog(activity,"请选择商品",activity.viewModel.getCanAddCastSureList(), GoodsPickedCallback(activity))
            }
        }
    }

}
