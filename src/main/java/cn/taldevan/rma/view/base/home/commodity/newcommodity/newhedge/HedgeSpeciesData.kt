/*
 * Groups a hedge species by id with its future and spot lists, each carrying an Int select flag;
 * both type flags default to 1.
 */
package cn.taldevan.rma.view.base.home.commodity.newcommodity.newhedge

data class HedgeSpeciesData(
        val id: String = "",
        var isAllSelect: Int = 0,//品种全选
        var futureTyeList: MutableList<HedgeFutureData> = mutableListOf(),
        var isFutureTypeSelect: Int = 1,//全选品种下面的期货类全选
        var spotTypeList: MutableList<HedgeSpotData> = mutableListOf(),
        var isSpotTypeSelect: Int = 1//全选品种下面的现货类全选
)
