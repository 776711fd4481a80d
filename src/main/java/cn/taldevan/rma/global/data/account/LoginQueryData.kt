/*
 * Holds the account data returned by the login query, mapped from JSON by Gson through the
 * @SerializedName keys. Every parameter has a default, so a key that is absent keeps an empty
 * string, an empty object or an empty list, while an explicit JSON null can still leave a field
 * null, which is why the object and list types are nullable.
 */
package cn.taldevan.rma.global.data.account

import cn.taldevan.rma.global.data.account.loginQeruy.ExternalExchanges
import cn.taldevan.rma.global.data.account.loginQeruy.GoodsGroups
import cn.taldevan.rma.global.data.account.loginQeruy.LoginAccount
import cn.taldevan.rma.global.data.account.loginQeruy.Markets
import cn.taldevan.rma.global.data.account.loginQeruy.SystemParams
import cn.taldevan.rma.global.data.account.loginQeruy.UserAccount
import cn.taldevan.rma.global.data.account.loginQeruy.UserInfo

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class LoginQueryData(
    @SerializedName("username")
    val username:String = "",
    @SerializedName("loginAccount")
    @Expose val loginAccount:LoginAccount?= LoginAccount(),// 登录账号信息
    @SerializedName("userAccount")
    @Expose val userAccount:UserAccount?=UserAccount(),// 用户账号信息
    @SerializedName("userInfo")
    @Expose val userInfo:UserInfo?=UserInfo(),// 用户个人信息
    @SerializedName("markets")
    @Expose val market:List<Markets>? = ArrayList(),
    @SerializedName("goodsgroups")
    @Expose val goodsgroups:List<GoodsGroups>? = ArrayList(),
    @SerializedName("externalExchanges")
    @Expose val externalExchanges:List<ExternalExchanges>? = ArrayList(),
    @SerializedName("systemParams")
    @Expose val systemParams:List<SystemParams>? = ArrayList(),
    @SerializedName("areaRoles")
    val areaRoles:List<AreaRolesData>? = ArrayList()
) {
}
