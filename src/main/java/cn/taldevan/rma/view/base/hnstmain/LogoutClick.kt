package cn.taldevan.rma.view.base.hnstmain

import android.view.View

/**
 * @description:退出登录
 */
class LogoutClick(private val fragment: HnstMainFragment):(View)->Unit {

    /**
     * Starts the countdown right after the logout request, without waiting for its callback; a
     * successful logout cancels it, as the callback relaunches the app at once.
     */
    override fun invoke(p1: View) {
        fragment.viewModel.loginOut { if (it) fragment.countDownTimer.cancel(); LogoutResultCallback(it) }
        fragment.countDownTimer.start()
    }


}
