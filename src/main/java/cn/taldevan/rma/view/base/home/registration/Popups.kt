/*
 * Builds a padded text view with a skinned title color and shows it in a QMUI popup, with arrow
 * and shadow, anchored at a given view.
 */
package cn.taldevan.rma.view.base.home.registration

import android.content.Context
import android.view.View
import android.widget.PopupWindow
import android.widget.TextView

import cn.taldevan.rma.R

import com.qmuiteam.qmui.skin.QMUISkinHelper
import com.qmuiteam.qmui.skin.QMUISkinValueBuilder
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.util.QMUIResHelper
import com.qmuiteam.qmui.widget.popup.QMUIPopups

fun showPopups(context: Context, textString: String, v: View, weight: Int = 200) {
    val view = TextView(context)
    view.setLineSpacing(QMUIDisplayHelper.dp2px(context, 4).toFloat(), 1.0f)
    val padding = QMUIDisplayHelper.dp2px(context, 20)
    view.setPadding(padding, padding, padding, padding)
    view.text = textString
    view.setTextColor(QMUIResHelper.getAttrColor(context, R.attr.app_skin_common_title_text_color))
    // Registering the color as a skin value lets it follow skin changes, and the builder returns
    // to its pool once applied.
    val builder = QMUISkinValueBuilder.acquire()
    builder.textColor(R.attr.app_skin_common_title_text_color)
    QMUISkinHelper.setSkinValue(view, builder)
    builder.release()
    // Width is weight dp converted to pixels; edge protection and horizontal offset are 20 dp, the
    // bottom vertical offset is 5 dp, and dismissal does nothing.
    QMUIPopups.popup(context, QMUIDisplayHelper.dp2px(context, weight))
            .preferredDirection(0)
            .view(view)
            .edgeProtection(QMUIDisplayHelper.dp2px(context, 20))
            .offsetX(QMUIDisplayHelper.dp2px(context, 20))
            .offsetYIfBottom(QMUIDisplayHelper.dp2px(context, 5))
            .shadow(true)
            .arrow(true)
            .animStyle(3)
            .onDismiss(PopupWindow.OnDismissListener { })
            .show(v)
}
