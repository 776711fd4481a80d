/*
 * Dialog action listener that closes its dialog on click, whatever the action index.
 */
package cn.taldevan.rma.view.base.platinumtreasure.trade

import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction

internal object DialogDismissAction : QMUIDialogAction.ActionListener {
    override fun onClick(dialog: QMUIDialog, index: Int) {
        dialog.dismiss()
    }
}
