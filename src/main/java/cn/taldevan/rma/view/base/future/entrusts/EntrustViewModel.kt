/*
 * Supplies EntrustFragment's view model type without adding anything to BaseViewModel.
 */
package cn.taldevan.rma.view.base.future.entrusts

import cn.taldevan.rma.view.base.BaseViewModel

class EntrustViewModel : BaseViewModel()
