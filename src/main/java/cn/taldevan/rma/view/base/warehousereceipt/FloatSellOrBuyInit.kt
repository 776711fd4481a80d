/*
 * Sets the float buy/sell dialog's starting state by posting the order quantity as the initial
 * pick cap. It also stores a margin rate in the shared ref, taken from the global trade config.
 */
package cn.taldevan.rma.view.base.warehousereceipt

import androidx.lifecycle.MutableLiveData

import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.global.data.OrderQuoteDetailData

import kotlin.jvm.internal.Ref

class FloatSellOrBuyInit(
    private val maxpickNumber: MutableLiveData<Double>,
    private val buySelldata: OrderQuoteDetailData,
    private val type: String,
    private val marginValue: Ref.DoubleRef
) : () -> Unit {

    override fun invoke() {
        invokeMargin()
    }

    fun invokeMargin() {

        // postValue hands the value to the main thread later, so observers do not see it during
        // this call.
        maxpickNumber.postValue(buySelldata.orderqty?.toDouble())


        // An order with buyorsell "0" takes a sell rate: type "1" picks the first sell rate and
        // any other type the second. Every other side takes the buy rate.
        if (buySelldata.buyorsell == "0") {
            // A missing config or value leaves the rate at 0.0.
            marginValue.element =
                if (type == "1") GlobalDataCollection.instance?.marketTradeConfigData?.sellmarginvalue?.toDouble()
                    ?: 0.0
                else GlobalDataCollection.instance?.marketTradeConfigData?.sellmarginvalue2?.toDouble()
                    ?: 0.0

        } else {

            marginValue.element =
                GlobalDataCollection.instance?.marketTradeConfigData?.buymarginvalue?.toDouble()
                    ?: 0.0
        }
    }
}
