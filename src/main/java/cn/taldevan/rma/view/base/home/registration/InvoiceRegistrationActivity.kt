/*
 * Shows one contract's basic and already-registered figures and collects a single invoice amount
 * to register against it. onCreate builds the whole screen in one Anko pass. It has a top bar, a
 * scrolling column of read-only rows filled from the ContractData in the launching intent, an
 * input card, and a submit bar laid over the bottom of the frame. The 全部登记 action copies the
 * contract's daikaiamount into the amount field. The submit button runs checkUpdate, then
 * getPerationContractInfo, then hands the protobuf request to the view model, which closes the
 * screen through a callback. amount_edittext is the shared state: it is assigned while the layout
 * is built and read by both later methods, so they depend on onCreate having run first.
 */
package cn.taldevan.rma.view.base.home.registration

import android.app.Dialog
import android.os.Bundle
import android.os.Parcelable
import android.text.InputType
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.RelativeLayout
import androidx.lifecycle.MutableLiveData
import cn.taldevan.rma.R
import cn.taldevan.rma.global.ViewEnumUtils
import cn.taldevan.rma.global.data.ContractData
import cn.taldevan.rma.global.isBlankNumber
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.protobuf.protoclasses.ManageServiceMI2
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.createRoundRectDrawable
import cn.taldevan.rma.view.autoWidget.setDecimalInputType
import cn.taldevan.rma.view.autoWidget.hintColorStr
import cn.taldevan.rma.view.autoWidget.textColorInt
import cn.taldevan.rma.view.autoWidget.textColorStr
import cn.taldevan.rma.view.autoWidget.textSizeAuto
import cn.taldevan.rma.view.autoWidget.commonLeftButton
import cn.taldevan.rma.view.autoWidget.commonTitle
import cn.taldevan.rma.view.autoWidget.onThrottleFirstClick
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
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.editText
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.scrollView
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent
import org.json.JSONObject
import java.math.BigDecimal

/**
 * BaseActivity supplies viewModel, typed here as RegistrationViewModel. It is used for two things
 * only: the loading dialog status and the final submit request.
 */
class InvoiceRegistrationActivity : BaseActivity<RegistrationViewModel>() {
    /**
     * Read lazily from the launching intent. Only the exact string "1" turns the counterparty
     * label into 销售方; any other value, or a missing extra, gives 采购方.
     */
    private val type: String? by lazy {
        intent.getStringExtra("type")
    }

    /**
     * Precondition: the intent must carry a ContractData parcelable under the key "data". The cast
     * runs lazily on first access, which happens while onCreate builds the rows, so a missing or
     * differently typed extra fails during layout building rather than at launch.
     */
    internal val data: ContractData by lazy {
        intent.getParcelableExtra<Parcelable>("data") as ContractData
    }

    /**
     * Created on first use. That first use is the bindTaskStatus call at the very top of
     * onCreate's root layout.
     */
    private val dialog: Dialog by lazy {
        createLoadingDialog(this, "请求中...")
    }
    var uploadFile = ""
    /**
     * Assigned exactly once, inside onCreate's layout code. checkUpdate, getPerationContractInfo
     * and the 全部登记 click all read it, so none of them may run before onCreate has built the
     * layout, or the lateinit access throws.
     */
    lateinit var amount_edittext: EditText
    /**
     * Starts as an empty string. The upload label observes it through bindOptional with a
     * ViewerLabelObserver, so whatever value is posted here drives that label.
     */
    val imageString : MutableLiveData<String> = MutableLiveData<String>().apply {
        value = ""
    }

