/*
 * Extensions on LifecycleOwner. addObserver wraps lifecycle callbacks in a CommonLifecycleObserver
 * and registers it. getAppCompatActivity resolves the hosting AppCompatActivity for an activity or
 * fragment owner.
 */
package cn.taldevan.rma.lifecycle

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner

fun LifecycleOwner.addObserver(block: (CommonLifecycleObserver.() -> Unit)? = null): LifecycleObserver {
    val observer = CommonLifecycleObserver()
    // The block runs before registration, so the callbacks are already in place when the lifecycle
    // replays the events that bring a new observer up to the current state.
    block?.invoke(observer)
    lifecycle.addObserver(observer)
    return observer
}

internal fun LifecycleOwner.getAppCompatActivity(): AppCompatActivity {
    // Throws when a fragment is detached or hosted by a non-AppCompatActivity, or when the owner
    // is neither an activity nor a fragment.
    return when (this) {
        is AppCompatActivity -> this
        is Fragment -> activity as? AppCompatActivity ?: throw RuntimeException("activity not attach the fragment")
        else -> throw RuntimeException("your should user activity or fragment for create dialog")
    }
}

/**
 * The activity of an activity or of an attached fragment; see getAppCompatActivity.
 */
val LifecycleOwner.appCompatActivity: AppCompatActivity
    @JvmName("appCompatActivityOf") get() = getAppCompatActivity()
