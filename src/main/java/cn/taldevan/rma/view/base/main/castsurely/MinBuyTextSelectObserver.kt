/*
 * Refreshes the same minimum-purchase text when the pay type selection changes. It reads the goods
 * extra info from the view model rather than from the observed value.
 */
package cn.taldevan.rma.view.base.main.castsurely

import android.view.View
import android.widget.TextView

import androidx.lifecycle.Observer

import cn.taldevan.rma.global.GlobalDataCollection

import mtp.polymer.com.autowidget.dialog.SelectData

class MinBuyTextSelectObserver(val textView: TextView
                               , val activity: AddCastSurelyActivity)
    : (Observer<SelectData>, SelectData?) -> Unit {
    override fun invoke(p1: Observer<SelectData>, data: SelectData?) {
        textView.visibility = View.VISIBLE
        // The view is made visible before this check, so when no goods are loaded it keeps showing
        // whatever text it already had.
        if (activity.viewModel.goodsexinfo.value?.goodsid.isNullOrEmpty()) {
            return
        }
        if (data?.id == "1") {
            textView.text = "${activity.viewModel.goodsexinfo.value?.regularlybuyminqty}${GlobalDataCollection.instance?.getEnumName("goodsunit"
                    , activity.viewModel.goodsInfoData.value?.goodunitid.toString())}起购"
        } else {
            textView.text = "${activity.viewModel.goodsexinfo.value?.regularlybuyminamount}元起购"
        }
    }
}
