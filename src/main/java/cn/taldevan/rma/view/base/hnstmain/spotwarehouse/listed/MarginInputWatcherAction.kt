/*
 * Suspend after-text-changed handler that converts the margin input from a percentage to a
 * fraction and posts it to marginValue.
 */
package cn.taldevan.rma.view.base.hnstmain.spotwarehouse.listed

import android.text.Editable
import kotlinx.coroutines.CoroutineScope

// 拦截当前上市活动的保证金输入
internal class MarginInputWatcherAction(private val owner: MarginInputWatcher): suspend (CoroutineScope, Editable?) -> Unit {
	override suspend fun invoke(scope: CoroutineScope, editable: Editable?) {
		if (editable.toString().isNotEmpty()) {
			// E.g. "10" posts 0.1; non-numeric text posts null.
			owner.activity.marginValue.postValue(if (editable != null) editable.toString().toDoubleOrNull()?.div(100) else null)
		}
	}
}
