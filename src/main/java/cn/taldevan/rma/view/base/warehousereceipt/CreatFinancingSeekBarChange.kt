/*
 * Keeps the quantity field in step with oneSeekbar by treating progress as a percentage of
 * maxpickNumber. The two touch callbacks do nothing.
 */
package cn.taldevan.rma.view.base.warehousereceipt

import android.widget.SeekBar
import cn.taldevan.rma.view.autoWidget.utils.NumberUtils
import mtp.polymer.com.autowidget.dialog.CustomDialogFragment

/**
 * SeekBar监听事件
 */
class CreatFinancingSeekBarChange(
    private val outer: CreatFinancingDialogContent,
    private val dialog: CustomDialogFragment
) : SeekBar.OnSeekBarChangeListener {
    /**
     * For example, a maximum of 250 at progress 40 gives 100, rounded to whole units. A null
     * maximum gives 0.
     */
    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        //进度条改变之后，输入框数据跟着改变
        outer.onePriceInputNumberEdittext.setText(
            NumberUtils.roundNum(
                (outer.maxpickNumber.value ?: 0.0) * (progress / 100.0), 0
            )
        )
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {
    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {
    }
}
