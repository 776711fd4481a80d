package cn.taldevan.rma.view.autoWidget

import android.graphics.Color
import android.widget.TextView

/**
 * Text color #000000 at 100% opacity, for a label that shows a chosen value instead of its hint.
 */
fun TextView.V_000000_100() {
    setTextColor(Color.parseColor("#FF000000"))
}
