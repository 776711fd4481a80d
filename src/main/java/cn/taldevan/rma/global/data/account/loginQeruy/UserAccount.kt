package cn.taldevan.rma.global.data.account.loginQeruy

import com.google.gson.annotations.SerializedName

/**
 * @desc: 用户账户模型
 */

data class UserAccount(

    /**
     *  账户名
     */
    @SerializedName("accountname")
    var accountname: String = "",
    /**
     *  新开户审核状态
     */
    @SerializedName("accountstatus")
    var accountstatus: Int = 0,
    /**
     *  开户审核备注
     */
    @SerializedName("auditremark")
    var auditremark: String = "",
    /**
     *  开户审核时间
     */
    @SerializedName("audittime")
    var audittime: String = "",
    /**
     *  开户审核用户ID
     */
    @SerializedName("audituserid")
    var audituserid: Long = 0,
    /**
     *  是否经纪机构
     */
    @SerializedName("broker")
    var broker: Int = 0,
    /**
     *  账户销户时间
     */
    @SerializedName("canceltime")
    var canceltime: String = "",
    /**
     *  账户销户用户ID
     */
    @SerializedName("canceluserid")
    var canceluserid: Long = 0,
    /**
     *  账户创建时间
     */
    @SerializedName("createtime")
    var createtime: String = "",
    /**
     *  创建账户用户ID
     */
    @SerializedName("creatorid")
    var creatorid: Long = 0,
    /**
     *  是否具有权限
     */
    @SerializedName("hasauth")
    var hasauth: Int = 0,
    /**
     *  是否匿名
     */
    @SerializedName("isanonymous")
    var isanonymous: Int = 0,
    /**
     *  最多申请客户账户总量
     */
    @SerializedName("maxinvestornum")
    var maxinvestornum: Int = 0,
    /**
     *  账户对应的会员ID
     */
    @SerializedName("memberuserid")
    var memberuserid: Long = 0,
    /**
     *  最近修改账户用户ID
     */
    @SerializedName("modifierid")
    var modifierid: Long = 0,
    /**
     *  账户修改备注
     */
    @SerializedName("modifyremark")
    var modifyremark: String = "",
    /**
     *  账户修改状态
     */
    @SerializedName("modifystatus")
    var modifystatus: Int = 0,
    /**
     *  最近修改账户时间
     */
    @SerializedName("modifytime")
    var modifytime: String = "",
    /**
     *  上级管理人用户ID
     */
    @SerializedName("parentuserid")
    var parentuserid: Long = 0,
    /**
     *  结算账户ID
     */
    @SerializedName("reckonaccountid")
    var reckonaccountid: Long = 0,
    /**
     *  关联账户数量
     */
    @SerializedName("refercount")
    var refercount: Int = 0,
    /**
     *  推荐人用户ID
     */
    @SerializedName("refereeuserid")
    var refereeuserid: Long = 0,
    /**
     *  推荐人账户信息编号
     */
    @SerializedName("refernum")
    var refernum: String = "",
    /**
     *  是否可申请客户标记
     */
    @SerializedName("canrecommend")
    var canrecommend: String = "",
    /**
     *  子区域层级路径
     */
    @SerializedName("subarealevelpath")
    var subarealevelpath: String = "",
    /**
     *  用户ID
     */
    @SerializedName("userid")
    var userid: Long = 0,
    /**
     *  用户类型
     */
    @SerializedName("usertype")
    var usertype: Int = 0
)
