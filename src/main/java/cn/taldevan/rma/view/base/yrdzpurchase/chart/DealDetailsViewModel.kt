package cn.taldevan.rma.view.base.yrdzpurchase.chart

import androidx.lifecycle.MutableLiveData
import cn.taldevan.rma.view.base.BaseViewModel

class DealDetailsViewModel : BaseViewModel()  {
    /**
     * Holds the list of row strings; it has no value until one is set.
     */
    val dealDetailsDataList = MutableLiveData<List<String>>()

    // JVM name differs so it does not clash with the property getter
    @JvmName("getDealDetailsDataList_2")
    fun getDealDetailsDataList() {
    }
}
