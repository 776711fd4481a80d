/*
 * Goods row mapped by Gson from three JSON keys into non-null strings that default to empty.
 */
package cn.taldevan.rma.global.data

import com.google.gson.annotations.SerializedName

data class goodsListData(@SerializedName(value = "goodscode")val goodscode: String = "",
                         @SerializedName(value = "goodsid")val goodsid: String = "",
                         @SerializedName(value = "goodsname")val goodsname: String = ""
                         ) {
}
