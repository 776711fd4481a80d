/*
 * Builds, with Anko DSL views, one form for adding, viewing, modifying, freezing or deregistering
 * a login account, and picks the title, the editable fields and the submit bar from the intent's
 * "type" extra. init seeds three role LiveData values and asks the view model to load futures
 * accounts. The layout then binds checkbox images, the visibility of the futures list and the
 * adapter's contents to those LiveData values. check, getSelectDataList and getSelectFuture read
 * the form fields, the role values and viewModel.futureDataList. A role value with id "0" means
 * unselected; any other id is the role code 22, 23 or 24.
 */
package cn.taldevan.rma.view.base.home.rolemanagement

import android.app.Dialog
import android.os.Bundle
import android.text.InputType
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.RelativeLayout
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.taldevan.rma.R
import cn.taldevan.rma.global.data.AccMgrLoginUserData
import cn.taldevan.rma.global.data.AccMgrTaaccountSonData
import cn.taldevan.rma.global.data.Userlist
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.protobuf.protoclasses.ManageServiceMI2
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
import com.blankj.utilcode.util.ToastUtils
import com.qmuiteam.qmui.util.QMUIResHelper
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.qmuiteam.qmui.widget.QMUITopBar
import mtp.polymer.com.autowidget.adapter.BaseAdapter
import mtp.polymer.com.autowidget.dialog.SelectData
import mtp.polymer.com.autowidget.dialog.createLoadingDialog
import mtp.polymer.com.autowidget.recyclerview.NoAlphaItemAnimator
import mtp.polymer.com.autowidget.utils.bindTaskStatus
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.editText
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

/**
 * The "type" extra sets the behavior: "1" creates an account from empty fields, while any other
 * value, including a missing one, prefills the fields from data1 and takes the roles from
 * data1.roletype.
 */
class AddLoginRoleActivity : BaseActivity<RoleSetViewModel>() {

    /**
     * Created on first access, which happens in onCreate when bindTaskStatus is called with it and
     * viewModel.loadingDialogStatus.
     */
    val dialog: Dialog by lazy {
        createLoadingDialog("请求中...")
    }

    /**
     * Mode string compared against "1" to "5". A null value matches none of them, so init takes
     * its non-"1" branch and the top bar gets no title text.
     */
    val type: String? by lazy {
        intent.getStringExtra("type")
    }

    val seletType: List<AccMgrLoginUserData> by lazy {
        intent.getSerializableExtra("seletType") as List<AccMgrLoginUserData>
    }

    val data: AccMgrLoginUserData by lazy {
        intent.getParcelableExtra<AccMgrLoginUserData>("data") as AccMgrLoginUserData
    }

    /**
     * Read only in create mode, where "22" or "23" preselects the matching role.
     */
    val salesOrTraders: String? by lazy {
        intent.getStringExtra("salesOrTraders")
    }

    /**
     * init reads this in every mode, including "1", and the field setup reads it in the other
     * modes. An intent without a Userlist under "data1" therefore makes this non-null cast throw
     * on first access.
     */
    val data1: Userlist by lazy {
        intent.getParcelableExtra<Userlist>("data1") as Userlist
    }

    /**
     * Assigned while onCreate builds the form. check reads them, so calling it before onCreate has
     * run throws UninitializedPropertyAccessException.
     */
    lateinit var login_account: EditText
    lateinit var account_name: EditText
    lateinit var login_password: EditText
    lateinit var phone_number: EditText

    /**
     * Role selections. Id "0" means unselected; otherwise the id is the role code ("22" salesman,
     * "23" merchandiser, "24" trader) and the label is the display text. This file only ever posts
     * to them, so .value stays null until the main thread runs the posted updates.
     */
    val isSalesman = MutableLiveData<SelectData>()
    val isMerchandiser = MutableLiveData<SelectData>()
    val isTraders = MutableLiveData<SelectData>()

