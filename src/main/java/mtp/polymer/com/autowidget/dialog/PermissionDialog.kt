/*
 * Shows a titled warning dialog saying the camera permission could not be obtained, where each of
 * its two actions only dismisses the dialog.
 */
package mtp.polymer.com.autowidget.dialog

import androidx.appcompat.app.AppCompatActivity

import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction

fun AppCompatActivity.showCameraPermission() {
    createWarningDialog {
        this.setTitle("温馨提示")
        this.setMessage("无法获取摄像头权限")
        this.addAction("取消", QMUIDialogAction.ActionListener { dialog, _ ->
            dialog.dismiss()
        })
        this.addAction("前往开启", QMUIDialogAction.ActionListener { dialog, _ ->
            dialog.dismiss()
        })
    }.show()
}
