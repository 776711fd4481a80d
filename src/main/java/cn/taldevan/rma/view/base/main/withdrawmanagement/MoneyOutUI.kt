/*
 * Builds the withdrawal form as an Anko view tree: an amount field, a line showing the
 * withdrawable balance, read-only bank details, a withdrawal-time line and a confirm button. Two
 * observable view model values feed the views through bindOptional. The account binding recomputes
 * the balance and caches it in canUseBanlance, and both the fill-all button and the confirm check
 * read that cached value. On confirm, the typed amount is validated against the cache and then
 * passed with the bank fields to requeryt2bBankWithdrawReq. Its callback refreshes the accounts
 * and clears the field.
 */
package cn.taldevan.rma.view.base.main.withdrawmanagement

import android.text.InputType
import android.view.Gravity
import android.widget.EditText

import cn.taldevan.rma.R
import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.hintColorStr
import cn.taldevan.rma.view.autoWidget.onThrottleFirstClick
import cn.taldevan.rma.view.autoWidget.setDecimalInputType
import cn.taldevan.rma.view.autoWidget.textColorInt
import cn.taldevan.rma.view.autoWidget.textColorStr
import cn.taldevan.rma.view.autoWidget.textSizeAuto
import cn.taldevan.rma.view.autoWidget.utils.NumberUtils
import cn.taldevan.rma.view.base.future.trade.itemView
import cn.taldevan.rma.view.base.home.contract.emptyView
import cn.taldevan.rma.view.base.home.contract.verticalEmptyView

import com.blankj.utilcode.util.ToastUtils

import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.editText
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent
import org.jetbrains.anko._FrameLayout
import org.json.JSONObject

/**
 * Holds no view state of its own beyond the cached balance and the input reference; everything
 * else lives in the view model or the views built into root.
 */
