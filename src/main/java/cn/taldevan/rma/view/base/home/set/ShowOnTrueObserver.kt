/*
 * The inverse of HideOnTrueObserver: true makes the layout VISIBLE, false sets it to GONE, and
 * null keeps its current visibility.
 */
package cn.taldevan.rma.view.base.home.set

import android.view.View

import androidx.lifecycle.Observer

import org.jetbrains.anko._LinearLayout

class ShowOnTrueObserver(private val layout: _LinearLayout) : (Observer<Boolean?>, Boolean?) -> Unit {
    override fun invoke(observer: Observer<Boolean?>, value: Boolean?) {
        if (value == true) {
            layout.visibility = View.VISIBLE
        } else if (value == false) {
            layout.visibility = View.GONE
        }
    }

}
