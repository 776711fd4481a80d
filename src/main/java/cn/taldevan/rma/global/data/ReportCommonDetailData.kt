/*
 * Holds one report detail row mapped by Gson: a leftContent string and a mutable rightData string
 * list.
 */
package cn.taldevan.rma.global.data

import com.google.gson.annotations.SerializedName

data class ReportCommonDetailData(@SerializedName("leftContent")
                                  var leftContent: String = "",
                                  @SerializedName("rightData")
                                  var rightData: MutableList<String>? = ArrayList())
