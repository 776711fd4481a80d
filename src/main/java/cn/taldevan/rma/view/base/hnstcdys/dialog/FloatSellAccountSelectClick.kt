/*
 * Click handler that opens an account picker sheet on the listing screen's activity, and its
 * callback posts the chosen account into the screen's selectAccountData LiveData so that observers
 * can react.
 */
package cn.taldevan.rma.view.base.hnstcdys.dialog

import android.view.View

import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.view.base.warehousereceipt.dialog.ListedData

import mtp.polymer.com.autowidget.dialog.creatAccountDataSheetDialog

/**
 * 挂牌界面，选择资金账户类。
 * @property ui FloatSellListedUI 挂牌界面。
 * @property listedData ListedData 当前选择的挂牌数据。
 * @property tag String 标志。
 */
internal class FloatSellAccountSelectClick(private val ui: FloatSellListedUI, private val listedData: ListedData, private val tag: String) : (View) -> Unit {
    override fun invoke(v: View) {
        creatAccountDataSheetDialog(
            ui.activity,
            "请选择资金账号",
            GlobalDataCollection.instance?.accountDataList ?: ArrayList()
        ) { ui.selectAccountData.postValue(it) }
    }

}
