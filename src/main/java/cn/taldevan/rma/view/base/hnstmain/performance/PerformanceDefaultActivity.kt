/*
 * Builds in code, with Anko layout builders, a screen that shows one performance plan and lets the
 * user submit a default application for it with a remark. The plan is read from the intent extra
 * "data" and the mode from the "type" extra, both on first use inside onCreate. onCreate starts a
 * step query on the view model. The loading dialog follows the view model's loading status, and
 * the overdue-days label fills in when the step result arrives. The submit button sends the plan
 * ids, the user id, an action code picked from type, and the remark text through
 * performanceContractedApplyReq; its callback shows a toast and closes the screen.
 */
package cn.taldevan.rma.view.base.hnstmain.performance

import android.os.Bundle
import android.os.Parcelable
import android.text.InputType
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.RelativeLayout

import cn.taldevan.rma.R
import cn.taldevan.rma.global.data.PerformancePlanData
import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.commonLeftButton
import cn.taldevan.rma.view.autoWidget.commonTitle
import cn.taldevan.rma.view.autoWidget.onThrottleFirstClick
import cn.taldevan.rma.view.autoWidget.setHintColorStr
import cn.taldevan.rma.view.autoWidget.setTextColorInt
import cn.taldevan.rma.view.autoWidget.setTextColorStr
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto
import cn.taldevan.rma.view.base.BaseActivity
import cn.taldevan.rma.view.base.future.trade.itemView
import cn.taldevan.rma.view.base.home.contract.viewItemUI

import com.blankj.utilcode.util.ToastUtils
import com.qmuiteam.qmui.util.QMUIResHelper
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.qmuiteam.qmui.widget.QMUITopBar

import mtp.polymer.com.autowidget.dialog.createLoadingDialog
import mtp.polymer.com.autowidget.utils.bindTaskStatus

import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.editText
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.scrollView
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

/**
 * 违约申请界面
 */
class PerformanceDefaultActivity : BaseActivity<PerformanceInformationViewModel>() {

    /**
     * Resolved the first time onCreate touches it. The extra must be a PerformancePlanData: if it
     * is missing or has another type, the cast throws at that first read instead of yielding null.
     */
    val data by lazy {
        intent.getParcelableExtra<Parcelable>("data") as PerformancePlanData
    }

    /**
     * May be null. Only the exact string "1" changes the submitted action code; null or any other
     * value takes the else branch.
     */
    val type by lazy {
        intent.getStringExtra("type")
    }

    /**
     * Set while the layout is built in onCreate. The submit handler reads its text only at click
     * time, so it is always assigned by then.
     */
    lateinit var remask_edittext: EditText

