/*
 * An in-progress list state that carries only a ListStatus.
 */
package mtp.polymer.com.autowidget.adapter

interface BaseListViewStateInProgress : BaseListViewState {
    val listStatus: ListStatus
}
