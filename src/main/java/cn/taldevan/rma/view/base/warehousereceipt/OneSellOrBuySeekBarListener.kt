package cn.taldevan.rma.view.base.warehousereceipt

import android.widget.SeekBar

import cn.taldevan.rma.view.autoWidget.utils.NumberUtils
import cn.taldevan.rma.view.autoWidget.view.MangeNumberEditText2

import mtp.polymer.com.autowidget.dialog.CustomDialogFragment

/**
 * description ：拖动条监听
 */
 class OneSellOrBuySeekBarListener(
    private val owner: CreatOneSellOrBuyDialogContent,
    private val dialog: CustomDialogFragment
) : SeekBar.OnSeekBarChangeListener {
    /**
     * Sets the quantity to progress percent of maxpickNumber, rounded to 0 places, e.g. 40% of 30
     * gives 12; with no value the quantity is left as it is.
     */
    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        owner.maxpickNumber.value?.let { owner.onePriceInputNumberEdittext.element.setText(
            NumberUtils.roundNum(
                (it.times(progress / 100.0)).toString(),
                0
            )
        ) }
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {
    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {
    }

}
