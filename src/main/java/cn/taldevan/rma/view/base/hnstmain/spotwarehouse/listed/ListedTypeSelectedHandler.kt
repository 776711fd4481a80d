/*
 * Stores the SelectData picked in the bottom sheet in listedType, whose id later chooses the
 * listing branch.
 */
package cn.taldevan.rma.view.base.hnstmain.spotwarehouse.listed

import mtp.polymer.com.autowidget.dialog.SelectData

internal class ListedTypeSelectedHandler(private val handler: ListedTypeClickHandler): (SelectData)->Unit {
    override fun invoke(selectData: SelectData) {
        // 选中单个单据类型
        handler.activity.listedType.postValue(selectData)
    }
}
