/*
 * Builds a two-step password reset screen in code and drives it from a PasswordViewModel. In the
 * first step the user enters a phone number and passes a captcha in a dialog. The user then
 * receives an SMS code through sendVerfifyCode and taps the bottom button, which passes the phone
 * number to loginidQuery. The view model's backgroundVerfifySuccess flag then swaps the visible
 * section and the button label, so the same button validates the two new-password fields and calls
 * resetPassword. Observers on successVerfify, getVcode, loadingDialogStatus and
 * resetPasswordSuccess chain these steps, and the lateinit views they read must be assigned in
 * onCreate before any of them fires.
 */
package cn.taldevan.rma.view.base.home.set

import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.text.method.PasswordTransformationMethod
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import cn.taldevan.rma.R
import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.global.data.IdentifyData
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.netManage.base.InteractiveException
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.commonLeftButton
import cn.taldevan.rma.view.autoWidget.commonTitle
import cn.taldevan.rma.view.autoWidget.hintColorStr
import cn.taldevan.rma.view.autoWidget.onThrottleFirstClick
import cn.taldevan.rma.view.autoWidget.textColorInt
import cn.taldevan.rma.view.autoWidget.textSizeAuto
import cn.taldevan.rma.view.autoWidget.tool.DesTools
import cn.taldevan.rma.view.autoWidget.utils.NumberUtils
import cn.taldevan.rma.view.base.BaseActivity
import cn.taldevan.rma.view.base.future.trade.itemView

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.luozm.captcha.Captcha
import com.qmuiteam.qmui.util.QMUIResHelper
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.qmuiteam.qmui.widget.QMUITopBar
import com.zhy.http.okhttp.OkHttpUtils
import com.zhy.http.okhttp.callback.StringCallback

import okhttp3.Call
import okhttp3.MediaType

import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.editText
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.space
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout

import mtp.polymer.com.autowidget.dialog.createCustomDialog
import mtp.polymer.com.autowidget.dialog.createLoadingDialog
import mtp.polymer.com.autowidget.utils.TaskUiModel
import mtp.polymer.com.autowidget.utils.bindTaskStatus

/**
 * State shared between the steps lives in the PasswordViewModel exposed as viewModel; the activity
 * itself keeps only view references and the loading dialog.
 */
class ResetPasswordActivity : BaseActivity<PasswordViewModel>(){

    /**
     * The 获取验证码 (get code) text button at the end of the phone row, assigned while the layout is
     * built.
     */
    lateinit var mail_btn: TextView
    /**
     * SMS code input; its text must be non-empty before step one proceeds, and it is passed
     * unchanged to resetPassword in step two.
     */
    lateinit var verfify: EditText
    lateinit var newPassword: EditText
    lateinit var againNewPassword: EditText
    /**
     * Label of the phone row; its current text is what sendVerfifyCode receives as areaCode.
     */
    lateinit var areaCodeText: TextView
    /**
     * Reassigned each time creatCaptchaDialog runs, so it refers to the view in the most recently
     * opened captcha dialog.
     */
    lateinit var captcha: Captcha
    /**
     * Built once in onCreate and driven only through loadingDialogStatus; nothing in this class
     * shows or hides it directly.
     */
    var loadingDialog: Dialog? = null
    /**
     * Phone number input, read by the get-code click, the captcha-pass observer and both branches
     * of the bottom button.
     */
    lateinit var profitEdittext: EditText
    lateinit var idCard:EditText