    /**
     * Builds the full view tree and loads nothing. Every figure is read once from the intent's
     * ContractData while the views are created, so later changes to that object are not reflected
     * on screen.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        verticalLayout {
            // This runs first inside the root layout. It forces the lazy dialog into existence and
            // passes it, together with the view model's loadingDialogStatus, to bindTaskStatus.
            dialog.bindTaskStatus(context, viewModel.loadingDialogStatus)
            backgroundResource = R.color.main_hit_bg_color
            // The shared start margin for every label in the two-column rows below, and the end
            // margin for many right-hand values. Its value is 47 units run through autoSize.
            val magin58 = 47.autoSize()
            //标题栏
            ankoView({ QMUITopBar(it) }, theme = 0) {
                // A 1-unit-high strip in the title colour, pinned to the bar's bottom edge by
                // ALIGN_PARENT_BOTTOM, acts as the bar's lower border.
                addView(View(context).apply {
                    backgroundResource = R.color.main_title_bg_color
                }, RelativeLayout.LayoutParams(matchParent, 1.autoSize()).apply {
                    addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                })
                QMUIStatusBarHelper.getStatusbarHeight(context)
                val topBarHeight = QMUIResHelper.getAttrDimen(context, R.attr.qmui_topbar_height)
                topBarHeight.autoSize()
                setPadding(0, 0, 0, 0)
                // The bar height is fixed at 120 autoSize units. Padding is zeroed on the line
                // before.
                layoutParams = ViewGroup.MarginLayoutParams(matchParent, 120.autoSize())
                backgroundResource = R.color.main_title_bg_color
                commonLeftButton()
                commonTitle(init = InvoiceTitleSetter)
            }
            // The frame stacks two children. The scroll view comes first, then the submit bar,
            // which is drawn over it and pinned to the bottom by its layout gravity.
            frameLayout {
                scrollView {
                    verticalLayout {
                        //合同基本信息
                        verticalLayout {
                            backgroundResource = R.color.white
                            textView {
                                text = "合同基本信息"
                                textColorInt = R.color.rma_blue_color
                                textSizeAuto = 34
                            }.lparams {
                                topMargin = 25.autoSize()
                                marginStart = magin58
                            }
                            //合同编号、销售方
                            linearLayout {
                                gravity = Gravity.CENTER_VERTICAL
                                linearLayout {
                                    textView {
                                        //合同编号
                                        text = "合同编号"
                                        textColorInt = R.color.p_normal_summary_txt_color
                                        textSizeAuto = 29
                                    }.lparams {
                                        marginStart = magin58
                                    }
                                    linearLayout {
                                        emptyView()
                                        //合同编号
                                        textView {
                                            // The contract type and contract number share one
                                            // line. getContractType maps contracttype, with an
                                            // empty string passed when it is null, and "/" is
                                            // appended. contractno follows in a smaller view of
                                            // size 17.
                                            text =
                                                ViewEnumUtils.getContractType(data.contracttype ?: "") + "/"
                                            textSizeAuto = 29
                                            textColorInt = R.color.rma_black_33
                                        }.lparams()
                                        textView {
                                            text = data.contractno
                                            textSizeAuto = 17
                                            textColorInt = R.color.rma_black_33

                                        }.lparams()
                                    }.lparams(width = matchParent)
                                }.lparams(width = 450.autoSize())
                                linearLayout {
                                    //销售方
                                    textView {
                                        // This label depends on the intent's type extra. The 已付款,
                                        // 已收票 and similar labels further down test
                                        // data.contracttype instead.
                                        text = if (type == "1") "销售方" else "采购方"
                                        textColorInt = R.color.p_normal_summary_txt_color
                                        textSizeAuto = 29
                                    }.lparams {
                                        marginStart = magin58
                                    }
                                    linearLayout {
                                        emptyView()
                                        textView {
                                            text = data.accountname
                                            textSizeAuto = 29
                                            textColorInt = R.color.rma_black_33
                                        }.lparams {
                                            marginEnd = magin58
                                        }
                                    }.lparams(width = matchParent)
                                }.lparams(width = 450.autoSize())
                            }.lparams(width = matchParent, height = 60.autoSize()) {
                                topMargin = 30.autoSize()
                            }
                            //定价方式，现货品种
                            linearLayout {
                                gravity = Gravity.CENTER_VERTICAL
                                linearLayout {
                                    //定价方式
                                    textView {
                                        text = "定价类型"
                                        textColorInt =
                                            R.color.p_normal_summary_txt_color
                                        textSizeAuto = 29
                                    }.lparams {
                                        marginStart = magin58
                                    }
                                    linearLayout {
                                        emptyView()
                                        //定价方式
                                        textView {
                                            // A null pricetype reaches getPriceType as an empty
                                            // string.
                                            text = ViewEnumUtils.getPriceType(data.pricetype ?: "")
                                            textSizeAuto = 29
                                            textColorInt = R.color.rma_black_33
                                        }.lparams()
                                    }.lparams(width = matchParent)
                                }.lparams(width = 450.autoSize())
                                linearLayout {
                                    textView {
                                        text = "现货品种"
                                        textColorInt =
                                            R.color.p_normal_summary_txt_color
                                        textSizeAuto = 29
                                    }.lparams {
                                        marginStart = magin58
                                    }
                                    //现货品种
                                    linearLayout {
                                        emptyView()
                                        textView {
                                            text = data.deliverygoodsname
                                            textSizeAuto = 29
                                            textColorInt = R.color.rma_black_33
                                        }.lparams {
                                            marginEnd = magin58
                                        }
                                    }.lparams(width = matchParent)
                                }.lparams(width = 450.autoSize())
                            }.lparams(width = matchParent, height = 60.autoSize())
                            // A 1-unit divider, inset 36 units on each side, separates the
                            // contract basics from the registered figures.
                            view {
                                backgroundResource = R.color.rma_hint_line_color_eee
                            }.lparams(width = matchParent, height = 1.autoSize()) {
                                marginStart = 36.autoSize()
                                marginEnd = 36.autoSize()
                                topMargin = 30.autoSize()
                            }
                            //已登记信息
                            textView {
                                text = "已登记信息"
                                textColorInt = R.color.rma_blue_color
                                textSizeAuto = 34
                            }.lparams {
                                marginStart = magin58
                                topMargin = 25.autoSize()
                            }
                            linearLayout {
                                gravity = Gravity.CENTER_VERTICAL
                                //货款总额
                                linearLayout {
                                    //货款总额
                                    textView {
                                        text = "货款总额"
                                        textColorInt =
                                            R.color.p_normal_summary_txt_color
                                        textSizeAuto = 29
                                    }.lparams{
                                        marginStart = magin58
                                    }
                                    linearLayout {
                                        emptyView()
                                        //货款总额
                                        textView {
                                            // Adds pricedamount and reckonadjustamount, treating a
                                            // missing adjustment as 0.0. A missing pricedamount
                                            // makes the whole sum null, and the next line then
                                            // shows an empty string. Example: 1000 and -50.5 give
                                            // 949.5.
                                            val pricedTotal = data.pricedamount?.toDouble()?.plus(
                                                data.reckonadjustamount
                                                    ?.toDouble()?:0.0
                                            )
                                            // BigDecimal.valueOf goes through the double's
                                            // shortest decimal form, and toPlainString drops
                                            // exponent notation. So a total of 1.0E7 is shown as
                                            // 10000000 rather than 1.0E7.
                                            text = pricedTotal?.let { BigDecimal.valueOf(it).toPlainString() } ?: ""
                                            textSizeAuto = 29
                                            textColorInt = R.color.rma_black_33
                                        }.lparams()
                                        textView {
                                            text = "元"
                                            textSizeAuto = 17
                                            textColorInt = R.color.rma_black_33

                                        }.lparams()
                                    }.lparams(width = matchParent)
                                }.lparams(width = 450.autoSize())
                                //合计总额
                                linearLayout {

                                    textView {
                                        text = "合计总额"
                                        textColorInt =
                                            R.color.p_normal_summary_txt_color
                                        textSizeAuto = 29
                                    }.lparams {
                                        marginStart = magin58
                                    }
                                    linearLayout {
                                        emptyView()
                                        //合计总额
                                        textView {
                                            // totalamount, margin, payamount, invoiceamount and
                                            // preinvoiceamount are shown exactly as stored,
                                            // without formatting. 货款总额 above is the only computed
                                            // figure in this block.
                                            text = data.totalamount
                                            textSizeAuto = 29
                                            textColorInt = R.color.rma_black_33
                                        }.lparams()
                                        textView {
                                            text = "元"
                                            textSizeAuto = 17
                                            textColorInt = R.color.rma_black_33
                                        }.lparams {
                                            marginEnd = magin58
                                        }
                                    }.lparams(width = matchParent)
                                }.lparams(width = 450.autoSize())
                            }.lparams(width = matchParent, height = 60.autoSize()) {
                                topMargin = 25.autoSize()
                            }
                            linearLayout {
                                gravity = Gravity.CENTER_VERTICAL
                                //保证金
                                linearLayout {
                                    textView {
                                        text = "保证金"
                                        textColorInt =
                                            R.color.p_normal_summary_txt_color
                                        textSizeAuto = 29
                                    }.lparams{
                                        marginStart = magin58
                                    }
                                    linearLayout {
                                        emptyView()
                                        textView {
                                            text = data.margin
                                            textSizeAuto = 29
                                            textColorInt =
                                                R.color.rma_black_33
                                        }.lparams()
                                        textView {
                                            text = "元"
                                            textSizeAuto = 17
                                            textColorInt = R.color.rma_black_33
                                        }.lparams()
                                    }.lparams(width = matchParent)
                                }.lparams(width = 450.autoSize())
                                //已付款 / 已收款
                                linearLayout {
                                    textView {
                                        // A contracttype of "1" selects 已付款; every other value,
                                        // null included, selects 已收款. The same test picks the
                                        // wording of the invoice labels below and of the input
                                        // card.
                                        if (data.contracttype == "1") text = "已付款" else text = "已收款"
                                        textColorInt =
                                            R.color.p_normal_summary_txt_color
                                        textSizeAuto = 29
                                    }.lparams{
                                        marginStart = magin58
                                    }
                                    linearLayout {
                                        emptyView()
                                        textView {
                                            text = data.payamount
                                            textSizeAuto = 29
                                            textColorInt = R.color.rma_black_33
                                        }.lparams()
                                        textView {
                                            text = "元"
                                            textSizeAuto = 17
                                            textColorInt = R.color.rma_black_33

                                        }.lparams {
                                            marginEnd = magin58
                                        }
                                    }.lparams(width = matchParent)
                                }.lparams(width = 450.autoSize())
                            }.lparams(width = matchParent, height = 60.autoSize()) {
                                topMargin = 10.autoSize()
                            }
                            //其它费用，已开/已收 票
                            linearLayout {
                                gravity = Gravity.CENTER_VERTICAL
                                //其它费用
                                linearLayout {
                                    textView {
                                        text = "其他费用"
                                        textColorInt =
                                            R.color.p_normal_summary_txt_color
                                        textSizeAuto = 29
                                    }.lparams{
                                        marginStart = magin58
                                    }
                                    linearLayout {
                                        emptyView()
                                        //其它费用
                                        textView {
                                            // Unlike the neighbouring rows, the unit is appended
                                            // inside the same TextView, so the amount and 元 share
                                            // size 29. The value is turned into a string and
                                            // passed through isBlankNumber first.
                                            text =
                                                data.reckonotheramount.toString()
                                                    .isBlankNumber() + "元"
                                            textSizeAuto = 29
                                            textColorInt = R.color.rma_black_33
                                        }.lparams()
                                    }.lparams(width = matchParent)
                                }.lparams(width = 450.autoSize())
                                //已开/已收 票
                                linearLayout {
                                    textView {
                                        // Reads 已收票额 when contracttype is "1" and 已开票额 otherwise.
                                        // The figure shown is invoiceamount.
                                        if (data.contracttype == "1") text = "已收票额" else text = "已开票额"
                                        textColorInt =
                                            R.color.p_normal_summary_txt_color
                                        textSizeAuto = 29
                                    }.lparams{
                                        marginStart = magin58
                                    }
                                    linearLayout {
                                        emptyView()
                                        //已开/已收 票额
                                        textView {
                                            text = data.invoiceamount
                                            textSizeAuto = 29
                                            textColorInt = R.color.rma_black_33
                                        }.lparams()
                                        textView {
                                            text = "元"
                                            textSizeAuto = 17
                                            textColorInt = R.color.rma_black_33

                                        }.lparams {
                                            marginEnd = magin58
                                        }
                                    }.lparams(width = matchParent)
                                }.lparams(width = 450.autoSize())
                            }.lparams(width = matchParent, height = 60.autoSize()) {
                                topMargin = 10.autoSize()
                            }
                            //预开/收 票额
                            linearLayout {
                                gravity = Gravity.CENTER_VERTICAL
                                linearLayout {
                                    textView {
                                        // Reads 预收票额 when contracttype is "1" and 预开票额 otherwise.
                                        // The figure shown is preinvoiceamount.
                                        if (data.contracttype == "1") text = "预收票额" else text = "预开票额"
                                        textColorInt =
                                            R.color.p_normal_summary_txt_color
                                        textSizeAuto = 29
                                    }.lparams {
                                        marginStart = magin58
                                    }
                                    linearLayout {
                                        emptyView()
                                        //预开/收 票额
                                        textView {
                                            text = data.preinvoiceamount
                                            textSizeAuto = 29
                                            textColorInt = R.color.rma_black_33
                                        }.lparams()
                                        textView {
                                            text = "元"
                                            textSizeAuto = 17
                                            textColorInt = R.color.rma_black_33
                                        }.lparams()
                                    }.lparams(width = matchParent)

                                }.lparams(width = 450.autoSize())
                            }.lparams(width = matchParent, height = 60.autoSize()) {
                                topMargin = 10.autoSize()
                                // The larger bottom margin closes the white read-only block before
                                // the rounded input card starts.
                                bottomMargin = 40.autoSize()
                            }
                        }.lparams(matchParent, wrapContent)
                        //本次发票信息
                        verticalLayout {
                            // The input card is a white rounded rectangle with radius argument 14.
                            // It holds the amount field, the due amount, the 全部登记 action and the
                            // attachment button.
                            backgroundDrawable = createRoundRectDrawable("#ffffff",14)
                            linearLayout {
                                gravity = Gravity.CENTER_VERTICAL
                                textView {
                                    text = "本次发票信息"
                                    textColorInt = R.color.rma_blue_color
                                    textSizeAuto = 34
                                }.lparams {
                                    marginStart = 36.autoSize()
                                }
                                imageView {
                                    // The click goes through onThrottleFirstClick.
                                    // PopupTipClickListener receives this icon view itself.
                                    onThrottleFirstClick(onClick = PopupTipClickListener(this))
                                    imageResource = R.mipmap.rma_zhushi
                                }.lparams(width = 36.autoSize(), height = 36.autoSize()) {
                                    marginStart = 29.autoSize()
                                }
                            }.lparams(width = matchParent, height = 60.autoSize()) {
                                topMargin = 36.autoSize()
                            }
                            //收票/开票 金额
                            linearLayout {
                                gravity = Gravity.CENTER_VERTICAL
                                textView {
                                    // Reads 收票金额 when contracttype is "1" and 开票金额 otherwise,
                                    // matching the invoice wording above.
                                    if (data.contracttype == "1") text = "收票金额" else text = "开票金额"
                                    textSizeAuto = 31
                                    textColorInt = R.color.rma_black_33
                                }.lparams {
                                    marginStart = 36.autoSize()
                                }
                                //收票/开票金额 输入框
                                linearLayout {
                                    backgroundResource = R.drawable.rma_item_click_bg
                                    // The reference is kept in the activity field so the submit
                                    // path and the 全部登记 click can read and set the amount.
                                    amount_edittext = editText {
                                        // A top padding of 10 is raw pixels; it is not run through
                                        // autoSize like the other sizes on this screen.
                                        setPadding(0, 10, 0, 0)
                                        isSingleLine = true
                                        gravity = Gravity.CENTER
                                        hint = "0.00"
                                        // A null background removes the EditText's default
                                        // underline, so the parent's rma_item_click_bg shows as
                                        // the field's box.
                                        background = null
                                        // The plain number type is set before setDecimalInputType,
                                        // so whatever that helper configures is applied afterwards
                                        // and takes effect over this line.
                                        inputType = InputType.TYPE_CLASS_NUMBER
                                        setDecimalInputType()
                                        hintColorStr = "#CCCCCC"
                                        textSizeAuto = 31
                                        textColorStr = "#333333"

                                    }.lparams {
                                        width = matchParent
                                        height = matchParent
                                    }

                                }.lparams(width = 432.autoSize(), height = 72.autoSize()) {
                                    // The field box is 432 by 72 units and starts 80 units after
                                    // the label.
                                    marginStart = 80.autoSize()
                                }
                                //元
                                textView {
                                    text = "元"
                                    textSizeAuto = 29
                                    textColorInt = R.color.rma_black_33
                                }.lparams {
                                    marginStart = 28.autoSize()
                                }
                            }.lparams(width = matchParent, height = 80.autoSize()) {
                                topMargin = 20.autoSize()
                            }
                            //应收/开票金额
                            linearLayout {
                                //应收/应开
                                textView {
                                    if (data.contracttype == "1") text = "应收金额：" else text = "应开金额："
                                    textColorInt = R.color.text_hit_color
                                    textSizeAuto = 29
                                }.lparams {
                                    marginStart = 240.autoSize()
                                }
                                //代开金额
                                textView {
                                    // daikaiamount is shown as stored with 元 appended. It is the
                                    // same string that 全部登记 copies into the input field.
                                    text =  data.daikaiamount + "元"
                                    textSizeAuto = 29
                                    textColorInt = R.color.rma_blue_color
                                }.lparams {
                                    marginStart = 15.autoSize()
                                }
                            }.lparams(width = matchParent) {
                                topMargin = 10.autoSize()
                            }
                            //全部登记
                            textView {
                                onThrottleFirstClick {
                                    // Copies daikaiamount into the field unless it parses to
                                    // exactly zero. For example, "1200.50" fills the field with
                                    // 1200.50, while "0" or "0.00" leave the current input
                                    // untouched. The original text is copied, not a reformatted
                                    // number.
                                    if (data.daikaiamount?.toDoubleOrNull()!=0.0){
                                        amount_edittext.setText(data.daikaiamount?.toString())
                                    }

                                }
                                text = "全部登记"
                                textSizeAuto = 29
                                textColorInt = R.color.rma_green_color
                            }.lparams {
                                marginStart = 240.autoSize()
                                topMargin = 10.autoSize()
                            }
                            //发票附件  上传按钮
                            linearLayout {
                                gravity = Gravity.CENTER_VERTICAL
                                textView {
                                    text = "发票附件"
                                    textColorInt = R.color.rma_black_33
                                    textSizeAuto = 31
                                }.lparams {
                                    marginStart = 36.autoSize()
                                }
                                textView {
                                    //上传
                                    onThrottleFirstClick(onClick = ImagePickerClickListener(80.autoSize(), this@InvoiceRegistrationActivity))
                                    backgroundDrawable = createRoundRectDrawable("#DAEDFF",25)
                                    gravity = Gravity.CENTER
                                    // Once a file is attached the label reads 查看附件.
                                    imageString.bindOptional(context, ViewerLabelObserver(this))
                                    text = "上传附件"
                                    textColorInt = R.color.rma_blue_color
                                    textSizeAuto = 31
                                }.lparams(width = 180.autoSize(), height = 54.autoSize()) {
                                    marginStart = 80.autoSize()
                                }
                            }.lparams(width = matchParent, height = 80.autoSize()) {
                                topMargin = 40.autoSize()
                                bottomMargin = 40.autoSize()
                            }
                        }.lparams(matchParent, wrapContent) {
                            marginStart = 24.autoSize()
                            marginEnd = 24.autoSize()
                            topMargin = 24.autoSize()
                            // The 200-unit bottom margin leaves scroll room, so the last card can
                            // be scrolled above the 144-unit submit bar that overlays the bottom
                            // of the frame.
                            bottomMargin = 200.autoSize()
                        }

                    }.lparams(width = 900.autoSize(), height = matchParent)
                }
                linearLayout {
                    backgroundResource = R.color.white
                    gravity = Gravity.CENTER_VERTICAL
                    textView {
                        onThrottleFirstClick {
                            if (checkUpdate()) {
                                viewModel.orderPerationOneContract(getPerationContractInfo(), 1) { finish() }
                            }

                        }
                        gravity = Gravity.CENTER
                        setBackgroundResource(R.mipmap.rma_submit_bg)
                        // The bar holds a single 780 by 119-unit button drawn with the
                        // rma_submit_bg image and inset 59 units from the start.
                        text = "发票登记"
                        textColorInt = R.color.white
                        textSizeAuto = 38
                    }.lparams(width = 780.autoSize(), height = 119.autoSize()) {
                        marginStart = 59.autoSize()
                    }

                }.lparams(width = matchParent, height = 144.autoSize()) {
                    // Gravity.BOTTOM inside the FrameLayout places this 144-unit bar over the
                    // bottom of the scroll view rather than after it.
                    gravity = Gravity.BOTTOM
                }
            }.lparams(width = matchParent, height = matchParent)
        }
    }

    /**
     * Builds the apply request from the current field text and the contract. Precondition: the
     * field must hold text that parses as a double, which checkUpdate checks before the submit
     * click calls this method.
     */
    internal fun getPerationContractInfo(): ManageServiceMI2.ErmcpContractOperateApplyInfo {
        val jsonObj = JSONObject().apply {
            // The detail payload is a JSON object with one key. For example, an input of 1200.5
            // yields {"InvoiceAmount":1200.5}.
            put("InvoiceAmount",amount_edittext.text.toString().toDouble())
        }
        // RelatedID is spotcontractid converted to Long, or 0 when it is null. OperateApplyType is
        // the fixed value 4. The JSON string is stored as bytes from toByteArray, which in Kotlin
        // defaults to UTF-8.
        val ermcpContractOperateApplyInfo = ManageServiceMI2.ErmcpContractOperateApplyInfo.newBuilder()
            .setRelatedID(data.spotcontractid?.toLong() ?: 0)
            .setOperateApplyType(4)
            .setDetailJson(ByteString.copyFrom(jsonObj.toString().toByteArray()))
            .build()
        return ermcpContractOperateApplyInfo
    }

    /**
     * An empty field, or text that does not parse as a number, is rejected with a toast and
     * false. "0" or any other number passes. isNullOrEmpty here can only see a non-null String,
     * so it acts as an emptiness test.
     */
    internal fun checkUpdate(): Boolean {
        return when {
            amount_edittext.text.toString().isNullOrEmpty() -> {
                ToastUtils.showLong("请输入开票金额!"); false }
            amount_edittext.text.toString().toDoubleOrNull() == null -> {
                ToastUtils.showLong("请输入开票金额!"); false }
            else -> true
        }
    }
}
