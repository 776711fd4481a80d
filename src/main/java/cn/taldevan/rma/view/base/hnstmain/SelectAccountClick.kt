/*
 * Shows the account selection dialog on click, passing UserAccountEvent as its handler. The
 * layout's context must be an AppCompatActivity, or the cast throws.
 */
package cn.taldevan.rma.view.base.hnstmain

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import mtp.polymer.com.autowidget.dialog.creatSelectAccountDialog
import org.jetbrains.anko._LinearLayout

/**
 * @description:选择账户点击
 */
class SelectAccountClick(private val layout:_LinearLayout):(View)->Unit{

    override fun invoke(p1: View) {
        creatSelectAccountDialog(layout.context as AppCompatActivity, UserAccountEvent).show()
    }
}
