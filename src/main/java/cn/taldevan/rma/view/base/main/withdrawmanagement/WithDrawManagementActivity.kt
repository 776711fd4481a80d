/*
 * Shows a bank account management screen built in code with Anko: a header bar with back and menu
 * buttons, then one of two full-size panels chosen by whether the bound account's bankid is null
 * or empty. The account arrives as a BankAccountSignData in the intent's "data" extra and is
 * posted into the view model's userCollectConfigData. Every view that changes reads that live data
 * through a bindOptional block, so posting a new value is how the screen changes. The menu either
 * opens AddWithDrawActivity to edit the account or sends a cancel request, and the empty panel
 * opens the same activity to add one.
 */
package cn.taldevan.rma.view.base.main.withdrawmanagement

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View

import cn.taldevan.rma.R
import cn.taldevan.rma.global.signstatus
import cn.taldevan.rma.global.data.BankAccountSignData
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.createRoundRectDrawable
import cn.taldevan.rma.view.autoWidget.onThrottleFirstClick
import cn.taldevan.rma.view.autoWidget.setTextColorInt
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto
import cn.taldevan.rma.view.base.BaseActivity
import cn.taldevan.rma.view.base.future.trade.itemView
import cn.taldevan.rma.view.base.home.contract.emptyView

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.SPUtils

import mtp.polymer.com.autowidget.dialog.SelectData
import mtp.polymer.com.autowidget.dialog.createLoadingDialog
import mtp.polymer.com.autowidget.dialog.creatBottomSheetNoTitleDialog
import mtp.polymer.com.autowidget.utils.bindTaskStatus

import org.jetbrains.anko.matchParent
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.imageView
import org.jetbrains.anko.textView
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent

class WithDrawManagementActivity : BaseActivity<WithDrawManagementViewModel>() {

    /**
     * Read once, on first access. The launching intent must carry a BankAccountSignData under
     * "data", because the cast to the non-null type fails if the extra is absent.
     */
    val data by lazy { intent.getParcelableExtra<BankAccountSignData>("data") as BankAccountSignData }

