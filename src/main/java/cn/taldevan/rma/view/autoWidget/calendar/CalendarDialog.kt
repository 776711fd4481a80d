/*
 * Builds everything in the constructor: a bar with two tappable texts around a period label, then
 * a CalendarView. start and end hold the picked days as strings. onDayTapped moves them through
 * three states (nothing picked, start only, both), and showPeriod writes the label from those
 * states. The confirm text reads both values at the moment of the tap and does nothing until a
 * start exists.
 */
package cn.taldevan.rma.view.autoWidget.calendar

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.CalendarView
import android.widget.LinearLayout
import android.widget.TextView

/**
 * Picks a period on a month calendar: the first tap sets the start day, the second the end day
 * (the two are swapped when the end is earlier), a third tap starts again. Confirming gives both
 * days as "yyyy-MM-dd"; with one day tapped the period is that day.
 */
class CalendarDialog(context: Context) : Dialog(context) {

    /**
     * Called with the start day first, then the end day, both "yyyy-MM-dd"; from this dialog
     * neither is null.
     */
    interface OnDialogCalendarListener {
        fun OnDialogCalendarListener(s: String?, s1: String?)
    }

    private var listener: OnDialogCalendarListener? = null
    private var start: String? = null
    /**
     * A non-null end always comes with a non-null start.
     */
    private var end: String? = null
    private val period = TextView(context)

    init {
        val root = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(Color.WHITE)
        }
        val bar = LinearLayout(context).apply { gravity = Gravity.CENTER_VERTICAL }
        // This text only closes the dialog; the listener is not called.
        bar.addView(barText("取消").apply { setOnClickListener { dismiss() } })
        bar.addView(period.apply {
            gravity = Gravity.CENTER
            setTextColor(Color.parseColor("#333333"))
        }, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        bar.addView(barText("确定").apply {
            setOnClickListener {
                if (start != null) {
                    dismiss()
                    // The dialog closes before the listener runs; with only one day picked, that
                    // day is sent twice.
                    listener?.OnDialogCalendarListener(start, end ?: start)
                }
            }
        })
        root.addView(bar, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(48)))
        val calendar = CalendarView(context)
        // CalendarView counts months from 0, hence month + 1. The zero padding gives fixed-width
        // strings, so string order matches date order; month 0 and day 7 become "-01-07".
        calendar.setOnDateChangeListener { _, year, month, day -> onDayTapped(String.format("%04d-%02d-%02d", year, month + 1, day)) }
        root.addView(calendar)
        setContentView(root)
        // Full width is set after setContentView, with the height following the content.
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        showPeriod()
    }

    fun setOnDialogCalendarListener(listener: OnDialogCalendarListener) {
        this.listener = listener
    }

    private fun onDayTapped(day: String) {
        val first = start
        // A new period starts when nothing is picked yet or when both days are already set.
        if (first == null || end != null) {
            start = day
            end = null
        } else if (day < first) {
            start = day
            end = first
        } else {
            end = day
        }
        showPeriod()
    }

    private fun showPeriod() {
        // The label always shows how many of the two days are set.
        period.text = when {
            start == null -> "请选择开始日期"
            end == null -> "$start ~ 请选择结束日期"
            else -> "$start ~ $end"
        }
    }

    private fun barText(text: String) = TextView(context).apply {
        this.text = text
        setTextColor(Color.parseColor("#159dfd"))
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        setPadding(dp(16), 0, dp(16), 0)
    }

    /**
     * Converts dp to whole pixels by truncating; for example, 16 dp at a density of 2.75 gives 44
     * px.
     */
    private fun dp(value: Int) =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value.toFloat(), context.resources.displayMetrics).toInt()
}
