/*
 * Builds the empty-state view for a status layout, using the now_no_data string as its message.
 */
package cn.taldevan.rma.view.base.platinumtreasure.trade

import cn.taldevan.rma.R
import cn.taldevan.rma.view.autoWidget.CommonErrorLayout
import cn.taldevan.rma.view.autoWidget.StatusLayout
import cn.taldevan.rma.view.autoWidget.emptyView

internal object EmptyStatusLayoutProvider : (StatusLayout) -> CommonErrorLayout {
    /**
     * The text is read from the status layout's own resources.
     */
    override fun invoke(statusLayout: StatusLayout) = statusLayout.emptyView(
        text = statusLayout.resources.getString(R.string.now_no_data)
    )
}
