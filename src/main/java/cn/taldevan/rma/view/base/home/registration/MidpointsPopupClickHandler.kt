/*
 * Shows the unpriced-quantity formula popup anchored at the stored ImageView, not at the clicked
 * view.
 */
package cn.taldevan.rma.view.base.home.registration

import android.view.View
import android.widget.ImageView

internal class MidpointsPopupClickHandler(private val imageView: ImageView) : (View) -> Unit {
    override fun invoke(p: View) {
        showPopups(imageView.context, "未定价量=合同量-已定价量", imageView)
    }
}
