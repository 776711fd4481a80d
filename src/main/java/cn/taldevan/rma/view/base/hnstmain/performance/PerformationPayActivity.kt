/*
 * Shows a payment screen for a performance plan passed in through the intent, with the whole
 * layout built in code through Anko. On creation it starts a step query for the plan and ties a
 * loading dialog to the view model's status before building any views. Most rows show fixed fields
 * of the intent's plan. The amount-due row follows the view model's step data instead. The pay
 * button sends a manual confirm request with the plan's market id and that step's id, and passes
 * finish() as the callback, so the screen closes only when the view model invokes it.
 */
package cn.taldevan.rma.view.base.hnstmain.performance

import android.os.Bundle
import android.os.Parcelable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import cn.taldevan.rma.R
import cn.taldevan.rma.global.data.PerformancePlanData
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.commonLeftButton
import cn.taldevan.rma.view.autoWidget.commonTitle
import cn.taldevan.rma.view.autoWidget.onThrottleFirstClick
import cn.taldevan.rma.view.autoWidget.setTextColorInt
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto
import cn.taldevan.rma.view.base.BaseActivity
import cn.taldevan.rma.view.base.future.trade.itemView
import cn.taldevan.rma.view.base.home.contract.verticalEmptyView
import com.qmuiteam.qmui.util.QMUIResHelper
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.qmuiteam.qmui.widget.QMUITopBar
import mtp.polymer.com.autowidget.dialog.createLoadingDialog
import mtp.polymer.com.autowidget.utils.bindTaskStatus
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

