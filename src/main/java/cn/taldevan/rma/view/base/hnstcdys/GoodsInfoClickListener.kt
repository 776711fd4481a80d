/*
 * Click handler that opens the contract picker only once a goods group has been chosen, and
 * otherwise shows a toast.
 */
package cn.taldevan.rma.view.base.hnstcdys

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.blankj.utilcode.util.ToastUtils
import mtp.polymer.com.autowidget.dialog.CustomDialogFragment
import mtp.polymer.com.autowidget.dialog.creatBottomSheetDialog

//合约选择
internal class GoodsInfoClickListener(private val activity: AppCompatActivity, private val viewModel: HnstcdysViewModel, private val dialog: CustomDialogFragment?) :
        (View) -> Unit {
    override fun invoke(clickView: View) {
        val value = viewModel.selectGoodsGroupData.value?.id
        // A null selection, a null id and an empty id all count as no group chosen.
        if (value.isNullOrEmpty()) {
            ToastUtils.showLong("请先选择商品组")
        } else {
            // The contract list is read at click time, and a missing value shows an empty sheet;
            // the pick goes to GoodsInfoSelectListener.
            val goodsGroupList = viewModel.goodsInfoList.value
            creatBottomSheetDialog(activity, "请选择合约", goodsGroupList
                    ?: arrayListOf(), GoodsInfoSelectListener(viewModel))
        }
    }
}
