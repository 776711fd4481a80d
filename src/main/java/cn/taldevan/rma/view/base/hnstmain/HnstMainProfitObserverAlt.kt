/*
 * Shows available funds from each AccountData update. Floating profit-and-loss is added to
 * canUserAmount unless it is positive and parameter 113 is "0". All values are rounded to two
 * decimals and masked while the eye flag is not true.
 */
package cn.taldevan.rma.view.base.hnstmain

import android.widget.TextView

import androidx.lifecycle.Observer

import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.global.data.AccountData
import cn.taldevan.rma.view.autoWidget.utils.NumberUtils

class HnstMainProfitObserverAlt (
        private val textView: TextView,
        private val ui: HnstMainFragmentUi
) : (androidx.lifecycle.Observer<AccountData>, AccountData?) -> kotlin.Unit {
    override fun invoke(observer: Observer<AccountData>, data: AccountData?) {
        if (ui.fragment.isOpenEye().value == true) {
            when {
                (data?.valueOfposition_keep_watch_profit_and_loss ?: 0.0) > 0 -> {
                    // Parameter 113 matters only for a positive floating result; values other than
                    // "1" and "0" leave the previous text in place.
                    when(GlobalDataCollection.getInstance()?.getSystemParamsValue("113")) {
                        "1" -> {
                            // With canUserAmount 800 and floating 50, this branch shows 850.
                            textView.text = NumberUtils.roundNum(NumberUtils.doubleDistortion(data?.let { (it.canUserAmount + it.valueOfposition_keep_watch_profit_and_loss).toString() }), 2)

                        }
                        "0" -> {
                            // Excludes the positive floating gain, so 800 with 50 shows 800.
                            textView.text = NumberUtils.roundNum(NumberUtils.doubleDistortion(data?.canUserAmount?.toString()), 2)

                        }
                    }
                }
                else -> {
                    // Non-positive floating results are added directly, so 800 with −50 shows 750.
                    textView.text = NumberUtils.roundNum(NumberUtils.doubleDistortion(data?.let { (it.canUserAmount + it.valueOfposition_keep_watch_profit_and_loss).toString() }), 2)

                }
            }
        } else {
            textView.text = "****"
        }

    }
}
