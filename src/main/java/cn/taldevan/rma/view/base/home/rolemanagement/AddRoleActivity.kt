/*
 * Builds, in code with Anko, a form screen for one manager login account, driven by the intent
 * extra "type". Type "1" starts a blank account; the other values prefill the fields from the
 * Userlist passed as "data1" and lock some of them. On creation, init() asks the RoleSetViewModel
 * for the role options and the futures accounts, whose LiveData fills the checkbox list, and seeds
 * roleTypeSelectData with the account's current role. The role row opens a bottom sheet built from
 * viewModel.roleSetDataList, which writes back into roleTypeSelectData. The submit button runs
 * check(), then for type "1" or "3" sends LoginaccountOperateReq with the field texts, the chosen
 * role id and getSelectFuture().
 */
package cn.taldevan.rma.view.base.home.rolemanagement

import android.os.Bundle
import android.os.Parcelable
import android.text.InputType
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.RelativeLayout

import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.taldevan.rma.R
import cn.taldevan.rma.global.data.AccMgrLoginUserData
import cn.taldevan.rma.global.data.AccMgrTaaccountSonData
import cn.taldevan.rma.global.data.Userlist
import cn.taldevan.rma.global.GlobalDataCollection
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
import cn.taldevan.rma.view.base.home.contract.emptyView

import com.blankj.utilcode.util.ToastUtils
import com.qmuiteam.qmui.util.QMUIResHelper
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.qmuiteam.qmui.widget.QMUITopBar

import mtp.polymer.com.autowidget.adapter.BaseAdapter
import mtp.polymer.com.autowidget.dialog.SelectData
import mtp.polymer.com.autowidget.dialog.createLoadingDialog
import mtp.polymer.com.autowidget.dialog.creatBottomSheetDialog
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
import org.jetbrains.anko.scrollView
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

/**
 * The RoleSetViewModel type argument is what types the viewModel used here: its role list, futures
 * list and loading status feed the views, and its request methods are driven by init() and the
 * submit button.
 */
class AddRoleActivity : BaseActivity<RoleSetViewModel>() {
    /**
     * These four fields are assigned only while onCreate builds the rows. check() and the submit
     * handler read them, so any access before onCreate has run throws
     * UninitializedPropertyAccessException.
     */
    lateinit var login_account: EditText
    lateinit var account_name: EditText
    lateinit var login_password: EditText
    lateinit var phone_number: EditText

    /**
     * Created on first access, which is the bindTaskStatus call in onCreate; after that it shows
     * and hides with viewModel.loadingDialogStatus.
     */
    val dialog by lazy {
        createLoadingDialog("请求中...")
    }

    /**
     * Null when the extra is missing. Every `type == "…"` test is then false: no title is set,
     * every field is disabled and prefilled, and init() takes the manager-query branch.
     */
    val type by lazy {
        intent.getStringExtra("type")
    }

    /**
     * Nothing in this class reads this value after the cast, so the lazy block never runs here.
     */
    val seletType by lazy {
        intent.getSerializableExtra("seletType") as List<AccMgrLoginUserData>
    }

    /**
     * A missing "data" extra makes this non-null cast throw on first access, which happens when
     * the role text view is built in onCreate, so callers must always supply it.
     */
    val data by lazy {
        intent.getParcelableExtra<Parcelable>("data") as AccMgrLoginUserData
    }

    /**
     * init() reads this for every type, including "1", so the "data1" extra is a precondition for
     * opening the screen at all; a missing extra throws at the cast.
     */
    val data1 by lazy {
        intent.getParcelableExtra<Parcelable>("data1") as Userlist
    }

    /**
     * Holds the role currently chosen. init() seeds it from data1, the bottom sheet replaces it,
     * the role text view displays its value, and submission reads its id.
     */
    val roleTypeSelectData = MutableLiveData<SelectData>()

    /**
     * The factory lambda ignores both of its arguments, so every view type gets an
     * AddRoleFutureSelecViewHolder built with this activity and the shared viewModel.
     */
    private val addFutureAccountRoleAdapter = BaseAdapter<AccMgrTaaccountSonData, AddRoleFutureSelecViewHolder>({ _, _ ->
        AddRoleFutureSelecViewHolder(this,viewModel)
    })