    lateinit var input_amount: EditText

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This vertical layout is the activity's root content. Everything below is created inside
        // this one block, in top-to-bottom order.
        verticalLayout {
            // 查询履约计划步骤
            viewModel.queryWrPerformancePlanStep(data)
            // 创建Loading框进行等待
            createLoadingDialog("").bindTaskStatus(context, viewModel.loadingDialogStatus)

            // A colour resource passed to getDrawable yields a plain colour drawable, so this just
            // fills the page background.
            background = resources.getDrawable(R.color.segtabment_bg_color)

            ankoView({ QMUITopBar(it) }, 0) {
                // 标题栏底部分割线
                addView(View(context).apply {
                    background = resources.getDrawable(R.color.main_title_bg_color)
                }, RelativeLayout.LayoutParams(matchParent, 1.autoSize()).apply {
                    // Pins the 1 px (after autoSize scaling) divider to the bar's bottom edge,
                    // over the bar's own background.
                    addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                })
                QMUIStatusBarHelper.getStatusbarHeight(context)
                QMUIResHelper.getAttrDimen(context, R.attr.qmui_topbar_height).autoSize()
                setPadding(0, 0, 0, 0)
                // Fixes the bar height at 120 scaled units, and the previous line clears any inset
                // padding.
                layoutParams = ViewGroup.MarginLayoutParams(matchParent, 120.autoSize())
                background = resources.getDrawable(R.color.main_title_bg_color)
                commonLeftButton()
                commonTitle {
                    text = "违约申请"
                }
            }

            // Stacks the scrolling form and the submit bar in one frame, so the bar stays on
            // screen while the form scrolls beneath it.
            frameLayout {
                scrollView {
                    verticalLayout {
                        itemView()
                        // Each info row follows the same pattern: a 132-high white strip, a
                        // 250-wide grey label indented by 36, then the plan value in smaller dark
                        // text.
                        linearLayout {
                            background = resources.getDrawable(R.color.white)
                            gravity = Gravity.CENTER_VERTICAL
                            textView {
                                text = "品种"
                                setTextSizeAuto(34)
                                setTextColorInt(R.color.rma_zhushi_text_color)
                            }.lparams(250.autoSize(), wrapContent) {
                                marginStart = 36.autoSize()
                            }
                            textView {
                                // Plan fields are shown as given. A null field leaves the value
                                // text empty rather than showing a placeholder.
                                text = data.deliverygoodsname
                                setTextSizeAuto(29)
                                setTextColorInt(R.color.rma_black_33)
                            }.lparams(wrapContent, wrapContent)
                        }.lparams(matchParent, 132.autoSize())
                        itemView()
                        linearLayout {
                            background = resources.getDrawable(R.color.white)
                            gravity = Gravity.CENTER_VERTICAL
                            textView {
                                text = "商品"
                                setTextSizeAuto(34)
                                setTextColorInt(R.color.rma_zhushi_text_color)
                            }.lparams(250.autoSize(), wrapContent){
                                marginStart = 36.autoSize()
                            }
                            textView {
                                text = data.wrstandardname
                                setTextSizeAuto(29)
                                setTextColorInt(R.color.rma_black_33)
                            }.lparams(wrapContent, wrapContent)
                        }.lparams(matchParent, 132.autoSize())
                        itemView()
                        linearLayout {
                            background = resources.getDrawable(R.color.white)
                            gravity = Gravity.CENTER_VERTICAL
                            textView {
                                text = "仓库"
                                setTextSizeAuto(34)
                                setTextColorInt(R.color.rma_zhushi_text_color)
                            }.lparams(250.autoSize(), wrapContent){
                                marginStart = 36.autoSize()
                            }
                            textView {
                                text = data.warehousename
                                setTextSizeAuto(29)
                                setTextColorInt(R.color.rma_black_33)
                            }.lparams(wrapContent, wrapContent)
                        }.lparams(matchParent, 132.autoSize())
                        itemView()
                        linearLayout {
                            background = resources.getDrawable(R.color.white)
                            gravity = Gravity.CENTER_VERTICAL
                            textView {
                                text = "关联单号"
                                setTextSizeAuto(34)
                                setTextColorInt(R.color.rma_zhushi_text_color)
                            }.lparams(250.autoSize(), wrapContent){
                                marginStart = 36.autoSize()
                            }
                            textView {
                                text = data.relatedorderid
                                setTextSizeAuto(29)
                                setTextColorInt(R.color.rma_black_33)
                            }.lparams(wrapContent, wrapContent)
                        }.lparams(matchParent, 132.autoSize())
                        itemView()
                        linearLayout {
                            background = resources.getDrawable(R.color.white)
                            gravity = Gravity.CENTER_VERTICAL
                            textView {
                                text = "当前步骤"
                                setTextSizeAuto(34)
                                setTextColorInt(R.color.rma_zhushi_text_color)
                            }.lparams(250.autoSize(), wrapContent){
                                marginStart = 36.autoSize()
                            }
                            // This row is taller (160) because it stacks two lines, the step name
                            // and the overdue days, each pushed down by a 36 top margin.
                            verticalLayout {
                                textView {
                                    text = data.curstepname
                                    setTextSizeAuto(29)
                                    setTextColorInt(R.color.rma_black_33)
                                }.lparams(wrapContent, wrapContent){
                                    topMargin = 36.autoSize()
                                }
                                textView {
                                    // Inside this lambda the parameter named data shadows the
                                    // activity's plan property, so it refers to the step query
                                    // result. Each emission rewrites the label with that result's
                                    // overdays.
                                    viewModel.wrPerformancePlanStepData.bindOptional(context) { data ->
                                        text = "超期天数${data?.overdays}"
                                    }
                                    // Placeholder text shown until the step result is delivered to
                                    // the binding above.
                                    text = "超期天数--"
                                    setTextSizeAuto(29)
                                    setTextColorInt(R.color.rma_hint_text_color_ccc)
                                }.lparams(wrapContent, wrapContent){
                                    topMargin = 36.autoSize()
                                }
                            }.lparams(matchParent, 160.autoSize())
                        }.lparams(matchParent, 160.autoSize())
                        viewItemUI()
                        linearLayout {
                            background = resources.getDrawable(R.color.white)
                            gravity = Gravity.CENTER_VERTICAL
                            textView {
                                // The spaces inside the label pad the two-character word to line
                                // up visually with the longer labels above.
                                text = "备        注"
                                setTextSizeAuto(31)
                                setTextColorInt(R.color.rma_black_33)
                            }.lparams(wrapContent, wrapContent){
                                marginStart = 36.autoSize()
                            }
                            // Stored in the property so the submit handler, built later in the
                            // bottom bar, can read the remark.
                            remask_edittext = editText {
                                hint = "请输入备注"
                                background = null
                                // Plain single-line text input, so the remark cannot contain line
                                // breaks typed with Enter.
                                inputType = InputType.TYPE_CLASS_TEXT
                                setHintColorStr("#CCCCCC")
                                setTextSizeAuto(31)
                                setTextColorStr("#333333")
                            }.lparams(matchParent, 132.autoSize()) {
                                marginStart = 80.autoSize()
                            }
                        }.lparams(matchParent, 132.autoSize()) {
                            // Keeps the remark row clear of the 144-high submit bar that overlays
                            // the bottom of the frame; without it the last row could end up hidden
                            // under the bar.
                            bottomMargin = 200.autoSize()
                        }
                    }
                }
                linearLayout {
                    background = resources.getDrawable(R.color.white)
                    gravity = Gravity.CENTER_VERTICAL
                    textView {
                        // Both branches send the same arguments except the third one, the action
                        // code.
                        onThrottleFirstClick {
                            // Example: with type "1", marketid 5, performanceplanid 9, user 3 and
                            // remark "abc", the call is (5, 9, 2, 3, "abc"). Any other type sends
                            // code 1 with the same values.
                            if (type == "1") {
                                // A null market id, plan id or user id, including when there is no
                                // login response, is sent as 0 instead of stopping the request.
                                viewModel.performanceContractedApplyReq(data.marketid?.toLong() ?: 0L,
                                        data.performanceplanid?.toLong() ?: 0L,
                                        2, GlobalDataCollection.instance?.loginRsp?.userID?.toLong() ?: 0L,
                                        remask_edittext.text.toString()) {
                                    // Runs from the view model's completion callback: a toast,
                                    // then finish() returns to the previous screen.
                                    ToastUtils.showLong("请求成功")
                                    finish()
                                }
                            } else {
                                // Default branch for a null or non-"1" type; it sends action code
                                // 1.
                                viewModel.performanceContractedApplyReq(data.marketid?.toLong() ?: 0L,
                                        data.performanceplanid?.toLong() ?: 0L,
                                        1, GlobalDataCollection.instance?.loginRsp?.userID?.toLong() ?: 0L,
                                        remask_edittext.text.toString()) {
                                    ToastUtils.showLong("请求成功")
                                    finish()
                                }
                            }
                        }
                        gravity = Gravity.CENTER
                        // The button look comes from an image resource rather than a colour, with
                        // the text centred on top of it.
                        backgroundResource = R.mipmap.rma_save_info_bg
                        text = "提交"
                        setTextSizeAuto(38)
                        setTextColorInt(R.color.rma_star_color)
                    }.lparams(matchParent, 119.autoSize()) {
                        marginStart = 36.autoSize()
                        marginEnd = 36.autoSize()
                    }
                }.lparams(matchParent, 144.autoSize()) {
                    // Frame-layout gravity anchors the bar to the bottom edge, overlapping the
                    // scroll view, which fills the whole frame.
                    gravity = Gravity.BOTTOM
                }
            }.lparams(matchParent, matchParent)
        }
    }
}
