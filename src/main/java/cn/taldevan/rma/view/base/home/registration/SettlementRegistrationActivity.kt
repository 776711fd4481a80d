/*
 * Shows a settlement registration form for one contract and turns the user's input into a protobuf
 * apply request. The screen has a read-only summary of the contract and of what is already
 * registered, then a card where this round's settlement quantity, other fees, margin adjustment,
 * amount adjustment and remarks are entered, and a submit bar pinned to the bottom. The contract
 * comes from the launching intent as a parcelable "data" extra, and an optional "type" string
 * changes one label. onCreate builds every view in code and stores the inputs in lateinit
 * properties, and each optional group is switched on, off and cleared by its own checkbox. The
 * submit button hands the activity to ConfirmClickListener, and the public checkUpdate and
 * getPerationContractInfo read the stored views to check the form and to build an
 * ErmcpContractOperateApplyInfo whose details are a JSON byte string.
 */
package cn.taldevan.rma.view.base.home.registration

import android.app.Dialog
import android.os.Bundle
import android.text.InputType
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.RelativeLayout

import cn.taldevan.rma.R
import cn.taldevan.rma.global.ViewEnumUtils
import cn.taldevan.rma.global.data.ContractData
import cn.taldevan.rma.protobuf.protoclasses.ManageServiceMI2
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.createRoundRectDrawable
import cn.taldevan.rma.view.autoWidget.setDecimalInputType
import cn.taldevan.rma.view.autoWidget.setHintColorStr
import cn.taldevan.rma.view.autoWidget.setTextColorInt
import cn.taldevan.rma.view.autoWidget.setTextColorStr
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto
import cn.taldevan.rma.view.autoWidget.commonLeftButton
import cn.taldevan.rma.view.autoWidget.commonTitle
import cn.taldevan.rma.view.autoWidget.onThrottleFirstClick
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

//交收登记
class SettlementRegistrationActivity : BaseActivity<RegistrationViewModel>() {
    /**
     * Settlement quantity input. It stays disabled until determine_checkbox is checked, and
     * unchecking clears it. The field can't be typed into while disabled, and 全部登记 checks the box
     * as it fills the field, so non-empty text here means the box is checked. That is why
     * getPerationContractInfo tests only this text.
     */
    lateinit var determine_edittext:EditText
    /**
     * Other-fees input, gated by other_amount_checkbox the same way: disabled and empty unless
     * that box is checked.
     */
    lateinit var other_price_edittext:EditText
    /**
     * Margin adjustment amount. It is enabled only while margin_checkbox is checked. The direction
     * is not typed here. margin_add_checkbox or margin_min_checkbox decides whether the value is
     * sent under AddMargin or DecMargin.
     */
    lateinit var margin_price:EditText
    /**
     * Amount adjustment input, enabled only while amount_checkbox is checked. Unchecking clears
     * it. amount_add_checkbox and amount_min_checkbox decide the sign the value is sent with.
     */
    lateinit var amount_edittext:EditText
    /**
     * Remarks input. Unlike the other four fields it is never disabled, and checkUpdate does not
     * look at it.
     */
    lateinit var ramask_edittext:EditText

    /**
     * Square master checkbox for the settlement quantity group. This box, other_amount_checkbox,
     * margin_checkbox and amount_checkbox are the four group switches, and checkUpdate rejects the
     * form unless at least one of them is checked.
     */
    lateinit var determine_checkbox:CheckBox
    /**
     * Master switch for the other-fees group. Its listener enables or disables and clears
     * other_price_edittext.
     */
    lateinit var other_amount_checkbox:CheckBox
    /**
     * Master switch for the margin group. It also enables both direction boxes and resets them to
     * 追加 when checked.
     */
    lateinit var margin_checkbox:CheckBox
    /**
     * Master switch for the amount group. It resets amount_add_checkbox and amount_min_checkbox
     * the same way margin_checkbox resets its pair.
     */
    lateinit var amount_checkbox:CheckBox
    /**
     * Round 追加 (add) box of the margin direction pair. It is created disabled and becomes usable
     * only while margin_checkbox is checked.
     */
    lateinit var margin_add_checkbox:CheckBox
    /**
     * Round 退还 (return) box of the margin direction pair. Its listener and margin_add_checkbox's
     * listener flip each other, so once the pair has been set up by margin_checkbox exactly one of
     * them stays checked.
     */
    lateinit var margin_min_checkbox:CheckBox
    /**
     * Round 增加 (increase) box of the amount direction pair. When it is checked, the amount is sent
     * as a positive ReckonAdjustAmount.
     */
    lateinit var amount_add_checkbox:CheckBox
    /**
     * Round 减少 (decrease) box of the amount direction pair. When it is checked,
     * getPerationContractInfo negates the amount before sending it.
     */
    lateinit var amount_min_checkbox:CheckBox

    /**
     * Loading dialog, created only on first access. That access is the bindTaskStatus call at the
     * start of onCreate, which ties it to the view model's loadingDialogStatus.
     */
    private val dialog:Dialog by lazy {
        createLoadingDialog(this,"请求中...")
    }

    /**
     * Contract shown and submitted by this screen. The launching intent must put a ContractData
     * under "data". If it is missing, the cast of null to the non-null type throws on first
     * access, and that access happens while onCreate builds the first summary row. The displayed
     * values and the request's relatedID all come from this object.
     */
    val data:ContractData by lazy {
        intent.getParcelableExtra<ContractData>("data") as ContractData
    }
    /**
     * Nullable string extra. It is only compared with "1" to pick the party label: "1" gives 销售方,
     * and any other value, including a missing extra, gives 采购方.
     */
    private val type by lazy {
        intent.getStringExtra("type")
    }

