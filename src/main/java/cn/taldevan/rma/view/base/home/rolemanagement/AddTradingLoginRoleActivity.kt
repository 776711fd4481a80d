/*
 * Shows a form for one trading login account under a role, and the "type" extra picks what it
 * does: "1" adds an account, "2" only shows it, "3" modifies it, "4" freezes it and "5" cancels
 * it. On open, init() asks the view model for the futures accounts of the user in data1 and, for
 * types 1–3, preselects the trader role. The view model's futureDataList fills the recycler
 * adapter, whose holders get the same viewModel, and the isTraders LiveData decides whether the
 * authorized-account header and list are shown. The submit button runs check() over the edit
 * fields and role state, then passes control by type to the save click handler or to the view
 * model's freeze or cancel call. getSelectDataList and getSelectFuture turn the role state and the
 * checked rows into request values.
 */
package cn.taldevan.rma.view.base.home.rolemanagement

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
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

//添加交易登录账号
class AddTradingLoginRoleActivity : BaseActivity<RoleSetViewModel>() {
    /**
     * Mode of the screen, read once from the intent: "1" add, "2" view, "3" modify, "4" freeze,
     * "5" cancel. Every title, editability and visibility rule below branches on this string, and
     * a null type matches none of them.
     */
    val type by lazy {
        intent.getStringExtra("type")
    }
    /**
     * Name of the owning user, shown read-only in the first row; null shows as an empty string.
     */
    val rolename by lazy {
        intent.getStringExtra("rolename")
    }
    /**
     * Id passed as-is to the account query, the freeze call and the cancel call; null becomes an
     * empty string at each of those calls.
     */
    val roleid by lazy {
        intent.getStringExtra("roleid")
    }
    val seletType by lazy {
        intent.getSerializableExtra("seletType") as  List<AccMgrLoginUserData>
    }
    val data by lazy {
        intent.getParcelableExtra<AccMgrLoginUserData>("data") as AccMgrLoginUserData
    }
    /**
     * init() reads this on every open, and the edit fields read it for every type except "1". The
     * intent must therefore carry a Userlist under "data1", or the non-null cast throws on first
     * access.
     */
    val data1 by lazy {
        intent.getParcelableExtra<Userlist>("data1") as Userlist
    }
    //选择
    val isSalesman=MutableLiveData<SelectData>() //0没有勾选 22勾选了一个
    /**
     * Same scheme as isSalesman with code "23". Only the hidden role row writes it, so in practice
     * it stays null.
     */
    val isMerchandiser=MutableLiveData<SelectData>() //0没有勾选 23勾选了一个
    /**
     * Code "24" means the trader role is checked. Of the three role states, only this one is set
     * outside the hidden role row (by init()), and it alone controls whether the futures-account
     * header and list are visible.
     */
    val isTraders=MutableLiveData<SelectData>() //0没有勾选 24勾选了一个
    /**
     * Created on first access, which happens in onCreate when it is bound to the view model's
     * loading status.
     */
    val dialog by lazy { createLoadingDialog("请求中...") }

