/*
 * Shows a confirmation screen after a payment, with a top bar, a green headline, a short message
 * and a 完成 button that finishes the activity. The wording comes from the "type" extra, which is
 * read once. A value of "2" gives top-up text (充值, funds moved to the account), and any other
 * value, including a missing extra, gives payment text (支付, check the order status).
 */
package cn.taldevan.rma.view.base.main

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import cn.taldevan.rma.R
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.commonLeftButton
import cn.taldevan.rma.view.autoWidget.commonTitle
import cn.taldevan.rma.view.autoWidget.createRoundRectDrawable
import cn.taldevan.rma.view.autoWidget.onThrottleFirstClick
import cn.taldevan.rma.view.autoWidget.setTextColorInt
import cn.taldevan.rma.view.autoWidget.setTextColorStr
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto
import cn.taldevan.rma.view.base.BaseActivity

import com.qmuiteam.qmui.widget.QMUITopBar

import org.jetbrains.anko.backgroundDrawable
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

/**
 * Shown after a payment went through: "type" "1" an order payment (PayActivity), "2" an online
 * top-up (MoneyInOnlineUI). 完成 closes it.
 */
class PaySuccessActivity : BaseActivity<PayViewModel>() {
    /**
     * Null when the intent has no "type" extra, and a null value fails both == "2" checks, so it
     * falls to the payment wording.
     */
    val type by lazy { intent.getStringExtra("type") }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val what = if (type == "2") "充值" else "支付"
        verticalLayout {
            background = resources.getDrawable(R.color.white)
            ankoView({ QMUITopBar(it) }, theme = 0) {
                // A 1-unit-tall line in the title color, pinned to the bottom of the bar with a
                // RelativeLayout rule.
                addView(View(context).apply {
                    background = resources.getDrawable(R.color.main_title_bg_color)
                }, RelativeLayout.LayoutParams(matchParent, autoSize(1)).apply {
                    addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                })
                setPadding(0, 0, 0, 0)
                layoutParams = ViewGroup.MarginLayoutParams(matchParent, autoSize(120))
                background = resources.getDrawable(R.color.main_title_bg_color)
                commonLeftButton()
                commonTitle { text = "${what}成功" }
            }
            textView {
                text = "${what}成功"
                setTextSizeAuto(44)
                setTextColorStr("#1AAC76")
            }.lparams(wrapContent, wrapContent) {
                topMargin = autoSize(200)
                gravity = Gravity.CENTER_HORIZONTAL
            }
            textView {
                // Checks type the same way as what, so the headline and the message always agree.
                text = if (type == "2") "资金已转入您的账户" else "订单已支付，请留意订单状态"
                setTextSizeAuto(31)
                setTextColorStr("#999999")
            }.lparams(wrapContent, wrapContent) {
                topMargin = autoSize(30)
                gravity = Gravity.CENTER_HORIZONTAL
            }
            textView {
                gravity = Gravity.CENTER
                text = "完成"
                setTextSizeAuto(36)
                setTextColorInt(R.color.white)
                backgroundDrawable = createRoundRectDrawable("#2794FF", 45)
                // finish() closes this screen and returns to whatever activity is below it in the
                // task.
                onThrottleFirstClick { finish() }
            }.lparams(autoSize(820), autoSize(96)) {
                topMargin = autoSize(120)
                gravity = Gravity.CENTER_HORIZONTAL
            }
        }
    }
}
