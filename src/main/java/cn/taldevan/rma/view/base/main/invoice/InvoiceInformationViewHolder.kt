/*
 * Builds one card of the invoice-information list in Anko layout code. It shows either a company
 * header with tax id or a personal header, chosen by receipttype, and a row of edit, delete and
 * detail buttons controlled by isOnClick. Text and visibility that depend on the item are set
 * inside bindOptional callbacks on the holder's data, while click handlers read data.value at the
 * moment of the click. Clicks go out two ways: selection and deletion to
 * InvoiceInformationViewModel, and edit or detail to AddInvoiceInformationActivity through an
 * Intent that carries a type code and the item.
 */
package cn.taldevan.rma.view.base.main.invoice

import android.content.Intent
import android.view.Gravity
import android.view.View

import androidx.appcompat.app.AppCompatActivity

import com.blankj.utilcode.util.ActivityUtils

import cn.taldevan.rma.R
import cn.taldevan.rma.global.data.WrUserReceiptInfoData
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.createRoundRectDrawable
import cn.taldevan.rma.view.autoWidget.onThrottleFirstClick
import cn.taldevan.rma.view.autoWidget.setTextColorInt
import cn.taldevan.rma.view.autoWidget.setTextColorStr
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto
import cn.taldevan.rma.view.base.future.trade.itemView
import cn.taldevan.rma.view.base.home.contract.emptyView

import mtp.polymer.com.autowidget.adapter.BaseViewHolder
import mtp.polymer.com.autowidget.dialog.createWarningDialog

import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent
import org.jetbrains.anko._FrameLayout

/**
 * Keeps the activity for showing confirmation dialogs and the view model that receives selection,
 * deletion and list reloads.
 */
