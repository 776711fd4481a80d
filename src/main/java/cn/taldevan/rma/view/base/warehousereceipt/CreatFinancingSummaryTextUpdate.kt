/*
 * Builds a one-line summary of the selected financing product each time its data is observed. If
 * dialog1 is open, it is closed first. The interest rate text depends on interestratemode, and the
 * remaining fields are joined with hyphens.
 */
package cn.taldevan.rma.view.base.warehousereceipt

import android.widget.TextView
import androidx.lifecycle.Observer
import cn.taldevan.rma.global.data.FaProductDetailData
import cn.taldevan.rma.global.toPercentage
import cn.taldevan.rma.global.toWanPercentage
import cn.taldevan.rma.view.autoWidget.utils.NumberUtils
import mtp.polymer.com.autowidget.dialog.CustomDialogFragment

/**
 * 根据所选融资产品更新文本框内容
 */
internal class CreatFinancingSummaryTextUpdate(
    private val textView: TextView,
    private val outer: CreatFinancingDialogContent,
    private val dialog: CustomDialogFragment
) : (Observer<FaProductDetailData>, FaProductDetailData?) -> Unit {
    override fun invoke(observer: Observer<FaProductDetailData>, data: FaProductDetailData?) {
        var dialogS = ""
        if (outer.dialog1.isVisible) {
            outer.dialog1.dismiss()
        }
        // Mode 1 uses toPercentage, mode 2 uses toWanPercentage and mode 3 rounds to two decimals.
        // Any other mode, or null data, leaves the rate part empty.
        when (data?.interestratemode) {
            "1" -> {
                dialogS = data.interestrate?.toPercentage() ?: ""
            }
            "2" -> {
                dialogS = data.interestrate?.toWanPercentage() ?: ""
            }
            "3" -> {
                dialogS = NumberUtils.roundNum(data.interestrate, 2)
            }
        }
        // With null data, each template slot prints "null". An interestsettlemode of "1" shows 日结,
        // and any other value shows 月结.
        textView.text = "${data?.username}-" +
                "${data?.productname}-" +
                "${data?.financingdays}天-" +
                "${data?.marginratio?.toPercentage()}-" +
                "${dialogS}-" +
                "${if ("1" == data?.interestsettlemode) "日结" else "月结"}-" +
                "${data?.interestminlen}"
    }
}
