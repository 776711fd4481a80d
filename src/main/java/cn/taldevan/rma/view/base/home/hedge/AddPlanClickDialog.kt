package cn.taldevan.rma.view.base.home.hedge

import androidx.appcompat.app.AppCompatActivity
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet
import mtp.polymer.com.autowidget.dialog.SelectData

/**
 * The pick-one sheet of AddHedgePlanActivity's rows: the titled bottom sheet of
 * creatBottomSheetDialog, with the current pick (defaultId) marked.
 */
class AddPlanClickDialog(private val activity: AppCompatActivity) {

    fun showAction(activity: AppCompatActivity = this.activity, defaultId: String, tittle: String,
                   list: List<SelectData>, callBack: (SelectData?) -> Unit) {
        val builder = QMUIBottomSheet.BottomListSheetBuilder(activity)
                .setGravityCenter(true)
                .setTitle(tittle)
                .setAddCancelBtn(true)
                .setNeedRightMark(true)
                .setCheckedIndex(list.indexOfFirst { it.id == defaultId })
        list.forEach { builder.addItem(it.value) }
        builder.setOnSheetItemClickListener { dialog, _, position, _ ->
            callBack(list[position])
            dialog.dismiss()
        }
        builder.build().show()
    }
}

/**
 * The same sheet under the name the variety, product, trade user and currency rows use.
 */
typealias ElectrolysisDialog = AddPlanClickDialog
