package cn.taldevan.rma.lifecycle

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.Transformations

fun <T> LiveData<Resource<T>>.createResourceBinder(): ResourceBinderBuilder<T> {
    return ResourceBinderBuilder(this)
}

/**
 * This returns null and observes nothing when context is not a LifecycleOwner.
 */
fun <T> LiveData<T>.bindOptional(context: Context, block: Observer<T>.(T) -> Unit): Observer<T>? {
    return bind(context as? LifecycleOwner, block)
}


fun <T> LiveData<T>.bind(lifecycleOwner: LifecycleOwner?, block: Observer<T>.(T) -> Unit): Observer<T>? {
    if (lifecycleOwner != null) {
        // An object rather than a lambda, so block gets this observer as receiver and can remove
        // itself.
        val observer = object : Observer<T> {
            override fun onChanged(t: T) {
                block(this, t)
            }
        }
        observe(lifecycleOwner, observer)
        return observer
    }
    return null
}

fun <T, R> LiveData<T>.map(func: (input: T) -> R): LiveData<R> {
    return Transformations.map(this, func)
}
