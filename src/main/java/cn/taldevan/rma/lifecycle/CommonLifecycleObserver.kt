/*
 * Lifecycle observer that holds at most one optional callback per lifecycle event and runs it when
 * that event arrives. The callbacks are set through the open setter methods, and each call
 * replaces the block stored earlier. LifecycleOwner.addObserver creates an instance, lets the
 * caller set blocks and then registers it.
 */
package cn.taldevan.rma.lifecycle

import androidx.lifecycle.GenericLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

open class CommonLifecycleObserver : GenericLifecycleObserver {


    /**
     * All callbacks start as null, so events without a registered block are ignored.
     */
    private var onCreate: ((source: LifecycleOwner) -> Unit)? = null
    private var onStart: ((source: LifecycleOwner) -> Unit)? = null
    private var onResume: ((source: LifecycleOwner) -> Unit)? = null
    private var onPause: ((source: LifecycleOwner) -> Unit)? = null
    private var onStop: ((source: LifecycleOwner) -> Unit)? = null
    private var onDestroy: ((source: LifecycleOwner) -> Unit)? = null
    private var onAny: ((source: LifecycleOwner) -> Unit)? = null

    /**
     * Stores the block for ON_ANY events only; a second call overwrites the first.
     */
    open fun onAny(block: (source: LifecycleOwner) -> Unit) {
        onAny = block
    }

    open fun onCreate(block: (source: LifecycleOwner) -> Unit) {
        onCreate = block
    }

    open fun onStart(block: (source: LifecycleOwner) -> Unit) {
        onStart = block
    }

    open fun onResume(block: (source: LifecycleOwner) -> Unit) {
        onResume = block
    }

    open fun onPause(block: (source: LifecycleOwner) -> Unit) {
        onPause = block
    }

    open fun onStop(block: (source: LifecycleOwner) -> Unit) {
        onStop = block
    }

    open fun onDestroy(block: (source: LifecycleOwner) -> Unit) {
        onDestroy = block
    }

    /**
     * Only the block matching the received event runs; the onAny block is not invoked for the
     * other events.
     */
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {

        when (event) {
            Lifecycle.Event.ON_ANY -> onAny?.invoke(source)
            Lifecycle.Event.ON_CREATE -> onCreate?.invoke(source)
            Lifecycle.Event.ON_START -> onStart?.invoke(source)
            Lifecycle.Event.ON_RESUME -> onResume?.invoke(source)
            Lifecycle.Event.ON_PAUSE -> onPause?.invoke(source)
            Lifecycle.Event.ON_STOP -> onStop?.invoke(source)
            Lifecycle.Event.ON_DESTROY -> onDestroy?.invoke(source)
            else -> Unit
        }
    }
}
