/*
 * Maps a nullable Boolean to a layout's visibility: true hides it with GONE, false shows it, and
 * null leaves the current visibility untouched.
 */
package cn.taldevan.rma.view.base.home.set

import android.view.View

import androidx.lifecycle.Observer

import org.jetbrains.anko._LinearLayout

class HideOnTrueObserver(private val layout: _LinearLayout) : (Observer<Boolean?>, Boolean?) -> Unit {
    override fun invoke(observer: Observer<Boolean?>, value: Boolean?) {
        if (value == true) {
            layout.visibility = View.GONE
        } else if (value == false) {
            layout.visibility = View.VISIBLE
        }
    }

}
