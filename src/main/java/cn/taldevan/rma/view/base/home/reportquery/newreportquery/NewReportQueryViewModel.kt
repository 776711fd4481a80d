/*
 * Declares a view model that adds no members to BaseViewModel.
 */
package cn.taldevan.rma.view.base.home.reportquery.newreportquery

import cn.taldevan.rma.view.base.BaseViewModel

class NewReportQueryViewModel : BaseViewModel()