    /**
     * Runs from onCreate before any view exists. The requests are started here, and the views
     * subscribe to their LiveData afterwards in the same build block.
     */
    fun init() {
        viewModel.queryAccMgrRole()
        // postValue sets the value asynchronously on the main thread. Null role fields from data1
        // fall back to "", so the initial selection can have an empty id and name.
        roleTypeSelectData.postValue(
            SelectData(
                data1.clientroleid ?: "",
                data1.rolename ?: ""
            )
        )
        // Type "1" queries futures accounts without reference to an existing account. Every other
        // type, or a null type, queries by manager using data1 and its role id; the `?: "1"` only
        // applies when type is null, so a null type is sent as "1" to the by-manager query.
        if (type == "1") {
            viewModel.queryAccMgrTaaccount(type ?: "1")
        } else {
            viewModel.queryAccMgrTaaccountBymanager(type ?: "1", data1, data1.clientroleid ?: "")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        verticalLayout {
            init()
            // Binds the loading dialog before the requests fired in init() can change the status,
            // because the binding is set up in the same synchronous build.
            dialog.bindTaskStatus(context, viewModel.loadingDialogStatus)
            background = resources.getDrawable(R.color.main_hit_bg_color)
            ankoView({ QMUITopBar(it) }, 0) {
                // divider line along the bottom edge of the top bar
                addView(View(context).apply {
                    background = resources.getDrawable(R.color.main_title_bg_color)
                }, RelativeLayout.LayoutParams(matchParent, autoSize(1)).apply {
                    addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                })
                QMUIStatusBarHelper.getStatusbarHeight(context)
                autoSize(QMUIResHelper.getAttrDimen(context, R.attr.qmui_topbar_height))
                setPadding(0, 0, 0, 0)
                // The bar is a fixed autoSize(120) high and full width. The padding reset above
                // removes any inset the bar would otherwise keep.
                layoutParams = ViewGroup.MarginLayoutParams(matchParent, autoSize(120))
                background = resources.getDrawable(R.color.main_title_bg_color)
                commonLeftButton()
                // Types "1" to "5" each get a title. Any other value, null included, leaves the
                // title text unset because the when has no else branch.
                commonTitle {
                    when (type) {
                        "1" -> {
                            text = "新增管理员"
                        }
                        "2" -> {
                            text = "角色详情"
                        }
                        "3" -> {
                            text = "修改"
                        }
                        "4" -> {
                            text = "冻结锁定"
                        }
                        "5" -> {
                            text = "注销"
                        }
                    }
                }
            }
            // The FrameLayout stacks the scrolling form and the submit bar. The bar is pinned to
            // the bottom over the scroll content rather than placed after it.
            frameLayout {
                scrollView {
                    verticalLayout {
                        linearLayout {
                            background = resources.getDrawable(R.color.white)
                            gravity = Gravity.CENTER_VERTICAL
                            textView {
                                text = "*"
                                setTextColorInt(R.color.rma_star_color)
                                setTextSizeAuto(31)
                            }.lparams {
                                width = wrapContent
                                height = wrapContent
                                marginStart = autoSize(37)
                            }
                            textView {
                                text = "登录账号"
                                setTextSizeAuto(31)
                                setTextColorInt(R.color.rma_black_33)
                            }.lparams {
                                width = wrapContent
                                height = wrapContent
                                marginStart = autoSize(10)
                            }
                            // Only a new account (type "1") may edit the login code. For every
                            // other type the field is disabled and shows data1.logincode, which
                            // check() still requires to be non-empty.
                            login_account = editText {
                                isEnabled = type == "1"
                                if (type != "1"){
                                    setText(data1.logincode)
                                }
                                hint = "请输入登录账号"
                                background = null
                                inputType = InputType.TYPE_CLASS_TEXT
                                setHintColorStr("#CCCCCC")
                                setTextSizeAuto(31)
                                setTextColorStr("#333333")
                            }.lparams {
                                width = matchParent
                                height = autoSize(132)
                                marginStart = autoSize(80)
                            }
                        }.lparams {
                            width = matchParent
                            height = autoSize(132)
                        }
                        itemView()
                        linearLayout {
                            background = resources.getDrawable(R.color.white)
                            gravity = Gravity.CENTER_VERTICAL
                            textView {
                                text = "*"
                                setTextColorInt(R.color.rma_star_color)
                                setTextSizeAuto(31)
                            }.lparams {
                                width = wrapContent
                                height = wrapContent
                                marginStart = autoSize(37)
                            }
                            textView {
                                text = "账户名称"
                                setTextSizeAuto(31)
                                setTextColorInt(R.color.rma_black_33)
                            }.lparams {
                                width = wrapContent
                                height = wrapContent
                                marginStart = autoSize(10)
                            }
                            account_name = editText {
                                // Name, password and phone are editable for adding ("1") and
                                // modifying ("3"); details, freeze and cancel types show them
                                // read-only.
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
                            }.lparams {
                                width = matchParent
                                height = autoSize(132)
                                marginStart = autoSize(80)
                            }
                        }.lparams {
                            width = matchParent
                            height = autoSize(132)
                        }
                        itemView()
                        linearLayout {
                            // The password row is shown only when adding. For other types it is
                            // gone, but login_password still exists and is read by check() and the
                            // submit handler.
                            visibility = if (type == "1") View.VISIBLE else View.GONE
                            background = resources.getDrawable(R.color.white)
                            gravity = Gravity.CENTER_VERTICAL
                            textView {
                                text = "*"
                                setTextColorInt(R.color.rma_star_color)
                                setTextSizeAuto(31)
                            }.lparams {
                                width = wrapContent
                                height = wrapContent
                                marginStart = autoSize(37)
                            }
                            textView {
                                text = "登录密码"
                                setTextSizeAuto(31)
                                setTextColorInt(R.color.rma_black_33)
                            }.lparams {
                                width = wrapContent
                                height = wrapContent
                                marginStart = autoSize(10)
                            }
                            login_password = editText {
                                isEnabled = type == "1" || type == "3"
                                if (type != "1") {
                                    // An eight-character placeholder keeps check() passing its
                                    // six-character minimum while the password row is hidden for
                                    // every type except "1". For type "3" this placeholder text is
                                    // submitted, which the server reads as the password kept.
                                    setText("********")
                                }
                                hint = "请输入登录密码"
                                background = null
                                // Combining the text class with the password variation makes the
                                // field mask its characters, including the placeholder stars.
                                inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                                setHintColorStr("#CCCCCC")
                                setTextSizeAuto(31)
                                setTextColorStr("#333333")
                            }.lparams {
                                width = matchParent
                                height = autoSize(132)
                                marginStart = autoSize(80)
                            }
                        }.lparams {
                            width = matchParent
                            height = autoSize(132)
                        }
                        itemView()
                        linearLayout {
                            background = resources.getDrawable(R.color.white)
                            gravity = Gravity.CENTER_VERTICAL
                            textView {
                                text = "*"
                                setTextColorInt(R.color.rma_star_color)
                                setTextSizeAuto(31)
                            }.lparams {
                                width = wrapContent
                                height = wrapContent
                                marginStart = autoSize(37)
                            }
                            textView {
                                text = "手机号码"
                                setTextSizeAuto(31)
                                setTextColorInt(R.color.rma_black_33)
                            }.lparams {
                                width = wrapContent
                                height = wrapContent
                                marginStart = autoSize(10)
                            }
                            // A new account starts with an empty phone; other types show
                            // data1.mobile. check() does not validate this field, so an empty
                            // phone can be submitted.
                            phone_number = editText {
                                isEnabled = type == "1" || type == "3"
                                if (type == "1") {
                                    setText("")
                                } else {
                                    setText(data1.mobile)
                                }
                                hint = "可用于找回密码"
                                background = null
                                inputType = InputType.TYPE_CLASS_PHONE
                                setHintColorStr("#CCCCCC")
                                setTextSizeAuto(31)
                                setTextColorStr("#333333")
                            }.lparams {
                                width = matchParent
                                height = autoSize(132)
                                marginStart = autoSize(80)
                            }
                        }.lparams {
                            width = matchParent
                            height = autoSize(132)
                        }
                        itemView()
                        linearLayout {
                            background = resources.getDrawable(R.color.white)
                            gravity = Gravity.CENTER_VERTICAL
                            // The throttled click guard limits repeated taps from opening several
                            // sheets. Details mode (type "2") returns early so the role cannot be
                            // changed, although freeze and cancel types can still open the sheet.
                            onThrottleFirstClick {
                                if (type == "2") {
                                    return@onThrottleFirstClick
                                }
                                // Options come from getSelectDataList(), so if the role query has
                                // not returned yet the sheet has no entries. A picked item is
                                // posted into roleTypeSelectData.
                                creatBottomSheetDialog(this@AddRoleActivity, "请选择账户权限", getSelectDataList()) {
                                    roleTypeSelectData.postValue(it)
                                }
                            }
                            textView {
                                text = "*"
                                setTextColorInt(R.color.rma_star_color)
                                setTextSizeAuto(31)
                            }.lparams {
                                width = wrapContent
                                height = wrapContent
                                marginStart = autoSize(37)
                            }
                            textView {
                                text = "账户权限"
                                setTextSizeAuto(31)
                                setTextColorInt(R.color.rma_black_33)
                            }.lparams {
                                width = wrapContent
                                height = wrapContent
                                marginStart = autoSize(10)
                            }
                            textView {
                                // Shows the value, which is the role name, of whatever SelectData
                                // is current. A null selection clears the text.
                                roleTypeSelectData.bindOptional(context) {
                                    text = it?.value
                                }
                                text = data.rolename
                                setTextSizeAuto(31)
                                setTextColorInt(R.color.rma_black_33)
                            }.lparams {
                                width = wrapContent
                                height = wrapContent
                                marginStart = autoSize(80)
                            }
                            emptyView()
                            imageView {
                                // The arrow hint appears only when adding, even though the row
                                // also reacts to clicks for types "3", "4" and "5".
                                visibility = if (type == "1") View.VISIBLE else View.GONE
                                imageResource = R.mipmap.rma_more
                            }.lparams {
                                width = autoSize(36)
                                height = autoSize(36)
                                marginEnd = autoSize(25)
                            }
                        }.lparams {
                            width = matchParent
                            height = autoSize(132)
                        }
                        linearLayout {
                            background = resources.getDrawable(R.color.white)
                            gravity = Gravity.CENTER_VERTICAL
                            textView {
                                text = "*"
                                setTextColorInt(R.color.rma_star_color)
                                setTextSizeAuto(31)
                            }.lparams {
                                width = wrapContent
                                height = wrapContent
                                marginStart = autoSize(37)
                            }
                            textView {
                                text = "授权期货账户"
                                setTextSizeAuto(31)
                                setTextColorInt(R.color.rma_black_33)
                            }.lparams {
                                width = wrapContent
                                height = wrapContent
                                marginStart = autoSize(10)
                            }
                            // Only the hint text changes with the type. Whether a checkbox can be
                            // toggled is left to the view holders.
                            textView {
                                if (type == "2") {
                                    text = "已勾选期货账户"
                                } else {
                                    text = "请勾选期货账户"
                                }
                                setTextColorInt(R.color.rma_yellow_text_color)
                                setTextSizeAuto(31)
                            }.lparams {
                                width = wrapContent
                                height = wrapContent
                                marginStart = autoSize(40)
                            }
                        }.lparams {
                            width = matchParent
                            height = autoSize(132)
                        }
                        // The list sits inside the ScrollView with wrapContent height, so all of
                        // its rows are laid out and the outer ScrollView does the scrolling.
                        ankoView({ RecyclerView(it) }, 0) {
                            layoutManager = LinearLayoutManager(context)
                            itemAnimator = NoAlphaItemAnimator()
                            background = resources.getDrawable(R.color.add_role_bg_color)
                            adapter = addFutureAccountRoleAdapter
                        }.lparams {
                            width = matchParent
                            height = wrapContent
                            // 145 is one unit more than the 144-high submit bar, so the last
                            // futures row can scroll fully clear of the bar that overlays the
                            // bottom of the frame.
                            bottomMargin = autoSize(145)
                        }
                        // Each emission replaces the adapter's list. getSelectFuture() and check()
                        // read isSelect from viewModel.futureDataList.value, so a selection only
                        // counts if it is written into those same items.
                        viewModel.futureDataList.bindOptional(context) {
                            addFutureAccountRoleAdapter.setList(it)
                        }
                    }
                }
                linearLayout {
                    background = resources.getDrawable(R.color.white)
                    gravity = Gravity.CENTER_VERTICAL
                    textView {
                        onThrottleFirstClick {
                            // Validation runs for every type, but only types "1" and "3" go on to
                            // send a request; for the others the click ends after check().
                            if (!check()) {
                                return@onThrottleFirstClick
                            }
                            // type "1" adds a new account, type "3" modifies the selected one
                            if (type == "1") {
                                // Operation 3 adds a login under the signed-in user's ID, or 0 if
                                // no login response is held, with login id 0. The role list always
                                // has one element: the selected id parsed as Long, or 0 when
                                // nothing is selected. A non-numeric id makes toLong() throw here.
                                // The trailing lambda finishes the activity when the view model
                                // invokes it.
                                viewModel.LoginaccountOperateReq(
                                    3,
                                    GlobalDataCollection.instance?.loginRsp?.userID?.toLong() ?: 0L,
                                    0L,
                                    login_account.text.toString(),
                                    account_name.text.toString(),
                                    login_password.text.toString(),
                                    phone_number.text.toString(),
                                    arrayListOf(roleTypeSelectData.value?.id?.toLong() ?: 0L),
                                    getSelectFuture()
                                ) {
                                    finish()
                                }
                            } else if (type == "3") {
                                // Operation 4 modifies the account passed in data1, using its user
                                // and login ids, each 0 when null. For this type the password
                                // field holds the placeholder set earlier, because its row is
                                // hidden.
                                viewModel.LoginaccountOperateReq(
                                    4,
                                    data1.userid?.toLong() ?: 0L,
                                    data1.loginid?.toLong() ?: 0L,
                                    login_account.text.toString(),
                                    account_name.text.toString(),
                                    login_password.text.toString(),
                                    phone_number.text.toString(),
                                    arrayListOf(roleTypeSelectData.value?.id?.toLong() ?: 0L),
                                    getSelectFuture()
                                ) {
                                    finish()
                                }
                            }
                        }
                        gravity = Gravity.CENTER
                        backgroundResource = R.mipmap.rma_submit_bg
                        text = "完成"
                        setTextColorInt(R.color.white)
                        setTextSizeAuto(38)
                    }.lparams {
                        width = matchParent
                        height = autoSize(119)
                        marginStart = autoSize(60)
                        marginEnd = autoSize(60)
                    }
                }.lparams{
                    width = matchParent
                    height = autoSize(144)
                    // Bottom gravity inside the FrameLayout keeps the 144-high bar at the screen
                    // bottom regardless of how long the form is.
                    gravity = Gravity.BOTTOM
                }
            }.lparams {
                width = matchParent
                height = matchParent
            }
        }
    }

    /**
     * Collects one LoginTaaccount per futures item whose isSelect is 1, carrying only its
     * accountid parsed as Long, or 0 when null. For example, items {isSelect 1, accountid "12"}
     * and {isSelect 0, accountid "13"} give a single entry with accountid 12. A null or empty list
     * gives an empty result.
     */
    fun getSelectFuture(): List<ManageServiceMI2.LoginTaaccount> {
        val list = mutableListOf<ManageServiceMI2.LoginTaaccount>()
        viewModel.futureDataList.value?.forEach {
            // A builder is created for every item, but it is only built and kept for selected
            // ones.
            val loginTaaccount = ManageServiceMI2.LoginTaaccount.newBuilder()
            if (it.isSelect == 1) {
                loginTaaccount.accountid = it.accountid?.toLong() ?: 0L
                list.add(loginTaaccount.build())
            }
        }
        return list
    }

    /**
     * Maps each loaded role to a SelectData of its autoid and rolename, turning nulls into "". A
     * null roleSetDataList gives an empty list, so the bottom sheet then has nothing to pick.
     */
    fun getSelectDataList(): List<SelectData> {
        val list = mutableListOf<SelectData>()
        viewModel.roleSetDataList.value?.forEach {
            list.add(SelectData(it.autoid ?: "", it.rolename ?: ""))
        }
        return list
    }

    /**
     * Runs its checks in order and stops at the first failure, showing a long toast and returning
     * false. Field checks come before the futures check, so at most one message appears per tap.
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
        if (login_password.text.toString().isEmpty()) {
            ToastUtils.showLong("请输入登录密码")
            return false
        }
        // Length counts characters of the raw text. For example, "12345" fails with the six-digit
        // message, while "123456" passes.
        if (login_password.text.toString().length < 6) {
            ToastUtils.showLong("密码最少为6位")
            return false
        }
        // Only the first selected item is inspected. If that item's accountid is null or "", the
        // check fails even when a later selected item has an id; with no selected item at all, or
        // a null list, the chain yields null and the check fails too.
        if (viewModel.futureDataList.value?.firstOrNull { it.isSelect == 1 }?.accountid.isNullOrEmpty()) {
            ToastUtils.showLong("请选择期货账户")
            return false
        }
        return true
    }
}
