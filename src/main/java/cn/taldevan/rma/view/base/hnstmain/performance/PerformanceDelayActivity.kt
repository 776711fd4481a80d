/*
 * Shows a delay request form for one performance plan passed in the launching intent, and submits
 * the requested number of extra days through the view model. onCreate builds the whole screen in
 * code with Anko: a top bar, a scrolling list of read-only rows filled from the plan data, two
 * input fields, and a submit bar laid over the bottom of the list. Building the layout also starts
 * the plan step query, whose result feeds the overdue-days label and supplies the step id sent on
 * submit. The two EditText fields are captured while the layout is built, so the submit handler
 * depends on onCreate having run first.
 */
package cn.taldevan.rma.view.base.hnstmain.performance

import android.os.Bundle
import android.os.Parcelable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.RelativeLayout
import cn.taldevan.rma.R
import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.global.data.PerformancePlanData
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.onThrottleFirstClick
import cn.taldevan.rma.view.autoWidget.setTextColorInt
import cn.taldevan.rma.view.autoWidget.setTextColorStr
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto
import cn.taldevan.rma.view.autoWidget.setHintColorStr
import cn.taldevan.rma.view.autoWidget.commonLeftButton
import cn.taldevan.rma.view.autoWidget.commonTitle
import cn.taldevan.rma.view.base.BaseActivity
import cn.taldevan.rma.view.base.future.trade.itemView
import com.blankj.utilcode.util.ToastUtils
import com.qmuiteam.qmui.util.QMUIResHelper
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.qmuiteam.qmui.widget.QMUITopBar
import mtp.polymer.com.autowidget.dialog.createLoadingDialog
import mtp.polymer.com.autowidget.utils.bindTaskStatus
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.wrapContent
import org.jetbrains.anko.editText
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.scrollView
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout

class PerformanceDelayActivity : BaseActivity<PerformanceInformationViewModel>() {

    /**
     * Read lazily from the intent extra "data" on first access, which happens in onCreate; the
     * cast to a non-null PerformancePlanData fails if the extra is missing or of another type, so
     * the launching code must put a PerformancePlanData under that key.
     */
    val data by lazy {intent.getParcelableExtra<Parcelable>("data") as PerformancePlanData}
    /**
     * Delay-days field and remark field; both are lateinit and assigned inside onCreate's layout
     * block, so any access before that block runs throws UninitializedPropertyAccessException.
     */
    lateinit var input_amount : EditText
    lateinit var remask_edittext : EditText

