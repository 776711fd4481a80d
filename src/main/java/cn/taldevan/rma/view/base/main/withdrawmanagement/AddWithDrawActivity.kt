/*
 * Shows a form for adding or changing a signed bank account used for withdrawals, with the layout
 * built in code through the Anko DSL. On creation it starts two view model queries: the customer's
 * signing-bank record and the list of banks the user can pick from. Tapping the bank row opens a
 * bottom sheet filled from that list, and the chosen bank is stored in selectBnak, which also
 * drives the row's label. The confirm button runs check(), builds a SignReq with getReqInfo and
 * hands it to the view model together with a callback that finishes the activity. In edit mode the
 * fields are prefilled from the passed-in account.
 */
package cn.taldevan.rma.view.base.main.withdrawmanagement

import android.os.Bundle
import android.os.Parcelable
import android.text.InputType
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.RelativeLayout
import androidx.lifecycle.MutableLiveData
import cn.taldevan.rma.R
import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.global.data.BankAccountSignData
import cn.taldevan.rma.global.data.BankInfoData
import cn.taldevan.rma.global.data.transit.SignReq
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.commonLeftButton
import cn.taldevan.rma.view.autoWidget.commonTitle
import cn.taldevan.rma.view.autoWidget.onThrottleFirstClick
import cn.taldevan.rma.view.autoWidget.setHintColorStr
import cn.taldevan.rma.view.autoWidget.setTextColorInt
import cn.taldevan.rma.view.autoWidget.setTextColorStr
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto
import cn.taldevan.rma.view.autoWidget.utils.EncryptionUtils
import cn.taldevan.rma.view.base.BaseActivity
import cn.taldevan.rma.view.base.future.trade.itemView
import cn.taldevan.rma.view.base.home.contract.emptyView
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.TimeUtils
import com.blankj.utilcode.util.ToastUtils
import com.qmuiteam.qmui.util.QMUIResHelper
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.qmuiteam.qmui.widget.QMUITopBar
import mtp.polymer.com.autowidget.dialog.createLoadingDialog
import mtp.polymer.com.autowidget.dialog.creatBankInfoBottomSheetDialog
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
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent
import org.json.JSONObject

class AddWithDrawActivity : BaseActivity<WithDrawManagementViewModel>() {

    /**
     * Read lazily from the "type" extra. "1" gives the add title and operate type 1 on submit. Any
     * other value, null included, gives the modify title and operate type 2. Fields are prefilled
     * only when the value is exactly "2".
     */
    val type by lazy {
        intent.getStringExtra("type")
    }

    /**
     * Every read of this property sits inside a type == "2" branch, so add mode never evaluates it
     * and needs no "data" extra. In edit mode a missing extra makes the cast of null to a non-null
     * type throw.
     */
    val data: BankAccountSignData by lazy {

        intent.getParcelableExtra<Parcelable>("data") as BankAccountSignData
    }

    /**
     * Holds the chosen bank. It is written with postValue, both by the edit-mode prefill and by
     * the bottom sheet, so `.value` changes only after the posted update runs on the main thread.
     * check() and getReqInfo() read it through `.value`.
     */
    val selectBnak = MutableLiveData<BankInfoData>()

