package cn.taldevan.rma.view.base.hnstcdys

import androidx.lifecycle.viewModelScope

import cn.taldevan.rma.view.MyApplication

import com.blankj.utilcode.util.LogUtils

import kotlinx.coroutines.launch

//订阅
fun HnstcdysViewModel.addSubscriptQuoteJob(tag: String, goodsCodes: Set<String>) {
    viewModelScope.launch {
        // A null application instance or quote manager skips the subscription silently; the
        // callback logs the codes, and the error when the subscription fails.
        MyApplication.instance?.quoteManager?.apply {
            addSubscriptQuote(
                tag, goodsCodes
            ) { b: Boolean, error: Error? ->
                LogUtils.eTag("订阅行情", goodsCodes)
                if (!b) LogUtils.eTag("订阅行情", "subscription failed", goodsCodes, error)
            }
        }
    }
}
