/*
 * Click handler that ignores the clicked view and does nothing.
 */
package cn.taldevan.rma.view.base.home.registration

import android.view.View

object EmptyViewClick : (View) -> Unit {
    override fun invoke(view: View) {
    }
}
