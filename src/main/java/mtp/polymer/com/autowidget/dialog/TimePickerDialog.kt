/*
 * Wraps a platform DatePickerDialog in a DialogFragment. The Builder collects the starting day and
 * the callback, builder() copies them into a new fragment, and onCreateDialog passes them to the
 * date picker. The Builder's defaults are the date read when the Builder was constructed.
 */
package mtp.polymer.com.autowidget.dialog

import android.app.DatePickerDialog
import android.app.Dialog
import android.os.Bundle

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

import java.util.Calendar

/**
 * Picks a day, starting from the one given to the builder's setDefault (today without it), and
 * passes it as "yyyy-MM-dd" to the block given to setOnTimeChange.
 */
class TimePickerDialog : DialogFragment() {
    private var year = 0
    private var monthOfYear = 1
    private var dayOfMonth = 1
    private var onTimeChange: ((String) -> Unit)? = null

    class Builder {
        private val today = Calendar.getInstance()
        private var year = today.get(Calendar.YEAR)
        /**
         * Calendar.MONTH counts from 0, so 1 is added here to match setDefault's count from 1.
         */
        private var monthOfYear = today.get(Calendar.MONTH) + 1
        private var dayOfMonth = today.get(Calendar.DAY_OF_MONTH)
        private var onTimeChange: ((String) -> Unit)? = null

        /** [monthOfYear] counts from 1. */
        fun setDefault(year: Int, monthOfYear: Int, dayOfMonth: Int): Builder = apply {
            this.year = year
            this.monthOfYear = monthOfYear
            this.dayOfMonth = dayOfMonth
        }

        fun setOnTimeChange(block: (String) -> Unit): Builder = apply { onTimeChange = block }

        fun builder(): TimePickerDialog = TimePickerDialog().also {
            it.year = year
            it.monthOfYear = monthOfYear
            it.dayOfMonth = dayOfMonth
            it.onTimeChange = onTimeChange
        }
    }

    /**
     * The picker's month counts from 0, so picking the third month gives m = 2, which prints as
     * 03. The year is padded to four digits and the day to two.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        DatePickerDialog(requireContext(), { _, y, m, d ->
            onTimeChange?.invoke(String.format("%04d-%02d-%02d", y, m + 1, d))
        }, year, monthOfYear - 1, dayOfMonth)

    fun show(manager: FragmentManager) {
        show(manager, javaClass.name)
    }
}
