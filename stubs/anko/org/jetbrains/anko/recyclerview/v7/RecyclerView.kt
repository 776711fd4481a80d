// Stand-in replacement for Anko, written for this project (Anko is served by no registry):
// the AndroidX RecyclerView builder.
package org.jetbrains.anko.recyclerview.v7

import android.content.Context
import android.view.View
import android.view.ViewManager
import androidx.recyclerview.widget.RecyclerView
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.wrapContent

open class _RecyclerView(ctx: Context) : RecyclerView(ctx) {
    inline fun <T : View> T.lparams(width: Int = wrapContent, height: Int = wrapContent,
                                    init: RecyclerView.LayoutParams.() -> Unit = {}): T {
        val params = RecyclerView.LayoutParams(width, height)
        params.init()
        layoutParams = params
        return this
    }
}

inline fun ViewManager.recyclerView(init: _RecyclerView.() -> Unit = {}): RecyclerView = ankoView({ _RecyclerView(it) }, 0, init)