    /**
     * Starts the futures-account query, then preselects the trader role. postValue delivers the
     * value later on the main thread, so isTraders.value is still null right after this returns.
     * The observers bound later in onCreate receive the value once it lands.
     */
    fun init(){
        viewModel.queryAccMgrTaaccount(type?:"",data1,roleid?:"")
        // Types 4 and 5 skip this, so isTraders stays null for them and the account header and
        // list stay GONE (see the bindings further down).
        if(type=="1"||type=="2"||type=="3"){
            isTraders.postValue(SelectData("24","交易员"))
        }
    }
    /**
     * Each row of the futures-account list gets a LoginRoleViewHolder built with this activity and
     * the shared viewModel, whatever the view type. The rows show futureDataList items, and
     * check() and getSelectFuture read each item's isSelect flag.
     */
    private val addLoginRoleAdapter =
        BaseAdapter<AccMgrTaaccountSonData, LoginRoleViewHolder>({ _, _ ->
            LoginRoleViewHolder(this,viewModel)
        })
    /**
     * These four are assigned while onCreate builds the form. check() reads them, so it is only
     * safe to call after onCreate, which holds because its only caller is the submit button.
     */
    lateinit var login_account: EditText
    lateinit var account_name: EditText
    lateinit var login_password: EditText
    lateinit var phone_number: EditText
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        verticalLayout {
            // Runs before any binding below, so the query and the trader preselect are already
            // under way when the observers are attached.
            init()
            dialog.bindTaskStatus(context, viewModel.loadingDialogStatus)
            background = resources.getDrawable(R.color.main_hit_bg_color)
            //标题栏
            ankoView({ QMUITopBar(it) }, theme = 0) {
                //底部分割线
                addView(View(context).apply {
                    background = resources.getDrawable(R.color.main_title_bg_color)
                }, RelativeLayout.LayoutParams(matchParent, autoSize(1)).apply {
                    addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                })
                QMUIStatusBarHelper.getStatusbarHeight(context)
                autoSize(QMUIResHelper.getAttrDimen(context, R.attr.qmui_topbar_height))
                setPadding(0, 0, 0, 0)
                layoutParams = ViewGroup.MarginLayoutParams(matchParent, autoSize(120))
                background = resources.getDrawable(R.color.main_title_bg_color)
                commonLeftButton()
                commonTitle {
                    // Maps type to the screen title: add trader, trader account details, modify
                    // trader, freeze, cancel. Any other type leaves the title unset.
                    if (type == "1") {
                        text = "新增交易员"
                    } else if (type == "2") {
                        text = "交易员账户详情"
                    } else if (type == "3") {
                        text = "修改交易员"
                    } else if (type == "4") {
                        text = "冻结"
                    } else if (type == "5") {
                        text = "注销"
                    }
                }
            }
            frameLayout {
                ankoView({ NestedScrollView(it) }, theme = 0) {
                    verticalLayout {
                        //所属用户
                        linearLayout {
                            background = resources.getDrawable(R.color.white)
                            gravity = Gravity.CENTER_VERTICAL
                            textView {
                                // The star is INVISIBLE rather than GONE. It keeps its width, so
                                // this read-only row lines up with the required rows below while
                                // showing no required marker.
                                visibility = View.INVISIBLE
                                text = "*"
                                setTextColorInt(R.color.rma_star_color)
                                setTextSizeAuto(31)
                            }.lparams(wrapContent, wrapContent) {
                                marginStart = autoSize(37)
                            }
                            textView {
                                text = "所属用户"
                                setTextSizeAuto(31)
                                setTextColorInt(R.color.rma_black_33)
                            }.lparams(wrapContent, wrapContent) {
                                marginStart = autoSize(10)
                            }
                            textView {
                                gravity = Gravity.CENTER_VERTICAL
                                // Comes from the "rolename" extra and is plain text, never an
                                // input.
                                text = rolename ?: ""
                                setTextColorInt(R.color.rma_black_33)
                                setTextSizeAuto(31)
                            }.lparams(matchParent, autoSize(132)) {
                                marginStart = autoSize(80)
                            }
                        }.lparams(matchParent, autoSize(132))
                        itemView()
                        //用户账号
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
                            // Login code field, editable only when adding (1) or modifying (3).
                            // For every type except add it is prefilled from data1.logincode,
                            // which is what lets check() pass for the freeze and cancel modes.
                            editText {
                                isEnabled=type=="1"||type=="3"
                                if (type != "1") {
                                    setText(data1.logincode)
                                }
                                login_account = this
                                hint = "请输入登录账号"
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
                        //账户名称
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
                            // Account name works the same way: editable for types 1 and 3, and
                            // prefilled from data1.loginname unless adding.
                            editText {
                                account_name = this
                                isEnabled=type=="1"||type=="3"
                                if (type != "1") {
                                    setText(data1.loginname)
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
                        //登录密码
                        linearLayout {
                            background = resources.getDrawable(R.color.white)
                            gravity = Gravity.CENTER_VERTICAL
                            // On modify the password row is hidden, but the field below still gets
                            // the "********" placeholder because type is not "1". That keeps
                            // check()'s non-empty password test from blocking a modify.
                            if(type=="3"){
                                visibility= View.GONE
                            }else{
                                visibility= View.VISIBLE
                            }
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
                                isEnabled=type=="1"||type=="3"
                                // Outside add mode this field only shows a fixed mask and never
                                // the real password. For example, on freeze (type 4) the field is
                                // disabled and holds "********", so the password test passes.
                                if (type != "1") {
                                    setText("********")
                                }
                                hint = "请输入登录密码"
                                background = null
                                // The password variation masks typed characters, so new entries in
                                // add mode are hidden as they are typed.
                                inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                                setHintColorStr("#CCCCCC")
                                setTextSizeAuto(31)
                                setTextColorStr("#333333")
                            }.lparams(matchParent, autoSize(132)) {
                                marginStart = autoSize(80)
                            }
                        }.lparams(matchParent, autoSize(132))
                        itemView()
                        //用手机号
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
                            // Phone number is optional: check() never reads this field, even
                            // though the row shows a star. It is prefilled from data1.mobile
                            // unless adding.
                            editText {
                                phone_number = this
                                isEnabled=type=="1"||type=="3"
                                if (type != "1") {
                                    setText(data1.mobile)
                                }
                                hint = "可用于找回密码"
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
                        //角色
                        linearLayout {
                            // The whole role row is GONE, so its three toggles cannot be tapped.
                            // The only role state that actually gets set is isTraders, through
                            // init().
                            visibility=View.GONE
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
                            //业务员
                            linearLayout {
                                // Toggle rule: id "0" becomes "22", and anything else, including a
                                // null value, becomes "0". Because of that, a tap starting from
                                // null would leave the icon unchecked.
                                onThrottleFirstClick {
                                    if(isSalesman.value?.id=="0"){
                                        isSalesman.postValue(SelectData("22","业务员"))
                                    }else{
                                        isSalesman.postValue(SelectData("0","业务员"))
                                    }
                                }
                                gravity = Gravity.CENTER_VERTICAL
                                imageView {
                                    // The icon is checked only when the current id is exactly
                                    // "22". Null and "0" both show the unchecked image.
                                    bindOptional(isSalesman, context) {
                                        if (it == null) {
                                            setImageResource(R.mipmap.rma_not_xuanzhong)
                                        } else {
                                            if (it.id == "22") {
                                                setImageResource(R.mipmap.rma_xuanzhong)
                                            } else {
                                                setImageResource(R.mipmap.rma_not_xuanzhong)
                                            }
                                        }
                                    }
                                }.lparams(autoSize(25), autoSize(25)) {
                                    marginStart = autoSize(80)
                                }
                                textView{
                                    setTextSizeAuto(31)
                                    text="业务员"
                                }.lparams(wrapContent, wrapContent) {
                                    marginStart = autoSize(10)
                                    marginEnd = autoSize(20)
                                }
                            }.lparams(wrapContent, autoSize(132))
                            //跟单员
                            linearLayout {
                                gravity = Gravity.CENTER_VERTICAL
                                // Same toggle as the salesman entry, with code "23" in place of
                                // "22".
                                onThrottleFirstClick {
                                    if(isMerchandiser.value?.id=="0"){
                                        isMerchandiser.postValue(SelectData("23","跟单员"))
                                    }else{
                                        isMerchandiser.postValue(SelectData("0","跟单员"))
                                    }
                                }
                                imageView {
                                    bindOptional(isMerchandiser, context) {
                                        if (it == null) {
                                            setImageResource(R.mipmap.rma_not_xuanzhong)
                                        } else {
                                            if (it.id == "23") {
                                                setImageResource(R.mipmap.rma_xuanzhong)
                                            } else {
                                                setImageResource(R.mipmap.rma_not_xuanzhong)
                                            }
                                        }
                                    }
                                }.lparams(autoSize(25), autoSize(25)) {
                                    marginStart = autoSize(20)
                                }
                                textView{
                                    setTextSizeAuto(31)
                                    text="跟单员"
                                }.lparams(wrapContent, wrapContent) {
                                    marginStart = autoSize(10)
                                    marginEnd = autoSize(20)
                                }
                            }.lparams(wrapContent, autoSize(132))
                            //交易员
                            linearLayout {
                                gravity = Gravity.CENTER_VERTICAL
                                // Same toggle with code "24". This is the state init() posts for
                                // types 1–3.
                                onThrottleFirstClick {
                                    if(isTraders.value?.id=="0"){
                                        isTraders.postValue(SelectData("24","交易员"))
                                    }else{
                                        isTraders.postValue(SelectData("0","交易员"))
                                    }
                                }
                                imageView {
                                    bindOptional(isTraders, context) {
                                        if (it == null) {
                                            setImageResource(R.mipmap.rma_not_xuanzhong)
                                        } else {
                                            if (it.id == "24") {
                                                setImageResource(R.mipmap.rma_xuanzhong)
                                            } else {
                                                setImageResource(R.mipmap.rma_not_xuanzhong)
                                            }
                                        }
                                    }
                                }.lparams(autoSize(25), autoSize(25)) {
                                    marginStart = autoSize(20)
                                }
                                textView{
                                    setTextSizeAuto(31)
                                    text="交易员"
                                }.lparams(wrapContent, wrapContent) {
                                    marginStart = autoSize(10)
                                    marginEnd = autoSize(20)
                                }
                            }.lparams(wrapContent, autoSize(132))
                        }.lparams(matchParent, autoSize(132))
                        //授权期货账户
                        linearLayout {
                            background = resources.getDrawable(R.color.white)
                            gravity = Gravity.CENTER_VERTICAL
                            // The header shows only when isTraders holds a non-"0" value. For
                            // types 1–3 init() posts "24", so it appears once that post lands. For
                            // types 4 and 5 the value stays null, so it stays GONE.
                            bindOptional(isTraders, context) {
                                if (it == null) {
                                    visibility = View.GONE
                                } else {
                                    if (it.id == "0") {
                                        visibility = View.GONE
                                    } else {
                                        visibility = View.VISIBLE
                                    }
                                }
                            }
                            textView {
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
                                // View mode says the accounts are already checked; every other
                                // mode asks the user to check them.
                                if(type=="2"){
                                    text="已勾选期货账户"
                                }else{
                                    text="请勾选期货账户"
                                }
                                setTextColorInt(R.color.rma_yellow_text_color)
                                setTextSizeAuto(31)
                            }.lparams(wrapContent, wrapContent) {
                                marginStart = autoSize(40)
                            }
                        }.lparams(matchParent, autoSize(132))
                        // The account list follows the same isTraders visibility rule as the
                        // header above, so the two always appear and disappear together.
                        ankoView({ RecyclerView(it) }, theme = 0) {
                            layoutManager = LinearLayoutManager(context)
                            itemAnimator = NoAlphaItemAnimator()
                            bindOptional(isTraders, context) {
                                if (it == null) {
                                    visibility = View.GONE
                                } else {
                                    if (it.id == "0") {
                                        visibility = View.GONE
                                    } else {
                                        visibility = View.VISIBLE
                                    }
                                }
                            }
                            background = resources.getDrawable(R.color.add_role_bg_color)
                            adapter = addLoginRoleAdapter
                        }.lparams(matchParent, wrapContent) {
                            // The 200-unit bottom margin leaves room for the submit bar, which
                            // sits at the frame's bottom at 144 units high and overlays the scroll
                            // content. With nested scrolling off, the RecyclerView lays out all
                            // its rows and the NestedScrollView does the scrolling.
                            bottomMargin = autoSize(200)
                        }.isNestedScrollingEnabled = false

                        // Each emission of futureDataList replaces the adapter's whole list, so a
                        // re-query redraws every row and drops any row state the adapter held
                        // separately.
                        bindOptional(viewModel.futureDataList, context) {
                            addLoginRoleAdapter.setList(it)
                        }
                    }
                }
                linearLayout {
                    background = resources.getDrawable(R.color.white)
                    gravity = Gravity.CENTER_VERTICAL
                    // View mode (type 2) has no submit bar at all. Every other type, including
                    // unknown ones, shows it.
                    visibility = if(type=="2") View.GONE else View.VISIBLE
                    textView {
                        onThrottleFirstClick {
                            // Nothing is sent unless check() passes. Freeze sends roleid, the
                            // trader role id (falling back to "24"), and the account ids of rows
                            // whose isSelect is 1, turned into strings. Cancel sends only roleid.
                            // Other types do nothing after the check.
                            if (check()) {
                                if (type == "1" || type == "3") {
                                    // Add and modify close the screen from the request's callback.
                                    AddTradingLoginRoleSaveClick(this@AddTradingLoginRoleActivity, viewModel)(it)
                                } else if (type == "4") {
                                    // 冻结
                                    viewModel.updateSonUserLocked(
                                        roleid ?: "",
                                        listOf(isTraders.value?.id ?: "24"),
                                        viewModel.futureDataList.value
                                            ?.filter { it.isSelect == 1 }
                                            ?.map { it.accountid.toString() } ?: listOf()
                                    )
                                } else if (type == "5") {
                                    // 注销
                                    viewModel.delLoginUserAndTraderAccount(roleid ?: "")
                                }
                            }
                        }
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
            }.lparams(matchParent, matchParent) {

            }
        }
    }



    //交易员登录用户
    fun getSelectDataList(): List<Long> {
        var list = arrayListOf<Long>()

        // Returns the trader role code as a Long when the role is not unchecked. "24" gives [24],
        // a null value also gives [24] through the fallback, and "0" gives an empty list.
        if (isTraders.value?.id!="0") {
            list.add(isTraders.value?.id?.toLong()?:24)
        }
        return list
    }

    //交易员账户用户
    fun getSelectFuture(): List<ManageServiceMI2.LoginTaaccount> {
        // Builds one LoginTaaccount for each list row whose isSelect is 1, copying its accountid
        // as a Long. A null accountid becomes 0, and a missing list gives an empty result.
        var list = arrayListOf<ManageServiceMI2.LoginTaaccount>()
        viewModel.futureDataList.value?.forEach {
            var builder = ManageServiceMI2.LoginTaaccount.newBuilder()
            if (it.isSelect==1) {
                val element = builder.setAccountid(it.accountid?.toLong()?:0L).build()
                list.add(element)
            }
        }
        return list
    }

    /**
     * Tests run in a fixed order and stop at the first failure with a long toast: login code,
     * account name, password, role, then futures account. Only the first three read the edit
     * fields. Phone number is never tested.
     */
    fun check(): Boolean {
        if (login_account.text.toString().isEmpty()){
            ToastUtils.showLong("请输入登录账号")
            return false
        }
        if (account_name.text.toString().isEmpty()){
            ToastUtils.showLong("请输入账户名称")
            return false
        }
        if (login_password.text.toString().isEmpty()){
            ToastUtils.showLong("请输入登录密码")
            return false
        }
        // Fails only when all three role ids are exactly "0". A null value is not "0", so this
        // never fails while any role state is still null, which covers the unused salesman and
        // merchandiser states.
        if (isSalesman.value?.id=="0"&&isMerchandiser.value?.id=="0"&&isTraders.value?.id=="0"){
            ToastUtils.showLong("请选择角色")
            return false
        }
        // Whenever isTraders is not "0", including null, the first row with isSelect 1 must have a
        // non-empty accountid. For example, with trader "24" and no row checked, find returns
        // null, the accountid counts as empty, and the toast asks the user to pick a futures
        // account.
        if (isTraders.value?.id!="0"&&(viewModel.futureDataList.value?.find { it.isSelect==1 }?.accountid.isNullOrEmpty())){
            ToastUtils.showLong("请选择期货账户")
            return false
        }
        return true
    }
}
