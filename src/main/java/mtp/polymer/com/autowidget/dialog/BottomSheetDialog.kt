package mtp.polymer.com.autowidget.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatActivity

import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * A bottom sheet of SelectData rows: tapping one passes it to [onItemSelectCallback] and closes
 * the sheet; the cancel row runs [onExtendClosePageCallback] and closes it.
 */
class BottomSheetDialog(private val appCompatActivity: AppCompatActivity? = null) : BottomSheetDialogFragment() {
    private val items = ArrayList<SelectData>()
    var onItemSelectCallback: ((SelectData) -> Unit)? = null
    var onExtendClosePageCallback: (() -> Unit)? = null

    fun setList(list: List<SelectData>) {
        items.clear()
        items.addAll(list)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        (appCompatActivity ?: requireActivity()).selectListView(items.map { it.value },
            onPick = { position ->
                dismiss()
                onItemSelectCallback?.invoke(items[position])
            },
            onCancel = {
                onExtendClosePageCallback?.invoke()
                dismiss()
            })
}
