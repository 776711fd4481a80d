package cn.taldevan.rma.global.data.account.loginQeruy

import com.google.gson.annotations.SerializedName

/**
 * 登录账号
 */
data class LoginAccount(
    @SerializedName("accountname")
    var accountname: String = "",
    @SerializedName("canoutin")
    var canoutin: Int = 0,
    @SerializedName("clientroleid")
    var clientroleid: Int = 0,
    @SerializedName("haslogined")
    var haslogined: Int = 0,
    @SerializedName("hasupdatedpwd")
    var hasupdatedpwd: Int = 0,
    @SerializedName("lastloginip")
    var lastloginip: String = "",
    @SerializedName("lastloginmode")
    var lastloginmode: Int = 0,
    @SerializedName("lastloginremark")
    var lastloginremark: String = "",
    @SerializedName("lastlogintime")
    var lastlogintime: String = "",
    @SerializedName("logincode")
    var logincode: String = "",
    @SerializedName("loginfailnum")
    var loginfailnum: Int = 0,
    @SerializedName("loginid")
    var loginid: Long = 0,
    @SerializedName("loginport")
    var loginport: Int = 0,
    @SerializedName("loginstatus")
    var loginstatus: Int = 0,
    @SerializedName("loginusertype")
    var loginusertype: Int = 0,
    @SerializedName("modifierid")
    var modifierid: Long = 0,
    @SerializedName("modifytime")
    var modifytime: String = "",
    @SerializedName("pwdwrongcount")
    var pwdwrongcount: Int = 0,
    @SerializedName("taaccountrighttype")
    var taaccountrighttype: Int = 0,
    @SerializedName("unfreezetime")
    var unfreezetime: String = "",
    @SerializedName("userid")
    var userid: Long = 0
)