    lateinit var bank_name: EditText
    /**
     * These fields are assigned inside the editText blocks in onCreate. check() and getReqInfo()
     * read them, so they must not run before the layout is built.
     */
    lateinit var bank_card_number: EditText
    lateinit var bank_card_account_name: EditText
    lateinit var branch_name: EditText
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        verticalLayout {
            // Ties a loading dialog to the view model's loadingDialogStatus so that the dialog
            // follows the state of the requests below.
            createLoadingDialog("请求中...").bindTaskStatus(context, viewModel.loadingDialogStatus)
            // Preselects the account's existing bank so that check() passes in edit mode without
            // the user picking a bank again.
            if (type == "2") {
                selectBnak.postValue(BankInfoData(data.bankid, data.bankname))
            }
            // These calls populate cusBankSignBankDataList and bankInfoDataList. Later code reads
            // them only through `.value`, so it sees null until they have been filled.
            viewModel.queryCusBankSignBank()
            viewModel.queryBankInfo()
            background =
                resources.getDrawable(R.color.rma_item_bg)
            ankoView({ QMUITopBar(it) }, theme = 0) {
                // bottom divider line of the title bar
                addView(View(context).apply {
                    background = resources.getDrawable(R.color.main_title_bg_color)
                }, RelativeLayout.LayoutParams(matchParent, 1.autoSize()).apply {
                    addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                })
                QMUIStatusBarHelper.getStatusbarHeight(context)
                QMUIResHelper.getAttrDimen(context, R.attr.qmui_topbar_height).autoSize()
                setPadding(0, 0, 0, 0)
                // Fixes the title bar height at 120 scaled units, overriding its own layout
                // height.
                layoutParams = ViewGroup.MarginLayoutParams(matchParent, 120.autoSize())
                background = resources.getDrawable(R.color.main_title_bg_color)
                commonLeftButton()
                commonTitle {
                    // The title depends only on type. Both oem branches set the same text.
                    if (type == "1") {
                        if (SPUtils.getInstance().getString("oem") == "qhj") {
                            text = "添加签约账户"
                        } else {
                            text = "添加签约账户"
                        }
                    } else {
                        if (SPUtils.getInstance().getString("oem") == "qhj") {
                            text = "修改签约账户"
                        } else {
                            text = "修改签约账户"
                        }
                    }

                }
            }

            linearLayout {
                background = resources.getDrawable(R.color.white)
                gravity = Gravity.CENTER_VERTICAL
                // Throttled so that rapid taps open one sheet. If the bank list has not loaded
                // yet, the sheet gets an empty list. A pick posts the bank to selectBnak, and the
                // observer below then relabels this row.
                onThrottleFirstClick {
                    creatBankInfoBottomSheetDialog(
                        "请选择开户银行",
                        viewModel.bankInfoDataList.value ?: ArrayList()
                    ) {
                        selectBnak.postValue(it)
                    }
                }
                textView {
                    text = "开户银行"
                    setTextSizeAuto(36)
                    setTextColorInt(R.color.rma_gray_color)
                }.lparams(width = 220.autoSize(), height = wrapContent) {
                    marginStart = 36.autoSize()
                }
                textView {
                    // Runs whenever selectBnak changes and switches the label to the bank name in
                    // dark text. Until that happens, the initial text below stays in the light
                    // hint color. In edit mode the text is data.bankname, which the observer later
                    // rewrites with the same name posted in onCreate.
                    selectBnak.bindOptional(context) { bankInfo ->
                        text = bankInfo?.bankname
                        setTextColorInt(R.color.rma_black_33)
                    }
                    if (type == "2") {
                        text = data.bankname
                    } else {
                        text = "请选择开户银行"
                    }
                    setTextSizeAuto(31)
                    setTextColorInt(R.color.rma_hint_text_color_ccc)
                }.lparams(width = wrapContent, height = wrapContent) {
                    marginStart = 80.autoSize()
                }
                emptyView()
                imageView {
                    imageResource = R.mipmap.rma_more
                }.lparams(width = 36.autoSize(), height = 36.autoSize()) {
                    marginEnd = 25.autoSize()
                }
            }.lparams(width = matchParent, height = 148.autoSize())
            itemView()

            linearLayout {
                background = resources.getDrawable(R.color.white)
                gravity = Gravity.CENTER_VERTICAL
                textView {
                    text = "银行卡号"
                    setTextSizeAuto(36)
                    setTextColorInt(R.color.rma_gray_color)
                }.lparams(width = 220.autoSize(), height = wrapContent) {
                    marginStart = 36.autoSize()
                }
                editText {
                    bank_card_number = this
                    if (type == "2") {
                        setText(data.bankaccountno)
                    }
                    hint = "请填写银行卡号"
                    background = null
                    // Numeric input class only, so the keyboard offers digits. Only emptiness is
                    // checked later.
                    inputType = InputType.TYPE_CLASS_NUMBER
                    setHintColorStr("#CCCCCC")
                    setTextSizeAuto(31)
                    setTextColorStr("#333333")
                }.lparams(width = matchParent, height = 148.autoSize()) {
                    marginStart = 80.autoSize()
                }
            }.lparams(width = matchParent, height = 148.autoSize())
            itemView()

            linearLayout {
                background = resources.getDrawable(R.color.white)
                gravity = Gravity.CENTER_VERTICAL
                textView {
                    text = "姓名"
                    setTextSizeAuto(36)
                    setTextColorInt(R.color.rma_gray_color)
                }.lparams(width = 220.autoSize(), height = wrapContent) {
                    marginStart = 36.autoSize()
                }
                editText {
                    bank_card_account_name = this
                    // The account holder's name cannot be edited in edit mode. In add mode it is
                    // prefilled and locked when the login user info has a non-empty customername,
                    // and is otherwise left for the user to type.
                    if (type == "2") {
                        setText(data.bankaccountname)
                        isEnabled = false
                    } else {
                        if (!GlobalDataCollection.getInstance()?.loginQueryData?.userInfo?.customername.isNullOrEmpty()) {
                            setText(GlobalDataCollection.getInstance()?.loginQueryData?.userInfo?.customername)
                            isEnabled = false
                        }
                    }
                    hint = "请填写开户姓名"
                    background = null
                    inputType = InputType.TYPE_CLASS_TEXT
                    setHintColorStr("#CCCCCC")
                    setTextSizeAuto(31)
                    setTextColorStr("#333333")
                }.lparams(width = matchParent, height = 148.autoSize()) {
                    marginStart = 80.autoSize()
                }
            }.lparams(width = matchParent, height = 148.autoSize())
            itemView()

            linearLayout {
                background = resources.getDrawable(R.color.white)
                gravity = Gravity.CENTER_VERTICAL
                textView {
                    text = "支行名称"
                    setTextSizeAuto(36)
                    setTextColorInt(R.color.rma_gray_color)
                }.lparams(width = 220.autoSize(), height = wrapContent) {
                    marginStart = 36.autoSize()
                }
                editText {
                    branch_name = this
                    if (type == "2") {
                        setText(data.branchbankname)
                    }
                    hint = "请填写开户支行名称"
                    background = null
                    inputType = InputType.TYPE_CLASS_TEXT
                    setHintColorStr("#CCCCCC")
                    setTextSizeAuto(31)
                    setTextColorStr("#333333")
                }.lparams(width = matchParent, height = 148.autoSize()) {
                    marginStart = 80.autoSize()
                }
            }.lparams(width = matchParent, height = 148.autoSize())

            // A zero-height view with weight 1 takes up the leftover vertical space, which pushes
            // the confirm row to the bottom of the screen.
            view { }.lparams(width = matchParent, height = 0, weight = 1f)

            linearLayout {
                background = resources.getDrawable(R.color.white)
                gravity = Gravity.CENTER_VERTICAL
                textView {
                    onThrottleFirstClick {
                        // check() shows a toast for the first problem it finds and returns false,
                        // so no request is sent until every field passes.
                        if (check()) {
                            if (type == "1") {
                                // Type "1" submits operate type 1. Every other type submits 2,
                                // matching the title chosen above. The lambda finishes the screen
                                // when the view model invokes it.
                                viewModel.requeryT2bBankSignReq(getReqInfo(1)) {
                                    finish()
                                }
                            } else {
                                viewModel.requeryT2bBankSignReq(getReqInfo(2)) {
                                    finish()
                                }
                            }
                        }
                    }
                    gravity = Gravity.CENTER
                    backgroundResource = R.mipmap.rma_submit_bg
                    text = "确定"
                    setTextSizeAuto(38)
                    setTextColorInt(R.color.white)
                }.lparams(width = matchParent, height = 119.autoSize()) {
                    marginStart = 59.autoSize()
                    marginEnd = 59.autoSize()
                }
            }.lparams(width = matchParent, height = 144.autoSize()) {
                gravity = Gravity.BOTTOM
            }
        }

    }


    /**
     * 获取JSON格式扩展信息
     */
    fun getJSONExtendInfo(): String {
        // Always returns the JSON text {"sex":0}, whatever the user entered.
        val jsonExtendInfo = JSONObject()
        jsonExtendInfo.put("sex", 0)
        return jsonExtendInfo.toString()
    }


    /**
     * 获取签约账户请求信息
     */
    fun getReqInfo(operateType: Int): SignReq {
        // Combines the form fields, the selected bank, the signing-bank query result and global
        // login data into one request. The name field fills both bankAccountName and accountName.
        // The branch field becomes openBankName. The selected bank supplies exBankName and
        // openBankAccId.
        val info = SignReq()
        info.operateType = operateType
        info.isForce = 0
        info.agentCertType = 0
        info.bankCardType = 0
        info.accountType = 1
        info.extend_info = getJSONExtendInfo()
        info.bankAccountNo = bank_card_number.text.toString()
        info.bankAccountName = bank_card_account_name.text.toString()
        // accountCode is null when the global instance or its account data is missing, because the
        // safe-call chain stops there.
        info.accountCode = GlobalDataCollection.getInstance()?.accountData?.accountid?.toString()
        info.accountName = bank_card_account_name.text.toString()
        info.openBankName = branch_name.text.toString()
        // Current time in milliseconds, so each call produces a new extOperatorID. For example,
        // two submits one second apart differ by about 1000.
        info.extOperatorID = TimeUtils.getNowMills()
        info.certType =
            GlobalDataCollection.getInstance()?.loginQueryData?.userInfo?.cardtypeid?.toString()
        // The stored card number is passed through EncryptionUtils.decryptForAES before it is sent
        // as certID.
        info.certID =
            EncryptionUtils.decryptForAES(GlobalDataCollection.getInstance()?.loginQueryData?.userInfo?.cardnum)
        // These three values come from the signing-bank query. check() has already required a
        // non-empty cansign on the same object, so on the confirm path that object is present.
        info.cusBankID = viewModel.cusBankSignBankDataList.value?.cusbankid
        info.currency = viewModel.cusBankSignBankDataList.value?.currency
        info.tradeDate = viewModel.cusBankSignBankDataList.value?.tradedate
        info.exBankName = selectBnak.value?.bankname
        info.openBankAccId = selectBnak.value?.bankid
        return info
    }


    /**
     * 数据校验
     */
    fun check(): Boolean {
        // Checks run in this order: signing-bank data, selected bank, card number, holder name,
        // branch name. The first failure stops the chain.
        if (viewModel.cusBankSignBankDataList.value?.cansign.isNullOrEmpty()) {
            ToastUtils.showLong("无签约银行信息")
            return false
        }

        // In edit mode this passes once the bankid posted in onCreate has landed. In add mode it
        // fails until the user picks a bank from the sheet.
        if (selectBnak.value?.bankid.isNullOrEmpty()) {
            ToastUtils.showLong("请选择开户银行")
            return false
        }
        if (bank_card_number.text.toString().isEmpty()) {
            ToastUtils.showLong("请填写银行卡号")
            return false
        }

        if (bank_card_account_name.text.toString().isEmpty()) {
            ToastUtils.showLong("请填写开户人姓名")
            return false
        }
        // Branch name is required in both modes. An edited account whose branchbankname was empty
        // fails here until the user fills it in.
        if (branch_name.text.toString().isEmpty()) {
            ToastUtils.showLong("请填写支行名称")
            return false
        }
        return true
    }
}
