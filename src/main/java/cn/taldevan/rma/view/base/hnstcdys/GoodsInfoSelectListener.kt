/*
 * Stores the picked contract in selectGoodsInfoData through postValue, so observers receive it on
 * a later main-thread pass.
 */
package cn.taldevan.rma.view.base.hnstcdys

import mtp.polymer.com.autowidget.dialog.SelectData

//获取商品合约列表
internal class GoodsInfoSelectListener(private val viewModel: HnstcdysViewModel) :
        (SelectData) -> Unit {
    override fun invoke(p1: SelectData) {
        //选择商品合约数据
        viewModel.selectGoodsInfoData.postValue(p1)
    }
}
