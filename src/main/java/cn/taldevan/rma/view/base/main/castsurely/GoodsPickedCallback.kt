/*
 * Posts the picked goods to goodsInfoData, then asks the view model to load node config and status
 * and the extra goods data, both keyed by goodsid as a string.
 */
package cn.taldevan.rma.view.base.main.castsurely

import cn.taldevan.rma.global.data.account.loginQeruy.GoodsInfo

class GoodsPickedCallback(private val activity:AddCastSurelyActivity):(GoodsInfo)-> Unit{
    override fun invoke(goods: GoodsInfo) {
        activity.viewModel?.goodsInfoData?.postValue(goods)
        activity.viewModel.queryUserNodeCfgAndStatus(goods.goodsid.toString())
        activity.viewModel.queryGoodsEx(goods.goodsid.toString())
    }

}
