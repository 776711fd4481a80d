/*
 * Turns seek bar progress into a quantity, as a percentage of maxpickNumber rounded to zero
 * decimals, and writes it into the listed-number field. The touch callbacks do nothing.
 */
package cn.taldevan.rma.view.base.warehousereceipt

import android.widget.SeekBar
import cn.taldevan.rma.view.autoWidget.utils.NumberUtils
import cn.taldevan.rma.view.autoWidget.view.MangeNumberEditText2
import mtp.polymer.com.autowidget.dialog.CustomDialogFragment

class FloatNumberSeekBarListener(private val owner: CreatFloatSellOrBuyDialogContent, private val dialog: CustomDialogFragment) : SeekBar.OnSeekBarChangeListener {
    /**
     * A max of 250 at progress 40 gives 100, and a null max gives 0.0. The cast throws if the
     * element is another type.
     */
    override fun onProgressChanged(p0: SeekBar?, p1: Int, p2: Boolean) {
        (owner.listedNumberEditText.element as MangeNumberEditText2).setText(NumberUtils
                .roundNum(owner.maxpickNumber.value?.times((p1 / 100.0)) ?: 0.0, 0))

    }

    override fun onStartTrackingTouch(p0: SeekBar?) {
    }

    override fun onStopTrackingTouch(p0: SeekBar?) {
    }

}
