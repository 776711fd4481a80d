/*
 * Callback for the business type dialog that stores the choice and, when a direction and a goods
 * group are both set, queries goods again with the new business type.
 */
package cn.taldevan.rma.view.base.spot.associated.perioddocuments

import mtp.polymer.com.autowidget.dialog.SelectData

class FillBusinessTypeSelected(private val click: BusinessTypeClick) : (SelectData) -> Unit
{
    override fun invoke(p1: SelectData)
    {
        click.activity.selectBusinessType.postValue(p1)
        // The new type is passed as p1.id rather than read from selectBusinessType, because
        // postValue has not yet updated that value at this point.
        if(click.activity.selectBuyOrSell.value?.id.isNullOrEmpty().not() and click.activity.selectGoodsGroup.value?.id.isNullOrEmpty().not())
        {
            // 当业务类型切换时请求Grid
            click.activity.viewModel.querySCMiddleGoods(click.activity.selectBuyOrSell.value?.id?:"0",click.activity.selectGoodsGroup.value?.id?:"",
                    click.activity.spot_number_edittext.text.toString(),click.activity.counterparty_edittext.text.toString(),
                    click.activity.spot_goods_edittext.text.toString(),p1.id)
        }
    }
}
