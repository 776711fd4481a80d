/*
 * Dialog callback that posts the chosen product to the host's selectWrStandModel.
 */
package cn.taldevan.rma.view.base.home.hedge

import mtp.polymer.com.autowidget.dialog.SelectData

class WrStandardSelected(private val parent:WrStandardClick): (SelectData) -> Unit{
    override fun invoke(it: SelectData) {
        parent.host.selectWrStandModel.postValue(it)
    }
}
