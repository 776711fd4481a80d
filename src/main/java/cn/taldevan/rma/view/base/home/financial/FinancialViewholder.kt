/*
 * Builds one expandable list row for financial records with the Anko view DSL, binding every field
 * to the holder's `data` so the row follows whichever item is bound. Tapping the row passes
 * `dataIndex` and `type` to the view model. Each item's `indexSelect` of 0 or 1 switches the
 * background, the arrow icon and the visibility of a bottom action bar. `type` "1" selects the
 * payment fields (`kxtype`, `payamount`, `deductamount`) and the fund permission keys; any other
 * `type` uses the invoice fields and keys. The action bar's two buttons open
 * `PaymentReviewActivity` with the same extras except `statue`, "0" for review and "1" for
 * details.
 */
package cn.taldevan.rma.view.base.home.financial

import android.content.Intent
import android.graphics.Typeface
import android.os.Parcelable
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import cn.taldevan.rma.R
import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.global.ViewEnumUtils
import cn.taldevan.rma.global.data.FinancialManageData
import cn.taldevan.rma.global.isShowTimeString
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.onThrottleFirstClick
import cn.taldevan.rma.view.autoWidget.onThrottleShortFirstClick
import cn.taldevan.rma.view.autoWidget.setTextColorInt
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto
import com.blankj.utilcode.util.ActivityUtils
import mtp.polymer.com.autowidget.adapter.BaseViewHolder
import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent

/**
 * `type` is fixed per holder and is read both when the views are built and each time data is
 * rebound, so every row from one holder uses the same payment-or-invoice branch.
 */
class FinancialViewholder(private val  activity :AppCompatActivity, private val viewModel:FinancialViewModel, val type:String) : BaseViewHolder<FinancialManageData>(activity) {
    /**
     * Rows take the full parent width and size their height to content, which changes when the
     * action bar is shown or hidden.
     */
    override val itemSize: IntArray = intArrayOf(matchParent, wrapContent)

