package cn.taldevan.rma.global.data

import com.google.gson.annotations.SerializedName

/**
 * Children nest recursively to form the menu tree. sort is text, so a plain string sort puts "10"
 * before "2".
 */
data class ClientMenuData(
    @SerializedName("code") val code: String? = "",//菜单编号
    @SerializedName("title") val title: String? = "",//菜单名称
    @SerializedName("sort") val sort: String? = "",//菜单同级排序
    @SerializedName("type") val type: String? = "",//菜单类型
    @SerializedName("rulekey") val rulekey: String? = "",//菜单文件名称
    @SerializedName("isshow") val isshow: Boolean = false,//菜单是否显示
    @SerializedName("children") val children: List<ClientMenuData>? = ArrayList<ClientMenuData>()//菜单下属菜单
) {
    /** 首页 Tab 打开的 deep link（NewFirstTabUI） */
    var json: String? = null

    /** 同级排序的数值，排序用；sort 不是数字时为 0 */
    val priority: Int
        get() = sort?.toIntOrNull() ?: 0
}
