/*
 * One financing-contract row as Gson decodes it: each annotated field is a nullable String
 * defaulting to "", so amounts, rates and days arrive as text and must be parsed by whoever does
 * arithmetic on them. list carries the texts a screen shows for the row and is not filled from the
 * JSON by any annotation here. rightData reads and writes that same list. The class can travel in
 * a Parcel through GsonParcelable and its CREATOR companion.
 */
package cn.taldevan.rma.global.data

import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * 融资合同（/WrTrade2/QueryWrScfContract 的一行）
 */
data class WrScfContractData(
        @SerializedName("buybackwrpositionqty") val buybackwrpositionqty: String? = "",
        @SerializedName("closeinterest") val closeinterest: String? = "",
        @SerializedName("deadline") val deadline: String? = "",
        @SerializedName("deliverygoodsname") val deliverygoodsname: String? = "",
        @SerializedName("enumdicname") val enumdicname: String? = "",
        @SerializedName("financingdays") val financingdays: String? = "",
        @SerializedName("initmargin") val initmargin: String? = "",
        @SerializedName("interestdebt") val interestdebt: String? = "",
        @SerializedName("interestminlen") val interestminlen: String? = "",
        @SerializedName("interestrate") val interestrate: String? = "",
        @SerializedName("interestratemode") val interestratemode: String? = "",
        @SerializedName("interestsettlemode") val interestsettlemode: String? = "",
        @SerializedName("lastcloseinterestday") val lastcloseinterestday: String? = "",
        @SerializedName("lenderamount") val lenderamount: String? = "",
        @SerializedName("lenderusername") val lenderusername: String? = "",
        @SerializedName("marginratio") val marginratio: String? = "",
        @SerializedName("marketid") val marketid: String? = "",
        @SerializedName("productname") val productname: String? = "",
        @SerializedName("remainamount") val remainamount: String? = "",
        @SerializedName("remainwrpositionqty") val remainwrpositionqty: String? = "",
        @SerializedName("scfcontractid") val scfcontractid: String? = "",
        @SerializedName("scfcontractstatus") val scfcontractstatus: String? = "",
        @SerializedName("scfcontracttype") val scfcontracttype: String? = "",
        @SerializedName("startinterestday") val startinterestday: String? = "",
        @SerializedName("totalinterest") val totalinterest: String? = "",
        @SerializedName("unpaidinterest") val unpaidinterest: String? = "",
        @SerializedName("warehousename") val warehousename: String? = "",
        @SerializedName("wrfactortypeid") val wrfactortypeid: String? = "",
        @SerializedName("wrqty") val wrqty: String? = "",
        @SerializedName("wrtypename") val wrtypename: String? = "",
        //展示用的各列文字
        var list: List<String>? = ArrayList()
) : GsonParcelable() {
    /** Java 适配器读取的右侧列，与 list 为同一列表 */
    var rightData: List<String>?
        get() = list
        set(value) {
            // The setter swaps the reference held by list, so after rightData = x both list and
            // rightData return x, including when x is null.
            list = value
        }

    // Naming the companion CREATOR puts a static CREATOR field on the class, which is what Android
    // requires of a Parcelable; its methods forward to a GsonParcelable.Creator for
    // WrScfContractData.
    companion object CREATOR : Parcelable.Creator<WrScfContractData> by GsonParcelable.Creator(WrScfContractData::class.java)
}
