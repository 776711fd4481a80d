/*
 * Builds the empty-state view for a StatusLayout by calling its emptyView helper, using the
 * layout's own no-data string resource as the text.
 */
package cn.taldevan.rma.view.base.hnstmain.contractorders.delivery

import cn.taldevan.rma.R
import cn.taldevan.rma.view.autoWidget.CommonErrorLayout
import cn.taldevan.rma.view.autoWidget.StatusLayout
import cn.taldevan.rma.view.autoWidget.emptyView

internal object DeliveryEmptyViewFactory : Function1<StatusLayout, CommonErrorLayout> {
    override fun invoke(l: StatusLayout): CommonErrorLayout = l.emptyView(text = l.resources.getString(R.string.now_no_data))
}
