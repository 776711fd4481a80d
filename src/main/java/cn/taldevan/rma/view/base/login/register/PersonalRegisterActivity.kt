/*
 * Builds a personal-user registration screen in code with Anko layouts: phone number, SMS code,
 * login password, optional referral code, an agreement row and a register button. onCreate asks
 * the view model for the agreement list, and the userNodeCfgAndStatus LiveData then drives whether
 * the agreement row shows and which agreement titles it lists. The code button checks the phone
 * number, calls sendCode and starts a countdown on success. The register button runs check(),
 * which reads the lateinit inputs and isReadAgreement, then submits the field texts with the
 * agreement ids and ends the activity after a success dialog.
 */
package cn.taldevan.rma.view.base.login.register

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.lifecycle.MutableLiveData

import cn.taldevan.rma.R
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.createRoundRectDrawable
import cn.taldevan.rma.view.autoWidget.onThrottleFirstClick
import cn.taldevan.rma.view.autoWidget.setHintColorStr
import cn.taldevan.rma.view.autoWidget.setTextColorInt
import cn.taldevan.rma.view.autoWidget.setTextColorStr
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto
import cn.taldevan.rma.view.autoWidget.commonLeftButton
import cn.taldevan.rma.view.autoWidget.commonTitle
import cn.taldevan.rma.view.autoWidget.tool.IdentifyTextUtils
import cn.taldevan.rma.view.autoWidget.utils.NumberUtils
import cn.taldevan.rma.view.base.BaseActivity
import cn.taldevan.rma.view.base.AgreementActivity
import cn.taldevan.rma.view.base.future.trade.itemPaddingView
import cn.taldevan.rma.view.base.home.contract.verticalEmptyView

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ToastUtils
import com.qmuiteam.qmui.util.QMUIResHelper
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.qmuiteam.qmui.widget.QMUITopBar
import com.qmuiteam.qmui.widget.dialog.QMUIDialog

import mtp.polymer.com.autowidget.dialog.createLoadingDialog
import mtp.polymer.com.autowidget.dialog.createWarningDialog
import mtp.polymer.com.autowidget.utils.bindTaskStatus

import org.jetbrains.anko.matchParent
import org.jetbrains.anko.wrapContent
import org.jetbrains.anko.backgroundDrawable
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.textView
import org.jetbrains.anko.editText
import org.jetbrains.anko.imageView
import org.jetbrains.anko.custom.ankoView

