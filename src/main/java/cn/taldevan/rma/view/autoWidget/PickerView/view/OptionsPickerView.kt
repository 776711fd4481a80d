/*
 * Builds a dialog in code that sits at the bottom of the screen: a bar with two tappable texts
 * around the title, a divider line, and two NumberPicker wheels side by side. Until setPicker
 * runs, the wheels show nothing from the lists. setPicker fills the first wheel, then fills the
 * second, through showSecondLevel, from the list at the first wheel's index. Every change on the
 * first wheel refills the second wheel and moves it back to its first item, so the two indexes
 * always point into matching lists. There is no third wheel, so the third index passed to the
 * listener is always 0.
 */
package cn.taldevan.rma.view.autoWidget.PickerView.view

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.NumberPicker
import android.widget.TextView

import cn.taldevan.rma.view.autoWidget.PickerView.listener.OnOptionsSelectListener
import cn.taldevan.rma.view.autoWidget.PickerView.model.IPickerViewData
import cn.taldevan.rma.view.autoWidget.autoSize

/**
 * A bottom dialog with one wheel per level: the second level's wheel shows the list that belongs
 * to the item chosen on the first. Confirming calls the listener with the chosen indexes.
 */
class OptionsPickerView<T> internal constructor(
    context: Context,
    private val listener: OnOptionsSelectListener,
    title: String,
    dividerColor: Int,
    private val textColorCenter: Int,
    private val contentTextSize: Int
) {
    /**
     * This is declared before init, which adds the bar's click handlers that close this dialog.
     */
    private val dialog = Dialog(context)
    /**
     * These are initialised after the constructor properties, so createWheel can read
     * textColorCenter and contentTextSize.
     */
    private val wheel1 = createWheel(context)
    private val wheel2 = createWheel(context)
    private var options1Items: List<T> = emptyList()
    /**
     * Null means a single-level picker: the second wheel is hidden and the listener gets 0 for it.
     */
    private var options2Items: List<List<T>>? = null

    init {
        val root = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(Color.WHITE)
        }
        val bar = LinearLayout(context).apply { gravity = Gravity.CENTER_VERTICAL }
        // This text only closes the dialog; the listener is not called.
        val cancel = barText(context, "取消").apply { setOnClickListener { dialog.dismiss() } }
        val titleView = barText(context, title).apply {
            gravity = Gravity.CENTER
            setTextColor(Color.BLACK)
        }
        val confirm = barText(context, "确定")
        // The dialog closes first, then the listener reads the wheel positions as they were at the
        // tap.
        confirm.setOnClickListener {
            dialog.dismiss()
            // wheel2.value is always reported when a second level exists, including 0 for an empty
            // placeholder entry, so callers should check the index against their list.
            listener.onOptionsSelect(wheel1.value, if (options2Items != null) wheel2.value else 0, 0, confirm)
        }
        bar.addView(cancel)
        bar.addView(titleView, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        bar.addView(confirm)
        // The bar height goes through autoSize, like the side padding of the bar texts.
        root.addView(bar, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, autoSize(110)))
        root.addView(View(context).apply { setBackgroundColor(dividerColor) },
            LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1))
        val wheels = LinearLayout(context)
        wheels.addView(wheel1, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        wheels.addView(wheel2, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        root.addView(wheels)
        // The new index selects the matching second-level list, which is shown from its first
        // entry.
        wheel1.setOnValueChangedListener { _, _, index -> showSecondLevel(index) }
        dialog.setContentView(root)
        // The window is pinned to the bottom and stretched across the full width, with height
        // following the content.
        dialog.window?.apply {
            setGravity(Gravity.BOTTOM)
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    /**
     * [options2Items] holds one list for each first-level item, at the same index; without it the
     * picker has one wheel.
     */
    fun setPicker(options1Items: List<T>?, options2Items: List<List<T>>? = null) {
        // A null first list becomes empty, and the wheel then shows one blank entry.
        this.options1Items = options1Items ?: emptyList()
        this.options2Items = options2Items
        setItems(wheel1, this.options1Items)
        // Here the new argument is checked, not the field, but both hold the same value at this
        // point.
        wheel2.visibility = if (options2Items == null) View.GONE else View.VISIBLE
        // The second wheel is loaded for the first-level item at index 0, since setItems has just
        // moved wheel1 there.
        showSecondLevel(0)
    }

    fun show() {
        dialog.show()
    }

    fun dismiss() {
        dialog.dismiss()
    }

    private fun showSecondLevel(index: Int) {
        // An index with no matching inner list shows an empty wheel instead of throwing.
        options2Items?.let { setItems(wheel2, it.getOrNull(index) ?: emptyList()) }
    }

    private fun setItems(wheel: NumberPicker, items: List<T>) {
        // Each item shows its getPickerViewText() if it implements IPickerViewData; otherwise it
        // shows its toString().
        val texts = items.map { (it as? IPickerViewData)?.getPickerViewText() ?: it.toString() }
        // The shown values must be cleared before the range shrinks below their count.
        wheel.displayedValues = null
        wheel.minValue = 0
        // For example, 5 texts give the range 0..4, and no texts give 0..0.
        wheel.maxValue = maxOf(texts.size - 1, 0)
        // An empty list still needs one displayed value, because the range 0..0 has one slot.
        wheel.displayedValues = if (texts.isEmpty()) arrayOf("") else texts.toTypedArray()
        wheel.value = 0
    }

    private fun createWheel(context: Context) = NumberPicker(context).apply {
        // This stops the wheel's inner text field from taking focus, so no keyboard opens to type
        // a value.
        descendantFocusability = NumberPicker.FOCUS_BLOCK_DESCENDANTS
        wrapSelectorWheel = false
        // The color and size setters exist only from API 29; older devices keep the NumberPicker
        // defaults.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            textColor = textColorCenter
            // setTextSize on NumberPicker takes pixels, so the sp value is converted; for example,
            // 18 sp at a scale of 2 gives 36 px.
            textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, contentTextSize.toFloat(), resources.displayMetrics)
        }
    }

    private fun barText(context: Context, text: String) = TextView(context).apply {
        this.text = text
        setTextColor(Color.parseColor("#159dfd"))
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        setPadding(autoSize(36), 0, autoSize(36), 0)
        gravity = Gravity.CENTER_VERTICAL
    }
}
