package cn.taldevan.rma.view.base.hnstmain

import android.view.View

/**
 * @description:退出登录
 */
class LogoutClick(private val fragment: HnstMainFragment):(View)->Unit {

    /**
     * Starts the countdown right after the logout request, without waiting for its callback.
     */
    override fun invoke(p1: View) {
        fragment.viewModel.loginOut(LogoutResultCallback)
        fragment.countDownTimer.start()
    }


}