class InvoiceInformationViewHolder(
        private val activity: AppCompatActivity,
        private val viewModel: InvoiceInformationViewModel
) : BaseViewHolder<WrUserReceiptInfoData>(activity) {
    /**
     * Cards fill the list width and take their height from their content, which in practice comes
     * from the fixed block heights set below.
     */
    override val itemSize: IntArray = intArrayOf(matchParent, wrapContent)
    /**
     * Builds the card's view tree; fixed styling is set directly here, and per-item values are
     * filled in through bindOptional callbacks.
     */
    override fun _FrameLayout.createContentView() {
        verticalLayout {
            // A tap anywhere on the card sends the bound item's autoid to the view model; with no
            // item bound or a null autoid, the empty string is sent instead.
            onThrottleFirstClick { viewModel.setOnItemClick(data.value?.autoid ?: "") }
            background = createRoundRectDrawable("#ffffff", 20)
            // Company header with tax id, hidden for personal receipts
            verticalLayout {
                // receipttype "1" hides this whole company block; "2", null or any other value
                // leave it visible, so with the personal block below, both headers show when the
                // type is null or unexpected.
                bindOptional(data, context) { _, it ->
                    visibility = if (it?.receipttype == "1") View.GONE else View.VISIBLE
                }
                linearLayout {
                    gravity = Gravity.CENTER_VERTICAL
                    linearLayout {
                        background = createRoundRectDrawable("#828E95", 20)
                        gravity = Gravity.CENTER
                        textView {
                            // Any receipttype other than "1", null included, reads 企业; inside this
                            // block that is the usual case, since "1" hides the block.
                            bindOptional(data, context) { _, it ->
                                if (it?.receipttype == "1") text = "个人" else text = "企业"
                            }
                            setTextSizeAuto(25)
                            setTextColorInt(R.color.white)
                        }.lparams(wrapContent, wrapContent)
                    }.lparams(autoSize(60), autoSize(36)) { marginStart = autoSize(24) }
                    textView {
                        // A null item or username sets null text, which the TextView shows as
                        // empty.
                        bindOptional(data, context) { _, it ->
                            text = it?.username
                        }
                        setTextSizeAuto(31)
                        setTextColorInt(R.color.rma_black_33)
                    }.lparams(wrapContent, wrapContent) {
                        marginStart = autoSize(24)
                    }
                    emptyView()
                    linearLayout {
                        visibility = View.GONE
                        background = createRoundRectDrawable("#FFE8D3", 20)
                        gravity = Gravity.CENTER
                        textView("默认") {
                            setTextSizeAuto(25)
                            setTextColorStr("#FF881D")
                        }.lparams(wrapContent, wrapContent)
                    }.lparams(autoSize(84), autoSize(43)) { marginEnd = autoSize(24) }
                    textView {
                        visibility = View.GONE
                        onThrottleFirstClick {
                            activity.createWarningDialog {
                                setTitle("温馨提示")
                                setMessage("确定删除此现货市价吗？")
                                addAction("取消") { dialog, _ ->
                                    dialog.dismiss()
                                }
                                addAction("确定") { dialog, _ ->
                                    dialog.dismiss()
                                }
                            }.show()
                        }
                        setBackgroundResource(R.drawable.rma_item_click_bg)
                        gravity = Gravity.CENTER
                        text = "设为默认"
                        setTextColorInt(R.color.rma_item_click_color)
                        setTextSizeAuto(26)
                    }.lparams(autoSize(120), autoSize(48)) { marginEnd = autoSize(24) }
                }.lparams(matchParent, autoSize(85))

                // The 85-high title row and the 84-high tax row take 169 of the 170 given to this
                // block at its lparams.
                itemView()
                linearLayout {
                    gravity = Gravity.CENTER_VERTICAL
                    textView {
                        // A missing item or taxpayerid prints the literal word null after the
                        // label instead of leaving it blank.
                        bindOptional(data, context) { _, it ->
                            text = "税号  ${it?.taxpayerid ?: "null"}"
                        }
                        setTextSizeAuto(31)
                        setTextColorStr("#666666")
                    }.lparams(wrapContent, wrapContent) { marginStart = autoSize(50) }
                }.lparams(matchParent, autoSize(84))
            }.lparams(matchParent, autoSize(170))

            // Personal header, hidden for company receipts
            linearLayout {
                // Mirrors the company block, with "2" hiding this row: "1" shows only this row,
                // "2" shows only the company block.
                bindOptional(data, context) { _, it ->
                    visibility = if (it?.receipttype == "2") View.GONE else View.VISIBLE
                }
                gravity = Gravity.CENTER_VERTICAL
                linearLayout {
                    background = createRoundRectDrawable("#828E95", 20)
                    gravity = Gravity.CENTER
                    textView {
                        // Uses the same rule as the company badge; here it normally reads 个人, but
                        // a null or unknown type shows 企业 while both headers are visible.
                        bindOptional(data, context) { _, it ->
                            if (it?.receipttype == "1") text = "个人" else text = "企业"
                        }
                        setTextSizeAuto(25)
                        setTextColorInt(R.color.white)
                    }.lparams(wrapContent, wrapContent)
                }.lparams(autoSize(60), autoSize(36)) { marginStart = autoSize(24) }
                textView {
                    bindOptional(data, context) { _, it ->
                        text = it?.username
                    }
                    setTextSizeAuto(31)
                    setTextColorInt(R.color.rma_black_33)
                }.lparams(wrapContent, wrapContent) {
                    marginStart = autoSize(24)
                }
                emptyView()
                linearLayout {
                    visibility = View.GONE
                    background = createRoundRectDrawable("#FFE8D3", 20)
                    gravity = Gravity.CENTER
                    textView("默认") {
                        setTextSizeAuto(25)
                        setTextColorStr("#FF881D")
                    }.lparams(wrapContent, wrapContent)
                }.lparams(autoSize(84), autoSize(43)) { marginEnd = autoSize(24) }
                textView {
                    visibility = View.GONE
                    onThrottleFirstClick {
                        activity.createWarningDialog {
                            setTitle("温馨提示")
                            setMessage("确定删除此发票信息吗？")
                            addAction("取消") { dialog, _ ->
                                dialog.dismiss()
                            }
                            addAction("确定") { dialog, _ ->
                                dialog.dismiss()
                            }
                        }.show()
                    }
                    setBackgroundResource(R.drawable.rma_item_click_bg)
                    gravity = Gravity.CENTER
                    text = "设为默认"
                    setTextColorInt(R.color.rma_item_click_color)
                    setTextSizeAuto(26)
                }.lparams(autoSize(120), autoSize(48)) { marginEnd = autoSize(24) }
            }.lparams(matchParent, autoSize(120))

            // Action buttons, shown only for the clicked item
            linearLayout {
                // isOnClick 0 hides the action row and 1 shows it. Any other value, or a null
                // item, leaves the row's current visibility unchanged, which is visible until a 0
                // arrives.
                bindOptional(data, context) { _, it ->
                    if (it?.isOnClick == 0) {
                        visibility = View.GONE
                    } else if (it?.isOnClick == 1) {
                        visibility = View.VISIBLE
                    }
                }
                gravity = Gravity.CENTER_VERTICAL
                emptyView()
                textView {
                    onThrottleFirstClick {
                        // Type "2" is what AddInvoiceInformationActivity receives from this edit
                        // button and "3" from the detail button. The whole item goes along as
                        // "data", passed to putExtra as Serializable or Parcelable, and is null
                        // when nothing is bound.
                        val intent = Intent()
                        intent.putExtra("type", "2")
                        intent.putExtra("data", data.value)
                        intent.setClass(context, AddInvoiceInformationActivity::class.java)
                        // Launched through ActivityUtils with the view's context and no request
                        // for a result, so nothing in this holder reloads the list after an edit.
                        ActivityUtils.startActivity(intent)

                    }
                    setBackgroundResource(R.drawable.rma_item_click_bg)
                    gravity = Gravity.CENTER
                    text = "修改"
                    setTextColorInt(R.color.rma_item_click_color)
                    setTextSizeAuto(26)
                }.lparams(autoSize(120), autoSize(48)) {
                    marginEnd = autoSize(24)
                }
                textView {
                    onThrottleFirstClick {
                        activity.createWarningDialog {
                            setTitle("温馨提示")
                            setMessage("确定删除此发票信息吗？")
                            addAction("取消") { dialog, _ ->
                                dialog.dismiss()
                            }
                            addAction("确定") { dialog, _ ->
                                viewModel.delUserReceiptInfoReq(data.value?.autoid?.toLong() ?: 0L) {
                                    viewModel.queryWrUserReceiptInfo()
                                }
                                dialog.dismiss()
                            }
                        }.show()
                    }
                    setBackgroundResource(R.drawable.rma_item_click_bg)
                    gravity = Gravity.CENTER
                    text = "删除"
                    setTextColorInt(R.color.rma_item_click_color)
                    setTextSizeAuto(26)
                }.lparams(autoSize(120), autoSize(48)) { marginEnd = autoSize(24) }
                textView {
                    onThrottleFirstClick {
                        val intent = Intent()
                        // Differs from the edit launch only in type "3"; this last button also
                        // gets a wider end margin of 36.
                        intent.putExtra("type", "3")
                        intent.putExtra("data", data.value)
                        intent.setClass(context, AddInvoiceInformationActivity::class.java)
                        ActivityUtils.startActivity(intent)

                    }
                    setBackgroundResource(R.drawable.rma_item_click_bg)
                    gravity = Gravity.CENTER
                    text = "详情"
                    setTextColorInt(R.color.rma_item_click_color)
                    setTextSizeAuto(26)
                }.lparams(autoSize(120), autoSize(48)) { marginEnd = autoSize(36) }
            }.lparams(matchParent, autoSize(72))
        }.lparams(matchParent, wrapContent) {
            // Cards get side margins of 24 and a top margin of 20 but no bottom margin, so the gap
            // between cards comes from the next card's top margin.
            marginEnd = autoSize(24)
            marginStart = autoSize(24)
            topMargin = autoSize(20)
        }
    }
}
