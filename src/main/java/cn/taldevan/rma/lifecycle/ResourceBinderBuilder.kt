/*
 * Collects options through chained with* calls, then bind attaches one observer to liveData. The
 * observer mirrors each value into statusData and may unregister itself after a completed value.
 * It calls block with the data on success, or on error or empty. The observer reads the builder's
 * fields each time it fires, so changing options after bind changes its behaviour. Without a
 * LifecycleOwner, observation happens only if withLifecycleOwner or withBindJustOnce(true) ran
 * first.
 */
package cn.taldevan.rma.lifecycle

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

class ResourceBinderBuilder<T>(
    private val liveData: LiveData<Resource<T?>>
) {
    private var statusData: LiveData<Resource<*>>? = null
    private var lifecycleOwner: LifecycleOwner? = null
    private var observeForeverWhenLifecycleOwnerIsNull = false
    private var bindJustOnce = false
    private var observeSuccess = true
    private var observeError = true
    private var observerNull = false
    private var isSuccessWhenNull = false

    fun withLifecycleOwner(lifecycleOwner: Any?): ResourceBinderBuilder<T> {
        // Set even when the argument is null or not a LifecycleOwner, so bind then falls back to
        // observeForever.
        observeForeverWhenLifecycleOwnerIsNull = true
        this.lifecycleOwner = lifecycleOwner as? LifecycleOwner
        return this
    }

    fun withBindJustOnce(bindJustOnce: Boolean = false): ResourceBinderBuilder<T> {
        this.bindJustOnce = bindJustOnce
        if (bindJustOnce)
            observeForeverWhenLifecycleOwnerIsNull = true
        return this
    }

    fun withObserveSuccess(observeSuccess: Boolean = true): ResourceBinderBuilder<T> {
        this.observeSuccess = observeSuccess
        return this
    }

    fun withObserveError(observeError: Boolean = true): ResourceBinderBuilder<T> {
        this.observeError = observeError
        return this
    }

    fun withObserverNull(observerNull: Boolean): ResourceBinderBuilder<T> {
        this.observerNull = observerNull
        return this
    }

    fun withIsSuccessWhenNull(isSuccessWhenNull: Boolean): ResourceBinderBuilder<T> {
        this.isSuccessWhenNull = isSuccessWhenNull
        return this
    }

    fun withStatusData(statusData: LiveData<*>) : ResourceBinderBuilder<T> {
        try {
            // Generic types are erased, so only the LiveData class is checked here, not its
            // element type.
            this.statusData = statusData as LiveData<Resource<*>>
        } catch (ex: Exception) {

        }
        return this
    }

    fun bind(block: ((T?) -> Unit)? = null) {
        val observer = object : Observer<Resource<T?>> {
            override fun onChanged(t: Resource<T?>?) {
                (statusData as? MutableLiveData)?.postValue(t)
                // A null value is completed only when observerNull is true. With the default
                // false, a null keeps the observer attached, while any non-null resource that is
                // not loading removes it.
                if (t.isCompleted(observerNull) && bindJustOnce)
                    liveData.removeObserver(this)

                // For a null value exactly one of these two checks passes, chosen by
                // isSuccessWhenNull. Loading values never reach block.
                if (observeSuccess && t.isSuccess(isSuccessWhenNull))
                    block?.invoke(t?.data)
                if (observeError && t.isError(!isSuccessWhenNull))
                    block?.invoke(t?.data)
            }
        }
        val lo = if (lifecycleOwner != null) lifecycleOwner else null
        if (lo == null) {
            // With no owner and no flag set, nothing is observed.
            if (observeForeverWhenLifecycleOwnerIsNull)
                liveData.observeForever(observer)
        } else {
            liveData.observe(lo, observer)
        }
    }
}
