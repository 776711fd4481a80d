/*
 * Cancels the quote subscription under a tag in a view model coroutine, doing nothing without a
 * quote manager.
 */
package cn.taldevan.rma.view.base.hnstcdys

import androidx.lifecycle.viewModelScope

import cn.taldevan.rma.view.MyApplication

import kotlinx.coroutines.launch

//退订
fun HnstcdysViewModel.removeSubscriptQuoteJob(tag: String) {
    viewModelScope.launch {
        MyApplication.instance?.quoteManager?.apply {
            removeSubscriptQuote(tag)
        }
    }
}
