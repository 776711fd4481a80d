/*
 * Model row mapped by Gson from three JSON keys; updatetime is kept as an unparsed string.
 */
package cn.taldevan.rma.global.data

import com.google.gson.annotations.SerializedName

data class gtListData(@SerializedName(value = "modelid")val modelid: String = "",
                      @SerializedName(value = "modelname")val modelname: String = "",
                      @SerializedName(value = "updatetime")val updatetime: String = "")
