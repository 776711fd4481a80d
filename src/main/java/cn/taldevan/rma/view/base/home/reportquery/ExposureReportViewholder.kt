/*
 * Builds one row of the exposure report table as a list item: four fixed-width columns, each a
 * vertical stack of two text views. Every text view subscribes to the holder's data through
 * bindOptional, so setting a new ExposureReportData rewrites the row's text. Values are not
 * computed here; each view maps one field, or one field plus its unit, to text.
 */
package cn.taldevan.rma.view.base.home.reportquery

import android.view.Gravity
import androidx.appcompat.app.AppCompatActivity
import cn.taldevan.rma.R
import cn.taldevan.rma.global.data.ExposureReportData
import cn.taldevan.rma.global.toPercentage
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.setTextColorInt
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto
import mtp.polymer.com.autowidget.adapter.BaseViewHolder
import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

/**
 * 头寸效果表格
 *
 */
class ExposureReportViewholder(private val activity: AppCompatActivity, private val viewModel: ReportQueryViewModel) : BaseViewHolder<ExposureReportData>(activity) {

    /**
     * The row spans the list width; its height wraps content, which the inner layout fixes at
     * autoSize(100).
     */
    override val itemSize: IntArray = intArrayOf(matchParent, wrapContent)


    override fun _FrameLayout.createContentView() {
        // Four columns of autoSize(225) each give a row content width of autoSize(900).
        linearLayout {
            verticalLayout {
                gravity = Gravity.START

                textView {
                    // The safe call means a null item leaves this view with null text, which a
                    // TextView shows as empty.
                    data.bindOptional(context) { content -> text = content?.middlegoodsname }
                    setTextSizeAuto(this,24)
                    setTextColorInt(this,R.color.hint_text_color)

                }.lparams(wrapContent,wrapContent){
                    // Only the edge columns use a top margin; the middle columns centre their two
                    // lines vertically instead.
                    marginStart = autoSize(36)
                    topMargin = autoSize(15)
                }

                textView {
                    data.bindOptional(context) { content -> text = content?.middlegoodscode }
                    setTextSizeAuto(this,24)
                    setTextColorInt(this,R.color.hint_text_color)
                }.lparams(wrapContent,wrapContent){marginStart = autoSize(36)}

            }.lparams(autoSize(225),autoSize(100))
            verticalLayout {
                // The middle columns centre their text, while the outer columns align to START and
                // END.
                gravity = Gravity.CENTER

                textView {
                    // The unit name follows the quantity with no space, e.g. totalspotqty 120 and
                    // enumdicname "t" show "120t"; the next three quantities use the same unit.
                    data.bindOptional(context) { content -> text = "${content?.totalspotqty}${content?.enumdicname}" }
                    setTextSizeAuto(this,24)
                    setTextColorInt(this,R.color.hint_text_color)
                }.lparams(wrapContent,wrapContent)

                textView {
                    // The hedge ratio goes through toPercentage, and only when it is non-null.
                    data.bindOptional(context) { content -> text = content?.middlegoodshedgeratio?.toPercentage() }
                    setTextSizeAuto(this,24)
                    setTextColorInt(this,R.color.hint_text_color)
                }.lparams(wrapContent,wrapContent)

            }.lparams(autoSize(225),autoSize(100))
            verticalLayout {
                gravity = Gravity.CENTER
                textView {
                    data.bindOptional(context) { content -> text = "${content?.totalneedhedgeqty}${content?.enumdicname}" }
                    setTextSizeAuto(this,24)
                    setTextColorInt(this,R.color.hint_text_color)
                }.lparams(wrapContent,wrapContent)

                textView {
                    data.bindOptional(context) { content -> text = "${content?.totalfutureqty}${content?.enumdicname}" }
                    setTextSizeAuto(this,24)
                    setTextColorInt(this,R.color.hint_text_color)
                }.lparams(wrapContent,wrapContent)
            }.lparams(autoSize(225),autoSize(100))
            verticalLayout {
                gravity = Gravity.END
                textView {
                    data.bindOptional(context) { content -> text = "${content?.needhedgeexposoure}${content?.enumdicname}" }
                    setTextSizeAuto(this,24)
                    setTextColorInt(this,R.color.hint_text_color)
                }.lparams(wrapContent,wrapContent){
                    // These margins mirror the first column's marginStart and topMargin, so both
                    // edge columns sit the same distance from the row's edges.
                    marginEnd = autoSize(36)
                    topMargin = autoSize(15)
                }

                textView {
                    data.bindOptional(context) { content -> text = content?.needhedgeratio?.toPercentage() }
                    setTextSizeAuto(this,24)
                    setTextColorInt(this,R.color.hint_text_color)
                }.lparams(wrapContent,wrapContent){
                    marginEnd = autoSize(36)
                }

            }.lparams(autoSize(225),autoSize(100))
        }.lparams(matchParent,autoSize(100))


    }



}
