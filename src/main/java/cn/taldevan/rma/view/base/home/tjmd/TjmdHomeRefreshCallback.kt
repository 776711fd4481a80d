/*
 * Callback taking a success flag and an optional error, which starts a coroutine on the main
 * dispatcher.
 */
package cn.taldevan.rma.view.base.home.tjmd

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object TjmdHomeRefreshCallback: (Boolean, Error?) -> Unit {
    override fun invoke(p1: Boolean, p2: Error?) {
        GlobalScope.launch(Dispatchers.Main){

        }
    }
}
