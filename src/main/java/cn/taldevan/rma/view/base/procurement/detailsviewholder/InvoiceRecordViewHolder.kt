/*
 * Builds one fixed-height row of four columns, laid out with Anko, for a FinancialManageData item.
 * Each text view sets its text inside a bindOptional block on the holder's data, computing it from
 * the current item. The constructor's type decides what the second column shows. When type is "1",
 * the label comes from contracttype and kxtype and the amount from kxtype. Any other type takes
 * the label from contracttype alone and shows invoiceAmount.
 */
package cn.taldevan.rma.view.base.procurement.detailsviewholder

import android.graphics.Typeface
import android.text.TextUtils
import android.view.Gravity
import androidx.appcompat.app.AppCompatActivity
import cn.taldevan.rma.R
import cn.taldevan.rma.global.ViewEnumUtils
import cn.taldevan.rma.global.data.FinancialManageData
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
 * type is only ever compared with "1", so every other value, including an empty one, takes the
 * else branches in the second column.
 */
class InvoiceRecordViewHolder(private val activity: AppCompatActivity,val type :String) : BaseViewHolder<FinancialManageData>(activity) {
    /**
     * The row's real height is fixed by the outer lparams at autoSize(120); only the width comes
     * from this size.
     */
    override val itemSize: IntArray = intArrayOf(matchParent, wrapContent)

    override fun _FrameLayout.createContentView() { val ui = this
        ui.linearLayout {
            verticalLayout {
                gravity=Gravity.CENTER
                linearLayout {
                    textView {
                        // A null applytime skips the formatting call and leaves the text null,
                        // which shows as empty.
                        bindOptional(this@InvoiceRecordViewHolder.data, context) { data ->
                            text = data?.applytime?.let { isShowTimeString(it, "yyyyMM/dd HH:mm") }
                        }
                        setTextColorInt(R.color.rma_black_33)
                        setTextSizeAuto(29)
                        typeface  =Typeface.defaultFromStyle(Typeface.BOLD)
                    }.lparams{
                        marginStart=autoSize(35)
                        topMargin= autoSize(25)
                    }
                }.lparams(matchParent,wrapContent)
                // The second line of the column uses the same date pattern for audittime, in
                // smaller hint-coloured text.
                textView {
                    bindOptional(this@InvoiceRecordViewHolder.data, context) { data ->
                        text = data?.audittime?.let { isShowTimeString(it, "yyyyMM/dd HH:mm") }
                    }
                    setTextSizeAuto(22)
                    setTextColorInt(R.color.hint_text_color)
                }.lparams{
                    marginStart=autoSize(35)
                    topMargin=autoSize(15)
                }
            }.lparams(autoSize(315),autoSize(120))
            verticalLayout {
                gravity=Gravity.CENTER
                textView {
                    // each update of the data sets the label
                    bindOptional(this@InvoiceRecordViewHolder.data, context) { data ->
                            text=""
                            // Clearing the text first means that a rebind to an item whose codes
                            // match no branch shows an empty label rather than the previous item's
                            // label. For example, type "1", contracttype "1" and kxtype "3" give
                            // "付款/退款", while contracttype "-1" gives "收款" whatever kxtype is.
                            when(type){
                                "1"->{
                                    // Any contracttype or kxtype other than the values matched
                                    // below leaves the label empty.
                                    when(data?.contracttype){
                                        "1"->{
                                            when(data?.kxtype){
                                                "1"->text="付款"
                                                "2"->text="退款"
                                                "3"->text="付款/退款"
                                            }
                                        }
                                        "-1"->text="收款"
                                    }
                                }
                                else->{
                                    // Outside type "1", only contracttype is read: "1" gives "收票"
                                    // and "-1" gives "开票".
                                    when(data?.contracttype){
                                        "1"->text="收票"
                                        "-1"->text="开票"
                                    }
                                }
                            }
                    }
                    setTextSizeAuto(29)
                    setTextColorInt(R.color.rma_black_33)
                    // The label is kept to one line and cut with an ellipsis at its end.
                    maxLines = 1
                    ellipsize = TextUtils.TruncateAt.END
                }.lparams{
                    topMargin=autoSize(25)
                }
                textView {
                    bindOptional(this@InvoiceRecordViewHolder.data, context) { data ->
                        when(type){
                            "1"->{
                                // The amount depends on kxtype alone, even when contracttype is
                                // "-1". With kxtype "3", payamount "100" and deductamount "20"
                                // show as "100/20".
                                when(data?.kxtype){
                                    "1"->text=data?.payamount
                                    "2"->text=data?.deductamount
                                    "3"->text="${data?.payamount}"+"/"+"${data?.deductamount}"
                                    else->text=""
                                }
                            }
                            else->{
                                // A null invoiceAmount sets the text to null, so the line appears
                                // empty.
                                text=data?.invoiceAmount
                            }
                        }
                    }
                    setTextSizeAuto(22)
                    setTextColorInt(R.color.hint_text_color)
                }.lparams{
                    topMargin=autoSize(15)
                }
            }.lparams(autoSize(195),autoSize(120))
            verticalLayout {
                gravity=Gravity.CENTER
                textView {
                    // applyname is passed through isBlankString only when it is non-null; a null
                    // name leaves the text empty.
                    bindOptional(this@InvoiceRecordViewHolder.data, context) { data ->
                        text=data?.applyname?.let { isBlankString(it) }
                    }
                    setTextSizeAuto(29)
                    setTextColorInt(R.color.rma_black_33)
                    maxLines = 1
                    ellipsize = TextUtils.TruncateAt.END
                }.lparams{
                    topMargin=autoSize(25)
                }
                // auditname is handled the same way as applyname above, in the smaller hint style.
                textView {
                    bindOptional(this@InvoiceRecordViewHolder.data, context) { data ->
                        text=data?.auditname?.let { isBlankString(it) }
                    }
                    setTextSizeAuto(22)
                    setTextColorInt(R.color.hint_text_color)
                }.lparams{
                    topMargin=autoSize(15)
                }
            }.lparams(autoSize(195),autoSize(120))
            // The last column holds a single line, vertically centred within the row height.
            verticalLayout {
                gravity=Gravity.CENTER
                textView {
                    // A null applystatus is replaced with an empty string, so the status lookup
                    // always receives a non-null code.
                    bindOptional(this@InvoiceRecordViewHolder.data, context) { data ->
                        text=ViewEnumUtils.getBusinessManagementStatus(data?.applystatus?:"")
                    }
                    setTextSizeAuto(29)
                    setTextColorInt(R.color.rma_black_33)
                    maxLines = 1
                    ellipsize = TextUtils.TruncateAt.END
                }.lparams{
                    topMargin=autoSize(25)

                }

            }.lparams(autoSize(195),autoSize(120))
        }.lparams(matchParent, autoSize(120))
    }

}
