/*
 * Builds a phone bind/unbind screen entirely in code with Anko's layout DSL inside onCreate, and
 * wires its inputs to PhoneBindingViewModel. The layout stacks a top bar with back button and
 * title, a hidden row, a phone number section, an SMS code section with a send-code button, and a
 * submit row. The send button checks the phone number with NumberUtils before calling
 * viewModel.sendCode, and the countdown starts only when sendCode's callback reports true. The
 * lateinit fields are assigned while the layout is built and are read later by the click handlers,
 * so layout construction must finish before any click.
 */
package cn.taldevan.rma.view.base.main.phonebinding

import android.app.Dialog
import android.os.Bundle
import android.text.InputType
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import cn.taldevan.rma.R
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.commonLeftButton
import cn.taldevan.rma.view.autoWidget.commonTitle
import cn.taldevan.rma.view.autoWidget.createRoundRectDrawable
import cn.taldevan.rma.view.autoWidget.onThrottleFirstClick
import cn.taldevan.rma.view.autoWidget.setHintColorStr
import cn.taldevan.rma.view.autoWidget.setTextColorInt
import cn.taldevan.rma.view.autoWidget.setTextColorStr
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto
import cn.taldevan.rma.view.base.BaseActivity
import cn.taldevan.rma.view.base.future.trade.itemPaddingView
import cn.taldevan.rma.view.base.home.contract.emptyView
import cn.taldevan.rma.view.base.home.contract.verticalEmptyView
import cn.taldevan.rma.view.autoWidget.tool.IdentifyTextUtils
import cn.taldevan.rma.view.autoWidget.utils.NumberUtils
import com.blankj.utilcode.util.ToastUtils
import com.qmuiteam.qmui.util.QMUIResHelper
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.qmuiteam.qmui.widget.QMUITopBar
import mtp.polymer.com.autowidget.dialog.createLoadingDialog
import mtp.polymer.com.autowidget.utils.bindTaskStatus
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.textView
import org.jetbrains.anko.editText
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.backgroundDrawable

