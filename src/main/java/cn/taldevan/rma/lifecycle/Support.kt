/*
 * Extensions for Fragment and FragmentActivity: fetching ViewModels scoped to the receiver through
 * ViewModelProviders, building an Anko context for a fragment, and toggling fitsSystemWindows on a
 * fragment's view.
 */
package cn.taldevan.rma.lifecycle

import android.os.Build
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProviders
import org.jetbrains.anko.AnkoContextImpl
import kotlin.reflect.KClass

inline fun <reified T : ViewModel> Fragment.getViewModel(): T {
    return ViewModelProviders.of(this).get(T::class.java)
}

inline fun <reified T: ViewModel> FragmentActivity.getViewModel(): T {
    return ViewModelProviders.of(this).get(T::class.java)
}

fun <T: ViewModel> FragmentActivity.getViewModel(clz: KClass<T>): T {
    return ViewModelProviders.of(this).get(clz.java)
}

/**
 * Throws if the fragment is not attached. setContentView false keeps Anko from replacing the
 * activity's content.
 */
fun Fragment.ui() = AnkoContextImpl(ctx = activity!!, owner = this, setContentView = false)

fun Fragment.fitsSystemWindows(fitsSystemWindows: Boolean) {
    // Does nothing while the view is not created.
    view?.let {
        it.fitsSystemWindows = fitsSystemWindows
        // requestApplyInsets exists from API 20, so older devices only get the flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH)
            it.requestApplyInsets()
    }
}
