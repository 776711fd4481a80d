package cn.taldevan.rma.global.data.account

import com.google.gson.annotations.SerializedName

/**
 * 针对多组织架构的登录账号的信息,该类代表某个角色的信息
 */
data class AreaRolesData(
    /**创建时间*/
    @SerializedName("createtime")
    val createtime:String = "",
    /**创建人ID */
    @SerializedName("creatorid")
    val creatorid:String = "",
    /**来源用户ID */
    @SerializedName("fromuserid")
    val fromuserid:String = "",
    @SerializedName("isreturnscore")
    val isreturnscore:String = "",
    /**修改人id */
    @SerializedName("modifierid")
    val modifierid:String ="",
    /**修改时间 */
    @SerializedName("modifytime")
    val modifytime:String = "",
    /**组织类型 */
    @SerializedName("orgtype")
    val orgtype:String = "",
    /**外部标识 */
    @SerializedName("outuserid")
    val outuserid:String = "",
    /**直接上级机构 */
    @SerializedName("parentuserid")
    val parentuserid:String = "",
    /**账号角色 */
    @SerializedName("roletype")
    val roletype:String = "",
    /**顶级机构ID */
    @SerializedName("rootuserid")
    val rootuserid:String = "",
    @SerializedName("shoppassword")
    val shoppassword:String ="",
    /**各层级用户ID组成的路径  */
    @SerializedName("sublevelpath")
    val sublevelpath:String ="",
    /**子组织类型 */
    @SerializedName("suborgtype")
    val suborgtype:String = "",
    /**交易账户ID */
    @SerializedName("tradeaccountid")
    val tradeaccountid:String = "",
    /**划转地址 */
    @SerializedName("transurl")
    val transurl:String = "",
    /**用户ID  */
    @SerializedName("userid")
    val userid:String = ""

) {
}
