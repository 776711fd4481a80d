/*
 * Supplies the empty-state view for a StatusLayout: given the layout, it builds an emptyView whose
 * text is the now_no_data string resource.
 */
package cn.taldevan.rma.view.base.home.warehouse

import cn.taldevan.rma.R
import cn.taldevan.rma.view.autoWidget.CommonErrorLayout
import cn.taldevan.rma.view.autoWidget.StatusLayout
import cn.taldevan.rma.view.autoWidget.emptyView

object EmptyStatusLayoutFactory : (StatusLayout) -> CommonErrorLayout {
	override fun invoke(statusLayout: StatusLayout): CommonErrorLayout {
		return statusLayout.emptyView(text = statusLayout.resources.getString(R.string.now_no_data));
	}
}
