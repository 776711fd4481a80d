/*
 * Each call builds a new mutable list of three price-type options, with ids "1", "2" and "3"
 * paired with Chinese labels in that order.
 */
package cn.taldevan.rma.view.base.home.contract

import mtp.polymer.com.autowidget.dialog.SelectData

internal object PriceTypeInitializer : () -> ArrayList<SelectData> {
    override fun invoke(): ArrayList<SelectData> = arrayListOf(
            SelectData(1.toString(), "一口价"),
            SelectData(2.toString(), "点价"),
            SelectData(3.toString(), "暂定价"))
}