    /**
     * Each row holder receives this activity and the view model. Rows arrive from
     * viewModel.futureDataList through setList in onCreate.
     */
    private val addLoginRoleAdapter = BaseAdapter<AccMgrTaaccountSonData, LoginRoleViewHolder> { _, _ -> LoginRoleViewHolder(this, viewModel) }


    /**
     * Runs inside onCreate before any view binds. postValue delivers each role value on a later
     * main-thread pass, so reading .value directly during onCreate still sees null.
     */
    fun init() {
        if (type == "1") {
            // In create mode data1 is still passed to the query. salesOrTraders preselects at most
            // one role: "22" checks salesman, "23" checks merchandiser and any other value checks
            // nothing. Trader always starts unselected.
            viewModel.queryAccMgrTaaccount("1", data1)
            isSalesman.postValue(if (salesOrTraders == "22") SelectData("22", "业务员") else SelectData("0", "业务员"))
            isMerchandiser.postValue(if (salesOrTraders == "23") SelectData("23", "跟单员") else SelectData("0", "跟单员"))
            isTraders.postValue(SelectData("0", "交易员"))
        } else {
            // Other modes load the futures accounts too, marking the ones in data1's acclist
            // ("2" keeps only those), so a trader's accounts can be shown and checked.
            viewModel.queryAccMgrTaaccountBymanager(type ?: "1", data1)
            // The selections mirror the existing account: each role is checked when data1.roletype
            // contains its code, and a null roletype leaves all three unchecked. Example: a
            // roletype containing "22" and "24" checks salesman and trader, and the trader label
            // comes from data1.rolename, or is empty if that is null. A null type also lands in
            // this branch, yet the query above receives "1".
            isSalesman.postValue(if (data1.roletype?.contains("22") == true) SelectData("22", "业务员") else SelectData("0", "业务员"))
            isMerchandiser.postValue(if (data1.roletype?.contains("23") == true) SelectData("23", "跟单员") else SelectData("0", "跟单员"))
            if (data1.roletype?.contains("24") == true) isTraders.postValue(SelectData("24", data1.rolename
                    ?: ""))
            else isTraders.postValue(SelectData("0", "交易员"))

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        verticalLayout {
            init()
            dialog.bindTaskStatus(context, viewModel.loadingDialogStatus)
            background = resources.getDrawable(R.color.main_hit_bg_color)
            ankoView({ QMUITopBar(it) }, theme = 0) {
                // This child view, autoSize(1) tall and aligned to the parent bottom, draws a
                // divider line under the top bar.
                addView(View(context).apply {
                    background = resources.getDrawable(R.color.main_title_bg_color)
                }, RelativeLayout.LayoutParams(matchParent, autoSize(1)).apply {
                    addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                })

                val statusHeight = QMUIStatusBarHelper.getStatusbarHeight(context)
                val size = autoSize(QMUIResHelper.getAttrDimen(context, R.attr.qmui_topbar_height))

                setPadding(0, 0, 0, 0)
                layoutParams = ViewGroup.MarginLayoutParams(matchParent, autoSize(120))
                background = resources.getDrawable(R.color.main_title_bg_color)
                commonLeftButton()
                commonTitle {
                    // Titles by mode: "1" add login account, "2" login account details, "3"
                    // modify, "4" freeze, "5" deregister. Any other type leaves the title text
                    // unset.
                    if (type == "1") {
                        text = "新增登录账户"
                    } else if (type == "2") {
                        text = "登录账户详情"
                    } else if (type == "3") {
                        text = "修改"
                    } else if (type == "4") {
                        text = "冻结"
                    } else if (type == "5") {
                        text = "注销"
                    }
                }
            }

            // The frame stacks the scrolling form and the submit bar. The bar sits at the bottom
            // on top of the content, which is why the futures list below keeps a bottom margin.
            frameLayout {
                ankoView({ NestedScrollView(it) }, theme = 0) {
                    verticalLayout {
                        linearLayout {
                            background = resources.getDrawable(R.color.white)
                            gravity = Gravity.CENTER_VERTICAL
                            textView {
                                text = "*"
                                setTextColorInt(R.color.rma_star_color)
                                setTextSizeAuto(31)
                            }.lparams(wrapContent, wrapContent) {
                                marginStart = autoSize(37)
                            }
                            textView {
                                text = "账户角色"
                                setTextSizeAuto(31)
                                setTextColorInt(R.color.rma_black_33)
                            }.lparams(wrapContent, wrapContent) {
                                marginStart = autoSize(10)
                            }
                            // A tap anywhere in this row, icon or label, toggles salesman between
                            // "0" and "22". The label stays the same in both states.
                            linearLayout {
                                onThrottleFirstClick {
                                    if (isSalesman.value?.id == "0") {
                                        isSalesman.postValue(SelectData("22", "业务员"))
                                    } else {
                                        isSalesman.postValue(SelectData("0", "业务员"))
                                    }
                                }
                                gravity = Gravity.CENTER_VERTICAL
                                imageView {
                                    // shows the checked state of the role
                                    isSalesman.bindOptional(context) {
                                        imageResource = if (it?.id == "0") R.mipmap.rma_normal_click else R.mipmap.rma_select_click
                                    }
                                    imageResource = R.mipmap.rma_normal_click
                                }.lparams(autoSize(25), autoSize(25)) {
                                    marginStart = autoSize(80)
                                }
                                textView {
                                    setTextSizeAuto(31)
                                    text = "业务员"
                                }.lparams(wrapContent, wrapContent) {
                                    marginStart = autoSize(10)
                                    marginEnd = autoSize(20)
                                }
                            }.lparams(wrapContent, autoSize(132))
                            linearLayout {
                                gravity = Gravity.CENTER_VERTICAL
                                onThrottleFirstClick {
                                    if (isMerchandiser.value?.id == "0") {
                                        isMerchandiser.postValue(SelectData("23", "跟单员"))
                                    } else {
                                        isMerchandiser.postValue(SelectData("0", "跟单员"))
                                    }
                                }
                                imageView {
                                    isMerchandiser.bindOptional(context) {
                                        imageResource = if (it?.id == "0") R.mipmap.rma_normal_click else R.mipmap.rma_select_click
                                    }
                                    imageResource = R.mipmap.rma_normal_click
                                }.lparams(autoSize(25), autoSize(25)) {
                                    marginStart = autoSize(20)
                                }
                                textView {
                                    setTextSizeAuto(31)
                                    text = "跟单员"
                                }.lparams(wrapContent, wrapContent) {
                                    marginStart = autoSize(10)
                                    marginEnd = autoSize(20)
                                }
                            }.lparams(wrapContent, autoSize(132))
                            // This row starts hidden, so the trader choice comes from init: it is
                            // checked only outside create mode when data1.roletype contains "24".
                            // A checked trader reveals the futures-account header and list further
                            // down.
                            linearLayout {
                                visibility = View.GONE
                                gravity = Gravity.CENTER_VERTICAL
                                onThrottleFirstClick {
                                    if (isTraders.value?.id == "0") {
                                        isTraders.postValue(SelectData("24", "交易员"))
                                    } else {
                                        isTraders.postValue(SelectData("0", "交易员"))
                                    }
                                }
                                // Unlike the other two icons, this one has no default image, so it
                                // stays blank until isTraders delivers a value.
                                imageView {
                                    isTraders.bindOptional(context) {
                                        imageResource = if (it?.id == "0") R.mipmap.rma_normal_click else R.mipmap.rma_select_click
                                    }
                                }.lparams(autoSize(25), autoSize(25)) {
                                    marginStart = autoSize(20)
                                }
                                textView {
                                    setTextSizeAuto(31)
                                    text = "交易员"
                                }.lparams(wrapContent, wrapContent) {
                                    marginStart = autoSize(10)
                                    marginEnd = autoSize(20)
                                }
                            }.lparams(wrapContent, autoSize(132))
                        }.lparams(matchParent, autoSize(132))
                        itemView()

                        linearLayout {
                            background = resources.getDrawable(R.color.white)
                            gravity = Gravity.CENTER_VERTICAL
                            textView {
                                text = "*"
                                setTextColorInt(R.color.rma_star_color)
                                setTextSizeAuto(31)
                            }.lparams(wrapContent, wrapContent) {
                                marginStart = autoSize(37)
                            }
                            textView {
                                text = "登录账号"
                                setTextSizeAuto(31)
                                setTextColorInt(R.color.rma_black_33)
                            }.lparams(wrapContent, wrapContent) {
                                marginStart = autoSize(10)
                            }
                            editText {
                                // The login account is editable only when creating. Other modes
                                // show data1.logincode, and mode "3" greys that text so it reads
                                // as fixed.
                                isEnabled = type == "1"
                                if (type != "1") {
                                    setText(data1.logincode)
                                }
                                login_account = this
                                hint = "请输入登录账号"
                                background = null
                                inputType = InputType.TYPE_CLASS_TEXT
                                setHintColorStr("#CCCCCC")
                                setTextSizeAuto(31)
                                if (type == "3") {
                                    setTextColorStr("#CCCCCC")
                                } else {
                                    setTextColorStr("#333333")
                                }
                            }.lparams(matchParent, autoSize(132)) {
                                marginStart = autoSize(80)
                            }
                        }.lparams(matchParent, autoSize(132))
                        itemView()

                        linearLayout {
                            background = resources.getDrawable(R.color.white)
                            gravity = Gravity.CENTER_VERTICAL
                            textView {
                                text = "*"
                                setTextColorInt(R.color.rma_star_color)
                                setTextSizeAuto(31)
                            }.lparams(wrapContent, wrapContent) {
                                marginStart = autoSize(37)
                            }
                            textView {
                                text = "账户名称"
                                setTextSizeAuto(31)
                                setTextColorInt(R.color.rma_black_33)
                            }.lparams(wrapContent, wrapContent) {
                                marginStart = autoSize(10)
                            }
                            editText {
                                account_name = this
                                // Account name, password and phone are editable when creating
                                // ("1") or modifying ("3"). They are read-only in the details,
                                // freeze and deregister modes.
                                isEnabled = type == "1" || type == "3"
                                if (type != "1") {
                                    setText(data1.accountname)
                                }
                                hint = "请输入账户名称"
                                background = null
                                inputType = InputType.TYPE_CLASS_TEXT
                                setHintColorStr("#CCCCCC")
                                setTextSizeAuto(31)
                                setTextColorStr("#333333")
                            }.lparams(matchParent, autoSize(132)) {
                                marginStart = autoSize(80)
                            }
                        }.lparams(matchParent, autoSize(132))
                        itemView()

                        linearLayout {
                            // The password row is hidden while modifying. Outside create mode the
                            // field only holds a fixed mask and never data1's password.
                            if (type == "3") {
                                visibility = View.GONE
                            } else {
                                visibility = View.VISIBLE
                            }
                            background = resources.getDrawable(R.color.white)
                            gravity = Gravity.CENTER_VERTICAL
                            textView {
                                text = "*"
                                setTextColorInt(R.color.rma_star_color)
                                setTextSizeAuto(31)
                            }.lparams(wrapContent, wrapContent) {
                                marginStart = autoSize(37)
                            }
                            textView {
                                text = "登录密码"
                                setTextSizeAuto(31)
                                setTextColorInt(R.color.rma_black_33)
                            }.lparams(wrapContent, wrapContent) {
                                marginStart = autoSize(10)
                            }
                            editText {
                                login_password = this
                                isEnabled = type == "1" || type == "3"
                                if (type != "1") {
                                    setText("********")
                                }
                                hint = "请输入登录密码"
                                background = null
                                inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                                setHintColorStr("#CCCCCC")
                                setTextSizeAuto(31)
                                setTextColorStr("#333333")
                            }.lparams(matchParent, autoSize(132)) {
                                marginStart = autoSize(80)
                            }
                        }.lparams(matchParent, autoSize(132))
                        itemView()

                        linearLayout {
                            background = resources.getDrawable(R.color.white)
                            gravity = Gravity.CENTER_VERTICAL
                            textView {
                                text = "*"
                                setTextColorInt(R.color.rma_star_color)
                                setTextSizeAuto(31)
                            }.lparams(wrapContent, wrapContent) {
                                marginStart = autoSize(37)
                            }
                            textView {
                                text = "手机号码"
                                setTextSizeAuto(31)
                                setTextColorInt(R.color.rma_black_33)
                            }.lparams(wrapContent, wrapContent) {
                                marginStart = autoSize(10)
                            }
                            editText {
                                phone_number = this
                                isEnabled = type == "1" || type == "3"
                                if (type != "1") {
                                    setText(data1.mobile)
                                }
                                hint = "用于找回密码"
                                background = null
                                inputType = InputType.TYPE_CLASS_PHONE
                                setHintColorStr("#CCCCCC")
                                setTextSizeAuto(31)
                                setTextColorStr("#333333")
                            }.lparams(matchParent, autoSize(132)) {
                                marginStart = autoSize(80)
                            }
                        }.lparams(matchParent, autoSize(132))
                        itemView()

                        linearLayout {
                            background = resources.getDrawable(R.color.white)
                            gravity = Gravity.CENTER_VERTICAL
                            visibility = View.GONE
                            // only shown while the trader role is selected
                            isTraders.bindOptional(context) {
                                visibility = if (it?.id != "0") View.VISIBLE else View.GONE
                            }
                            textView {
                                // The invisible star keeps this label aligned with the starred
                                // rows above it.
                                visibility = View.INVISIBLE
                                text = "*"
                                setTextColorInt(R.color.rma_star_color)
                                setTextSizeAuto(31)
                            }.lparams(wrapContent, wrapContent) {
                                marginStart = autoSize(37)
                            }
                            textView {
                                text = "授权期货账户"
                                setTextSizeAuto(31)
                                setTextColorInt(R.color.rma_black_33)
                            }.lparams(wrapContent, wrapContent) {
                                marginStart = autoSize(10)
                            }
                            textView {
                                text = "请勾选期货账户"
                                setTextColorInt(R.color.rma_yellow_text_color)
                                setTextSizeAuto(31)
                            }.lparams(wrapContent, wrapContent) {
                                marginStart = autoSize(40)
                            }
                        }.lparams(matchParent, autoSize(132))

                        // Like the header row, this list shows whenever isTraders holds any id but
                        // "0". Its 200-unit bottom margin is larger than the 144-unit submit bar
                        // that overlays the bottom of the frame, so the last row can scroll clear
                        // of the bar.
                        ankoView({ RecyclerView(it) }, theme = 0) {
                            layoutManager = LinearLayoutManager(context)
                            itemAnimator = NoAlphaItemAnimator()
                            isTraders.bindOptional(context) {
                                visibility = if (it?.id != "0") View.VISIBLE else View.GONE
                            }
                            background = resources.getDrawable(R.color.add_role_bg_color)
                            adapter = addLoginRoleAdapter
                            // With nested scrolling off, the outer NestedScrollView scrolls these
                            // rows as part of the form, and the wrap_content height lets every row
                            // lay out.
                            isNestedScrollingEnabled = false
                        }.lparams(matchParent, wrapContent) {
                            bottomMargin = autoSize(200)
                        }

                        // Each emission replaces the whole adapter list. getSelectFuture and check
                        // read isSelect from the items of futureDataList.value, not from the
                        // adapter.
                        viewModel.futureDataList.bindOptional(context) {
                            addLoginRoleAdapter.setList(it)
                        }
                    }
                }

                linearLayout {
                    background = resources.getDrawable(R.color.white)
                    gravity = Gravity.CENTER_VERTICAL
                    // Details mode ("2") is view-only, so the submit bar is removed. Every other
                    // type, including null, shows it.
                    if (type == "2") {
                        visibility = View.GONE
                    } else {
                        visibility = View.VISIBLE
                    }
                    textView {
                        // Nothing is sent unless every check passes; the screen closes from the
                        // request's callback.
                        onThrottleFirstClick(onClick = AddLoginRoleActivityClickHandler(this@AddLoginRoleActivity) { viewModel })
                        gravity = Gravity.CENTER
                        backgroundResource = R.mipmap.rma_submit_bg
                        text = "完成"
                        setTextColorInt(R.color.white)
                        setTextSizeAuto(38)
                    }.lparams(matchParent, autoSize(119)) {
                        marginStart = autoSize(60)
                        marginEnd = autoSize(60)
                    }
                }.lparams(matchParent, autoSize(144)) {
                    gravity = Gravity.BOTTOM
                }
            }.lparams(matchParent, matchParent)

        }
    }

    /**
     * Returns the checked role codes in a fixed order: salesman, merchandiser, trader. Example:
     * ids "22", "0" and "24" give [22, 24]. A null value is not "0", so it counts as checked and
     * falls back to 22, 23 or 24.
     */
    fun getSelectDataList(): List<Long> {
        val list = ArrayList<Long>()
        if (isSalesman.value?.id != "0") {
            list.add(isSalesman.value?.id?.toLong() ?: 22)
        }

        if (isMerchandiser.value?.id != "0") {
            list.add(isMerchandiser.value?.id?.toLong() ?: 23)
        }

        if (isTraders.value?.id != "0") {
            list.add(isTraders.value?.id?.toLong() ?: 24)
        }

        return list
    }

    /**
     * Builds one LoginTaaccount for each futures row with isSelect == 1, carrying only its
     * accountid. A null accountid becomes 0, a non-numeric one makes toLong throw
     * NumberFormatException, and a null list gives an empty result.
     */
    fun getSelectFuture(): List<ManageServiceMI2.LoginTaaccount> {
        val list = ArrayList<ManageServiceMI2.LoginTaaccount>()
        viewModel.futureDataList.value?.forEach {
            val builder = ManageServiceMI2.LoginTaaccount.newBuilder()
            if (it.isSelect == 1) {
                builder.setAccountid(it.accountid?.toLong() ?: 0L)
                list.add(builder.build())
            }
        }
        return list
    }

    /**
     * Runs the checks in order and stops at the first failure, showing a long toast and returning
     * false. True means every check passed. Emptiness is tested on the raw text, so input made
     * only of spaces passes.
     */
    fun check(): Boolean {
        if (login_account.text.toString().isEmpty()) {
            ToastUtils.showLong("请输入登录账号")
            return false
        }

        if (account_name.text.toString().isEmpty()) {
            ToastUtils.showLong("请输入账户名称")
            return false
        }
        // The password is required only when creating. Other modes hold the mask text, and mode
        // "3" hides the row.
        if (type == "1") {
            if (login_password.text.toString().isEmpty()) {
                ToastUtils.showLong("请输入登录密码")
                return false
            }
        }
        if (phone_number.text.toString().isEmpty()) {
            ToastUtils.showLong("请输入手机号码")
            return false
        }

        // Fails only when all three role ids are exactly "0".
        if (isSalesman.value?.id == "0" && isMerchandiser.value?.id == "0" && isTraders.value?.id == "0") {
            ToastUtils.showLong("请选择角色")
            return false
        }

        // With the trader role checked, only the first row with isSelect == 1 is examined. A null
        // list, no selected row, or a first selected row whose accountid is null or empty all
        // fail. Example: rows with isSelect 0 and then 1 with accountid "8" pass.
        if (isTraders.value?.id != "0")
            if (viewModel.futureDataList.value?.firstOrNull { it.isSelect == 1 }?.accountid.isNullOrEmpty()) {
                ToastUtils.showLong("请选择期货账户")
                return false
            }

        return true
    }

}
