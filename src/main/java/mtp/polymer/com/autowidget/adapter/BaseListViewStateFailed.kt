/*
 * A failed list state that holds its ListStatus and a nullable message.
 */
package mtp.polymer.com.autowidget.adapter

interface BaseListViewStateFailed : BaseListViewState {
    val listStatus: ListStatus
    val msg: CharSequence?
}
