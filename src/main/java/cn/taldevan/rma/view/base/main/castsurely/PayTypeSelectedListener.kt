/*
 * Stores the chosen mode, then re-posts the current goods extra info so its observers redo their
 * text for the new mode.
 */
package cn.taldevan.rma.view.base.main.castsurely

import mtp.polymer.com.autowidget.dialog.SelectData

/**
 * 定投方式选项 回调
 */
class PayTypeSelectedListener(val activity: AddCastSurelyActivity) : (SelectData) -> Unit {
    override fun invoke(result: SelectData) {
        activity.selectPayType.postValue(result)
        activity.viewModel.goodsexinfo.postValue(activity.viewModel.goodsexinfo.value)
    }
}
