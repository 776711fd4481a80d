/*
 * Holds the display settings for one column of a table as read from JSON by Gson, each property
 * bound to its JSON key through @SerializedName. Width, order, visibility and summary flags are
 * all kept as text, so any number or yes/no meaning is left to the code that reads them; tablekey
 * names the table the column belongs to.
 */
package cn.taldevan.rma.global.data

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Gson builds it through the no-arg constructor and a key
 * missing from the JSON keeps its empty string.
 */
data class ColumnsData(
    @SerializedName("autoid")
    val autoid: String? = "",//固定字段，代表创建数据 自动增加主键
    @SerializedName("tablekey")
    val tablekey: String? = "",//所属表编号
    @SerializedName("columnfield")
    val columnfield: String? = "",//显示列,字段名称
    @SerializedName("columntitle")
    val columntitle: String? = "",//显示列,列首标题
    @SerializedName("columnwidth")
    val columnwidth: String? = "",//显示列,列宽度
    @SerializedName("orderindex")
    val orderindex: String? = "",//排序顺序
    @SerializedName("isshow")
    val isshow: String? = "",//是否显示
    @SerializedName("aligntype")
    val aligntype: String? = "",//对齐类型 ,左对齐，右对齐，居中对齐
    @SerializedName("formattertype")
    val formattertype: String? = "",//格式化化类型,日期类型...，这里可定义大类型进行处理
    @SerializedName("formatterstring")
    val formatterstring: String? = "",//格式化化格式，例如日期格式 为yyyy-MM-dd
    @SerializedName("remark")
    val remark: String? = "",//备注
    @SerializedName("needsummary")
    val needsummary: String? = "",//是否需要合计
    @SerializedName("summarytype")
    val summarytype: String? = "",//合计类型 ,数量，小计
    @SerializedName("groupname")
    val groupname: String? = ""//合并表头名称，支持多维度
)
