/*
 * Opens AddCastSurelyActivity on click for the goods currently shown in the PlatinumBuyOrSellUI,
 * passing its goods id and outside goods code in the intent.
 */
package cn.taldevan.rma.view.base.platinumtreasure.trade

import android.content.Intent
import android.view.View
import android.widget.TextView
import cn.taldevan.rma.view.base.main.castsurely.AddCastSurelyActivity
import com.blankj.utilcode.util.ActivityUtils

class AddCastSurelyClickListener(val textView: TextView, val ui: PlatinumBuyOrSellUI) : (View) -> Unit {
    override fun invoke(view: View) {
        val intent = Intent()
        intent.putExtra("goodsId", ui.goodsId)
        intent.putExtra("outGoodsCode", ui.outGoodsCode)
        // The type extra is always the literal "3" here, whatever ui.type holds.
        intent.putExtra("type", "3")
        intent.setClass(textView.context, AddCastSurelyActivity::class.java)
        ActivityUtils.startActivity(intent)
    }

}
