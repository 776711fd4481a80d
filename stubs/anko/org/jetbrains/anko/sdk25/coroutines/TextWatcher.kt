// Stand-in replacement for Anko, written for this project (Anko is served by no registry):
// a TextWatcher whose handlers are coroutines, set up in a DSL block.
package org.jetbrains.anko.sdk25.coroutines

import android.text.Editable
import android.text.TextWatcher
import android.widget.TextView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

fun TextView.textChangedListener(context: CoroutineContext = Dispatchers.Main, init: __TextWatcher.() -> Unit) {
    addTextChangedListener(__TextWatcher(context).apply(init))
}

/** Each change starts its handler as a coroutine in [context]: posted to the main thread by default. */
@OptIn(DelicateCoroutinesApi::class)
class __TextWatcher(private val context: CoroutineContext) : TextWatcher {
    private var onTextChangedHandler: (suspend CoroutineScope.(CharSequence?, Int, Int, Int) -> Unit)? = null
    private var afterTextChangedHandler: (suspend CoroutineScope.(Editable?) -> Unit)? = null

    fun onTextChanged(listener: suspend CoroutineScope.(s: CharSequence?, start: Int, before: Int, count: Int) -> Unit) {
        onTextChangedHandler = listener
    }

    fun afterTextChanged(listener: suspend CoroutineScope.(s: Editable?) -> Unit) {
        afterTextChangedHandler = listener
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        val handler = onTextChangedHandler ?: return
        GlobalScope.launch(context) { handler(s, start, before, count) }
    }

    override fun afterTextChanged(s: Editable?) {
        val handler = afterTextChangedHandler ?: return
        GlobalScope.launch(context) { handler(s) }
    }
}
