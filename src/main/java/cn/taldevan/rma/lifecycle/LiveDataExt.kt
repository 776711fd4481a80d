/*
 * Helpers for observing LiveData tied to a lifecycle. Every bindOptional overload ends in bind,
 * passing the context cast to LifecycleOwner. When the cast fails, nothing is observed and null is
 * returned. Blocks receive the registered observer so they can remove themselves. map delegates to
 * Transformations.map, and createResourceBinder wraps a Resource LiveData in
 * ResourceBinderBuilder.
 */
package cn.taldevan.rma.lifecycle

import android.content.Context
import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.Transformations

fun <T> LiveData<Resource<T?>>.createResourceBinder(): ResourceBinderBuilder<T> {
    return ResourceBinderBuilder(this)
}

fun <T> LiveData<T>.bindOptional(context: Context, block: Observer<T>.(T) -> Unit): Observer<T>? {
    // The cast does not unwrap context wrappers, so only a context that itself implements
    // LifecycleOwner gets an observer.
    return bind(context as? LifecycleOwner, block)
}

/**
 * Same as bindOptional, for blocks that take the observer and the value as two parameters.
 */
@JvmName("bindOptionalPair")
fun <T> LiveData<T>.bindOptional(context: Context, block: (Observer<T>, T?) -> Unit): Observer<T>? {
    // Adapts a two-parameter block into the receiver form, passing the observer as the first
    // argument.
    return bindOptional(context) { t -> block(this, t) }
}

/**
 * The call form used inside view builders: bindOptional(liveData, context) { ... }.
 */
@JvmName("bindOptionalOf")
fun <T> bindOptional(liveData: LiveData<T>, context: Context, block: Observer<T>.(T) -> Unit): Observer<T>? {
    return liveData.bindOptional(context, block)
}

@JvmName("bindOptionalPairOf")
fun <T> bindOptional(liveData: LiveData<T>, context: Context, block: (Observer<T>, T?) -> Unit): Observer<T>? {
    return liveData.bindOptional(context, block)
}

/**
 * Binds to the lifecycle of the view's context (its activity).
 */
fun <T> View.bindOptional(liveData: LiveData<T>, block: Observer<T>.(T) -> Unit): Observer<T>? {
    // Uses the view's own context, so a wrapped context yields null and no binding.
    return liveData.bindOptional(context, block)
}

@JvmName("bindOptionalPair")
fun <T> View.bindOptional(liveData: LiveData<T>, block: (Observer<T>, T?) -> Unit): Observer<T>? {
    return liveData.bindOptional(context, block)
}

fun <T> LiveData<T>.bind(lifecycleOwner: LifecycleOwner?, block: Observer<T>.(T) -> Unit): Observer<T>? {
    if (lifecycleOwner != null) {
        // An anonymous object instead of a lambda makes this inside block the registered observer,
        // allowing removeObserver(this).
        val observer = object : Observer<T> {
            override fun onChanged(t: T) {
                block(this, t)
            }
        }
        // LiveData drops this observer by itself once the owner reaches DESTROYED.
        observe(lifecycleOwner, observer)
        return observer
    }
    return null
}

fun <T, R> LiveData<T>.map(func: (input: T) -> R): LiveData<R> {
    return Transformations.map(this, func)
}