    /**
     * Builds the full view tree in one verticalLayout with no XML inflation, so every view
     * reference the screen needs is taken from inside this block.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        verticalLayout {
            // Starts loading the plan's current step; the result arrives in
            // wrPerformancePlanStepData and later supplies both the overdue-days text and the
            // performancestepid sent on submit.
            viewModel.queryWrPerformancePlanStep(data)
            // Ties a loading dialog with an empty message to loadingDialogStatus, so its
            // visibility follows whatever task status the view model reports there.
            this@PerformanceDelayActivity.createLoadingDialog("").bindTaskStatus(context, viewModel.loadingDialogStatus)
            background = resources.getDrawable(R.color.segtabment_bg_color)
            // Top bar 120 auto-sized units high, with a back button and the title text.
            ankoView({ QMUITopBar(it) }, theme = 0) {
                // divider line along the bottom of the top bar
                addView(View(context).apply {
                    background = resources.getDrawable(R.color.main_title_bg_color)
                }, RelativeLayout.LayoutParams(matchParent, autoSize(1)).apply {
                    // QMUITopBar lays out its children as a RelativeLayout, so this 1-unit-high
                    // view is aligned to the bottom edge with a RelativeLayout rule to draw the
                    // divider.
                    addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                })
                QMUIStatusBarHelper.getStatusbarHeight(context)
                autoSize(QMUIResHelper.getAttrDimen(context, R.attr.qmui_topbar_height))
                setPadding(0, 0, 0, 0)
                layoutParams = ViewGroup.MarginLayoutParams(matchParent, autoSize(120))
                background = resources.getDrawable(R.color.main_title_bg_color)
                commonLeftButton()
                commonTitle {
                    text = "延期申请"
                }
            }
            // The FrameLayout stacks the submit bar on top of the scroll view instead of placing
            // it after the list, so the list scrolls underneath it.
            frameLayout {
                scrollView {
                    verticalLayout{
                        // Each read-only row follows the same pattern: an itemView() call, then a
                        // white 132-unit row with a 250-unit-wide label starting 36 units in, and
                        // the matching value from data beside it.
                        itemView()
                        linearLayout {
                            background = resources.getDrawable(R.color.white)
                            gravity = Gravity.CENTER_VERTICAL

                            textView("品种") {
                                setTextSizeAuto(34)
                                setTextColorInt(R.color.rma_zhushi_text_color)
                            }.lparams(width = autoSize(250), height = wrapContent) {
                                marginStart = autoSize(36)
                            }

                            textView(data.deliverygoodsname) {
                                setTextSizeAuto(29)
                                setTextColorInt(R.color.rma_black_33)
                            }.lparams(width = wrapContent, height = wrapContent)
                        }.lparams(width = matchParent, height = autoSize(132))

                        itemView()
                        linearLayout {
                            background = resources.getDrawable(R.color.white)
                            gravity = Gravity.CENTER_VERTICAL

                            textView("商品") {
                                setTextSizeAuto(34)
                                setTextColorInt(R.color.rma_zhushi_text_color)
                            }.lparams(width = autoSize(250), height = wrapContent) {
                                marginStart = autoSize(36)
                            }

                            textView(data.wrstandardname) {
                                setTextSizeAuto(29)
                                setTextColorInt(R.color.rma_black_33)
                            }.lparams(width = wrapContent, height = wrapContent)
                        }.lparams(width = matchParent, height = autoSize(132))

                        itemView()
                        linearLayout {
                            background = resources.getDrawable(R.color.white)
                            gravity = Gravity.CENTER_VERTICAL

                            textView("仓库") {
                                setTextSizeAuto(34)
                                setTextColorInt(R.color.rma_zhushi_text_color)
                            }.lparams(width = autoSize(250), height = wrapContent) {
                                marginStart = autoSize(36)
                            }
                            textView(data.warehousename) {
                                setTextSizeAuto(29)
                                setTextColorInt(R.color.rma_black_33)
                            }.lparams(width = wrapContent, height = wrapContent)
                        }.lparams(width = matchParent, height = autoSize(132))

                        itemView()
                        linearLayout {
                            background = resources.getDrawable(R.color.white)
                            gravity = Gravity.CENTER_VERTICAL

                            textView("关联单号") {
                                setTextSizeAuto(34)
                                setTextColorInt(R.color.rma_zhushi_text_color)
                            }.lparams(width = autoSize(250), height = wrapContent) {
                                marginStart = autoSize(36)
                            }
                            textView(data.relatedorderid) {
                                setTextSizeAuto(29)
                                setTextColorInt(R.color.rma_black_33)
                            }.lparams(width = wrapContent, height = wrapContent)
                        }.lparams(width = matchParent, height = autoSize(132))

                        itemView()
                        linearLayout {
                            background = resources.getDrawable(R.color.white)
                            gravity = Gravity.CENTER_VERTICAL

                            textView("当前步骤") {
                                setTextSizeAuto(34)
                                setTextColorInt(R.color.rma_zhushi_text_color)
                            }.lparams(width = autoSize(250), height = wrapContent) {
                                marginStart = autoSize(36)
                            }
                            // Two stacked lines: the step name from the intent data and the
                            // overdue days from the step query; this row and its inner column are
                            // 160 units high, taller than the other rows' 132, to fit both lines
                            // with their 36-unit top margins.
                            verticalLayout {

                                textView() {
                                    text = data.curstepname
                                    setTextSizeAuto(29)
                                    setTextColorInt(R.color.rma_black_33)
                                }.lparams(width = wrapContent, height = wrapContent) {
                                    topMargin = autoSize(36)
                                }
                                textView() {
                                    // Rewrites the text whenever step data is delivered; the
                                    // lambda receives a nullable value, hence the safe call on
                                    // overdays.
                                    viewModel.wrPerformancePlanStepData.bindOptional(context) { stepData ->
                                        text = "超期天数" + stepData?.overdays
                                    }
                                    // Placeholder text with the light hint colour; the data
                                    // binding above replaces only the text, not the colour.
                                    text = "超期天数--"
                                    setTextSizeAuto(29)
                                    setTextColorInt(R.color.rma_hint_text_color_ccc)
                                }.lparams(width = wrapContent, height = wrapContent) {
                                    topMargin = autoSize(36)
                                }
                            }.lparams(width = matchParent, height = autoSize(160))
                        }.lparams(width = matchParent, height = autoSize(160))

                        itemView()
                        linearLayout {
                            background = resources.getDrawable(R.color.white)
                            gravity = Gravity.CENTER_VERTICAL

                            textView("申请延期天数") {
                                setTextSizeAuto(34)
                                setTextColorInt(R.color.rma_zhushi_text_color)
                            }.lparams(width = autoSize(250), height = wrapContent) {
                                marginStart = autoSize(36)
                            }
                            // inputType 2 is InputType.TYPE_CLASS_NUMBER, giving a digits-only
                            // keyboard; the submit handler still validates the text because that
                            // keyboard allows empty and oversized input.
                            input_amount = editText{
                                hint = "请输入申请延期天数"
                                background = null
                                inputType = 2
                                setHintColorStr("#CCCCCC")
                                setTextSizeAuto(31)
                                setTextColorStr("#333333")
                            }.lparams(width = matchParent, height = autoSize(132))

                        }.lparams(width = matchParent, height = autoSize(132))

                        itemView()
                        linearLayout {
                            background = resources.getDrawable(R.color.white)
                            gravity = Gravity.CENTER_VERTICAL
                            textView("备        注") {
                                setTextSizeAuto(31)
                                setTextColorInt(R.color.rma_black_33)
                            }.lparams(width = wrapContent, height = wrapContent) {
                                marginStart = autoSize(59)
                            }

                            // inputType 1 is InputType.TYPE_CLASS_TEXT; the remark is sent as
                            // typed, and an empty remark passes through with no check.
                            remask_edittext = editText{
                                hint = "请输入备注"
                                background = null
                                inputType = 1
                                setHintColorStr("#CCCCCC")
                                setTextSizeAuto(31)
                                setTextColorStr("#333333")
                            }.lparams(width = matchParent, height = autoSize(132)) {
                                marginStart = autoSize(80)
                            }

                        }.lparams(width = matchParent, height = autoSize(132)) {
                            // The 200-unit bottom margin is larger than the 144-unit submit bar
                            // laid over the bottom of the frame, so the remark row can be scrolled
                            // clear of it.
                            bottomMargin = autoSize(200)
                        }

                    }

                }
                // White strip 144 units high holding a 119-unit submit button with 36-unit side
                // margins.
                linearLayout {
                    background = resources.getDrawable(R.color.white)
                    gravity = Gravity.CENTER_VERTICAL

                    textView("提交"){
                        onThrottleFirstClick {
                            // Checks run in order and stop at the first failure: empty text, then
                            // text that is not a valid Int, then a value equal to zero; "0" and
                            // "000" both parse to 0.0 and reach the zero message.
                            if(input_amount.text.toString().isEmpty()){
                                ToastUtils.showLong("请输入延期天数")
                                return@onThrottleFirstClick
                            }else if( input_amount.text.toString().toIntOrNull() == null){
                                ToastUtils.showLong("请输入延期天数")
                                return@onThrottleFirstClick
                            }else if( input_amount.text.toString().toDouble() == 0.toDouble()){
                                ToastUtils.showLong("延期天数不能为零")
                                return@onThrottleFirstClick
                            }else{
                                // Ids fall back to 0 when missing: marketid from the plan,
                                // performancestepid from the latest step value (0 if the step
                                // query has not delivered yet) and userID from the global login
                                // response; for example input "007" passes every check and is sent
                                // as 7 days.
                                viewModel.performanceDelayApplyReq(data.marketid?.toLong() ?: 0,viewModel.wrPerformancePlanStepData.value
                                    ?.performancestepid?.toLong() ?: 0,input_amount.text.toString().toInt(),
                                    GlobalDataCollection.instance?.loginRsp?.userID?.toLong() ?: 0L,remask_edittext.text.toString()) {
                                    // finish() sits in the lambda passed to the request, so the
                                    // screen closes only when the view model invokes that
                                    // callback.
                                    finish()
                                }
                            }
                        }
                        gravity = Gravity.CENTER
                        backgroundResource = R.mipmap.rma_save_info_bg
                        setTextSizeAuto(38)
                        setTextColorInt(R.color.rma_star_color)
                    }.lparams(width = matchParent,height = autoSize(119)) {
                        marginStart = autoSize(36)
                        marginEnd = autoSize(36)
                    }

                }.lparams(width = matchParent,height = autoSize(144)) {
                    // Bottom gravity pins the strip to the frame's lower edge; without it the
                    // FrameLayout would place it at the top over the first rows.
                    gravity = Gravity.BOTTOM
                }
            }.lparams(width = matchParent, height = matchParent)
        }
    }
}
