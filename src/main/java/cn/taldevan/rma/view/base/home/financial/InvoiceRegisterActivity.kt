/*
 * Builds an invoice registration screen in code with the Anko DSL for one FinancialManageData
 * record passed in the launching Intent under the key "data". onCreate stacks a top bar above a
 * frame. Inside the frame, a scroll view holds a white summary block of two-column label/value
 * rows and a rounded card with an amount input. A bottom bar with a wide button is drawn over the
 * frame's lower edge. Every record value is read from the lazily loaded data property while
 * onCreate builds the views, so the Intent extra must be present before the activity is created.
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

import cn.taldevan.rma.R
import cn.taldevan.rma.global.ViewEnumUtils
import cn.taldevan.rma.global.data.FinancialManageData
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.createRoundRectDrawable
import cn.taldevan.rma.view.autoWidget.setTextColorInt
import cn.taldevan.rma.view.autoWidget.setTextColorStr
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto
import cn.taldevan.rma.view.autoWidget.setHintColorStr
import cn.taldevan.rma.view.autoWidget.commonLeftButton
import cn.taldevan.rma.view.autoWidget.commonTitle
import cn.taldevan.rma.view.base.BaseActivity
import cn.taldevan.rma.view.base.home.contract.emptyView

import com.qmuiteam.qmui.util.QMUIResHelper
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.qmuiteam.qmui.widget.QMUITopBar

import org.jetbrains.anko.backgroundDrawable
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.editText
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.scrollView
import org.jetbrains.anko.singleLine
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent

/**
 * All of the layout is built in code inside onCreate. The FinancialViewModel type argument goes
 * only to BaseActivity, and nothing in this class uses it directly.
 */
