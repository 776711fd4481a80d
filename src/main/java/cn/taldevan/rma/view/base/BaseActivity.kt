package cn.taldevan.rma.view.base

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

import java.lang.reflect.ParameterizedType

/**
 * Base of the screens. [viewModel] is made on first use, through the factory of the MVVM
 * configuration, from the class given as VM.
 */
abstract class BaseActivity<VM : BaseViewModel> : AppCompatActivity() {

    val viewModel: VM by lazy { createViewModel<VM>(this, BaseActivity::class.java) }
}

/**
 * Finds the type argument that [owner]'s class gives to [baseClass] and gets that view model
 * from the owner's store, so an activity or fragment gets the same instance back after a
 * configuration change.
 */
@Suppress("UNCHECKED_CAST")
internal fun <VM : BaseViewModel> createViewModel(owner: ViewModelStoreOwner, baseClass: Class<*>): VM {
    var cls: Class<*>? = owner.javaClass
    while (cls != null) {
        val type = cls.genericSuperclass
        if (type is ParameterizedType && type.rawType == baseClass) {
            val vmClass = type.actualTypeArguments[0] as Class<VM>
            val factory = MVVM.config?.viewModelFactory() ?: ViewModelFactory.instance
            return ViewModelProvider(owner, factory).get(vmClass)
        }
        cls = cls.superclass
    }
    throw IllegalStateException("${owner.javaClass.name} gives no view model class to ${baseClass.simpleName}")
}
