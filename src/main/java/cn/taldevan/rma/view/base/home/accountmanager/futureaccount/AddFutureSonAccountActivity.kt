/*
 * Shows a form to add, edit or view one futures sub-account under a parent futures account, driven
 * by a "type" intent extra ("1" add, "2" edit, anything else read-only detail, with "3" also
 * disabling input). onCreate first asks the view model to load template lists and selectable
 * trading users, then builds the rows top to bottom with Anko. The margin, commission and
 * trading-user rows open bottom-sheet pickers whose choices are posted into view-model LiveData.
 * Bound text views then show those choices, and the submit button reads them back. Submitting runs
 * check() and then hedgeOutMainConfigReq, which finishes the activity in its callback.
 */
package cn.taldevan.rma.view.base.home.accountmanager.futureaccount

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.text.InputType
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.RelativeLayout

import cn.taldevan.rma.R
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
import org.jetbrains.anko.editText
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view

/**
 * The parent account comes from the "data" extra and the edited sub-account from "dataSon". The
 * view model holds every picker selection, so the rows and the submit handler share state only
 * through it.
 */
class AddFutureSonAccountActivity : BaseActivity<FutureAccountViewModel>() {


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        verticalLayout {
            // Reading dialog here creates the lazy loading dialog, and binding it to
            // loadingDialogStatus lets the view model's requests show and hide it while this
            // activity is alive.
            dialog.bindTaskStatus(context, viewModel.loadingDialogStatus)
            background = resources.getDrawable(R.color.main_hit_bg_color)
            // init() runs before any row is built, so the template and trading-user queries are
            // already in flight when the pickers' LiveData are bound below.
            init()

            val mTopBar =
                (QMUITopBar(context)).apply {
                    val line = View(context).apply {
                        background = resources.getDrawable(R.color.main_title_bg_color)
                    }
                    // Adds a divider line one auto-sized unit tall, pinned to the bottom of the
                    // top bar through the RelativeLayout rule.
                    addView(line, RelativeLayout.LayoutParams(matchParent, 1.autoSize()).apply {
                        addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                    })
                    val statusHeight = QMUIStatusBarHelper.getStatusbarHeight(context)
                    val toolbarHeight = QMUIResHelper.getAttrDimen(context, R.attr.qmui_topbar_height).autoSize()
                    setPadding(0, 0, 0, 0)
                    layoutParams =
                        ViewGroup.MarginLayoutParams(matchParent, 120.autoSize())
                    background = resources.getDrawable(R.color.main_title_bg_color)
                    commonLeftButton()
                    commonTitle {
                        // Any type other than "1" or "2", including a missing extra, gets the
                        // detail title.
                        text = when (type) {
                            "1" -> "新增期货子账户"
                            "2" -> "修改期货子账户"
                            else -> "期货子账户详情"
                        }
                    }
                }

            addView(mTopBar)

            val ownerLl = linearLayout {
                background = resources.getDrawable(R.color.white)
                gravity = Gravity.CENTER_VERTICAL

                textView {
                    text = "所属期货账户"
                    setTextSizeAuto(31)
                    setTextColorInt(R.color.rma_gray_color)
                }.lparams {
                    marginStart = 60.autoSize()
                }
                textView {
                    // The owner row always describes the parent account from data. A null
                    // accountname or hedgeaccountcode prints as the text "null" through Kotlin
                    // string templates.
                    text = "${data.accountname}/${data.hedgeaccountcode}"
                    setTextSizeAuto(31)
                    setTextColorInt(R.color.rma_black_33)
                }.lparams {
                    marginStart = 65.autoSize()
                }

            }
            ownerLl.lparams(width = matchParent, height = 132.autoSize())

            itemView()

            val accountNameLl = linearLayout {
                background = resources.getDrawable(R.color.white)
                gravity = Gravity.CENTER_VERTICAL

                textView {
                    // INVISIBLE rather than GONE keeps the star's width, so this label lines up
                    // with rows that show a required marker.
                    visibility = View.INVISIBLE
                    text = "*"
                    setTextColorInt(R.color.rma_star_color)
                    setTextSizeAuto(31)
                }.lparams {
                    marginStart = 37.autoSize()
                }

                textView {
                    text = "账户名称"

                    setTextSizeAuto(31)
                    setTextColorInt(R.color.rma_gray_color)
                }.lparams {
                    marginStart = 10.autoSize()
                }

                // The field is kept in account_name because both check() and the submit handler
                // read its text later.
                account_name = editText {
                    // Any type other than "1" prefills the name from dataSon. This includes a null
                    // type, which then needs a valid dataSon extra.
                    if (type != "1")
                        setText(dataSon.accountname)

                    if (type == "3")
                        isEnabled = false

                    hint = "请输入账户名称"
                    background = null
                    inputType = InputType.TYPE_CLASS_TEXT
                    setHintColorStr("#CCCCCC")
                    setTextSizeAuto(31)
                    setTextColorStr("#333333")
                }.lparams(width = matchParent, height = 132.autoSize()) {
                    marginStart = 120.autoSize()
                }
            }
            accountNameLl.lparams(width = matchParent, height = 132.autoSize())
            itemView()

            val marginModelLl = linearLayout {
                background = resources.getDrawable(R.color.white)
                gravity = Gravity.CENTER_VERTICAL
                // Clicks are throttled to the first within a window. In read-only mode ("3") the
                // row ignores taps, so the picker never opens.
                onThrottleFirstClick {
                    if (type == "3") return@onThrottleFirstClick
                    ArrayList<SelectData>().apply {
                        // If the template list has not loaded yet (null LiveData value), the
                        // picker opens with an empty list. Null entries or fields become empty
                        // strings, and check() later rejects an empty id.
                        viewModel.trademarginConfigTmpDataList.value?.forEach {
                            val id = it?.tradeconfigtmpid ?: ""
                            val value = it?.tradeconfigtmpname ?: ""
                            add(SelectData(id, value))
                        }
                    }.apply {
                        this@AddFutureSonAccountActivity.creatBottomSheetDialog("请选择期货保证金", this) {
                            // postValue delivers the choice asynchronously to the bound text view
                            // below and to the submit handler, which reads .value.
                            viewModel.select_futures_margin.postValue(it)
                        }
                    }
                }
                textView {
                    text = "期货保证金"
                    setTextSizeAuto(31)
                    setTextColorInt(R.color.rma_hint_text_color_ccc)
                }.lparams {
                    marginStart = 60.autoSize()
                }
                textView {
                    // Until the first selection arrives the row shows the default label set just
                    // below. After that the bound callback replaces it with the chosen template
                    // name.
                    viewModel.select_futures_margin.bindOptional(context) {
                        text = it?.value
                    }
                    text = "默认保证金"
                    setTextSizeAuto(31)
                    setTextColorInt(R.color.rma_black_33)
                }.lparams {
                    marginStart = 110.autoSize()
                }

                emptyView()

                imageView() {
                    // The arrow that hints the row can be tapped is removed in read-only mode,
                    // matching the click guard above.
                    if (type == "3")
                        visibility = View.GONE
                    imageResource = R.mipmap.rma_more

                }.lparams(width = 43.autoSize(), height = 43.autoSize())

            }

            marginModelLl.lparams(width = matchParent, height = 132.autoSize())
            itemView()
            //交易手续费样式

            val commissionLl = linearLayout {
                background = resources.getDrawable(R.color.white)
                gravity = Gravity.CENTER_VERTICAL
                this.onThrottleFirstClick {
                    if (type == "3") return@onThrottleFirstClick
                    ArrayList<SelectData>().apply {
                        // Same flow as the margin row, but the loop reads list elements without a
                        // null check, unlike the margin list.
                        viewModel.tradepoundageConfigTmpDataList.value?.forEach {
                            val id = it.tradeconfigtmpid ?: ""
                            val value = it.tradeconfigtmpname ?: ""
                            add(SelectData(id, value))
                        }
                    }.apply {
                        this@AddFutureSonAccountActivity.creatBottomSheetDialog("请选择期货手续费", this) {
                            viewModel.select_forward_commission.postValue(it)
                        }
                    }
                }
                textView {
                    text = "期货手续费"
                    setTextSizeAuto(31)
                    setTextColorInt(R.color.rma_hint_text_color_ccc)

                }.lparams {
                    marginStart = 60.autoSize()

                }
                textView {
                    // Mirrors the margin binding: the default commission label stays until
                    // select_forward_commission first emits.
                    viewModel.select_forward_commission.bindOptional(context) {
                        text = it?.value
                    }
                    text = "默认手续费"
                    setTextSizeAuto(31)
                    setTextColorInt(R.color.rma_black_33)
                }.lparams {
                    marginStart = 110.autoSize()
                }

                emptyView()

                imageView() {
                    if (type == "3")
                        visibility = View.GONE
                    imageResource = R.mipmap.rma_more
                }.lparams(width = 43.autoSize(), height = 43.autoSize())

            }


            commissionLl.lparams(width = matchParent, height = 132.autoSize())

            itemView()

            val specifyTraders = linearLayout {

                background = resources.getDrawable(R.color.white)
                gravity = Gravity.CENTER_VERTICAL
                // The trading user can only be picked when adding. Both edit ("2") and read-only
                // ("3") return early, so an edited account keeps whatever selection the view model
                // set up in queryTradingAccMgrLoginUser.
                this.onThrottleFirstClick {
                    if (type == "3")
                        return@onThrottleFirstClick
                    else if (type == "2")
                        return@onThrottleFirstClick
                    else {
                        this@AddFutureSonAccountActivity.creatBottomSheetDialog(
                            "请选择指定交易用户",
                            viewModel.getCanSelectTradingAccount()
                        ) {
                            viewModel.selectTradingAccountData.postValue(it)
                        }
                    }
                }

                textView {
                    text = "指定交易用户"
                    setTextSizeAuto(31)
                    setTextColorInt(R.color.rma_black_33)
                }.lparams {
                    marginStart = 60.autoSize()
                }
                textView {
                    // Once a user is chosen the text switches from the gray hint color to black,
                    // which marks the row as filled.
                    viewModel.selectTradingAccountData.bindOptional(context) {
                        text = it?.value
                        setTextColorInt(R.color.rma_black_33)
                    }
                    text = "请选择指定交易用户"
                    setTextSizeAuto(31)
                    setTextColorInt(R.color.rma_hint_text_color_ccc)
                }.lparams {
                    marginStart = 110.autoSize()
                }

                emptyView()

                imageView() {
                    // Arrow and add icon are hidden exactly in the types where the row's click is
                    // ignored, "2" and "3".
                    if (type == "3" || type == "2")
                        visibility = View.GONE
                    imageResource = R.mipmap.rma_more
                }.lparams(width = 43.autoSize(), height = 43.autoSize())

                imageView() {
                    if (type == "3" || type == "2")
                        visibility = View.GONE
                    onThrottleFirstClick {
                        // Opens the screen for creating a new trading user in its add mode ("1").
                        // This activity stays open underneath and does not wait for a result.
                        Intent().apply {
                            putExtra("type", "1")
                            setClass(context, AddTransactionUserActivity::class.java)
                            ActivityUtils.startActivity(this)
                        }


                    }
                    imageResource = R.mipmap.rma_account_add
                }.lparams(width = 43.autoSize(), height = 43.autoSize()) {
                    marginEnd = 36.autoSize()
                }

            }
            specifyTraders.lparams(width = matchParent, height = 132.autoSize())

            // 占满剩余空间，使完成按钮位于底部
            view().lparams(width = 1.autoSize(), height = 0, weight = 1f)

            val submitLl = linearLayout {
                background = resources.getDrawable(R.color.white)
                gravity = Gravity.CENTER_VERTICAL
                // Read-only mode removes the whole submit row, so hedgeOutMainConfigReq can only
                // be reached when type is not "3".
                if (type == "3") visibility = View.GONE else visibility = View.VISIBLE

                textView {

                    // Validation runs before any request. On failure check() has already shown a
                    // toast, so the handler just returns.
                    this.onThrottleFirstClick {
                        if (!check())
                            return@onThrottleFirstClick

                        // Any type other than "1", including a missing one, takes this second path
                        // and sends targetHedgeAccountId from dataSon. A new sub-account is put
                        // under the main account data (its own accountid).
                        if (type == "1") {

                            // Each id arrives as a string and is converted with toLong(). A
                            // missing value falls back to 0, for example no margin selection gives
                            // trademargintmpid = 0.
                            viewModel.hedgeOutMainConfigReq(
                                accountname = account_name.text.toString(),
                                fromaccountid = data.accountid?.toLong() ?: 0,
                                ismain = 0,
                                tradefeetmpid = viewModel.select_forward_commission.value?.id?.toLong()
                                    ?: 0,
                                trademargintmpid = viewModel.select_futures_margin.value?.id?.toLong()
                                    ?: 0,
                                parentaccountid = data.accountid?.toLong() ?: 0,
                                relateduserid = viewModel.selectTradingAccountData.value?.id?.toLong() ?: 0
                            ) {
                                // finish() runs only inside the request's callback, so the form
                                // stays open while the loading dialog is shown.
                                finish()
                            }
                        } else {

                            // The edit path passes dataSon.accountid as accountid so the existing
                            // sub-account is updated. from and parent ids both come from
                            // data.parentaccountid rather than data.accountid.
                            viewModel.hedgeOutMainConfigReq(
                                accountname = account_name.text.toString(),
                                fromaccountid = data.parentaccountid?.toLong() ?: 0,
                                ismain = 0,
                                tradefeetmpid = viewModel.select_forward_commission.value?.id?.toLong()
                                    ?: 0,
                                trademargintmpid = viewModel.select_futures_margin.value?.id?.toLong()
                                    ?: 0,
                                parentaccountid = data.parentaccountid?.toLong() ?: 0,
                                accountid = dataSon.accountid?.toLong() ?: 0,
                                relateduserid = viewModel.selectTradingAccountData.value?.id?.toLong() ?: 0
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
                }.lparams(width = matchParent, height = 119.autoSize()) {
                    marginStart = 60.autoSize()
                    marginEnd = 60.autoSize()
                }
            }
            submitLl.lparams(width = matchParent, height = 144.autoSize())
        }

    }


    /**
     * Assigned while onCreate builds the name row. check() only runs from a click after layout, so
     * it is set by then.
     */
    private lateinit var account_name: EditText
    /**
     * Read once on first access. A missing extra stays null, and init() passes it on as an empty
     * string.
     */
    val type by lazy {
        intent.getStringExtra("type")
    }

    val data by lazy {
        // The cast assumes the extra is present and of this type. A missing extra makes the cast
        // of null fail on first access, which happens in onCreate.
        intent.getParcelableExtra<Parcelable>("data") as AccMgrTaaccountSonData
    }

    val dataSon by lazy {
        // init() reads dataSon.relateduserid for every type, so the intent must carry "dataSon"
        // even when adding a new sub-account.
        intent.getParcelableExtra<Parcelable>("dataSon") as AccMgrTaaccountSonData
    }
    val dialog: Dialog by lazy {
        createLoadingDialog("请求中...")
    }

    /**
     * Starts loading the template lists used by both pickers and the trading users for the given
     * type, preselecting the user in dataSon.relateduserid when one is present.
     */
    fun init() {
        viewModel.queryTradeConfigTMP()
        viewModel.queryTradingAccMgrLoginUser(type ?: "", dataSon.relateduserid ?: "")
    }

    /**
     * Checks run in order and stop at the first failure, so only one toast is shown per tap.
     */
    fun check(): Boolean {
        // This fails only when a selection exists with an empty id. With no selection, null ==
        // true is false and the check passes, and submit then sends 0 for the template id.
        if (viewModel.select_futures_margin.value?.id?.isEmpty() == true) {
            ToastUtils.showLong("请选择保证金模式")
            return false
        }
        if (viewModel.select_forward_commission.value?.id?.isEmpty() == true) {
            ToastUtils.showLong("请选择手续费模式")
            return false
        }
        // The name is tested for emptiness only, so a name made only of spaces passes.
        if (account_name.text.toString().isEmpty()) {
            ToastUtils.showLong("请输入名称")
            return false
        }
        // Unlike the template checks, isNullOrEmpty also rejects a missing selection. With no
        // trading user chosen, value is null and the user sees the toast.
        if (viewModel.selectTradingAccountData.value?.id.isNullOrEmpty()) {
            ToastUtils.showLong("请选择交易用户")
            return false
        }



        return true
    }


}
