/*
 * LiveData that posts null once at construction, so observers receive a single null value.
 */
package cn.taldevan.rma.lifecycle

import androidx.lifecycle.LiveData

class NullLiveData<T> : LiveData<T>() {

    init {
        postValue(null)
    }

}
