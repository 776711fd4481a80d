/*
 * Replaces the first item that equalsFunc matches with the new object and redraws only that row.
 * When nothing matches, the list is left unchanged.
 */
package mtp.polymer.com.autowidget.adapter

import com.chad.library.adapter.base.BaseQuickAdapter

internal fun <DATA> BaseQuickAdapter<DATA, *>.notify(data: DATA, equalsFunc: (DATA, DATA) -> Boolean) {
    this.data
            .indexOfFirst { equalsFunc(it, data) }
            .takeIf { it >= 0 && it < this.data.size }
            ?.let {
                this.data.removeAt(it)
                this.data.add(it, data)
                this.notifyItemChanged(it)
            }
}
