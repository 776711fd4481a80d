/*
 * Declares a view model for spot screens that adds nothing to BaseViewModel.
 */
package cn.taldevan.rma.view.base.spot

import cn.taldevan.rma.view.base.BaseViewModel

class SpotViewModel : BaseViewModel() {

}