    override fun _FrameLayout.createContentView() {
        verticalLayout {
            // A short-throttled tap anywhere on the row reports this row's position and `type` to
            // `resetDataList`; the row itself changes no state here and only reacts to
            // `indexSelect` through the bindings below.
            onThrottleShortFirstClick {
                viewModel.resetDataList(dataIndex, type)
            }
            // `indexSelect` 0 gives a white background and 1 the selection colour; a null item or
            // any other value leaves the background as it was.
            data.bindOptional(context) { item ->
                if (item?.indexSelect == 0) {
                    backgroundResource = R.color.white
                } else if (item?.indexSelect == 1) {
                    backgroundResource = R.color.rma_list_select_color
                }
            }
            // The summary line holds four fixed-width columns of 335, 250, 145 and 250 scaled
            // units, 980 in all, each 120 tall to match this line's height.
            linearLayout {
                verticalLayout {
                    linearLayout {

                        textView {
                            // A null `applytime` yields null text; otherwise the value is
                            // formatted with the "MM/dd HH:mm" pattern.
                            data.bindOptional(context) { item ->
                                text = item?.applytime?.let { isShowTimeString(it, "MM/dd HH:mm") }
                            }
                            setTextColorInt(R.color.rma_black_33)
                            setTextSizeAuto(29)
                            typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                            lparams(wrapContent, wrapContent) {
                                marginStart = autoSize(35)
                                topMargin = autoSize(25)
                            }
                        }
                        // Zero width with weight 1 lets this spacer take all free width, pushing
                        // the arrow to the end of the line.
                        view {
                            lparams(0, autoSize(1), 1f)
                        }
                        imageView {
                            // The arrow follows `indexSelect`, down for 0 and up for 1, the same
                            // two states as the background and the action bar.
                            data.bindOptional(context) { item ->
                                if (item?.indexSelect == 0) {
                                    imageResource = R.mipmap.rma_down
                                } else if (item?.indexSelect == 1) {
                                    imageResource = R.mipmap.rma_up
                                }
                            }
                            lparams(autoSize(36), autoSize(36)) {
                                marginEnd = autoSize(25)
                                topMargin = autoSize(25)
                            }
                        }
                        lparams(matchParent, wrapContent)
                    }
                    textView {
                        data.bindOptional(context) { item ->
                            text = item?.audittime?.let { isShowTimeString(it, "MM/dd HH:mm") }
                        }
                        setTextSizeAuto(22)
                        setTextColorInt(R.color.hint_text_color)
                        lparams(wrapContent, wrapContent) {
                            marginStart = autoSize(35)
                            topMargin = autoSize(15)
                        }
                    }
                }.lparams(autoSize(335), autoSize(120))
                verticalLayout {

                    textView {
                        data.bindOptional(context) { item ->
                            val contracttype = item?.contracttype?: "1"
                            text = ViewEnumUtils.getContractType(contracttype)
                        }
                        setTextSizeAuto(29)
                        setTextColorInt(R.color.rma_black_33)
                        maxLines = 1
                        ellipsize = TextUtils.TruncateAt.END
                        lparams(wrapContent, wrapContent) {
                            topMargin = autoSize(25)
                        }
                    }
                    textView {
                        data.bindOptional(context) { item ->
                            text = item?.contractno
                        }
                        setTextSizeAuto(22)
                        setTextColorInt(R.color.hint_text_color)
                        lparams(wrapContent, wrapContent) {
                            topMargin = autoSize(15)
                        }
                    }
                }.lparams(autoSize(250), autoSize(120))
                verticalLayout {

                    textView {
                        // For `type` "1" the label depends on `kxtype` "1", "2" or "3"; otherwise
                        // it depends on `contracttype` "1" or "-1". Any other code sets no text,
                        // so whatever text was set before stays.
                        data.bindOptional(context) { item ->
                            if(type == "1"){
                                if(item?.kxtype=="1"){
                                    text = "付款"
                                }else if(item?.kxtype=="2"){
                                    text = "退款"
                                }else if(item?.kxtype=="3"){
                                    text = "付款/退款"
                                }
                            }else{
                                if(item?.contracttype=="1"){
                                    text = "收票"
                                }else if(item?.contracttype=="-1"){
                                    text = "开票"
                                }
                            }
                        }
                        setTextSizeAuto(29)
                        setTextColorInt(R.color.rma_black_33)
                        maxLines = 1
                        ellipsize = TextUtils.TruncateAt.END
                        lparams(wrapContent, wrapContent) {
                            topMargin = autoSize(25)
                        }
                    }
                    textView {
                        // The amount matches the label's branch. For `kxtype` "3" both amounts are
                        // joined, so `payamount` "100" and `deductamount` "20" show "100/20".
                        // `item` needs no null check inside these branches because a true
                        // `item?.kxtype == "x"` comparison already implies `item` is non-null.
                        data.bindOptional(context) { item ->
                            if(type == "1"){
                                if(item?.kxtype=="1"){
                                    text = item.payamount
                                }else if(item?.kxtype=="2"){
                                    text = item.deductamount
                                }else if(item?.kxtype=="3"){
                                    text = "${item.payamount}/${item.deductamount}"
                                }
                            }else{
                                // Every non-"1" type shows `invoiceAmount` whatever `contracttype`
                                // is; a null item gives null text.
                                text = item?.invoiceAmount
                            }
                        }
                        setTextSizeAuto(22)
                        setTextColorInt(R.color.hint_text_color)
                        lparams(wrapContent, wrapContent) {
                            topMargin = autoSize(15)
                        }
                    }
                }.lparams(autoSize(145), autoSize(120))
                verticalLayout {

                    textView {
                        data.bindOptional(context) { item ->
                            val applystatus = item?.applystatus?: ""
                            text = ViewEnumUtils.getBusinessManagementStatus(applystatus)
                        }
                        setTextSizeAuto(29)
                        setTextColorInt(R.color.rma_black_33)
                        maxLines = 1
                        ellipsize = TextUtils.TruncateAt.END
                        lparams(wrapContent, wrapContent) {
                            topMargin = autoSize(25)
                            marginEnd = autoSize(35)
                        }
                    }
                }.lparams(autoSize(250), autoSize(120))
            }.lparams(matchParent, autoSize(120))
            linearLayout {
                gravity = Gravity.CENTER_VERTICAL
                // The action bar is gone for `indexSelect` 0 and visible for 1, so buttons appear
                // only on the selected row.
                data.bindOptional(context) { item ->
                    if (item?.indexSelect == 0) {
                        visibility = View.GONE
                    } else if (item?.indexSelect == 1) {
                        visibility = View.VISIBLE
                    }
                }
                // This weighted spacer pushes both buttons to the end of the bar.
                view {
                    lparams(0, autoSize(1), 1f)
                }
                textView {
                    // The current `data.value` must be a `Parcelable` for this cast to succeed; it
                    // is sent with `type` and `statue` "0" to open the review screen.
                    onThrottleFirstClick {
                        val intent = Intent()
                        intent.putExtra("data", data.value as Parcelable)
                        intent.putExtra("type", type)
                        intent.putExtra("statue","0")
                        intent.setClass(context, PaymentReviewActivity::class.java)
                        ActivityUtils.startActivity(intent)
                    }
                    backgroundResource = R.drawable.rma_item_click_bg
                    gravity = Gravity.CENTER
                    // The review button is shown only when the global collection exists and grants
                    // the three-level menu for this type (fund keys for "1", invoice keys
                    // otherwise). Even then it hides when `applystatus` is "2". For example, a
                    // type "1" item with status "1" and fund permission shows the button, while
                    // the same item with status "2", or with no permission, does not.
                    data.bindOptional(context) { item ->
                        val instance = GlobalDataCollection.getInstance()
                        if(type == "1") {
                            if(instance!=null&&instance.getThreeLevelMenu("client_finance","client_finance_fund","client_finance_fund_check")){
                                if(item?.applystatus == "2"){
                                    visibility = View.GONE
                                }else{
                                    visibility = View.VISIBLE
                                }
                            }else{
                                visibility = View.GONE
                            }
                        }else{
                            if(instance!=null&&instance.getThreeLevelMenu("client_finance","client_finance_invoice","client_finance_invoice_check")){
                                if(item?.applystatus == "2"){
                                    visibility = View.GONE
                                }else{
                                    visibility = View.VISIBLE
                                }
                            }else{
                                visibility = View.GONE
                            }
                        }

                    }
                    // The label is chosen once from `type` when the view is built and is not
                    // rebound, unlike the other texts.
                    text = if (type == "1") "款项审核" else "发票审核"
                    setTextColorInt(R.color.rma_item_click_color)
                    setTextSizeAuto(26)
                    lparams(autoSize(168), autoSize(48)) {
                        marginEnd = autoSize(24)
                    }
                }
                textView {
                    // Same launch as the review button but with `statue` "1"; this button has no
                    // visibility binding, so it is present whenever the action bar is visible.
                    onThrottleFirstClick {
                        val intent = Intent()
                        intent.putExtra("data", data.value as Parcelable)
                        intent.putExtra("type", type)
                        intent.putExtra("statue","1")
                        intent.setClass(context, PaymentReviewActivity::class.java)
                        ActivityUtils.startActivity(intent)
                    }
                    backgroundResource = R.drawable.rma_item_click_bg
                    gravity = Gravity.CENTER
                    textResource = R.string.details
                    setTextColorInt(R.color.rma_item_click_color)
                    setTextSizeAuto(26)
                    lparams(autoSize(120), autoSize(48)) {
                        marginEnd = autoSize(36)
                    }
                }
            }.lparams(matchParent, autoSize(72))
        }

    }

}
