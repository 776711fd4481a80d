/*
 * Dialog callback that posts the chosen plan type to the host's selectContractType.
 */
package cn.taldevan.rma.view.base.home.hedge

import mtp.polymer.com.autowidget.dialog.SelectData

class ContractTypeSelected(private val parent:ContractTypeClick): (SelectData) -> Unit{
    override fun invoke(it: SelectData) {
        parent.host.selectContractType.postValue(it)
    }
}
