/*
 * Builds the settlement audit screen with the Anko view DSL, as a function the activity applies to
 * its StatusLayout. Contract and registration fields are read from activity.data once, while the
 * views are built. The four amount fields are instead handed to observers that bindOptional
 * registers on activity.viewModel.settlementDetails, so their text comes from that data. When
 * activity.type is "1", the opinion box and the reject/approve bar appear. The opinion EditText is
 * stored on the activity, and the button handlers read it when clicked and pass it to
 * viewModel.audit2.
 */
package cn.taldevan.rma.view.base.home.business

import android.app.Activity.RESULT_OK
import android.text.InputType
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import cn.taldevan.rma.R
import cn.taldevan.rma.global.ViewEnumUtils
import cn.taldevan.rma.global.isBlankString
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.StatusLayout
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.onThrottleFirstClick
import cn.taldevan.rma.view.autoWidget.setHintColorStr
import cn.taldevan.rma.view.autoWidget.setTextColorInt
import cn.taldevan.rma.view.autoWidget.setTextColorStr
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto
import cn.taldevan.rma.view.base.home.contract.emptyView
import org.jetbrains.anko.editText
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.scrollView
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent

/**
 * Builds the settlement audit page inside the activity's status layout:
 * a scrollable detail area and, for audit mode, the reject/approve bar at the bottom.
 */
