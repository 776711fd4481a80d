/*
 * Observes a LiveData of TaskUiModel through bindOptional and mirrors each status onto a Dialog or
 * a StatusLayout. For a dialog, IN_FLIGHT shows it, while FAILURE and SUCCESS dismiss it and then
 * open an error or success dialog carrying the message. A StatusLayout switches among its loading,
 * error and success views. IDLE and null values leave both views unchanged.
 */
package mtp.polymer.com.autowidget.utils

import android.app.Dialog
import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LiveData
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.StatusLayout
import mtp.polymer.com.autowidget.dialog.showErrorDialog
import mtp.polymer.com.autowidget.dialog.showSuccessDialog

/**
 * 进度，任务结果反馈
 */

fun Dialog.bindTaskStatus(context: Context, taskUiModelData: LiveData<TaskUiModel>) {
    bindOptional(taskUiModelData, context) { t: TaskUiModel? ->
        try {
            t?.let {
                when (it.taskStatus) {
                    TaskStatus.IN_FLIGHT -> {
                        show()
                    }
                    TaskStatus.FAILURE -> {
                        dismiss()
                        (context as? AppCompatActivity)?.showErrorDialog(){
                            it.setTipWord(t.msg)
                        }
                    }
                    TaskStatus.SUCCESS -> {
                        // 修改结果关闭对话框
                        dismiss()
                        (context as? AppCompatActivity)?.showSuccessDialog() {
                            it.setTipWord(t.msg)
                        }
                    }
                    else -> {
                    }
                }
            }
        } catch (e: Exception) {
        }
    }
}


fun StatusLayout.bindTaskStatus(taskUiModelData: LiveData<TaskUiModel>) {
    bindOptional(taskUiModelData, context) { t: TaskUiModel? ->
        t?.let {
            when (it.taskStatus) {
                TaskStatus.IN_FLIGHT -> showLoading(t.msg)
                TaskStatus.FAILURE -> showError(t.msg)
                TaskStatus.SUCCESS -> showSuccess()
                else -> {
                }
            }
        }
    }
}
