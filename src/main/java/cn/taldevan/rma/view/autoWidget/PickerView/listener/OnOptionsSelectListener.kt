package cn.taldevan.rma.view.autoWidget.PickerView.listener

import android.view.View

/**
 * Called when the user confirms the options picker, with the chosen index of each level (0 for a
 * level the picker does not have) and the confirm button.
 */
fun interface OnOptionsSelectListener {
    fun onOptionsSelect(options1: Int, option2: Int, options3: Int, v: View)
}