class InvoiceRegisterActivity : BaseActivity<FinancialViewModel>() {
    lateinit var ramsk_edittext: EditText
    /**
     * Loaded lazily on first access, which happens while onCreate builds the rows. If the extra is
     * missing, getParcelableExtra returns null and the cast to the non-null FinancialManageData
     * type throws, so the screen fails during layout instead of showing empty fields. Later
     * accesses return the same instance.
     */
    val data: FinancialManageData by lazy { intent.getParcelableExtra<Parcelable>("data") as FinancialManageData }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The root vertical layout has two children: the top bar at a fixed height, and a frame
        // that takes the remaining height through the matchParent lparams at the end of the block.
        verticalLayout {
            // This is the shared start margin for the headings and labels in the summary block, so
            // changing it moves that whole left edge at once. Rows inside the rounded card use
            // autoSize(36) directly instead.
            val mar = autoSize(47)
            // getDrawable on a color resource yields a ColorDrawable. The same pattern paints the
            // bar, the divider and the white blocks below.
            background = resources.getDrawable(R.color.segtabment_bg_color)
            // Created through ankoView with theme 0, so the bar becomes the first child of the
            // root vertical layout. No lparams call follows, which is why its layout params are
            // assigned by hand further down.
            ankoView({ QMUITopBar(it) }, 0) {
                // A strip autoSize(1) high is added to the bar itself before the left button and
                // title. Its RelativeLayout params with ALIGN_PARENT_BOTTOM pin it across the full
                // width of the bar's bottom edge.
                View(context).apply {
                    background = resources.getDrawable(R.color.main_title_bg_color)
                    addView(this, RelativeLayout.LayoutParams(matchParent, autoSize(1)).apply {
                        addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                    })
                }
                // the heights are read, but the bar keeps zero padding
                QMUIStatusBarHelper.getStatusbarHeight(context)
                autoSize(QMUIResHelper.getAttrDimen(context, R.attr.qmui_topbar_height))
                setPadding(0, 0, 0, 0)
                // Because no lparams call follows ankoView, these explicit params are what give
                // the bar full width and a height of autoSize(120) in the root layout.
                layoutParams = ViewGroup.MarginLayoutParams(matchParent, autoSize(120))
                background = resources.getDrawable(R.color.main_title_bg_color)
                commonLeftButton()
                // The left button and title come from shared helpers and are added after the
                // bottom strip, so they follow it in the bar's child order.
                commonTitle(init = InvoiceRegisterTitle)
            }
            // The frame stacks its children in order. The scroll view fills it, and the bottom
            // bar, added later, is drawn over the scroll view's lower part.
            frameLayout {
                // Only the single vertical child of the scroll view scrolls. The bottom bar sits
                // outside it and stays in place.
                scrollView {
                    verticalLayout {
                        // White summary block with two headed sections of two-column rows. It gets
                        // its bottom spacing from the bottomMargin of autoSize(50) on its last
                        // row.
                        verticalLayout {
                            background = resources.getDrawable(R.color.white)
                            // Section heading in the blue color at size 34, larger than the size
                            // 29 used by row labels.
                            textView("合同基本信息") {
                                setTextColorInt(R.color.rma_blue_color)
                                setTextSizeAuto(34)
                            }.lparams(wrapContent, wrapContent) {
                                marginStart = mar
                                topMargin = autoSize(25)
                            }
                            // Every row in this block follows one pattern. It is a horizontal
                            // layout autoSize(60) high and vertically centered, holding two column
                            // groups of autoSize(450) each, 900 in the same units side by side.
                            // Each column has a grey size-29 label with start margin mar, then a
                            // matchParent group that begins with emptyView() and ends with the
                            // value text.
                            linearLayout {
                                gravity = Gravity.CENTER_VERTICAL
                                linearLayout {
                                    textView("合同编号") {
                                        setTextColorInt(R.color.p_normal_summary_txt_color)
                                        setTextSizeAuto(29)
                                    }.lparams(wrapContent, wrapContent) {
                                        marginStart = mar
                                    }
                                    linearLayout {
                                        emptyView()
                                        textView {
                                            // A null contracttype becomes an empty string before
                                            // the lookup, so getContractType never receives null.
                                            // A slash is appended to the result, and the contract
                                            // number follows in the next text view at the smaller
                                            // size 17.
                                            text = "${ViewEnumUtils.getContractType(data.contracttype ?: "")}/"
                                            setTextSizeAuto(29)
                                            setTextColorInt(R.color.rma_black_33)
                                        }.lparams(wrapContent, wrapContent) {
                                        }
                                        textView {
                                            text = data.contractno
                                            setTextSizeAuto(17)
                                            setTextColorInt(R.color.rma_black_33)
                                        }.lparams(wrapContent, wrapContent) {
                                        }
                                    }.lparams(matchParent, wrapContent) {

                                    }
                                }.lparams(autoSize(450), wrapContent)
                                // Second column of the first row. Its value carries marginEnd =
                                // mar, mirroring the label's start margin on the other side.
                                linearLayout {
                                    // Only the exact string "1" picks the first label here and
                                    // sellusername below. Any other value, including null, picks
                                    // the second label and buyusername, so the label and the name
                                    // always come from the same side.
                                    textView(if (data.contracttype == "1") {
                                        "销售方"
                                    } else {
                                        "采购方"
                                    }) {
                                        setTextColorInt(R.color.p_normal_summary_txt_color)
                                        setTextSizeAuto(29)
                                    }.lparams(wrapContent, wrapContent) {
                                        marginStart = mar
                                    }
                                    linearLayout {
                                        emptyView()
                                        textView(if (data.contracttype == "1") {
                                            data.sellusername
                                        } else {
                                            data.buyusername
                                        }) {
                                            setTextSizeAuto(29)
                                            setTextColorInt(R.color.rma_black_33)
                                        }.lparams(wrapContent, wrapContent) {
                                            marginEnd = mar
                                        }
                                    }.lparams(matchParent, wrapContent) {

                                    }
                                }.lparams(autoSize(450), wrapContent) {

                                }
                            }.lparams(matchParent, autoSize(60)) {
                                // Only this first row has a top margin, which separates it from
                                // the heading. The rows after it sit directly under one another.
                                topMargin = autoSize(30)
                            }
                            linearLayout {
                                gravity = Gravity.CENTER_VERTICAL
                                linearLayout {
                                    textView("定价类型") {
                                        setTextColorInt(R.color.p_normal_summary_txt_color)
                                        setTextSizeAuto(29)
                                    }.lparams(wrapContent, wrapContent) {
                                        marginStart = mar
                                    }
                                    linearLayout {
                                        emptyView()
                                        textView {
                                            // As with the contract type, a null pricetype is
                                            // replaced by an empty string before the lookup.
                                            text = ViewEnumUtils.getPriceType(data.pricetype ?: "")
                                            setTextSizeAuto(29)
                                            setTextColorInt(R.color.rma_black_33)
                                        }.lparams(wrapContent, wrapContent) {
                                        }
                                    }.lparams(matchParent, wrapContent) {

                                    }
                                }.lparams(autoSize(450), wrapContent)
                                linearLayout {
                                    textView("现货品种") {
                                        setTextColorInt(R.color.p_normal_summary_txt_color)
                                        setTextSizeAuto(29)
                                    }.lparams(wrapContent, wrapContent) {
                                        marginStart = mar
                                    }
                                    linearLayout {
                                        emptyView()
                                        // The goods name is shown as stored, with no enum lookup,
                                        // unlike the contract and price types.
                                        textView(data.goodsname) {
                                            setTextSizeAuto(29)
                                            setTextColorInt(R.color.rma_black_33)
                                        }.lparams(wrapContent, wrapContent) {
                                            marginEnd = mar
                                        }
                                    }.lparams(matchParent, wrapContent) {

                                    }
                                }.lparams(autoSize(450), wrapContent) {

                                }
                            }.lparams(matchParent, autoSize(60))
                            // Divider autoSize(1) high, inset by 36 at both ends, between the
                            // contract section and the registration section.
                            view {
                                background = resources.getDrawable(R.color.rma_hint_line_color_eee)
                            }.lparams(matchParent, autoSize(1)) {
                                marginStart = autoSize(36)
                                marginEnd = autoSize(36)
                                topMargin = autoSize(30)
                            }
                            // Second section heading, with the same size, color and margins as the
                            // first so the two sections line up.
                            textView("待审核登记信息") {
                                setTextColorInt(R.color.rma_blue_color)
                                setTextSizeAuto(34)
                            }.lparams(wrapContent, wrapContent) {
                                marginStart = mar
                                topMargin = autoSize(25)
                            }
                            linearLayout {
                                gravity = Gravity.CENTER_VERTICAL
                                linearLayout {
                                    textView("类型") {
                                        setTextColorInt(R.color.p_normal_summary_txt_color)
                                        setTextSizeAuto(29)
                                    }.lparams(wrapContent, wrapContent) {
                                        marginStart = mar
                                    }
                                    linearLayout {
                                        emptyView()
                                        textView {
                                            // Here "1" and "2" are tested separately, and each
                                            // sets its own label. Any other value, including null,
                                            // leaves this text view without text, so the value
                                            // column of this row shows nothing.
                                            if (data.contracttype == "1") {
                                                text = "收票"
                                            } else if (data.contracttype == "2") {
                                                text = "开票"
                                            }
                                            setTextSizeAuto(29)
                                            setTextColorInt(R.color.rma_black_33)
                                        }.lparams(wrapContent, wrapContent) {
                                        }
                                    }.lparams(matchParent, wrapContent) {

                                    }
                                }.lparams(autoSize(450), wrapContent)
                                linearLayout {
                                    textView("登记时间") {
                                        setTextColorInt(R.color.p_normal_summary_txt_color)
                                        setTextSizeAuto(29)
                                    }.lparams(wrapContent, wrapContent) {
                                        marginStart = mar
                                    }
                                    linearLayout {
                                        emptyView()
                                        textView {
                                            // The registration time is shown at size 24, smaller
                                            // than the size 29 used by the other values. Its end
                                            // margin of autoSize(47) equals mar.
                                            text = data.applytime
                                            setTextSizeAuto(24)
                                            setTextColorInt(R.color.rma_black_33)
                                        }.lparams(wrapContent, wrapContent) {
                                            marginEnd = autoSize(47)
                                        }
                                        // Created with GONE visibility, so it takes no space in
                                        // the row and only the applytime text shows.
                                        textView("00:00:00") {
                                            visibility = View.GONE
                                            setTextSizeAuto(17)
                                            setTextColorInt(R.color.rma_black_33)
                                        }.lparams(wrapContent, wrapContent)
                                    }.lparams(matchParent, wrapContent) {

                                    }
                                }.lparams(autoSize(450), wrapContent)
                            }.lparams(matchParent, autoSize(60))
                            linearLayout {
                                gravity = Gravity.CENTER_VERTICAL
                                linearLayout {
                                    textView("发票金额") {
                                        setTextColorInt(R.color.p_normal_summary_txt_color)
                                        setTextSizeAuto(29)
                                    }.lparams(wrapContent, wrapContent) {
                                        marginStart = mar
                                    }
                                    linearLayout {
                                        emptyView()
                                        // The invoice amount comes straight from
                                        // data.invoiceAmount. The unit character after it uses the
                                        // smaller size 17, as in the two amount rows below.
                                        textView(data.invoiceAmount) {
                                            setTextSizeAuto(29)
                                            setTextColorInt(R.color.rma_black_33)
                                        }.lparams(wrapContent, wrapContent) {

                                        }
                                        textView("元") {
                                            setTextSizeAuto(17)
                                            setTextColorInt(R.color.rma_black_33)
                                        }.lparams(wrapContent, wrapContent) {

                                        }

                                    }.lparams(matchParent, wrapContent) {

                                    }
                                }.lparams(autoSize(450), wrapContent)
                                linearLayout {
                                    textView("登记人") {
                                        setTextColorInt(R.color.p_normal_summary_txt_color)
                                        setTextSizeAuto(29)
                                    }.lparams(wrapContent, wrapContent) {
                                        marginStart = mar
                                    }
                                    linearLayout {
                                        emptyView()
                                        // The registrant name is shown as stored, with an end
                                        // margin equal to mar.
                                        textView(data.applyname) {
                                            setTextSizeAuto(29)
                                            setTextColorInt(R.color.rma_black_33)
                                        }.lparams(wrapContent, wrapContent) {
                                            marginEnd = autoSize(47)
                                        }
                                    }.lparams(matchParent, wrapContent) {

                                    }
                                }.lparams(autoSize(450), wrapContent)
                            }.lparams(matchParent, autoSize(60))
                            // Last row of the summary block. Its bottomMargin of autoSize(50)
                            // gives the white block its bottom spacing.
                            linearLayout {
                                gravity = Gravity.CENTER_VERTICAL
                                linearLayout {
                                    textView("其他费用") {
                                        setTextColorInt(R.color.p_normal_summary_txt_color)
                                        setTextSizeAuto(29)
                                    }.lparams(wrapContent, wrapContent) {
                                        marginStart = mar
                                    }
                                    linearLayout {
                                        emptyView()
                                        textView("123124") {
                                            setTextSizeAuto(29)
                                            setTextColorInt(R.color.rma_black_33)
                                        }.lparams(wrapContent, wrapContent) {

                                        }
                                        textView("元") {
                                            setTextSizeAuto(17)
                                            setTextColorInt(R.color.rma_black_33)
                                        }.lparams(wrapContent, wrapContent) {

                                        }

                                    }.lparams(matchParent, wrapContent) {

                                    }
                                }.lparams(autoSize(450), wrapContent)
                                linearLayout {
                                    textView("已开票额") {
                                        setTextColorInt(R.color.p_normal_summary_txt_color)
                                        setTextSizeAuto(29)
                                    }.lparams(wrapContent, wrapContent) {
                                        marginStart = mar
                                    }
                                    linearLayout {
                                        emptyView()
                                        textView("123124") {
                                            setTextSizeAuto(29)
                                            setTextColorInt(R.color.rma_black_33)
                                        }.lparams(wrapContent, wrapContent) {

                                        }
                                        textView("元") {
                                            setTextSizeAuto(17)
                                            setTextColorInt(R.color.rma_black_33)
                                        }.lparams(wrapContent, wrapContent) {
                                            // Only this last unit text in the row gets an end
                                            // margin of autoSize(47), keeping the right column
                                            // clear of the block edge.
                                            marginEnd = autoSize(47)
                                        }

                                    }.lparams(matchParent, wrapContent) {

                                    }
                                }.lparams(autoSize(450), wrapContent) {

                                }
                            }.lparams(matchParent, autoSize(60)) {
                                bottomMargin = autoSize(50)
                            }
                        }
                        // Second block: a white card drawn by createRoundRectDrawable with corner
                        // value 14. Its side margins of 24 let the root's background color show
                        // around it.
                        verticalLayout {
                            backgroundDrawable = createRoundRectDrawable("#ffffff", 14)
                            // Card heading row with an icon placed autoSize(29) after the heading
                            // text. The icon is 36 by 36, inside a row 60 high.
                            linearLayout {
                                gravity = Gravity.CENTER_VERTICAL
                                textView("本次发票信息") {
                                    setTextColorInt(R.color.rma_blue_color)
                                    setTextSizeAuto(34)
                                }.lparams(wrapContent, wrapContent) {
                                    marginStart = autoSize(36)
                                }
                                imageView(R.mipmap.rma_zhushi).lparams(autoSize(36), autoSize(36)) {
                                    marginStart = autoSize(29)
                                }
                            }.lparams(matchParent, autoSize(60)) {
                                topMargin = autoSize(36)
                            }
                            // Input row: a label, then a 432 by 72 container with the
                            // rma_item_click_bg background, then the unit text. The row is 80
                            // high, so the 72-high box fits and is centered by the row's gravity.
                            linearLayout {
                                gravity = Gravity.CENTER_VERTICAL
                                textView("开票金额") {
                                    setTextSizeAuto(31)
                                    setTextColorInt(R.color.rma_black_33)
                                }.lparams(wrapContent, wrapContent) {
                                    marginStart = autoSize(36)
                                }
                                linearLayout {
                                    background = resources.getDrawable(R.drawable.rma_item_click_bg)
                                    // The EditText fills its container. Its own background is
                                    // cleared below, so only the container's drawable frames it.
                                    editText {
                                        // setPadding takes raw pixels, so this top padding of 10
                                        // does not pass through autoSize and does not scale with
                                        // the other sizes.
                                        setPadding(0, 10, 0, 0)
                                        singleLine = true
                                        gravity = Gravity.CENTER
                                        // The hint "0.00" shows only while the field is empty. It
                                        // is drawn in the lighter #CCCCCC, while typed text uses
                                        // #333333.
                                        hint = "0.00"
                                        background = null
                                        inputType = InputType.TYPE_CLASS_TEXT
                                        setHintColorStr("#CCCCCC")
                                        setTextSizeAuto(31)
                                        setTextColorStr("#333333")
                                    }.lparams(matchParent, matchParent)
                                }.lparams(autoSize(432), autoSize(72)) {
                                    marginStart = autoSize(80)
                                }
                                textView("元") {
                                    setTextSizeAuto(29)
                                    setTextColorInt(R.color.rma_black_33)
                                }.lparams(wrapContent, wrapContent) {
                                    marginStart = autoSize(28)
                                }
                            }.lparams(matchParent, autoSize(80)){
                                topMargin = autoSize(50)
                            }
                            // Line indented by autoSize(240) from the card edge, with its value
                            // placed autoSize(10) after the label.
                            linearLayout {
                                //待开票金额
                                textView("待开票金额："){
                                    setTextColorInt(R.color.text_hit_color)
                                    setTextSizeAuto(29)
                                }.lparams(wrapContent, wrapContent){
                                    marginStart = autoSize(240)
                                }
                                textView("12984091284元"){
                                    setTextSizeAuto(29)
                                    setTextColorInt(R.color.rma_blue_color)
                                }.lparams(wrapContent, wrapContent){
                                    marginStart = autoSize(10)
                                }
                            }.lparams(matchParent, wrapContent ){
                                topMargin = autoSize(14)
                            }
                            // Green text with start margin autoSize(244), four units further in
                            // than the line above at 240.
                            textView("全部登记"){
                                setTextSizeAuto(29)
                                setTextColorInt(R.color.rma_green_color)
                            }.lparams(wrapContent, wrapContent){
                                marginStart = autoSize(244)
                            }
                            // The last card row reuses the amount label style. It places a light
                            // blue rounded box of 180 by 53 right after the label with no gap. The
                            // row's own start margin of 80 adds to the label's 36, so this label
                            // starts further in than the one in the input row.
                            linearLayout {
                                gravity = Gravity.CENTER_VERTICAL
                                textView("开票金额") {
                                    setTextSizeAuto(31)
                                    setTextColorInt(R.color.rma_black_33)
                                }.lparams(wrapContent, wrapContent) {
                                    marginStart = autoSize(36)
                                }
                                textView {
                                    gravity = Gravity.CENTER
                                    backgroundDrawable = createRoundRectDrawable("#DAEDFF", 14)
                                    text = "上传附件"
                                    setTextColorInt(R.color.rma_blue_color)
                                    setTextSizeAuto(31)
                                }.lparams(autoSize(180), autoSize(53))
                            }.lparams(matchParent, autoSize(60)) {
                                topMargin = autoSize(55)
                                marginStart = autoSize(80)
                                bottomMargin = autoSize(50)
                            }
                        }.lparams(matchParent, wrapContent) {
                            // The bottomMargin of autoSize(200) leaves more scrollable space below
                            // the card than the bottom bar's height of autoSize(144). This lets
                            // the card's last row scroll clear of the bar that overlays the frame.
                            marginStart = autoSize(24)
                            marginEnd = autoSize(24)
                            topMargin = autoSize(24)
                            bottomMargin = autoSize(200)
                        }
                    }
                }
                // Bottom bar: a white strip autoSize(144) high. Its FrameLayout gravity of BOTTOM
                // keeps it at the bottom of the frame, above the scroll view in drawing order.
                linearLayout {
                    background = resources.getDrawable(R.color.white)
                    gravity = Gravity.CENTER_VERTICAL
                    textView {
                        gravity = Gravity.CENTER
                        backgroundResource = R.mipmap.rma_submit_bg
                        text = "发票登记"
                        setTextColorInt(R.color.white)
                        setTextSizeAuto(38)
                    }.lparams(autoSize(780), autoSize(119)) {
                        marginStart = autoSize(59)
                    }
                }.lparams(matchParent, autoSize(144)) {
                    gravity = Gravity.BOTTOM
                }
            }.lparams(matchParent, matchParent) {

            }
        }

    }

}
