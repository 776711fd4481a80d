package cn.taldevan.rma.view.base

import android.app.Application
import android.content.Context

import androidx.lifecycle.ViewModel

import com.blankj.utilcode.util.Utils

/**
 * Base of every screen's view model. It is built with no arguments by ViewModelFactory, so the
 * application is taken from utilcode, which MyApplication initialises in onCreate.
 */
open class BaseViewModel : ViewModel() {

    /**
     * The running application, as AndroidViewModel gives it.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T : Application> getApplication(): T = Utils.getApp() as T

    fun getContext(): Context = Utils.getApp()

    /**
     * A request kept for later sending: [type] says which request it is and [vararg] holds its
     * payload.
     */
    class RequestSub<T>(val type: Int, val vararg: T)
}
