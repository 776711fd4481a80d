/*
 * Builds a review screen in code with Anko for one financial record handed over in the launching
 * Intent. It shows the contract details and the pending registration, then lets the user reject or
 * approve it with a typed opinion. Three extras drive it: "data" is the record, "type" picks
 * payment ("1") or invoice ("2") wording and fields, and "statue" "1" switches to a detail mode.
 * Both buttons call viewModel.setKhfyWkkApply with the record's ids, the opinion and a decision
 * code. They then watch setKhfyWkkApplyResult and show a toast and finish when it delivers.
 */
package cn.taldevan.rma.view.base.home.financial

import android.os.Bundle
import android.os.Parcelable
import android.text.InputType
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.lifecycle.Observer
import cn.taldevan.rma.R
import cn.taldevan.rma.global.ViewEnumUtils
import cn.taldevan.rma.global.data.FinancialManageData
import cn.taldevan.rma.global.isBlankString
import cn.taldevan.rma.view.autoWidget.*
import cn.taldevan.rma.view.base.BaseActivity
import cn.taldevan.rma.view.base.home.contract.emptyView
import cn.taldevan.rma.view.base.main.promotioncode.ShowImageByUrlActivity
import com.qmuiteam.qmui.util.QMUIResHelper
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.qmuiteam.qmui.widget.QMUITopBar
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog
import mtp.polymer.com.autowidget.dialog.createLoadingDialog
import mtp.polymer.com.autowidget.utils.bindTaskStatus
import org.jetbrains.anko.*
import org.jetbrains.anko.custom.ankoView

/**
 * viewModel and loadingDialogStatus are not declared here, so they come through BaseActivity,
 * typed as FinancialViewModel.
 */
class PaymentReviewActivity : BaseActivity<FinancialViewModel>() {

    /**
     * Resolved on first access, which happens while onCreate builds the layout. If the "data"
     * extra is absent or not a FinancialManageData, the cast throws there and the screen never
     * shows.
     */
    val data by lazy {
        intent.getParcelableExtra<Parcelable>("data") as FinancialManageData
    }
    /**
     * Null when the extra is missing; then no "1"/"2" branch below matches, and every
     * type-dependent label and value is left empty.
     */
    private val type by lazy {
        intent.getStringExtra("type")
    }
    /**
     * Only the value "1" is ever compared. Any other value, null included, gives the editable
     * review layout.
     */
    private val statue by lazy {
        intent.getStringExtra("statue")
    }

    /**
     * Created lazily, so the dialog only exists once bindTaskStatus first touches it in onCreate.
     */
    private val dialog by lazy {
        createLoadingDialog("请求中...")
    }

