/*
 * Resets order-entry state from a quote. maxpickNumber becomes the order quantity, and marginValue
 * gets a margin from the global trade config, chosen by side and type. invoke only calls update,
 * so the class works as a plain callback.
 */
package cn.taldevan.rma.view.base.warehousereceipt

import androidx.lifecycle.MutableLiveData
import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.global.data.OrderQuoteDetailData
import kotlin.jvm.internal.Ref

class OneSellOrBuyInit(private val maxpickNumber: MutableLiveData<Double>,
                                private val buySelldata: OrderQuoteDetailData,
                                private val type: String,
                                private val marginValue: Ref.DoubleRef) : () -> Unit {
    override fun invoke() {
        update()
    }

    fun update() {
        // A null orderqty posts null.
        maxpickNumber.postValue(buySelldata.orderqty?.toDouble())
        // Only buyorsell "0" counts as a sale. Any other value, null included, takes
        // buymarginvalue.
        val isSale = buySelldata.buyorsell == "0";
        marginValue.element = if (isSale) {
            // For a sale, type "1" picks sellmarginvalue and any other type picks
            // sellmarginvalue2. A missing instance, config or field gives 0.0.
            if (type == "1") GlobalDataCollection.getInstance()?.marketTradeConfigData?.sellmarginvalue?.toDouble()
                    ?: 0.0 else GlobalDataCollection.getInstance()?.marketTradeConfigData?.sellmarginvalue2?.toDouble()
                    ?: 0.0
        } else {
            GlobalDataCollection.getInstance()?.marketTradeConfigData?.buymarginvalue?.toDouble() ?: 0.0
        }
    }
}
