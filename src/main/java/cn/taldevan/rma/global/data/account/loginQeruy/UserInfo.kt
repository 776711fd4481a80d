/*
 * Holds the user profile record that comes back from a login query, read from and written to JSON
 * through Gson. Every property has a fixed JSON key and a default value, so one class covers both
 * full and partial payloads. Personal, contact, company, bank, address and photo-link fields all
 * sit in one flat record with no nesting.
 */
package cn.taldevan.rma.global.data.account.loginQeruy

import com.google.gson.annotations.SerializedName

data class UserInfo(
    @SerializedName("address")
    var address: String = "",
    @SerializedName("attachment1")
    var attachment1: String = "",
    @SerializedName("attachment2")
    var attachment2: String = "",
    @SerializedName("bankaccount")
    var bankaccount: String = "",
    @SerializedName("bankaccountname")
    var bankaccountname: String = "",
    @SerializedName("bankcardfrontphotourl")
    var bankcardfrontphotourl: String = "",
    @SerializedName("bankid")
    var bankid: String = "",
    @SerializedName("bankname")
    var bankname: String = "",
    @SerializedName("biznature")
    var biznature: Int = 0,
    @SerializedName("bizscope")
    var bizscope: String = "",
    @SerializedName("cardbackphotourl")
    var cardbackphotourl: String = "",
    @SerializedName("cardfrontphotourl")
    var cardfrontphotourl: String = "",
    @SerializedName("cardnum")
    var cardnum: String = "",
    @SerializedName("cardtypeid")
    var cardtypeid: Int = 0,
    @SerializedName("cityid")
    var cityid: Int = 0,
    @SerializedName("company")
    var company: String = "",
    @SerializedName("contactname")
    var contactname: String = "",
    @SerializedName("countryid")
    var countryid: Int = 0,
    @SerializedName("createtime")
    var createtime: String = "",
    @SerializedName("creatorid")
    var creatorid: Long = 0,
    @SerializedName("customername")
    var customername: String = "",
    @SerializedName("districtid")
    var districtid: Int = 0,
    @SerializedName("email")
    var email: String = "",
    @SerializedName("fax")
    var fax: String = "",
    @SerializedName("halfbodyphotourl")
    var halfbodyphotourl: String = "",
    @SerializedName("hasencrypt")
    var hasencrypt: Int = 0,
    @SerializedName("headurl")
    var headurl: String = "",
    @SerializedName("legalcardbackphotourl")
    var legalcardbackphotourl: String = "",
    @SerializedName("legalcardfrontphotourl")
    var legalcardfrontphotourl: String = "",
    @SerializedName("legalpersonname")
    var legalpersonname: String = "",
    @SerializedName("mobile")
    var mobile: String = "",
    @SerializedName("mobile2")
    var mobile2: String = "",
    @SerializedName("modifierid")
    var modifierid: Long = 0,
    @SerializedName("modifiertime")
    var modifiertime: String = "",
    @SerializedName("needinvoice")
    var needinvoice: Int = 0,
    @SerializedName("nickname")
    var nickname: String = "",
    @SerializedName("openmode")
    var openmode: Int = 0,
    @SerializedName("otherurl")
    var otherurl: String = "",
    @SerializedName("postalcode")
    var postalcode: String = "",
    @SerializedName("provinceid")
    var provinceid: Int = 0,
    @SerializedName("qq")
    var qq: String = "",
    @SerializedName("remark")
    var remark: String = "",
    @SerializedName("sex")
    var sex: Int = 0,
    @SerializedName("signpdfurl")
    var signpdfurl: String = "",
    @SerializedName("telphone")
    var telphone: String = "",
    @SerializedName("userid")
    var userid: Long = 0,
    @SerializedName("userinfotype")
    var userinfotype: Int = 0,
    @SerializedName("userstatus")
    var userstatus: Int = 0,
    @SerializedName("usertype")
    var usertype: Int = 0,
    @SerializedName("wechat")
    var wechat: String = "",
    @SerializedName("wskhinfo")
    var wskhinfo: String = ""
)
