/*
 * Builds one row of a price-record list with Anko's layout DSL: four fixed-width, 120-unit-high
 * columns, each a centered vertical stack with a larger dark top line and a smaller grey line
 * below it. Text is not set when the layout is built; each text view registers a bindOptional
 * callback on `data` and fills itself whenever a BusinessData is bound. The constructor's `type`
 * picks the fields: "1" shows priced price, price move, priced quantity, amount, applicant/auditor
 * and status. Any other value shows reckon type and value, applicant, auditor and status, and
 * hides the last line.
 */
package cn.taldevan.rma.view.base.procurement.detailsviewholder

import android.graphics.Typeface
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import cn.taldevan.rma.R
import cn.taldevan.rma.global.ViewEnumUtils
import cn.taldevan.rma.global.data.BusinessData
import cn.taldevan.rma.global.isBlankNumber
import cn.taldevan.rma.global.isBlankString
import cn.taldevan.rma.global.isShowTimeString
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.setTextColorInt
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto
import mtp.polymer.com.autowidget.adapter.BaseViewHolder
import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.lparams
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

/**
 * `type` is compared with "1" in every binding below; any other string takes the else branch.
 */
class PriceRecordViewHolder(private val activity: AppCompatActivity, val type: String) : BaseViewHolder<BusinessData>(activity) {


    /**
     * The holder's own item is full width and wraps its height, while the inner row below fixes
     * that height at 120 scaled units.
     */
    override val itemSize: IntArray = intArrayOf(matchParent, wrapContent)

    override fun _FrameLayout.createContentView() {

        linearLayout {

            verticalLayout {

                gravity = Gravity.CENTER

                linearLayout {

                    textView {

                        // The callback's `data` is nullable, so a missing record or a missing
                        // apply time leaves the text null and the view shows nothing.
                        data.bindOptional(context) { data ->
                            val applytime = data?.applytime
                            // The pattern is passed to isShowTimeString exactly as written; the
                            // apply and audit times below share it.
                            text = applytime?.let { isShowTimeString(it, "yyyyMM/dd HH:mm") }
                        }

                        setTextSizeAuto(this, 29)
                        setTextColorInt(this, R.color.rma_black_33)
                        typeface = Typeface.defaultFromStyle(Typeface.BOLD)

                    }.lparams(wrapContent, wrapContent){
                        marginStart = 35.autoSize()
                        topMargin = 25.autoSize()
                    }

                }.lparams(matchParent, wrapContent)

                // The audit time sits under the apply time in the first column, which is 315 units
                // wide against 195 for the other three. That gives 315 + 3 × 195 = 900 design
                // units before autoSize scaling.
                textView {

                    data.bindOptional(context) { data ->
                        val audittime = data?.audittime
                        text = audittime?.let { isShowTimeString(it, "yyyyMM/dd HH:mm") }
                    }

                    setTextSizeAuto(this, 22)
                    setTextColorInt(this, R.color.hint_text_color)

                }.lparams(wrapContent, wrapContent){
                    marginStart = 35.autoSize()
                    topMargin = 15.autoSize()
                }

            }.lparams(315.autoSize(), 120.autoSize())

            verticalLayout {

                gravity = Gravity.CENTER

                textView {

                    data.bindOptional(context) { data ->

                        if(type == "1"){

                            // In type "1" mode the second column pairs the priced price with its
                            // price move; otherwise it pairs reckon type with reckon value.
                            text = data?.pricedPrice

                        }else{

                            text = data?.reckontype
                        }

                    }

                    setTextSizeAuto(this, 29)
                    setTextColorInt(this, R.color.rma_black_33)
                    // The column width is fixed, so long values are cut to one line with a
                    // trailing ellipsis instead of wrapping past the 120-unit height.
                    maxLines = 1
                    ellipsize = TextUtils.TruncateAt.END

                }.lparams(wrapContent, wrapContent){

                    topMargin = 25.autoSize()
                }

                textView {

                    data.bindOptional(context) { data ->

                        if(type == "1"){

                            text = data?.pricemove

                        }else{

                            text = data?.reckonvalue
                        }

                    }

                    setTextSizeAuto(this, 22)
                    setTextColorInt(this, R.color.hint_text_color)

                }.lparams(wrapContent, wrapContent){

                    topMargin = 15.autoSize()
                }

            }.lparams(195.autoSize(), 120.autoSize())

            verticalLayout {

                gravity = Gravity.CENTER

                textView {

                    data.bindOptional(context) { data ->

                        if(type == "1"){

                            text = data?.pricedQty

                        }else{

                            val applyname = data?.applyname
                            // isBlankString runs only when applyname is non-null; a null name
                            // leaves the text null.
                            text = applyname?.let { isBlankString(it) }
                        }

                    }

                    setTextSizeAuto(this, 29)
                    setTextColorInt(this, R.color.rma_black_33)
                    maxLines = 1
                    ellipsize = TextUtils.TruncateAt.END

                }.lparams(wrapContent, wrapContent){

                    topMargin = 25.autoSize()
                }

                textView {

                    data.bindOptional(context) { data ->

                        if(type == "1"){

                            val amount = data?.amount
                            // Amount goes through isBlankNumber instead of isBlankString, unlike
                            // the name fields in the else branches.
                            text = amount?.let { isBlankNumber(it) }

                        }else{

                            val auditname = data?.auditname
                            text = auditname?.let { isBlankString(it) }
                        }

                    }

                    setTextSizeAuto(this, 22)
                    setTextColorInt(this, R.color.hint_text_color)

                }.lparams(wrapContent, wrapContent){

                    topMargin = 15.autoSize()
                }

            }.lparams(195.autoSize(), 120.autoSize())

            verticalLayout {

                gravity = Gravity.CENTER

                textView {

                    data.bindOptional(context) { data ->

                        if(type == "1"){

                            // The applicant and auditor names are joined with a slash, such as
                            // "A/B", without the isBlankString handling used for them elsewhere.
                            text = data?.applyname+"/"+data?.auditname

                        }else{

                            // A null status becomes an empty string before the lookup, so
                            // getBusinessManagementStatus always receives a non-null argument.
                            val applystatus = data?.applystatus ?: ""
                            text = ViewEnumUtils.getBusinessManagementStatus(applystatus)
                        }

                    }

                    setTextSizeAuto(this, 29)
                    setTextColorInt(this, R.color.rma_black_33)
                    maxLines = 1
                    ellipsize = TextUtils.TruncateAt.END

                }.lparams(wrapContent, wrapContent){

                    topMargin = 25.autoSize()
                }

                textView {

                    data.bindOptional(context) { data ->

                        if(type == "1"){

                            val applystatus = data?.applystatus ?: ""
                            text = ViewEnumUtils.getBusinessManagementStatus(applystatus)
                            // VISIBLE is set explicitly so the line reappears after a binding has
                            // hidden it.
                            visibility = View.VISIBLE

                        }else{

                            // Outside type "1" the status already fills the top line, so this line
                            // is removed with GONE and the top line stays centered alone.
                            visibility = View.GONE
                        }

                    }

                    // This second line uses the top-line size and dark colour, not the 22-size
                    // grey used by the other columns' lower lines.
                    setTextSizeAuto(this, 29)
                    setTextColorInt(this, R.color.rma_black_33)
                    maxLines = 1
                    ellipsize = TextUtils.TruncateAt.END

                }.lparams(wrapContent, wrapContent)

            }.lparams(195.autoSize(), 120.autoSize())

        }.lparams(matchParent, 120.autoSize())

    }
}
