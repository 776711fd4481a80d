/*
 * Opens an account picker sheet and hands the chosen account to AccountSelectCallback.
 */
package cn.taldevan.rma.view.base.spot.associated.perioddocuments

import android.view.View
import cn.taldevan.rma.global.GlobalDataCollection
import mtp.polymer.com.autowidget.dialog.creatAccountDataSheetDialog

internal class AccountDialogClickListener(
    val activity: FillSingleConnectionActivity
) : (View) -> Unit {
    override fun invoke(view: View) { // 账户
        // A null global instance yields an empty list, so the sheet still opens with no rows.
        creatAccountDataSheetDialog(
            activity,
            "请选择账户",
            GlobalDataCollection.instance?.accountDataList ?: arrayListOf(),
            AccountSelectCallback(this)
        )
    }
}
