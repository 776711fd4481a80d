/*
 * Holds one hedge future entry: an id, its contract strings and an Int select flag.
 */
package cn.taldevan.rma.view.base.home.commodity.newcommodity.newhedge

data class HedgeFutureData(
        val id: String = "",
        var futureContractList: MutableList<String> = mutableListOf(),
        var isFutureSelect: Int = 0
)
