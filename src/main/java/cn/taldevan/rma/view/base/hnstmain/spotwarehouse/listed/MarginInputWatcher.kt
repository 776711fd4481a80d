/*
 * Anko text-watcher setup that attaches MarginInputWatcherAction as the after-text-changed handler
 * for the margin input.
 */
package cn.taldevan.rma.view.base.hnstmain.spotwarehouse.listed


import org.jetbrains.anko.sdk25.coroutines.__TextWatcher

// 监听当前上市活动的保证金输入
internal class MarginInputWatcher(val activity: ListedActivity): Function1<__TextWatcher, Unit> {
	override fun invoke(p1: __TextWatcher) {
		p1.afterTextChanged(MarginInputWatcherAction(this))
	}
	
}
