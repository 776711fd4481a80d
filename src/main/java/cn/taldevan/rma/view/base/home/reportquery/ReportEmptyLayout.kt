/*
 * Builds the empty-state view for a StatusLayout, showing the no-data message.
 */
package cn.taldevan.rma.view.base.home.reportquery

import cn.taldevan.rma.view.autoWidget.CommonErrorLayout
import cn.taldevan.rma.view.autoWidget.StatusLayout
import cn.taldevan.rma.view.autoWidget.emptyView
import cn.taldevan.rma.R

/**
 * 空列表提示文本
 */
 internal object ReportEmptyLayout : (@ParameterName("autoData") StatusLayout) -> CommonErrorLayout {
    override fun invoke(autoData: StatusLayout): CommonErrorLayout {
        // The message is read from the layout's own resources, so the caller passes no separate
        // Context.
        return autoData.emptyView(text = autoData.resources.getString(R.string.now_no_data))
    }

}
