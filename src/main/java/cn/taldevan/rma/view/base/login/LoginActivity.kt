/*
 * Builds the login screen in code with the Anko layout DSL, restores remembered accounts and the
 * last login name, and sends the typed credentials to the view model. Order matters: buildView
 * assigns the two EditTexts and the lateinit checkbox, and initData, login and goHomePage all read
 * them, so buildView must run first. The login button hands control to LoginClickHandler, and
 * login runs the view-model request with a LoginActivityLoginCallback. After a successful login,
 * goHomePage reports agreement sign status, writes the account into the "MTP_ACCOUNT" map and
 * opens MainActivity. The agreement checkbox state lives in isReadAgreement, and every toggle is
 * also written to preferences.
 */
package cn.taldevan.rma.view.base.login

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.text.InputType
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.LiveData
import cn.taldevan.rma.global.data.UserNodeCfgAndStatusData

import cn.taldevan.rma.R
import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.update.check.UpdateChecker
import cn.taldevan.rma.view.MainActivity
import cn.taldevan.rma.view.autoWidget.UserPopupWindow
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.createRoundRectDrawable
import cn.taldevan.rma.view.autoWidget.onThrottleFirstClick
import cn.taldevan.rma.view.autoWidget.setHintColorStr
import cn.taldevan.rma.view.autoWidget.setTextColorInt
import cn.taldevan.rma.view.autoWidget.setTextColorStr
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto
import cn.taldevan.rma.view.autoWidget.utils.EnUtil
import cn.taldevan.rma.view.autoWidget.utils.NumberUtils
import cn.taldevan.rma.view.base.BaseActivity
import cn.taldevan.rma.view.base.home.contract.emptyView

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.qmuiteam.qmui.kotlin.onClick
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.sfit.ctp.info.DeviceInfoManager

import java.util.ArrayList
import java.util.HashMap

import mtp.polymer.com.autowidget.dialog.createLoadingDialog
import mtp.polymer.com.autowidget.utils.TaskUiModel
import mtp.polymer.com.autowidget.utils.bindTaskStatus

import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.backgroundDrawable
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.button
import org.jetbrains.anko.checkBox
import org.jetbrains.anko.editText
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent
import org.jetbrains.anko.sdk25.coroutines.textChangedListener

/**
 * 登录
 */
class LoginActivity : BaseActivity<LoginViewModel>(), UserPopupWindow.OnClearAccountListener {

    //登录账号
    private var loginCodeEditText: EditText? = null
    //登录密码
    var loginPwdEditText: EditText? = null

    /**
     * Tracks the remember-password checkbox. The checkbox listener updates it, and the same
     * listener writes it to preferences under "IS_REMEBERPSW".
     */
    var isRememberPsw: Boolean = false
    /**
     * Assigned only inside buildView. Reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var p_tips: CheckBox
    private var userPopupWindow: UserPopupWindow? = null
    private var hasAvailableVersion: Boolean = false

    /**
     * Holds one map per remembered account, each with the single key "account". initData fills it,
     * and it is handed to UserPopupWindow by reference, so the popup sees the same list.
     */
    private val userList = ArrayList<HashMap<String, String>>()