class PhoneBindingActivity : BaseActivity<PhoneBindingViewModel>() {
    /**
     * Lazily created on first access, which happens in onCreate, where it is handed to
     * bindTaskStatus together with the view model's loadingDialogStatus.
     */
    private val dialog:Dialog by lazy {
        createLoadingDialog(this, "请求中...")
    }
    /**
     * Assigned only while onCreate builds the layout; reading any of these three fields before
     * that throws UninitializedPropertyAccessException.
     */
    lateinit var  phone_number:EditText
    lateinit var  version_code:EditText
    lateinit var mail_btn: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Called on the activity itself, so this outer vertical layout becomes the content view
        // that all later sections are stacked into, top to bottom.
        verticalLayout {
            background = resources.getDrawable(R.color.segtabment_bg_color)
            dialog.bindTaskStatus(context,viewModel.loadingDialogStatus)
            // QMUITopBar is created through ankoView with theme 0; its height is fixed at
            // autoSize(120) and its padding cleared below.
            ankoView({ QMUITopBar(it) }, 0) {
                // divider line along the bottom edge of the top bar
                addView(View(context).apply {
                    background = resources.getDrawable(R.color.main_title_bg_color)
                }, RelativeLayout.LayoutParams(matchParent, autoSize(1)).apply {
                    addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                })
                QMUIStatusBarHelper.getStatusbarHeight(context)
                autoSize(QMUIResHelper.getAttrDimen(context, R.attr.qmui_topbar_height))
                setPadding(0,0,0,0)
                layoutParams = ViewGroup.MarginLayoutParams(matchParent, autoSize(120))
                background = resources.getDrawable(R.color.main_title_bg_color)
                commonLeftButton()
                commonTitle {
                    text = "手机绑定/解绑"
                }
            }
            // Set to GONE, so this row takes no space in the layout and none of its children are
            // shown.
            linearLayout {
                visibility =View.GONE
                background = resources.getDrawable(R.color.white)
                gravity = Gravity.CENTER_VERTICAL
                textView {
                    text = "12412412412"
                    setTextSizeAuto(31)
                    setTextColorInt(R.color.rma_black_33)
                }.lparams(width = wrapContent,height = wrapContent) {
                    marginStart = autoSize(36)
                }

                emptyView()
                linearLayout {
                    backgroundDrawable = createRoundRectDrawable("#828E95",20)
                    gravity = Gravity.CENTER
                    textView {
                        text = "解锁"
                        setTextSizeAuto(26)
                        setTextColorInt(R.color.white)
                    }.lparams(width = wrapContent,height = wrapContent)
                }.lparams(width = autoSize(80),height = autoSize(36)) {
                    marginEnd = autoSize(36)
                }

            }.lparams(width = matchParent,height = autoSize(132))
            // Section height matches its two rows: a 66-unit label row plus a 100-unit input row
            // gives the 166 units set on the container.
            verticalLayout {
                visibility = View.VISIBLE
                background = resources.getDrawable(R.color.white)
                linearLayout {
                    gravity = Gravity.CENTER_VERTICAL
                    textView {
                        text = "手机号码"
                        setTextSizeAuto(29)
                        setTextColorInt(R.color.hint_text_color)
                    }.lparams(width = wrapContent,height = wrapContent){
                        marginStart = autoSize(36)}

                }.lparams(width = matchParent,height = autoSize(66))
                linearLayout {
                    gravity = Gravity.CENTER_VERTICAL
                    textView {
                        text = "+86"
                        setTextSizeAuto(31)
                        setTextColorInt(R.color.rma_black_33)
                    }.lparams(width = wrapContent,height = wrapContent) {
                        marginStart = autoSize(36)
                    }

                    // Width 0 with weight 1 lets the field take whatever width remains in the row
                    // after the "+86" label and both start margins.
                    phone_number = editText {
                        setHintColorStr("#DDDDDD")
                        setTextColorInt(R.color.rma_black_33)
                        // TYPE_CLASS_PHONE makes the soft keyboard show a phone keypad for this
                        // field.
                        inputType= InputType.TYPE_CLASS_PHONE
                        hint = "请输入手机号码"
                        background=null
                        setTextSizeAuto(34)
                    }.lparams(width = 0,height = wrapContent,weight=1.0f) {
                        marginStart = autoSize(36)
                    }

                }.lparams(width = matchParent,height = autoSize(100))
            }.lparams(width = matchParent,height = autoSize(166))
            itemPaddingView()
            // Same layout as the phone section: 66-unit label row plus 100-unit input row, 166
            // units in total.
            verticalLayout {
                visibility = View.VISIBLE
                background = resources.getDrawable(R.color.white)
                linearLayout {
                    gravity = Gravity.CENTER_VERTICAL
                    textView {
                        text = "短信验证码"
                        setTextSizeAuto(29)
                        setTextColorInt(R.color.hint_text_color)
                    }.lparams(width = wrapContent,height = wrapContent) {
                        marginStart = autoSize(36)
                    }

                }.lparams(width = matchParent,height = autoSize(66))
                linearLayout {
                    gravity = Gravity.CENTER_VERTICAL
                    // No inputType is set here, so this field opens the default text keyboard,
                    // unlike the phone field.
                    version_code = editText {
                        setHintColorStr("#DDDDDD")
                        setTextColorInt(R.color.rma_black_33)
                        hint = "请输入短信验证码"
                        background=null
                        setTextSizeAuto(34)
                    }.lparams(width = 0,height = wrapContent,weight=1.0f) {
                        marginStart = autoSize(36)
                    }

                    // mail_btn is referenced inside its own click lambda; this works because the
                    // lambda runs only on a later click, after the assignment has completed.
                    mail_btn = textView {
                        onThrottleFirstClick {
                            // Format check runs before any request: if isTelePhoneNoLong returns
                            // false, a toast is shown and the handler returns, so sendCode is
                            // never called for that input.
                            if (!NumberUtils.isTelePhoneNoLong(phone_number.text.toString())){
                                ToastUtils. showLong("请输入正确的手机号码");
                                return@onThrottleFirstClick
                            }
                            // The number is read from the field again at call time, so sendCode
                            // gets the same text that passed the check just above; a fresh
                            // IdentifyTextUtils is built each time a send succeeds.
                            viewModel.sendCode(
                                phone_number.text.toString()
                            ){
                                // The countdown starts inside the callback passed to sendCode
                                // rather than right after the call. It begins only when the view
                                // model reports the code as sent.
                                if (it) IdentifyTextUtils(mail_btn,context).startTimer()
                            }
                        }

                        text = "获取验证码"
                        setTextSizeAuto(34)
                        setTextColorStr("#FF9F30")

                    }.lparams(width = wrapContent,height = wrapContent) {
                        marginEnd = autoSize(36)
                    }

                }.lparams(width = matchParent,height = autoSize(100))
            }.lparams(width = matchParent,height = autoSize(166))
            verticalEmptyView()
            linearLayout {
                background = resources.getDrawable(R.color.white)
                gravity = Gravity.CENTER_VERTICAL
                textView {
                    // Checks run in order and stop at the first failure, so with both fields empty
                    // only the phone-number toast appears. The phone field is only checked for
                    // emptiness here, not with the NumberUtils format check used by the send
                    // button.
                    onThrottleFirstClick {

                        if (phone_number.text.toString().isEmpty()){
                            ToastUtils. showLong("请输入手机号码");
                            return@onThrottleFirstClick
                        }
                        if (version_code.text.toString().isEmpty()){
                            ToastUtils. showLong("请输入短信验证码");
                            return@onThrottleFirstClick
                        }
                    }
                    gravity = Gravity.CENTER
                    backgroundResource = R.mipmap.rma_submit_bg
                    text = "提交"
                    setTextColorInt(R.color.white)
                    setTextSizeAuto(38)
                }.lparams(width = 0,height = autoSize(119),weight=1.0f) {
                    marginStart = autoSize(36)
                    marginEnd = autoSize(36)
                }
            }.lparams(width = matchParent,height = autoSize(144))

        }
    }

}
