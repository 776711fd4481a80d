/*
 * What both adapters expose: their item count and replacement of one matching item.
 */
package mtp.polymer.com.autowidget.adapter

interface BaseAdapterDelegate<DATA> {
    val dataCount: Int

    fun notifyDataChange(data: DATA, equalsFunc: (DATA, DATA) -> Boolean)
}
