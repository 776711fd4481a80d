/*
 * Pull-to-refresh listener that ignores refresh events and leaves the layout untouched.
 */
package cn.taldevan.rma.view.base.platinumtreasure.trade

import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

internal object NoOpRefreshListener : OnRefreshListener {
    override fun onRefresh(it: RefreshLayout) = Unit
}