class MoneyOutUI(
    private val activity: WithdrawalActivity,
    internal val viewModel: WithdrawalViewModel
) {
    /**
     * Set only by the usedAccountData binding: current balance minus the four frozen amounts, or
     * 0.0 when the bound data is null. It stays 0.0 until the binding first delivers data, so
     * confirm rejects any non-zero amount before that.
     */
    var canUseBanlance = 0.0
    /**
     * Assigned while root is being built, during construction, so the click handlers that read it
     * run only after it is set.
     */
    lateinit var amount_input: EditText

    /**
     * Built in the property initializer, so constructing the class creates the whole tree and
     * registers every bindOptional observer, using activity as the context.
     */
    val root =
        _FrameLayout(activity).apply {
                verticalLayout {
                    linearLayout {
                        // Every row's label column is autoSize(250) wide, so the value columns of
                        // all rows start at the same x position.
                        verticalLayout {
                            gravity = Gravity.CENTER_VERTICAL
                            textView {
                                text = "提现金额"
                                textSizeAuto = 31
                                textColorInt = R.color.rma_gray_color
                            }.lparams {
                                width = wrapContent
                                height = wrapContent
                                marginStart = autoSize(36)
                            }
                        }.lparams(autoSize(250), autoSize(200))

                        // The right column stacks the amount field above the balance and fill-all
                        // row, and shares the 200-high row with the label.
                        verticalLayout {
                            amount_input = editText {
                                gravity = Gravity.CENTER_VERTICAL
                                hint = "请填写提现金额"
                                background = null
                                inputType = InputType.TYPE_CLASS_NUMBER
                                // Called after inputType is assigned, so any input type change it
                                // makes is not overwritten by the line above.
                                setDecimalInputType()
                                hintColorStr = "#CCCCCC"
                                textSizeAuto = 31
                                textColorStr = "#333333"
                            }.lparams {
                                width = matchParent
                                height = wrapContent
                                topMargin = autoSize(50)
                            }

                            linearLayout {
                                textView {
                                    // Runs on each emission of usedAccountData and rewrites both
                                    // the label and canUseBanlance. Example: currentbalance 1000,
                                    // freezemargin 100, otherfreezemargin 50, freezecharge 10,
                                    // outamountfreeze 40 gives a freeze of 200 and a balance of
                                    // 800.0.
                                    viewModel.usedAccountData.bindOptional(context) { data ->
                                        // Frozen amounts are subtracted from the current balance
                                        val freezeBalance = data?.let {
                                            it.freezemargin + it.otherfreezemargin + it.freezecharge + it.outamountfreeze
                                        }

                                        // freezeBalance is non-null whenever data is, so the 0.0
                                        // fallback only satisfies the nullable type; a null data
                                        // gives a null balance.
                                        val balance = data?.let { it.currentbalance - (freezeBalance ?: 0.0) }

                                        // The cache keeps the full double, unlike the label below,
                                        // which passes the balance through NumberUtils with 2
                                        // digits.
                                        canUseBanlance = balance ?: 0.0

                                        text = "可提现金额 ${
                                            NumberUtils.roundNum(
                                                NumberUtils.doubleDistortion(
                                                    balance?.toString()
                                                ), 2
                                            )
                                        }"
                                    }
                                    textSizeAuto = 31
                                    textColorInt = R.color.rma_color_ccc
                                }.lparams {
                                    width = wrapContent
                                    height = wrapContent
                                }

                                emptyView()

                                textView {
                                    text = "全部"
                                    onThrottleFirstClick {
                                        amount_input.setText(canUseBanlance.toString())
                                    }
                                    textSizeAuto = 31
                                    textColorInt = R.color.rma_blue_color
                                }.lparams {
                                    marginEnd = autoSize(36)
                                }
                            }.lparams {
                                width = matchParent
                                height = wrapContent
                            }

                        }.lparams {
                            width = matchParent
                            height = autoSize(200)
                        }
                    }.lparams {
                        width = matchParent
                        height = autoSize(200)
                    }

                    itemView()

                    linearLayout {
                        gravity = Gravity.CENTER_VERTICAL
                        verticalLayout {
                            gravity = Gravity.CENTER_VERTICAL
                            textView {
                                text = "开户银行"
                                textSizeAuto = 31
                                textColorInt = R.color.rma_color_ccc
                            }.lparams {
                                width = wrapContent
                                height = wrapContent
                                marginStart = autoSize(36)
                            }
                        }.lparams(autoSize(250), autoSize(150))

                        textView {
                            // Each bank detail view binds its own observer to
                            // userCollectConfigData; a null config sets null text, which a
                            // TextView shows as empty.
                            viewModel.userCollectConfigData.bindOptional(context) { data ->
                                text = data?.bankname
                            }
                            textSizeAuto = 36
                            textColorInt = R.color.rma_black_33
                        }.lparams {
                            width = wrapContent
                            height = wrapContent
                        }
                    }.lparams {
                        width = matchParent
                        height = autoSize(150)
                    }

                    itemView()

                    linearLayout {
                        gravity = Gravity.CENTER_VERTICAL
                        verticalLayout {
                            gravity = Gravity.CENTER_VERTICAL
                            textView {
                                text = "银行卡号"
                                textSizeAuto = 31
                                textColorInt = R.color.rma_color_ccc
                            }.lparams {
                                width = wrapContent
                                height = wrapContent
                                marginStart = autoSize(36)
                            }
                        }.lparams(autoSize(250), autoSize(150))

                        textView {
                            viewModel.userCollectConfigData.bindOptional(context) { data ->
                                text = data?.bankaccountno
                            }
                            // Evaluates to 36, the same size as the bank name and account name
                            // values.
                            textSizeAuto = 31 + 5
                            textColorInt = R.color.rma_black_33
                        }.lparams {
                            width = wrapContent
                            height = wrapContent
                        }
                    }.lparams {
                        width = matchParent
                        height = autoSize(150)
                    }

                    itemView()

                    linearLayout {
                        gravity = Gravity.CENTER_VERTICAL
                        verticalLayout {
                            gravity = Gravity.CENTER_VERTICAL
                            textView {
                                text = "姓名"
                                textSizeAuto = 31
                                textColorInt = R.color.rma_color_ccc
                            }.lparams {
                                width = wrapContent
                                height = wrapContent
                                marginStart = autoSize(36)
                            }
                        }.lparams(autoSize(250), autoSize(150))

                        textView {
                            viewModel.userCollectConfigData.bindOptional(context) { data ->
                                text = data?.bankaccountname
                            }
                            textSizeAuto = 36
                            textColorInt = R.color.rma_black_33
                        }.lparams {
                            width = wrapContent
                            height = wrapContent
                        }
                    }.lparams {
                        width = matchParent
                        height = autoSize(150)
                    }

                    itemView()

                    linearLayout {
                        gravity = Gravity.CENTER_VERTICAL
                        verticalLayout {
                            gravity = Gravity.CENTER_VERTICAL
                            textView {
                                text = "支行名称"
                                textSizeAuto = 31
                                textColorInt = R.color.rma_color_ccc
                            }.lparams {
                                width = wrapContent
                                height = wrapContent
                                marginStart = autoSize(36)
                            }
                        }.lparams(autoSize(250), autoSize(150))

                        textView {
                            viewModel.userCollectConfigData.bindOptional(context) { data ->
                                text = data?.branchbankname
                            }
                            textSizeAuto = 31
                            textColorInt = R.color.rma_black_33
                        }.lparams {
                            width = wrapContent
                            height = wrapContent
                        }
                    }.lparams {
                        width = matchParent
                        height = autoSize(150)
                    }

                    verticalEmptyView()

                    linearLayout {
                        gravity = Gravity.CENTER_VERTICAL
                        textView {
                            textSizeAuto = 31
                            textColorInt = R.color.text_hint_color_two
                            // Read once while the tree is built, not bound, so later changes to
                            // these system parameters do not update the line. If getInstance()
                            // returns null, the safe call yields null, and string concatenation
                            // prints it as "null".
                            text =
                                "提现时间" + GlobalDataCollection.getInstance()
                                    ?.getSystemParamsValue("012") + "~" + GlobalDataCollection.getInstance()
                                    ?.getSystemParamsValue("013")
                        }.lparams {
                            width = wrapContent
                            height = wrapContent

                            marginStart = autoSize(36)
                        }
                    }.lparams {
                        width = matchParent
                        height = autoSize(100)
                    }

                    linearLayout {
                        // Gives the button bar a white background.
                        background = resources.getDrawable(R.color.white)
                        gravity = Gravity.CENTER_VERTICAL
                        textView {
                            gravity = Gravity.CENTER
                            backgroundResource = R.mipmap.rma_submit_bg
                            text = "确定"
                            textSizeAuto = 38
                            textColorInt = R.color.white
                            // Checks run in order: unparsable input, then the zero check, then the
                            // balance cap. Only input that passes all three reaches the request.
                            onThrottleFirstClick {
                                val tipsHint = amount_input.text.toString()
                                val amount = tipsHint.toDoubleOrNull()
                                if (tipsHint.isEmpty() || amount == null) {
                                    ToastUtils.showLong("请输入提现金额")
                                    return@onThrottleFirstClick
                                }

                                // Any spelling that parses to zero is treated as zero. Any other
                                // value goes on to be compared with the balance.
                                if (amount != 0.0) {
                                    // Compares against the cached balance from the latest binding,
                                    // not a fresh query. Example: with a cached 800.0, input 900
                                    // shows the limit toast with 800.0 and sends nothing.
                                    if (amount > canUseBanlance) {
                                        ToastUtils.showLong("提现金额不能超过：$canUseBanlance")
                                        return@onThrottleFirstClick
                                    }

                                    // Snapshot of the current config value; each null field is
                                    // sent as an empty string. The request carries bankaccountno2
                                    // and bankaccountname2, not the bankaccountno and
                                    // bankaccountname fields shown in the rows above.
                                    val v = viewModel.userCollectConfigData.value
                                    viewModel.requeryt2bBankWithdrawReq(
                                        v?.accountcode ?: "",
                                        v?.cusbankid ?: "",
                                        v?.currency ?: "",
                                        BankAccoutNum = v?.bankaccountno2 ?: "",
                                        BankAccoutName = v?.bankaccountname2 ?: "",
                                        Amount = amount_input.text.toString().toDouble(),
                                        extend_info = getJSONExtendInfo()
                                    ) {
                                        // Runs only when requeryt2bBankWithdrawReq invokes this
                                        // callback. It then calls getTaAccounts and empties the
                                        // amount field.
                                        viewModel.getTaAccounts()
                                        amount_input.setText("")
                                    }
                                } else {
                                    // Reached for any input that parses to exactly 0.0.
                                    ToastUtils.showLong("提现金额不能为零")
                                }
                            }
                        }.lparams {
                            // Fills the bar's width minus autoSize(59) on each side, inside a bar
                            // autoSize(144) high.
                            width = matchParent
                            height = autoSize(119)
                            marginStart = autoSize(59)
                            marginEnd = autoSize(59)
                        }
                    }.lparams {
                        width = matchParent
                        height = autoSize(144)
                        gravity = Gravity.BOTTOM
                    }

                }
        }

    /**
     * Builds a new JSONObject on each call, with a single "sex" key set to 0, and returns it as
     * the string {"sex":0} for the request's extend_info argument.
     */
    fun getJSONExtendInfo(): String {
        val json = JSONObject()
        json.put("sex", 0)
        return json.toString()
    }
}
