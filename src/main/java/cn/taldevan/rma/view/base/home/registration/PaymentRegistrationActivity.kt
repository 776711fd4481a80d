/*
 * Shows one contract's figures read-only and lets the user register a pay or deduct amount for it,
 * sent as a contract operation request. onCreate reads the ContractData and type extras through
 * lazy properties and builds the whole view tree with Anko builders. While building, it stores the
 * two check boxes and two edit texts in lateinit fields. Tapping the submit button runs
 * checkUpdate, shows a confirmation dialog echoing the contract and the entered values, and on
 * confirm passes getPerationContractInfo's protobuf message, the remark text and a finish()
 * callback to the view model. Because those fields are filled only while the layout is built, both
 * internal methods need onCreate to have run first.
 */
package cn.taldevan.rma.view.base.home.registration

import android.app.Dialog
import android.os.Bundle
import android.os.Parcelable
import android.text.InputType
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout

import cn.taldevan.rma.R
import cn.taldevan.rma.global.ViewEnumUtils
import cn.taldevan.rma.global.data.ContractData
import cn.taldevan.rma.protobuf.protoclasses.ManageServiceMI2
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.createRoundRectDrawable
import cn.taldevan.rma.view.autoWidget.onThrottleFirstClick
import cn.taldevan.rma.view.autoWidget.setDecimalInputType
import cn.taldevan.rma.view.autoWidget.setHintColorStr
import cn.taldevan.rma.view.autoWidget.setTextColorInt
import cn.taldevan.rma.view.autoWidget.setTextColorStr
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto
import cn.taldevan.rma.view.autoWidget.commonLeftButton
import cn.taldevan.rma.view.autoWidget.commonTitle
import cn.taldevan.rma.view.autoWidget.utils.NumberUtils
import cn.taldevan.rma.view.base.BaseActivity
import cn.taldevan.rma.view.base.home.contract.emptyView

import com.blankj.utilcode.util.ToastUtils
import com.google.protobuf.ByteString
import com.qmuiteam.qmui.util.QMUIResHelper
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.qmuiteam.qmui.widget.QMUITopBar

import mtp.polymer.com.autowidget.dialog.createLoadingDialog
import mtp.polymer.com.autowidget.utils.bindTaskStatus

import org.jetbrains.anko.backgroundDrawable
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.checkBox
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.editText
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.scrollView
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view
import org.json.JSONObject

/**
 * The viewModel used below comes from BaseActivity, typed here as RegistrationViewModel; this
 * activity reads its loadingDialogStatus and calls its orderPerationOneContract, and touches
 * nothing else of it.
 */
class PaymentRegistrationActivity : BaseActivity<RegistrationViewModel>() {

    /**
     * Read once from the launching intent. The value "1" switches the counterparty and amount
     * labels to one wording; any other value, including a missing extra (null), gets the other
     * wording, so callers must pass exactly "1" to get the first set.
     */
    private val type: String? by lazy { intent.getStringExtra("type") }

    /**
     * The caller must put a ContractData under "data". The cast is to a non-null type, so a
     * missing extra makes the first access throw instead of yielding null. That first access
     * happens while onCreate builds the layout. Every displayed figure and the related ID in the
     * request come from this one object.
     */
    private val data: ContractData by lazy { intent.getParcelableExtra<Parcelable>("data") as ContractData }
    /**
     * Created on first use with a fixed "requesting" message; the first use is the bindTaskStatus
     * call at the top of onCreate, before any view exists and before the submit button can be
     * tapped.
     */
    private val dialog: Dialog by lazy { createLoadingDialog(this, "请求中...") }
    /**
     * The four views below are assigned from inside the Anko builder blocks in onCreate. Reading
     * any of them earlier throws UninitializedPropertyAccessException, which is why checkUpdate
     * and getPerationContractInfo are reached here only from the submit button's click handler.
     */
    lateinit var pay_checkbox: CheckBox
    lateinit var refund_checkbox: CheckBox
    lateinit var registration_amount_edittext: EditText
    lateinit var ramask_edittext: EditText
    internal fun getPerationContractInfo(): ManageServiceMI2.ErmcpContractOperateApplyInfo {
        val json = JSONObject()
        // If neither box is checked no key is added and the detail is the empty object "{}";
        // checkUpdate rejects that case before submission, so it does not reach the view model
        // from this screen.
        if (pay_checkbox.isChecked) {
            json.put("PayAmount", registration_amount_edittext.text.toString().toDouble())
        } else if (refund_checkbox.isChecked) {
            json.put("DeductAmount", registration_amount_edittext.text.toString().toDouble())
        }

        val mSubmitContractInfoInfo = ManageServiceMI2.ErmcpContractOperateApplyInfo.newBuilder().apply {
            // A null spotcontractid falls back to 0, so a missing contract ID still yields a
            // message, with related ID 0, instead of throwing here.
            relatedID = data.spotcontractid?.toLong() ?: 0L
            // Fixed operation type for every request this screen sends; the direction of the
            // amount is carried by the JSON key, not by this field.
            operateApplyType = 3
            // The JSON text is encoded with Kotlin's default UTF-8 toByteArray and copied into an
            // immutable protobuf ByteString, so later changes to the JSONObject would not reach
            // the message.
            detailJson = ByteString.copyFrom(json.toString().toByteArray())
        }.build()
        return mSubmitContractInfoInfo
    }