    /**
     * Assigned inside the editText block while the layout is built. Both button handlers read it
     * later, so it is always set before any click can reach them.
     */
    lateinit var ramsk_edittext: EditText

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The top-level Anko layout on an Activity becomes its content view, so no separate
        // setContentView call is made.
        verticalLayout {
            // Bound before any request can start, so the loading state that setKhfyWkkApply drives
            // is already wired to this dialog.
            dialog.bindTaskStatus(context, viewModel.loadingDialogStatus)
            background = resources.getDrawable(R.color.segtabment_bg_color)
            // 标题
            ankoView({ QMUITopBar(it) }, 0) {
                // 底部分隔线
                addView(View(context).apply {
                    // The one-unit line uses RelativeLayout params because QMUITopBar is a
                    // RelativeLayout; ALIGN_PARENT_BOTTOM pins it under the bar.
                    background = resources.getDrawable(R.color.main_title_bg_color)
                }, RelativeLayout.LayoutParams(matchParent, autoSize(1)).apply {
                    addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                })
                QMUIStatusBarHelper.getStatusbarHeight(context)
                autoSize(QMUIResHelper.getAttrDimen(context, R.attr.qmui_topbar_height))
                setPadding(0, 0, 0, 0)
                // These params fix the bar's height at autoSize(120) within the vertical layout.
                layoutParams = ViewGroup.MarginLayoutParams(matchParent, autoSize(120))
                background = resources.getDrawable(R.color.main_title_bg_color)
                commonLeftButton()
                commonTitle {
                    // Detail mode wins over type: with statue "1" the title is 详情 whatever type
                    // is. Otherwise type "1" or "2" picks the title, and any other type leaves the
                    // title text unset.
                    if (statue == "1") {
                        text = "详情"
                    } else {
                        when (type) {
                            "1" -> text = "款项审核"
                            "2" -> text = "发票审核"
                        }
                    }
                }
            }
            // The FrameLayout stacks the scrolling content and the action bar. The bar is drawn
            // over the bottom of the scroll view rather than below it.
            frameLayout {
                scrollView {
                    verticalLayout {
                        verticalLayout {
                            background = resources.getDrawable(R.color.white)
                            // 合同基本信息
                            textView("合同基本信息") {
                                textColorInt = R.color.rma_blue_color
                                textSizeAuto = 34
                            }.lparams(wrapContent, wrapContent) {
                                marginStart = autoSize(47)
                                topMargin = autoSize(25)
                            }
                            // Each info row is split into two halves, each autoSize(450) wide,
                            // holding a grey label on the left and a dark value after it.
                            linearLayout {
                                gravity = Gravity.CENTER_VERTICAL
                                linearLayout {
                                    textView("合同编号") {
                                        textColorInt = R.color.p_normal_summary_txt_color
                                        textSizeAuto = 29
                                    }.lparams(wrapContent, wrapContent) {
                                        marginStart = autoSize(47)
                                    }

                                    linearLayout {
                                        emptyView()
                                        // A null contracttype is passed as an empty string. The
                                        // readable type name is shown with a trailing slash, and
                                        // the contract number follows at a smaller size (17 vs
                                        // 29).
                                        textView("${ViewEnumUtils.getContractType(data.contracttype ?: "")}/") {
                                            textSizeAuto = 29
                                            textColorInt = R.color.rma_black_33
                                        }.lparams(wrapContent, wrapContent)
                                        textView(data.contractno) {
                                            textSizeAuto = 17
                                            textColorInt = R.color.rma_black_33
                                        }.lparams(wrapContent, wrapContent)
                                    }.lparams(matchParent, wrapContent)
                                }.lparams(autoSize(450), wrapContent)

                                linearLayout {
                                    textView {
                                        text = if (data.contracttype == "1") "销售方" else "采购方"
                                        textColorInt = R.color.p_normal_summary_txt_color
                                        textSizeAuto = 29
                                    }.lparams(wrapContent, wrapContent) {
                                        marginStart = autoSize(47)
                                    }
                                    linearLayout {
                                        emptyView()
                                        textView {
                                            text = if (data.contracttype == "1") data.sellusername else data.buyusername
                                            textSizeAuto = 29
                                            textColorInt = R.color.rma_black_33
                                        }.lparams(wrapContent, wrapContent) {
                                            marginEnd = autoSize(47)
                                        }

                                    }.lparams(matchParent, wrapContent)
                                }.lparams(autoSize(450), wrapContent)

                            }.lparams(matchParent, autoSize(60)) {
                                topMargin = autoSize(30)
                            }
                            linearLayout {
                                gravity = Gravity.CENTER_VERTICAL
                                linearLayout {
                                    textView {
                                        text = ("点价类型")
                                        textColorInt = R.color.p_normal_summary_txt_color
                                        textSizeAuto = 29
                                    }.lparams(wrapContent, wrapContent) {
                                        marginStart = autoSize(47)
                                    }
                                    linearLayout {
                                        emptyView()
                                        textView {
                                            // A null pricetype is turned into an empty string
                                            // before lookup, so getPriceType never receives null
                                            // here.
                                            text = ViewEnumUtils.getPriceType(data.pricetype ?: "")
                                            textSizeAuto = 29
                                            textColorInt = R.color.rma_black_33
                                        }.lparams(wrapContent, wrapContent)
                                    }.lparams(matchParent, wrapContent)
                                }.lparams(autoSize(450), wrapContent)
                                linearLayout {
                                    textView {
                                        text = ("现货品种")
                                        textColorInt = R.color.p_normal_summary_txt_color
                                        textSizeAuto = 29
                                    }.lparams(wrapContent, wrapContent) {
                                        marginStart = autoSize(47)
                                    }
                                    linearLayout {
                                        emptyView()
                                        textView {
                                            // With a null wrstandardname the safe call yields null
                                            // and the value stays blank.
                                            text = data.wrstandardname?.isBlankString()
                                            textSizeAuto = 29
                                            textColorInt = R.color.rma_black_33
                                        }.lparams(wrapContent, wrapContent) {
                                            marginEnd = autoSize(47)
                                        }
                                    }.lparams(matchParent, wrapContent)
                                }.lparams(autoSize(450), wrapContent)
                            }.lparams(matchParent, autoSize(60))

                            view {
                                background = resources.getDrawable(R.color.rma_hint_line_color_eee)
                            }.lparams(matchParent, autoSize(1)) {
                                marginStart = autoSize(36)
                                marginEnd = autoSize(36)
                                topMargin = autoSize(30)
                            }

                            textView("待审核登记信息") {
                                textColorInt = R.color.rma_blue_color
                                textSizeAuto = 34
                            }.lparams(wrapContent, wrapContent) {
                                marginStart = autoSize(47)
                                topMargin = autoSize(25)
                            }
                            linearLayout {
                                gravity = Gravity.CENTER_VERTICAL
                                linearLayout {
                                    textView {
                                        // Type "1" labels the row 款项类型 and type "2" labels it 类型.
                                        // Other types leave the label empty.
                                        when (type) {
                                            "1" -> text = "款项类型"
                                            "2" -> text = "类型"
                                        }
                                        textColorInt = R.color.p_normal_summary_txt_color
                                        textSizeAuto = 29
                                    }.lparams(wrapContent, wrapContent) {
                                        marginStart = autoSize(47)
                                    }
                                    linearLayout {
                                        emptyView()
                                        textView {
                                            // The value comes from different fields by type.
                                            // Payments read kxtype ("1" 付款, "2" 退款, "3" both).
                                            // Invoices read contracttype, where "1" is 收票 and "-1"
                                            // is 开票. Unlike the seller/buyer row, any other
                                            // contracttype shows nothing here.
                                            when (type) {
                                                "1" -> when (data.kxtype) {
                                                    "1" -> text = "付款"
                                                    "2" -> text = "退款"
                                                    "3" -> text = "付款/退款"
                                                }
                                                "2" -> when (data.contracttype) {
                                                    "1" -> text = "收票"
                                                    "-1" -> text = "开票"
                                                }
                                            }
                                            textSizeAuto = 29
                                            textColorInt = R.color.rma_black_33
                                        }.lparams(wrapContent, wrapContent)
                                    }.lparams(matchParent, wrapContent)
                                }.lparams(autoSize(450), wrapContent)
                                linearLayout {
                                    textView {
                                        text = ("登记时间")
                                        textColorInt = R.color.p_normal_summary_txt_color
                                        textSizeAuto = 29
                                    }.lparams(wrapContent, wrapContent) {
                                        marginStart = autoSize(47)
                                    }
                                    linearLayout {
                                        emptyView()
                                        textView {
                                            // The registration time is shown as stored, at size 24
                                            // rather than the 29 used by other values.
                                            text = data.applytime
                                            textSizeAuto = 24
                                            textColorInt = R.color.rma_black_33
                                        }.lparams(wrapContent, wrapContent) {
                                            marginEnd = autoSize(47)
                                        }
                                        textView {
                                            visibility = View.GONE
                                            text = "00:00:00"
                                            textSizeAuto = 17
                                            textColorInt = R.color.rma_black_33
                                        }.lparams(wrapContent, wrapContent)
                                    }.lparams(matchParent, wrapContent)
                                }.lparams(autoSize(450), wrapContent)
                            }.lparams(matchParent, autoSize(60)) {
                                topMargin = autoSize(25)
                            }

                            linearLayout {
                                gravity = Gravity.CENTER_VERTICAL
                                linearLayout {
                                    textView {
                                        // Type "3" is accepted here along with "2" for the 发票金额
                                        // label. The value next to it only handles "1" and "2".
                                        when (type) {
                                            "1" -> text = "登记金额"
                                            "2", "3" -> text = "发票金额"
                                        }
                                        textColorInt = R.color.p_normal_summary_txt_color
                                        textSizeAuto = 29
                                    }.lparams(wrapContent, wrapContent) {
                                        marginStart = autoSize(47)
                                    }

                                    linearLayout {
                                        emptyView()
                                        textView {
                                            // For payments, payamount wins unless it is null or
                                            // empty; then deductamount is shown. For example,
                                            // payamount "" with deductamount "100" shows 100 元,
                                            // while payamount "50" shows 50 元. For invoices
                                            // invoiceAmount is used, and for other types the
                                            // number stays blank before the 元 unit.
                                            if (type == "1") {
                                                if (data.payamount.isNullOrEmpty()) {
                                                    text = data.deductamount?.isBlankString()
                                                } else {
                                                    text = data.payamount?.isBlankString()
                                                }
                                            } else if (type == "2") {
                                                text = data.invoiceAmount?.isBlankString()
                                            }
                                            textSizeAuto = 29
                                            textColorInt = R.color.rma_black_33
                                        }.lparams(wrapContent, wrapContent)
                                        textView {
                                            text = "元"
                                            textSizeAuto = 17
                                            textColorInt = R.color.rma_black_33
                                        }.lparams(wrapContent, wrapContent)
                                    }.lparams(matchParent, wrapContent)
                                }.lparams(autoSize(450), wrapContent)
                                linearLayout {
                                    textView {
                                        text = ("登记人")
                                        textColorInt = R.color.p_normal_summary_txt_color
                                        textSizeAuto = 29
                                    }.lparams(wrapContent, wrapContent) {
                                        marginStart = autoSize(47)
                                    }
                                    linearLayout {
                                        emptyView()
                                        textView {
                                            // applyname is set directly, so a null value shows as
                                            // an empty field.
                                            text = data.applyname
                                            textSizeAuto = 29
                                            textColorInt = R.color.rma_black_33
                                        }.lparams(wrapContent, wrapContent) {
                                            marginEnd = autoSize(47)
                                        }
                                    }.lparams(matchParent, wrapContent)
                                }.lparams(autoSize(450), wrapContent)
                            }.lparams(matchParent, autoSize(60))

                            // GONE removes the attachment row from layout entirely, so the payment
                            // view is one row shorter, not left with a gap.
                            linearLayout {
                                // 款项审核时不显示发票附件
                                if (type == "1") {
                                    visibility = View.GONE
                                }
                                gravity = Gravity.CENTER_VERTICAL
                                linearLayout {
                                    textView {
                                        text = ("发票附件")
                                        textColorInt = R.color.p_normal_summary_txt_color
                                        textSizeAuto = 29
                                    }.lparams(wrapContent, wrapContent) {
                                        marginStart = autoSize(47)
                                    }
                                    linearLayout {
                                        emptyView()
                                        textView {
                                            // Opens the attachment, or says there is none. The row
                                            // holding this link is hidden for payment review (type "1").
                                            onThrottleFirstClick(onClick = PaymentReviewOpenAttachment(this, autoSize(47), this@PaymentReviewActivity))
                                            text = ("查看附件")
                                            textSizeAuto = 29
                                            textColorStr = "#FE9A68"
                                        }.lparams(wrapContent, wrapContent)
                                    }.lparams(matchParent, wrapContent)
                                }.lparams(autoSize(450), wrapContent)
                            }.lparams(matchParent, autoSize(60))
                            // An empty 50-unit spacer pads the bottom of the white card before the
                            // opinion panel.
                            view { }.lparams(matchParent, autoSize(50))
                        }// 待审合同信息

                        // The 200-unit bottom margin below is larger than the 144-unit action bar.
                        // That lets the scroll view move the opinion field fully above the
                        // overlaid bar.
                        linearLayout {
                            background = resources.getDrawable(R.color.white)
                            // The opinion panel is hidden in detail mode (statue "1") unless
                            // applystatus is "1", the same case that shows the action bar below.
                            visibility = if (statue == "1" && data.applystatus != "1") View.GONE else View.VISIBLE

                            textView {
                                text = "审核意见"
                                textSizeAuto = 31
                                textColorInt = R.color.rma_black_33
                            }.lparams(wrapContent, wrapContent) {
                                marginStart = autoSize(59)
                            }
                            // TYPE_CLASS_TEXT without a multi-line flag keeps input to one line.
                            // TOP gravity places it at the top of the 227-unit box.
                            editText {
                                ramsk_edittext = this
                                hint = "请输入审核意见"
                                background = null
                                inputType = InputType.TYPE_CLASS_TEXT
                                hintColorStr = "#CCCCCC"
                                textSizeAuto = 31
                                textColorStr = "#333333"
                                gravity = Gravity.TOP
                            }.lparams(matchParent, autoSize(227)) {
                                marginStart = autoSize(80)
                            }
                        }.lparams(matchParent, autoSize(227)) {
                            topMargin = autoSize(20)
                            bottomMargin = autoSize(200)
                        }
                    }
                }

                // Outside detail mode the bar always shows. In detail mode it shows only when
                // applystatus is "1", the same rule the opinion panel uses, so the field and the
                // buttons appear together.
                linearLayout {
                    if (statue == "1") {
                        visibility = if (data.applystatus == "1") {
                            View.VISIBLE
                        } else {
                            View.GONE
                        }
                    }
                    background = resources.getDrawable(R.color.white)
                    gravity = Gravity.CENTER_VERTICAL

                    textView {
                        onThrottleFirstClick {
                            // Only an empty opinion is refused. Text made of spaces passes the
                            // check and is sent.
                            if (ramsk_edittext.text.toString().isEmpty()) {
                                toast("请输入审核意见！！")
                                return@onThrottleFirstClick
                            }
                            // The fourth argument records the decision: "2" goes with this reject
                            // button and "1" with the approve button. A null operateapplyid or applytype
                            // is sent as the text "null", because string templates render null
                            // that way.
                            viewModel.setKhfyWkkApply(
                                "${data.operateapplyid}",
                                "${data.operateapplytype}",
                                ramsk_edittext.text.toString(),
                                "2"
                            )
                            // Clearing earlier observers first means repeated taps, or tapping
                            // reject after approve, leave one observer. Without this, each stacked
                            // observer would show its own toast and call finish.
                            viewModel.setKhfyWkkApplyResult.removeObservers(this@PaymentReviewActivity)
                            // The delivered value is not inspected. Any emission of the result is
                            // treated as done, and the screen closes with the reject message.
                            viewModel.setKhfyWkkApplyResult.observe(this@PaymentReviewActivity, Observer {
                                Toast.makeText(this@PaymentReviewActivity, "审核拒绝", Toast.LENGTH_LONG).show()
                                finish()
                            })
                        }
                        gravity = Gravity.CENTER
                        // The reject button uses the save background and a highlight text colour,
                        // which sets it apart from the approve button's submit background and
                        // white text.
                        backgroundResource = R.mipmap.rma_save_info_bg
                        text = "审核拒绝"
                        textSizeAuto = 38
                        textColorInt = R.color.rma_star_color
                    }.lparams(autoSize(419), autoSize(119)) {
                        marginStart = autoSize(24)
                    }

                    textView {
                        onThrottleFirstClick {
                            // The same check as reject, but the warning is shown with
                            // Toast.LENGTH_LONG instead of Anko's default toast.
                            if (ramsk_edittext.text.toString().isEmpty()) {
                                Toast.makeText(this@PaymentReviewActivity, "请输入审核意见！！", Toast.LENGTH_LONG).show()
                                return@onThrottleFirstClick
                            }
                            // This sends the same record ids and opinion as reject. Only the
                            // fourth argument differs, "1" for approval.
                            viewModel.setKhfyWkkApply(
                                "${data.operateapplyid}",
                                "${data.operateapplytype}",
                                ramsk_edittext.text.toString(),
                                "1"
                            )
                            // The same observer reset as the reject path, so whichever button was
                            // tapped last decides the toast text shown on completion.
                            viewModel.setKhfyWkkApplyResult.removeObservers(this@PaymentReviewActivity)
                            viewModel.setKhfyWkkApplyResult.observe(this@PaymentReviewActivity, Observer {
                                Toast.makeText(this@PaymentReviewActivity, "审核通过", Toast.LENGTH_LONG).show()
                                finish()
                            })
                        }
                        gravity = Gravity.CENTER
                        backgroundResource = R.mipmap.rma_submit_bg
                        text = "审核通过"
                        textColorInt = R.color.white
                        textSizeAuto = 38
                    }.lparams(autoSize(419), autoSize(119)) {
                        marginStart = autoSize(13)
                    }

                    view {
                        background = resources.getDrawable(R.color.rma_hint_line_color_eee)
                    }.lparams(matchParent, autoSize(1)) {
                        marginStart = autoSize(36)
                        marginEnd = autoSize(36)
                        topMargin = autoSize(30)
                    }
                }.lparams(matchParent, autoSize(144)) {
                    // BOTTOM gravity within the FrameLayout keeps the 144-unit bar fixed at the
                    // screen bottom while the content above scrolls beneath it.
                    gravity = Gravity.BOTTOM
                }
            }.lparams(matchParent, matchParent)
        }// setContentView
    }

}
