/*
 * Shows a credit-adjustment screen for one sub-account, built entirely in code with Anko layout
 * blocks. The account passed in the intent fills the name and fund-account rows, and its id is
 * used to ask the view model for account info. Two rows subscribe to that info through
 * bindOptional to show total credit and current balance. The user types a signed decimal amount,
 * and the completion button checks it and sends it, with the account id and related user id, to
 * the view model; the screen closes when the request's callback runs.
 */
package cn.taldevan.rma.view.base.home.accountmanager.futureaccount

import android.app.Dialog
import android.os.Bundle
import android.os.Parcelable
import android.text.InputType
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.RelativeLayout
import cn.taldevan.rma.R
import cn.taldevan.rma.global.data.AccMgrTaAccountInfoData
import cn.taldevan.rma.global.data.AccMgrTaaccountSonData
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.commonLeftButton
import cn.taldevan.rma.view.autoWidget.commonTitle
import cn.taldevan.rma.view.autoWidget.hintColorStr
import cn.taldevan.rma.view.autoWidget.onThrottleFirstClick
import cn.taldevan.rma.view.autoWidget.textColorInt
import cn.taldevan.rma.view.autoWidget.textColorStr
import cn.taldevan.rma.view.autoWidget.textSizeAuto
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
import org.jetbrains.anko.editText
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view

class FutureCreditActivity : BaseActivity<FutureAccountViewModel>() {
    /**
     * Read lazily from the "data" extra on first access. A missing extra or one of another type
     * makes the cast throw, so the screen can only be started with an AccMgrTaaccountSonData
     * stored under that key.
     */
    val data: AccMgrTaaccountSonData by lazy {
        intent.getParcelableExtra<Parcelable>("data") as AccMgrTaaccountSonData
    }
    /**
     * Assigned while the layout is built in onCreate and later read by the completion button's
     * click handler; reading it before onCreate builds the input field throws
     * UninitializedPropertyAccessException.
     */
    lateinit var credit_amount:EditText