    /**
     * Builds the whole view tree with the Anko DSL; each observer is registered inside the view
     * block it updates, so it captures that view as its receiver.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        verticalLayout {
            // let only names the LiveData here; the dialog is created and bound once, before any
            // request can post a status to it.
            viewModel.loadingDialogStatus.let {
                loadingDialog = createLoadingDialog()
                // From here on, each value posted to loadingDialogStatus (inFlight, success,
                // failed) is reflected by this dialog.
                loadingDialog?.bindTaskStatus(context, it)
            }

            // 32 auto-sized units reused as the start and end margin of the rows; inside
            // LayoutParams blocks the field of the same name must be written as this.topMargin to
            // reach it instead of this local.
            val topMargin = autoSize(32)
            background = resources.getDrawable(R.color.white)


            // Top bar with a back button, the title 重置密码 (reset password) and a 1-unit bottom
            // divider aligned to its lower edge.
            ankoView({ QMUITopBar(it) }, 0) {
                // bottom divider line of the top bar
                addView(View(context).apply {
                    background = resources.getDrawable(R.color.main_title_bg_color)
                }, RelativeLayout.LayoutParams(matchParent, autoSize(1)).apply {
                    addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                })
                QMUIStatusBarHelper.getStatusbarHeight(context)
                autoSize(QMUIResHelper.getAttrDimen(context, R.attr.qmui_topbar_height))
                setPadding(0, 0, 0, 0)
                // Fixed height of 120 auto-sized units, with padding cleared so the title sits in
                // that box.
                layoutParams = ViewGroup.MarginLayoutParams(matchParent, autoSize(120))
                background = resources.getDrawable(R.color.main_title_bg_color)
                commonLeftButton()
                commonTitle {
                    text = "重置密码"
                }
            }
            // Step-one section: visible while backgroundVerfifySuccess is false and hidden once it
            // turns true, the reverse of the password section further down.
            verticalLayout {

                viewModel.backgroundVerfifySuccess.bindOptional(context) {
                    visibility =
                        if (it!!) {
                            View.GONE
                        } else {
                            View.VISIBLE
                        }
                }
                // Login account row, created with visibility GONE; it still fills its field from
                // the global login data when built.
                linearLayout rowContainer@{
                    visibility = View.GONE
                    gravity = Gravity.CENTER_VERTICAL
                    background = resources.getDrawable(R.color.p_global_write_color)
                    textView {
                        text = "*"
                        textColorInt = R.color.rma_red_color
                        textSizeAuto = 34
                    }.apply {
                        layoutParams = LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                        ).apply {
                            marginStart = topMargin
                        }
                    }
                    textView {
                        text = "登录账号"
                        textColorInt = R.color.rma_black_33
                        textSizeAuto = 34
                    }.apply {
                        layoutParams = LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                        ).apply {
                            marginStart = topMargin
                        }
                    }
                    editText {
                        // Disabled, so the account is display-only and cannot be edited here.
                        isEnabled = false
                        setText(GlobalDataCollection.instance?.loginQueryData?.loginAccount?.logincode)
                        hint = "请输入登录账号"
                        inputType = InputType.TYPE_CLASS_TEXT
                        gravity = Gravity.CENTER_VERTICAL
                        hintColorStr = "#cccccc"
                        background = null
                        textColorInt = R.color.rma_black_33
                        textSizeAuto = 34
                    }.apply {
                        layoutParams = LinearLayout.LayoutParams(
                            0,
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            1f
                        ).apply {
                            marginStart = topMargin
                        }
                    }
                }.apply {
                    layoutParams = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        autoSize(120)
                    )
                }
                itemView()
                linearLayout rowContainer@{
                    gravity = Gravity.CENTER_VERTICAL
                    background = resources.getDrawable(R.color.p_global_write_color)
                    textView {
                        text = "*"
                        textColorInt = R.color.rma_red_color
                        textSizeAuto = 34
                    }.apply {
                        layoutParams = LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                        ).apply {
                            marginStart = topMargin
                        }
                    }
                    areaCodeText = textView {
                        text = "手机号码"
                        textColorInt = R.color.rma_black_33
                        textSizeAuto = 34
                    }.apply {
                        layoutParams = LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                        ).apply {
                            marginStart = topMargin
                        }
                    }
                    // Numeric keyboard only; the phone format is checked by
                    // NumberUtils.isTelePhoneNoLong when a button is tapped, not while typing.
                    profitEdittext = editText {
                        hint = "请输入手机号码"
                        inputType = InputType.TYPE_CLASS_NUMBER
                        gravity = Gravity.CENTER_VERTICAL
                        hintColorStr = "#cccccc"
                        background = null
                        textColorInt = R.color.rma_black_33
                        textSizeAuto = 34
                    }.apply {
                        // Width 0 with weight 1 gives the input all the row width left after the
                        // label and the get-code button.
                        layoutParams = LinearLayout.LayoutParams(
                            0,
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            1f
                        ).apply {
                            marginStart = topMargin
                        }
                    }
                    // Get-code flow: reset getVcode, validate the phone, then open the captcha;
                    // the SMS request itself is sent only after the captcha passes, through the
                    // successVerfify observer.
                    mail_btn = textView {
                        onThrottleFirstClick {
                            // Cleared before validation, so getVcode stays false until the next
                            // successful send sets it true.
                            viewModel.getVcode.value = false
                            val phone: String = profitEdittext.text.toString()
                            if (!NumberUtils.isTelePhoneNoLong(phone)) {
                                ToastUtils.showLong("请输入正确的手机号码")
                                // An invalid number stops here with a toast and no captcha dialog
                                // is opened.
                                return@onThrottleFirstClick
                            }
                            creatCaptchaDialog()
                        }
                        text = "获取验证码"
                        textSizeAuto = 34
                        textColorInt = R.color.rma_blue_color
                    }.apply {
                        layoutParams = LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                        ).apply {
                            marginEnd = topMargin
                        }
                    }
                }.apply {
                    layoutParams = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        autoSize(120)
                    )
                }
                itemView()
                linearLayout rowContainer@{
                    gravity = Gravity.CENTER_VERTICAL
                    background = resources.getDrawable(R.color.p_global_write_color)
                    textView {
                        text = "*"
                        textColorInt = R.color.rma_red_color
                        textSizeAuto = 34
                    }.apply {
                        layoutParams = LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                        ).apply {
                            marginStart = topMargin
                        }
                    }
                    textView {
                        text = "短信验证码"
                        textColorInt = R.color.rma_black_33
                        textSizeAuto = 34
                    }.apply {
                        layoutParams = LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                        ).apply {
                            marginStart = topMargin
                        }
                    }
                    // Numeric SMS code input; it is never compared against backgroundVcode in this
                    // class.
                    verfify = editText {
                        hint = "请输入短信验证码"
                        inputType = InputType.TYPE_CLASS_NUMBER
                        gravity = Gravity.CENTER_VERTICAL
                        hintColorStr = "#cccccc"
                        background = null
                        textColorInt = R.color.rma_black_33
                        textSizeAuto = 34
                    }.apply {
                        layoutParams = LinearLayout.LayoutParams(
                            0,
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            1f
                        ).apply {
                            marginStart = topMargin
                        }
                    }
                }.apply {
                    layoutParams =
                        LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, autoSize(120))
                            .apply {
                                gravity = Gravity.CENTER_VERTICAL
                            }
                }
                itemView()
            }.apply {
                layoutParams =
                    LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                        .apply {
                                // Here this.topMargin is the layout parameter, set to 20 units,
                                // not the 32-unit local.
                                this.topMargin = autoSize(20)

                        }
            }
            // Step-two section: visible only when backgroundVerfifySuccess is true.
            verticalLayout {
                viewModel.backgroundVerfifySuccess.bindOptional(context) {
                    visibility =
                        if (it!!) {
                            View.VISIBLE
                        } else {
                            View.GONE
                        }
                }
                textView {
                    // Shows whatever loginInfoAccount carries and updates on each change.
                    viewModel.loginInfoAccount.bindOptional(context){
                         text=it
                    }
                    textColorInt = R.color.rma_black_33
                    textSizeAuto = 34
                }.apply {
                    layoutParams = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    ).apply {
                        marginStart = topMargin
                        // this.topMargin takes the 32-unit local, giving equal start, top and
                        // bottom spacing around the account text.
                        this.topMargin = topMargin
                        bottomMargin = topMargin
                    }
                }
                linearLayout rowContainer@{
                    background = resources.getDrawable(R.color.p_global_write_color)
                    imageView {
                        imageResource = R.drawable.ic_password
                    }.apply {
                        layoutParams = LinearLayout.LayoutParams(autoSize(60), autoSize(60)).apply {
                            marginStart = topMargin
                            gravity = Gravity.CENTER_VERTICAL
                        }
                    }
                    newPassword = editText {
                        // Password input type plus PasswordTransformationMethod hides the
                        // characters; the 6 to 20 length rule is enforced only when the button is
                        // tapped.
                        inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                        transformationMethod = PasswordTransformationMethod.getInstance()
                        hint = "请输入新密码"
                        gravity = Gravity.CENTER_VERTICAL
                        hintColorStr = "#cccccc"
                        background = null
                        textColorInt = R.color.rma_black_33
                        textSizeAuto = 34
                    }.apply {
                        layoutParams = LinearLayout.LayoutParams(
                            0,
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            1f
                        ).apply {
                            marginStart = topMargin
                        }
                    }
                }.apply {
                    layoutParams = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        autoSize(120)
                    ).apply {
                        gravity = Gravity.CENTER_VERTICAL
                    }
                }
                itemView()
                linearLayout rowContainer@{
                    background = resources.getDrawable(R.color.p_global_write_color)
                    imageView {
                        imageResource = R.drawable.ic_password
                    }.apply {
                        layoutParams = LinearLayout.LayoutParams(autoSize(60), autoSize(60)).apply {
                            marginStart = topMargin
                            gravity = Gravity.CENTER_VERTICAL
                        }
                    }
                    // Confirmation field; it is used only for the equality check and is not sent
                    // anywhere.
                    againNewPassword = editText {
                        inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                        transformationMethod = PasswordTransformationMethod.getInstance()
                        hint = "确认新密码"
                        gravity = Gravity.CENTER_VERTICAL
                        hintColorStr = "#cccccc"
                        background = null
                        textColorInt = R.color.rma_black_33
                        textSizeAuto = 34
                    }.apply {
                        layoutParams = LinearLayout.LayoutParams(
                            0,
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            1f
                        ).apply {
                            marginStart = topMargin
                        }
                    }
                }.apply {
                    layoutParams = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        autoSize(120)
                    ).apply {
                        gravity = Gravity.CENTER_VERTICAL
                    }
                }
            }.apply {
                layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            }
            // Fires when the captcha listener sets successVerfify to true. The phone is checked
            // again because the field can be edited while the captcha dialog is open. A valid
            // number sends the SMS request, while a false or null value does nothing.
            viewModel.successVerfify.bindOptional(context) {
                it?.let {
                    if (it) {
                        if (!NumberUtils.isTelePhoneNoLong(profitEdittext.text.toString())) {
                            ToastUtils.showLong("请输入正确的手机号码")
                            return@bindOptional
                        }
                        sendVerfifyCode(profitEdittext.text.toString(),areaCodeText.text.toString())
                    }

                }
            }
            // Once the code is sent, 获取验证码 counts down before it can be tapped again.
            viewModel.getVcode.bindOptional(context, MailTimerObserver(this, this@ResetPasswordActivity))
            // Zero height with weight 1 takes all leftover vertical space, which pushes the button
            // down to its 60-unit bottom margin.
            space().apply {
                layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    0, 1f
                )

            }
            // One button serves both steps; which branch runs depends on backgroundVerfifySuccess
            // at the moment of the tap.
            textView {
                onThrottleFirstClick {
                    // Only an explicit false takes the step-one branch, and a null value falls
                    // through to the password checks. Step one checks only that the phone and code
                    // are non-empty, then passes the phone to loginidQuery and returns.
                    if (viewModel.backgroundVerfifySuccess.value==false){
                        if (profitEdittext.text.toString().isEmpty()){
                            ToastUtils.showLong("请输入手机号")
                            return@onThrottleFirstClick
                        }
                        if (verfify.text.toString().isEmpty()){
                            ToastUtils.showLong("请输入验证码")
                            return@onThrottleFirstClick
                        }
                        viewModel.loginidQuery(profitEdittext.text.toString())
                        return@onThrottleFirstClick
                    }
                    // Step-two checks run in order and stop at the first failure: empty new
                    // password, empty confirmation, length, then mismatch, each with its own
                    // toast.
                    if (newPassword.text.toString().isEmpty()){
                        ToastUtils.showLong("请输入新密码")
                        return@onThrottleFirstClick
                    }
                    if (againNewPassword.text.toString().isEmpty()){
                        ToastUtils.showLong("请确认新密码")
                        return@onThrottleFirstClick
                    }
                    // The bounds are inclusive. For example, a 6- or 20-character password passes,
                    // while "abc12" (5 characters) or a 21-character one is rejected.
                    if (newPassword.text.toString().length<6||newPassword.text.toString().length>20){
                        ToastUtils.showLong("请输入6-20位的新密码")
                        return@onThrottleFirstClick
                    }
                    // Compared only after the length check, so two equal 5-character entries
                    // report the length toast, not a match.
                    if (newPassword.text.toString()!=againNewPassword.text.toString()){
                        ToastUtils.showLong("两次新密码输入不一致")
                        return@onThrottleFirstClick
                    }
                    // Sends the phone, the SMS code from step one and the new password.
                    viewModel.resetPassword(
                        profitEdittext.text.toString(),verfify.text.toString(),newPassword.text.toString()
                    )
                }

                // Label follows the step: 下一步 (next) while step one is shown, 提交 (submit) once
                // step two is.
                viewModel.backgroundVerfifySuccess.bindOptional(context){
                    if (it!!){
                        text="提交"
                    }else{
                        text="下一步"
                    }
                }
                // On a true value a confirmation dialog opens; 确定 (OK) finishes this activity,
                // while 取消 (cancel) only closes the dialog and leaves the form as it is.
                viewModel.resetPasswordSuccess.bindOptional(context){
                    if (it!!){
                        val message = AlertDialog.Builder(this@ResetPasswordActivity)
                            .setTitle("提示")
                            .setMessage("重置密码成功，点击确定返回登录界面")
                            .setPositiveButton("确定") { _: DialogInterface, _: Int ->
                                finish()
                            }
                            .setNegativeButton("取消") { _: DialogInterface, _: Int ->

                            }
                            .create()
                        message.show()
                    }
                }
                gravity= Gravity.CENTER
                backgroundResource=R.drawable.rma_market_item_botton_bg_2
                textSizeAuto=34
                textColorInt= R.color.white
            }.apply {
                    // Full width minus 32 units on each side, 100 units tall, 60 units above the
                    // bottom edge.
                    layoutParams= LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    autoSize(100)).apply {
                        marginStart=autoSize(32)
                        marginEnd=autoSize(32)
                        bottomMargin=autoSize(60)
                    }
            }
        }
    }

    /**
     * Posts the SMS code request and reports progress through loadingDialogStatus: inFlight first,
     * then success or failed. The base URL is read from SPUtils under commSearchUrl, so that value
     * must be stored before this runs. The mobile number passes through DesTools.myServiceAddPass
     * before it goes into the JSON body, and businessType is fixed at 1.
     */
    fun sendVerfifyCode(phone: String, areaCode: String) {
        viewModel.loadingDialogStatus.value=TaskUiModel.inFlight()
        val jsonObject = JSONObject()
        jsonObject["mobile"] = DesTools.myServiceAddPass(phone)
        jsonObject["businessType"] = 1
        val sp = SPUtils.getInstance().getString("commSearchUrl")
        OkHttpUtils.postString().url("$sp/user/smsvcode").content(jsonObject.toJSONString())
            .mediaType(MediaType.parse("application/json; charset=utf-8")).build()
            .execute(object : StringCallback() {
                // A network failure marks the task failed with a fixed message; getVcode stays
                // false, so the countdown is not started.
                override fun onError(call: Call, e: Exception, id: Int) {
                    viewModel.loadingDialogStatus.value=TaskUiModel.failed(Throwable("手机验证码请求失败"))

                }

                // The raw response is logged, then parsed into IdentifyData with fastjson.
                override fun onResponse( response: String, id: Int) {
                    LogUtils.eTag("手机验证码", response)
                    val responseInfo = JSON.parseObject(
                        response,
                        IdentifyData::class.java
                    )
                    responseInfo?.let {
                        // success is compared with the string "true", so any other value, such as
                        // "false" or "True", takes the failure branch.
                        if (it.success == "true") {
                            viewModel.loadingDialogStatus.value = TaskUiModel.success()
                            // Keeps the code returned by the server in the view model; setting
                            // getVcode true right after starts the countdown observer bound in
                            // onCreate.
                            viewModel.backgroundVcode.value = it.vcode
                            viewModel.getVcode.value = true
                            ToastUtils.showLong("验证码发送成功")
                        } else {
                            viewModel.loadingDialogStatus.value =
                                TaskUiModel.failed(InteractiveException("手机验证码请求失败"))
                        }
                    }
                }
            })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

    }

    /**
     * Shows a new dialog that hosts a Captcha view each time it is called. Passing the captcha
     * dismisses the dialog and sets successVerfify, and the SMS request is left to that flag's
     * observer in onCreate. The failure callbacks only return messages and do not dismiss the
     * dialog.
     */
    fun creatCaptchaDialog() {
        createCustomDialog(false) { dialog ->
            captcha = ankoView({ Captcha(it) }, 0) {
                setCaptchaListener(object : Captcha.CaptchaListener {
                    override fun onAccess(time: Long): String {
                        dialog.dismiss()
                        // This setter is the only link between the captcha and the SMS request;
                        // the observer re-validates the phone before sending.
                        viewModel.successVerfify.value = true
                        return "验证通过"
                    }

                    override fun onFailed(failCount: Int): String {
                        return "验证失败"
                    }

                    override fun onMaxFailed(): String {
                        return "验证失败次数过多"
                    }
                })
            }
            // The lambda's last expression is the dialog content, so the captcha view is returned
            // here.
            captcha
        }.show()
    }
}
