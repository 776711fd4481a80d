/*
 * Handles taps on the eye icon by flipping the shared show-or-mask flag and asking the view model
 * to re-emit account data.
 */
package cn.taldevan.rma.view.base.hnstmain

import android.view.View

/**
 * 眼睛图标的点击
 */
class HnstMainEyeClick(private val ui: HnstMainFragmentUi) : (View) -> Unit {
    override fun invoke(it: View) {
        // A flag that was never set becomes true, so the first tap reveals.
        ui.fragment.isOpenEye().postValue(ui.fragment.isOpenEye().value?.not() ?: true);
        ui.fragment.viewModel.resetAccountData()

    }
}
