/*
 * Prefills the input with an existing strategy's mode value. Null data or a strategy without a
 * goods id leaves the field untouched.
 */
package cn.taldevan.rma.view.base.main.castsurely

import android.widget.EditText

import androidx.lifecycle.Observer

import cn.taldevan.rma.global.data.RStrategyData

class RegularModeValueObserver(val editText: EditText)
    : (Observer<RStrategyData>, RStrategyData?) -> Unit {
    override fun invoke(p1: Observer<RStrategyData>, data: RStrategyData?) {
        if (!data?.goodsid.isNullOrEmpty()) {
            editText.setText(data?.regularlymodevalue)
        }
    }
}
