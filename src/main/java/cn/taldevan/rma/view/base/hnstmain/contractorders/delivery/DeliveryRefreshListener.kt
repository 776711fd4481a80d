/*
 * Pull-to-refresh listener whose onRefresh ignores the passed RefreshLayout and does nothing.
 */
package cn.taldevan.rma.view.base.hnstmain.contractorders.delivery

import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

internal object DeliveryRefreshListener : OnRefreshListener {
    override fun onRefresh(it: RefreshLayout) {
        //  不用处理
    }
}
