/*
 * Sets the amount field's decimal input rule when the goods info changes. Weight mode uses the
 * goods' quantity decimal places, or 2 when they are absent, while other modes use the helper's
 * default.
 */
package cn.taldevan.rma.view.base.main.castsurely

import android.widget.EditText

import androidx.lifecycle.Observer

import cn.taldevan.rma.global.data.account.loginQeruy.GoodsInfo
import cn.taldevan.rma.view.autoWidget.setDecimalInputType

class QtyInputTypeObserver(val editText: EditText
                           , val activity: AddCastSurelyActivity)
    : (Observer<GoodsInfo>, GoodsInfo?) -> Unit {
    override fun invoke(p1: Observer<GoodsInfo>, data: GoodsInfo?) {
        if (activity.selectPayType?.value?.id == "1") {
            editText.setDecimalInputType(decimals = data?.qtydecimalplace ?: 2)
        } else {
            editText.setDecimalInputType()
        }
    }
}
