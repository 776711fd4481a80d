/*
 * Shows occupied margin from each AccountData update, distorted and rounded to two decimals while
 * the eye flag is true and masked otherwise.
 */
package cn.taldevan.rma.view.base.hnstmain

import android.widget.TextView

import androidx.lifecycle.Observer

import cn.taldevan.rma.global.data.AccountData
import cn.taldevan.rma.view.autoWidget.utils.NumberUtils

/**
 * 占用保证金
 */
class HnstMainUsedMarginObserver (
        private val textView: TextView,
        private val ui: HnstMainFragmentUi
) : (androidx.lifecycle.Observer<AccountData>, AccountData?) -> kotlin.Unit {
    override fun invoke(observer: Observer<AccountData>, data: AccountData?) {
        textView.text = if (ui.fragment.isOpenEye().value == true) {
            // When data is null, the text "null" is what reaches doubleDistortion, since toString
            // is applied to the nullable value.
            NumberUtils.roundNum(NumberUtils.doubleDistortion((data?.usedmargin).toString()), 2)
        } else {
            "****"
        }
    }
}
