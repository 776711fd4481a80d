/*
 * Builds a read-only account funds panel: a vertical list of label and value rows inside a frame
 * layout, with an itemView() call between each pair of rows. Every value TextView except the
 * currency one recomputes its text each time viewModel.usedAccountData delivers a record, possibly
 * null, through bindOptional on the view's context. Amounts go to NumberUtils.doubleDistortion as
 * strings and are then rounded by NumberUtils.roundNum, to 2 places for money and 4 for the risk
 * rate. Some rows pick their formula from the SPUtils "oem" string or from system parameters read
 * from GlobalDataCollection at the moment each value arrives.
 */
package cn.taldevan.rma.view.base.hnstmain.account

import android.view.Gravity
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import cn.taldevan.rma.R
import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.global.toPercentage
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.setTextColorInt
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto
import cn.taldevan.rma.view.autoWidget.utils.NumberUtils
import cn.taldevan.rma.view.base.future.trade.itemView
import com.blankj.utilcode.util.SPUtils
import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

/**
 * Keeps the activity only to construct the root frame, and the view model only as the source of
 * account data; callers see nothing but root.
 */
class MoneyInfoUI(private val activity: AppCompatActivity, private val viewModel: RydzAccountViewModel) {
    /**
     * Built eagerly in the constructor, so every data binding is registered as soon as the object
     * exists and lives as long as the bindOptional calls keep it.
     */
    val root: _FrameLayout = _FrameLayout(activity).apply {
        verticalLayout {
            linearLayout {
                gravity = Gravity.CENTER_VERTICAL//居中
                // Every label gets the same fixed width, autoSize(220), and start margin,
                // autoSize(36), so the values in all rows line up in one column.
                textView("币种") {
                    gravity = Gravity.LEFT//居左
                    setTextSizeAuto(this, 36)
                    setTextColorInt(this, R.color.rma_gray_color)
                }.lparams(autoSize(220), wrapContent) {
                    marginStart = autoSize(36)
                }
                textView {
                    // The binding body is empty, so the text stays the literal "RMB" whatever
                    // account data arrives.
                    viewModel.usedAccountData.bindOptional(context) { b ->
                    }
                    text = "RMB"
                    setTextSizeAuto(this, 36)
                    setTextColorInt(this, R.color.rma_black_33)
                }.lparams(wrapContent, wrapContent)
            }.lparams(matchParent, autoSize(100))

            // Called between every pair of rows, so rows are never next to each other without it.
            itemView()

            linearLayout {
                gravity = Gravity.CENTER_VERTICAL//居中
                textView("净资产") {
                    gravity = Gravity.LEFT//居左
                    setTextSizeAuto(this, 36)
                    setTextColorInt(this, R.color.rma_gray_color)
                }.lparams(autoSize(220), wrapContent) {
                    marginStart = autoSize(36)
                }
                textView {
                    // Net assets use one of three formulas, for example with currentbalance 1000,
                    // valueOfposition 500, profit 50, otherfreezemargin 20, outamountfreeze 30 and
                    // raisedAmount 200: oem "tjmd" with parameter 307 "1" gives 1500, oem "tjmd"
                    // otherwise gives 1550, and any other oem gives 500 - 200 + 1000 = 1300. When
                    // b is null, the nullable sum becomes the string "null" before
                    // doubleDistortion sees it.
                    viewModel.usedAccountData.bindOptional(context) { b ->
                        text = if (SPUtils.getInstance().getString("oem") == "tjmd") {
                            // A null GlobalDataCollection instance makes this comparison false, so
                            // the formula without the freeze deductions is used.
                            if (GlobalDataCollection.instance?.getSystemParamsValue("307") == "1") {
                                NumberUtils.roundNum(NumberUtils.doubleDistortion((b?.let {
                                    it.currentbalance + it.valueOfposition + it.valueOfposition_keep_watch_profit_and_loss -
                                            it.otherfreezemargin - it.outamountfreeze
                                }).toString()), 2)
                            } else {
                                NumberUtils.roundNum(NumberUtils.doubleDistortion((b?.let {
                                    it.currentbalance + it.valueOfposition + it.valueOfposition_keep_watch_profit_and_loss
                                }).toString()), 2)
                            }
                        } else {
                            // Unlike the tjmd branches, this subtracts raisedAmount and leaves out
                            // the floating profit and loss.
                            NumberUtils.roundNum(NumberUtils.doubleDistortion((b?.run {
                                valueOfposition - raisedAmount + currentbalance
                            }).toString()), 2)
                        }

                    }
                    setTextSizeAuto(this, 36)
                    setTextColorInt(this, R.color.rma_black_33)
                }.lparams(wrapContent, wrapContent)
            }.lparams(matchParent, autoSize(100))

            itemView()

            linearLayout {
                gravity = Gravity.CENTER_VERTICAL//居中
                textView("总市值") {
                    gravity = Gravity.LEFT//居左
                    setTextSizeAuto(this, 36)
                    setTextColorInt(this, R.color.rma_gray_color)
                }.lparams(autoSize(220), wrapContent) {
                    marginStart = autoSize(36)
                }
                textView {
                    // Here the null check sits inside run, so a null record passes a null string,
                    // not the text "null", to doubleDistortion.
                    viewModel.usedAccountData.bindOptional(context) { b ->
                        text = NumberUtils.roundNum(NumberUtils.doubleDistortion(b?.run { valueOfposition.toString() }), 2)
                    }
                    setTextSizeAuto(this, 36)
                    setTextColorInt(this, R.color.rma_black_33)
                }.lparams(wrapContent, wrapContent)
            }.lparams(matchParent, autoSize(100))

            itemView()

            linearLayout {
                // Decided once while the layout is built, not on each data update: a userinfotype
                // of exactly 1 hides the financing row, and any missing link in the chain leaves
                // it visible.
                this.visibility = if (GlobalDataCollection.instance?.loginQueryData?.userInfo?.userinfotype == 1) {
                    View.GONE
                } else {
                    View.VISIBLE
                }
                gravity = Gravity.CENTER_VERTICAL//居中
                textView("融资额") {
                    gravity = Gravity.LEFT//居左
                    setTextSizeAuto(this, 36)
                    setTextColorInt(this, R.color.rma_gray_color)

                }.lparams(autoSize(220), wrapContent) {
                    marginStart = autoSize(36)
                }
                textView {
                    // Shows raisedAmount directly; this is the same value the non-tjmd net asset
                    // formula subtracts.
                    viewModel.usedAccountData.bindOptional(context) { b ->
                        text = NumberUtils.roundNum(NumberUtils.doubleDistortion(b?.run { raisedAmount.toString() }), 2)
                    }
                    setTextSizeAuto(this, 36)
                    setTextColorInt(this, R.color.rma_black_33)
                }.lparams(wrapContent, wrapContent)
            }.lparams(matchParent, autoSize(100))

            itemView()

            linearLayout {
                gravity = Gravity.CENTER_VERTICAL//居中
                textView("状态") {
                    gravity = Gravity.LEFT//居左
                    setTextSizeAuto(this, 36)
                    setTextColorInt(this, R.color.rma_gray_color)
                }.lparams(autoSize(220), wrapContent) {
                    marginStart = autoSize(36)
                }
                textView {
                    // Only codes 1 to 7 change the view; a null record, a null status or any other
                    // code leaves the text and colour from the previous update, which starts out
                    // empty with the black colour set below.
                    viewModel.usedAccountData.bindOptional(context) { b ->
                        when (b?.tradestatus?.toInt()) {
                            // Code 1 is the only state shown in green; codes 2 to 7 all use red.
                            1 -> {
                                text = "正常"
                                setTextColorInt(this@textView, R.color.rma_green_color)
                            }
                            2 -> {
                                text = "受限"
                                setTextColorInt(this@textView, R.color.rma_red_color)
                            }
                            3 -> {
                                text = "冻结"
                                setTextColorInt(this@textView, R.color.rma_red_color)
                            }
                            4 -> {
                                text = "禁止建仓"
                                setTextColorInt(this@textView, R.color.rma_red_color)
                            }
                            5 -> {
                                text = "禁止交易"
                                setTextColorInt(this@textView, R.color.rma_red_color)
                            }
                            6 -> {
                                text = "待激活"
                                setTextColorInt(this@textView, R.color.rma_red_color)
                            }
                            7 -> {
                                text = "已注销"
                                setTextColorInt(this@textView, R.color.rma_red_color)
                            }
                        }

                    }
                    setTextSizeAuto(this, 36)
                    setTextColorInt(this, R.color.rma_black_33)
                }.lparams(wrapContent, wrapContent)
            }.lparams(matchParent, autoSize(100))

            itemView()

            linearLayout {
                gravity = Gravity.CENTER_VERTICAL//居中
                textView("余额") {
                    gravity = Gravity.LEFT//居左
                    setTextSizeAuto(this, 36)
                    setTextColorInt(this, R.color.rma_gray_color)
                }.lparams(autoSize(220), wrapContent) {
                    marginStart = autoSize(36)
                }
                textView {
                    // Shows currentbalance alone, the base that the net asset and risk rate
                    // formulas both start from.
                    viewModel.usedAccountData.bindOptional(context) { b ->
                        text = NumberUtils.roundNum(NumberUtils.doubleDistortion(b?.run { currentbalance.toString() }), 2)
                    }
                    setTextSizeAuto(this, 36)
                    setTextColorInt(this, R.color.rma_black_33)
                }.lparams(wrapContent, wrapContent)
            }.lparams(matchParent, autoSize(100))

            itemView()

            linearLayout {
                gravity = Gravity.CENTER_VERTICAL//居中
                textView("可用金额") {
                    gravity = Gravity.LEFT//居左
                    setTextSizeAuto(this, 36)
                    setTextColorInt(this, R.color.rma_gray_color)
                }.lparams(autoSize(220), wrapContent) {
                    marginStart = autoSize(36)
                }
                textView {
                    // Available amount is canUserAmount, with the floating profit and loss added
                    // in some cases; for example canUserAmount 800 with profit -50 shows 750, and
                    // with profit 50 it shows 800 when parameter 143 is "0" and 850 when it is
                    // "1".
                    viewModel.usedAccountData.bindOptional(context) { b ->
                        if ((b?.valueOfposition_keep_watch_profit_and_loss ?: 0.0) > 0) {
                            // Read only for positive profit, so the parameter controls whether
                            // unrealised gains count as available, never whether losses do.
                            val systemParamsValue = GlobalDataCollection.instance?.getSystemParamsValue("143")
                            // Any other parameter value leaves the text unchanged
                            when (systemParamsValue) {
                                "1" -> text = NumberUtils.roundNum(NumberUtils.doubleDistortion(b?.run { (canUserAmount
                                        + valueOfposition_keep_watch_profit_and_loss).toString() }), 2)
                                "0" -> text = NumberUtils.roundNum(NumberUtils.doubleDistortion((b?.run { canUserAmount.toString() })), 2)
                            }

                        } else {
                            // Zero or negative profit, or a null record treated as 0.0, is always
                            // added, so a loss always lowers the amount shown.
                            text = NumberUtils.roundNum(NumberUtils.doubleDistortion(b?.run { (canUserAmount
                                    + valueOfposition_keep_watch_profit_and_loss).toString() }), 2)
                        }

                    }
                    setTextSizeAuto(this, 36)
                    setTextColorInt(this, R.color.rma_black_33)
                }.lparams(wrapContent, wrapContent)
            }.lparams(matchParent, autoSize(100))

            itemView()

            linearLayout {
                gravity = Gravity.CENTER_VERTICAL//居中
                textView("冻结金额") {
                    gravity = Gravity.LEFT//居左
                    setTextSizeAuto(this, 36)
                    setTextColorInt(this, R.color.rma_gray_color)
                }.lparams(autoSize(220), wrapContent) {
                    marginStart = autoSize(36)
                }
                textView {
                    viewModel.usedAccountData.bindOptional(context) { b ->
                        var d = b?.run {
                            freezemargin + otherfreezemargin + freezecharge + outamountfreeze
                        }
                        text = NumberUtils.roundNum(NumberUtils.doubleDistortion(d.toString()), 2)
                    }
                    setTextSizeAuto(this, 36)
                    setTextColorInt(this, R.color.rma_black_33)
                }.lparams(wrapContent, wrapContent)
            }.lparams(matchParent, autoSize(100))

            itemView()

            linearLayout {
                gravity = Gravity.CENTER_VERTICAL//居中
                textView("占用保证金") {
                    gravity = Gravity.LEFT//居左
                    setTextSizeAuto(this, 36)
                    setTextColorInt(this, R.color.rma_gray_color)
                }.lparams(autoSize(220), wrapContent) {
                    marginStart = autoSize(36)
                }
                textView {
                    // Same usedmargin value that is the numerator of the risk rate in the last
                    // row.
                    viewModel.usedAccountData.bindOptional(context) { b ->
                        text = NumberUtils.roundNum(NumberUtils.doubleDistortion((b?.run { usedmargin }).toString()), 2)
                    }
                    setTextSizeAuto(this, 36)
                    setTextColorInt(this, R.color.rma_black_33)
                }.lparams(wrapContent, wrapContent)
            }.lparams(matchParent, autoSize(100))

            itemView()

            linearLayout {
                gravity = Gravity.CENTER_VERTICAL//居中
                textView("浮动盈亏") {
                    gravity = Gravity.LEFT//居左
                    setTextSizeAuto(this, 36)
                    setTextColorInt(this, R.color.rma_gray_color)
                }.lparams(autoSize(220), wrapContent) {
                    marginStart = autoSize(36)
                }
                textView {
                    // The text is set before the colour, and both are redone on every update, so
                    // the colour always matches the value just shown.
                    viewModel.usedAccountData.bindOptional(context) { b ->
                        text = NumberUtils.roundNum(NumberUtils.doubleDistortion(b?.run {
                            valueOfposition_keep_watch_profit_and_loss.toString()
                        }), 2)

                        // Positive profit is red and negative is green; exactly zero or a null
                        // record falls back to the same black used for the other values.
                        setTextColorInt(this@textView, when {
                            (b?.valueOfposition_keep_watch_profit_and_loss ?: 0.0) > 0.0 ->
                                R.color.rma_red_color
                            (b?.valueOfposition_keep_watch_profit_and_loss ?: 0.0) < 0.0 ->
                                R.color.rma_green_color
                            else -> R.color.rma_black_33
                        })

                    }
                    setTextSizeAuto(this, 36)
                    setTextColorInt(this, R.color.rma_black_33)
                }.lparams(wrapContent, wrapContent)
            }.lparams(matchParent, autoSize(100))

            itemView()

            linearLayout {
                gravity = Gravity.CENTER_VERTICAL//居中
                textView("风险率") {
                    gravity = Gravity.LEFT//居左
                    setTextSizeAuto(this, 36)
                    setTextColorInt(this, R.color.rma_gray_color)
                }.lparams(autoSize(220), wrapContent) {
                    marginStart = autoSize(36)
                }
                textView {
                    // Risk rate is usedmargin divided by an equity figure x, with the sign of the
                    // result kept.
                    viewModel.usedAccountData.bindOptional(context) { b ->
                        val systemParamsValue = GlobalDataCollection.instance?.getSystemParamsValue("087")
                        // With "1", x is currentbalance + valueOfposition + profit -
                        // otherfreezemargin - outamountfreeze, for example 1000 + 500 + 50 - 20 -
                        // 30 = 1500; any other value leaves out valueOfposition, giving 1000 for
                        // the same numbers.
                        val x = if (systemParamsValue == "1")
                            b?.run {
                                (currentbalance + valueOfposition + valueOfposition_keep_watch_profit_and_loss
                                        - otherfreezemargin - outamountfreeze)
                            } ?: 0.0
                        else
                            b?.run {
                                (currentbalance + valueOfposition_keep_watch_profit_and_loss
                                        - otherfreezemargin - outamountfreeze)
                            } ?: 1.0
                        // A null record or a zero valueOfposition gives 0.0 without dividing, so
                        // the 0.0 and 1.0 fallbacks for x above are never used as the divisor.
                        val riskdegree = if ((b?.valueOfposition ?: 0.0) == 0.0)
                            0.0
                        else
                            (b?.run { usedmargin / x } ?: 0.0)

                        // Rounded to 4 decimal places before toPercentage, for example usedmargin
                        // 300 over x 1500 gives 0.2, and that value is what toPercentage formats.
                        text = NumberUtils.roundNum(NumberUtils.doubleDistortion(riskdegree.toString()), 4).toPercentage()
                    }
                    setTextSizeAuto(this, 36)
                    setTextColorInt(this, R.color.rma_black_33)
                }.lparams(wrapContent, wrapContent)
            }.lparams(matchParent, autoSize(100))


        }
    }

}
