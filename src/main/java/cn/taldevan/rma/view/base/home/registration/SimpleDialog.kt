package cn.taldevan.rma.view.base.home.registration

import android.content.Context

import com.qmuiteam.qmui.widget.dialog.QMUIDialog

/**
 * A message dialog with a title, a text and an OK button, optionally with a cancel button:
 * SimpleDialog(context).showTitle(title, text).showCancel(cancel) { onOk }.Show().
 */
class SimpleDialog(context: Context) {
    private val builder = QMUIDialog.MessageDialogBuilder(context)

    fun showTitle(title: String, message: String): SimpleDialog {
        builder.setTitle(title)
        builder.setMessage(message)
        return this
    }

    /**
     * cancel adds a 取消 button that only closes; 确定 closes and then runs onOk.
     */
    fun showCancel(cancel: Boolean, onOk: () -> Unit): SimpleDialog {
        if (cancel) builder.addAction("取消") { dialog, _ -> dialog.dismiss() }
        builder.addAction("确定") { dialog, _ ->
            dialog.dismiss()
            onOk()
        }
        return this
    }

    fun Show() {
        builder.create().show()
    }
}
