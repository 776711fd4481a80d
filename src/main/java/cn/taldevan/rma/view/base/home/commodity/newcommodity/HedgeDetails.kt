/*
 * Holds one hedge entry's string details and an Int selection flag defaulting to 0.
 */
package cn.taldevan.rma.view.base.home.commodity.newcommodity

data class HedgeDetails(
        val id: String = "",
        val detailsList: MutableList<String> = mutableListOf(),
        var isSelect: Int = 0
)
