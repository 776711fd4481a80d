/*
 * Models one bank signing row decoded by Gson, with every field a String? defaulting to "". It
 * carries no UI state and no display columns, only server data.
 */
package cn.taldevan.rma.global.data

import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * 银行签约信息（/Qhj/QueryBankAccountSign 的一行）
 */
data class BankAccountSignData(
        @SerializedName("accountcode") val accountcode: String? = "",
        @SerializedName("bankaccountname") val bankaccountname: String? = "",
        @SerializedName("bankaccountno") val bankaccountno: String? = "",
        @SerializedName("bankid") val bankid: String? = "",
        @SerializedName("bankname") val bankname: String? = "",
        @SerializedName("branchbankname") val branchbankname: String? = "",
        @SerializedName("signstatus") val signstatus: String? = "",
        @SerializedName("bankaccountname2") val bankaccountname2: String? = "",
        @SerializedName("bankaccountno2") val bankaccountno2: String? = "",
        @SerializedName("currency") val currency: String? = "",
        @SerializedName("cusbankid") val cusbankid: String? = ""
) : GsonParcelable() {
    /**
     * Delegating to GsonParcelable.Creator for this class lets the row be rebuilt from an Intent
     * or Bundle through the CREATOR static field.
     */
    companion object CREATOR : Parcelable.Creator<BankAccountSignData> by GsonParcelable.Creator(BankAccountSignData::class.java)
}
