/*
 * Ignores every seek bar event, since all three callbacks are empty. Use it where a listener is
 * needed but no reaction.
 */
package cn.taldevan.rma.view.base.warehousereceipt.dialog

import android.widget.SeekBar

class EmptySeekBarListener internal constructor() : SeekBar.OnSeekBarChangeListener {
    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {
    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {
    }
}
