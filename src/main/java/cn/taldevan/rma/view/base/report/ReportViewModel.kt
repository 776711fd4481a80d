/*
 * Empty view model for the report screen; it adds nothing to BaseViewModel.
 */
package cn.taldevan.rma.view.base.report

import cn.taldevan.rma.view.base.BaseViewModel

class ReportViewModel : BaseViewModel() {
}
