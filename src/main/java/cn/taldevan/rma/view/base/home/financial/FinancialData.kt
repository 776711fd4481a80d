/*
 * Gson-mapped pair of a selected index (JSON key "ll") and an id string.
 */
package cn.taldevan.rma.view.base.home.financial

import com.google.gson.annotations.SerializedName

data class FinancialData(
        @SerializedName("ll") var indexSelect: Int = 0,
        @SerializedName("id")var id: String = ""
)
