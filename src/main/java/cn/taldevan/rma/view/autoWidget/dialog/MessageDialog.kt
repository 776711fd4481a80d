package cn.taldevan.rma.view.autoWidget.dialog

import androidx.appcompat.app.AppCompatActivity

import cn.taldevan.rma.global.data.AccountData

import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet

/**
 * Dialogs that show a message or a short list.
 */
object MessageDialog {

    /**
     * Lists the trade accounts (name and id) in a bottom sheet and passes the tapped one to
     * [select].
     */
    fun showTradeAccountListSelector(activity: AppCompatActivity, accounts: List<AccountData>, select: (AccountData?) -> Unit) {
        val builder = QMUIBottomSheet.BottomListSheetBuilder(activity)
            .setGravityCenter(true)
            .setTitle("选择交易账户")
            .setAddCancelBtn(true)
        for (account in accounts) {
            builder.addItem("${account.accountname}(${account.accountid})")
        }
        builder.setOnSheetItemClickListener { dialog, _, position, _ ->
            dialog.dismiss()
            select(accounts.getOrNull(position))
        }
        builder.build().show()
    }
}
