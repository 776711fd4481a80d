/*
 * Click handler that opens an account-selection dialog from the layout's context and passes the
 * account-selected action as the callback to run when an account is chosen.
 */
package cn.taldevan.rma.view.base.future.trade

import android.view.View

import androidx.appcompat.app.AppCompatActivity

import mtp.polymer.com.autowidget.dialog.creatSelectAccountDialog

import org.jetbrains.anko._LinearLayout

/**
 * 账户选择对话框弹窗事件
 */
internal class GoodsTradeActivityAccountDialogClick(
    private val layout: _LinearLayout
) : Function1<View?, Unit> {

    override fun invoke(p1: View?) {
        // The layout's context must be an AppCompatActivity, or the cast throws
        // ClassCastException.
        creatSelectAccountDialog(layout.context as AppCompatActivity, GoodsTradeActivityAccountSelectedAction).show()
    }

}
