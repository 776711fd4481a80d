/*
 * Shows a popup, anchored at the stored ImageView, giving the two payment-total formulas on
 * separate lines.
 */
package cn.taldevan.rma.view.base.home.registration

import android.view.View
import android.widget.ImageView

internal class PaymentPopupClickHandler(private val imageView: ImageView) : (View) -> Unit {
    override fun invoke(p: View) {
        showPopups(imageView.context, "货款总额=已定价额+调整金额\n合计总额=货款总额+其他费用+保证金", imageView)
    }
}
