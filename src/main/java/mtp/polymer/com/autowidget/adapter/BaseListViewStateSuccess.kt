/*
 * A successful list state carrying a CommonList of DATA and a ListStatus.
 */
package mtp.polymer.com.autowidget.adapter

import cn.taldevan.rma.view.autoWidget.CommonList

interface BaseListViewStateSuccess<DATA> : BaseListViewState {
    val commonList: CommonList<DATA>
    val listStatus: ListStatus
}
