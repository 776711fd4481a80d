/*
 * Holds a title and content pair for a contract detail row; type defaults to "1".
 */
package cn.taldevan.rma.view.base.procurement.data

data class ContractDetailsData(
    val title: String = "",
    val content: String = "",
    val type: String = "1"
)