    /**
     * Created on its first use, which is the bindTaskStatus call at the start of the layout block.
     */
    val dialog: Dialog by lazy { createLoadingDialog(this, "请求中...") }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        verticalLayout {
            // Links the dialog to the view model's loading status before the account query below
            // is issued.
            dialog.bindTaskStatus(context, viewModel.loadingDialogStatus)
            background = resources.getDrawable(R.color.main_hit_bg_color)

            val accountid = data.accountid
            // A null account id is sent as an empty string, so the query runs even without an id.
            viewModel.queryAccMgrTaAccountInfo(accountid ?: "")

            //TopBar
            ankoView({ QMUITopBar(it) }, theme = 0) {
                // bottom divider line of the top bar
                addView(View(context).apply {
                    background = resources.getDrawable(R.color.main_title_bg_color)
                }, RelativeLayout.LayoutParams(matchParent, autoSize(1)).apply {
                    // The bar is laid out with RelativeLayout rules, so this rule pins the
                    // one-unit divider to its bottom edge instead of its top.
                    addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                })
                QMUIStatusBarHelper.getStatusbarHeight(context)
                autoSize(QMUIResHelper.getAttrDimen(context, R.attr.qmui_topbar_height))
                setPadding(0, 0, 0, 0)
                // Sets a fixed height of 120 scaled units with zero padding. This replaces the
                // height the bar would otherwise take.
                layoutParams = ViewGroup.MarginLayoutParams(matchParent, autoSize(120))
                background = resources.getDrawable(R.color.main_title_bg_color)
                commonLeftButton()
                commonTitle {
                    text = "授信"
                }
            }

            linearLayout {
                background = resources.getDrawable(R.color.white)
                gravity = Gravity.CENTER_VERTICAL
                textView {
                    text = "账户名称"
                    textSizeAuto = 31
                    textColorInt = R.color.rma_gray_color
                }.lparams {
                    marginStart = autoSize(60)
                }
                textView {
                    // Filled once from the intent data; unlike the two amount rows below, this
                    // value does not change after the query returns.
                    text = data.accountname
                    textSizeAuto = 31
                    textColorInt = R.color.rma_black_33
                }.lparams {
                    marginStart = autoSize(100)
                }
            }.lparams(width = matchParent, height = autoSize(132))
            itemView()
            linearLayout {
                background = resources.getDrawable(R.color.white)
                gravity = Gravity.CENTER_VERTICAL
                textView {
                    text = "资金账号"
                    textSizeAuto = 31
                    textColorInt = R.color.rma_gray_color
                }.lparams {
                    marginStart = autoSize(60)
                }
                textView {
                    text = data.accountid
                    textSizeAuto = 31
                    textColorInt = R.color.rma_black_33
                }.lparams {
                    marginStart = autoSize(100)
                }
            }.lparams(width = matchParent, height = autoSize(132))
            itemView()
            linearLayout {
                background = resources.getDrawable(R.color.white)
                gravity = Gravity.CENTER_VERTICAL
                textView {
                    text = "授信总额"
                    textSizeAuto = 31
                    textColorInt = R.color.rma_gray_color
                }.lparams {
                    marginStart = autoSize(60)
                }
                textView {
                    // Updates whenever the view model publishes account info. When the value is
                    // null, the safe call gives null, and string concatenation turns it into the
                    // text "null元".
                    viewModel.AccMgrTaAccountInfoDataList.bindOptional(context) { accMgrTaAccountInfoData: AccMgrTaAccountInfoData? ->
                        text = accMgrTaAccountInfoData?.mortgagecredit + "元"
                    }
                    textSizeAuto = 31
                    textColorInt = R.color.rma_black_33
                }.lparams {
                    marginStart = autoSize(100)
                }
            }.lparams(width = matchParent, height = autoSize(132))
            itemView()
            linearLayout {
                background = resources.getDrawable(R.color.white)
                gravity = Gravity.CENTER_VERTICAL
                textView {
                    text = "子账户当前余额"
                    textSizeAuto = 31
                    textColorInt = R.color.rma_gray_color
                }.lparams {
                    marginStart = autoSize(60)
                }
                textView {
                    // Subscribes to the same account info as the total-credit row but shows the
                    // balance field. Both rows therefore update together when one result arrives.
                    viewModel.AccMgrTaAccountInfoDataList.bindOptional(context) { accMgrTaAccountInfoData: AccMgrTaAccountInfoData? ->
                        text = accMgrTaAccountInfoData?.capitalbalance + "元"
                    }
                    textSizeAuto = 31
                    textColorInt = R.color.rma_black_33
                }.lparams {
                    marginStart = autoSize(30)
                }
            }.lparams(width = matchParent, height = autoSize(132))
            itemView()
            linearLayout {
                background = resources.getDrawable(R.color.white)
                gravity = Gravity.CENTER_VERTICAL
                textView {
                    // INVISIBLE still takes up space in the layout, so the label keeps the star's
                    // width of offset. This keeps the label aligned with other starred rows even
                    // though no star is visible.
                    visibility = View.INVISIBLE
                    text = "*"
                    textColorInt = R.color.rma_star_color
                    textSizeAuto = 31
                }.lparams {
                    marginStart = autoSize(37)
                }
                textView {
                    text = "授信金额"
                    textSizeAuto = 31
                    textColorInt = R.color.rma_gray_color
                }.lparams {
                    marginStart = autoSize(10)
                }
                credit_amount = editText {
                    hint = "请输入授信金额，正数为增加，负数为减少"
                    background = null
                    hintColorStr = "#CCCCCC"
                    // Allows a leading minus sign and a decimal point, so values such as -1500.5
                    // can be typed to lower the credit. The text is still parsed again on click
                    // rather than trusted.
                    inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_SIGNED or InputType.TYPE_NUMBER_FLAG_DECIMAL
                    textSizeAuto = 31
                    textColorStr ="#333333"
                }.lparams(width = matchParent, height = autoSize(132)) {
                    marginStart = autoSize(100)
                }
            }.lparams(width = matchParent, height = autoSize(132))
            // A zero-height view with weight 1 fills all remaining vertical space. This pushes the
            // button row to the bottom of the screen.
            view {
            }.lparams(width = autoSize(1), height = 0, weight = 1f)
            linearLayout {
                background = resources.getDrawable(R.color.white)
                gravity = Gravity.CENTER_VERTICAL
                textView {
                    onThrottleFirstClick {
                        val toString = credit_amount.text.toString()
                        when {
                            // Text that does not parse as a double only shows a prompt. For
                            // example, "-", "." or an empty field stop here, while "-200" or
                            // "35.5" go on to the request.
                            toString.isEmpty() || toString.toDoubleOrNull() == null -> {
                                ToastUtils.showLong("请输入授信金额")
                            }
                            else ->{
                                // A null account id or related user id is sent as 0. A non-numeric
                                // id string makes toLong throw NumberFormatException. The amount
                                // is parsed again from the field, and finish runs only if the view
                                // model invokes the callback.
                                viewModel.TaaccountTransfersxmoneyReq(data.accountid?.toLong() ?: 0, data.relateduserid?.toLong()
                                        ?: 0, credit_amount.text.toString().toDouble()) {
                                    finish()
                                }
                            }
                            }
                    }
                    gravity = Gravity.CENTER
                    // The background image gives the button its look. The text colour reuses the
                    // star colour resource.
                    backgroundResource = R.mipmap.rma_save_info_bg
                    text = "完成"
                    textSizeAuto = 38
                    textColorInt = R.color.rma_star_color
                }.lparams(width = matchParent, height = autoSize(119)) {
                    marginStart = autoSize(60)
                    marginEnd = autoSize(60)
                }
            }.lparams(width = matchParent, height = autoSize(144))
        }
    }
}
