package cn.taldevan.rma.view.autoWidget.PickerView.builder

import android.content.Context
import android.graphics.Color

import cn.taldevan.rma.view.autoWidget.PickerView.listener.OnOptionsSelectListener
import cn.taldevan.rma.view.autoWidget.PickerView.view.OptionsPickerView

/**
 * Collects the options picker's settings; build() makes the picker, whose lists are then given
 * with setPicker.
 */
class OptionsPickerBuilder(private val context: Context, private val listener: OnOptionsSelectListener) {
    private var title = ""
    private var dividerColor = Color.LTGRAY
    private var textColorCenter = Color.BLACK
    private var contentTextSize = 18

    fun setTitleText(title: String): OptionsPickerBuilder = apply { this.title = title }

    fun setDividerColor(color: Int): OptionsPickerBuilder = apply { dividerColor = color }

    fun setTextColorCenter(color: Int): OptionsPickerBuilder = apply { textColorCenter = color }

    /** Size of the option texts, in sp. */
    fun setContentTextSize(size: Int): OptionsPickerBuilder = apply { contentTextSize = size }

    /** The picker for items of type T, whose lists are then given with setPicker. */
    fun <T> build(): OptionsPickerView<T> =
        OptionsPickerView(context, listener, title, dividerColor, textColorCenter, contentTextSize)
}
