/*
 * Brand row mapped by Gson from three JSON keys into non-null strings that default to empty.
 */
package cn.taldevan.rma.global.data

import com.google.gson.annotations.SerializedName

data class gbListData(@SerializedName(value = "brandid") val brandid: String = "",
                      @SerializedName(value = "brandname") val brandname: String = "",
                      @SerializedName(value = "isvalid") val isvalid: String = "")