    /**
     * Builds the entire screen in one pass: a top bar, a scrolling body of read-only contract
     * figures followed by the editable form card, and a bottom bar overlaid on the scroll area.
     * Nothing is refreshed later; every label is computed from data and type at build time, so
     * changes to those sources after onCreate do not show.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // The base setup runs before the builder, which reads viewModel from BaseActivity.
        super.onCreate(savedInstanceState)
        // Anko's verticalLayout called on an Activity also installs the built view as the content
        // view, so no setContentView call follows.
        verticalLayout {
            // 操作提示框
            dialog.bindTaskStatus(context, viewModel.loadingDialogStatus)
            // Shared horizontal inset for the label and value rows: each label's start margin, and
            // the end margin of some right-hand values, use this autoSized 47.
            val margin = autoSize(47)
            // Resources.getDrawable on a color resource yields a ColorDrawable, so the body
            // background is a flat color.
            background = resources.getDrawable(R.color.main_hit_bg_color)
            // 标题
            ankoView({ QMUITopBar(it) }, theme = 0) {
                //设置标题 并添加下方线条
                addView(View(context).apply {
                    // The divider gets RelativeLayout params with ALIGN_PARENT_BOTTOM, which take
                    // effect because QMUITopBar lays out its children as a RelativeLayout; it
                    // spans the full width and is one autoSized unit tall.
                    background = resources.getDrawable(R.color.main_title_bg_color)
                }, RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, autoSize(1)).apply { addRule(RelativeLayout.ALIGN_PARENT_BOTTOM) })
                QMUIStatusBarHelper.getStatusbarHeight(context)
                autoSize(QMUIResHelper.getAttrDimen(context, R.attr.qmui_topbar_height))
                // Padding is cleared on the bar itself; its height comes from the layout params
                // set on the next line.
                setPadding(0, 0, 0, 0)
                // The bar height is fixed at autoSize(120) through MarginLayoutParams assigned
                // inside the builder block.
                layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, autoSize(120))
                background = resources.getDrawable(R.color.main_title_bg_color)
                commonLeftButton()
                commonTitle(init = PaymentLabelSetter)
            }

            // Holds two overlapping children: the scroll view and a full-size column that pins the
            // submit bar to the bottom. Because the bar is drawn over the scroll view, the form
            // card's bottom margin of autoSize(200) exceeds the bar's autoSize(144) height, so the
            // last field can be scrolled clear of it.
            relativeLayout {
                scrollView {
                    // The scroll child is given FrameLayout params because ScrollView is a
                    // FrameLayout; its width is fixed at autoSize(900).
                    verticalLayout {
                        // White section of read-only figures taken from data; nothing in it is
                        // editable or read back when submitting.
                        verticalLayout {
                            background = resources.getDrawable(R.color.white)

                            //合同基本信息
                            textView {
                                // Section heading in blue at size 34, the same style used for the
                                // other two section headings below.
                                text = "合同基本信息"
                                setTextColorInt(R.color.rma_blue_color)
                                setTextSizeAuto(34)
                            }.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply { marginStart = margin;topMargin = autoSize(25) }
                            // Rows below follow one pattern: a row autoSize(60) high holding one
                            // or two halves autoSize(450) wide, each half a grey label followed by
                            // an inner layout that starts with emptyView() and then the value in
                            // dark text.
                            linearLayout {
                                gravity = Gravity.CENTER_VERTICAL
                                linearLayout {
                                    //合同编号
                                    textView {
                                        text = "合同编号"
                                        setTextColorInt(R.color.p_normal_summary_txt_color)
                                        setTextSizeAuto(29)
                                    }.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply { marginStart = margin }
                                    linearLayout {
                                        emptyView()
                                        textView {
                                            // A null contracttype is passed as an empty string so
                                            // getContractType receives a non-null argument; the
                                            // trailing slash joins the type to the contract number
                                            // shown next to it.
                                            text = "${ViewEnumUtils.getContractType(data.contracttype ?: "")}/"
                                            setTextSizeAuto(29)
                                            setTextColorInt(R.color.rma_black_33)
                                        }.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply { }
                                        textView {
                                            text = data.contractno
                                            // The contract number uses text size 17 while its type
                                            // prefix uses 29, so both share one line in different
                                            // sizes.
                                            setTextSizeAuto(17)
                                            setTextColorInt(R.color.rma_black_33)
                                        }.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {  }
                                    }.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply { }
                                }.layoutParams = LinearLayout.LayoutParams(autoSize(450), ViewGroup.LayoutParams.WRAP_CONTENT)
                                // Right-hand half of the first row: the spot goods name, with an
                                // end margin on the value to keep it off the right edge.
                                linearLayout {
                                    //现货品种
                                    textView {
                                        text = "现货品种"
                                        setTextColorInt(R.color.p_normal_summary_txt_color)
                                        setTextSizeAuto(29)
                                    }.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply { marginStart = margin }
                                    linearLayout {
                                        emptyView()

                                        textView {
                                            text = data.deliverygoodsname
                                            setTextSizeAuto(29)
                                            setTextColorInt(R.color.rma_black_33)
                                        }.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply { marginEnd = margin }
                                    }.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply { }

                                }.layoutParams = LinearLayout.LayoutParams(autoSize(450), ViewGroup.LayoutParams.WRAP_CONTENT)
                            }.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, autoSize(60)).apply { topMargin = autoSize(30) }

                            // Pricing type on the left, provisional goods amount on the right.
                            linearLayout {
                                gravity = Gravity.CENTER_VERTICAL
                                linearLayout {
                                    textView {
                                        text = "定价类型"
                                        setTextColorInt(R.color.p_normal_summary_txt_color)
                                        setTextSizeAuto(29)
                                    }.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply { marginStart = margin }
                                    linearLayout {
                                        emptyView()
                                        textView {
                                            // A null pricetype is passed as an empty string, as
                                            // with the contract type above.
                                            text = ViewEnumUtils.getPriceType(data.pricetype ?: "")
                                            setTextSizeAuto(29)
                                            setTextColorInt(R.color.rma_black_33)
                                        }.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply { }
                                    }.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply { }
                                }.layoutParams = LinearLayout.LayoutParams(autoSize(450), ViewGroup.LayoutParams.WRAP_CONTENT)
                                linearLayout {
                                    //暂定货款总额
                                    textView {
                                        text = "暂定价货款总额"
                                        setTextColorInt(R.color.p_normal_summary_txt_color)
                                        setTextSizeAuto(29)
                                    }.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply { marginStart = margin }
                                    linearLayout {
                                        emptyView()
                                        textView {
                                            // The amount shows only when pricetype equals the
                                            // string "3"; any other value, including null, shows
                                            // "0元" whatever loanamount holds. For example
                                            // pricetype "3" with loanamount "8000" shows "8000元".
                                            text = if (data.pricetype == "3") data.loanamount + "元" else "0元"
                                            setTextSizeAuto(29)
                                            setTextColorInt(R.color.rma_black_33)
                                        }.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply { marginEnd = margin }
                                    }.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply { }
                                }.layoutParams = LinearLayout.LayoutParams(autoSize(450), ViewGroup.LayoutParams.WRAP_CONTENT)
                            }.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, autoSize(60))
                            // INVISIBLE rather than GONE: the text is not drawn but still takes
                            // its measured height, adding vertical space before the counterparty
                            // row.
                            textView {
                                visibility = View.INVISIBLE
                                text = "货款总额"
                                setTextSizeAuto(24)
                                setTextColorInt(R.color.p_normal_summary_txt_color)
                            }.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply { marginStart = autoSize(478) }
                            // Single-half row: the counterparty name has no right-hand partner.
                            linearLayout {
                                gravity = Gravity.CENTER_VERTICAL
                                linearLayout {
                                    textView {
                                        // The counterparty label flips with type: "1" shows the
                                        // seller label and anything else the buyer label, while
                                        // the value below is data.accountname either way.
                                        text = if (type == "1") "销售方" else "采购方"

                                        setTextColorInt(R.color.p_normal_summary_txt_color)
                                        setTextSizeAuto(29)
                                    }.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply { marginStart = margin }
                                    linearLayout {
                                        emptyView()
                                        textView {
                                            text = data.accountname
                                            setTextSizeAuto(29)
                                            setTextColorInt(R.color.rma_black_33)
                                        }.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply { }
                                    }.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply { }
                                }.layoutParams = LinearLayout.LayoutParams(autoSize(450), ViewGroup.LayoutParams.WRAP_CONTENT)
                            }.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, autoSize(60))



                            // One-unit grey divider, inset autoSize(36) on both sides, separating
                            // contract details from the registered figures.
                            view {
                                background = resources.getDrawable(R.color.rma_hint_line_color_eee)
                            }.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, autoSize(1)).apply { marginStart = autoSize(36);marginEnd = autoSize(36);topMargin = autoSize(30) }


                            //已登记信息
                            textView {
                                text = "已登记信息"
                                setTextColorInt(R.color.rma_blue_color)
                                setTextSizeAuto(34)
                            }.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply { marginStart = margin;topMargin = autoSize(25) }

                            // Registered figures: each value goes through roundNum and is followed
                            // by a smaller 元 unit label; rows are autoSize(60) high like those
                            // above.
                            linearLayout {
                                gravity = Gravity.CENTER_VERTICAL
                                linearLayout {
                                    textView {
                                        text = "已定价额"
                                        setTextColorInt(R.color.p_normal_summary_txt_color)
                                        setTextSizeAuto(29)
                                    }.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply { marginStart = margin }
                                    linearLayout {
                                        emptyView()
                                        textView {
                                            // Passed to NumberUtils.roundNum with 2 as the second
                                            // argument, as every registered figure in this section
                                            // is.
                                            text = NumberUtils.roundNum(data.pricedamount, 2)
                                            setTextSizeAuto(29)
                                            setTextColorInt(R.color.rma_black_33)
                                        }.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply { }
                                        textView {
                                            text = "元"
                                            setTextSizeAuto(17)
                                            setTextColorInt(R.color.rma_black_33)
                                        }.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply { }
                                    }.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                                }.layoutParams = LinearLayout.LayoutParams(autoSize(450), ViewGroup.LayoutParams.WRAP_CONTENT)
                                linearLayout {
                                    textView {
                                        text = "其他费用"
                                        setTextColorInt(R.color.p_normal_summary_txt_color)
                                        setTextSizeAuto(29)
                                    }.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply { marginStart = margin }
                                    linearLayout {
                                        emptyView()
                                        textView {
                                            text = NumberUtils.roundNum(data.reckonotheramount, 2)
                                            setTextSizeAuto(29)
                                            setTextColorInt(R.color.rma_black_33)
                                        }.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply { }
                                        textView {
                                            text = "元"
                                            setTextSizeAuto(17)
                                            setTextColorInt(R.color.rma_black_33)
                                        }.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply { marginEnd = margin }
                                    }.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply { }
                                }.layoutParams = LinearLayout.LayoutParams(autoSize(450), ViewGroup.LayoutParams.WRAP_CONTENT)
                            }.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, autoSize(60)).apply { topMargin = autoSize(25) }

                            // Adjustment amount on the left and the stored total on the right; the
                            // total is read from data.totalamount, not summed here.
                            linearLayout {
                                gravity = Gravity.CENTER_VERTICAL
                                linearLayout {
                                    textView {
                                        text = "调整金额"
                                        setTextColorInt(R.color.p_normal_summary_txt_color)
                                        setTextSizeAuto(29)
                                    }.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply { marginStart = margin }
                                    linearLayout {
                                        emptyView()
                                        textView {
                                            text = NumberUtils.roundNum(data.reckonadjustamount, 2)
                                            setTextSizeAuto(29)
                                            setTextColorInt(R.color.rma_black_33)
                                        }.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply { }
                                        textView {
                                            text = "元"
                                            setTextSizeAuto(17)
                                            setTextColorInt(R.color.rma_black_33)
                                        }.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply { }
                                    }.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                                }.layoutParams = LinearLayout.LayoutParams(autoSize(450), ViewGroup.LayoutParams.WRAP_CONTENT)
                                linearLayout {
                                    textView {
                                        text = "合计总额"
                                        setTextColorInt(R.color.p_normal_summary_txt_color)
                                        setTextSizeAuto(29)
                                    }.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply { marginStart = margin }
                                    linearLayout {
                                        emptyView()
                                        textView {
                                            text = NumberUtils.roundNum(data.totalamount, 2)

                                            setTextSizeAuto(29)
                                            setTextColorInt(R.color.rma_black_33)
                                        }.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply { }
                                        textView {
                                            text = "元"
                                            setTextSizeAuto(17)
                                            setTextColorInt(R.color.rma_black_33)
                                        }.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply { marginEnd = margin }
                                    }.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply { }
                                }.layoutParams = LinearLayout.LayoutParams(autoSize(450), ViewGroup.LayoutParams.WRAP_CONTENT)
                            }.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, autoSize(60))




                            // Row pairing the goods total computed on this screen with the paid or
                            // received amount from data.
                            linearLayout {
                                gravity = Gravity.CENTER_VERTICAL
                                linearLayout {
                                    textView {
                                        text = "货款总额"
                                        setTextColorInt(R.color.p_normal_summary_txt_color)
                                        setTextSizeAuto(29)
                                    }.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply { marginStart = margin }
                                    linearLayout {
                                        emptyView()
                                        textView {
                                            // 货款总额 = 已定价额 + 调整金额
                                            val pay_amount= data.pricedamount?.toDouble()?.plus(data.reckonadjustamount?.toDouble()?:0.0)

                                            // The sum goes through toString before
                                            // doubleDistortion, so a null sum reaches it as the
                                            // text "null"; the result then goes to roundNum with 2
                                            // like the other figures.
                                            text=NumberUtils.roundNum(NumberUtils.doubleDistortion(pay_amount.toString()),2)
                                            setTextSizeAuto(29)
                                            setTextColorInt(R.color.rma_black_33)
                                        }.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply { }
                                        textView {
                                            text = "元"
                                            setTextSizeAuto(17)
                                            setTextColorInt(R.color.rma_black_33)
                                        }.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply { }
                                    }.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                                }.layoutParams = LinearLayout.LayoutParams(autoSize(450), ViewGroup.LayoutParams.WRAP_CONTENT)
                                linearLayout {
                                    textView {
                                        // type "1" shows the paid label and any other value the
                                        // received label; both read data.payamount.
                                        text = if (type == "1") "已付款额" else "已收款额"
                                        setTextColorInt(R.color.p_normal_summary_txt_color)
                                        setTextSizeAuto(29)
                                    }.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply { marginStart = margin }
                                    linearLayout {
                                        emptyView()
                                        textView {
                                            text = NumberUtils.roundNum(data.payamount, 2)
                                            setTextSizeAuto(29)
                                            setTextColorInt(R.color.rma_black_33)
                                        }.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply { }
                                        textView {
                                            text = "元"
                                            setTextSizeAuto(17)
                                            setTextColorInt(R.color.rma_black_33)
                                        }.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply { marginEnd = margin }
                                    }.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply { }
                                }.layoutParams = LinearLayout.LayoutParams(autoSize(450), ViewGroup.LayoutParams.WRAP_CONTENT)
                            }.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, autoSize(60))




                            // Last row of the read-only section; its bottom margin of autoSize(45)
                            // closes the white block.
                            linearLayout {
                                gravity = Gravity.CENTER_VERTICAL
                                linearLayout {
                                    textView {
                                        text = "保证金"
                                        setTextColorInt(R.color.p_normal_summary_txt_color)
                                        setTextSizeAuto(29)
                                    }.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply { marginStart = margin }
                                    linearLayout {
                                        emptyView()
                                        textView {
                                            text = NumberUtils.roundNum(data.margin, 2)
                                            setTextSizeAuto(29)
                                            setTextColorInt(R.color.rma_black_33)
                                        }.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply { }
                                        textView {
                                            text = "元"
                                            setTextSizeAuto(17)
                                            setTextColorInt(R.color.rma_black_33)
                                        }.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply { }
                                    }.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                                }.layoutParams = LinearLayout.LayoutParams(autoSize(450), ViewGroup.LayoutParams.WRAP_CONTENT)
                                linearLayout {
                                    textView {
                                        // Same type switch for the prepaid versus pre-received
                                        // label, both showing data.prepayamount.
                                        text = if (type == "1") "预付款额" else "预收款额"
                                        setTextColorInt(R.color.p_normal_summary_txt_color)
                                        setTextSizeAuto(29)
                                    }.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply { marginStart = margin }
                                    linearLayout {
                                        emptyView()
                                        textView {
                                            text = NumberUtils.roundNum(data.prepayamount, 2)
                                            setTextSizeAuto(29)
                                            setTextColorInt(R.color.rma_black_33)
                                        }.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply { }
                                        textView {
                                            text = "元"
                                            setTextSizeAuto(17)
                                            setTextColorInt(R.color.rma_black_33)
                                        }.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply { marginEnd = margin }
                                    }.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply { }
                                }.layoutParams = LinearLayout.LayoutParams(autoSize(450), ViewGroup.LayoutParams.WRAP_CONTENT)
                            }.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, autoSize(60)).apply { bottomMargin = autoSize(45) }
                        }.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

                        // Editable card: everything the user enters lives here, and its four
                        // captured input views are what the submit path reads back.
                        verticalLayout {
                            // The card is a white rounded rectangle from createRoundRectDrawable,
                            // separated from the white section above by its top margin of
                            // autoSize(24).
                            backgroundDrawable = createRoundRectDrawable("#ffffff", 14)

                            linearLayout {
                                gravity = Gravity.CENTER_VERTICAL
                                textView {
                                    text = "本次款项信息"
                                    setTextColorInt(R.color.rma_blue_color)
                                    setTextSizeAuto(34)
                                }.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply{ marginStart=autoSize(36) }

                                // Info icon, autoSize(36) square, placed after the card heading.
                                imageView {
                                    imageResource=R.mipmap.rma_zhushi
                                    // The icon only opens an explanatory dialog with a fixed
                                    // formula text and no cancel button; it computes nothing, and
                                    // nothing on screen depends on it.
                                    onThrottleFirstClick {
                                        SimpleDialog(context).showTitle("登记金额","应付款额=暂定货款+调整金额-已付款额+预付款额+保证金").showCancel(false) {
                                        }.Show()
                                    }
                                }.layoutParams=LinearLayout.LayoutParams(autoSize(36),autoSize(36)).apply { marginStart=autoSize(29) }

                            }.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, autoSize(60)).apply {
                                topMargin = autoSize(36)
                            }

                            //应付款额
                            linearLayout {
                                textView {
                                    // Label switches with type like the rows above.
                                    text = if(type == "1") "应付款额" else "应收款额"
                                    setTextSizeAuto(31)
                                    setTextColorInt(R.color.rma_black_33)
                                }.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply { marginStart=autoSize(36) }


                                textView {
                                    // Shown from data.unpayamount as delivered; the screen does
                                    // not recompute it from the figures above and does not copy it
                                    // into the amount field.
                                    text = "${NumberUtils.roundNum(data.unpayamount,2)}元"
                                    setTextSizeAuto(31)
                                    setTextColorInt(R.color.rma_black_33)
                                }.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply { marginStart=autoSize(82) }


                            }.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply { topMargin = autoSize(40) }
                            // Payment type row: two check box and label pairs, spaced with fixed
                            // autoSized margins.
                            linearLayout {
                                gravity = Gravity.CENTER_VERTICAL
                                textView {
                                    text = "款项类型"
                                    setTextSizeAuto(31)
                                    setTextColorInt(R.color.rma_black_33)
                                }.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply { marginStart=autoSize(36) }
                                checkBox {
                                    // Captured into the lateinit field while the builder runs;
                                    // nothing checks it by default, so the user must pick a type
                                    // before checkUpdate accepts the form.
                                    pay_checkbox = this
                                    // Removing the button drawable leaves only the background
                                    // drawable to show the checked state.
                                    buttonDrawable = null

                                    background = resources.getDrawable(R.drawable.rma_check_cercle_backgrond)
                                }.layoutParams = LinearLayout.LayoutParams(autoSize(41), autoSize(41)).apply { marginStart = autoSize(80) }
                                textView {
                                    text = if(type == "1") "付款申请" else "收款通知"
                                    setTextSizeAuto(31)
                                    setTextColorInt(R.color.rma_black_33)
                                }.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply { marginStart=autoSize(15) }


                                // The two boxes are independent CheckBoxes, not in a RadioGroup,
                                // so both can be checked together; every place that reads them
                                // tests pay first, so pay wins in that case.
                                checkBox {
                                    refund_checkbox = this
                                    buttonDrawable = null
                                    background = resources.getDrawable(R.drawable.rma_check_cercle_backgrond)

                                }.layoutParams = LinearLayout.LayoutParams(autoSize(41), autoSize(41)).apply { marginStart = autoSize(100) }
                                textView {
                                    // Labels swap with type: under "1" the first box reads payment
                                    // application and the second refund notice; otherwise receipt
                                    // notice and refund application. The keys sent stay the same
                                    // either way: first box PayAmount, second DeductAmount.
                                    text = if(type == "1") "退款通知" else "退款申请"
                                    setTextSizeAuto(31)
                                    setTextColorInt(R.color.rma_black_33)
                                }.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply { marginStart=autoSize(15) }

                            }.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, autoSize(60)).apply { topMargin=autoSize(80) }


                            linearLayout {
                                gravity = Gravity.CENTER_VERTICAL
                                textView {
                                    text = "登记金额"
                                    setTextSizeAuto(31)
                                    setTextColorInt(R.color.rma_black_33)
                                }.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply { marginStart=autoSize(36) }
                                // Bordered box for the amount field, autoSize(432) by
                                // autoSize(72); the edit text fills it.
                                linearLayout {


                                    background = resources.getDrawable(R.drawable.rma_item_click_bg)
                                    editText {
                                        // Captured for checkUpdate, the confirmation text and
                                        // getPerationContractInfo, which all read its raw text.
                                        registration_amount_edittext = this
                                        // Top padding of 10 is in raw pixels, unlike the autoSized
                                        // sizes around it.
                                        setPadding(0, 10, 0, 0)
                                        setSingleLine(true)
                                        gravity = Gravity.CENTER
                                        // The hint "0.00" is only a hint; an untouched field has
                                        // empty text, which checkUpdate rejects.
                                        hint = "0.00"
                                        background = null
                                        // The number class is assigned first and
                                        // setDecimalInputType runs after it, so whatever that
                                        // helper sets is applied last.
                                        inputType = InputType.TYPE_CLASS_NUMBER
                                        setDecimalInputType()
                                        setHintColorStr("#CCCCCC")
                                        setTextSizeAuto(31)
                                        setTextColorStr("#333333")
                                    }.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

                                }.layoutParams = LinearLayout.LayoutParams(autoSize(432), autoSize(72)).apply { marginStart = autoSize(80) }
                                textView {
                                    text = "元"
                                    setTextSizeAuto(29)
                                    setTextColorInt(R.color.rma_black_33)
                                }.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply { marginStart=autoSize(28) }

                            }.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, autoSize(80)).apply { topMargin = autoSize(50) }

                            linearLayout {
                                textView {
                                    text = "备注"
                                    setTextSizeAuto(31)
                                    setTextColorInt(R.color.rma_black_33)
                                }.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply { marginStart=autoSize(36) }
                                // Remark box, autoSize(220) tall to match its row; the start
                                // margin of autoSize(138) differs from the amount box's
                                // autoSize(80).
                                linearLayout {


                                    background = resources.getDrawable(R.drawable.rma_item_click_bg)
                                    editText {
                                        // The remark is read twice on submit: once into the
                                        // confirmation text and once as a separate argument to
                                        // orderPerationOneContract; it is not part of the JSON
                                        // detail.
                                        ramask_edittext = this
                                        setPadding(0, 10, 0, 0)
                                        hint = "请输入备注信息"
                                        // Top-left gravity keeps typed remarks at the corner of
                                        // the tall box instead of centred vertically.
                                        gravity = Gravity.TOP or Gravity.LEFT
                                        background = null
                                        inputType = InputType.TYPE_CLASS_TEXT
                                        setHintColorStr("#CCCCCC")
                                        setTextSizeAuto(31)
                                        setTextColorStr("#333333")
                                    }.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

                                }.layoutParams = LinearLayout.LayoutParams(autoSize(432), autoSize(220)).apply { marginStart = autoSize(138) }
                            }.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, autoSize(220)).apply { topMargin = autoSize(50);bottomMargin=autoSize(40) }
                        }.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply { marginStart = autoSize(24);marginEnd= autoSize(24);topMargin= autoSize(24);bottomMargin= autoSize(200) }


                    }.layoutParams = FrameLayout.LayoutParams(autoSize(900), ViewGroup.LayoutParams.MATCH_PARENT)
                }

                // Full-size overlay column: a weighted spacer takes all free height so the white
                // submit bar, autoSize(144) high, sits at the bottom over the scroll view.
                verticalLayout {
                    //占位，把底部按钮推到底部
                    view {
                    }.layoutParams =  LinearLayout.LayoutParams(autoSize(1),0,1f)
                    // Submit bar: a white strip whose button is the only control here that sends
                    // anything.
                    linearLayout{
                        background = resources.getDrawable(R.color.white)
                        gravity=Gravity.CENTER_VERTICAL
                        textView {
                            // Button background image with centred white text, autoSize(780) wide
                            // with a start margin of autoSize(59).
                            backgroundResource=R.mipmap.rma_submit_bg
                            gravity=Gravity.CENTER
                            text="款项登记"
                            setTextColorInt(R.color.white)
                            setTextSizeAuto(38)
                            onThrottleFirstClick {
                                // Submission path: checkUpdate must pass first, then a
                                // confirmation dialog lists the contract and the entered values,
                                // and only its confirm callback builds and sends the request.
                                if(checkUpdate()){
                                    // The payment-type text repeats the pay-first test used in
                                    // getPerationContractInfo, so the dialog describes the same
                                    // choice the request sends. The amount is shown as typed, so
                                    // "12.50" appears as 12.50 here while 12.5 goes into the JSON.
                                    SimpleDialog(this@PaymentRegistrationActivity).showTitle("登记提交","订单信息：\n合同类型:${ViewEnumUtils.getContractType(data.contracttype?:"")}\n所属公司:${data.accountname}\n合同编号:${data.contractno}\n货物品种:${data.deliverygoodsname}\n款项类型:${if(pay_checkbox.isChecked) if(type=="1")"付款申请" else "收款通知" else if(refund_checkbox.isChecked) if(type=="1")"退款通知" else "退款申请" else ""}\n登记金额:${registration_amount_edittext.text}元\n备注：${ramask_edittext.text}").showCancel(true){
                                        // getPerationContractInfo runs only at confirm time, so it
                                        // reads the form as it stands when the dialog is
                                        // confirmed. The 1 and the finish() callback are handed to
                                        // the view model as they are; when finish() runs is up to
                                        // orderPerationOneContract.
                                        viewModel.orderPerationOneContract(getPerationContractInfo(), 1, ramask_edittext.text.toString()) { finish() }

                                    }.Show()
                                }

                            }
                        }.layoutParams =  LinearLayout.LayoutParams(autoSize(780),autoSize(119)).apply { marginStart=autoSize(59) }
                    }.layoutParams =  LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,autoSize(144)).apply { gravity=Gravity.BOTTOM }

                }.layoutParams=RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT)
            }
        }
    }


    /**
     * The rule for enabling submission: at least one of the two boxes must be checked, and the
     * amount field must hold a number. Only that is checked here, so an amount of "0" passes.
     */
    internal fun checkUpdate(): Boolean {
        // The type check comes first, so an unchecked form is rejected before the amount is looked
        // at.
        if(pay_checkbox.isChecked||refund_checkbox.isChecked) {
            if(registration_amount_edittext.text.toString().toDoubleOrNull() == null){
                ToastUtils.showLong("请输入登记金额!");
                return false
            }
        }else{
            // Reached when neither box is checked; only this message shows, even if the amount is
            // also blank.
            ToastUtils.showLong("请选择款项类型!");
            return false
        }
        return true
    }
}
