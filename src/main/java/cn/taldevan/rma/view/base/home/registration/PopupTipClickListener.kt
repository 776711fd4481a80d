/*
 * On click, shows a popup anchored at the stored ImageView, using that view's context.
 */
package cn.taldevan.rma.view.base.home.registration

import android.view.View
import android.widget.ImageView

class PopupTipClickListener(private val imageView: ImageView) : (View) -> Unit {
    override fun invoke(p1: View) {
        // 弹出待开票额的计算说明
        showPopups(imageView.context, "待开票额=货款总额+其他费用-已开发票额", imageView)
    }
}
