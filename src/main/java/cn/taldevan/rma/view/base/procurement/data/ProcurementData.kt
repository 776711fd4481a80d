/*
 * Gson-mapped row with a selected index, an id and a left title; the JSON key "ll" fills
 * indexSelect.
 */
package cn.taldevan.rma.view.base.procurement.data

import com.google.gson.annotations.SerializedName

data class ProcurementData(
    @SerializedName("ll")
    var indexSelect: Int = 0,
    @SerializedName("id")
    var id: String = "",
    @SerializedName("leftTitle")
    var leftTitle: String = ""
)