    /**
     * Runs after onCreate and again each time the screen returns to the front, for example after
     * AddWithDrawActivity finishes. The config query is therefore repeated on every return, not
     * only at creation.
     */
    override fun onResume() {
        super.onResume()
        viewModel.queryUserCollectConfig()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        verticalLayout {
            // Seeds the live data with the intent's account, so the bindOptional blocks below have
            // a value to render before any query answers.
            viewModel.userCollectConfigData.postValue(data)
            // Fills cusBankSignBankDataList, whose tradedate is later sent with the delete
            // request.
            viewModel.queryCusBankSignBank()
            // bindTaskStatus ties this loading dialog to viewModel.loadingDialogStatus. Nothing in
            // this activity shows or dismisses it directly.
            val loadingDialog = createLoadingDialog(this@WithDrawManagementActivity, "请求中...")
            loadingDialog.bindTaskStatus(context, viewModel.loadingDialogStatus)
            viewModel.userCollectConfigData.postValue(data)

            background = resources.getDrawable(R.color.rma_item_bg)

            // Header row, 120 high: back button, an empty 48x48 view, the title between two
            // emptyView calls, then the menu button.
            linearLayout {
                background = resources.getDrawable(R.color.rma_blue_color)
                gravity = Gravity.CENTER_VERTICAL
                imageView {
                    // Throttled click, so repeated taps in quick succession do not each try to
                    // close the screen.
                    onThrottleFirstClick {
                        finish()
                    }
                    setImageResource(R.mipmap.back)

                }.lparams(autoSize(48), autoSize(48)) {
                    marginStart = autoSize(36)
                }

                // Blank view with the same size and start margin as the back button. It takes up
                // room in the row but shows nothing and has no click.
                view {

                }.lparams(autoSize(48), autoSize(48)) {
                    marginStart = autoSize(36)
                }
                emptyView()
                textView {
                    // Only the stored "oem" value "qhj" selects the withdrawal-account title. Any
                    // other stored value, including none, gives the signing-account title.
                    if (SPUtils.getInstance().getString("oem") == "qhj") {
                        text = "提现账户管理"
                    } else {
                        text = "签约账户管理"
                    }
                    setTextColorInt(R.color.white)
                    setTextSizeAuto(43)
                }.lparams(wrapContent, wrapContent)

                emptyView()
                imageView {
                    bindOptional(
                        viewModel.userCollectConfigData,
                        context
                    ) { data ->
                        visibility = if (data?.signstatus == "4")
                            View.VISIBLE else View.INVISIBLE

                    }
                    onThrottleFirstClick {
                        // Menu entries: id "1" edits the account and id "2" deletes it. The
                        // handler below branches on these same ids, so changing one side means
                        // changing the other.
                        val dataList = arrayListOf(
                            SelectData("1", "修改"),
                            SelectData("2", "删除")
                        )
                        creatBottomSheetNoTitleDialog(
                            this@WithDrawManagementActivity,
                            dataList
                        ) {
                            if (id == "1") {
                                // Edit mode sends type "2" together with the current live account.
                                // The add button further down sends type "1" and no account.
                                Intent().apply {
                                    putExtra("type", "2")
                                    putExtra("data", viewModel.userCollectConfigData.value)
                                    setClass(context, AddWithDrawActivity::class.java)
                                    ActivityUtils.startActivity(this)
                                }
                            } else if (id == "2") {
                                // Each argument falls back to an empty string when the live value
                                // or its field is null. tradedate comes from the
                                // queryCusBankSignBank answer, so if that answer has not arrived
                                // yet, an empty tradedate is sent.
                                viewModel.T2bBankCancelSignReq(
                                    viewModel.userCollectConfigData.value?.accountcode
                                        ?: "",
                                    viewModel.userCollectConfigData.value?.cusbankid
                                        ?: "",
                                    viewModel.userCollectConfigData.value?.currency ?: "",
                                    viewModel.userCollectConfigData.value?.bankaccountno ?: "",
                                    viewModel.userCollectConfigData.value?.bankaccountname
                                        ?: "",
                                    viewModel.cusBankSignBankDataList.value?.tradedate
                                        ?: ""
                                ) {
                                    // Posting a fresh BankAccountSignData hands a new value to
                                    // every bindOptional block on this screen. If its bankid is
                                    // null or empty, the detail panel hides and the empty panel
                                    // appears.
                                    viewModel.userCollectConfigData.postValue(
                                        BankAccountSignData()
                                    )
                                }
                            }
                        }

                    }
                    setImageResource(R.mipmap.qhj_dian_dian)

                }.lparams(autoSize(48), autoSize(48)) {
                    marginEnd = autoSize(36)
                }

            }.lparams(matchParent, autoSize(120)) {}

            // Shown only while no bank account is bound
            verticalLayout {
                background = resources.getDrawable(R.color.white)
                gravity = Gravity.CENTER_HORIZONTAL
                // Visible exactly when bankid is null or empty, the reverse of the detail panel's
                // rule. For any value, only one of the two full-size panels shows.
                bindOptional(viewModel.userCollectConfigData, context) { data ->
                    visibility =
                        if (data?.bankid.isNullOrEmpty()) View.VISIBLE else View.GONE
                }
                imageView {
                    setImageResource(R.mipmap.qhj_no_card)
                }.lparams(autoSize(168), autoSize(168)) {
                    topMargin = autoSize(300)
                }

                // Uses the same "oem" check as the title to choose between withdrawal and signing
                // wording for the prompt.
                textView {
                    if (SPUtils.getInstance().getString("oem") == "qhj") {
                        text = "您还未添加提现账户"
                    } else {
                        text = "您还未添加签约账户"
                    }
                    setTextSizeAuto(31)
                    setTextColorInt(R.color.rma_gray_color)
                }.lparams(wrapContent, wrapContent) {
                    topMargin = autoSize(20)
                }

                // Add button: opens AddWithDrawActivity with type "1" and no "data" extra, unlike
                // the edit path, which passes the current account.
                textView {
                    onThrottleFirstClick {
                        Intent().apply {
                            putExtra("type", "1")
                            setClass(context, AddWithDrawActivity::class.java)
                            ActivityUtils.startActivity(this)
                        }
                    }
                    background = createRoundRectDrawable("#CDE6FC", 45)
                    gravity = Gravity.CENTER
                    // Uses the same "oem" check again for the button label. All three wordings on
                    // this screen depend on that one stored value.
                    if (SPUtils.getInstance().getString("oem") == "qhj") {
                        text = "添加提现账户"
                    } else {
                        text = "添加签约账户"
                    }
                    setTextSizeAuto(31)
                    setTextColorInt(R.color.rma_blue_color)
                }.lparams(autoSize(288), autoSize(84)) {
                    topMargin = autoSize(30)
                }
            }.lparams(matchParent, matchParent) {}

            // Shown only once a bank account is bound
            verticalLayout {
                // Shown whenever bankid has content, the exact reverse of the empty panel's
                // visibility rule above.
                bindOptional(viewModel.userCollectConfigData, context) { data ->
                    visibility =
                        if (data?.bankid.isNullOrEmpty()) View.GONE else View.VISIBLE
                }

                linearLayout {
                    background = resources.getDrawable(R.color.white)
                    gravity = Gravity.CENTER_VERTICAL
                    // Every label in the five rows gets a fixed 220 width. That way each value
                    // cell starts at the same offset, whatever the label length.
                    textView {
                        text = "开户银行"
                        setTextSizeAuto(36)
                        setTextColorInt(R.color.rma_gray_color)
                    }.lparams(autoSize(220), wrapContent) {
                        marginStart = autoSize(36)
                    }

                    textView {
                        // The value cell takes its text from the live account whenever this block
                        // runs. A null bankname leaves the cell blank rather than keeping older
                        // text.
                        bindOptional(viewModel.userCollectConfigData, context) { data ->
                            text = data?.bankname
                        }
                        setTextSizeAuto(36)
                        setTextColorInt(R.color.rma_black_33)
                    }.lparams(wrapContent, wrapContent)
                }.lparams(matchParent, autoSize(148)) {}

                itemView()

                linearLayout {
                    background = resources.getDrawable(R.color.white)
                    gravity = Gravity.CENTER_VERTICAL
                    textView {
                        text = "银行卡号"
                        setTextSizeAuto(36)
                        setTextColorInt(R.color.rma_gray_color)
                    }.lparams(autoSize(220), wrapContent) {
                        marginStart = autoSize(36)
                    }

                    textView {
                        // The card number is shown as the account data holds it; no formatting or
                        // masking is applied here.
                        bindOptional(viewModel.userCollectConfigData, context) { data ->
                            text = data?.bankaccountno
                        }
                        setTextSizeAuto(36)
                        setTextColorInt(R.color.rma_black_33)
                    }.lparams(wrapContent, wrapContent)
                }.lparams(matchParent, autoSize(148)) {}

                itemView()

                linearLayout {
                    background = resources.getDrawable(R.color.white)
                    gravity = Gravity.CENTER_VERTICAL
                    textView {
                        text = "姓名"
                        setTextSizeAuto(36)
                        setTextColorInt(R.color.rma_gray_color)
                    }.lparams(autoSize(220), wrapContent) {
                        marginStart = autoSize(36)
                    }

                    textView {
                        // Shows the account holder name field, bankaccountname. It is the same
                        // field that the delete request sends.
                        bindOptional(viewModel.userCollectConfigData, context) { data ->
                            text = data?.bankaccountname
                        }
                        setTextSizeAuto(36)
                        setTextColorInt(R.color.rma_black_33)
                    }.lparams(wrapContent, wrapContent)
                }.lparams(matchParent, autoSize(148)) {}

                itemView()

                linearLayout {
                    background = resources.getDrawable(R.color.white)
                    gravity = Gravity.CENTER_VERTICAL
                    textView {
                        text = "支行名称"
                        setTextSizeAuto(36)
                        setTextColorInt(R.color.rma_gray_color)
                    }.lparams(autoSize(220), wrapContent) {
                        marginStart = autoSize(36)
                    }

                    textView {
                        // Shows branchbankname, which is not among the fields sent with the delete
                        // request.
                        bindOptional(viewModel.userCollectConfigData, context) { data ->
                            text = data?.branchbankname
                        }
                        setTextSizeAuto(36)
                        setTextColorInt(R.color.rma_black_33)
                    }.lparams(wrapContent, wrapContent)
                }.lparams(matchParent, autoSize(148)) {}

                itemView()


                linearLayout {
                    background = resources.getDrawable(R.color.white)
                    gravity = Gravity.CENTER_VERTICAL
                    textView {
                        text = "状态"
                        setTextSizeAuto(36)
                        setTextColorInt(R.color.rma_gray_color)
                    }.lparams(autoSize(220), wrapContent) {
                        marginStart = autoSize(36)
                    }

                    textView {
                        // Status text is the signstatus extension applied to the raw status code.
                        // A null code leaves the cell empty, and the same code also controls the
                        // header menu's visibility.
                        bindOptional(viewModel.userCollectConfigData, context) { data ->
                            text = data?.signstatus?.signstatus()
                        }
                        setTextSizeAuto(36)
                        setTextColorInt(R.color.rma_black_33)
                    }.lparams(wrapContent, wrapContent)
                }.lparams(matchParent, autoSize(148)) {}
            }.lparams(matchParent, matchParent) {}
        }
    }
}
