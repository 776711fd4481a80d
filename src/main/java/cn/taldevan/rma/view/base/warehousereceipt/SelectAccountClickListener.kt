/*
 * Opens an account picker over the global account list, or an empty list when none is loaded. The
 * pick goes through SelectAccountCallback into ui.selectAccountData, which the listing click later
 * reads.
 */
package cn.taldevan.rma.view.base.warehousereceipt

import android.view.View
import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.global.data.OrderQuoteData
import mtp.polymer.com.autowidget.dialog.creatAccountDataSheetDialog

/**
 * 选择资金账号的监听器
 */
internal class SelectAccountClickListener(
    val ui: OneSellListedUI,
    private val data: OrderQuoteData
) : (View) -> Unit {
    override fun invoke(v: View) {
        // 获取所有的资金账号，如果为空，返回一个空的资金账号列表
        ui.activity.creatAccountDataSheetDialog(
            "请选择资金账号",
            GlobalDataCollection.instance?.accountDataList ?: ArrayList(),
            SelectAccountCallback(this)
        )
    }
}
