/*
 * Holds one root user account record as Gson reads it from JSON, one property per JSON key with
 * the same name. Every value, including counts, times and ids, is kept as a nullable String, so
 * callers do any parsing or number conversion themselves.
 */
package cn.taldevan.rma.global.data

import com.google.gson.annotations.SerializedName

/**
 * Because every constructor parameter has a default, Kotlin also generates a no-argument
 * constructor, which Gson uses. As a result, a key missing from the JSON leaves that property as
 * an empty string, while a key sent as an explicit JSON null sets it to null. Code that reads
 * these properties should therefore handle both "" and null. For example, maxinvestornum may
 * arrive as "5", as "" or as null, and each needs its own check before the value is converted to a
 * number.
 */
data class RootUserAccountData(
        @SerializedName("accountname") val accountname: String? = "",
        @SerializedName("accountstatus") val accountstatus: String? = "",
        @SerializedName("applysrc") val applysrc: String? = "", // 申请来源
        @SerializedName("auditremark") val auditremark: String? = "", // 风控审核备注
        @SerializedName("auditsrc") val auditsrc: String? = "", // 审核来源
        @SerializedName("audittime") val audittime: String? = "", // 审核时间
        @SerializedName("audituserid") val audituserid: String? = "", // 风控审核人员id
        @SerializedName("broker") val broker: String? = "",
        @SerializedName("canceltime") val canceltime: String? = "", // 账号销户时间
        @SerializedName("canceluserid") val canceluserid: String? = "", // 销户用户ID
        @SerializedName("canrecommend") val canrecommend: String? = "", // 是否可推荐
        @SerializedName("createtime") val createtime: String? = "",
        @SerializedName("creatorid") val creatorid: String? = "",
        @SerializedName("hasauth") val hasauth: String? = "",
        @SerializedName("isanonymous") val isanonymous: String? = "", // 是否匿名推荐
        @SerializedName("maxinvestornum") val maxinvestornum: String? = "", // 最大投资人数
        @SerializedName("memberuserid") val memberuserid: String? = "",
        @SerializedName("modifierid") val modifierid: String? = "",
        @SerializedName("modifyremark") val modifyremark: String? = "", // 变更审核备注
        @SerializedName("modifystatus") val modifystatus: String? = "", // 变更状态
        @SerializedName("modifytime") val modifytime: String? = "",
        @SerializedName("parenttopuser") val parenttopuser: String? = "",
        @SerializedName("parentuserid") val parentuserid: String? = "",
        @SerializedName("reckonaccountid") val reckonaccountid: String? = "",
        @SerializedName("refercount") val refercount: String? = "", // 有效被推荐数
        @SerializedName("refereeuserid") val refereeuserid: String? = "", // 推荐人用户id
        @SerializedName("refernum") val refernum: String? = "", // 推荐数量
        @SerializedName("rootuserid") val rootuserid: String? = "",
        @SerializedName("subaccountlevel") val subaccountlevel: String? = "",
        @SerializedName("subarealevelpath") val subarealevelpath: String? = "",
        @SerializedName("userid") val userid: String? = "",
        @SerializedName("usertype") val usertype: String? = ""
)
