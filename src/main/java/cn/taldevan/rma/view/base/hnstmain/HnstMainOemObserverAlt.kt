/*
 * Renders total assets into a TextView using a formula chosen by the oem preference and system
 * parameter 307. The figure is rounded to two decimals and shown only while the eye flag is true.
 */
package cn.taldevan.rma.view.base.hnstmain

import android.widget.TextView

import androidx.lifecycle.Observer

import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.global.data.AccountData
import cn.taldevan.rma.view.autoWidget.utils.NumberUtils

import com.blankj.utilcode.util.SPUtils

class HnstMainOemObserverAlt(
        private val textView: TextView,
        private val ui: HnstMainFragmentUi
) : (androidx.lifecycle.Observer<AccountData>, AccountData?) -> kotlin.Unit {
    override fun invoke(observer: Observer<AccountData>, data: AccountData?) {
        textView.text = if (ui.fragment.isOpenEye().value == true) {
            // Any oem value other than "tjmd" skips parameter 307 entirely and uses position minus
            // raised amount plus balance.
            NumberUtils.roundNum(if (SPUtils.getInstance().getString("oem") == "tjmd") {
                // Parameter 307 equal to "1" also deducts both frozen amounts. For example, 1000 +
                // 200 + 50 − 30 − 20 gives 1200.
                if (GlobalDataCollection.getInstance()?.getSystemParamsValue("307") == "1") {
                    NumberUtils.doubleDistortion((data?.let { it.currentbalance + it.valueOfposition +
                            it.valueOfposition_keep_watch_profit_and_loss - it.otherfreezemargin -
                            it.outamountfreeze }).toString())
                } else {
                    NumberUtils.doubleDistortion((data?.let { it.currentbalance + it.valueOfposition +
                            it.valueOfposition_keep_watch_profit_and_loss }).toString())
                }
            } else {
                // With position 500, raised 100 and balance 1000 this shows 1400. Null data
                // becomes the text "null".
                NumberUtils.doubleDistortion((data?.let { it.valueOfposition - it.raisedAmount +
                        it.currentbalance }).toString())
            }, 2)
        } else {
            "****"
        }

    }
}