class SettlementAuditLayout(
    val margingPadding: Int,
    val activity: SettlementAuditActivity
) : Function1<StatusLayout, FrameLayout> {
    /**
     * Returns the FrameLayout that frameLayout creates inside the StatusLayout, which matches
     * Function1<StatusLayout, FrameLayout>. The build reads activity.data, activity.type and
     * activity.viewModel, so all three must be set before invoke runs.
     */
    override fun invoke(layout: StatusLayout) = layout.apply {
        // The status layout is stored on the activity before any child views are built, so the
        // activity can reach the same instance later.
        activity.statusLayout = layout
    }.frameLayout{
        // The scroll view and the bottom bar are both children of this FrameLayout. The bar
        // therefore overlays the lower edge of the scroll view instead of sitting below it.
        scrollView {
            // Stacks the white info card and the opinion box that follows it.
            verticalLayout {
                // The white card holds both info sections: the contract section and the section
                // awaiting audit.
                verticalLayout {
                    background = resources.getDrawable(R.color.white)
                    textView("合同基本信息") {
                        setTextColorInt(R.color.rma_blue_color)
                        setTextSizeAuto(34)
                    }.lparams {
                        topMargin = autoSize(25)
                        marginStart = margingPadding
                    }
                    // Each info row is fixed at autoSize(60) high and holds two columns, each
                    // autoSize(450) wide. Every column has a label with the start margin, followed
                    // by a full-width group for the value.
                    linearLayout {
                        gravity = Gravity.CENTER_VERTICAL
                        linearLayout {
                            textView("合同编号") {
                                setTextColorInt(R.color.p_normal_summary_txt_color)
                                setTextSizeAuto(29)
                            }.lparams{
                                marginStart = margingPadding
                            }
                            linearLayout {
                                emptyView()
                                textView {
                                    setTextSizeAuto(29)
                                    setTextColorInt(R.color.rma_black_33)
                                    // A null contracttype is turned into an empty string before
                                    // the lookup, so getContractType never receives null. The
                                    // contract number is shown next to it at the smaller size 17.
                                    text=ViewEnumUtils.getContractType(activity.data.contracttype?:"")
                                }
                                textView {
                                    setTextSizeAuto(17)
                                    setTextColorInt(R.color.rma_black_33)
                                    text=activity.data.contractno
                                }
                            }.lparams(width = matchParent)
                        }.lparams(width = autoSize(450),height = wrapContent)
                        linearLayout {
                            // A contracttype of "1" chooses the seller label here and sellusername
                            // at the name line. Any other value, null included, chooses the
                            // purchaser label and buyusername. For example, "2" shows 采购方 with
                            // buyusername.
                            textView(if (activity.data.contracttype == "1") "销售方" else "采购方") {
                                setTextColorInt(R.color.p_normal_summary_txt_color)
                                setTextSizeAuto(29)
                            }.lparams{
                                marginStart = margingPadding
                            }
                            linearLayout {
                                emptyView()
                                textView {
                                    setTextSizeAuto(29)
                                    setTextColorInt(R.color.rma_black_33)
                                    text=if (activity.data.contracttype == "1") activity.data.sellusername else activity.data.buyusername
                                    // Together with maxLines 1 and maxEms 9, a long party name is
                                    // cut at the end with an ellipsis instead of wrapping past the
                                    // fixed row height.
                                    ellipsize = TextUtils.TruncateAt.END
                                    maxEms = 9
                                    maxLines=1
                                }.lparams {
                                    marginEnd = margingPadding
                                    width=wrapContent
                                }
                            }.lparams(width = matchParent)
                        }.lparams(width = autoSize(450),height = wrapContent)
                    }.lparams(width = matchParent, height = autoSize(60)) {
                        topMargin = autoSize(30)
                    }
                    linearLayout {
                        gravity = Gravity.CENTER_VERTICAL
                        linearLayout {
                            textView("定价类型") {
                                setTextColorInt(R.color.p_normal_summary_txt_color)
                                setTextSizeAuto(29)
                            }.lparams{
                                marginStart = margingPadding
                            }
                            linearLayout {
                                emptyView()
                                textView {
                                    setTextSizeAuto(29)
                                    setTextColorInt(R.color.rma_black_33)
                                    // A null pricetype becomes an empty string before
                                    // getPriceType, the same way contracttype does above.
                                    text=ViewEnumUtils.getPriceType(activity.data.pricetype?:"")
                                }
                            }.lparams(width = matchParent)
                        }.lparams(width = autoSize(450),height = wrapContent)
                        linearLayout {
                            textView("现货品种") {
                                setTextColorInt(R.color.p_normal_summary_txt_color)
                                setTextSizeAuto(29)
                            }.lparams{
                                marginStart = margingPadding
                            }
                            linearLayout {
                                emptyView()
                                textView {
                                    setTextSizeAuto(29)
                                    setTextColorInt(R.color.rma_black_33)
                                    text=activity.data.wrstandardname
                                }.lparams{
                                    marginEnd = margingPadding
                                }
                            }.lparams(width = matchParent)
                        }.lparams(width = autoSize(450),height = wrapContent)
                    }.lparams(width = matchParent, height = autoSize(60))
                    // This divider is autoSize(1) high and inset autoSize(36) on each side. It
                    // separates the contract section from the registration section below it.
                    view{
                        background=resources.getDrawable(R.color.rma_hint_line_color_eee)
                    }.lparams(width= matchParent,height = autoSize(1)){
                        topMargin=autoSize(30)
                        marginStart = autoSize(36)
                        marginEnd = autoSize(36)
                    }
                    textView("待审核登记信息") {
                        setTextColorInt(R.color.rma_blue_color)
                        setTextSizeAuto(34)
                    }.lparams{
                        topMargin = autoSize(25)
                        marginStart = margingPadding
                    }
                    linearLayout {
                        gravity = Gravity.CENTER_VERTICAL
                        linearLayout {
                            textView("交收量") {
                                setTextColorInt(R.color.p_normal_summary_txt_color)
                                setTextSizeAuto(29)
                            }.lparams{
                                marginStart = margingPadding
                            }
                            linearLayout {
                                emptyView()
                                textView {
                                    // No text is set on this view here. The view is given to
                                    // ReckonRealQtyObserver, which bindOptional registers on
                                    // settlementDetails with the view's context, so its value
                                    // follows that data rather than activity.data. The unit name
                                    // from enumdicname follows in smaller type.
                                    activity.viewModel.settlementDetails.bindOptional(context, ReckonRealQtyObserver(this))
                                    setTextSizeAuto(29)
                                    setTextColorInt(R.color.rma_black_33)
                                }
                                textView {
                                    setTextSizeAuto(17)
                                    setTextColorInt(R.color.rma_black_33)
                                    text=activity.data.enumdicname
                                }
                            }.lparams(width = matchParent)
                        }.lparams(width = autoSize(450),height = wrapContent)
                        linearLayout {
                            textView("调整金额") {
                                setTextColorInt(R.color.p_normal_summary_txt_color)
                                setTextSizeAuto(29)
                            }.lparams{
                                marginStart = margingPadding
                            }
                            linearLayout {
                                emptyView()
                                textView {
                                    // The adjustment amount is filled the same way, through
                                    // ReckonAdjustAmountObserver on settlementDetails. The fixed 元
                                    // unit follows it.
                                    activity.viewModel.settlementDetails.bindOptional(context, ReckonAdjustAmountObserver(this))
                                    setTextSizeAuto(29)
                                    setTextColorInt(R.color.rma_black_33)
                                }
                                textView {
                                    setTextSizeAuto(17)
                                    setTextColorInt(R.color.rma_black_33)
                                    text="元"
                                }.lparams{
                                    // The end margin keeps the unit clear of the screen edge in
                                    // the right-hand column.
                                    marginEnd = autoSize(47)
                                }
                            }.lparams(width = matchParent)
                        }.lparams(width = autoSize(450),height = wrapContent)
                    }.lparams(width = matchParent, height = autoSize(60)) {
                        topMargin = autoSize(25)
                    }
                    linearLayout {
                        gravity = Gravity.CENTER_VERTICAL
                        linearLayout {
                            textView("其他费用") {
                                setTextColorInt(R.color.p_normal_summary_txt_color)
                                setTextSizeAuto(29)
                            }.lparams{
                                marginStart = margingPadding
                            }
                            linearLayout {
                                emptyView()
                                textView {
                                    // Other fees are filled by ReckonOtherAmountObserver from
                                    // settlementDetails, like the two amounts above.
                                    activity.viewModel.settlementDetails.bindOptional(context, ReckonOtherAmountObserver(this))
                                    setTextSizeAuto(29)
                                    setTextColorInt(R.color.rma_black_33)
                                }
                                textView {
                                    setTextSizeAuto(17)
                                    setTextColorInt(R.color.rma_black_33)
                                    text="元"
                                }
                            }.lparams(width = matchParent)
                        }.lparams(width = autoSize(450),height = wrapContent)
                        linearLayout {
                            textView("登记时间") {
                                setTextColorInt(R.color.p_normal_summary_txt_color)
                                setTextSizeAuto(29)
                            }.lparams{
                                marginStart = margingPadding
                            }
                            linearLayout {
                                emptyView()
                                textView {
                                    setTextSizeAuto(24)
                                    setTextColorInt(R.color.rma_black_33)
                                    // applytime is shown exactly as stored on activity.data, with
                                    // no formatting here.
                                    text = activity.data.applytime
                                }.lparams {
                                    marginEnd = autoSize(47)
                                }
                                textView {
                                    // This view is GONE, so it takes no space and the row shows
                                    // only applytime.
                                    visibility = View.GONE
                                    setTextSizeAuto(17)
                                    setTextColorInt(R.color.rma_black_33)
                                    text="00:00:00"
                                }
                            }.lparams(width = matchParent)
                        }.lparams(width = autoSize(450),height = wrapContent)
                    }.lparams(width = matchParent, height = autoSize(60))
                    linearLayout {
                        gravity = Gravity.CENTER_VERTICAL
                        linearLayout {
                            textView("调整保证金") {
                                setTextColorInt(R.color.p_normal_summary_txt_color)
                                setTextSizeAuto(29)
                            }.lparams{
                                marginStart = margingPadding
                            }
                            linearLayout {
                                emptyView()
                                textView {
                                    // The adjusted margin comes from MarginObserver on
                                    // settlementDetails, not from activity.data.
                                    activity.viewModel.settlementDetails.bindOptional(context, MarginObserver(this))
                                    setTextSizeAuto(29)
                                    setTextColorInt(R.color.rma_black_33)
                                }
                                textView {
                                    setTextSizeAuto(17)
                                    setTextColorInt(R.color.rma_black_33)
                                    text = "元"
                                }
                            }.lparams(width = matchParent)
                        }.lparams(width = autoSize(450),height = wrapContent)
                        linearLayout {
                            textView("登记人") {
                                setTextColorInt(R.color.p_normal_summary_txt_color)
                                setTextSizeAuto(29)
                            }.lparams{
                                marginStart = margingPadding
                            }
                            linearLayout {
                                emptyView()
                                textView {
                                    // When applyname is null, the whole expression is null, and a
                                    // TextView given null text shows nothing.
                                    text = activity.data.applyname?.isBlankString()
                                    setTextSizeAuto(29)
                                    setTextColorInt(R.color.rma_black_33)
                                }.lparams{
                                    marginEnd = margingPadding
                                }
                            }.lparams(width = matchParent)
                        }.lparams(width = autoSize(450),height = wrapContent)
                    }.lparams(width = matchParent, height = autoSize(60))
                }
                linearLayout {
                    // The opinion box is shown only when activity.type is "1", the same test the
                    // bottom bar uses. For any other type both are GONE and the page is view-only.
                    visibility = if (activity.type == "1") View.VISIBLE else View.GONE
                    background = resources.getDrawable(R.color.white)
                    textView("审核意见") {
                        setTextSizeAuto(31)
                        setTextColorInt(R.color.rma_black_33)
                    }.lparams {
                        marginStart = autoSize(59)
                        topMargin = autoSize(40)
                    }
                    // The field is assigned to the activity so the two button handlers can read
                    // whatever has been typed at the moment of the click, not at build time.
                    activity.ramsk_edittext = editText {
                        gravity = Gravity.TOP
                        hint = "请输入审核意见"
                        // A null background removes the EditText's default underline. The fixed
                        // autoSize(227) height with top gravity puts the text at the top of the
                        // box.
                        background = null
                        inputType = InputType.TYPE_CLASS_TEXT
                        setHintColorStr("#CCCCCC")
                        setTextSizeAuto(31)
                        setTextColorStr("#333333")
                    }.lparams(width = matchParent, height = autoSize(227)) {
                        marginStart = autoSize(80)
                        topMargin = autoSize(40)
                    }
                }.lparams(width = matchParent, height = autoSize(227)) {
                    topMargin = autoSize(20)
                    // The bottom margin of autoSize(200) is larger than the bar's autoSize(144)
                    // height. This lets the end of the scroll content scroll up clear of the
                    // overlaid bar.
                    bottomMargin = autoSize(200)
                }
            }
        }
        linearLayout {
            // The bottom bar uses the same activity.type == "1" gate as the opinion box, so the
            // buttons never show without the box.
            visibility = if (activity.type == "1") View.VISIBLE else View.GONE
            background = resources.getDrawable(R.color.white)
            gravity = Gravity.CENTER_VERTICAL
            textView("审核拒绝") {
                onThrottleFirstClick{
                    // Reject passes 2 to audit2, together with activity.data and the current
                    // opinion text. The trailing lambda, whenever audit2 invokes it, sets
                    // RESULT_OK and closes the activity so the caller can react.
                    activity.viewModel.audit2(activity,activity.data,2,activity.ramsk_edittext?.text.toString()?:""){
                        activity.setResult(RESULT_OK)
                        activity.finish()
                    }
                }
                gravity = Gravity.CENTER
                setBackgroundResource(R.mipmap.rma_save_info_bg)
                setTextSizeAuto(38)
                setTextColorInt(R.color.rma_star_color)
            }.lparams {
                width = autoSize(419)
                height = autoSize(119)
                marginStart = autoSize(24)
            }
            textView("审核通过") {
                onThrottleFirstClick{
                    // Approve differs from reject only in the value it passes, which is 1. It uses
                    // the same result-and-finish callback.
                    activity.viewModel.audit2(activity,activity.data,1,activity.ramsk_edittext?.text.toString()?:""){
                        activity.setResult(RESULT_OK)
                        activity.finish()
                    }
                }
                gravity = Gravity.CENTER
                setBackgroundResource(R.mipmap.rma_submit_bg)
                setTextColorInt(R.color.white)
                setTextSizeAuto(38)
            }.lparams {
                width = autoSize(419)
                height = autoSize(119)
                marginStart = autoSize(13)
            }
            // This divider sits inside the horizontal bar after the two buttons and uses the same
            // inset as the section divider above.
            view{
                background=resources.getDrawable(R.color.rma_hint_line_color_eee)
            }.lparams(width= matchParent,height = autoSize(1)){
                topMargin=autoSize(30)
                marginStart = autoSize(36)
                marginEnd = autoSize(36)
            }
        }.lparams(width = matchParent, height = autoSize(144)) {
            // Bottom gravity pins the bar, with its autoSize(144) height, to the bottom of the
            // FrameLayout over the scroll view.
            gravity = Gravity.BOTTOM
        }
    }
}
