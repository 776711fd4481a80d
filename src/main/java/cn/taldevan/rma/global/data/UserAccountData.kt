package cn.taldevan.rma.global.data

import com.google.gson.annotations.SerializedName

/**
 * 用户账户
 */
data class UserAccountData(
        @SerializedName("accountname")
        val accountname: String = "",

        @SerializedName("accountstatus")
        val accountstatus: Int = 0,

        @SerializedName("auditremark")
        val auditremark: String = "",

        @SerializedName("audittime")
        val audittime: String = "",

        @SerializedName("audituserid")
        val audituserid: Long = 0,

        @SerializedName("broker")
        val broker: Int = 0,

        @SerializedName("canceltime")
        val canceltime: String = "",

        @SerializedName("canceluserid")
        val canceluserid: Int = 0,

        @SerializedName("createtime")
        val createtime: String = "",

        @SerializedName("creatorid")
        val creatorid: Long = 0,

        @SerializedName("hasauth")
        val hasauth: Int = 0,

        @SerializedName("isanonymous")
        val isanonymous: Int = 0,

        @SerializedName("maxinvestornum")
        val maxinvestornum: Int = 0,

        @SerializedName("canrecommend")
        val canrecommend: String = "",

        @SerializedName("memberuserid")
        val memberuserid: Long = 0,

        @SerializedName("modifierid")
        val modifierid: Long = 0,

        @SerializedName("modifyremark")
        val modifyremark: String = "",

        @SerializedName("modifystatus")
        val modifystatus: Int = 0,

        @SerializedName("modifytime")
        val modifytime: String = "",

        @SerializedName("parentuserid")
        val parentuserid: Long = 0,

        @SerializedName("reckonaccountid")
        val reckonaccountid: Long = 0,

        @SerializedName("refercount")
        val refercount: Int = 0,

        @SerializedName("refereeuserid")
        val refereeuserid: Long = 0,

        @SerializedName("refernum")
        val refernum: String = "",

        @SerializedName("subarealevelpath")
        val subarealevelpath: String = "",

        @SerializedName("userid")
        val userid: Long = 0,

        @SerializedName("usertype")
        val usertype: Int = 0
)
