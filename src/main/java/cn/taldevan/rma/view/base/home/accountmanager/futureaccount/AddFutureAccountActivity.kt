/*
 * Builds, in code, a form for adding or editing one futures account, with the mode taken from the
 * intent extra "type": "1" gives the add title and a single wide 完成 button, and any other value
 * gives the edit title plus 注销 and 完成 buttons. On creation, init asks the view model for the
 * futures companies and the login users and, when type is "2", preselects the company from the
 * parcelable "data". The company row writes the user's choice into viewModel.selectFuturesCompany,
 * and a bound text view reads it back. The submit buttons run check() and then
 * hedgeOutMainConfigReq with the field text, finishing when the callback fires. The cancel button
 * runs deleteCheck() on "data1" first.
 */
package cn.taldevan.rma.view.base.home.accountmanager.futureaccount

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout

import cn.taldevan.rma.R
import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.global.data.AccMgrTaaccountData
import cn.taldevan.rma.global.data.AccMgrTaaccountSonData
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
import cn.taldevan.rma.view.base.home.contract.emptyView

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ToastUtils
import com.qmuiteam.qmui.util.QMUIResHelper
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.qmuiteam.qmui.widget.QMUITopBar

import mtp.polymer.com.autowidget.dialog.SelectData
import mtp.polymer.com.autowidget.dialog.createLoadingDialog
import mtp.polymer.com.autowidget.dialog.creatBottomSheetDialog
import mtp.polymer.com.autowidget.utils.bindTaskStatus

import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.editText
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

class AddFutureAccountActivity : BaseActivity<FutureAccountViewModel>() {
    /**
     * Assigned only while onCreate builds the layout. check() and the submit handlers read these
     * fields, so they must not run before onCreate has finished building the view.
     */
    private lateinit var login_account: EditText
    private lateinit var password: EditText
    private lateinit var account_name: EditText
    /**
     * Nullable intent extra. Every caller falls back when it is missing: init sends "" and the
     * submit and cancel requests send 0L.
     */
    private val accountid by lazy {
        intent.getStringExtra("accountid")
    }

    private lateinit var authorization_code: EditText
    /**
     * Compared with "1" to pick the title, the button set and the submit variant. Only "2"
     * triggers the prefill in init and in the account-name and login-account fields.
     */
    private val type
            by lazy {
                intent.getStringExtra("type")
            }
    /**
     * The `as` cast on the extra only succeeds when "data" was supplied. Every read of this
     * property sits behind a type == "2" check, so add mode never evaluates it.
     */
    private val data
            by lazy {
                intent.getParcelableExtra<AccMgrTaaccountSonData>("data") as AccMgrTaaccountSonData
            }
    /**
     * Read only by deleteCheck(), which is reached from the 注销 button. That button is GONE when
     * type is "1", so the "data1" extra is needed only outside add mode.
     */
    private val data1
            by lazy {
                intent.getParcelableExtra<AccMgrTaaccountData>("data1") as AccMgrTaaccountData
            }

    /**
     * Created on first access, which is the bindTaskStatus call at the top of the layout. From
     * then on the view model's loadingDialogStatus drives it.
     */
    val dialog: Dialog by lazy {
        createLoadingDialog("请求中...")
    }

    private lateinit var APPID_input: EditText

