package cn.taldevan.rma.view.base

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * Creates view models by reflection through a lazily created shared factory.
 */
class ViewModelFactory : ViewModelProvider.Factory {

    companion object {
        private var sInstance: ViewModelFactory? = null
        val instance: ViewModelFactory
            get() {
                if (sInstance == null) {
                    sInstance = ViewModelFactory()
                }
                return sInstance as ViewModelFactory
            }
    }

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // newInstance needs an accessible no-argument constructor, so a view model that takes
        // constructor arguments makes this call throw.
        return modelClass.newInstance()
    }
}
