/*
 * Records the chosen goods group in the view model and then asks it to load that group's contracts
 * by goodsgroupid.
 */
package cn.taldevan.rma.view.base.hnstcdys

import mtp.polymer.com.autowidget.dialog.SelectData

//获取商品组
internal class GoodsGroupSelectListener(private val viewModel: HnstcdysViewModel) :
        (SelectData) -> Unit {
    override fun invoke(p1: SelectData) {
        //选择商品组
        viewModel.selectGoodsGroupData.postValue(p1)
        //加载合约信息
        viewModel.setGoodsInfoList(p1.goodsgroupid)
    }
}