    /**
     * Starts the data loads for the screen. Because it runs inside the layout builder before the
     * company text view exists, the preselected company is delivered through selectFuturesCompany
     * rather than written to a view directly.
     */
    fun init() {
        // An absent account id is sent as an empty string rather than null.
        viewModel.queryFuturesCompany(accountid ?: "")
        viewModel.queryTradingAccMgrLoginUser()
        // In edit mode the company is preselected, so check() passes without the picker being
        // opened. A null fcid becomes "", and check() then rejects it like an unselected company.
        if (type == "2") {
            viewModel.selectFuturesCompany.postValue(
                SelectData(
                    data.fcid ?: "",
                    data.fcname ?: ""
                )
            )
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Anko's verticalLayout used on an Activity becomes the content view. Every row below is
        // appended to it in top-to-bottom order.
        val container = with(this) {
            verticalLayout {
                // Binds the dialog first, so requests started by init() a few lines later already
                // have their loading status wired to it.
                dialog.bindTaskStatus(context, viewModel.loadingDialogStatus)
                background = resources.getDrawable(R.color.main_hit_bg_color)
                // Runs after super.onCreate, so viewModel is available here.
                init()
                //标题栏
                ankoView({ QMUITopBar(it) }, theme = 0) {
                    // Adds a divider along the bottom edge of the top bar, with a height of
                    // autoSize(1) and the title colour.
                    View(context).also {
                        it.background =
                            context.resources.getDrawable(R.color.main_title_bg_color)
                        addView(it, RelativeLayout.LayoutParams(matchParent, autoSize(1)).apply {
                            addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                        })
                    }
                    setPadding(0, 0, 0, 0)
                    val statusheight = QMUIStatusBarHelper.getStatusbarHeight(context)
                    val topHeight = autoSize(QMUIResHelper.getAttrDimen(context, R.attr.qmui_topbar_height))
                    // Fixes the bar height at autoSize(120), whatever the theme's topbar height
                    // is.
                    layoutParams = ViewGroup.MarginLayoutParams(
                        matchParent,
                        autoSize(120)
                    )
                    background = resources.getDrawable(R.color.main_title_bg_color)

                    commonLeftButton()
                    commonTitle {
                        text = if (type == "1") {
                            "新增期货账户"
                        } else {
                            "修改期货账户"
                        }
                    }
                }

                // Company picker row. A throttled click opens a bottom sheet listing
                // viewModel.getCanSelectFutureCompanyList(), and the chosen SelectData is posted
                // into selectFuturesCompany.
                linearLayout {
                    background = resources.getDrawable(R.color.white)
                    gravity = Gravity.CENTER_VERTICAL
                    onThrottleFirstClick {
                        creatBottomSheetDialog("请选择期货公司", viewModel.getCanSelectFutureCompanyList()) {
                            viewModel.selectFuturesCompany.postValue(it)
                        }
                    }

                    textView {
                        text = "期货公司"
                        setTextSizeAuto(31)
                        setTextColorInt(R.color.rma_black_33)
                    }.lparams(width = wrapContent, height = wrapContent) {
                        marginStart = autoSize(60)
                    }

                    textView {
                        // Each time selectFuturesCompany emits, the label shows the item's value
                        // and switches from the grey placeholder colour to black. The placeholder
                        // text set just below is therefore the initial state only.
                        viewModel.selectFuturesCompany.bindOptional(context) {
                            text = it?.value
                            setTextColorInt(R.color.rma_black_33)
                        }
                        text = "请选择期货公司"
                        setTextSizeAuto(31)
                        setTextColorInt(R.color.rma_hint_text_color_ccc)

                    }.lparams(width = wrapContent, height = wrapContent) {
                        marginStart = autoSize(110)
                    }

                    emptyView()

                    imageView {
                        imageResource = R.mipmap.rma_more
                    }.lparams(width = autoSize(43), height = autoSize(43))


                }.lparams(matchParent, autoSize(132))

                itemView()

                linearLayout {
                    background = resources.getDrawable(R.color.white)
                    gravity = Gravity.CENTER_VERTICAL
                    textView {
                        // INVISIBLE rather than GONE, so the star still takes up its width and
                        // every label keeps the same start offset.
                        visibility = View.INVISIBLE
                        text = "*"
                        setTextColorInt(R.color.rma_star_color)
                        setTextSizeAuto(31)
                    }.lparams(width = wrapContent, height = wrapContent) {
                        marginStart = autoSize(37)
                    }
                    textView {
                        text = "账户名称"
                        setTextSizeAuto(31)
                        setTextColorInt(R.color.rma_black_33)
                    }.lparams(width = wrapContent, height = wrapContent) {
                        marginStart = autoSize(10)
                    }
                    account_name = editText {
                        // Edit mode fills in the stored account name. In add mode the field starts
                        // empty and shows its hint.
                        if (type == "2") {
                            setText(data.accountname)
                        }
                        hint = "请输入账户名称"
                        background = null
                        inputType = InputType.TYPE_CLASS_TEXT
                        setHintColorStr("#CCCCCC")
                        setTextSizeAuto(31)
                        setTextColorStr("#333333")
                    }.lparams(width = matchParent, height = autoSize(132)) {
                        marginStart = autoSize(80)
                    }
                }.lparams(width = matchParent, height = autoSize(132))

                itemView()

                linearLayout {
                    background = resources.getDrawable(R.color.white)
                    gravity = Gravity.CENTER_VERTICAL
                    textView {
                        visibility = View.INVISIBLE
                        text = "*"
                        setTextColorInt(R.color.rma_star_color)
                        setTextSizeAuto(31)
                    }.lparams(width = wrapContent, height = wrapContent) {
                        marginStart = autoSize(37)
                    }
                    textView {
                        text = "期货登录账号"
                        setTextSizeAuto(31)
                        setTextColorInt(R.color.rma_black_33)
                    }.lparams(width = wrapContent, height = wrapContent) {
                        marginStart = autoSize(10)
                    }
                    login_account = editText {
                        // Edit mode fills in the stored login account code (hedgeaccountcode).
                        if (type == "2") {
                            setText(data.hedgeaccountcode)
                        }
                        hint = "请输入期货登录账号"
                        background = null
                        inputType = InputType.TYPE_CLASS_TEXT
                        setHintColorStr("#CCCCCC")
                        setTextSizeAuto(31)
                        setTextColorStr("#333333")
                    }.lparams(width = matchParent, height = autoSize(132)) {
                        marginStart = autoSize(40)
                    }
                }.lparams(width = matchParent, height = autoSize(132))

                linearLayout {
                    // GONE removes this whole row from the layout, so it takes no space between
                    // the login-account and password rows.
                    visibility = View.GONE
                    background = resources.getDrawable(R.color.white)
                    gravity = Gravity.CENTER_VERTICAL
                    textView {
                        visibility = View.INVISIBLE
                        text = "*"
                        setTextColorInt(R.color.rma_star_color)
                        setTextSizeAuto(31)
                    }.lparams(width = wrapContent, height = wrapContent) {
                        marginStart = autoSize(37)
                    }
                    textView {
                        text = "APPID"
                        setTextSizeAuto(31)
                        setTextColorInt(R.color.rma_black_33)
                    }.lparams(width = wrapContent, height = wrapContent) {
                        marginStart = autoSize(10)
                    }
                    APPID_input = editText {
                        hint = "请输入APPID"
                        background = null
                        inputType = InputType.TYPE_CLASS_TEXT
                        setHintColorStr("#CCCCCC")
                        setTextSizeAuto(31)
                        setTextColorStr("#333333")
                    }.lparams(width = matchParent, height = autoSize(132)) {
                        marginStart = autoSize(120)
                    }
                }.lparams(width = matchParent, height = autoSize(132))

                itemView()

                linearLayout {
                    background = resources.getDrawable(R.color.white)
                    gravity = Gravity.CENTER_VERTICAL
                    textView {
                        visibility = View.INVISIBLE
                        text = "*"
                        setTextColorInt(R.color.rma_star_color)
                        setTextSizeAuto(31)
                    }.lparams(width = wrapContent, height = wrapContent) {
                        marginStart = autoSize(37)
                    }
                    textView {
                        text = "交易密码"
                        setTextSizeAuto(31)
                        setTextColorInt(R.color.rma_black_33)
                    }.lparams(width = wrapContent, height = wrapContent) {
                        marginStart = autoSize(10)
                    }
                    // Never prefilled, even in edit mode, and check() rejects an empty value, so
                    // every submission needs the password typed again.
                    password = editText {
                        hint = "请输入交易密码"
                        background = null
                        inputType = InputType.TYPE_CLASS_TEXT
                        setHintColorStr("#CCCCCC")
                        setTextSizeAuto(31)
                        setTextColorStr("#333333")
                    }.lparams(width = matchParent, height = autoSize(132)) {
                        marginStart = autoSize(80)
                    }
                }.lparams(width = matchParent, height = autoSize(132))

                linearLayout {
                    // Hidden with GONE like the APPID row. Its field is not read by check() or by
                    // either submit path.
                    visibility = View.GONE
                    background = resources.getDrawable(R.color.white)
                    gravity = Gravity.CENTER_VERTICAL
                    textView {
                        visibility = View.INVISIBLE
                        text = "*"
                        setTextColorInt(R.color.rma_star_color)
                        setTextSizeAuto(31)
                    }.lparams(width = wrapContent, height = wrapContent) {
                        marginStart = autoSize(37)
                    }
                    textView {
                        text = "授权码"
                        setTextSizeAuto(31)
                        setTextColorInt(R.color.rma_black_33)
                    }.lparams(width = wrapContent, height = wrapContent) {
                        marginStart = autoSize(10)
                    }
                    authorization_code = editText {
                        hint = "请输入授权码"
                        background = null
                        inputType = InputType.TYPE_CLASS_TEXT
                        setHintColorStr("#CCCCCC")
                        setTextSizeAuto(31)
                        setTextColorStr("#333333")
                    }.lparams(width = matchParent, height = autoSize(132)) {
                        marginStart = autoSize(100)
                    }
                }.lparams(width = matchParent, height = autoSize(132))

                itemView()

                linearLayout {
                    background = resources.getDrawable(R.color.white)
                    gravity = Gravity.CENTER_VERTICAL

                    onThrottleFirstClick {

                    }

                    textView {
                        text = "指定交易用户"
                        setTextSizeAuto(31)
                        setTextColorInt(R.color.rma_black_33)
                    }.lparams(width = wrapContent, height = wrapContent) {
                        marginStart = autoSize(60)
                    }

                    textView {
                        // Shows the current user's account name from the global login data. If any
                        // link in the chain is null, the text is set to null and the label is
                        // empty.
                        text = GlobalDataCollection.instance?.userAccountData?.accountname
                        setTextColorInt(R.color.rma_black_33)
                        setTextSizeAuto(31)
                    }.lparams(width = wrapContent, height = wrapContent) {
                        marginStart = autoSize(110)
                    }

                    emptyView()

                    imageView {
                        // The add-user icon is GONE, so its click handler cannot fire. Were it
                        // shown, the handler would open AddTransactionUserActivity with type "1".
                        visibility = View.GONE
                        onThrottleFirstClick {
                            val intent = Intent()
                            intent.putExtra("type", "1")
                            intent.setClass(context, AddTransactionUserActivity::class.java)
                            ActivityUtils.startActivity(intent)
                        }
                        imageResource = R.mipmap.rma_account_add
                    }.lparams(width = autoSize(43), height = autoSize(43)) {
                        marginEnd = autoSize(36)
                    }

                }.lparams(matchParent, autoSize(132))

                // A view of height 0 with weight 1 takes all the leftover vertical space, which
                // pushes the button bar to the bottom of the screen.
                View(context).also {
                    addView(it, LinearLayout.LayoutParams(autoSize(1), 0, 1f))
                }

                linearLayout {
                    background = resources.getDrawable(R.color.white)
                    gravity = Gravity.CENTER_VERTICAL
                    textView {
                        // The cancel button is shown only when type is not "1", that is, for an
                        // existing account.
                        visibility = if (type == "1") View.GONE else View.VISIBLE
                        onThrottleFirstClick {
                            // An account can only be cancelled when none of its sub-accounts is still active
                            if (deleteCheck()) {
                                // Sends the operate request with the account id, or 0L if it is
                                // missing. The callback closes the screen.
                                viewModel.TaaccountOperateReq(accountid?.toLong() ?: 0L) {
                                    finish()
                                }
                            } else {
                                ToastUtils.showLong("有未注销的子账户")
                            }
                        }
                        gravity = Gravity.CENTER
                        backgroundResource = R.mipmap.rma_save_info_bg
                        text = "注销"
                        setTextSizeAuto(38)
                        setTextColorInt(R.color.rma_star_color)
                    }.lparams(width = autoSize(419), height = autoSize(119)) {
                        marginStart = autoSize(24)
                    }
                    textView {
                        // The narrow 完成 button, shown beside 注销 when type is not "1".
                        visibility = if (type == "1") View.GONE else View.VISIBLE
                        onThrottleFirstClick {
                            if (check()) {
                                // The selection id was already checked to be non-empty by check(),
                                // and here it is converted to a Long. If there is no selection,
                                // the value falls back to 0L.
                                val fcid = viewModel.selectFuturesCompany.value?.id?.toLong() ?: 0L
                                // The related user comes from the global login response, and a
                                // missing user ID falls back to 0L.
                                val userid = GlobalDataCollection.instance?.loginRsp?.userID?.toLong() ?: 0L
                                if (type == "1") {
                                    viewModel.hedgeOutMainConfigReq(
                                        login_account.text.toString(),
                                        password.text.toString(),
                                        accountname = account_name.text.toString(),
                                        ismain = 1,
                                        fcid = fcid,
                                        relateduserid = userid
                                    ) {
                                        finish()
                                    }
                                } else {
                                    // Differs from the add call only by passing accountid, so the
                                    // existing account is the one the request names. ismain is
                                    // fixed at 1 in both calls.
                                    viewModel.hedgeOutMainConfigReq(
                                        login_account.text.toString(),
                                        password.text.toString(),
                                        accountname = account_name.text.toString(),
                                        ismain = 1,
                                        fcid = fcid,
                                        accountid = accountid?.toLong() ?: 0L,
                                        relateduserid = userid
                                    ) {
                                        finish()
                                    }
                                }
                            }
                        }
                        gravity = Gravity.CENTER
                        backgroundResource = R.mipmap.rma_submit_bg
                        text = "完成"
                        setTextColorInt(R.color.white)
                        setTextSizeAuto(38)
                    }.lparams(width = autoSize(419), height = autoSize(119)) {
                        marginStart = autoSize(13)
                    }
                    textView {
                        // The add-mode button spans the row with 60-unit side margins. It is the
                        // only button shown when type is "1".
                        visibility = if (type == "1") View.VISIBLE else View.GONE
                        onThrottleFirstClick {
                            if (check()) {
                                val fcid = viewModel.selectFuturesCompany.value?.id?.toLong() ?: 0L
                                val userid = GlobalDataCollection.instance?.loginRsp?.userID?.toLong() ?: 0L
                                // Builds the same request as the edit path but without an
                                // accountid argument. The login account, password and account name
                                // are taken from the fields as typed.
                                viewModel.hedgeOutMainConfigReq(
                                    login_account.text.toString(),
                                    password.text.toString(),
                                    accountname = account_name.text.toString(),
                                    ismain = 1,
                                    fcid = fcid,
                                    relateduserid = userid
                                ) {
                                    finish()
                                }
                            }
                        }
                        gravity = Gravity.CENTER
                        backgroundResource = R.mipmap.rma_submit_bg
                        text = "完成"
                        setTextSizeAuto(38)
                        setTextColorInt(R.color.white)
                    }.lparams(width = matchParent, height = autoSize(119)) {
                        marginStart = autoSize(60)
                        marginEnd = autoSize(60)
                    }
                }.lparams(matchParent, autoSize(144))
            }
        }

    }

    /**
     * Returns true when subacclist is null or empty, or when every entry has tradestatus "7"
     * (已注销). For example, statuses ["1", "7"] give false and a null list gives true.
     */
    fun deleteCheck(): Boolean {
        // The flag starts true, so a null or empty subacclist passes. The loop does not stop
        // early: it visits every entry, and any non-"7" status clears the flag.
        var isNoUser = true
        data1.subacclist?.let { acclist ->
            acclist.forEach {
                if (it.tradestatus != "7") {
                    isNoUser = false
                }
            }
        }
        return isNoUser
    }

    /**
     * Checks the fields in a fixed order, shows a toast for the first failure only and returns
     * false. For example, with a company selected and the account name empty, only 请输入账户名称 appears
     * and the later fields are not examined. The checks use isEmpty, so a value of spaces passes.
     */
    fun check(): Boolean {
        // isNullOrEmpty covers both cases: no selection yet (value is null) and a preselected
        // company whose fcid was null and became "".
        if (viewModel.selectFuturesCompany.value?.id.isNullOrEmpty()) {
            ToastUtils.showLong("请选择期货公司")
            return false
        }

        if (account_name.text.toString().isEmpty()) {
            ToastUtils.showLong("请输入账户名称")
            return false
        }
        if (login_account.text.toString().isEmpty()) {
            ToastUtils.showLong("请输入期货登录账号")
            return false
        }
        if (password.text.toString().isEmpty()) {
            ToastUtils.showLong("请输入交易密码")
            return false
        }
        return true

    }

}
