/*
 * Holds one account deposit or withdrawal application record as Gson maps it to and from JSON,
 * with each property bound by @SerializedName to the key of the same spelling. Every value,
 * including amounts, charges, times and IDs, is kept as a String, so no parsing or arithmetic
 * happens here and callers must convert values themselves. The class has no methods of its own and
 * no shared state.
 */
package cn.taldevan.rma.global.data

import com.google.gson.annotations.SerializedName

/**
 * Because every constructor parameter has a default, Kotlin also generates a no-argument
 * constructor. Gson can use it, so a key missing from the JSON leaves that property as the empty
 * string. Being a data class, equality, hashCode and copy cover all the properties together. Two
 * records are equal only when every string matches exactly, so "10" and "10.00" in amount count as
 * different.
 */
data class AccountInOutApplyData(
    @SerializedName("accountcode")
    val accountcode: String = "",
    @SerializedName("accountname")
    val accountname: String = "",
    @SerializedName("accountpwd")
    val accountpwd: String = "",
    @SerializedName("accountticket")
    val accountticket: String = "",
    @SerializedName("amount")
    val amount: String = "",
    /** 申请备注 */
    @SerializedName("applyremark")
    val applyremark: String = "",
    /** 申请状态 */
    @SerializedName("applystatus")
    val applystatus: String = "",
    @SerializedName("auditid")
    val auditid: String = "",
    @SerializedName("audittime")
    val audittime: String = "",
    @SerializedName("bank_apply_ticket")
    val bank_apply_ticket: String = "",
    /** 银行账户名称 */
    @SerializedName("bankaccountname")
    val bankaccountname: String = "",
    /** 银行账户 */
    @SerializedName("bankaccountno")
    val bankaccountno: String = "",
    /** 银行ID */
    @SerializedName("bankid")
    val bankid: String = "",
    @SerializedName("bankticket")
    val bankticket: String = "",
    /** 支行ID */
    @SerializedName("branchbankid")
    val branchbankid: String = "",
    /** 支行 */
    @SerializedName("branchbankname")
    val branchbankname: String = "",
    @SerializedName("capamountout")
    val capamountout: String = "",
    /** 凭证照片URL */
    @SerializedName("certificatephotourl")
    val certificatephotourl: String = "",
    /** 手续费 */
    @SerializedName("charge")
    val charge: String = "",
    @SerializedName("checkerrorflag")
    val checkerrorflag: String = "",
    /** 币种代码 */
    @SerializedName("currency")
    val currency: String = "",
    @SerializedName("cusbankid")
    val cusbankid: String = "",
    @SerializedName("exchticket")
    val exchticket: String = "",
    @SerializedName("executetype")
    val executetype: String = "",
    @SerializedName("extendinfo")
    val extendinfo: String = "",
    @SerializedName("extoperateid")
    val extoperateid: String = "",
    @SerializedName("infamount")
    val infamount: String = "",
    @SerializedName("logincode")
    val logincode: String = "",
    @SerializedName("netaddr")
    val netaddr: String = "",
    @SerializedName("priamount")
    val priamount: String = "",
    @SerializedName("reauditid")
    val reauditid: String = "",
    @SerializedName("reauditremark")
    val reauditremark: String = "",
    @SerializedName("reaudittime")
    val reaudittime: String = "",
    @SerializedName("relatedorderid")
    val relatedorderid: String = "",
    @SerializedName("remark")
    val remark: String = "",
    @SerializedName("remark2")
    val remark2: String = "",
    @SerializedName("soucreamount")
    val soucreamount: String = "",
    @SerializedName("soucrecurrencyid")
    val soucrecurrencyid: String = "",
    @SerializedName("tradedate")
    val tradedate: String = "",
    @SerializedName("updatetime")
    val updatetime: String = "",
    @SerializedName("userid")
    val userid: String = "",
    @SerializedName("userinfotype")
    val userinfotype: String = ""
)
