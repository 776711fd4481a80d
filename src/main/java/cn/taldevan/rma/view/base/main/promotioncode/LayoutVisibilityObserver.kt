/*
 * Shows the layout while the observed value is null or empty, and hides it once any non-empty
 * value arrives.
 */
package cn.taldevan.rma.view.base.main.promotioncode

import android.view.View
import androidx.lifecycle.Observer
import org.jetbrains.anko._LinearLayout

class LayoutVisibilityObserver(private val layout:_LinearLayout):(Observer<String>,String?)->Unit{
    override fun invoke(p1: Observer<String>, p2: String?) {
        layout.visibility = if (p2.isNullOrEmpty()) View.VISIBLE else View.GONE
    }
}
