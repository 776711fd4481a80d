/*
 * Renders one row of a financial report list as four equal-width columns: time, contract type with
 * related number, operation name with amount, and applicant name. The layout is built once in
 * createContentView, and each text view fills itself through a data.bindOptional callback that
 * receives the row's item, possibly null. Every callback uses safe calls, so a missing item or
 * field leaves that text null rather than failing. Sizes and text sizes go through autoSize and
 * setTextSizeAuto.
 */
package cn.taldevan.rma.view.base.home.reportquery

import android.view.Gravity

import androidx.appcompat.app.AppCompatActivity

import cn.taldevan.rma.R
import cn.taldevan.rma.global.data.FinancialReportData
import cn.taldevan.rma.global.isShowTimeString
import cn.taldevan.rma.global.ViewEnumUtils
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.setTextColorInt
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto
import cn.taldevan.rma.view.autoWidget.utils.NumberUtils

import mtp.polymer.com.autowidget.adapter.BaseViewHolder

import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent
import org.jetbrains.anko._FrameLayout

/**
 * Row holder whose content tree is created by the BaseViewHolder machinery calling
 * createContentView on its frame.
 */
class FinancialDayViewHolder(private val activity: AppCompatActivity, private val viewModel: ReportQueryViewModel, private val type: String)
    : BaseViewHolder<FinancialReportData>(activity) {
    /**
     * Width fills the list and height wraps the fixed-height row built below.
     */
    override val itemSize: IntArray = intArrayOf(matchParent, wrapContent)

    override fun _FrameLayout.createContentView() {
        // Four columns, each autoSize(225) wide and autoSize(97) tall, sit in a row autoSize(100)
        // tall, so the columns take 900 scaled units of width in total.
        linearLayout {
            // 左边
            verticalLayout {
                gravity = Gravity.START
                textView {
                    data.bindOptional(context) {
                        // Formats the log time as month/day hour:minute, so only the date within
                        // the year and the clock time are shown.
                        text = it?.logdatetime?.isShowTimeString("MM/dd HH:mm")
                    }
                    setTextSizeAuto(24)
                    setTextColorInt(R.color.hint_text_color)
                }.lparams(wrapContent, wrapContent) { marginStart = autoSize(36) }
            }.lparams(autoSize(225), autoSize(97))

            // 中左边
            verticalLayout {
                gravity = Gravity.CENTER_HORIZONTAL
                textView {
                    data.bindOptional(context) {
                        // A null item or contract type is turned into an empty string before
                        // lookup, so getContractType always receives a non-null value.
                        text = ViewEnumUtils.getContractType(it?.contracttype ?: "")
                    }
                    setTextSizeAuto(24)
                    setTextColorInt(R.color.hint_text_color)
                }.lparams(wrapContent, wrapContent)
                textView {
                    data.bindOptional(context) {
                        text = it?.relatedno
                    }
                    setTextSizeAuto(24)
                    setTextColorInt(R.color.hint_text_color)
                }.lparams(wrapContent, wrapContent)
            }.lparams(autoSize(225), autoSize(97))

            // 中右边
            verticalLayout {
                gravity = Gravity.CENTER_HORIZONTAL
                textView {
                    data.bindOptional(context) {
                        text = it?.optypename
                    }
                    setTextSizeAuto(24)
                    setTextColorInt(R.color.hint_text_color)
                }.lparams(wrapContent, wrapContent)
                textView {
                    data.bindOptional(context) {
                        // Shows logvalue rounded to two decimal places; a null item passes null
                        // straight to roundNum.
                        text = NumberUtils.roundNum(it?.logvalue, 2)
                    }
                    setTextSizeAuto(24)
                    setTextColorInt(R.color.hint_text_color)
                }.lparams(wrapContent, wrapContent)
            }.lparams(autoSize(225), autoSize(97))

            // 右边
            verticalLayout {
                // End alignment plus the end margin of 36 mirrors the first column's start
                // alignment and start margin.
                gravity = Gravity.END
                textView {
                    data.bindOptional(context) {
                        text = it?.applyname
                    }
                    setTextSizeAuto(24)
                    setTextColorInt(R.color.hint_text_color)
                }.lparams(wrapContent, wrapContent) { marginEnd = autoSize(36) }
            }.lparams(autoSize(225), autoSize(97))
        }.lparams(matchParent, autoSize(100))
    }
}