    /**
     * Builds the whole screen with Anko builders instead of a layout resource. Each lateinit input
     * is assigned when its view is built. Some listeners refer to views created further down the
     * tree; determine_checkbox's listener uses determine_edittext, for example. That works only
     * because listeners run on user input, after the whole tree exists.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        verticalLayout {
            // Connects the dialog to viewModel.loadingDialogStatus before any content is built.
            // This is also the point where the lazy dialog is created.
            dialog.bindTaskStatus(context,viewModel.loadingDialogStatus)
            background = resources.getDrawable(R.color.main_hit_bg_color)
            // Top bar. The extra View uses RelativeLayout params with ALIGN_PARENT_BOTTOM, so it
            // lies along the bar's bottom edge as a divider 1.autoSize() high.
            ankoView({ QMUITopBar(it) }, theme = 0) {
                addView(View(context).apply {
                    background = resources.getDrawable(R.color.main_title_bg_color)
                }, RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 1.autoSize()).apply {
                    addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                })
                //获取状态栏高度
                val statusBarHeight = QMUIStatusBarHelper.getStatusbarHeight(context)
                val protocolTopBarHeight = QMUIResHelper.getAttrDimen(
                        context,
                        R.attr.qmui_topbar_height
                ).autoSize()
                // The bar's padding is zeroed and its height is set to 120.autoSize() through new
                // layout params, so the bar's size comes from these values.
                setPadding(0, 0, 0, 0)
                layoutParams = ViewGroup.MarginLayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        120.autoSize()
                )
                background = resources.getDrawable(R.color.main_title_bg_color)

                commonLeftButton()
                commonTitle {
                    text = "交收登记"
                }
            }
            // The scrolling content and a full-size overlay with the submit bar share this
            // RelativeLayout. The overlay is added second, so it is drawn above the content where
            // they overlap.
            relativeLayout {
                scrollView {
                    // The content column is 900.autoSize() wide. Each summary row below splits it
                    // into two 450.autoSize() columns.
                    verticalLayout {
                        //合同基本信息
                        verticalLayout {
                            // White block with the contract's basic information. Each row is
                            // 60.autoSize() high and holds two label/value pairs side by side.
                            background = resources.getDrawable(R.color.white)
                            textView("合同基本信息") {
                                setTextColorInt(R.color.rma_blue_color)
                                setTextSizeAuto(34)
                            }.lparams(width = ViewGroup.LayoutParams.WRAP_CONTENT,height = ViewGroup.LayoutParams.WRAP_CONTENT){
                                topMargin = 25.autoSize()
                                marginStart = 47.autoSize()
                            }
                            // First summary row: contract number on the left, spot variety on the
                            // right. Every left and right half repeats one pattern, a grey label
                            // with a start margin followed by an inner MATCH_PARENT row that
                            // starts with emptyView() and then the value.
                            linearLayout {
                                gravity = Gravity.CENTER_VERTICAL
                                linearLayout {
                                    textView("合同编号") {
                                        setTextColorInt(R.color.p_normal_summary_txt_color)
                                        setTextSizeAuto(29)
                                    }.lparams(width = ViewGroup.LayoutParams.WRAP_CONTENT,height = ViewGroup.LayoutParams.WRAP_CONTENT){
                                        marginStart = 47.autoSize()
                                    }

                                    linearLayout {
                                        emptyView()
                                        textView {
                                            // The contract type code goes through
                                            // ViewEnumUtils.getContractType, with a null code
                                            // passed as "". The trailing "/" joins it to the
                                            // contract number that follows in the smaller 17 size.
                                            text = "${ViewEnumUtils.getContractType(data.contracttype ?:"")}/"
                                            setTextSizeAuto(29)
                                            setTextColorInt(R.color.rma_black_33)
                                        }.lparams(width = ViewGroup.LayoutParams.WRAP_CONTENT,height = ViewGroup.LayoutParams.WRAP_CONTENT){

                                        }
                                        textView {
                                            // Raw contract number, shown at text size 17 instead
                                            // of 29 so it fits after the type prefix in the
                                            // 450.autoSize() column.
                                            text = data.contractno
                                            setTextSizeAuto(17)
                                            setTextColorInt(R.color.rma_black_33)
                                        }.lparams(width = ViewGroup.LayoutParams.WRAP_CONTENT,height = ViewGroup.LayoutParams.WRAP_CONTENT){

                                        }
                                    }.lparams(width = ViewGroup.LayoutParams.MATCH_PARENT,height = ViewGroup.LayoutParams.WRAP_CONTENT){

                                    }
                                }.lparams(width = 450.autoSize(),height = ViewGroup.LayoutParams.WRAP_CONTENT){
                                }

                                linearLayout {
                                    textView("现货品种") {
                                        setTextColorInt(R.color.p_normal_summary_txt_color)
                                        setTextSizeAuto(29)

                                    }.lparams(width = ViewGroup.LayoutParams.WRAP_CONTENT,height = ViewGroup.LayoutParams.WRAP_CONTENT){
                                        marginStart = 47.autoSize()
                                    }

                                    linearLayout {
                                        emptyView()
                                        textView {
                                            // Spot variety name. Its end margin of 47.autoSize()
                                            // matches the label's start margin on the other side
                                            // of the row.
                                            text = data.deliverygoodsname
                                            setTextSizeAuto(29)
                                            setTextColorInt(R.color.rma_black_33)
                                        }.lparams(width = ViewGroup.LayoutParams.WRAP_CONTENT,height = ViewGroup.LayoutParams.WRAP_CONTENT){
                                            marginEnd = 47.autoSize()
                                        }
                                    }.lparams(width = ViewGroup.LayoutParams.MATCH_PARENT,height = ViewGroup.LayoutParams.WRAP_CONTENT){

                                    }
                                }.lparams(width = 450.autoSize(),height = ViewGroup.LayoutParams.WRAP_CONTENT){
                                }
                            }.lparams(width = ViewGroup.LayoutParams.MATCH_PARENT,height = 60.autoSize()){
                                topMargin = 30.autoSize()
                            }


                            linearLayout {
                                gravity = Gravity.CENTER_VERTICAL
                                linearLayout {
                                    textView("定价类型") {
                                        setTextColorInt(R.color.p_normal_summary_txt_color)
                                        setTextSizeAuto(29)
                                    }.lparams(width = ViewGroup.LayoutParams.WRAP_CONTENT,height = ViewGroup.LayoutParams.WRAP_CONTENT){
                                        marginStart = 47.autoSize()
                                    }

                                    linearLayout {
                                        emptyView()
                                        textView {
                                            // The price type code goes through
                                            // ViewEnumUtils.getPriceType, with null passed as "".
                                            // The same code also selects which price field the
                                            // 商品价格 row shows.
                                            text = ViewEnumUtils.getPriceType(data.pricetype ?:"")
                                            setTextSizeAuto(29)
                                            setTextColorInt(R.color.rma_black_33)
                                        }.lparams(width = ViewGroup.LayoutParams.WRAP_CONTENT,height = ViewGroup.LayoutParams.WRAP_CONTENT){

                                        }
                                    }.lparams(width = ViewGroup.LayoutParams.MATCH_PARENT,height = ViewGroup.LayoutParams.WRAP_CONTENT){

                                    }
                                }.lparams(width = 450.autoSize(),height = ViewGroup.LayoutParams.WRAP_CONTENT){
                                }

                                linearLayout {
                                    textView("合同签署量") {
                                        setTextColorInt(R.color.p_normal_summary_txt_color)
                                        setTextSizeAuto(29)

                                    }.lparams(width = ViewGroup.LayoutParams.WRAP_CONTENT,height = ViewGroup.LayoutParams.WRAP_CONTENT){
                                        marginStart = 47.autoSize()
                                    }

                                    linearLayout {
                                        emptyView()
                                        textView {
                                            // Signed quantity, followed by data.enumdicname in the
                                            // smaller size as its unit.
                                            text = data.qty
                                            setTextSizeAuto(29)
                                            setTextColorInt(R.color.rma_black_33)
                                        }.lparams(width = ViewGroup.LayoutParams.WRAP_CONTENT, height = ViewGroup.LayoutParams.WRAP_CONTENT)

                                        textView {
                                            text = data.enumdicname
                                            setTextSizeAuto(17)
                                            setTextColorInt(R.color.rma_black_33)
                                        }.lparams(width = ViewGroup.LayoutParams.WRAP_CONTENT,height = ViewGroup.LayoutParams.WRAP_CONTENT){
                                            marginEnd = 47.autoSize()
                                        }
                                    }.lparams(width = ViewGroup.LayoutParams.MATCH_PARENT,height = ViewGroup.LayoutParams.WRAP_CONTENT)
                                }.lparams(width = 450.autoSize(),height = ViewGroup.LayoutParams.WRAP_CONTENT){
                                }
                            }.lparams(width = ViewGroup.LayoutParams.MATCH_PARENT,height = 60.autoSize())

                            linearLayout {
                                gravity = Gravity.CENTER_VERTICAL
                                linearLayout {
                                    // Party label chosen from type. Only the exact string "1"
                                    // selects 销售方.
                                    textView(if (type == "1") "销售方" else "采购方") {
                                        setTextColorInt(R.color.p_normal_summary_txt_color)
                                        setTextSizeAuto(29)

                                    }.lparams(width = ViewGroup.LayoutParams.WRAP_CONTENT,height = ViewGroup.LayoutParams.WRAP_CONTENT){
                                        marginStart = 47.autoSize()
                                    }

                                    linearLayout {
                                        emptyView()
                                        textView {
                                            // Counterparty account name from the contract.
                                            text = data.accountname
                                            setTextSizeAuto(29)
                                            setTextColorInt(R.color.rma_black_33)
                                        }.lparams(width = ViewGroup.LayoutParams.WRAP_CONTENT,height = ViewGroup.LayoutParams.WRAP_CONTENT){

                                        }
                                    }.lparams(width = ViewGroup.LayoutParams.MATCH_PARENT,height = ViewGroup.LayoutParams.WRAP_CONTENT){

                                    }
                                }.lparams(width = 450.autoSize(),height = ViewGroup.LayoutParams.WRAP_CONTENT){
                                }
                                linearLayout {
                                    textView("商品价格") {
                                        setTextColorInt(R.color.p_normal_summary_txt_color)
                                        setTextSizeAuto(29)

                                    }.lparams(width = ViewGroup.LayoutParams.WRAP_CONTENT,height = ViewGroup.LayoutParams.WRAP_CONTENT){
                                        marginStart = 47.autoSize()
                                    }

                                    linearLayout {
                                        emptyView()
                                        textView {
                                            // The price shown depends on pricetype. "1" uses
                                            // price, "2" uses pricedavg, and "3" uses pricedavg
                                            // unless it is null or empty, in which case it falls
                                            // back to price. Example: pricetype "3" with pricedavg
                                            // "" and price "1200" shows the value built from
                                            // "1200". Any other pricetype sets no text, so the
                                            // value stays blank. The chosen string is passed
                                            // through NumberUtils.doubleDistortion and then
                                            // NumberUtils.roundNum with 2.
                                            when(data.pricetype){
                                                "1" -> text = NumberUtils.roundNum(NumberUtils.doubleDistortion(data.price),2)
                                                "2" -> text = NumberUtils.roundNum(NumberUtils.doubleDistortion(data.pricedavg),2)
                                                "3" -> {
                                                    if(!data.pricedavg.isNullOrEmpty()){
                                                        text = NumberUtils.roundNum(NumberUtils.doubleDistortion(data.pricedavg),2)
                                                    }else{
                                                        text = NumberUtils.roundNum(NumberUtils.doubleDistortion(data.price),2)
                                                    }
                                                }
                                            }
                                            setTextSizeAuto(29)
                                            setTextColorInt(R.color.rma_black_33)
                                        }.lparams(width = ViewGroup.LayoutParams.WRAP_CONTENT,height = ViewGroup.LayoutParams.WRAP_CONTENT)
                                        textView {
                                            // Unit suffix built as 元 per the contract's unit name.
                                            // It sits in the smaller size next to the price.
                                            text = "元/${data.enumdicname}"
                                            setTextSizeAuto(17)
                                            setTextColorInt(R.color.rma_black_33)
                                        }.lparams(width = ViewGroup.LayoutParams.WRAP_CONTENT,height = ViewGroup.LayoutParams.WRAP_CONTENT){
                                            marginEnd = 47.autoSize()
                                        }

                                    }.lparams(width = ViewGroup.LayoutParams.MATCH_PARENT,height = ViewGroup.LayoutParams.WRAP_CONTENT){

                                    }
                                }.lparams(width = 450.autoSize(),height = ViewGroup.LayoutParams.WRAP_CONTENT) {
                                }
                            }.lparams(width = ViewGroup.LayoutParams.MATCH_PARENT,height = 60.autoSize())

                            view {
                                background = resources.getDrawable(R.color.rma_hint_line_color_eee)
                            }.lparams(width = ViewGroup.LayoutParams.MATCH_PARENT,height = 1.autoSize()){
                                topMargin = 30.autoSize()
                                marginStart = 47.autoSize()
                                marginEnd = 47.autoSize()
                            }

                            // Heading of the already-registered block. The rows below show amounts
                            // recorded before this registration.
                            textView("已登记信息") {
                                setTextColorInt(R.color.rma_blue_color)
                                setTextSizeAuto(34)

                            }.lparams(width = ViewGroup.LayoutParams.WRAP_CONTENT,height = ViewGroup.LayoutParams.WRAP_CONTENT){
                                topMargin = 47.autoSize()
                                marginStart = 47.autoSize()
                            }

                            //已登记信息
                            linearLayout {
                                // First registered row: priced quantity and adjusted amount. The
                                // row gets a 30.autoSize() top margin to separate it from the
                                // heading.
                                gravity = Gravity.CENTER_VERTICAL

                                linearLayout {
                                    textView("已定价量") {
                                        setTextColorInt(R.color.p_normal_summary_txt_color)
                                        setTextSizeAuto(29)
                                    }.lparams(width = ViewGroup.LayoutParams.WRAP_CONTENT,height = ViewGroup.LayoutParams.WRAP_CONTENT){
                                        marginStart = 47.autoSize()
                                    }
                                    linearLayout {
                                        emptyView()
                                        textView {
                                            // Priced quantity with the unit name appended
                                            // directly, with no space.
                                            text = "${data.pricedqty}${data.enumdicname}"
                                            setTextSizeAuto(29)
                                            setTextColorInt(R.color.rma_black_33)
                                        }.lparams(width = ViewGroup.LayoutParams.WRAP_CONTENT,height = ViewGroup.LayoutParams.WRAP_CONTENT)

                                    }.lparams(width = ViewGroup.LayoutParams.MATCH_PARENT,height = ViewGroup.LayoutParams.WRAP_CONTENT) {

                                    }
                                }.lparams(width = 450.autoSize(),height = ViewGroup.LayoutParams.WRAP_CONTENT){
                                }

                                linearLayout {
                                    textView("调整金额") {
                                        setTextColorInt(R.color.p_normal_summary_txt_color)
                                        setTextSizeAuto(29)
                                    }.lparams(width = ViewGroup.LayoutParams.WRAP_CONTENT,height = ViewGroup.LayoutParams.WRAP_CONTENT){
                                        marginStart = 47.autoSize()
                                    }

                                    linearLayout {
                                        emptyView()
                                        textView {
                                            // Total adjustment amount registered so far, with 元
                                            // appended.
                                            text = "${data.reckonadjustamount}元"
                                            setTextSizeAuto(29)
                                            setTextColorInt(R.color.rma_black_33)
                                        }.lparams(width = ViewGroup.LayoutParams.WRAP_CONTENT,height = ViewGroup.LayoutParams.WRAP_CONTENT){
                                            marginEnd = 47.autoSize()
                                        }
                                    }.lparams(width = ViewGroup.LayoutParams.MATCH_PARENT,height = ViewGroup.LayoutParams.WRAP_CONTENT)
                                }.lparams(width = 450.autoSize(),height = ViewGroup.LayoutParams.WRAP_CONTENT)

                            }.lparams(width = ViewGroup.LayoutParams.MATCH_PARENT,height = 60.autoSize()) {
                                topMargin = 30.autoSize()
                            }


                            linearLayout {
                                gravity = Gravity.CENTER_VERTICAL
                                linearLayout {
                                    textView("已交收量") {
                                        setTextColorInt(R.color.p_normal_summary_txt_color)
                                        setTextSizeAuto(29)
                                    }.lparams(width = ViewGroup.LayoutParams.WRAP_CONTENT,height = ViewGroup.LayoutParams.WRAP_CONTENT){
                                        marginStart = 47.autoSize()
                                    }

                                    linearLayout {
                                        emptyView()
                                        textView {
                                            // Settled quantity recorded so far, followed by the
                                            // unit name.
                                            text = "${data.reckonrealqty}${data.enumdicname}"
                                            setTextSizeAuto(29)
                                            setTextColorInt(R.color.rma_black_33)
                                        }.lparams(width = ViewGroup.LayoutParams.WRAP_CONTENT,height = ViewGroup.LayoutParams.WRAP_CONTENT){

                                        }
                                    }.lparams(width = ViewGroup.LayoutParams.MATCH_PARENT,height = ViewGroup.LayoutParams.WRAP_CONTENT){

                                    }
                                }.lparams(width = 450.autoSize(),height = ViewGroup.LayoutParams.WRAP_CONTENT){
                                }

                                linearLayout {
                                    textView("保证金") {
                                        setTextColorInt(R.color.p_normal_summary_txt_color)
                                        setTextSizeAuto(29)

                                    }.lparams(width = ViewGroup.LayoutParams.WRAP_CONTENT,height = ViewGroup.LayoutParams.WRAP_CONTENT){
                                        marginStart = 47.autoSize()
                                    }
                                    linearLayout {
                                        emptyView()

                                        textView {
                                            // Current margin, with 元 appended.
                                            text = "${data.margin}元"
                                            setTextSizeAuto(29)
                                            setTextColorInt(R.color.rma_black_33)
                                        }.lparams(width = ViewGroup.LayoutParams.WRAP_CONTENT,height = ViewGroup.LayoutParams.WRAP_CONTENT){
                                            marginEnd = 47.autoSize()
                                        }
                                    }.lparams(width = ViewGroup.LayoutParams.MATCH_PARENT,height = ViewGroup.LayoutParams.WRAP_CONTENT){

                                    }
                                }.lparams(width = 450.autoSize(),height = ViewGroup.LayoutParams.WRAP_CONTENT){
                                }
                            }.lparams(width = ViewGroup.LayoutParams.MATCH_PARENT,height = 60.autoSize()){

                            }

                            linearLayout {
                                gravity = Gravity.CENTER_VERTICAL
                                linearLayout {
                                    textView("其他费用") {
                                        setTextColorInt(R.color.p_normal_summary_txt_color)
                                        setTextSizeAuto(29)

                                    }.lparams(width = ViewGroup.LayoutParams.WRAP_CONTENT,height = ViewGroup.LayoutParams.WRAP_CONTENT){
                                        marginStart = 47.autoSize()
                                    }

                                    linearLayout {
                                        emptyView()
                                        textView {
                                            // Other fees registered so far. The matching input in
                                            // the card below adds to this round's request, not to
                                            // this displayed value.
                                            text = "${data.reckonotheramount}元"
                                            setTextSizeAuto(29)
                                            setTextColorInt(R.color.rma_black_33)
                                        }.lparams(width = ViewGroup.LayoutParams.WRAP_CONTENT,height = ViewGroup.LayoutParams.WRAP_CONTENT)
                                    }.lparams(width = ViewGroup.LayoutParams.MATCH_PARENT,height = ViewGroup.LayoutParams.WRAP_CONTENT){

                                    }
                                }.lparams(width = 450.autoSize(),height = ViewGroup.LayoutParams.WRAP_CONTENT){
                                }
                            }.lparams(width = ViewGroup.LayoutParams.MATCH_PARENT,height = 60.autoSize())
                        }.lparams(width = ViewGroup.LayoutParams.MATCH_PARENT,height = ViewGroup.LayoutParams.WRAP_CONTENT)

                        verticalLayout {
                            // Card for this round's input. It uses a white rounded background from
                            // createRoundRectDrawable with "#ffffff" and 14. Its 200.autoSize()
                            // bottom margin, set in the lparams at the end of the block, is larger
                            // than the 144.autoSize() submit bar laid over the bottom of the
                            // screen, so the card's last rows can be scrolled out from under the
                            // bar.
                            backgroundDrawable = createRoundRectDrawable("#ffffff",14)

                            linearLayout {
                                gravity = Gravity.CENTER_VERTICAL
                                textView("本次交收信息") {
                                    setTextSizeAuto(34)
                                    setTextColorInt(R.color.rma_blue_color)
                                }.lparams(width = ViewGroup.LayoutParams.WRAP_CONTENT,height = ViewGroup.LayoutParams.WRAP_CONTENT){
                                    marginStart =  34.autoSize()
                                }

                                // Info icon beside the heading. Its throttled click handler is a
                                // SettlementRegistrationPopupClickListener built with this
                                // ImageView, because this inside the imageView block is the image
                                // view itself.
                                imageView  {
                                    onThrottleFirstClick(onClick = SettlementRegistrationPopupClickListener(this))
                                    imageResource = R.mipmap.rma_zhushi
                                }.lparams(width = 36.autoSize(),height = 36.autoSize()) {
                                    marginStart = 29.autoSize()
                                }

                            }.lparams(width = ViewGroup.LayoutParams.MATCH_PARENT,height = 60.autoSize())

                            linearLayout {
                                gravity = Gravity.CENTER_VERTICAL
                                // Square group checkbox. With buttonDrawable set to null, the
                                // checked state shows only through the rma_check_backgrond
                                // background.
                                checkBox {
                                    determine_checkbox = this
                                    buttonDrawable = null
                                    background = resources.getDrawable(R.drawable.rma_check_backgrond)
                                    // Checking enables and focuses the quantity field. Unchecking
                                    // disables and empties it, so a quantity typed earlier does
                                    // not remain once the group is off.
                                    setOnCheckedChangeListener { buttonView, isChecked ->
                                        if(isChecked){
                                            determine_edittext.isEnabled = true
                                            determine_edittext.requestFocus()
                                        }else{
                                            determine_edittext.isEnabled = false
                                            determine_edittext.text.clear()
                                        }
                                    }
                                }.lparams(width = 43.autoSize(),height = 43.autoSize()) {
                                    marginStart = 35.autoSize()
                                }


                                textView("交收量") {
                                    setTextSizeAuto(31)
                                    setTextColorInt(R.color.rma_black_33)
                                }.lparams(width = ViewGroup.LayoutParams.WRAP_CONTENT,height = ViewGroup.LayoutParams.WRAP_CONTENT){
                                    marginStart =  30.autoSize()
                                }
                                linearLayout {
                                    background = resources.getDrawable(R.drawable.rma_item_click_bg)
                                    // Created disabled. inputType is first set to numbers and
                                    // setDecimalInputType() runs after it, so whatever that helper
                                    // sets is applied last.
                                    determine_edittext = editText {
                                        isEnabled = false
                                        setPadding(0,10,0,0)
                                        setSingleLine(true)
                                        gravity = Gravity.CENTER
                                        hint = "请输入交收量"
                                        background = null
                                        inputType = InputType.TYPE_CLASS_NUMBER
                                        setDecimalInputType()
                                        setHintColorStr("#CCCCCC")
                                        setTextSizeAuto(31)
                                        setTextColorStr("#333333")
                                    }.lparams(width = ViewGroup.LayoutParams.MATCH_PARENT,height = ViewGroup.LayoutParams.MATCH_PARENT)
                                }.lparams(width = 432.autoSize(),height = 72.autoSize()){
                                    // Input boxes are 432.autoSize() by 72.autoSize(). The start
                                    // margin differs per row (110 here, 80 for other fees) because
                                    // the label widths differ.
                                    marginStart = 110.autoSize()
                                }
                                textView {
                                    text = data.enumdicname
                                    setTextSizeAuto(29)
                                    setTextColorInt(R.color.rma_black_33)
                                }.lparams(width = ViewGroup.LayoutParams.WRAP_CONTENT,height = ViewGroup.LayoutParams.WRAP_CONTENT){
                                    marginStart =  28.autoSize()
                                }

                            }.lparams(width = ViewGroup.LayoutParams.MATCH_PARENT,height = 80.autoSize())

                            // Hint row under the quantity input. It shows the quantity still to be
                            // settled, data.unsureqty, and the 全部登记 shortcut that copies it into
                            // the field.
                            linearLayout {
                                textView {
                                    text = "待交收量："
                                    setTextSizeAuto(29)
                                    setTextColorInt(R.color.text_hit_color)
                                }.lparams(width = ViewGroup.LayoutParams.WRAP_CONTENT,height = ViewGroup.LayoutParams.WRAP_CONTENT){
                                    marginStart = 316.autoSize()
                                }
                                textView {
                                    // Pending quantity, shown in the click colour. The 全部登记
                                    // handler below copies this same data.unsureqty into the
                                    // quantity field.
                                    text = data.unsureqty
                                    setTextSizeAuto(29)
                                    setTextColorInt(R.color.rma_item_click_color)
                                }.lparams(width = ViewGroup.LayoutParams.WRAP_CONTENT,height = ViewGroup.LayoutParams.WRAP_CONTENT){
                                    marginStart = 15.autoSize()
                                }
                                textView {
                                    text = data.enumdicname
                                    setTextSizeAuto(29)
                                    setTextColorInt(R.color.text_hit_color)
                                }.lparams(width = ViewGroup.LayoutParams.WRAP_CONTENT,height = ViewGroup.LayoutParams.WRAP_CONTENT){
                                    marginStart = 10.autoSize()
                                }

                                // emptyView() sits between the pending-quantity text and 全部登记, in
                                // the same place it takes before each value in the summary rows.
                                emptyView()

                                textView {

                                    // Fills the quantity field with exactly data.unsureqty by
                                    // clearing it first and then appending. For example, with
                                    // unsureqty "30" the field reads "30" whatever it held before.
                                    // Checking the box afterwards triggers the enable-and-focus
                                    // branch if the box was off. If it was already on,
                                    // setChecked(true) fires no listener and the new text stays.
                                    onThrottleFirstClick {
                                        determine_edittext.text.clear()
                                        determine_edittext.append(data.unsureqty)
                                        determine_checkbox.isChecked = true
                                    }
                                    text = "全部登记"
                                    setTextSizeAuto(29)
                                    setTextColorInt(R.color.rma_green_color)
                                }.lparams(width = ViewGroup.LayoutParams.WRAP_CONTENT,height = ViewGroup.LayoutParams.WRAP_CONTENT){
                                    marginEnd = 105.autoSize()
                                }
                            }.lparams(width = ViewGroup.LayoutParams.MATCH_PARENT,height = ViewGroup.LayoutParams.WRAP_CONTENT){
                                topMargin = 10.autoSize()
                            }

                            linearLayout {
                                gravity = Gravity.CENTER_VERTICAL
                                checkBox {
                                    other_amount_checkbox = this
                                    buttonDrawable = null
                                    background = resources.getDrawable(R.drawable.rma_check_backgrond)
                                    // Same pattern as the quantity group: checking enables and
                                    // focuses the fee field, and unchecking disables and empties
                                    // it.
                                    setOnCheckedChangeListener { buttonView, isChecked ->
                                        if(isChecked){
                                            other_price_edittext.isEnabled = true
                                            other_price_edittext.requestFocus()
                                        }else{
                                            other_price_edittext.isEnabled = false
                                            other_price_edittext.text.clear()
                                        }
                                    }
                                }.lparams(width = 43.autoSize(),height = 43.autoSize()) {
                                    marginStart = 35.autoSize()
                                }

                                textView("其他费用") {
                                    setTextSizeAuto(31)
                                    setTextColorInt(R.color.rma_black_33)
                                }.lparams(width = ViewGroup.LayoutParams.WRAP_CONTENT,height = ViewGroup.LayoutParams.WRAP_CONTENT){
                                    marginStart =  30.autoSize()
                                }

                                linearLayout {
                                    background = resources.getDrawable(R.drawable.rma_item_click_bg)

                                    // Fee input, created disabled. The "0.00" hint is only a hint.
                                    // An empty field stays empty, and checkUpdate rejects it while
                                    // the box is checked.
                                    other_price_edittext = editText {
                                        isEnabled = false
                                        setPadding(0,10,0,0)
                                        setSingleLine(true)
                                        gravity = Gravity.CENTER
                                        hint = "0.00"
                                        background = null
                                        inputType  = InputType.TYPE_CLASS_NUMBER
                                        setDecimalInputType()
                                        setHintColorStr("#CCCCCC")
                                        setTextSizeAuto(31)
                                        setTextColorStr("#333333")
                                    }.lparams(width = ViewGroup.LayoutParams.MATCH_PARENT,height = ViewGroup.LayoutParams.MATCH_PARENT)
                                }.lparams(width = 432.autoSize(),height = 72.autoSize()){
                                    marginStart = 80.autoSize()
                                }
                                textView {
                                    text = "元"
                                    setTextSizeAuto(29)
                                    setTextColorInt(R.color.rma_black_33)
                                }.lparams(width = ViewGroup.LayoutParams.WRAP_CONTENT,height = ViewGroup.LayoutParams.WRAP_CONTENT){
                                    marginStart =  28.autoSize()
                                }

                            }.lparams(width = ViewGroup.LayoutParams.MATCH_PARENT,height = 80.autoSize()){
                                topMargin = 10.autoSize()
                            }

                            linearLayout {
                                gravity = Gravity.CENTER_VERTICAL
                                checkBox {
                                    margin_checkbox = this
                                    buttonDrawable = null
                                    background = resources.getDrawable(R.drawable.rma_check_backgrond)
                                    // Checking the margin adjustment always starts the direction
                                    // on 追加. The amount adjustment is left as it is, so both
                                    // can be registered together.
                                    setOnCheckedChangeListener { buttonView, isChecked ->
                                        if(isChecked){
                                            // The check branch ends with 追加 checked, 退还 unchecked
                                            // and both enabled. If 追加 was unchecked, setting it
                                            // true first runs its listener, which clears 退还, and
                                            // the explicit clear of 退还 below covers the other
                                            // case. The amount field is enabled but not focused or
                                            // cleared.
                                            margin_add_checkbox.isChecked = true
                                            margin_add_checkbox.isEnabled = true
                                            margin_min_checkbox.isEnabled = true
                                            margin_min_checkbox.isChecked = false
                                            margin_price.isEnabled = true
                                        }else{
                                            // These assignments fire the pair's listeners. Setting
                                            // 追加 false checks 退还, and then setting 退还 false checks
                                            // 追加 again. The pair therefore ends disabled with 追加
                                            // checked. getPerationContractInfo reads the pair only
                                            // while margin_checkbox is checked, so that leftover
                                            // state is not sent.
                                            margin_add_checkbox.isEnabled = false
                                            margin_add_checkbox.isChecked = false
                                            margin_min_checkbox.isEnabled = false
                                            margin_min_checkbox.isChecked = false
                                            margin_price.isEnabled = false
                                            margin_price.text.clear()
                                        }
                                    }
                                }.lparams(width = 43.autoSize(),height = 43.autoSize()) {
                                    marginStart = 35.autoSize()
                                }

                                textView("调整保证金") {
                                    setTextSizeAuto(31)
                                    setTextColorInt(R.color.rma_black_33)
                                }.lparams(width = ViewGroup.LayoutParams.WRAP_CONTENT,height = ViewGroup.LayoutParams.WRAP_CONTENT){
                                    marginStart =  30.autoSize()
                                }

                                checkBox {
                                    // Created disabled, before the property is assigned. Only
                                    // margin_checkbox's listener enables it.
                                    isEnabled = false
                                    margin_add_checkbox = this
                                    buttonDrawable = null
                                    background = resources.getDrawable(R.drawable.rma_check_cercle_backgrond)
                                    // Keeps the pair exclusive. Checking 追加 unchecks 退还, and
                                    // unchecking it checks 退还. For example, tapping the
                                    // already-checked 追加 flips the choice to 退还. The nested call
                                    // stops because setChecked with an unchanged value does not
                                    // notify listeners.
                                    setOnCheckedChangeListener { buttonView, isChecked ->
                                        if(isChecked){
                                            margin_min_checkbox.isChecked = false
                                        }else{
                                            margin_min_checkbox.isChecked = true
                                        }
                                    }
                                }.lparams(width = 41.autoSize(),height = 41.autoSize()) {
                                    marginStart = 54.autoSize()
                                }

                                textView("追加") {
                                    setTextSizeAuto(31)
                                    setTextColorInt(R.color.rma_black_33)
                                }.lparams(width = ViewGroup.LayoutParams.WRAP_CONTENT,height = ViewGroup.LayoutParams.WRAP_CONTENT){
                                    marginStart =  15.autoSize()
                                }

                                checkBox {
                                    isEnabled = false
                                    margin_min_checkbox = this
                                    buttonDrawable = null
                                    background = resources.getDrawable(R.drawable.rma_check_cercle_backgrond)
                                    // Mirror of 追加's listener. Checking 退还 unchecks 追加, and
                                    // unchecking 退还 checks 追加, so tapping either box switches the
                                    // direction.
                                    setOnCheckedChangeListener { buttonView, isChecked ->
                                        if(isChecked){
                                            margin_add_checkbox.isChecked = false
                                        }else{
                                            margin_add_checkbox.isChecked = true
                                        }
                                    }
                                }.lparams(width = 41.autoSize(),height = 41.autoSize()) {
                                    marginStart = 100.autoSize()
                                }

                                textView("退还") {
                                    setTextSizeAuto(31)
                                    setTextColorInt(R.color.rma_black_33)
                                }.lparams(width = ViewGroup.LayoutParams.WRAP_CONTENT,height = ViewGroup.LayoutParams.WRAP_CONTENT){
                                    marginStart =  15.autoSize()
                                }

                            }.lparams(width = ViewGroup.LayoutParams.MATCH_PARENT,height = 80.autoSize()){
                                topMargin = 50.autoSize()
                            }


                            linearLayout {
                                linearLayout {
                                    background = resources.getDrawable(R.drawable.rma_item_click_bg)
                                    // Margin amount box, created disabled. The value typed here is
                                    // sent under AddMargin or DecMargin depending on which round
                                    // box is checked.
                                    margin_price = editText {
                                        isEnabled = false
                                        setPadding(0,10,0,0)
                                        setSingleLine(true)
                                        gravity = Gravity.CENTER
                                        hint = "0.00"
                                        background = null
                                        inputType  = InputType.TYPE_CLASS_NUMBER
                                        setDecimalInputType()
                                        setHintColorStr("#CCCCCC")
                                        setTextSizeAuto(31)
                                        setTextColorStr("#333333")
                                    }.lparams(width = ViewGroup.LayoutParams.MATCH_PARENT,height = ViewGroup.LayoutParams.MATCH_PARENT)
                                }.lparams(width = 432.autoSize(),height = 72.autoSize()){
                                    marginStart = 316.autoSize()
                                }
                                textView {
                                    text = "元"
                                    setTextSizeAuto(29)
                                    setTextColorInt(R.color.rma_black_33)
                                }.lparams(width = ViewGroup.LayoutParams.WRAP_CONTENT,height = ViewGroup.LayoutParams.WRAP_CONTENT){
                                    marginStart =  28.autoSize()
                                }

                            }.lparams(width = ViewGroup.LayoutParams.MATCH_PARENT,height = 80.autoSize()){
                                topMargin = 25.autoSize()
                            }

                            linearLayout {
                                gravity = Gravity.CENTER_VERTICAL
                                checkBox {
                                    amount_checkbox = this
                                    buttonDrawable = null
                                    background = resources.getDrawable(R.drawable.rma_check_backgrond)
                                    // Same logic as the margin group for the amount adjustment.
                                    // Checking starts the pair on 增加 and enables the field.
                                    // Unchecking disables both boxes and the field and clears its
                                    // text.
                                    setOnCheckedChangeListener { buttonView, isChecked ->
                                        if(isChecked){
                                            amount_add_checkbox.isChecked = true
                                            amount_add_checkbox.isEnabled = true
                                            amount_min_checkbox.isEnabled = true
                                            amount_min_checkbox.isChecked = false
                                            amount_edittext.isEnabled = true
                                        }else{
                                            // As with the margin pair, the listener cascade leaves
                                            // 增加 checked after these four lines.
                                            // getPerationContractInfo reads this pair only when
                                            // amount_edittext has text, and the field has just
                                            // been cleared.
                                            amount_add_checkbox.isEnabled = false
                                            amount_add_checkbox.isChecked = false
                                            amount_min_checkbox.isEnabled = false
                                            amount_min_checkbox.isChecked = false
                                            amount_edittext.isEnabled = false
                                            amount_edittext.text.clear()
                                        }
                                    }
                                }.lparams(width = 43.autoSize(),height = 43.autoSize()) {
                                    marginStart = 35.autoSize()
                                }

                                textView("调整金额") {
                                    setTextSizeAuto(31)
                                    setTextColorInt(R.color.rma_black_33)
                                }.lparams(width = ViewGroup.LayoutParams.WRAP_CONTENT,height = ViewGroup.LayoutParams.WRAP_CONTENT){
                                    marginStart =  30.autoSize()
                                }

                                checkBox {
                                    isEnabled = false
                                    amount_add_checkbox = this
                                    buttonDrawable = null
                                    background = resources.getDrawable(R.drawable.rma_check_cercle_backgrond)
                                    // Exclusive pair again. Checking 增加 clears 减少, and unchecking
                                    // 增加 checks 减少. The pair stays disabled until amount_checkbox
                                    // is checked.
                                    setOnCheckedChangeListener { buttonView, isChecked ->
                                        if(isChecked){
                                            amount_min_checkbox.isChecked = false
                                        }else{
                                            amount_min_checkbox.isChecked = true
                                        }
                                    }
                                }.lparams(width = 41.autoSize(),height = 41.autoSize()) {
                                    marginStart = 84.autoSize()
                                }

                                textView("增加") {
                                    setTextSizeAuto(31)
                                    setTextColorInt(R.color.rma_black_33)
                                }.lparams(width = ViewGroup.LayoutParams.WRAP_CONTENT,height = ViewGroup.LayoutParams.WRAP_CONTENT){
                                    marginStart =  15.autoSize()
                                }

                                checkBox {
                                    isEnabled = false
                                    amount_min_checkbox = this
                                    buttonDrawable = null
                                    background = resources.getDrawable(R.drawable.rma_check_cercle_backgrond)
                                    // Mirror of 增加's listener. Which box ends up checked decides
                                    // whether the amount is sent positive or negative.
                                    setOnCheckedChangeListener { buttonView, isChecked ->
                                        if(isChecked){
                                            amount_add_checkbox.isChecked = false
                                        }else{
                                            amount_add_checkbox.isChecked = true
                                        }
                                    }
                                }.lparams(width = 41.autoSize(),height = 41.autoSize()) {
                                    marginStart = 100.autoSize()
                                }

                                textView("减少") {
                                    setTextSizeAuto(31)
                                    setTextColorInt(R.color.rma_black_33)
                                }.lparams(width = ViewGroup.LayoutParams.WRAP_CONTENT,height = ViewGroup.LayoutParams.WRAP_CONTENT){
                                    marginStart =  15.autoSize()
                                }

                            }.lparams(width = ViewGroup.LayoutParams.MATCH_PARENT,height = 80.autoSize()){
                                topMargin = 25.autoSize()
                            }

                            linearLayout {
                                linearLayout {
                                    background = resources.getDrawable(R.drawable.rma_item_click_bg)
                                    // Amount adjustment box, created disabled and enabled only
                                    // through amount_checkbox.
                                    amount_edittext = editText {
                                        isEnabled = false
                                        setPadding(0,10,0,0)
                                        setSingleLine(true)
                                        gravity = Gravity.CENTER
                                        hint = "0.00"
                                        background = null
                                        inputType  = InputType.TYPE_CLASS_NUMBER
                                        setDecimalInputType()
                                        setHintColorStr("#CCCCCC")
                                        setTextSizeAuto(31)
                                        setTextColorStr("#333333")
                                    }.lparams(width = ViewGroup.LayoutParams.MATCH_PARENT,height = ViewGroup.LayoutParams.MATCH_PARENT)
                                }.lparams(width = 432.autoSize(),height = 72.autoSize()){
                                    marginStart = 316.autoSize()
                                }
                                textView {
                                    text = "元"
                                    setTextSizeAuto(29)
                                    setTextColorInt(R.color.rma_black_33)
                                }.lparams(width = ViewGroup.LayoutParams.WRAP_CONTENT,height = ViewGroup.LayoutParams.WRAP_CONTENT){
                                    marginStart =  28.autoSize()
                                }

                            }.lparams(width = ViewGroup.LayoutParams.MATCH_PARENT,height = 80.autoSize()){
                                topMargin = 25.autoSize()
                            }

                            linearLayout {
                                // Remarks row. The box is 220.autoSize() tall with top-left
                                // gravity and no single-line limit, so text wraps inside it. It is
                                // always editable.
                                textView("备注") {
                                    setTextSizeAuto(31)
                                    setTextColorInt(R.color.rma_black_33)
                                }.lparams(width = ViewGroup.LayoutParams.WRAP_CONTENT,height = ViewGroup.LayoutParams.WRAP_CONTENT){
                                    marginStart =  108.autoSize()
                                }

                                linearLayout {
                                    background = resources.getDrawable(R.drawable.rma_item_click_bg)
                                    ramask_edittext = editText {
                                        setPadding(0,10,0,0)
                                        hint = "请输入备注信息"
                                        gravity = Gravity.TOP or Gravity.LEFT
                                        background = null
                                        inputType = InputType.TYPE_CLASS_TEXT
                                        setHintColorStr("#CCCCCC")
                                        setTextSizeAuto(31)
                                        setTextColorStr("#333333")
                                    }.lparams(width = ViewGroup.LayoutParams.MATCH_PARENT,height = ViewGroup.LayoutParams.MATCH_PARENT)
                                }.lparams(width = 432.autoSize(),height = 220.autoSize()){
                                    marginStart = 148.autoSize()
                                }

                            }.lparams(width = ViewGroup.LayoutParams.MATCH_PARENT,height = 220.autoSize()){
                                topMargin = 25.autoSize()
                                bottomMargin = 40.autoSize()
                            }
                        }.lparams(width = ViewGroup.LayoutParams.MATCH_PARENT,height = ViewGroup.LayoutParams.WRAP_CONTENT){
                            marginStart = 24.autoSize()
                            marginEnd = 24.autoSize()
                            topMargin =24.autoSize()
                            // The bottom margin of 200.autoSize() leaves scroll room below the
                            // card for the overlaid 144.autoSize() submit bar.
                            bottomMargin = 200.autoSize()
                        }
                    }.lparams(width = 900.autoSize(),height = ViewGroup.LayoutParams.MATCH_PARENT) {

                    }
                }
                // Overlay column. A spacer view with height 0 and weight 1 takes all the spare
                // height, which pushes the white submit bar to the bottom edge.
                verticalLayout {
                    view {
                    }.lparams(width = 1.autoSize(), height = 0, weight = 1f)

                    linearLayout {
                        background = resources.getDrawable(R.color.white)
                        gravity = Gravity.CENTER_VERTICAL
                        // On every throttled click a new ConfirmClickListener is built with
                        // 59.autoSize() and this activity. It is then called directly with the
                        // button's TextView through its invoke operator, so no listener instance
                        // is kept between clicks.
                        textView {
                            // Checks and sends the settlement registration; see ConfirmClickListener.
                            onThrottleFirstClick { ConfirmClickListener(59.autoSize(), this@SettlementRegistrationActivity)(this@textView) }
                            gravity = Gravity.CENTER
                            backgroundResource = R.mipmap.rma_submit_bg
                            text = "交收登记"
                            setTextColorInt(R.color.white)
                            setTextSizeAuto(38)
                        }.lparams(width = 780.autoSize(),height = 119.autoSize()){
                            marginStart = 59.autoSize()
                        }
                    }.lparams(width = ViewGroup.LayoutParams.MATCH_PARENT,height = 144.autoSize()){
                        gravity = Gravity.BOTTOM

                    }
                }.lparams(width = ViewGroup.LayoutParams.MATCH_PARENT, height = ViewGroup.LayoutParams.MATCH_PARENT)
            }
        }

    }


    /**
     * Returns true only when at least one group checkbox is checked and every checked group's
     * field has text. It stops at the first problem and shows a long toast naming it. Only
     * emptiness is tested and the text is not parsed here. Example: only margin_checkbox checked
     * with an empty margin_price shows 请输入调整保证金 and returns false. Remarks are never required.
     */
    fun checkUpdate():Boolean{
        // Rejects the form when all four group switches are off, even if remarks were entered.
        if(!(determine_checkbox.isChecked || other_amount_checkbox.isChecked || margin_checkbox.isChecked || amount_checkbox.isChecked)){
            ToastUtils.showLong("本次交收至少需要勾选一项信息填写")
            return false
        }
        // The checks follow the on-screen order (quantity, other fees, margin, amount), so when
        // several fields are empty the toast names the topmost one.
        if(determine_checkbox.isChecked && determine_edittext.text.toString().isEmpty()){
            ToastUtils.showLong("请输入交收量")
            return false
        }
        if(other_amount_checkbox.isChecked && other_price_edittext.text.toString().isEmpty()){
            ToastUtils.showLong("请输入其他费用")
            return false
        }
        if(margin_checkbox.isChecked && margin_price.text.toString().isEmpty()){
            ToastUtils.showLong("请输入调整保证金")
            return false
        }
        if(amount_checkbox.isChecked && amount_edittext.text.toString().isEmpty()){
            ToastUtils.showLong("请输入调整金额")
            return false
        }
        return true
    }

