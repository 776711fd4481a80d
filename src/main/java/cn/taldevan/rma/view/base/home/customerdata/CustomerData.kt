/*
 * Holds a selected index and an id, which Gson reads from the JSON keys "ll" and "id".
 */
package cn.taldevan.rma.view.base.home.customerdata

import com.google.gson.annotations.SerializedName

data class CustomerData(
    @SerializedName("ll")
    var indexSelect: Int = 0,
    @SerializedName("id")
    var id: String = ""
)
