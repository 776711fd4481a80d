/*
 * Represents one spot contract row decoded by Gson, plus indexSelect, isOnClick and the cells
 * column texts filled for the list. Each server field is a String?, and all default to "" except
 * reckonadjustamount, which defaults to null; a reply lacking that key therefore yields null there
 * but "" everywhere else. Because every parameter has a default, Kotlin provides a no-argument
 * constructor that Gson uses, which is why absent keys keep these defaults while JSON nulls
 * overwrite them. Money, quantity, date and id fields stay strings, so ids such as goodsid and
 * contractid compare textually. Renaming a property leaves the JSON mapping intact only while its
 * @SerializedName string is unchanged; contracctstatus, for one, is read from exactly that key.
 */
package cn.taldevan.rma.global.data

import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * 现货合同（/Ermcp3/QuerySpotContract、QuerySpotContractBS 的一行）
 */
data class ContractData(
        @SerializedName("accountname") val accountname: String? = "",
        @SerializedName("amount") val amount: String? = "",
        @SerializedName("attachment") val attachment: String? = "",
        @SerializedName("audittime") val audittime: String? = "",
        @SerializedName("biztype") val biztype: String? = "",
        @SerializedName("brandname") val brandname: String? = "",
        @SerializedName("buynickname") val buynickname: String? = "",
        @SerializedName("buyuserid") val buyuserid: String? = "",
        @SerializedName("buyusername") val buyusername: String? = "",
        @SerializedName("contracctstatus") val contracctstatus: String? = "",
        @SerializedName("contractid") val contractid: String? = "",
        @SerializedName("contractmargin") val contractmargin: String? = "",
        @SerializedName("contractno") val contractno: String? = "",
        @SerializedName("contracttype") val contracttype: String? = "",
        @SerializedName("convertfactor") val convertfactor: String? = "",
        @SerializedName("currencyid") val currencyid: String? = "",
        @SerializedName("currencyname") val currencyname: String? = "",
        @SerializedName("daikaiamount") val daikaiamount: String? = "",
        @SerializedName("deliveryenddate") val deliveryenddate: String? = "",
        @SerializedName("deliverygoodsid") val deliverygoodsid: String? = "",
        @SerializedName("deliverygoodsname") val deliverygoodsname: String? = "",
        @SerializedName("deliverystartdate") val deliverystartdate: String? = "",
        @SerializedName("enddate") val enddate: String? = "",
        @SerializedName("enumdicname") val enumdicname: String? = "",
        @SerializedName("goodscode") val goodscode: String? = "",
        @SerializedName("goodsid") val goodsid: String? = "",
        @SerializedName("goodsname") val goodsname: String? = "",
        @SerializedName("invoiceamount") val invoiceamount: String? = "",
        @SerializedName("loanamount") val loanamount: String? = "",
        @SerializedName("margin") val margin: String? = "",
        @SerializedName("meruserid") val meruserid: String? = "",
        @SerializedName("meruserlogincode") val meruserlogincode: String? = "",
        @SerializedName("merusername") val merusername: String? = "",
        @SerializedName("nickname") val nickname: String? = "",
        @SerializedName("payamount") val payamount: String? = "",
        @SerializedName("preinvoiceamount") val preinvoiceamount: String? = "",
        @SerializedName("prepayamount") val prepayamount: String? = "",
        @SerializedName("price") val price: String? = "",
        @SerializedName("pricedamount") val pricedamount: String? = "",
        @SerializedName("pricedavg") val pricedavg: String? = "",
        @SerializedName("pricedqty") val pricedqty: String? = "",
        @SerializedName("pricemove") val pricemove: String? = "",
        @SerializedName("pricetype") val pricetype: String? = "",
        @SerializedName("producttype") val producttype: String? = "",
        @SerializedName("qty") val qty: String? = "",
        @SerializedName("reckonadjustamount") val reckonadjustamount: String? = null,
        @SerializedName("reckonotheramount") val reckonotheramount: String? = "",
        @SerializedName("reckonrealqty") val reckonrealqty: String? = "",
        @SerializedName("remark") val remark: String? = "",
        @SerializedName("saleuserid") val saleuserid: String? = "",
        @SerializedName("saleuserlogincode") val saleuserlogincode: String? = "",
        @SerializedName("saleusername") val saleusername: String? = "",
        @SerializedName("sellnickname") val sellnickname: String? = "",
        @SerializedName("selluserid") val selluserid: String? = "",
        @SerializedName("sellusername") val sellusername: String? = "",
        @SerializedName("spotcontractid") val spotcontractid: String? = "",
        @SerializedName("spotgoodsbrandid") val spotgoodsbrandid: String? = "",
        @SerializedName("spotgoodsdesc") val spotgoodsdesc: String? = "",
        @SerializedName("startdate") val startdate: String? = "",
        @SerializedName("subjectid") val subjectid: String? = "",
        @SerializedName("subjectname") val subjectname: String? = "",
        @SerializedName("totalamount") val totalamount: String? = "",
        @SerializedName("tradeuserid") val tradeuserid: String? = "",
        @SerializedName("tradeuserlogincode") val tradeuserlogincode: String? = "",
        @SerializedName("tradeusername") val tradeusername: String? = "",
        @SerializedName("unpayamount") val unpayamount: String? = "",
        @SerializedName("unpricedqty") val unpricedqty: String? = "",
        @SerializedName("unsureqty") val unsureqty: String? = "",
        @SerializedName("updatetime") val updatetime: String? = "",
        @SerializedName("wrstandardid") val wrstandardid: String? = "",
        @SerializedName("wrstandardname") val wrstandardname: String? = "",
        var indexSelect: Int = 0,
        var isOnClick: Int = 0,
        //展示用的各列文字
        var cells: List<String>? = ArrayList()
) : GsonParcelable() {
    /** Java 适配器读取的右侧列，与 cells 为同一列表 */
    var rightData: List<String>?
        get() = cells
        set(value) {
            // Assigns the list reference itself to cells. rightData has no backing field, so it is
            // not a constructor property: it takes no part in equals, hashCode, copy or toString,
            // and Gson neither writes nor reads it. cells does take part, so two rows with
            // identical server fields but different cells, indexSelect or isOnClick compare
            // unequal, for example after one of them is selected.
            cells = value
        }

    // The companion named CREATOR becomes the static CREATOR field that Android reads to rebuild
    // the object. It delegates to GsonParcelable.Creator bound to ContractData::class.java, and
    // that class argument must match the enclosing type.
    companion object CREATOR : Parcelable.Creator<ContractData> by GsonParcelable.Creator(ContractData::class.java)
}
