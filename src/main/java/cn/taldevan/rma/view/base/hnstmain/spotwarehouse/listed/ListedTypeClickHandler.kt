/*
 * Opens a single-choice bottom sheet of the view model's selectTypeList, and
 * ListedTypeSelectedHandler receives the pick.
 */
package cn.taldevan.rma.view.base.hnstmain.spotwarehouse.listed

import android.view.View
import mtp.polymer.com.autowidget.dialog.creatBottomSheetDialog

// 声明点击事件逻辑处理类
internal class ListedTypeClickHandler(val activity: ListedActivity): (View)->Unit {
    override fun invoke(view: View) {
        // 创建单选弹窗
        activity.creatBottomSheetDialog("请选择交易市场", activity.viewModel.selectTypeList, ListedTypeSelectedHandler(this))
    }
}
