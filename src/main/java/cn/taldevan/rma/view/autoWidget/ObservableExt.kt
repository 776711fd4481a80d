/*
 * Extensions for RxJava Observable and Flowable. applySchedulers runs the upstream subscription on
 * the io scheduler and delivers items on the Android main thread. bindLifeCycle hooks subscription
 * time to register a lifecycle observer, which ends that subscription when the chosen event fires.
 * With a null owner, bindLifeCycle returns the stream unchanged.
 */
package cn.taldevan.rma.view.autoWidget

import androidx.lifecycle.GenericLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

fun <T> Observable<T>.applySchedulers(): Observable<T> =
        subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

fun <T> Flowable<T>.applySchedulers(): Flowable<T> =
        subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

// Disposes the subscription once the owner's lifecycle reaches the given event
fun <T> Observable<T>.bindLifeCycle(owner: LifecycleOwner?,
                                    event: Lifecycle.Event = Lifecycle.Event.ON_DESTROY) =
        owner?.let {
            // Registration happens per subscription, so each subscriber gets its own observer
            // holding its own disposable; a stream nobody subscribes to registers nothing.
            this.doOnSubscribe { disposable ->
                it.lifecycle.addObserver(object : GenericLifecycleObserver {
                    override fun onStateChanged(source: LifecycleOwner, e: Lifecycle.Event) {
                        // Only an exact match ends the subscription: with the default ON_DESTROY,
                        // an ON_STOP event is ignored.
                        if (event == e) {
                            disposable.dispose()
                        }
                    }
                })
            }
        } ?: this

// Cancels the subscription once the owner's lifecycle reaches the given event
fun <T> Flowable<T>.bindLifeCycle(owner: LifecycleOwner?,
                                  event: Lifecycle.Event = Lifecycle.Event.ON_DESTROY) =
        owner?.let {
            // Flowable hands over a Subscription rather than a Disposable, hence cancel instead of
            // dispose.
            this.doOnSubscribe { disposable ->
                it.lifecycle.addObserver(object : GenericLifecycleObserver {
                    override fun onStateChanged(source: LifecycleOwner, e: Lifecycle.Event) {
                        if (event == e) {
                            disposable.cancel()
                        }
                    }
                })
            }
        } ?: this
