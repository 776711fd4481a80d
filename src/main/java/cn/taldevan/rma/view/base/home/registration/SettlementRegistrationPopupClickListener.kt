/*
 * Handles a click by showing a popup, anchored to the given ImageView and using its context, with
 * four help notes on quantity to settle, margin adjustment and amount adjustment.
 */
package cn.taldevan.rma.view.base.home.registration

import android.view.View
import android.widget.ImageView

class SettlementRegistrationPopupClickListener(private val imageView: ImageView) : (View) -> Unit {


    override fun invoke(it: View) {
        showPopups(imageView.context, "1暂定价合同：待交收量=合同量-已交收量\n" +
                "2一口价/点价合同：待交收量=已定价量-已交收量\n" +
                "3调整保证金：追加表示给销售方追加保证金；退还表示销售方退还保证金。\n" +
                "4调整金额：增加表示多支付给销售方，减少表示少支付。", imageView)
    }
}
