/*
 * Describes one table read from JSON: its key, type, name and menu as text, plus its columns.
 */
package cn.taldevan.rma.global.data

import com.google.gson.annotations.SerializedName

/**
 * With all defaults present, a missing "columns" key leaves an empty list.
 */
data class CommonTableData(
    @SerializedName("tablekey")
    val tablekey: String? = "",//  表编号
    @SerializedName("tabletype")
    val tabletype: String? = "",//   表类型
    @SerializedName("tablename")
    val tablename: String? = "",// 中文名称
    @SerializedName("tabelmenu")
    val tabelmenu: String? = "",//所属菜单
    @SerializedName("remark")
    val remark: String? = "",// 备注
    @SerializedName("columns")
    val columns: List<ColumnsData> = ArrayList()//表的列
)
