/*
 * Builds a new two-item selection list on each call: code "1" stands for purchase and code "-1"
 * for sale.
 */
package cn.taldevan.rma.view.base.home.hedge

import mtp.polymer.com.autowidget.dialog.SelectData

//合同类型列表

object ContractTypeList : () -> ArrayList<SelectData> {
    override fun invoke(): ArrayList<SelectData> {
        return arrayListOf(SelectData(1.toString(), "采购") ,  SelectData((-1).toString(), "销售"))
    }
}
