/*
 * On click, opens a bottom sheet listing the view model's goods groups and hands the user's choice
 * to GoodsGroupSelectListener.
 */
package cn.taldevan.rma.view.base.hnstcdys

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import mtp.polymer.com.autowidget.dialog.CustomDialogFragment
import mtp.polymer.com.autowidget.dialog.creatBottomSheetDialog

//商品组选择
internal class GoodsGroupClickListener(private val activity: AppCompatActivity, private val viewModel: HnstcdysViewModel, private val dialog: CustomDialogFragment?) :
        (View) -> Unit {
    override fun invoke(clickView: View) {
        // Read at click time; if goodsGroupList holds no value yet, an empty list is shown.
        val goodsGroupList = viewModel.goodsGroupList.value
        creatBottomSheetDialog(activity, "请选择品种", goodsGroupList
                ?: arrayListOf(), GoodsGroupSelectListener(viewModel))
    }
}
