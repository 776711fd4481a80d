/*
 * Function object that fills a text view with a fixed link label.
 */
package cn.taldevan.rma.view.base.spot.associated.perioddocuments

import android.widget.TextView

object SupplementLinkLabel : (TextView) -> Unit
{
    override fun invoke(p1: TextView)
    {
        p1.text = "补单关联"
    }
}
