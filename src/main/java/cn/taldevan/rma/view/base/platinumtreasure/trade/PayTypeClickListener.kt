/*
 * Lets the user choose quantity (id "1") or amount (id "2") entry in a bottom sheet and passes the
 * choice to SelectPayTypeHandler.
 */
package cn.taldevan.rma.view.base.platinumtreasure.trade

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import mtp.polymer.com.autowidget.dialog.SelectData
import mtp.polymer.com.autowidget.dialog.creatBottomSheetDialog

class PayTypeClickListener(val ui: PlatinumBuyOrSellUI) : (View) -> Unit {
    override fun invoke(view: View) {
        // Type "2" offers no choice, matching GoodsMinStepObserver, which always uses quantity for
        // it.
        if (ui.type == "2") {
            return
        }
        creatBottomSheetDialog(ui.activity as AppCompatActivity, "请选择方式", arrayListOf(SelectData("1", "数量"), SelectData("2", "金额")), SelectPayTypeHandler(this))
    }

}
