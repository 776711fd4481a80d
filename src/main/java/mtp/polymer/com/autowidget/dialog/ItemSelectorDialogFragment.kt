/*
 * Builds selection bottom sheets in code. The generic fragment turns each item into a display
 * string, and selectListView turns those strings into a scrolling column of centred text rows: a
 * cancel row first, then a one-pixel divider before each item row. A row click reports the item's
 * index in the texts, and the fragment maps that index back into datas, so both lists must keep
 * the same order. setDatas and setOnSelectComlete must be called before the view is created,
 * because onCreateView reads both at that point.
 */
package mtp.polymer.com.autowidget.dialog

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView

import androidx.fragment.app.FragmentManager

import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * A bottom sheet listing [setDatas]' items (a SelectData shows its value, anything else its
 * text); tapping one passes it to the block given to setOnSelectComlete and closes the sheet.
 */
class ItemSelectorDialogFragment<T> : BottomSheetDialogFragment() {
    private var datas: List<T> = emptyList()
    private var onSelectComplete: ((T) -> Unit)? = null

    fun setDatas(datas: List<T>): ItemSelectorDialogFragment<T> = apply { this.datas = datas }

    fun setOnSelectComlete(block: (T) -> Unit): ItemSelectorDialogFragment<T> = apply { onSelectComplete = block }

    fun show(manager: FragmentManager) {
        show(manager, javaClass.name)
    }

    /**
     * The sheet is dismissed before the callback runs. With an empty datas, only the cancel row
     * appears.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        requireContext().selectListView(datas.map { (it as? SelectData)?.value ?: it.toString() },
            onPick = { position ->
                dismiss()
                onSelectComplete?.invoke(datas[position])
            },
            onCancel = { dismiss() })
}

/**
 * The body of the selection sheets: a cancel row, then one row per text.
 */
internal fun Context.selectListView(texts: List<String>, onPick: (Int) -> Unit, onCancel: () -> Unit): View {
    val list = LinearLayout(this).apply {
        orientation = LinearLayout.VERTICAL
        setBackgroundColor(Color.WHITE)
    }
    list.addView(row("取消", "#999999").apply { setOnClickListener { onCancel() } })
    // The index passed to onPick counts only texts, not the cancel row or the dividers in the
    // layout. The third text gives 2, which is also its position in datas.
    texts.forEachIndexed { index, text ->
        list.addView(View(this).apply { setBackgroundColor(Color.parseColor("#EEEEEE")) },
            LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1))
        list.addView(row(text, "#333333").apply { setOnClickListener { onPick(index) } })
    }
    return ScrollView(this).apply { addView(list) }
}

private fun Context.row(text: String, color: String) = TextView(this).apply {
    this.text = text
    gravity = Gravity.CENTER
    setTextColor(Color.parseColor(color))
    setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
    // Converts 14 dp to pixels for the current density and truncates the result; at density 2.0
    // this gives 28 px on each side.
    val padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14f, resources.displayMetrics).toInt()
    setPadding(padding, padding, padding, padding)
}