class PersonalRegisterActivity : BaseActivity<RegisterViewModel>(){
    /**
     * Created in onCreate and then driven by viewModel.loadingDialogStatus through bindTaskStatus,
     * so requests in the view model show and hide it without this activity calling show or
     * dismiss.
     */
    private var loadingDialog: Dialog? = null
    /**
     * All lateinit inputs are assigned while onCreate builds the layout; reading them earlier,
     * such as calling check() before onCreate, throws UninitializedPropertyAccessException.
     */
    lateinit var mail_btn: TextView // 发送验证码
    lateinit var phone_number: EditText // 手机号
    lateinit var recommended_code: EditText // 推荐码
    lateinit var version_code: EditText // 验证码
    lateinit var login_password: EditText // 登陆密码
    /**
     * Starts at false rather than null so the toggle below always has a value to flip and check()
     * can compare against false; it is only changed by taps on the agreement row.
     */
    val isReadAgreement: MutableLiveData<Boolean> = MutableLiveData<Boolean>().apply {
        value = false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        verticalLayout {
            loadingDialog = this@PersonalRegisterActivity.createLoadingDialog("请求中")
            // The agreement query starts before the bindings below exist; its result reaches the
            // UI only through the userNodeCfgAndStatus LiveData, so bindings added later still
            // receive the stored value.
            viewModel.queryUserNodeCfgAndStatus()
            loadingDialog?.bindTaskStatus(this.context, viewModel.loadingDialogStatus)
            background = resources.getDrawable(R.color.white)
            ankoView({ QMUITopBar(it) }, theme = 0) {
                // 底部分割线
                addView(View(context).apply {
                    background = resources.getDrawable(R.color.main_title_bg_color)
                }, RelativeLayout.LayoutParams(matchParent, autoSize(1)).apply {
                    addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                })
                QMUIStatusBarHelper.getStatusbarHeight(context)
                autoSize(QMUIResHelper.getAttrDimen(context, R.attr.qmui_topbar_height))
                setPadding(0, 0, 0, 0)
                // The top bar is fixed at autoSize(120) instead of the QMUI theme height; the
                // one-unit divider added above stays pinned to its bottom edge by
                // ALIGN_PARENT_BOTTOM.
                layoutParams = ViewGroup.MarginLayoutParams(matchParent, autoSize(120))
                background = resources.getDrawable(R.color.main_title_bg_color)
                commonLeftButton()
                commonTitle {
                    text = "个人用户注册"
                }
            }
            verticalLayout {
                background = resources.getDrawable(R.color.white)
                linearLayout {
                    gravity = Gravity.CENTER_VERTICAL
                    textView {
                        text = "手机号码"
                        setTextSizeAuto(29)
                        setTextColorInt(R.color.hint_text_color)
                    }.lparams {
                        marginStart = autoSize(36)
                    }
                }.lparams(matchParent, autoSize(66))
                linearLayout {
                    gravity = Gravity.CENTER_VERTICAL
                    textView {
                        text = "+86"
                        setTextSizeAuto(31)
                        setTextColorInt(R.color.rma_black_33)
                    }.lparams {
                        marginStart = autoSize(36)
                    }
                    phone_number = editText {
                        setHintColorStr("#DDDDDD")
                        setTextColorInt(R.color.rma_black_33)
                        hint = "请输入手机号码"
                        // Clearing the background drops the default EditText underline so the
                        // field blends into the white block; the same is done for every input.
                        background=null
                        // TYPE_CLASS_PHONE brings up the phone keypad, but the length and format
                        // are only enforced later by isTelePhoneNoLong.
                        inputType = EditorInfo.TYPE_CLASS_PHONE
                        setTextSizeAuto(34)
                    }.lparams(width = 0, height = wrapContent, weight = 1f) {
                        marginStart = autoSize(36)
                    }
                }.lparams(matchParent, autoSize(100))
            }.lparams(matchParent, autoSize(166))
            itemPaddingView()
            verticalLayout {
                background = resources.getDrawable(R.color.white)
                linearLayout {
                    gravity = Gravity.CENTER_VERTICAL
                    textView {
                        text = "短信验证码"
                        setTextSizeAuto(29)
                        setTextColorInt(R.color.hint_text_color)
                    }.lparams {
                        marginStart = autoSize(36)
                    }
                }.lparams(matchParent, autoSize(66))
                linearLayout {
                    gravity = Gravity.CENTER_VERTICAL
                    version_code = editText {
                        hint = "请输入短信验证码"
                        background=null
                        setHintColorStr("#DDDDDD")
                        setTextColorInt(R.color.rma_black_33)
                        setTextSizeAuto(34)
                    }.lparams(width = 0, height = wrapContent, weight = 1f) {
                        marginStart = autoSize(36)
                    }
                    mail_btn = textView {
                        this.onThrottleFirstClick {
                            // Only the phone format is checked before requesting a code; the
                            // throttled click listener ignores rapid repeat taps while the first
                            // one is handled.
                            if (!NumberUtils.isTelePhoneNoLong(phone_number.text.toString())) {
                                ToastUtils.showLong("请输入正确的手机号码")
                                return@onThrottleFirstClick
                            }
                            // The countdown starts only when sendCode reports the code as sent;
                            // otherwise a toast shows and the button keeps its "获取验证码" label.
                            viewModel.sendCode(phone_number.text.toString()) {
                                if (!it) {
                                    ToastUtils.showLong("验证码发送失败")
                                    return@sendCode
                                }
                                // A new IdentifyTextUtils is built around mail_btn on every
                                // successful send, so the countdown runs on the same button that
                                // triggered it.
                                val identifyTextUtils = IdentifyTextUtils(mail_btn, context)
                                identifyTextUtils.startTimer()
                            }
                        }
                        text = "获取验证码"
                        setTextSizeAuto(34)
                        setTextColorStr("#FF9F30")
                    }.lparams {
                        marginEnd = autoSize(36)
                    }
                }.lparams(matchParent, autoSize(100))
            }.lparams(matchParent, autoSize(166))
            itemPaddingView()
            verticalLayout {
                background = resources.getDrawable(R.color.white)
                linearLayout {
                    gravity = Gravity.CENTER_VERTICAL
                    textView {
                        text = "登录密码"
                        setTextSizeAuto(29)
                        setTextColorInt(R.color.hint_text_color)
                    }.lparams {
                        marginStart = autoSize(36)
                    }
                }.lparams(matchParent, autoSize(66))
                linearLayout {
                    gravity = Gravity.CENTER_VERTICAL
                    login_password = editText {
                        hint = "请设置登录密码"
                        background=null
                        setHintColorStr("#DDDDDD")
                        setTextColorInt(R.color.rma_black_33)
                        setTextSizeAuto(34)
                    }.lparams(width = 0, height = wrapContent, weight = 1f) {
                        marginStart = autoSize(36)
                    }
                }.lparams(matchParent, autoSize(100))
            }.lparams(matchParent, autoSize(166))
            itemPaddingView()
            verticalLayout {
                background = resources.getDrawable(R.color.white)
                linearLayout {
                    gravity = Gravity.CENTER_VERTICAL
                    textView {
                        text = "推荐码"
                        setTextSizeAuto(29)
                        setTextColorInt(R.color.hint_text_color)
                    }.lparams {
                        marginStart = autoSize(36)
                    }
                }.lparams(matchParent, autoSize(66))
                linearLayout {
                    gravity = Gravity.CENTER_VERTICAL
                    recommended_code = editText {
                        hint = "请输入推荐码（选填）"
                        background=null
                        setHintColorStr("#DDDDDD")
                        setTextColorInt(R.color.rma_black_33)
                        setTextSizeAuto(34)
                    }.lparams(width = 0, height = wrapContent, weight = 1f) {
                        marginStart = autoSize(36)
                    }
                    // This image is set to GONE and nothing here changes that, so the referral row
                    // only ever shows the text field.
                    imageView {
                        visibility = View.GONE
                        imageResource = R.mipmap.qhj_sqcode
                    }.lparams(width = autoSize(60), height = autoSize(60)) {
                        marginEnd = autoSize(36)
                    }
                }.lparams(matchParent, autoSize(100))
            }.lparams(matchParent, autoSize(166))
            linearLayout {
                gravity = Gravity.CENTER
                visibility = View.GONE
                // An empty agreement list hides the row, so check() then skips the agreement
                // requirement as well; any non-empty list makes it visible.
                viewModel.userNodeCfgAndStatus.bindOptional(context) { value ->
                    // 根据协议查询结果决定是否显示协议
                    if (value?.size == 0) {
                        visibility = View.GONE
                    } else {
                        visibility = View.VISIBLE
                    }
                }
                // Tapping anywhere on the row flips the flag; postValue queues the change, and the
                // image binding below then swaps the check icon once the new value is delivered.
                this.onThrottleFirstClick {
                    isReadAgreement.postValue(isReadAgreement.value?.let { !it })
                }
                imageView {
                    this@PersonalRegisterActivity.isReadAgreement.bindOptional(context) { value ->
                        if (value == true) {
                            imageResource = R.mipmap.qhj_agreement_select
                        } else {
                            imageResource = R.mipmap.qhj_agreement_normal
                        }
                    }
                    // Sets the unchecked icon right away so the row has an image before the
                    // isReadAgreement binding first delivers a value.
                    imageResource = R.mipmap.qhj_agreement_normal
                }.lparams {
                    width = autoSize(35)
                    height = autoSize(35)
                }
                textView {
                    text = "我已阅读并同意"
                    setTextSizeAuto(31)
                    setTextColorStr("#666666")
                }.lparams {
                    marginStart = autoSize(15)
                }
                // For each agreement in the list, a tappable title such as 《name》 is added to the
                // row; tapping one opens AgreementActivity and passes that agreement object as the
                // "data" extra.
                viewModel.userNodeCfgAndStatus.bindOptional(context) { value ->
                    value?.forEach { data ->
                        textView {
                            this.onThrottleFirstClick {
                                val intent = Intent().apply {
                                    putExtra("data", data)
                                    setClass(context, AgreementActivity::class.java)
                                }
                                ActivityUtils.startActivity(intent)
                            }
                            text = "《${data.agreementname}》"
                            setTextSizeAuto(31)
                            setTextColorStr("#2794FF")
                        }.lparams {
                            marginStart = autoSize(15)
                        }
                    }
                }
            }.lparams(matchParent, autoSize(100))
            verticalEmptyView()
            linearLayout {
                background = resources.getDrawable(R.color.white)
                gravity = Gravity.CENTER_VERTICAL
                textView {
                    gravity = Gravity.CENTER
                    backgroundDrawable = createRoundRectDrawable("#2794FF", 20)
                    text = "注册"
                    setTextSizeAuto(38)
                    setTextColorInt(R.color.white)
                    this.onThrottleFirstClick {
                        //判断输入内容是否正确
                        if (!check()) {
                            return@onThrottleFirstClick
                        }
                        // If the agreement list has not arrived yet (null), an empty list is
                        // passed, so getAgreementIds receives no entries and the request is sent
                        // without agreement ids.
                        val txtAgre: List<Int> =
                                viewModel.getAgreementIds(viewModel.userNodeCfgAndStatus.value ?: arrayListOf())
                        // Argument order is agreement ids, SMS code, referral code, password, then
                        // phone number; the referral text is passed even when empty because that
                        // field is optional and check() does not validate it.
                        viewModel.requestPersonalInfo(
                                txtAgre,
                                version_code.text.toString(),
                                recommended_code.text.toString(),
                                login_password.text.toString(),
                                phone_number.text.toString()
                        ) {
                            // This runs only when requestPersonalInfo invokes its completion
                            // block; tapping "确定" finishes the activity, which returns the user to
                            // the previous screen to log in.
                            this@PersonalRegisterActivity.createWarningDialog {
                                setTitle("温馨提示")
                                setMessage("注册成功，请前往登录")
                                addAction("确定") { dialog: QMUIDialog, index: Int ->
                                    finish()
                                    dialog.dismiss()
                                }
                            }.show()
                        }
                    }

                }.lparams(height = autoSize(119), width = matchParent) {
                    marginStart = autoSize(59)
                    marginEnd = autoSize(59)

                }
            }.lparams(matchParent, autoSize(144)) {
                // The button bar is aligned to the bottom of its parent; its 119-unit round button
                // sits inside a 144-unit strip with 59-unit side margins.
                gravity = Gravity.BOTTOM
            }
        }
    }


    /**
     * Returns at the first failed rule and shows exactly one toast for it, in this order:
     * agreement ticked, phone present, phone format, SMS code present, password present; for
     * example an unticked agreement with an empty phone only reports the agreement.
     */
    fun check(): Boolean {
        // 判断协议是否勾选
        if (!viewModel.userNodeCfgAndStatus.value.isNullOrEmpty()) {
            if (isReadAgreement.value == false) {
                ToastUtils.showLong("请仔细阅读相关协议并勾选")
                return false
            }
        }
        // The empty check comes before the format check so a blank field gets its own message
        // instead of the generic format error.
        if (phone_number.text.isEmpty()) {
            ToastUtils.showLong("请输入手机号")
            return false
        }
        if (!NumberUtils.isTelePhoneNoLong(phone_number.text.toString())) {
            ToastUtils.showLong("请输入正确的手机号码")
            return false
        }
        if (version_code.text.isEmpty()) {
            ToastUtils.showLong("请输入短信验证码")
            return false
        }
        // The password is only required to be non-empty; no length or strength rule is applied
        // here.
        if (login_password.text.isEmpty()) {
            ToastUtils.showLong("请输入登录密码")
            return false
        }
        return true
    }

}