class PerformationPayActivity : BaseActivity<PerformanceInformationViewModel>() {
    /**
     * Read lazily, on first use, from the "data" extra. The cast means the extra must be present
     * and hold a PerformancePlanData whenever onCreate runs, because the rows below read it.
     */
    val data by lazy { intent.getParcelableExtra<Parcelable>("data") as PerformancePlanData }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        verticalLayout {
            // Runs before any rows are built, so the step lookup is already under way when the
            // amount-due row binds to wrPerformancePlanStepData below.
            viewModel.queryWrPerformancePlanStep(data)
            // The loading dialog is tied to viewModel.loadingDialogStatus, so its state follows
            // the view model's task status and not this screen's code.
            createLoadingDialog("").bindTaskStatus(context, viewModel.loadingDialogStatus)
            background=resources.getDrawable(R.color.segtabment_bg_color)
            // Top bar inserted with theme 0. A 1-unit line in the title colour is pinned to its
            // bottom edge.
            ankoView({ QMUITopBar(it) }, 0) {
                // Bottom divider line of the top bar
                addView(View(context).apply {
                    background = resources.getDrawable(R.color.main_title_bg_color)
                }, RelativeLayout.LayoutParams(matchParent, autoSize(1)).apply {
                    addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                })
                QMUIStatusBarHelper.getStatusbarHeight(context)
                autoSize(QMUIResHelper.getAttrDimen(context, R.attr.qmui_topbar_height))
                setPadding(0, 0, 0, 0)
                // The bar's height is fixed at autoSize(120) through MarginLayoutParams, and its
                // padding is cleared just before.
                layoutParams = ViewGroup.MarginLayoutParams(matchParent, autoSize(120))
                background = resources.getDrawable(R.color.main_title_bg_color)
                commonLeftButton()
                commonTitle { text = "付款" }
            }
            // Each row below follows one pattern: itemView() goes first, then a white row whose
            // label is 250 scaled units wide and inset 36, and then the value.
            itemView()
            linearLayout {
                background = resources.getDrawable(R.color.white)
                gravity = Gravity.CENTER_VERTICAL
                textView("品种"){
                    setTextSizeAuto(34)
                    setTextColorInt(R.color.rma_zhushi_text_color)
                }.lparams(autoSize(250), wrapContent){
                    marginStart=autoSize(36)
                }
                // Values in these rows come straight from the intent's plan. They are set once and
                // never refreshed.
                textView(data.deliverygoodsname){
                    setTextSizeAuto(29)
                    setTextColorInt(R.color.rma_black_33)
                }.lparams(wrapContent, wrapContent)
            }.lparams(matchParent, autoSize(132))
            itemView()
            linearLayout {
                background = resources.getDrawable(R.color.white)
                gravity = Gravity.CENTER_VERTICAL
                textView("商品"){
                    setTextSizeAuto(34)
                    setTextColorInt(R.color.rma_zhushi_text_color)
                }.lparams(autoSize(250), wrapContent){
                    marginStart=autoSize(36)
                }
                textView(data.wrtypename){
                    setTextSizeAuto(29)
                    setTextColorInt(R.color.rma_black_33)
                }.lparams(wrapContent, wrapContent)
            }.lparams(matchParent, autoSize(132))
            itemView()
            linearLayout {
                background = resources.getDrawable(R.color.white)
                gravity = Gravity.CENTER_VERTICAL
                textView("仓库"){
                    setTextSizeAuto(34)
                    setTextColorInt(R.color.rma_zhushi_text_color)
                }.lparams(autoSize(250), wrapContent){
                    marginStart=autoSize(36)
                }
                textView(data.warehousename){
                    setTextSizeAuto(29)
                    setTextColorInt(R.color.rma_black_33)
                }.lparams(wrapContent, wrapContent)
            }.lparams(matchParent, autoSize(132))
            itemView()
            linearLayout {
                background = resources.getDrawable(R.color.white)
                gravity = Gravity.CENTER_VERTICAL
                textView("当前步骤"){
                    setTextSizeAuto(34)
                    setTextColorInt(R.color.rma_zhushi_text_color)
                }.lparams(autoSize(250), wrapContent){
                    marginStart=autoSize(36)
                }
                textView(data.curstepname){
                    setTextSizeAuto(29)
                    setTextColorInt(R.color.rma_black_33)
                }.lparams(wrapContent, wrapContent)
            }.lparams(matchParent, autoSize(132))
            itemView()
            linearLayout {
                background = resources.getDrawable(R.color.white)
                gravity = Gravity.CENTER_VERTICAL
                textView("履约总金额"){
                    setTextSizeAuto(34)
                    setTextColorInt(R.color.rma_zhushi_text_color)
                }.lparams(autoSize(250), wrapContent){
                    marginStart=autoSize(36)
                }
                verticalLayout {
                    // Total amount with the yuan suffix appended, so an amount of "1000" displays
                    // as "1000元".
                    textView(data.amount + "元"){
                        setTextSizeAuto(29)
                        setTextColorInt(R.color.rma_black_33)
                    }.lparams {
                        topMargin=autoSize(36)
                    }
                    // The frozen amount depends on the side: buyorsell "0" shows
                    // buyerfreezeamountremain, and any other value, null included, shows
                    // sellerfreezeamountremain. For example, with "1" and a seller remainder of
                    // "200", the text reads "已冻结履约金额200元".
                    textView(
                        if (data.buyorsell == "0") "已冻结履约金额${data.buyerfreezeamountremain}元"
                        else "已冻结履约金额${data.sellerfreezeamountremain}元"){
                        setTextSizeAuto(29)
                        setTextColorInt(R.color.rma_hint_text_color_ccc)
                    }.lparams {
                        topMargin=autoSize(36)
                    }

                }.lparams(width=matchParent,height=autoSize(180))
            }.lparams(matchParent, autoSize(180))
            itemView()
            linearLayout {
                background = resources.getDrawable(R.color.white)
                gravity = Gravity.CENTER_VERTICAL
                textView("本次需支付"){
                    setTextSizeAuto(34)
                    setTextColorInt(R.color.rma_zhushi_text_color)
                }.lparams(autoSize(250), wrapContent){
                    marginStart=autoSize(36)
                }
                textView {
                    // This is the only row that reads the step data rather than the intent. Each
                    // value delivered replaces the text with stepamount, and a null step sets the
                    // text to null.
                    viewModel.wrPerformancePlanStepData.bindOptional(context) {
                        text = it?.stepamount
                    }
                    // Placeholder shown in the amount-due field.
                    text = "--"
                    setTextSizeAuto(29)
                    setTextColorInt(R.color.rma_black_33)
                }.lparams(wrapContent, wrapContent)
            }.lparams(matchParent, autoSize(132))
            itemView()
            linearLayout {
                background = resources.getDrawable(R.color.white)
                gravity = Gravity.CENTER_VERTICAL
                textView("剩余款"){
                    setTextSizeAuto(34)
                    setTextColorInt(R.color.rma_zhushi_text_color)
                }.lparams(autoSize(250), wrapContent){
                    marginStart=autoSize(36)
                }
                // The remaining amount comes from the intent's plan, not from the step data.
                textView(data.unpaidamount){
                    setTextSizeAuto(29)
                    setTextColorInt(R.color.rma_black_33)
                }.lparams(wrapContent, wrapContent)
            }.lparams(matchParent, autoSize(132))

            verticalEmptyView()
            linearLayout {
                background = resources.getDrawable(R.color.white)
                gravity = Gravity.CENTER_VERTICAL
                // Full-width pay button inset 36 on both sides, drawn over the rma_submit_bg
                // image.
                textView("付款") {
                    onThrottleFirstClick{
                        // Both ids fall back to 0 when they are missing. A null marketid sends 0.
                        // A tap with no step value yet, or with a null performancestepid, sends
                        // step id 0. finish() runs only if the view model invokes the callback.
                        viewModel.performanceManualConfirmReq(
                            data.marketid?.toLong()?:0,
                            viewModel.wrPerformancePlanStepData.value?.performancestepid?.toLong()?:0
                        ){finish()}
                    }
                    gravity = Gravity.CENTER
                    backgroundResource = R.mipmap.rma_submit_bg
                    setTextSizeAuto(38)
                    setTextColorInt(R.color.white)
                }.lparams(matchParent, autoSize(119)) {
                    marginStart=autoSize(36)
                    marginEnd=autoSize(36)
                }
            }.lparams(matchParent, autoSize(144)) {
                gravity = Gravity.BOTTOM
            }
        }
    }
}
