/*
 * Holds demo selection state: category, brand and hedge lists, each with its own Int flag
 * defaulting to 1, plus a select-all flag defaulting to 0.
 */
package cn.taldevan.rma.view.base.home.commodity.newcommodity

data class DemoData(
        val id: String = "",
        var isSelectAll: Int = 0,
        val categoryList: MutableList<String> = mutableListOf(),
        var categoryIsSelect: Int = 1,
        val brandList: MutableList<String> = mutableListOf(),
        var brandIsSelect: Int = 1,
        var hedgeList: MutableList<HedgeDetails> = mutableListOf(),
        var hedgeIsSelect: Int = 1
)
