package cn.taldevan.rma.view.base.home.reviewset

import android.app.Dialog
import android.content.Context
import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.toasty.appToast
import mtp.polymer.com.autowidget.dialog.createLoadingDialog
import mtp.polymer.com.autowidget.utils.TaskStatus
import mtp.polymer.com.autowidget.utils.TaskUiModel

/*
 * The save state of the review settings as ReviewSettingActivity binds it:
 * uiState.bindUiState(view) { onDialog { message = it; progress = true }.onDialogFinish { (message, success) -> } }.
 */

/** The dialog shown while the request runs, set up by the onDialog block with the current message. */
class UiStateDialog {
    var owner: LifecycleOwner? = null
    var message: CharSequence = ""
    var progress: Boolean = false

    fun attachLifeCycle(owner: LifecycleOwner) {
        this.owner = owner
    }
}

class UiStateBinder {
    internal var dialog: (UiStateDialog.(String) -> Unit)? = null
    internal var finish: ((Pair<String, Boolean>) -> Unit)? = null

    fun onDialog(block: UiStateDialog.(String) -> Unit) = apply { dialog = block }

    fun onDialogFinish(block: (Pair<String, Boolean>) -> Unit) = apply { finish = block }
}

/**
 * In flight shows the progress dialog; success or failure closes it and hands (message, success)
 * to onDialogFinish.
 */
fun LiveData<TaskUiModel>.bindUiState(view: View, block: UiStateBinder.() -> Unit) {
    val binder = UiStateBinder().apply(block)
    var shown: Dialog? = null
    bindOptional(view.context) { _, t ->
        when (t?.taskStatus) {
            TaskStatus.IN_FLIGHT -> {
                val d = UiStateDialog().apply { binder.dialog?.invoke(this, t.msg.toString()) }
                val owner = d.owner ?: view.context as? LifecycleOwner
                if (d.progress && owner != null) shown = owner.createLoadingDialog(d.message.toString()).apply { show() }
            }
            TaskStatus.SUCCESS, TaskStatus.FAILURE -> {
                shown?.dismiss()
                shown = null
                binder.finish?.invoke(Pair(t.msg.toString(), t.taskStatus == TaskStatus.SUCCESS))
            }
            else -> {
            }
        }
    }
}

fun Context.showToast(message: CharSequence) = appToast(message)

fun Context.showToastError(message: CharSequence) = appToast(message)