    /**
     * Starts as false, then buildView replaces it with the stored "agree_deal" flag through
     * postValue.
     */
    val isReadAgreement = MutableLiveData<Boolean>().apply { value = false }


    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come before initData, which writes into views that buildView creates.
        buildView()
        // onCreate runs on the main thread, so runOnUiThread runs the update check right away
        // rather than queueing it.
        runOnUiThread {
            UpdateChecker.checkForDialog(this) //检查是否有新版本
        }
        initData()
    }

    /**
     * 初始化数据
     */
    fun initData() {
        // Only the keys, which are account names, are used here; the stored values are ignored.
        // For example, a stored map of {"a1": "x", "a2": ""} yields two dropdown entries.
        var hashMapData = NumberUtils.getHashMapData("MTP_ACCOUNT")
        if (hashMapData.isNotEmpty()) {
            for (EntrySet in hashMapData.keys) {
                var hashMap = HashMap<String, String>()
                hashMap["account"] = EntrySet
                userList.add(hashMap)
            }

        }
        // Setting this text fires the account field's afterTextChanged listener, which clears the
        // password field.
        loginCodeEditText?.setText(SPUtils.getInstance().getString("login"))
        // Setting isChecked fires the checkbox listener, so isRememberPsw is synced and the same
        // value is written back.
        p_tips.isChecked = SPUtils.getInstance().getBoolean("IS_REMEBERPSW")
    }

    /**
     * 是否有新版本
     */
    fun hasVersion(type: String) {
        if ("1" == type) {
            hasAvailableVersion = true
        } else {
            hasAvailableVersion = true
        }
    }

    /**
     * 创建View
     */
    private fun buildView() {
        QMUIStatusBarHelper.translucent(this)
        isReadAgreement.postValue(SPUtils.getInstance().getBoolean("agree_deal", false))
        // Ties the lazily created loading dialog to loadingDialogStatus, which login sets to
        // inFlight.
        dialog.bindTaskStatus(this, viewModel.loadingDialogStatus)
        // The result fills userNodeCfgAndStatus, which both shows the agreement row and feeds
        // AgreementListObserver further down.
        viewModel.queryUserNodeCfgAndStatus()
        verticalLayout {
            backgroundResource = R.mipmap.rma_login_bg

            // This invisible image still takes up its full height. The logo below is pulled up
            // into that space by a negative top margin.
            imageView() {
                visibility = View.INVISIBLE
                imageResource = R.mipmap.login_top
            }.lparams(matchParent, autoSize(507))

            imageView() {
                run {

                    when ("cn.taldevan.rma") {
                        "cn.taldevan.rma" -> {
                            imageResource = R.mipmap.rma_login_logo
                        }
                        "cn.taldevan.qhj" -> {
                            imageResource = R.mipmap.qhj_login_logo
                        }
                        "cn.taldevan.yrdz" -> {
                            imageResource = R.mipmap.yrdz_login_logo
                        }
                        "cn.taldevan.tjmd" -> {
                            imageResource = R.mipmap.tjmd_login_logo
                        }
                    }
                }
            }.lparams(autoSize(480), autoSize(240)) {
                gravity = Gravity.CENTER_HORIZONTAL
                // A negative margin of 150 units makes the logo overlap the bottom of the
                // invisible 507-unit header image.
                topMargin = -autoSize(150)
            }

            linearLayout {
                gravity = Gravity.CENTER_VERTICAL

                imageView() {
                    imageResource = R.mipmap.login_code
                }.lparams(autoSize(43), autoSize(43))

                loginCodeEditText = editText {
                    //账号改变时清空已输入的密码
                    textChangedListener {
                        afterTextChanged {
                            loginPwdEditText?.setText("")
                        }
                    }
                    hint = "手机号码/登录账号"
                    background = null
                    setTextSizeAuto(34)
                    setHintColorStr("#83B7FF")
                    setTextColorInt(R.color.white)
                }.lparams(0, wrapContent) {
                    leftMargin = autoSize(53)
                    weight = 1f
                }

                imageView {
                    imageResource = R.drawable.ic_down_select
                    onThrottleFirstClick {
                        // The popup is built on the first tap only when there are saved accounts.
                        // Later taps reuse it and just show it again if it is hidden.
                        if (this@LoginActivity.userPopupWindow == null) {
                            if (userList.size > 0) {
                                userPopupWindow =
                                    UserPopupWindow(
                                        this@LoginActivity.userList,
                                        loginCodeEditText,
                                        this@LoginActivity,
                                        this@LoginActivity,
                                        true
                                    )
                                userPopupWindow!!.height =
                                    ViewGroup.LayoutParams.WRAP_CONTENT
                                // Matches the popup width to the measured account field, falling
                                // back to 180 when the field reference is null.
                                userPopupWindow!!.width = loginCodeEditText?.measuredWidth ?: 180
                                if (!userPopupWindow!!.isShowing) {
                                    userPopupWindow!!.showAsDropDown(loginCodeEditText, 0, 1)
                                }
                            }
                        } else if (userList.size > 0) {
                            if (!userPopupWindow!!.isShowing) {
                                userPopupWindow!!.showAsDropDown(loginCodeEditText, 0, 1)
                            }
                        }
                    }
                }.lparams(autoSize(43), autoSize(43))
            }.lparams(matchParent, autoSize(100)) {
                setMargins(autoSize(36), autoSize(30), autoSize(36), 0)
            }

            view {
                backgroundColorResource = R.color.rma_blue_color
            }.lparams(matchParent, autoSize(1)) {
                leftMargin = autoSize(36)
                rightMargin = autoSize(36)
            }

            linearLayout {
                gravity = Gravity.CENTER_VERTICAL

                imageView() {
                    imageResource = R.mipmap.login_pwd
                }.lparams(autoSize(43), autoSize(43))

                loginPwdEditText = editText {
                    hint = "登录密码"
                    background = null
                    setTextSizeAuto(34)
                    // The password variation masks the typed characters.
                    inputType =
                        InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                    setHintColorStr("#83B7FF")
                    setTextColorInt(R.color.white)
                }.lparams(matchParent, wrapContent) {
                    leftMargin = autoSize(53)
                }
            }.lparams(matchParent, autoSize(100)) {
                setMargins(autoSize(36), autoSize(60), autoSize(36), 0)
            }

            view {
                backgroundColorResource = R.color.white
            }.lparams(matchParent, autoSize(1)) {
                leftMargin = autoSize(36)
                rightMargin = autoSize(36)
            }

            linearLayout {
                gravity = Gravity.CENTER_VERTICAL
                //记住密码
                p_tips = checkBox {
                    // The checkbox is hidden, but goHomePage still reads its checked state, which
                    // comes from the stored preference.
                    visibility = View.GONE
                    setButtonDrawable(null)
                    background = resources.getDrawable(R.drawable.checkbox_switch_selector)
                    setOnCheckedChangeListener { _, isChecked ->
                        this@LoginActivity.isRememberPsw = isChecked
                        // Each toggle is saved at once, so the choice persists even if login never
                        // succeeds.
                        SPUtils.getInstance().put("IS_REMEBERPSW", isChecked)
                    }
                }.lparams(autoSize(100), autoSize(100)) {
                    marginStart = autoSize(36)
                }

                //用户注册
                textView {
                    //未配置开户地址时不显示
                    run {
                        // Read once while the view is built. A later change to "mobileOpenUrl"
                        // does not affect this screen until it is created again.
                        val mobileOpenUrl = SPUtils.getInstance().getString("mobileOpenUrl")
                        if (mobileOpenUrl.isNullOrEmpty()) {
                            visibility = View.GONE
                        } else {
                            visibility = View.VISIBLE
                        }
                    }

                    onThrottleFirstClick {
                        RegisterClickHandler(this@textView).invoke(it)
                    }
                    text = "用户注册"
                    setTextColorInt(R.color.white)
                    setTextSizeAuto(34)
                }.lparams(wrapContent, wrapContent) {
                    marginStart = autoSize(20)
                }

                emptyView()

                //忘记密码
                textView {
                    onThrottleFirstClick {
                        ResetPasswordClickHandler(this@textView).invoke(it)
                    }
                    text = "忘记密码？"
                    setTextColorInt(R.color.white)
                    setTextSizeAuto(34)
                }.lparams(wrapContent, wrapContent) {
                    marginEnd = autoSize(20)
                }
            }.lparams(matchParent, autoSize(120))

            button {
                gravity = Gravity.CENTER
                text = "登录"
                setTextSizeAuto(40)
                setTextColorInt(R.color.white)
                backgroundDrawable =
                    createRoundRectDrawable("#2794FF", 45)
            }.lparams(autoSize(820), autoSize(96)) {
                gravity = Gravity.CENTER_HORIZONTAL
                topMargin = autoSize(25)
            }.onClick {
                // The handler gets both the root layout and this activity. The activity exposes
                // login and goHomePage as internal for such callers.
                LoginClickHandler(this@verticalLayout, this@LoginActivity).invoke(it)
            }

            linearLayout {
                gravity = Gravity.CENTER
                visibility = View.GONE
                // Shows the agreement row once the list is non-empty. This observer never hides
                // the row again.
                viewModel.userNodeCfgAndStatus.bindOptional(context) {
                    if (it?.isNotEmpty() == true) {
                        visibility = View.VISIBLE
                    }
                }
                onThrottleFirstClick {
                    //取反后的值同时用于界面和保存
                    val agreed = isReadAgreement.value?.not()
                    isReadAgreement.postValue(agreed)
                    SPUtils.getInstance().put("agree_deal", agreed ?: false)
                }
                imageView {
                    // A null value matches neither branch, so the icon keeps its current image;
                    // the default is set just below.
                    isReadAgreement.bindOptional(context) {
                        when (it) {
                            true -> setImageResource(R.mipmap.ic_check_pressed)
                            false -> setImageResource(R.mipmap.ic_check_normal)
                        }
                    }

                    imageResource = R.mipmap.ic_check_normal

                }.lparams(autoSize(35), autoSize(35))

                textView {
                    text = "我已阅读并同意"
                    setTextSizeAuto(31)
                    setTextColorStr("#83B7FF")
                }.lparams(wrapContent, wrapContent) {
                    marginStart = autoSize(15)
                }

                (viewModel.userNodeCfgAndStatus as LiveData<List<UserNodeCfgAndStatusData>>).bindOptional(context, AgreementListObserver(this))

            }.lparams(matchParent, wrapContent) {
                topMargin = autoSize(40)
            }

            emptyView()

            linearLayout {
                gravity = Gravity.CENTER_HORIZONTAL
                textView {
                    text = "Copyright © 2021 Example Soft. All rights reserved."
                    setTextSizeAuto(26)
                    setTextColorInt(R.color.white)
                }.lparams(wrapContent, wrapContent)
            }.lparams(matchParent, wrapContent)

            linearLayout {
                gravity = Gravity.CENTER_HORIZONTAL
                textView {
                    text = "版本号：V5.0.42"
                    setTextSizeAuto(20)
                    setTextColorInt(R.color.white)
                }.lparams(wrapContent, wrapContent)
            }.lparams(matchParent, wrapContent) {
                topMargin = autoSize(10)
                bottomMargin = autoSize(40)
            }
        }
    }

    /**
     * 登录前执行的内容检查
     */
    private fun checkInput(): Boolean {
        // The non-null assertions depend on buildView having assigned both fields.
        if (loginCodeEditText!!.text.isEmpty()) {
            ToastUtils.showLong("请输入手机号码或登录账号")
            return false
        } else if (loginPwdEditText!!.text.isEmpty()) {
            ToastUtils.showLong("请输入登录密码")
            return false
        }
        return true
    }


    /**
     * 登陆
     */
    internal fun login() {
        if (!checkInput()) return
        // Through the binding in buildView, this shows the "登录中..." dialog before the request
        // starts.
        viewModel.loadingDialogStatus.value = TaskUiModel.inFlight()
        // The trim lambda strips leading and trailing characters up to and including the space
        // character. The same trimmed account is sent in the request below.
        SPUtils.getInstance().put("login", loginCodeEditText!!.text.toString().trim { it <= ' ' })
        // Stores the password as returned by EnUtil.encrypt, not as typed.
        SPUtils.getInstance().put("psw", "${EnUtil.encrypt(loginPwdEditText!!.text.toString())}")

        // If device info collection fails or returns null, login still goes ahead with an empty
        // byte array.
        var collectinfo = ByteArray(0)
        try {
            collectinfo = DeviceInfoManager.getCollectInfo(this) ?: ByteArray(0)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // The account is sent trimmed, while the password is sent exactly as typed.
        viewModel.login(loginCodeEditText!!.text.toString().trim { it <= ' ' }, loginPwdEditText!!.text.toString(),
            collectinfo, LoginActivityLoginCallback(this))
    }

    /**
     * 获取APK当前的版本号
     */
    fun getVersionCode(mContext: Context?): Int {
        // Returns 0 when the context is null, when the package is not found, or when no package
        // info comes back.
        var versionCode = 0
        if (mContext != null) {
            try {
                val pm = mContext.packageManager
                val pi: PackageInfo? = pm.getPackageInfo(mContext.packageName, 0)
                versionCode = pi?.versionCode ?: 0
            } catch (e: PackageManager.NameNotFoundException) {
                versionCode = 0
            }
        }
        return versionCode
    }

    /**
     * 操作成功后，跳转到首页
     */
    internal fun goHomePage() {
        // Reports operate type 2 with ids derived from the loaded agreement list, or from an empty
        // list if none was loaded.
        viewModel.QHJCustomerSignStatusOperateReq(2,
            agreementids = viewModel.getAgreementIds(viewModel.userNodeCfgAndStatus.value ?: ArrayList())
        )
        //判断是否记住密码，如果记住密码，保存帐户和登录密码到文本保存中
        val hashMap = HashMap<String, String>()
        // With remembering on, the value is the encrypted, trimmed password joined by "-" to the
        // account name from the global login data. For example, for account "u1" the value is
        // "<encrypted>-<accountname>".
        if (p_tips.isChecked) {
            hashMap[loginCodeEditText?.text.toString().trim { it <= ' ' }] = "${EnUtil.encrypt(
                    loginPwdEditText?.text.toString().trim { it <= ' ' }
                )}-${GlobalDataCollection.getInstance()?.loginQueryData?.userAccount?.accountname}"
            NumberUtils.putHashMapData(1, "MTP_ACCOUNT", hashMap)
        } else {
            // With remembering off, the account is still saved with an empty value. Because
            // initData reads only the keys, the account still appears in the dropdown.
            hashMap[loginCodeEditText?.text.toString().trim { it <= ' ' }] = ""
            NumberUtils.putHashMapData(0, "MTP_ACCOUNT", hashMap)
        }
        // finish() takes the login screen off the back stack once the main screen starts.
        ActivityUtils.startActivity(Intent().setClass(this, MainActivity::class.java))
        finish()
    }

    /**
     * Created on first access, which is the binding call at the start of buildView.
     */
    private val dialog: Dialog by lazy { createLoadingDialog("登录中...") }
    override fun clearAccount(account: String?) {

    }

}
