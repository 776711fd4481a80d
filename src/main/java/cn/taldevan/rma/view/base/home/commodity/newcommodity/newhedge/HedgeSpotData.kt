/*
 * Holds an id, spot category strings and an integer selection flag.
 */
package cn.taldevan.rma.view.base.home.commodity.newcommodity.newhedge

data class HedgeSpotData(
    val id: String = "",
    var spotCategoryList: List<String> = ArrayList(),
    var isSpotSelect: Int = 0
)