    fun getPerationContractInfo():ManageServiceMI2.ErmcpContractOperateApplyInfo{
        val json = JSONObject()
        // Tested on text, not on the checkbox. Because unchecking clears the field, text here
        // means the group is on.
        if(determine_edittext.text.toString().isNotEmpty()){
            json.put("ReckonRealQty",determine_edittext.text.toString().toDouble())
        }

        if(other_price_edittext.text.toString().isNotEmpty()){
            // Other fees are keyed as ReckonOtherAmount, under the same text-means-checked rule as
            // the quantity.
            json.put("ReckonOtherAmount",other_price_edittext.text.toString().toDouble())
        }
        // The margin group is gated on its master box because the direction pair keeps 追加 checked
        // after the group is turned off. The direction picks the key and the typed value is
        // written as entered. Example: "500" with 退还 gives DecMargin 500.0, and with 追加 gives
        // AddMargin 500.0.
        if(margin_checkbox.isChecked){
            if(margin_add_checkbox.isChecked){
                json.put("AddMargin",margin_price.text.toString().toDouble())
            }else if(margin_min_checkbox.isChecked){
                json.put("DecMargin",margin_price.text.toString().toDouble())
            }
        }
        // The amount uses one key whose sign carries the direction. Example: "50" with 增加 gives
        // ReckonAdjustAmount 50.0, and with 减少 gives -50.0. Unchecking amount_checkbox clears this
        // field, so a leftover direction is never read.
        if( amount_edittext.text.toString().isNotEmpty()){
            if(amount_add_checkbox.isChecked){
                json.put("ReckonAdjustAmount",amount_edittext.text.toString().toDouble())
            }else if(amount_min_checkbox.isChecked){
                json.put("ReckonAdjustAmount", - amount_edittext.text.toString().toDouble())
            }
        }

        // Builds the protobuf message. The JSON text is turned into bytes with Kotlin's default
        // UTF-8 toByteArray() and copied into a ByteString for detailJson.
        val model = ManageServiceMI2.ErmcpContractOperateApplyInfo.newBuilder().apply {
            // relatedID comes from the contract's spotcontractid, or 0L when that field is null.
            relatedID = data.spotcontractid?.toLong() ?: 0L
            // operateApplyType is fixed at 2 for every request built by this method.
            operateApplyType = 2
            detailJson = ByteString.copyFrom(json.toString().toByteArray())
        }.build()
        return model
    }

}
