package cn.taldevan.rma.view.base.hnstmain

import cn.taldevan.rma.global.GlobalDataCollection
import com.blankj.utilcode.util.AppUtils

/**
 *         退出登录
 */
object LogoutResultCallback : ((Boolean) -> Unit) {
    override fun invoke(it: Boolean) {

        // On false nothing happens here: the countdown LogoutClick started clears the data and relaunches.
        if (it) {
            // 清除全局数据后重启应用
            GlobalDataCollection.getInstance()?.clean()
            AppUtils.relaunchApp()
        }
    }
}
